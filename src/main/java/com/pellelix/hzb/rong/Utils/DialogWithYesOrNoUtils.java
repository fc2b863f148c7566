package com.pellelix.hzb.rong.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.pellelix.hzb.R;

/**
 * 确认对话框：显示提示语，点确定执行回调的 exectEvent，点取消只关闭
 */
public class DialogWithYesOrNoUtils {
    private static DialogWithYesOrNoUtils instance;

    public static DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    public void showDialog(Context context, String msg, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.exectEvent();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public interface DialogCallBack {
        /** 点了确定 */
        void exectEvent();

        /** 输入框对话框点了确定，带回输入的文字 */
        void exectEditEvent(String editText);

        /** 修改密码对话框点了确定，带回旧密码和新密码 */
        void updatePassword(String oldPassword, String newPassword);
    }
}
