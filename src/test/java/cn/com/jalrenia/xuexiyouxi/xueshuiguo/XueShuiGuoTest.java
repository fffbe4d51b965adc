/*
 * Plays five fruit games under Robolectric, mainly by touch: finger sends a gesture through the
 * decor view, and drag moves a finger from one view's centre to another's. Between gestures, idle
 * advances app time, and the tests check the static score, stepIndex, heard sound names and the
 * grade image. Each test earns one round and then sets stepIndex to 10, so the next answer, often
 * a wrong one, ends the game with bujige.dll. ShuiGuoYu's falling fruit are caught by posting
 * handler messages rather than by touches.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import static cn.com.jalrenia.xuexiyouxi.Games.centre;
import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.Games.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.widget.GiftRainView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueShuiGuoTest {

    /** A finger put down, moved through the points given, and lifted at the last, in screen pixels. */
    static void finger(Activity a, float... xy) {
        View root = a.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Values are read as x, y pairs, and a single pair makes a tap. finger(a, 10, 20, 30, 40)
        // sends DOWN at (10, 20), MOVE at (30, 40) and UP at (30, 40). An odd count, or fewer than
        // two values, throws an index error.
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, xy[i], xy[i + 1], 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    static void drag(Activity a, View from, View to) {
        // centre gives a view's centre as an x, y pair, used here in the screen pixels finger
        // takes.
        float[] f = centre(from);
        float[] t = centre(to);
        finger(a, f[0], f[1], t[0], t[1]);
    }

    @Test
    public void baiShuiGuoPutsEachPieceOnItsPlate() {
        // Window focus is given on top of setup before the game is played.
        BaiShuiGuo a = Robolectric.buildActivity(BaiShuiGuo.class).setup().windowFocusChanged(true).get();
        idle(100);
        ImageView[] pieces = {a.bsg_shuiguoban_1, a.bsg_shuiguoban_2, a.bsg_shuiguoban_3};
        ImageView[] plates = {a.bsg_panzhi_1, a.bsg_panzhi_2, a.bsg_panzhi_3};
        // dropped on another fruit's plate, a piece goes home
        ImageView own = a.bsg_panzhi_map.get(pieces[0].getTag());
        drag(a, pieces[0], own == plates[0] ? plates[1] : plates[0]);
        // Sent back, the piece sits again at the left and top saved in bsg_shuiguoban_1_rect.
        assertEquals(a.bsg_shuiguoban_1_rect.left, pieces[0].getLeft(), 0);
        assertEquals(a.bsg_shuiguoban_1_rect.top, pieces[0].getTop(), 0);
        assertTrue(heard(BaiShuiGuo.class).contains("jump"));
        for (ImageView piece : pieces) {
            drag(a, piece, a.bsg_panzhi_map.get(piece.getTag()));
            // A piece on its own plate is disabled. After the third, 1100 ms bring the round's
            // point, and 500 ms more enable the pieces again.
            assertFalse(piece.isEnabled());
        }
        idle(1100);
        assertEquals(1, BaiShuiGuo.score);
        assertTrue(heard(BaiShuiGuo.class).containsAll(List.of("bingo", "win_5", "clear")));
        idle(500);
        assertTrue(a.bsg_shuiguoban_1.isEnabled());
        a.stepIndex = 10;
        for (ImageView piece : pieces) {
            drag(a, piece, a.bsg_panzhi_map.get(piece.getTag()));
        }
        idle(1600);
        assertTrue(shows(BaiShuiGuo.jige_result, "bujige.dll"));
    }

    @Test
    public void dianShuiGuoEndsTheRoundWhenEveryTargetIsPopped() {
        DianShuiGuo a = Robolectric.buildActivity(DianShuiGuo.class).setup().get();
        idle(900);
        List<String> tiles = DianShuiGuo.dsg_adapter.list;
        int wrong = 0;
        // Finds the first tile that is not the target, for the wrong tap.
        while (tiles.get(wrong).equals(a.right_shuiguo)) {
            wrong++;
        }
        DianShuiGuo.dsg_gv.performItemClick(DianShuiGuo.dsg_gv.getChildAt(wrong), wrong, wrong);
        idle(100);
        assertTrue(heard(DianShuiGuo.class).contains("wrong"));
        a.stepIndex = 10;
        // Taps every target tile, and each image hides within 50 ms. The point still follows,
        // although a wrong tap came first.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).equals(a.right_shuiguo)) {
                View tile = DianShuiGuo.dsg_gv.getChildAt(i);
                DianShuiGuo.dsg_gv.performItemClick(tile, i, i);
                idle(50);
                assertEquals(View.INVISIBLE, tile.findViewById(cn.com.jalrenia.xuexiyouxi.R.id.dsg_item_iv).getVisibility());
            }
        }
        assertEquals(1, DianShuiGuo.score);
        idle(1100);
        assertTrue(shows(DianShuiGuo.jige_result, "bujige.dll"));
    }

    @Test
    public void shuiGuoBingBreaksTheIceOnlyAboveNinety() {
        ShuiGuoBing a = Robolectric.buildActivity(ShuiGuoBing.class).setup().get();
        idle(1100);
        // The ice centre is taken once and reused for both taps.
        float[] ice = centre(a.sgb_ice_rl);
        waitGauge(a, true);
        finger(a, ice[0], ice[1]);
        idle(400);
        assertEquals(1, ShuiGuoBing.score);
        assertEquals(View.INVISIBLE, a.sgb_ice_rl.getVisibility());
        // 6700 ms in all, after which the ice is back and round 2 has begun.
        idle(1500 + 2500 + 300 + 1800 + 600);
        assertTrue(heard(ShuiGuoBing.class).containsAll(List.of("nizhenbang", "sgb_binglie", "sgb_jiaobang", "xingxingbang")));
        assertEquals(View.VISIBLE, a.sgb_ice_rl.getVisibility());
        assertEquals(2, a.stepIndex);
        // too early: the ice shakes, no point, and after the tenth round the grade
        a.stepIndex = 10;
        waitGauge(a, false);
        finger(a, ice[0], ice[1]);
        idle(900);
        assertTrue(heard(ShuiGuoBing.class).contains("invalid"));
        assertEquals(1, ShuiGuoBing.score);
        idle(500);
        assertTrue(shows(ShuiGuoBing.jige_result, "bujige.dll"));
    }

    /** Waits for the gauge to read above 90, or below 50. */
    static void waitGauge(ShuiGuoBing a, boolean high) {
        // Polls every 16 ms, at most 500 times (8000 ms). If the gauge never gets there, the wait
        // just ends and the next assertions decide. high waits while the value is 90 or less; low
        // waits while it is 50 or more.
        for (int i = 0; i < 500 && (high ? a.sgb_capb.getCurValues() <= 90 : a.sgb_capb.getCurValues() >= 50); i++) {
            idle(16);
        }
    }

    @Test
    public void shuiGuoYuCountsTheFruitCaught() {
        ShuiGuoYu a = Robolectric.buildActivity(ShuiGuoYu.class).setup().get();
        idle(1100);
        a.stepIndex = 10;
        // Every fruit gift is tapped through the handler with what 2 and the gift, 10 ms apart.
        // With stepIndex at 10, this single caught round gives score 1 and then the grade.
        List<GiftRainView.Gift> gifts = ReflectionHelpers.getField(a.sgy_dropview, "mGifts");
        for (GiftRainView.Gift g : new ArrayList<GiftRainView.Gift>(gifts)) {
            if (g.getTag().startsWith("shuiguo_")) {
                a.handler.sendMessage(a.handler.obtainMessage(2, g));
                idle(10);
            }
        }
        assertEquals(0, a.answerCount);
        assertEquals(1, ShuiGuoYu.score);
        assertTrue(heard(ShuiGuoYu.class).contains("qqpo"));
        idle(1600);
        assertTrue(shows(ShuiGuoYu.jige_result, "bujige.dll"));
    }

    @Test
    public void zhaGuoZhiJudgesTheFruitTurnedToTheCursor() {
        ZhaGuoZhi a = Robolectric.buildActivity(ZhaGuoZhi.class).setup().get();
        idle(100);
        // the wheel rests on item 0, never the answer; tapping the answer turns it to the top
        assertNotEquals(a.answer, a.zgz_cwl.getChildAt(0).getTag());
        View answer = null;
        for (int i = 0; i < a.zgz_cwl.getChildCount(); i++) {
            if (a.answer.equals(a.zgz_cwl.getChildAt(i).getTag())) {
                answer = a.zgz_cwl.getChildAt(i);
            }
        }
        answer.performClick();
        idle(2000);
        assertEquals(1, ZhaGuoZhi.score);
        assertTrue(heard(ZhaGuoZhi.class).containsAll(List.of("level_click", "hit", "win_2")));
        // After the turn, the answer's centre must be within 2 px horizontally of the wheel's
        // centre.
        assertEquals(centre(a.zgz_cwl)[0], centre(answer)[0], 2);
        // a drag of 60 degrees brings a neighbour of item 0 to the cursor: the wrong one
        idle(1300);
        a.stepIndex = 10;
        // Child 5's tag picks the direction: clockwise unless child 5 is the answer.
        boolean clockwise = !a.answer.equals(a.zgz_cwl.getChildAt(5).getTag());
        float[] c = centre(a.zgz_cwl);
        double end = Math.toRadians(clockwise ? -30 : -150);
        // The finger starts 200 px above the centre, at -90 degrees, and takes a 30 px step to set
        // the direction. It ends 200 px out at -30 or -150 degrees, 60 degrees round; clockwise,
        // the end is about (c0 + 173, c1 - 100).
        finger(a, c[0], c[1] - 200, c[0] + (clockwise ? 30 : -30), c[1] - 198,
                c[0] + 200 * (float) Math.cos(end), c[1] + 200 * (float) Math.sin(end));
        idle(1500);
        assertTrue(heard(ZhaGuoZhi.class).contains("sound_wrong"));
        assertEquals(1, ZhaGuoZhi.score);
        idle(1800);
        assertTrue(shows(ZhaGuoZhi.jige_result, "bujige.dll"));
    }
}
