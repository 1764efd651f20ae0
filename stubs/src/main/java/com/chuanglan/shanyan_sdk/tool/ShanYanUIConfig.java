/*
 * Stand-in for the Shanyan one-key login SDK's auth-page look (com.chuanglan.shanyan_sdk.tool):
 * the stand-in shows no page, so only the texts, the agreement links, the agreement state and the
 * custom views are kept; the other settings are accepted and not used.
 */
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

public class ShanYanUIConfig {

    public final String loginButtonText;
    public final String[] privacyOne;
    public final String[] privacyTwo;
    public final boolean privacyChecked;
    public final List<View> customViews;
    public final List<ShanYanCustomInterface> customListeners;

    private ShanYanUIConfig(Builder builder) {
        loginButtonText = builder.loginButtonText;
        privacyOne = builder.privacyOne;
        privacyTwo = builder.privacyTwo;
        privacyChecked = builder.privacyChecked;
        customViews = builder.customViews;
        customListeners = builder.customListeners;
    }

    public static class Builder {
        private String loginButtonText;
        private String[] privacyOne;
        private String[] privacyTwo;
        private boolean privacyChecked;
        private final List<View> customViews = new ArrayList<>();
        private final List<ShanYanCustomInterface> customListeners = new ArrayList<>();

        public Builder setLogBtnText(String text) {
            loginButtonText = text;
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) {
            privacyOne = new String[]{name, url};
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            privacyTwo = new String[]{name, url};
            return this;
        }

        public Builder setPrivacyState(boolean checked) {
            privacyChecked = checked;
            return this;
        }

        /**
         * finishOnClick and landscape are dropped here. In the Shanyan SDK, a true finishOnClick
         * closes the auth page when the custom view is clicked, and this stub shows no page to
         * close.
         */
        public Builder addCustomView(View view, boolean finishOnClick, boolean landscape, ShanYanCustomInterface listener) {
            customViews.add(view);
            customListeners.add(listener);
            return this;
        }

        public Builder setBackPressedAvailable(boolean a) {
            return this;
        }

        public Builder setAuthBGImgPath(Drawable a) {
            return this;
        }

        public Builder setDialogTheme(boolean a, int b, int c, int d, int e, boolean f) {
            return this;
        }

        public Builder setLogoImgPath(Drawable a) {
            return this;
        }

        public Builder setLogoWidth(int a) {
            return this;
        }

        public Builder setLogoHeight(int a) {
            return this;
        }

        public Builder setLogoOffsetY(int a) {
            return this;
        }

        public Builder setLogoHidden(boolean a) {
            return this;
        }

        public Builder setAuthNavHidden(boolean a) {
            return this;
        }

        public Builder setNumberColor(int a) {
            return this;
        }

        public Builder setNumFieldOffsetY(int a) {
            return this;
        }

        public Builder setNumberSize(int a) {
            return this;
        }

        public Builder setNumberBold(boolean a) {
            return this;
        }

        public Builder setSloganTextBold(boolean a) {
            return this;
        }

        public Builder setSloganTextColor(int a) {
            return this;
        }

        public Builder setSloganTextSize(int a) {
            return this;
        }

        public Builder setSloganOffsetY(int a) {
            return this;
        }

        public Builder setSloganHidden(boolean a) {
            return this;
        }

        public Builder setLogBtnTextColor(int a) {
            return this;
        }

        public Builder setLogBtnImgPath(Drawable a) {
            return this;
        }

        public Builder setLogBtnOffsetY(int a) {
            return this;
        }

        public Builder setLogBtnTextSize(int a) {
            return this;
        }

        public Builder setLogBtnWidth(int a) {
            return this;
        }

        public Builder setLogBtnHeight(int a) {
            return this;
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return this;
        }

        public Builder setPrivacyOffsetY(int a) {
            return this;
        }

        public Builder setUncheckedImgPath(Drawable a) {
            return this;
        }

        public Builder setCheckedImgPath(Drawable a) {
            return this;
        }

        public Builder setPrivacySmhHidden(boolean a) {
            return this;
        }

        public Builder setPrivacyTextSize(int a) {
            return this;
        }

        public Builder setPrivacyOffsetGravityLeft(boolean a) {
            return this;
        }

        public Builder setPrivacyOffsetX(int a) {
            return this;
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean a) {
            return this;
        }

        public Builder setOperatorPrivacyAtLast(boolean a) {
            return this;
        }

        public Builder setPrivacyNameUnderline(boolean a) {
            return this;
        }

        public Builder setPrivacyText(String a, String b, String c, String d, String e) {
            return this;
        }

        public Builder setCheckBoxHidden(boolean a) {
            return this;
        }

        public Builder setCheckBoxWH(int a, int b) {
            return this;
        }

        public Builder setCheckBoxMargin(int a, int b, int c, int d) {
            return this;
        }

        public Builder setcheckBoxOffsetXY(int a, int b) {
            return this;
        }

        public Builder setPrivacyCustomToastText(String a) {
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
