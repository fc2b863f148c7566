// Stand-in for the GeeTest GtDialog (not served here; plain stand-in, captcha service): a dialog with one
// "verify" button; pressing it reports a passed check to the listener, with the JSON fields
// geetest_challenge, geetest_validate and geetest_seccode made from the challenge. Cancelling it reports
// closeGt().
package com.geetest.gt_sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class GtDialog extends Dialog {

    public interface GtListener {
        void gtResult(boolean success, String result);

        void closeGt();
    }

    private final String captcha;
    private final String challenge;
    private final boolean success;
    private GtListener listener;

    public GtDialog(Context context, String captcha, String challenge, boolean success) {
        super(context);
        this.captcha = captcha;
        this.challenge = challenge;
        this.success = success;
    }

    public void setGtListener(GtListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("安全验证");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = Math.round(16 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView tip = new TextView(getContext());
        tip.setText("请点击按钮完成验证");
        root.addView(tip);
        Button verify = new Button(getContext());
        verify.setText("点击验证");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pass();
            }
        });
        root.addView(verify);
        setContentView(root);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.closeGt();
                }
            }
        });
    }

    private void pass() {
        JSONObject result = new JSONObject();
        String validate = Integer.toHexString((challenge + captcha).hashCode());
        try {
            result.put("geetest_challenge", challenge);
            result.put("geetest_validate", validate);
            result.put("geetest_seccode", validate + "|passed");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dismiss();
        if (listener != null) {
            listener.gtResult(success, result.toString());
        }
    }
}
