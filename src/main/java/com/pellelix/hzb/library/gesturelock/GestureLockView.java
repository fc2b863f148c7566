package com.pellelix.hzb.library.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 gesture lock. The finger joins points (numbered 0-8 row by row); on release the pattern,
 * as the string of its point numbers, goes to OnSettingFinish when setting, or is compared with
 * the key and the outcome goes to OnGestureFinish. A wrong pattern shows red and clears itself; a
 * pattern being set stays until reset(). setDrawManual shows a given pattern (the small preview).
 */
public class GestureLockView extends View {

    public interface OnGestureFinishListener {
        void OnGestureFinish(boolean success);

        void OnSettingFinish(String result);
    }

    private static final int COLOR_NORMAL = 0xffcccccc;
    private static final int COLOR_SELECTED = 0xffff6600;
    private static final int COLOR_ERROR = 0xffe8291c;

    private final List<Integer> path = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String key = "";
    private boolean isSetting;
    private boolean canContinue = true;
    private boolean finished;
    private boolean error;
    private float fingerX = -1, fingerY = -1;
    private OnGestureFinishListener onGestureFinishListener;

    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            path.clear();
            finished = false;
            error = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public void setIsSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    /** false: the view only shows patterns and takes no touches. */
    public void setCanContinue(boolean canContinue) {
        this.canContinue = canContinue;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        onGestureFinishListener = listener;
    }

    /** Clears the pattern after delayMs milliseconds. */
    public void reset(int delayMs) {
        removeCallbacks(clear);
        postDelayed(clear, delayMs);
    }

    /** Shows the pattern given as a string of point numbers (or clears it when draw is false). */
    public void setDrawManual(boolean draw, String pattern) {
        removeCallbacks(clear);
        path.clear();
        error = false;
        if (draw && pattern != null) {
            for (char c : pattern.toCharArray()) {
                if (c >= '0' && c <= '8' && !path.contains(c - '0')) {
                    path.add(c - '0');
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (getWidth() - cell() * 3) / 2 + cell() * (point % 3 + 0.5f);
    }

    private float centerY(int point) {
        return (getHeight() - cell() * 3) / 2 + cell() * (point / 3 + 0.5f);
    }

    private int pointAt(float x, float y) {
        float r = cell() * 0.35f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canContinue || finished) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clear);
                path.clear();
                error = false;
                // fall through: the first point may be under the finger
            case MotionEvent.ACTION_MOVE:
                int point = pointAt(event.getX(), event.getY());
                if (point >= 0 && !path.contains(point)) {
                    path.add(point);
                }
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                fingerX = fingerY = -1;
                if (!path.isEmpty()) {
                    finish();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                fingerX = fingerY = -1;
                clear.run();
                return true;
        }
        return false;
    }

    private void finish() {
        StringBuilder result = new StringBuilder();
        for (int p : path) {
            result.append(p);
        }
        finished = true;
        if (isSetting) {
            if (onGestureFinishListener != null) {
                onGestureFinishListener.OnSettingFinish(result.toString());
            }
            return;
        }
        boolean success = result.toString().equals(key);
        error = !success;
        if (!success) {
            reset(800);
        }
        if (onGestureFinishListener != null) {
            onGestureFinishListener.OnGestureFinish(success);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float c = cell();
        int active = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(Math.max(1f, c / 30));
        for (int i = 0; i < 9; i++) {
            boolean selected = path.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selected ? active : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), c * 0.3f, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), c * 0.1f, paint);
            }
        }
        paint.setColor(active);
        paint.setStrokeWidth(Math.max(1f, c / 20));
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)), centerX(path.get(i)), centerY(path.get(i)), paint);
        }
        if (!path.isEmpty() && fingerX >= 0) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }
}
