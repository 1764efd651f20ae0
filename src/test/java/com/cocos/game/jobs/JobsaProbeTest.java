package com.cocos.game.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cocos.game.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JobsaProbeTest {
    static void dump(View v, String ind) {
        String name = "";
        try { if (v.getId() > 0) name = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        if (v.getVisibility() != View.VISIBLE) return;
        System.out.println(ind + v.getClass().getSimpleName() + " " + name + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
    @Test
    public void probe() throws Exception {
        GameDriver game = GameDriver.start();
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        System.out.println("INIT " + game.answer(1));
        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        game.idle();
        Activity top = game.top();
        System.out.println("TOP " + top + " dialog " + game.dialog());
        dump(top.getWindow().getDecorView(), "");
        for (android.content.Intent i : game.intents) System.out.println("INTENT " + i);
        System.out.println("REQ " + game.backend.requests());
        game.stop();
    }
}
