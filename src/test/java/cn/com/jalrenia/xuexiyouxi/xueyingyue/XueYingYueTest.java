/*
 * Robolectric tests for the music book's activities: each builds an activity, drives it with
 * clicks or synthetic touch events, and runs the main looper forward with idle before checking
 * results. Checks read the sound names gathered by heard, the drawable name a view shows through
 * shows, and fields the activities expose, some of them static. Calling heard and discarding the
 * result comes just before a check that expects an exact set, so that check sees only the sounds
 * that follow. Several tests depend on waiting long enough for timed steps to finish.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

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
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueYingYueTest {

    /**
     * Down time and event time are both now, with meta state 0. Sending the event to the root view
     * means x and y are in the root's coordinates, and hit-testing picks the child that gets it,
     * not v itself.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void musicBookTilesOpenTheirGames() {
        tilesOpen(R.id.xueyingyue, new Class<?>[] { ShiYueQi.class, TanGanQin.class, ChuiShuDi.class, KuYueDui.class },
                new Class<?>[] { XueDaGu.class, QiaoMuQing.class });
    }

    @Test
    public void chuiShuDiPlaysEachNoteTapped() {
        ChuiShuDi a = Robolectric.buildActivity(ChuiShuDi.class).setup().get();
        String[] notes = { "do", "re", "mi", "fa", "sol", "la", "ti" };
        for (int i = 0; i < notes.length; i++) {
            // Taps step 130 pixels to the right along the same row at y 360: i 0 lands at x 280
            // and i 6 at x 1060, one position per note.
            touch(a.chsd_rl, MotionEvent.ACTION_DOWN, 280 + 130 * i, 360);
            touch(a.chsd_rl, MotionEvent.ACTION_UP, 280 + 130 * i, 360);
            idle(10);
            // The set must hold exactly one name, so a tap plays only its own note; for example, i
            // 2 at x 540 must give only "chsd_mi".
            assertEquals(Set.of("chsd_" + notes[i]), heard(ChuiShuDi.class));
        }
    }

    @Test
    public void shiYueQiStepsRoundTheTwelveInstruments() {
        ShiYueQi a = Robolectric.buildActivity(ShiYueQi.class).setup().get();
        // Waits for the opening sound of the first instrument to be queued before it is checked.
        idle(500);
        assertEquals(Set.of("syq_guitar"), heard(ShiYueQi.class));
        assertTrue(shows(a.syq_yueqi, "syq_guitar.dll"));
        // left of the first is the last
        a.syq_left_btn.performClick();
        idle(400);
        // A step plays the click and then the new instrument's sound, both within 400 ms.
        assertEquals(Set.of("click", "syq_accordion"), heard(ShiYueQi.class));
        assertTrue(shows(a.syq_yueqi, "syq_accordion.dll"));
        a.syq_right_btn.performClick();
        idle(400);
        a.syq_right_btn.performClick();
        idle(400);
        // From the last instrument, one step right wraps round to index 0 and a second reaches 1;
        // cur_index is static, so it holds across activity instances.
        assertEquals(1, ShiYueQi.cur_index);
        a.syq_yueqi.performClick();
        idle(100);
        assertTrue(heard(ShiYueQi.class).contains("syq_violin"));
    }

    @Test
    public void tanGanQinPlaysKeysAndPagesSongs() {
        TanGanQin a = Robolectric.buildActivity(TanGanQin.class).setup().get();
        idle(100);
        assertEquals("哈巴狗", TanGanQin.piano_song_title.getText().toString());
        // The song grid has one cell for each character of the song string.
        assertEquals(TanGanQin.song_habagou.length(), TanGanQin.piano_song_gv.getCount());
        a.piano_music_right.performClick();
        idle(100);
        assertEquals("小星星", TanGanQin.piano_song_title.getText().toString());
        assertEquals(View.VISIBLE, a.piano_music_left.getVisibility());
        a.piano_music_left.performClick();
        idle(100);
        assertEquals(0, TanGanQin.index);
        assertEquals(View.INVISIBLE, a.piano_music_left.getVisibility());
        // the right arrow stops at the last song and hides there
        for (int i = 0; i < 9; i++) {
            a.piano_music_right.performClick();
            idle(400);
        }
        assertEquals(7, TanGanQin.index);
        assertEquals("蜗牛与黄鹂鸟", TanGanQin.piano_song_title.getText().toString());
        assertEquals(View.INVISIBLE, a.piano_music_right.getVisibility());
        heard(TanGanQin.class);
        View key = a.findViewById(R.id.tgq_3);
        int[] at = new int[2];
        key.getLocationInWindow(at);
        // getLocationInWindow gives the key's window position, and the offset 50, 150 puts the
        // press inside the key when it reaches the root.
        touch(key, MotionEvent.ACTION_DOWN, at[0] + 50, at[1] + 150);
        assertEquals(Set.of("piano_3"), heard(TanGanQin.class));
        // The key's image changes on down, before any idle, so the press is handled at once.
        assertTrue(shows(key, "tgq_3_down.dll"));
        touch(key, MotionEvent.ACTION_UP, at[0] + 50, at[1] + 150);
        assertTrue(shows(key, "tgq_3_over.dll"));
    }

    @Test
    public void kuYueDuiRepeatsTheBandToTheGrade() {
        KuYueDui a = Robolectric.buildActivity(KuYueDui.class).setup().get();
        idle(1100);
        // level 1 shows one instrument, then unlocks the band
        ImageView shown = a.curYqList.get(0);
        assertTrue(heard(a).containsAll(List.of("kyd_" + shown.getTag(), "usemagic")));
        // Instruments stay disabled while the level is being shown and come back 2000 ms later.
        assertFalse(shown.isEnabled());
        idle(2000);
        assertTrue(shown.isEnabled());
        assertTrue(heard(a).contains("kyd_start"));
        // a wrong instrument blows the star up and plays the level again, the bar where it was
        for (ImageView yq : a.yueqiList) {
            if (yq != shown) {
                yq.performClick();
                break;
            }
        }
        assertTrue(heard(a).containsAll(List.of("game_clear", "sound_wrong")));
        idle(2500);
        // After the wrong answer and its replay, the level stays at 1 with its single instrument.
        assertFalse(a.isProgressBarStep);
        assertEquals(1, a.stepIndex);
        assertEquals(1, a.curYqList.size());
        // Waits for the replay to finish so the next click counts as an answer.
        idle(3100);
        // the right one passes the level; the next level's band plays with the instruments locked
        a.curYqList.get(0).performClick();
        idle(2100);
        assertEquals(2, a.stepIndex);
        for (ImageView yq : a.yueqiList) {
            assertFalse(yq.isEnabled());
        }
        idle(5000);
        // the right ones send the stars away; past the tenth level the grade shows
        a.stepIndex = 10;
        // The list is copied because each right click removes an item from curYqList, and
        // iterating the live list would fail.
        for (ImageView want : new ArrayList<ImageView>(a.curYqList)) {
            want.performClick();
        }
        assertEquals(0, a.curYqList.size());
        assertEquals(2, KuYueDui.score);
        idle(1600);
        assertTrue(heard(a).containsAll(List.of("blink", "nizhenbang", "gaizhang")));
        assertEquals(View.VISIBLE, KuYueDui.jige_result.getVisibility());
        assertTrue(shows(KuYueDui.jige_result, "bujige.dll"));
    }

    @Test
    public void kuYueDuiNeverShowsTheSameInstrumentTwiceInARow() {
        KuYueDui a = Robolectric.buildActivity(KuYueDui.class).setup().get();
        idle(100);
        // The choice is random, so twenty runs give a repeat more chances to show up.
        for (int n = 0; n < 20; n++) {
            a.initGame(10);
            assertEquals(10, a.curYqList.size());
            assertEquals(10, a.kyd_xingxing_ll.getChildCount());
            for (int i = 1; i < 10; i++) {
                // Compares references, so the same ImageView may not appear at two neighbouring
                // positions.
                assertTrue(a.curYqList.get(i) != a.curYqList.get(i - 1));
            }
        }
    }

    @Test
    public void xueDaGuPlaysTheDrumTapped() {
        XueDaGu a = Robolectric.buildActivity(XueDaGu.class).setup().get();
        // Plain clicks with no idle; each sound is recorded at once and names only the view that
        // was clicked.
        a.xdg_gu_3.performClick();
        assertEquals(Set.of("xdg_gu_3"), heard(XueDaGu.class));
        a.xdg_chang_2.performClick();
        assertEquals(Set.of("xdg_chang_2"), heard(XueDaGu.class));
    }

    @Test
    public void qiaoMuQingPlaysEveryBarTheFingerCrosses() {
        QiaoMuQing a = Robolectric.buildActivity(QiaoMuQing.class).setup().get();
        idle(100);
        View e = a.qmq_e, g = a.qmq_g;
        touch(e, MotionEvent.ACTION_DOWN, e.getLeft() + 50, e.getTop() + 100);
        assertEquals(Set.of("qmq_e"), heard(QiaoMuQing.class));
        // the finger slides on to g
        touch(e, MotionEvent.ACTION_MOVE, g.getLeft() + 50, g.getTop() + 100);
        assertEquals(Set.of("qmq_g"), heard(QiaoMuQing.class));
        // between two bars nothing plays
        touch(e, MotionEvent.ACTION_MOVE, g.getRight() + 10, g.getTop() + 100);
        assertTrue(heard(QiaoMuQing.class).isEmpty());
        touch(e, MotionEvent.ACTION_UP, g.getRight() + 10, g.getTop() + 100);
        // a finger that rests on a bar sounds it once
        touch(e, MotionEvent.ACTION_DOWN, e.getLeft() + 50, e.getTop() + 100);
        heard(QiaoMuQing.class);
        // Moves of a few pixels inside the same bar must not play it again.
        touch(e, MotionEvent.ACTION_MOVE, e.getLeft() + 52, e.getTop() + 101);
        touch(e, MotionEvent.ACTION_MOVE, e.getLeft() + 54, e.getTop() + 102);
        assertTrue(heard(QiaoMuQing.class).isEmpty());
        touch(e, MotionEvent.ACTION_UP, e.getLeft() + 54, e.getTop() + 102);
        // a second finger on another bar while the first is held: both trails end as they lift
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // Lets earlier trails end first, so the child count taken next holds only lasting layers.
        idle(2000);
        int layers = decor.getChildCount();
        long t = SystemClock.uptimeMillis();
        // Events go straight to e and to g rather than through the root, so each bar gets its own
        // down; they are nested as e down, g down, g up, e up, all at time t.
        e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, e.getLeft() + 50, e.getTop() + 100, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, g.getLeft() + 50, g.getTop() + 100, 0));
        g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, g.getLeft() + 50, g.getTop() + 100, 0));
        e.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, e.getLeft() + 50, e.getTop() + 100, 0));
        idle(2000);
        // Any layer added for either finger and not removed after both lift would leave the decor
        // view with more children than before.
        assertEquals(layers, decor.getChildCount());
    }
}
