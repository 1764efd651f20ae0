/*
 * Shows an account list in a popup anchored to a view. The constructor inflates a layout, pulls
 * its ListView out, binds the caller's adapter and makes that ListView the popup's content. Item
 * clicks are handed straight to the list. The one- and three-argument drop-down calls both funnel
 * into the four-argument form.
 */
package com.lanrato.h5gamessdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branefen.baselibs.utils.ResourceMan;

public class SQAccountListPopupWindow extends PopupWindow {

    private ListView listView;

    public SQAccountListPopupWindow(Context context, ListAdapter adapter) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_account_list"), null);
        listView = v.findViewById(ResourceMan.getResourceId(context, "account_list"));
        listView.setAdapter(adapter);
        setContentView(listView);
        // A transparent drawable gives the popup a background without painting anything behind the
        // list rows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Zero offsets arrive here from the one-argument overload, and START|TOP is supplied as
        // the default gravity for placing the popup against the anchor.
        showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.TOP);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
