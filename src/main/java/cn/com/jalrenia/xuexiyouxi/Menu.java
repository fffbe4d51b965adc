/*
 * Builds the learning-menu screen. Nine topic tiles and nine decorative images get their
 * backgrounds from T.getImageFromAssets. Each tile gets a click listener that plays sounds, runs a
 * click animation and then opens a BookDialog named after the tile. The SoundPool and its name map
 * are static: they are rebuilt in every onResume and passed to Constant.destroySound in onPause,
 * so sound calls belong between those two callbacks. Background music runs as MusicService,
 * started on resume when the app setting allows it and stopped on pause and on Back. A delayed
 * handler message plays a greeting one second after creation.
 */
package cn.com.jalrenia.xuexiyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.dialog.BookDialog;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class Menu extends Activity {

	/**
	 * Set in onCreate and used as the Context by the handler, the listeners and the asset loads;
	 * being static, it refers to the most recently created Menu.
	 */
	static Context self;
	/**
	 * Application object, read for the sound and background-music switches; assigned in onCreate
	 * before anything reads it.
	 */
	static Tuotuoapp app;
	RelativeLayout menu_rl;
	ImageView yizhi_2_1_c, yizhi_2_2_c, yizhi_2_3_c;
	ImageView yizhi_2_1_l, yizhi_2_2_l, yizhi_2_3_l;
	ImageView yizhi_2_1_r, yizhi_2_2_r, yizhi_2_3_r;
	ImageView xuepingying, xuexingzhuang, xuesuiguo, xueshuxue, xueyanse,
			xuedongwu, xueyingyue, xueyingyu, xueshucai;
	/**
	 * Recreated in each onResume with at most four simultaneous streams on the music stream, and
	 * handed to Constant.destroySound in onPause together with soundPoolMap.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	/**
	 * Runs on the main thread; message 0 is the only one handled, and it is sent once from
	 * onCreate.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The setting is checked when the message arrives, not when it is sent, so turning
				// sound off during the one-second delay keeps the greeting silent.
				if (app.isSound())
					Constant.playSound(self, soundPool, soundPoolMap, "xzxxkm");
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		// Delayed by one second; by then onResume has normally built the SoundPool that the
		// handler plays through.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Must run after setContentView and after self is assigned, since every view lookup and asset
	 * call depends on both.
	 */
	public void initView() {
		menu_rl = (RelativeLayout) findViewById(R.id.menu_rl);
		menu_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_ml.dll"));
		yizhi_2_1_c = (ImageView) findViewById(R.id.yizhi_2_1_c);
		yizhi_2_1_c.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_1_c.dll"));

		yizhi_2_2_c = (ImageView) findViewById(R.id.yizhi_2_2_c);
		yizhi_2_2_c.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_2_c.dll"));

		yizhi_2_3_c = (ImageView) findViewById(R.id.yizhi_2_3_c);
		yizhi_2_3_c.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_3_c.dll"));
		yizhi_2_1_l = (ImageView) findViewById(R.id.yizhi_2_1_l);
		yizhi_2_1_l.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_1_l.dll"));

		yizhi_2_2_l = (ImageView) findViewById(R.id.yizhi_2_2_l);
		yizhi_2_2_l.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_2_l.dll"));

		yizhi_2_3_l = (ImageView) findViewById(R.id.yizhi_2_3_l);
		yizhi_2_3_l.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_3_l.dll"));
		yizhi_2_1_r = (ImageView) findViewById(R.id.yizhi_2_1_r);
		yizhi_2_1_r.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_1_r.dll"));

		yizhi_2_2_r = (ImageView) findViewById(R.id.yizhi_2_2_r);
		yizhi_2_2_r.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_2_r.dll"));

		yizhi_2_3_r = (ImageView) findViewById(R.id.yizhi_2_3_r);
		yizhi_2_3_r.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_3_r.dll"));

		xuepingying = (ImageView) findViewById(R.id.xuepingying);
		xuepingying.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_2.dll"));
		xuexingzhuang = (ImageView) findViewById(R.id.xuexingzhuang);
		xuexingzhuang.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_5.dll"));
		xuesuiguo = (ImageView) findViewById(R.id.xuesuiguo);
		xuesuiguo.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_8.dll"));
		xueshuxue = (ImageView) findViewById(R.id.xueshuxue);
		xueshuxue.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_1.dll"));
		xueyanse = (ImageView) findViewById(R.id.xueyanse);
		xueyanse.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_4.dll"));
		xuedongwu = (ImageView) findViewById(R.id.xuedongwu);
		xuedongwu.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_7.dll"));
		xueyingyue = (ImageView) findViewById(R.id.xueyingyue);
		xueyingyue.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_3.dll"));
		xueyingyu = (ImageView) findViewById(R.id.xueyingyu);
		xueyingyu.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_6.dll"));
		xueshucai = (ImageView) findViewById(R.id.xueshucai);
		xueshucai.setBackgroundDrawable(T.getImageFromAssets(self,
				"2_m_9.dll"));
		// Only these nine tiles are clickable; the nine images above get no listener. Each view
		// passed here must carry one of the ids tested in bookClick.
		bookClick(xuepingying);
		bookClick(xuexingzhuang);
		bookClick(xuesuiguo);
		bookClick(xueshuxue);
		bookClick(xueyanse);
		bookClick(xuedongwu);
		bookClick(xueyingyue);
		bookClick(xueyingyu);
		bookClick(xueshucai);
	}

	@Override
	protected void onResume() {
         // A fresh pool and an empty map on each resume, because onPause hands both to
         // Constant.destroySound.
         soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
         soundPoolMap = new HashMap<String, Integer>();
		// Music starts only when the background-sound setting is on; starting a service that is
		// already running does not create a second instance.
		if (app.isBgsound())
			startService(new Intent(self, MusicService.class));
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped whatever the setting, so leaving this screen always stops the music service.
		stopService(new Intent(self, MusicService.class));
		MobclickAgent.onPause(this);
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to Home instead of only closing: music stops, Home starts with a fade, this
		// activity finishes, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent service = new Intent(self, MusicService.class);
			self.stopService(service);
			Intent intent = new Intent();
			intent.setClass(self, Home.class);
			// FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from being called on this
			// activity for this switch.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			startActivity(intent);
			// Called right after startActivity so the fade applies to this transition.
			this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Attaches the tile behaviour to view. The listener reads v's id to pick both the topic sound
	 * and the dialog name, which match the id's name; for example, R.id.xueyanse gives sound key
	 * "xueyanse" and BookDialog "xueyanse".
	 */
	public void bookClick(final View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// With sound off, the tile still animates and opens its dialog, only silently.
				if (app.isSound())
				{
					
					
						// The "click" key goes through the shared pool first, followed by the
						// topic's own key.
						Constant.playSound(self, soundPool, soundPoolMap, "click");
						
						if (v.getId() == R.id.xuedongwu)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xuedongwu");
						}
							
						else if (v.getId() == R.id.xuepingying)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xuepingying");
						}
							
						else if (v.getId() == R.id.xueshucai)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xueshucai");
						}
							
						else if (v.getId() == R.id.xueshuxue)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xueshuxue");
						}
							
						else if (v.getId() == R.id.xuesuiguo)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xuesuiguo");
						}
							
						else if (v.getId() == R.id.xuexingzhuang)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xuexingzhuang");
						}
							
						else if (v.getId() == R.id.xueyanse)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xueyanse");
						}
							
						else if (v.getId() == R.id.xueyingyu)
						{
							Constant.playSound(self, soundPool, soundPoolMap, "xueyingyu");
						}
							
						else if (v.getId() == R.id.xueyingyue)
							Constant.playSound(self, soundPool, soundPoolMap, "xueyingyue");
					
				}
				
				// A new animation is loaded for each click, and the dialog opens only in
				// onAnimationEnd, so it appears once the click animation has finished.
				Animation anim_set = AnimationUtils.loadAnimation(self,
						R.anim.click);
				view.startAnimation(anim_set);
				// Setting the listener right after startAnimation still catches the end, because
				// the animation begins on a later frame.
				anim_set.setAnimationListener(new Animation.AnimationListener() {
					// Holds the dialog chosen in onAnimationEnd; each click creates a new listener
					// and therefore a new BookDialog.
					Dialog dialog;

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Same id-to-name chain as the sound branch; one branch must match for
						// dialog.show() to have a dialog.
						if (v.getId() == R.id.xuedongwu)
							dialog = new BookDialog(self, R.style.dialog,
									"xuedongwu");
						else if (v.getId() == R.id.xuepingying)
							dialog = new BookDialog(self, R.style.dialog,
									"xuepingying");
						else if (v.getId() == R.id.xueshucai)
							dialog = new BookDialog(self, R.style.dialog,
									"xueshucai");
						else if (v.getId() == R.id.xueshuxue)
							dialog = new BookDialog(self, R.style.dialog,
									"xueshuxue");
						else if (v.getId() == R.id.xuesuiguo)
							dialog = new BookDialog(self, R.style.dialog,
									"xuesuiguo");
						else if (v.getId() == R.id.xuexingzhuang)
							dialog = new BookDialog(self, R.style.dialog,
									"xuexingzhuang");
						else if (v.getId() == R.id.xueyanse)
							dialog = new BookDialog(self, R.style.dialog,
									"xueyanse");
						else if (v.getId() == R.id.xueyingyu)
							dialog = new BookDialog(self, R.style.dialog,
									"xueyingyu");
						else if (v.getId() == R.id.xueyingyue)
							dialog = new BookDialog(self, R.style.dialog,
									"xueyingyue");
						dialog.show();
					}
				});
			}
		});
	}
}
