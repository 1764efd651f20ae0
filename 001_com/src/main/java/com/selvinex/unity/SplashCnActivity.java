package com.selvinex.unity;

/**
 * Splash of the game's China release: the slogan on its background.
 */
public class SplashCnActivity extends SplashActivity {
    @Override
    protected String getSplashDrawableName() {
        return "splash_slogan_with_bg";
    }
}
