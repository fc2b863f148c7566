package com.pellelix.hzb.rong.defineMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 自定义的静默消息（app:silence）：服务端发来、不存入会话也不计未读，只通知客户端做事（operation 为 "DeleteFriends" 时
 * targetUserId 是解除好友关系的对方，需要删掉与其的会话）
 */
@MessageTag(value = "app:silence", flag = MessageTag.NONE)
public class SilenceMessageContent extends MessageContent {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String operation;
    private String targetUserId;

    public SilenceMessageContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            operation = json.optString("operation");
            targetUserId = json.optString("targetUserId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("operation", operation).put("targetUserId", targetUserId).toString().getBytes(UTF8);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getOperation() {
        return operation;
    }

    public String getTargetUserId() {
        return targetUserId;
    }
}
