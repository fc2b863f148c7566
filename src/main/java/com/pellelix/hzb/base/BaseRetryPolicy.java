/*
 * Volley retry policy that allows a single attempt. The timeout stays at 250000 ms (250 seconds),
 * the retry count always reads 0, and retry rethrows the error at once, so Volley reports it
 * without another try. The backoff multiplier is stored and returned but never changes the
 * timeout.
 */
package com.pellelix.hzb.base;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.pellelix.hzb.util.LogUtils;

/**
 * retry策略，重新设定了一下volley默认的重试策略
 */
public class BaseRetryPolicy implements RetryPolicy {
	public static final int DEFAULT_TIMEOUT_MS = 250000;
	private int mCurrentTimeoutMs;

	public static final float DEFAULT_BACKOFF_MULT = 1f;
	private final float mBackoffMultiplier;

	public BaseRetryPolicy() {
		this(DEFAULT_TIMEOUT_MS, DEFAULT_BACKOFF_MULT);
	}

	public BaseRetryPolicy(int initialTimeoutMs, float backoffMultiplier) {
		LogUtils.i("BaseRetry");
		mCurrentTimeoutMs = initialTimeoutMs;
		mBackoffMultiplier = backoffMultiplier;
	}

	@Override
	public int getCurrentTimeout() {
		return mCurrentTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return 0;
	}

	public float getBackoffMultiplier() {
		return mBackoffMultiplier;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {

		LogUtils.i("retries throw error directly");

		throw error;
	}
}
