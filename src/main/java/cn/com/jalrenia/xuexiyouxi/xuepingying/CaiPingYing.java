/*
 * Runs a ten-round pinyin listening quiz. Each round plays the sound of one entry picked at random
 * from a fixed list and shows it on one of four egg buttons, beside three other entries. A Handler
 * drives the rounds: messages 0 and 3 build a round through genPingYing, message 1 scores a
 * correct answer after the egg animation, and message 2 shows the final grade. pass and fail
 * attach the click listeners for the right and wrong eggs; both disable all four eggs on the first
 * tap, so each round takes one answer. Sounds go through a SoundPool that exists only between
 * onResume and onPause, and several fields are static so the static showAlertDialog can reach
 * them.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaiPingYing extends BaseGameActivity {
	RelativeLayout cpy_rl;
	static ImageView wcd; // 完成
	static ZDYProgress zdy_pg; // 进度条
	static ImageView jige_result; // 及格
	static ImageView cpy_tip;
	static ImageView cpy_sound_again;
	RelativeLayout cpy_result1;
	RelativeLayout cpy_result2;
	RelativeLayout cpy_result3;
	RelativeLayout cpy_result4;
	ImageView cpy_result1_iv;
	ImageView cpy_result2_iv;
	ImageView cpy_result3_iv;
	ImageView cpy_result4_iv;
	/**
	 * Starts at 1 and grows by one for every answered round, right or wrong, so reaching 11 means
	 * ten rounds are done.
	 */
	int stepIndex;// 步骤索引
	/**
	 * Counts correct answers only, so with ten rounds it ranges from 0 to 10; showAlertDialog
	 * grades it.
	 */
	static int score; // 当前得分
	/**
	 * One-based position of the correct entry among the four picked for the round, from 1 to 4.
	 */
	int random_zhimu_index; // 正确字母的索引
	/**
	 * Static references to the current activity and application, shared by every instance and
	 * overwritten by each onCreate, so the static showAlertDialog can load images and play sounds.
	 */
	static Context self;
	/**
	 * Candidates filled in initView; each entry is appended to asset and sound names, so every
	 * entry needs matching xym_, xsm_ and pingying_sound_ resources.
	 */
	List<String> pyList;
	static Tuotuoapp app;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	/**
	 * Created while the activity is constructed on the main thread, so every message below runs
	 * there and may touch views; codes 0 and 3 start a round, 1 records a correct answer and 2
	 * shows the grade.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;
			case 1:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "clear");
				}
				// Only this correct path raises score, while stepIndex and the progress bar
				// advance on both paths; for example, the tenth answer moves stepIndex from 10 to
				// 11, which ends the game instead of building an eleventh round.
				stepIndex++;
				score++;
				zdy_pg.setStep();
				if (stepIndex >= 11) {
					// The eggs stay disabled because genPingYing, the only place that re-enables
					// them, is not called again; the grade appears half a second later.
					handler.sendEmptyMessageDelayed(2, 500);
					// 禁用点击
					cpy_result1.setEnabled(false);
					cpy_result2.setEnabled(false);
					cpy_result3.setEnabled(false);
					cpy_result4.setEnabled(false);
				} else {
					initGame(stepIndex);
				}
				break;
			case 2:
				showAlertDialog(score);
				break;
			case 3:
				initGame(stepIndex);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caipingying);
		// Set before initView, which passes self to the asset loader.
		self = this;
		app = (Tuotuoapp) getApplication();

		initView();
		// Reset on every creation because score is static and would otherwise carry over from an
		// earlier instance.
		stepIndex = 1;
		score = 0;
		// The first round waits a second, by which time onResume has built the SoundPool that
		// genPingYing plays its prompt through.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	public void initView() {
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self,
				"wcd.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);

		cpy_rl = (RelativeLayout) findViewById(R.id.cpy_rl);
		cpy_rl.setBackgroundDrawable(T.getImageFromAssets(self, "cpy_bg.dll")); 
		
		
		cpy_tip = (ImageView) findViewById(R.id.cpy_tip);
		cpy_tip.setBackgroundDrawable(T.getImageFromAssets(self, "csd_tip.dll")); 
		
		cpy_sound_again = (ImageView) findViewById(R.id.cpy_sound_again);		
		cpy_sound_again.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_4.dll")); 
		
		cpy_result1 = (RelativeLayout) findViewById(R.id.cpy_result1);
		cpy_result2 = (RelativeLayout) findViewById(R.id.cpy_result2);
		cpy_result3 = (RelativeLayout) findViewById(R.id.cpy_result3);
		cpy_result4 = (RelativeLayout) findViewById(R.id.cpy_result4);

		cpy_result1.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		cpy_result2.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		cpy_result3.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		cpy_result4.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));


		cpy_result1_iv = (ImageView) findViewById(R.id.cpy_result1_iv);
		cpy_result2_iv = (ImageView) findViewById(R.id.cpy_result2_iv);
		cpy_result3_iv = (ImageView) findViewById(R.id.cpy_result3_iv);
		cpy_result4_iv = (ImageView) findViewById(R.id.cpy_result4_iv);

		pyList = new ArrayList<String>();
		pyList.add("a");
		pyList.add("o");
		pyList.add("e");
		pyList.add("i");
		pyList.add("u");
		pyList.add("uu");
		
		pyList.add("ai");
		pyList.add("ei");
		pyList.add("ui");
		pyList.add("ao");
		pyList.add("ou");
		pyList.add("iu");
		pyList.add("ie");
		pyList.add("ue");
		pyList.add("er");
		pyList.add("an");
		pyList.add("en");
		pyList.add("in");
		pyList.add("un");
		pyList.add("uun");
		pyList.add("ang");
		pyList.add("eng");
		pyList.add("ing");
		pyList.add("ong");


		pyList.add("b");
		pyList.add("p");
		pyList.add("m");
		pyList.add("f");
		pyList.add("d");
		pyList.add("t");
		pyList.add("n");
		pyList.add("l");
		pyList.add("g");
		pyList.add("k");
		pyList.add("h");
		pyList.add("j");
		pyList.add("q");
		pyList.add("x");
		pyList.add("zh");
		pyList.add("ch");
		pyList.add("sh");
		pyList.add("r");
		pyList.add("z");
		pyList.add("c");
		pyList.add("s");
		pyList.add("y");
		pyList.add("w");

	}

	public void initGame(int stepIndex) {
		genPingYing();
	}

	/**
	 * Resets the four eggs to their closed image and clears click or shake animations left from
	 * the previous round before filling them again.
	 */
	public void genPingYing() {
		// 可以点击
		cpy_result1.setEnabled(true);
		cpy_result2.setEnabled(true);
		cpy_result3.setEnabled(true);
		cpy_result4.setEnabled(true);

		cpy_result1.clearAnimation();
		cpy_result2.clearAnimation();
		cpy_result3.clearAnimation();
		cpy_result4.clearAnimation();

		cpy_result1.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		cpy_result2.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		cpy_result3.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		cpy_result4.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));

		// 4个字母
		List<String> list = T.randomListByCount(pyList, 4);
		// Math.round over 1.0 to 4.0 gives 1 to 4; for example, a random value of 0.6 gives
		// round(2.8) = 3, so the answer is list index 2, and the ends 1 and 4 each cover half the
		// span of 2 or 3.
		random_zhimu_index = (int) Math.round(Math.random() * (list.size() - 1) + 1);
		final String letter = list.get(random_zhimu_index - 1);

		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap,
					"pingying_sound_" + letter);
		}

		// The listener is replaced every round so it captures this round's letter; it wobbles the
		// button through five 200 ms frames and replays the prompt.
		cpy_sound_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 执行动画，播放声音
				AnimationDrawable animationDrawable = new AnimationDrawable();
				animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 200);
				animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_5.dll"), 200);
				animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 200);
				animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_5.dll"), 200);
				animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 200);

				animationDrawable.setOneShot(true);
				cpy_sound_again.setBackgroundDrawable(animationDrawable);
				if (!animationDrawable.isRunning()) {
					animationDrawable.start();
				}

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"pingying_sound_" + letter);
				}
			}
		});

		// 剔除list中正确的字母
		list.remove(random_zhimu_index - 1);
		// Once the answer is removed, the entries left at indexes 0 to 2 become the wrong choices,
		// which needs randomListByCount to return four entries in a list that allows removal.
		String pingying1 = list.get(0);
		String pingying2 = list.get(1);
		String pingying3 = list.get(2);

		// 4种情况
		int randomSite = (int) (Math.random() * 4 + 1);
		// Truncating 1.0..5.0 yields 1 to 4, each a quarter of the time, so the default branch is
		// never reached. Each case puts the correct answer on a different egg and the three wrong
		// answers on the others.
		switch (randomSite) {
		case 1:
			// 初始化图片
			cpy_result1_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + letter + ".dll", "xsm_" + letter + ".dll"));


			pass(cpy_result1);

			cpy_result2_iv.setBackgroundDrawable(T.
					getImageFromAssets(self, "xym_" + pingying1 + ".dll", "xsm_" + pingying1 + ".dll"));

			fail(cpy_result2);

			cpy_result3_iv.setBackgroundDrawable(T.
					getImageFromAssets(self, "xym_" + pingying2 + ".dll", "xsm_" + pingying2 + ".dll"));

			fail(cpy_result3);

			cpy_result4_iv.setBackgroundDrawable(T.
					getImageFromAssets(self, "xym_" + pingying3 + ".dll", "xsm_" + pingying3 + ".dll"));

			fail(cpy_result4);

			break;
		case 2:
			cpy_result2_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + letter + ".dll", "xsm_" + letter + ".dll"));

			pass(cpy_result2);

			cpy_result1_iv.setBackgroundDrawable(T.
					getImageFromAssets(self, "xym_" + pingying1 + ".dll", "xsm_" + pingying1 + ".dll"));

			fail(cpy_result1);

			cpy_result3_iv.setBackgroundDrawable(T.
					getImageFromAssets(self, "xym_" + pingying2 + ".dll", "xsm_" + pingying2 + ".dll"));

			fail(cpy_result3);

			cpy_result4_iv.setBackgroundDrawable(T.
					getImageFromAssets(self, "xym_" + pingying3 + ".dll", "xsm_" + pingying3 + ".dll"));

			fail(cpy_result4);

			break;
		case 3:
			cpy_result3_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + letter + ".dll", "xsm_" + letter + ".dll"));

			pass(cpy_result3);

			cpy_result2_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + pingying1 + ".dll", "xsm_" + pingying1 + ".dll"));

			fail(cpy_result2);

			cpy_result1_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + pingying2 + ".dll", "xsm_" + pingying2 + ".dll"));

			fail(cpy_result1);

			cpy_result4_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + pingying3 + ".dll", "xsm_" + pingying3 + ".dll"));

			fail(cpy_result4);

			break;
		case 4:
			cpy_result4_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + letter + ".dll", "xsm_" + letter + ".dll"));

			pass(cpy_result4);

			cpy_result2_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + pingying1 + ".dll", "xsm_" + pingying1 + ".dll"));

			fail(cpy_result2);

			cpy_result3_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + pingying2 + ".dll", "xsm_" + pingying2 + ".dll"));

			fail(cpy_result3);

			cpy_result1_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_" + pingying3 + ".dll", "xsm_" + pingying3 + ".dll"));

			fail(cpy_result1);

			break;
		default:
			break;
		}

	}

	/**
	 * Makes the egg the correct answer: the first tap disables all eggs so a second tap cannot
	 * score twice, then the click animation plays, and when it ends the win sound and startEgg
	 * run, and startEgg schedules message 1.
	 */
	public void pass(final RelativeLayout result) {
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 播放声音
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}

				// Disabling every egg, not just this one, stops a wrong egg from also being tapped
				// during the animation and advancing stepIndex a second time.
				cpy_result1.setEnabled(false);
				cpy_result2.setEnabled(false);
				cpy_result3.setEnabled(false);
				cpy_result4.setEnabled(false);

				final Animation animation = AnimationUtils.loadAnimation(self, R.anim.click);
				result.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "win_2");
						}
						startEgg(result);
					}
				});

			}
		});

	}

	/**
	 * Makes the egg a wrong choice: after the click animation it shakes the egg, advances
	 * stepIndex and the progress bar without scoring, and two seconds later starts the next round
	 * with message 3 or shows the grade with message 2.
	 */
	public void fail(final RelativeLayout result) {
		// 错误按钮动画，摇一摇
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				// 禁用点击
				cpy_result1.setEnabled(false);
				cpy_result2.setEnabled(false);
				cpy_result3.setEnabled(false);
				cpy_result4.setEnabled(false);

				final Animation animation = AnimationUtils.loadAnimation(self, R.anim.click);
				result.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						final Animation shakeAnimation = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
						result.startAnimation(shakeAnimation);
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"sound_wrong");
						}

						stepIndex++;
						zdy_pg.setStep();
						// The same end test as message 1, but the two-second pause leaves time for
						// the shake and the wrong sound before the board changes.
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(2, 2000);

							// 禁用点击
							cpy_result1.setEnabled(false);
							cpy_result2.setEnabled(false);
							cpy_result3.setEnabled(false);
							cpy_result4.setEnabled(false);
						} else {
							handler.sendEmptyMessageDelayed(3, 2000);

						}

					}
				});
			}
		});
	}

	/**
	 * Swaps the egg background for a one-shot animation of three 100 ms frames, about 300 ms, then
	 * has the handler score the answer 1.5 s later, so the last frame stays visible until
	 * genPingYing resets the image.
	 */
	public void startEgg(RelativeLayout layout) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "jijiao");
		}
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_2.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_3.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 100);

		animationDrawable.setOneShot(true);
		layout.setBackgroundDrawable(animationDrawable);
		if (!animationDrawable.isRunning()) {
			animationDrawable.start();
		}

		handler.sendEmptyMessageDelayed(1, 1500);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh pool of up to four streams and an empty name-to-id map are built on every
		// resume, pairing with onPause, which hands both to Constant.destroySound.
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
		// Drops pending round and grade messages so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Static, so it works only through the static fields set by the latest onCreate and initView.
	 */
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}

		jige_result.setVisibility(View.VISIBLE);

		// Bands over the ten rounds: 0 to 5 shows bujige.dll, exactly 6 jige.dll, 7 or 8
		// lianghao.dll, and 9 or 10 youxiu.dll; for example, 8 correct answers land in the third
		// band.
		if (score < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		} else if (score == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		} else if (score > 6 && score < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		} else if (score > 8 && score < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
}
