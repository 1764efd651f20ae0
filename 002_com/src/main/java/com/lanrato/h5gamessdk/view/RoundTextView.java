/*
 * A TextView with a GradientDrawable background, 5 dp corners and 8 dp side padding.
 * setBackgroundColor recolors that drawable instead of replacing it, so the corners stay.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.branefen.baselibs.utils.ScreenUtils;

public class RoundTextView extends TextView {

    /**
     * The alpha byte is 00, so the default fill is fully transparent.
     */
    private final String rtvBgColor = "#0053C3FC";

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //创建一个圆角矩形背景shape
        GradientDrawable gd = new GradientDrawable();
        //设置填充色
        gd.setColor(Color.parseColor(rtvBgColor));
        //设置角的弧度，4个角弧度相同
        gd.setCornerRadius(ScreenUtils.dip2px(context, 5));
        //设置左右padding
        setPadding(ScreenUtils.dip2px(context, 8), 0, ScreenUtils.dip2px(context, 8), 0);

        // setBackground exists from API 16 on; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gd);
        } else {
            setBackgroundDrawable(gd);
        }

    }

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param backgroundColor textView背景色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The cast needs the background to still be the GradientDrawable set in the constructor;
        // if it was replaced by another drawable type, this throws ClassCastException.
        GradientDrawable drawable = (GradientDrawable) getBackground();
        drawable.setColor(backgroundColor);
    }
}
