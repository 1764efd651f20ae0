package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cocos.game.AppActivity;
import com.cocos.game.GameDriver;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.weidget.FloatButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Predicate;

/**
 * C15 self-check from the started game, in a build whose assets hold debug.properties with
 * DEBUG=true: after the agreement the float button shows on the game screen; it opens the check
 * list, where the manifest's rows pass; export writes the report and offers it through the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class C15SelfCheckTest {

    private GameDriver game;

    @After
    public void stop() throws Exception {
        game.stop();
        debugBuild(false);
    }

    @Test
    public void floatButtonOpensTheCheckListAndExportsIt() throws Exception {
        debugBuild(true);
        // a device creates the manifest's providers as the process starts; Robolectric does not
        ProviderInfo provider = GameDriver.app().getPackageManager().resolveContentProvider(
                GameDriver.app().getPackageName() + ".sharefileprovider", PackageManager.GET_META_DATA);
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        game = GameDriver.start();
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).optInt("code", -1));

        AppActivity activity = game.activity(AppActivity.class);
        View button = find(activity.getWindow().getDecorView(), v -> v instanceof FloatButton);
        assertNotNull("no self-check button", button);
        button.performClick();
        game.idle();
        ListView checks = (ListView) find(activity.getWindow().getDecorView(), v -> v instanceof ListView);
        assertTrue(checks.getAdapter().getCount() > 3);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < checks.getAdapter().getCount(); i++) {
            rows.append(GameDriver.text(checks.getAdapter().getView(i, null, checks))).append('\n');
        }
        // the rows the manifest answers
        for (String row : new String[]{"【必接】参数配置：通过", "【必接】目标SDK版本：通过", "【必接】launchMode：通过",
                "【必接】禁用Unity权限申请：通过", "版本号：1.0.0\n", "版本码：1\n"}) {
            assertTrue(rows.toString(), rows.toString().contains(row));
        }
        assertNotNull(find(activity.getWindow().getDecorView(), text("SDK接入自检")));

        find(activity.getWindow().getDecorView(), text("导出")).performClick();
        game.idle();
        File[] reports = new File(activity.getExternalCacheDir(), "selfcheck").listFiles();
        assertEquals(1, reports.length);
        Intent chooser = game.intents.get(game.intents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri report = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(report.toString(), report.toString().endsWith(reports[0].getName()));
    }

    /**
     * The build's assets with debug.properties (DEBUG=true) added, in a fresh process where the
     * self-check has not read them yet; false takes the process back to the plain build.
     */
    private static void debugBuild(boolean debug) throws Exception {
        for (String name : new String[]{"sContext", "sFloatButton", "sSelfCheckResultDialog"}) {
            Field field = SelfCheckManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field enabled = SelfCheckManager.class.getDeclaredField("sEnabled");
        enabled.setAccessible(true);
        enabled.set(null, false);
        if (!debug) {
            return;
        }
        BuildAssets.add(GameDriver.app().getAssets(), "debug.properties", "DEBUG=true\n");
    }

    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
