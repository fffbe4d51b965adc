/*
 * Checks the maths games: the menu opening each game from its book tiles, the match puzzles of
 * BaiHuoCai, the number pages, and the counting, comparing, sum and coin games with their scores
 * and grades. Touches go through Activity.dispatchTouchEvent, and idle or frames advances app time
 * so delayed steps and animations run. Match taps are aimed by rebuilding the puzzle's layout from
 * the ExView size. Its private cells array is copied so that states can be compared. Two tests
 * leave and resume the activity during a round's animations.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import static cn.com.jalrenia.xuexiyouxi.Games.centre;
import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.Games.shows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.jalrenia.xuexiyouxi.Menu;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.bhc.ExView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueShuXueTest {

	/** A finger put down at x, y of the screen, moved to x2, y2 and lifted there. */
	static void drag(Activity a, float x, float y, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		// DOWN, MOVE and UP carry event times t, t + 50 and t + 100, and with the same start and
		// end point this is a tap. The idle(50) after it lets the game answer before the next
		// gesture.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		idle(50);
	}

	static void gradeShows(ImageView jige, String grade) {
		assertEquals(View.VISIBLE, jige.getVisibility());
		assertTrue(shows(jige, grade));
	}

	@Test
	public void mathsBookTilesOpenTheirGames() {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		menu.findViewById(R.id.xueshuxue).performClick();
		idle(1000);
		// Each row names a dialog grid and then, in tile order, the games its tiles start: tile i
		// - 1 opens row[i].
		Object[][] tiles = { { R.id.book_dialog_gv1, XueShuZhi.class, XueShuShu.class, XieShuZhi.class,
				ChiYueBing.class, BaiHuoCai.class },
				{ R.id.book_dialog_gv2, ShuShuiGuo.class, BiDaXiao.class, XueJieZhang.class, XueJiSuan.class } };
		for (Object[] row : tiles) {
			GridView gv = (GridView) ShadowDialog.getLatestDialog().findViewById((Integer) row[0]);
			for (int i = 1; i < row.length; i++) {
				gv.performItemClick(gv.getChildAt(i - 1), i - 1, i - 1);
				idle(500);
				// getNextStartedActivity yields the started intents in order, so each tile click
				// is checked against its own start.
				assertEquals(((Class<?>) row[i]).getName(),
						shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	/** Taps the match of cell at bit (0 top .. 6 middle of a digit; 0 dash, 1 upright of a sign). */
	static void match(BaiHuoCai a, int cell, int bit) {
		ExView ex = a.mviewgroup.getEx();
		// l is one match length. The puzzle is 7 l wide and 2 l tall, centred in the view, with
		// five cells 1.5 l apart and each 1 l wide (4 × 1.5 + 1 = 7). In an 800 × 300 view, l =
		// min(100, 100) = 100, x = 50 + 150 × cell and y = 50.
		float l = Math.min(ex.getHeight() / 3f, ex.getWidth() / 8f);
		float x = (ex.getWidth() - 7 * l) / 2 + cell * 1.5f * l, y = (ex.getHeight() - 2 * l) / 2;
		// These are the midpoints of a digit's seven matches in units of l, in bit order: top,
		// upper right, lower right, bottom, lower left, upper left, middle. Only cell 1 uses the
		// two sign positions.
		float[][] digit = { { .5f, 0 }, { 1, .5f }, { 1, 1.5f }, { .5f, 2 }, { 0, 1.5f }, { 0, .5f }, { .5f, 1 } };
		float[][] sign = { { .2f, 1 }, { .5f, .6f } };
		float[] p = cell == 1 ? sign[bit] : digit[bit];
		int[] at = new int[2];
		ex.getLocationOnScreen(at);
		// In the 800 × 300 example, cell 0 bit 5 is at (50, 100) inside the view, and the view's
		// screen position is added.
		float sx = at[0] + x + p[0] * l, sy = at[1] + y + p[1] * l;
		drag(a, sx, sy, sx, sy);
	}

	static int[] cells(BaiHuoCai a) {
		// The clone keeps a snapshot that later moves can't change.
		return ((int[]) ReflectionHelpers.getField(a.mviewgroup.getEx(), "cells")).clone();
	}

	static void press(BaiHuoCai a, int id, int times) {
		for (int i = 0; i < times; i++) {
			// Each press clicks the view with that id in mviewgroup and waits 300 ms.
			a.mviewgroup.findViewById(id).performClick();
			idle(300);
		}
	}

	@Test
	public void baiHuoCaiAddsOneMatchToMakeTheSumTrue() {
		BaiHuoCai a = Robolectric.buildActivity(BaiHuoCai.class).setup().get();
		idle(100);
		ExView ex = a.mviewgroup.getEx();
		assertTrue(shows(ex.getHint(), "bhc_tip_add1.dll"));
		assertTrue(ex.getTop() >= ex.getHint().getBottom()); // the puzzle sits under the hint
		// 3-6=3: a match may only go where none is; one on the wrong place is wrong and starts over
		int[] start = cells(a);
		// Bit 0 of the 3 already holds a match, so the tap changes nothing and plays no sound.
		match(a, 0, 0);
		assertArrayEquals(start, cells(a));
		assertTrue(heard(BaiHuoCai.class).isEmpty());
		match(a, 1, 1);
		assertTrue(heard(BaiHuoCai.class).contains("nicuole"));
		assertArrayEquals(start, cells(a));
		match(a, 0, 5);
		assertTrue(heard(BaiHuoCai.class).contains("nizhenbang"));
		assertTrue(ex.isEnd());
		// reset brings the puzzle back, answer shows 9-6=3 and ends it
		press(a, 4, 1);
		assertArrayEquals(start, cells(a));
		assertFalse(ex.isEnd());
		press(a, 5, 1);
		assertTrue(ex.isEnd());
		// 0x6F sets bits 0 to 3, 5 and 6: every match but the lower left.
		assertEquals(0x6F, cells(a)[0]);
	}

	@Test
	public void baiHuoCaiMovesAndTakesMatches() {
		BaiHuoCai a = Robolectric.buildActivity(BaiHuoCai.class).setup().get();
		idle(100);
		ExView ex = a.mviewgroup.getEx();
		// six puzzles on: move one match, 2-1=2 -> 3-1=2
		press(a, 3, 6);
		assertTrue(shows(ex.getHint(), "bhc_tip_move1.dll"));
		int[] start = cells(a);
		// Two taps on bit 4 take the match up and put it back, leaving the cells as they began. A
		// tap on bit 4 and then on bit 2 moves it.
		match(a, 0, 4);
		match(a, 0, 4);
		assertArrayEquals(start, cells(a));
		match(a, 0, 4);
		match(a, 0, 2);
		assertTrue(heard(BaiHuoCai.class).contains("nizhenbang"));
		// 0x4F sets bits 0 to 3 and 6, a digit without either left match.
		assertEquals(0x4F, cells(a)[0]);
		// six more, past the move-two ones: take one away, 3+7=4 -> 3+1=4
		press(a, 3, 6);
		assertTrue(shows(ex.getHint(), "bhc_tip_del1.dll"));
		start = cells(a);
		// The tap on bit 3 of cell 2 leaves the cells unchanged; the tap on bit 0 is the right
		// one.
		match(a, 2, 3);
		assertArrayEquals(start, cells(a));
		match(a, 2, 0);
		assertTrue(heard(BaiHuoCai.class).contains("nizhenbang"));
		assertTrue(ex.isEnd());
	}

	@Test
	public void xueShuZhiShowsAndSaysEachNumber() {
		XueShuZhi a = Robolectric.buildActivity(XueShuZhi.class).setup().get();
		idle(2200);
		assertTrue(heard(XueShuZhi.class).containsAll(List.of("no0", "no_xingxiang_0")));
		ViewPager vp = a.findViewById(R.id.viewpager);
		vp.setCurrentItem(1);
		idle(2200);
		assertTrue(heard(XueShuZhi.class).containsAll(List.of("no1", "no_xingxiang_1")));
		assertTrue(shows(a.xsz_xingxiang2, "no_xingxiang_1.dll"));
	}

	@Test
	public void xueShuShuCountsTensAndUnits() {
		XueShuShu a = Robolectric.buildActivity(XueShuShu.class).setup().get();
		idle(1100);
		assertTrue(heard(XueShuShu.class).contains("no0"));
		ViewPager vp = a.findViewById(R.id.viewpager);
		for (int i = 1; i <= 11; i++) {
			// Pages 1 to 11 are jumped through without scrolling before page 12 is checked.
			vp.setCurrentItem(i, false);
		}
		idle(600);
		heard(XueShuShu.class);
		// 12 says ten, then two, and shows X10 beside two fruit
		vp.setCurrentItem(12, false);
		idle(600);
		assertTrue(heard(XueShuShu.class).containsAll(List.of("no10", "no2", "jump")));
		assertEquals("X10", a.xss_fruit_x_txt.getText().toString());
		assertEquals(2, a.xss_gv.getAdapter().getCount());
	}

	@Test
	public void xieShuZhiPlaysTheNumberOfItsPage() {
		XieShuZhi a = Robolectric.buildActivity(XieShuZhi.class).setup().get();
		idle(1100);
		assertTrue(heard(XieShuZhi.class).contains("no0"));
		ViewPager vp = a.findViewById(R.id.viewpager);
		vp.setCurrentItem(1);
		idle(500);
		assertTrue(heard(XieShuZhi.class).contains("no1"));
		List<View> pages = ReflectionHelpers.getField(a, "lstView");
		// Page views come from the private lstView. Page 1 must show a GifDrawable, and tapping it
		// sounds no1.
		ImageView gif = pages.get(1).findViewById(R.id.gif);
		assertTrue(gif.getDrawable() instanceof GifDrawable);
		gif.performClick();
		assertTrue(heard(XieShuZhi.class).contains("no1"));
	}

	@Test
	public void chiYueBingSharesTheCutCakeOut() {
		ChiYueBing a = Robolectric.buildActivity(ChiYueBing.class).setup().get();
		idle(4000);
		ImageView[] plates = { a.cyb_tuzi_panzhi_1, a.cyb_tuzi_panzhi_2, a.cyb_tuzi_panzhi_3, a.cyb_tuzi_panzhi_4 };
		// The cake's tag holds the piece count, which must be twice dao_count.
		int pieces = (Integer) a.cyb_yb.getTag();
		assertEquals(2 * a.dao_count, pieces);
		// off every plate the piece goes back
		float[] cake = centre(a.cyb_yb_copy);
		// (640, 120) is off every plate, so the piece goes back with "nicuole" and the count on
		// the tag stays.
		drag(a, cake[0], cake[1], 640, 120);
		assertTrue(heard(a).contains("nicuole"));
		assertEquals(pieces, a.cyb_yb.getTag());
		assertEquals(pieces, a.cyb_yb.getTag());
		for (int i = 0; i < pieces; i++) {
			for (ImageView p : plates) {
				// Each piece goes to the first visible plate whose tag, read as a number, is below
				// pieces / tuzhi_count. With pieces 6 and tuzhi_count 3, only plates tagged below
				// 2 take a piece.
				if (p.getVisibility() == View.VISIBLE
						&& Integer.parseInt((String) p.getTag()) < pieces / a.tuzhi_count) {
					float[] to = centre(p);
					drag(a, cake[0], cake[1], to[0], to[1]);
					break;
				}
			}
		}
		assertTrue(heard(a).containsAll(List.of("girleat", "win_1")));
		assertEquals(0, ChiYueBing.score); // the piece off the plates cost the round its point
		assertEquals(2, a.stepIndex);
	}

	@Test
	public void shuShuiGuoMonkeyWithTheFruitCountEats() {
		ActivityController<ShuShuiGuo> c = Robolectric.buildActivity(ShuShuiGuo.class).setup();
		ShuShuiGuo a = c.get();
		View[] monkeys = { a.monkey1_rl, a.monkey2_rl, a.monkey3_rl };
		ImageView[] numbers = { a.monkey1_iv, a.monkey2_iv, a.monkey3_iv };
		// the first round is answered right, the second right with the app left while the monkey
		// eats and come back to, the last one wrong
		int step = 2;
		for (int right : new int[] { 1, 2, 0 }) {
			int count = a.random_fruit_count;
			for (int i = 0; i < 3; i++) {
				// For right > 0, the monkey whose number image is "no" + count is tapped; for 0,
				// the first whose image differs.
				if (shows(numbers[i], "no" + count + ".dll") == (right > 0)) {
					monkeys[i].performClick();
					break;
				}
			}
			if (right == 2) {
				idle(1000);
				c.pause().stop();
				idle(1000);
				c.restart().resume();
			}
			// A right answer waits count seconds plus 2000 ms (5000 ms for 3 fruit). Rounds 1 and
			// 2 step to 2 and 3; the wrong one, after stepIndex was set to 10, steps to 11.
			idle(right > 0 ? count * 1000 + 2000 : 1500);
			assertEquals(right > 0 ? step++ : 11, a.stepIndex);
			if (right == 1) {
				assertTrue(heard(ShuShuiGuo.class).containsAll(List.of("daduile", "girleat")));
			}
			if (right == 2) {
				a.stepIndex = 10;
			}
		}
		assertTrue(heard(ShuShuiGuo.class).contains("dongdongnaojingo"));
		assertEquals(2, ShuShuiGuo.score);
		gradeShows(ShuShuiGuo.jige_result, "bujige.dll");
	}

	@Test
	public void biDaXiaoWeighsThePickedNumber() {
		BiDaXiao a = Robolectric.buildActivity(BiDaXiao.class).setup().get();
		idle(1100);
		int l = Integer.parseInt(BiDaXiao.left_value), r = Integer.parseInt(BiDaXiao.right_value);
		// The left number is right when random_dx is 1 and left is larger, or when random_dx is
		// not 1 and left is not larger. For 5 and 3 with random_dx 1, it is the left.
		boolean leftRight = (BiDaXiao.random_dx == 1) == (l > r);
		(leftRight ? a.bdx_number_left : a.bdx_number_right).performClick();
		// The wait grows with the two numbers: for 5 and 3 it is 600 + 8000 + 2500 = 11100 ms.
		idle(600 + (l + r) * 1000 + 2500);
		assertTrue(heard(BiDaXiao.class).containsAll(List.of("daduile", "no" + l, "no" + r, l > r ? "dayu" : "xiaoyu")));
		assertTrue(shows(a.bdx_wenhao, "bdx_wenhao.dll"));
		assertEquals(1, BiDaXiao.score);
		a.stepIndex = 10;
		l = Integer.parseInt(BiDaXiao.left_value);
		r = Integer.parseInt(BiDaXiao.right_value);
		leftRight = (BiDaXiao.random_dx == 1) == (l > r);
		(leftRight ? a.bdx_number_right : a.bdx_number_left).performClick();
		idle(1200);
		assertTrue(heard(BiDaXiao.class).contains("invalid"));
		gradeShows(BiDaXiao.jige_result, "bujige.dll");
	}

	/** Lets ms of app time go by a frame at a time, so the screen is drawn and its animations run. */
	static void frames(long ms) {
		// Steps 16 ms at a time and may run past ms: frames(1100) makes 69 steps, 1104 ms.
		for (long t = 0; t < ms; t += 16) {
			idle(16);
		}
	}

	@Test
	public void biDaXiaoGoesOnAfterTheAppIsLeftWhileTheApplesFly() {
		// With the Choreographer paused, frames come only as the clock moves, so frames() is what
		// drives the animations here.
		ShadowChoreographer.setPaused(true);
		ActivityController<BiDaXiao> c = Robolectric.buildActivity(BiDaXiao.class).setup();
		BiDaXiao a = c.get();
		frames(1100);
		int l = Integer.parseInt(BiDaXiao.left_value), r = Integer.parseInt(BiDaXiao.right_value);
		boolean leftRight = (BiDaXiao.random_dx == 1) == (l > r);
		(leftRight ? a.bdx_number_left : a.bdx_number_right).performClick();
		frames(1000);
		// The app is left 1000 ms after the pick and resumed 1000 ms later. The round must still
		// finish, score and enable the number again.
		c.pause().stop();
		frames(1000);
		c.restart().resume();
		frames((l + r) * 1000 + 3000);
		assertEquals(1, BiDaXiao.score);
		assertEquals(2, a.stepIndex);
		assertTrue(a.bdx_number_left.isEnabled());
	}

	@Test
	public void xueJiSuanCarWithTheResultScores() {
		XueJiSuan a = Robolectric.buildActivity(XueJiSuan.class).setup().get();
		View[] cars = { a.xjs_result_1_rl, a.xjs_result_2_rl, a.xjs_result_3_rl, a.xjs_result_4_rl };
		TextView[] texts = { a.xjs_result_1_txt, a.xjs_result_2_txt, a.xjs_result_3_txt, a.xjs_result_4_txt };
		idle(600);
		for (int round = 0; round < 10; round++) {
			long x = Long.parseLong(a.math1TV.getText().toString()), y = Long.parseLong(a.math2TV.getText().toString());
			String op = a.typeTV.getText().toString();
			// Works out the expected result from the two numbers and the sign. Any sign but +, -
			// and × is taken as whole-number division.
			long want = op.equals("+") ? x + y : op.equals("-") ? x - y : op.equals("×") ? x * y : x / y;
			for (int i = 0; i < 4; i++) {
				// For rounds 0 to 6 the car with the result is clicked, and for 7 to 9 the first
				// car without it: seven points, lianghao.dll.
				if (texts[i].getText().toString().equals(String.valueOf(want)) == round < 7) {
					cars[i].performClick();
					break;
				}
			}
		}
		assertTrue(heard(XueJiSuan.class).containsAll(List.of("pass", "invalid")));
		assertEquals(7, XueJiSuan.score);
		idle(600);
		gradeShows(XueJiSuan.jige_result, "lianghao.dll");
		// the cars drive on until the screen closes
		ShadowChoreographer.setPaused(true);
		// A second game, started with frames paused and given focus after 20 ms, must show the
		// first car moved to a positive translationX after 1000 ms.
		ActivityController<XueJiSuan> c = Robolectric.buildActivity(XueJiSuan.class).setup();
		idle(20);
		c.windowFocusChanged(true);
		idle(1000);
		float x = c.get().xjs_result_1_rl.getTranslationX();
		assertTrue(x > 0);
		c.pause().stop().destroy();
		// Read after destroy, the translation must not change over the next 1000 ms.
		x = c.get().xjs_result_1_rl.getTranslationX();
		idle(1000);
		assertEquals(x, c.get().xjs_result_1_rl.getTranslationX(), 0f);
	}

	@Test
	public void xueJieZhangCoinWithTheTotalScores() {
		XueJieZhang a = Robolectric.buildActivity(XueJieZhang.class).setup().get();
		Button[] coins = { a.xjz_coin_rl_1, a.xjz_coin_rl_2, a.xjz_coin_rl_3, a.xjz_coin_rl_4 };
		idle(100);
		for (int round = 0; round < 10; round++) {
			int sum = 0;
			// The right coin holds the sum of foodList, each entry parsed as a whole number.
			for (String f : a.foodList) {
				sum += Integer.parseInt(f);
			}
			for (Button c : coins) {
				// Rounds 0 to 8 pick the right coin and round 9 the first wrong one: nine points,
				// youxiu.dll.
				if (c.getText().toString().equals(String.valueOf(sum)) == round < 9) {
					c.performClick();
					break;
				}
			}
			idle(1000);
		}
		assertTrue(heard(XueJieZhang.class).containsAll(List.of("coin", "daduile", "dongdongnaojingo")));
		assertEquals(9, XueJieZhang.score);
		idle(600);
		gradeShows(XueJieZhang.jige_result, "youxiu.dll");
	}
}
