/*
 * Runs an in-app check of how a game has integrated the SDK and shows the results in overlays on
 * the game's Activity. After init reads a debug switch, handleEvent receives SDK call events from
 * EventManager and sets flags in the shared CheckEvent. The flags are only ever set to true, and
 * some are set only when an earlier step has already been recorded. When the floating button opens
 * the result panel, ensureEventItems combines those flags with manifest, APK and classpath checks
 * into item lists. A ListView adapter draws these lists, a tip panel explains one item, and
 * exportSelfCheckResult renders the same lists as an HTML report and shares it.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.weidget.FloatButton;
import com.game.usdk.xutils.FileUtils;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.game.usdk.xutils.tools.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SDK接入自检: 通过EventManager收集SDK接口调用事件, 并展示/导出自检结果。
 */
public class SelfCheckManager {

    /**
     * View-type ids for the list adapter. They must stay in the range 0..2, because
     * EventAdapter.getViewTypeCount returns 3 and ListView rejects any type id at or above that
     * count.
     */
    private final static int TYPE_TITLE = 0;
    private final static int TYPE_INFO = 1;
    private final static int TYPE_EVENT = 2;

    /**
     * Package facts such as the app name and versions. This list is built only the first time
     * ensureEventItems runs and is reused after that, because these values do not change while the
     * app runs.
     */
    private static List<InfoItem> sPackageInfoItems;
    /**
     * Check results shown under the general heading. This list and the two below are cleared and
     * refilled on every ensureEventItems call, so each time the panel opens it shows the current
     * flag values.
     */
    private static List<EventItem> sCommonEventItems;
    private static List<EventItem> sActivityEventItems;
    private static List<EventItem> sGameEventItems;

    /**
     * Application context, set on the first init call. Its being non-null is what makes later init
     * calls return at once, and export and the manifest checks read the package through it.
     */
    private static Context sContext;
    /**
     * The one floating button, created on the first showSelfCheckFloatButton call. It is never
     * reset here, so later calls on other Activities add no second button.
     */
    private static FloatButton sFloatButton;
    /**
     * Result panel. A new one replaces this on every open, and a non-null parent means it is
     * currently attached to the Activity content.
     */
    private static LinearLayout sSelfCheckResultDialog;
    /**
     * Tip panel. It is non-null from the moment showTipsDialog creates it until its detach
     * listener clears it, and canExit uses that to decide whether a back press should close it.
     */
    private static FrameLayout sTipsDialog;

    private static final String NAME = "self_check";
    /**
     * Set only from the DEBUG entry of debug.properties. While it is false, no event handler is
     * registered and the floating button is never shown.
     */
    private static boolean sEnabled;

    /**
     * The single flag store. handleEvent writes to it and ensureEventItems reads it, so results
     * build up across the whole process lifetime.
     */
    private static final CheckEvent sEvent = new CheckEvent();
    private static final EventManager.EventHandler sEventHandler = new EventManager.EventHandler() {
        @Override
        public void onEvent(EventManager.Event event) {
            handleEvent(event);
        }
    };

    /**
     * Closes the topmost overlay and returns true only when none is open. The tip panel is checked
     * first because it sits above the result panel, so each back press closes one layer. For
     * example, with both panels open, it takes two calls returning false before a call returns
     * true.
     */
    public static boolean canExit() {
        if (sTipsDialog != null) {
            hideTipsDialog();
            return false;
        }
        if (sSelfCheckResultDialog != null && sSelfCheckResultDialog.getParent() != null ){
            hideSelfCheckResultDialog();
            return false;
        }
        return true;
    }

    /**
     * Builds a fresh snapshot of all check items. Each EventItem copies its pass value at
     * construction time, so a flag set after this call shows up only on the next call, which
     * happens when the panel is reopened.
     */
    private static void ensureEventItems() {
        if (sPackageInfoItems == null) {
            sPackageInfoItems = new ArrayList<InfoItem>();
            ensurePackageInfo();
        }
        if (sCommonEventItems == null) {
            sCommonEventItems = new ArrayList<EventItem>();
        } else if (!sCommonEventItems.isEmpty()) {
            sCommonEventItems.clear();
        }
        if (sActivityEventItems == null) {
            sActivityEventItems = new ArrayList<EventItem>();
        } else if (!sActivityEventItems.isEmpty()) {
            sActivityEventItems.clear();
        }
        if (sGameEventItems == null) {
            sGameEventItems = new ArrayList<EventItem>();
        } else if (!sGameEventItems.isEmpty()) {
            sGameEventItems.clear();
        }

        // The parameter check passes only when both manifest ids parse as integers and the second
        // is greater than the first. For example, appId "100" and cynoNoId "200" pass, "200" and
        // "100" fail, and any non-numeric value throws, which the catch absorbs, so the check
        // stays false.
        boolean readyParamConfig = false;
        String appId = GameUSDK.getInstance().getAppId();
        String cynoNoId = GameUSDK.getInstance().getCynoNoId();
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cynoNoId)) {
            try {
                int id1 = Integer.parseInt(appId);
                int id2 = Integer.parseInt(cynoNoId);
                readyParamConfig = (id2 > id1);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        sCommonEventItems.add(new EventItem("参数配置", false, readyParamConfig, "<meta-data android:name=\"SDK.GAMEID\" android:value=\"\"/>\n\n" +
                "<meta-data android:name=\"SQH5SDK.appid\" android:value=\"\"/>", "1. " +
                "在AndroidManifest.xml清单文件中添加参数。\n\n2. " +
                "【SDK.GAMEID】是研发使用的GAME_ID\n\n3. " +
                "【SQH5SDK.appid】是游戏APP_ID。"));

        // The package-name item passes when the name begins with the fixed prefix written in the
        // code and its hint text.
        String packageName = sContext.getPackageName();
        sCommonEventItems.add(new EventItem("包名", false, packageName.startsWith("com.galrotor"), "com.galrotor.[游戏拼音首字母]", "1. " +
                "包名规则：com.galrotor.[游戏拼音首字母] ，例如：王城英雄：com.galrotor.wcyx"));

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This item passes when the app is not debuggable, so a debug build shows it as failing.
        boolean debuggable = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        sCommonEventItems.add(new EventItem("debuggable", false, !debuggable, "<application android:debuggable=\"false\">", "1. 移除AndroidManifest.xml清单文件application节点中的android:debuggable=\"true\"。\n\n2. debug包可以忽略，release包请谨慎检查。"));

        // The target SDK must be exactly 30; a higher value also fails. The minimum-SDK item is
        // added only on API 24 and above, because ApplicationInfo.minSdkVersion exists only from
        // that level.
        EventItem item = new EventItem("目标SDK版本", false, applicationInfo.targetSdkVersion == 30, "targetSdkVersion 30", "1. 在项目模块的build.gradle文件中，把targetSdkVersion的值设为30。");
        sCommonEventItems.add(item);
        if (Build.VERSION.SDK_INT >= 24) {
            item = new EventItem("最低SDK版本", false, applicationInfo.minSdkVersion == 21,  "minSdkVersion 21", "1. 在项目模块的build.gradle文件中，把minSdkVersion的值设为21。");
            sCommonEventItems.add(item);
        }

        // Path of the installed APK. It is opened as a zip file to list the native libraries
        // bundled for each ABI.
        final String apkPath = applicationInfo.sourceDir;

        // ABI -> 该ABI目录下的so文件名
        final Map<String, List<String>> libs = new HashMap<String, List<String>>();
        try (ZipFile file = new ZipFile(apkPath)) {
            final Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // A native library entry looks like "lib/arm64-v8a/libfoo.so". Splitting it on "/"
                // gives ["lib", "arm64-v8a", "libfoo.so"], so index 1 is the ABI and index 2 is
                // the file name. Shorter entries such as a bare "lib/arm64-v8a" have fewer than
                // three parts and are skipped.
                if (entryName.startsWith("lib/")) {
                    String[] array = entryName.split("/");
                    if (array.length < 3) {
                        continue;
                    }
                    String abi = array[1];
                    String lib = array[2];

                    List<String> list = libs.get(abi);
                    if (list == null) {
                        list = new ArrayList<String>();
                        libs.put(abi, list);
                    }
                    list.add(lib);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An APK with no native libraries passes. Otherwise both the 32-bit armeabi-v7a and the
        // 64-bit arm64-v8a folders must be present; for example, an APK with only arm64-v8a fails.
        boolean validSo = libs.isEmpty()
                || (libs.containsKey("armeabi-v7a")
                && libs.containsKey("arm64-v8a"));
        item = new EventItem("32位&64位架构", false, validSo, "ndk {\n" +
                "        abiFilters  \"armeabi-v7a\", \"arm64-v8a\"\n" +
                "}", "1. 在项目模块的build.gradle文件中的android.defaultConfig{}中添加对32位&64位架构的支持。\n\n");
        sCommonEventItems.add(item);

        // 各ABI目录下的so文件必须一致
        validSo = libs.size() <= 1;
        if (!validSo) {
            final Collection<List<String>> values = libs.values();
            for (List<String> value : values) {
                Collections.sort(value);
            }
            final Iterator<List<String>> iterator = values.iterator();
            final List<String> lastValue = iterator.next();
            Collections.sort(lastValue);
            // This loop ends with true only after every remaining list has matched the first one,
            // and ends with false at the first list that differs.
            do {
                if (!iterator.hasNext()) {
                    validSo = true;
                    break;
                }
                final List<String> temp = iterator.next();
                Collections.sort(temp);
                if (!lastValue.equals(temp)) {
                    validSo = false;
                    break;
                }
            } while (true);
        }
        item = new EventItem("so 文件对齐", false, validSo, "", "1. 检查是哪个 SDK 缺少了 so 文件，然后升级或移除该 SDK。\n\n");
        sCommonEventItems.add(item);

        // The Support V4 check only tests whether ActivityCompat can be loaded from the classpath.
        // The stack trace printed when it is missing is expected output here, not an error.
        boolean readySupportV4;
        try {
            Class.forName("android.support.v4.app.ActivityCompat");
            readySupportV4 = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            readySupportV4 = false;
        }
        item = new EventItem("Support SDK", false, readySupportV4, "implementation 'com.android.support:support-v4:28.0.0'", "1. 在项目模块的build.gradle文件中，添加Support V4依赖。\n\n2. 不要使用AndroidX SDK。\n\n");
        sCommonEventItems.add(item);

        // Resolves the Activity behind the package's launcher intent. The item passes only when
        // that Activity's launch mode is singleTop.
        ActivityInfo activityInfo = sContext.getPackageManager().getLaunchIntentForPackage(sContext.getPackageName()).resolveActivityInfo(sContext.getPackageManager(), 0);
        boolean singleTop = activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        item = new EventItem("launchMode", false, singleTop, "android:launchMode=\"singleTop\"","1. 在AndroidManifest.xml清单文件中，把游戏的启动Actviity(如果有)或主Activity的启动模式改为singleTop。");
        sCommonEventItems.add(item);

        // This item is added only when the player class named below can be loaded; otherwise the
        // thrown exception skips the whole block. Bundle.getBoolean returns false when the
        // meta-data key is missing, so a missing entry shows as failing.
        try {
            Class.forName("com.unity3d.player.UnityPlayer");
            ApplicationInfo appInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            boolean skipPermissionDialog = appInfo.metaData.getBoolean("unityplayer.SkipPermissionsDialog");
            item = new EventItem("禁用Unity权限申请", false, skipPermissionDialog, "<meta-data android:name=\"unityplayer.SkipPermissionsDialog\" android:value=\"true\"/>\n\n" +
                    "<meta-data android:name=\"SQH5SDK.appid\" android:value=\"\"/>", "1. 在AndroidManifest.xml清单文件中添加参数。");
            sCommonEventItems.add(item);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // This flag is set only when handleEvent has received the application-attach event.
        item = new EventItem("继承GameUSDKApplication", false, sEvent.APPLICATION_EVENT.isExtendsGameUSDKApplication, "com.game.usdk.GameUSDKApplication", "方法一：在AndroidManifest.xml清单文件的<application>节点中指定android:name=\"com.game.usdk.GameUSDKApplication\"。\n\n方法二：游戏自定义Application，必须继承GameUSDKApplication。");
        sCommonEventItems.add(item);

        // Every Activity lifecycle item shows whether the matching event has arrived at least once
        // since the handler was registered. Nothing is counted or ordered here.
        item = new EventItem("Activity事件：onCreate", false, sEvent.ACTIVITY_EVENT.hasOnCreate, "GameUSDK.getInstance().onCreate(activity, savedInstanceState);", "1. 必须在游戏主Activity中调用。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onRestart", false, sEvent.ACTIVITY_EVENT.hasOnRestart, "GameUSDK.getInstance().onRestart();", "1. 必须在游戏主Activity中调用。\n\n2. 可点击左上角的【测试生命周期】按钮进行测试，游戏会退到后台，重新打开游戏即可。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onStart", false, sEvent.ACTIVITY_EVENT.hasOnStart, "GameUSDK.getInstance().onStart();", "1. 必须在游戏主Activity中调用。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onResume", false, sEvent.ACTIVITY_EVENT.hasOnResume, "GameUSDK.getInstance().onResume();", "1. 必须在游戏主Activity中调用。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onPause", false, sEvent.ACTIVITY_EVENT.hasOnPause, "GameUSDK.getInstance().onPause();", "1. 必须在游戏主Activity中调用。\n\n2. 可点击左上角的【测试生命周期】按钮进行测试，游戏会退到后台，重新打开游戏即可。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onStop", false, sEvent.ACTIVITY_EVENT.hasOnStop, "GameUSDK.getInstance().onStop();", "1. 必须在游戏主Activity中调用。\n\n2. 可点击左上角的【测试生命周期】按钮进行测试，游戏会退到后台，重新打开游戏即可。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onDestroy", false, sEvent.ACTIVITY_EVENT.hasOnDestroy, "GameUSDK.getInstance().onDestroy();", "1. 必须在游戏主Activity中调用。\n\n2. 游戏已接入即可，自检结果显示红色可忽略。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onActivityResult", false, sEvent.ACTIVITY_EVENT.hasOnActivityResult, "GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);", "1. 必须在游戏主Activity中调用。\n\n2. 游戏已接入即可，自检结果显示红色可忽略。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onNewIntent", false, sEvent.ACTIVITY_EVENT.hasOnNewIntent, "GameUSDK.getInstance().onNewIntent(intent);", "1. 必须在游戏主Activity中调用。\n\n2. 游戏已接入即可，自检结果显示红色可忽略。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onConfigurationChanged", false, sEvent.ACTIVITY_EVENT.hasOnConfigurationChanged, "GameUSDK.getInstance().onConfigurationChanged(newConfig);", "1. 必须在游戏主Activity中调用。\n\n2. 游戏已接入即可，自检结果显示红色可忽略。");
        sActivityEventItems.add(item);
        item = new EventItem("Activity事件：onRequestPermissionsResult", false, sEvent.ACTIVITY_EVENT.hasOnRequestPermissionsResult, "GameUSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);", "1. 必须在游戏主Activity中调用。\n\n2. 测试此项，需清空游戏数据(部分手机可能需要卸载重装)。");
        sActivityEventItems.add(item);

        // These game items reflect handleEvent's gated flags. For example, login shows as passing
        // only if a login event arrived after init had been recorded.
        item = new EventItem("游戏事件：初始化", false, sEvent.GAME_EVENT.hasInit, "GameUSDK.getInstance().init(activity, GameUInitListener);", "1. 在游戏主Activity的onCreate()方法中调用。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：登录", false, sEvent.GAME_EVENT.hasLogin, "GameUSDK.getInstance().login(activity, GameULoginListener);", "1. 需要先调用init()进行初始化。\n\n2. 需要在主线程调用。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：获取客户端ID", false, sEvent.GAME_EVENT.hasGetClientId, "GameUSDK.getInstance().getClientId();", "1. 在登录回调GameULoginListener.loginSuccess(GameUser)中调用。\n\n2. 传给服务端进行登录校验。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：获取平台ID(渠道PID)", false, sEvent.GAME_EVENT.hasGetPlatformId, "GameUSDK.getInstance().getPlatformId();", "1. 在登录回调GameULoginListener.loginSuccess(GameUser)中调用。\n\n2. 传给服务端，服务端根据平台ID+子游戏ID进行配服。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：获取子游戏ID", false, sEvent.GAME_EVENT.hasGetChildGameId, "GameUSDK.getInstance().getChildGameId();", "1. 在登录回调GameULoginListener.loginSuccess(GameUser)中调用。\n\n2. 传给服务端，服务端根据平台ID+子游戏ID进行配服。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：选择服务器", false, sEvent.GAME_EVENT.hasChooseServer, "GameUSDK.getInstance().reportData(GameUGameData);", "1. 玩家进入服务器时调用。\n\n2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n3. 必填参数：服务器ID、服务器名称。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：创建角色", false, sEvent.GAME_EVENT.hasCreateRole, "GameUSDK.getInstance().reportData(GameUGameData);", "1. 玩家创建角色时调用(玩家还没有角色)。\n\n2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n3. 必填参数：服务器ID、服务器名称、角色ID、角色名称、角色等级、创角时间(秒)、战力值(用于部分渠道做活动)。\n\n4. 参数【服务器ID、角色ID】建议使用纯数字。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：进入游戏", false, sEvent.GAME_EVENT.hasEnterGame, "GameUSDK.getInstance().reportData(GameUGameData);", "1. 玩家角色进入游戏时调用。\n\n2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n3. 必填参数：服务器ID、服务器名称、角色ID、角色名称、角色等级、创角时间(秒)、战力值(用于部分渠道做活动)。\n\n4. 参数【服务器ID、角色ID】建议使用纯数字。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：角色升级", false, sEvent.GAME_EVENT.hasRoleUpdate, "GameUSDK.getInstance().reportData(GameUGameData);", "1. 玩家角色升级时调用。\n\n2. 事件顺序：选服 -> 创角(没角色时) -> 进游 -> 升级\n\n3. 必填参数：服务器ID、服务器名称、角色ID、角色名称、角色等级、创角时间(秒)、战力值(用于部分渠道做活动)。\n\n4. 参数【服务器ID、角色ID】建议使用纯数字。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：充值", false, sEvent.GAME_EVENT.hasPay, "GameUSDK.getInstance().pay(GameUOrder);", "1. 需要登录并进入游戏才能调用。\n\n2. 需要在主线程调用。\n\n3. 必填参数：CP订单ID、商品ID、商品名称、金额(总价格)、比例(1人民币兑换多少元宝)、充值元宝数(本次充值)、服务器ID、服务器名称、角色ID、角色名称、角色等级、下单时间、签名(由服务器生成)。\n\n4. 为了安全，请不要在客户端进行签名和校验！！！");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：注销登录", false, sEvent.GAME_EVENT.hasLogout, "GameUSDK.getInstance().logout(activity, GameULogoutListener);", "1. 用于游戏内主动注销登录。\n\n2. 必须在登录之后。\n\n3. 游戏需在GameULogoutListener.logoutSuccess()回调中返回到游戏登录界面，并主动调用登录接口。");
        sGameEventItems.add(item);
        item = new EventItem("游戏事件：退出游戏", false, sEvent.GAME_EVENT.hasExit, "GameUSDK.getInstance().exit(activity, GameUExitListener);", "1. 在游戏主Activity的onBackPressed()方法中调用。\n\n2. 需要删除代码：supper.onBackPressed()。");
        sGameEventItems.add(item);
        item = new EventItem("悬浮窗事件：切换账号", false, sEvent.GAME_EVENT.hasCallbackSwitchAccountListener, "GameUSDK.getInstance().setSwitchAccountListener(GameUSwitchAccountListener);", "1. 在init()初始化接口前面调用。\n\n2. 游戏需在GameUSwitchAccountListener.logoutSuccess()回调中返回到游戏登录界面，并主动调用登录接口。");
        sGameEventItems.add(item);
    }

    /**
     * Fills the package info list once. It is called only when sPackageInfoItems has just been
     * created, so entries are never added twice. The minimum-SDK row is limited to API 24 and
     * above for the same reason as in ensureEventItems.
     */
    private static void ensurePackageInfo() {
        PackageManager pm = sContext.getPackageManager();
        String packageName = sContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        sPackageInfoItems.add(new InfoItem("游戏名称", applicationInfo.loadLabel(pm).toString()));
        sPackageInfoItems.add(new InfoItem("包名", packageName));
        sPackageInfoItems.add(new InfoItem("版本号", packageInfo.versionName));
        sPackageInfoItems.add(new InfoItem("版本码", packageInfo.versionCode + ""));
        sPackageInfoItems.add(new InfoItem("目标SDK版本", applicationInfo.targetSdkVersion + ""));
        if (Build.VERSION.SDK_INT >= 24) {
            sPackageInfoItems.add(new InfoItem("最小SDK版本", applicationInfo.minSdkVersion + ""));
        }
    }

    /**
     * Builds an HTML report from the current item lists, saves it under the external cache
     * directory, and offers it through a share chooser. It reads the lists filled by
     * ensureEventItems, so it depends on the result panel having been opened first, which is the
     * only place its button exists.
     */
    private static void exportSelfCheckResult() {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html>")
                .append("<html lang=\"en\">")
                .append("<head>")
                .append("<meta charset=\"utf-8\">")
                .append("<title>SDK接入自检报告</title>")
                .append("</head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>")
                .append("<meta name=\"applicable-device\" content=\"mobile\">")
                .append("<body>")
                .append("<h1 style=\"text-align: center\">SDK接入自检报告</h1>")
                .append("<br />");
        // Package facts go into a left-aligned definition list. Then each check group becomes its
        // own heading followed by an ordered list.
        sb.append("<dl style=\"display: flex; flex-direction: column; align-items: flex-start;width: fit-content; margin-left: 25px;\">");
        for (InfoItem item : sPackageInfoItems) {
            linkAppInfoItem(item, sb);
        }
        sb.append("</dl>");
        linkEvents("常规", sCommonEventItems, sb);
        linkEvents("Activity事件", sActivityEventItems, sb);
        linkEvents("游戏事件", sGameEventItems, sb);
        sb.append("</body>")
                .append("</html>");

        // The file name carries a 14-digit timestamp in the form yyyyMMddHHmmss. Locale.US keeps
        // the digits ASCII whatever the device locale is, and each export gets its own file unless
        // two exports happen within the same second.
        String fileName = "SelfCheckResult" +
                new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) +
                ".html";
        String path = sContext.getExternalCacheDir().getAbsolutePath() +
                "/selfcheck/" +
                fileName;
        FileUtils.saveFile(path, sb.toString());
        try {
            // 通过反射取得已注册的FileProvider authority
            Field field = FileProvider.class.getDeclaredField("sCache");
            field.setAccessible(true);
            HashMap<String, ?> map = (HashMap<String, ?>) field.get(null);
            Uri uri = null;
            for (String key : map.keySet()) {
                try {
                    uri = FileProvider.getUriForFile(sContext, key, new File(path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (uri != null) {
                    break;
                }
            }
            // No authority could expose the cache file, so the user is asked to configure a
            // FileProvider and nothing is shared.
            if (uri == null) {
                ToastUtil.toast(sContext, "请先配置 FileProvider。");
                return;
            }
            Intent it = new Intent(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the app chosen in the chooser open the content URI, and the MIME
            // type is taken from the provider for that same URI.
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String type = sContext.getContentResolver().getType(uri);
            it.setType(type);
            it = Intent.createChooser(it, "导出SDK接入自检报告");
            // NEW_TASK is needed because sContext is the application context rather than an
            // Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sContext.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes plain text safe to place inside the HTML report. The ampersand is replaced first so
     * that the entities added by later steps are not escaped again. For example, "a<b" becomes
     * "a&lt;b". A double newline collapses into a single line break before single newlines are
     * converted.
     */
    private static String handleEscapeCharacters(String content) {
        return content.replaceAll("&", "&amp;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("\"", "&quot;")
                .replaceAll("'", "&#39;")
                .replaceAll("\n\n", "<br />")
                .replaceAll("\n", "<br />");
    }

    /**
     * Records SDK calls as flags that are only ever set to true. Many game flags depend on an
     * earlier one: login needs init, and client id, platform id, child game id, logout and choose
     * server need login. Create role and enter game need choose server, while role update and pay
     * need enter game. An event that arrives too early is simply dropped and is not counted later.
     */
    private static void handleEvent(EventManager.Event event) {
        switch (event.getFlag()) {
            case EventManager.Event.EVENT_POLYMERIZATION_INIT:
                sEvent.GAME_EVENT.hasInit = true;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGIN:
                if (sEvent.GAME_EVENT.hasInit) {
                    sEvent.GAME_EVENT.hasLogin = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_LOGOUT:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasLogout = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CALLBACK_SWITCH_ACCOUNT_LISTENER:
                sEvent.GAME_EVENT.hasCallbackSwitchAccountListener = true;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_EXIT:
                sEvent.GAME_EVENT.hasExit = true;
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_GET_CHILD_GAME_ID:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasGetChildGameId = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_GET_PLATFORM_ID:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasGetPlatformId = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_GET_CLIENT_ID:
                if (sEvent.GAME_EVENT.hasLogin) {
                    sEvent.GAME_EVENT.hasGetClientId = true;
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ENTER_GAME:
                if (sEvent.GAME_EVENT.hasChooseServer) {
                    // Entering the game counts only when all six role and server fields are
                    // non-empty. A null extra map or an empty value such as roleLevel "" leaves
                    // the flag false.
                    HashMap<String, String> data = event.getExtra();
                    if (data != null && !TextUtils.isEmpty(data.get("zoneId"))
                    && !TextUtils.isEmpty(data.get("zoneName"))
                    && !TextUtils.isEmpty(data.get("roleId"))
                    && !TextUtils.isEmpty(data.get("roleName"))
                    && !TextUtils.isEmpty(data.get("RoleCreateTime"))
                    && !TextUtils.isEmpty(data.get("roleLevel"))) {
                        sEvent.GAME_EVENT.hasEnterGame = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CHOOSE_SERVER:
                if (sEvent.GAME_EVENT.hasLogin) {
                    // Choosing a server needs only zoneId and zoneName, and only after login has
                    // been recorded.
                    HashMap<String, String> data = event.getExtra();
                    if (data != null && !TextUtils.isEmpty(data.get("zoneId"))
                            && !TextUtils.isEmpty(data.get("zoneName"))) {
                        sEvent.GAME_EVENT.hasChooseServer = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_CREATE_ROLE:
                if (sEvent.GAME_EVENT.hasChooseServer) {
                    HashMap<String, String> data = event.getExtra();
                    if (data != null && !TextUtils.isEmpty(data.get("zoneId"))
                            && !TextUtils.isEmpty(data.get("zoneName"))
                            && !TextUtils.isEmpty(data.get("roleId"))
                            && !TextUtils.isEmpty(data.get("roleName"))
                            && !TextUtils.isEmpty(data.get("RoleCreateTime"))
                            && !TextUtils.isEmpty(data.get("roleLevel"))) {
                        sEvent.GAME_EVENT.hasCreateRole = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_ROLE_UPDATE:
                if (sEvent.GAME_EVENT.hasEnterGame) {
                    HashMap<String, String> data = event.getExtra();
                    if (data != null && !TextUtils.isEmpty(data.get("zoneId"))
                            && !TextUtils.isEmpty(data.get("zoneName"))
                            && !TextUtils.isEmpty(data.get("roleId"))
                            && !TextUtils.isEmpty(data.get("roleName"))
                            && !TextUtils.isEmpty(data.get("RoleCreateTime"))
                            && !TextUtils.isEmpty(data.get("roleLevel"))) {
                        sEvent.GAME_EVENT.hasRoleUpdate = true;
                    }
                }
                break;
            case EventManager.Event.EVENT_POLYMERIZATION_PAY:
                if (sEvent.GAME_EVENT.hasEnterGame) {
                    sEvent.GAME_EVENT.hasPay = true;
                }
                break;
            case EventManager.Event.EVENT_ACTIVITY_CREATE:
                sEvent.ACTIVITY_EVENT.hasOnCreate = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_RESTART:
                sEvent.ACTIVITY_EVENT.hasOnRestart = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_START:
                sEvent.ACTIVITY_EVENT.hasOnStart = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_RESUME:
                sEvent.ACTIVITY_EVENT.hasOnResume = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_PAUSE:
                sEvent.ACTIVITY_EVENT.hasOnPause = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_STOP:
                sEvent.ACTIVITY_EVENT.hasOnStop = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_DESTORY:
                sEvent.ACTIVITY_EVENT.hasOnDestroy = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_RESULT:
                sEvent.ACTIVITY_EVENT.hasOnActivityResult = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_NEWINTENT:
                sEvent.ACTIVITY_EVENT.hasOnNewIntent = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_PERMISSIONS_RESULT:
                sEvent.ACTIVITY_EVENT.hasOnRequestPermissionsResult = true;
                break;
            case EventManager.Event.EVENT_ACTIVITY_CONFIGURATION_CHANGED:
                sEvent.ACTIVITY_EVENT.hasOnConfigurationChanged = true;
                break;
            case EventManager.Event.EVENT_APPLICATION_ATTACH:
                sEvent.APPLICATION_EVENT.isExtendsGameUSDKApplication = true;
                break;
        }
    }

    /**
     * Detaches the result panel from its current parent. The panel object is kept, so canExit
     * checks getParent rather than null to tell whether it is still shown.
     */
    private static void hideSelfCheckResultDialog() {
        ViewGroup parent = (ViewGroup) sSelfCheckResultDialog.getParent();
        parent.removeView(sSelfCheckResultDialog);
    }

    private static void hideTipsDialog() {
        ViewGroup parent = (ViewGroup) sTipsDialog.getParent();
        parent.removeView(sTipsDialog);
    }

    /**
     * Only the first call takes effect. The application context is preferred so the stored
     * reference does not keep an Activity alive. DEBUG is read from the debug.properties asset:
     * for example, "DEBUG=true" (Boolean.parseBoolean ignores case) enables the check. A missing
     * file or entry leaves it disabled, and then no handler is registered, so no events are
     * recorded.
     */
    public static void init(Context context) {
        if (sContext != null) {
            return;
        }
        try {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            //自检事件开关
            try (InputStream inputStream = sContext.getResources().getAssets().open("debug.properties")) {
                Properties properties = new Properties();
                properties.load(inputStream);
                String debug = properties.getProperty("DEBUG");
                if (debug != null) {
                    sEnabled = Boolean.parseBoolean(debug);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (sEnabled) {
            EventManager.registerEventHandler(NAME, sEventHandler);
        }
    }

    /**
     * Writes one package fact as a definition-list term, with the value in orange. The label and
     * value are appended without escaping.
     */
    private static void linkAppInfoItem(InfoItem item, StringBuilder sb) {
        sb.append("<dt>")
                .append(item.label)
                .append("：")
                .append("<a style=\"color: #FF8800; font-weight: normal;\">")
                .append(item.info)
                .append("</a>")
                .append("</dt>");
    }

    /**
     * Writes one group of items. Passing items are collapsed details blocks and failing ones start
     * open. Green marks a pass, black a failed optional item, and red a failed required item. The
     * API and tip texts are escaped first, because they contain manifest XML.
     */
    private static void linkEvents(String label, List<EventItem> eventItems, StringBuilder sb) {
        sb.append("<h2 style=\"margin-left: 100px;\">")
                .append(label)
                .append("</h2>")
                .append("<ol>");
        for (EventItem item : eventItems) {
            sb.append("<li>")
                    .append(item.ready ? "<details>" : "<details open>")
                    .append("<summary>")
                    .append("<tr>")
                    .append(item.ready ? "<a style=\"color: #008000\">" : (item.optional ? "<a style=\"color: black\">" : "<a style=\"color: #B22222\">"))
                    .append(item.optional ? "【选接】" : "【必接】")
                    .append("</a>")
                    .append(item.label)
                    .append("：")
                    .append(item.ready ? "<a style=\"color: #008000\">" : (item.optional ? "<a style=\"color: black\">" : "<a style=\"color: #B22222\">"))
                    .append(item.ready ? "通过" : "不通过")
                    .append("</a>")
                    .append("</tr>")
                    .append("</summary>")
                    .append("<div>")
                    .append("<table>")
                    .append("<tr>")
                    .append("<td style=\"vertical-align: top; white-space: nowrap\">接口：</td>")
                    .append("<td style=\"word-break:break-all;\">")
                    .append(handleEscapeCharacters(item.api))
                    .append("</td>")
                    .append("</tr>")
                    .append("<tr>")
                    .append("<td style=\"vertical-align: top; white-space: nowrap\">提示：</td>")
                    .append(item.ready ? "<td style=\"color: #008000; word-break:break-all;\">" : (item.optional ? "<td style=\"color: black; word-break:break-all;\">" : "<td style=\"color: #B22222; word-break:break-all;\">"))
                    .append(handleEscapeCharacters(item.tips))
                    .append("</td>")
                    .append("</tr>")
                    .append("</table>")
                    .append("</div>")
                    .append("</details>")
                    .append("<br />")
                    .append("</li>");
        }
        sb.append("</ol>");
    }

    /**
     * Adds a 56dp "self check" button to the given Activity's content view once, and only when the
     * check is enabled. The click listener keeps this Activity, and it is the Activity used for
     * every panel opened from the button.
     */
    public static void showSelfCheckFloatButton(final Activity activity) {
        if (!sEnabled) {
            return;
        }
        if (sFloatButton != null) return;
        sFloatButton = new FloatButton(activity);
        final int size = ViewUtils.dp2px(activity, 56);
        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        sFloatButton.setText("自检");
        sFloatButton.setBorderWidth(ViewUtils.dp2px(activity, 1));
        sFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelfCheckResultDialog(activity);
            }
        });
        activity.addContentView(sFloatButton, params);
    }

    /**
     * Builds a full-screen panel on every open. The header has a title, a lifecycle-test button on
     * the left, and an export button and a close button on the right. A list below shows the
     * current check results. The panel is clickable and focusable so that touches do not reach the
     * game view underneath.
     */
    private static void showSelfCheckResultDialog(final Activity activity) {
        sSelfCheckResultDialog = new LinearLayout(activity);
        sSelfCheckResultDialog.setOrientation(LinearLayout.VERTICAL);
        sSelfCheckResultDialog.setBackgroundColor(Color.WHITE);
        sSelfCheckResultDialog.setClickable(true);
        sSelfCheckResultDialog.setFocusable(true);
        sSelfCheckResultDialog.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        sSelfCheckResultDialog.setDividerDrawable(new ColorDrawable(Color.parseColor("#FF8200")));

        final FrameLayout topBar = new FrameLayout(activity);
        topBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 55)));
        topBar.setBackgroundColor(Color.parseColor("#FF8200"));
        sSelfCheckResultDialog.addView(topBar);

        TextView titleView = new TextView(activity);
        titleView.setText("SDK接入自检");
        titleView.setTextSize(20);
        titleView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.TOP);
        titleViewParams.topMargin = ViewUtils.dp2px(activity, 5);
        topBar.addView(titleView, titleViewParams);

        TextView tipsView = new TextView(activity);
        tipsView.setText("点击检查项可查看接入说明");
        tipsView.setTextSize(11);
        tipsView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams tipsViewParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        tipsViewParams.bottomMargin = ViewUtils.dp2px(activity, 5);
        topBar.addView(tipsView, tipsViewParams);

        int paddingEdge = ViewUtils.dp2px(activity, 5);
        Button testButton = new Button(activity);
        testButton.setPadding(paddingEdge, paddingEdge, paddingEdge, paddingEdge);
        testButton.setBackgroundColor(Color.TRANSPARENT);
        testButton.setTypeface(null, Typeface.BOLD);
        testButton.setTextColor(Color.WHITE);
        testButton.setText("测试生命周期");
        // Closes the panel and opens the home screen, which moves the game to the background. When
        // the user returns, the Activity's pause, stop and restart callbacks have run and can be
        // recorded.
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelfCheckResultDialog();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                activity.startActivity(intent);
            }
        });
        FrameLayout.LayoutParams testButtonParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.START|Gravity.CENTER_VERTICAL);
        topBar.addView(testButton, testButtonParams);

        Button exportButton = new Button(activity);
        exportButton.setPadding(paddingEdge, paddingEdge, paddingEdge, paddingEdge);
        exportButton.setBackgroundColor(Color.TRANSPARENT);
        exportButton.setTypeface(null, Typeface.BOLD);
        exportButton.setTextColor(Color.WHITE);
        exportButton.setText("导出");
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportSelfCheckResult();
            }
        });
        FrameLayout.LayoutParams exportButtonParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.END|Gravity.CENTER_VERTICAL);
        // The export and close buttons both use END gravity. This 50dp right margin moves export
        // to the left so the two buttons do not overlap.
        exportButtonParams.rightMargin = ViewUtils.dp2px(activity, 50);
        topBar.addView(exportButton, exportButtonParams);

        Button closeButton = new Button(activity);
        closeButton.setPadding(paddingEdge, paddingEdge, paddingEdge, paddingEdge);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setTypeface(null, Typeface.BOLD);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSelfCheckResultDialog();
            }
        });
        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.END|Gravity.CENTER_VERTICAL);
        topBar.addView(closeButton, closeButtonParams);

        ListView listView = new ListView(activity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setColor(Color.parseColor("#EEEEEE"));
        dividerDrawable.setSize(0, ViewUtils.dp2px(activity, 1));
        listView.setDivider(dividerDrawable);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setScrollbarFadingEnabled(false);
        // Refreshes the item lists so that this panel shows the flags as they stand now.
        ensureEventItems();
        //加载数据
        final List<Item> eventItems = new ArrayList<Item>();
        eventItems.addAll(sPackageInfoItems);
        eventItems.add(new TitleItem("常规"));
        eventItems.addAll(sCommonEventItems);
        eventItems.add(new TitleItem("Activity事件"));
        eventItems.addAll(sActivityEventItems);
        eventItems.add(new TitleItem("游戏事件"));
        eventItems.addAll(sGameEventItems);
        EventAdapter adapter = new EventAdapter(eventItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Item item = eventItems.get(position);
                // Only check rows open a tip panel; clicks on info and title rows do nothing.
                if (item.getType() == TYPE_EVENT) {
                    showTipsDialog(activity, (EventItem) item);
                }
            }
        });
        sSelfCheckResultDialog.addView(listView);
        activity.addContentView(sSelfCheckResultDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one item's API and tip over a dimmed backdrop. At most one tip panel exists, because
     * the guard returns while sTipsDialog is still set. Tapping the backdrop closes it. The inner
     * container is clickable, so taps on the content stay there and do not close the panel.
     */
    private static void showTipsDialog(final Activity activity, EventItem eventItem) {
        if (sTipsDialog != null) {
            return;
        }
        sTipsDialog = new FrameLayout(activity);
        sTipsDialog.setBackgroundColor(Color.argb(0x7d, 0x00, 0x00, 0x00));
        sTipsDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTipsDialog();
            }
        });
        sTipsDialog.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            // Clearing the field on detach is what allows the next tip panel to open, whether it
            // was closed by a tap, by canExit, or by its window going away.
            @Override
            public void onViewDetachedFromWindow(View v) {
                sTipsDialog = null;
            }
        });
        LinearLayout listContainer = new LinearLayout(activity);
        FrameLayout.LayoutParams listContainerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listContainerParams.gravity = Gravity.CENTER_VERTICAL;
        listContainerParams.leftMargin = ViewUtils.dp2px(activity, 25);
        listContainerParams.rightMargin = ViewUtils.dp2px(activity, 25);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setLayoutParams(listContainerParams);
        listContainer.setBackgroundColor(Color.WHITE);
        listContainer.setPadding(ViewUtils.dp2px(activity, 15), 0, ViewUtils.dp2px(activity, 15),ViewUtils.dp2px(activity, 15));
        listContainer.setFocusable(true);
        listContainer.setClickable(true);
        listContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable dividerDrawable = new GradientDrawable();
        dividerDrawable.setSize(0, ViewUtils.dp2px(activity, 5));
        listContainer.setDividerDrawable(dividerDrawable);
        sTipsDialog.addView(listContainer);

        TextView labelView = new TextView(activity);
        labelView.setText(eventItem.optional ? "【选接】" + eventItem.label : "【必接】" + eventItem.label);
        labelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(activity, 40)));
        labelView.setTextColor(Color.BLACK);
        labelView.setTextSize(15);
        labelView.setGravity(Gravity.CENTER);
        labelView.getPaint().setFakeBoldText(true);
        listContainer.addView(labelView);

        TipItemView apiView = new TipItemView(activity);
        apiView.setLabelColor(Color.BLACK);
        apiView.setLabelSize(13);
        apiView.setLabel("接口：");
        apiView.setContentColor(Color.BLACK);
        apiView.setContentSize(13);
        apiView.setContent(eventItem.api);
        listContainer.addView(apiView);

        TipItemView tipView = new TipItemView(activity);
        tipView.setLabelColor(Color.BLACK);
        tipView.setLabelSize(13);
        tipView.setLabel("提示：");
        // The tip text is green when the item passed and red when it did not, whether or not the
        // item is optional.
        tipView.setContentColor(Color.parseColor(eventItem.ready ? "#008000" : "#B22222"));
        tipView.setContentSize(13);
        tipView.setContent(eventItem.tips);
        listContainer.addView(tipView);
        activity.addContentView(sTipsDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Common type for the rows in the adapter's single list. Its getType value selects both the
     * view holder class and the recycling pool.
     */
    private interface Item {
        int getType();
    }

    private static class InfoItem implements Item {
        String label;
        String info;

        public InfoItem(String label, String info) {
            this.label = label;
            this.info = info;
        }

        @Override
        public int getType() {
            return TYPE_INFO;
        }
    }

    /**
     * One check result. The pass value is fixed when the item is built. The four-argument
     * constructor leaves tips null.
     */
    private static class EventItem implements Item {
        String label;
        boolean optional;
        boolean ready;
        String api;
        String tips;

        public EventItem(String label, boolean optional, boolean ready, String api) {
            this.label = label;
            this.optional = optional;
            this.ready = ready;
            this.api = api;
        }

        public EventItem(String label, boolean optional, boolean ready, String api, String tips) {
            this.label = label;
            this.optional = optional;
            this.ready = ready;
            this.api = api;
            this.tips = tips;
        }

        @Override
        public int getType() {
            return TYPE_EVENT;
        }
    }

    private static class TitleItem implements Item {
        String title;

        public TitleItem(String title) {
            this.title = title;
        }

        @Override
        public int getType() {
            return TYPE_TITLE;
        }
    }

    /**
     * A row view paired with the logic that binds it. It is stored as the view's tag so that
     * recycled views can be bound again without being rebuilt.
     */
    private interface ViewHolder<T extends Item> {
        View getItemView();

        void show(T item);
    }

    /**
     * A label next to its content. LinearLayout's default horizontal orientation places the two
     * text views side by side, and every constructor creates them through init.
     */
    public static class TipItemView extends LinearLayout {

        private TextView labelView;
        private TextView contentView;

        public TipItemView(Context context) {
            super(context);
            init();
        }

        public TipItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public TipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public TipItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        private void init() {
            labelView = new TextView(getContext());
            addView(labelView);
            contentView = new TextView(getContext());
            addView(contentView);
        }

        public void setContent(String content) {
            contentView.setText(content);
        }

        public void setContentColor(int color) {
            contentView.setTextColor(color);
        }

        public void setContentSize(float size) {
            contentView.setTextSize(size);
        }

        public void setLabel(String label) {
            labelView.setText(label);
        }

        public void setLabelColor(int color) {
            labelView.setTextColor(color);
        }

        public void setLabelSize(float size) {
            labelView.setTextSize(size);
        }
    }

    private static class EventViewHolder implements ViewHolder<EventItem> {

        private final TextView lableView;
        private final LinearLayout itemView;

        public EventViewHolder(ViewGroup parent) {
            Context context = parent.getContext();

            itemView = new LinearLayout(context);
            itemView.setPadding(ViewUtils.dp2px(context, 15), ViewUtils.dp2px(context, 7), ViewUtils.dp2px(context, 15), ViewUtils.dp2px(context, 7));
            itemView.setOrientation(LinearLayout.VERTICAL);

            lableView = new TextView(context);
            lableView.setTextSize(15);
            itemView.addView(lableView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        /**
         * Builds the row text with color spans. The span from 0 to 4 covers the four-character
         * bracketed prefix. A pass colors "通过" (2 chars, hence length minus 2) green, and a
         * failure colors "不通过" (3 chars, hence length minus 3) red. For optional items only the
         * prefix is colored, and only when ready; a not-ready optional row stays black.
         */
        @Override
        public void show(EventItem item) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (!item.optional) {
                sb.append("【必接】").append(item.label).append("：");
                if (item.ready) {
                    sb.append("通过");
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), sb.length() - 2, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    sb.append("不通过");
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#B22222")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#B22222")), sb.length() - 3, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            } else {
                sb.append("【选接】").append(item.label).append("：");
                if (item.ready) {
                    sb.append("已接入");
                    sb.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    sb.append("未接入");
                }
            }
            lableView.setTextColor(Color.BLACK);
            lableView.setText(sb);
        }
    }

    private static class InfoViewHolder implements ViewHolder<InfoItem> {

        private final TextView infoView;

        public InfoViewHolder(ViewGroup parent) {
            Context context = parent.getContext();

            infoView = new TextView(context);
            infoView.setTextSize(15);
            infoView.setTextColor(Color.BLACK);
            infoView.setPadding(ViewUtils.dp2px(context, 25), ViewUtils.dp2px(context, 7), ViewUtils.dp2px(context, 25), ViewUtils.dp2px(context, 7));
        }

        @Override
        public View getItemView() {
            return infoView;
        }

        /**
         * The value is wrapped in a font tag and parsed with Html.fromHtml, so it shows in orange
         * after the black label.
         */
        @Override
        public void show(InfoItem item) {
            String text = item.label +
                    "：<font color='#FF8800'>" +
                    item.info +
                  "</font>";
            infoView.setText(Html.fromHtml(text));
        }
    }

    private static class TitleViewHolder implements ViewHolder<TitleItem> {

        private final TextView lableView;

        public TitleViewHolder(ViewGroup parent) {
            Context context = parent.getContext();

            lableView = new TextView(context);
            lableView.setTextSize(17);
            lableView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp2px(context, 50)));
            lableView.setGravity(Gravity.CENTER);
            lableView.setTextColor(Color.BLACK);
            lableView.getPaint().setFakeBoldText(true);
        }

        @Override
        public View getItemView() {
            return lableView;
        }

        @Override
        public void show(TitleItem item) {
            lableView.setText(item.title);
        }
    }

    private static class EventAdapter extends BaseAdapter {

        private final List<Item> items;

        public EventAdapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Item getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).getType();
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        /**
         * A new view is built only when ListView has none to recycle. ListView recycles per view
         * type, so a recycled view's tag always holds a holder of the same type as the row being
         * bound.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case TYPE_INFO:
                        viewHolder = new InfoViewHolder(parent);
                        break;
                    case TYPE_TITLE:
                        viewHolder = new TitleViewHolder(parent);
                        break;
                    case TYPE_EVENT:
                        viewHolder = new EventViewHolder(parent);
                        break;
                }
                convertView = viewHolder.getItemView();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.show(item);
            return convertView;
        }
    }

    /**
     * Groups the flags by where they come from: the application, Activity callbacks, or game API
     * calls. handleEvent fills them and ensureEventItems reads them.
     */
    private static final class CheckEvent {
        public final ApplicationEvent APPLICATION_EVENT = new ApplicationEvent();
        public final ActivityEvent ACTIVITY_EVENT = new ActivityEvent();
        public final GameEvent GAME_EVENT = new GameEvent();
    }

    private static final class ApplicationEvent {
        private boolean isExtendsGameUSDKApplication;
    }

    private static final class ActivityEvent {
        private boolean hasOnRequestPermissionsResult;
        private boolean hasOnCreate;
        private boolean hasOnRestart;
        private boolean hasOnStart;
        private boolean hasOnResume;
        private boolean hasOnPause;
        private boolean hasOnStop;
        private boolean hasOnDestroy;
        private boolean hasOnActivityResult;
        private boolean hasOnNewIntent;
        private boolean hasOnConfigurationChanged;
    }

    private static final class GameEvent {
        private boolean hasInit;
        private boolean hasLogin;
        private boolean hasChooseServer;
        private boolean hasCreateRole;
        private boolean hasEnterGame;
        private boolean hasRoleUpdate;
        private boolean hasPay;
        private boolean hasExit;
        private boolean hasLogout;
        private boolean hasCallbackSwitchAccountListener;
        private boolean hasGetChildGameId;
        private boolean hasGetPlatformId;
        private boolean hasGetClientId;
    }

}
