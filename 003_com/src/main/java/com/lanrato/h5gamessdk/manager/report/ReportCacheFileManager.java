/*
 * Keeps report requests as separate JSON files in a private app directory so they can be sent
 * again later. requestModelToString turns a request into an object with "requestUrl" and "params".
 * saveRequestFile writes it under a random UUID name, and updateRequestFile rewrites it in place.
 * getAllCacheRequest reads every file back into an insertion-ordered map keyed by file name,
 * oldest modification first, and deleteRedundantFiles relies on that order to drop the oldest
 * files beyond 20. init must be called with an Application first; until then the directory lookup
 * yields null and each file operation returns early, empty or null.
 */
package com.lanrato.h5gamessdk.manager.report;

import android.app.Application;
import android.content.Context;

import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class ReportCacheFileManager
{
    private final String TAG = ReportCacheFileManager.class.getSimpleName();
    //缓存目录名称
    private static final String CACHE_DIRECTORY = "cache_event";
    //缓存文件的后缀
    private static final String CACHE_FILE_SUFFIX = ".json";
    //缓存文件的最大数量
    private static final int CACHE_FILE_COUNT_MAX = 20;
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * before construction is visible.
     */
    private volatile static ReportCacheFileManager instance;
    /**
     * Null until init runs; getCacheDirectory treats null as "no cache available".
     */
    private Application application;

    private ReportCacheFileManager()
    {}

    /**
     * Creates the instance lazily; the second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static ReportCacheFileManager getInstance()
    {
        if(instance == null)
        {
            synchronized(ReportCacheFileManager.class)
            {
                if(instance == null)
                {
                    instance = new ReportCacheFileManager();
                }
            }
        }
        return instance;
    }

    protected void init(Application application)
    {
        this.application = application;
    }

    /**
     * 删除指定的数据文件
     *
     * @param fileName 要删除的文件名
     */
    protected void deleteRequestFile(String fileName)
    {
        Logger.d(TAG, "deleteRequestFile() ==> fileName:" + fileName);
        if (fileName != null && !fileName.isEmpty())
        {

            File cacheDirectory = getCacheDirectory();
            if (cacheDirectory != null && cacheDirectory.isDirectory())
            {
                File requestFile = new File(cacheDirectory, fileName);
                // delete returns false for a missing file; the result is only logged, so deleting
                // an unknown name is silent.
                boolean result = requestFile.delete();
                Logger.d(TAG, "deleteRequestFile() ==> result:" + result);
            }
        }
    }

    /**
     * 删除冗余的数据文件
     */
    protected void deleteRedundantFiles()
    {
        // The map holds files oldest first (see getAllCacheRequest), so iterating from its start
        // removes the oldest. For example, 23 cached files lead to 3 deletions, leaving 20. Files
        // whose read threw are not in the map, so they are neither counted nor deleted.
        Map<String, RequestModel> requestModelMap = getAllCacheRequest();
        if (requestModelMap == null)
        {
            return;
        }
        Logger.d(TAG, "deleteRedundantFiles(), 缓存的请求文件的总数: " + requestModelMap.size());
        if (requestModelMap.size() <= CACHE_FILE_COUNT_MAX)
        {
            return;
        }

        Iterator<String> iterator = requestModelMap.keySet().iterator();
        while (iterator.hasNext() && requestModelMap.size() > CACHE_FILE_COUNT_MAX)
        {
            String fileName = iterator.next();
            Logger.d(TAG, "deleteRedundantFiles(), 缓存的请求文件的总数: " + requestModelMap.size() + "，准备删除文件: " + fileName);
            deleteRequestFile(fileName);
            // Removing from the map shrinks its size, which is what ends the loop once 20 remain.
            iterator.remove();
        }
    }

    /**
     * 将请求内容数据保存到缓存文件里面
     *
     * @param requestString 请求内容
     * @return 返回创建的文件名
     */
    protected String saveRequestFile(String requestString)
    {
        File cacheDirectory = getCacheDirectory();
        if (cacheDirectory == null)
        {
            return "";
        }
        // A random UUID gives each saved request its own file, so two saves never overwrite each
        // other.
        String uuidString = UUID.randomUUID().toString();
        String fileName = uuidString + CACHE_FILE_SUFFIX;
        File reportFile = new File(cacheDirectory, fileName);
        Logger.d(TAG, "saveRequestFile() ==> reportFile:" + reportFile.getAbsolutePath());
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(reportFile);
            // getBytes uses the platform default charset. A null requestString throws here and is
            // caught below, leaving an empty file.
            fos.write(requestString.getBytes());
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // The name is returned whether or not the write succeeded.
        return fileName;
    }

    /**
     * 更新指定文件的内容
     *
     * @param fileName      文件名
     * @param requestString 新的内容
     */
    protected void updateRequestFile(String fileName, String requestString)
    {
        //如果文件名或者内容为空,直接返回
        if (fileName == null || fileName.isEmpty() || requestString == null || requestString.isEmpty())
        {
            return;
        }
        File cacheDirectory = getCacheDirectory();
        //如果目录为空,直接返回
        //或者不是目录
        if (cacheDirectory == null || !(cacheDirectory.exists() && cacheDirectory.isDirectory()))
        {
            return;
        }
        File file = new File(cacheDirectory, fileName);
        Logger.d(TAG, "updateRequestFile() ==> file:" + file.getAbsolutePath() + ", data=" + requestString);
        FileOutputStream fileOutputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        try
        {
            // append=false truncates, so the new content replaces the whole file instead of adding
            // to it.
            fileOutputStream = new FileOutputStream(file, false);
            outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(requestString);
            outputStreamWriter.flush();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        } finally
        {
            try
            {
                if (outputStreamWriter != null)
                {
                    outputStreamWriter.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (fileOutputStream != null)
                {
                    fileOutputStream.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines are joined without separators, so any newlines in the file are dropped. That is
     * harmless for the single-line output of JSONObject.toString.
     */
    private String readRequestFile(File file) throws IOException
    {
        StringBuilder stringBuilder = new StringBuilder();
        Scanner scanner = new Scanner(file);
        while (scanner.hasNextLine())
        {
            stringBuilder.append(scanner.nextLine());
        }
        scanner.close();
        return stringBuilder.toString();
    }

    //如果缓存目录不存在,则需要创建目录
    //如果路径上的父目录不存在,也一并创建
    private File getCacheDirectory()
    {
        if (application == null)
        {
            return null;
        }
        // Context.getDir already creates the directory when needed; the mkdirs call below only
        // runs if it still does not exist.
        File cacheDirectory = application.getDir(CACHE_DIRECTORY, Context.MODE_PRIVATE);
        if (!cacheDirectory.exists())
        {
            boolean result = cacheDirectory.mkdirs();
            Logger.d(TAG, "getCacheDirectory() ==> result:" + result);
        }
        Logger.d(TAG, "getCacheDirectory() ==> directory:" + cacheDirectory.getAbsolutePath());
        return cacheDirectory;
    }

    /**
     * 获取所有缓存的数据文件,包含请求的地址和原始数据
     *
     * @return Map<String, RequestModel>
     */
    protected Map<String, RequestModel> getAllCacheRequest()
    {
        File directory = getCacheDirectory();
        if (directory == null || !directory.isDirectory())
        {
            return null;
        }
        // LinkedHashMap keeps the sorted file order, which deleteRedundantFiles depends on.
        Map<String, RequestModel> requestModelMap = new LinkedHashMap<>();
        File[] files = directory.listFiles();
        Logger.d(TAG, "getCacheDirectory() ==> files:" + Arrays.toString(files));
        // listFiles returns null if the directory can't be listed; the result is then an empty
        // map, not null.
        if (files != null && (files.length > 0))
        {
            //按照修改时间,对文件进行排序
            Arrays.sort(files, new Comparator<File>()
            {
                @Override
                public int compare(File o1, File o2)
                {
                    long pre = o1.lastModified();
                    long cur = o2.lastModified();
                    // Ascending by lastModified, so the oldest comes first. updateRequestFile
                    // rewrites a file and so moves it to the end. Arrays.sort on objects is
                    // stable, so equal times keep listing order.
                    return pre < cur ? -1 : (pre == cur ? 0 : 1);
                }
            });
            for (File file : files)
            {
                // Subdirectories are skipped.
                if (file.isFile())
                {
                    try
                    {
                        String requestString = readRequestFile(file);
                        Logger.d(TAG, "getAllCacheRequest() ==> 文件名:" + file.getName() + ", 内容:" + requestString);
                        // Malformed JSON makes stringToRequestModel return null, so the file name
                        // is still stored with a null value. A failed read skips the file
                        // entirely.
                        RequestModel requestModel = stringToRequestModel(requestString);
                        requestModelMap.put(file.getName(), requestModel);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        Logger.e(TAG, "getAllCacheRequest() ==> Exception:" + e.getMessage());
                    }
                }
            }
        }
        return requestModelMap;
    }

    //将RequestModel类型,转换成String类型
    protected String requestModelToString(RequestModel requestModel)
    {
        // If getParams returns null, the loop throws, the catch swallows it, and the result holds
        // only "requestUrl".
        JSONObject jsonObject = new JSONObject();
        try
        {
            //放置请求的地址
            jsonObject.put("requestUrl", requestModel.getRequestUrl());
            //放置请求的参数
            JSONObject jsonObjectParams = new JSONObject();
            HashMap<String, Object> params = requestModel.getParams();
            for (String key : params.keySet())
            {
                jsonObjectParams.put(key, params.get(key));
            }
            jsonObject.put("params", jsonObjectParams);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //将String类型,转换成RequestModel类型
    protected RequestModel stringToRequestModel(String requestString)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(requestString);
            HashMap<String, Object> params = new HashMap<>();
            // "params" is optional and gives an empty map when absent. Values keep their parsed
            // JSON types, so a nested object stays a JSONObject.
            if (jsonObject.has("params"))
            {
                JSONObject temp = jsonObject.getJSONObject("params");
                Iterator<String> it = temp.keys();
                while (it.hasNext())
                {
                    String key = it.next();
                    params.put(key, temp.get(key));
                }
            }
            // "requestUrl" is required; a missing key throws JSONException and the method returns
            // null.
            String requestUrl = jsonObject.getString("requestUrl");
            return new RequestModel(requestUrl, params);
        } catch (JSONException e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
