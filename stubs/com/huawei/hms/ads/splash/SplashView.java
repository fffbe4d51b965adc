/*
 * Stand-in for the HMS splash ad view, written from SplashActivity and its layout. The ad
 * service is not rebuilt: this is a plain, empty FrameLayout, and no ad is ever filled, so each
 * load tells its listener that it failed, later on the main looper.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {

	/** The code onAdFailedToLoad gets: no ad filled the slot. */
	public static final int ERROR_NO_AD = 1;

	/** What happens to a requested splash ad. */
	public interface SplashAdLoadListener {
		void onAdLoaded();

		void onAdFailedToLoad(int errorCode);

		void onAdDismissed();
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable pendingFailure;

	public SplashView(Context context) {
		super(context);
	}

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdDisplayListener(SplashAdDisplayListener listener) {
		// No ad is shown, so it is never called.
	}

	/** The app's own logo area shown under an ad; with no ad it stays as the layout has it. */
	public void setLogo(View logo) {
	}

	public void setAudioFocusType(int type) {
	}

	/** Asks for an ad for slot; the listener hears that none came. */
	public void load(String slot, int orientation, AdParam param, final SplashAdLoadListener listener) {
		destroyView();
		pendingFailure = new Runnable() {
			@Override
			public void run() {
				pendingFailure = null;
				listener.onAdFailedToLoad(ERROR_NO_AD);
			}
		};
		handler.post(pendingFailure);
	}

	public void pauseView() {
	}

	public void resumeView() {
	}

	/** Drops an answer not yet given. */
	public void destroyView() {
		if (pendingFailure != null) {
			handler.removeCallbacks(pendingFailure);
			pendingFailure = null;
		}
	}
}
