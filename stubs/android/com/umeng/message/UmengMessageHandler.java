/*
 * Stand-in for the push SDK's message handler (a service not rebuilt here); the app subclasses it.
 * By default a custom message is dropped and a notification gets no custom look (null).
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
