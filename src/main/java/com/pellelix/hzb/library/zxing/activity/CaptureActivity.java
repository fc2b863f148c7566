package com.pellelix.hzb.library.zxing.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pellelix.hzb.R;
import com.pellelix.hzb.activity.ScanQRCodePayActivity;
import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.rong.activity.PersonalProfileActivity;
import com.pellelix.hzb.util.ToastUtil;

import io.rong.imlib.model.UserInfo;

/**
 * The scan screen. With no camera here, the QR code's content is typed or pasted in. A friend's
 * card ("...ysqraf%" + user id) opens that user's profile; with the boolean extra "addFriend"
 * only such cards are taken. A merchant's payment code (with erweima_id) opens the pay screen. Other codes go where an in-app link goes (parseUrl2App), or, when
 * they are web addresses, to the web page screen.
 */
public class CaptureActivity extends BaseActivity {
    private static final String FRIEND_MARK = "ysqraf%";

    private EditText codeView;
    private boolean addFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitleWithBack(R.string.capture_title);
        addFriend = getIntent().getBooleanExtra("addFriend", false);
        codeView = (EditText) findViewById(R.id.et_capture_code);
        findViewById(R.id.btn_capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCode(codeView.getText().toString().trim());
            }
        });
    }

    private void handleCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, getString(R.string.capture_empty));
            return;
        }
        int mark = code.indexOf(FRIEND_MARK);
        if (mark >= 0 && mark + FRIEND_MARK.length() < code.length()) {
            String userId = code.substring(mark + FRIEND_MARK.length());
            Intent intent = new Intent(this, PersonalProfileActivity.class);
            intent.putExtra("userinfo", new UserInfo(userId, null, null));
            startActivity(intent);
            finish();
        } else if (addFriend) {
            ToastUtil.showToast(this, getString(R.string.capture_not_friend));
        } else if (code.contains("erweima_id=")) {
            // a merchant's payment code (Scan.GetFree): pay that merchant, with the code's values as extras
            Uri uri = Uri.parse(code);
            Intent intent = new Intent(this, ScanQRCodePayActivity.class);
            for (String name : new String[]{"erweima_id", "user_id", "is_ditui", "fee", "suppliers_id"}) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            startActivity(intent);
            finish();
        } else if (parseUrl2App(code)) {
            if (!isFinishing()) {
                finish();
            }
        } else if (code.startsWith("http://") || code.startsWith("https://")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", code);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(this, getString(R.string.capture_invalid));
        }
    }
}
