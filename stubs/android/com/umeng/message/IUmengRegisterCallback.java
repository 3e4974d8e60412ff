/*
 * Stand-in for the push SDK's registration callback (a service not rebuilt here).
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onRegistered(String registrationId);
}
