package cn.com.jalrenia.xuexiyouxi.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import standin.ads.VideoAd;

/**
 * The video ads. Both kinds are tried only while the ad flag that SplashActivity stores from the
 * server ("AD"/"ad") is "true"; like SplashActivity, a flag never stored counts as "true".
 */
public class AD {
	private static final String TAG = "AD";

	private static boolean adAllowed(Context context) {
		return "true".equals(T.getSP(context, "AD", "ad", "true"));
	}

	/**
	 * Shows a full-screen video ad if the flag allows one. Nothing waits for it.
	 */
	public static void loadFullVideoAd(Context context) {
		if (!adAllowed(context)) {
			return;
		}
		new VideoAd(context, "full_video").load(new VideoAd.Listener() {
			@Override
			public void onAdClosed() {
				Log.i(TAG, "full video closed");
			}

			@Override
			public void onNoAd(int code) {
				Log.i(TAG, "no full video, code " + code);
			}
		});
	}

	/**
	 * Shows the level's reward video if the flag allows one. Once it is closed, or when none is
	 * shown, the game's handler gets message what after delay ms, which starts the game.
	 */
	public static void genQQLockLevelRewardVideo(Context context, final Handler handler, final int what,
			final long delay) {
		if (!adAllowed(context)) {
			handler.sendEmptyMessageDelayed(what, delay);
			return;
		}
		new VideoAd(context, "level_reward").load(new VideoAd.Listener() {
			@Override
			public void onAdClosed() {
				handler.sendEmptyMessageDelayed(what, delay);
			}

			@Override
			public void onNoAd(int code) {
				Log.i(TAG, "no reward video, code " + code);
				handler.sendEmptyMessageDelayed(what, delay);
			}
		});
	}
}
