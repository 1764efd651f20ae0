/*
 * Extends the DSBridge WebView so that a page's file chooser opens a dialog to pick an image or
 * take a photo. The chosen intent is started from the hosting Activity with request code 100 or
 * 101, and that Activity has to pass its onActivityResult here. A camera result that carries only
 * a thumbnail Bitmap is written to a cache file, and its Uri is set on the intent before the
 * result goes on to the parent class.
 */
package com.game.usdk.weidget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.game.usdk.weidget.GameUSDKImageSelectPopDialog;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;

/**
 * SDK 网页使用的 DSBridge WebView。网页选择图片时弹出拍照/相册选择框，
 * 结果由承载的 Activity 通过 onActivityResult 转回。
 */
public class DWebView extends wendu.dsbridge.DWebView {

    /**
     * Request codes the hosting Activity receives for the two choices; it must forward them
     * unchanged.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 100;
    public static final int REQUEST_CODE_TAKE_PHOTO = 101;

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells WebView that this view will answer filePathCallback; the
                // callback is kept in valueCallbackV5.
                valueCallbackV5 = filePathCallback;
                showImageSelect();
                return true;
            }
        });
    }

    private void showImageSelect() {
        // Without an Activity the picker cannot be started, so the request ends at once through
        // onReceiveNullValue.
        if (!(getContext() instanceof Activity)) {
            onReceiveNullValue();
            return;
        }
        final Activity activity = (Activity) getContext();
        GameUSDKImageSelectPopDialog dialog = new GameUSDKImageSelectPopDialog(activity,
                new GameUSDKImageSelectPopDialog.OnItemClickListener() {
                    @Override
                    public void selectPic() {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startForResult(activity, intent, REQUEST_CODE_PICK_PHOTO);
                    }

                    @Override
                    public void takePic() {
                        startForResult(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_TAKE_PHOTO);
                    }
                });
        dialog.show(this);
    }

    /**
     * startActivityForResult throws ActivityNotFoundException when no app handles the intent, for
     * example when there is no camera app; the request then ends through onReceiveNullValue
     * instead of staying open.
     */
    private void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LoggerU.e("DWebView, no app for " + intent.getAction());
            onReceiveNullValue();
        }
    }

    /**
     * 拍照结果只带缩略图时，先存成缓存文件再交给网页
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ACTION_IMAGE_CAPTURE without an output Uri returns a small Bitmap in the "data" extra
        // and no data Uri. Only that case is rewritten; all other results pass through unchanged.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK
                && data != null && data.getData() == null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // The millisecond timestamp in the name keeps one photo from overwriting an earlier
            // one; if writing fails, the intent keeps no Uri and goes on to the parent as it came.
            File file = new File(getContext().getCacheDir(), "IMG" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                data.setData(Uri.fromFile(file));
            } catch (Exception e) {
                LoggerU.e("DWebView, save photo failed: " + e.getMessage());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
