/*
 * Shows a dialog with a close icon and a switch that reads and writes the personalized ad setting
 * through Sqad. The view is built and set as content in onCreate. onStart sets a 0.7 dim behind
 * the window each time the dialog starts.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.component.sqad.Sqad;

public class GameUSDKAdSettingsDialog extends Dialog {

    private View rootView;

    public GameUSDKAdSettingsDialog(Activity activity) {
        super(activity, ResUtil.style(activity, "GameSDKNoTransparentDialog"));
    }

    private void initView() {
        // Inflation and id lookups use this derived context, while the Sqad calls use the dialog's
        // own context.
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());

        rootView = LayoutInflater.from(context)
                .inflate(ResUtil.layout(context, "gus_view_dialog_ad_settings"), null, false);

        View close = rootView.findViewById(ResourceUtils.getResourceId(context, "close"));
        Switch personalizedState =
                (Switch)rootView.findViewById(ResourceUtils.getResourceId(context, "personalized_ad_enable_state"));

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The switch is set from the stored setting before the listener is attached, so this
        // initial state is not written back.
        personalizedState.setChecked(Sqad.isPersonalizedEnabled(getContext()));
        personalizedState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
                // Each toggle is saved at once, with no confirm step.
                Sqad.setPersonalizedEnabled(getContext(), state, true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because it creates rootView.
        setContentView(rootView);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 0.7 darkens whatever lies behind the dialog to 70 percent.
            layoutParams.dimAmount = .7f;
            window.setAttributes(layoutParams);
        }
    }
}
