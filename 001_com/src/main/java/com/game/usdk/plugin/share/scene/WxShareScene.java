/*
 * Shares text, images and web links to WeChat through the Wechat component, keeping the loading
 * dialog and the ShareCore callbacks in step. init must run first: it stores the context weakly,
 * reads the app id, registers it with Wechat and shows the dialog. Each share method then builds
 * the matching share object, sends it with the scene from getWxScene and dismisses the dialog.
 * Image and link shares may first download or derive a bitmap and finish in a callback. Results
 * from Wechat arrive in onShareListener, which maps them onto ShareCore error codes or the success
 * callback.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.galrotor.component.third.wechat.wechat.OnShareListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.galrotor.component.third.wechat.wechat.request.share.ImageShare;
import com.galrotor.component.third.wechat.wechat.request.share.TextShare;
import com.galrotor.component.third.wechat.wechat.request.share.WebPageShare;

import java.lang.ref.WeakReference;

/**
 * 分享微信、朋友圈
 *
 */
public class WxShareScene extends BaseShareScene {
    /**
     * Read from the share params in init. When it is empty, init logs and stops before Wechat.init
     * and the loading dialog.
     */
    public String appId;
    /**
     * Held weakly so a pending image download does not keep the context alive. Each share rereads
     * it and skips sending when it has been cleared.
     */
    private WeakReference<Context> refContext;

    /**
     * 将一个 Drawable 对象转换成一个 Bitmap 对象
     *
     * @param drawable
     * @return Bitmap 对象
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable is copied, so the caller gets a separate Bitmap. Other drawables are
        // drawn on white into a new RGB_565 bitmap: the thumbnail is sent as a JPEG, which has no
        // alpha, so transparent areas come out white rather than black. A null drawable, or an
        // intrinsic size of -1, throws; urlShare catches that.
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            Bitmap tempBitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = tempBitmap.copy(tempBitmap.getConfig(), tempBitmap.isMutable());
        } else {
            // 创建一个 Bitmap 对象，并设置好颜色格式
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.RGB_565);
            // 创建一个画布，在这个画布上 drawable 去画 bitmap，然后 bitmap 去画它
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * 根据包名 获取 该 APPICON 对象
     *
     * @param context 上下文对象
     * @param sPkg    包名
     * @return APPICON
     */
    private Drawable getAppIcon(Context context, String sPkg) {
        // A null context yields no icon, which makes drawableToBitmap throw in urlShare; that ends
        // as a missing-thumbnail error.
        if (context == null) {
            return null;
        }
        try {
            PackageManager mPackageManager = context.getPackageManager();
            // Flag 0 asks for no extra metadata. An unknown package throws NameNotFoundException,
            // which is logged here and turned into a null return.
            ApplicationInfo mApplicationInfo = mPackageManager.getApplicationInfo(sPkg, 0);
            return mApplicationInfo.loadIcon(mPackageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the option scene onto the value passed to ShareRequest: a scene of 1 gives 0, and any
     * other value, such as 2, gives 1.
     */
    private int getWxScene() {
        return shareOptions.getScene() == 1 ? 0 : 1;
    }

    /**
     * A null bitmap, for example from a failed download, dismisses the dialog and reports an
     * error callback.
     */
    private void internalImageShare(Bitmap bmp) {
        if (bmp == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ShareCore.instance().errorCallback(-5, "分享失败 (图片加载失败)");
            return;
        }
        // If the context was cleared, nothing is shared and no callback fires, but the dialog is
        // still dismissed below.
        Context context = refContext.get();
        if (context != null) {
            ImageShare shareData = new ImageShare(bmp);
            Wechat.share(context, new ShareRequest(getWxScene(), shareData), onShareListener);
        }
        // Dismissed once Wechat.share returns, both when a share was sent and when it was skipped.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void internalUrlShare(UrlShareConfig urlShareConfig, Bitmap thumbBitmap) {
        wLog("internalUrlShare:" + urlShareConfig.toString());
        // With no thumbnail the URL share is dropped and an error callback is reported.
        if (thumbBitmap == null) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ShareCore.instance().errorCallback(-5, "分享失败 (缩略图加载失败)");
            return;
        }
        Context context = refContext.get();
        if (context != null) {
            WebPageShare shareData = new WebPageShare(urlShareConfig.getShareUrl(),
                    urlShareConfig.getTitle(),
                    urlShareConfig.getDesc(), thumbBitmap);
            Wechat.share(context, new ShareRequest(getWxScene(), shareData), onShareListener);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void imageShare(ImageShareConfig imageShareConfig) {
        super.imageShare(imageShareConfig);

        Context context = refContext.get();
        // On this path a cleared context returns without dismissing the loading dialog and without
        // reporting an error.
        if (context == null) {
            return;
        }
        // bitmap不为空则优先使用
        if (imageShareConfig.getBitmap() != null) {
            internalImageShare(imageShareConfig.getBitmap());
        } else if (!TextUtils.isEmpty(imageShareConfig.getImageUrl())) {
            // bitmap为空，但存在URL，去下载网络图片
            ImageDownLoader.getInstance(ShareCore.instance().getContext())
                    .downloadImage(imageShareConfig.getImageUrl(), new ImageDownLoader.OnImageLoaderListener() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String url) {
                            // Hands the downloaded bitmap, or null, to the same path that a
                            // supplied bitmap takes.
                            internalImageShare(bitmap);
                        }
                    });
        } else {
            // Code -1 marks a config with neither a bitmap nor a non-empty URL. The loading dialog
            // is left showing here.
            ShareCore.instance().errorCallback(-1, "图片分享必须设置图片的bitmap或者url。");
        }
    }

    @Override
    public void init(Context context, ShareOptions shareOptions) {
        if (context == null) {
            return;
        }

        // Stored before the app id check, so refContext is set even when init stops early.
        refContext = new WeakReference<>(context);
        appId = shareOptions.getShareParams().getWxShareParams().appId;

        if (TextUtils.isEmpty(appId)) {
            Log.e("GameUSDK", "Share AppId必须设置，不能为空");
            return;
        }
        // Wechat is registered only with a non-empty app id, and the dialog below is created only
        // after that registration.
        Wechat.init(context, appId);

        // 分享过程中展示一个Loading
        loadingDialog = LoadingBuilder.createDialog(context, "加载中...");
        // Cancelable, so the back key closes it; each share path also dismisses it when it
        // finishes.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    @Override
    public void textShare(TextShareConfig textShareConfig) {
        super.textShare(textShareConfig);

        Context context = refContext.get();
        if (context != null) {
            // Content and desc are passed straight through. A text share needs no bitmap, so it
            // never waits on a download.
            TextShare shareData = new TextShare(textShareConfig.getContent(), textShareConfig.getDesc());
            Wechat.share(context, new ShareRequest(getWxScene(), shareData), onShareListener);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void urlShare(final UrlShareConfig urlShareConfig) {
        super.urlShare(urlShareConfig);

        // Thumbnail sources are tried in order: the supplied bitmap, then a download from the
        // thumb URL, then this app's own icon from its package.
        Bitmap thumbBitmap = urlShareConfig.getThumbBmp();

        if (thumbBitmap == null) {
            if (!TextUtils.isEmpty(urlShareConfig.getThumbUrl())) {
                ImageDownLoader.getInstance(ShareCore.instance().getContext())
                        .downloadImage(urlShareConfig.getThumbUrl(), new ImageDownLoader.OnImageLoaderListener() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap, String url) {
                                // Runs after the download finishes. A null bitmap ends in the
                                // missing-thumbnail error.
                                internalUrlShare(urlShareConfig, bitmap);
                            }
                        });
            } else {
                // A cleared context returns here with the dialog left showing and no callback.
                Context context = refContext.get();
                if (context == null) {
                    return;
                }
                // 使用icon作为默认分享图片。
                try {
                    wLog("使用默认icon作为thumb");
                    // If the icon lookup returns null, drawableToBitmap throws. The catch below
                    // reports it as a missing thumbnail and nothing is shared.
                    Bitmap bitmap = drawableToBitmap(getAppIcon(context, context.getPackageName()));
                    internalUrlShare(urlShareConfig, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    internalUrlShare(urlShareConfig, null);
                }
            }
        } else {
            internalUrlShare(urlShareConfig, thumbBitmap);
        }
    }

    @Override
    protected void wLog(String msg) {
        // Every message from this scene gets the GameUSDK tag and a scene prefix.
        Log.i("GameUSDK", "[WXShareScene] " + msg);
    }

    /**
     * 分享结果回调
     */
    private final OnShareListener onShareListener = new OnShareListener() {
        @Override
        public void onSuccess() {
            // Success goes straight to the share callback instead of through errorCallback.
            ShareCore.instance().getShareCallback().shareSuccess();
        }

        @Override
        public void onCancel() {
            // Cancellation has its own code, -4, so callers can tell it apart from a failure.
            ShareCore.instance().errorCallback(-4, "用户取消分享");
        }

        @Override
        public void onFailure(int errorCode) {
            // The Wechat code is appended to the message, so code 2 becomes "分享失败 (错误码 wx2)" under
            // ShareCore code -5, the same code used for bitmap load failures.
            ShareCore.instance().errorCallback(-5, "分享失败 (错误码 wx" + errorCode + ")");
        }
    };
}
