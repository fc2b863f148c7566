package com.pellelix.hzb.rong.response;

/**
 * 群通知（GroupNotificationMessage）data 中的 JSON：群 id 和群名称
 */
public class GroupNotificationMessageData {
    private String group_id;
    private String group_name;

    public String getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }
}
