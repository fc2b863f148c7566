package com.pellelix.hzb.rong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.JoinGroupBean;
import com.pellelix.hzb.rong.RongServer;
import com.pellelix.hzb.rong.SealConst;
import com.pellelix.hzb.rong.db.FriendsModel;
import com.pellelix.hzb.rong.db.UserInfosDao;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 从好友中多选：selecttype 2 选好后去创建群组（friends 为选中的用户 id）；
 * selecttype 3 把选中的好友拉进群 group_id（friendlist 为已在群里的成员，不再列出）
 */
public class SelectFriendsActivity extends BaseActivity {
    private ListView lv_select_friends;
    private ArrayAdapter<FriendsModel> adapter;
    private int selecttype;
    private String group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        selecttype = getIntent().getIntExtra("selecttype", 2);
        group_id = getIntent().getStringExtra("group_id");
        setTitleWithBack(selecttype == 3 ? "添加群成员" : "选择好友");
        setRightMenu("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        Set<String> members = new HashSet<>();
        List<FriendsModel> inGroup = (List<FriendsModel>) getIntent().getSerializableExtra("friendlist");
        if (inGroup != null) {
            for (FriendsModel member : inGroup) {
                members.add(member.getUserId());
            }
        }
        List<FriendsModel> candidates = new ArrayList<>();
        String currRongUserId = SharedPreferenceUtil.getSharedStringData(this, "KEY_RONG_USER_ID");
        List<FriendsModel> friends = UserInfosDao.getInstance(this).getFirendsList(currRongUserId);
        if (friends != null) {
            for (FriendsModel friend : friends) {
                if (!members.contains(friend.getUserId())) {
                    candidates.add(friend);
                }
            }
        }

        lv_select_friends = (ListView) findViewById(R.id.lv_select_friends);
        lv_select_friends.setEmptyView(findViewById(R.id.tv_select_empty));
        lv_select_friends.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<FriendsModel>(this, android.R.layout.simple_list_item_multiple_choice, candidates) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getDisplayName());
                return view;
            }
        };
        lv_select_friends.setAdapter(adapter);
    }

    private ArrayList<String> selectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        SparseBooleanArray checked = lv_select_friends.getCheckedItemPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checked.get(i)) {
                ids.add(adapter.getItem(i).getUserId());
            }
        }
        return ids;
    }

    private void confirm() {
        ArrayList<String> ids = selectedIds();
        if (ids.isEmpty()) {
            ToastUtil.showToast(this, "请选择好友");
        } else if (selecttype == 3) {
            addMembers(ids);
        } else {
            Intent intent = new Intent(this, CreateGroupActivity.class);
            intent.putStringArrayListExtra("friends", ids);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 拉好友进群（UserRongyun.GroupAdd 带 f_user_id，与 GroupBack 带 f_user_id 移出成员相对）
     */
    private void addMembers(final List<String> ids) {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.backend.example/Public/supp/",
                new BaseResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        dismissProgressDialog();
                        try {
                            JoinGroupBean bean = new Gson().fromJson(response, JoinGroupBean.class);
                            if (bean.getRet() == 200) {
                                ToastUtil.showToast(bean.getData().getContent().getDesc());
                                Intent toRongServer = new Intent(SelectFriendsActivity.this, RongServer.class);
                                toRongServer.putExtra("tag", SealConst.UPDATE_GROUPS_INFO_WITH_GROUPID);
                                toRongServer.putExtra("groupId", group_id);
                                startService(toRongServer);
                                finish();
                            } else {
                                ToastUtil.showToast(SelectFriendsActivity.this, bean.getMsg());
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(SelectFriendsActivity.this, getString(R.string.data_error));
                        }
                    }
                }, new BaseErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                dismissProgressDialog();
            }
        }, this) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.GroupAdd");
                params.put("group_id", group_id);
                StringBuilder f_user_id = new StringBuilder();
                for (String id : ids) {
                    f_user_id.append(id).append(",");
                }
                params.put("f_user_id", f_user_id.toString());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog("");
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }
}
