/*
 * Shows a splash layout found by its resource name in the app package. After 3000 ms it starts the
 * game activity through an implicit intent whose action is the package name plus ".Main", then
 * finishes. The game's main activity must declare an intent filter with that action. Back presses
 * are ignored, and onDestroy drops the pending launch.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * [1 . Splash Activity]
 */
public class SplashActivity extends Activity {
    public static final String ACTION_NAME_MAIN = ".Main";


    /**
     * Static and shared by all instances; it is set in onCreate before the delayed task can read
     * it.
     */
    private static String mPackageName = "";
    private Handler mSplashHandler;

    private void startGameActivity() {

        //splash 暂停3秒后移除，进入到游戏的mainActivity
        mSplashHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("GameUSDK", "finish splash! startGameActivity:" + mPackageName);
                //根据action 进行启动游戏Activity
                Intent intent = new Intent();
                // For package "com.foo" the action becomes "com.foo.Main".
                intent.setAction(mPackageName + ACTION_NAME_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();//结束SplashActivity

            }
        }, 3000);//3秒后进入系统
    }

    @Override
    public void onBackPressed() {
        // 闪屏界面，不让点击后退键
    }

    @Override
    protected void onDestroy() {
        // Removing the queued runnable means a splash destroyed before 3 s does not launch the
        // game.
        mSplashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置根布局
        setContentView(getResources().getIdentifier("gus_layout_splash", "layout", getPackageName()));
        //初始化Handler
        mSplashHandler = new Handler(Looper.getMainLooper());
        //获取程序应用程序App的包名
        mPackageName = getApplication().getPackageName();

        // Must come after the handler is created, because startGameActivity posts to
        // mSplashHandler.
        startGameActivity();

    }
}
