/*
 * Shows the fields of one MockDataReportArguments in a dialog with no title and a transparent
 * window background, and can copy them all to the clipboard. The constructor stores the arguments
 * and then runs init, which inflates a layout looked up by name and has each helper fill or wire
 * its part before the view is attached. Every view, layout and format string is found by name
 * through ResourceMan, so a renamed resource makes findViewById return null and the helper that
 * uses it throws. Close dismisses the dialog, and copy writes a separate, fuller text built from
 * its own format resource.
 */
package com.lanrato.h5gamessdk.mock;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanrato.h5gamessdk.view.BaseDialog;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.ResourceMan;

public class MockDataReportArgumentDialog extends BaseDialog {
    private final MockDataReportArguments mockDataReportArguments;

    public MockDataReportArgumentDialog(Context context, MockDataReportArguments mockDataReportArguments) {
        super(context);
        // Must be assigned before init(), because every init helper reads these arguments.
        this.mockDataReportArguments = mockDataReportArguments;
        init();
    }

    private void init() {
        // Android requires window features to be requested before setContentView, so this step has
        // to stay ahead of the setContentView call below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog no longer dismiss it, so the close button is the visible way
        // out.
        this.setCanceledOnTouchOutside(false);
        Context context = getContext();
        int resourceId = ResourceMan.getLayoutId(context, "sq_h5_sdk_mock_data_argument_details");
        // Inflated with a null root, so the root's layout params from the XML are dropped; the
        // dialog window decides the size instead.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(context).inflate(resourceId, null, false);
        initTitle(context, contentView);
        initArgumentInfos(context, contentView);
        initAdArguments(context, contentView);
        initMediaArguments(context, contentView);
        initCopyButton(context, contentView);

        setContentView(contentView);

        Window window = getWindow();
        // getWindow may return null, for example before the dialog is attached, so the background
        // is set only when a window exists.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initTitle(Context context, View contentView) {
        // A layout without a view named close makes closeView null, and setting the listener then
        // throws.
        View closeView = contentView.findViewById(ResourceMan.getResourceId(context, "close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockDataReportArgumentDialog.this.dismiss();
            }
        });
    }

    private void initArgumentInfos(Context context, View contentView) {
        TextView packageNameView = contentView.findViewById(ResourceMan.getResourceId(context, "package_name"));
        // Package name, version code and SDK version each go through a named format resource; the
        // version name below is set as raw text.
        packageNameView.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_args_package_name_format"), mockDataReportArguments.packageName));

        TextView versionCodeView = contentView.findViewById(ResourceMan.getResourceId(context, "version_code"));
        versionCodeView.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_args_version_code_format"), mockDataReportArguments.versionCode));

        TextView versionNameView = contentView.findViewById(ResourceMan.getResourceId(context, "version_name"));
        versionNameView.setText(mockDataReportArguments.versionName);

        TextView sdkVersionView = contentView.findViewById(ResourceMan.getResourceId(context, "sdk_version"));
        sdkVersionView.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_args_sdk_version_format"), mockDataReportArguments.sdkVersion));
    }

    private void initAdArguments(Context context, View contentView) {
        TextView adArgumentsView = contentView.findViewById(ResourceMan.getResourceId(context, "ad_arguments"));
        // The eight ad values are passed by position, so their order must match the placeholders
        // in the ad format resource.
        adArgumentsView.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_ad_argument_format"),
                mockDataReportArguments.childGameId,
                mockDataReportArguments.childGameMark,
                mockDataReportArguments.refererType,
                mockDataReportArguments.referer,
                mockDataReportArguments.refererParam,
                mockDataReportArguments.adParam,
                mockDataReportArguments.adType,
                mockDataReportArguments.adBid));
    }

    private void initMediaArguments(Context context, View contentView) {
        TextView mediaArgumentCommon = contentView.findViewById(ResourceMan.getResourceId(context, "media_arguments"));
        // mediaChannelType sits in second position and is an int, so that placeholder of the media
        // format must accept a number.
        mediaArgumentCommon.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_media_argument_format"),
                mockDataReportArguments.mediaChannelName,
                mockDataReportArguments.mediaChannelType,
                mockDataReportArguments.mediaChannelAppId,
                mockDataReportArguments.mediaChannelAppName,
                mockDataReportArguments.mediaChannelAppKey));
    }

    private void initCopyButton(Context context, View contentView) {
        View copyView = contentView.findViewById(ResourceMan.getResourceId(context, "copy"));
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the clicked view's context, which shadows the outer parameter of the same
                // name.
                Context context = v.getContext();
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // If no clipboard service is available, nothing is copied and no toast appears.
                if (clipboardManager != null) {
                    clipboardManager.setText(buildCopyText(context));
                    CommonUtils.showToast(context, context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_copy_to_clipboard")));
                }
            }
        });
    }

    private CharSequence buildCopyText(Context context) {

        // The copy text has its own order and leaves out sdkVersion: childGameMark comes before
        // childGameId, the reverse of the on-screen ad list, and mediaChannelName comes before
        // mediaChannelType. The sixteen values must match this format's placeholders one for one.
        return context.getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_media_argument_copy_format"),
                mockDataReportArguments.packageName,
                mockDataReportArguments.versionCode,
                mockDataReportArguments.versionName,
                mockDataReportArguments.childGameMark,
                mockDataReportArguments.childGameId,
                mockDataReportArguments.refererType,
                mockDataReportArguments.referer,
                mockDataReportArguments.refererParam,
                mockDataReportArguments.adParam,
                mockDataReportArguments.adType,
                mockDataReportArguments.adBid,
                mockDataReportArguments.mediaChannelName,
                mockDataReportArguments.mediaChannelType,
                mockDataReportArguments.mediaChannelAppId,
                mockDataReportArguments.mediaChannelAppName,
                mockDataReportArguments.mediaChannelAppKey
        );
    }
}
