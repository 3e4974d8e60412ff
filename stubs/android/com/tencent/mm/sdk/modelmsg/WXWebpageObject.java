/*
 * Stand-in for the WeChat SDK's WXWebpageObject (a service not rebuilt here): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }
}
