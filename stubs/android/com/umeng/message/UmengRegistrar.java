/*
 * Stand-in for the push SDK's UmengRegistrar (a service not rebuilt here): reads the local id that
 * PushAgent.enable generated, "" before the first registration.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return PushAgent.preferences(context).getString(PushAgent.KEY_REGISTRATION_ID, "");
    }
}
