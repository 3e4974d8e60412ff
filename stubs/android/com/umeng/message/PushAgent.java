/*
 * Stand-in for the push SDK's PushAgent (a service not rebuilt here; there is no push server).
 * enable() registers with a locally generated id, kept in preferences; messages arrive only when a
 * test hands them in through deliverCustomMessage, deliverNotification or clickNotification,
 * which call the handlers the app set as the SDK would.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String PREFERENCES = "push_stand_in";

    private static PushAgent sInstance;

    private final Context mContext;
    private boolean mDebugMode;
    private boolean mMergeNotification = true;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler mClickHandler = new UmengNotificationClickHandler();
    private int mNotificationId;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setMergeNotificaiton(boolean merge) {
        mMergeNotification = merge;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    /** Registers this device: the id is generated once and then kept. */
    public void enable(IUmengRegisterCallback callback) {
        SharedPreferences preferences = preferences(mContext);
        String id = preferences.getString(KEY_REGISTRATION_ID, "");
        if (id.length() == 0) {
            // A random UUID without dashes takes the place of the device token the push SDK gets
            // from its server.
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        if (mDebugMode) {
            Log.d("PushAgent", "registered: " + id);
        }
        // Called before enable returns, where the push SDK calls back only after its server has
        // registered the device.
        callback.onRegistered(id);
    }

    /** Test hand-over: a custom (pass-through) message arrives. */
    public void deliverCustomMessage(UMessage msg) {
        mMessageHandler.dealWithCustomMessage(mContext, msg);
    }

    /**
     * Test hand-over: a notification message arrives. The app's handler builds the notification,
     * which is posted (each under its own id unless merging is on); null posts nothing.
     */
    public Notification deliverNotification(UMessage msg) {
        Notification notification = mMessageHandler.getNotification(mContext, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(mMergeNotification ? 0 : mNotificationId++, notification);
        }
        return notification;
    }

    /** Test hand-over: the user taps the notification of msg. */
    public void clickNotification(UMessage msg) {
        // Always goes to dealWithCustomAction, whereas the push SDK picks the action from the
        // message's after_open type.
        mClickHandler.dealWithCustomAction(mContext, msg);
    }
}
