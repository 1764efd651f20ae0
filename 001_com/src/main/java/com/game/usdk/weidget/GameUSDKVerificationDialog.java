/*
 * Shows a dialog that cannot be cancelled, holding a title, a message and an optional QR code
 * image loaded from a URL; its only way out is a button that ends the process. The setters just
 * store values, and onCreate reads them once, so they must be called before the dialog is first
 * shown. When an image URL is set, onCreate asks the shared ImageDownLoader to fetch it, and the
 * dialog itself receives the result in onImageLoaded, which fills and reveals the image view.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class GameUSDKVerificationDialog extends Dialog implements ImageDownLoader.OnImageLoaderListener {
    private String title; // 标题文本
    private String message; // 提示信息文本
    private String imageUrl; // 图片的URL

    private TextView titleTextView;
    private TextView messageTextView;
    private ImageView qrCodeImageView;

    public GameUSDKVerificationDialog(Context context) {
        super(context, ResUtil.style(context,"GameSDKCommonDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.layout(getContext(),"gus_view_dialog_white_list_verification"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 初始化UI组件
        titleTextView = findViewById(ResUtil.view(getContext(),"title_text_view"));
        messageTextView = findViewById(ResUtil.view(getContext(),"message_text_view"));
        qrCodeImageView = findViewById(ResUtil.view(getContext(),"qr_code_image_view"));

        titleTextView.setText(title);
        messageTextView.setText(message);

        // A null or empty URL skips the download, leaving the image view in whatever state the
        // layout gives it.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            ImageDownLoader loader = ImageDownLoader.getInstance(getContext());
            loader.downloadImage(imageUrl,this);
        }

        findViewById(ResUtil.view(getContext(), "btn_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process directly; this is the only way out, since the dialog cannot be
                // cancelled by touch or back press.
                System.exit(0);
            }
        });
    }

    // 设置对话框的标题
    public void setDialogTitle(String title) {
        // Read only in onCreate, so setting it after the dialog has been shown does not change the
        // displayed text.
        this.title = title;
    }


    // 设置对话框的提示信息
    public void setMessage(String message) {
        this.message = message;
    }

    // 设置二维码图片的URL
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void onImageLoaded(Bitmap imageBitmap, String imageUrl) {
        // A null bitmap means the download failed. The image view keeps its layout state and only
        // an error naming the URL is logged.
        if (imageBitmap != null) {
            qrCodeImageView.setImageBitmap(imageBitmap);
            qrCodeImageView.setVisibility(View.VISIBLE);
        } else {
            LoggerU.e("Failed to load image from URL: " + imageUrl);
        }
    }
}
