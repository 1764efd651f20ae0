/*
 * Attaches a draggable ball window to the current activity and runs its touch, fade, tip and
 * red-point logic. startFloatView adds the ball as a panel window on the activity's token, and the
 * same views and layout params are reused when it moves to another activity. Touches go through
 * onFloatTouch: a move past the touch slop drags the ball with update and asks FloatViewManager to
 * show the hide area, and the release either leaves the drop to the manager or snaps the ball to a
 * side. A main-looper handler carries the delayed fade and the tip show and hide messages, and
 * hideView clears it before detaching.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.manager.InitConfigManager;

/**
 * The float ball, added to the game activity's window. It can be dragged, sticks to the nearer
 * side when let go, turns half transparent when left alone, shows a red point for unused vouchers
 * or menu news, and opens the user-centre menu (FloatDialog) when tapped. Dragging it onto the
 * hide area that FloatViewManager shows hides it.
 */
public class FloatView2 implements IFloat {

    private static final String TAG = "FloatView2";

    /**
     * Each showTextTips call re-posts the hide message, so tips close this many milliseconds after
     * the latest call.
     */
    private static final long TIPS_SHOW_TIME = 5000;
    /**
     * Set by the delayed fade; a touch-down or startFloatView puts the alpha back to 1.
     */
    private static final float ALPHA_HIDE = 0.5f;

    /**
     * Unused vouchers of the user; FloatViewManager stores it even before a ball exists.
     */
    public static int vouchersCount;

    private Context context;
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    private View hideFloatView;
    private View redPointLeft;
    private View redPointRight;
    private FloatDialog floatDialog;
    private TextTipsView textTipsView;

    private int floatSize;
    /**
     * Set from the config in the constructor and again by stickToSide; it decides sideX, which red
     * point shows and the direction passed to the dialog and tips.
     */
    private int floatSide = FLOAT_SHOW_SIDE_LEFT;
    /**
     * True only between addView in startFloatView and hideView; update, showTextTips and the
     * dialog's dismiss listener check it so they don't touch a detached view.
     */
    private boolean showing;
    /**
     * Red point states that the web pages set per menu item.
     */
    private SparseBooleanArray redPointStates = new SparseBooleanArray();

    /**
     * The pointer and window positions at ACTION_DOWN; each move sets the window to the down
     * position plus the pointer delta.
     */
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    /**
     * Messages are matched by what, so removeMessages can cancel a pending fade or tip hide before
     * it is posted again.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STATIC_ALPHA_HIDE:
                    if (floatView != null) {
                        floatView.setAlpha(ALPHA_HIDE);
                    }
                    break;
                case MSG_STATIC_FLOAT_SHOW_TIPS:
                    showTextTips();
                    break;
                case MSG_STATIC_FLOAT_HIDE_TIPS:
                    if (textTipsView != null && textTipsView.isShowing()) {
                        textTipsView.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public FloatView2(Context context) {
        this.context = context;
        floatSize = context.getResources().getDimensionPixelSize(
                ResourceMan.getDimenId(context, "sq_h5_sdk_floatview_size"));
        FloatConfig config = InitConfigManager.getInstance().getFloatConfig();
        // Any configured value other than right falls back to left.
        floatSide = config.getFloatSide() == FLOAT_SHOW_SIDE_RIGHT ? FLOAT_SHOW_SIDE_RIGHT : FLOAT_SHOW_SIDE_LEFT;
    }

    @Override
    public void startFloatView(Activity cxt) {
        // The same activity is a no-op; a different one first detaches the ball from the old
        // window.
        if (showing && activity == cxt) {
            return;
        }
        if (showing) {
            hideView();
        }
        activity = cxt;
        windowManager = cxt.getWindowManager();
        if (floatView == null) {
            initViews();
        }
        // Built only once, so the last dragged position is kept when the ball moves to another
        // activity.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams(floatSize, floatSize,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.RGBA_8888);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = sideX();
            // floatY is the ball's height in percent of the screen.
            int floatY = InitConfigManager.getInstance().getFloatConfig().getFloatY();
            // Integer percent of the screen height, e.g. height 1920 and floatY 30 give y = 576.
            layoutParams.y = FloatViewManager.screenHeight * floatY / 100;
        }
        // Refreshed on every start because the params are reused while the activity window
        // changes.
        layoutParams.token = cxt.getWindow().getDecorView().getWindowToken();
        // A previous session may have left the ball half transparent or invisible.
        floatView.setAlpha(1f);
        floatView.setVisibility(View.VISIBLE);
        windowManager.addView(floatView, layoutParams);
        showing = true;
        updateRedPoint();
        startAlphaHide();
        if (vouchersCount > 0) {
            handler.sendEmptyMessage(MSG_STATIC_FLOAT_SHOW_TIPS);
        }
        Logger.i(TAG, "float view shown at " + layoutParams.x + "," + layoutParams.y);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        floatView = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_widget_float_view"), null);
        redPointLeft = floatView.findViewById(ResourceMan.getResourceId(context, "sdk_float_img_redpoint_left"));
        redPointRight = floatView.findViewById(ResourceMan.getResourceId(context, "sdk_float_img_redpoint_right"));
        hideFloatView = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_float_hideview"), null);
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onFloatTouch(event);
            }
        });
    }

    private boolean onFloatTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling the pending fade keeps the ball opaque while it is held.
                handler.removeMessages(MSG_STATIC_ALPHA_HIDE);
                floatView.setAlpha(1f);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = layoutParams.x;
                downY = layoutParams.y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // With slop 8 and the down at raw x 100, a move to 104 is still a tap; a move to
                // 130 starts dragging and sets x to downX + 30.
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                // Once dragging, small moves back inside the slop still move the ball.
                if (!dragging && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    return true;
                }
                dragging = true;
                update(downX + dx, downY + dy, -1, -1);
                FloatViewManager.getInstance().showHideFloatView(hideFloatView, isInHideArea());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Without a drag, only ACTION_UP opens the menu; a cancel does nothing.
                if (!dragging) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        openMenu();
                    }
                    return true;
                }
                dragging = false;
                // A true return from hideHideFloatView skips the snap to the side.
                if (!FloatViewManager.getInstance().hideHideFloatView(hideFloatView)) {
                    stickToSide();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The hide area is drawn at the bottom centre of the screen; the ball is in it when its centre
     * is within one ball size of the area's centre.
     */
    private boolean isInHideArea() {
        // E.g. size 120 on 1080x1920: the area centre is (540, 1680), and a ball at (500, 1600)
        // has its centre at (560, 1660), which is inside. Vertically the tolerance is two sizes,
        // not one.
        int centerX = layoutParams.x + floatSize / 2;
        int centerY = layoutParams.y + floatSize / 2;
        int areaX = FloatViewManager.screenWidth / 2;
        int areaY = FloatViewManager.screenHeight - floatSize * 2;
        return Math.abs(centerX - areaX) < floatSize && Math.abs(centerY - areaY) < floatSize * 2;
    }

    private void stickToSide() {
        int centerX = layoutParams.x + floatSize / 2;
        // E.g. width 1080, size 120, x 500: the centre 560 is not below 540, so the side is right
        // and x becomes 960.
        floatSide = centerX < FloatViewManager.screenWidth / 2 ? FLOAT_SHOW_SIDE_LEFT : FLOAT_SHOW_SIDE_RIGHT;
        // Clamps y to 0..screenHeight - floatSize so the ball stays fully on screen vertically.
        int y = Math.max(0, Math.min(layoutParams.y, FloatViewManager.screenHeight - floatSize));
        update(sideX(), y, -1, -1);
        // The side may have flipped, so the red point moves and the fade countdown restarts.
        updateRedPoint();
        startAlphaHide();
    }

    private int sideX() {
        return floatSide == FLOAT_SHOW_SIDE_LEFT ? 0 : FloatViewManager.screenWidth - floatSize;
    }

    private void startAlphaHide() {
        // Removing first leaves at most one pending fade, so each call restarts the countdown.
        handler.removeMessages(MSG_STATIC_ALPHA_HIDE);
        handler.sendEmptyMessageDelayed(MSG_STATIC_ALPHA_HIDE, ALPHA_HIDE_TIME_THRESHOLD);
    }

    /**
     * Opens the user-centre menu; the ball is hidden while the menu is open.
     */
    private void openMenu() {
        // Ignores taps before any activity is set and while the menu is open.
        if (activity == null || (floatDialog != null && floatDialog.isShowing())) {
            return;
        }
        handler.sendEmptyMessage(MSG_STATIC_FLOAT_HIDE_TIPS);
        floatDialog = new FloatDialog(activity, this);
        floatDialog.updateTransitionState(isFloatLeftShow());
        floatDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After hideView the ball stays detached; otherwise it returns and fades again.
                if (showing) {
                    floatView.setVisibility(View.VISIBLE);
                    startAlphaHide();
                }
            }
        });
        floatView.setVisibility(View.INVISIBLE);
        floatDialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void showTextTips() {
        // Tips show only on an attached ball with vouchers left.
        if (!showing || vouchersCount <= 0) {
            return;
        }
        // Created on first use; later calls only update the count.
        if (textTipsView == null) {
            textTipsView = new TextTipsView(activity, vouchersCount, this);
        } else {
            textTipsView.setVouchersCount(vouchersCount);
        }
        if (!textTipsView.isShowing()) {
            textTipsView.updateTransitionState(isFloatLeftShow());
            textTipsView.show(activity.getWindow().getDecorView());
        }
        handler.removeMessages(MSG_STATIC_FLOAT_HIDE_TIPS);
        handler.sendEmptyMessageDelayed(MSG_STATIC_FLOAT_HIDE_TIPS, TIPS_SHOW_TIME);
    }

    /**
     * The red point shows on the side away from the screen edge.
     */
    private void updateRedPoint() {
        if (floatView == null) {
            return;
        }
        // ORs the voucher check with every stored menu state, e.g. 0 vouchers and one true entry
        // still shows the point.
        boolean show = vouchersCount > 0;
        for (int i = 0; i < redPointStates.size(); i++) {
            show |= redPointStates.valueAt(i);
        }
        // A ball on the left shows the right point, and a ball on the right shows the left one.
        redPointLeft.setVisibility(show && !isFloatLeftShow() ? View.VISIBLE : View.GONE);
        redPointRight.setVisibility(show && isFloatLeftShow() ? View.VISIBLE : View.GONE);
    }

    boolean hasRedPointState(int index) {
        // Tells an index never set apart from one set to false, since get returns false for
        // missing keys.
        return redPointStates.indexOfKey(index) >= 0;
    }

    boolean isRedPointShown(int index) {
        return redPointStates.get(index);
    }

    public boolean isFloatLeftShow() {
        return floatSide == FLOAT_SHOW_SIDE_LEFT;
    }

    public int[] getFloatPosition() {
        if (layoutParams == null) {
            // Before the first start there are no params, so the origin is returned.
            return new int[]{0, 0};
        }
        return new int[]{layoutParams.x, layoutParams.y};
    }

    public int getFloatSize() {
        return floatSize;
    }

    public void updateFloatRedPointState(boolean show, int index) {
        // Stored even without an open dialog; an open dialog is updated at once.
        redPointStates.put(index, show);
        if (floatDialog != null && floatDialog.isShowing()) {
            floatDialog.updateRedPoint(index, show);
        }
        updateRedPoint();
    }

    @Override
    public void stopWatchDog() {
        // Cancels pending fades and tip messages but leaves the ball attached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setTextTipVouchersCount(int count) {
        // The count is static, so it also applies to a ball started later.
        vouchersCount = count;
        updateRedPoint();
        if (count > 0) {
            handler.sendEmptyMessage(MSG_STATIC_FLOAT_SHOW_TIPS);
        } else {
            handler.sendEmptyMessage(MSG_STATIC_FLOAT_HIDE_TIPS);
        }
    }

    @Override
    public void hideView() {
        // Clears pending messages first so no fade or tip fires after the ball is detached.
        handler.removeCallbacksAndMessages(null);
        if (textTipsView != null && textTipsView.isShowing()) {
            textTipsView.dismiss();
        }
        if (floatDialog != null && floatDialog.isShowing()) {
            floatDialog.dismiss();
        }
        // The flag stops a second removeView, and a failure there is logged, not thrown.
        if (showing) {
            showing = false;
            try {
                windowManager.removeView(floatView);
            } catch (Exception e) {
                Logger.e(TAG, "remove float view fail: " + e.getMessage());
            }
        }
    }

    @Override
    public void update(int x, int y, int width, int height) {
        // A no-op before the first start, because there are no params yet.
        if (layoutParams == null) {
            return;
        }
        layoutParams.x = x;
        layoutParams.y = y;
        // -1 keeps the current size; the drag and snap paths always pass -1.
        if (width != -1) {
            layoutParams.width = width;
        }
        if (height != -1) {
            layoutParams.height = height;
        }
        // While detached, only the params change, and the next addView applies them.
        if (showing) {
            windowManager.updateViewLayout(floatView, layoutParams);
        }
    }

    @Override
    public void notifyUpdate() {
        updateRedPoint();
    }

    @Override
    public FloatDialog getFloatDialog() {
        return floatDialog;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }
}
