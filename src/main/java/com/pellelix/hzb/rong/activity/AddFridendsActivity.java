/*
 * Entry screen for adding friends, offering three ways to do it. Tapping the scan row opens the QR
 * capture screen with an addFriend flag, the contacts row opens the contact list, and the search
 * text opens the friend search screen. All wiring happens once in intitView, called from onCreate
 * after setContentView so that findViewById can find the views.
 */
package com.pellelix.hzb.rong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.library.zxing.activity.CaptureActivity;
import com.pellelix.hzb.message.ContactListActivity;

public class AddFridendsActivity extends BaseActivity {
    private LinearLayout scanfAddFriendLayout;
    private TextView toaddfridens;
    private LinearLayout ll_getcontacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fridends);
        intitView();
    }

    private void intitView() {
        setTitleWithBack("添加好友");
        ll_getcontacts= (LinearLayout) findViewById(R.id.ll_getcontacts);
        scanfAddFriendLayout= (LinearLayout) findViewById(R.id.ll_scan_add_friend);
        scanfAddFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddFridendsActivity.this,CaptureActivity.class);
                // Marks this launch of the capture screen with addFriend set to true; the key has
                // to match the one the capture screen reads.
                intent.putExtra("addFriend",true);
                startActivity(intent);
            }
        });
        ll_getcontacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddFridendsActivity.this, ContactListActivity.class);
                startActivity(intent);
            }
        });
        toaddfridens= (TextView)findViewById(R.id.toaddfridens);
        toaddfridens.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AddFridendsActivity.this,SearchFriendsActivity.class));
            }
        });

    }

}
