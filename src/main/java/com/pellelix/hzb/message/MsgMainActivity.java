package com.pellelix.hzb.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.rong.SealConst;
import com.pellelix.hzb.rong.activity.AddFridendsActivity;
import com.pellelix.hzb.rong.activity.BlackListActivity;
import com.pellelix.hzb.rong.activity.MyGroupActivity;
import com.pellelix.hzb.rong.activity.MyQRCodeActivity;
import com.pellelix.hzb.rong.activity.NewFriendListActivity;
import com.pellelix.hzb.rong.db.FriendsModel;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息中心：会话列表、通讯录（新的朋友、添加好友、群组、黑名单、我的二维码和好友列表）、发现（聊天室）三个页签
 */
public class MsgMainActivity extends BaseActivity implements View.OnClickListener {
    private ConversationListFragment conversationFragment;
    private FoundFragment foundFragment;
    private LinearLayout ll_msg_contacts;
    private View msg_container;
    private TextView tv_msg_new_dot;
    private ArrayAdapter<FriendsModel> friendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_main);
        setTitleWithBack("消息");
        ll_msg_contacts = (LinearLayout) findViewById(R.id.ll_msg_contacts);
        msg_container = findViewById(R.id.msg_container);
        tv_msg_new_dot = (TextView) findViewById(R.id.tv_msg_new_dot);
        findViewById(R.id.ll_msg_new_friends).setOnClickListener(this);
        findViewById(R.id.tv_msg_add_friends).setOnClickListener(this);
        findViewById(R.id.tv_msg_groups).setOnClickListener(this);
        findViewById(R.id.tv_msg_blacklist).setOnClickListener(this);
        findViewById(R.id.tv_msg_qr).setOnClickListener(this);

        ListView lv_msg_friends = (ListView) findViewById(R.id.lv_msg_friends);
        friendAdapter = new ArrayAdapter<FriendsModel>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getDisplayName());
                return view;
            }
        };
        lv_msg_friends.setAdapter(friendAdapter);
        lv_msg_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendsModel friend = friendAdapter.getItem(position);
                RongIM.getInstance().startPrivateChat(MsgMainActivity.this, friend.getUserId(), friend.getDisplayName());
            }
        });

        if (savedInstanceState == null) {
            conversationFragment = new ConversationListFragment();
            foundFragment = new FoundFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.msg_container, conversationFragment, "conversation")
                    .add(R.id.msg_container, foundFragment, "found")
                    .hide(foundFragment)
                    .commit();
        } else {
            conversationFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentByTag("conversation");
            foundFragment = (FoundFragment) getSupportFragmentManager().findFragmentByTag("found");
        }
        RadioGroup rg_msg_tabs = (RadioGroup) findViewById(R.id.rg_msg_tabs);
        rg_msg_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        rg_msg_tabs.check(R.id.rb_msg_conversation);
        loadFriends();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void showTab(int checkedId) {
        boolean contacts = checkedId == R.id.rb_msg_contacts;
        ll_msg_contacts.setVisibility(contacts ? View.VISIBLE : View.GONE);
        msg_container.setVisibility(contacts ? View.GONE : View.VISIBLE);
        if (!contacts) {
            Fragment show = checkedId == R.id.rb_msg_found ? foundFragment : conversationFragment;
            Fragment hide = show == foundFragment ? conversationFragment : foundFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.show(show).hide(hide).commit();
        }
    }

    /**
     * 本地缓存的好友（RongServer 连接成功后拉取）
     */
    private void loadFriends() {
        String currRongUserId = SharedPreferenceUtil.getSharedStringData(this, "KEY_RONG_USER_ID");
        List<FriendsModel> friends = UserInfosDao.getInstance(this).getFirendsList(currRongUserId);
        friendAdapter.clear();
        if (friends != null) {
            friendAdapter.addAll(friends);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_new_friends:
                tv_msg_new_dot.setVisibility(View.GONE);
                startActivity(new Intent(this, NewFriendListActivity.class));
                break;
            case R.id.tv_msg_add_friends:
                startActivity(new Intent(this, AddFridendsActivity.class));
                break;
            case R.id.tv_msg_groups:
                startActivity(new Intent(this, MyGroupActivity.class));
                break;
            case R.id.tv_msg_blacklist:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.tv_msg_qr:
                startActivity(new Intent(this, MyQRCodeActivity.class));
                break;
        }
    }

    /**
     * 融云的更新：好友列表变化、新的好友通知、账号被封（会话列表随融云的会话自行更新）
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RongUpdateEvent event) {
        switch (event.getTag()) {
            case SealConst.UPDATE_FRIENDS:
                loadFriends();
                break;
            case SealConst.UPDATE_REDDOT:
                tv_msg_new_dot.setVisibility(View.VISIBLE);
                break;
            case SealConst.EXIT_RONG:
                //账号被封，已连接时是过期的通知
                if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                    ToastUtil.showToast(this, R.string.login_rong_rejectlogin);
                    finish();
                }
                break;
            default:
                return;
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
