/*
 * Runs a ten-round timing game: each round shows a randomly picked fruit frozen in ice while an
 * arc progress bar runs. A tap counts as correct only if the bar's value is above 90 when the tap
 * pauses it. A correct tap scores a point and shatters the ice through BrokenView, whose fall-end
 * callback chains a stick animation and then a fade-in of the frozen treat with a star burst; a
 * wrong tap shakes the ice instead. Both branches end by posting to the shared handler, which
 * starts the next round or, once stepIndex reaches 11, stamps a grade image from the score. Sounds
 * go through a SoundPool rebuilt in onResume and released in onPause, kept in static fields so the
 * static grading method can reach them.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ColorArcProgressBar;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.brokenview.BrokenCallback;
import cn.com.jalrenia.xuexiyouxi.widget.brokenview.BrokenClickListener;
import cn.com.jalrenia.xuexiyouxi.widget.brokenview.BrokenView;
import cn.com.jalrenia.xuexiyouxi.widget.brokenview.Utils;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuiGuoBing extends BaseGameActivity {
    /**
     * Static so that the static showAlertDialog can load assets and play sounds; set in onCreate
     * before any round runs.
     */
    static Context self;
    static Tuotuoapp app;
    /**
     * Created fresh in each onResume and handed to Constant.destroySound in onPause, so the pool
     * and its name-keyed map are rebuilt every time the activity resumes.
     */
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
    RelativeLayout sgb_rl;
    RelativeLayout sgb_panzhi_rl;
    RelativeLayout sgb_ice_rl;
    ImageView sgb_tip;
    ImageView sgb_chushi;
    ImageView sgb_zhuozhi;
    ImageView sgb_panzhi_top;
    ImageView sgb_panzhi_bottom;
    ImageView sgb_panzhi_mugun;
    ImageView sgb_ice_back;
    ImageView sgb_ice_front;
    ImageView sgb_panzhi_xuegao;
    ImageView sgb_ice_fruit;
    ImageView sgb_panzhi_fruit;
    /**
     * Decided at tap time from the progress bar and read later by iceAni, after the click
     * animation has ended.
     */
    boolean isRight;
    /**
     * Starts at 1 and iceAni adds one per round, so it reaches 11 after the tenth tap, and then
     * the result is shown instead of another round.
     */
    int stepIndex;
    /**
     * Static and reset in onCreate; one point per correct tap, so ten rounds give at most 10.
     */
    static int score;
    BrokenClickListener breakListener;
    Paint whitePaint;
    static ImageView jige_result;
    static ZDYProgress zdy_pg;
    ImageView wcd;
    String cur_shuiguo;
    List<String> shuiguoList;
    BrokenView mBrokenView;
    ColorArcProgressBar sgb_capb;

    // 0: next round, 1: show the final result, 2: break the ice
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initGame(stepIndex);
                    break;

                case 1:
                    showAlertDialog(score);
                    break;
                case 2:
                    // performClick calls breakListener directly even though sgb_ice_rl was
                    // disabled at the tap, so the ice breaks only through this message, never from
                    // the tap itself.
                    mBrokenView.setEnable(true);
                    sgb_ice_rl.performClick();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shuiguobing);
        self = this;
        app = (Tuotuoapp) getApplication();

        initView();

        stepIndex = 1;
        score = 0;
        isRight = false;
        // initGame runs only from message 0, and every other send of 0 in this class follows a
        // finished round, so the handler and code 0 passed here are what lead to the first round.
        AD.genQQLockLevelRewardVideo(self,handler,0,1000);
    }

    public void initView() {
        sgb_rl = (RelativeLayout) findViewById(R.id.sgb_rl);
        sgb_rl.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_bg.dll"));

        sgb_panzhi_rl = (RelativeLayout) findViewById(R.id.sgb_panzhi_rl);
        sgb_ice_rl = (RelativeLayout) findViewById(R.id.sgb_ice_rl);
        wcd = (ImageView) findViewById(R.id.wcd);
        wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
        zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
        jige_result = (ImageView) findViewById(R.id.jige_result);

        sgb_chushi = (ImageView) findViewById(R.id.sgb_chushi);
        sgb_chushi.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_chushi.dll"));

        sgb_zhuozhi = (ImageView) findViewById(R.id.sgb_zhuozhi);
        sgb_zhuozhi.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_zhuozhi.dll"));

        sgb_panzhi_top = (ImageView) findViewById(R.id.sgb_panzhi_top);
        sgb_panzhi_top.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_panzhi_top.dll"));

        sgb_panzhi_bottom = (ImageView) findViewById(R.id.sgb_panzhi_bottom);
        sgb_panzhi_bottom.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_panzhi_bottom.dll"));

        sgb_panzhi_mugun = (ImageView) findViewById(R.id.sgb_panzhi_mugun);
        sgb_panzhi_mugun.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_panzhi_mugun.dll"));

        sgb_panzhi_xuegao = (ImageView) findViewById(R.id.sgb_panzhi_xuegao);
        sgb_panzhi_xuegao.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_panzhi_xuegao.dll"));

        sgb_tip = (ImageView) findViewById(R.id.sgb_tip);
        sgb_tip.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_tip.dll"));

        sgb_ice_back = (ImageView) findViewById(R.id.sgb_ice_back);
        sgb_ice_back.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_ice_back.dll"));

        sgb_ice_front = (ImageView) findViewById(R.id.sgb_ice_front);
        sgb_ice_front.setBackgroundDrawable(T.getImageFromAssets(self, "sgb_ice_front.dll"));

        sgb_panzhi_fruit = (ImageView) findViewById(R.id.sgb_panzhi_fruit);

        sgb_ice_fruit = (ImageView) findViewById(R.id.sgb_ice_fruit);

        sgb_capb = (ColorArcProgressBar) findViewById(R.id.sgb_capb);
        // Starts the bar at 100; initGame resumes its animation each round and the tap pauses it,
        // so the value read at the tap decides the result.
        sgb_capb.setCurrentValues(100);

        // Added after the layout's other children, so it sits on top of them and fills sgb_rl.
        mBrokenView = new BrokenView(this);
        sgb_rl.addView(mBrokenView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen size goes into static Utils fields before any break can start.
        Utils.screenWidth = dm.widthPixels;
        Utils.screenHeight = dm.heightPixels;
        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        // Breaking lasts 1500 ms and the fall 2500 ms; this is the click listener of sgb_ice_rl,
        // which message 2 fires through performClick.
        breakListener = new BrokenClickListener.Builder(mBrokenView)
                .setPaint(whitePaint)
                .setBreakDuration(1500)
                .setFallDuration(2500)
                .setComplexity(12)//碎片复杂度，可以根据图片大小调整
                .build();


        sgb_ice_rl.setOnClickListener(breakListener);
        mBrokenView.setCallback(new BrokenCallback() {
            @Override
            public void onStart(View target) {
                // mBrokenView was added last, so without re-raising them the table, plate,
                // overlay, progress view and tip would stay below it in drawing order while the
                // ice breaks.
                sgb_zhuozhi.bringToFront();
                sgb_panzhi_rl.bringToFront();
                wcd.bringToFront();
                zdy_pg.bringToFront();
                sgb_tip.bringToFront();
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "sgb_binglie");
                }
            }

            @Override
            public void onFalling(View target) {
            }

            @Override
            public void onFallingEnd(View target) {
                // The round's animation chain continues from here: stick, then treat fade-in, then
                // the handler message.
                mugunAni();
            }

            @Override
            public void onRestart(View target) {
            }

            @Override
            public void onCancel(View target) {
            }

            @Override
            public void onCancelEnd(View target) {
            }
        });
    }

    /**
     * Rebuilt on every initGame call with 15 names; each name forms both the asset name
     * shuiguo_<name>_1.dll and the sound key shuiguo_<name>.
     */
    public void initData() {
        shuiguoList = new ArrayList<String>();

        shuiguoList.add("chengzhi");
        shuiguoList.add("pingguo");
        shuiguoList.add("lizhi");
        shuiguoList.add("xiangjiao");
        shuiguoList.add("xigua");
        shuiguoList.add("yingtao");
        shuiguoList.add("putao");
        shuiguoList.add("mangguo");
        shuiguoList.add("boluo");
        shuiguoList.add("mugua");
        shuiguoList.add("caomei");
        shuiguoList.add("shijiaguo");
        shuiguoList.add("ningmeng");
        shuiguoList.add("shanzhu");
        shuiguoList.add("taozhi");
    }

    public void initGame(int step) {
        // Hides the treat and fruit left on the plate from the previous round and restores the
        // ice, whose animation and enabled state the last tap changed.
        sgb_panzhi_xuegao.setVisibility(View.GONE);
        sgb_panzhi_fruit.setVisibility(View.GONE);

        sgb_ice_rl.setVisibility(View.VISIBLE);
        sgb_ice_rl.clearAnimation();
        sgb_ice_rl.setEnabled(true);
        sgb_capb.resumeAnimation();
        zdy_pg.setStep();
        // step > 1 skips the pass sound in the very first round.
        if (app.isSound() && step > 1) {
            Constant.playSound(self, soundPool, soundPoolMap, "pass");
        }

        initData();
        // random position from 1 to the list size
        double random = Math.random() * (shuiguoList.size() - 1) + 1;
        // Rounding makes the ends less likely: position 1 needs random below 1.5, and position 15
        // needs 14.5 or more, each half a unit wide, while every middle position gets a full unit.
        // With 15 names, the first and last fruit each come up with chance 1/28 and the others
        // with 1/14.
        int position = (int) Math.round(random);
        // position is between 1 and size, so position - 1 always stays a valid index. With 15
        // fruits, random lies in [1, 15), and position becomes 15 only for values from 14.5 upward.
        cur_shuiguo = shuiguoList.get(position - 1);
        sgb_ice_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_" + cur_shuiguo + "_1.dll"));
        sgb_panzhi_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_" + cur_shuiguo + "_1.dll"));

        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "shuiguo_" + cur_shuiguo);
        }
        // A new listener replaces the previous one each round.
        sgb_ice_rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disabling first stops Android from passing the rest of this gesture's events to
                // this listener, so one tap is judged once; it also keeps the disabled view from
                // turning the tap into a click on breakListener.
                sgb_ice_rl.setEnabled(false);
                sgb_capb.pauseAnimation();
                // Pausing first freezes the value being read; a value of exactly 90 counts as
                // wrong.
                if (sgb_capb.getCurValues() > 90) {
                    isRight = true;
                } else {
                    isRight = false;
                }
                Animation click = AnimationUtils.loadAnimation(self, R.anim.click);
                v.startAnimation(click);
                click.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (app.isSound()) {
                            Constant.playSound(self, soundPool, soundPoolMap, "click");
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        iceAni();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Returning false leaves the event to the view itself, which, being disabled now,
                // performs no click.
                return false;
            }
        });
    }

    public void iceAni() {
        // Counted for wrong and right taps alike, so every round advances stepIndex by one.
        stepIndex++;

        if (isRight) {
            if (app.isSound()) {
                Constant.playSound(self, soundPool, soundPoolMap, "nizhenbang");
            }

            score++;

            // Even with zero delay the message runs on a later pass of the main looper, after this
            // animation callback returns.
            handler.sendEmptyMessageDelayed(2, 0);
        } else {
            if (app.isSound()) {
                Constant.playSound(self, soundPool, soundPoolMap, "invalid");
                Constant.playSound(self, soundPool, soundPoolMap, "jump");
            }
            Animation shakeAni = AnimationUtils.loadAnimation(self, R.anim.shake_x);
            sgb_ice_rl.startAnimation(shakeAni);
            shakeAni.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Same end test as in xuegaoAni: rounds 1 to 10 leave stepIndex at 2 to 11, so
                    // the grade follows the tenth round after a 500 ms pause.
                    if (stepIndex >= 11) {
                        sgb_ice_rl.setEnabled(false);
                        handler.sendEmptyMessageDelayed(1, 500);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 500);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void mugunAni() {
        sgb_panzhi_mugun.setVisibility(View.VISIBLE);
        // false lets each child keep its own interpolator, here linear for both; the set's
        // listener reports start and end for the pair as one.
        AnimationSet aniSet = new AnimationSet(false);
        Animation mugun1 = AnimationUtils.loadAnimation(this, R.anim.sgb_mugun1);
        Animation mugun2 = AnimationUtils.loadAnimation(this, R.anim.sgb_mugun1_1);
        mugun1.setInterpolator(new LinearInterpolator());
        mugun2.setInterpolator(new LinearInterpolator());
        aniSet.addAnimation(mugun1);
        aniSet.addAnimation(mugun2);
        aniSet.start();
        sgb_panzhi_mugun.startAnimation(aniSet);
        aniSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "sgb_jiaobang");
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The stick is hidden before the treat fades in on the plate.
                sgb_panzhi_mugun.setVisibility(View.INVISIBLE);
                xuegaoAni();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void xuegaoAni() {

        sgb_panzhi_fruit.setVisibility(View.VISIBLE);
        // Fruit and treat fade from 10% to full opacity over the same 1800 ms; only the treat's
        // animation has a listener, and its end drives the round forward.
        AlphaAnimation aniFruit = new AlphaAnimation(0.1f, 1f);
        aniFruit.setDuration(1800);
        sgb_panzhi_fruit.startAnimation(aniFruit);


        sgb_panzhi_xuegao.setVisibility(View.VISIBLE);
        AlphaAnimation ani = new AlphaAnimation(0.1f, 1f);
        ani.setDuration(1800);
        sgb_panzhi_xuegao.startAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "xingxingbang");
                }
                // One burst of 50 stars from the treat view, with at most 100 alive at once, each
                // living 1500 ms. Each starts with a small random velocity, is pulled downward by
                // the acceleration at 90 degrees, grows from 0.8 to 1.5 times its size in its
                // first 500 ms and fades out over its last 500 ms.
                new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)

                        .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
                        .setAcceleration(0.000003f, 90)
                        .setInitialRotationRange(0, 360)
                        .setRotationSpeed(120)
                        .setFadeOut(500).addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
                        .oneShot(sgb_panzhi_xuegao, 50);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only correct rounds reach here; a 500 ms pause precedes either the grade or the
                // next round.
                if (stepIndex >= 11) {
                    sgb_ice_rl.setEnabled(false);
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Up to 4 sounds at once on the music stream; the map starts empty on each resume.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.destroySound(soundPool, soundPoolMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Shows no dialog: it stamps a grade image over the screen, chosen by score. Scores 0 to 5,
     * exactly 6, 7 to 8 and 9 to 10 each get their own image; for example, 8 correct taps give
     * lianghao.dll.
     */
    public static void showAlertDialog(int finalScore) {
        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
        }
        jige_result.setVisibility(View.VISIBLE);
        // Raised so it draws above mBrokenView and every other child of the layout.
        jige_result.bringToFront();
        if (finalScore < 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
        } else if (finalScore == 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
        } else if (finalScore > 6 && finalScore < 9) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
        } else if (finalScore > 8 && finalScore < 11) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
        }
    }

}
