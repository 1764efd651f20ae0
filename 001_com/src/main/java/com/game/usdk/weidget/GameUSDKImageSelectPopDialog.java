/*
 * Shows a popup pinned to the bottom of the screen for choosing a photo from the gallery or taking
 * one, and reports the choice through OnItemClickListener. Two flags record which button closed
 * the popup. The dismiss listener reads them, so any close without a choice (cancel, an outside
 * tap or the back key) tells DWebView that no value arrived.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.game.usdk.weidget.webview.DWebView;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKImageSelectPopDialog extends PopupWindow implements View.OnClickListener {

	public interface OnItemClickListener {
		void selectPic();
		void takePic();
	}

	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;
	private OnItemClickListener lisnerer;
	private boolean isSelectPic = false;
	private boolean isTakePic = false;

	public GameUSDKImageSelectPopDialog(final Activity context, OnItemClickListener itemsOnClick) {
		super(context);
		this.lisnerer=itemsOnClick;
		Context uContext = ResourceUtils.createDefaultFontSizeConfigurationContext(context);
		mMenuView = LayoutInflater.from(uContext).inflate(ResUtil.layout(uContext, "gus_view_dialog_image_select"), null);
		btn_take_photo = (Button) mMenuView.findViewById(ResUtil.view(uContext, "btn_take_photo"));
		btn_pick_photo = (Button) mMenuView.findViewById(ResUtil.view(uContext, "btn_pick_photo"));
		btn_cancel = (Button) mMenuView.findViewById(ResUtil.view(uContext, "btn_cancel"));
		//取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// ARGB color with alpha 0xB0, about 69% opaque black, which dims the area around the menu.
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		this.setBackgroundDrawable(dw);
		
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the top of layout_pop, the area outside the menu panel,
				// dismisses the popup. Returning true consumes every touch.
				int height = mMenuView.findViewById(ResUtil.view(uContext, "layout_pop")).getTop();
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
				// The flags are reset after a choice, so a later dismiss without a choice still
				// reports a null value.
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
			// The flag must be set before dismiss, because the dismiss listener runs during
			// dismiss and reads it.
			isSelectPic = true;
			dismiss();
			if (lisnerer != null) lisnerer.selectPic();
		} else if (v == btn_take_photo) {
			isTakePic = true;
			dismiss();
			if (lisnerer != null) lisnerer.takePic();
		}
	}

	/**
	 * 显示
	 */
	public void show(View anchor) {
		//需要指定Gravity
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Shown at the bottom of the anchor's window, with zero offsets.
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
