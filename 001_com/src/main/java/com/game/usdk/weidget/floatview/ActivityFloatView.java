/*
 * Shows a small draggable activity icon as a PopupWindow anchored to the host activity's content
 * view. The constructor inflates the layout, starts an async icon load and computes the start
 * position from the config's side and bottom-space percentage, but the popup only appears when
 * startFloatView is called. Touches on the icon drive the state: a press records offsets, each
 * move recomputes mParams, and release either counts as a tap, posting a message that the
 * main-looper handler turns into opening the activity page, or snaps the icon to the nearer edge.
 * hideView fades the icon out and dismisses it.
 */
package com.game.usdk.weidget.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.game.usdk.manager.ActivitiesManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUActivityFloatInfo;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.game.usdk.xutils.tools.utils.ScreenUtils;

/**
 * The context passed to the constructor must be an Activity, since init casts it. The config must
 * be non-null at construction because initView and initParams read it directly.
 */
public class ActivityFloatView extends PopupWindow {
    /**
     * Compared with the config's floatSide in initParams; any value other than
     * FLOAT_SHOW_SIDE_LEFT places the icon on the right edge.
     */
    public static final int FLOAT_SHOW_SIDE_LEFT = 1;
    public static final int FLOAT_SHOW_SIDE_RIGHT = 2;
    private static final int MSG_STATIC_FLOAT_CLICK = 1001;
    /**
     * Static, so each new instance replaces the handler of the one before; hideView clears
     * whichever handler is current.
     */
    private static Handler mHander;

    private Context context;
    private GameUActivityFloatInfo floatIconConfig;

    private View mFloatLayout;
    /**
     * Holds the icon's current x/y. It is written by initParams, updateViewPosition and the tap
     * path, and read by startFloatView and getFloatPosition.
     */
    private WindowManager.LayoutParams mParams;
    /**
     * Anchor for showAtLocation; it is taken from the activity known at construction.
     */
    private ViewGroup mParentView;
    private Activity _activity;

    private View smallFloatLayout;

    private ImageView smallFloatImg;

    /**
     * Touch offset inside the icon at press time, subtracted so the icon does not jump under the
     * finger while dragging.
     */
    private float xInView;
    public float yInView;
    /**
     * Latest raw touch position, with y reduced by the status bar height.
     */
    private float xInScreen;
    public float yInScreen;
    /**
     * Press position, compared on release against the latest position to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    private boolean isLeftShow = false;


    public ActivityFloatView(Context context, GameUActivityFloatInfo info) {
        super(context);
        floatIconConfig = info;

        init(context);
    }

    /**
     * Resolves a layout id name through ResUtil and returns null if the lookup throws, which is
     * why callers null-check the result.
     */
    private View findView(String relativePath) {
        try {
            return mFloatLayout.findViewById(ResUtil.view(context, relativePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private int getStatusBarHeight() {
        return ScreenUtils.getStatusHeight(context);
    }

    /**
     * The order matters: _activity must be set before initView reads its content view, and
     * initParams uses getFloatSize, which needs context.
     */
    private void init(Context context) {
        this.context = context;
        _activity = (Activity) context;

        initView(context);
        initParams();
        initFloatHandler();
        initShowFloatView();
    }

    private void initFloatHandler() {
        mHander = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the main looper, so the activity page opens on the UI thread even though
                // the message is posted from the touch callback.
                if (msg.what == MSG_STATIC_FLOAT_CLICK) {
                    wlog("MSG_STATIC_FLOAT_CLICK");
                    if (null != floatIconConfig) {
                        ActivitiesManager.INSTANCE.realOpenActivityUrl(context, floatIconConfig.activityId, floatIconConfig.pageUrl, 1);
                    }
                }
            }
        };
    }

    /**
     * With floatYBottom 20 and a screen height of 2000, bottomSapce is 400 and y is
     * ActivitiesManager.screenHeight minus 400; without a positive value, 30% (600) is used. On
     * the right side, x is the screen width minus the icon size, so the icon's right edge meets
     * the screen edge.
     */
    private void initParams() {
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        }
        isLeftShow = floatIconConfig.floatSide == FLOAT_SHOW_SIDE_LEFT;
        if (!isFloatLeftShow()) {
            mParams.x = ActivitiesManager.screenWidth - getFloatSize();
        } else {
            mParams.x = 0;
        }


        int bottomSapce;//按配置的比例，没有则默认30%
        if (floatIconConfig.floatYBottom > 0) {
            bottomSapce = (int) ((float) ScreenUtils.getScreenHeight(context) * (floatIconConfig.floatYBottom / 100f));
        } else {
            bottomSapce = (int) ((float) ScreenUtils.getScreenHeight(context) * 0.3f);
        }
        mParams.y = ActivitiesManager.screenHeight - bottomSapce;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }


    private void initShowFloatView() {

        if (null == smallFloatLayout) {
            return;
        }
        resetFloatViewState();
    }

    /**
     * 重置 消除影响
     */
    private void resetFloatViewState() {
        // Cancels any running fade and undoes scale, alpha, rotation and translation. The listener
        // is cleared first so that cancelling cannot run hideView's end callback and dismiss the
        // popup.
        if (null == smallFloatLayout) {
            return;
        }
        smallFloatLayout.animate()
                .setListener(null)
                .cancel();
        smallFloatLayout.setScaleX(1);
        smallFloatLayout.setScaleY(1);
        smallFloatLayout.setAlpha(1f);
        smallFloatLayout.setRotation(0);
        smallFloatLayout.setTranslationX(0);
    }


    private void wlog(String msg) {
        LoggerU.i("[FLOAT_AC] " + msg);
    }

    public int[] getFloatPosition() {
        return new int[]{mParams.x, mParams.y};
    }

    /**
     * The icon width used for edge snapping: 50 dp converted to pixels.
     */
    public int getFloatSize() {
        return ScreenUtils.dip2px(context, 50);
    }

    /**
     * Pending tap messages are removed first so a queued click cannot open the page after the icon
     * is closed.
     */
    public void hideView() {
        if (null != mHander) {
            mHander.removeCallbacksAndMessages(null);
        }
        smallFloatLayout.animate().alpha(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismisses only if the popup is still showing and the activity is still valid.
                // The reset afterwards restores alpha to 1, so the next startFloatView starts
                // clean.
                if (_activity != null && ActivityFloatView.this.isShowing() && CommonUtils.isValidActivity(_activity)) {
                    dismiss();
                    resetFloatViewState();
                }
            }
        });
    }

    /**
     * Called from init before initParams. Besides building the view, it sets up the tap/drag
     * listener, the async icon load and the close button.
     */
    public void initView(final Context context) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater minflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = minflate.inflate(ResUtil.layout(context, "gus_view_activity_float"), null);

        mParentView = (ViewGroup) _activity.findViewById(android.R.id.content);
        wlog("init float view");

        smallFloatLayout = findView("sdk_float_layout_small");

        this.smallFloatImg = (ImageView) findView("sdk_float_img_small_logo");

        if (null != smallFloatImg) {
            smallFloatImg.setVisibility(View.VISIBLE);
            smallFloatImg.setOnTouchListener(new TouchListener());
        }

        // The bitmap arrives in a callback, so the icon may briefly show without an image.
        ImageDownLoader.getInstance(context).load(floatIconConfig.iconUrl, new ImageDownLoader.OnImageLoaderListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {
                if (null != smallFloatImg) {
                    smallFloatImg.setImageBitmap(bitmap);
                }
            }
        }, false);


        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(mFloatLayout);

        // The close button hides the icon and reports a "float_icon_close" event with the activity
        // id when a config is present.
        View closeBtn = findView("sdk_float_img_close");
        if (null != closeBtn) {
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideView();
                    if (floatIconConfig != null)
                        DataReportManager.getInstance().reportActivityFloatClickEvent(context,
                                "float_icon_close", floatIconConfig.activityId);
                }
            });
        }

    }

    public boolean isFloatLeftShow() {
        return isLeftShow;
    }

    public void setFloatIconConfig(GameUActivityFloatInfo config) {
        floatIconConfig = config;
    }

    /**
     * Only context is replaced here; the anchor view still comes from the constructor's activity.
     */
    public void startFloatView(Activity activity) {
        context = activity;

        // Dismissing first lets this method be called again while the popup is showing, without
        // showAtLocation being called on a popup that is already visible.
        dismiss();
        // Drops a pending hideView listener, so its dismiss cannot close the popup that is about
        // to be shown.
        smallFloatLayout.animate().setListener(null).cancel();
        smallFloatLayout.setAlpha(0);
        // The popup is shown at alpha 0 and then faded to full opacity over 400 ms.
        showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mParams.x, mParams.y);
        smallFloatLayout.animate().alpha(1f).setDuration(400);
    }

    /**
     * Converts the latest touch into a top-left position. For example, raw x 500 with an in-view
     * offset of 20 and no width difference gives x 480. If the width difference is positive, the
     * status bar height is subtracted instead.
     */
    public void updateViewPosition(boolean end) {

        // 扣除状态栏
        int screenWidthDiff = ScreenUtils.screenWidthDiffSize(context);
        if (screenWidthDiff > 0) {
            screenWidthDiff = ScreenUtils.getStatusHeight(context);
        }

        int newX = (int) (xInScreen - screenWidthDiff - xInView);

        int newY = (int) (yInScreen - yInView);

        mParams.x = newX;
        mParams.y = newY;

        // On release the icon snaps to the nearer edge and is kept below the top. A release
        // exactly at mid-width leaves x where it was dragged.
        if (end) {
            if (xInScreen < (ActivitiesManager.screenWidth >> 1)) {
                mParams.x = 0;
                isLeftShow = true;
            } else {
                if (xInScreen > (ActivitiesManager.screenWidth >> 1)) {
                    mParams.x = ActivitiesManager.screenWidth - getFloatSize();
                    isLeftShow = false;
                    smallFloatLayout.setTranslationX(0);
                }
            }

            // 不超出顶部
            if (mParams.y < 0) {
                mParams.y = 0;
            }
            wlog("updateViewPosition() x:" + mParams.x + ",y:" + mParams.y + ",isUp:" + end);
        }
        resetFloatViewState();
        // Both drag moves and the release hand the updated params to ActivitiesManager.
        ActivitiesManager.INSTANCE.updateWindow(mParams);
    }

    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns true, so the icon consumes every event and the view's own click
            // handling never runs.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();

                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    updateViewPosition(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // A release is a tap when it moved less than 10 px on both axes. A press at
                    // (300, 800) released at (305, 806) counts as a tap; a release at (320, 806)
                    // counts as a drag.
                    if (Math.abs(Math.abs(xDownInScreen) - Math.abs(xInScreen)) < 10
                            && Math.abs(Math.abs(yDownInScreen) - Math.abs(yInScreen)) < 10) {
                        wlog("float click! ");
                        // On a tap, x is set to an edge, but the window is not updated here; only
                        // the message is sent.
                        if (xInScreen > ActivitiesManager.screenWidth / 2) {
                            mParams.x = ActivitiesManager.screenWidth - getFloatSize();
                        } else {
                            mParams.x = 0;
                        }
                        mHander.sendEmptyMessage(MSG_STATIC_FLOAT_CLICK);
                    } else {
                        updateViewPosition(true);
                    }
                    break;
            }
            return true;
        }
    }
}
