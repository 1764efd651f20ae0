package com.lanrato.h5gamessdk.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branefen.baselibs.network.NetworkUtils;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.lanrato.h5gamessdk.ResConstant;
import com.lanrato.h5gamessdk.SQPlatformUrl;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UrlManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The game activity hosting the SDK's screens, set up as the SDK application does it: resource
 * names from ResConstant, the HTTP client's cookie store and platform URLs installed, the activity as the SDK's context, and the
 * login host layout whose container the fragments go into.
 */
public final class H5uiHost {

    public final ActivityController<FragmentActivity> controller;
    public final FragmentActivity activity;

    public H5uiHost() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        NetworkUtils.initCookieJar(activity.getApplication());
        SDKAppManager.getInstance().setResClazzName(ResConstant.class.getName());
        SDKAppManager.getInstance().setContext(activity);
        UrlManager.install(new SQPlatformUrl());
        activity.setContentView(ResourceMan.getLayoutId(activity, "sq_h5_sdk_main_activity_layout"));
    }

    /** Opens a login screen by its type, as SDKLoginActivity does. */
    public void open(int type) {
        SDKFragmentManager.getInstance().goFragmentView(activity, type);
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(String idName) {
        return (T) activity.findViewById(ResourceMan.getResourceId(activity, idName));
    }

    public String string(String name) {
        return activity.getString(ResourceMan.getStringId(activity, name));
    }

    /** The text field inside one of the SDK's input views. */
    public static EditText edit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = edit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view as a user does after a pause (the SDK ignores taps within 600 ms of the last
     * one) and returns whether the given toast was shown.
     */
    public static boolean tapShows(View view, String toast) throws Exception {
        Field lastClick = SDKUtil.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        ShadowToast.reset();
        view.performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.showedToast(toast);
    }

    public void close() {
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
    }
}
