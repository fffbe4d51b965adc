/*
 * Plays the drag game by sending raw touch events through the window to the fruit view and letting
 * go over shd_shu or shd_di, picked from cur_type; idle gives each round time to finish. Every
 * test begins 500 ms after setup, with the first fruit shown. Grades are checked by decoding the
 * asset from the app's assets and comparing its pixels with the grade view's background.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShuHuoDiTest {
	ShuHuoDi game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(ShuHuoDi.class).setup().get();
		// No reward video fills, so the first round starts 500 ms on.
		idle(500);
	}

	/** Drags the fruit by the finger, through the window, and lets go at (x, y). */
	void dragFruitTo(float x, float y) {
		View root = game.getWindow().getDecorView();
		int[] at = new int[2];
		game.shd_fruit.getLocationInWindow(at);
		// The drag starts at the fruit's centre in window coordinates: DOWN there, one MOVE
		// halfway, UP at the target. From (100, 500) to (300, 100), the MOVE is at (200, 300).
		float fx = at[0] + game.shd_fruit.getWidth() / 2f, fy = at[1] + game.shd_fruit.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, (fx + x) / 2, (fy + y) / 2, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	void dropOn(View area) {
		// Aims at the centre of the area, worked out from its layout position.
		dragFruitTo(area.getLeft() + area.getWidth() / 2f, area.getTop() + area.getHeight() / 2f);
	}

	void assertImage(String asset, View v) throws Exception {
		// The background must be a BitmapDrawable. sameAs compares size and pixels, and the asset
		// name is the failure message.
		assertTrue(asset, ((BitmapDrawable) v.getBackground()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(game.getAssets().open(asset))));
	}

	@Test
	public void tenRightDropsEndInTheTopGrade() throws Exception {
		for (int round = 1; round <= 10; round++) {
			assertEquals(View.VISIBLE, game.shd_fruit.getVisibility());
			// cur_type "1" belongs on shd_shu, anything else on shd_di.
			dropOn(game.cur_type.equals("1") ? game.shd_shu : game.shd_di);
			assertEquals(View.GONE, game.shd_fruit.getVisibility());
			idle(1500);
		}
		assertEquals(10, ShuHuoDi.score);
		assertEquals(View.VISIBLE, ShuHuoDi.jige_result.getVisibility());
		assertImage("youxiu.dll", ShuHuoDi.jige_result);
	}

	@Test
	public void aDropOnNeitherSnapsBackAndAWrongDropUsesUpTheRound() {
		View fruit = game.shd_fruit;
		int left = fruit.getLeft(), top = fruit.getTop();
		// (800, 200) lies on neither area, so the fruit must return to the same left and top, stay
		// visible and keep round 1.
		dragFruitTo(800, 200);
		assertEquals(left, fruit.getLeft());
		assertEquals(top, fruit.getTop());
		assertEquals(View.VISIBLE, fruit.getVisibility());
		assertEquals(1, game.stepIndex);

		boolean onTree = game.cur_type.equals("1");
		// A drop on the wrong area hides the fruit and moves the round to 2 without a point.
		dropOn(onTree ? game.shd_di : game.shd_shu);
		assertEquals(View.GONE, fruit.getVisibility());
		assertEquals(2, game.stepIndex);
		assertEquals(0, ShuHuoDi.score);
		idle(100);
		// The fruit grows in its own row all the same, showing where it belonged.
		assertEquals(View.VISIBLE, (onTree ? game.shd_shu_fruit_1 : game.shd_di_fruit_1).getVisibility());
		idle(1400);
		assertEquals(View.VISIBLE, fruit.getVisibility());
	}

	@Test
	public void theGradeFollowsTheScore() throws Exception {
		// Each score is paired with the grade image at the same index: 5 bujige, 6 jige, 8
		// lianghao, 9 youxiu.
		int[] scores = {5, 6, 8, 9};
		String[] grades = {"bujige.dll", "jige.dll", "lianghao.dll", "youxiu.dll"};
		for (int i = 0; i < scores.length; i++) {
			ShuHuoDi.showAlertDialog(scores[i]);
			assertImage(grades[i], ShuHuoDi.jige_result);
		}
	}
}
