/*
 * Runs a share either from ShareOptions or from a JSON string through one lazily created instance.
 * oneKeyShare stores the callback, checks the context and options, and either shows a
 * ShareSelector or goes straight to dispatchShare. dispatchShare builds a loading dialog. It then
 * either asks the inner-params callback for missing platform parameters or calls realShare.
 * realShare settles the model, builds the scene object through init, shares, and reports the
 * result. The context, callback, dialog, options and scene are instance fields, so each new share
 * replaces the state left by the previous one.
 */
package com.game.usdk.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.params.QQShareParams;
import com.game.usdk.plugin.share.params.ShareParams;
import com.game.usdk.plugin.share.params.WxShareParams;
import com.game.usdk.plugin.share.scene.BaseShareScene;
import com.game.usdk.plugin.share.scene.DefaultShare;
import com.game.usdk.plugin.share.scene.QQShareScene;
import com.game.usdk.plugin.share.scene.QQSpaceShareScene;
import com.game.usdk.plugin.share.scene.WxShareScene;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 分享入口类
 *
 */
public class ShareCore {

    /**
     * A weak reference, so this long-lived singleton does not keep the context alive. getContext
     * returns null before with() is called or once the context is collected.
     */
    private WeakReference<Context> refContext;

    /**
     * Created on the first instance() call without synchronization.
     */
    private static ShareCore INSTANCE;
    /**
     * Replaced by every oneKeyShare call and may be null; errorCallback checks it before use.
     */
    private IShareCallback shareCallback;
    private ShareOptions shareOptions;
    /**
     * Built anew by each dispatchShare; realShare and errorCallback dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Must be set before sharing, because dispatchShare and realShare call it through the getter
     * without a null check.
     */
    private IShareInnerParamsCallback shareInnerParamsCallback;

    private ShareCore() {
    }


    /**
     * ShareCore单例
     *
     * @return ShareCore
     */
    public static ShareCore instance() {
        if (INSTANCE == null) {
            INSTANCE = new ShareCore();
        }
        return INSTANCE;
    }

    /**
     * 设置分享的Context
     *
     * @param context context
     * @return ShareCore
     */
    public ShareCore with(Context context) {
        // A null context keeps the previously stored reference instead of clearing it.
        if (context != null) {
            refContext = new WeakReference<>(context);
        }
        return this;
    }


    /**
     * 初始化
     *
     * @param context      Context
     * @param shareOptions ShareOptions
     */
    private void init(Context context, ShareOptions shareOptions) {
        this.shareOptions = shareOptions;
        // Scenes 1 and 2 both map to the WeChat scene, 3 to QQ and 4 to QQ space. Any other value,
        // including 0, falls back to DefaultShare.
        switch (shareOptions.getScene()) {
            case 1:
            case 2:
                shareScene = new WxShareScene();
                break;
            case 3:
                shareScene = new QQShareScene();
                break;
            case 4:
                shareScene = new QQSpaceShareScene();
                break;
            default:
                shareScene = new DefaultShare();
        }
        // The chosen scene receives the full options, and getShareOptions returns these options
        // from now on.
        shareScene.init(context, shareOptions);
    }

    private BaseShareScene shareScene;


    /**
     * Missing top-level keys become 0 or "". A type outside 1 to 3, or no "config" object, leaves
     * an empty TextShareConfig. A missing sub-object or inner key throws. The catch then returns
     * null.
     */
    private ShareOptions parseShareJsonConfig(String json) {
        // Logs the raw JSON before parsing, including any app ids it carries.
        LoggerU.i("shareFromJS parseShareJsonConfig:" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int scene = jsonObject.optInt("scene", 0);
            int type = jsonObject.optInt("type", 0);
            int model = jsonObject.optInt("model", 0);
            String wxAppId = jsonObject.optString("wxAppId", "");
            String qqAppId = jsonObject.optString("qqAppId", "");
            String name = jsonObject.optString("sceneName", "");
            JSONObject configJson = jsonObject.optJSONObject("config");
            // This placeholder is what remains when the type is not 1, 2 or 3.
            BaseShareConfig config = new TextShareConfig();

            if (configJson != null) {
                if (type == 1) {
                    JSONObject json_text = configJson.optJSONObject("text");
                    config = new TextShareConfig();
                    ((TextShareConfig) config).setContent(json_text.getString("content"));
                    ((TextShareConfig) config).setDesc(json_text.getString("desc"));
                } else if (type == 2) {
                    JSONObject json_image = configJson.optJSONObject("image");
                    config = new ImageShareConfig();
                    ((ImageShareConfig) config).setImageUrl(json_image.getString("imageUrl"));
                    ((ImageShareConfig) config).setImageDesc(json_image.getString("imageDesc"));
                } else if (type == 3) {
                    JSONObject json_url = configJson.optJSONObject("url");
                    config = new UrlShareConfig();
                    ((UrlShareConfig) config).setShareUrl(json_url.getString("shareUrl"));
                    ((UrlShareConfig) config).setThumbUrl(json_url.getString("thumbUrl"));
                    ((UrlShareConfig) config).setTitle(json_url.getString("title"));
                    ((UrlShareConfig) config).setDesc(json_url.getString("desc"));
                }
            }

            // Both QQ and WeChat parameters are built whatever the scene is; the WeChat second
            // argument is always an empty string here.
            ShareParams shareParams = new ShareParams();
            shareParams.setQQShareParams(new QQShareParams(qqAppId));
            shareParams.setWxShareParams(new WxShareParams(wxAppId, ""));

            ShareOptions shareOptions;
            shareOptions = new ShareOptions.Builder()
                    .params(shareParams)
                    .scene(scene)
                    .model(model)
                    .type(type, config)
                    .sceneFlag(name)
                    .build();
            // Every JSON-originated share is marked with from "1".
            shareOptions.setFrom("1");


            return shareOptions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null result makes oneKeyShare report its "shareOptions 参数不能为空" error, which the
        // callback in shareFromJS shows as a toast.
        return null;
    }

    /**
     * 根据游戏给定的JSON字符解析ShareOptions，然后一键分享
     *
     * @param context Context
     * @param json    JSON字符
     */
    public void shareFromJS(final Context context, String json) {
        // Null or empty JSON returns silently, with no callback and no toast.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        ShareOptions options = parseShareJsonConfig(json);
        // with(context) also replaces the stored context used by every later step.
        with(context).oneKeyShare(options, new DefaultShareCallback() {
            @Override
            public void shareFail(int code, String reason) {
                super.shareFail(code, reason);
                if (reason == null) {
                    reason = "";
                }
                // Example: reason "网络错误" with code -1 becomes "（错误码-1）网络错误。". A null reason
                // becomes "" and then "。", giving "（错误码-1）。".
                if (!reason.trim().endsWith("。")) {
                    reason = reason + "。";
                }
                //分享错误提示游戏方
                String result = "（错误码" + code + "）" + reason;
                ToastUtil.toast(context, result);
            }

            @Override
            public void shareSuccess() {
                super.shareSuccess();
            }
        });
    }

    /**
     * 一键分享
     *
     * @param shareOptions 分享配置
     * @param callback     IShareCallback
     */
    public void oneKeyShare(ShareOptions shareOptions, IShareCallback callback) {
        // shareCallback is stored before both checks, so an error here reaches this caller's
        // callback, if any, or is only logged.
        this.shareCallback = callback;
        // The context is missing either when with() was never called or when it has been garbage
        // collected.
        if (getContext() == null) {
            errorCallback(-1, "分享的Context不能为空，请先设置。");
            return;
        }

        if (shareOptions == null) {
            errorCallback(-1, "shareOptions 参数不能为空，请先设置。");
            return;
        }
        if (shareOptions.getScene() == 0
                && shareOptions.getModel() != 1) { //云配模式，不展示分享选择面板
            // The selector uses the same stored context, and the scene the user picks is passed
            // into dispatchShare.
            ShareSelector shareSelector = new ShareSelector(getContext());
            shareSelector.show(shareOptions, new ShareSelector.OnShareSceneSelectListener() {
                @Override
                public void onSelect(ShareOptions shareOptions) {
                    dispatchShare(shareOptions);
                }
            });
        } else {
            dispatchShare(shareOptions);
        }
    }

    /**
     * 分享受理
     *
     * @param shareOptions ShareOptions
     */
    private void dispatchShare(ShareOptions shareOptions) {
        if (shareOptions == null) {
            errorCallback(-1, "shareOptions 参数不能为空，请先设置。");
            return;
        }

        // The dialog is created on every dispatch but shown only when parameters must be
        // requested. The back key closes it.
        loadingDialog = LoadingBuilder.createDialog(getContext(), "分享中...");
        loadingDialog.setCanceledOnTouchOutside(false); //点外不能关闭
        loadingDialog.setCancelable(true); //返回关闭
        if (shareOptions.getModel() != 1 && !shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) { //非云配模式，且分享平台必要参数为空时，先请求参数。
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            // On this branch the share does not continue within this method; realShare is not
            // called from here.
            getShareInnerParamsCallback().requestShareParams(shareOptions);
        } else {
            realShare(shareOptions);
        }
    }

    /**
     * 执行分享
     *
     * @param shareOptions 分享参数
     */
    public void realShare(ShareOptions shareOptions) {
        // Dismissed first, so both the error returns below and the success path close the dialog
        // from dispatchShare.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (shareOptions == null) {
            errorCallback(-1, "shareOptions参数不能为空。");
            return;
        }
        if (shareOptions.getModel() == 2
                && !shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) {  //本地模式，且必要参数未配置
            errorCallback(-1, "AppID 等必要参数不能为空。");
            return;
        }
        // Example: model 0 with the scene's parameters configured becomes local model 2; without
        // them it becomes cloud model 1.
        if (shareOptions.getModel() == 0) { //没确定模式，重新确定
            int modelReconfirm;
            if (shareOptions.getShareParams().isParamsConfig(shareOptions.getScene())) {  //必要参数已配置，使用本地模式
                modelReconfirm = 2;
            } else {
                modelReconfirm = 1;
            }
            shareOptions.setModel(modelReconfirm);
        }
        // init reads the context from refContext again and rebuilds shareScene from the scene
        // number.
        init(refContext.get(), shareOptions);
        if (shareScene == null) {
            return;
        }
        try {
            if (shareOptions.getModel() == 1) {
                shareScene = new DefaultShare(); //云配模式下默认场景
            }

            // Any exception thrown by the share or by the report becomes error code -2, carrying
            // the exception message.
            shareScene.share(shareOptions);

            // 汇报分享数据
            getShareInnerParamsCallback().reportShareData(shareOptions);

        } catch (Exception e) {
            e.printStackTrace();
            errorCallback(-2, e.getMessage());
        }
    }

    /**
     * 错误回调
     *
     * @param errorCode 错误码
     * @param message   msg
     */
    public void errorCallback(int errorCode, String message) {
        // Errors are logged even when no callback is registered.
        Log.e("GameUSDK", "code: " + errorCode + " ,msg: " + message);
        // Only a dialog that is still showing is dismissed, so repeated error calls are harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (shareCallback != null) {
            shareCallback.shareFail(errorCode, message);
        }
    }


    /**
     * 获取Context
     *
     * @return Context
     */
    public Context getContext() {
        if (refContext != null) {
            return refContext.get();
        }
        return null;
    }

    /**
     * 获取用户监听
     *
     * @return IShareCallback
     */
    public IShareCallback getShareCallback() {
        // Assigns the field itself, so later errorCallback calls notify this no-op callback until
        // the next oneKeyShare replaces it.
        if (shareCallback == null) {
            shareCallback = new DefaultShareCallback();
        }
        return shareCallback;
    }

    /**
     * 获取ShareOptions
     *
     * @return ShareOptions
     */
    public ShareOptions getShareOptions() {
        // Holds the options from the last init, that is, from the last realShare that got past its
        // checks. It is null before any share has run.
        return shareOptions;
    }

    public IShareInnerParamsCallback getShareInnerParamsCallback() {
        return shareInnerParamsCallback;
    }

    public void setShareInnerParamsCallback(IShareInnerParamsCallback shareInnerParamsCallback) {
        this.shareInnerParamsCallback = shareInnerParamsCallback;
    }
}
