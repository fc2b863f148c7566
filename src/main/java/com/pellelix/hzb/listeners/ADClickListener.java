package com.pellelix.hzb.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pellelix.hzb.activity.WebViewActivity;
import com.pellelix.hzb.util.LogUtils;

/**
 * 广告点击：http/https链接用WebViewActivity打开（能在应用内打开的链接由WebViewActivity跳转）
 */
public class ADClickListener implements View.OnClickListener {
    private String url;

    public ADClickListener(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
            Context context = v.getContext();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            LogUtils.i("advertisement url is :" + url + ",whose format is error");
        }
    }
}
