/*
 * Stand-in for the umeng SDK set-up, which this build does not use: no registry serves it and
 * the app runs without a statistics service. Every call does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

	public static void init(Context context, int deviceType, String pushSecret) {
	}

	public static void setLogEnabled(boolean enabled) {
	}
}
