/*
 * Wraps one private SharedPreferences file shared by all keys, with string reads, writes and
 * removal.
 */
package sdk.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PrefsUtils {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("SQH5SDK.PLUGIN.MANAGER.DATA", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // The editor is saved only when the key exists, so removing an absent key writes nothing.
        if (prefs.contains(key)) {
            edit.remove(key);
            // apply, available from API 9, saves asynchronously; older devices fall back to the
            // synchronous commit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                edit.apply();
            } else {
                edit.commit();
            }
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(key, value);
        // Uses the same save strategy as remove.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
