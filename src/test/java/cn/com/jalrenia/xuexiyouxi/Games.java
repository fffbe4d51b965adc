package cn.com.jalrenia.xuexiyouxi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import cn.com.jalrenia.xuexiyouxi.util.T;

/** What the games' tests share: time, sounds, images, taps and drags. */
public final class Games {
	private Games() {
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Completes the game's (or its class's) sound loads and gives the sounds played since the last call. */
	public static Set<String> heard(Object game) {
		boolean inst = !(game instanceof Class);
		SoundPool pool = inst ? ReflectionHelpers.getField(game, "soundPool")
				: ReflectionHelpers.getStaticField((Class<?>) game, "soundPool");
		Map<String, Integer> map = inst ? ReflectionHelpers.getField(game, "soundPoolMap")
				: ReflectionHelpers.getStaticField((Class<?>) game, "soundPoolMap");
		ShadowSoundPool s = shadowOf(pool);
		Context c = RuntimeEnvironment.getApplication();
		Set<String> out = new HashSet<String>();
		for (String name : new ArrayList<String>(map.keySet())) {
			int res = c.getResources().getIdentifier(name, "raw", c.getPackageName());
			s.notifyResourceLoaded(res, true);
			if (s.wasResourcePlayed(res)) {
				out.add(name);
			}
		}
		s.clearPlayed();
		return out;
	}

	/** The rest of the first sound that starts with prefix, or null. */
	public static String said(Set<String> sounds, String prefix) {
		for (String s : sounds) {
			if (s.startsWith(prefix)) {
				return s.substring(prefix.length());
			}
		}
		return null;
	}

	/** True when the view's background is the given asset. */
	public static boolean shows(View v, String asset) {
		BitmapDrawable want = (BitmapDrawable) T.getImageFromAssets(v.getContext(), asset);
		return v.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) v.getBackground()).getBitmap().sameAs(want.getBitmap());
	}

	public static float[] centre(View v) {
		int[] p = new int[2];
		v.getLocationOnScreen(p);
		return new float[] { p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f };
	}

	public static void item(AdapterView<?> gv, int position) {
		gv.performItemClick(gv.getChildAt(position - gv.getFirstVisiblePosition()), position, position);
	}

	/** Touches the window at (fx, fy), moves the finger to (tx, ty) and lets go there. */
	public static void drag(View root, float fx, float fy, float tx, float ty) {
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fx + tx) / 2, (fy + ty) / 2, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, tx, ty, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, tx, ty, 0));
	}

	/** Drags v by the finger, through the window, and lets go on the centre of target. */
	public static void drag(View v, View target) {
		int[] a = new int[2], b = new int[2];
		v.getLocationInWindow(a);
		target.getLocationInWindow(b);
		drag(v.getRootView(), a[0] + v.getWidth() / 2f, a[1] + v.getHeight() / 2f,
				b[0] + target.getWidth() / 2f, b[1] + target.getHeight() / 2f);
	}
}
