/*
 * Runs a picture-train screen: a locomotive and sixteen picture cars sit over cloud, ground and
 * tree layers, and tapping a car shows its picture and plays its sound. onCreate inflates the
 * layout, and initView loads the car images from assets. onWindowFocusChanged builds the scrolling
 * background layers once the containers have a size. A message posted one second after creation
 * then calls initGame, which fires the first effects and attaches the click listeners. The sound
 * pool is created in onResume and released in onPause, so playback uses whichever pool the latest
 * resume made.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ScrollingImageView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhengTiYin extends BaseGameActivity {

	static int cur_index;
	static Tuotuoapp app;
	/**
	 * These are static and replaced on each onResume, then handed to Constant.destroySound in
	 * onPause, so every playSound call uses the current pair.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	/**
	 * Set in onCreate before initView; it is the Context for asset loading and is cast to Activity
	 * for each ParticleSystem, so it must point at a live activity.
	 */
	static Context self;
	/**
	 * False until initGame runs; onWindowFocusChanged reads it to decide whether the background
	 * layers may still be built.
	 */
	boolean isInitGame;

	List<String> ztList;

	ImageView zty_road, zty_tip, zty_pic;
	RelativeLayout zty_cloud, zty_ground, zty_tree;
	ImageView zty_huochetou, zty_huoche_zhi, zty_huoche_chi, zty_huoche_shi,
			zty_huoche_ri, zty_huoche_zi, zty_huoche_ci, zty_huoche_si,
			zty_huoche_yi, zty_huoche_wu, zty_huoche_yu, zty_huoche_ye,
			zty_huoche_yue, zty_huoche_yuan, zty_huoche_yin, zty_huoche_yun,
			zty_huoche_ying;
	HorizontalScrollView zty_hs;
	LinearLayout zty_huoche_ll;

	/**
	 * Only message code 0 starts the game; any other code just goes to the base handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				initGame();
			}
			super.handleMessage(msg);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengtiyin);
		self = this;
		app = (Tuotuoapp) getApplication();
		isInitGame = false;
		// initView loads assets through self, so it must follow the assignment of self above.
		initView();

		// The game starts one second after creation rather than at once, leaving time for focus
		// and layout to happen first.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Binds the views and sets the train images from asset files. zty_pic and the three layer
	 * containers get no image here: picAni fills zty_pic, and onWindowFocusChanged fills the
	 * layers.
	 */
	public void initView() {
		zty_hs = (HorizontalScrollView) findViewById(R.id.zty_hs);

		zty_huoche_ll = (LinearLayout) findViewById(R.id.zty_huoche_ll);

		zty_road = (ImageView) findViewById(R.id.zty_road);
		zty_road.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_road.dll"));
		zty_tip = (ImageView) findViewById(R.id.zty_tip);
		zty_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_tip.dll"));
		zty_pic = (ImageView) findViewById(R.id.zty_pic);

		zty_cloud = (RelativeLayout) findViewById(R.id.zty_cloud);
		zty_ground = (RelativeLayout) findViewById(R.id.zty_ground);
		zty_tree = (RelativeLayout) findViewById(R.id.zty_tree);

		zty_huochetou = (ImageView) findViewById(R.id.zty_huochetou);
		zty_huochetou.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huochetou.dll"));
		zty_huoche_zhi = (ImageView) findViewById(R.id.zty_huoche_zhi);
		zty_huoche_zhi.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_zhi.dll"));
		zty_huoche_chi = (ImageView) findViewById(R.id.zty_huoche_chi);
		zty_huoche_chi.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_chi.dll"));
		zty_huoche_shi = (ImageView) findViewById(R.id.zty_huoche_shi);
		zty_huoche_shi.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_shi.dll"));
		zty_huoche_ri = (ImageView) findViewById(R.id.zty_huoche_ri);
		zty_huoche_ri.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_ri.dll"));
		zty_huoche_zi = (ImageView) findViewById(R.id.zty_huoche_zi);
		zty_huoche_zi.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_zi.dll"));
		zty_huoche_ci = (ImageView) findViewById(R.id.zty_huoche_ci);
		zty_huoche_ci.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_ci.dll"));
		zty_huoche_si = (ImageView) findViewById(R.id.zty_huoche_si);
		zty_huoche_si.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_si.dll"));
		zty_huoche_yi = (ImageView) findViewById(R.id.zty_huoche_yi);
		zty_huoche_yi.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_yi.dll"));
		zty_huoche_wu = (ImageView) findViewById(R.id.zty_huoche_wu);
		zty_huoche_wu.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_wu.dll"));
		zty_huoche_yu = (ImageView) findViewById(R.id.zty_huoche_yu);
		zty_huoche_yu.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_yu.dll"));
		zty_huoche_ye = (ImageView) findViewById(R.id.zty_huoche_ye);
		zty_huoche_ye.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_ye.dll"));
		zty_huoche_yue = (ImageView) findViewById(R.id.zty_huoche_yue);
		zty_huoche_yue.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_yue.dll"));
		zty_huoche_yuan = (ImageView) findViewById(R.id.zty_huoche_yuan);
		zty_huoche_yuan.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_yuan.dll"));
		zty_huoche_yin = (ImageView) findViewById(R.id.zty_huoche_yin);
		zty_huoche_yin.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_yin.dll"));
		zty_huoche_yun = (ImageView) findViewById(R.id.zty_huoche_yun);
		zty_huoche_yun.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_yun.dll"));
		zty_huoche_ying = (ImageView) findViewById(R.id.zty_huoche_ying);
		zty_huoche_ying.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_huoche_ying.dll"));

	}

	public void initGame() {

		// Set before anything else so a later focus change no longer builds the layers.
		isInitGame = true;

		// Smoke burst from the locomotive: at most 4 particles living 3000 ms, 3 emitted at once.
		// Each drifts sideways between -0.025 and 0.025 and upward between 0.06 and 0.08, grows
		// from 0.5 to 2 times its size in the first 1000 ms, and fades from alpha 255 to 0 between
		// 1000 and 3000 ms.
		new ParticleSystem((Activity) self, 4, R.drawable.lizhi_yanwu, 3000)
				.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f, -0.08f)
				.setAcceleration(0.00001f, 30).setInitialRotationRange(0, 360)
				.addModifier(new AlphaModifier(255, 0, 1000, 3000))
				.addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
				.oneShot(zty_huochetou, 3);
		// The "zhi" car is shown first, so a picture and sound appear without a tap.
		picAni(zty_huoche_zhi, "zhi");

		// Sound plays only when the app's sound setting is on; the same check guards every
		// playSound call here.
		if (app.isSound())
			Constant.playSound(self, soundPool, soundPoolMap, "zty_huochetou");

		// Tapping the locomotive replays its sound and the same smoke burst as at start.
		zty_huochetou.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (app.isSound())
					Constant.playSound(self, soundPool, soundPoolMap,
							"zty_huochetou");

				new ParticleSystem((Activity) self, 4,
						R.drawable.lizhi_yanwu, 3000)
						.setSpeedByComponentsRange(-0.025f, 0.025f, -0.06f,
								-0.08f).setAcceleration(0.00001f, 30)
						.setInitialRotationRange(0, 360)
						.addModifier(new AlphaModifier(255, 0, 1000, 3000))
						.addModifier(new ScaleModifier(0.5f, 2f, 0, 1000))
						.oneShot(zty_huochetou, 3);

			}
		});
		// Each car listener passes the tapped view as the particle emitter and a fixed key that
		// picks both the picture and the sound.
		zty_huoche_zhi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				picAni(v, "zhi");
			}
		});
		zty_huoche_chi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "chi");
			}
		});
		zty_huoche_shi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "shi");
			}
		});
		zty_huoche_ri.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "ri");
			}
		});
		zty_huoche_zi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "zi");
			}
		});
		zty_huoche_ci.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "ci");
			}
		});
		zty_huoche_si.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "si");
			}
		});
		zty_huoche_yi.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "yi");
			}
		});
		zty_huoche_wu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "wu");
			}
		});
		zty_huoche_yu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "yu");
			}
		});
		zty_huoche_ye.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "ye");
			}
		});
		zty_huoche_yue.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "yue");
			}
		});
		zty_huoche_yuan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "yuan");
			}
		});
		zty_huoche_yin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "yin");
			}
		});
		zty_huoche_yun.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "yun");
			}
		});
		zty_huoche_ying.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				picAni(v, "ying");
			}
		});

	}

	/**
	 * py must match both the asset "zty_pic_<py>.dll" and the sound key "zty_<py>". For example,
	 * "zhi" loads zty_pic_zhi.dll and plays "zty_zhi".
	 */
	public void picAni(View v, String py) {

		// Star burst from the tapped car: up to 100 particles living 1500 ms, 20 emitted at once.
		// They spin at 120 degrees per second, scale from 0.8 to 1.5 in the first 500 ms, and fade
		// out over their last 500 ms.
		new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star, 1500)
				.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
				.setAcceleration(0.000003f, 90).setInitialRotationRange(0, 360)
				.setRotationSpeed(120).setFadeOut(500)
				.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500))
				.oneShot(v, 20);
		// The picture is swapped before the animation starts, so the fade-in shows the new image.
		zty_pic.setBackgroundDrawable(T.getImageFromAssets(self,
				"zty_pic_" + py + ".dll"));
		// Fades from 10% to full opacity over 1000 ms; a new tap restarts the fade on the new
		// picture.
		AlphaAnimation ani = new AlphaAnimation(0.1f, 1);
		ani.setDuration(1000);
		zty_pic.startAnimation(ani);
		if (app.isSound())
			Constant.playSound(self, soundPool, soundPoolMap, "zty_" + py);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Work only while isInitGame is false, so the layers are built before the delayed initGame
		// runs, and only once, however often focus comes and goes before that. Container widths
		// and heights are zero until layout, so this waits for window focus rather than running in
		// onCreate.
		if (!isInitGame && zty_cloud.getChildCount() == 0) {
			// Each bitmap is drawn at its container's current width and height, which is why this
			// must wait until layout has given those containers a size.
			Bitmap bmp1 = T.drawableToBitmap(T
					.getImageFromAssets(this, "zty_cloud.dll"), zty_cloud
					.getWidth(), zty_cloud.getHeight());
			Bitmap bmp2 = T.drawableToBitmap(T
					.getImageFromAssets(this, "zty_ground.dll"), zty_ground
					.getWidth(), zty_ground.getHeight());
			Bitmap bmp3 = T.drawableToBitmap(T
					.getImageFromAssets(this, "zty_tree.dll"), zty_tree
					.getWidth(), zty_tree.getHeight());
			// The cloud and ground views get 1 as their third argument and the tree view gets 3.
			ScrollingImageView siv1 = new ScrollingImageView(self, bmp1, 1);
			ScrollingImageView siv2 = new ScrollingImageView(self, bmp2, 1);
			ScrollingImageView siv3 = new ScrollingImageView(self, bmp3, 3);
			zty_cloud.addView(siv1);
			zty_ground.addView(siv2);
			zty_tree.addView(siv3);
			// Scrolling by the full measured width of the train row moves the scroll view to its
			// right end, because HorizontalScrollView clamps scrollTo to its range.
			zty_hs.scrollTo(zty_huoche_ll.getMeasuredWidth(), 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh pool on each resume, allowing up to 4 streams at once on the music stream. The
		// map starts empty each time.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pool and map from the latest onResume are released here; the next onResume makes new
		// ones, so sound works only while the screen is in the foreground.
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
