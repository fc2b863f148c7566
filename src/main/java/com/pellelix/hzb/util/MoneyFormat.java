package com.pellelix.hzb.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框：最多两位小数，不允许以多余的0开头
 */
public class MoneyFormat {
    private static final int DECIMAL_DIGITS = 2;

    private MoneyFormat() {
    }

    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                String fixed = text;
                int dot = fixed.indexOf('.');
                if (dot >= 0 && fixed.length() - dot - 1 > DECIMAL_DIGITS) {
                    fixed = fixed.substring(0, dot + DECIMAL_DIGITS + 1);
                }
                if (fixed.startsWith(".")) {
                    fixed = "0" + fixed;
                }
                if (fixed.length() > 1 && fixed.startsWith("0") && fixed.charAt(1) != '.') {
                    fixed = fixed.substring(1);
                }
                if (!fixed.equals(text)) {
                    editText.setText(fixed);
                    editText.setSelection(fixed.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
