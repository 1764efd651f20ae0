/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): only the members the galrotor WeChat
 * component calls. The stand-in also plays the WeChat app: a request sent through IWXAPI.sendReq
 * comes back to the app's <package>.wxapi.WXEntryActivity, as WeChat would send it.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    @Override
    public boolean checkArgs() {
        return imageData != null && imageData.length > 0;
    }
}
