/*
 * Application subclass of _65Application that implements the IApplicationListener proxy callbacks
 * by calling the matching parent lifecycle method and logging one line; it keeps no state of its
 * own.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.content.res.Configuration;

import com._65.sdk._65Application;
import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.tools.log.LoggerU;

public class XuyangApplication extends _65Application implements IApplicationListener {
	@Override
	public void onProxyTerminate(){
		super.onTerminate();
	}
	
	@Override
	public void onProxyCreate(){
		super.onCreate();
		LoggerU.i("GameApplication.onProxyCreate");
	}
	@Override
	public void onProxyAttachBaseContext(Context base){
		super.attachBaseContext(base);
		LoggerU.i("GameApplication.attachBaseContext");
	}
	@Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LoggerU.i("GameApplication.onProxyConfigurationChanged");
    }
}
