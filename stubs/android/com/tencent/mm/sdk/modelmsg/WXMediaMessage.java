/*
 * Stand-in for the WeChat SDK's WXMediaMessage (a service not rebuilt here): the shared message,
 * its title, description, thumbnail (kept as PNG bytes) and media object.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    /** What the message carries (here only a web page). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /**
     * There is no size check here; the SDK refuses a message whose thumbnail exceeds 32 KB.
     */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbData = out.toByteArray();
    }
}
