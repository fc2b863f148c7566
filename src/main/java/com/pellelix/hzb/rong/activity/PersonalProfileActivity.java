package com.pellelix.hzb.rong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseParamsMap;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UserRongyunFriendsaddResultBean;
import com.pellelix.hzb.bean.UserRongyunUserInfoResultBean;
import com.pellelix.hzb.message.contact.SelectableRoundedImageView;
import com.pellelix.hzb.rong.SealAppContext;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.Map;

/**
 * 用户资料（extra userinfo）：好友可发消息、进入好友设置；非好友可填写附言申请加好友；自己只看资料
 */
public class PersonalProfileActivity extends BaseActivity implements View.OnClickListener {
    private UserInfo userInfo;
    private EditText et_profile_body;
    private Button btn_profile_add, btn_profile_chat, btn_profile_detail;
    private SelectableRoundedImageView iv_profile_head;
    private TextView tv_profile_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        userInfo = getIntent().getParcelableExtra("userinfo");
        setTitleWithBack("详细资料");
        iv_profile_head = (SelectableRoundedImageView) findViewById(R.id.iv_profile_head);
        tv_profile_name = (TextView) findViewById(R.id.tv_profile_name);
        et_profile_body = (EditText) findViewById(R.id.et_profile_body);
        btn_profile_add = (Button) findViewById(R.id.btn_profile_add);
        btn_profile_chat = (Button) findViewById(R.id.btn_profile_chat);
        btn_profile_detail = (Button) findViewById(R.id.btn_profile_detail);
        btn_profile_add.setOnClickListener(this);
        btn_profile_chat.setOnClickListener(this);
        btn_profile_detail.setOnClickListener(this);

        tv_profile_name.setText(userInfo.getName());
        if (userInfo.getPortraitUri() != null) {
            ImageLoader.getInstance().displayImage(userInfo.getPortraitUri().toString(), iv_profile_head);
        }
        et_profile_body.setText("我是" + SharedPreferenceUtil.getSharedStringData(this, "User_name"));
        String myId = SharedPreferenceUtil.getSharedStringData(this, "User_id");
        if (!myId.equals(userInfo.getUserId())) {
            getRelation();
        }
    }

    /**
     * 查询与对方的关系，决定显示哪些按钮
     */
    private void getRelation() {
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                try {
                    UserRongyunUserInfoResultBean bean = new Gson().fromJson(response, UserRongyunUserInfoResultBean.class);
                    if (bean.getRet() == 200 && bean.getData().getContent() != null) {
                        //扫码进来时只有用户 id：名字和头像以服务端的为准
                        UserRongyunUserInfoResultBean.DataBean.ContentBean user = bean.getData().getContent();
                        userInfo = new UserInfo(user.getUser_id(), user.getUser_name(), user.getHead_img() != null ? Uri.parse(user.getHead_img()) : null);
                        tv_profile_name.setText(user.getUser_name());
                        ImageLoader.getInstance().displayImage(user.getHead_img(), iv_profile_head);
                        boolean friend = "1".equals(bean.getData().getContent().getIs_friend());
                        boolean black = "1".equals(bean.getData().getContent().getIs_black());
                        btn_profile_chat.setVisibility(friend && !black ? View.VISIBLE : View.GONE);
                        btn_profile_detail.setVisibility(friend || black ? View.VISIBLE : View.GONE);
                        btn_profile_add.setVisibility(friend || black ? View.GONE : View.VISIBLE);
                        et_profile_body.setVisibility(friend || black ? View.GONE : View.VISIBLE);
                    } else {
                        ToastUtil.showToast(PersonalProfileActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(PersonalProfileActivity.this, getString(R.string.data_error));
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
                Map<String, String> params = new BaseParamsMap();
                params.put("service", "UserRongyun.UserInfo");
                params.put("f_user_id", userInfo.getUserId());
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    /**
     * 发送好友申请，body 为附言
     */
    private void addFriend() {
        final String body = et_profile_body.getText().toString().trim();
        BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/", new BaseResponseListener() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    UserRongyunFriendsaddResultBean bean = new Gson().fromJson(response, UserRongyunFriendsaddResultBean.class);
                    if (bean.getRet() == 200) {
                        ToastUtil.showToast(PersonalProfileActivity.this, bean.getData().getContent().getDesc());
                        btn_profile_add.setEnabled(false);
                    } else {
                        ToastUtil.showToast(PersonalProfileActivity.this, bean.getMsg());
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(PersonalProfileActivity.this, getString(R.string.data_error));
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
                params.put("service", "UserRongyun.Friendsadd");
                params.put("f_user_id", userInfo.getUserId());
                params.put("body", body);
                params.put("token", UtilFunction.getInstance().calParamsMD5(params));
                return params;
            }
        };
        showProgressDialog("");
        request.setTag(this);
        VolleyUtil.getQueue(this).add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile_add:
                addFriend();
                break;
            case R.id.btn_profile_chat:
                //从与对方的会话中进来时直接回到会话
                if (SealAppContext.getInstance().containsInQue(Conversation.ConversationType.PRIVATE, userInfo.getUserId())) {
                    finish();
                } else {
                    RongIM.getInstance().startPrivateChat(this, userInfo.getUserId(), userInfo.getName());
                }
                break;
            case R.id.btn_profile_detail:
                Intent intent = new Intent(this, FriendDetailActivity.class);
                intent.putExtra("TargetId", userInfo.getUserId());
                startActivity(intent);
                break;
        }
    }
}
