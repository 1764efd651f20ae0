/*
 * Shares text, links and images through the system share sheet instead of a platform SDK. Each
 * handler builds an ACTION_SEND intent, pins it to the WeChat or QQ package when the scene is 1 or
 * 3, and hands it to performShareStartActivity, which reports -8 if no app can take it. Images
 * first need storage permission, are then saved to a file if no path is known, and are passed as a
 * content URI via FileProvider. Success is not reported back; only failures reach errorCallback,
 * and mini program shares always fail with -8.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.FileUtils;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.io.File;
import java.util.List;

/**
 * <br/>
 * 默认分享实现。
 * <br/>
 */

public class DefaultShare extends BaseShareScene {

    private Context context;

    /**
     * Reads the shareOptions field, so share() must have run first. Other scenes, such as 2 or 4,
     * leave the intent unpinned, so the chooser lists every matching app. A null intent yields a
     * fresh Intent with no action.
     */
    private Intent intentWrapper(Intent intent) {
        if (null == intent) {
            return new Intent();
        }

        // 1:微信 3:QQ
        if (shareOptions.getScene() == 1) {
            intent.setPackage("com.tencent.mm");
        } else if (shareOptions.getScene() == 3) {
            intent.setPackage("com.tencent.mobileqq");
        }

        return intent;
    }

    /**
     * Requests storage permission before the image file is written or read. The actual share runs
     * later in the permission callback, so this method returns before anything is shared. A null
     * bitmap is dropped without any callback.
     */
    private void internalImageShare(final Bitmap bitmap, final String filepath) {

        if (bitmap == null) {
            return;
        }

        final Context context = ShareCore.instance().getContext();

        SQPermissions.requestStoragePermissions(
                context,
                1,
                new OnGroupPermissionsRequestListener() {
                    @Override
                    public void onGroupPermissionsRequestResult(GroupPermissionsResult results) {
                        // Only the first result decides. A denial shows a toast instead of
                        // reporting through errorCallback, and any other value does nothing.
                        switch (results.results[0]) {
                            case PackageManager.PERMISSION_GRANTED:
                                realShareImage(context, bitmap, filepath);
                                break;
                            case PackageManager.PERMISSION_DENIED:
                                CommonUtils.showToast(context, "请前往手机-设置中开启存储权限。");
                                break;
                            default:
                                break;
                        }
                    }
                }
        );

    }

    private void performShareStartActivity(ShareOptions shareOptions, Intent intent) {

        // A null result means no installed app handles the intent; for example, scene 3 pinned to
        // QQ without QQ installed yields the install-QQ message.
        if (intent.resolveActivity(ShareCore.instance().getContext().getPackageManager()) == null) {
            ShareCore.instance().errorCallback(-8, shareOptions.getScene() == 3 ? "请先安装 QQ。" : "请先安装相关应用。");
        } else {
            ShareCore.instance().getContext().startActivity(Intent.createChooser(intent, "请选择分享方式"));
        }

    }

    private void realShareImage(Context context, Bitmap bitmap, String filePath) {
        Intent intent = intentWrapper(new Intent(android.content.Intent.ACTION_SEND));
        intent.setType("image/*");

        FileUtils fileUtils = new FileUtils(context);
        // The bitmap is saved only when no file path was supplied.
        if (TextUtils.isEmpty(filePath)) {
            try {
                // The name is IMG plus the current time in milliseconds, so repeated shares write
                // separate files. A save that throws leaves filePath empty, which ends in the -8
                // error below.
                filePath = fileUtils.saveBitmap(context, "IMG" + System.currentTimeMillis(), bitmap, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(filePath)) {
            ShareCore.instance().errorCallback(-8, "图片保存失败。");
            return;
        }

        final File file = new File(filePath);

        // Intent传播文件时，针对7.0做处理
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) { // 7.0 及以上版本
            uri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".sharefileprovider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Grants read access on the URI to each package that resolves WeChat's launch intent. Any
        // failure here, such as WeChat not being installed, is caught and the share still goes
        // ahead.
        try {
            PackageManager pManager = context.getPackageManager();
            Intent i = pManager.getLaunchIntentForPackage("com.tencent.mm");
            List<ResolveInfo> resolveInfoList = pManager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        // setFlags replaces all flags and leaves only the read grant, so the receiving app can
        // open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        performShareStartActivity(shareOptions, intent);
    }

    /**
     * A supplied bitmap takes priority over imageUrl. With neither, or with no context or no
     * config, the call returns without any callback.
     */
    @Override
    public void imageShare(ImageShareConfig shareConfig) {
        super.imageShare(shareConfig);

        if (ShareCore.instance().getContext() == null) {
            return;
        }

        if (shareConfig == null) {
            return;

        }

        if (shareConfig.getBitmap() == null && TextUtils.isEmpty(shareConfig.getImageUrl())) {
            return;
        }

        if (shareConfig.getBitmap() != null) {

            // 直接分享bitmap
            internalImageShare(shareConfig.getBitmap(), null);

        } else {

            // 先下载图片，然后分享
            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(

                    shareConfig.getImageUrl(),
                    new ImageDownLoader.OnImageLoaderListener() {

                        // The downloaded bitmap and its path go to internalImageShare; a non-empty
                        // path is shared as is, without saving again.
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String filePath) {
                            internalImageShare(bitmap, filePath);
                        }

                    }

            );

        }

    }

    /**
     * Only stores the context; the share handlers take their context from ShareCore, not from this
     * field.
     */
    @Override
    public void init(Context context, ShareOptions shareOptions) {
        wLog("DefaultShare，本地分享模式：" + shareOptions.toString());
        this.context = context;
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareConfig) {
        super.miniProgramShare(shareConfig);
        ShareCore.instance().errorCallback(-8, "暂不支持小程序分享。");
    }

    @Override
    public void textShare(TextShareConfig shareConfig) {
        super.textShare(shareConfig);

        if (ShareCore.instance().getContext() == null) {
            return;
        }

        if (shareConfig == null) {
            return;
        }

        // Empty content returns quietly, with no error callback.
        if (TextUtils.isEmpty(shareConfig.getContent())) {
            return;
        }

        Intent intent = intentWrapper(new Intent(Intent.ACTION_SEND));
        intent.setType("text/plain"); // 纯文本
        intent.putExtra(Intent.EXTRA_TEXT, shareConfig.getContent());

        performShareStartActivity(shareOptions, intent);
    }

    @Override
    public void urlShare(UrlShareConfig shareConfig) {
        super.urlShare(shareConfig);

        if (ShareCore.instance().getContext() == null) {
            return;
        }

        if (shareConfig == null) {
            return;
        }

        if (TextUtils.isEmpty(shareConfig.getShareUrl())) {
            return;
        }

        Intent intent = intentWrapper(new Intent(Intent.ACTION_SEND));
        intent.setType("text/plain");
        // Sends title and link as one text, separated by a space and a newline. A null title
        // appears as the word null.
        intent.putExtra(Intent.EXTRA_TEXT, shareConfig.getTitle() + " \n" + shareConfig.getShareUrl());

        performShareStartActivity(shareOptions, intent);

    }


}
