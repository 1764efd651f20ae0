/*
 * Loads push integrations by class name through reflection, keeps them in one process-wide list,
 * and passes lifecycle events on to each of them in the order they were added. init must run
 * first, because until then pushList is empty and the notify methods reach nobody.
 */
package com.game.usdk.manager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static PushManager pushManager;

    private Context context;

    private final List<IPush> pushList = new ArrayList<>();

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    /**
     * Each name must resolve to a class that implements IPush and has an accessible no-argument
     * constructor; any other name is logged or skipped. firstNew marks where this call's additions
     * start. So calling init with A and then with B runs init on A once and on B once, and never
     * twice on A.
     */
    public void init(final Application application, final String... iPushClassNames) {
        context = application;
        final int firstNew = pushList.size();

        for (String className : iPushClassNames) {
            try {
                Class<?> iPushClass = IPush.class;
                Class<?> pushClass = Class.forName(className);
                if (iPushClass.isAssignableFrom(pushClass)) {
                    IPush push = (IPush) pushClass.newInstance();
                    pushList.add(push);
                }
            } catch (ClassNotFoundException e) {
                Log.e("GameUSDK", "push not exist:" + e.getMessage());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        for (IPush push : pushList.subList(firstNew, pushList.size())) {
            push.init(application);
        }
    }

    public void notifyPushIdReceived(final String pushId) {
        for (IPush push : pushList) {
            push.onPushIdReceived(pushId);
        }
    }

    public void notifyUserLoginSuccess() {
        for (IPush push : pushList) {
            push.onUserLoginSuccess();
        }
    }

    public interface IPush {
        void init(Application application);

        void onPushIdReceived(String pushId);

        void onUserLoginSuccess();
    }
}
