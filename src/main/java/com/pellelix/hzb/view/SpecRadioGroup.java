/*
 * Lays out a list of strings as single-line check boxes that wrap into rows and behave as a
 * single-choice group. Styling comes from SpecRadioGroup attributes read once in the constructor.
 * setData rebuilds the rows and sizes them against the screen width minus this view's padding and
 * margins. Each box is tagged with its index, and a click goes through notifySelection, which
 * checks only that index, before the index is reported to the OnSpecSelectListener. setData must
 * run before any selection call or click, and it needs this view's layout params already set.
 */
package com.pellelix.hzb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.UtilFunction;

import java.util.ArrayList;
import java.util.List;

public class SpecRadioGroup extends LinearLayout {
    private int textColor;
    private int marginLeft, textSize;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private List<String> data;
    /**
     * Holds the index to pre-check when rows are built, and the last chosen index after that. A
     * negative attribute value leaves every box unchecked when the rows are built.
     */
    private int selectedPosition = 0;
    private Context context;
    /**
     * Full display width in pixels, read once; row wrapping uses it instead of the parent's
     * measured width.
     */
    private int mScreenDesWith;
    /**
     * Boxes are kept in data order, so each list index equals that box's tag and its data index.
     */
    private List<CheckBox> radios = new ArrayList<CheckBox>();

    private OnSpecSelectListener onSpecSelectListener;
    //背景选择器资源id
    private int backgroundDrawable;

    public SpecRadioGroup(Context context) {
        this(context, null);
    }

    public SpecRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Each value is read by its position in R.styleable.SpecRadioGroup, and the given default
        // applies when an attribute is absent. The 14 dp text-size default is converted to pixels
        // first.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SpecRadioGroup);
        textColor = typedArray.getColor(
                0, 0xff858688);
        marginLeft = typedArray.getDimensionPixelOffset(
                7, 0);
        marginRight = typedArray.getDimensionPixelOffset(
                8, 0);
        marginTop = typedArray.getDimensionPixelOffset(
                9, 0);
        marginBottom = typedArray.getDimensionPixelOffset(
                10, 0);

        paddingLeft = typedArray.getDimensionPixelOffset(
                2, 0);
        paddingRight = typedArray.getDimensionPixelOffset(
                3, 0);
        paddingTop = typedArray.getDimensionPixelOffset(
                4, 0);
        paddingBottom = typedArray.getDimensionPixelOffset(
                5, 0);

        textSize = typedArray.getDimensionPixelOffset(
                1, UtilFunction.getInstance().dip2px(
                        context, 14));
        backgroundDrawable = typedArray.getResourceId(6,
                R.drawable.bg_spec_checkbox);
        selectedPosition = typedArray.getInteger(
                11, 0);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenDesWith = dm.widthPixels;
        radios = new ArrayList<CheckBox>();
    }

    public List<String> getData() {
        return data;
    }

    /**
     * Replaces every row rather than appending. data must not be null, because drawChildRadios
     * reads its size.
     */
    public void setData(List<String> data) {
        this.data = data;
        removeAllViews();
        radios.clear();
        initView();
    }

    /**
     * The cast requires this view to sit in a LinearLayout with its params already set. Example: a
     * 1080 px screen with padding 16 + 16 and margins 20 + 20 gives 1080 - 32 - 40 = 1008.
     */
    private int calLayoutWidth(int mScreenDesWith) {
        LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) getLayoutParams();
        return mScreenDesWith - getPaddingLeft() - getPaddingRight()
                - params.leftMargin - params.rightMargin;
    }

    /**
     * UNSPECIFIED lets the box take its natural one-line width, so getMeasuredWidth can feed the
     * row math before any layout pass.
     */
    private void measureView(View v) {
        int wl = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(wl, wl);
    }

    private void initView() {
        int width = calLayoutWidth(mScreenDesWith);
        Log.i("WJD", "initView");
        drawChildRadios(width);
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top and bottom margin attributes set the spacing between rows; they go on each row,
        // not on the boxes.
        params.bottomMargin = marginBottom;
        params.topMargin = marginTop;
        row.setLayoutParams(params);
        row.setGravity(Gravity.CENTER_VERTICAL);
        return row;
    }

    public void setDefaultSelection(int position) {
        notifySelection(null, position);
    }

    private CheckBox getChildView() {
        CheckBox radioButton = new CheckBox(context);
        radioButton.setBackgroundResource(backgroundDrawable);
        // A transparent drawable hides the check mark, so only the background selector shows the
        // checked state.
        radioButton.setButtonDrawable(new ColorDrawable(0));
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setPadding(paddingLeft, paddingTop, paddingRight,
                paddingBottom);
        radioButton.setMaxLines(1);
        radioButton.setEllipsize(TextUtils.TruncateAt.END);
        radioButton.setTextColor(textColor);
        // textSize is already in pixels
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return radioButton;
    }

    /**
     * Rows fill greedily: each box's width plus its side margins is added to the current row until
     * the sum passes width minus view_max_margin, and then a new row starts with that box. Example
     * with width 1000 and view_max_margin 40: boxes of 300, 400 and 350 give 300, then 700, then
     * 1050 > 960, so the third box opens row two.
     */
    private void drawChildRadios(final int width) {
        int curRowWidth = 0;
        LinearLayout curRowLayout = addRow();
        addView(curRowLayout);

        for (int i = 0; i < data.size(); i++) {
            CheckBox radioButton = getChildView();
            radioButton.setEllipsize(TextUtils.TruncateAt.END);
            if (selectedPosition >= 0 && selectedPosition == i) {
                radioButton.setChecked(true);
            }

            radioButton.setText(data.get(i));
            radioButton.setTag(i);
            radioButton.setOnClickListener(onClickListener);
            measureView(radioButton);
            radios.add(radioButton);

            int viewSpaceWidth = calChildSpaceWidth(radioButton);

            LinearLayout.LayoutParams params;
            // A box at least as wide as the row fills a row by itself. A new row is opened only if
            // the current one already holds a box.
            if (viewSpaceWidth >= width) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftMargin = marginLeft;
                params.rightMargin = marginRight;
                if (curRowWidth > 0) {
                    curRowLayout = addRow();
                    addView(curRowLayout);
                }
                // Setting the row width to the full box width means the next box is compared
                // against an already full row.
                curRowWidth = viewSpaceWidth;
            } else {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftMargin = marginLeft;
                params.rightMargin = marginRight;
                curRowWidth += viewSpaceWidth;
                if (curRowWidth > width
                        - context.getResources().getDimension(
                        R.dimen.view_max_margin)) {
                    // The box that overflowed becomes the first member of the new row, so its
                    // width alone restarts the count.
                    curRowLayout = addRow();
                    addView(curRowLayout);
                    curRowWidth = viewSpaceWidth;
                }
            }
            radioButton.setLayoutParams(params);
            curRowLayout.addView(radioButton);
            Log.i("WJD", "addView");
        }

    }

    private int calChildSpaceWidth(View view) {
        return view.getMeasuredWidth() + marginLeft + marginRight;
    }

    /**
     * Checks only the box at the given position and stores it as getSelectedPosition().
     * Out-of-range positions select index 0. setData must have run first, because getData() is
     * read here.
     */
    public void notifySelection(View v, int selectedPosition) {
        selectedPosition = (selectedPosition < 0 || selectedPosition >= getData().size()) ? 0
                : selectedPosition;
        this.selectedPosition = selectedPosition;

        // Every other box is unchecked explicitly, because plain CheckBox children do not exclude
        // each other.
        for (int i = 0; i < radios.size(); i++) {
            CheckBox radio = radios.get(i);
            if (i != selectedPosition) {
                radio.setChecked(false);
            } else {
                radio.setChecked(true);
            }
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * A CheckBox toggles itself before this runs, so tapping the checked box would uncheck it.
     * notifySelection then re-checks it, and isChecked reports the state after that.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox specRadio = (CheckBox) v;
            selectedPosition = (Integer) v.getTag();
            notifySelection(specRadio, selectedPosition);
            if (onSpecSelectListener != null) {
                onSpecSelectListener.onSpecSelect(SpecRadioGroup.this,
                        selectedPosition, specRadio.isChecked());
            }
        }
    };

    public interface OnSpecSelectListener {
        void onSpecSelect(View parentView, int selectedPosition,
                          boolean isChecked);
    }

    public void setOnSpecSelectListener(
            OnSpecSelectListener onSpecSelectListener) {
        this.onSpecSelectListener = onSpecSelectListener;
    }

    /**
     * The list is recreated only when setRadios has stored null.
     */
    public List<CheckBox> getRadios() {
        if (radios == null) {
            radios = new ArrayList<CheckBox>();
        }
        return radios;
    }

    /**
     * notifySelection walks this list, so a replacement list changes which boxes a selection
     * updates.
     */
    public void setRadios(List<CheckBox> radios) {
        this.radios = radios;
    }
}
