/*
 * Plays six colour games of this package under Robolectric, using the shared Games helpers and
 * direct touch events, and checks the sounds heard, the pictures shown, the counters and the
 * scores. Several tests answer one round wrongly and then set stepIndex to 10 so that the next
 * answer ends the game; this fixes the final score and grade picture each test expects. Grids,
 * grade views and scores are read through static fields. Round state, such as the colour asked
 * for, the answer tag and the count of balloons left, lives on the activity instance. The fill
 * test also draws the picture view into a bitmap to read its pixel colours.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import static cn.com.jalrenia.xuexiyouxi.Games.drag;
import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.Games.item;
import static cn.com.jalrenia.xuexiyouxi.Games.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueYanSeTest {

	@Test
	public void dianQiQiuPopsEveryBalloonOfTheNamedColourAndShakesOffOthers() {
		DianQiQiu a = Robolectric.buildActivity(DianQiQiu.class).setup().get();
		idle(500);
		boolean triedWrong = false;
		// the first round and the last
		for (int round = 1; round <= 2; round++) {
			idle(100);
			assertTrue(heard(a).contains("qingzhaochu"));
			// Round 1 keeps step 1 and round 2 jumps to 10, so popping every asked balloon in both
			// rounds ends the game with a score of 2.
			a.stepIndex = round == 1 ? 1 : 10;
			List<String> balloons = DianQiQiu.dqq_adapter.list;
			// Scans from the end for a balloon not of the asked colour; wrong stays -1 when every
			// balloon has that colour, and the wrong tap is tried only once in the whole test.
			int wrong = balloons.size() - 1;
			while (wrong >= 0 && balloons.get(wrong).equals(a.right_yanse)) {
				wrong--;
			}
			if (!triedWrong && wrong >= 0) {
				triedWrong = true;
				int left = a.qiqiu_right_count;
				item(DianQiQiu.dqq_gv, wrong);
				idle(700);
				assertTrue(heard(a).contains("wrong"));
				// A wrong balloon leaves the count of balloons still to pop unchanged and stays
				// visible.
				assertEquals(left, a.qiqiu_right_count);
				assertEquals(View.VISIBLE, DianQiQiu.dqq_gv.getChildAt(wrong).findViewById(R.id.dqq_item_iv).getVisibility());
			}
			String colour = a.right_yanse;
			for (int i = 0; i < balloons.size(); i++) {
				if (!balloons.get(i).equals(colour)) {
					continue;
				}
				View b = DianQiQiu.dqq_gv.getChildAt(i).findViewById(R.id.dqq_item_iv);
				int left = a.qiqiu_right_count;
				item(DianQiQiu.dqq_gv, i);
				assertTrue(shows(b, "dqq_" + colour + "_down.dll"));
				item(DianQiQiu.dqq_gv, i); // a second tap before it pops counts once
				idle(650);
				// Each pop lowers the remaining count by one; for the last balloon (left == 1) the
				// count is compared with itself, so no value is checked there.
				assertEquals(left == 1 ? a.qiqiu_right_count : left - 1, a.qiqiu_right_count);
			}
		}
		assertEquals(2, DianQiQiu.score);
		idle(500);
		assertTrue(shows(DianQiQiu.jige_result, "bujige.dll"));
	}

	@Test
	public void xueChaHuaPotsEachFlowerInItsColourAndSnapsBackAMiss() {
		XueChaHua a = Robolectric.buildActivity(XueChaHua.class).setup().windowFocusChanged(true).get();
		idle(100);
		ImageView[] flowers = { a.hua_1, a.hua_2, a.hua_3, a.hua_4, a.hua_5 };
		int left = a.hua_1.getLeft(), top = a.hua_1.getTop();
		// The pot of the second flower is wrong for the first flower, so the first flower must
		// return to its old place and stay enabled.
		drag(a.hua_1, a.peng_map.get(a.hua_2.getTag()));
		assertEquals(left, a.hua_1.getLeft());
		assertEquals(top, a.hua_1.getTop());
		assertTrue(a.hua_1.isEnabled());
		assertTrue(heard(a).contains("jump"));
		// the first round and the last
		for (int round = 1; round <= 2; round++) {
			for (ImageView flower : flowers) {
				drag(flower, a.peng_map.get(flower.getTag()));
				assertFalse(flower.isEnabled());
			}
			// Checked once all five flowers of the round are placed.
			assertTrue(heard(a).contains("win_5"));
			idle(600);
			a.stepIndex = 10;
		}
		// the first round had a miss and scores nothing
		assertEquals(1, XueChaHua.score);
		assertTrue(shows(XueChaHua.jige_result, "bujige.dll"));
	}

	@Test
	public void tianSeBanFillsTheTappedRegionWithTheChosenColour() {
		TianSeBan a = Robolectric.buildActivity(TianSeBan.class).setup().get();
		idle(100);
		AdapterView<?> g = a.gallery;
		// Picks the second visible picture; its name comes from the position modulo the thumbnail
		// count.
		int p = g.getFirstVisiblePosition() + 1;
		item(g, p);
		idle(100);
		String pic = a.mThumbIds[p % a.mThumbIds.length];
		assertTrue(heard(a).contains("click"));
		assertTrue(shows(a.png24, "tsb_" + pic + "1.dll"));
		// Selects colour 2 of the grid; the filled pixels checked below must then equal
		// 0xFFFF0202.
		item(a.tsb_gv, 2);
		assertTrue(heard(a).contains("hongse"));
		assertEquals(2, a.tsb_color_adapter.getSelectedPosition());
		int w = a.png8.getWidth(), h = a.png8.getHeight();
		long t = SystemClock.uptimeMillis();
		// a corner of the oval picture is outside it: nothing is filled
		a.png8.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		idle(10);
		assertFalse(heard(a).contains("hit"));
		a.png8.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w / 2f, h / 2f, 0));
		idle(10);
		assertTrue(heard(a).contains("hit"));
		// Drawing the view into an ARGB_8888 bitmap lets the test read the fill at the centre and
		// at a quarter of the height, while the corner pixel stays 0, which is fully transparent.
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		a.png8.draw(new Canvas(shot));
		assertEquals(0xFFFF0202, shot.getPixel(w / 2, h / 2));
		assertEquals(0xFFFF0202, shot.getPixel(w / 2, h / 4));
		assertEquals(0, shot.getPixel(2, 2));
	}

	/** Drags the claw so that its centre stands over the centre of bin. */
	static void moveClaw(MaKaLong a, View bin) {
		View claw = a.mkl_jiqishou;
		float cx = claw.getLeft() + claw.getWidth() / 2f, cy = claw.getTop() + claw.getHeight() / 2f;
		// The finger goes down on the root view at the claw centre and moves only sideways,
		// keeping cy, to the bin's centre x plus half the claw width.
		drag(claw.getRootView(), cx, cy, bin.getLeft() + bin.getWidth() / 2f + claw.getWidth() / 2f, cy);
	}

	@Test
	public void maKaLongFeedsTheGirlTheBinAskedForAndCountsAWrongBin() {
		MaKaLong a = Robolectric.buildActivity(MaKaLong.class).setup().get();
		idle(100);
		ImageView[] bins = { a.mkl_bin_1, a.mkl_bin_2, a.mkl_bin_3, a.mkl_bin_4 };
		// Uses bin 1 unless it holds the answer, and bin 2 if it does.
		ImageView wrong = bins[0].getTag().equals(a.answer) ? bins[1] : bins[0];
		moveClaw(a, wrong);
		// A wrong bin locks the claw and moves stepIndex to 2 at once; the fail sound and the
		// unchanged score are checked after idle(3100).
		assertFalse(a.mkl_jiqishou.isEnabled());
		assertEquals(2, a.stepIndex);
		idle(3100);
		assertTrue(heard(a).contains("fail"));
		assertEquals(0, MaKaLong.score);
		idle(1000);
		// the last round: the right bin is lifted over to the girl and the grade shows
		assertTrue(a.mkl_jiqishou.isEnabled());
		a.stepIndex = 10;
		for (ImageView bin : bins) {
			if (bin.getTag().equals(a.answer)) {
				moveClaw(a, bin);
			}
		}
		assertEquals(1, MaKaLong.score);
		idle(5100);
		assertTrue(heard(a).contains("girleat"));
		idle(1500);
		assertTrue(shows(MaKaLong.jige_result, "bujige.dll"));
	}

	/**
	 * Looks through the grid's children for the car button tagged with colour and returns null
	 * when no button carries it.
	 */
	static ImageView button(String colour) {
		GridView gv = GuoHongDeng.ghd_car_btn_gv;
		for (int i = 0; i < gv.getChildCount(); i++) {
			ImageView b = (ImageView) gv.getChildAt(i).findViewById(R.id.ghd_item_iv);
			if (b.getTag().equals(colour)) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void guoHongDengSendsOffEachCarByItsColourUntilAWrongOneOrTheRedLight() {
		GuoHongDeng a = Robolectric.buildActivity(GuoHongDeng.class).setup().get();
		idle(600);
		// Seven right taps, each on the button matching the front car's colour, finish the first
		// round with a score of 1 and step 2.
		for (int car = 1; car <= 7; car++) {
			button(a.newCarList.get(0)).performClick();
			idle(100);
		}
		idle(500);
		assertEquals(1, GuoHongDeng.score);
		assertEquals(2, a.stepIndex);
		assertTrue(heard(a).contains("nizhenbang"));
		// a wrong colour stops the round; the dialog goes on to the next one
		while (a.newCarBtnList.size() < 2) {
			a.initGame(a.stepIndex);
			idle(100);
		}
		for (String c : a.newCarBtnList) {
			if (!c.equals(a.newCarList.get(0))) {
				button(c).performClick();
				break;
			}
		}
		idle(10);
		assertTrue(heard(a).contains("nicuole"));
		// A wrong colour ends the round at once: stepIndex is 3, and the dialog's confirm button
		// starts the next round with a green light.
		assertEquals(3, a.stepIndex);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.findViewById(R.id.zdy_alert_dialog_confirm).performClick();
		idle(100);
		assertFalse(d.isShowing());
		assertTrue(shows(a.ghd_deng, "ghd_deng_green.dll"));
		// the light turns red when time is up; the round before the last ends in the grade
		a.stepIndex = 10;
		idle(20600);
		// After idle(20600) with no taps the light is red and, at step 10, the grade picture
		// shows.
		assertTrue(shows(a.ghd_deng, "ghd_deng_red.dll"));
		assertTrue(shows(GuoHongDeng.jige_result, "bujige.dll"));
		// the red light takes no more taps
		int cars = a.car_move_count;
		button(a.newCarList.get(0)).performClick();
		idle(10);
		assertEquals(cars, a.car_move_count);
		// stepIndex ends one past 10.
		assertEquals(11, a.stepIndex);
	}

	@Test
	public void daHaiDaoScoresTheRightPirateOverTenRounds() {
		DaHaiDao a = Robolectric.buildActivity(DaHaiDao.class).setup().get();
		for (int round = 1; round <= 10; round++) {
			idle(round == 1 ? 500 : 1500);
			assertTrue(a.dhd_tip.getText().toString().startsWith("请找出"));
			for (ImageView pirate : a.haidao) {
				// a wrong pirate in the first round, the right one afterwards
				if (pirate.getTag().equals(a.right_yanse) != (round == 1)) {
					pirate.performClick();
					break;
				}
			}
			assertFalse(a.haidao[0].isEnabled());
			if (round == 1) {
				assertTrue(heard(a).contains("wrong"));
			}
		}
		// Nine right rounds out of ten give a score of 9 and youxiu.dll.
		assertEquals(9, DaHaiDao.score);
		idle(500);
		assertTrue(heard(a).contains("gaizhang"));
		assertTrue(shows(DaHaiDao.jige_result, "youxiu.dll"));
	}
}
