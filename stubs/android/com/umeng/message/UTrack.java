/*
 * Stand-in for the push SDK's UTrack (a service not rebuilt here): with no push server to report
 * to, a tracked click is only logged.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack sInstance;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UTrack();
        }
        return sInstance;
    }

    public void trackMsgClick(UMessage msg) {
        // Only logs, where the push SDK reports the click to its server.
        Log.d("UTrack", "message click: " + msg.title);
    }
}
