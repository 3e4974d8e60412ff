/*
 * Stand-in for the push SDK's notification click handler (a service not rebuilt here); the app
 * subclasses it.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
