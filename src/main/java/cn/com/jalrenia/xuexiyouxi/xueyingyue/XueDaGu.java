/*
 * Shows a screen of eight tappable images, each given a background loaded from assets. Tapping one
 * plays a star particle burst, a click animation and a sound looked up by a string key that
 * matches the field name. onCreate sets the layout, stores this activity in the static self and
 * the application in app, then wires all eight listeners in initView. The static sound pool and
 * its key map are rebuilt in every onResume and handed to Constant.destroySound in onPause, so
 * taps between a resume and the next pause use the pool from the latest resume.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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

public class XueDaGu extends BaseGameActivity {
	/**
	 * Static, so every instance of this class shares the application reference set by the latest
	 * onCreate.
	 */
	static Tuotuoapp app;
	/**
	 * Static reference to the most recently created instance; the listeners cast it to Activity
	 * for ParticleSystem, and pass it as the Context for animations and sounds.
	 */
	static Context self;
	RelativeLayout xdg_rl;
	/**
	 * Eight tappable views; each is wired in initView with the same effect and its own sound key.
	 */
	ImageView xdg_gu_1, xdg_gu_2, xdg_gu_3, xdg_gu_4, xdg_chang_1,
			xdg_chang_2, xdg_chang_3, xdg_chang_4;
	// ---音乐
	private static SoundPool soundPool;
	/**
	 * Maps the string keys passed to Constant.playSound to pool entries; it is replaced with an
	 * empty map on each onResume.
	 */
	private static Map<String, Integer> soundPoolMap;

	/**
	 * Every message falls into the default branch, including the 0 posted from onCreate, and is
	 * then passed to the superclass handler.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuedagu);
		// Must be set before initView, which reads self for the asset loads and the listeners.
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		// Posts message 0 after 500 ms; the handler above has no case for it.
		handler.sendEmptyMessageDelayed(0, 500);
	}

	public void initView() {
		xdg_rl = (RelativeLayout) findViewById(R.id.xdg_rl);
		// Each view's background comes from T.getImageFromAssets, using an asset name that matches
		// the view's field name.
		xdg_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_bg.dll"));
		xdg_gu_1 = (ImageView) findViewById(R.id.xdg_gu_1);
		xdg_gu_1.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_gu_1.dll"));
		xdg_gu_2 = (ImageView) findViewById(R.id.xdg_gu_2);
		xdg_gu_2.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_gu_2.dll"));
		xdg_gu_3 = (ImageView) findViewById(R.id.xdg_gu_3);
		xdg_gu_3.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_gu_3.dll"));
		xdg_gu_4 = (ImageView) findViewById(R.id.xdg_gu_4);
		xdg_gu_4.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_gu_4.dll"));
		xdg_chang_1 = (ImageView) findViewById(R.id.xdg_chang_1);
		xdg_chang_1.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_chang_1.dll"));
		xdg_chang_2 = (ImageView) findViewById(R.id.xdg_chang_2);
		xdg_chang_2.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_chang_2.dll"));
		xdg_chang_3 = (ImageView) findViewById(R.id.xdg_chang_3);
		xdg_chang_3.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_chang_3.dll"));
		xdg_chang_4 = (ImageView) findViewById(R.id.xdg_chang_4);
		xdg_chang_4.setBackgroundDrawable(T.getImageFromAssets(self,
				"xdg_chang_4.dll"));
		// Each listener builds a new ParticleSystem on every tap, holding at most 100 particles
		// that live 1500 ms. oneShot emits 20 of them from the tapped view v. Their x speed ranges
		// from -0.1 to 0.1 and their y speed from -0.1 to 0.02. Each spins from a random start
		// angle and grows from 0.8 to 1.5 scale over its first 500 ms. Each fades over its last
		// 500 ms, so from 1000 ms to 1500 ms.
		xdg_gu_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				// A new Animation is loaded per tap, so repeated taps restart the click animation
				// on this view.
				xdg_gu_1.startAnimation(animation);
				// Uses the static pool and map as they stand at tap time, so this relies on
				// onResume having run first.
				Constant.playSound(self, soundPool, soundPoolMap, "xdg_gu_1");
			}
		});
		// Same effect as the first listener; only the view and the sound key differ.
		xdg_gu_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_gu_2.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap, "xdg_gu_2");
			}
		});
		xdg_gu_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_gu_3.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap, "xdg_gu_3");
			}
		});
		xdg_gu_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_gu_4.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap, "xdg_gu_4");
			}
		});
		// The four listeners from here on use the keys xdg_chang_1 to xdg_chang_4 with the same
		// particle and animation setup.
		xdg_chang_1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_chang_1.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap,
						"xdg_chang_1");
			}
		});
		xdg_chang_2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_chang_2.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap,
						"xdg_chang_2");
			}
		});
		xdg_chang_3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_chang_3.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap,
						"xdg_chang_3");
			}
		});
		xdg_chang_4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
						.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
						.setAcceleration(0.000003f, 90)
						.setInitialRotationRange(0, 360)
						.setRotationSpeed(120).setFadeOut(500)
						.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
						.oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				xdg_chang_4.startAnimation(animation);
				Constant.playSound(self, soundPool, soundPoolMap,
						"xdg_chang_4");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Allows up to 4 simultaneous streams on the music stream. The last argument is 0, the
		// sample-rate-conversion quality the constructor takes.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// A fresh map goes with the fresh pool, so entries from before the last pause do not carry
		// over.
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passes the current pool and map to Constant.destroySound; onResume replaces both before
		// the screen is shown again.
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
