/*
 * Shows the user's bound mobile number, read from shared preferences under "userMobile" and
 * displayed through Utils.protectionOfPrivacy. Tapping the edit row opens
 * PhoneNumberModifyActivity with request code 1. When that screen returns result 200, the number
 * is read and displayed again, and then this screen finishes.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.Utils;

public class BindingCellPhoneActivity extends BaseActivity{
    private TextView tv_binding_cell_phone;
    private LinearLayout ll_edit_phone_number;
    private final int REQUESTCODE_BINDINGCELLPHONE_ACTIVTTY = 1;
    private String mobile_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_cell_phone);
        setTitleWithBack(R.string.binding_cell_phone);
        initView();
    }

    private void initView(){
        tv_binding_cell_phone = (TextView) findViewById(R.id.tv_binding_cell_phone);
        ll_edit_phone_number = (LinearLayout) findViewById(R.id.ll_edit_phone_number);
        ll_edit_phone_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingCellPhoneActivity.this,PhoneNumberModifyActivity.class);
                startActivityForResult(intent,REQUESTCODE_BINDINGCELLPHONE_ACTIVTTY);
            }
        });
        mobile_phone = SharedPreferenceUtil.getSharedStringData(BindingCellPhoneActivity.this, "userMobile");
        // The raw number goes to Utils.protectionOfPrivacy, which sets the text of the view.
        Utils.protectionOfPrivacy(tv_binding_cell_phone, mobile_phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 with result 200 is handled; the number is re-read from preferences before
        // the screen closes.
        if (resultCode == 200 && requestCode == 1){
            mobile_phone = SharedPreferenceUtil.getSharedStringData(BindingCellPhoneActivity.this, "userMobile");
            Utils.protectionOfPrivacy(tv_binding_cell_phone,mobile_phone);
            finish();
        }
    }
}
