/*
 * Lets the user set a gesture pattern in two rounds. The first accepted drawing is kept in
 * resultOne and mirrored on the small indicator view, and the second drawing must equal it. On a
 * match the screen stores the isGestureOn flag and the gestureValue pattern in shared preferences,
 * returns result code 200 and closes, opening MainActivity first when started with
 * jump2MainActivity. Short drawings and mismatches reset the views, and a mismatch also restarts
 * from the first round.
 */
package com.pellelix.hzb.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellelix.hzb.R;
import com.pellelix.hzb.base.BaseActivity;
import com.pellelix.hzb.library.gesturelock.GestureLockView;
import com.pellelix.hzb.util.LogUtils;
import com.pellelix.hzb.util.SharedPreferenceUtil;
import com.pellelix.hzb.util.ToastUtil;
import com.pellelix.hzb.view.IAlertDialog;

public class GestureLockSetActivity extends BaseActivity {

	private GestureLockView gestureLockView, indicateLockView;
	private TextView gestureMessage;
	/**
	 * First-round pattern; null means the next valid drawing counts as the first round, and a
	 * mismatch sets it back to null.
	 */
	private String resultOne;
	/**
	 * Read once from the jump2MainActivity extra; it decides both whether success opens
	 * MainActivity and whether Back asks through a dialog.
	 */
	private boolean toMainActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guesture_lock);
		initViews();
	}

	private void initViews() {

		setTitleWithBack(getString(R.string.set_gesture_pwd));

		gestureLockView = (GestureLockView) findViewById(R.id.glv_lock);
		gestureMessage = (TextView) findViewById(R.id.tv_gesture_msg);

		indicateLockView = (GestureLockView) findViewById(R.id.glv_gesture_set_small);

		toMainActivity = getIntent().getBooleanExtra("jump2MainActivity", false);

		// The indicator is only filled later through setDrawManual with the first-round pattern.
		indicateLockView.setCanContinue(false);
		indicateLockView.setVisibility(View.VISIBLE);

		gestureMessage.setText(getString(R.string.draw_gesture_pic));
		gestureMessage.setTextColor(getResources().getColor(R.color.text_normal));

		gestureLockView.setIsSetting(true);
		gestureLockView.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {

			@Override
			public void OnSettingFinish(String result) {
				LogUtils.i("result is " + result);
				// Patterns under 4 characters are rejected without touching resultOne, so for
				// example "123" repeats whichever round is in progress.
				if (result == null || result.length() < 4) {
					gestureMessage.setText(getString(R.string.gesture_point_not_enough));
					gestureMessage.setTextColor(getResources().getColor(R.color.text_red));
					gestureLockView.reset(10);
					return;
				} else if (resultOne != null && resultOne.equals(result)) {
					gestureMessage.setText(getString(R.string.applied_success));
					gestureMessage.setTextColor(getResources().getColor(R.color.text_normal));
					// Result code 200 lets the launching activity tell that a gesture was saved.
					setResult(200);
					SharedPreferenceUtil.setSharedBooleanData(GestureLockSetActivity.this, "isGestureOn", true);
					SharedPreferenceUtil.setSharedStringData(GestureLockSetActivity.this, "gestureValue", result);
					ToastUtil.showToast(GestureLockSetActivity.this, getString(R.string.applied_success));
					
					if (toMainActivity) {
						Intent intent = new Intent(GestureLockSetActivity.this, MainActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the
						// activities above it instead of stacking a new instance.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
					}
					
					finish();
				} else if (resultOne != null && !resultOne.equals(result)) {
					gestureMessage.setText(getString(R.string.gesture_not_match));
					gestureMessage.setTextColor(getResources().getColor(R.color.text_red));
					indicateLockView.reset(10);
					indicateLockView.setCanContinue(false);
					resultOne = null;
					gestureLockView.reset(10);
				} else if (resultOne == null && result.length() >= 4) {
					gestureMessage.setText(getString(R.string.draw_gesture_again));
					gestureMessage.setTextColor(getResources().getColor(R.color.text_normal));
					indicateLockView.setDrawManual(true, result);
					gestureLockView.reset(10);
					resultOne = result;
				}
				
			}

			@Override
			public void OnGestureFinish(boolean success) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not close directly in this mode; only the dialog's positive button leaves,
		// going to MainActivity without saving a gesture.
		if (toMainActivity) {
			IAlertDialog alertDialog = new IAlertDialog(this, IAlertDialog.LayoutStyle.THEME_WHITE_TITLE);
			alertDialog.setMessage(getString(R.string.auto_close_gesture_pwd));
			alertDialog.setPositiveOnClickListener(new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(GestureLockSetActivity.this, MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish();
				}
			});
			alertDialog.show();
		} else {
			super.onBackPressed();
		}
		
	}
	
}
