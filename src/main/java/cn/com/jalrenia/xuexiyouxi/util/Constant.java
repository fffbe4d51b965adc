package cn.com.jalrenia.xuexiyouxi.util;

import android.content.Context;
import android.media.SoundPool;
import android.util.Log;

import java.util.Map;

/**
 * App-wide settings and the sound helpers every screen uses.
 */
public class Constant {
	private static final String TAG = "Constant";

	/**
	 * The config server (stubs/configserver) that SplashActivity and Home ask for the ad flag and
	 * the newest version. Set with the system property "app.server.url"; tests that run the server
	 * on a free port may also set this field before the screens start.
	 */
	public static String APP_SERVER_URL = System.getProperty("app.server.url", "http://127.0.0.1:8777/config");

	/** The user agreement page, opened in GameSettingDetail. */
	public static final String yonghuxieyi = "file:///android_asset/yonghuxieyi.html";

	/** The privacy policy page, opened in GameSettingDetail. */
	public static final String yingsi = "file:///android_asset/yingsi.html";

	/** The video box page that BrowserActivity shows. */
	public static final String HAOKANHE_URL = "file:///android_asset/haokanhe.html";

	/** Slot id handed to the splash ad view. */
	public static final String HW_SPLASH_SID = "splash_home";

	/**
	 * Step of the byte swap that XiePinYin runs over the py_*.dll assets. The originals' step is
	 * not held here and nothing is decoded: this step reaches past any asset, so only the first
	 * pair of bytes is swapped.
	 */
	public static final int KMDSize = Integer.MAX_VALUE;

	/**
	 * Plays the raw resource called name. The first call loads it into the pool and keeps its
	 * sample id in the map, and the pool plays it once the load completes; later calls play the
	 * loaded sample at once. Callers check the app's sound switch themselves.
	 */
	public static void playSound(Context context, SoundPool soundPool, final Map<String, Integer> soundPoolMap,
			final String name) {
		Integer sampleId = soundPoolMap.get(name);
		if (sampleId != null) {
			// A sample still loading is kept as its negative id; it plays when the load completes.
			if (sampleId > 0) {
				soundPool.play(sampleId, 1, 1, 0, 0, 1);
			}
			return;
		}
		int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
		if (resId == 0) {
			Log.w(TAG, "no sound " + name);
			return;
		}
		// One listener serves every load of this pool: it marks the sample loaded and plays it.
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int loadedId, int status) {
				synchronized (soundPoolMap) {
					for (Map.Entry<String, Integer> e : soundPoolMap.entrySet()) {
						if (e.getValue() == -loadedId) {
							if (status == 0) {
								e.setValue(loadedId);
								pool.play(loadedId, 1, 1, 0, 0, 1);
							} else {
								soundPoolMap.remove(e.getKey());
							}
							return;
						}
					}
				}
			}
		});
		// Held while loading, so a load that completes on another thread finds its entry.
		synchronized (soundPoolMap) {
			soundPoolMap.put(name, -soundPool.load(context, resId, 1));
		}
	}

	/**
	 * Releases the pool and forgets its samples.
	 */
	public static void destroySound(SoundPool soundPool, Map<String, Integer> soundPoolMap) {
		soundPool.release();
		soundPoolMap.clear();
	}
}
