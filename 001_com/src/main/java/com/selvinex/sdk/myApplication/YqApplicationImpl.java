/*
 * Application delegate that sets up shared SDK state and fans lifecycle callbacks out to
 * registered IApplication listeners. attachBaseContext must run first. It stores the Application,
 * initializes resource, preference and plugin helpers, and registers a listener obtained from
 * PluginFactory. The lifecycle methods forward to the listeners only when the current process name
 * equals the package name, which is how the main process is detected. Other processes skip the
 * listeners, although onTerminate still tears down logging.
 */
package com.selvinex.sdk.myApplication;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dratavan.game.DevInfo;
import com.selvinex.sdk.base.IApplication;
import com.selvinex.sdk.utils.PluginFactory;
import com.selvinex.sdk.utils.PluginFactoryUtils;
import com.selvinex.sdk.utils.ResUtil;
import com.selvinex.sdk.utils.SPUtil;
import com.selvinex.sdk.utils.YqLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class YqApplicationImpl implements IApplication {
    private Application application;
    /**
     * Holds no duplicates and no nulls, as enforced by setApplicationListener. It is cleared on
     * each attach.
     */
    private final List<IApplication> applicationListeners = new ArrayList<>(2);

    // Reads the process name from /proc/<pid>/cmdline.
    public static String getProcessName(int pid) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String readLine = bufferedReader.readLine();
            // cmdline arguments are separated by NUL characters. trim removes trailing NULs
            // because it strips characters up to U+0020. An empty line is returned untrimmed, and
            // a read failure gives null.
            return !TextUtils.isEmpty(readLine) ? readLine.trim() : readLine;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isMainProcess(Context context) {
        try {
            // A null process name makes equals return false, so the process counts as non-main.
            // Only an exception thrown here yields true.
            return context.getPackageName().equals(getProcessName(android.os.Process.myPid()));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private IApplication myApplicationListener() {
        // Requests plugin 8 with a null argument and casts it. A null result is later dropped by
        // setApplicationListener, and a wrong type throws inside attachBaseContext's try.
        return (IApplication) PluginFactory.getInstance().initPlugin(8, null);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        this.application = application;
        DevInfo.context = new WeakReference<>(application);
        this.applicationListeners.clear();
        // Runs outside the try, so a failure here propagates out of attachBaseContext.
        ResUtil.init(context);
        SPUtil.init(application);
        try {
            // A failure here or in plugin lookup is logged, and attach continues with whatever
            // listeners were registered.
            PluginFactoryUtils.init(application);
            setApplicationListener(myApplicationListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listeners get attachBaseContext only in the main process.
        if (isMainProcess(context)) {
            for (IApplication iApplication : this.applicationListeners) {
                iApplication.attachBaseContext(application, context);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (isMainProcess(this.application)) {
            for (IApplication iApplication : this.applicationListeners) {
                iApplication.onConfigurationChanged(configuration);
            }
        }
    }

    @Override
    public void onCreate() {
        if (isMainProcess(this.application)) {
            for (IApplication iApplication : this.applicationListeners) {
                iApplication.onCreate();
            }
            return;
        }
        // Non-main processes only log, and no listener's onCreate runs there.
        YqLog.d("application onCreate called in sub process. do not init again...");
    }

    @Override
    public void onTerminate() {
        if (isMainProcess(this.application)) {
            for (IApplication iApplication : this.applicationListeners) {
                iApplication.onTerminate();
            }
        }
        // Runs in every process after any listener callbacks.
        YqLog.destroy();
    }

    public void setApplicationListener(IApplication iApplication) {
        // Ignores null and listeners already in the list, so repeated registration calls a
        // listener only once per callback.
        if (this.applicationListeners.contains(iApplication) || iApplication == null) {
            return;
        }
        this.applicationListeners.add(iApplication);
    }
}
