/*
 * Draws a row of small dot indicators that mark the current page of a paged view. bind sizes the
 * row and picks the highlighted dot, and it rebuilds all dots each time there is more than one
 * page. selected recolours the existing dots so that the one at the given position uses the white
 * point drawable and the rest use the grey one.
 */
package com.lanrato.h5gamessdk.floatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 浮窗引导标识
 */

public class FloatIndication extends LinearLayout {
    /**
     * Dots in left-to-right order. selected walks this list, so it must match the children that
     * initIndication adds.
     */
    private ArrayList<View> indicationViews = new ArrayList<View>();

    public FloatIndication(Context context) {
        super(context);
        initView();
    }

    public FloatIndication(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatIndication(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
    }

    /**
     * With size 0 or 1 the row is hidden and the old dots are kept, so selected still recolours
     * whatever an earlier bind built. Example: bind(4, -2) shows four dots and highlights the
     * first, because the position is clamped to 0.
     */
    public void bind(int size, int position) {
        if (size <= 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            initIndication(size);
        }
        position = Math.max(position, 0);
        selected(position);
    }

    private void initIndication(int size) {
        removeAllViews();
        indicationViews.clear();
        for (int i = 0; i < size; i++) {
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ScreenUtils.dip2px(getContext(), 5),
                    ScreenUtils.dip2px(getContext(), 5)));
            indicationViews.add(view);
            // The same params object is read back and given a 5dp left margin before addView, so
            // each 5dp dot sits 5dp after its left neighbour.
            LinearLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.leftMargin = ScreenUtils.dip2px(getContext(), 5);
            addView(view);
        }
    }

    /**
     * A position at or past the dot count leaves every dot grey.
     */
    public void selected(int position) {
        for (int i = 0; i < indicationViews.size(); i++) {
            indicationViews.get(i).setBackgroundDrawable(
                    getContext().getResources().getDrawable(ResourceMan.getDrawableId(getContext(), i == position ? "sq_h5_sdk_drawable_white_point"
                            : "sq_h5_sdk_drawable_grey_point")));
        }
    }


}
