package com.pellelix.hzb.rong;

import com.android.volley.VolleyError;

import io.rong.imlib.model.Conversation;

/**
 * SealAction 请求的回调：成功时带回原始返回串和会话类型，失败时带回网络错误
 */
public interface OnDataListener {
    void onSuccess(String result, Conversation.ConversationType conversationType);

    void onFailure(VolleyError volleyError);
}
