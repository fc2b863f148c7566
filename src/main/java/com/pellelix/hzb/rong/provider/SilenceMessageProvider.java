/*
 * Links SilenceMessageContent to a Rong IM conversation item provider through the ProviderTag
 * annotation. Every callback is empty: newView and getContentSummary return null, and the bind and
 * click handlers do nothing.
 */
package com.pellelix.hzb.rong.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.pellelix.hzb.rong.defineMessage.SilenceMessageContent;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = SilenceMessageContent.class)
public class SilenceMessageProvider extends IContainerItemProvider.MessageProvider<SilenceMessageContent> {
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        // Returns null, so this provider creates no item view of its own.
        return null;
    }

    //绑定数据
    @Override
    public void bindView(View view, int i, SilenceMessageContent silenceMessageContent, UIMessage uiMessage) {

    }
    //这是会话界面最近会话中展示的内容
    @Override
    public Spannable getContentSummary(SilenceMessageContent silenceMessageContent) {
        // Returns null, so no summary text is supplied for the recent-conversation list.
        return null;
    }
    //点击事件
    @Override
    public void onItemClick(View view, int i, SilenceMessageContent silenceMessageContent, UIMessage uiMessage) {

    }

    @Override
    public void onItemLongClick(View view, int i, SilenceMessageContent silenceMessageContent, UIMessage uiMessage) {

    }
}
