/*
 * Stand-in for the QQ SDK's UiError (a service not rebuilt here): the field the app reads.
 */
package com.tencent.tauth;

public class UiError {

    public String errorDetail;
}
