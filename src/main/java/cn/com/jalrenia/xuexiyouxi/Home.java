/*
 * Runs the app's home screen. It shows a background scene and plays a short logo intro with a
 * sound, both chosen by channel. It then repeats a spoken prompt until the enter button is tapped;
 * the tap walks a figure to a car, shakes the car and opens Menu. The Handler orders the delayed
 * steps: onCreate posts the intro and the flying-bird link, each onResume posts the prompt loop,
 * and onPause stops that loop through the shared isShangXue flag. The static context, app and
 * sound pool are shared with listeners and worker threads. onStart also runs a background version
 * check that can raise an update dialog.
 */
package cn.com.jalrenia.xuexiyouxi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbs.android.library.MDDialog;
import cn.carbs.android.library.MDDialog.ContentViewOperator;
import cn.carbs.android.library.MDDialog.OnMultiClickListener;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.FindYouHttpPost;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Home extends Activity {
    /**
     * Set in onCreate; its sound and background-music settings gate every sound and the music
     * service.
     */
    static Tuotuoapp app;
    /**
     * This activity, assigned in onCreate before initView, and used as the Context by listeners
     * and worker threads.
     */
    static Context self;
    static AnimationDrawable logo_frameAnim;
    /**
     * Stops the prompt loop when true. The enter tap and onPause set it; each onResume clears it.
     */
    static volatile boolean isShangXue;
    /** The latest prompt thread; an older one still sleeping ends instead of prompting too. */
    static volatile Thread teacherThread;
    /**
     * Created with up to four streams in each onResume and passed to Constant.destroySound in
     * onPause.
     */
    private static SoundPool soundPool;
    /**
     * Created empty in each onResume and passed with soundPool to every Constant.playSound call.
     */
    private static Map<String, Integer> soundPoolMap;
    /**
     * Value of the UMENG_CHANNEL meta-data, or empty when the lookup fails; "huawei" selects the
     * other logo assets and the other intro sound.
     */
    public String channel = "";
    ImageView home_logo;
    Button home_enter_game;
    ImageView home_che;
    ImageView home_ren;
    ImageView home_qitazuoping;
    ImageView home_shezhi;
    RelativeLayout home_rl;
    RelativeLayout home_chezhan;
    /**
     * Message 0 runs the logo intro, posted 500 ms after onCreate. Message 1 starts the repeating
     * prompt, posted 2500 ms after each onResume. Message 2 builds the flying-bird link, posted
     * with message 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A fresh drawable on each run: six frames of 333 ms give a one-shot intro of
                    // about 2 s (6 × 333 = 1998 ms).
                    logo_frameAnim = new AnimationDrawable();
                    if ("huawei".equals(channel)) {
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_1_huawei.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_2_huawei.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_3_huawei.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_4_huawei.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_5_huawei.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_6_huawei.dll"), 333);
                    } else {
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_1.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_2.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_3.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_4.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_5.dll"), 333);
                        logo_frameAnim.addFrame(T.getImageFromAssets(self, "1_hb_6.dll"), 333);
                    }
                    // One-shot, so the logo stays on the last frame until message 1 puts the still
                    // image back.
                    logo_frameAnim.setOneShot(true);
                    home_logo.setBackgroundDrawable(logo_frameAnim);
                    logo_frameAnim.start();

                    // The intro sound follows the same channel split as the frames and plays only
                    // when sound is on.
                    if (app.isSound()) {
                        if ("huawei".equals(channel)) {
                            Constant.playSound(self, soundPool, soundPoolMap, "etxxbs");
                        } else {
                            Constant.playSound(self, soundPool, soundPoolMap, "etxxyx");
                        }
                    }
                    break;
                case 1:
                    initTeacherSound();
                    break;
                case 2:
                    initOtherApp();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // self and app must be set before initView, which passes self to every asset lookup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        self = this;
        app = (Tuotuoapp) this.getApplication();
        ApplicationInfo appInfo;
        try {
            // If the package lookup throws, channel keeps its empty default and the non-huawei
            // assets are used throughout.
            appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        initView();
        // Both messages fire about 500 ms after creation, once the views from initView exist.
        handler.sendEmptyMessageDelayed(0, 500);
        handler.sendEmptyMessageDelayed(2, 500);
        AD.loadFullVideoAd(self);
    }

    public void initView() {
        home_rl = (RelativeLayout) findViewById(R.id.home_rl);
        // Each background is the drawable returned by T.getImageFromAssets for the named asset.
        home_rl.setBackgroundDrawable(T.getImageFromAssets(self, "1_hb.dll"));
        home_chezhan = (RelativeLayout) findViewById(R.id.home_chezhan);
        home_chezhan.setBackgroundDrawable(T.getImageFromAssets(self, "1_cz.dll"));
        home_che = (ImageView) findViewById(R.id.home_che);
        home_che.setBackgroundDrawable(T.getImageFromAssets(self, "1_c.dll"));
        home_ren = (ImageView) findViewById(R.id.home_ren);
        home_ren.setBackgroundDrawable(T.getImageFromAssets(self, "1_xh.dll"));
        home_logo = (ImageView) findViewById(R.id.home_logo);
        // The same channel split as message 0 picks the still logo shown before the intro plays.
        if ("huawei".equals(channel)) {
            home_logo.setBackgroundDrawable(T.getImageFromAssets(self, "1_hb_0_huawei.dll"));
        } else {
            home_logo.setBackgroundDrawable(T.getImageFromAssets(self, "1_hb_0.dll"));
        }
        home_enter_game = (Button) findViewById(R.id.home_enter_game);
        // The enter button runs the home_enter_game_anim animation from the moment the screen is
        // built.
        Animation home_enter_game_anim = AnimationUtils.loadAnimation(this, R.anim.home_enter_game_anim);
        home_enter_game.startAnimation(home_enter_game_anim);
        home_enter_game.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled at once, so a second tap cannot start another walk and a second Menu
                // launch.
                home_enter_game.setClickable(false);
                // Raising the flag ends the prompt loop before its next play, so the prompt cannot
                // talk over the walk.
                isShangXue = true;
                if (app.isSound()) {
                    // The click sound and the spoken line are started back to back, so they
                    // overlap.
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                    Constant.playSound(self, soundPool, soundPoolMap, "wyqsxl");
                }

                // Six frames of 200 ms make a 1.2 s walking cycle that repeats until the walk
                // ends; the last frame is the still figure.
                final AnimationDrawable frameAnim = new AnimationDrawable();
                frameAnim.addFrame(T.getImageFromAssets(self, "1_xh1.dll"), 200);
                frameAnim.addFrame(T.getImageFromAssets(self, "1_xh2.dll"), 200);
                frameAnim.addFrame(T.getImageFromAssets(self, "1_xh3.dll"), 200);
                frameAnim.addFrame(T.getImageFromAssets(self, "1_xh2.dll"), 200);
                frameAnim.addFrame(T.getImageFromAssets(self, "1_xh1.dll"), 200);
                frameAnim.addFrame(T.getImageFromAssets(self, "1_xh.dll"), 200);
                frameAnim.setOneShot(false);
                home_ren.setBackgroundDrawable(frameAnim);
                // A new drawable is not yet running, so this always starts it.
                if (!frameAnim.isRunning()) {
                    frameAnim.start();
                }

                // Passing false lets the scale and the translate each keep their own interpolator
                // instead of sharing one.
                AnimationSet animSet = new AnimationSet(false);

                // Grows the figure to 1.2 times its size around its centre over 4 s; fill-after
                // keeps the final size until cleared.
                ScaleAnimation sa = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                sa.setInterpolator(new LinearInterpolator());
                sa.setDuration(4000);
                sa.setRepeatCount(0);
                sa.setFillAfter(true);
                // Horizontal offset from the figure's left edge to 20 px short of the station's
                // left edge. For example, a station left of 600 and a figure left of 100 give 480
                // px. Both are read at tap time, after layout.
                int distance = home_chezhan.getLeft() - home_ren.getLeft() - 20;
                TranslateAnimation ta = new TranslateAnimation(0, distance, 0, 0);
                ta.setDuration(4000);
                ta.setRepeatCount(0);
                ta.setFillAfter(true);

                animSet.addAnimation(sa);
                animSet.addAnimation(ta);
                animSet.setRepeatCount(0);

                home_ren.setAnimation(animSet);
                animSet.start();

                animSet.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (frameAnim != null) {
                            if (frameAnim.isRunning()) {
                                frameAnim.stop();
                            }
                        }
                        // Clearing drops the fill-after transform before the figure is hidden.
                        home_ren.clearAnimation();
                        home_ren.setVisibility(View.GONE);
                        home_che.setBackgroundDrawable(T.getImageFromAssets(self, "1_c1.dll"));
                        Animation anim = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
                        home_che.startAnimation(anim);
                        if (app.isSound()) {
                            Constant.playSound(self, soundPool, soundPoolMap, "qcqd");
                        }
                        // When the shake ends, Menu opens with a fade and this activity finishes,
                        // so back does not return to it.
                        anim.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                Intent intent = new Intent();
                                intent.setClass(self, Menu.class);
                                // FLAG_ACTIVITY_NO_USER_ACTION suppresses onUserLeaveHint, since
                                // this switch is not a direct user navigation.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                            }
                        });
                    }
                });
            }
        });

        home_qitazuoping = (ImageView) findViewById(R.id.home_qitazuoping);
        home_qitazuoping.setBackgroundDrawable(T.getImageFromAssets(self, "1_qz.dll"));
        // The other-apps icon plays a click sound and the click animation. After the animation,
        // OtherApp opens and this activity finishes.
        home_qitazuoping.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                Animation anim = AnimationUtils.loadAnimation(self, R.anim.click);
                home_qitazuoping.startAnimation(anim);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.setClass(self, OtherApp.class);
                        self.startActivity(intent);
                        finish();
                    }
                });
            }
        });
        home_shezhi = (ImageView) findViewById(R.id.home_shezhi);
        home_shezhi.setBackgroundDrawable(T.getImageFromAssets(self, "1_sz.dll"));
        // Same pattern for the settings icon, which opens GameSetting once the click animation
        // ends.
        home_shezhi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                Animation anim = AnimationUtils.loadAnimation(self, R.anim.click);
                home_shezhi.startAnimation(anim);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.setClass(self, GameSetting.class);
                        self.startActivity(intent);
                        finish();
                    }
                });
            }
        });

        TextView jalrenia = (TextView) findViewById(R.id.jalrenia);
        try {
            // The label shows the installed versionName after a fixed prefix; if the lookup
            // throws, the label keeps its layout text.
            jalrenia.setText("版本：V" + self.getPackageManager().getPackageInfo(self.getPackageName(), 0).versionName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the logo to its still image, then after 1 s plays the prompt every 3 s until
     * isShangXue turns true or a newer loop starts. Both are checked before each play, so no
     * prompt plays once either holds.
     */
    public void initTeacherSound() {
        // Puts back the still logo that the one-shot intro left on its last frame.
        if ("huawei".equals(channel)) {
            home_logo.setBackgroundDrawable(T.getImageFromAssets(self, "1_hb_0_huawei.dll"));
        } else {
            home_logo.setBackgroundDrawable(T.getImageFromAssets(self, "1_hb_0.dll"));
        }
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    // The first prompt comes 1 s after message 1, about 3.5 s after onResume, and
                    // then every 3 s.
                    Thread.sleep(1 * 1000);
                    while (isShangXue == false && teacherThread == this) {
                        if (app.isSound()) {
                            Constant.playSound(self, soundPool, soundPoolMap, "txmsxl");
                        }
                        Thread.sleep(3 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };
        // Published before start, so the new thread passes the teacherThread check and any older
        // thread fails it.
        teacherThread = thread;
        thread.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, on a new thread, so the network request stays off the main
        // thread.
        new Thread() {
            public void run() {
                PackageInfo packageInfo;
                try {
                    packageInfo = self.getPackageManager().getPackageInfo(
                            self.getPackageName(), 0);
                    int code = packageInfo.versionCode;
                    // A null result skips all stored values and the update check.
                    JSONObject jsonObject = FindYouHttpPost.get(Constant.APP_SERVER_URL);
                    if (jsonObject != null) {
                        // This local channel hides the field; the web-update button below opens
                        // this server value, not the meta-data value.
                        String channel = jsonObject.optString("channel");
                        // Each non-blank field goes to T.putSP under its own name pair. optString
                        // returns "" for missing fields, so missing fields are skipped.
                        if (!T.isBlank(channel)) {
                            T.putSP(self, "CHANNEL", "channel", channel);
                        }
                        String adkey = jsonObject.optString("adkey");
                        if (!T.isBlank(adkey)) {
                            T.putSP(self, "ADKEY", "adkey", adkey);
                        }
                        String sid = jsonObject.optString("sid");
                        if (!T.isBlank(sid)) {
                            T.putSP(self, "SID", "sid", sid);
                        }
                        String adcom = jsonObject.optString("adcom");
                        if (!T.isBlank(adcom)) {
                            T.putSP(self, "ADCOM", "adcom", adcom);
                        }
                        String cpu_url = jsonObject.optString("cpu_url");
                        if (!T.isBlank(cpu_url)) {
                            T.putSP(self, "CPU_URL", "cpu_url", cpu_url);
                        }
                        String value = jsonObject.optString("value");
                        final String versionName = jsonObject.optString("versionName");
                        // The dialog shows only when T.intValue of the server's value is above the
                        // installed versionCode. For example, 12 against 11 shows it, while 11
                        // against 11 does not.
                        if (T.intValue(value, 0) > code) {
                            // The dialog is built on this worker thread, so the thread gets its
                            // own Looper. Looper.loop below then keeps the thread running to
                            // dispatch the dialog's events.
                            Looper.prepare();
                            final String content = getString(R.string.dialog_msg_updateapp) + getString(R.string.dialog_msg_updateapp_version_name) + versionName;
                            new MDDialog.Builder(self)
                                    .setContentView(R.layout.dialog_update)
                                    .setTitle("更新提示")
                                    .setIcon(R.mipmap.update)
                                    .setContentViewOperator(new ContentViewOperator() {
                                        @Override
                                        public void operate(Dialog dialog, View v) {
                                            TextView up = (TextView) v
                                                    .findViewById(R.id.dialog_update_txt);
                                            up.setText(content);
                                        }
                                    }).setNegativeButton("网页更新", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setPositiveButton("市场更新", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setNegativeButtonMultiListener(new OnMultiClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View which, View more) {
                                    dialog.dismiss();
                                    // Opens the server-sent channel string as a URI with
                                    // ACTION_VIEW after closing the dialog.
                                    self.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(channel)));
                                }
                            }).setPositiveButtonMultiListener(new OnMultiClickListener() {
                                @Override
                                public void onClick(Dialog dialog, View which, View more) {
                                    dialog.dismiss();
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                                        intent.setData(Uri.parse("market://details?id=" + self.getPackageName()));
                                        Intent chooser = Intent.createChooser(intent, self.getString(R.string.dialog_msg_download_market));
                                        self.startActivity(chooser);
                                    } catch (Exception e) {
                                        Toast.makeText(self, self.getResources().getString(R.string.dialog_msg_installmarket), Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            }).setPrimaryTextColor(0xff3ed2c4)
                                    .setWidthMaxDp(400)
                                    .setShowTitle(true)
                                    .setShowButtons(true)
                                    .create().show();
                            Looper.loop();
                        }
                    }

                } catch (NameNotFoundException e1) {
                    e1.printStackTrace();
                }

            }
        }.start();
    }

    @Override
    protected void onResume() {
        // A new pool of up to four streams on the music stream, replacing the one released in
        // onPause.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
        // Clearing the flag and posting message 1 restart the prompt loop each time the screen
        // comes back.
        isShangXue = false;
        handler.sendEmptyMessageDelayed(1, 2500);
        // The background music service runs only while the screen is resumed, and only if enabled.
        if (app.isBgsound()) {
            startService(new Intent(self, MusicService.class));
        }
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Ends the prompt loop, stops the music and releases the sound pool while the screen is
        // hidden.
        isShangXue = true;
        stopService(new Intent(self, MusicService.class));
        Constant.destroySound(soundPool, soundPoolMap);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the whole process: the music service stops, analytics is told of the exit, and
        // System.exit(0) runs. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent ie = new Intent(self, MusicService.class);
            self.stopService(ie);
            MobclickAgent.onKillProcess(self);
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void genGuessYouLike() {
        // The "AD" value defaults to "true"; only the exact string "false" exits the process at
        // once, without the dialog.
        final String ad = T.getSP(self, "AD", "ad", "true");
        if (ad.equals("false")) {
            Intent ie = new Intent(self, MusicService.class);
            self.stopService(ie);
            MobclickAgent.onKillProcess(self);
            System.exit(0);
        } else {
            // The dialog cannot be cancelled, so it closes only through its buttons or the ad
            // area; each path stops the music and finishes this activity.
            new MDDialog.Builder(self)
                    .setContentView(R.layout.dialog_guessyoulike)
                    .setContentViewOperator(new ContentViewOperator() {
                        @Override
                        public void operate(Dialog dialog, View v) {
                            dialog.setCancelable(false);
                            RelativeLayout ad_jld_rl = (RelativeLayout) v.findViewById(R.id.ad_jld_rl);
                            ad_jld_rl.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the ad area calls T.installApp with the other
                                    // package, then stops the music and finishes without closing
                                    // the dialog first.
                                    T.installApp(self, "cn.com.jalrenia.lingyang");
                                    Intent ie = new Intent(self, MusicService.class);
                                    self.stopService(ie);
                                    MobclickAgent.onKillProcess(self);
                                    Home.this.finish();
                                }
                            });
                        }
                    }).setTitle("佩奇在幼儿园喂莱德吃饭")
                    .setNegativeButton("残忍拒绝", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButton("去应用市场下载", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setPositiveButtonMultiListener(new OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View which, View more) {
                            dialog.dismiss();
                            // The positive button always calls T.installApp before stopping the
                            // music and finishing.
                            T.installApp(self, "cn.com.jalrenia.lingyang");
                            Intent ie = new Intent(self, MusicService.class);
                            self.stopService(ie);
                            MobclickAgent.onKillProcess(self);
                            Home.this.finish();
                        }
                    }).setNegativeButtonMultiListener(new OnMultiClickListener() {
                @Override
                public void onClick(Dialog dialog, View which, View more) {
                    dialog.dismiss();
                    // Both values are read again. T.installApp runs here only on the first decline
                    // while "AD" is "true"; writing "false" to IS_FIRST_QUIT makes later declines
                    // just close.
                    String ad = T.getSP(self, "AD", "ad", "true");
                    String is_first_quit = T.getSP(self, "IS_FIRST_QUIT", "is_first_quit", "true");
                    if ("true".equals(ad) && is_first_quit.equals("true")) {
                        T.installApp(self, "cn.com.jalrenia.lingyang");
                        T.putSP(self, "IS_FIRST_QUIT", "is_first_quit", "false");
                    }
                    Intent ie = new Intent(self, MusicService.class);
                    self.stopService(ie);
                    MobclickAgent.onKillProcess(self);
                    Home.this.finish();
                }
            }).setWidthMaxDp(320)
                    .setShowTitle(true)
                    .setShowButtons(true)
                    .setCancelable(false)
                    .create().show();
        }
    }

    public void initOtherApp() {
        // With "AD" set to "false", the bird link is never built, so its views stay still and have
        // no click action.
        final String ad = T.getSP(self, "AD", "ad", "true");
        if (ad.equals("false")) {
            return;
        }
        final RelativeLayout home_bird_rl = (RelativeLayout) findViewById(R.id.home_bird_rl);
        ImageView home_bird = (ImageView) findViewById(R.id.home_bird);
        ImageView home_otherapp_tuotuo = (ImageView) findViewById(R.id.home_otherapp_tuotuo);

        // Nine frames of 100 ms make a 0.9 s flapping cycle that loops.
        final AnimationDrawable frameAnim = new AnimationDrawable();
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_1.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_2.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_3.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_4.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_5.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_6.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_7.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_8.dll"), 100);
        frameAnim.addFrame(T.getImageFromAssets(self, "home_bird_9.dll"), 100);
        frameAnim.setOneShot(false);
        home_bird.setBackgroundDrawable(frameAnim);

        if (!frameAnim.isRunning()) {
            frameAnim.start();
        }

        // Over 15 s at a linear pace, the bird drifts 300 px right while rising by the value of
        // T.getScreenHeigth plus its own height. For example, 1920 + 200 = 2120 px takes it past
        // the top before it restarts at its origin. The height is read when message 2 runs.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(home_bird_rl, "translationX", 0, 300);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(home_bird_rl, "translationY", 0, -(T.getScreenHeigth(self) + home_bird_rl.getHeight()));
        // Each animator repeats forever on its own, so the flight never stops while the screen
        // exists.
        animatorX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorY.setRepeatCount(ObjectAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        set.setInterpolator(new LinearInterpolator());
        set.setDuration(15000);
        set.start();

        // Tapping the bird's icon plays the click feedback and then calls T.installApp with the
        // other package; this screen stays open.
        home_otherapp_tuotuo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                Animation anim = AnimationUtils.loadAnimation(self, R.anim.click);
                home_otherapp_tuotuo.startAnimation(anim);
                anim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        T.installApp(self, "cn.com.jalrenia.tuotuo");
                    }
                });
            }
        });
    }

}
