/*
 * Drives the launch screens under Robolectric against a local config server whose reply each test
 * can set. Each test starts SplashActivity or Home and uses started() to wait until the app asks
 * for its next activity. It then checks the stored consent and ad preferences, the dialogs,
 * toasts, sounds and music service. startServer points Constant.APP_SERVER_URL at a ConfigServer
 * backed by a temp file, so serve() changes what the tests expect the app to fetch without
 * restarting anything. stopServer tears both down after every test.
 */
package cn.com.jalrenia.xuexiyouxi;

import static cn.com.jalrenia.xuexiyouxi.Games.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The launch path: SplashActivity's consent and config, Home and its music. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Started on port 0, so the system picks a free port; the real port is read back for the URL.
     */
    HttpServer server;
    File json;
    /**
     * Application context used to read and write preferences through T outside any activity, so
     * values survive across the activities a test builds.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // frames follow the clock, so Home's endless button pulse doesn't run it ahead
        ShadowChoreographer.setPaused(true);
        // Temp file handed to the server; serve() overwrites it before a launch to choose the
        // reply.
        json = File.createTempFile("config", ".json");
        // An empty JSON object by default, for tests that never call serve().
        serve("{}");
        server = ConfigServer.start(0, json);
        // The URL is a static field, so it must point at this server before any activity is built;
        // it combines the loopback host, the port the system chose and ConfigServer.PATH.
        Constant.APP_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + ConfigServer.PATH;
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        json.delete();
    }

    void serve(String settings) throws Exception {
        // Replaces the whole file as UTF-8, so no part of an earlier, longer reply remains.
        Files.write(json.toPath(), settings.getBytes("UTF-8"));
    }

    /** Lets the main looper and the app's worker threads run until a starts an activity. */
    static Intent started(Activity a) throws InterruptedException {
        // Up to 300 rounds, each idling the app and then sleeping 20 ms; returns null once they
        // run out, so the caller's assertion fails instead of waiting forever.
        for (int i = 0; i < 300; i++) {
            idle(20);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Real sleep, because idling alone gives the app's background threads no wall-clock
            // time to finish a fetch.
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Depth-first search, children in order, for the first TextView whose whole text equals text;
     * a TextView whose text only contains it does not match. Returns null when nothing matches.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(Dialog d, String text) {
        // If no view carries exactly this text, withText returns null and the click throws, which
        // fails the test.
        withText(d.getWindow().getDecorView(), text).performClick();
    }

    /** Completes Home's sound loads and gives the sounds played. */
    static Set<String> heard() {
        // Home keeps its pool and its map from sound names in static fields, read here by field
        // name.
        SoundPool pool = ReflectionHelpers.getStaticField(Home.class, "soundPool");
        Map<String, Integer> map = ReflectionHelpers.getStaticField(Home.class, "soundPoolMap");
        Context c = RuntimeEnvironment.getApplication();
        Set<String> out = new HashSet<String>();
        // Each key is also a raw resource name; its load is reported complete before the pool is
        // asked whether that resource was played.
        for (String name : new HashSet<String>(map.keySet())) {
            int res = c.getResources().getIdentifier(name, "raw", c.getPackageName());
            shadowOf(pool).notifyResourceLoaded(res, true);
            if (shadowOf(pool).wasResourcePlayed(res)) {
                out.add(name);
            }
        }
        return out;
    }

    static String component(Intent i) {
        return i.getComponent().getClassName();
    }

    SplashActivity launch() {
        // setup() takes the activity through create, start, resume and visible, so the consent
        // dialog or config fetch has begun before it returns.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunchAgreeStoresConsentFetchesConfigAndOpensHome() throws Exception {
        // Served with ads on; the assertion on AD below checks the stored flag after the fetch.
        serve("{\"ad\":\"true\",\"noadvalue\":\"0\"}");
        SplashActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        tap(d, "同意使用");
        // the ad is tried, fails to fill, and Home opens
        assertEquals(Home.class.getName(), component(started(a)));
        assertFalse(d.isShowing());
        assertNotNull(ReflectionHelpers.getField(a, "splashView"));
        assertEquals("true", T.getSP(a, "IS_AGREE_YINGSI", "is_agree_yingsi", "false"));
        assertEquals("true", T.getSP(a, "AD", "ad", "none"));
        // Gives the splash screen looper time to finish itself after Home is started.
        idle(1000);
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingTheConsentDialogAndComingBackKeepsIt() {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        // A full background and foreground cycle; the dialog must still show, no activity may
        // start, and consent stays false.
        c.pause().stop().restart().resume();
        idle(1000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertTrue(d.isShowing());
        assertEquals("false", T.getSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "false"));
    }

    @Test
    public void firstLaunchDeclineClosesWithoutConsent() {
        SplashActivity a = launch();
        tap(ShadowDialog.getLatestDialog(), "暂不使用");
        assertTrue(a.isFinishing());
        assertEquals("false", T.getSP(a, "IS_AGREE_YINGSI", "is_agree_yingsi", "false"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void consentDialogLinksOpenTheAgreementAndPrivacyPages() {
        SplashActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        // For each link word, there must be exactly one ClickableSpan starting at the word.
        // Clicking it opens GameSettingDetail with that page's address in the html extra, and the
        // dialog stays up.
        TextView txt = d.findViewById(R.id.dialog_yingsi_txt);
        Spanned text = (Spanned) txt.getText();
        String[] pages = {Constant.yonghuxieyi, Constant.yingsi};
        String[] words = {"《用户协议》", "《隐私政策》"};
        for (int i = 0; i < 2; i++) {
            int at = text.toString().indexOf(words[i]);
            ClickableSpan[] link = text.getSpans(at, at + words[i].length(), ClickableSpan.class);
            assertEquals(1, link.length);
            assertEquals(at, text.getSpanStart(link[0]));
            link[0].onClick(txt);
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(GameSettingDetail.class.getName(), component(page));
            assertEquals(pages[i], page.getStringExtra("html"));
        }
        assertTrue(d.isShowing());
    }

    @Test
    public void laterLaunchWithAdsOffSkipsTheDialogAndTheAd() throws Exception {
        // Consent is stored beforehand, so SplashActivity must show no dialog.
        T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
        serve("{\"ad\":\"false\"}");
        SplashActivity a = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Home.class.getName(), component(started(a)));
        // A null splashView means no ad view was made.
        assertNull(ReflectionHelpers.getField(a, "splashView"));
        assertEquals("false", T.getSP(a, "AD", "ad", "none"));
    }

    /** getServerIsAd's rules for the stored flag; versionCode is 1. */
    @Test
    public void storedAdFlagFollowsTheServer() throws Exception {
        T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
        // Worked against versionCode 1: noadvalue 2 with ad true stores true, and noadvalue 1
        // stores false. An ad value of no stores false. An empty ad keeps false. A body that is
        // not JSON leaves the stored true.
        String[][] cases = {
            // stored before, served, stored after
            {"false", "{\"ad\":\"true\",\"noadvalue\":\"2\"}", "true"},
            {"true", "{\"ad\":\"true\",\"noadvalue\":\"1\"}", "false"},
            {"true", "{\"ad\":\"no\"}", "false"},
            {"false", "{\"ad\":\"\",\"noadvalue\":\"2\"}", "false"},
            {"true", "not json", "true"},
        };
        for (String[] c : cases) {
            T.putSP(app, "AD", "ad", c[0]);
            serve(c[1]);
            // The served body is the assertion message, so a failure names its case; every case
            // must still reach Home.
            assertNotNull(c[1], started(launch()));
            assertEquals(c[1], c[2], T.getSP(app, "AD", "ad", "none"));
        }
        // server down: the stored flag stands
        server.stop(0);
        T.putSP(app, "AD", "ad", "false");
        SplashActivity a = launch();
        assertEquals(Home.class.getName(), component(started(a)));
        assertEquals("false", T.getSP(app, "AD", "ad", "none"));
    }

    @Test
    public void signatureCheckRunsOnEveryLaunchAndSaysItsResult() {
        launch();
        // Expected both before consent and, after reset() clears the last toast, with consent
        // stored.
        assertEquals("签名校验未通过：这不是正式发布的安装包", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        T.putSP(app, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
        launch();
        assertEquals("签名校验未通过：这不是正式发布的安装包", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homePlaysTheIntroAndPromptAndEnterWalksToMenu() throws Exception {
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        Home h = c.get();
        // The intro sound is expected within 600 ms. The prompt is expected only after another 2.5
        // s on the looper plus 1.3 s of real time.
        idle(600);
        assertTrue(heard().contains("etxxyx"));
        idle(2500);
        Thread.sleep(1300);
        assertTrue(heard().contains("txmsxl"));
        h.home_enter_game.performClick();
        // The enter button stops being clickable as soon as it is tapped.
        assertFalse(h.home_enter_game.isClickable());
        // the figure walks for 4 s before the car shakes and Menu opens
        idle(3900);
        assertEquals(View.VISIBLE, h.home_ren.getVisibility());
        assertNull(shadowOf(h).getNextStartedActivity());
        Intent menu = started(h);
        assertEquals(Menu.class.getName(), component(menu));
        assertEquals(View.GONE, h.home_ren.getVisibility());
        assertTrue(heard().containsAll(Set.of("click", "wyqsxl", "qcqd")));
        assertTrue(h.isFinishing());
        // Pausing lets Home stop the music service, as musicPlaysWhileHomeIsInFront checks.
        c.pause();
    }

    @Test
    public void homeButtonsOpenOtherAppSettingsAndTheBirdsApp() throws Exception {
        // Pairs of button id and the activity that button must open, each on a fresh Home.
        Object[][] buttons = {{R.id.home_qitazuoping, OtherApp.class}, {R.id.home_shezhi, GameSetting.class}};
        for (Object[] b : buttons) {
            ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
            c.get().findViewById((Integer) b[0]).performClick();
            assertEquals(((Class<?>) b[1]).getName(), component(started(c.get())));
            assertTrue(c.get().isFinishing());
            c.pause();
        }
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        // Waits 600 ms before checking, as the bird link's background is checked only after this
        // idle.
        idle(600);
        View bird = c.get().findViewById(R.id.home_otherapp_tuotuo);
        assertNotNull(c.get().findViewById(R.id.home_bird).getBackground());
        bird.performClick();
        assertEquals("market://details?id=cn.com.jalrenia.tuotuo", started(c.get()).getDataString());
        c.pause();
    }

    @Test
    public void birdLinkStaysHiddenWithAdsOff() {
        // With ads stored as off, the bird view ends up with no background.
        T.putSP(app, "AD", "ad", "false");
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        idle(600);
        assertNull(c.get().findViewById(R.id.home_bird).getBackground());
        c.pause();
    }

    @Test
    public void updateDialogShowsForANewerVersionAndOpensMarketOrChannel() throws Exception {
        // The version value 2 is above versionCode 1, so the update dialog is expected; channel is
        // the address the web button opens.
        serve("{\"value\":\"2\",\"versionName\":\"2.0\",\"channel\":\"https://example.com/app\"}");
        String[] buttons = {"市场更新", "网页更新"};
        for (String b : buttons) {
            ShadowDialog.reset();
            ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
            Dialog d = null;
            // Polls in real time, up to 300 times 20 ms, because the dialog appears from a worker
            // thread.
            for (int i = 0; i < 300 && d == null; i++) {
                Thread.sleep(20);
                d = ShadowDialog.getLatestDialog();
            }
            assertNotNull(withText(d.getWindow().getDecorView(), "更新提示"));
            tap(d, b);
            Intent i = shadowOf(c.get()).getNextStartedActivity();
            if (b.equals("市场更新")) {
                // The market button wraps a market intent for this package in a chooser.
                assertEquals(Intent.ACTION_CHOOSER, i.getAction());
                Intent market = i.getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
            } else {
                assertEquals("https://example.com/app", i.getDataString());
            }
            c.pause();
        }
        // value not above the versionCode: no dialog
        serve("{\"value\":\"1\"}");
        ShadowDialog.reset();
        // Pause right away, so the music service started by setup is stopped again.
        Robolectric.buildActivity(Home.class).setup().pause();
        // Half a second of real time for the fetch; with value 1, no dialog may appear.
        Thread.sleep(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void musicPlaysWhileHomeIsInFront() {
        Application a = RuntimeEnvironment.getApplication();
        ActivityController<Home> c = Robolectric.buildActivity(Home.class).setup();
        // setup() starts MusicService, and pause() stops it.
        assertEquals(MusicService.class.getName(), component(shadowOf(a).getNextStartedService()));
        c.pause();
        assertEquals(MusicService.class.getName(), component(shadowOf(a).getNextStoppedService()));
        // the service plays bgsong on a loop until it is destroyed
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        ServiceController<MusicService> s = Robolectric.buildService(MusicService.class).create();
        MediaPlayer mp = ReflectionHelpers.getField(s.get(), "mp");
        assertEquals(R.raw.bgsong, shadowOf(mp).getSourceResId());
        assertTrue(mp.isPlaying());
        assertTrue(mp.isLooping());
        s.destroy();
        // Destroying the service releases the player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }
}
