/*
 * Checks a drawn gesture against the stored pattern in one of four modes taken from the "mode"
 * extra. Login and resume modes replace the title bar with the user's avatar and name, while close
 * and modify modes show a titled back bar. IOnGestureFinishListener counts failures in shared
 * preferences. On a match it opens the main screen, returns result 200, opens pattern setup or
 * just finishes, depending on the mode. Running out of attempts, or tapping the forget link, turns
 * the lock off, empties the stored pattern and logs out through userLogOut.
 */
package com.pellelix.hzb.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.base.BaseApplication;
import com.pellelix.hzb.fragments.UserLoginFragment;
import com.pellelix.hzb.library.gesturelock.GestureLockView;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.UtilFunction;
import com.pellelix.hzb.view.CircleImageView;

/**
 * 手势密码的校验，用于以下几种情况：
 * 1、登录和暂停后返回
 * 显示用户信息，校验通过后进入主界面或返回
 * 2、关闭手势密码和修改手势密码
 * 校验通过后返回结果或进入密码绘制界面
 */
public class GestureEnsureActivity extends BaseActivity {

    private GestureLockView gestureLockView;
    private TextView messageView;
    private TextView reloginView;

    private CircleImageView userHead;
    private LinearLayout userMessageLayout;
    private TextView userName;


    /**
     * Defaults to MODE_LOGIN when the extra is absent. The same value is also passed to the
     * gesture listener, which branches on its own copy.
     */
    private int ensureMode=0;

    /**
     * Values the caller puts in the "mode" extra. With 0 and 3, back exits the application; with 1
     * and 2, back works normally.
     */
    private static final int MODE_LOGIN=0;
    private static final int MODE_CLOSE=1;
    private static final int MODE_MODIFY=2;
    private static final int MODE_RESUME=3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guesture_lock);
        initViews();
    }

    private void initViews(){
        ensureMode=getIntent().getIntExtra("mode",0);
        gestureLockView= (GestureLockView) findViewById(R.id.glv_lock);
        messageView= (TextView) findViewById(R.id.tv_gesture_msg);
        reloginView= (TextView) findViewById(R.id.tv_forget_gesture);
        userHead= (CircleImageView) findViewById(R.id.civ_gesture_user_img);
        userMessageLayout= (LinearLayout) findViewById(R.id.ll_gestureensure_msg);
        userName= (TextView) findViewById(R.id.tv_gesture_username);

        // Gives the lock view the pattern saved under "gestureValue"; the outcome of each drawn
        // gesture arrives as the boolean in OnGestureFinish.
        String resultStored = SharedPreferenceUtil.getSharedStringData(GestureEnsureActivity.this, "gestureValue");
        gestureLockView.setKey(resultStored);

        reloginView.setOnClickListener(viewOnClickListener);
        reloginView.setVisibility(View.VISIBLE);

        gestureLockView.setOnGestureFinishListener(new IOnGestureFinishListener(ensureMode));

        messageView.setText(getString(R.string.draw_gesture_pic));
        messageView.setTextColor(getResources().getColor(R.color.text_normal));

        switch (ensureMode){
            case MODE_LOGIN:
                initEnsureUI();
                break;
            case MODE_CLOSE:
                setTitleWithBack(R.string.verify_gesture_pwd);
                break;
            case MODE_MODIFY:
                setTitleWithBack(R.string.verify_gesture_pwd);
                break;
            case MODE_RESUME:
                initEnsureUI();
                break;
        }

    }

    /**
     * Used in login and resume modes, where the common title bar is hidden. The user info block
     * gets a top margin equal to the status bar height so it is not covered. The avatar loads only
     * when a "userImage" value is stored, and the default head shows while loading, on failure or
     * for an empty URI.
     */
    private void initEnsureUI(){
        userMessageLayout.setVisibility(View.VISIBLE);
        //初始化用户头像
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getSharedStringData(GestureEnsureActivity.this, "userImage"))){

            //联网加载用户图像
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
                    .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型//
                    .showImageForEmptyUri(R.drawable.user_head_default)//设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.user_head_default)//设置图片加载或解码过程中发生错误显示的图片
                    .showImageOnLoading(R.drawable.user_head_default)//设置图片在下载期间显示的图片
                    .build();//构建完成

            ImageLoader.getInstance().displayImage(SharedPreferenceUtil.getSharedStringData(GestureEnsureActivity.this,"userImage"),userHead,options);
        }
        //隐藏标题显示
        findViewById(R.id.rl_common_title).setVisibility(View.GONE);
        int statusBarHeight = UtilFunction.getInstance().calStatusBarheigt(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) userMessageLayout.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        userMessageLayout.setLayoutParams(layoutParams);
        userName.setText(SharedPreferenceUtil.getSharedStringData(GestureEnsureActivity.this,"User_name"));
    }

    @Override
    public void onBackPressed() {
        // In login and resume modes, back exits the whole application, so the check cannot be
        // skipped by going back.
        if (ensureMode==MODE_LOGIN||ensureMode==MODE_RESUME){
            BaseApplication.exitApplication();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Calls SharedPreferenceUtil.clear and returns result code 20. It then starts UserActivity
     * with the login fragment and "jump2MainActivity" set to true. CLEAR_TOP with SINGLE_TOP
     * reuses an existing UserActivity and drops the screens above it.
     */
    private void userLogOut(){
        SharedPreferenceUtil.clear(GestureEnsureActivity.this);
        // 跳转到用户登录界面
        Intent intent = new Intent(GestureEnsureActivity.this, UserActivity.class);
        // 参数放进Bundle发送
        Bundle bundle = new Bundle();
        bundle.putBoolean("jump2MainActivity", true);
        intent.putExtra("bundle", bundle);
        intent.putExtra("fragmentName",UserLoginFragment.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The result is set before finish, so the caller receives 20.
        setResult(20);
        finish();
        startActivity(intent);
    }

    /**
     * 九宫格的点击监听
     */
    private class IOnGestureFinishListener implements GestureLockView.OnGestureFinishListener {

        private int mode=0;

        public IOnGestureFinishListener(int mode){
            this.mode=mode;
        }

        @Override
        public void OnGestureFinish(boolean result) {
            if (!result){
                // Attempts left are stored under "gestureRemains", default 5. Each failure with
                // more than one left shows and stores one fewer, so from 5 the stored value runs
                // 4, 3, 2, 1, and the fifth failure in a row takes the else branch.
                int remainTimes = SharedPreferenceUtil.getSharedIntData(GestureEnsureActivity.this, "gestureRemains", 5);
                if (remainTimes>1){
                    messageView.setText(getString(R.string.gesture_remains,remainTimes-1));
                    messageView.setTextColor(getResources().getColor(R.color.text_red));
                    SharedPreferenceUtil.setSharedIntData(GestureEnsureActivity.this,"gestureRemains",remainTimes-1);
                }else {
                    //有三个地方需要做修改
                    // 1、关闭手势密码
                    SharedPreferenceUtil.setSharedBooleanData(GestureEnsureActivity.this,"isGestureOn",false);
                    // 2、清除手势密码
                    SharedPreferenceUtil.setSharedStringData(GestureEnsureActivity.this,"gestureValue","");
                    // 3、重置剩余次数
                    SharedPreferenceUtil.setSharedIntData(GestureEnsureActivity.this,"gestureRemains",5);
                    // Same steps as the forget link below: the lock is off, the pattern is empty
                    // and the count is back at 5 before logout.
                    userLogOut();
                }
            }else {
                Intent intent =new Intent();
                //重置剩余次数
                SharedPreferenceUtil.setSharedIntData(GestureEnsureActivity.this,"gestureRemains",5);
                switch (mode){
                    case MODE_LOGIN:
                        // 密码本正确，跳到主界面
                        intent.setClass(GestureEnsureActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                        break;
                    case MODE_CLOSE:
                        // Code 200 is the verified result the caller receives in close mode.
                        setResult(200);
                        finish();
                        break;
                    case MODE_MODIFY:
                        // Modify mode goes straight on to drawing a new pattern in
                        // GestureLockSetActivity.
                        intent= new Intent(GestureEnsureActivity.this,GestureLockSetActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case MODE_RESUME:
                        // Resume mode just finishes, uncovering whatever lies beneath.
                        finish();
                        break;
                }
            }
        }

        /**
         * Left empty, because this screen only verifies patterns and never sets one.
         */
        @Override
        public void OnSettingFinish(String result) {
            
        }
    }

    private View.OnClickListener viewOnClickListener= new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the forget link is handled. It clears the gesture state and logs out without
            // counting an attempt.
            switch (view.getId()){
                case R.id.tv_forget_gesture:
                    //有三个地方需要做修改
                    // 1、关闭手势密码
                    SharedPreferenceUtil.setSharedBooleanData(GestureEnsureActivity.this,"isGestureOn",false);
                    // 2、清除手势密码
                    SharedPreferenceUtil.setSharedStringData(GestureEnsureActivity.this,"gestureValue","");
                    // 3、重置剩余次数
                    SharedPreferenceUtil.setSharedIntData(GestureEnsureActivity.this,"gestureRemains",5);
                    userLogOut();
                    break;
            }
        }
    };
}
