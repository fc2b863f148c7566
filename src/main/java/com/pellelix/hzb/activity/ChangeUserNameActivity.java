/*
 * Lets the user rename their account. A click sends the text of the edit field to the server in a
 * Volley POST. When the server confirms, the new name is stored in preferences under "User_name"
 * and returned to the caller as the "name" extra with result code 200. Empty input is rejected
 * with a toast before any request is made.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.EditUserNameBean;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

public class ChangeUserNameActivity extends BaseActivity{

    private EditText editUserName;
    private TextView setUserName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        initViews();
        setTitleWithBack(R.string.reset_username);
    }

    private void initViews(){
        editUserName = (EditText)findViewById(R.id.et_username_edit);
        setUserName = (TextView)findViewById(R.id.tv_change_user_name);
        setUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so input made only of spaces counts as non-empty and is
                // sent as typed.
                commitEdit(editUserName.getText().toString());
            }
        });
    }

    private void commitEdit(final String userName){
        if(TextUtils.isEmpty(userName)){
            ToastUtil.showToast(ChangeUserNameActivity.this, getString(R.string.please_input_new_user_name));
        }else{
            BaseStringRequest request = new BaseStringRequest(Request.Method.POST, "http://api.example/Public/supp/",new BaseResponseListener() {
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    dismissProgressDialog();
                    try {
                        EditUserNameBean bean = new Gson().fromJson(response,EditUserNameBean.class);
                        // There are two levels of success: ret 200 for the request, then
                        // data.content.is_success 1 for the rename. Each failure shows the
                        // server's message, and a missing data or content object ends in the catch
                        // as data_error.
                        if(bean.getRet()== 200){
                            if(bean.getData().getContent().getIs_success() == 1){
                                ToastUtil.showToast(ChangeUserNameActivity.this,bean.getData().getContent().getMsg());
                                Intent data = new Intent();
                                data.putExtra("name",userName);
                                // The name is saved before returning, so screens that read
                                // "User_name" later see it.
                                SharedPreferenceUtil.setSharedStringData(ChangeUserNameActivity.this,"User_name",userName);
                                // The caller receives the entered name, not a value read back from
                                // the server.
                                setResult(200, data);
                                finish();
                            }else
                                ToastUtil.showToast(ChangeUserNameActivity.this,bean.getData().getContent().getMsg());
                        }else
                            ToastUtil.showToast(ChangeUserNameActivity.this,bean.getMsg());
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(ChangeUserNameActivity.this,getString(R.string.data_error));
                    }
                }
            },new BaseErrorListener(){
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    super.onErrorResponse(volleyError);
                    // A network error only closes the dialog; the user can tap again to retry.
                    dismissProgressDialog();
                }
            },this){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The token is put after service and new_username so that calParamsMD5 covers
                    // both.
                    Map params = super.getParams();
                    params.put("service", "UserCenter.EditInfo");
                    params.put("new_username", userName);

                    params.put("token",UtilFunction.getInstance().calParamsMD5(params));
                    return params;
                }
            };
            showProgressDialog(null);
            VolleyUtil.getQueue(this).add(request);
        }
    }
}
