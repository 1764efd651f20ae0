/*
 * Converts each data report's request parameters into the string map AppQualityManager.report
 * takes, adding report_status for the stage. A single lazily created instance serves all callers.
 * The three quality methods differ only in the status and the optional message, while the retry
 * methods write to Logger instead.
 */
package com.lanrato.h5gamessdk.manager.report;

import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;
import com.lanrato.h5gamessdk.manager.AppQualityEvent;
import com.lanrato.h5gamessdk.manager.AppQualityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Quality reports of the data reports and of their retries. A data report goes to the quality
 * service under the caller's event, with report_status start, success or failed (and report_msg on
 * failure); no quality event is defined for a retry, so retries are only logged.
 */
public class ReportQualityManager
{
    private final String TAG = ReportQualityManager.class.getSimpleName();
    /**
     * volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private volatile static ReportQualityManager instance;

    private ReportQualityManager()
    {}

    public static ReportQualityManager getInstance()
    {
        if(instance == null)
        {
            // The second null check inside the lock means that two threads which both saw null
            // still create only one instance.
            synchronized(ReportQualityManager.class)
            {
                if(instance == null)
                {
                    instance = new ReportQualityManager();
                }
            }
        }
        return instance;
    }

    public void qualityReportStart(AppQualityEvent appQualityEvent, Map<String, Object> requestParams)
    {
        AppQualityManager.report(appQualityEvent, toReportMap(requestParams, "start", null));
    }

    public void qualityReportSuccess(AppQualityEvent appQualityEvent, Map<String, Object> requestParams)
    {
        AppQualityManager.report(appQualityEvent, toReportMap(requestParams, "success", null));
    }

    public void qualityReportFailure(AppQualityEvent appQualityEvent, Map<String, Object> requestParams, String desc)
    {
        AppQualityManager.report(appQualityEvent, toReportMap(requestParams, "failed", desc));
    }

    public void reportRetryStart(RequestModel requestModel)
    {
        Logger.d(TAG, "reportRetryStart() ==> " + requestModel);
    }

    public void reportRetrySuccess(RequestModel requestModel)
    {
        Logger.d(TAG, "reportRetrySuccess() ==> " + requestModel);
    }

    public void reportRetryFailure(RequestModel requestModel, String desc)
    {
        Logger.e(TAG, "reportRetryFailure() ==> " + desc + ", " + requestModel);
    }

    /**
     * Each value is flattened with String.valueOf, so a null value becomes the text "null" and the
     * number 5 becomes "5". report_status is put after the copy, so it overrides a request
     * parameter of the same name; report_msg is added only when desc is non-null.
     */
    private Map<String, String> toReportMap(Map<String, Object> requestParams, String status, String desc)
    {
        Map<String, String> reportMap = new HashMap<>();
        if (requestParams != null)
        {
            for (Map.Entry<String, Object> entry : requestParams.entrySet())
            {
                reportMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        reportMap.put("report_status", status);
        if (desc != null)
        {
            reportMap.put("report_msg", desc);
        }
        return reportMap;
    }
}
