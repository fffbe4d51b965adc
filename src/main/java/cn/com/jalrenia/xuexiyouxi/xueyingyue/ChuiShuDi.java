/*
 * Plays a note for each of seven tappable holes on a recorder image. initView sets the backgrounds
 * and gives each hole a listener that plays that hole's sound key and runs a shake animation. The
 * sound pool exists only between resume and pause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * Recorder screen with seven holes, do to ti. A tap on a hole shakes it and plays the sound key
 * "chsd_" + its note, as QiaoMuQing's bars do.
 */
public class ChuiShuDi extends BaseGameActivity {
    static Context self;
    RelativeLayout chsd_rl;
    ImageView chsd_dishen;
    /**
     * notes and noteIds are parallel: index i pairs a note's name, used in the asset and sound
     * keys, with the view id of its hole.
     */
    static final String[] notes = {"do", "re", "mi", "fa", "sol", "la", "ti"};
    static final int[] noteIds = {R.id.chsd_do, R.id.chsd_re, R.id.chsd_mi, R.id.chsd_fa,
            R.id.chsd_sol, R.id.chsd_la, R.id.chsd_ti};
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chuishudi);
        self = this;
        initView();
    }

    public void initView() {
        chsd_rl = (RelativeLayout) findViewById(R.id.chsd_rl);
        chsd_rl.setBackgroundDrawable(T.getImageFromAssets(self, "chsd_bg.dll"));
        chsd_dishen = (ImageView) findViewById(R.id.chsd_dishen);
        chsd_dishen.setBackgroundDrawable(T.getImageFromAssets(self, "chsd_dishen.dll"));
        for (int i = 0; i < notes.length; i++) {
            // A final copy is made on each pass so that each listener keeps its own note; for
            // example, the third pass binds mi, and its hole plays chsd_mi.
            final String note = notes[i];
            ImageView hole = (ImageView) findViewById(noteIds[i]);
            hole.setBackgroundDrawable(T.getImageFromAssets(self, "chsd_" + note + ".dll"));
            hole.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // This reads the static pool at tap time, so it uses whichever pool the last
                    // resume made.
                    Constant.playSound(self, soundPool, soundPoolMap, "chsd_" + note);
                    Animation shake = AnimationUtils.loadAnimation(self, R.anim.shake_x);
                    v.startAnimation(shake);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Made anew on each resume because onPause releases the pool and its map.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.destroySound(soundPool, soundPoolMap);
    }
}
