/*
 * Stand-in for the umeng analytics agent, which this build does not use: no registry serves it
 * and the app runs without a statistics service. Every call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** How pages are counted. */
	public enum PageMode {
		AUTO
	}

	public static void setPageCollectionMode(PageMode mode) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
