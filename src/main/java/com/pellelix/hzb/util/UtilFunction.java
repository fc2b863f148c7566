package com.pellelix.hzb.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pellelix.hzb.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 全局工具：上下文、请求签名、MD5、金额格式、尺寸换算、缓存目录等
 */
public class UtilFunction {
    private static UtilFunction instance;
    private Context context;
    private Activity activity;
    private String touchId;

    private UtilFunction() {
    }

    public static UtilFunction getInstance() {
        if (instance == null) {
            synchronized (UtilFunction.class) {
                if (instance == null) {
                    instance = new UtilFunction();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 当前时间戳（秒）
     */
    public String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 设备标识：ANDROID_ID，取不到时用本次进程生成的UUID
     */
    public synchronized String getTouchId() {
        if (touchId == null) {
            String id = null;
            if (context != null) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            touchId = TextUtils.isEmpty(id) ? UUID.randomUUID().toString().replace("-", "") : id;
        }
        return touchId;
    }

    /**
     * 请求签名：除token外的参数按key排序，拼成 key=value&... 后取MD5
     */
    public String calParamsMD5(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && !"token".equals(entry.getKey())) {
                sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5.GetMD5Code(sb.toString());
    }

    /**
     * 密码等的MD5，空串返回空串
     */
    public String getMD5String(String str) {
        return MD5.GetMD5Code(str);
    }

    /**
     * 金额保留两位小数；null返回null，不能解析的原样返回
     */
    public String formatMoneyAccount(String money) {
        if (money == null) {
            return null;
        }
        try {
            return formatMoneyAccount(Double.parseDouble(money.trim()));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public String formatMoneyAccount(double money) {
        BigDecimal value = new BigDecimal(String.valueOf(money)).setScale(2, RoundingMode.HALF_UP);
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 网络是否可用，不可用时提示
     */
    public boolean isNetWorkAvailable() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available) {
            ToastUtil.showToast(context, context.getString(R.string.network_not_available));
        }
        return available;
    }

    /**
     * 状态栏高度（px）
     */
    public int calStatusBarheigt(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return activity.getResources().getDimensionPixelSize(resId);
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 测量控件的自然宽高 {width, height}
     */
    public int[] measureViewSize(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public void showKeyboard(EditText editText, Activity activity) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 身份证号校验（15位或18位，出生日期和18位校验码）；日期不合法时抛出ParseException
     */
    public boolean isIDCardNum(String id) throws ParseException {
        if (id == null) {
            return false;
        }
        String num = id.trim().toUpperCase(Locale.US);
        String birth;
        if (num.matches("\\d{15}")) {
            birth = "19" + num.substring(6, 12);
        } else if (num.matches("\\d{17}[\\dX]")) {
            birth = num.substring(6, 14);
        } else {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        Date date = format.parse(birth);
        if (date.after(new Date())) {
            return false;
        }
        if (num.length() == 15) {
            return true;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (num.charAt(i) - '0') * weights[i];
        }
        return checks.charAt(sum % 11) == num.charAt(17);
    }

    /**
     * 密码为空时提示emptyMsg，长度不在6~20位时提示长度要求
     */
    public boolean isPwdLengthSatisfied(String pwd, String emptyMsg) {
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(context, emptyMsg);
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.showToast(context, "密码长度为6-20位");
            return false;
        }
        return true;
    }

    /**
     * 文件夹大小（KB）
     */
    public float calFolderSize(String path) {
        return sizeOf(new File(path)) / 1024f;
    }

    private long sizeOf(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * KB换算成便于阅读的 KB/MB/GB
     */
    public String convertKBToDisplay(float kb) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (kb < 1024) {
            return format.format(kb) + "KB";
        } else if (kb < 1024 * 1024) {
            return format.format(kb / 1024) + "MB";
        }
        return format.format(kb / 1024 / 1024) + "GB";
    }

    /**
     * 删除缓存目录下的所有内容（保留目录本身）
     */
    public void clearAppCache(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 秒数格式化为“X天X小时X分X秒”
     */
    public static String formatSecond(String second) {
        long total;
        try {
            total = Long.parseLong(second.trim());
        } catch (Exception e) {
            return second;
        }
        long day = total / 86400;
        long hour = total % 86400 / 3600;
        long minute = total % 3600 / 60;
        long sec = total % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        if (day > 0 || hour > 0) {
            sb.append(hour).append("小时");
        }
        if (day > 0 || hour > 0 || minute > 0) {
            sb.append(minute).append("分");
        }
        sb.append(sec).append("秒");
        return sb.toString();
    }
}
