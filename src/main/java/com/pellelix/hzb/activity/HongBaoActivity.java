/*
 * Shows a red-packet reward screen. It reads moneyType and number from the intent into three text
 * views. It plays an opening animation on the packet layout while a FlakeView overlay, added to
 * the root layout, shows falling flakes. The close icon hides the root and finishes. Flake motion
 * is paused and resumed with the activity lifecycle.
 */
package com.pellelix.hzb.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.view.FlakeView;

/**
 * 领取红包界面
 */
public class HongBaoActivity extends BaseActivity {
    private TextView tv_content;
    private TextView tv_moneytype;
    private TextView tv_num;
    private LinearLayout ll_hb_bg;
    private ImageView iv_close;
    Animation scaleAnimation;
    private String moneyType = "";
    private int number = 0;
    private FlakeView flakeView;
    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        // Sizes the window to full width and height after the content view is set.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        // Must follow initView, because it writes into the text views found there.
        inteData();
    }

    private void inteData() {
        moneyType = getIntent().getStringExtra("moneyType");
        // A missing extra gives 0. For a number of 5 and a type string T, tv_num shows "5" and the
        // content string is formatted with "5T".
        number = getIntent().getIntExtra("number", 0);
        tv_moneytype.setText(moneyType);
        // Concatenation turns the int into text, because setText(int) would treat it as a string
        // resource id.
        tv_num.setText(number + "");
        tv_content.setText(getString(R.string.str_get_hongbao, number + moneyType));
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_moneytype = (TextView) findViewById(R.id.tv_moneytype);
        ll_hb_bg = (LinearLayout) findViewById(R.id.ll_hb_bg);
        //加载红包打开的动画
        scaleAnimation =  AnimationUtils.loadAnimation(this,R.anim.hongbao_open);
        // At the start the listener makes the packet layout visible and adds more flakes, and at
        // the end it swaps in the opened-packet background.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (ll_hb_bg.getVisibility() != View.VISIBLE) {
                    ll_hb_bg.setVisibility(View.VISIBLE);
                }
                flakeView.addFlakes(15);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束时红包图片发生变化
                ll_hb_bg.setBackgroundResource(R.drawable.bg_hongbao);
            }
        });


        // Created before the animation starts, because onAnimationStart calls addFlakes on it.
        flakeView = new FlakeView(this);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        rootView.addView(flakeView);

        // This is the first of three batches of 15 flakes. The runnable adds the second batch, and
        // onAnimationStart adds the third.
        flakeView.addFlakes(15);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        // onCreate runs on the UI thread, so runOnUiThread runs this action immediately, after
        // flakeView and the listener are already set up.
        runOnUiThread(new Runnable() {
            public void run() {
                flakeView.addFlakes(15);
                ll_hb_bg.startAnimation(scaleAnimation);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so flakeView is already created here.
        flakeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        flakeView.pause();
    }
}
