/*
 * Forwards payment calls to a pay plugin held by one lazily created instance. The plugin comes
 * from PluginFactory through initPlugin or is injected through setPayPlugin, and one of these must
 * run before pay or manageAllSubscriptions. Until then, those two calls only show a toast and
 * isSupportMethod answers false.
 */
package com.game.usdk.plugin;

import android.content.Context;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.xutils.tools.utils.ToastUtil;

/**
 * 支付插件动态代理
 *
 */
public class GameUProxyPay implements IGamePayPluginApi {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GameUProxyPay instance;

    private GameUProxyPay() {

    }

    public static String TAG = "GameUProxyPay";


    /**
     * 获取单例引用
     *
     * @return GameUProxyPay
     */
    public static synchronized GameUProxyPay getInstance() {

        // getInstance is synchronized, so concurrent first calls still build only one proxy.
        if (null == instance) {
            instance = new GameUProxyPay();
        }

        return instance;
    }

    /**
     * Stays null until initPlugin or setPayPlugin runs. Each of them replaces the previous value,
     * and initPlugin can set it back to null.
     */
    private IGamePayPluginApi payPlugin;

    /**
     * 根据版本获取插件
     */
    public void initPlugin() {
        // Asks the factory for the plugin registered under the pay type. The cast fails with
        // ClassCastException if the factory returns an object that does not implement the pay
        // interface.
        payPlugin = (IGamePayPluginApi) PluginFactory.getInstance().initPlugin(IGamePayPluginApi.PLUGIN_TYPE);

        if (null == payPlugin) {
            // Only logs and leaves payPlugin null, so later pay calls take the toast branch.
            Log.e(TAG, "initPlugin , Plugin is NULL" + ",Don't support [Pay] Plugin,use DEFAULT");
            return;
        }

    }





    /**
     * Overrides whatever initPlugin chose and accepts null, which turns every forwarded call back
     * into the unconfigured path.
     */
    public void setPayPlugin(IGamePayPluginApi plugin) {
        payPlugin = plugin;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (payPlugin == null) {
            return false;
        }
        return payPlugin.isSupportMethod(methodName);
    }

    @Override
    public void pay(Context context, GameUOrder payOrder, GameUPayListener listener) {
        if (payPlugin == null) {
            // The toast uses the SDK-wide context rather than the caller's, and the listener
            // receives no callback on this path.
            ToastUtil.toast(GameUSDK.getInstance().getContext(), "[PAY] plugin未配置，请检查。");
            return;
        }

        payPlugin.pay(context, payOrder, listener);

    }

    @Override
    public void manageAllSubscriptions(Context context) {
        if (payPlugin == null) {
            ToastUtil.toast(GameUSDK.getInstance().getContext(), "[PAY] plugin未配置，请检查。");
            return;
        }
        payPlugin.manageAllSubscriptions(context);
    }


}
