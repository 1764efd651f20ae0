package com.selvinex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dratavan.game.DevInfo;
import com.selvinex.dq.Yq2Application;
import com.selvinex.unity.base.BaseActivity;
import com.selvinex.unity.plugin.ActivityMgr;
import com.selvinex.unity.plugin.DeviceMgr;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * U3: the device helpers Unity calls: the package's info, an APK that cannot be handed to the
 * installer, and the user value the script gives Bugly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Yq2Application.class)
public class UnityDeviceTest {

    @Test
    public void packageInfoIsTheAppsAndAFailedInstallIsSentToTheScript() throws Exception {
        Activity game = Robolectric.buildActivity(BaseActivity.class).setup().get();

        JSONObject info = new JSONObject(DevInfo.getPackageInfo());
        assertEquals(game.getPackageName(), info.getString("packageName"));
        assertEquals(game.getApplicationInfo().targetSdkVersion, info.getInt("targetSdkVersion"));
        assertEquals(android.os.Build.MODEL, new JSONObject(DevInfo.devInfo()).getString("model"));

        UnityPlayer.takeMessages();
        // outside the paths of the <package>.yq.provider, so the installer cannot be given the file
        DeviceMgr.downloadApk("/data/local/tmp/update.apk");
        List<String[]> sent = UnityPlayer.takeMessages();
        assertEquals(1, sent.size());
        assertEquals("OnSdkResultCallback", sent.get(0)[1]);
        JSONObject result = new JSONObject(sent.get(0)[2]);
        assertEquals(114, result.getInt("code"));
        assertEquals("2", result.getString("data"));
    }

    @Test
    public void buglyStartedByTheGameKeepsTheScriptsUserValue() throws Exception {
        UnityStart unity = new UnityStart();
        unity.start();
        try {
            unity.call("{\"call\":\"init\"}");
            // the SDK's init started Bugly with the manifest's BUGLY_APP_ID
            assertEquals("example-bugly-app-id", CrashReport.getAppID());
            unity.call("{\"call\":\"BuglyExt.putUserData\",\"wait\":0,"
                    + "\"json\":{\"key\":\"stage\",\"value\":\"boss3\"}}");
            assertEquals("boss3", CrashReport.getUserData(ActivityMgr.getActivity(), "stage"));
        } finally {
            unity.stop();
        }
    }
}
