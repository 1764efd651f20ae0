/*
 * Tab-style label: a TextView with an underline view, inflated from an SDK layout found by
 * resource name and added as the only child. Selection is kept in its own field. When selected,
 * the underline shows and the text turns orange; when unselected, the underline is hidden and the
 * text is black.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

public class UnderlineView extends RelativeLayout {
    private View view_underline;
    private TextView tv_content;
    private boolean isSelected=false;
    private String title;
    private Context mContext;

    public UnderlineView(Context context) {
        super(context);
        mContext=context;
        initView();
    }

    public UnderlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        initView();
    }

    public UnderlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        initView();
    }

    private void initView(){
        View contentView= LayoutInflater.from(mContext)
                .inflate(ResourceMan.getLayoutId(mContext, SDKAppManager.getInstance().getResName("SDK_UNDERLINE_VIEW_LAYOUT")),null);
        tv_content= (TextView) contentView.findViewById(ResourceMan.getResourceId(mContext, "tv_content"));
        // title is still null while the constructor runs, so the label starts empty until setTitle
        // is called.
        tv_content.setText(title);
        view_underline= contentView.findViewById(ResourceMan.getResourceId(mContext, "view_underline"));
        unpateView();
        addView(contentView);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        unpateView();
    }

    private void unpateView() {
        if (isSelected){
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext, SDKAppManager.getInstance().getResName("SDK_ORANGE"))));
            view_underline.setVisibility(VISIBLE);
        }else {
            tv_content.setTextColor(mContext.getResources().getColor(ResourceMan.getColorId(mContext, SDKAppManager.getInstance().getResName("SDK_BLACK"))));
            // INVISIBLE rather than GONE keeps the underline's space, so toggling selection does
            // not shift the layout.
            view_underline.setVisibility(INVISIBLE);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (tv_content!=null){
            tv_content.setText(title);
        }
    }

}
