/*
 * Shows the stored avatar and nickname and a QR code built from a fixed prefix plus the stored
 * user id. initViews fills the image and text views directly. createQRCode renders the bitmap on a
 * new thread and hands it to the main-thread handler as a message with what equal to 1, and the
 * handler sets it on qrIV.
 */
package com.pellelix.hzb.rong.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ZXingUtil;

public class MyQRCodeActivity extends BaseActivity {

    /**
     * The user id is appended to this prefix unchanged to form the encoded text.
     */
    private static final String QRTAG = "http://www.shop.example?a=2&ysqraf%";

    private TextView userNameTV;
    private ImageView userHeadIV;
    private ImageView qrIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        initViews();

    }

    private void initViews() {
        setTitleWithBack(R.string.my_qr_code);
        userHeadIV = this.findViewById(R.id.tv_user_head_pic);
        userNameTV = this.findViewById(R.id.tv_user_name);
        qrIV = this.findViewById(R.id.iv_user_qr_pic);

        //设置头像
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.user_head_default)
                .showImageOnLoading(R.drawable.user_head_default)
                .showImageOnFail(R.drawable.user_head_default)
                .build();

        // 加载图片
        ImageLoader.getInstance().displayImage(SharedPreferenceUtil.getSharedStringData(this, "userImage"), userHeadIV, options);

        //设置用户昵称
        userNameTV.setText(parseString(SharedPreferenceUtil.getSharedStringData(this, "User_name"), ""));

        //设置二维码
        createQRCode(QRTAG + parseString(SharedPreferenceUtil.getSharedStringData(this, "User_id"), ""));
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch qrIV.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 carries a bitmap; other messages are ignored.
            if (msg.what == 1) {
                Bitmap bitmap = (Bitmap) msg.obj;
                qrIV.setImageBitmap(bitmap);
            }
        }
    };

    private void createQRCode(final String s) {
        // The code is square at half the screen width; for example, a 1080 px wide screen gives
        // 540 × 540.
        final int qrCodeWidth = getResources().getDisplayMetrics().widthPixels / 2;
        // Encoding runs off the main thread, and the result is passed back through the handler
        // because views may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = ZXingUtil.getInstance().createQRCode(s, qrCodeWidth, qrCodeWidth);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = bitmap;
                handler.sendMessage(msg);
            }
        }).start();
    }


}
