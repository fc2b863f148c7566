/*
 * Base activity for the trading screens that fills a shared title bar: setActivityTitle passes the
 * title to setTitleWithBack, which paints the bar white, shows the title in black and shows a gray
 * back arrow that calls onBackPressed.
 */
package com.pellelix.hzb.transaction;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;

/**
 * 交易模块基类Activity
 */
public class BaseTActivity extends BaseActivity implements BaseTitleView {
    @Override
    public void setActivityTitle(String title) {
        setTitleWithBack(title);
    }

    // 统一的带返回按钮的标题
    @Override
    public void setTitleWithBack(CharSequence title) {
        // Each title view is changed only when the layout contains it, so screens without some of
        // these views skip just those steps.
        if (findViewById(R.id.rl_common_title) != null) {
            findViewById(R.id.rl_common_title).setBackgroundResource(R.color.white);
        }
        if (findViewById(R.id.tv_comment_title) != null) {
            TextView titleTv = (TextView) findViewById(R.id.tv_comment_title);
            titleTv.setTextColor(getResources().getColor(R.color.text_black));
            titleTv.setText(title);
        }

        if (findViewById(R.id.img_comment_back) != null) {
            ImageView backIv = (ImageView) findViewById(R.id.img_comment_back);
            backIv.setImageResource(R.drawable.icon_back_gray);
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 返回按钮事件处理
                    onBackPressed();
                }
            });
        }
    }

}
