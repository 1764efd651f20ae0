/*
 * Shows an update prompt built from an UpdateConfig and offers either an in-app download through
 * Downloader or opening the update URL in a browser. onCreate inflates the layout by resource name
 * and sets up the optional-versus-forced controls. It then fills the message and button from the
 * config and picks the starting state from the download way. Downloader callbacks and button
 * clicks route through handleState, which shows one of three panels (initial, downloading,
 * finished) and adjusts the browser link, the don't-remind checkbox and the progress text. Back
 * presses and outside touches cannot cancel it, and within its own code only the close button of
 * an optional update dismisses it.
 */
package com.lanrato.h5gamessdk.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrato.h5gamessdk.download.DownloadListener;
import com.lanrato.h5gamessdk.download.Downloader;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.UpdateManager;
import com.lanrato.h5gamessdk.model.UpdateConfig;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

public class SQUpdateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * handleState groups these states: -1 and 1 show the initial panel, 2 to 4 the downloading
     * panel, and 5 the finished one. -1 is used when the download goes through the browser.
     */
    private static final int STATE_DOWN_UPDATE_OUT = -1;
    private static final int STATE_DOWN_INIT = 1;
    private static final int STATE_DOWN_START = 2;
    private static final int STATE_DOWN_PAUSE = 3;
    private static final int STATE_DOWNLOADING = 4;
    private static final int STATE_DOWN_FINISH = 5;

    private Context mContext;

    private View rootView;
    private Downloader downloader;
    private UpdateConfig updateConfig;

    private TextView msgView;
    private View updateInitView;
    private View updateDownloadingView;
    private View updateFinishView;

    private TextView updateByBrowserViewText;
    private SQCheckBox dontRemindAgainCheckBox;

    private ProgressBar updateProgress;
    private TextView updateProgressText;
    private Button updateBtn;
    private Button updateFinishBtn;
    private View closeBtn;
    private TextView title;

    /**
     * Download percentage from 0 to 100; the listener writes it, and a click resets it before each
     * in-app download.
     */
    private int mProgress = 0;
    private DialogDismissCallback dismissListn;
    private OnUpdateInterceptCallback updateInterceptCallback;

    /**
     * Both constructors only store their arguments. Views are built in onCreate, which reads the
     * config first and so needs it to be non-null by then.
     */
    public SQUpdateDialog(Context context, int themeResId, UpdateConfig updateConfig, OnUpdateInterceptCallback updateInterceptCallback) {
        super(
                context,
                themeResId
        );
        mContext = context;
        this.updateConfig = updateConfig;
        this.updateInterceptCallback = updateInterceptCallback;
    }

    /**
     * Looks up the theme by a resource name mapped through SDKAppManager.
     */
    public SQUpdateDialog(Context context, UpdateConfig updateConfig, OnUpdateInterceptCallback updateInterceptCallback) {
        super(
                context,
                ResourceMan.getStyleId(context,
                        SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        mContext = context;
        this.updateConfig = updateConfig;
        this.updateInterceptCallback = updateInterceptCallback;
    }

    /**
     * Null until onCreate has run initView.
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because every later step in this method touches the views it
        // looks up.
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // An update type of 0 counts as optional, which shows the close button and the
        // don't-remind checkbox. Otherwise both are hidden and the browser link follows the
        // config.
        if(isOptionalUpdate()){
            closeBtn.setVisibility(View.VISIBLE);
            showDoNotRemindAgainCheckBox(true);
        }else{
            closeBtn.setVisibility(View.GONE);
            showDoNotRemindAgainCheckBox(false);
        }

        //要先初始化，会去显示提示信息和更新按钮
        setUpdateConfig(updateConfig);

        // A download way of 1 means the in-app Downloader. Any other value opens the URL
        // externally, and no Downloader is created, so downloader stays null.
        if(updateConfig.getDownloadWay() == 1){
            //内部下载方式
            handleState(STATE_DOWN_INIT);
            initDownloader();
        }else{
            //外部下载更新
            handleState(STATE_DOWN_UPDATE_OUT);
        }
    }

    private boolean isOptionalUpdate(){
        return updateConfig.getUpdateType() == 0;
    }

    /**
     * This method never shows the checkbox and the browser link together: the optional case hides
     * the link, and the forced case hides the checkbox.
     */
    private void showDoNotRemindAgainCheckBox(boolean show){
        if(show){
            updateByBrowserViewText.setVisibility(View.GONE);
            dontRemindAgainCheckBox.setVisibility(View.VISIBLE);
            //保险一点，把checkbox的选中状态设置为false
            dontRemindAgainCheckBox.setChecked(false);
        }else{
            if(updateConfig.isShowUpdateByBrowser()){
                updateByBrowserViewText.setVisibility(View.VISIBLE);
            }else{
                updateByBrowserViewText.setVisibility(View.GONE);
            }
            dontRemindAgainCheckBox.setVisibility(View.GONE);
        }
    }

    private void setUpdateMsg(String info) {
        if(msgView != null){
            msgView.setText(info);
        }
    }

    /**
     * Only toggles updateBtn's visibility; the URL itself is read from updateConfig when the
     * button is clicked.
     */
    private void setUpdateUrl(String url){
        if(!TextUtils.isEmpty(url)){
            updateBtn.setVisibility(View.VISIBLE);
        }else{
            updateBtn.setVisibility(View.GONE);
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_UPDATE"));
        // Inflated without a parent, so the root's layout params are dropped; setContentView in
        // onCreate attaches it.
        rootView = inflater.inflate(layoutId, null, false);

        // Ids are resolved by name at run time, so the layout must define views with exactly these
        // names, and the casts assume their types.
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        updateInitView = findView("sq_sdk_update_view_init");
        updateDownloadingView = findView("sq_sdk_update_view_downloading");
        updateFinishView = findView("sq_sdk_update_view_download_finish");

        updateProgressText = (TextView)findView("sq_sdk_update_text_progress");
        updateByBrowserViewText = (TextView)findView("sq_sdk_dialog_text_update_browser");
        dontRemindAgainCheckBox = (SQCheckBox)findView("sq_sdk_dialog_dont_remind_again");

        updateProgress = (ProgressBar) findView("sq_sdk_update_progress_download");
        mProgress = 0;
        updateProgress.setProgress(mProgress);

        updateBtn = (Button) findView("btn_ok");
        updateFinishBtn = (Button)findView("sq_sdk_update_btn_finish");

        updateBtn.setOnClickListener(this);
        updateFinishBtn.setOnClickListener(this);

        updateByBrowserViewText.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    // 初始化，设置进度条
    private void initDownloader() {
        // Uses the constructor's context rather than the dialog's themed one.
        downloader = new Downloader(mContext, getUpdateConfig().getUpdateUrl(), getUpdateConfig().getUpdateVersion());
        downloader.setDownloadListener(new DownloadListener() {

            @Override
            public void onUpdate(long completeSize, long apkFileSize) {
                // Computed in double to avoid integer division; for example, 2,500,000 of
                // 10,000,000 bytes gives 25. With apkFileSize 0 the result is Infinity, which
                // casts to Integer.MAX_VALUE, or NaN for 0 of 0, which casts to 0.
                mProgress = (int) ((completeSize / (double) apkFileSize) * 100);
                Logger.d("onUpdate, completeSize:" + completeSize + ",apkFileSize:" + apkFileSize + ",progress:" + mProgress);
                handleState(STATE_DOWNLOADING);
            }

            @Override
            public void onPause() {
                Logger.i("Downloader, onPause()");
                handleState(STATE_DOWN_PAUSE);
            }

            @Override
            public void onStart() {
                handleState(STATE_DOWN_START);
            }

            @Override
            public void onError() {
                // An error returns to the initial panel, which shows the update button again so
                // the download can be retried.
                handleState(STATE_DOWN_INIT);
            }

            @Override
            public void onComplete() {
                mProgress = 100;
                Logger.i("Downloader, onComplete()");
                handleState(STATE_DOWN_FINISH);
            }
        });

        if (downloader != null) {
            downloader.setDownloadUrl(updateConfig.getUpdateUrl());
            downloader.setDownloadVersion(updateConfig.getUpdateVersion());
            downloader.setDownloadType(updateConfig.getDownloadWay());
        }
    }

    /**
     * Runs on every state change. It sets the three panels' visibility first, then the extra
     * controls for the given state.
     */
    private void handleState(int state) {
        Logger.i("update handleState(), state:" + state);

        //更新的三个状态
        updateInitView.setVisibility((state == STATE_DOWN_INIT || state == STATE_DOWN_UPDATE_OUT) ? View.VISIBLE : View.GONE);
        updateDownloadingView.setVisibility((state == STATE_DOWN_START || state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE) ? View.VISIBLE : View.GONE);
        updateFinishView.setVisibility((state == STATE_DOWN_FINISH ? View.VISIBLE : View.GONE));

        // For forced updates the browser link stays available before and during a download, unless
        // the config turns it off, and disappears once the download has finished.
        if(updateConfig.getUpdateType() == 1){
            if(state == STATE_DOWN_FINISH || !updateConfig.isShowUpdateByBrowser()){
                updateByBrowserViewText.setVisibility(View.GONE);
            }else{
                updateByBrowserViewText.setVisibility(View.VISIBLE);
            }
        }

        // Optional updates show the checkbox before and after a download but not while it runs.
        // STATE_DOWN_UPDATE_OUT and the progress states change nothing here.
        switch (state) {
            case STATE_DOWN_INIT: {
                if(isOptionalUpdate()){
                    showDoNotRemindAgainCheckBox(true);
                }
            }
            break;

            case STATE_DOWN_START:
            {
                if (isOptionalUpdate()) {
                    showDoNotRemindAgainCheckBox(false);
                }
            }
            break;

            case STATE_DOWN_FINISH:
                if(isOptionalUpdate()){
                    showDoNotRemindAgainCheckBox(true);
                }
                break;

            default:
                break;
        }

        if(state == STATE_DOWNLOADING || state == STATE_DOWN_START || state == STATE_DOWN_PAUSE) {

            // In the start state the bar stays hidden until the first progress or pause report.
            updateProgress.setVisibility((state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE) ? View.VISIBLE : View.GONE);

            // In the start state the bar is only hidden, and the progress text keeps whatever it
            // last showed.
            if (state != STATE_DOWN_START && updateProgress != null && mProgress >= 0) {
                updateProgress.setProgress(mProgress);

                if(state == STATE_DOWNLOADING) {
                    // Shows the percentage, for example 25 a quarter of the way through; a pause
                    // replaces it with a message instead.
                    updateProgressText.setText("更新中 " + mProgress + "%");
                }

                if (state == STATE_DOWN_PAUSE) {
                    updateProgressText.setText("更新已暂停，请在 [下载管理] 中继续。");
                }
            }
        }
    }

    private View findView(String resName) {
        return rootView.findViewById(
                ResourceMan.getResourceId(rootView.getContext(), resName));
    }

    @Override
    public void onClick(View v) {
        // Closing stores the don't-remind choice under the update id, then dismisses, then tells
        // UpdateManager the update was cancelled.
        if(v == closeBtn){
            if(dontRemindAgainCheckBox.isChecked()){
                //设置一直都不提醒了
                UpdateManager.setDontRemindAgain(mContext, updateConfig.getUpdateId());
            }
            pop();
            UpdateManager.notifyCancelUpdate();
        }else if(v == updateBtn || v == updateFinishBtn) {
            //先交给拦截回调处理
            if(updateInterceptCallback != null){
                // The update and finish buttons share one path: the interceptor first, then the
                // URL check, then an in-app download or the browser depending on the download way.
                // Returning true consumes the click, and the interceptor receives the config
                // before it is checked for null.
                boolean isIntercept = updateInterceptCallback.onIntercept(updateConfig);
                if(isIntercept){
                    //更新被拦截，返回
                    return;
                }
            }

            if(updateConfig == null || TextUtils.isEmpty(updateConfig.getUpdateUrl())) {
                CommonUtils.showToast(getContext().getApplicationContext(), "下载链接配置异常。");
                return;
            }

            if(updateConfig.getDownloadWay() == 1) {
                if (downloader != null) {
                    // Reset so the progress bar does not show the previous attempt's value before
                    // the first onUpdate arrives.
                    mProgress = 0;    // 每次下载重置进度
                    downloader.down();
                }
            }else{
                Logger.e("外部下载更新：" + getUpdateConfig().getUpdateUrl());
                downloadByBrowser(getContext(), getUpdateConfig().getUpdateUrl());
            }
        }else if(v == updateByBrowserViewText){
            // The browser link opens the URL whatever the download way.
            if(updateConfig!=null && !TextUtils.isEmpty(updateConfig.getUpdateUrl())){
                Logger.e("外部下载更新：" + getUpdateConfig().getUpdateUrl());
                downloadByBrowser(getContext(), getUpdateConfig().getUpdateUrl());
            }else{
                CommonUtils.showToast(getContext().getApplicationContext(), "外跳链接配置异常。");
            }
        }
    }

    /**
     * 外部打开浏览器跳转更新
     * @param context
     * @param url
     */
    private void downloadByBrowser(Context context, String url) {
        // ACTION_VIEW with BROWSABLE hands the URL to a browser. The ActivityNotFoundException
        // thrown when no app can handle it is caught and logged.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        Uri parse = Uri.parse(url);

        intent.setData(parse);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("外部下载更新失败：" + e.getMessage());
        }
    }

    /**
     * Notifies the dismiss callback, if one is set, before dismissing.
     */
    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        this.dismiss();
    }

    /**
     * When the argument is null only the local variable is replaced. The field keeps the caller's
     * value, null included, while the two text setters read an empty config.
     */
    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
        if (updateConfig == null) {
            updateConfig = new UpdateConfig();
        }
        setUpdateMsg(updateConfig.getUpdateMsg());
        setUpdateUrl(updateConfig.getUpdateUrl());
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }

    /**
     * Returning true from onIntercept stops the dialog's own handling of the update and finish
     * buttons.
     */
    public interface OnUpdateInterceptCallback {
        boolean onIntercept(UpdateConfig updateConfig);
    }

}
