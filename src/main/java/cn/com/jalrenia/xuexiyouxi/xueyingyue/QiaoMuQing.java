/*
 * An Android activity that lays out eight touchable key images over a background, with a seat
 * image, all loaded from assets through T.getImageFromAssets. Every key's touch listener sends
 * down, move and up or cancel events to the shared methods actionDown, actionMove and actionUp. A
 * down plays the key's sound "qmq_" plus its name, shakes the key, bursts particles from it and
 * starts a trailing particle emitter at the finger. Moves hit-test the finger against every key,
 * so sliding across the keys plays each one as the finger enters it, and they also drag the trail
 * along. The methods share movedKey, the emitter ps and the static sound pool, which exists only
 * between onResume and onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.HashMap;
import java.util.Map;

public class QiaoMuQing extends BaseGameActivity {
    /**
     * Set to this activity in onCreate. It is the Context for loading assets, sounds and
     * animations, and it is cast to Activity for the particle systems.
     */
    static Context self;
    static Tuotuoapp app;
    boolean isStop;
    RelativeLayout qmq_rl;
    ImageView qmq_qingzuo;
    /**
     * The eight keys, in the order that actionMove tests them. Each key's name is the suffix of
     * its sound name, "qmq_" plus the name.
     */
    ImageView qmq_c, qmq_d, qmq_e, qmq_f, qmq_g, qmq_a, qmq_b, qmq_c1;
    /**
     * Static and shared by the sound calls. onResume builds it again each time, and onPause passes
     * it to Constant.destroySound.
     */
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;

    /**
     * Acts on no message code; every message just goes on to the base handler.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiaomuqing);
        // self must be assigned before initView, because initView loads every drawable through it.
        self = this;
        app = (Tuotuoapp) this.getApplication();
        initView();
    }

    public void initView() {
        qmq_rl = (RelativeLayout) findViewById(R.id.qmq_rl);
        qmq_rl.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_bg.dll"));
        qmq_qingzuo = (ImageView) findViewById(R.id.qmq_qingzuo);
        qmq_qingzuo.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_qingzuo.dll"));
        qmq_c = (ImageView) findViewById(R.id.qmq_c);
        qmq_d = (ImageView) findViewById(R.id.qmq_d);
        qmq_e = (ImageView) findViewById(R.id.qmq_e);
        qmq_f = (ImageView) findViewById(R.id.qmq_f);
        qmq_g = (ImageView) findViewById(R.id.qmq_g);
        qmq_a = (ImageView) findViewById(R.id.qmq_a);
        qmq_b = (ImageView) findViewById(R.id.qmq_b);
        qmq_c1 = (ImageView) findViewById(R.id.qmq_c1);

        qmq_c.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_c.dll"));
        qmq_d.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_d.dll"));
        qmq_e.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_e.dll"));
        qmq_f.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_f.dll"));
        qmq_g.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_g.dll"));
        qmq_a.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_a.dll"));
        qmq_b.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_b.dll"));
        qmq_c1.setBackgroundDrawable(T.getImageFromAssets(self,
                "qmq_c1.dll"));
        // The eight listeners differ only in the key name and the view they pass on.
        qmq_c.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates: the particle emit point, and, in the keys' own
                // coordinates, the point of actionMove's hit test.
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                // CANCEL falls through to UP, so an interrupted gesture also stops the trail.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // After this down, Android sends the rest of the gesture to this same view
                    // even once the finger leaves it. That is why actionMove hit-tests every key
                    // itself.
                    actionDown("c", qmq_c, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("c", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                // Returning true consumes the down, and this is what keeps the MOVE and UP events
                // coming to this listener. Returning false would end the gesture after the down.
                return true;
            }
        });
        // The name passed here must match the name actionMove records for this view. If it did
        // not, the first move inside the pressed key would sound that key a second time.
        qmq_d.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("d", qmq_d, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("d", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });

        qmq_e.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("e", qmq_e, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("e", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });
        qmq_f.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("f", qmq_f, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("f", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });
        qmq_g.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("g", qmq_g, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("g", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });
        qmq_a.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("a", qmq_a, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("a", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });
        qmq_b.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("b", qmq_b, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("b", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });
        qmq_c1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int tempx = (int) event.getRawX();
                int tempy = (int) event.getRawY();
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown("c1", qmq_c1, tempx, tempy);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove("c1", tempx, tempy);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    actionUp();
                    break;
                }
                return true;
            }
        });
    }

    /**
     * The trailing emitter. It is created anew on each down, moved on each move and stopped on up.
     * Because ps is assigned only in actionDown, actionMove and actionUp depend on a down having
     * come first.
     */
    private ParticleSystem ps;
    /** The key the finger is over, so a key sounds once as the finger comes onto it. */
    private String movedKey;

    /**
     * Starts a key press: it records the key, plays its sound, shakes it, then starts two particle
     * effects. The first is a one-shot burst from the key view and the second is a continuous
     * trail that stays at the finger.
     */
    public void actionDown(String str, ImageView iv, int tempx, int tempy) {
        // Records the pressed key first, so that the move events that follow inside the same key
        // do not replay it.
        movedKey = str;
        // A trail still going (another finger) stops before the new one takes its place.
        if (ps != null) {
            ps.stopEmitting();
        }
        Constant.playSound(self, soundPool, soundPoolMap, "qmq_" + str);
        Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
        iv.setAnimation(shake);
        shake.start();
        // The burst is not kept in a field. It holds up to 100 star particles, each lasting 1500
        // ms, and fires 20 of them once from the key view. They scatter mostly sideways and
        // upward, are pulled downward by the acceleration at angle 90, and grow from 0.8 to 1.5
        // times their size while fading over 500 ms.
        ParticleSystem burst = new ParticleSystem((Activity) self, 100,
                R.drawable.lizhi_star, 1500);
        burst.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
                .setAcceleration(0.000003f, 90).setInitialRotationRange(0, 360)
                .setRotationSpeed(120).setFadeOut(500)
                .addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500)).oneShot(iv, 20);
        // The trail holds up to 100 particles, each lasting 800 ms, emitted at 40 per second from
        // the raw touch point. The raw point is the same coordinate space that updateEmitPoint
        // later receives.
        ps = new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 800);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.05f, 0.1f);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.emit(tempx, tempy, 40);
    }

    public void actionUp() {
        // Only stops new particles from coming out. The ones already emitted play out their fade.
        ps.stopEmitting();
    }

    /**
     * Keys are tested in order c, d, e, f, g, a, b, c1; the first whose bounds contain the point
     * wins. The comparisons are strict, so a point exactly on an edge matches no key. Sound and
     * shake play as the finger comes onto a key, not again while it moves within it.
     */
    public void actionMove(String str, int tempx, int tempy) {
        // The raw screen point, in the coordinates of the keys' bounds.
        int[] at = new int[2];
        ((View) qmq_c.getParent()).getLocationOnScreen(at);
        // getLeft, getRight and the other bounds are relative to the parent, so the raw point is
        // shifted by the parent's screen position. For example, with the parent at screen (0,
        // 100), a raw point of (250, 400) becomes (250, 300). The offset comes from qmq_c's parent
        // and is used for every key, so it holds for keys that share that parent.
        tempx -= at[0];
        tempy -= at[1];
        if (tempx > qmq_c.getLeft() && tempx < qmq_c.getRight()
                && tempy > qmq_c.getTop() && tempy < qmq_c.getBottom()) {
            // Sound and shake fire only when the key differs from the last one recorded. Sliding
            // from d onto c plays c once, and further moves inside c play nothing.
            if (!"c".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_c");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_c.startAnimation(shake);
            }
            movedKey = "c";
        } else if (tempx > qmq_d.getLeft() && tempx < qmq_d.getRight()
                && tempy > qmq_d.getTop() && tempy < qmq_d.getBottom()) {
            if (!"d".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_d");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_d.startAnimation(shake);
            }
            movedKey = "d";
        } else if (tempx > qmq_e.getLeft() && tempx < qmq_e.getRight()
                && tempy > qmq_e.getTop() && tempy < qmq_e.getBottom()) {
            if (!"e".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_e");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_e.startAnimation(shake);
            }
            movedKey = "e";
        } else if (tempx > qmq_f.getLeft() && tempx < qmq_f.getRight()
                && tempy > qmq_f.getTop() && tempy < qmq_f.getBottom()) {
            if (!"f".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_f");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_f.startAnimation(shake);
            }
            movedKey = "f";
        } else if (tempx > qmq_g.getLeft() && tempx < qmq_g.getRight()
                && tempy > qmq_g.getTop() && tempy < qmq_g.getBottom()) {
            if (!"g".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_g");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_g.startAnimation(shake);
            }
            movedKey = "g";
        } else if (tempx > qmq_a.getLeft() && tempx < qmq_a.getRight()
                && tempy > qmq_a.getTop() && tempy < qmq_a.getBottom()) {
            if (!"a".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_a");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_a.startAnimation(shake);
            }
            movedKey = "a";
        } else if (tempx > qmq_b.getLeft() && tempx < qmq_b.getRight()
                && tempy > qmq_b.getTop() && tempy < qmq_b.getBottom()) {
            if (!"b".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_b");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_b.startAnimation(shake);
            }
            movedKey = "b";
        } else if (tempx > qmq_c1.getLeft() && tempx < qmq_c1.getRight()
                && tempy > qmq_c1.getTop() && tempy < qmq_c1.getBottom()) {
            if (!"c1".equals(movedKey)) {
                Constant.playSound(self, soundPool, soundPoolMap, "qmq_c1");
                Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                qmq_c1.startAnimation(shake);
            }
            movedKey = "c1";
        } else {
            movedKey = null;
        }
        // Adding the offset back restores raw screen coordinates, which is the space the trail was
        // started in by emit in actionDown.
        ps.updateEmitPoint(tempx + at[0], tempy + at[1]);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Creates a pool of at most 4 simultaneous streams on the music stream, with a new empty
        // name map. Both replace the ones that onPause handed to Constant.destroySound.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //销毁声音池
        Constant.destroySound(soundPool, soundPoolMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
