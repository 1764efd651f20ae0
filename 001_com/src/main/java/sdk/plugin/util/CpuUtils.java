package sdk.plugin.util;

import android.content.Context;
import android.os.Build;

public class CpuUtils {

    /**
     * The ABI the app runs with, named as the folders under lib/ of an APK (e.g. arm64-v8a).
     */
    public static String getCpuArchitecture(Context context) {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0) {
            return abis[0];
        }
        return Build.CPU_ABI;
    }
}
