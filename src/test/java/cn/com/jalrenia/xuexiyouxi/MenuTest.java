/*
 * Checks the screens reached from Menu: each subject opens a BookDialog whose two grids hold set
 * numbers of tiles. Tiles start activities or market pages, the settings switches silence sounds
 * and music on later screens, and back on each screen returns to Home. Helpers press back, open a
 * subject and return the latest dialog, click grid items, and report whether a screen's static
 * SoundPool played a sound. Preferences persist across the activities of one test, so switch
 * changes made in GameSetting govern the Menu built after them.
 */
package cn.com.jalrenia.xuexiyouxi;

import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Switch;

import cn.com.jalrenia.xuexiyouxi.dialog.BookDialog;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.JiaQingLei;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.ShuiLuLei;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Menu and its subject books, OtherApp, GameSetting and the two web pages. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Application context for writing preferences and for reading the services the app started.
     */
    Application app = RuntimeEnvironment.getApplication();

    static void back(Activity a) {
        // Calls onKeyDown directly with only a key-down event, so the activity's own back handler
        // is what is exercised.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps a subject on the menu and gives the book it opens. */
    static BookDialog open(Menu m, int subject) {
        m.findViewById(subject).performClick();
        // Gives the dialog 400 ms on the looper to show and play its sound before it is fetched.
        idle(400);
        return (BookDialog) ShadowDialog.getLatestDialog();
    }

    static void item(GridView gv, int position) {
        // The position doubles as the item id, and the child view comes from the laid-out grid, so
        // the position must already be on screen.
        gv.performItemClick(gv.getChildAt(position), position, position);
        idle(400);
    }

    /** True when the screen's pool played the sound, once its load completes. */
    static boolean played(Class<?> screen, String name) {
        SoundPool pool = ReflectionHelpers.getStaticField(screen, "soundPool");
        Map<String, Integer> map = ReflectionHelpers.getStaticField(screen, "soundPoolMap");
        Context c = RuntimeEnvironment.getApplication();
        // A name the screen never loaded counts as not played.
        if (!map.containsKey(name)) {
            return false;
        }
        // The sound name is the raw resource name; its load is completed first so any pending play
        // is recorded.
        int res = c.getResources().getIdentifier(name, "raw", c.getPackageName());
        shadowOf(pool).notifyResourceLoaded(res, true);
        return shadowOf(pool).wasResourcePlayed(res);
    }

    @Test
    public void eachSubjectOpensItsBookAndBackReturnsHome() {
        Menu m = Robolectric.buildActivity(Menu.class).setup().get();
        // Each row gives the button id, the expected dialog type (also its sound name), the first
        // grid's count and the second grid's count. The second grid's laid-out children must match
        // its adapter.
        Object[][] books = {
            {R.id.xuedongwu, "xuedongwu", 6, 6}, {R.id.xuepingying, "xuepingying", 6, 4},
            {R.id.xueshucai, "xueshucai", 4, 4}, {R.id.xueshuxue, "xueshuxue", 6, 6},
            {R.id.xuesuiguo, "xuesuiguo", 5, 4}, {R.id.xuexingzhuang, "xuexingzhuang", 4, 4},
            {R.id.xueyanse, "xueyanse", 5, 4}, {R.id.xueyingyu, "xueyingyu", 6, 4},
            {R.id.xueyingyue, "xueyingyue", 5, 4},
        };
        for (Object[] b : books) {
            BookDialog d = open(m, (Integer) b[0]);
            assertTrue(d.isShowing());
            assertEquals(b[1], d.type);
            assertTrue(played(Menu.class, (String) b[1]));
            assertEquals(b[2], d.book_dialog_gv1.getAdapter().getCount());
            assertEquals(b[3], d.book_dialog_gv2.getAdapter().getCount());
            assertEquals(b[3], d.book_dialog_gv2.getChildCount());
            d.dismiss();
        }
        back(m);
        assertEquals(Home.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertTrue(m.isFinishing());
    }

    @Test
    public void bookTilesRouteAndCloseButtonDismisses() {
        Menu m = Robolectric.buildActivity(Menu.class).setup().get();
        BookDialog d = open(m, R.id.xuedongwu);
        // In the first grid, tile 0 opens JiaQingLei and tile 5 opens BrowserActivity with no
        // extras.
        item(d.book_dialog_gv1, 0);
        assertEquals(JiaQingLei.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        item(d.book_dialog_gv1, 5);
        Intent browser = shadowOf(m).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertNull(browser.getExtras());
        item(d.book_dialog_gv2, 0);
        assertEquals(ShuiLuLei.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Second grid: tile 0 opens ShuiLuLei and tile 4 a market page; tile 5 starts nothing but
        // plays moregame through BookDialog's pool.
        item(d.book_dialog_gv2, 4);
        assertEquals("market://details?id=cn.com.jalrenia.ketangyouxi", shadowOf(m).getNextStartedActivity().getDataString());
        item(d.book_dialog_gv2, 5);
        assertNull(shadowOf(m).getNextStartedActivity());
        assertTrue(played(BookDialog.class, "moregame"));
        // The close button dismisses after a delay: the dialog still shows at 400 ms and is gone
        // by 600 ms.
        d.findViewById(R.id.book_dialog_cancel).performClick();
        idle(400);
        assertTrue(d.isShowing());
        idle(200);
        assertFalse(d.isShowing());
    }

    @Test
    public void promotionTilesGoWhileAdsAreOff() {
        // With ads off, the animal book's grids hold 5 and 4 tiles, against 6 and 6 in the default
        // case above.
        T.putSP(app, "AD", "ad", "false");
        Menu m = Robolectric.buildActivity(Menu.class).setup().get();
        BookDialog d = open(m, R.id.xuedongwu);
        assertEquals(5, d.book_dialog_gv1.getAdapter().getCount());
        assertEquals(4, d.book_dialog_gv2.getAdapter().getCount());
    }

    @Test
    public void otherAppRowsOpenTheirMarketPagesAndBackReturnsHome() {
        OtherApp o = Robolectric.buildActivity(OtherApp.class).setup().get();
        o.findViewById(R.id.colorize).performClick();
        assertEquals("market://details?id=cn.com.jalrenia.huancai", shadowOf(o).getNextStartedActivity().getDataString());
        o.findViewById(R.id.happystudypark).performClick();
        assertEquals("market://details?id=cn.com.jalrenia.happystudypark", shadowOf(o).getNextStartedActivity().getDataString());
        back(o);
        assertEquals(Home.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        assertTrue(o.isFinishing());
    }

    @Test
    public void settingsSwitchSoundAndMusicOpenPagesAndGoBackHome() {
        GameSetting s = Robolectric.buildActivity(GameSetting.class).setup().get();
        Switch sound = s.findViewById(R.id.setting_sound);
        Switch music = s.findViewById(R.id.setting_bgsound);
        // With fresh preferences both switches start on; one click each turns them off.
        assertTrue(sound.isChecked() && music.isChecked());
        sound.performClick();
        music.performClick();
        // the next screen stays silent and starts no music
        Menu m = Robolectric.buildActivity(Menu.class).setup().get();
        // 1.1 s passes with no xzxxkm, and opening a book then plays no click.
        idle(1100);
        assertFalse(played(Menu.class, "xzxxkm"));
        open(m, R.id.xueyanse);
        assertFalse(played(Menu.class, "click"));
        // With music off, Menu starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        String[][] pages = {{"《用户协议》", Constant.yonghuxieyi}, {"《隐私政策》", Constant.yingsi}};
        int[] ids = {R.id.setting_yonghuxieyi, R.id.setting_yingsi};
        for (int i = 0; i < 2; i++) {
            s.findViewById(ids[i]).performClick();
            Intent page = shadowOf(s).getNextStartedActivity();
            assertEquals(GameSettingDetail.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i][1], page.getStringExtra("html"));
        }
        back(s);
        assertEquals(Home.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        // turned on again, the music starts with the next screen
        Robolectric.buildActivity(GameSetting.class).setup().get().findViewById(R.id.setting_bgsound).performClick();
        Robolectric.buildActivity(Menu.class).setup();
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void webPagesLoadTheirAddresses() {
        Intent i = new Intent(app, GameSettingDetail.class).putExtra("html", Constant.yingsi);
        // The html extra becomes the WebView's loaded URL.
        GameSettingDetail detail = Robolectric.buildActivity(GameSettingDetail.class, i).setup().get();
        WebView web = detail.findViewById(R.id.setting_detail_web);
        assertEquals(Constant.yingsi, shadowOf(web).getLastLoadedUrl());
        BrowserActivity b = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        assertEquals(Constant.HAOKANHE_URL, shadowOf((WebView) b.findViewById(R.id.browser_web)).getLastLoadedUrl());
        // Back on the browser finishes it.
        b.onBackPressed();
        assertTrue(b.isFinishing());
    }
}
