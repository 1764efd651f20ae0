/*
 * Gathers unrelated static helpers used across the SDK. They cover toasts from text or string
 * resources, telephony and carrier queries, activity and dialog lifecycle checks, and asset
 * properties. Others check installed apps and foreground processes, launch apps, keep a
 * once-per-day flag in preferences, and check phone numbers and fast clicks. The only state they
 * keep is the last accepted click time used by isFastClick and the preference string used by
 * isTodayFirst.
 */
package com.branefen.baselibs.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * Description:常用工具类
 * 
 */
public class SDKUtil {
	
	public static final String TAG = "SDKUtil";

	/**
	 * 使用吐司显示Toast提示（传入字符串）
	 * @param context context
	 * @param data data
	 */
	public static void showToastByData(Context context, String data) {
		if (context == null || StringVerifyUtil.isEmpty(data)) {
			return;
		}
		CommonUtils.showToast(context, data);
	}
	
	/**
	 * 使用吐司显示Toast提示（传入id名称字符串）
	 * @param context context
	 * @param name name
	 */
	public static void showToastByName(Context context, String name) {
		if (context == null || StringVerifyUtil.isEmpty(name)) {
			return;
		}
		// An unknown name gives id 0; its lookup below throws and is caught, so nothing is shown.
		int id = ResourceMan.getStringId(context, name);
		showToastById(context, id);
	}
	
	/**
	 * 使用吐司显示Toast提示（传入资源id）
	 * @param context context
	 * @param id id
	 */
	public static void showToastById(Context context, int id) {
		if (context == null) {
			return;
		}
		
		try {
			String toastMsg = context.getResources().getText(id).toString();
			CommonUtils.showToast(context, toastMsg);
		} catch (Exception e) {
			// An id that names no string shows nothing: looking it up again would throw once more.
			e.printStackTrace();
		}
	}

	/**
	 * 获取4位随机数
	 * @return 返回随机数
	 */
	public static String getRamdonNum() {
		// The first digit is 1 to 9 and the next three are 0 to 9, so the result always has four
		// digits, 1000 to 9999; e.g. Math.random 0.5 gives 0.5*9+1=5.5, truncated to 5.
		String RamdonNum = "" + (int) (Math.random() * 9 + 1);
		for (int i = 0; i < 3; i++) {
			RamdonNum += (int) (Math.random() * 10);
		}
		return RamdonNum;
	}

	public static boolean getSIMState(Activity mActivity) {
		TelephonyManager telMgr = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the READY state counts; absent, locked or unknown SIM states all return false.
		if (telMgr.getSimState() != TelephonyManager.SIM_STATE_READY) {
			return false;
		}
		return true;
	}

	public static String getOperator(Context context) {
		// Stays at the unknown label when the IMSI is empty or its prefix matches none of the
		// listed codes.
		String phoneNum = "未知";
		String imsi = getTelImsi(context);
		if (!StringVerifyUtil.isEmpty(imsi)) {
			// IMSI号前面3位460是国家，紧接着后面2位00 02是中国移动，01是中国联通，03是中国电信。
			if (imsi.startsWith("46000") || imsi.startsWith("46002")
					|| imsi.startsWith("46007")) {
				phoneNum = "中国移动";
			} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
				phoneNum = "中国联通";
			} else if (imsi.startsWith("46003") || imsi.startsWith("46011")
					|| imsi.startsWith("46005")) {
				phoneNum = "中国电信";
			}
		}
		return phoneNum;
	}

	public static String getTelImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Without the phone-state permission this throws SecurityException; the IMSI then counts as
		// empty.
		String imsi = null;
		try {
			imsi = telephonyManager.getSubscriberId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		// Never returns null: a missing IMSI becomes the empty string.
		if (StringVerifyUtil.isEmpty(imsi)) {
			imsi = "";
		}
		// Keeps at most 15 characters, the maximum length of an IMSI.
		if (imsi.length() > 15) {
			imsi = imsi.substring(0, 15);
		}
		return imsi;
	}

    // 判断Activity是否有效（未结束且未销毁）
    public static boolean isValidActivity(Activity mActivity){
        if(mActivity == null){
            Logger.e(TAG, "isValidActivity Activity is null!");
            return false;
        }
        boolean activityRunning = true;
        // isDestroyed exists only from API 17, so older versions judge by isFinishing alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(mActivity.isFinishing() || mActivity.isDestroyed()){
                activityRunning = false;
            }
        }else if(mActivity.isFinishing()) {
            activityRunning = false;
        }

        if(activityRunning){
            return true;
        }else {
            Logger.e(TAG, "isValidActivity Activity is invalid. "+mActivity+" isFinishing-->"+mActivity.isFinishing()+
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? " isDestroyed-->" + mActivity.isDestroyed() : ""));
            return false;
        }
    }

    public static void dismissWithCheck(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // A dialog's context is usually a wrapper around its activity, so one level is
            // unwrapped to reach it. The dismiss is skipped while that activity is finishing or
            // destroyed.
            Context w = ((ContextWrapper) dialog.getContext()).getBaseContext();
            if (w instanceof Activity) {  //判断此Dialog所在的的Activity是否存在
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!((Activity) w).isFinishing() && !((Activity) w).isDestroyed()) {
                        dismissWithTryCatch(dialog);
                    }
                } else if (!((Activity) w).isFinishing()) {
                    dismissWithTryCatch(dialog);
                }
            } else {
                dismissWithTryCatch(dialog);
            }
        }
    }

    /**
     * Swallows any exception from dismiss, so a dismiss racing with window teardown cannot crash
     * the caller.
     */
    private static void dismissWithTryCatch(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * 读取Application Properties方法
     */
    public static Properties readPropertites(Context context, String fileName) {
        // 加载assets文件里的配置文件
        Properties prop = new Properties();
        // A missing or unreadable asset yields an empty Properties rather than an error; the
        // finally closes the stream even when load fails.
        try {
            InputStream in = context.getResources().getAssets()
                    .open(fileName);
            try {
                prop.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.w(fileName+" 未配置，使用默认值");
        }
        return prop;
    }

	// 根据包名判断微信是否安装
	public static boolean isWeixinInstalled(Context context) {
		boolean isWeixinInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		// Scans every installed package for an exact match on a fixed package name.
		List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
		if (packageInfoList != null) {
			for (int i = 0; i < packageInfoList.size(); i++) {
				PackageInfo pi = packageInfoList.get(i);
				if (pi.packageName.equals("com.tencent.mm")) {
					isWeixinInstalled = true;
					break;
				}
			}
		}
		return isWeixinInstalled;
	}

	/**
	 * bundle转换为json字符串
	 */
    public static String bundle2Json(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // From KitKat, JSONObject.wrap converts arrays, collections and maps to JSON
                // forms; older versions store each value as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } else {
                    json.put(key, bundle.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    //读取APP当前进程状态 前后台 为true时则进程正在前台，为false则进程处于后台
    public static boolean getRunningAppProcesses(Context context, String currentAppPackageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获得运行期进程信息
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        // A null process list counts as not in the foreground; otherwise the process name must
        // equal the given name exactly.
        if(null == processes) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // 前台进程且进程名匹配
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (process.processName.equals(currentAppPackageName)) {
                    return true;
                }
            }
        }
        return false;
    }

	public static boolean openApp(Context context, String packageName, String deeplink) {
		if (android.text.TextUtils.isEmpty(deeplink)) {
			return openApp(context, packageName);
		}
		Intent intent = new Intent();
		// The deeplink is used as a component class name inside packageName, not as a URI.
		// Starting from the application context needs NEW_TASK. The method returns true once
		// startActivity returns; a missing activity makes startActivity throw to the caller.
		ComponentName cn = new ComponentName(packageName, deeplink);
		intent.setComponent(cn);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(intent);
		return true;
	}

	/**
	 * A package that is not installed shows a toast and returns false; one without a launcher
	 * activity does the same with a different toast.
	 */
	public static boolean openApp(Context context, String packageName) {
		PackageInfo packageInfo;
		boolean result = true;
		try {
			packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
			packageInfo = null;
			e.printStackTrace();
			CommonUtils.showToast(context, "应用不存在[" + packageName + "]。");
		}
		if (packageInfo == null) {
			return false;
		}
		Intent resolveIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (resolveIntent == null) {
			CommonUtils.showToast(context, "启动应用失败[" + packageName + "]。");
			return false;
		}
		context.startActivity(resolveIntent);
		return result;
	}

    /**
     * 判断今天是否已经上报过(24点刷新)
     * @return true 表示今天第一次（没有上报过）, false表示已上报过
     */
    public static boolean isTodayFirst(Context context, String tag) {
        boolean result = false;
        String lastStr = ApplicationPrefUtils.getString(context,
                "LastLoginTime", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String curent = sdf.format(new Date());

        // Entries are tag plus date, joined by commas in one preference. Example: with ",pay_D"
        // stored and tag "login" on day D, ",pay_D," lacks ",login_D,", so ",login_D" is appended
        // and true returned; a second call that day finds it and returns false. Padding with
        // commas stops "login" from matching a stored "x_login_D". Entries are never removed.
        tag += "_" + curent;
        if (!(lastStr + ",").contains("," + tag + ",")) {
            lastStr += ("," + tag);
            ApplicationPrefUtils.setString(context,
                    "LastLoginTime", lastStr);
            result = true;
        }
        return result;
    }

	/**
	 * 验证手机号
	 */
	public static boolean isPhoneNum(String phoneNum) {
		if (android.text.TextUtils.isEmpty(phoneNum)) {
			return false;
		}
		// Only the length and first character are checked after trimming, so " 12345678901 "
		// passes.
		return phoneNum.trim().length() == 11 && phoneNum.trim().startsWith("1");
	}

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Clicks within 600 ms of the last accepted click are blocked and do not move
        // lastClickTime; e.g. clicks at 0, 400 and 700 ms return false, true, false.
        if (currentTime - lastClickTime < 600) {
            try {
                String funcTag = "isFastClick";
                Map<Thread, StackTraceElement[]> mapThreadStackTrace = Thread
                        .getAllStackTraces();
                StackTraceElement[] elementArray = mapThreadStackTrace
                        .get(Thread.currentThread());
                for (int i = 0; i < elementArray.length; i++) {
                    StackTraceElement ste = elementArray[i];
                    // The frame after this method's own frame is its caller, which is logged to
                    // show who was blocked.
                    if (ste.getMethodName().equals(funcTag)) {
                        StackTraceElement steCaller = elementArray[i + 1];
                        Log.w(Logger.TAG, funcTag + "：拦截频繁点击 "
                                + steCaller.toString());
                        break;
                    }
                }
            } catch (Throwable e) {
                // A failure while tracing only skips the log; the click is still reported as fast.
                e.printStackTrace();
            }

            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    public static boolean isActivityRunning(Context context) {
        boolean activityRunning = false;
        if(context instanceof Activity) {
            // Below API 17 any Activity counts as running, without checking isFinishing;
            // non-Activity contexts always give false.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return true;
            }
            Activity mActivity = (Activity) context;
            if(!mActivity.isDestroyed() && !mActivity.isFinishing()) {
                activityRunning = true;
            }
        }
        return activityRunning;
    }
}
