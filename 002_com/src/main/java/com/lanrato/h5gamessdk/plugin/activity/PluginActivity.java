/*
 * Test screen that exercises services and broadcast receivers through buttons whose layout and ids
 * are looked up by name at runtime. onCreate loads the layout, reads an optional message extra
 * from the launching intent, then wires every button. Two service paths each keep their own
 * connection and binder fields: a bind tap releases any earlier connection first, the connection
 * callback fills the binder, and the call button works only after that. A dynamic receiver is
 * registered at most once and kept in a field until it is unregistered.
 */
package com.lanrato.h5gamessdk.plugin.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.plugin.broadcast.PluginDynamicBroadcast;
import com.lanrato.h5gamessdk.plugin.service.PluginService;
import com.lanrato.h5gamessdk.plugin.service.PluginService2;
import com.branefen.baselibs.plugin.PluginBaseActivity;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;

/**
 * 插件管理测试Activity
 * 示例：测试四大组件
 */
public class PluginActivity extends PluginBaseActivity {

    private static final String TAG = PluginActivity.class.getSimpleName();

    /**
     * Intent extra key for the text shown in tv_message.
     */
    public static final String MESSAGE_KEY = "MESSAGE_KEY";

    /**
     * Message from the launching intent; null when the extra is absent.
     */
    private String message;
    private TextView tvMessage;

    /**
     * Non-null from a bind tap until unbind, and used as the guard for releasing the binding.
     */
    private PluginServiceConnection serviceConnection;
    /**
     * Set only when onServiceConnected runs after the asynchronous bind completes, and cleared by
     * unbind.
     */
    private PluginService.IPluginService pluginBinder;

    private PluginServiceConnection2 serviceConnection2;
    private PluginService2.IPluginService pluginBinder2;

    /**
     * Non-null only while registered, which keeps repeated register or unregister taps from acting
     * twice.
     */
    private PluginDynamicBroadcast dynamicBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved at runtime: SDKAppManager supplies a resource name and
        // ResourceMan turns it into an id.
        setContentView(ResourceMan.getLayoutId(getContext(),
                SDKAppManager.getInstance().getResName("SDK_PLUGIN_ACTIVITY_LAYOUT")));
        // initData must run before initView because initMessageView shows the message it reads.
        initData();
        initView();
    }

    /***************************   初始化数据    ****************************/
    private void initData() {
        //获取外部传递的数据
        message = getIntent().getStringExtra(MESSAGE_KEY);
        //收到数据
        Logger.i(TAG, "initData(), message=" + message);
    }

    /***************************   初始化View    ****************************/
    private void initView() {
        initServiceView();
        initService2View();
        initBroadcastView();
        initMessageView();
    }

    private void initServiceView() {
        //-------------    绑定服务1    ---------------//
        //启动服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_start_service")).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PluginService.class);
            // A started service keeps running apart from any binding; stopService ends it only
            // once no BIND_AUTO_CREATE binding still holds it.
            getContext().startService(intent);
        });
        //停止服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_stop_service")).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PluginService.class);
            getContext().stopService(intent);
        });
        //绑定服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_bind_service")).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PluginService.class);
            // A new connection replaces the field on every tap, so the one held here is released
            // first.
            unbind();
            serviceConnection = new PluginServiceConnection();
            // BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later
            // through the connection callback.
            getContext().bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
        });
        //调用绑定服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_call_service")).setOnClickListener(v -> {
            // A tap before the connection callback has delivered the binder, or after unbind, is
            // ignored.
            if (pluginBinder != null) {
                pluginBinder.callFunction();
            }
        });
        //取消绑定服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_unbind_service")).setOnClickListener(v -> {
            unbind();
        });
    }

    private void initService2View() {
        //-------------    绑定服务2    ---------------//
        //启动服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_start_service2")).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PluginService2.class);
            getContext().startService(intent);
        });
        //停止服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_stop_service2")).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PluginService2.class);
            getContext().stopService(intent);
        });
        //绑定服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_bind_service2")).setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), PluginService2.class);
            // Same release-then-replace order as the first service's bind button.
            unbind2();
            serviceConnection2 = new PluginServiceConnection2();
            getContext().bindService(intent, serviceConnection2, Service.BIND_AUTO_CREATE);
        });
        //调用绑定服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_call_service2")).setOnClickListener(v -> {
            if (pluginBinder2 != null) {
                pluginBinder2.callFunction();
            }
        });
        //取消绑定服务
        findViewById(ResourceMan.getResourceId(getContext(),"btn_unbind_service2")).setOnClickListener(v -> {
            unbind2();
        });
    }

    private void initBroadcastView() {
        //通过发送静态广播测试广播生命周期
        findViewById(ResourceMan.getResourceId(getContext(),"btn_send_static_broadcast")).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("com.lanrato.h5gamessdk.plugin.PluginBroadcastReceiver.action");
            // Sent as a broadcast with only this action set; this activity registers no receiver
            // for it.
            getContext().sendBroadcast(intent);
        });

        //注册动态广播，这里注册动态广播并发送动态广播，测试生命周期
        findViewById(ResourceMan.getResourceId(getContext(),"btn_register_dynamic_broadcast")).setOnClickListener(v -> {
            // Registers only once; later taps skip registration but still show the toast.
            if(dynamicBroadcast == null) {
                dynamicBroadcast = new PluginDynamicBroadcast();
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.lanrato.h5gamessdk.plugin.PluginDynamicBroadcast.action");
                getContext().registerReceiver(dynamicBroadcast, filter);
            }
            Toast.makeText(getContext(), "注册动态广播", Toast.LENGTH_SHORT).show();
        });
        //发送动态广播
        findViewById(ResourceMan.getResourceId(getContext(),"btn_send_dynamic_broadcast")).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("com.lanrato.h5gamessdk.plugin.PluginDynamicBroadcast.action");
            // Reaches dynamicBroadcast only while it is registered, since its filter holds this
            // action.
            getContext().sendBroadcast(intent);
        });
        //注销动态广播
        findViewById(ResourceMan.getResourceId(getContext(),"btn_unregister_dynamic_broadcast")).setOnClickListener(v -> {
            if(dynamicBroadcast != null) {
                getContext().unregisterReceiver(dynamicBroadcast);
                // Clearing the field lets a later register tap create and register a new receiver.
                dynamicBroadcast = null;
            }
            Toast.makeText(getContext(), "注销动态广播", Toast.LENGTH_SHORT).show();
        });
    }

    private void initMessageView() {
        //收到数据的信息
        tvMessage = (TextView) findViewById(ResourceMan.getResourceId(getContext(),"tv_message"));
        // A null message shows as empty text.
        tvMessage.setText(message);
    }

    /***************************   内部工具方法    ****************************/
    private void unbind() {
        if (serviceConnection != null) {
            // unbindService runs once per connection; nulling both fields afterwards stops later
            // taps from unbinding again or calling an old binder.
            getContext().unbindService(serviceConnection);
            serviceConnection = null;
            pluginBinder = null;
        }
    }

    private void unbind2() {
        if (serviceConnection2 != null) {
            getContext().unbindService(serviceConnection2);
            serviceConnection2 = null;
            pluginBinder2 = null;
        }
    }

    /***************************   内部类：自定义ServiceConnection    ****************************/
    public class PluginServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i(TAG, "onServiceConnected(), name=" + name + ", service=" + service);

            // The cast succeeds only if PluginService returns a binder that implements its
            // IPluginService interface.
            pluginBinder = (PluginService.IPluginService)service;

            Logger.i(TAG, "onServiceConnected(), pluginBinder=" + pluginBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The binder field is left as it is here; only unbind clears it.
            Logger.i(TAG, "onServiceDisconnected(), name=" + name);
        }
    }

    public class PluginServiceConnection2 implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.i(TAG, "onServiceConnected2(), name=" + name + ", service=" + service);

            // Same as the first connection, but fills pluginBinder2 from PluginService2's binder.
            pluginBinder2 = (PluginService2.IPluginService)service;

            Logger.i(TAG, "onServiceConnected2(), pluginBinder2=" + pluginBinder2);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // As for the first connection, pluginBinder2 is cleared only by unbind2.
            Logger.i(TAG, "onServiceDisconnected2(), name=" + name);
        }
    }
}
