/*
 * An Android activity that browses a circular list of twelve instrument names, showing each one's
 * image "syq_" plus the name and playing its sound of the same name. The right and left buttons
 * play their click animation, and only when it ends do they step the shared index cur_index
 * forward or back with wraparound, show the new instrument with a slide-in animation and play it.
 * Tapping the instrument image replays the current one. 500 ms after onCreate, handler message 0
 * calls genYueQi to show and play the first instrument. The static sound pool and its name map are
 * rebuilt in onResume and destroyed in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShiYueQi extends BaseGameActivity {
    static Context self;
    static Tuotuoapp app;
    RelativeLayout syq_rl;
    ImageView syq_title;
    ImageView syq_yueqi, syq_left_btn, syq_right_btn;
    /**
     * Index into yueqiList, kept from 0 to 11 by the wrap checks in the button listeners. It is
     * static, so onCreate resets it to 0.
     */
    static int cur_index;
    /**
     * Its order is the browse order. Each entry builds both the asset name and the sound name.
     */
    List<String> yueqiList;
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only message 0 has an action. It is the delayed first display posted in onCreate.
            if (msg.what == 0) {
                genYueQi();
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shiyueqi);
        self = this;
        app = (Tuotuoapp) this.getApplication();
        cur_index = 0;
        initView();
        // The message runs on the main loop after onResume has created the sound pool that
        // genYueQi plays through.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    public void initView() {
        syq_rl = (RelativeLayout) findViewById(R.id.syq_rl);
        syq_rl.setBackgroundDrawable(T.getImageFromAssets(self,
                "syq_bg.dll"));
        syq_title = (ImageView) findViewById(R.id.syq_title);
        syq_title.setBackgroundDrawable(T.getImageFromAssets(self,
                "syq_title.dll"));
        syq_yueqi = (ImageView) findViewById(R.id.syq_yueqi);
        syq_left_btn = (ImageView) findViewById(R.id.syq_left_btn);
        syq_left_btn.setBackgroundDrawable(T.getImageFromAssets(self,
                "syq_left_btn.dll"));
        syq_right_btn = (ImageView) findViewById(R.id.syq_right_btn);
        syq_right_btn.setBackgroundDrawable(T.getImageFromAssets(self,
                "syq_right_btn.dll"));
        // Holds exactly twelve names. The wrap values 12 and 11 in the button listeners depend on
        // that count, so adding or removing an instrument means changing them too.
        yueqiList = new ArrayList<String>();
        yueqiList.add("guitar");
        yueqiList.add("violin");
        yueqiList.add("sax");
        yueqiList.add("piano");
        yueqiList.add("drum");
        yueqiList.add("flute");
        yueqiList.add("harp");
        yueqiList.add("handdrum");
        yueqiList.add("pipa");
        yueqiList.add("trumpet");
        yueqiList.add("harmonica");
        yueqiList.add("accordion");
        syq_right_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click sound depends on app.isSound(), but the instrument sound played after
                // the animation does not.
                if (app.isSound())
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                Animation clickAnim = AnimationUtils.loadAnimation(self,
                        R.anim.click);
                syq_right_btn.startAnimation(clickAnim);
                // The step happens in onAnimationEnd, so the index changes and the new instrument
                // appears only after the click animation has finished.
                clickAnim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Wraps forward, for example from 11 (accordion) to 12 and then back to 0
                        // (guitar).
                        cur_index++;
                        if (cur_index == 12) {
                            cur_index = 0;
                        }
                        String sound_name = yueqiList.get(cur_index);
                        syq_yueqi.setBackgroundDrawable(T
                                .getImageFromAssets(self, "syq_" + sound_name
                                        + ".dll"));
                        // Moving right slides the new image in with left_in, and moving left uses
                        // right_in.
                        Animation alphaAnimation = AnimationUtils.loadAnimation(
                                self, R.anim.left_in);
                        syq_yueqi.startAnimation(alphaAnimation);
                        Constant.playSound(self, soundPool, soundPoolMap,
                                "syq_" + sound_name);
                    }
                });

            }
        });
        syq_left_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (app.isSound())
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                Animation clickAnim = AnimationUtils.loadAnimation(self,
                        R.anim.click);
                syq_left_btn.startAnimation(clickAnim);
                clickAnim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Wraps backward, for example from 0 (guitar) to -1 and then to 11
                        // (accordion).
                        cur_index--;
                        if (cur_index == -1) {
                            cur_index = 11;
                        }
                        String sound_name = yueqiList.get(cur_index);
                        syq_yueqi.setBackgroundDrawable(T
                                .getImageFromAssets(self, "syq_" + sound_name
                                        + ".dll"));
                        Animation alphaAnimation = AnimationUtils.loadAnimation(
                                self, R.anim.right_in);
                        syq_yueqi.startAnimation(alphaAnimation);
                        Constant.playSound(self, soundPool, soundPoolMap,
                                "syq_" + sound_name);
                    }
                });

            }
        });
        syq_yueqi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation clickAnim = AnimationUtils.loadAnimation(self,
                        R.anim.click);
                syq_yueqi.startAnimation(clickAnim);
                // Unlike the buttons, this works in onAnimationStart, so the image refreshes and
                // the sound plays as the click animation begins. cur_index does not change.
                clickAnim.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        String sound_name = yueqiList.get(cur_index);
                        syq_yueqi.setBackgroundDrawable(T
                                .getImageFromAssets(self, "syq_" + sound_name
                                        + ".dll"));
                        Constant.playSound(self, soundPool, soundPoolMap,
                                "syq_" + sound_name);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {


                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {


                    }
                });
            }
        });
    }

    /**
     * Shows and plays the current instrument without any animation. In the code shown it is called
     * only from the handler's message 0.
     */
    public void genYueQi() {
        String sound_name = yueqiList.get(cur_index);
        syq_yueqi.setBackgroundDrawable(T.getImageFromAssets(self,
                "syq_" + sound_name + ".dll"));
        Constant.playSound(self, soundPool, soundPoolMap, "syq_" + sound_name);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Up to 4 simultaneous streams on the music stream, with a new empty name map, replacing
        // the ones that onPause destroyed.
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
