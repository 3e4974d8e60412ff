/*
 * Stand-in for the WeChat SDK's BaseResp (a service not rebuilt here): the base of the answers
 * delivered to IWXAPIEventHandler.onResp; errCode 0 means success.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
