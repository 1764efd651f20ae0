/*
 * Shows a one-button notice about the floating window that can be turned off for good. The OK
 * button saves the state of the "don't show again" checkbox through DBUtil, and show() reads that
 * stored flag and returns without displaying anything when it is set. The OK button is the only
 * way out, because touching outside and the Back key are both disabled.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.DBUtil;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * Description: <悬浮窗功能提示窗口>
 */
public class SQSensorFloatConformDialog extends Dialog implements View.OnClickListener {
    /**
     * The file and key together name the persisted flag that show() reads and onClick writes.
     */
    public static final String DB_FILE_APP_CONFIG = "sdk_sq_db_config"; //SDK使用的配置文件
    public static final String KEY_DO_ONT_SHOW_AGAIN = "sdk_sq_key_do_ont_show_again"; //不再提示Key
    private Context context;
    private View rootView;
    private Button okView;
    private SQCheckBox showAgainCheckBox;
    private DialogDismissCallback dismissListn;


    /**
     * 悬浮球开关的构造器
     *
     * @param context 弹框上下文
     */
    public SQSensorFloatConformDialog(Context context) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.context = context;
    }

    /**
     * 悬浮球开关的构造器
     *
     * @param context 弹框上下文
     * @param state   未使用
     */
    public SQSensorFloatConformDialog(Context context, int state) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
        this.context = context;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false); // 点击空白区域不关闭
        setCancelable(false); // 点击返回键不关闭
    }

    // 初始化组件
    private void initView() {
        rootView = LayoutInflater.from(context).inflate(ResourceMan.getLayoutId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_SENSOR_FLOAT_CONFORM")), null, false);

        showAgainCheckBox = (SQCheckBox) findView("cb_sensor_float_show_again"); //不再提示
        okView = (Button) findView("btn_ok"); //我知道了
        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false); // 点击返回键不关闭

    }

    private View findView(String idName) {
        return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), idName));
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            //我知道了
            DBUtil.setBoolean(getContext().getApplicationContext(), DB_FILE_APP_CONFIG, KEY_DO_ONT_SHOW_AGAIN, showAgainCheckBox.isChecked());
            pop();
        }
    }

    private boolean isNotShowAgain() {
        return DBUtil.getBoolean(getContext().getApplicationContext(), DB_FILE_APP_CONFIG, KEY_DO_ONT_SHOW_AGAIN);
    }

    // 退出弹框
    private void pop() {
        if (dismissListn != null) {
            // The optional listener runs before dismiss.
            dismissListn.onDismiss();
        }
        dismiss();
    }

    /**
     * 弹框关闭监听
     */
    public interface DialogDismissCallback {
        /**
         * 弹框停止后回调
         *
         */
        void onDismiss();
    }


    @Override
    public void show() {
        // When the flag is stored, super.show() is skipped, so onCreate never runs and no listener
        // is called.
        if (isNotShowAgain()) {
            return;
        }
        super.show();
    }
}
