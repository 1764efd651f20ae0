/*
 * Shows a small popup next to the floating ball saying how many vouchers are still unused, with
 * the number and the character after it drawn in orange. The constructor builds the TextView first
 * and then sets up the popup window. It also defers a read of the view's measured size until after
 * layout. Each call to show() reads the ball's current side, position and size from FloatView2
 * again, so the background and placement follow the ball when it moves. setVouchersCount rebuilds
 * the highlighted text in the existing view.
 */
package com.lanrato.h5gamessdk.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.transition.Fade;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;

/**
 * 文字提示
 */
public class TextTipsView extends PopupWindow {
    private Context context;
    private FloatView2 floatView;
    private TextView tipsTextView;
    private SpannableString mTipsSpan;
    /**
     * Only written by setVouchersCount, so getVouchersCount returns 0 until that is called, even
     * though the constructor received a count.
     */
    private int vouchersCount;
    private int tipsViewWidth;
    private int tipsViewHeight;

    /**
     * Sizes in dp, converted to px in show(). The width is always taken from here, but the height
     * is only a fallback for when no measured height is known.
     */
    private static final float FLOAT_DIALOG_WIDTH = 170;
    private static final float FLOAT_DIALOG_HEIGHT = 30;

    /**
     * Order matters: floatView must be assigned before initTextTips, because updateBg reads it,
     * and tipsTextView must exist before setContentView.
     */
    public TextTipsView(Context context,int vouchersCount,FloatView2 floatView) {
        super(context);
        this.context = context;
        this.floatView = floatView;
        initTextTips(vouchersCount);
        setContentView(tipsTextView);
        // 获取 PopViewWidth/PopViewHeight
        tipsTextView.post(new Runnable() {
            @Override
            public void run() {
                // Runs only after the view has been laid out, so before that tipsViewHeight stays
                // 0 and show() uses the 30dp fallback. The width stored here is overwritten by
                // show() with the fixed 170dp value.
                tipsViewWidth = tipsTextView.getMeasuredWidth();
                tipsViewHeight = tipsTextView.getMeasuredHeight();
                Logger.i("获取到 TipsViewWidth:" + tipsViewWidth + ",TipsViewHeight："+tipsViewHeight);
            }
        });
        initDialog(context);
    }

    private void initTextTips(int vouchersCount) {
        String tipsAhead = "您还有";
        String tipsSubmit = "张优惠券没有使用。";
        // For a count of 3 the text is "您还有3张优惠券没有使用。". The span runs from index 3 to 3 + 1 + 1 =
        // 5, covering "3张". With a count of 12 it covers indexes 3 to 6.
        String voucherCount = tipsAhead + vouchersCount + tipsSubmit;
        mTipsSpan = new SpannableString(voucherCount);
        // 高亮数量及其后的“张”字
        mTipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFDAF2D")), tipsAhead.length()
                , tipsAhead.length() + String.valueOf(vouchersCount).length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTextView = new TextView(context);
        tipsTextView.setTextColor(Color.WHITE);
        ViewGroup.LayoutParams ViewParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsTextView.setLayoutParams(ViewParams);
        tipsTextView.setText(mTipsSpan);
        // Builds the same spannable again and replaces the one set just above. It does not store
        // the count in the vouchersCount field.
        updateVouchers(vouchersCount);
        updateBg();
        tipsTextView.setClickable(false);
        tipsTextView.setFocusable(false);
        tipsTextView.setGravity(Gravity.CENTER);
        // A view that has not been laid out reports height 0, so this normally leaves the value at
        // 0 and the fallback in show() applies.
        tipsViewHeight = tipsTextView.getHeight();
    }

    private void updateBg() {
        // The background drawable is chosen by name, one for the ball on the left and one for the
        // right. It is re-applied on every show() because the ball can change sides.
        boolean isFloatViewLeft = floatView.isFloatLeftShow();
        if (isFloatViewLeft) {
            tipsTextView.setBackgroundResource(ResourceMan.getDrawableId(context,"sq_h5_sdk_floatview_dialog_tips_bg_left"));
        }else {
            tipsTextView.setBackgroundResource(ResourceMan.getDrawableId(context,"sq_h5_sdk_floatview_dialog_tips_bg_right"));
        }
    }

    private void initDialog(Context context) {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, with a transparent background drawable, lets a touch
        // outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        updateTransitionState(floatView.isFloatLeftShow());
    }

    public void updateTransitionState(boolean leftShow) {
        // On API 23 and later one Fade is used for both entering and leaving. Older versions fall
        // back to the toast animation style.
        if (Build.VERSION.SDK_INT>=23){
            Fade fade = new Fade(Fade.OUT);
            this.setEnterTransition(fade);
            this.setExitTransition(fade);
        }else {
            this.setAnimationStyle(android.R.style.Animation_Toast);
        }
    }

    /**
     * Placement example at a density of 3 with a 150px ball: launchDistance is 15px, tipsViewWidth
     * is 510px and the fallback height is 90px. With the ball on the left at l=10, t=400: x = 10 +
     * 150 + 15 = 175 and y = 75 - 45 + 400 = 430, which centres the tip vertically on the ball.
     */
    public void show(View parentView) {
        updateBg();
        boolean isFloatViewLeftShow = floatView.isFloatLeftShow();
        int l = floatView.getFloatPosition()[0];
        int t = floatView.getFloatPosition()[1];//根据float控件的高度来设置popwindow的y坐标

        int floatViewWidth = floatView.getFloatSize();
        int launchDistance = ScreenUtils.dip2px(context,5);
        tipsViewWidth = ScreenUtils.dip2px(context,FLOAT_DIALOG_WIDTH);
        if (tipsViewHeight<=0){
            tipsViewHeight = ScreenUtils.dip2px(context,FLOAT_DIALOG_HEIGHT);
        }
        Logger.d("tipsViewHeight1:"+tipsViewHeight+",floatHeight:"+floatViewWidth);
        int halfFloatSize = floatViewWidth / 2;
        int x = l + floatViewWidth + launchDistance;
        // When the ball is partly off the left edge, the tip is pinned to x = 0. When t ≤ 0, y is
        // set to half the ball size plus 5px.
        if (l < 0) {
            x = 0;
        }
        int y = halfFloatSize - tipsViewHeight / 2 + t;
        if (t <= 0) {
            y = halfFloatSize + 5;
        }

        int anchorX;
        if (isFloatViewLeftShow) {
            anchorX = 5;
        }else {
            // On the right side with a 1080px screen: anchorX = 1080 - 75 = 1005, and the next
            // step gives x = 1005 - 510 - 150 - 15 = 330. On the left side anchorX is only logged.
            anchorX = FloatViewManager.screenWidth - halfFloatSize;
        }
        if (!isFloatViewLeftShow){
            // 悬浮球在右侧时，提示框显示在悬浮球左边
            x = anchorX - tipsViewWidth - floatViewWidth - launchDistance;
        }
        Logger.d("TextTipsView show() x:"+anchorX+",y:"+t+",tipsViewHeight:"+
                tipsViewHeight+",floatHeight:"+floatViewWidth);
        this.showAtLocation(parentView,Gravity.TOP | Gravity.LEFT, x, y);
    }

    public void setVouchersCount(int vouchersCount) {
        this.vouchersCount = vouchersCount;
        // Refreshes the visible text in place. The popup does not need to be re-shown for the new
        // count to appear.
        updateVouchers(vouchersCount);
    }

    public int getVouchersCount() {
        return vouchersCount;
    }

    private void updateVouchers(int vouchersCount) {
        String tipsAhead = "您还有";
        String tipsSubmit = "张优惠券没有使用。";
        String voucherCount = tipsAhead + vouchersCount + tipsSubmit;
        mTipsSpan = new SpannableString(voucherCount);
        mTipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFDAF2D")), tipsAhead.length()
                        , tipsAhead.length() + String.valueOf(vouchersCount).length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Guards calls made before initTextTips has created the TextView.
        if (tipsTextView!=null) {
            tipsTextView.setText(mTipsSpan);
        }
    }
}
