/*
 * An activity that shows thirteen tappable animal pictures over a background, with a stream of
 * falling leaf particles. Tapping a picture plays a click animation. When that animation starts,
 * it plays the sound keyed "dongwu_" plus the view's tag, and one second later the handler plays
 * "js_" plus the same tag. The sound pool and its map are built in onResume and passed to
 * Constant.destroySound in onPause, so every tap plays through the pool of the current resumed
 * session.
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

public class MengShouLei extends BaseGameActivity implements View.OnClickListener{

	//Context
	static Context self;
	static Tuotuoapp app;
	
	/**
	 * Static, so all instances share it. Each onResume replaces the pool and map, and the click
	 * listener and handler read them only when they play a sound.
	 */
	private static SoundPool soundPool = null;
	private static Map<String, Integer> soundPoolMap = null;
	
	RelativeLayout msl_rl;
	/** The falling leaves; they stop with the screen. */
	ParticleSystem ps;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mengshoulei);
		self=this;
		app = (Tuotuoapp)getApplication();
		lizhi();
		initView();
	}

	/**
	 * Builds one particle system of at most 10 leaf images, each living 5000 ms, and starts it at
	 * once. Both speed angles are 0, so leaves start moving right, and the acceleration at angle
	 * 90 bends them downward. setFadeOut(4000, ...) fades each leaf over the last 4000 ms of its
	 * life.
	 */
	public void lizhi(){
		int sw= T.getScreenWidth(self);
		T.getScreenHeigth(self);
		ps = new ParticleSystem(this, 10, R.drawable.lizhi_shuye, 5000);
	    ps.setScaleRange(0.7f, 1.3f); //设置初始和结束时的缩放范围
	    ps.setSpeedModuleAndAngleRange(0.07f, 0.3f, 0, 0); //设置速度和角度的模和范围
	    ps.setRotationSpeedRange(90, 180);
	    ps.setAcceleration(0.00013f, 90);
	    ps.setFadeOut(4000, new AccelerateInterpolator()); //渐渐消失直至不可见
	    // Emits 10 leaves per second from the horizontal centre, 100 px above the top edge; on a
	    // screen 1080 px wide the source is at (540, -100), so leaves enter from out of view.
	    ps.emit(sw/2, -100, 10);
	}
	
	/**
	 * Gives each animal view an asset background and this activity as its click listener. A view
	 * added to the layout but not wired here gets no tap handling.
	 */
	public void initView(){
	    msl_rl=(RelativeLayout)findViewById(R.id.msl_rl);
	    msl_rl.setBackgroundDrawable(T.getImageFromAssets(self, "msl_bg.dll"));
		
		//初始化动物图片
		ImageView xingxing=(ImageView)findViewById(R.id.xingxing);
		ImageView houzhi=(ImageView)findViewById(R.id.houzhi);
		ImageView hema=(ImageView)findViewById(R.id.hema);
		ImageView xiongmao=(ImageView)findViewById(R.id.xiongmao);
		ImageView luotuo=(ImageView)findViewById(R.id.luotuo);
		ImageView kongque=(ImageView)findViewById(R.id.kongque);
		ImageView daxiang=(ImageView)findViewById(R.id.daxiang);
		ImageView songshu=(ImageView)findViewById(R.id.songshu);
		ImageView shizhi=(ImageView)findViewById(R.id.shizhi);
		ImageView laohu=(ImageView)findViewById(R.id.laohu);
		ImageView huli=(ImageView)findViewById(R.id.huli);
		ImageView xiong=(ImageView)findViewById(R.id.xiong);
		ImageView bangma=(ImageView)findViewById(R.id.bangma);
		
		xingxing.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_xingxing.dll"));
		houzhi.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_houzhi.dll"));
		hema.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_hema.dll"));
		xiongmao.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_xiongmao.dll"));
		luotuo.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_luotuo.dll"));
		kongque.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_kongque.dll"));
		daxiang.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_daxiang.dll"));
		songshu.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_songshu.dll"));
		shizhi.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_shizhi.dll"));
		laohu.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_laohu.dll"));
		huli.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_huli.dll"));
		xiong.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_xiong.dll"));
		bangma.setBackgroundDrawable(T.getImageFromAssets(self, "xuedongwu_bangma.dll"));
		
		//点击
		xingxing.setOnClickListener(this);
		houzhi.setOnClickListener(this);
		hema.setOnClickListener(this);
		xiongmao.setOnClickListener(this);
		luotuo.setOnClickListener(this);
		kongque.setOnClickListener(this);
		daxiang.setOnClickListener(this);
		songshu.setOnClickListener(this);
		shizhi.setOnClickListener(this);
		laohu.setOnClickListener(this);
		huli.setOnClickListener(this);
		xiong.setOnClickListener(this);
		bangma.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Allows up to 4 sounds at once on the music stream. The map is rebuilt empty on every
		// resume alongside the pool.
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
		// ps is always created in onCreate through lizhi, so it is non-null here.
		ps.stopEmitting();
	}
	
    //监听
	@Override
	public void onClick(View view) {
		
		// The tag is what picks both sound keys, so every clickable view needs a String tag; any
		// other type throws ClassCastException on this cast.
		final String tag=(String)view.getTag();
		Animation anim = AnimationUtils.loadAnimation(self, R.anim.click);
		view.startAnimation(anim);
		
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Constant.playSound(self, soundPool, soundPoolMap, "dongwu_"+tag);	
				// Message code 0 carries the tag as obj. Each tap queues its own message, so quick
				// repeated taps queue one intro sound per tap, each 1000 ms after its click sound.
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
	 * Created during construction, which happens on the main thread, so messages run on the UI
	 * thread. Only code 0 is acted on.
	 */
	Handler handler= new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				String tag = (String) msg.obj;
				Constant.playSound(self, soundPool, soundPoolMap, "js_"+tag);// 介绍
			}
			super.handleMessage(msg);
		}
	};
}
