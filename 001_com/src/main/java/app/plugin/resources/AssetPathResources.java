/*
 * Makes plugin APK resources reachable by adding the APK path to the host's own AssetManager
 * through the hidden addAssetPath method. That AssetManager is then wrapped in a new Resources
 * with the host's metrics and configuration.
 */
package app.plugin.resources;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.reflect.Method;

public class AssetPathResources {
    public final Resources resources;
    public final Context context;
    public Integer assetCookie;

    public AssetPathResources(Context context, String apkPath) {
        this.context = context;
        this.resources = loadAssets(apkPath);
    }

    public Resources getResources() {
        return resources;
    }

    public final Resources loadAssets(String apkPath) {
        Resources resources;
        try {
            AssetManager assetManager = context.getResources().getAssets();
            //调用addAssetPath，将Apk文件路径作为路径添加到AssetManager的资源查找路径中   需要获取addAssetPath方法
            Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath.setAccessible(true);

            //将apk路径添加到AssetManager中，之后Resources就可以加载插件Apk的资源了
            assetCookie = ((Integer) addAssetPath.invoke(assetManager, apkPath));
            //使用宿主的Resources相关参数创建插件的Resources
            resources = new Resources(assetManager,
                    this.context.getResources().getDisplayMetrics(),
                    this.context.getResources().getConfiguration());
            //重置字体缩放
            resources.getConfiguration().fontScale = 1;
            resources.updateConfiguration(null, null);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the host's Resources are returned instead, and assetCookie stays null
            // if the path was never added.
            resources = this.context.getResources();
        }
        return resources;
    }

    public Integer getAssetCookie() {
        return assetCookie;
    }


}
