package com.cocos.game.jobs;

import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeJobsbTest {
    @Test
    public void probe() throws Exception {
        GameDriver game = SdkUser.loggedIn();
        game.await(() -> false);
        System.out.println("FLOAT " + FloatViewManager.getInstance().getFloatView() + " " + (FloatViewManager.getInstance().getFloatView() == null ? "" : FloatViewManager.getInstance().getFloatView().isShowing()));
        System.out.println("TOP " + game.top());
        System.out.println("REQ " + game.backend.requests("rebate"));
        game.stop();
    }
}
