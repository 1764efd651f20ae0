package com.selvinex.unity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.selvinex.unity.base.BaseActivity;
import com.selvinex.unity.utils.MLog;

/**
 * Splash of the Unity game: shows the slogan, then starts the game activity. Started again with
 * the extra isRestart when the game restarts itself; then the game starts at once.
 */
public class SplashActivity extends Activity {
    private static final long SPLASH_TIME = 2000;

    protected String getSplashDrawableName() {
        return "splash_slogan_small";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(getResources().getIdentifier(getSplashDrawableName(), "drawable", getPackageName()));
        setContentView(imageView);
        boolean isRestart = getIntent().getBooleanExtra("isRestart", false);
        MLog.i("splash isRestart: " + isRestart);
        new Handler(Looper.getMainLooper()).postDelayed(this::startGameActivity, isRestart ? 0 : SPLASH_TIME);
    }

    private void startGameActivity() {
        Intent intent = new Intent(this, BaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // no back on the splash
    }
}
