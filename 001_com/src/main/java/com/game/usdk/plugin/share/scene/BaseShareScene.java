/*
 * Base for every share channel. share() records the options and config, then routes to textShare,
 * imageShare, urlShare or miniProgramShare by the numeric type, after checking that the config is
 * the matching subclass. The default handlers here only log, so subclasses override the ones they
 * support. Subclasses read the shareOptions and shareConfig fields, which share() sets before it
 * dispatches. Errors go to ShareCore's errorCallback, and a bitmap-to-bytes helper is offered to
 * subclasses.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.type.IShareType;

import java.io.ByteArrayOutputStream;

/**
 * <br/>
 * 分享场景基类-用于打印日志和压缩图片等通用(可选)的逻辑。
 * <br/>
 */

public abstract class BaseShareScene implements IShareScene, IShareType {

    protected BaseShareConfig shareConfig;
    protected ShareOptions shareOptions;
    protected Dialog loadingDialog;

    private byte[] compress(Bitmap bmp, long size, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, quality, baos);
        byte[] bs = baos.toByteArray();
        if (bs.length > size) {
            compress(bmp, size, quality - 10);
        } else {
            bmp.recycle();
        }

        try {
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bs;
    }

    /**
     * Always encodes as PNG at quality 100, and PNG ignores the quality hint, so the output size
     * depends only on the bitmap. Recycling happens after encoding, so the caller must not use bmp
     * afterwards when needRecycle is true.
     */
    protected byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Logs the byte count and whether it stays under 32768 bytes.
        wLog("result size:" + result.length + "less :" + (result.length < 32768));

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void imageShare(ImageShareConfig shareConfig) {
        wLog("imageShare()");
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareConfig) {
        wLog("miniProgramShare()");
    }

    @Override
    public void share(ShareOptions shareOptions) {

        // These fields must be set before dispatch, because subclass handlers and helpers read
        // shareOptions (for example the scene) instead of taking it as an argument.
        this.shareOptions = shareOptions;
        this.shareConfig = shareOptions.getBaseShareConfig();
        int type = shareOptions.getType();

        wLog("share params:" + shareOptions.getShareParams());

        // 1:文本 2:图片 3:链接 4:小程序
        if (type == 1) {
            // A mismatch between type and config, such as type 2 with a TextShareConfig, reports
            // code -3 and calls no handler. A null config also fails instanceof and takes this
            // path.
            if (shareConfig instanceof TextShareConfig) {
                textShare((TextShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，TEXT 分享类型未设置 TextShareConfig。");
            }
        } else if (type == 2) {
            if (shareConfig instanceof ImageShareConfig) {
                imageShare((ImageShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，IMAGE 分享类型未设置 ImageShareConfig。");
            }
        } else if (type == 3) {
            if (shareConfig instanceof UrlShareConfig) {
                urlShare((UrlShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，URL 分享类型未设置 UrlShareConfig。");
            }
        } else if (type == 4) {
            if (shareConfig instanceof MiniProgramShareConfig) {
                miniProgramShare((MiniProgramShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，MINI PROGRAM 分享类型未设置 MiniProgramShareConfig。");
            }
        } else {
            // Any type outside 1 to 4 reports -2.
            ShareCore.instance().errorCallback(-2, "未知的分享类型。");
        }
    }

    @Override
    public void textShare(TextShareConfig shareConfig) {
        wLog("textShare()");
    }

    @Override
    public void urlShare(UrlShareConfig shareConfig) {
        wLog("urlShare()");
    }

    /**
     * Subclasses override this to send logs elsewhere, and the log calls in the base methods then
     * go through the override.
     */
    protected void wLog(String log) {
        Log.i("GameUSDK", "[BaseShareScene] " + log);
    }

}
