/*
 * Shares images and links to QQ through the Tencent SDK, which init() creates from the configured
 * QQ app id; text and mini program shares report -8. An image given as an http(s) address is
 * downloaded and then shared from its local file, while a local path is size-checked and sent as
 * an image-only request. Link shares send title, summary, target URL and thumbnail. Both paths
 * need init() first and an Activity context; otherwise nothing is sent and no callback fires.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

/**
 * <br/>
 * QQ 分享。
 * <br/>
 */
public class QQShareScene extends BaseShareScene {

    private Context context;
    private String authorities;
    private Tencent tencent;

    /**
     * Files of 5 * 1024 * 1024 = 5242880 bytes or more are rejected, so a file of exactly 5 MB
     * fails too. A missing file reports -5.
     */
    private void qqImageInternalShare(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            ShareCore.instance().errorCallback(-5, "本地图片不存在。");
            return;
        }

        try {
            if (file.length() >= 5 * 1024 * 1024) {
                ShareCore.instance().errorCallback(-5, "图片太大，请压缩到5M内再分享!");
                wLog("doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                return;
            }


            if (tencent != null) {
                // With a non-Activity context, or before init(), the method ends without sending
                // or reporting anything.
                if (context instanceof Activity) {

                    // 纯图片分享
                    Bundle params = new Bundle();
                    params.putInt("req_type", 5);
                    params.putString("imageLocalUrl", filePath);

                    tencent.shareToQQ((Activity) context, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            ShareCore.instance().errorCallback(-4, "取消分享。");
                        }

                        @Override
                        public void onComplete(Object o) {
                            // Image completion is reported through errorCallback with code 0, so
                            // listeners must treat code 0 as success.
                            ShareCore.instance().errorCallback(0, "分享已完成。");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // Appends a full-width full stop only when the message does not
                            // already end with one; for example, timeout becomes timeout。. The
                            // check uses the trimmed text, but the original text is kept.
                            String errorMessage = uiError.errorMessage.trim().endsWith("。") ? uiError.errorMessage : uiError.errorMessage + "。";
                            ShareCore.instance().errorCallback(-5, "分享失败：" + errorMessage);
                        }

                        @Override
                        public void onWarning(int i) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a download this method calls itself with the local file path. That path does not start
     * with http, so it goes to qqImageInternalShare. An empty path from the download ends in the
     * -5 error below.
     */
    private void qqImageShare(String imageUri) {
        wLog("开始qq图片分享");

        if (TextUtils.isEmpty(imageUri)) {
            ShareCore.instance().errorCallback(-5, "本地图片地址不能为空。");
            return;
        }

        // 判断是否是网络地址，否则认为本地文件地址
        if (imageUri.startsWith("http")) {

            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(

                    imageUri,
                    new ImageDownLoader.OnImageLoaderListener() {

                        @Override
                        public void onImageLoaded(Bitmap bitmap, String filePath) {
                            qqImageShare(filePath);
                        }

                    }

            );

        } else {
            qqImageInternalShare(imageUri);
        }

    }

    private void qqUrlShare(String title, String summary, String url, String imageUri) {
        wLog("开始qq链接分享");

        try {

            if (tencent != null) {
                if (context instanceof Activity) {
                    // 图文链接分享
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", title); // 标题
                    params.putString("summary", summary); // 简介
                    params.putString("targetUrl", url); // URL
                    // The thumbnail address is passed straight through, whether remote or local,
                    // with no download and no size check.
                    params.putString("imageUrl", imageUri); // 图片

                    tencent.shareToQQ((Activity) context, params, new IUiListener() {
                        @Override
                        public void onCancel() {
                            ShareCore.instance().errorCallback(-4, "取消分享。");
                        }

                        @Override
                        public void onComplete(Object o) {
                            // Link success goes to shareSuccess() instead of errorCallback(0),
                            // unlike the image path.
                            ShareCore.instance().getShareCallback().shareSuccess();
                        }

                        @Override
                        public void onError(UiError uiError) {
                            String errorMessage = uiError.errorMessage.trim().endsWith("。") ? uiError.errorMessage : uiError.errorMessage + "。";
                            ShareCore.instance().errorCallback(-5, "分享失败：" + errorMessage);
                        }

                        @Override
                        public void onWarning(int i) {
                            wLog("分享异常：" + i);
                            // A warning is reported as -2 with its code appended; for example,
                            // warning 3 gives 分享异常3。.
                            ShareCore.instance().errorCallback(-2, "分享异常" + i + "。");
                        }
                    });
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void imageShare(ImageShareConfig shareConfig) {
        super.imageShare(shareConfig);
        // Uses only imageUrl, so a config holding just a bitmap reaches the empty-path -5 error.
        qqImageShare(shareConfig.getImageUrl());
    }

    @Override
    public void init(Context context, ShareOptions shareOptions) {
        wLog("init()" + shareOptions);
        this.context = context;

        // Marks permission as granted to the SDK before createInstance. The app id comes from
        // QQShareParams, whose default is an empty string, and the authority is the same
        // FileProvider authority DefaultShare builds.
        Tencent.setIsPermissionGranted(true);

        authorities = context.getPackageName() + ".sharefileprovider";
        tencent = Tencent.createInstance(shareOptions.getShareParams().getQQShareParams().appId, context.getApplicationContext(), authorities);
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareConfig) {
        super.miniProgramShare(shareConfig);

        // 暂不支持小程序分享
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
        qqUrlShare(shareConfig.getTitle(), shareConfig.getDesc(), shareConfig.getShareUrl(), shareConfig.getThumbUrl());
    }

    @Override
    protected void wLog(String log) {
        LoggerU.i("[QQShareScene] " + log);
    }
}
