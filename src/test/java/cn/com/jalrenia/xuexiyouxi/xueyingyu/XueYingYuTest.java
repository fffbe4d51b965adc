/*
 * Plays the seven games whose tiles tilesOpen checks, running under Robolectric and sending touch
 * sequences through its own drag. It checks the sounds heard, the texts, the letter alphas and the
 * grade pictures. Several tests answer the first round wrongly and the other nine rightly, and the
 * resulting score of 9 leads to youxiu.dll; gradeBands pins one score for each of the four grade
 * pictures. Finger paths are computed from view positions: centre gives a view's middle in window
 * coordinates, and place moves a word tile over its box. Game state such as the letter list, the
 * scores, the word step and the class is read through static fields of the activity classes, so
 * each test relies on the activity it has just built.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.xuepingying.XuePingYingTest.shows;
import static cn.com.jalrenia.xuexiyouxi.xuepingying.XuePingYingTest.tilesOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueYingYuTest {

    /** A finger put down on v at x, y, moved by dx, dy and lifted there. */
    static void drag(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // All three events share down time t and are spaced 50 ms apart; x and y are in the
        // coordinates of v, so drags on the decor view use window positions.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Middle of v in window coordinates; a view at 100, 40 sized 60 by 20 gives 130, 50.
     */
    static int[] centre(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return new int[] { p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2 };
    }

    @Test
    public void englishBookTilesOpenTheirGames() {
        tilesOpen(R.id.xueyingyu, new Class<?>[] { LianZhiMu.class, TingZhiMu.class, XueDangCi.class, CaiDangCi.class },
                new Class<?>[] { PaiZhiMu.class, ZhiMuGe.class, PingDangCi.class });
    }

    @Test
    public void tingZhiMuTakesTheLetterHeardForTenRounds() {
        TingZhiMu a = Robolectric.buildActivity(TingZhiMu.class).setup().get();
        idle(600);
        String letter = a.current_letter;
        // At the start only the letter itself is heard, and tapping the tip plays it again with
        // nothing else.
        assertEquals(Set.of(letter), heard(TingZhiMu.class));
        a.tzm_tip.performClick();
        idle(400);
        assertEquals(Set.of(letter), heard(TingZhiMu.class));
        // a wrong letter shakes and still uses up the round
        a.tzm_rl.findViewWithTag(letter.equals("a") ? "b" : "a").performClick();
        idle(1600);
        assertTrue(heard(TingZhiMu.class).containsAll(List.of("jump", "fail")));
        assertEquals(0, TingZhiMu.score);
        // Rounds 2 to 10 take the right letter, so nine of the ten rounds score.
        for (int r = 2; r <= 10; r++) {
            a.tzm_rl.findViewWithTag(a.current_letter).performClick();
            idle(1600);
        }
        assertEquals(9, TingZhiMu.score);
        assertTrue(heard(TingZhiMu.class).containsAll(List.of("win_5", "gaizhang")));
        assertTrue(shows(TingZhiMu.jige_result, "youxiu.dll"));
    }

    @Test
    public void lianZhiMuScoresEachLineToTheGrade() {
        ActivityController<LianZhiMu> c = Robolectric.buildActivity(LianZhiMu.class).setup();
        idle(100);
        for (int r = 1; r <= 10; r++) {
            List<String> l = LianZhiMu.zhimuList;
            // the right column holds the same three letters
            List<String> left = new ArrayList<String>(l.subList(0, 3)), right = new ArrayList<String>(l.subList(3, 6));
            Collections.sort(left);
            Collections.sort(right);
            assertEquals(left, right);
            int w = LianZhiMu.lxv.getWidth(), h = LianZhiMu.lxv.getHeight();
            if (r == 1) {
                // a release over no right letter draws nothing
                drag(LianZhiMu.lxv, 120, h / 6, 300, 0);
                idle(100);
                // Only the touched left letter is heard; there is no result sound.
                assertEquals(Set.of(l.get(0)), heard(LianZhiMu.class));
            }
            // the first round joins a wrong pair, the others the right one
            int to = 3 + l.subList(3, 6).indexOf(l.get(0));
            if (r == 1) {
                to = to == 3 ? 4 : 3;
            }
            // Starts on the first left letter at x 120 and a sixth of the height, and ends w - 240
            // to the right and 2(to - 3) sixths lower, at the middle of row to - 3; for to = 4 it
            // lands at half the height.
            drag(LianZhiMu.lxv, 120, h / 6, w - 240, h * (2 * (to - 3)) / 6);
            idle(100);
            assertTrue(heard(LianZhiMu.class).contains(r == 1 ? "nicuole" : "win_3"));
            idle(1500);
        }
        assertEquals(9, LianZhiMu.score);
        assertTrue(heard(LianZhiMu.class).contains("gaizhang"));
        assertTrue(shows(LianZhiMu.jige_result, "youxiu.dll"));
        // coming back to the grade deals no eleventh round
        List<String> last = LianZhiMu.zhimuList;
        // Pausing and resuming after the tenth round must keep the very same list object, which
        // the identity check proves.
        c.pause().resume();
        assertTrue(last == LianZhiMu.zhimuList);
    }

    @Test
    public void gradeBands() {
        Robolectric.buildActivity(LianZhiMu.class).setup();
        String[] want = { "bujige.dll", "jige.dll", "lianghao.dll", "youxiu.dll" };
        // Scores 5, 6, 8 and 9 must show bujige.dll, jige.dll, lianghao.dll and youxiu.dll in
        // turn.
        int[] score = { 5, 6, 8, 9 };
        for (int i = 0; i < 4; i++) {
            LianZhiMu.showAlertDialog(score[i]);
            assertTrue(shows(LianZhiMu.jige_result, want[i]));
        }
    }

    @Test
    public void xueDangCiStepsWordsAndSpellsThemOut() throws Exception {
        XueDangCi a = Robolectric.buildActivity(XueDangCi.class).setup().get();
        idle(600);
        assertEquals(Set.of("sound_1_1"), heard(XueDangCi.class));
        // next moves to the second word with a click sound; that word's own sound plays as well.
        a.next.performClick();
        idle(400);
        assertEquals("Banana", XueDangCi.zi_text.getText().toString());
        assertEquals(Set.of("click", "sound_1_2"), heard(XueDangCi.class));
        a.pre.performClick();
        idle(400);
        // A second backward step from the first word plays fail and keeps Apple on the board.
        a.pre.performClick();
        idle(400);
        assertEquals("Apple", XueDangCi.zi_text.getText().toString());
        assertTrue(heard(XueDangCi.class).contains("fail"));
        // Changing class plays the first word of class 3 and shows its picture.
        a.class_dongwu.performClick();
        idle(100);
        assertEquals(Set.of("click", "sound_3_1"), heard(XueDangCi.class));
        assertTrue(shows(a.image_board, "class_3_1.dll"));
        // one letter a second, on the executor's own clock; then the whole word
        XueDangCi.play.performClick();
        idle(100);
        assertFalse(XueDangCi.play.isClickable());
        // Spelling runs on a real-time executor, so the test sleeps up to 60 times 100 ms, calling
        // idle in between, until play is clickable again.
        for (int i = 0; i < 60 && !XueDangCi.play.isClickable(); i++) {
            Thread.sleep(100);
            idle(10);
        }
        assertEquals("Cat", XueDangCi.zi_text.getText().toString());
        idle(900);
        // Each letter of Cat has been heard, and then the sound of the whole word.
        assertTrue(heard(XueDangCi.class).containsAll(List.of("c", "a", "t", "sound_3_1")));
    }

    @Test
    public void caiDangCiCountsAnswersThenOpensTheNextUnit() {
        Robolectric.buildActivity(CaiDangCi.class).setup();
        ImageButton[] b = { CaiDangCi.result1, CaiDangCi.result2, CaiDangCi.result3, CaiDangCi.result4 };
        for (int q = 1; q <= 10; q++) {
            // Question number n is the word's place in class_list plus one; its sound is sound_1_n
            // and the right button shows class_1_n.dll, while wrong keeps the last button that
            // does not.
            int n = CaiDangCi.class_list.indexOf(CaiDangCi.text_board.getText().toString()) + 1;
            assertTrue(heard(CaiDangCi.class).contains("sound_1_" + n));
            ImageButton right = null, wrong = null;
            for (ImageButton x : b) {
                if (shows(x, "class_1_" + n + ".dll")) {
                    right = x;
                } else {
                    wrong = x;
                }
            }
            (q == 1 ? wrong : right).performClick();
            assertTrue(heard(CaiDangCi.class).contains(q == 1 ? "nicuole" : "win_2"));
            idle(1600);
        }
        assertEquals("9", CaiDangCi.right_tv.getText().toString());
        assertEquals("1", CaiDangCi.wrong_tv.getText().toString());
        assertTrue(shows(CaiDangCi.jige_result, "youxiu.dll"));
        // After the grade, the game moves to unit 2 and hides the grade picture again.
        idle(3100);
        assertTrue(heard(CaiDangCi.class).contains("jrxygcs"));
        assertEquals(2, CaiDangCi.current_unit);
        assertEquals(View.GONE, CaiDangCi.jige_result.getVisibility());
    }

    @Test
    public void caiDangCiDropsTheGradeOfAUnitLeftForAnother() {
        Robolectric.buildActivity(CaiDangCi.class).setup();
        // Step 10 makes the right answer below the last one of unit 1 before class_jiaotong is
        // chosen.
        CaiDangCi.stepIndex = 10;
        for (ImageButton x : new ImageButton[] { CaiDangCi.result1, CaiDangCi.result2, CaiDangCi.result3, CaiDangCi.result4 }) {
            if (shows(x, "class_1_" + (CaiDangCi.class_list.indexOf(CaiDangCi.text_board.getText().toString()) + 1) + ".dll")) {
                x.performClick();
                break;
            }
        }
        CaiDangCi.class_jiaotong.performClick();
        idle(3200);
        // The chosen class is unit 7, and it starts with no grade showing and a question counter
        // of 1.
        assertEquals(7, CaiDangCi.current_unit);
        assertEquals(View.GONE, CaiDangCi.jige_result.getVisibility());
        assertEquals("1", CaiDangCi.ti_tv.getText().toString());
    }

    @Test
    public void paiZhiMuTakesEachLetterOnItsMarkOnly() {
        PaiZhiMu a = Robolectric.buildActivity(PaiZhiMu.class).setup().windowFocusChanged(true).get();
        idle(100);
        View root = a.getWindow().getDecorView();
        ImageView[] z = { a.zhimu_1, a.zhimu_2, a.zhimu_3, a.zhimu_4, a.zhimu_5, a.zhimu_6, a.zhimu_7 };
        for (int r = 1; r <= 10; r++) {
            String[] tags = new String[7];
            for (int i = 0; i < 7; i++) {
                tags[i] = (String) z[i].getTag();
            }
            Arrays.sort(tags);
            // The seven tags are consecutive letters: the sorted first and last differ by 6 in
            // their first character, as from c to i.
            assertEquals(7, tags[6].charAt(0) - tags[0].charAt(0) + 1);
            for (int i = 0; i < 7; i++) {
                int[] f = centre(z[i]);
                if (r == 1 && i == 0) {
                    // off its own mark the letter jumps back
                    ImageView other = a.wenhao_map.get(tags[tags[0].equals(z[0].getTag()) ? 1 : 0]);
                    int[] t = centre(other);
                    drag(root, f[0], f[1], t[0] - f[0], t[1] - f[1]);
                    assertTrue(heard(PaiZhiMu.class).contains("jump"));
                    // Only the x of the centre is compared after the jump back.
                    assertEquals(f[0], centre(z[0])[0]);
                }
                int[] t = centre(a.wenhao_map.get(z[i].getTag()));
                // After each drop on the letter's own mark, win_5 is among the sounds heard and
                // the letter is disabled.
                drag(root, f[0], f[1], t[0] - f[0], t[1] - f[1]);
                assertTrue(heard(PaiZhiMu.class).contains("win_5"));
                assertFalse(z[i].isEnabled());
            }
            idle(600);
        }
        // The miss in round 1 costs no point, so all ten rounds score.
        assertEquals(10, PaiZhiMu.score);
        assertTrue(shows(PaiZhiMu.jige_result, "youxiu.dll"));
    }

    @Test
    public void zhiMuGeLightsTheLettersInTurn() {
        ZhiMuGe a = Robolectric.buildActivity(ZhiMuGe.class).setup().get();
        idle(600);
        assertEquals(Set.of("zhimuge"), heard(ZhiMuGe.class));
        // An alpha of 1 marks the lit letter and 0.4 a dimmed one; after idle(800) the light has
        // moved from the first letter to the second.
        assertEquals(1f, a.letters[0].getAlpha(), 0);
        idle(800);
        assertEquals(0.4f, a.letters[0].getAlpha(), 0);
        assertEquals(1f, a.letters[1].getAlpha(), 0);
        // Tapping the 17th letter plays q alone.
        a.letters[16].performClick();
        assertEquals(Set.of("q"), heard(ZhiMuGe.class));
        // After 26 steps of 800 every letter is dimmed.
        idle(800 * 26);
        for (ImageView l : a.letters) {
            assertEquals(0.4f, l.getAlpha(), 0);
        }
    }

    /**
     * Returns the box in ibList whose tag equals the tile's tag, or null if there is none.
     */
    static ImageView boxOf(ImageView tile) {
        for (ImageView x : PingDangCi.ibList) {
            if (x.getTag().equals(tile.getTag())) {
                return x;
            }
        }
        return null;
    }

    /** Drags the k-th tile of the word into its box. */
    static void place(int k) {
        ImageView tile = (ImageView) PingDangCi.word_ready_ll.getChildAt(k), box = boxOf(tile);
        // Moves the finger from the tile's corner by the gap between the tile's centre and a point
        // 50 px inside the box's top-left corner; a 100 by 100 tile at 0, 0 and a box at 300, 400
        // give a move of 300, 400.
        drag(tile, 0, 0, box.getLeft() + 50 - tile.getLeft() - tile.getWidth() / 2,
                box.getTop() + 50 - tile.getTop() - tile.getHeight() / 2);
        idle(1100);
    }

    @Test
    public void pingDangCiTakesEachTileInItsBoxThenTheNextWord() {
        Robolectric.buildActivity(PingDangCi.class).setup();
        idle(100);
        assertTrue(heard(PingDangCi.class).contains("sound_1_1"));
        for (int k = 0; k < 5; k++) {
            ImageView tile = (ImageView) PingDangCi.word_ready_ll.getChildAt(k);
            ImageView box = boxOf(tile);
            if (k == 0) {
                // dropped above its box it stays out
                drag(tile, 0, 0, 0, box.getTop() - tile.getBottom());
                idle(1100);
                assertEquals(Set.of(tile.getTag()), heard(PingDangCi.class));
                assertEquals(View.VISIBLE, tile.getVisibility());
            }
            drag(tile, 0, 0, box.getLeft() + 50 - tile.getLeft() - tile.getWidth() / 2,
                    box.getTop() + 50 - tile.getTop() - tile.getHeight() / 2);
            assertTrue(heard(PingDangCi.class).containsAll(List.of(tile.getTag(), "bingo")));
            idle(1100);
            // A placed tile is gone after idle(1100).
            assertEquals(View.GONE, tile.getVisibility());
        }
        idle(100);
        // Five placed tiles finish word 0; word 1 plays its sound and brings six boxes.
        assertEquals(1, PingDangCi.step);
        assertTrue(heard(PingDangCi.class).contains("sound_1_2"));
        assertEquals(6, PingDangCi.word_check_ll.getChildCount());
        // another class half way through a word: its first word needs all its letters
        place(0);
        place(1);
        // Two tiles of word 1 are placed before the class changes; the new class starts at step 0,
        // and it needs three placements before step becomes 1.
        PingDangCi.class_sucai.performClick();
        idle(100);
        place(0);
        idle(200);
        assertEquals(0, PingDangCi.step);
        place(1);
        place(2);
        idle(200);
        assertEquals(1, PingDangCi.step);
        // after the last word of the last class only the win sound plays
        PingDangCi.current_class = 7;
        PingDangCi.step = 9;
        // With class 7 and step 9 set directly, sending message 4 to the handler plays win_1 and
        // leaves both values unchanged.
        PingDangCi.handler.sendEmptyMessage(4);
        idle(5000);
        assertTrue(heard(PingDangCi.class).contains("win_1"));
        assertEquals(7, PingDangCi.current_class);
        assertEquals(9, PingDangCi.step);
    }

    @Test
    public void randStringDealsEachLetterOnce() {
        // Sorting both character arrays compares them as multisets, so the shuffled string must
        // keep every character with its count, including the three r.
        char[] want = "Strawberry".toCharArray(), got = PingDangCi.randString("Strawberry").toCharArray();
        Arrays.sort(want);
        Arrays.sort(got);
        assertTrue(Arrays.equals(want, got));
    }
}
