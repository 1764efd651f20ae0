/*
 * Extends TextView so that compound drawables are drawn at a fixed square size, read from an
 * iconSize attribute, instead of at their intrinsic size. init collects the iconSize attribute by
 * name and stores it in pixels. The two overridden setters then give each non-null drawable bounds
 * of 0,0,iconSize,iconSize and pass them on to the setter that keeps bounds as given. Without the
 * attribute, both setters fall back to TextView's intrinsic-bounds behavior.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SQIconTextView extends TextView{
    private static final String TAG = SQIconTextView.class.getSimpleName();
    /**
     * -1 means no iconSize attribute was read.
     */
    private int iconSize = -1;
    public SQIconTextView(Context context) {
        //java代码直接添加
        super(context);
        init(context,null);
    }

    public SQIconTextView(Context context, AttributeSet attrs) {
        //xml文件创建并在xml文件设置属性
        super(context, attrs);
        init(context,attrs);
    }

    public SQIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        //xml文件创建并在主题或style文件设置属性
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public SQIconTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //api 21以上，同上
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }
    private void init(Context context, AttributeSet attrs) {
        // Without attributes iconSize stays -1, so both setters keep TextView's default handling.
        if (null == attrs) {
            return;
        }
        // 属性的 ID 数组
        List<Integer> attrIds = new ArrayList<>();
        // 属性名与属性 ID 的 map
        SparseArray<String> attrNames = new SparseArray<>(8);
        final int N = attrs.getAttributeCount();
        for (int i = 0; i < N; i++) {
            int nameResId = attrs.getAttributeNameResource(i);
            // 获取属性名称
            String attrName = attrs.getAttributeName(i);
            switch (attrName) {
                case "iconSize":
                    attrIds.add(nameResId);
                    attrNames.put(nameResId, "iconSize");
                    break;
            }
        }

        // 转成数组
        int[] ids = new int[attrIds.size()];
        for (int i = 0; i < attrIds.size(); i++) {
            ids[i] = attrIds.get(i);
        }
        // 获取使用自定义属性的样式
        TypedArray a = context.obtainStyledAttributes(attrs, ids);
        // 获取属性并设置
        for (int i = 0; i < a.getIndexCount(); i++) {
            // Looks up the name by loop position i instead of through a.getIndex(i); attrNames
            // holds only "iconSize" entries.
            String attr = attrNames.get(attrIds.get(i));
            switch (attr) {
                case "iconSize":
                    // Stored in pixels; for example, 20dp at density 3 gives 60.
                    iconSize = a.getDimensionPixelSize(a.getIndex(i), -1);
                    break;
            }
        }

        a.recycle();
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(Drawable start, Drawable top, Drawable end, Drawable bottom) {
        // Only exactly -1 falls back to the default here, so an iconSize of 0 gives 0x0 bounds,
        // unlike the left/right setter below.
        if (iconSize != -1) {
            if (start != null) {
                // Every side gets the same square, so a 24x48 drawable with an iconSize of 30 is
                // drawn at 30x30.
                start.setBounds(0, 0, iconSize, iconSize);
            }
            if (end != null) {
                end.setBounds(0, 0, iconSize, iconSize);
            }
            if (top != null) {
                top.setBounds(0, 0, iconSize, iconSize);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, iconSize, iconSize);
            }
            // setCompoundDrawablesRelative keeps the bounds set above instead of measuring the
            // drawables.
            setCompoundDrawablesRelative(start, top, end, bottom);
        } else {
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Checks for greater than 0, so an iconSize of 0 keeps intrinsic bounds here, while the
        // relative setter above would shrink the icons to nothing.
        if (iconSize > 0) {
            if (left != null) {
                left.setBounds(0, 0, iconSize, iconSize);
            }
            if (right != null) {
                right.setBounds(0, 0, iconSize, iconSize);
            }
            if (top != null) {
                top.setBounds(0, 0, iconSize, iconSize);
            }
            if (bottom != null) {
                bottom.setBounds(0, 0, iconSize, iconSize);
            }
            setCompoundDrawables(left, top, right, bottom);
        } else {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }
}
