/*
 * Shows the debugging status dialog: package details, a warning listing any missing arguments and,
 * only when none are missing, three report rows and a reset button. While it shows the rows, the
 * dialog is the manager's single state listener; it rebuilds the rows from the live state on each
 * change and removes the listener on dismiss. Clicking the register or pay row asks the manager to
 * rerun that simulated report. The details link opens the argument dialog through the manager.
 */
package com.lanrato.h5gamessdk.mock;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrato.h5gamessdk.view.BaseDialog;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.ArrayList;
import java.util.List;

public class MockDataReportStateDialog extends BaseDialog {
    /**
     * Main-thread handler that applies listener callbacks to the list.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MockDataReportArguments mockDataReportArguments;
    /**
     * The same list object the manager holds; an empty list enables the report rows and the reset
     * button.
     */
    private final List<String> lackArgs;

    public MockDataReportStateDialog(Context context, MockDataReportArguments arguments, List<String> lackArgs) {
        super(context);
        mockDataReportArguments = arguments;
        this.lackArgs = lackArgs;
        // Runs in the constructor, so the view is built before show is called.
        init();
    }

    private void init() {
        // Android requires requestWindowFeature before setContentView, which is why this step
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        Context context = getContext();
        // Layout and view ids are looked up by name through ResourceMan, so a renamed resource
        // fails at runtime rather than at compile time.
        View contentView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context, "sq_h5_sdk_mock_data_report_state"), null, false);
        initTitle(context, contentView);
        initArgumentInfos(context, contentView);
        initArgumentExceptionText(context, contentView);
        initReportStateList(context, contentView);
        initResetReportStateButton(context, contentView);
        setContentView(contentView);

        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Clearing the listener stops a closed dialog from receiving updates and drops the
        // manager's reference to its rows and adapter.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                MockDataReportManager.getInstance().setMockDataReportStateChangedListener(null);
            }
        });
    }

    private void initTitle(Context context, View root) {
        root.findViewById(ResourceMan.getResourceId(context, "close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initArgumentInfos(Context context, View root) {
        TextView packageNameTextView = root.findViewById(ResourceMan.getResourceId(context, "package_name"));
        // The package name is placed into a format string resource.
        packageNameTextView.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_args_package_name_format"), mockDataReportArguments.packageName));

        TextView versionCodeTextView = root.findViewById(ResourceMan.getResourceId(context, "version_code"));
        versionCodeTextView.setText(getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_args_version_code_format"), mockDataReportArguments.versionCode));

        TextView versionNameTextView = root.findViewById(ResourceMan.getResourceId(context, "version_name"));
        // The version name is set as it is, unlike the two formatted fields above.
        versionNameTextView.setText(mockDataReportArguments.versionName);

        root.findViewById(ResourceMan.getResourceId(context, "argument_details")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockDataReportManager.getInstance().showMockDataReportArgumentDialog();
            }
        });
    }

    private void initArgumentExceptionText(Context context, View root) {
        TextView exceptionTextView = root.findViewById(ResourceMan.getResourceId(context, "argument_exception"));
        // lackArgs.toString() gives list form, for example "[x, y]", which is placed into the
        // format string.
        if (!lackArgs.isEmpty()) {
            exceptionTextView.setVisibility(View.VISIBLE);
            String exceptionString = getString(ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_lack_args_format"), lackArgs.toString());
            exceptionTextView.setText(exceptionString);
        } else {
            exceptionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds three rows from the current state: reported means the state is not STATE_NONE, and
     * success means STATE_SUCCESS. For example, a register state of STATE_FAILURE gives
     * reported=true and isSuccess=false. The activate row gets no click listener, so only register
     * and pay can be rerun.
     */
    private void initReportStateList(Context context, View root) {
        ListView listView = root.findViewById(ResourceMan.getResourceId(context, "report_state_list"));
        if (!lackArgs.isEmpty()) {
            listView.setVisibility(View.GONE);
            return;
        }

        final List<MockDataReportStateItem> items = new ArrayList<>();
        MockDataReportState reportState = MockDataReportManager.getInstance().getMockDataReportState();

        MockDataReportStateItem item = new MockDataReportStateItem(MockDataReportStateItemType.ACTIVATE,
                ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_activate_event"),
                reportState.getActivateState() != MockDataReportState.STATE_NONE,
                reportState.getActivateState() == MockDataReportState.STATE_SUCCESS,
                null);
        items.add(item);
        item = new MockDataReportStateItem(MockDataReportStateItemType.REGISTER,
                ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_register_event"),
                reportState.getRegisterState() != MockDataReportState.STATE_NONE,
                reportState.getRegisterState() == MockDataReportState.STATE_SUCCESS,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockDataReportManager.getInstance().mockReportRegisterEvent();
            }
        });
        items.add(item);
        item = new MockDataReportStateItem(MockDataReportStateItemType.PAY,
                ResourceMan.getStringId(context, "sq_h5_sdk_mock_data_report_pay_event"),
                reportState.getPayState() != MockDataReportState.STATE_NONE,
                reportState.getPayState() == MockDataReportState.STATE_SUCCESS,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MockDataReportManager.getInstance().mockReportPayEvent();
            }
        });
        items.add(item);

        final MockDataReportStateItemAdapter adapter = new MockDataReportStateItemAdapter(items);
        // Registering here replaces any listener an earlier dialog set.
        MockDataReportManager.getInstance().setMockDataReportStateChangedListener(new MockDataReportStateChangedListener() {
            @Override
            public void onMockDataReportStateChanged(final MockDataReportState newState) {
                // State changes can arrive from whichever thread calls the manager's notify
                // methods, so the row update and the adapter refresh are posted to the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                // Each row is replaced with a copy rather than edited, since the item's fields are
                // final; row order and click listeners stay the same.
                for (int i = 0; i < items.size(); i++) {
                    final MockDataReportStateItem oldItem = items.get(i);
                    boolean isReported;
                    boolean isSuccess;
                    switch (oldItem.type) {
                        case ACTIVATE:
                            isReported = newState.getActivateState() != MockDataReportState.STATE_NONE;
                            isSuccess = newState.getActivateState() == MockDataReportState.STATE_SUCCESS;
                            items.set(i, oldItem.copy(isReported, isSuccess));
                            break;
                        case REGISTER:
                            isReported = newState.getRegisterState() != MockDataReportState.STATE_NONE;
                            isSuccess = newState.getRegisterState() == MockDataReportState.STATE_SUCCESS;
                            items.set(i, oldItem.copy(isReported, isSuccess));
                            break;
                        case PAY:
                            isReported = newState.getPayState() != MockDataReportState.STATE_NONE;
                            isSuccess = newState.getPayState() == MockDataReportState.STATE_SUCCESS;
                            items.set(i, oldItem.copy(isReported, isSuccess));
                            break;
                        default:
                            break;
                    }
                }
                        // Refreshes once, after all three rows are updated.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        listView.setAdapter(adapter);
    }

    private void initResetReportStateButton(Context context, View root) {
        final Button button = root.findViewById(ResourceMan.getResourceId(context, "reset_report_state"));
        // Hidden along with the list when arguments are missing, so reset is offered only when the
        // rows are shown.
        if (!lackArgs.isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the stored flags; the rows on screen keep their current values.
                MockDataReportManager.getInstance().resetMockDataReportState();

                Context context = v.getContext();
                CommonUtils.showToast(context,
                        context.getString(ResourceMan.getStringId(context,
                                "sq_h5_sdk_mock_data_report_reset_state_message")));
            }
        });
    }
}
