/*
 * Runs a water-animal screen where tapping one of six animal pictures plays two sounds one second
 * apart, while two particle systems send bubbles up from the bottom corners. Each tap runs a click
 * animation whose start hands the "dongwu_" key to Constant.playSound and queues a handler message
 * that later hands over the "js_" key. The sound pool is rebuilt in onResume and passed to
 * Constant.destroySound in onPause, and the bubbles are stopped in onDestroy.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.app.Activity;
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

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.HashMap;
import java.util.Map;

public class ShuiLuLei extends BaseGameActivity implements View.OnClickListener {
	RelativeLayout sll_rl;
	/** The rising bubbles; they stop with the screen. */
	ParticleSystem ps1, ps2;
	
	/**
	 * Static, so every instance shares it; onResume replaces it with a new pool each time the
	 * screen comes back.
	 */
	private static SoundPool soundPool = null;
	private static Map<String, Integer> soundPoolMap = null;
	
	/**
	 * Static context read by lizhi, initView, the click listener and the handler; the latest
	 * onCreate sets it.
	 */
	static Context self;
	static Tuotuoapp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuilulei);
		
		self = this;
		app = (Tuotuoapp) getApplication();
		
		lizhi();
		initView();
	}
	
	public void lizhi() {
		int width = T.getScreenWidth(self);
		int height = T.getScreenHeigth(self);
		
		// At most 15 bubbles live at once, each for 5000 ms; negative vertical speeds of -0.1 to
		// -0.2 move them up the screen, with a small sideways drift of ±0.05.
		ps1 = new ParticleSystem((Activity)self, 15, R.drawable.lizhi_paopao_1, 5000)
		.setSpeedByComponentsRange(-0.05f, 0.05f, -0.1f, -0.2f)
		.setAcceleration(0.000003f, 90)
		.setInitialRotationRange(0, 360)
		.setRotationSpeed(120)
		.setFadeOut(5000)
        .addModifier(new ScaleModifier(0.7f, 1f, 0, 5000));
		// Emits 15 bubbles per second from 60 px right of the left edge and 50 px above the
		// bottom.
		ps1.emit(60, height - 50, 15);
		
		ps2 = new ParticleSystem((Activity)self, 15, R.drawable.lizhi_paopao_1, 5000)
		.setSpeedByComponentsRange(-0.05f, 0.05f, -0.1f, -0.2f)
		.setAcceleration(0.000003f, 90)
		.setInitialRotationRange(0, 360)
		.setRotationSpeed(120)
		.setFadeOut(8000)
        .addModifier(new ScaleModifier(0.7f, 1f, 0, 8000));
		// Mirrors ps1 at 60 px from the right edge, so on a 1080 px wide screen it emits from x =
		// 1020.
		ps2.emit(width - 60, height - 50, 15);
	}
	
	public void initView() {
		sll_rl = (RelativeLayout) findViewById(R.id.sll_rl);
		sll_rl.setBackgroundDrawable(T.getImageFromAssets(self, "sll_bg.dll"));
		
		ImageView ivHaiTun = (ImageView)findViewById(R.id.haitun);
		ImageView ivJingYu = (ImageView)findViewById(R.id.jingyu);
		ImageView ivHaiBao = (ImageView)findViewById(R.id.haibao);
		ImageView ivEYu = (ImageView)findViewById(R.id.eyu);
		ImageView ivQie = (ImageView)findViewById(R.id.qie);
		ImageView ivQingWa = (ImageView)findViewById(R.id.qingwa);
		
		ivHaiTun.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_haitun.dll"));
		ivJingYu.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_jingyu.dll"));
		ivHaiBao.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_haibao.dll"));
		ivEYu.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_eyu.dll"));
		ivQie.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_qie.dll"));
		ivQingWa.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_qingwa.dll"));
		
		ivHaiTun.setOnClickListener(this);
		ivJingYu.setOnClickListener(this);
		ivHaiBao.setOnClickListener(this);
		ivEYu.setOnClickListener(this);
		ivQie.setOnClickListener(this);
		ivQingWa.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new pool of up to 4 streams on the music stream with an empty key map, so no sound
		// loaded before a pause carries over.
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ps1 and ps2 are built in onCreate, so both are set by the time onDestroy runs.
		ps1.stopEmitting();
		ps2.stopEmitting();
	}
	
	@Override
	public void onClick(View v) {
		// The tag set on each animal view builds both sound keys; tag "haitun" gives
		// "dongwu_haitun" now and "js_haitun" a second later.
		final String tag = (String) v.getTag();
		
		Animation am = AnimationUtils.loadAnimation(self, R.anim.click);
		v.startAnimation(am);
		// The listener is attached after startAnimation, and its start callback still runs because
		// the animation only begins on the next draw.
		am.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				Constant.playSound(self, soundPool, soundPoolMap, "dongwu_" + tag);
				// Message code 0 carries the tag as its object; the handler sends it on to the
				// second sound 1000 ms after the animation starts.
				handler.sendMessageDelayed(handler.obtainMessage(0, tag), 1000);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there, next to the views
	 * and the sound pool.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String tag = (String) msg.obj;
				Constant.playSound(self, soundPool, soundPoolMap, "js_" + tag);
			}
			super.handleMessage(msg);
		};
	};
	
}
