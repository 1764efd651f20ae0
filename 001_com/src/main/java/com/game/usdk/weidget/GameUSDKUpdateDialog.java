/*
 * Presents an update prompt that downloads a package through Downloader. It switches between three
 * panels (initial prompt, downloading, finished) as the download reports progress. initView
 * inflates the layout, caches the views and registers a DownloadListener, whose callbacks store
 * the percentage in mProgress and call handleState; handleState is the one place that decides
 * which panel and text are visible. The downloader and buttons only exist once onCreate has run,
 * so the caller must show the dialog before calling setUpdateUrl. Clicking the update or finish
 * button asks the downloader to start, while the close button, hidden while isForce is set, runs
 * the dismiss callback and closes the dialog.
 */
package com.game.usdk.weidget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.usdk.download.Downloader;
import com.game.usdk.xutils.tools.download.DownloadListener;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 更新模块dialog
 */
public class GameUSDKUpdateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    private View closeBtn;
    /**
     * 提示信息
     */
    private TextView msgView;
    /**
     * 升级layout
     **/
    private View updateInitView;
    private View updateDownloadingView;
    private View updateFinishView;

    /**
     * 更新初始界面
     **/
    private View updateTips;
    private Button updateBtn;
    /**
     * 更新中界面
     */
    private View imgOuterView;
    private View updateProgressLayout;
    private TextView updateProgressText;
    private ProgressBar updateProgress;
    /**
     * 更新完成界面
     */
    private Button updateFinishBtn;

    /**
     * Initialised to true and never changed inside this class, so the dialog is not cancelable and
     * the close button stays hidden.
     */
    private boolean isForce = true;

    /**
     * Download percentage, 0 to 100. The listener callbacks write it and handleState reads it.
     */
    private int mProgress = 0;// 当前进度

    private DialogDismissCallback dismissListn;// dialog消失回调

    private Downloader downloader;

    /**
     * Download states passed to handleState. START, PAUSE and DOWNLOADING all share the
     * downloading panel.
     */
    private static final int STATE_DOWN_INIT = 1;
    private static final int STATE_DOWN_START = 2;
    private static final int STATE_DOWN_PAUSE = 3;
    private static final int STATE_DOWNLOADING = 4;
    private static final int STATE_DOWN_FINISH = 5;

    /**
     * Set once the spinning animator starts, so later progress callbacks do not stack another
     * animator on the same view; nothing in this class resets it.
     */
    public boolean isAnimateRunning = false;

    public GameUSDKUpdateDialog(Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
        this.mContext = context;
    }

    public GameUSDKUpdateDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
        this.mContext = context;
    }

    private View findView(String id) {
        return rootView.findViewById(ResUtil.view(getContext(), id));
    }

    /**
     * 处理不同的下载状态
     *
     * @param state
     */
    private void handleState(int state) {
        // Exactly one of the three panels is visible for each known state; a value outside the
        // five constants hides all three.
        updateInitView.setVisibility(state == STATE_DOWN_INIT ? View.VISIBLE : View.GONE);
        updateDownloadingView.setVisibility((state == STATE_DOWN_START || state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE) ? View.VISIBLE : View.GONE);
        updateFinishView.setVisibility(state == STATE_DOWN_FINISH ? View.VISIBLE : View.GONE);

        switch (state) {
            case STATE_DOWN_INIT:
                break;
            case STATE_DOWN_START:
            case STATE_DOWN_PAUSE:
            case STATE_DOWNLOADING:
                // Inside the downloading panel, the tip text shows only right after start. The
                // progress bar and label show only once bytes arrive or the download pauses.
                updateTips.setVisibility((state == STATE_DOWN_START) ? View.VISIBLE : View.GONE);
                updateProgressLayout.setVisibility((state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE) ? View.VISIBLE : View.GONE);

                if (!isAnimateRunning) {
                    // Rotates the outer image a full turn every 1.2 seconds with easing at both
                    // ends, repeating until the view goes away.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imgOuterView, "rotation", 0, 360).setDuration(1200);
                    objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator()); // 加减速
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                    objectAnimator.start();
                    isAnimateRunning = true;
                }

                // START has no progress yet, so only DOWNLOADING and PAUSE update the bar. For
                // example, mProgress 25 while downloading shows the label "更新中 - 25 %".
                if (state != STATE_DOWN_START && updateProgress != null && mProgress >= 0) {
                    updateProgress.setProgress(mProgress);
                    if (state == STATE_DOWNLOADING) {
                        updateProgressText.setText(("更新中") + " - " + mProgress + " %");
                    }
                    if (state == STATE_DOWN_PAUSE) {
                        updateProgressText.setText(("更新已暂停，请在 [下载管理] 中继续"));
                    }

                }
                break;
            case STATE_DOWN_FINISH:
                break;

        }

    }

    private void initView() {

        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());

        rootView = LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_view_dialog_update"), null, false);

        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");

        updateInitView = findView("sq_sdk_update_view_init");
        updateDownloadingView = findView("sq_sdk_update_view_downloading");
        updateFinishView = findView("sq_sdk_update_view_download_finish");

        // Needs only the three panel views found just above, because the INIT state touches
        // nothing else; it puts the initial panel on screen before the other views are looked up.
        handleState(STATE_DOWN_INIT);

        updateTips = findView("sq_sdk_update_text_tips");

        imgOuterView = findView("sq_sdk_update_img_outer");

        updateProgressLayout = findView("sq_sdk_update_layout_progress");
        updateProgressText = (TextView) findView("sq_sdk_update_text_progress");
        updateProgress = (ProgressBar) findView("sq_sdk_update_progress_download");
        mProgress = 0;
        updateProgress.setProgress(mProgress);

        updateBtn = (Button) findView("btn_ok");
        updateFinishBtn = (Button) findView("sq_sdk_update_btn_finish");

        updateBtn.setOnClickListener(this);
        updateFinishBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);

        // Created with an empty URL; setUpdateUrl supplies the real one after onCreate.
        downloader = new Downloader(mContext, "");
        downloader.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                handleState(STATE_DOWN_START);
            }

            @Override
            public void onUpdate(long downloadLength, long totalLength) {
                // Uses floating-point division and then truncates. For example, 1536 of 2048 bytes
                // gives 75.0 and then 75; integer division of the longs would stay at 0 until the
                // download completed.
                mProgress = (int) ((double) downloadLength / totalLength * 100);
                LoggerU.d("onUpdate, completeSize:" + downloadLength + ",apkFileSize:" + totalLength + ",progress:" + mProgress);
                handleState(STATE_DOWNLOADING);
            }

            @Override
            public void onPause() {
                LoggerU.i("Downloader, onPause()");
                handleState(STATE_DOWN_PAUSE);
            }

            @Override
            public void onComplete() {
                // Forces a full bar even if the last onUpdate reported less than 100.
                mProgress = 100;
                LoggerU.i("Downloader, onComplete()");
                handleState(STATE_DOWN_FINISH);
            }

            @Override
            public void onError() {
                // On failure the dialog returns to the initial panel so the update button can be
                // tapped again.
                handleState(STATE_DOWN_INIT);
            }
        });
    }

    /**
     * 消失
     */
    private void pop() {
        // The dismiss callback runs before the dialog closes, while its views still exist.
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public View getRootView() {
        return rootView;
    }


    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == updateBtn || v == updateFinishBtn) {
            // Ignores rapid repeat taps, so one click does not call down() twice.
            if (CommonUtils.isFastClick()) {
                return;
            }

            if (downloader != null) {
                downloader.down();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setContentView, because it is what builds rootView.
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        // Back-press cancelling is allowed only when the update is not forced.
        setCancelable(!isForce);
        closeBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
    }

    public void setUpdateMsg(String msg) {
        // Before onCreate, msgView is null and the message is silently dropped, so call this after
        // the dialog is shown.
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    public void setUpdateUrl(String url) {
        // A null or empty URL hides the update button, leaving no way to start a download. This
        // method uses downloader and updateBtn without null checks, so it must run after onCreate.
        if (!TextUtils.isEmpty(url)) {
            downloader.setDownloadUrl(url);
            updateBtn.setVisibility(View.VISIBLE);
        } else {
            updateBtn.setVisibility(View.GONE);
        }
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }

}
