/*
 * Draws a horizontal progress bar whose filled part animates toward the set value, with optional
 * marker circles, value labels beneath them, and a rounded bubble showing text at the current
 * position. setProgress stores the target in progress and starts a Handler loop that moves
 * tempProgress one unit per message toward it. onDraw renders from tempProgress, so the fill and
 * circle colours lag the target until the loop catches up. Marker values come from setUnderTexts
 * in the same units as max, and circleCount caps how many are drawn. A tap released near a reached
 * marker reports that marker to the OnProgressTextClickListener.
 */
package com.pellelix.hzb.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pellelix.hzb.R;
import com.pellelix.hzb.util.LogUtils;

/**
 * 
 * @Title: TaskProgressBar.java 
 * @Package com.pellelix.hzb.view
 * @Description:进度条
 */
public class TaskProgressBar extends View {
	private Context context;
	private float lineHeight;
	private int progressColor;
	private int secondaryColor;
	/**
	 * Marker positions in progress units (0..max); circles, labels and tap targets are all read
	 * from this array.
	 */
	private Integer[] underTexts;
	private Paint paint;
	private String text;
	private int max;
	private int startColor;
	/**
	 * Value actually drawn; the handler steps it toward progress, so it differs from progress
	 * while the animation runs.
	 */
	private int tempProgress;
	private int textSize;
	/**
	 * Number of markers to draw; zero, the default, turns off circles and labels entirely.
	 */
	private int circleCount = 0;
	private float textPadding;
	private float circleRadius;
	private int endColor;
	private boolean isDrawGrayCircle = true;
	private boolean isDrawProgressCircle = true;
	private boolean isDrawUnderProgress = true;
	private boolean isDrawTextInProgress = false;
	/**
	 * Target value, kept within 0..max by setProgress; it also decides which markers respond to
	 * taps.
	 */
	private int progress;

	public TaskProgressBar(Context context) {
		this(context, null);
	}

	public TaskProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public TaskProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// styleable indices of R.styleable.TaskProgressBar
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TaskProgressBar);
		paint = new Paint();
		// The numbers passed to the getters are positions within the styleable array, so they must
		// follow the attribute order of its declaration; each getter returns the given default
		// when the attribute is absent.
		progress = typedArray.getInt(1, 0);
		text = typedArray.getString(7);
		max = typedArray.getInt(0, 100);
		textPadding = typedArray.getDimension(4, getResources().getDimension(R.dimen.dpValue5));
		lineHeight = typedArray.getDimension(2, getResources().getDimensionPixelSize(R.dimen.dpValue1));
		circleRadius = typedArray.getDimension(3, getResources().getDimensionPixelSize(R.dimen.dpValue5));
		progressColor = typedArray.getColor(5, getResources().getColor(R.color.orange));
		secondaryColor = typedArray.getColor(10, getResources().getColor(R.color.grey_split_line));
		startColor = typedArray.getColor(6, getResources().getColor(R.color.yellow));
		textSize = (int) typedArray.getDimension(9, getResources().getDimension(R.dimen.textSizeValue14));
		endColor = typedArray.getColor(8, getResources().getColor(R.color.text_real_red));
		// Recycled once every value has been copied into fields; the TypedArray must not be read
		// after this.
		typedArray.recycle();
	}
	/**
	 * The array is stored by reference, so later changes to its contents show up on the next draw.
	 */
	public void setUnderTexts(Integer[] underTexts) {
		this.underTexts = underTexts;
		postInvalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Vertical centre of the bar: half of one text line plus padding above and below, e.g.
		// textSize 14 and textPadding 5 give 12. The line, circles and bubble all centre on it,
		// and the labels sit in the band below.
		float topAndDown = (textSize + (textPadding * 2)) / 2;
		// The line is drawn first, then the circles over it, then the bubble last so that it
		// covers both.
		drawLines(canvas, topAndDown);
		drawBgCircles(canvas, topAndDown);
		drawTextOnProgress(canvas, topAndDown);
	}
	/**
	 * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
	 */
	private float lastX = 0;
	private float lastY = 0;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final float topAndDown = (textSize + (textPadding * 2)) / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on down is what makes the view receive the matching ACTION_UP.
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			if (null != underTexts) {
				for (int i = 0; i < underTexts.length; i++) {
					// The hit window covers the circle, which is drawn ending at the marker's x,
					// plus 10 px on each side. With max 100, width 1000, marker 50 and radius 5,
					// it runs from 480 to 510.
					float minX = (underTexts[i] / (float) max) * getWidth() - circleRadius * 2 - 10;
					float maxX = (underTexts[i] / (float) max) * getWidth() + 10;
					LogUtils.i("minX is " + minX + "  maxX is " + maxX);
					// Movement under 20 px on both axes since the down counts as a tap.
					if (Math.abs(event.getY() - lastY) < 20 && Math.abs(event.getX() - lastX) < 20) {
						// Only markers already reached by the target progress, not the animated
						// value, and not equal to zero respond.
						if ((event.getX() > minX && event.getX() < maxX) && progress >= underTexts[i] && underTexts[i] != 0) {
							if (event.getY() < getHeight() && event.getY() > 0) {
								// Passes the marker index, the x of the circle's centre and the
								// bar's vertical centre.
								if (null != onProgressTextClickListener) onProgressTextClickListener.onClick(i, ((underTexts[i] / (float) max) * getWidth() - circleRadius), topAndDown);
							}
						}
					}
				}
			} else {
				// Without markers, the up event is consumed here and never reaches the superclass.
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height fits the bar band and the label row: three paddings, two text sizes and 5 px,
		// e.g. padding 5 and textSize 14 give 48. Width is left to the superclass, and the height
		// is then forced to this value.
		int desiredHeight = (int) (textPadding * 3 + textSize * 2 + 5);
		super.onMeasure(widthMeasureSpec, desiredHeight);
		setMeasuredDimension(getMeasuredWidth(), desiredHeight);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	private void drawLines(Canvas canvas, float topAndDown) {
		paint.setColor(progressColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineHeight); // 线宽
		final float maxWidth = getWidth();
		// The gradient runs from startColor at x 0 to endColor at the target width, while the
		// drawn segment ends at tempProgress. Mid-animation it shows only part of the gradient,
		// and past the target CLAMP holds endColor.
		float currentWidth = maxWidth * ((float) progress / (float) max);
		Shader shader = new LinearGradient(0, topAndDown, currentWidth, topAndDown, startColor, endColor, TileMode.CLAMP);
		paint.setShader(shader);
		paint.setStyle(Style.FILL);
		// 绘制前置背景
		canvas.drawLine(0, topAndDown, getWidth() * ((float) tempProgress / (float) max), topAndDown, paint);
		// 绘制后置背景
		paint.setColor(secondaryColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(lineHeight); // 线宽
		// The shader has to be cleared, otherwise it would paint over secondaryColor on the
		// remaining track.
		paint.setShader(null);
		paint.setStyle(Style.FILL);
		// The remaining track starts where the filled segment ends, so the two always meet at
		// tempProgress.
		canvas.drawLine(((float) tempProgress / (float) max) * getWidth(), topAndDown, getWidth(), topAndDown, paint);
	}

	private void drawTextOnProgress(Canvas canvas, float topAndDown) {

		if (isDrawTextInProgress) {
			// Horizontal position of the target progress, e.g. progress 30 of 100 on a 300 px view
			// gives 90.
			float circleY = ((float) progress / max) * getWidth();
			LogUtils.i("circleY is " + circleY);
			// A null text is replaced by the progress number, and the field then keeps that
			// string. Later draws show it rather than a newer progress value until setText is
			// called.
			text = text == null ? String.valueOf(progress) : text;
			paint.setTextSize(textSize);
			float textWidth = paint.measureText(text.toString());
			float left;
			// The bubble is the text width plus padding on both sides. Near the left edge it is
			// pinned at 0, near the right edge it is pinned flush with the right side, and
			// otherwise it is placed around the progress position, shifted left by one circle
			// radius.
			if (circleY < (textPadding * 2 + textWidth)) {
				left = 0;
			} else if (getWidth() - circleY < (textPadding * 2 + textWidth)) {
				left = getWidth() - (textPadding * 2 + textWidth);
			} else {
				left = circleY - textWidth / 2 - textPadding - circleRadius;
			}
			LogUtils.i("left is " + left);

			LogUtils.i("textWidth is " + textWidth + "textPadding is " + textPadding);
			float right = left + textWidth + textPadding * 2;
			// The bubble spans one text size plus padding on each side of the bar centre.
			float bottom = (topAndDown - textSize / 2 - textPadding);
			float top = (topAndDown + textSize / 2 + textPadding);

			paint.setTextSize(textSize);
			paint.setStyle(Style.FILL);
			paint.setColor(Color.WHITE);

			// Filled white first, then outlined in progressColor with a 1 dp stroke on the same
			// rectangle and corner radius, so the outline sits on top of the fill.
			canvas.drawRoundRect(new RectF(left, bottom, right, top), getResources().getDimension(R.dimen.dpValue5), getResources().getDimension(R.dimen.dpValue5), paint);
			paint.setTextSize(textSize);
			paint.setStyle(Style.STROKE);

			float roundRectStrokeWidth = getResources().getDimension(R.dimen.dpValue1);
			paint.setStrokeWidth(roundRectStrokeWidth); // 描边宽度
			paint.setColor(progressColor);
			canvas.drawRoundRect(new RectF(left, bottom, right, top), getResources().getDimension(R.dimen.dpValue5), getResources().getDimension(R.dimen.dpValue5), paint);

			// 绘制字体
			paint.setStrokeWidth(0);
			paint.setColor(progressColor);
			paint.setTextAlign(Align.LEFT);
			// FILL is restored after the outline pass so the text is drawn solid; its baseline
			// sits one padding below the bar centre.
			paint.setStyle(Style.FILL);
			canvas.drawText(text.toString(), left + textPadding, topAndDown + textPadding, paint);

		}
	}

	private void drawBgCircles(Canvas canvas, float topAndDown) {
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		// Returning on zero also keeps max / circleCount below from dividing by zero.
		if (circleCount == 0) {
			return;
		}
		// Spacing used only for fallback labels: max 100 and circleCount 5 give 20.
		int circlePercent = max / circleCount;
		if (null == underTexts) {
			return;
		}
		// underTexts[i] is read for every drawn marker, so the loop stops at the shorter of
		// circleCount and underTexts.length.
		for (int i = 0; i < circleCount && i < underTexts.length; i++) {
			// Marker x; the circle is drawn one radius to its left, so its right edge touches this
			// point.
			float circleX = (underTexts[i] / (float) max) * getWidth();
			LogUtils.i("circleX  is " + circleX);
			// draw gray circle
			if (underTexts[i] > tempProgress && isDrawGrayCircle) {
				paint.setColor(secondaryColor);
				paint.setStrokeWidth(3);
				if (i != 0) {
					canvas.drawCircle(circleX - circleRadius, topAndDown, circleRadius, paint);
				}
			} else if (underTexts[i] <= tempProgress && isDrawProgressCircle()) {
				paint.setColor(progressColor);
				paint.setStrokeWidth(3);
				if (i != 0) {
					canvas.drawCircle(circleX - circleRadius, topAndDown, circleRadius, paint);
				}
			}

			// draw text
			if (isDrawUnderProgress()) {
				paint.setColor(getResources().getColor(R.color.text_black));
				paint.setTextSize(textSize);
				Paint.FontMetrics metrics = paint.getFontMetrics();
				LogUtils.i("metrics.top is " + metrics.top);
				String underText;
				// Marker values label the circles only when the array covers every circle.
				// Otherwise the loop stops at the array's end and each label is circlePercent × i,
				// e.g. 40 for i 2 with spacing 20.
				if (underTexts != null && underTexts.length >= circleCount) {
					underText = String.valueOf(underTexts[i]);
				} else {
					underText = String.valueOf(circlePercent * i);
				}
				float textWidth = paint.measureText(underText);
				if (i == 0) {
					paint.setTextAlign(Align.LEFT);
					// The baseline is textSize plus three paddings, moved down by the font's
					// ascent (metrics.top is negative). The first label starts at x 0; the others
					// use CENTER alignment at circleX minus half the text width.
					canvas.drawText(underText, 0, textSize + textPadding * 3 - metrics.top, paint);
				} else {
					paint.setTextAlign(Align.CENTER);
					canvas.drawText(underText, circleX - textWidth / 2, textSize + textPadding * 3 - metrics.top, paint);
				}
			}
		}
	}

	public void setOnProgressTextClickListener(OnProgressTextClickListener onProgressTextClickListener) {
		this.onProgressTextClickListener = onProgressTextClickListener;
	}

	private OnProgressTextClickListener onProgressTextClickListener;

	public boolean isDrawTextInProgress() {
		return isDrawTextInProgress;
	}

	public void setDrawTextInProgress(boolean isDrawTextInProgress) {
		this.isDrawTextInProgress = isDrawTextInProgress;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();

	}

	public boolean isDrawGrayCircle() {
		return isDrawGrayCircle;
	}

	public void setDrawGrayCircle(boolean isDrawGrayCircle) {
		this.isDrawGrayCircle = isDrawGrayCircle;
	}

	public boolean isDrawUnderProgress() {
		return isDrawUnderProgress;
	}

	public void setDrawUnderProgress(boolean isDrawUnderProgress) {
		this.isDrawUnderProgress = isDrawUnderProgress;
	}

	public boolean isDrawProgressCircle() {
		return isDrawProgressCircle;
	}

	public void setDrawProgressCircle(boolean isDrawProgressCircle) {
		this.isDrawProgressCircle = isDrawProgressCircle;
	}

	public int getProgressColor() {
		return progressColor;
	}

	/**
	 * This and the size setters below only store the value, which shows on the next redraw, while
	 * setText, setUnderTexts and setCircleCount request a redraw themselves.
	 */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}

	public int getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(int secondaryColor) {
		this.secondaryColor = secondaryColor;
	}

	public int getProgress() {
		return progress;
	}

	public int getMax() {
		return max;
	}

	/**
	 * Changing max does not clamp progress or tempProgress again.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public int getCircleCount() {
		return circleCount;
	}

	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
		postInvalidate();
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public float getTextPadding() {
		return textPadding;
	}

	public void setTextPadding(float textPadding) {
		this.textPadding = textPadding;
	}

	public float getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(float lineHeight) {
		this.lineHeight = lineHeight;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public void setCircleRadius(float circleRadius) {
		this.circleRadius = circleRadius;
	}

	/**
	 * Negative values throw and values above max are clamped. The previous target becomes the
	 * animation's starting point, so a call made mid-animation first jumps back to the old target.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		tempProgress = this.progress;
		this.progress = progress;

		Message message = handler.obtainMessage();
		message.arg1 = tempProgress;
		// Each step waits 35 ms, or less for big jumps so the run takes about 500 ms: 0 to 100
		// gives 500 / 100 = 5 ms per step, while 0 to 10 gives 50, capped at 35. Integer division
		// makes the delay 0 for jumps over 500.
		int sleepTime = 35;
		if (tempProgress != this.progress) {
			sleepTime = Math.min(sleepTime, 500 / Math.abs(tempProgress - this.progress));
		}
		message.arg2 = sleepTime;
		handler.sendMessage(message);
	}

	/**
	 * Bound to the looper of the thread that creates the view. Each message carries the value it
	 * was sent with in arg1 and the delay in arg2. While that value differs from progress, it
	 * redraws, moves tempProgress one unit toward progress and reschedules itself; the message
	 * that arrives with arg1 equal to progress does a final redraw and ends the loop.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 != progress) {
				postInvalidate();
				if (tempProgress > progress) {
					--tempProgress;
				} else if (tempProgress < progress) {
					++tempProgress;
				}
				Message message = handler.obtainMessage();
				message.arg1 = tempProgress;
				message.arg2 = msg.arg2;
				handler.sendMessageDelayed(message, msg.arg2);
			} else {
				postInvalidate();
			}

		}
	};

	/**
	 * Receives a tap on a reached marker: its index in underTexts and the circle centre's
	 * coordinates within the view.
	 */
	public interface OnProgressTextClickListener {
		public void onClick(int i,float x,float y);
	}

}
