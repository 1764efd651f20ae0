package com.galrotor.yxmys.yxmys_ztzy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galrotor.component.third.wechat.wechat.OnNonWechatRequestCallback;
import com.galrotor.component.third.wechat.wechat.Wechat;

/**
 * WeChat opens this activity (<package>.wxapi.WXEntryActivity) to hand back the reply to a
 * request; the reply goes to the WeChat component and the activity closes.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Wechat.handleIntent(this, intent, new OnNonWechatRequestCallback() {
            @Override
            public void onNonWechatRequest() {
                Log.w(Wechat.TAG, "reply to a request the WeChat component did not send.");
            }
        });
        finish();
    }
}
