/*
 * Checks under Robolectric that the current process counts as the main one, because its name
 * equals the package name, and that each config reader fails softly on a missing file by returning
 * an empty Properties, an empty string or null.
 */
package com.game.usdk.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The main-process check and the config readers that the application start rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkToolsProcessTest {

    @Test
    public void mainProcessAndMissingConfig() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), SDKTools.getProcessName(android.os.Process.myPid()));
        assertNotNull(SDKTools.getMetaData(context));
        // Each missing name exercises the not-found path of one reader; none of these calls is
        // expected to throw.
        assertTrue(SDKTools.readPropertites(context, "no_such.properties").isEmpty());
        assertEquals("", SDKTools.readConfig2Str(context, "no_such.cfg"));
        assertNull(SDKTools.getAssetConfigs(context, "no_such.xml"));
    }
}
