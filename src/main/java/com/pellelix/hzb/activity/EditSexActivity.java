/*
 * Lets the user choose male, female or undisclosed with radio buttons and saves the choice to the
 * server. A numeric code from the "sex" extra preselects a button. The group's change listener
 * keeps kindblud (the code sent) and sex (the label returned) in step with the checked button.
 * Save posts kindblud, and on ret 200 it returns the label to the caller as "ss_result" and
 * closes.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseErrorListener;
import com.pellelix.hzb.base.BaseResponseListener;
import com.pellelix.hzb.base.BaseStringRequest;
import com.pellelix.hzb.bean.UploadHead;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.util.VolleyUtil;

import java.util.Map;

/**
 * 设置性别界面
 */
public class EditSexActivity extends BaseActivity {
    private int qrCodeWidth;
    private RadioGroup radiogroup;
    private RadioButton rb_man;
    private RadioButton rb_woman;
    private RadioButton rb_secret;
    /**
     * Code sent as the "sex" parameter: "1" male, "2" female, "0" undisclosed. Only the radio
     * group listener sets it.
     */
    private String kindblud;
    /**
     * Display label matching kindblud, returned to the caller after a successful save.
     */
    private String sex;
    private Button btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_sex);
        setTitleWithBack(R.string.set_sex);
        initView();
    }

    private void initView() {
        btn_save = (Button) findViewById(R.id.btn_save);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        rb_man = (RadioButton) findViewById(R.id.rb_man);
        rb_woman = (RadioButton) findViewById(R.id.rb_woman);
        rb_secret = (RadioButton) findViewById(R.id.rb_secret);
        // This listener is registered before the extra is applied below, so the preselection made
        // through setChecked also fills kindblud and sex here.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_man:
                        kindblud = "1";
                        sex = "男";
                        break;
                    case R.id.rb_woman:
                        kindblud = "2";
                        sex = "女";
                        break;
                    case R.id.rb_secret:
                        kindblud = "0";
                        sex = "保密";
                        break;
                }
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHttp_Chick();
            }
        });
        // The extra is parsed as a decimal integer. Codes 0, 1 and 2 pick a button; any other
        // number checks nothing and leaves kindblud and sex unset.
        String sexx = getIntent().getStringExtra("sex");
        sexchange(Integer.parseInt(sexx));

    }

    /**
     * 将数字转为性别
     *
     * @param ims
     */
    private String sexchange(int ims) {
        switch (ims) {
            case 0:
                rb_secret.setChecked(true);
                break;
            case 1:
                rb_man.setChecked(true);
                break;
            case 2:
                rb_woman.setChecked(true);
                break;
        }
        return sex;
    }
    /**
     * 上传性别保存进后台
     */
    private void getHttp_Chick() {
        BaseStringRequest stringRequest = new BaseStringRequest(Request.Method.POST,"http://api.example/Public/supp/", new BaseResponseListener(){
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dismissProgressDialog();
                try {
                    UploadHead bean = new Gson().fromJson(response, UploadHead.class);
                    // On success the toast text comes from data.content.msg of the response. Other
                    // ret values show the top-level msg, or an empty toast when that is null.
                    if (bean.getRet()==200 ) {
                        ToastUtil.showToast(getApplicationContext(), bean.getData().getContent().getMsg());
                        // 关闭此界面，同时刷新个人信息界面
                        Intent intent = new Intent();
                        intent.putExtra("ss_result", sex);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        ToastUtil.showToast(UtilFunction.getInstance().getContext(), bean.getMsg() == null ? "" : bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(EditSexActivity.this, getString(R.string.data_error));
                }
            }
        }, new BaseErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgressDialog();
            }
        },this){
            @SuppressWarnings("resource")
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map =  super.getParams();
                map.put("service", "UserCenter.EditUserinfo");
                map.put("sex", kindblud);
                // The token is computed after the service and sex entries are added, so it covers
                // both.
                map.put("token", UtilFunction.getInstance().calParamsMD5(map));
                return map;
            }

        };
        showProgressDialog(null);
        VolleyUtil.getQueue(this).add(stringRequest);
    }
}
