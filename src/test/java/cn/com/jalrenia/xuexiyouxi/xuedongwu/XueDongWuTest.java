/*
 * Robolectric tests drive the animal games' activities with clicks, swipes and simulated time,
 * then check the sounds played, the pictures shown, the score and the final grade stamp. Frames
 * are paused before each test, so time moves only through idle, which steps the main looper one
 * choreographer frame at a time. The other helpers compare a drawable's pixels with an asset, send
 * a down-move-up touch through the window's decor view, and run the tap-an-animal check shared by
 * three games. The tests read static fields such as score, the result views and jige_result as
 * well as instance fields, and several set stepIndex to 10 to jump straight to the last round.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueDongWuTest {

    /**
     * Frames come only as the clock goes on: the games' endless animations (falling leaves,
     * swimming fish) would otherwise keep one idle of the looper going for ever.
     */
    @Before
    public void pauseFrames() {
        // Runs before every test here, so each one starts with frames tied to the clock that idle
        // advances.
        ShadowChoreographer.setPaused(true);
    }

    /** Lets ms of app time go by, a frame at a time. */
    static void idle(long ms) {
        // Steps a whole frame at a time, and the last step is the remainder: with a 16 ms frame
        // and ms = 100, that is six steps of 16 and one of 4; ms = 0 runs no step at all.
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long t = 0; t < ms; t += frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, ms - t)));
        }
    }

    static void assertHeard(Set<String> heard, String... sounds) {
        // Passes when every named sound is in the set, and extra sounds are allowed; the whole set
        // is the failure message, so a failure shows what was actually heard.
        assertTrue(heard.toString(), heard.containsAll(List.of(sounds)));
    }

    static boolean shows(Drawable d, String asset) {
        // The asset is loaded afresh and compared by pixels with sameAs, so matching goes by
        // content rather than instance; a drawable that is not a BitmapDrawable gives false, but
        // the asset itself is cast unchecked.
        Bitmap want = ((BitmapDrawable) T.getImageFromAssets(RuntimeEnvironment.getApplication(), asset)).getBitmap();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(want);
    }

    /** A finger put down at (x, y) in the window, moved to (toX, toY) and lifted there. */
    static void swipe(Activity a, float x, float y, float toX, float toY) {
        // All three events share downTime t and go to the decor view, so they reach whichever view
        // lies under the window coordinates; equal start and end points make this a tap.
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Taps the animal and hears its name at once and its introduction a second later. */
    static void tapAnimal(Class<? extends Activity> game, int id, String tag) {
        // setup takes the activity to resumed; both checks use exact sets, so the first must hold
        // only the name and the second only the introduction.
        Activity a = Robolectric.buildActivity(game).setup().get();
        a.findViewById(id).performClick();
        idle(100);
        assertEquals(Set.of("dongwu_" + tag), heard(game));
        idle(1000);
        assertEquals(Set.of("js_" + tag), heard(game));
    }

    @Test
    public void jiaQingLeiSaysTheTappedAnimal() {
        tapAnimal(JiaQingLei.class, R.id.nainiu, "nainiu");
    }

    @Test
    public void mengShouLeiSaysTheTappedAnimal() {
        tapAnimal(MengShouLei.class, R.id.bangma, "bangma");
    }

    @Test
    public void mengShouLeiLeavesStopFallingWhenTheScreenCloses() {
        ActivityController<MengShouLei> c = Robolectric.buildActivity(MengShouLei.class).setup();
        ViewGroup decor = (ViewGroup) c.get().getWindow().getDecorView();
        // Counts the decor's children while the leaves are falling; after destroy and six seconds
        // there must be exactly one fewer.
        int layers = decor.getChildCount();
        c.pause().stop().destroy();
        idle(6000);
        // the leaves' layer goes once the last leaf has fallen
        assertEquals(layers - 1, decor.getChildCount());
    }

    @Test
    public void shuiLuLeiSaysTheTappedAnimal() {
        tapAnimal(ShuiLuLei.class, R.id.qie, "qie");
    }

    @Test
    public void caiJiaoShengScoresTheAnimalHeardAndNeverAsksItAgain() {
        ActivityController<CaiJiaoSheng> c = Robolectric.buildActivity(CaiJiaoSheng.class).setup();
        // The four answer views are static fields of the activity, read once and reused for all
        // ten questions.
        ImageView[] results = {CaiJiaoSheng.result1, CaiJiaoSheng.result2, CaiJiaoSheng.result3, CaiJiaoSheng.result4};
        for (int q = 1; q <= 10; q++) {
            // random_value is a 1-based position in currut_data: a value of 3 asks for the element
            // at index 2.
            String asked = CaiJiaoSheng.currut_data.get(CaiJiaoSheng.random_value - 1);
            assertHeard(heard(CaiJiaoSheng.class), "js_" + asked);
            // the odd questions are answered right, the even ones wrong
            for (ImageView r : results) {
                // On odd q this clicks the first view showing the asked animal; on even q it
                // clicks the first view not showing it, because shows(...) must then equal false.
                if (shows(r.getDrawable(), "xuedongwu_" + asked + ".dll") == (q % 2 == 1)) {
                    r.performClick();
                    break;
                }
            }
            assertHeard(heard(CaiJiaoSheng.class), q % 2 == 1 ? "win_4" : "nicuole");
            idle(1500);
            // The list shrinks by one per question through the ninth (q = 1 gives 28, q = 9 gives
            // 20) and stays at 20 after the tenth.
            assertEquals(q == 10 ? 20 : 29 - q, CaiJiaoSheng.currut_data.size());
            // Requires the asked animal to be gone from the list for q < 10; on q = 10 the
            // expression is false whatever the list holds.
            assertFalse(CaiJiaoSheng.currut_data.contains(asked) && q < 10);
        }
        // The five odd questions scored, shown as the question number and the correct count, grade
        // below passing.
        assertEquals(5, CaiJiaoSheng.score);
        assertEquals("第 10 题  正确  5", CaiJiaoSheng.scoreTV.getText().toString());
        assertTrue(shows(CaiJiaoSheng.jige_result.getBackground(), "bujige.dll"));
        // leaving and coming back to the stamp asks no eleventh question
        c.pause().stop().restart().resume();
        for (ImageView r : results) {
            assertFalse(r.isEnabled());
        }
        assertEquals("第 10 题  正确  5", CaiJiaoSheng.scoreTV.getText().toString());
    }

    /** The answer whose picture the card pieces were cut from. */
    static ImageView rightInsect(CaiKunChong a) {
        // Matches on the colour at pixel (100, 100) of the first card piece; the first answer
        // whose background has that colour wins, and none throws.
        int colour = a.paiPicList.get(0).getPixel(100, 100);
        for (ImageView r : new ImageView[] {a.ckc_result1, a.ckc_result2, a.ckc_result3, a.ckc_result4}) {
            if (((BitmapDrawable) r.getBackground()).getBitmap().getPixel(100, 100) == colour) {
                return r;
            }
        }
        throw new AssertionError("no answer shows the card's insect");
    }

    @Test
    public void caiKunChongWantsACardFlippedBeforeTheGuess() {
        CaiKunChong a = Robolectric.buildActivity(CaiKunChong.class).setup().get();
        idle(1000);
        rightInsect(a).performClick();
        assertHeard(heard(CaiKunChong.class), "wrong");
        // A guess before any flip is refused with "wrong" and the round stays at 1.
        assertEquals(1, a.stepIndex);
        // three flips in the first rounds, a fourth is refused
        a.ckc_pai1.performClick();
        a.ckc_pai2.performClick();
        a.ckc_pai3.performClick();
        assertHeard(heard(CaiKunChong.class), "level_click");
        a.ckc_pai4.performClick();
        assertHeard(heard(CaiKunChong.class), "wrong");
        idle(500);
        // The third flip took effect, while the refused fourth card still shows the card back.
        assertFalse(shows(a.ckc_pai3.getBackground(), "ckc_paizhi.dll"));
        assertTrue(shows(a.ckc_pai4.getBackground(), "ckc_paizhi.dll"));
        // After flips, the right answer scores within 1100 ms.
        rightInsect(a).performClick();
        idle(1100);
        assertHeard(heard(CaiKunChong.class), "win_2");
        assertEquals(1, CaiKunChong.score);
        idle(2000);
        // the last round answered wrong ends the game
        a.stepIndex = 10;
        a.ckc_pai2.performClick();
        ImageView right = rightInsect(a);
        // Takes ckc_result2 when result1 is right and result1 otherwise, so a wrong answer is
        // always clicked.
        ImageView wrong = right == a.ckc_result1 ? a.ckc_result2 : a.ckc_result1;
        wrong.performClick();
        idle(400);
        assertHeard(heard(CaiKunChong.class), "sound_wrong");
        idle(600);
        assertEquals(1, CaiKunChong.score);
        assertTrue(shows(CaiKunChong.jige_result.getBackground(), "bujige.dll"));
    }

    @Test
    public void caiKunChongShowsFewerCardsLaterAndGradesTheScore() {
        CaiKunChong a = Robolectric.buildActivity(CaiKunChong.class).setup().get();
        // Pairs of {round, flips allowed}: initGame(3) allows 3, 4 and 6 allow 2, 7 and 10 allow
        // 1.
        int[][] flips = {{3, 3}, {4, 2}, {6, 2}, {7, 1}, {10, 1}};
        for (int[] f : flips) {
            a.initGame(f[0]);
            assertEquals(f[1], a.totalPaiClickCout);
        }
        int[] scores = {5, 6, 7, 8, 9};
        String[] grades = {"bujige", "jige", "lianghao", "lianghao", "youxiu"};
        for (int i = 0; i < scores.length; i++) {
            // showAlertDialog is static: 5 gives bujige, 6 jige, 7 and 8 lianghao, 9 youxiu.
            CaiKunChong.showAlertDialog(scores[i]);
            assertTrue(shows(CaiKunChong.jige_result.getBackground(), grades[i] + ".dll"));
        }
    }

    static RelativeLayout fish(AiDiaoYu a, boolean target) {
        // With target true, returns the first fish whose tag equals cur_fish; with false, the
        // first that differs; throws when there is none.
        for (int i = 0; i < a.ady_fish_layout.getChildCount(); i++) {
            RelativeLayout f = (RelativeLayout) a.ady_fish_layout.getChildAt(i);
            if (f.getTag().equals(a.cur_fish) == target) {
                return f;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void aiDiaoYuLandsOnlyTheFishOnTheBoard() {
        // the round starts once the window, drawn, has focus
        ActivityController<AiDiaoYu> c = Robolectric.buildActivity(AiDiaoYu.class).setup();
        idle(20);
        AiDiaoYu a = c.windowFocusChanged(true).get();
        idle(100);
        assertEquals(7, a.ady_fish_layout.getChildCount());
        for (int i = 0; i < 7; i++) {
            View f = a.ady_fish_layout.getChildAt(i);
            // Every one of the seven fish must lie at least 50 px below the top of ady_haiyang_2
            // and no lower than the bottom of ady_rl.
            assertTrue(f.getTop() >= a.ady_haiyang_2.getTop() + 50 && f.getBottom() <= a.ady_rl.getHeight());
        }
        RelativeLayout caught = fish(a, true), left = fish(a, false);
        caught.performClick();
        // 2700 ms covers the reel-in: the sounds, the caught fish GONE, the board fish fully
        // opaque and one point.
        idle(2700);
        assertHeard(heard(a), "ady_layuxian", "niguoranghenlihai", "blink");
        assertEquals(View.GONE, caught.getVisibility());
        assertEquals(1f, a.ady_curyu_iv.getAlpha(), 0f);
        assertEquals(1, AiDiaoYu.score);
        idle(1800);
        // the fish left in the water stop swimming when the next round takes them away
        float x = left.getTranslationX();
        idle(500);
        assertEquals(x, left.getTranslationX(), 0f);
        // a wrong fish on the last round ends the game without a point
        a.stepIndex = 10;
        // A wrong fish in round 10 leaves the score at 1 and shows the failing grade.
        fish(a, false).performClick();
        idle(1100);
        assertHeard(heard(a), "bushizheyitiaola");
        idle(2000);
        assertEquals(1, AiDiaoYu.score);
        assertTrue(shows(AiDiaoYu.jige_result.getBackground(), "bujige.dll"));
    }

    @Test
    public void kongLongGuMatchesBonesToTheRoundsDinosaurs() {
        KongLongGu a = Robolectric.buildActivity(KongLongGu.class).setup().get();
        idle(1100);
        // Copied so the names checked later are this round's even after kongLongList is refilled
        // for the next round.
        List<String> round = new ArrayList<String>(a.kongLongList);
        // Clicks the first of these five bones that is not in the round; if all five were in it,
        // no wrong bone would be clicked and the invalid check would fail.
        for (String name : new String[] {"bawanglong", "beijialong", "fujielong", "jianlong", "jilong"}) {
            if (!round.contains(name)) {
                a.klg_rl.findViewWithTag(name).performClick();
                break;
            }
        }
        idle(450);
        assertHeard(heard(KongLongGu.class), "invalid");
        // Each bone of the round gets 450 ms to play before the next one is clicked.
        for (String name : round) {
            a.klg_rl.findViewWithTag(name).performClick();
            idle(450);
        }
        assertHeard(heard(KongLongGu.class), "xingxingbang", "win_2");
        assertEquals(1, KongLongGu.score);
        idle(1800);
        // After 1800 ms the second round has begun with three dinosaurs.
        assertEquals(2, a.stepIndex);
        assertEquals(3, a.kongLongList.size());
        // the last fade, ending with the round, hides none of the new round's dinosaurs
        idle(100);
        for (View kl : new View[] {a.klg_kl_1, a.klg_kl_2, a.klg_kl_3}) {
            assertEquals(View.VISIBLE, kl.getVisibility());
        }
    }

    @Test
    public void youYuanTuScoresATapOnTheAnimalOfTheCard() {
        YouYuanTu a = Robolectric.buildActivity(YouYuanTu.class).setup().get();
        // a tap before the first card is dealt says the animal tapped
        swipe(a, 120, 160, 120, 160);
        idle(1100);
        // the map (1920x1280) is shown at half size, 80 px down: the areas form a 4 x 4 grid
        List<String> animals = a.dongwuList;
        // The next area in list order, wrapping round: an answer at index 15 of 16 gives 0.
        int other = (animals.indexOf(a.answer) + 1) % animals.size();
        // Column is other % 4 and row other / 4; each cell is 1920 / 2 / 4 = 240 by 1280 / 2 / 4 =
        // 160 on screen, so other = 5 is tapped at (360, 320).
        swipe(a, (other % 4) * 240 + 120, 80 + (other / 4) * 160 + 80, (other % 4) * 240 + 120, 80 + (other / 4) * 160 + 80);
        assertHeard(heard(a), "yyt_" + animals.get(other));
        // The wrong area is named aloud but the round does not advance.
        assertEquals(1, a.stepIndex);
        for (int round = 1; round <= 10; round++) {
            int i = a.dongwuList.indexOf(a.answer);
            float x = (i % 4) * 240 + 120, y = 80 + (i / 4) * 160 + 80;
            swipe(a, x, y, x, y);
            swipe(a, x, y, x, y); // a second tap while the next card waits counts once
            // The score equals the round number, so the double tap added only one point.
            assertEquals(round, YouYuanTu.score);
            idle(3000);
        }
        assertHeard(heard(a), "hit", "foundsosoon", "gaizhang");
        assertTrue(shows(YouYuanTu.jige_result.getBackground(), "youxiu.dll"));
        // A tap after the grade is shown adds no point.
        swipe(a, 120, 160, 120, 160);
        assertEquals(10, YouYuanTu.score);
    }

    @Test
    public void shouLieZheHitsOnlyWithTheCircleOnTheAnimal() {
        ShouLieZhe a = Robolectric.buildActivity(ShouLieZhe.class).setup().get();
        idle(1100);
        RectF c = a.slz_miaozhunqi.getCroppedRect();
        float cx = c.centerX(), cy = c.centerY();
        // The aiming circle starts centred horizontally at x = 640.
        assertEquals(640f, cx, 0f);
        // The drag moves the circle's centre from its own place onto the centre of the animal's
        // bounds.
        float ax = (a.dongwu_left + a.dongwu_right) / 2, ay = (a.dongwu_top + a.dongwu_bottom) / 2;
        swipe(a, cx, cy, ax, ay);
        a.slz_lieren.performClick();
        // The shot button is disabled at once, before any time passes.
        assertFalse(a.slz_lieren.isEnabled());
        idle(1000);
        assertHeard(heard(a), "slz_qiang", "slz_jian", "slz_dazhongle", "js_" + a.cur_dongwu);
        assertEquals(1, ShouLieZhe.score);
        idle(3000);
        // the last shot with the circle off the animal misses and ends the game
        a.stepIndex = 10;
        c = a.slz_miaozhunqi.getCroppedRect();
        // Moves the circle's centre to dongwu_bottom plus half the circle's height plus 10, so the
        // circle's top edge ends 10 px below the animal.
        swipe(a, c.centerX(), c.centerY(), c.centerX(), a.dongwu_bottom + c.height() / 2 + 10);
        a.slz_lieren.performClick();
        idle(1000);
        assertHeard(heard(a), "slz_dabuzhong");
        idle(1500);
        assertEquals(1, ShouLieZhe.score);
        assertTrue(shows(ShouLieZhe.jige_result.getBackground(), "bujige.dll"));
    }
}
