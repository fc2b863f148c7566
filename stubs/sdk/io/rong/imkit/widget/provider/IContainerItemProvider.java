// Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.IContainerItemProvider): draws one item of a list.
// MessageProvider draws the chat row and the one-line summary of one message body type (named by @ProviderTag).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<T> {
        public abstract void bindView(View view, int position, T content, UIMessage message);

        /** One line for the conversation list; null leaves the body out of it. */
        public abstract Spannable getContentSummary(T content);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public abstract void onItemLongClick(View view, int position, T content, UIMessage message);
    }
}
