/*
 * Runs in-game activity promotions for the current player. requestActivities posts the device,
 * zone and role parameters. On success, parseActivityResponse loads the returned list into a
 * bounded queue and a set of URLs, opens the first entry and shows or removes the floating icon.
 * openActivityUrl enforces a per-day display cap and schedules each page on the main thread. When
 * a cap skips an entry it moves straight to the next one. Otherwise the rest of the queue waits
 * for update, the Observer callback fired when a page closes. The single enum instance holds this
 * state across calls, and onDestroy cancels pending opens and clears it.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUActivitiesParams;
import com.game.usdk.model.GameUActivitiesResponse;
import com.game.usdk.model.GameUActivityFloatInfo;
import com.game.usdk.model.GameUActivityInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.weidget.floatview.ActivityFloatView;
import com.game.usdk.weidget.webview.WebViewUtils;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A single enum constant makes this a process-wide singleton; implementing Observer lets it be
 * registered to hear page-close notifications.
 */
public enum ActivitiesManager implements Observer {
    INSTANCE;
    public static final String KEY_FLOAT_CLICK = "float_icon_open";
    public static final String KEY_FLOAT_CLOSE = "float_icon_close";
    public static final int TYPE_ACTIVITY_LIST = 0;
    public static final int TYPE_ACTIVITY_FLOAT = 1;
    /**
     * Public statics refreshed at the start of every showFloatView call; they stay 0 until the
     * first one.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private final Gson gson = new Gson();
    /**
     * Created on the main looper only when a non-empty list first arrives; until then
     * openActivityUrl returns at once.
     */
    private Handler activityHandler;
    private GameUGameData gameUGameData;
    /**
     * Pending activities. It is drained one item per poll by openActivityUrl (when an entry is
     * skipped) and by update.
     */
    private ArrayBlockingQueue<GameUActivityInfo> activityQueue;
    /**
     * Page URLs from the latest list; isActivityUrl matches loaded URLs against them as prefixes.
     */
    private HashSet<String> activityUrlSet;

    private ActivityFloatView floatView;
    /**
     * Kept weak so the manager does not hold the Activity alive; update gets nothing from it once
     * it is collected.
     */
    private WeakReference<Context> contextRef;

    /**
     * Returns true when the entry must not be shown. As a side effect it counts one showing when
     * allowed: with maxTimes 2 and a stored value of 1, it stores 2 and returns false, and the
     * next call returns true. A maxTimes of 0 or less always blocks.
     */
    private boolean isDailyMaxTimes(Context context, int maxTimes, String activityId) {
        if (maxTimes < 1) {
            return true;
        }
        // The key includes the day, the user and the server, so the count starts fresh each
        // calendar day and for each account and server.
        String timesKey = getDayKey(activityId);
        int curTimes = DBUtil.getInteger(context, "db_usdk_game", timesKey);//当前的次数
        LoggerU.d("==> timesKey:" + timesKey + ",当前times:" + curTimes + ",最大次数：" + maxTimes);
        if (curTimes >= maxTimes) {
            LoggerU.w("活动页当日显示次数超限，不再显示：" + activityId);
            return true;
        }
        DBUtil.setInteger(context, "db_usdk_game", timesKey, curTimes + 1);//update times
        return false;
    }


    private void openActivityUrl(final Context context, final GameUActivityInfo
            activityInfo) {
        if (activityInfo == null || context == null || activityHandler == null) {
            return;
        }
        int maxTimes = activityInfo.daily_show_times;

        // This clamps the delay on the shared object itself, so the value stays non-negative for
        // later reads too.
        if (activityInfo.delay_show_seconds < 0) {
            activityInfo.delay_show_seconds = 0;
        }
        boolean dailyMaxTimes = isDailyMaxTimes(context, maxTimes, activityInfo.activity_id);
        if (!dailyMaxTimes) {
            // The delay is given in seconds and turned into milliseconds, so 3 becomes 3000 ms.
            // Later entries are not chained here; they wait for update.
            activityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoggerU.i("收到关闭通知，打开链接，活动id：" + activityInfo.activity_id);
                    realOpenActivityUrl(context, activityInfo.activity_id, activityInfo.page_url, TYPE_ACTIVITY_LIST);
                }
            }, activityInfo.delay_show_seconds * 1000);
        } else {
            // A capped entry is dropped and the next one is tried at once. Each level polls one
            // item, so the recursion is no deeper than the queue.
            if (activityQueue != null && !activityQueue.isEmpty()) {
                GameUActivityInfo poll = activityQueue.poll();
                openActivityUrl(context, poll);
            }
        }
    }

    /**
     * A null parse result ends the method without touching the queue or the floating icon.
     */
    private void parseActivityResponse(final Context context, String data) {
        LoggerU.i("parseActivityResponse:" + data);
        GameUActivitiesResponse response = gson.fromJson(data, GameUActivitiesResponse.class);
        if (response == null) {
            return;
        }
        if (response.getActiveListConfig() != null && response.getActiveListConfig().size() > 0) {
            if (activityHandler == null) {
                activityHandler = new Handler(Looper.getMainLooper());
            }
            int size = response.getActiveListConfig().size();
            LoggerU.i("getActiveListConfig size():" + size);
            // the queue is bounded, so it must be able to hold the whole new list
            if (activityQueue == null || activityQueue.remainingCapacity() + activityQueue.size() < size) {
                // The new capacity equals the list size exactly. For example, an old capacity of 3
                // and a new list of 5 gives a new queue of 5, so put below never blocks.
                activityQueue = new ArrayBlockingQueue<>(size);
            }
            if (activityUrlSet == null) {
                activityUrlSet = new HashSet<>();
            }
            // Clearing both here keeps entries from an earlier response out of the new round.
            activityQueue.clear();
            activityUrlSet.clear();
            for (int i = 0; i < size; i++) {
                // Failures are caught per item; an entry whose put throws (for example a null one)
                // is left out of both the queue and the URL set.
                try {
                    activityQueue.put(response.getActiveListConfig().get(i));
                    activityUrlSet.add(response.getActiveListConfig().get(i).page_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LoggerU.i("activityQueue size():" + activityQueue.size());
            // Only the head is opened now, still subject to its delay and daily cap.
            GameUActivityInfo poll = activityQueue.poll();
            openActivityUrl(context, poll);
        }
        // The icon's URL is tagged with from_type=1 before the view is built; a response without
        // an icon config removes any icon already showing.
        if (response.getFloatIconConfig() != null) {
            response.getFloatIconConfig().pageUrl = warpUrlWithZoneAndRoleInfo(response.getFloatIconConfig().pageUrl, TYPE_ACTIVITY_FLOAT);
            showFloatView(context, response.getFloatIconConfig());
        } else {
            destroyFloatView();
        }
    }

    private String warpUrlWithZoneAndRoleInfo(String url, int type) {
        if (gameUGameData == null || TextUtils.isEmpty(url)) {
            return url;
        }
        Uri parse = Uri.parse(url);
        Uri.Builder builder = parse.buildUpon();
        builder.appendQueryParameter("sid", gameUGameData.getZoneId());
        builder.appendQueryParameter("sname", gameUGameData.getZoneName());
        builder.appendQueryParameter("role_id", gameUGameData.getRoleId());
        builder.appendQueryParameter("role_name", gameUGameData.getRoleName());
        builder.appendQueryParameter("from_type", type + "");
        return builder.toString();
    }

    /**
     * If hideView throws, floatView stays non-null, so a later destroy tries again.
     */
    public synchronized void destroyFloatView() {
        LoggerU.d("FloatViewManager destroyFloatView：" + floatView);
        if (floatView != null) {
            try {
                floatView.hideView();
                floatView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Gives keys of the form "<prefix>_yyyyMMdd_<uname>_<serverId>", with the date taken from the
     * device clock.
     */
    public String getDayKey(String prefix) {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return prefix + "_" + df.format(new Date()) + "_"
                + GameUSDK.getInstance().getGameUser().getUname() + "_" + DataReportManager.getInstance().getServerId();
    }

    /**
     * Pages opened from the floating icon carry from_type=1 and are excluded; any other page
     * counts if it starts with one of the listed page URLs.
     */
    public boolean isActivityUrl(String loadedUrl) {
        if (TextUtils.isEmpty(loadedUrl)) {
            return false;
        }
        if (loadedUrl.contains("from_type=" + TYPE_ACTIVITY_FLOAT)) {
            LoggerU.i("从活动悬浮窗打开的活动页，返回false");
            return false;
        }
        if (activityUrlSet != null) {
            for (String url : activityUrlSet) {
                if (loadedUrl.startsWith(url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removing every callback and message cancels delayed opens that have not run yet. The URL set
     * is cleared with the queue, since parseActivityResponse creates both together.
     */
    public void onDestroy() {
        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }
        if (activityQueue != null) {
            activityQueue.clear();
            activityUrlSet.clear();
        }
        destroyFloatView();
        LoggerU.w("ActivitiesManager onDestroy(), delay task is cancel! ");
    }

    /**
     * Only the floating-icon type also reports a click event, with KEY_FLOAT_CLICK and the
     * activity id.
     */
    public void realOpenActivityUrl(Context context, String activityId, String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewUtils.startWebView(context, warpUrlWithZoneAndRoleInfo(url, type), "活动", null);
        if (TYPE_ACTIVITY_FLOAT == type) {
            DataReportManager.getInstance().reportActivityFloatClickEvent(context, KEY_FLOAT_CLICK, activityId);
        }
    }

    /**
     * Converting the params object to JSON and back turns its fields into a string map. The zone
     * and role values are then added, and the caller's json goes under source_ext, where a null
     * becomes the text "null".
     */
    public void requestActivities(final Context context, final String json, GameUGameData gameData) {
        if (context == null) {
            return;
        }
        this.gameUGameData = gameData;
        contextRef = new WeakReference<>(context);
        GameUActivitiesParams params = new GameUActivitiesParams(context);
        String json2 = gson.toJson(params);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> paramsMap = gson.fromJson(json2, type);
        if (gameData != null) {
            paramsMap.put("sid", gameData.getZoneId());
            paramsMap.put("sname", gameData.getZoneName());
            paramsMap.put("role_id", gameData.getRoleId());
            paramsMap.put("role_name", gameData.getRoleName());
        }
        paramsMap.put("source_ext", json + "");
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        sdkNetworkApi.postRequest("https://hdapi.sdk.example/?c=c_entrance&a=ys_icon&f=clientsdk&system=android", paramsMap, new SDKNetworkCallback() {
            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("activity request onError: code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("activity request onNetError: msg:" + msg);
            }

            // Only success changes state; both error callbacks just log, leaving the queue and
            // icon as they were.
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.i("activity request success: " + msg);
                parseActivityResponse(context, data);
            }
        });
    }

    /**
     * The context must be an Activity, since the casts come before and outside the try.
     */
    public synchronized void showFloatView(final Context context, final GameUActivityFloatInfo floatIconConfig) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        if (floatView != null && floatView.isShowing()) {//清除之前的
            destroyFloatView();
        }
        if (floatIconConfig == null || TextUtils.isEmpty(floatIconConfig.iconUrl) ||
                TextUtils.isEmpty(floatIconConfig.pageUrl)) {
            return;
        }

        if (!CommonUtils.isValidActivity((Activity) context)) {
            return;
        }
        try {
            // A view that exists but is not showing is reused with the new config; one that was
            // showing was destroyed above, so it is rebuilt.
            if (floatView == null) {
                floatView = new ActivityFloatView(context, floatIconConfig);
            }
            floatView.setFloatIconConfig(floatIconConfig);
            LoggerU.d("FloatViewManager showFloatView：" + floatView);
            floatView.startFloatView((Activity) context);
        } catch (Exception e) {
            LoggerU.e("悬浮窗显示异常！");
            e.printStackTrace();
        }
    }

    /**
     * Runs when a page closes. It opens the next entry with its delay forced to 0. If the context
     * is gone, the polled entry is lost.
     */
    @Override
    public void update(Observable observable, Object msg) {
        LoggerU.i("收到关闭通知，msg：" + msg + ",activityQueueSize:" + (activityQueue == null ? 0 : activityQueue.size()));
        if (activityQueue != null && !activityQueue.isEmpty()) {
            GameUActivityInfo poll = activityQueue.poll();
            if (contextRef != null && contextRef.get() != null && poll != null) {
                poll.delay_show_seconds = 0;
                openActivityUrl(contextRef.get(), poll);
            }
        }
    }

    /**
     * Moves the floating view to the given window x and y, passing -1 for the two remaining
     * arguments.
     */
    public void updateWindow(WindowManager.LayoutParams mParams) {
        if (floatView != null) {
            floatView.update(mParams.x, mParams.y, -1, -1);
        }
    }


}
