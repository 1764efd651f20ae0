/*
 * Supplies a fixed list of prebuilt page views to a view pager. Each page is added to the
 * container when the pager asks for it and removed when the pager drops it, and the view itself
 * serves as the page key.
 */
package com.lanrato.h5gamessdk.floatview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.branefen.baselibs.utils.Logger;

import java.util.List;

/**
 * 浮窗人菜单每页适配器
 */

public class FloatViewPageAdapter extends PagerAdapter {

    private List<View> viewLists;

    FloatViewPageAdapter(List<View> views) {
        viewLists = views;
    }

    @Override
    public int getCount() {
        Logger.d("viewLists,getCount():" + viewLists.size());
        return viewLists != null ? viewLists.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the same view it added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView(viewLists.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView(viewLists.get(position));

        return viewLists.get(position);
    }

}
