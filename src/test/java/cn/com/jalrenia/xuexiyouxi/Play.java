package cn.com.jalrenia.xuexiyouxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (not a test): boots the app under Robolectric, its host here, on a landscape 1280x720
 * screen, opens SplashActivity (or the activity named as the first argument, e.g. "Home" or
 * "xueshuiguo.BaiShuiGuo") and takes commands from standard input, one a line:
 * ids | tap ID-or-TEXT | item GRID-ID N | drag FROM-ID TO-ID (or X1 Y1 X2 Y2) | touch X Y | wait MS | back |
 * away MS | shot FILE.png | where | quit.
 * It plays the system's part only: starting the activities and services the app asks for,
 * finishing them, reporting sound loads as complete; the app's own classes do the rest.
 */
public class Play {
	public static void main(String[] args) {
		// A property, as the session runs in Robolectric's own class loader, with its own statics.
		System.setProperty("play.activity", args.length > 0 ? args[0] : "SplashActivity");
		Result r = new JUnitCore().run(Request.method(Session.class, "play"));
		r.getFailures().forEach(f -> System.out.println("error: " + f.getTrace()));
		System.exit(0);
	}

	/** Records the pools and sounds the app uses, so loads can be completed and plays reported. */
	@Implements(SoundPool.class)
	public static class PlaySoundPool extends ShadowSoundPool {
		static final List<PlaySoundPool> pools = new ArrayList<>();
		static final List<String> played = new ArrayList<>();
		final Map<Integer, Integer> pending = new HashMap<>();
		final Map<Integer, Integer> samples = new HashMap<>();

		@Implementation
		@Override
		protected int load(Context context, int resId, int priority) {
			int id = super.load(context, resId, priority);
			pending.put(id, resId);
			samples.put(id, resId);
			if (!pools.contains(this)) pools.add(this);
			return id;
		}

		@Implementation
		@Override
		protected int _play(int soundID, float l, float r, int p, int loop, float rate, int pid) {
			record(soundID);
			return super._play(soundID, l, r, p, loop, rate, pid);
		}

		void record(int soundID) {
			Integer res = samples.get(soundID);
			played.add(res == null ? "#" + soundID
					: RuntimeEnvironment.getApplication().getResources().getResourceEntryName(res));
		}

		void completeLoads() {
			for (Integer res : new ArrayList<>(pending.values())) notifyResourceLoaded(res, true);
			pending.clear();
		}
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(shadows = PlaySoundPool.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {
		final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
		final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
		Application app;
		String lastIntent = "none";

		@Test
		public void play() throws Exception {
			// Frames come with the clock, one every 16 ms, as on a device: an endless animation
			// then takes no more app time than is waited for.
			ShadowChoreographer.setPaused(true);
			ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
			app = RuntimeEnvironment.getApplication();
			System.out.println("app: " + app.getClass().getName());
			open(new Intent(app, Class.forName(name(System.getProperty("play.activity")))));
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				if (line.equals("quit")) break;
				System.out.println("> " + line);
				try {
					run(line.split("\\s+", 2)[0], line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "");
				} catch (Throwable e) {
					System.out.println("error: " + e);
				}
				System.out.flush();
			}
		}

		static String name(String s) {
			return s.startsWith("cn.") ? s : "cn.com.jalrenia.xuexiyouxi." + s;
		}

		void run(String cmd, String arg) throws Exception {
			switch (cmd) {
			case "ids":
				for (View root : windows()) list(root);
				break;
			case "tap": {
				TextView part = partOf(arg);
				View v = part != null ? part : find(arg);
				int[] c = part != null ? textAt(part, arg) : centre(v);
				String d = describe(v);
				touchAt(c[0], c[1]);
				System.out.println("tapped " + d);
				break;
			}
			case "touch": {
				String[] xy = arg.split("\\s+");
				touchAt(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				System.out.println("touched " + arg);
				break;
			}
			case "item": {
				String[] a = arg.split("\\s+");
				AdapterView<?> grid = (AdapterView<?>) find(a[0]);
				int n = Integer.parseInt(a[1]);
				View child = grid.getChildAt(n - grid.getFirstVisiblePosition());
				if (child == null) child = grid.getAdapter().getView(n, null, grid);
				grid.performItemClick(child, n, grid.getAdapter().getItemId(n));
				settle(100);
				System.out.println("item " + n + " of " + a[0]);
				break;
			}
			case "drag": {
				String[] a = arg.split("\\s+");
				boolean points = a.length == 4;
				int[] f = points ? new int[] {Integer.parseInt(a[0]), Integer.parseInt(a[1])} : centre(find(a[0]));
				int[] t = points ? new int[] {Integer.parseInt(a[2]), Integer.parseInt(a[3])} : centre(find(a[1]));
				View root = windows().get(0);
				long down = SystemClock.uptimeMillis();
				send(root, down, MotionEvent.ACTION_DOWN, f[0], f[1]);
				for (int i = 1; i <= 10; i++) {
					settle(20);
					send(root, down, MotionEvent.ACTION_MOVE, f[0] + (t[0] - f[0]) * i / 10f, f[1] + (t[1] - f[1]) * i / 10f);
				}
				send(root, down, MotionEvent.ACTION_UP, t[0], t[1]);
				settle(100);
				System.out.println("dragged " + f[0] + "," + f[1] + " to " + t[0] + "," + t[1]);
				break;
			}
			case "wait":
				settle(Long.parseLong(arg));
				System.out.println("waited " + arg + " ms");
				break;
			case "back": {
				View root = windows().get(0);
				long now = SystemClock.uptimeMillis();
				onThreadOf(root.getHandler(), () -> {
					root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
					root.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
				});
				settle(100);
				System.out.println("back");
				break;
			}
			case "away": { // the user leaves the app (the home key) for MS ms, then comes back to it
				ActivityController<? extends Activity> a = stack.get(stack.size() - 1);
				a.pause().windowFocusChanged(false).stop();
				settle(Long.parseLong(arg));
				focus(a.restart().resume());
				settle(100);
				System.out.println("away " + arg + " ms, back");
				break;
			}
			case "shot":
				shot(arg);
				System.out.println("shot " + arg);
				break;
			case "where":
				System.out.println("activity: " + (stack.isEmpty() ? "none (the app has ended)"
						: top().getClass().getName()));
				System.out.println("last intent: " + lastIntent);
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
				System.out.println("services: " + services.keySet());
				System.out.println("sounds: " + PlaySoundPool.played);
				break;
			default:
				System.out.println("unknown command: " + cmd);
			}
		}

		Activity top() {
			return stack.get(stack.size() - 1).get();
		}

		void open(Intent intent) {
			if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
				ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent).setup();
				stack.add(a);
				focus(a);
			} catch (ClassNotFoundException e) {
				System.out.println("error: no activity " + intent.getComponent());
			}
			settle(0);
		}

		/** Gives the window focus once its first frame is drawn, as the system does. */
		static void focus(ActivityController<? extends Activity> a) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (!a.get().isFinishing() && a.get().getWindow().getDecorView().getViewRootImpl() != null) a.windowFocusChanged(true);
		}

		/** Lets the main looper run for ms of app time, doing the system's part as it goes. */
		void settle(long ms) {
			long left = ms;
			do {
				long step = Math.min(left, 16); // one frame a step, so animations keep to the clock
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
				left -= step;
				system();
				if (ms > 0) {
					try {
						Thread.sleep(2);
					} catch (InterruptedException e) {
						return;
					}
				}
			} while (left > 0);
		}

		void system() {
			for (int round = 0; round < 20; round++) {
				boolean acted = false;
				shadowOf(Looper.getMainLooper()).idle();
				workerFrames();
				for (PlaySoundPool p : new ArrayList<>(PlaySoundPool.pools)) p.completeLoads();
				Intent i;
				while ((i = shadowOf(app).getNextStartedActivity()) != null) {
					lastIntent = i.toString() + (i.getExtras() != null ? " extras " + i.getExtras() : "");
					if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
						open(i);
						acted = true;
					}
				}
				// Stops first: on a switch of screens the old one stops the music before the new one starts it.
				while ((i = shadowOf(app).getNextStoppedService()) != null) {
					ServiceController<? extends Service> s = services.remove(i.getComponent().getClassName());
					if (s != null) s.destroy();
					acted = true;
				}
				while ((i = shadowOf(app).getNextStartedService()) != null) {
					String n = i.getComponent().getClassName();
					if (!services.containsKey(n)) {
						try {
							@SuppressWarnings("unchecked")
							Class<? extends Service> c = (Class<? extends Service>) Class.forName(n);
							services.put(n, Robolectric.buildService(c, i).create().startCommand(0, 1));
						} catch (ClassNotFoundException e) {
							System.out.println("error: no service " + n);
						}
					}
					acted = true;
				}
				for (int k = stack.size() - 1; k >= 0; k--) {
					ActivityController<? extends Activity> c = stack.get(k);
					if (c.get().isFinishing()) {
						boolean wasTop = k == stack.size() - 1;
						stack.remove(k);
						if (wasTop) c.pause();
						c.stop().destroy();
						if (wasTop && !stack.isEmpty()) focus(stack.get(stack.size() - 1).restart().resume());
						acted = true;
					}
				}
				if (!acted) return;
			}
		}

		/**
		 * A frame for the windows that a worker thread with its own looper made (Home's update
		 * dialog): Robolectric gives each vsync to one choreographer, the main thread's, so their layout
		 * pass is run here, on their own thread.
		 */
		static void workerFrames() {
			WindowManagerGlobal g = WindowManagerGlobal.getInstance();
			for (String n : g.getViewRootNames()) {
				View v = g.getRootView(n);
				if (v == null || !(v.getParent() instanceof ViewRootImpl)) continue;
				ViewRootImpl r = (ViewRootImpl) v.getParent();
				Handler h = ReflectionHelpers.getField(r, "mHandler");
				if (r.mTraversalScheduled && h.getLooper() != Looper.getMainLooper()) {
					onThreadOf(h, () -> ReflectionHelpers.callInstanceMethod(r, "doTraversal"));
				}
			}
		}

		/** Runs job on the thread of handler's looper, as a view must be touched on the thread that made it. */
		static void onThreadOf(Handler handler, Runnable job) {
			if (handler == null || handler.getLooper() == Looper.myLooper()) {
				job.run();
				return;
			}
			Handler.createAsync(handler.getLooper()).post(job); // async: a pending layout pass holds back the rest
			shadowOf(handler.getLooper()).idle();
		}

		/**
		 * The top activity's windows, topmost first: its dialogs, the last added on top, over its own
		 * window, which is the base one whenever it was added (a dialog shown in onCreate comes first).
		 */
		List<View> windows() {
			List<View> out = new ArrayList<>();
			if (stack.isEmpty()) return out;
			Activity a = top();
			View base = a.getWindow().getDecorView();
			WindowManagerGlobal g = WindowManagerGlobal.getInstance();
			for (String n : g.getViewRootNames()) {
				View v = g.getRootView(n);
				if (v != null && v != base && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE
						&& activityOf(v.getContext()) == a) {
					out.add(0, v);
				}
			}
			out.add(base);
			return out;
		}

		static Activity activityOf(Context c) {
			while (c instanceof ContextWrapper) {
				if (c instanceof Activity) return (Activity) c;
				c = ((ContextWrapper) c).getBaseContext();
			}
			return null;
		}

		View find(String key) {
			for (View root : windows()) {
				View v = find(root, key);
				if (v != null) return v;
			}
			throw new IllegalArgumentException("no visible view " + key);
		}

		/** A text view that holds key inside a longer text (a link in a sentence), if no view is key. */
		TextView partOf(String key) {
			for (View root : windows()) {
				if (find(root, key) != null) return null;
			}
			for (View root : windows()) {
				TextView t = containing(root, key);
				if (t != null) return t;
			}
			return null;
		}

		static TextView containing(View v, String key) {
			if (!v.isShown()) return null;
			if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(key)) return (TextView) v;
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					TextView t = containing(g.getChildAt(i), key);
					if (t != null) return t;
				}
			}
			return null;
		}

		/** The screen point of the middle of key inside t's text. */
		static int[] textAt(TextView t, String key) {
			int i = String.valueOf(t.getText()).indexOf(key) + key.length() / 2;
			android.text.Layout l = t.getLayout();
			int line = l.getLineForOffset(i);
			int[] p = onScreen(t);
			return new int[] {p[0] + t.getTotalPaddingLeft() + (int) l.getPrimaryHorizontal(i),
					p[1] + t.getTotalPaddingTop() + (l.getLineTop(line) + l.getLineBottom(line)) / 2};
		}

		View find(View v, String key) {
			if (!v.isShown()) return null;
			if (key.equals(idName(v)) || (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()).trim()))) return v;
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = g.getChildCount() - 1; i >= 0; i--) {
					View f = find(g.getChildAt(i), key);
					if (f != null) return f;
				}
			}
			return null;
		}

		static String idName(View v) {
			if (v.getId() == View.NO_ID) return null;
			try {
				return v.getResources().getResourceEntryName(v.getId());
			} catch (Exception e) {
				return "#" + v.getId();
			}
		}

		void list(View v) {
			if (!v.isShown()) return;
			String id = idName(v);
			boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
			if (id != null || text) System.out.println(describe(v));
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) list(g.getChildAt(i));
			}
		}

		static String describe(View v) {
			int[] p = onScreen(v);
			String id = idName(v);
			String t = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			return (id == null ? "-" : id) + " " + v.getClass().getSimpleName() + t
					+ " [" + p[0] + "," + p[1] + "][" + (p[0] + v.getWidth()) + "," + (p[1] + v.getHeight()) + "]";
		}

		/**
		 * Where the system would put a window: the activity's own fills the screen, a smaller one
		 * (a dialog) is centred on it.
		 */
		static int[] origin(View root) {
			int x = Math.max(0, (1280 - root.getWidth()) / 2), y = Math.max(0, (720 - root.getHeight()) / 2);
			return root.getWidth() >= 1280 && root.getHeight() >= 720 ? new int[] {0, 0} : new int[] {x, y};
		}

		static int[] onScreen(View v) {
			int[] p = new int[2];
			v.getLocationInWindow(p);
			int[] o = origin(v.getRootView());
			return new int[] {p[0] + o[0], p[1] + o[1]};
		}

		static int[] centre(View v) {
			int[] p = onScreen(v);
			return new int[] {p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2};
		}

		void touchAt(float x, float y) {
			View root = windows().get(0);
			long down = SystemClock.uptimeMillis();
			send(root, down, MotionEvent.ACTION_DOWN, x, y);
			settle(60);
			send(root, down, MotionEvent.ACTION_UP, x, y);
			settle(100);
		}

		/** Sends an event in screen coordinates to a window's root view. */
		static void send(View root, long down, int action, float x, float y) {
			int[] w = origin(root);
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			e.offsetLocation(-w[0], -w[1]);
			onThreadOf(root.getHandler(), () -> root.dispatchTouchEvent(e));
			e.recycle();
		}

		void shot(String file) throws Exception {
			Bitmap bmp = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.BLACK);
			List<View> ws = windows();
			for (int i = ws.size() - 1; i >= 0; i--) {
				View root = ws.get(i);
				int[] p = origin(root);
				if (i < ws.size() - 1) {
					WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
					if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
				}
				canvas.save();
				canvas.translate(p[0], p[1]);
				root.draw(canvas);
				canvas.restore();
			}
			try (FileOutputStream out = new FileOutputStream(file)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
