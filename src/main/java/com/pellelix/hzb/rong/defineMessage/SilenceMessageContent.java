package com.pellelix.hzb.rong.defineMessage;

import io.rong.imlib.model.MessageContent;

/**
 * 自定义的静默消息：服务端发来、不在会话里显示，只通知客户端做事（operation 为 "DeleteFriends" 时
 * targetUserId 是解除好友关系的对方，需要删掉与其的会话）
 */
public class SilenceMessageContent extends MessageContent {
    private String operation;
    private String targetUserId;

    public String getOperation() {
        return operation;
    }

    public String getTargetUserId() {
        return targetUserId;
    }
}
