// Stand-in for the RongCloud IM SDK (io.rong.imkit.fragment.ConversationFragment): the messages of the chat its
// activity was opened for (rong://<package>/conversation/<type>?targetId=..), oldest first, kept up to date while shown
// (and so read). A body with a registered MessageProvider is drawn by it; others as "sender: text" (an image below it)
// with the sender's portrait. Clicks go to the app's ConversationBehaviorListener. Below the list: the extension
// entries the app set for this conversation type (图片 picks an image, 拍照 takes one, 位置 asks the app's
// LocationProvider), and a text box with 发送.
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType type;
    private String targetId;
    private static final int PICK_IMAGE = 1, TAKE_PHOTO = 2;
    private ArrayAdapter<Message> adapter;
    private final Runnable observer = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        final Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(context);
        ListView listView = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无消息");
        empty.setGravity(Gravity.CENTER);
        frame.addView(listView);
        frame.addView(empty);
        listView.setEmptyView(empty);
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout extensions = new LinearLayout(context);
        for (final InputProvider.ExtendProvider provider : RongIM.getExtendProviders(type)) {
            Button button = new Button(context);
            button.setText(provider.getPluginTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    extension(provider);
                }
            });
            extensions.addView(button);
        }
        root.addView(extensions);
        LinearLayout input = new LinearLayout(context);
        final EditText text = new EditText(context);
        text.setHint("输入消息");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (text.getText().toString().trim().length() > 0) {
                    send(TextMessage.obtain(text.getText().toString()));
                    text.setText("");
                }
            }
        });
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        input.addView(send);
        root.addView(input);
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
        portrait.setBackgroundColor(0xffdddddd);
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
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        String name = sender == null ? message.getSenderUserId() : sender.getName();
        String status = message.getSentStatus() == Message.SentStatus.FAILED ? "（发送失败）"
                : message.getSentStatus() == Message.SentStatus.SENDING ? "（发送中）" : "";
        text.setText((name == null ? "" : name + ": ") + RongIM.getContentSummary(message.getContent()) + status);
        body.addView(text);
        if (message.getContent() instanceof ImageMessage && ((ImageMessage) message.getContent()).getRemoteUri() != Uri.EMPTY) {
            ImageView image = new ImageView(context);
            body.addView(image, new LinearLayout.LayoutParams(pad * 15, pad * 15));
            ImageLoader.getInstance().displayImage(((ImageMessage) message.getContent()).getRemoteUri().toString(), image);
        }
        row.addView(body);
        return row;
    }

    private void extension(InputProvider.ExtendProvider provider) {
        if (provider instanceof ImageInputProvider) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
        } else if (provider instanceof CameraInputProvider) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
        } else if (provider instanceof LocationInputProvider && RongIM.getLocationProvider() != null) {
            RongIM.getLocationProvider().onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
                @Override
                public void onSuccess(LocationMessage message) {
                    send(message);
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (requestCode == TAKE_PHOTO) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            } else if (requestCode == PICK_IMAGE) {
                InputStream in = "file".equals(data.getData().getScheme()) ? new java.io.FileInputStream(data.getData().getPath())
                        : getActivity().getContentResolver().openInputStream(data.getData());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            send(ImageMessage.obtain(bytes.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, RongIMClient.getCurrentUserId(), content, Message.SentStatus.SENDING), null);
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().addObserver(observer);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIM.getInstance().removeObserver(observer);
        RongIM.getInstance().setOpenConversation(null, null);
    }

    /** Reloads the messages from the IM store; what is shown counts as read. */
    private void refresh() {
        if (adapter != null && RongIM.getInstance() != null) {
            RongIM.getInstance().setOpenConversation(type, targetId);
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
