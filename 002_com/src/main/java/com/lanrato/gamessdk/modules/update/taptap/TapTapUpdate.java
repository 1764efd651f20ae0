/*
 * Sends update method 2 to TapUpdate.updateGame and leaves other methods to the parent's own
 * update flow. showUpdateDialog stores the context as an Activity. onIntercept then uses that
 * stored Activity, so showUpdateDialog has to run first.
 */
package com.lanrato.gamessdk.modules.update.taptap;

import android.app.Activity;
import android.content.Context;

import com.lanrato.h5gamessdk.model.UpdateConfig;
import com.lanrato.h5gamessdk.module.def.DefaultUpdateChannel;
import com.taptap.services.update.TapUpdate;
import com.taptap.services.update.TapUpdateCallback;

/**
 * 自定义更新代理，用于实现tap的更新逻辑
 */
public final class TapTapUpdate extends DefaultUpdateChannel {

    /**
     * Null until showUpdateDialog runs; the cast there throws ClassCastException for a context
     * that is not an Activity.
     */
    private Activity activity;

    @Override
    public void showUpdateDialog(Context context, UpdateConfig config) {
        // 保存context,后面需要的
        activity = (Activity) context;

        if (config.getUpdateMethod() == 2) {
            //不使用sdk更新，所以这里需要设置为false
            config.setShowUpdateByBrowser(false);
        }

        super.showUpdateDialog(context, config);
    }

    @Override
    public boolean onIntercept(UpdateConfig updateConfig) {

        if (updateConfig.getUpdateMethod() == 2) {
            // Uses the Activity saved by showUpdateDialog; onIntercept itself never sets it.
            showTaptapUpdate();
            //return true代表这里做了个拦截，不进行sdk内部的下载更新
            return true;
        }
        return false;
    }

    private void showTaptapUpdate() {
        // onCancel is empty, so a cancelled update reaches no other code in this class.
        TapUpdate.updateGame(activity, new TapUpdateCallback() {
            @Override
            public void onCancel() {
                //取消更新，游戏侧可以在这里尝试进游戏
            }
        });
    }
}
