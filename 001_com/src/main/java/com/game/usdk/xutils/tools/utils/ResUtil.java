package com.game.usdk.xutils.tools.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResUtil {

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int view(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int style(Context context, String name) {
        return getId(context, name, "style");
    }
}
