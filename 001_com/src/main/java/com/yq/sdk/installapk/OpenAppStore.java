package com.yq.sdk.installapk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selvinex.sdk.model.ReturnData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 打开手机里面的应用商店
 * 主要用于 好评功能  适用于中国国内的商店
 */
public class OpenAppStore {

    /**
     * 自动跳转到应用市场里面的应用详情，主要用于好评功能。
     * 注意： 如果没有安装应用市场，则不会跳转，也不会报错
     *
     * @param context
     */
    public static void jump2Comment(Context context) {
        try {
            String deviceMark = Build.BRAND;
            deviceMark = deviceMark.toLowerCase(Locale.ROOT);
            // The branch helpers handle failure differently. The first and fourth catch their own
            // exceptions. The third returns false with no fallback when no qualifying store is
            // installed. Exceptions that escape a helper, e.g. from the second branch, reach the
            // catch below.
            if (deviceMark.equals("xiaomi") || deviceMark.equals("redmi")) {
                toXiaomiMarketDetails(context, context.getPackageName());
            } else if (deviceMark.equals("vivo")) {
                Vivo.gotovivomarket(context, context.getPackageName());
            } else if (deviceMark.equals("oppo") || deviceMark.equals("oneplus") || deviceMark.equals("realme")) {
                Oppo.jumpToComment(context);
            } else {
                openAppStore(context, context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LuckyDogUtils", "手机无应用商店");
            ReturnData.setResultFailed(112, e.getMessage());
        }
    }

    /**
     * 跳转到应用商店里面
     *
     * @param cxt         上下文
     * @param packageName 包名
     */
    public static void openAppStore(Context cxt, String packageName) {
        try {
            String deviceMark = Build.BRAND;
            deviceMark = deviceMark.toLowerCase(Locale.ROOT);
            String uriStr = "";
            String marketPkg = "";

            // The checks are separate ifs rather than else-if, but the brand strings are distinct,
            // so at most one block sets uriStr and marketPkg.
            if (deviceMark.equals("xiaomi") || deviceMark.equals("redmi")) {
                uriStr = "mimarket://details?id=";
                marketPkg = "com.xiaomi.market";
            }
            if (deviceMark.equals("huawei") || deviceMark.equals("honor")) {
                uriStr = "appmarket://details?id=";
                marketPkg = "com.huawei.appmarket";
            }
            if (deviceMark.equals("vivo")) {
                uriStr = "vivoMarket://details?id=";
                marketPkg = "com.bbk.appstore";
            }
            if (deviceMark.equals("flyme")) {
                uriStr = "mstore://details?packagename=";
                marketPkg = "";
            }
            if (deviceMark.equals("samsung")) {
                uriStr = "samsungapps://ProductDetail/";
                marketPkg = "";
            }//打开OPPO市场
            if (deviceMark.equals("oppo") || deviceMark.equals("oneplus") || deviceMark.equals("realme")) {
                uriStr = "oppomarket://details?packagename=";
                // API 29 and later target a different store package for this brand group than
                // older releases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    marketPkg = "com.heytap.market";
                } else {
                    marketPkg = "com.oppo.market";
                }
            }
            if (TextUtils.isEmpty(uriStr) || isEmulator(cxt)) {
                uriStr = "market://details?id=";
            }
            Uri uri2 = Uri.parse(uriStr + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Blocks that leave marketPkg empty produce an unrestricted intent, so any handler of
            // the scheme may open it.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            cxt.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LuckyDogUtils", "手机无应用商店");
            ReturnData.setResultFailed(112, e.getMessage());

        }
    }

    /**
     * 华为应用市场
     *
     * @param context     上下文对象
     * @param packageName 包名
     * @return 是否跳转成功
     */
    public static boolean toHuaWeiMarketDetails(Context context, String packageName) {
        try {
            // Targets the store by explicit action, package and a package-name extra rather than
            // by URI; any launch failure becomes false.
            Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra("APP_PACKAGENAME", packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 通过搜索当前应用包名调转到应用市场APP
     *
     * @param context                上下文对象
     * @param packageName            需要操作APP的包名
     * @param defaultAppMarketPkg 默认应用市场APP包名
     * @return 是否跳转成功
     */
    public static boolean toMarketBySearch(Context context, String packageName, String defaultAppMarketPkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=" + packageName));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Toast.makeText(context, "not install market", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 确定包名，直接跳转目标应用市场(跳转到目标市场详情页，再点击下载)
     *
     * @param context                上下文
     * @param packageName            需要操作APP的包名
     * @param appMarketlPkg 应用市场APP的包名
     * @return 是否跳转成功
     */
    public static boolean toMarketNormal(Context context, String packageName, String appMarketlPkg) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Null leaves the choice of store to the system; a launch failure is swallowed and
        // reported only as false.
        if (appMarketlPkg != null) {
            marketIntent.setPackage(appMarketlPkg);
        }
        try {
            context.startActivity(marketIntent);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 调起对应APP的评论页面
     */
    public static boolean toXiaomiMarketDetails(Context context, String pkg) {
        try {
            Uri uri = Uri.parse("mimarket://comments?id=" + pkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricted to one store package and marked browsable, this opens the comments page
            // rather than the details page; failure returns false.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setPackage("com.xiaomi.market");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /***
     * 获取手机安装的应用市场列表
     *
     * @param context 上下文
     * @return 应用市场APP列表
     */
    public static HashMap<String, String> getInstalledMarketPackageName(Context context) {
        HashMap<String, String> markets = new HashMap<>();
        //市场的scheme
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // An empty id is enough for matching, because intent filters match on action, scheme and
        // host, not on the query.
        intent.setData(Uri.parse("market://details?id="));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (infos != null && infos.size() != 0) {
            // Each resolved activity adds its label as key and its package as value. A second
            // activity with the same label replaces the first, and one whose label fails to load
            // is stored under an empty key.
            for (int index = 0, size = infos.size(); index < size; index++) {
                String pkg = "";
                String cls = "";
                CharSequence cls_label = "";
                try {
                    ActivityInfo activityInfo = infos.get(index).activityInfo;
                    pkg = activityInfo.packageName;
                    try {
                        cls_label = activityInfo.loadLabel(context.getPackageManager());
                        cls = activityInfo.name;
                        try {
                            PackageManager pkgm = context.getPackageManager();
                            PackageInfo packageInfo = pkgm.getPackageInfo(pkg, 0);
                            context.getResources().getString(packageInfo.applicationInfo.labelRes);
                        } catch (Exception ignore) {
                        }
                    } catch (Exception e) {
                        cls_label = "";
                    }
                } catch (Exception e) {
                    // An unreadable entry gets an empty package and is then skipped.
                    pkg = "";
                }

                if (!TextUtils.isEmpty(pkg)) {
                    markets.put(cls_label.toString(), pkg);
                    Log.d("20230913", cls_label.toString() + ", pkgname = " + pkg + ", cls = " + cls);
                }
            }
        }
        return markets;
    }

    public static boolean isEmulator(Context context) {
        // Only this result decides the return value; the hardware, brand and model probes feed the
        // log alone.
        boolean isEmulator = EmutorUtils.isEmulator(context);
        Log.d("DrataVan", "openAppStore是否是模拟器1:" + isEmulator);
        String testHardWare = EmutorUtils.checkFeaturesByHardware(context);
        String testBrand = EmutorUtils.getPhoneBrand();
        String testModel = EmutorUtils.getPhoneModel();
        String data = "name:" + testHardWare + "brand:" + testBrand + "model:" + testModel;
        Log.d("DrataVan", "openAppStore是否是模拟器2:" + data);
        return isEmulator;
    }

    public static class Vivo {

        public static void gotovivomarket(Context context, String packageName) {
            // Appends a query parameter to the generic details URI and restricts it to one store
            // package. There is no catch, so exceptions propagate to the caller.
            final Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.bbk.appstore");
            context.startActivity(intent);
        }
    }

    public static class Huawei {
        /**
         * 通过 action 和包名跳转
         *
         * @param context     上下文
         * @param pkg         应用包名
         * @param huaweiPkg   华为应用商店包名
         * @param actionName  对应标签
         */
        public static boolean toMarketByActionAndPkgname(Context context, String pkg, String huaweiPkg, String actionName) {
            // Returns true whenever startActivity does not throw; a missing handler surfaces as an
            // exception to the caller.
            Intent intent = new Intent(actionName);
            intent.setPackage(huaweiPkg);
            intent.putExtra("APP_PACKAGENAME", pkg);
            context.startActivity(intent);
            return true;
        }

        /**
         * 通过 action 和 appId 跳转
         *
         * @param context    上下文
         * @param appId      APPID
         * @param huaweiPkg  华为应用商店包名
         * @param actionName 对应标签
         */
        public static boolean toMarketByActionAndAppId(Context context, String appId, String huaweiPkg, String actionName) {
            Intent intent = new Intent(actionName);
            intent.setPackage(huaweiPkg);
            intent.putExtra("appId", appId);
            context.startActivity(intent);
            return true;
        }

        /**
         * com.huawei.appmarket.applink 模式
         *
         * @param context  上下文
         * @param appId    APPID
         */
        public  void toHWMarketByAppId(Context context, String appId) {
            // Unlike the two static methods above, this and the next need an instance of the
            // nested class. Neither sets a package, so any matching handler may open the URI.
            Uri uri = Uri.parse("market://com.huawei.appmarket.applink?appId=" + appId);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

        /**
         * appmarket://details?id=package 模式
         *
         * @param context 上下文
         * @param pkg     应用包名
         */
        public  void toHWMarketByPkgname(Context context, String pkg) {
            String detailCmd = "appmarket://details?id=" + pkg;
            Uri uri = Uri.parse(detailCmd);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    public static class Oppo {


        /**
         * Minimum store version code at which the comment deep link is used; the -1 that
         * getVersionCode returns for an absent store always falls below it.
         */
        private static final int SUPPORT_MK_VERSION = 84000;
        private static final String PKG_MK_OPPO = "com.oppo.market";
        private static final String PKG_MK_HEYTAP = "com.heytap.market";
        // 跳转到评论页面, 参数是包名
        private static final String COMMENT_DEEPLINK_PREFIX = "oaps://mk/developer/comment?pkg=";


        private static long getVersionCode(Context context, String pkg) {
            long versionCode = -1L;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg,
                        PackageManager.GET_META_DATA);
                if (packageInfo != null) {
                    // From API 28 getLongVersionCode also carries the major version in its high 32
                    // bits; older releases read the int field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        versionCode = packageInfo.getLongVersionCode();
                    } else {
                        versionCode = packageInfo.versionCode;
                    }
                }
            } catch (PackageManager.NameNotFoundException ignore) {
            }
            return versionCode;
        }

        private static boolean jumpApp(Context context, Uri uri, String appMarketPkg) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setPackage(appMarketPkg);
                intent.setData(uri);
                // An Activity context starts the store for a result with request code 100; other
                // contexts use a plain startActivity.
                if (context instanceof Activity) {
                    Activity app = (Activity) context;
                    app.startActivityForResult(intent, 100);
                } else {
                    context.startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * 跳转到应用评论页面
         *
         * @param context 上下文
         * @return 跳转是否成功
         */
        public static boolean jumpToComment(Context context) {
            String pkg = context.getPackageName();
            final String uri = COMMENT_DEEPLINK_PREFIX + pkg;

            // The newer store package is tried first and the older one second. E.g. with the newer
            // store absent (-1) and the older at 85000, the older store opens; with both below
            // 84000 the method returns false without launching anything.
            long version = getVersionCode(context, PKG_MK_HEYTAP);
            if (version >= SUPPORT_MK_VERSION) {
                return jumpApp(context, Uri.parse(uri), PKG_MK_HEYTAP);
            }

            version = getVersionCode(context, PKG_MK_OPPO);
            if (version >= SUPPORT_MK_VERSION) {
                return jumpApp(context, Uri.parse(uri), PKG_MK_OPPO);
            }
            return false;
        }
    }
}
