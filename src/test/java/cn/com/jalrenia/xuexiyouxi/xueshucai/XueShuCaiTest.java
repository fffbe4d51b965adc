/*
 * Plays five vegetable games under Robolectric by clicking views or grid items and by posting
 * handler messages. Between steps, idle advances app time, and the tests then check the static
 * score, stepIndex, the sound names from heard and the grade image in jige_result. Because score
 * and the grade view are static, each test reads them straight from the class after its own setup.
 * Most tests score one round, then set stepIndex to 10 so the next answer is the last and shows
 * the grade; one point of ten shows bujige.dll. catchAll sends ShuCaiYu's gift taps through its
 * handler instead of touching the rain view.
 */
package cn.com.jalrenia.xuexiyouxi.xueshucai;

import static cn.com.jalrenia.xuexiyouxi.Games.heard;
import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static cn.com.jalrenia.xuexiyouxi.Games.item;
import static cn.com.jalrenia.xuexiyouxi.Games.said;
import static cn.com.jalrenia.xuexiyouxi.Games.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import cn.com.jalrenia.xuexiyouxi.widget.GiftRainView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XueShuCaiTest {

    @Test
    public void jiaoShuCaiSaysTheTappedVegetable() {
        Robolectric.buildActivity(JiaoShuCai.class).setup();
        idle(100);
        // The grid must hold 18 cells after 100 ms, so the tap on index 7 below lands on a
        // laid-out child.
        assertEquals(18, JiaoShuCai.jsc_gv.getChildCount());
        item(JiaoShuCai.jsc_gv, 7);
        assertTrue(heard(JiaoShuCai.class).contains("shucai_mogu"));
    }

    @Test
    public void waShuCaiDigsUpTheVegetableAskedFor() {
        WaShuCai a = Robolectric.buildActivity(WaShuCai.class).setup().get();
        ImageView[] slots = {a.wsc_result1, a.wsc_result2, a.wsc_result3, a.wsc_result4, a.wsc_result5, a.wsc_result6};
        idle(3100);
        // said picks the prompt from the heard sound names by its prefix. It is put back between
        // "shucai_" and ".dll" below, so it is the part after the prefix.
        String asked = said(heard(WaShuCai.class), "shucai_");
        for (ImageView slot : slots) {
            // There is no break here: each slot showing the asked image gets a click.
            if (shows(slot, "shucai_" + asked + ".dll")) {
                slot.performClick();
            }
        }
        idle(5300);
        // One right dig in round 1 takes score to 1 and stepIndex from 1 to 2.
        assertEquals(1, WaShuCai.score);
        assertEquals(2, a.stepIndex);
        assertTrue(heard(WaShuCai.class).containsAll(List.of("win_2", "watu", "daduile", "clear")));
        // a wrong pick uses up the round without a point; after the tenth the grade shows
        idle(2100);
        asked = said(heard(WaShuCai.class), "shucai_");
        // With stepIndex at 10 the next answer closes the game, so a single wrong click below is
        // enough to reach the grade.
        a.stepIndex = 10;
        for (ImageView slot : slots) {
            // Clicks only the first slot not showing the asked image, then stops.
            if (!shows(slot, "shucai_" + asked + ".dll")) {
                slot.performClick();
                break;
            }
        }
        idle(400);
        assertTrue(heard(WaShuCai.class).contains("sound_wrong"));
        assertEquals(1, WaShuCai.score);
        idle(600);
        assertEquals(View.VISIBLE, WaShuCai.jige_result.getVisibility());
        assertTrue(shows(WaShuCai.jige_result, "bujige.dll"));
    }

    @Test
    public void zaiShuCaiClearsPairsAndShakesOffAMismatch() {
        ZaiShuCai a = Robolectric.buildActivity(ZaiShuCai.class).setup().get();
        idle(600);
        // Each pair is a name and the same name with "_1", as the loop below looks up name + "_1".
        // Stripping "_1" gives the pair's shared base.
        List<String> cells = ZaiShuCai.zsc_adapter.list;
        String first = cells.get(0).replace("_1", "");
        int other = 1;
        // Finds the first cell after 0 with another base, so the two taps are a mismatch; if cells
        // 0 and 1 hold a pair, other ends at 2.
        while (cells.get(other).replace("_1", "").equals(first)) {
            other++;
        }
        item(ZaiShuCai.zsc_gv, 0);
        item(ZaiShuCai.zsc_gv, other);
        idle(1600);
        assertTrue(heard(ZaiShuCai.class).contains("wrong"));
        // After 1600 ms the mismatch has played "wrong", left sc_count at 9 and emptied viewList,
        // so the pair taps below start with nothing held.
        assertEquals(9, a.sc_count);
        assertTrue(a.viewList.isEmpty());
        // the last level: every pair found ends the game
        a.stepIndex = 10;
        // Each cell without "_1" is tapped together with its twin, and 1100 ms later the first of
        // the pair is INVISIBLE. Twins are skipped as starting cells, so every pair is tapped
        // once.
        for (int i = 0; i < cells.size(); i++) {
            String name = cells.get(i);
            if (!name.endsWith("_1")) {
                item(ZaiShuCai.zsc_gv, i);
                item(ZaiShuCai.zsc_gv, cells.indexOf(name + "_1"));
                idle(1100);
                assertEquals(View.INVISIBLE, ZaiShuCai.zsc_gv.getChildAt(i).getVisibility());
            }
        }
        // a level with a mismatch scores nothing
        assertEquals(0, ZaiShuCai.score);
        idle(600);
        assertTrue(shows(ZaiShuCai.jige_result, "bujige.dll"));
    }

    @Test
    public void zhangZaiNaScoresOnlyTheRightPlace() {
        ZhangZaiNa a = Robolectric.buildActivity(ZhangZaiNa.class).setup().get();
        idle(1100);
        // cur_type "1" makes zzn_answer_sucai1 the right place and zzn_nitu the wrong one; any
        // other value swaps them, and the wrong pick below uses the same rule.
        View right = "1".equals(a.cur_type) ? a.zzn_answer_sucai1 : a.zzn_nitu;
        right.performClick();
        assertEquals(1, ZhangZaiNa.score);
        assertTrue(heard(ZhangZaiNa.class).contains("nizhenbang"));
        idle(4000);
        a.stepIndex = 10;
        View wrong = "1".equals(a.cur_type) ? a.zzn_nitu : a.zzn_answer_sucai1;
        wrong.performClick();
        assertEquals(1, ZhangZaiNa.score);
        assertTrue(heard(ZhangZaiNa.class).contains("nicuole"));
        // The wrong pick leaves the score at 1 and makes zzn_answer_sucai2 visible.
        assertEquals(View.VISIBLE, a.zzn_answer_sucai2.getVisibility());
        idle(4000);
        assertTrue(shows(ZhangZaiNa.jige_result, "bujige.dll"));
    }

    @Test
    public void shuCaiYuScoresARoundOnlyWithoutAWrongTap() {
        ShuCaiYu a = Robolectric.buildActivity(ShuCaiYu.class).setup().get();
        idle(1100);
        // a fruit tapped in round 1 costs its point
        catchAll(a, "shuiguo_", 1);
        // A cap of 100 taps every vegetable present unless more than 100 are falling.
        catchAll(a, "shucai_", 100);
        assertEquals(0, ShuCaiYu.score);
        idle(1600);
        assertEquals(2, a.stepIndex);
        a.stepIndex = 10;
        // The last round has only vegetables tapped, so it scores and score becomes 1.
        catchAll(a, "shucai_", 100);
        assertEquals(1, ShuCaiYu.score);
        idle(1600);
        assertTrue(shows(ShuCaiYu.jige_result, "bujige.dll"));
    }

    /** Taps up to max falling items of a kind, as the rain view reports a tap. */
    static void catchAll(ShuCaiYu a, String kind, int max) {
        // mGifts is private to the rain view and read by reflection. The loop walks a copy, so the
        // list may change while the taps are handled.
        List<GiftRainView.Gift> gifts = ReflectionHelpers.getField(a.scy_dropview, "mGifts");
        int answers = a.answerCount;
        int wrong = a.wrongAnswerCount;
        for (GiftRainView.Gift g : new ArrayList<GiftRainView.Gift>(gifts)) {
            // max is decremented only when the tag matches, since && stops at the first false.
            // With max 1, the first match passes (1 > 0, max becomes 0) and every later one fails.
            if (g.getTag().startsWith(kind) && max-- > 0) {
                a.handler.sendMessage(a.handler.obtainMessage(2, g));
                // idle(10) runs each message before the next is sent.
                idle(10);
            }
        }
        Set<String> sounds = heard(ShuCaiYu.class);
        // Catching vegetables must bring answerCount to 0 and play "qqpo". A fruit must leave
        // answerCount as it was, change wrongAnswerCount and play "invalid".
        if (kind.equals("shucai_")) {
            assertEquals(0, a.answerCount);
            assertTrue(sounds.contains("qqpo"));
        } else {
            assertEquals(answers, a.answerCount);
            assertNotEquals(wrong, a.wrongAnswerCount);
            assertTrue(sounds.contains("invalid"));
        }
    }
}
