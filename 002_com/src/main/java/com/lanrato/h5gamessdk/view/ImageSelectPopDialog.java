/*
 * Offers a full-width bottom popup with take-photo, pick-photo and cancel buttons and reports the
 * choice to an OnItemClickListener. Two flags record whether a photo option was chosen. The
 * dismiss listener reads them: when neither is set, as after cancel, a tap above the panel or
 * back, it calls DWebView.onReceiveNullValue. Otherwise it clears them for the next showing.
 */
package com.lanrato.h5gamessdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

import wendu.dsbridge.DWebView;

public class ImageSelectPopDialog extends PopupWindow implements View.OnClickListener {
    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    private View mMenuView;
    private OnItemClickListener lisnerer;
    private boolean isSelectPic = false;

    private boolean isTakePic = false;

    public void show(View parent) {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Anchored to the bottom of the parent's window with zero offsets.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
    @SuppressLint("InflateParams")
    public ImageSelectPopDialog(final Activity context, OnItemClickListener listener) {
        super(context);
        this.lisnerer = listener;
        mMenuView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context,SDKAppManager.getInstance().getResName("SDK_LAYOUT_IMAGE_SELECT")), null);
        btn_take_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_take_photo"));
        btn_pick_photo = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_pick_photo"));
        btn_cancel = (Button) mMenuView.findViewById(ResourceMan.getResourceId(context,"btn_cancel"));
        btn_cancel.setOnClickListener(view -> dismiss());
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so back and outside touches reach
        // the popup and dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // Alpha 0xB0 gives a semi-transparent black behind the panel.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // layout_pop's top edge inside the menu view; a release above it is outside the
                // visible panel and closes the popup. Returning true consumes every touch on the
                // menu view.
                int height = mMenuView.findViewById(ResourceMan.getResourceId(context,"layout_pop")).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }

                return true;
            }
        });

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // No choice was made, so the web view is told to expect no value. After a choice,
                // both flags are cleared so the next showing starts fresh.
                if (!isSelectPic && !isTakePic) {
                    DWebView.onReceiveNullValue();
                } else {
                    isSelectPic = false;
                    isTakePic = false;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == btn_pick_photo) {
            // The flag must be set before dismiss, because dismiss runs onDismiss right away and
            // would otherwise report a null value.
            isSelectPic = true;
            this.dismiss();
            if (null != lisnerer) {
                // The listener runs after the popup has already closed.
                lisnerer.selectPic();
            }
        } else if (v == btn_take_photo) {
            isTakePic = true;
            this.dismiss();
            if (null != lisnerer) {
                lisnerer.takePic();
            }
        }
    }

    public interface OnItemClickListener {
        void takePic();

        void selectPic();
    }
}
