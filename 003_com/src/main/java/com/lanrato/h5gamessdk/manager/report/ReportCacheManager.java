/*
 * Caches report requests that need resending and replays them on a timer. saveRequestModel writes
 * a RequestModel to disk through ReportCacheFileManager and trims the cache. launchTimer posts a
 * Handler task that repeats every five minutes and calls retryAllRequest, which loads all cached
 * requests and feeds them one per second to a single-thread scheduled executor. Each replay raises
 * a retry counter, rewrites the file and sends the request. The file is deleted on response code 1
 * or once the counter passes 10, and quality events are passed to ReportQualityManager. An empty
 * cache cancels the timer, and init must run first so both classes hold the Application.
 */
package com.lanrato.h5gamessdk.manager.report;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.manager.AppQualityEvent;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.NetworkUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ReportCacheManager
{
    private final String TAG = ReportCacheManager.class.getSimpleName();
    private volatile static ReportCacheManager instance;

    /**
     * Used by realPostRequest to check connectivity before each resend.
     */
    private Application application;
    //定时器每一次延时的时间:5分钟
    private static final long TIMER_SCANNER_DURATION = 5 * 60 * 1000;
    //线程池调度的间隔时间(秒)
    private static final long THREAD_SCHEDULE_DELAY = 1;
    //定时器
    private Handler handler;
    //是否已开启定时器轮询
    private boolean isLaunchTimer = false;
    private ScheduledExecutorService executorService;

    private ReportCacheManager()
    {}

    public static ReportCacheManager getInstance()
    {
        if(instance == null)
        {
            synchronized(ReportCacheManager.class)
            {
                if(instance == null)
                {
                    instance = new ReportCacheManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application)
    {
        this.application = application;
        ReportCacheFileManager.getInstance().init(application);
    }

    /**
     * Returns "" when there is no URL. Otherwise it returns the cache file name that
     * deleteRequestModel accepts.
     */
    public String saveRequestModel(RequestModel requestModel)
    {
        //如果请求的地址为空,直接返回
        if (requestModel == null || requestModel.getRequestUrl() == null || requestModel.getRequestUrl().isEmpty())
        {
            return "";
        }
        String requestString = ReportCacheFileManager.getInstance().requestModelToString(requestModel);
        Logger.d(TAG, "saveRequestModel() ==> requestString:" + requestString);
        String fileName = ReportCacheFileManager.getInstance().saveRequestFile(requestString);
        //处理冗余文件
        ReportCacheFileManager.getInstance().deleteRedundantFiles();
        return fileName;
    }

    public void deleteRequestModel(String fileName)
    {
        ReportCacheFileManager.getInstance().deleteRequestFile(fileName);
    }

    /**
     * 上报数据的行为
     * @param appQualityEvent 监控事件定义
     * @param requestParams   上报数据中的扩展字段
     */
    public void qualityReportStart(AppQualityEvent appQualityEvent, Map<String, Object> requestParams)
    {
        ReportQualityManager.getInstance().qualityReportStart(appQualityEvent, requestParams);
    }

    /**
     * 数据上报成功的行为
     * @param appQualityEvent 监控事件定义
     * @param requestParams   上报数据中的扩展字段
     */
    public void qualityReportSuccess(AppQualityEvent appQualityEvent, Map<String, Object> requestParams)
    {
        ReportQualityManager.getInstance().qualityReportSuccess(appQualityEvent, requestParams);
    }

    /**
     * 上报数据失败的行为
     * @param appQualityEvent 监控事件定义
     * @param requestParams   上报数据中的扩展字段
     */
    public void qualityReportFailure(AppQualityEvent appQualityEvent, Map<String, Object> requestParams, String desc)
    {
        ReportQualityManager.getInstance().qualityReportFailure(appQualityEvent, requestParams, desc);
    }

    public void judgeTimerStart()
    {
        Logger.d(TAG, "judgeTimerStart() ==> 是否已开启定时扫描？" + isLaunchTimer);
        if (!isLaunchTimer)
        {
            //启动定时器
            launchTimer();
        }
    }

    public void launchTimer()
    {
        //如果实例为空,需要初始化
        if(handler == null)
        {
            handler = new Handler();
        }

        // The task reposts itself. Because retryAllRequest may call cancelTimerRequest, which
        // nulls handler, the null check below is what ends the chain.
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                //刷新读取本地文件的请求事件
                retryAllRequest();
                Logger.d(TAG, "launchTimer() ==> 延时执行扫描任务，handler=" + handler);
                if(handler != null)
                {
                    handler.postDelayed(this, TIMER_SCANNER_DURATION);
                }
            }
        };
        Logger.d(TAG, "launchTimer() ==> 启动定时扫描任务，handler=" + handler);
        handler.postDelayed(runnable, TIMER_SCANNER_DURATION);
        isLaunchTimer = true;
    }

    public void cancelTimerRequest()
    {
        Logger.d(TAG, "cancelTimerRequest() ==> 取消定时请求，handler=" + handler);
        if(handler != null)
        {
            //清除所有待执行的任务,避免重复启动
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        isLaunchTimer = false;
    }

    private void retryAllRequest()
    {
        //获取保存的请求
        Map<String, RequestModel> requestModelMap = ReportCacheFileManager.getInstance().getAllCacheRequest();
        Logger.d(TAG, "retryAllRequest() ==> requestModelMap:" + requestModelMap);
        if(requestModelMap == null || requestModelMap.isEmpty())
        {
            cancelTimerRequest();
            return;
        }

        // Each finished pass shuts the executor down, so a new one is created for the next pass.
        if (executorService == null || executorService.isShutdown())
        {
            //创建单线程的线程池
            executorService = Executors.newSingleThreadScheduledExecutor();
        }

        final Iterator<Map.Entry<String, RequestModel>> iterator = requestModelMap.entrySet().iterator();

        // No initial delay, then one tick per second, and each tick sends one entry. With 3
        // entries, sends happen at 0, 1 and 2 s, and the tick at 3 s finds none and shuts the
        // executor down, which stops this periodic task. iterator.remove only drops the entry from
        // memory; the callbacks decide whether the file goes.
        executorService.scheduleWithFixedDelay(() ->
        {
            synchronized (requestModelMap)
            {
                if (iterator.hasNext())
                {
                    realPostRequest(iterator.next());
                    iterator.remove();
                } else
                {
                    executorService.shutdown();
                }
            }
        }, 0, THREAD_SCHEDULE_DELAY, TimeUnit.SECONDS);
    }

    private void realPostRequest(Map.Entry<String, RequestModel> entry)
    {
        if (entry == null)
        {
            return;
        }

        final RequestModel requestModel = entry.getValue();
        Logger.d(TAG, "realPostRequest() ==> 开始重新上报, 文件名:" + entry.getKey() + ", 原始请求信息:" + requestModel);
        //如果请求的地址为空,直接返回
        if (requestModel == null || requestModel.getRequestUrl() == null || requestModel.getRequestUrl().isEmpty())
        {
            return;
        }
        //没有网络,也需要直接返回
        if (!NetworkUtils.isNetworkAvailable(application))
        {
            return;
        }
        //如果参数为空,直接新建空的列表
        if(requestModel.getParams() == null)
        {
            requestModel.setParams(new HashMap<String, Object>());
        }
        //首次上报,版本号为2.0
        final boolean isFirstReport = requestModel.getRequestUrl().equals(UrlManager.getPlatformUrl().firstReportUrlV2());
        if (isFirstReport)
        {
            //首次上报,次数参数名为大写
            String requestCount;
            try
            {
                // The counter is stored as a string, for example "3" becomes "4". A missing value,
                // or one stored as something other than a numeric string, throws and resets to
                // "1".
                int count = Integer.parseInt((String) requestModel.getParams().get("retry".toUpperCase()));
                count = count + 1;
                requestCount = "" + count;
            } catch (Exception e)
            {
                e.printStackTrace();
                //如果解析出现异常,则直接等于1
                requestCount = "1";
            }
            //重新更新上报次数
            requestModel.getParams().put("retry".toUpperCase(), requestCount);
        } else
        {
            String requestCount;
            try
            {
                int count = Integer.parseInt((String) requestModel.getParams().get("retry"));
                count = count + 1;
                requestCount = "" + count;
            } catch (Exception e)
            {
                e.printStackTrace();
                //如果解析出现异常,则直接等于1
                requestCount = "1";
            }
            //重新更新上报次数
            requestModel.getParams().put("retry", requestCount);
            requestModel.getParams().put("retry_guid", DataReportManager.getInstance().getGUID());
        }
        //将更新完的参数重新写到本地文件
        String reportString = ReportCacheFileManager.getInstance().requestModelToString(requestModel);
        ReportCacheFileManager.getInstance().updateRequestFile(entry.getKey(), reportString);
        ReportQualityManager.getInstance().reportRetryStart(requestModel);
        //开始通过网络请求上报
        DoRequestUtils.doRequest(new DataCallback<JSONObject>()
        {
            @Override
            public void callbackSuccess(JSONObject paramObject)
            {
                Logger.d(TAG, "realPostRequest() ==> 重新上报完成, 文件名:" + entry.getKey() + ", paramObject=" + paramObject);
                try
                {
                    // optInt gives 0 for a missing "code", so only an explicit 1 counts as success
                    // and deletes the file.
                    if (paramObject.optInt("code") == 1)
                    {
                        ReportCacheFileManager.getInstance().deleteRequestFile(entry.getKey());
                        ReportQualityManager.getInstance().reportRetrySuccess(entry.getValue());
                    } else
                    {
                        //处理错误的情况
                        handleRetryError(entry.getKey(), requestModel.getParams().get(isFirstReport ? "retry".toUpperCase() : "retry"));
                        String message = paramObject.optString("msg");
                        if(TextUtils.isEmpty(message))
                        {
                            message = paramObject.optString("message");
                        }
                        ReportQualityManager.getInstance().reportRetryFailure(entry.getValue(), message);
                    }
                } catch (Exception e)
                {
                    // Also covers a null paramObject, which leaves the file in place.
                    e.printStackTrace();
                }
            }

            /**
             * 从网络返回错误
             * @param errorMessage 错误信息
             * @param exception    异常
             */
            @Override
            public void callbackError(String errorMessage, Throwable exception)
            {
                Logger.d(TAG, "realPostRequest() ==> 重新上报失败, 文件名:" + entry.getKey());
                //处理错误的情况
                handleRetryError(entry.getKey(), requestModel.getParams().get(isFirstReport ? "retry".toUpperCase() : "retry"));
                ReportQualityManager.getInstance().reportRetryFailure(entry.getValue(), errorMessage);
            }
        }, requestModel);
    }

    /**
     * 处理上报错误的情况:上报次数超过10次则删除文件
     * @param fileName 要删除的文件名
     * @param object  请求次数
     */
    private void handleRetryError(String fileName, Object object)
    {
        try
        {
            //上报次数超过最大值,直接删除该请求文件,不再重试
            int count = Integer.parseInt((String) object);
            Logger.d(TAG, "handleRetryError() ==> 重新上报失败, 文件名:"+fileName +", 请求次数=" + count);
            if (count > 10)
            {
                ReportCacheFileManager.getInstance().deleteRequestFile(fileName);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
