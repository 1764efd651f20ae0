/*
 * Shares links to QQ Zone through the Tencent SDK that init() creates from the configured QQ app
 * id; image, text and mini program shares report -8. A link share needs init() to have run and an
 * Activity context; otherwise it returns without sending anything or firing a callback. SDK
 * results map cancel to -4, completion to code 0 and errors to -5, and warnings are ignored.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * <br/>
 * QQ 空间分享。
 * <br/>
 */
public class QQSpaceShareScene extends BaseShareScene {

    private Context context;
    private Tencent tencent;

    private void qqShareCore(String title, String summary, String url, String imageUri) {
        if (tencent != null) {
            if (context instanceof Activity) {
                // 图文分享
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", title);
                params.putString("summary", summary);
                params.putString("targetUrl", url);
                // The Qzone request takes imageUrl as a string list, so the single thumbnail is
                // wrapped. A null thumbnail is still added, as one null element.
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(imageUri);
                params.putStringArrayList("imageUrl", imageUrls);

                tencent.shareToQzone((Activity)context, params, new IUiListener() {
                    @Override
                    public void onCancel() {
                        ShareCore.instance().errorCallback(-4, "取消分享。");
                    }

                    @Override
                    public void onComplete(Object o) {
                        ShareCore.instance().errorCallback(0, "分享已完成。");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        String errorMessage = uiError.errorMessage.trim().endsWith("。") ? uiError.errorMessage : uiError.errorMessage + "。";
                        ShareCore.instance().errorCallback(-5, "分享失败：" + errorMessage);
                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            }
        }
    }

    @Override
    public void imageShare(ImageShareConfig shareConfig) {
        super.imageShare(shareConfig);
        ShareCore.instance().errorCallback(-8, "暂不支持纯图片分享。");
    }

    @Override
    public void init(Context context, ShareOptions shareOptions) {
        wLog("init()" + shareOptions);
        this.context = context;

        // Created without a FileProvider authority, unlike QQShareScene.
        tencent = Tencent.createInstance(shareOptions.getShareParams().getQQShareParams().appId, context.getApplicationContext());
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareConfig) {
        super.miniProgramShare(shareConfig);
        ShareCore.instance().errorCallback(-8, "暂不支持小程序分享。");
    }

    @Override
    public void textShare(TextShareConfig shareConfig) {
        super.textShare(shareConfig);
        ShareCore.instance().errorCallback(-8, "暂不支持纯文本分享。");
    }

    @Override
    public void urlShare(UrlShareConfig shareConfig) {
        super.urlShare(shareConfig);
        // The desc becomes the summary and the thumb URL becomes the single image.
        qqShareCore(shareConfig.getTitle(), shareConfig.getDesc(), shareConfig.getShareUrl(), shareConfig.getThumbUrl());
    }

    @Override
    protected void wLog(String log) {
        LoggerU.i("[QQShareScene] " + log);
    }
}
