/*
 * Runs a ten-level memory game in which a sequence of instruments is played and the player must
 * tap them back in the same order. Level n builds a random sequence of n instruments with one
 * hidden star slot for each. A message on the handler then starts a TimerManager that plays one
 * instrument per timeJianGe interval and flies its star into place. Taps go to checkPass, which
 * compares each one with the head of curYqList and then moves to the next level, shows the grade
 * after level ten, or replays the level after a wrong tap. Instruments stay disabled while the
 * sequence plays and are re-enabled by the timer's finish or by a completed star flight.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AdvancedCountdownTimer;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.explosion.ExplosionField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 酷乐队
 */
public class KuYueDui extends BaseGameActivity {

    /**
     * Held statically, so each new instance overwrites these; self is the Context used for every
     * asset load and sound call below.
     */
    static Context self;

    static ZDYProgress zdy_pg;
    static ImageView jige_result;

    RelativeLayout kyd_rl;
    LinearLayout kyd_xingxing_ll;
    ImageView kyd_shan;
    ImageView kyd_jita;
    ImageView kyd_xiaotiqing;
    ImageView kyd_gu;
    ImageView kyd_shudi;
    ImageView kyd_gangqing;
    ImageView kyd_tip;
    ImageView wcd;  //完成度

    /**
     * yueqiList holds the five tappable instruments in the fixed order used by the neighbour swap
     * in initGame. curYqList is the current level's sequence still to be matched, and checkPass
     * consumes it from the front.
     */
    List<ImageView> yueqiList;
    List<ImageView> curYqList;

    // 计时的时间间隔
    long timeJianGe;
    // 当前是第几关
    int stepIndex;
    // 通过的关数
    static int score;
    // 进入关卡时进度条是否前进一步
    boolean isProgressBarStep;

    static Tuotuoapp app;
    /**
     * Rebuilt in every onResume and passed to Constant.destroySound in onPause.
     */
    SoundPool soundPool = null;
    Map<String, Integer> soundPoolMap = null;
    /**
     * The countdown that plays the current sequence; it is replaced on each start message and
     * paused, resumed and cancelled with the activity lifecycle.
     */
    private TimerManager tm = null;

    ExplosionField mExplosionField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuyuedui);
        self = this;
        app = (Tuotuoapp) getApplication();
        initView();
        initData();

        // 2000 ms per instrument; the timer length, the animation frame time and the tick-to-index
        // mapping all derive from it. stepIndex starts at 1, so the first level has one
        // instrument, and the delay-0 message starts that level from the message queue rather than
        // inside onCreate.
        timeJianGe = 2000;
        stepIndex = 1;
        score = 0;
        isProgressBarStep = true;
        handler.sendEmptyMessageDelayed(0, 0);

        // Used by checkPass to blow up the expected star after a wrong tap.
        mExplosionField = ExplosionField.attach2Window(this);
    }

    //初始化控件并设置图片
    public void initView() {
        kyd_rl = (RelativeLayout) findViewById(R.id.kyd_rl);
        kyd_rl.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_bg.dll"));

        kyd_xingxing_ll = (LinearLayout) findViewById(R.id.kyd_xingxing_ll);

        kyd_shan = (ImageView) findViewById(R.id.kyd_shan);
        kyd_shan.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_shan.dll"));

        kyd_gu = (ImageView) findViewById(R.id.kyd_gu);
        kyd_gu.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_gu.dll"));

        kyd_jita = (ImageView) findViewById(R.id.kyd_jita);
        kyd_jita.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_jita.dll"));

        kyd_gangqing = (ImageView) findViewById(R.id.kyd_gangqing);
        kyd_gangqing.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_gangqing.dll"));

        kyd_xiaotiqing = (ImageView) findViewById(R.id.kyd_xiaotiqing);
        kyd_xiaotiqing.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_xiaotiqing.dll"));

        kyd_shudi = (ImageView) findViewById(R.id.kyd_shudi);
        kyd_shudi.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_shudi.dll"));

        kyd_tip = (ImageView) findViewById(R.id.kyd_tip);
        kyd_tip.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_tip.dll"));

        wcd = (ImageView) findViewById(R.id.wcd);
        wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));

        zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
        jige_result = (ImageView) findViewById(R.id.jige_result);
    }

    //设置xml图片的tag
    public void initData() {
        // These tags are the keys for every asset and sound name built later ("kyd_" + tag,
        // "kyd_yueqi_" + tag) and for comparing a tap with the expected instrument. An added
        // instrument therefore needs a tag, matching asset files and an entry in this list.
        yueqiList = new ArrayList<ImageView>();
        kyd_jita.setTag("jita");
        kyd_xiaotiqing.setTag("xiaotiqing");
        kyd_gu.setTag("gu");
        kyd_shudi.setTag("shudi");
        kyd_gangqing.setTag("gangqing");
        yueqiList.add(kyd_jita);
        yueqiList.add(kyd_xiaotiqing);
        yueqiList.add(kyd_gu);
        yueqiList.add(kyd_shudi);
        yueqiList.add(kyd_gangqing);
    }

    //处理开始关卡、显示成绩和启动计时的消息
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 0 starts or restarts the level in stepIndex, 1 shows the final grade, 2 starts
            // playback of the current sequence.
            switch (msg.what) {
                case 0:
                    initGame(stepIndex);
                    break;
                case 1:
                    showAlertDialog(score);
                    break;
                case 2:
                    // An earlier timer is cancelled so it does not run alongside the new one. The
                    // total gives each instrument one interval, e.g. three instruments give 6000
                    // ms ticking every 2000 ms.
                    if (tm != null) {
                        tm.cancel();
                    }

                    tm = new TimerManager(curYqList.size() * timeJianGe, timeJianGe);
                    tm.start();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 初始化关卡
     */
    public void initGame(int step) {

        // False only for a replay after a wrong tap, so a retry does not advance the progress bar
        // again.
        if (isProgressBarStep) {
            zdy_pg.setStep();
        }

        // Taps are blocked while the sequence plays; TimerManager.onFinish re-enables them.
        kyd_jita.setEnabled(false);
        kyd_xiaotiqing.setEnabled(false);
        kyd_gu.setEnabled(false);
        kyd_shudi.setEnabled(false);
        kyd_gangqing.setEnabled(false);


        // The child order of this layout must match curYqList, because xingxingAni and checkPass
        // look up stars by index.
        kyd_xingxing_ll.removeAllViews();

        // Plays whenever a level above the first starts, which includes a replay after a mistake.
        if (app.isSound() && step > 1) {
            // 播放顺利通过
            Constant.playSound(self, soundPool, soundPoolMap, "pass");
        }

        curYqList = new ArrayList<ImageView>();

        for (int i = 0; i < step; i++) {
            // With five instruments ran is 1..5: Math.random() * 4 + 1 lies in [1, 5), and
            // rounding gives the two end values half the chance of the middle ones.
            int ran = (int) Math.round(Math.random() * (yueqiList.size() - 1) + 1);
            ImageView gq = yueqiList.get(ran - 1);
            curYqList.add(gq);

            //如果与上一个乐器的tag相同，换成yueqiList中相邻的乐器
            if (i > 0) {
                String lastTag = String.valueOf(gq.getTag());
                // gq was just appended, so gqIndex is i and gqIndex - 1 is the previous entry.
                int gqIndex = curYqList.lastIndexOf(gq);
                // A back-to-back repeat is swapped for a neighbour. ran is 1-based, so get(ran) is
                // the next instrument: ran 2 (index 1) becomes index 2. For the last one, ran 5,
                // ran - 2 gives index 3, the instrument before it.
                if (lastTag.equals(String.valueOf(curYqList.get(gqIndex - 1).getTag()))) {
                    ImageView other;
                    if (ran == yueqiList.size()) {
                        ran -= 2;
                        other = yueqiList.get(ran);
                    } else {
                        other = yueqiList.get(ran);
                    }
                    curYqList.set(gqIndex, other);
                }
            }

        }

        // 设置关数提示
        for (ImageView gq : curYqList) {
            // One hidden star slot per instrument, in sequence order.
            addXingXing(gq);
        }

        // 添加事件
        for (final ImageView yueqi : yueqiList) {
            // Listeners are reattached each level, and a tap on any of the five goes to checkPass.
            yueqi.setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            checkPass(yueqi);
                        }
                    }
            );
        }

        // One second pause before playback starts.
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    // 播放第i个乐器的动画并显示对应的星星
    public void genYQ(int i) {
        // Index i selects both the instrument in curYqList and the star at the same child position
        // of kyd_xingxing_ll.
        ImageView yq = curYqList.get(i);
        genYueQiAni(yq);
        xingxingAni(yq, i);
    }

    // 播放乐器动画
    public void genYueQiAni(ImageView v) {
        String tag = String.valueOf(v.getTag());
        // Six frames alternate the normal and _1 images, each lasting a sixth of the interval
        // (2000 / 6 = 333 ms), so one blink run fills about one playback interval.
        int showTime = (int) timeJianGe / 6;
        AnimationDrawable ad = new AnimationDrawable();
        ad.addFrame(T.getImageFromAssets(self, "kyd_" + tag + ".dll"), showTime);
        ad.addFrame(T.getImageFromAssets(self, "kyd_" + tag + "_1.dll"), showTime);
        ad.addFrame(T.getImageFromAssets(self, "kyd_" + tag + ".dll"), showTime);
        ad.addFrame(T.getImageFromAssets(self, "kyd_" + tag + "_1.dll"), showTime);
        ad.addFrame(T.getImageFromAssets(self, "kyd_" + tag + ".dll"), showTime);
        ad.addFrame(T.getImageFromAssets(self, "kyd_" + tag + "_1.dll"), showTime);
        ad.setOneShot(true);
        v.setBackgroundDrawable(ad);
        ad.start();

        if (app.isSound()) {
            // 播放乐器音效
            Constant.playSound(self, soundPool, soundPoolMap, "kyd_" + tag);
        }
    }

    // 为乐器添加星星提示
    public void addXingXing(ImageView yq) {
        // The slot carries the instrument's tag so xingxingFeiZou can later show the matching
        // icon. It starts invisible and is revealed when its star lands.
        RelativeLayout rl = new RelativeLayout(self);
        rl.setTag(yq.getTag());
        rl.setBackgroundDrawable(T.getImageFromAssets(self, "star_1.dll"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 65);
        // The row is pushed down by half the drum's top offset; before layout has run getTop() is
        // 0 and there is no margin.
        layoutParams.topMargin = kyd_gu.getTop() / 2;
        kyd_xingxing_ll.addView(rl, layoutParams);
        rl.setVisibility(View.INVISIBLE);
        // 设置问号图片
        ImageView ivGq = new ImageView(self);
        RelativeLayout.LayoutParams layoutParamsGq = new RelativeLayout.LayoutParams(
                32,
                32
        );
        layoutParamsGq.addRule(RelativeLayout.CENTER_IN_PARENT);
        ivGq.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_yueqi_wenhao.dll"));
        rl.addView(ivGq, layoutParamsGq);
    }

    // 星星从乐器飞到提示位置的动画
    public void xingxingAni(ImageView v, int i) {
        // 让星星动起来
        // 取出对应的星星
        final RelativeLayout gqXx = (RelativeLayout) kyd_xingxing_ll.getChildAt(i);
        // Five star frames of 100 ms each. The drawable is not set one-shot, so it keeps cycling.
        AnimationDrawable ad = new AnimationDrawable();
        ad.addFrame(T.getImageFromAssets(self, "star_1.dll"), 100);
        ad.addFrame(T.getImageFromAssets(self, "star_2.dll"), 100);
        ad.addFrame(T.getImageFromAssets(self, "star_3.dll"), 100);
        ad.addFrame(T.getImageFromAssets(self, "star_4.dll"), 100);
        ad.addFrame(T.getImageFromAssets(self, "star_5.dll"), 100);
        gqXx.setBackgroundDrawable(ad);
        ad.start();

        // 确定星星位移的坐标关系
        int x0 = v.getLeft() + v.getWidth() / 2;
        // The flight starts at the instrument's horizontal centre, 30 px below its top, and ends
        // at the slot's centre. It runs from that offset back to 0 so the star lands in its own
        // layout position, e.g. instrument centre x 400 and slot centre x 150 start it at +250.
        int y0 = v.getTop() + 30;

        int xa = gqXx.getLeft() + gqXx.getWidth() / 2;
        int ya = gqXx.getTop() + gqXx.getHeight() / 2;
        // 星星的位移动画
        TranslateAnimation gqXxAni = new TranslateAnimation(x0 - xa, 0, y0 - ya, 0);
        //设置动画的各种属性
        gqXxAni.setInterpolator(new AccelerateDecelerateInterpolator());
        gqXxAni.setDuration(1000);
        gqXxAni.setRepeatCount(0);
        //开始显示动画
        gqXx.startAnimation(gqXxAni);

        gqXxAni.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (app.isSound()) {
                    // 播放召唤音效
                    Constant.playSound(self, soundPool, soundPoolMap, "usemagic");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The slot stays invisible until the flight ends, then shows as a star holding a
                // question mark.
                gqXx.setVisibility(View.VISIBLE);
                if (app.isSound()) {
                    //播放动画音效
                    Constant.playSound(self, soundPool, soundPoolMap, "ding");
                }
            }
        });
    }

    // 让星星飞走
    public void xingxingFeiZou(final RelativeLayout feiqu) {
        ImageView feiquYqImage = (ImageView) feiqu.getChildAt(0);
        String tag = String.valueOf(feiqu.getTag());
        // Replaces the question mark with the instrument's icon, named from the slot's tag.
        feiquYqImage.setBackgroundDrawable(T.getImageFromAssets(self, "kyd_yueqi_" + tag + ".dll"));
        // Moving up by top plus height lifts the slot fully above its own starting top edge, e.g.
        // top 40 and height 65 move it 105 px.
        int y = feiqu.getTop() + feiqu.getHeight();
        final int level = stepIndex;
        TranslateAnimation gqXxAni = new TranslateAnimation(0, 0, 0, -y);
        //设置动画的各种属性
        gqXxAni.setInterpolator(new DecelerateInterpolator());
        gqXxAni.setDuration(2000);
        gqXxAni.setRepeatCount(0);
        //开始显示动画
        feiqu.startAnimation(gqXxAni);

        gqXxAni.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (app.isSound()) {
                    // 播放召唤音效
                    Constant.playSound(self, soundPool, soundPoolMap, "blink");
                    Constant.playSound(self, soundPool, soundPoolMap, "nizhenbang");
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Instruments unlock only after this 2000 ms flight ends, and only in the same
                // level: after the last star of a level the next level's sequence unlocks them.
                feiqu.setVisibility(View.INVISIBLE);
                if (level == stepIndex) {
                    kyd_jita.setEnabled(true);
                    kyd_xiaotiqing.setEnabled(true);
                    kyd_gu.setEnabled(true);
                    kyd_shudi.setEnabled(true);
                    kyd_gangqing.setEnabled(true);
                }
            }
        });
    }

    // 检查是否过关
    public void checkPass(ImageView clickGq) {
        // Locked at once so no further tap is handled before this one resolves. Stars are only
        // hidden during a level, never removed, so childCount minus the remaining sequence length
        // is the next unmatched star, e.g. three stars with two still expected gives index 1.
        kyd_jita.setEnabled(false);
        kyd_xiaotiqing.setEnabled(false);
        kyd_gu.setEnabled(false);
        kyd_shudi.setEnabled(false);
        kyd_gangqing.setEnabled(false);
        // 让gq动起来
        genYueQiAni(clickGq);
        // 要比较的乐器tag
        String clickGqTag = String.valueOf(clickGq.getTag());
        // 当前乐器列中第一个乐器tag
        String firstGqTag = String.valueOf(curYqList.get(0).getTag());
        // 获取要飞走的星星所在的位置
        int feiQuIndex = kyd_xingxing_ll.getChildCount() - curYqList.size();
        // 取出要飞走的星星
        final RelativeLayout feiqu = (RelativeLayout) kyd_xingxing_ll.getChildAt(feiQuIndex);
        // 要比较的乐器tag刚好是当前乐器列第一个乐器tag
        if (clickGqTag.equals(firstGqTag)) {
            // 让星星飞走
            xingxingFeiZou(feiqu);
            // 删除刚刚点击的乐器
            curYqList.remove(0);
            // The level is complete once the last expected instrument has been matched, and
            // stepIndex and score then rise together.
            if (curYqList.size() == 0) {
                // 下一关
                stepIndex++;
                score++;
                // Level ten is the last: reaching 11 makes the instruments unclickable and shows
                // the grade after 1.5 s instead of starting another level.
                if (stepIndex >= 11) {
                    kyd_jita.setClickable(false);
                    kyd_xiaotiqing.setClickable(false);
                    kyd_gu.setClickable(false);
                    kyd_shudi.setClickable(false);
                    kyd_gangqing.setClickable(false);
                    // 全部通关
                    handler.sendEmptyMessageDelayed(1, 1500);
                } else {
                    // The next level starts after 2 s, the length of the star's flight.
                    isProgressBarStep = true;
                    handler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        } else {
            // 爆炸
            mExplosionField.explode(feiqu);
            // A wrong tap explodes the expected star, and after 2.5 s initGame replays the level
            // with a freshly drawn sequence.
            if (app.isSound()) {
                Constant.playSound(self, soundPool, soundPoolMap, "game_clear");
                Constant.playSound(self, soundPool, soundPoolMap, "sound_wrong");
            }

            // 重新开始本关
            isProgressBarStep = false;
            handler.sendEmptyMessageDelayed(0, 2500);
        }
    }

    //创建音效池并恢复计时
    @Override
    protected void onResume() {
        super.onResume();
        // A new pool is built on each resume because onPause hands the old one to
        // Constant.destroySound; a timer paused there continues here.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
        if (tm != null) {
            tm.resume();
        }
    }

    //暂停计时并释放音效
    @Override
    protected void onPause() {
        super.onPause();
        if (tm != null) {
            tm.pause();
        }
        Constant.destroySound(soundPool, soundPoolMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelled so playback does not continue while the activity is stopped.
        if (tm != null) {
            tm.cancel();
        }
    }

    //根据成绩显示图片
    public void showAlertDialog(int count) {
        if (app.isSound()) {
            Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
        }

        // Grades by count: under 6 bujige, exactly 6 jige, 7 to 8 lianghao, 9 to 10 youxiu.
        jige_result.setVisibility(View.VISIBLE);
        if (count < 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
        } else if (count == 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
        } else if (count > 6 && count < 9) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
        } else if (count > 8 && count < 11) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
        }

    }

    /**
     * Plays the sequence: each callback turns the time left into the position of the instrument to
     * play, and onFinish hands control to the player. It reads curYqList and timeJianGe from the
     * activity, so it must be created after initGame has built the sequence.
     */
    class TimerManager extends AdvancedCountdownTimer {

        /**
         * @param millisInFuture    The total countdown time in millis.
         * @param countDownInterval The interval between {@link #onTick(long, int)} callbacks.
         */
        public TimerManager(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            Log.i("TAG", "millisInFuture:" + millisInFuture + ", countDownInterval:" + countDownInterval);
            // At construction the whole duration is left, so intervalsLeft equals the sequence
            // length and index 0 plays at once, e.g. 6000 / 2000 = 3 and 3 - 3 = 0.
            int intervalsLeft = (int) (millisInFuture / timeJianGe);
            int currentShowIndex = curYqList.size() - intervalsLeft;
            genYQ(currentShowIndex);
        }

        @Override
        public void onFinish() {
            // tm is this timer once the handler has assigned it. Cancelling it and unlocking the
            // instruments gives the game to the player, with the kyd_start sound as the cue.
            if (tm != null) {
                tm.cancel();
            }
            kyd_jita.setEnabled(true);
            kyd_xiaotiqing.setEnabled(true);
            kyd_gu.setEnabled(true);
            kyd_shudi.setEnabled(true);
            kyd_gangqing.setEnabled(true);
            if (app.isSound()) {
                Constant.playSound(self, soundPool, soundPoolMap, "kyd_start");
            }
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            Log.i("TAG", "millisUntilFinished:" + millisUntilFinished + ", percent:" + percent);
            // Integer division maps the time left to a position, e.g. a tick reporting 4000 ms in
            // a three-instrument sequence gives 3 - 2 = 1, the second instrument. The mapping
            // therefore relies on ticks arriving near whole multiples of timeJianGe.
            int intervalsLeft = (int) (millisUntilFinished / timeJianGe);
            int currentShowIndex = curYqList.size() - intervalsLeft;
            genYQ(currentShowIndex);
        }
    }

}
