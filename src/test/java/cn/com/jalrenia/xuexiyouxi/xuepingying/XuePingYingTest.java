/*
 * Robolectric tests open each pinyin game from the Menu's book dialog, then drive the games with
 * clicks, drags, list-item clicks and page changes. They check the sounds heard, the backgrounds
 * and text shown, the score and the grade stamp. shows compares the bitmap of a view's
 * current-state background with an asset, drag sends a down-move-up gesture through the activity,
 * and tilesOpen clicks grid tiles and checks which activity each one starts. Time moves through
 * Games.idle, and sound names come from heard and said, and several tests set stepIndex to 10 to
 * make the next answer end the game.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.Games.said;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.jalrenia.xuexiyouxi.Menu;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.PinyinUtil;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ScrollingImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XuePingYingTest {

	/** True when the view's background (in its current state) is the given asset. */
	public static boolean shows(View v, String asset) {
		BitmapDrawable want = (BitmapDrawable) T.getImageFromAssets(v.getContext(), asset);
		// getCurrent gives the drawable for the view's present state, as with a state list; a
		// missing background gives false.
		Drawable bg = v.getBackground() == null ? null : v.getBackground().getCurrent();
		return bg instanceof BitmapDrawable && ((BitmapDrawable) bg).getBitmap().sameAs(want.getBitmap());
	}

	/** A finger put down at x, y of the screen, moved to x2, y2 and lifted there. */
	static void drag(Activity a, float x, float y, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		// Sent through the activity, so the coordinates are window coordinates and reach whichever
		// view lies under them.
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Opens the subject's book from the Menu and taps each tile of both grids in turn. */
	public static void tilesOpen(int subject, Class<?>[] grid1, Class<?>[] grid2) {
		Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
		// After the tap, a second passes so the book dialog is up before its grids are read.
		menu.findViewById(subject).performClick();
		idle(1000);
		for (int g = 0; g < 2; g++) {
			GridView gv = (GridView) ShadowDialog.getLatestDialog()
					.findViewById(g == 0 ? R.id.book_dialog_gv1 : R.id.book_dialog_gv2);
			Class<?>[] games = g == 0 ? grid1 : grid2;
			for (int i = 0; i < games.length; i++) {
				// Clicks tile i with position and id i; getNextStartedActivity takes started
				// intents in order, so each tile must start exactly the expected game.
				gv.performItemClick(gv.getChildAt(i), i, i);
				idle(500);
				assertEquals(games[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void pinyinBookTilesOpenTheirGames() {
		// Four games on the first grid and three on the second, in tile order.
		tilesOpen(R.id.xuepingying, new Class<?>[] { XueYunMu.class, XueShengMu.class, CaiPingYing.class, XiePinYin.class },
				new Class<?>[] { ZhengTiYin.class, CaiShengDiao.class, GuaYiFu.class });
	}

	@Test
	public void caiPingYingCracksTheEggOfTheLetterHeard() {
		CaiPingYing a = Robolectric.buildActivity(CaiPingYing.class).setup().get();
		idle(1000);
		// letter is what said gives for the pingying_sound_ sound heard, and it is matched against
		// the cards' asset names.
		String letter = said(heard(CaiPingYing.class), "pingying_sound_");
		RelativeLayout[] eggs = { a.cpy_result1, a.cpy_result2, a.cpy_result3, a.cpy_result4 };
		ImageView[] cards = { a.cpy_result1_iv, a.cpy_result2_iv, a.cpy_result3_iv, a.cpy_result4_iv };
		RelativeLayout right = null, wrong = null;
		for (int i = 0; i < 4; i++) {
			// an initial's card is named xsm_, a final's xym_
			boolean his = shows(cards[i], "xym_" + letter + ".dll") || shows(cards[i], "xsm_" + letter + ".dll");
			if (his) {
				// At most one card may show the letter; a second match fails here, and no match
				// leaves right null.
				assertEquals(null, right);
				right = eggs[i];
			}
		}
		right.performClick();
		idle(2000);
		assertEquals(1, CaiPingYing.score);
		// One right answer gives one point and moves the game to round 2.
		assertEquals(2, a.stepIndex);
		Set<String> sounds = heard(CaiPingYing.class);
		assertTrue(sounds.containsAll(List.of("click", "win_2", "jijiao", "clear")));
		// a wrong egg shakes, uses up the round without a point; after the tenth the grade shows
		letter = said(sounds, "pingying_sound_");
		for (int i = 0; i < 4; i++) {
			// Keeps the last egg whose card does not show the new round's letter.
			if (!shows(cards[i], "xym_" + letter + ".dll") && !shows(cards[i], "xsm_" + letter + ".dll")) {
				wrong = eggs[i];
			}
		}
		a.stepIndex = 10;
		wrong.performClick();
		idle(400);
		assertTrue(heard(CaiPingYing.class).contains("sound_wrong"));
		assertEquals(1, CaiPingYing.score);
		// After the wrong egg every egg is disabled; cpy_result1 stands for them.
		assertFalse(a.cpy_result1.isEnabled());
		idle(2000);
		assertEquals(View.VISIBLE, CaiPingYing.jige_result.getVisibility());
		assertTrue(shows(CaiPingYing.jige_result, "bujige.dll"));
	}

	@Test
	public void caiShengDiaoTakesTheToneHeard() {
		CaiShengDiao a = Robolectric.buildActivity(CaiShengDiao.class).setup().get();
		idle(1000);
		// tone 1 is the bare final, tones 2 to 4 add their digit
		String key = said(heard(CaiShengDiao.class), "pingying_sound_");
		// "a3" has last digit 3, so tone 3 and final "a"; a bare "a" is tone 1 with final "a".
		char last = key.charAt(key.length() - 1);
		int tone = Character.isDigit(last) ? last - '0' : 1;
		String yunmu = tone == 1 ? key : key.substring(0, key.length() - 1);
		// The final's entry in shengdiaoList holds its four toned forms separated by commas; tone
		// 3 picks index 2.
		String form = a.shengdiaoList.get(a.yunmuList.indexOf(yunmu)).split(",")[tone - 1];
		TextView[] txts = { a.csd_result1_txt, a.csd_result2_txt, a.csd_result3_txt, a.csd_result4_txt };
		Set<String> shown = new HashSet<String>();
		// Collects every shown text, expecting four distinct choices, and clicks the parent of the
		// one that matches.
		for (TextView t : txts) {
			shown.add(t.getText().toString());
			if (form.equals(t.getText().toString())) {
				((View) t.getParent()).performClick();
			}
		}
		assertEquals(4, shown.size());
		idle(2000);
		assertEquals(1, CaiShengDiao.score);
		assertTrue(heard(CaiShengDiao.class).containsAll(List.of("win_2", "jijiao", "clear")));
	}

	@Test
	public void guaYiFuHangsEachClothOnTheHookOfItsPinyin() {
		GuaYiFu a = Robolectric.buildActivity(GuaYiFu.class).setup().windowFocusChanged(true).get();
		idle(100);
		RelativeLayout[] clothes = { a.gyf_yifu_1, a.gyf_yifu_2, a.gyf_yifu_3 };
		ImageView[] hooks = { a.gyf_gouzhi_1, a.gyf_gouzhi_2, a.gyf_gouzhi_3 };
		TextView[] pinyins = { a.gyf_pinyin_1_txt, a.gyf_pinyin_2_txt, a.gyf_pinyin_3_txt };
		// dropped away from every hook, the cloth goes back where it was
		RelativeLayout c = clothes[0];
		// Dragged from 10 px inside its corner to (640, 420), away from every hook, the cloth
		// keeps its left and top and "jump" is heard.
		int left = c.getLeft(), top = c.getTop();
		drag(a, left + 10, top + 10, 640, 420);
		assertEquals(left, c.getLeft());
		assertEquals(top, c.getTop());
		assertTrue(heard(GuaYiFu.class).contains("jump"));
		// Set to the last round, so hanging all three clothes ends the game.
		a.stepIndex = 10;
		for (RelativeLayout cloth : clothes) {
			String word = (String) cloth.getTag();
			assertEquals(word, ((TextView) cloth.getChildAt(0)).getText().toString());
			// The word is both the cloth's tag and its first child's text, gouzhi_map gives its
			// hook, and that hook's index picks the pinyin label to check.
			ImageView hook = a.gouzhi_map.get(word);
			int i = java.util.Arrays.asList(hooks).indexOf(hook);
			assertEquals(PinyinUtil.toPinYin(word.charAt(0)), pinyins[i].getText().toString());
			// the cloth's top middle is put on the hook's middle
			float hx = hook.getLeft() + hook.getWidth() / 2f, hy = hook.getTop() + hook.getHeight() / 2f;
			// Grabbed 10 px below its top middle and dropped 5 px below the hook's centre, the
			// cloth's top middle lands 5 px above that centre; the cloth is disabled at once.
			drag(a, cloth.getLeft() + cloth.getWidth() / 2f, cloth.getTop() + 10, hx, hy + 5);
			assertFalse(cloth.isEnabled());
			idle(200);
		}
		// Three clothes hung make one point for the round.
		assertEquals(1, GuaYiFu.score);
		assertEquals("zhǎn", PinyinUtil.toPinYin('展')); // the third tone takes a caron, not a breve
		assertTrue(heard(GuaYiFu.class).containsAll(List.of("level_click", "win_5")));
		idle(600);
		assertEquals(View.VISIBLE, GuaYiFu.jige_result.getVisibility());
		assertTrue(shows(GuaYiFu.jige_result, "bujige.dll"));
	}

	@Test
	public void xiePinYinShowsAndSaysTheLetterPicked() {
		XiePinYin a = Robolectric.buildActivity(XiePinYin.class).setup().get();
		// The first final is said during setup, before any time passes.
		assertTrue(heard(XiePinYin.class).contains("pingying_sound_a"));
		idle(100);
		ListView lv = a.xpy_lv;
		assertEquals(24, lv.getAdapter().getCount());
		// Clicking position 3 of the 24 finals picks "i".
		lv.performItemClick(lv.getChildAt(3), 3, 3);
		idle(100);
		assertEquals("i", a.current_py);
		assertTrue(heard(XiePinYin.class).contains("pingying_sound_i"));
		// The picked item shows the pressed background and the first item the hover one.
		assertTrue(shows(lv.getChildAt(3).findViewById(R.id.xiepinyin_listview_item_image_bg), "xpy_menu_bg_down.dll"));
		assertTrue(shows(lv.getChildAt(0).findViewById(R.id.xiepinyin_listview_item_image_bg), "xpy_menu_bg_over.dll"));
		// the initials' tab lists the 23 initials and says the first; tapping it again does nothing
		a.xpy_xsm.performClick();
		idle(100);
		assertEquals(23, lv.getAdapter().getCount());
		assertEquals("b", lv.getChildAt(0).getTag());
		assertTrue(heard(XiePinYin.class).containsAll(List.of("clear", "pingying_sound_b")));
		assertTrue(shows(a.xpy_xsm, "xpy_xsm_down.dll"));
		// A second tap on the tab already open plays nothing.
		a.xpy_xsm.performClick();
		assertTrue(heard(XiePinYin.class).isEmpty());
		// the girl says the letter shown
		a.xpy_girl.performClick();
		assertTrue(heard(XiePinYin.class).contains("pingying_sound_b"));
		// Back on the finals tab, the list again holds 24 and says "a".
		a.xpy_xym.performClick();
		assertEquals(24, lv.getAdapter().getCount());
		assertTrue(heard(XiePinYin.class).contains("pingying_sound_a"));
	}

	@Test
	public void xueYunMuSingsTheFourTonesAndTurnsThePage() {
		XueYunMu a = Robolectric.buildActivity(XueYunMu.class).setup().get();
		idle(1000);
		// Sounds heard in the first second and in the next three together must be exactly the four
		// tones of "a".
		Set<String> sung = heard(XueYunMu.class);
		idle(3000);
		sung.addAll(heard(XueYunMu.class));
		assertEquals(Set.of("pingying_sound_a", "pingying_sound_a2", "pingying_sound_a3", "pingying_sound_a4"), sung);
		idle(1000);
		// After one more second, the fourth tone's box shows the frame.
		assertTrue(shows(a.xym_shengdiao_4_rl, "xym_kuang.dll"));
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		// Jumps to page 1 without a smooth scroll; the adapter then reports three pages.
		vp.setCurrentItem(1, false);
		idle(100);
		assertEquals(3, vp.getAdapter().getCount());
		assertTrue(shows(a.xym_zhimu_iv, "xym_o_p.dll"));
		assertEquals("ǒ", a.xym_shengdiao_3_txt.getText().toString());
		// The sounds so far are read and dropped before the tap.
		heard(XueYunMu.class);
		a.xym_shengdiao_3_rl.performClick();
		assertTrue(heard(XueYunMu.class).contains("pingying_sound_o3"));
	}

	@Test
	public void xueShengMuShowsAndSaysEachInitial() {
		XueShengMu a = Robolectric.buildActivity(XueShengMu.class).setup().get();
		idle(1000);
		assertEquals(Set.of("pingying_sound_b"), heard(XueShengMu.class));
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		// The adapter reports two pages before the turn and three after.
		assertEquals(2, vp.getAdapter().getCount());
		vp.setCurrentItem(1, false);
		idle(100);
		assertEquals(3, vp.getAdapter().getCount());
		assertTrue(shows(a.xsm_zhimu_iv, "xsm_p_p.dll"));
		assertTrue(heard(XueShengMu.class).contains("pingying_sound_p"));
		a.xsm_zhimu_iv.performClick();
		// Tapping the letter says exactly that initial.
		assertEquals(Set.of("pingying_sound_p"), heard(XueShengMu.class));
	}

	@Test
	public void zhengTiYinCarsShowAndSayTheirSyllable() {
		ZhengTiYin a = Robolectric.buildActivity(ZhengTiYin.class).setup().windowFocusChanged(true).get();
		idle(1000);
		// After a second, the engine and "zhi" are heard, the cloud layer holds a
		// ScrollingImageView and the train has scrolled right.
		assertTrue(heard(ZhengTiYin.class).containsAll(List.of("zty_huochetou", "zty_zhi")));
		assertTrue(a.zty_cloud.getChildAt(0) instanceof ScrollingImageView);
		assertTrue(a.zty_hs.getScrollX() > 0);
		// Tapping a car says its syllable and shows its picture.
		a.zty_huoche_yue.performClick();
		assertTrue(heard(ZhengTiYin.class).contains("zty_yue"));
		assertTrue(shows(a.zty_pic, "zty_pic_yue.dll"));
		a.zty_huochetou.performClick();
		// Tapping the engine says only the engine sound, and the tree layer has a child.
		assertEquals(Set.of("zty_huochetou"), heard(ZhengTiYin.class));
		assertNotNull(a.zty_tree.getChildAt(0));
	}
}
