/*
 * Stand-in for the HMS splash ad display callbacks, written from SplashActivity. No ad is ever
 * shown by the SplashView stand-in, so these are never called.
 */
package com.huawei.hms.ads.splash;

public interface SplashAdDisplayListener {
	void onAdShowed();

	void onAdClick();
}
