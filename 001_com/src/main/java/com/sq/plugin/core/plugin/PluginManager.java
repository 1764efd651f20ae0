/*
 * Decides which plugin APK to load when the application starts, then loads it and obtains the SDK
 * entry object. loadPlugin stores the Application and reads the config. verifyDownloadedPlugin
 * then prefers a file in files/plugin_d whose MD5 matches the value saved by savePluginMD5,
 * copying it over plugin/plugin_loaded.apk; otherwise loadExistingOrCopy keeps the stored APK
 * unless the assets copy has a higher version. Every branch ends in loadPluginTimed, which clears
 * the download state and builds the Plugin with its class loader, mixed resources and registered
 * components. The application and pluginPath fields are state shared between these methods and
 * must be set before the methods that read them.
 */
package com.sq.plugin.core.plugin;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.plugin.core.config.ConfigManager;
import com.sq.plugin.core.resources.MixResources;

import app.plugin.loader.PluginClassLoader;
import app.plugin.resources.AssetPathResources;
import sdk.plugin.manifest.ManifestInfo;
import sdk.plugin.manifest.ManifestParser;
import sdk.plugin.util.FileUtils2;
import sdk.plugin.util.Logger;
import sdk.plugin.util.PackageUtils;
import sdk.plugin.util.PrefsUtils;
import sdk.plugin.util.SoExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * PluginManager
 * <p/>
 * 插件加载对外接口
 */
public class PluginManager {

    public static final String TAG = PluginManager.class.getSimpleName();

    // 单例
    public static PluginManager instance;

    public Application application;
    public Plugin plugin;
    public IPluginReport pluginReport;
    public String pluginPath;
    
    /**
     * Preference key for the expected MD5 of a downloaded plugin; savePluginMD5 writes it,
     * verifyDownloadedPlugin reads it and cleanDownPlugin removes it.
     */
    private static final String KEY_PLUGIN_MD5 = "KEY_PLUGIN_APK_MD5";

    /**
     * Set only by loadSdkFunction, and it stays null if the reflective lookup fails.
     */
    public ISdkFullFunction sdkFunction;

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化获取插件接口的实例sdkFunction
     */
    public final void loadSdkFunction() {
        // Loads the configured class through the plugin's class loader, calls its static
        // no-argument getInstance with a null receiver and casts the result to ISdkFullFunction,
        // whose package is in the sharedPackages list given to that loader; if plugin is still
        // null, the resulting exception is caught and only logged.
        try {
            sdkFunction = (ISdkFullFunction) PluginManager.getInstance().getPlugin().getClassLoader()
                    .loadClass(ConfigManager.getInstance().getSdkApiClassName())
                    .getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, e.toString());
        }
    }


    /**
     * 插件remove
     */
    public void cleanDownPlugin() {
        // Runs before every load whatever the verification outcome, so a download is considered
        // only once: the next start finds neither the plugin_d directory nor a saved MD5 and skips
        // verification.
        Logger.logInfo(TAG, "插件加载预处理，删除 plugin_d 目录和 SP 中的插件 MD5 值");
        // 删除 plugin_d 目录
        File downDir = new File(application.getFilesDir(), Plugin.PLUGIN_DOWNLOAD_DIR_NAME);
        FileUtils2.deleteRecursively(downDir);
        // 删除插件apk的md5值
        PrefsUtils.remove(application, KEY_PLUGIN_MD5);
    }


    /**
     * 从assets中复制插件文件
     *
     * @return 插件的绝对路径
     */
    public final String copyPluginFromAssets(Context context, String pluginNamePrefix) {
        Logger.logInfo(TAG, "插件加载预处理，从 assets 中复制插件，pluginNamePrefix：" + pluginNamePrefix);

        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            // Only the assets root is listed; the first name with the configured prefix and an
            // ".apk" suffix is opened, and the loop stops there, so when several files match, the
            // listing order decides.
            String[] fileNames = assetManager.list("");
            for (String fileName : fileNames) {
                if (fileName.startsWith(pluginNamePrefix) && fileName.endsWith(".apk")) {
                    Logger.logInfo(TAG, "插件加载预处理，从 assets 中复制插件，文件名：" + fileName);
                    is = assetManager.open(fileName);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The destination is always plugin_loaded.apk inside the private plugin directory, the
        // same path loadExistingOrCopy later compares against.
        String storePluginPath = getPrivatePluginPath();

        File desFile = new File(storePluginPath);
        FileUtils2.copyStream(is, desFile);
        Logger.logInfo(TAG, "插件加载预处理，从 assets 中复制插件完毕, 插件路径：" + storePluginPath);
        return storePluginPath;
    }
    
    /**
     * 从assets中复制插件文件并加载
     */
    public final void copyPluginAndLoad(){
        // pluginPath has to be assigned before loadPluginTimed, because that method reads the
        // field rather than taking a path argument.
        if (pluginReport != null)
            pluginReport.copyAssetsApk();
        // 从 assets 中复制插件
        pluginPath = copyPluginFromAssets(application, ConfigManager.getInstance().getPluginApkNamePrefix());
        // 加载插件
        loadPluginTimed();
    }

    /**
     * 加载插件
     *
     * @param path apk文件路径
     */
    public final void loadPluginFromPath(String path) {
        Logger.logInfo(TAG, "真正开始插件加载，插件绝对路径：" + path);

        if (pluginReport != null)
            pluginReport.pluginLoadStart();

        // Each call replaces any earlier Plugin; version and hash are read only when the file
        // exists, otherwise they keep their defaults.
        plugin = new Plugin();
        plugin.setPath(path);

        File apk = new File(path);
        if (apk.exists()) {
            plugin.setVersionCode(PackageUtils.getVersionCode(application, path));
            plugin.setVersionName(PackageUtils.getVersionName(application, path));
            plugin.setHash(PackageUtils.computeMd5(apk));
        }

        // Native libraries are extracted into a "lib" folder beside the APK, for example <plugin
        // dir>/lib for <plugin dir>/plugin_loaded.apk, and that folder is the native library path
        // given to the class loader.
        String fileSoPath = new File(apk.getParent(), "lib").getAbsolutePath();
        Logger.logInfo(TAG, "releaseSoFileResult " + SoExtractor.extractNativeLibs(application, apk, fileSoPath));
        // 创建插件的 ClassLoader，优化目录为 plugin_opti
        File outputDir = application.getDir(Plugin.PLUGIN_OPT_DIR_NAME, Context.MODE_PRIVATE);
        // These package names are handed to PluginClassLoader along with the host class loader as
        // parent; the ISdkFullFunction type used in loadSdkFunction lives in one of them.
        String[] sharedPackages = new String[]{"com.sq.mobile.standard.component",
                "com.sq.mobile.standard.function", "com.sq.mobile.standard.listener", "com.bun.supplier"};
        PluginClassLoader pluginClassLoader = new PluginClassLoader(path, outputDir.getAbsolutePath(), fileSoPath, application.getClassLoader(), sharedPackages);
        plugin.setClassLoader(pluginClassLoader);

        try {
            // 创建插件资源
            AssetPathResources origin = new AssetPathResources(application, path);
            // MixResources combines the plugin's own Resources with the application and APK path,
            // and this object is what getPlugin().getResources() returns.
            MixResources mixResources = new MixResources(origin.getResources(), application, path);
            plugin.setResources(mixResources);

            // 注册四大组件
            if (origin.getAssetCookie() != null && origin.getAssetCookie() > 0) {
                ManifestInfo manifestInfo = ManifestParser.parseManifest(application, origin.getAssetCookie());
                ManifestParser.registerComponents(application, pluginClassLoader, manifestInfo);
            }

            if(pluginReport != null)
                pluginReport.pluginLoadSuccess();
        } catch (Exception e) {
            // Errors while building resources or registering components are reported but not
            // rethrown, so plugin stays set with its class loader even when its resources were not
            // set.
            e.printStackTrace();
            if(pluginReport != null)
                pluginReport.pluginLoadFail(e.getMessage());
        }
    }

    /**
     * 检查私有目录中 plugin 路径下是否存在 plugin_loaded.apk
     *
     * @return 是否存在 plugin_loaded.apk
     */
    public final boolean hasLoadedPluginApk() {
        // getDir creates the directory when it is absent, so the exists and isDirectory checks
        // normally pass, and the name scan decides the result.
        File pluginDir = new File(application.getDir(Plugin.PLUGIN_DEFAULT_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath());
        Logger.logInfo(TAG, "插件加载预处理，私有目录中 plugin 的绝对路径：" + pluginDir.getAbsolutePath());

        // 检查加载目录是不是正常
        if (!pluginDir.exists()) {
            Logger.logInfo(TAG, "插件加载预处理，私有目录中 plugin 文件夹不存在，不存在 " + Plugin.PLUGIN_LOADED_FILE_NAME);
            return false;
        }

        if (!pluginDir.isDirectory()) {
            Logger.logInfo(TAG, "插件加载预处理，私有目录中 plugin 不是文件夹，不存在 " + Plugin.PLUGIN_LOADED_FILE_NAME);
            return false;
        }

        String[] names = pluginDir.list();
        if (names == null || names.length < 1) {
            Logger.logError(TAG, "插件加载预处理，plugin 文件夹为空，不存在 " + Plugin.PLUGIN_LOADED_FILE_NAME);
            return false;
        }

        for (String name : names) {
            if (Plugin.PLUGIN_LOADED_FILE_NAME.equals(name)) {
                Logger.logInfo(TAG, "插件加载预处理，plugin 中存在 " + Plugin.PLUGIN_LOADED_FILE_NAME);
                return true;
            }
        }

        Logger.logError(TAG, "插件加载预处理，plugin 中不存在 " + Plugin.PLUGIN_LOADED_FILE_NAME);
        return false;
    }

    public final String getPrivatePluginPath() {
        // Returns the path whether or not the file exists; mkdirs only covers a directory that is
        // missing here.
        File privatePluginDir = new File(application.getDir(Plugin.PLUGIN_DEFAULT_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath());
        Logger.logInfo(TAG, "插件加载预处理，私有目录中的 plugin 的路径：" + privatePluginDir.getAbsolutePath());

        if (!privatePluginDir.exists()) {
            Logger.logInfo(TAG, "插件加载预处理，创建私有目录中的 plugin");
            privatePluginDir.mkdirs();
        }

        String privatePluginPath = privatePluginDir.getAbsolutePath() + File.separator + Plugin.PLUGIN_LOADED_FILE_NAME;
        Logger.logInfo(TAG, "插件加载预处理，私有目录中 " + Plugin.PLUGIN_LOADED_FILE_NAME + " 的路径：" + privatePluginPath);
        return privatePluginPath;
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public ISdkFullFunction getSdkFunctionInstance() {
        return sdkFunction;
    }

    /**
     * 目标：复制插件至私有目录 plugin/plugin_loaded.apk 并加载
     * 1. 如果已存在 plugin_loaded.apk，对比版本号：
     *  （1）plugin_loaded.apk 版本号低于 assets 中插件的版本号，复制插件至目标位置，再加载
     *  （2）否则直接加载 plugin_loaded.apk
     * 2. 如果不存在，复制插件至目标位置，再加载
     */
    public final void loadExistingOrCopy() {

        // If the stored APK is version 3 and the assets file is version 5, the assets copy is
        // copied and loaded; at 5 against 5 the stored APK is loaded as is; an assets version of 0
        // keeps any stored APK with a version of 0 or more.
        if (hasLoadedPluginApk()) {
            // 获取assets中插件的版本号
            int pluginVersion = getAssetsPluginVersion();
            // 比较版本号，高则复制插件
            String storePluginPath = getPrivatePluginPath();
            int loadedPluginVersion = PackageUtils.getVersionCode(application, storePluginPath);
            Logger.logInfo(TAG, "插件加载预处理, 存在 plugin_loaded.apk, 版本号:"
                    + loadedPluginVersion + ", assets 中插件的版本号:" + pluginVersion);
            if (loadedPluginVersion < pluginVersion) {
                copyPluginAndLoad();
            } else {
                if (pluginReport != null)
                    pluginReport.loadPluginLoadedApk();
                pluginPath = storePluginPath;
                // 加载插件
                loadPluginTimed();
            }
        } else {
            copyPluginAndLoad();
        }
    }

    /**
     * 获取 assets 中插件的版本号
     * @return assets 中插件的版本号，负数或无法解析时为 0
     */
    public final int getAssetsPluginVersion(){
        String pluginNamePrefix = ConfigManager.getInstance().getPluginApkNamePrefix();
        Logger.logInfo(TAG, "插件加载预处理，获取 assets 中插件的版本号，插件名前缀：" + pluginNamePrefix);

        try {
            Context context = this.application;
            AssetManager assetManager = context.getAssets();
            String[] fileNames = assetManager.list("");
            for (String fileName : fileNames) {
                Logger.logInfo(TAG, "插件加载预处理，获取 assets 中插件的版本号，遍历 assets 目录，文件名：" + fileName);
                if (fileName.startsWith(pluginNamePrefix) && fileName.endsWith(".apk")) {
                    // 去掉前缀后按 "_" 分割，第二段为版本号
                    String trim = fileName.substring(pluginNamePrefix.length());
                    String[] split = trim.split("_");
                    int version = split.length > 1 ? Integer.parseInt(split[1]) : 0;
                    return version >= 0 ? version : 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 加载插件
     */
    public void loadPlugin(Application application) {
        Logger.logInfo(TAG, "--loadPlugin--");
        // The order matters: application must be stored first, the config is read next because the
        // verification path needs the APK name prefix, and loadSdkFunction comes last because it
        // needs the plugin created by the load.
        this.application = application;
        ConfigManager.getInstance().init(application);
        verifyDownloadedPlugin();
        loadSdkFunction();
    }

    /**
     * 插件下载
     */
    public String networkPlugin(IPluginHandler pluginHandler) {
        // Without a handler an empty string is returned; otherwise the handler's result is passed
        // through unchanged.
        if (pluginHandler == null){
            return "";
        }
        return pluginHandler.handlePlugin();
    }

    public final void verifyDownloadedPlugin() {
        // 预加载开始
        if (pluginReport != null)
            pluginReport.preloadingStart();
        // An empty result means nothing is waiting in plugin_d; any non-empty path goes on to MD5
        // verification.
        pluginPath = findDownloadedPlugin();
        if (TextUtils.isEmpty(pluginPath)) {
            Logger.logInfo(TAG, "插件加载预处理，plugin_d 中不存在插件");
            // Plugin download directory no valid plugin found
            loadExistingOrCopy();
            return;
        }

        // 开始校验下载的插件
        if (pluginReport != null)
            pluginReport.downloadVerifyStart();
        // 获取插件MD5
        String pluginMD5 = PrefsUtils.getString(application, KEY_PLUGIN_MD5, "");
        Logger.logInfo(TAG, "插件加载预处理，插件apk的MD5：" + pluginMD5);
        // With no saved MD5 the download cannot be checked, so it is ignored and later deleted by
        // cleanDownPlugin during the load.
        if (TextUtils.isEmpty(pluginMD5)) {
            if (pluginReport != null)
                pluginReport.downloadVerifyFail("插件MD5为空");
            // Plugin MD5 is empty
            loadExistingOrCopy();
            return;
        }

        // plugin MD5 value is valid, check plugin validation now
        if (PackageUtils.isMd5Match(pluginPath, pluginMD5)) {
            Logger.logInfo(TAG, "插件加载预处理，下载的插件校验成功，开始覆盖现有插件");
            // Download plugin is valid
            try {
                // getPrivatePluginPath returns the same path on each call, so the copy, the second
                // check and the loaded path all refer to one file.
                boolean storeYesNo = FileUtils2.copyStream(new FileInputStream(pluginPath), new File(getPrivatePluginPath()));
                if (storeYesNo && PackageUtils.isMd5Match(getPrivatePluginPath(), pluginMD5)) {
                    Logger.logInfo(TAG, "插件加载预处理，现有插件覆盖成功且 MD5 校验通过");
                    if (pluginReport != null)
                        pluginReport.downloadVerifySuccess();
                    // store download plugin, don't need copy it from assets dir
                    pluginPath = getPrivatePluginPath();
                    // Load final plugin
                    loadPluginTimed();
                } else {
                    Logger.logInfo(TAG, "插件加载预处理，现有插件覆盖失败或 MD5 校验未通过");
                    if (pluginReport != null)
                        pluginReport.downloadVerifyFail("插件覆盖失败或覆盖成功但MD5校验未通过，从assets中复制插件apk");
                    // Overwrite plugin.apk failed or new plugin MD5 value is InValid
                    copyPluginAndLoad();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(TAG, "插件加载预处理，现有插件覆盖失败：" + e.getMessage());
                if (pluginReport != null)
                    pluginReport.downloadVerifyFail("插件覆盖异常，从assets中复制插件apk，异常信息：" + e.getMessage());
                // Overwrite plugin.apk failed
                copyPluginAndLoad();
            }
        } else {
            // A mismatching download is not used; the stored plugin_loaded.apk or the assets copy
            // is loaded, and cleanDownPlugin removes the rejected file during that load.
            Logger.logError(TAG, "插件加载预处理，下载的插件校验失败，尝试加载 " + Plugin.PLUGIN_LOADED_FILE_NAME);
            if (pluginReport != null)
                pluginReport.downloadVerifyFail("MD5不匹配，MD5=" + pluginMD5 + "，插件路径=" + pluginPath);
            // The download plugin MD5 value is invalid
            loadExistingOrCopy();
        }
    }


    /**
     * 保存插件下载MD5
     *
     * @param pluginMD5 md5值
     */
    public void savePluginMD5(String pluginMD5) {
        Logger.logInfo(TAG, "插件下载与缓存，保存插件 MD5： " + pluginMD5);
        // Needs application already set by loadPlugin, and the value takes effect only at the next
        // verifyDownloadedPlugin.
        PrefsUtils.putString(application, KEY_PLUGIN_MD5, pluginMD5);
    }

    public void setPluginReport(IPluginReport pluginReport) {
        this.pluginReport = pluginReport;
    }
    
    /**
     * 计时加载插件
     */
    public final void loadPluginTimed(){
        // 加载前清理下载目录和插件 MD5
        cleanDownPlugin();
        // The measured time covers only loadPluginFromPath, not the cleanup that runs before it.
        long begin = System.currentTimeMillis();
        loadPluginFromPath(pluginPath);
        Logger.info("插件加载耗时：" + (System.currentTimeMillis() - begin) + "ms");
    }


    /**
     * 找到下载目录 files/plugin_d 中的插件
     *
     * @return apk文件路径
     */
    public final String findDownloadedPlugin() {
        File dir = new File(application.getFilesDir(), Plugin.PLUGIN_DOWNLOAD_DIR_NAME);
        Logger.logInfo(TAG, "插件加载预处理，plugin_d 的路径：" + dir.getAbsolutePath());
        if (!dir.exists()) {
            Logger.logError(TAG, "插件加载预处理，不存在 plugin_d 文件夹");
            return "";
        }
        if (!dir.isDirectory()) {
            Logger.logError(TAG, "插件加载预处理，plugin_d 不是文件夹");
            return "";
        }
        // Only the first entry of dir.list() is taken, and File.list gives no guaranteed order, so
        // with more than one file in plugin_d any of them may be chosen.
        String[] fileNames = dir.list();
        if (fileNames == null || fileNames.length < 1) {
            Logger.logError(TAG, "插件加载预处理，plugin_d 文件夹为空");
            return "";
        }
        String filePath = dir.getAbsolutePath() + File.separator + fileNames[0];
        Logger.logInfo(TAG, "插件加载预处理，plugin_d 中存在插件，路径：" + filePath);
        return filePath;
    }
    
}
