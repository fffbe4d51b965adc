/*
 * Plays five games of this package under Robolectric the way a child would, then checks the
 * pictures shown, the sounds in heard and the score. Play goes through the shared Games helpers:
 * it taps gallery and grid items, clicks answer images and balls, and drags pictures onto targets.
 * Each game test first answers wrongly and later sets stepIndex to 10 so that the next answer is
 * the last round; this is why the final scores are 0, 1 or 2 and each of these tests checks for
 * bujige.dll. Scores, grade views and the card grid are read through static fields of the activity
 * classes, so the values are those of the activity built in the same test.
 */
package cn.com.jalrenia.xuexiyouxi.xuexingzhuang;

import static cn.com.jalrenia.xuexiyouxi.Games.drag;
import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.Games.item;
import static cn.com.jalrenia.xuexiyouxi.Games.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueXingZhuangTest {
	/**
	 * Names checked, in this order, against the sounds heard to learn which shape a round asks
	 * for; a slot's picture is that name plus "_1.dll".
	 */
	static final String[] SHAPES = { "zhengfangxing", "changfangxing", "sanjiaoxing", "yuanxing",
			"tuoyuanxing", "lingxing", "tixing", "liubianxing", "yueyaxing", "xingxing" };

	@Test
	public void renXingZhuangShowsAndSaysThePickedShape() {
		RenXingZhuang a = Robolectric.buildActivity(RenXingZhuang.class).setup().get();
		idle(100);
		AdapterView<?> g = (AdapterView<?>) a.findViewById(cn.com.jalrenia.xuexiyouxi.R.id.rxz_gallery);
		// Picks the second visible item; its position modulo the thumbnail count gives the shape
		// name, so with ten names position 11 would give index 1.
		int p = g.getFirstVisiblePosition() + 1;
		String name = a.mThumbIds[p % a.mThumbIds.length];
		item(g, p);
		idle(100);
		assertTrue(shows(a.rxz_xingzhuang_pic, name + "_1.dll"));
		assertTrue(heard(RenXingZhuang.class).contains(name));
	}

	/** The image of the slot showing the shape whose name was said. */
	static ImageView asked(BianXingZhuang a, boolean right) {
		Set<String> said = heard(BianXingZhuang.class);
		ImageView[] slots = { a.bxz_result1, a.bxz_result2, a.bxz_result3, a.bxz_result4 };
		// Walks SHAPES in order and returns the first slot that shows the said shape when right is
		// true, or that shows something else when right is false; a said shape with no fitting
		// slot is passed over for the next one.
		for (String s : SHAPES) {
			if (said.contains(s)) {
				for (ImageView slot : slots) {
					if (shows(slot, s + "_1.dll") == right) {
						return slot;
					}
				}
			}
		}
		// Reached when no name in SHAPES was heard, or none of those heard had a fitting slot.
		throw new AssertionError("no shape said");
	}

	@Test
	public void bianXingZhuangScoresOnlyTheShapeAskedFor() {
		BianXingZhuang a = Robolectric.buildActivity(BianXingZhuang.class).setup().get();
		idle(3000);
		assertTrue(a.bxz_tip.getText().toString().startsWith("请问哪一个是"));
		// One wrong answer locks every slot, which the check on the first slot stands for, gains
		// no point and already moves stepIndex on to 2.
		asked(a, false).performClick();
		assertFalse(a.bxz_result1.isEnabled());
		idle(1000);
		assertTrue(heard(BianXingZhuang.class).contains("sound_wrong"));
		assertEquals(0, BianXingZhuang.score);
		assertEquals(2, a.stepIndex);
		// the last round: the right shape flips, scores and the grade shows
		idle(4000);
		// Step 10 makes the next answer end the game, so the score of 1 comes from this answer
		// alone.
		a.stepIndex = 10;
		asked(a, true).performClick();
		idle(1600);
		assertEquals(1, BianXingZhuang.score);
		assertTrue(heard(BianXingZhuang.class).containsAll(Arrays.asList("win_2", "gaizhang")));
		assertTrue(shows(BianXingZhuang.jige_result, "bujige.dll"));
	}

	/**
	 * Taps each card together with the last card equal to it; when the loop reaches that later
	 * card lastIndexOf returns its own index, so each pair is tapped once, e.g. cards a, b, a, b
	 * give taps 0 with 2, then 1 with 3.
	 */
	static void findPairs(GridView gv, List<String> cards) {
		for (int i = 0; i < cards.size(); i++) {
			int j = cards.lastIndexOf(cards.get(i));
			if (j != i) {
				item(gv, i);
				item(gv, j);
				idle(400);
			}
		}
	}

	@Test
	public void fangTianDianLocksPairsAndTurnsBackAMismatch() {
		ActivityController<FangTianDian> c = Robolectric.buildActivity(FangTianDian.class).setup();
		FangTianDian a = c.get();
		idle(600);
		GridView gv = FangTianDian.ftd_gv;
		List<String> cards = FangTianDian.ftd_adapter.list;
		assertEquals(12, gv.getChildCount());
		// Card 1 is used unless it matches card 0, in which case card 2 is used, so that the two
		// turned cards differ.
		int other = cards.get(0).equals(cards.get(1)) ? 2 : 1;
		item(gv, 0);
		item(gv, other);
		// The grid stays disabled until the mismatch is turned back; afterwards card 0 shows
		// ftd_muban.dll again and all six pairs of the twelve cards are still counted.
		assertFalse(gv.isEnabled());
		idle(1500);
		assertTrue(heard(FangTianDian.class).contains("fail"));
		assertTrue(gv.isEnabled());
		assertTrue(shows(gv.getChildAt(0).findViewById(cn.com.jalrenia.xuexiyouxi.R.id.ftd_item_iv), "ftd_muban.dll"));
		assertEquals(6, a.td_count);
		// every pair found explodes the cards one by one; leaving meanwhile and coming back goes
		// on to the next step
		findPairs(gv, cards);
		assertEquals(0, a.td_count);
		assertTrue(heard(FangTianDian.class).contains("daduile"));
		idle(1000);
		// Stopping and restarting the activity after the last pair must not stall the game: once
		// it is resumed it deals step 2 with six new pairs.
		c.pause().stop();
		idle(1000);
		c.restart().resume();
		idle(6000);
		assertEquals(2, a.stepIndex);
		assertEquals(6, a.td_count);
		// the last step ends the game
		a.stepIndex = 10;
		// The list is read again because the new step deals its own cards.
		findPairs(gv, FangTianDian.ftd_adapter.list);
		assertEquals(2, FangTianDian.score);
		idle(6000);
		assertTrue(shows(FangTianDian.jige_result, "bujige.dll"));
	}

	@Test
	public void baiWuPingPutsEachThingOnItsShapeAndSnapsBackAMiss() {
		BaiWuPing a = Robolectric.buildActivity(BaiWuPing.class).setup().windowFocusChanged(true).get();
		idle(100);
		ImageView[] things = { a.wuping_1, a.wuping_2, a.wuping_3 };
		// The shape target of the second thing is wrong for the first, so the drop must put the
		// first thing back at its old left and top.
		ImageView wrongTarget = a.xingzhuang_map.get(things[1].getTag());
		int left = things[0].getLeft(), top = things[0].getTop();
		drag(things[0], wrongTarget);
		assertEquals(left, things[0].getLeft());
		assertEquals(top, things[0].getTop());
		assertTrue(heard(BaiWuPing.class).contains("jump"));
		// the first round and the last
		for (int round = 1; round <= 2; round++) {
			for (ImageView thing : things) {
				drag(thing, a.xingzhuang_map.get(thing.getTag()));
				assertFalse(thing.isEnabled());
			}
			idle(1600);
			assertTrue(heard(BaiWuPing.class).contains("bingo"));
			// After the first round, step 10 makes the second round the last one; the earlier miss
			// costs no point, so both rounds score.
			a.stepIndex = 10;
		}
		assertEquals(2, BaiWuPing.score);
		assertTrue(shows(BaiWuPing.jige_result, "bujige.dll"));
	}

	@Test
	public void caiJiMuScoresTheRightNumberOnly() {
		CaiJiMu a = Robolectric.buildActivity(CaiJiMu.class).setup().get();
		ImageView[] balls = { a.cjm_ball_1, a.cjm_ball_2, a.cjm_ball_3, a.cjm_ball_4 };
		for (int round = 1; round <= 2; round++) {
			idle(round == 1 ? 1000 : 1800);
			// The tip sound is named after the second comma-separated field of this round's level
			// entry.
			assertTrue(heard(CaiJiMu.class).contains("cjm_tip_" + a.shapeLevelList.get(round - 1).split(",")[1]));
			// a wrong ball in the first round, the right one in the last
			if (round == 2) {
				a.stepIndex = 10;
			}
			for (ImageView ball : balls) {
				// In round 1 this clicks the first ball whose tag differs from answer, and in
				// round 2 the first ball whose tag equals it.
				if (ball.getTag().equals(a.answer) != (round == 1)) {
					ball.performClick();
					break;
				}
			}
			// Any click locks all the balls, which is checked through the first one.
			assertFalse(a.cjm_ball_1.isEnabled());
			assertTrue(heard(CaiJiMu.class).contains(round == 1 ? "nicuole" : "nizhenbang"));
		}
		assertEquals(1, CaiJiMu.score);
		idle(1800);
		assertTrue(shows(CaiJiMu.jige_result, "bujige.dll"));
	}
}
