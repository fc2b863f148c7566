/*
 * Shows a title-less loading dialog with a spinner and an optional message, and keeps it on screen
 * for a minimum time. show() starts a 100 ms tick on the progress bar that counts showTime for as
 * long as the dialog is showing. dismiss() closes only after more than five ticks have passed;
 * otherwise it retries every 100 ms. dismiss(true) skips that wait and closes at once.
 */
package com.pellelix.hzb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    private ProgressBar progressBar;

    private final int minShowTime = 500;

    /**
     * Counts 100 ms ticks since show. The tick resets it to zero once the dialog is gone, and a
     * waited dismiss resets it as well.
     */
    private int showTime = 0;

    public LoadingDialog(Context context) {
        super(context, R.style.LoaddingDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.candao_loadingdialog_anim);
        messageView = (TextView) findViewById(R.id.tv_loading_dialog_message);
        progressBar = (ProgressBar) findViewById(R.id.img);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    LogUtils.i("showTime is " + showTime);
                    showTime++;
                    progressBar.postDelayed(this, 100);
                } else {
                    showTime = 0;
                }
            }
        }, 100);

    }

    public void dismiss(boolean isForce) {
        if (isForce) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            // Example: a dismiss called 200 ms after show sees showTime 1 or 2. It then reposts
            // itself every 100 ms and closes on the first retry that sees 6, roughly 600 ms after
            // show.
            if (showTime > 5) {
                try {
                    super.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showTime = 0;
            } else {
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        }
    }

    public void setMessage(CharSequence message) {
        if (this.isShowing() && messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            // Dialog shows run onCreate on first use, so messageView is looked up before the text
            // is set here.
            this.show();
            if (messageView != null && message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
        }
    }

}
