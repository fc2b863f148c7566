/*
 * Builds a modal confirm dialog whose layout is picked by a LayoutStyle, with a title, a message
 * and two text-view buttons. The constructor inflates the layout, looks up the views by shared ids
 * and wires both buttons. Because the views already exist by then, the fluent setters store their
 * text and write it straight into those views. A click on either button calls the matching
 * OnClickListener, if one is set, with this dialog and the button's view id, and then dismisses
 * the dialog. show() resizes the window to four fifths of the screen width once it appears.
 */
package com.pellelix.hzb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;

public class IAlertDialog extends Dialog {
    private String title;

    private String message;

    private String positiveMsg;
    private String negativeMsg;

    private OnClickListener positiveOnClickListener;

    private OnClickListener negativeOnClickListener;

    private TextView messageView;

    private TextView titleView;

    private TextView positiveButton;
    private TextView negativeButton;
    private LayoutStyle theme = LayoutStyle.THEME_RED_TITLE;

    public enum LayoutStyle {
        THEME_RED_TITLE, THEME_WHITE_TITLE, THEME_WHITE_TITLE_SINGLEBUTTON
    }

    public IAlertDialog(Context context) {
        this(context, LayoutStyle.THEME_RED_TITLE);
    }

    public IAlertDialog(Context context, LayoutStyle theme) {
        // The no-title feature has to be requested before setContentView, which is why it comes
        // before the switch.
        super(context, R.style.loading_dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.theme = theme;
        // Each style loads its own layout. Every one of them must define the four view ids looked
        // up below, because the results are cast and used without null checks.
        switch (theme) {
            case THEME_RED_TITLE:
                setContentView(R.layout.common_tip_dialog);
                break;
            case THEME_WHITE_TITLE:
                setContentView(R.layout.dialog_white_bg_title);
                break;
            case THEME_WHITE_TITLE_SINGLEBUTTON:
                setContentView(R.layout.dialog_white_bg_title1);
                break;
            default:
                setContentView(R.layout.common_tip_dialog);
        }

        messageView = (TextView) findViewById(R.id.tv_tips_dialog_tips);
        titleView = (TextView) findViewById(R.id.tv_tips_dialog_title);
        positiveButton = (TextView) findViewById(R.id.tv_tips_dialog_confirm);
        positiveButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("positive clicked");
                if (positiveOnClickListener != null) {
                    LogUtils.i("positive on click performed");
                    positiveOnClickListener.onClick(IAlertDialog.this,
                            v.getId());
                }
                // The dismiss comes after the listener returns and runs whether or not a listener
                // is set, so every press closes the dialog.
                dismiss();
            }
        });
        negativeButton = (TextView) findViewById(R.id.tv_tips_dialog_cancel);
        negativeButton
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeOnClickListener != null) {
                            negativeOnClickListener.onClick(IAlertDialog.this,
                                    v.getId());
                        }
                        dismiss();
                    }
                });
        // Neither the back key nor a tap outside closes the dialog, so a button or a direct
        // dismiss call is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // No setter can run before the constructor ends, so the text fields are still null here.
        // The dialog therefore starts with the prompt string, an empty message and the default
        // cancel and confirm labels.
        titleView.setText(title == null ? getContext().getString(
                R.string.promot) : title);
        messageView.setText(message == null ? "" : message);
        negativeButton.setText(negativeMsg == null ? getContext().getString(
                R.string.cancel) : negativeMsg);
        positiveButton.setText(positiveMsg == null ? getContext().getString(
                R.string.confirm) : positiveMsg);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A null title hides the title view instead of restoring the default text. A later non-null
     * title sets the text but does not make the view visible again.
     */
    public IAlertDialog setTitle(String title) {
        this.title = title;
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        if (title == null && titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        return this;
    }

    public TextView getPositiveButton() {
        return positiveButton;
    }

    public TextView getNegativeButton() {
        return negativeButton;
    }

    public void show() {
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Example: on a display 1080 pixels wide the dialog becomes 1080 * 4 / 5 = 864 pixels
        // wide, and integer division drops any fraction.
        params.width = (dm.widthPixels) * 4 / 5;
        getWindow().setAttributes(params);
    }

    public IAlertDialog setNegativeMsg(String negativeMsg) {
        this.negativeMsg = negativeMsg;
        if (negativeButton != null && negativeMsg != null) {
            negativeButton.setText(negativeMsg);
        }
        return this;
    }

    public IAlertDialog setPositiveMsg(String positiveMsg) {
        this.positiveMsg = positiveMsg;
        if (positiveButton != null && positiveMsg != null) {
            positiveButton.setText(positiveMsg);
        }
        return this;
    }

    /**
     * A null message only clears the field; the view keeps whatever text it showed before.
     */
    public IAlertDialog setMessage(String message) {
        this.message = message;
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
        return this;
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public IAlertDialog setPositiveOnClickListener(
            OnClickListener positiveOnClickListener) {
        this.positiveOnClickListener = positiveOnClickListener;
        return this;
    }

    public IAlertDialog setNegativeOnClickListener(
            OnClickListener negativeOnClickListener) {
        this.negativeOnClickListener = negativeOnClickListener;
        return this;
    }

}
