/*
 * Builds a Resources object for a plugin APK by borrowing the host's PackageInfo, pointing its
 * source paths at the APK, and asking PackageManager for that application's resources. The host
 * paths are put back afterwards. The constructor runs this once, and packageName is filled from
 * the APK's archive info as a side effect.
 */
package app.plugin.resources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class ApkResourceLoader {

    //持有HostApp的Context
    public final Context context;
    //插件APK路径
    public final String apkPath;
    //资源加载器持有的Resources
    public final Resources resources;
    //插件packageName
    public String packageName;

    public ApkResourceLoader(Context context, String apkPath) {
        this.context = context;
        this.apkPath = apkPath;
        // resources is null on a NameNotFoundException or when the APK cannot be parsed; in the
        // latter case packageName also stays null.
        this.resources = loadResources();
    }

    public final Resources loadResources() {
        try {
            PackageManager pm = this.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), //宿主应用包名
                    PackageManager.GET_ACTIVITIES |
                            PackageManager.GET_SERVICES |
                            PackageManager.GET_PROVIDERS |
                            PackageManager.GET_SIGNATURES |
                            PackageManager.GET_META_DATA);

            String originAppPublicSourceDir = packageInfo.applicationInfo.publicSourceDir;
            String originAppSourceDir = packageInfo.applicationInfo.sourceDir;
            String originAppPackageName = packageInfo.packageName;

            // 替换 publicSourceDir、sourceDir
            packageInfo.applicationInfo.publicSourceDir = apkPath;
            // The ApplicationInfo passed to getResourcesForApplication below now names the plugin
            // APK as its code path, so the resources it builds are read from that file.
            packageInfo.applicationInfo.sourceDir = apkPath;

            // 获取插件的包名
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (archiveInfo == null) {
                return null;
            }
            packageName = archiveInfo.packageName;
            // 获取插件中的资源
            Resources resources = pm.getResourcesForApplication(packageInfo.applicationInfo);

            // 还原宿主ApplicationInfo
            packageInfo.applicationInfo.publicSourceDir = originAppPublicSourceDir;
            packageInfo.applicationInfo.sourceDir = originAppSourceDir;
            packageInfo.packageName = originAppPackageName;

            // 重置字体缩放
            resources.getConfiguration().fontScale = 1;
            resources.updateConfiguration(null, null);

            return resources;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPackageName() {
        return packageName;
    }

    public Resources getResources() {
        return resources;
    }
}
