// Stand-in for the Umeng push message (not served here): the fields the app reads from a delivered message.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    /** What a tap on the notification does: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra;
}
