package com.pellelix.hzb.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局唯一的Volley请求队列；后台地址设置（系统属性 hzb.backend）只在这里读取
 */
public class VolleyUtil {
    public static final String BACKEND_PROPERTY = "hzb.backend";
    private static final Pattern SUPP_URL = Pattern.compile("^(?i:https?)://[^/?#]+(/Public/supp/)(\\?.*)?$");
    private static RequestQueue queue;

    private VolleyUtil() {
    }

    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return VolleyUtil.rewriteUrl(originalUrl);
                }
            }));
        }
        return queue;
    }

    /**
     * 设置了 hzb.backend 时，把路径为 /Public/supp/ 的地址（任意主机、http/https）换成 <hzb.backend>/Public/supp/，
     * 保留查询串；没有设置时原样返回
     */
    public static String rewriteUrl(String url) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        if (url == null || backend == null || backend.trim().length() == 0) {
            return url;
        }
        Matcher m = SUPP_URL.matcher(url.trim());
        if (!m.matches()) {
            return url;
        }
        String base = backend.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/Public/supp/" + (m.group(2) == null ? "" : m.group(2));
    }
}
