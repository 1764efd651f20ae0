/*
 * Feeds one page of the floating menu into a grid. The adapter holds the full item list plus a
 * page index and a page size, and exposes only that page's slice by adding index times page size
 * to each grid position. Each cell is a relative layout with a centred title, the item icon above
 * the title and a small red point in the top right corner. A cell is built once and rebound on
 * reuse through a holder kept in the view's tag.
 */
package com.lanrato.h5gamessdk.floatview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * 浮窗人菜单子选项适配器
 */

public class FloatMenuGridViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Zero-based page shown by this adapter; with mPageSize it fixes the slice start at mIndex *
     * mPageSize.
     */
    private int mIndex;
    private int mPageSize;
    private ArrayList<FloatMenuItem> menuList;//原始数据
    private int itemTextColor;

    public FloatMenuGridViewAdapter(Context context, ArrayList<FloatMenuItem> list, int editIndex, int pageSize, int itemTextColor) {
        this.context = context;
        setList(list);
        mIndex = editIndex;
        mPageSize = pageSize;
        this.itemTextColor = itemTextColor;
        Logger.d("处理后adapter size:" + menuList.size());
    }

    /**
     * Replaces the list reference; the count and the cells read the new list the next time the
     * grid asks for them.
     */
    public void setList(ArrayList<FloatMenuItem> list) {
        this.menuList = list;
    }

    @Override
    public int getCount() {
        // A full page returns the page size and the last page returns what is left. Example: 11
        // items with page size 8 give 8 on page 0 (11 > 8) and 3 on page 1 (11 <= 16, so 11 - 8).
        return (menuList.size() <= (mIndex + 1) * mPageSize) ? (menuList.size() - mIndex * mPageSize)
                : (mPageSize);
    }

    @Override
    public Object getItem(int position) {
        return menuList.get(position + mIndex * mPageSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's position in the whole list, not in the page, so ids stay distinct
        // across pages.
        return position + mIndex * mPageSize;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Uses the same offset as getItem: on page 1 with page size 8, grid cell 2 shows list item
        // 10.
        final int pos = position + mIndex * mPageSize;
        final FloatMenuItem floatMenuItem = menuList.get(pos);
        // The cell is built only when none is recycled. On reuse the title, icon and red point
        // below are rebound; the colour and layout keep what was set when the cell was
        // created.
        if (contentView == null) {

            RelativeLayout layout = new RelativeLayout(context);
            contentView = layout;
            contentView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));

            TextView itemText = new TextView(context);
            itemText.setTextColor(itemTextColor);
            itemText.setTextSize(12);
            itemText.setGravity(Gravity.CENTER);

            itemText.setCompoundDrawablePadding(ScreenUtils.dip2px(context, 4));
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, so the title is centred horizontally; the same value
            // turns on the right and top alignment of the red point below.
            textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            layout.addView(itemText, textParams);

            ImageView shareRedPointImg = new ImageView(context);
            shareRedPointImg.setImageResource(ResourceMan.getDrawableId(context, "sq_h5_sdk_drawable_red_point"));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    ScreenUtils.dip2px(context, 8),
                    ScreenUtils.dip2px(context, 8));
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            params2.rightMargin = ScreenUtils.dip2px(context, 3);
            params2.topMargin = ScreenUtils.dip2px(context, 3);
            layout.addView(shareRedPointImg, params2);

            ViewHolder gvViewHolder = new ViewHolder(shareRedPointImg, itemText);
            contentView.setTag(gvViewHolder);
        }

        final ViewHolder gvViewHolder = (ViewHolder) contentView.getTag();
        // The red point shows only when the item is both available and flagged for a red point; if
        // either flag is false it is hidden.
        gvViewHolder.shareRedPointImg.setVisibility((!floatMenuItem.isAvailable() || !floatMenuItem.isShowRedPoint()) ? View.GONE : View.VISIBLE);
        gvViewHolder.itemView.setText(floatMenuItem.getMenuTitle());
        Drawable drawable = context.getResources().getDrawable(
                floatMenuItem.getMenuResId());
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are
        // fixed here at its minimum size; a drawable left with its default empty bounds draws
        // nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        gvViewHolder.itemView.setCompoundDrawables(null, drawable, null, null);
        return contentView;
    }

    /**
     * Holds the two child views built for a cell, so a recycled cell can be rebound without
     * searching its children.
     */
    private static class ViewHolder {
        ImageView shareRedPointImg;
        TextView itemView;

        ViewHolder(ImageView shareRedPointImg, TextView itemView) {
            this.shareRedPointImg = shareRedPointImg;
            this.itemView = itemView;
        }
    }
}
