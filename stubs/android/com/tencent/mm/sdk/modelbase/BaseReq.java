/*
 * Stand-in for the WeChat SDK's BaseReq (a service not rebuilt here): the base of the requests the
 * app sends through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
