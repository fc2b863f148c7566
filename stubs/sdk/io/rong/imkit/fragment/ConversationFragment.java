// Stand-in for the RongCloud IM SDK (io.rong.imkit.fragment.ConversationFragment): the messages of the chat its
// activity was opened for (rong://<package>/conversation/<type>?targetId=..), oldest first. A body with a registered
// MessageProvider is drawn by it; others as "sender: text" with the sender's portrait. Clicks go to the app's
// ConversationBehaviorListener. Typing and sending come with the message transport.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private ArrayAdapter<Message> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        final Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView listView = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无消息");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        adapter = new ArrayAdapter<Message>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(context, parent, position, getItem(position));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = adapter.getItem(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageClick(view.getContext(), view, message)) {
                    return;
                }
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent());
                if (provider != null) {
                    provider.onItemClick(view, position, message.getContent(), new UIMessage(message));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = adapter.getItem(position);
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null && listener.onMessageLongClick(view.getContext(), view, message)) {
                    return true;
                }
                IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent());
                if (provider != null) {
                    provider.onItemLongClick(view, position, message.getContent(), new UIMessage(message));
                }
                return provider != null;
            }
        });
        return root;
    }

    private View row(Context context, ViewGroup parent, int position, Message message) {
        IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(message.getContent());
        View drawn = provider == null ? null : provider.newView(context, parent);
        if (drawn != null) {
            provider.bindView(drawn, position, message.getContent(), new UIMessage(message));
            return drawn;
        }
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        final UserInfo sender = message.getSenderUserId() == null ? null : RongIM.getInstance().getUserInfo(message.getSenderUserId());
        ImageView portrait = new ImageView(context);
        row.addView(portrait, new LinearLayout.LayoutParams(pad * 5, pad * 5));
        if (sender != null && sender.getPortraitUri() != null) {
            ImageLoader.getInstance().displayImage(sender.getPortraitUri().toString(), portrait);
        }
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    listener.onUserPortraitClick(v.getContext(), type, sender);
                }
            }
        });
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        String name = sender == null ? message.getSenderUserId() : sender.getName();
        text.setText(name == null ? RongIM.getContentSummary(message.getContent()) : name + ": " + RongIM.getContentSummary(message.getContent()));
        row.addView(text);
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reloads the messages from the IM store. */
    public void refresh() {
        if (adapter != null && RongIM.getInstance() != null) {
            adapter.clear();
            adapter.addAll(RongIM.getInstance().getMessages(type, targetId));
        }
    }

    public Conversation.ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
