package com.pellelix.hzb.rong.response;

/**
 * 好友通知（ContactNotificationMessage）extra 中的 JSON：发起方的昵称
 */
public class ContactNotificationMessageData {
    private String sourceUserNickname;

    public String getSourceUserNickname() {
        return sourceUserNickname;
    }
}
