package cn.com.jalrenia.xuexiyouxi.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused and resumed. After each interval it calls
 * onTick with the time left and the share of the time gone, in percent; when no time is left it
 * calls onFinish instead. Nothing is called at start. Ticks fall on whole intervals from the
 * start even across a pause: 4000 ms by 1000 ms ticks with 3000, 2000 and 1000 ms left (25, 50
 * and 75 percent), then finishes.
 */
public abstract class AdvancedCountdownTimer {
	private final long millisInFuture;
	private final long countDownInterval;
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Time left after the last step. */
	private long millisLeft;
	/** Length of the step now waiting, and when it ends (uptime). */
	private long stepMillis;
	private long stepEndsAt;
	private long pausedAt;
	private boolean running;
	private boolean paused;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			millisLeft -= stepMillis;
			if (millisLeft <= 0) {
				running = false;
				onFinish();
				return;
			}
			// The next step is set before onTick, so onTick may cancel or pause it.
			schedule(Math.min(countDownInterval, millisLeft));
			int percent = (int) ((millisInFuture - millisLeft) * 100 / millisInFuture);
			onTick(millisLeft, percent);
		}
	};

	/**
	 * @param millisInFuture    the whole time to count down, in ms
	 * @param countDownInterval the time between onTick calls, in ms
	 */
	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	/** Starts from the whole time, dropping any count in progress. */
	public final void start() {
		handler.removeCallbacks(step);
		millisLeft = millisInFuture;
		running = true;
		paused = false;
		schedule(Math.min(countDownInterval, millisLeft));
	}

	/** Stops for good: no more calls until the next start. */
	public final void cancel() {
		handler.removeCallbacks(step);
		running = false;
		paused = false;
	}

	/** Holds the count; resume goes on from here. Does nothing unless it is counting. */
	public final void pause() {
		if (!running || paused) {
			return;
		}
		handler.removeCallbacks(step);
		pausedAt = SystemClock.uptimeMillis();
		paused = true;
	}

	/** Goes on after pause. Does nothing unless it is paused. */
	public final void resume() {
		if (!running || !paused) {
			return;
		}
		paused = false;
		long rest = Math.max(0, stepEndsAt - pausedAt);
		stepEndsAt = SystemClock.uptimeMillis() + rest;
		handler.postAtTime(step, stepEndsAt);
	}

	private void schedule(long millis) {
		stepMillis = millis;
		stepEndsAt = SystemClock.uptimeMillis() + millis;
		handler.postAtTime(step, stepEndsAt);
	}

	/** Called after each interval but the last. */
	public abstract void onTick(long millisUntilFinished, int percent);

	/** Called when the time is up. */
	public abstract void onFinish();
}
