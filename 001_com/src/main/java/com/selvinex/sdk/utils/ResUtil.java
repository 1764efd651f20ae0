package com.selvinex.sdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * The id of the string resource, 0 when there is none.
     */
    public static int getString(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
