package com.pellelix.hzb.widget.adapters;

import android.content.Context;

/**
 * Wheel items minValue..maxValue, formatted with an optional format (e.g. "%02d") and followed
 * by the text type and label (e.g. "年").
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;
    private String label = "";
    private String textType = "";

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        notifyDataChangedEvent();
    }

    public void setTextType(String textType) {
        this.textType = textType == null ? "" : textType;
        notifyDataChangedEvent();
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return text + textType + label;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }
}
