/*
 * Stand-in for the video-ad service (full-screen and reward videos) that util.AD shows. The
 * service itself is not rebuilt: no ad is ever filled, so every load reports that none came.
 */
package standin.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VideoAd {

	/** Reported to onNoAd when no ad fills the slot. */
	public static final int NO_FILL = 1;

	/** What happens to a video ad. */
	public interface Listener {
		/** The ad was watched and closed. */
		void onAdClosed();

		/** No ad could be shown. */
		void onNoAd(int code);
	}

	private final String slot;

	public VideoAd(Context context, String slot) {
		this.slot = slot;
	}

	/** Asks for an ad; the answer comes later on the main looper, and it is always "none". */
	public void load(final Listener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("VideoAd", "no ad for " + slot);
				listener.onNoAd(NO_FILL);
			}
		});
	}
}
