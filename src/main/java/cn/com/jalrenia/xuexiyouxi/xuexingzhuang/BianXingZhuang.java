/*
 * Runs a ten-round shape quiz in which the player taps the one image, of four, that matches a
 * prompted shape. Handler messages drive the game. onCreate posts the first round, and each
 * round's initGame draws four names from a list of ten and assigns the click listeners. When a
 * pass or fail answer animation ends, the round counter advances and the next round or the final
 * result is posted. The activity and the sound pool are held in static fields so that the static
 * showAlertDialog can reach them. The sound pool lives from onResume to onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xuexingzhuang;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.Animator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BianXingZhuang extends BaseGameActivity {

    /**
     * Static copy of this activity, used as the Context for asset and sound loading; it must be
     * assigned in onCreate before initView runs.
     */
    static Context self;
    RelativeLayout bxz_rl;
    TextView bxz_tip;
    ImageView wcd;
    /**
     * Static so that the static showAlertDialog can show the final grade image.
     */
    static ImageView jige_result;
    /**
     * A fresh pool is created in each onResume and passed to Constant.destroySound in onPause, so
     * sounds are only played through it while the activity is resumed.
     */
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
    static ZDYProgress zdy_pg;
    List<String> xingzhuangList;
    ImageView bxz_result1;
    ImageView bxz_result2;
    ImageView bxz_result3;
    ImageView bxz_result4;
    static Tuotuoapp app;
    /**
     * Round number, starting at 1 and incremented once per answer, right or wrong; reaching 11
     * ends the game after ten answers.
     */
    int stepIndex;
    /**
     * Count of correct answers, from 0 to 10, read by handler case 1 to pick the grade image.
     */
    static int score;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bianxingzhuang);
        // Must precede initView, which passes self to T.getImageFromAssets.
        self = this;
        app = (Tuotuoapp) getApplication();
        initView();
        stepIndex = 1;
        score = 0;
        // The first round is started through the handler after one second, the same message each
        // later round uses.
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    public void initView () {
        bxz_rl = (RelativeLayout) findViewById(R.id.bxz_rl);
        bxz_rl.setBackgroundDrawable(T.getImageFromAssets(self, "rxz_bg.dll"));
        bxz_tip = (TextView) findViewById(R.id.bxz_tip);
        wcd = (ImageView) findViewById(R.id.wcd);
        wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
        zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
        jige_result = (ImageView) findViewById(R.id.jige_result);
        bxz_result1 = (ImageView) findViewById(R.id.bxz_result1);
        bxz_result2 = (ImageView) findViewById(R.id.bxz_result2);
        bxz_result3 = (ImageView) findViewById(R.id.bxz_result3);
        bxz_result4 = (ImageView) findViewById(R.id.bxz_result4);
    }

    public void initGame (int stepIndex){
        // The previous round's click disabled all four images, so they are re-enabled before new
        // listeners are attached.
        bxz_result1.setEnabled(true);
        bxz_result2.setEnabled(true);
        bxz_result3.setEnabled(true);
        bxz_result4.setEnabled(true);
        // The list of ten names is rebuilt every round; each name is both the asset prefix and the
        // sound key for that shape.
        xingzhuangList = new ArrayList<String>();
        xingzhuangList.add("zhengfangxing");
        xingzhuangList.add("changfangxing");
        xingzhuangList.add("sanjiaoxing");
        xingzhuangList.add("lingxing");
        xingzhuangList.add("yueyaxing");
        xingzhuangList.add("tixing");
        xingzhuangList.add("yuanxing");
        xingzhuangList.add("tuoyuanxing");
        xingzhuangList.add("liubianxing");
        xingzhuangList.add("xingxing");
        // Indices 0 to 3 are read, so the returned list must hold at least four entries; xz1 is
        // the shape being asked for and the other three are distractors.
        List<String> randomList = T.randomListByCount (xingzhuangList, 4);
        String xz1 = randomList.get(0);
        String xz2 = randomList.get(1);
        String xz3 = randomList.get(2);
        String xz4 = randomList.get(3);

        // Plays the spoken question first, then message 2 carries xz1 as its obj so the shape's
        // own sound plays two seconds later.
        if (app.isSound()){
            Constant.playSound(self, soundPool, soundPoolMap, "qwnygs");
            handler.sendMessageDelayed(handler.obtainMessage(2, xz1), 2000);
        }
        // One branch for each of the ten names in the list, setting the written question to match
        // xz1.
        if ("zhengfangxing".equals(xz1)){
            bxz_tip.setText("请问哪一个是正方形");
        } else if ("changfangxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是长方形");
        } else if ("yuanxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是圆形");
        } else if ("tuoyuanxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是椭圆形");
        } else if ("lingxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是菱形");
        } else if ("xingxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是星形");
        } else if ("yueyaxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是月牙形");
        } else if ("tixing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是梯形");
        } else if ("liubianxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是六边形");
        }  else if ("sanjiaoxing".equals(xz1)) {
            bxz_tip.setText("请问哪一个是三角形");
        }
        // Math.random()*4+1 lies in [1, 5), so truncating gives 1 to 4, each a quarter of the time,
        // and always hits a case; e.g. 3.6 gives 3, putting the asked shape in the third slot.
        int slot = (int) (Math.random() * 4 + 1);
        // No default branch is needed because slot is always between 1 and 4.
        switch (slot) {
            case 1:
                // The asked shape xz1 goes to this slot, and xz2 to xz4 fill the other three slots,
                // so exactly one image gets the pass listener each round.
                bxz_result1.setBackgroundDrawable(T.getImageFromAssets(self, xz1 + "_1.dll"));
                pass(bxz_result1);
                bxz_result2.setBackgroundDrawable(T.getImageFromAssets(self, xz2 + "_1.dll"));
                fail(bxz_result2);
                bxz_result3.setBackgroundDrawable(T.getImageFromAssets(self, xz3 + "_1.dll"));
                fail(bxz_result3);
                bxz_result4.setBackgroundDrawable(T.getImageFromAssets(self, xz4 + "_1.dll"));
                fail(bxz_result4);
                break;
            case 2:
                bxz_result2.setBackgroundDrawable(T.getImageFromAssets(self, xz1 + "_1.dll"));
                pass(bxz_result2);
                bxz_result1.setBackgroundDrawable(T.getImageFromAssets(self, xz2 + "_1.dll"));
                fail(bxz_result1);
                bxz_result3.setBackgroundDrawable(T.getImageFromAssets(self, xz3 + "_1.dll"));
                fail(bxz_result3);
                bxz_result4.setBackgroundDrawable(T.getImageFromAssets(self, xz4 + "_1.dll"));
                fail(bxz_result4);
                break;
            case 3:
                // When the answer takes slot 3, xz3 is moved to slot 1 so that every image still
                // receives a shape.
                bxz_result3.setBackgroundDrawable(T.getImageFromAssets(self, xz1 + "_1.dll"));
                pass(bxz_result3);
                bxz_result2.setBackgroundDrawable(T.getImageFromAssets(self, xz2 + "_1.dll"));
                fail(bxz_result2);
                bxz_result1.setBackgroundDrawable(T.getImageFromAssets(self, xz3 + "_1.dll"));
                fail(bxz_result1);
                bxz_result4.setBackgroundDrawable(T.getImageFromAssets(self, xz4 + "_1.dll"));
                fail(bxz_result4);
                break;
            case 4:
                bxz_result4.setBackgroundDrawable(T.getImageFromAssets(self, xz1 + "_1.dll"));
                pass(bxz_result4);
                bxz_result2.setBackgroundDrawable(T.getImageFromAssets(self, xz2 + "_1.dll"));
                fail(bxz_result2);
                bxz_result3.setBackgroundDrawable(T.getImageFromAssets(self, xz3 + "_1.dll"));
                fail(bxz_result3);
                bxz_result1.setBackgroundDrawable(T.getImageFromAssets(self, xz4 + "_1.dll"));
                fail(bxz_result1);
                break;
        }
    }

    /**
     * Makes target the correct answer; the round advances only after its flip animation finishes.
     */
    public void pass (final ImageView target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isSound()){
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                // Disabling all four at the first tap blocks further taps until the next initGame
                // re-enables them.
                bxz_result1.setEnabled(false);
                bxz_result2.setEnabled(false);
                bxz_result3.setEnabled(false);
                bxz_result4.setEnabled(false);
                // Flips the image about its vertical axis from 0 to 180 and back to 0 degrees over
                // 1000 ms.
                ObjectAnimator objectAnim=ObjectAnimator.ofFloat(target,"rotationY",
                        new float[]{0f,180f,0});
                objectAnim.setDuration(1000);
                objectAnim.start();
                objectAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (app.isSound()){
                            Constant.playSound(self, soundPool, soundPoolMap, "win_2");
                        }
                        // Trace: on the tenth answer stepIndex goes from 10 to 11, so the result
                        // is posted after 500 ms; before that, the next round is posted after 2000
                        // ms.
                        stepIndex++;
                        score++;
                        zdy_pg.setStep();
                        if (stepIndex >= 11){
                            handler.sendEmptyMessageDelayed(1, 500);
                            // Keeps the images disabled while the grade is being shown, so no
                            // round can start after the game ends.
                            bxz_result1.setEnabled(false);
                            bxz_result2.setEnabled(false);
                            bxz_result3.setEnabled(false);
                            bxz_result4.setEnabled(false);
                        } else {
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        });
    }

    /**
     * Makes target a wrong answer: a click animation plays, then a shake starts when it ends, and
     * the round counts without adding to score.
     */
    public void fail (final ImageView target) {
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                bxz_result1.setEnabled(false);
                bxz_result2.setEnabled(false);
                bxz_result3.setEnabled(false);
                bxz_result4.setEnabled(false);
                Animation clickAnim = AnimationUtils.loadAnimation(self, R.anim.click);
                target.startAnimation(clickAnim);
                clickAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The shake is started from the end of the click animation, so the two
                        // play one after the other rather than overlapping.
                        Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
                        target.startAnimation(shakeAnim);
                        if (app.isSound()) {
                            Constant.playSound(self, soundPool, soundPoolMap, "sound_wrong");
                        }
                        stepIndex++;
                        zdy_pg.setStep();
                        // Same end-of-game check as in pass, so ten answers end the game whatever
                        // mix of right and wrong they are.
                        if (stepIndex >= 11) {
                            handler.sendEmptyMessageDelayed(1, 500);
                            bxz_result1.setEnabled(false);
                            bxz_result2.setEnabled(false);
                            bxz_result3.setEnabled(false);
                            bxz_result4.setEnabled(false);
                        } else {
                            handler.sendEmptyMessageDelayed(0, 2000);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows up to four sounds to play at once on the music stream; the key-to-sound-id map is
        // recreated together with the pool.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases this resume's pool and map, and the next onResume builds new ones.
        Constant.destroySound(soundPool, soundPoolMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending round, result or delayed shape-sound message, so none is handled after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Message codes: 0 starts a round, 1 shows the final grade, and 2 plays the sound named by
     * msg.obj.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initGame(stepIndex);
                    break;
                case 1:
                    showAlertDialog(score);
                    break;
                // The sound switch is not checked here because initGame posts this message only
                // when sound is enabled.
                case 2:
                    String xz = (String) msg.obj;
                    Constant.playSound(self, soundPool, soundPoolMap, xz);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    /**
     * Plays a sound, then shows jige_result with a background chosen by score bands.
     */
    public static void showAlertDialog(int finalScore){
        if (app.isSound()){
            Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
        }
        jige_result.setVisibility(View.VISIBLE);
        // Bands: below 6 gives bujige, exactly 6 gives jige, 7 or 8 gives lianghao, and 9 or 10
        // gives youxiu; for example, 8 correct out of 10 shows lianghao.
        if (finalScore < 6){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
        } else if (finalScore == 6){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
        } else if (finalScore > 6 && finalScore < 9){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
        } else if (finalScore > 8 && finalScore < 11){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
        }
    }
}
