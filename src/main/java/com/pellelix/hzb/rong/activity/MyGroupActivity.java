/*
 * Shows the current user's groups in a pull-to-refresh list and opens a group chat when a row is
 * tapped. getGroupList posts the list request and, on success, refills the shared list and swaps
 * the empty-state layout for the list. It then calls getGroupUserInfo once per group. Each of
 * those calls fetches the group's detail, stores it through UserInfosDao, refreshes RongIM's group
 * and member caches, and posts a RongUpdateEvent tagged 10007 carrying the group id. initView must
 * run before any request, because the callbacks use the views, adapter and list it creates. The
 * screen stays registered with EventBus from onCreate to onDestroy, and an event tagged 10006
 * reloads the list.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.adapters.MyGroupAdapter;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.GroupDetailBean;
import com.pellelix.hzb.bean.GroupListBean;
import com.pellelix.hzb.event.RongUpdateEvent;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshBase;
import com.pellelix.hzb.library.pulltorefresh.library.PullToRefreshListView;
import com.pellelix.hzb.rong.db.GroupModel;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyGroupActivity extends BaseActivity implements MyGroupAdapter.OnGroupClick {

    private PullToRefreshListView listview_group;
    private MyGroupAdapter adapter;
    /**
     * Backs the adapter; it is created in initView and cleared, then refilled, on every parsed
     * list response.
     */
    private List<GroupListBean.DataBean.ContentBean> list;
    private Context context;

    LinearLayout listview_grouplayout;

    LinearLayout mygroup_nodatalayout;

    TextView mygroup_nodata_creategroubutton;

    /**
     * Read once in onCreate; getGroupUserInfo reads its own copy from preferences instead of using
     * this field.
     */
    String currRongUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        context = this;
        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");

        // Must come before getGroupList, since the response handlers dereference listview_group,
        // adapter and list.
        initView();
        LinearLayout task_goto = findViewById(R.id.task_goto);
        task_goto.setVisibility(View.VISIBLE);
        task_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyGroupActivity.this, SearchGroupActivity.class));
            }
        });
        // Initial load; pull-to-refresh and the 10006 event reuse this same request.
        getGroupList();
    }

    private void getGroupList() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // Refresh and progress indicators are stopped before any branching, so
                        // they end whatever the response holds.
                        listview_group.onRefreshComplete();
                        dismissProgressDialog();
                        if (response != null && !response.isEmpty()) {
                            try {
                                Gson gson = new Gson();
                                GroupListBean groupListBean = gson.fromJson(response, GroupListBean.class);
                                // Cleared before the check, so a failed or empty answer leaves no
                                // stale groups behind.
                                list.clear();
                                // A successful reply with zero groups counts as no data and shows
                                // the empty layout, the same as a non-200 ret.
                                if (groupListBean != null && groupListBean.getRet() == 200 && groupListBean.getData().getContent() != null && groupListBean.getData().getContent().size() > 0) {
                                    mygroup_nodatalayout.setVisibility(View.GONE);
                                    listview_grouplayout.setVisibility(View.VISIBLE);
                                    list.addAll(groupListBean.getData().getContent());
                                    adapter.setList(list);
                                    // Fires one independent detail request per group; their
                                    // replies can arrive in any order.
                                    for (GroupListBean.DataBean.ContentBean groupItem : groupListBean.getData().getContent()) {
                                        getGroupUserInfo(groupItem.getGroup_id());
                                    }
                                } else {
                                    mygroup_nodatalayout.setVisibility(View.VISIBLE);
                                    listview_grouplayout.setVisibility(View.GONE);
                                    ToastUtil.showToast(groupListBean.getMsg());
                                }

                            } catch (Exception e) {
                                // A parse or field error is treated like "no data": the list is
                                // hidden and the empty layout shown.
                                e.printStackTrace();
                                mygroup_nodatalayout.setVisibility(View.VISIBLE);
                                listview_grouplayout.setVisibility(View.GONE);
                            } finally {
                                // Runs after every parse outcome, so the list view redraws from
                                // whatever list now holds.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty or null body shows the empty layout plus a generic data
                            // error toast.
                            mygroup_nodatalayout.setVisibility(View.VISIBLE);
                            listview_grouplayout.setVisibility(View.GONE);
                            ToastUtil.showToast(UtilFunction.getInstance().getContext(), getString(R.string.data_error));
                        }
                    }

                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                // Network errors end both indicators and fall back to the empty layout, with no
                // toast.
                dismissProgressDialog();
                listview_group.onRefreshComplete();
                mygroup_nodatalayout.setVisibility(View.VISIBLE);
                listview_grouplayout.setVisibility(View.GONE);

            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.Grouplist");
                // Page 1 with a page size of 9999 asks for the whole list in one request, which is
                // why only pull-down refresh is enabled.
                params.put("page_now", "1");
                params.put("page_size", "9999");

                // The token is computed from the params already in the map, so it must be put
                // last; any param added after it would not be covered.
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        // Shown before enqueueing; both callbacks dismiss it.
        showProgressDialog("");
        // Tagging with the activity lets this screen's queued requests be cancelled by tag.
        request.setTag(this);
        VolleyUtil.getQueue(MyGroupActivity.this).add(request);
    }

    /**
     * 初始化页面
     */
    private void initView() {
        setTitleWithBack(getString(R.string.my_groups));

        listview_group = findViewById(R.id.listview_group);
        // Pull-down only; there is no load-more because all groups come back in one page.
        listview_group.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview_group.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGroupList();

            }
        });

        mygroup_nodatalayout = findViewById(R.id.mygroup_nodatalayout);
        listview_grouplayout = findViewById(R.id.listview_grouplayout);
        mygroup_nodata_creategroubutton = findViewById(R.id.mygroup_nodata_creategroubutton);
        mygroup_nodata_creategroubutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The selecttype value 2 is passed through unchanged to SelectFriendsActivity.
                intent.putExtra("selecttype", 2);
                intent.setClass(context, SelectFriendsActivity.class);
                startActivity(intent);
            }
        });

        adapter = new MyGroupAdapter(this);
        listview_group.setAdapter(adapter);
        adapter.setListener(this);
        // The adapter does not see this list until a successful response calls setList.
        list = new ArrayList<>();

        adapter.notifyDataSetChanged();

    }


    @Override
    public void onClick(String id, String name) {
        // Taps with a missing id or name are ignored.
        if (id != null && name != null) {
            RongIM.getInstance().startGroupChat(MyGroupActivity.this, id, name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(RongUpdateEvent event) {
        // Only tag 10006 is handled; any other tag is ignored.
        switch (event.getTag()) {
            case 10006:
                getGroupList();
                break;
        }
    }

    private void getGroupUserInfo(final String groupId) {
        // With no stored Rong user id, no request is made, so no 10007 event is posted for this
        // group.
        String currRongUserId = SharedPreferenceUtil.getSharedStringData(context, "KEY_RONG_USER_ID");
        if (!TextUtils.isEmpty(currRongUserId)) {
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.shop.example/Public/supp/", new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    // Re-read at reply time, so the saved group is keyed to whoever is logged in
                    // when the reply arrives.
                    String currRongUserId = SharedPreferenceUtil.getSharedStringData(UtilFunction.getInstance().getContext(), "KEY_RONG_USER_ID");
                    try {
                        GroupDetailBean groupDetailBean = new Gson().fromJson(response, GroupDetailBean.class);
                        // A non-200 ret skips all caching, but the finally block still posts the
                        // event.
                        if (groupDetailBean.getRet() == 200) {
                            GroupDetailBean.DataBean.ContentBean data = groupDetailBean.getData().getContent();
                            // The group name fills two constructor slots and the "1" is a fixed
                            // value; the model is saved per current user id.
                            GroupModel groupModel = new GroupModel(data.getGroup_id(),
                                    data.getGroup_name(),
                                    data.getGroup_name(),
                                    data.getHead_img(),
                                    data.getContents(),
                                    data.getBoss_user_id(),
                                    "1",
                                    data.getAdd_time());
                            UserInfosDao.getInstance(context).saveOrUpdateGroupInfo(groupModel, currRongUserId);

                            // 刷新群信息的缓存
                            Group groupCache = new Group(data.getGroup_id(), data.getGroup_name(), Uri.parse(data.getHead_img()));
                            RongIM.getInstance().refreshGroupInfoCache(groupCache);

                            // 刷新群用户信息的缓存
                            for (GroupDetailBean.DataBean.ContentBean.ChildIserBean item : groupDetailBean.getData().getContent().getChildIser()) {
                                // Members are keyed by the requested groupId rather than the id
                                // inside the reply.
                                GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, item.getUser_id(), item.getUser_name());
                                RongIM.getInstance().refreshGroupUserInfoCache(groupUserInfo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Posted after every reply, parsed or not, so listeners hear once per
                        // group; the error listener below posts nothing.
                        RongUpdateEvent messageEvent = new RongUpdateEvent();
                        messageEvent.setTag(10007);
                        messageEvent.setObject(groupId);
                        EventBus.getDefault().post(messageEvent);
                    }
                }
            }, new BaseErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                }
            }, this) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Starts from super.getParams(), unlike getGroupList, which builds a fresh
                    // BaseParamsMap.
                    Map<String, String> params = super.getParams();
                    params.put("service", "UserRongyun.GroupDesc");
                    params.put("group_id", groupId);
                    params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                    return params;
                }
            };

            VolleyUtil.getQueue(context).add(request);
        }
    }
}
