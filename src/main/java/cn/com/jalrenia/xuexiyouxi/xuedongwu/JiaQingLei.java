/*
 * Shows a screen of ten tappable images over an asset background, with leaf particles drifting
 * down from above the top edge. A tap plays a short animation on the image. When the animation
 * starts, it plays a sound named "dongwu_" plus the view's tag, then posts a handler message that
 * plays "js_" plus the same tag a second later. The static sound pool and its name map exist only
 * between onResume and onPause, and self is set in onCreate before anything reads it.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

public class JiaQingLei extends BaseGameActivity implements View.OnClickListener {
	
	/**
	 * Static so the handler and listeners can reach the activity; each onCreate overwrites it with
	 * the newest instance.
	 */
	static Context self;
	static Tuotuoapp app;
	
	private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
	
	RelativeLayout jql_rl;
	
	/**
	 * Message 0 carries the tapped view's tag in obj and plays the second sound; any other code is
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String tag = (String)msg.obj;
				Constant.playSound(self, soundPool, soundPoolMap, "js_" + tag);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaqinglei);
		
		self = this;
		app = (Tuotuoapp) getApplication(); 
		
		lizhi();
		
		initView();
	}
	
	public void lizhi(){
		int width = T.getScreenWidth(self);
		T.getScreenHeigth(self);
		
		// At most 10 leaves live at once, each for 5000 ms. Emitting 10 per second therefore soon
		// hits that cap, and new leaves appear only as old ones expire.
		ParticleSystem ps = new ParticleSystem(this, 10, R.drawable.lizhi_shuye,
				5000);
		ps.setScaleRange(0.7f, 1.3f);
		// Speed 0.07 to 0.3 at angle 0 carries leaves rightward, while the 90 degree acceleration
		// pulls them down the screen.
		ps.setSpeedModuleAndAngleRange(0.07f, 0.3f, 0, 0);
		ps.setRotationSpeedRange(90, 180);
		ps.setAcceleration(0.00013f, 90);
		ps.setFadeOut(4000, new AccelerateInterpolator());
		// Emits 10 per second from the horizontal middle, 100 px above the top edge; for example,
		// a 1080 px wide screen puts the emitter at x = 540.
		ps.emit(width / 2, -100, 10);
	}
	
	public void initView(){
		jql_rl = (RelativeLayout) findViewById(R.id.jql_rl);
		jql_rl.setBackgroundDrawable(T.getImageFromAssets(self, "jql_bg.dll"));
		
		ImageView xiaogou = (ImageView) findViewById(R.id.xiaogou);
		ImageView mianyang = (ImageView) findViewById(R.id.mianyang);
		ImageView zhu = (ImageView) findViewById(R.id.zhu);
		ImageView yazhi = (ImageView) findViewById(R.id.yazhi);
		ImageView e = (ImageView) findViewById(R.id.e);
		ImageView muji = (ImageView) findViewById(R.id.muji);
		ImageView tuzhi = (ImageView) findViewById(R.id.tuzhi);
		ImageView ma = (ImageView) findViewById(R.id.ma);
		ImageView lv = (ImageView) findViewById(R.id.lv);
		ImageView nainiu = (ImageView) findViewById(R.id.nainiu);
		
		xiaogou.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_xiaogou.dll"));
		mianyang.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_mianyang.dll"));
		zhu.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_zhu.dll"));
		yazhi.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_yazhi.dll"));
		e.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_e.dll"));
		muji.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_muji.dll"));
		tuzhi.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_tuzhi.dll"));
		ma.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_ma.dll"));
		lv.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_lv.dll"));
		nainiu.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_nainiu.dll"));
		
		xiaogou.setOnClickListener(this);
		mianyang.setOnClickListener(this);
		zhu.setOnClickListener(this);
		yazhi.setOnClickListener(this);
		e.setOnClickListener(this);
		muji.setOnClickListener(this);
		tuzhi.setOnClickListener(this);
		ma.setOnClickListener(this);
		lv.setOnClickListener(this);
		nainiu.setOnClickListener(this);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume because onPause destroys the previous pool and map; up to 4
		// sounds play at once on the music stream.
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
	public void onClick(View v) {
		// The tag is not set in this class, and it names both sounds: a tag "x" plays "dongwu_x"
		// at once and "js_x" 1000 ms later.
		final String tag = (String) v.getTag();
		Animation mAnim = AnimationUtils.loadAnimation(self, R.anim.click);
		v.startAnimation(mAnim);
		mAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Constant.playSound(self, soundPool, soundPoolMap, "dongwu_" + tag);
				// Each tap queues its own delayed message, so quick repeated taps stack their
				// second sounds.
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
	
}
