/*
 * Stand-in for the push SDK's UMessage (a service not rebuilt here): the message a test hands to
 * PushAgent, with the fields the app reads.
 */
package com.umeng.message.entity;

public class UMessage {

    /** Which notification style the message asks for. */
    public int builder_id;
    public String title;
    /** The custom payload (the app reads a detail URL from it). */
    public String custom;
}
