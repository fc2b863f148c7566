// Stand-in for the RongCloud IM SDK (io.rong.imkit.fragment.ConversationListFragment): the list of the current user's
// conversations (title, latest message, unread count), kept up to date while shown. Clicks go to the app's
// ConversationListBehaviorListener first; a click it leaves opens the chat.
package io.rong.imkit.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private ArrayAdapter<UIConversation> adapter;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView listView = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(listView);
        root.addView(empty);
        listView.setEmptyView(empty);
        adapter = new ArrayAdapter<UIConversation>(context, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(context, getItem(position));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation item = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(view.getContext(), view, item)) {
                    RongIM.getInstance().startConversation(view.getContext(), item.getConversationType(),
                            item.getConversationTargetId(), item.getUIConversationTitle());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(view.getContext(), view, adapter.getItem(position));
            }
        });
        return root;
    }

    private View row(Context context, UIConversation item) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setText(item.getUnReadMessageCount() > 0
                ? item.getUIConversationTitle() + " (" + item.getUnReadMessageCount() + ")" : item.getUIConversationTitle());
        TextView summary = new TextView(context);
        summary.setSingleLine(true);
        summary.setText(RongIM.getContentSummary(item.getMessageContent()));
        row.addView(title);
        row.addView(summary);
        return row;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addObserver(observer);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongIM.getInstance().removeObserver(observer);
    }

    /** Reloads the list from the IM store. */
    private void refresh() {
        if (adapter == null || RongIM.getInstance() == null) {
            return;
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                adapter.clear();
                for (Conversation c : conversations) {
                    adapter.add(new UIConversation(c, RongIM.getInstance().getConversationTitle(c.getConversationType(), c.getTargetId())));
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                adapter.clear();
            }
        });
    }
}
