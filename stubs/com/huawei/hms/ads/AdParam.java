/*
 * Stand-in for the HMS ads request settings, written from SplashActivity. The ad service is not
 * rebuilt: a request carries nothing, and the SplashView stand-in never fills an ad.
 */
package com.huawei.hms.ads;

public class AdParam {

	private AdParam() {
	}

	public static class Builder {
		public AdParam build() {
			return new AdParam();
		}
	}
}
