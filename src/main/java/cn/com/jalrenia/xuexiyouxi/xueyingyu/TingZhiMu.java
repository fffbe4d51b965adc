/*
 * A letter-listening quiz screen: each round it picks a random lowercase letter, plays its sound,
 * and the player taps one of 26 letter images, where a tap counts as correct when the view's tag
 * equals that letter. Control runs through the handler. Message 0 calls initGame to enable the
 * letters and play a new one. onClick disables them, animates the tapped view, and when the
 * animation ends advances the round, then posts message 0 again or, once ten answers are in,
 * message 1 to show a grade image. The static fields hold the sound pool, context and result view,
 * and are shared with the static showAlertDialog.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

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
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.HashMap;
import java.util.Map;

public class TingZhiMu extends BaseGameActivity implements OnClickListener {
	/**
	 * Set in onCreate; the static showAlertDialog and the animation listeners use it to load
	 * assets and play sounds.
	 */
	static Context self;
	/**
	 * Rebuilt in every onResume and passed to Constant.destroySound in onPause, so sounds are only
	 * played while the screen is resumed.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Tuotuoapp app;
	/**
	 * Count of correct answers, reset in onCreate and passed to showAlertDialog by handler message
	 * 1; it ranges from 0 to 10.
	 */
	static int score;
	ImageView wcd;
	RelativeLayout tzm_rl;
	ImageView tzm_tip;
	ImageView tzm_a, tzm_b, tzm_c, tzm_d, tzm_e, tzm_f;
	ImageView tzm_g, tzm_h, tzm_i, tzm_j, tzm_k, tzm_l;
	ImageView tzm_m, tzm_n, tzm_o, tzm_p, tzm_q, tzm_r;
	ImageView tzm_s, tzm_t, tzm_u, tzm_v, tzm_w, tzm_x;
	ImageView tzm_y, tzm_z;
	static ImageView jige_result;
	static ZDYProgress zdy_pg;
	/**
	 * Letter of the current round, compared with the tapped view's tag and replayed by the tip
	 * button; it stays empty until the first initGame.
	 */
	String current_letter = "";
	/**
	 * One-based round counter; it is incremented after every answer, and reaching 11 ends the
	 * game, so exactly ten answers are taken.
	 */
	int stepIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tingzhimu);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		stepIndex = 1;
		score = 0;
		// The first round starts through the handler after 500 ms, so initGame runs after onResume
		// has created the sound pool it plays from.
		handler.sendEmptyMessageDelayed(0, 500);

	}

	// 初始化界面
	public void initView() {
		tzm_rl = (RelativeLayout) findViewById(R.id.tzm_rl);
		// Every image on this screen is loaded from assets by name through T.getImageFromAssets
		// rather than from resources.
		tzm_rl.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_bg.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		tzm_tip = (ImageView) findViewById(R.id.tzm_tip);
		tzm_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"tzm_tip.dll"));
		// The tip button replays the round's letter once its click animation finishes.
		tzm_tip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				tzm_tip.startAnimation(animation);
				animation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// This reads current_letter when the animation ends, so a tap between
						// rounds replays the previous letter.
						Constant.playSound(self, soundPool, soundPoolMap,
								current_letter);

					}
				});
			}
		});
		// Each letter view gets its own asset image and shares this activity's onClick, which
		// tells letters apart by the view's tag, not by which field holds the view.
		tzm_a = (ImageView) findViewById(R.id.tzm_a);
		tzm_a.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_a.dll"));
		tzm_a.setOnClickListener(this);
		tzm_b = (ImageView) findViewById(R.id.tzm_b);
		tzm_b.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_b.dll"));
		tzm_b.setOnClickListener(this);
		tzm_c = (ImageView) findViewById(R.id.tzm_c);
		tzm_c.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_c.dll"));
		tzm_c.setOnClickListener(this);
		tzm_d = (ImageView) findViewById(R.id.tzm_d);
		tzm_d.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_d.dll"));
		tzm_d.setOnClickListener(this);
		tzm_e = (ImageView) findViewById(R.id.tzm_e);
		tzm_e.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_e.dll"));
		tzm_e.setOnClickListener(this);
		tzm_f = (ImageView) findViewById(R.id.tzm_f);
		tzm_f.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_f.dll"));
		tzm_f.setOnClickListener(this);
		tzm_g = (ImageView) findViewById(R.id.tzm_g);
		tzm_g.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_g.dll"));
		tzm_g.setOnClickListener(this);
		tzm_h = (ImageView) findViewById(R.id.tzm_h);
		tzm_h.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_h.dll"));
		tzm_h.setOnClickListener(this);
		tzm_i = (ImageView) findViewById(R.id.tzm_i);
		tzm_i.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_i.dll"));
		tzm_i.setOnClickListener(this);
		tzm_j = (ImageView) findViewById(R.id.tzm_j);
		tzm_j.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_j.dll"));
		tzm_j.setOnClickListener(this);
		tzm_k = (ImageView) findViewById(R.id.tzm_k);
		tzm_k.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_k.dll"));
		tzm_k.setOnClickListener(this);
		tzm_l = (ImageView) findViewById(R.id.tzm_l);
		tzm_l.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_l.dll"));
		tzm_l.setOnClickListener(this);
		tzm_m = (ImageView) findViewById(R.id.tzm_m);
		tzm_m.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_m.dll"));
		tzm_m.setOnClickListener(this);
		tzm_n = (ImageView) findViewById(R.id.tzm_n);
		tzm_n.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_n.dll"));
		tzm_n.setOnClickListener(this);
		tzm_o = (ImageView) findViewById(R.id.tzm_o);
		tzm_o.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_o.dll"));
		tzm_o.setOnClickListener(this);
		tzm_p = (ImageView) findViewById(R.id.tzm_p);
		tzm_p.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_p.dll"));
		tzm_p.setOnClickListener(this);
		tzm_q = (ImageView) findViewById(R.id.tzm_q);
		tzm_q.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_q.dll"));
		tzm_q.setOnClickListener(this);
		tzm_r = (ImageView) findViewById(R.id.tzm_r);
		tzm_r.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_r.dll"));
		tzm_r.setOnClickListener(this);
		tzm_s = (ImageView) findViewById(R.id.tzm_s);
		tzm_s.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_s.dll"));
		tzm_s.setOnClickListener(this);
		tzm_t = (ImageView) findViewById(R.id.tzm_t);
		tzm_t.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_t.dll"));
		tzm_t.setOnClickListener(this);
		tzm_u = (ImageView) findViewById(R.id.tzm_u);
		tzm_u.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_u.dll"));
		tzm_u.setOnClickListener(this);
		tzm_v = (ImageView) findViewById(R.id.tzm_v);
		tzm_v.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_v.dll"));
		tzm_v.setOnClickListener(this);
		tzm_w = (ImageView) findViewById(R.id.tzm_w);
		tzm_w.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_w.dll"));
		tzm_w.setOnClickListener(this);
		tzm_x = (ImageView) findViewById(R.id.tzm_x);
		tzm_x.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_x.dll"));
		tzm_x.setOnClickListener(this);
		tzm_y = (ImageView) findViewById(R.id.tzm_y);
		tzm_y.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_y.dll"));
		tzm_y.setOnClickListener(this);
		tzm_z = (ImageView) findViewById(R.id.tzm_z);
		tzm_z.setBackgroundDrawable(T
				.getImageFromAssets(self, "tzm_z.dll"));
		tzm_z.setOnClickListener(this);
	}

	// 初始化游戏
	public void initGame(int i) {

		// Re-enables the letters that onClick disabled after the previous answer.
		setButtonEnabled(true);
		// Math.random() is in [0, 1), so the cast index is 0 to 25; for example 0.5 × 26 = 13
		// picks 'n'.
		current_letter = String.valueOf("abcdefghijklmnopqrstuvwxyz".charAt(
				(int) (Math.random() * 26))); // 生成26个字母中的任意一个字母
		// The round's letter always plays, unlike the feedback sounds, which are gated by
		// app.isSound().
		Constant.playSound(self, soundPool, soundPoolMap, current_letter);
	}

	@Override
	protected void onResume() {
		// sound
		super.onResume();
		// Allows up to four streams at once on the music stream; the map starts empty on each
		// resume.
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

	// 显示结果msg
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// With score from 0 to 10, these four bands cover every value: 0 to 5, 6, 7 to 8, and 9 to
		// 10. For example, a score of 8 shows the asset named lianghao.
		if (score < 6)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"bujige.dll"));
		else if (score == 6)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"jige.dll"));
		else if (score > 6 && score < 9)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"lianghao.dll"));
		else if (score > 8 && score < 11)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"youxiu.dll"));
	}

	/**
	 * Runs on the thread that created the activity. Message 0 starts the next round and message 1
	 * shows the result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;
			case 1:
				showAlertDialog(score);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		// All letters are disabled at once so a second tap can't count while the feedback
		// animation runs. After the tenth answer no initGame follows, so they stay disabled.
		setButtonEnabled(false);
		// The tag must be a String equal to a lowercase letter for a match; any other tag is
		// treated as a wrong answer.
		String tag = (String) v.getTag();
		if (current_letter.equals(tag)) {
			Animation animation = AnimationUtils.loadAnimation(self,
					R.anim.xss_in_translate_top);
			v.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"jump");
						Constant.playSound(self, soundPool, soundPoolMap,
								"win_5");
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// For example, a correct tenth answer takes stepIndex from 10 to 11, so
					// message 1 is sent instead of 0.
					stepIndex++;
					score++;
					// The progress widget advances once per answer, whether right or wrong.
					zdy_pg.setStep();
					// 检查

					if (stepIndex >= 11) {
						// A one-second pause follows before the grade appears, matching the pause
						// before the next round.
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
				}
			});
		} else {
			Animation animation = AnimationUtils.loadAnimation(self,
					R.anim.car_shake_x);
			v.startAnimation(animation);
			animation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"jump");
						Constant.playSound(self, soundPool, soundPoolMap,
								"fail");
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// A wrong answer still uses up a round but leaves score unchanged.
					stepIndex++;
					zdy_pg.setStep();
					// 检查
					if (stepIndex >= 11) {
						handler.sendEmptyMessageDelayed(1, 1000);
					} else {
						handler.sendEmptyMessageDelayed(0, 1000);
					}
				}

			});
		}

	}

	/**
	 * Applies the same enabled state to all 26 letter views; initView must have run first or these
	 * fields are null.
	 */
	public void setButtonEnabled(boolean falg) {
		tzm_a.setEnabled(falg);
		tzm_b.setEnabled(falg);
		tzm_c.setEnabled(falg);
		tzm_d.setEnabled(falg);
		tzm_e.setEnabled(falg);
		tzm_f.setEnabled(falg);
		tzm_g.setEnabled(falg);
		tzm_h.setEnabled(falg);
		tzm_i.setEnabled(falg);
		tzm_j.setEnabled(falg);
		tzm_k.setEnabled(falg);
		tzm_l.setEnabled(falg);
		tzm_m.setEnabled(falg);
		tzm_n.setEnabled(falg);
		tzm_o.setEnabled(falg);
		tzm_p.setEnabled(falg);
		tzm_q.setEnabled(falg);
		tzm_r.setEnabled(falg);
		tzm_s.setEnabled(falg);
		tzm_t.setEnabled(falg);
		tzm_u.setEnabled(falg);
		tzm_v.setEnabled(falg);
		tzm_w.setEnabled(falg);
		tzm_x.setEnabled(falg);
		tzm_y.setEnabled(falg);
		tzm_z.setEnabled(falg);
	}
}
