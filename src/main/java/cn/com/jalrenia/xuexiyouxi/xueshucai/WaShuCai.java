/*
 * A vocabulary quiz game in which each round shows six vegetable images and asks the child to tap
 * the one named in the prompt. A Handler sequences the game with four message codes: 0 starts a
 * round, 1 shows the final grade, 2 speaks a vegetable's name, and 3 makes the chosen vegetable
 * bounce. A correct tap runs a chain: press animation, the character slides to the vegetable, a
 * digging frame animation plays, then the bounce, which adds to the score and advances the step. A
 * wrong tap shakes the image and advances the step with no score. After ten answered rounds the
 * grade image appears; the sound pool is created in onResume and released in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueshucai;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.Animator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挖蔬菜
 */
public class WaShuCai extends BaseGameActivity {
	/**
	 * Sound keys passed to Constant.playSound together with soundPool; a new, empty map is created
	 * on every onResume.
	 */
	private static Map<String, Integer> soundPoolMap;

	/**
	 * Rebuilt on every onResume and handed to Constant.destroySound on every onPause, so playSound
	 * calls always use the instance from the latest resume.
	 */
	private static SoundPool soundPool;
	/**
	 * Static so the static showAlertDialog can reach a Context; it is assigned in onCreate before
	 * initView runs, because initView already uses it.
	 */
	static Context self;
	static Tuotuoapp app;

	RelativeLayout wsc_rl;
	TextView wsc_tip;
	ImageView wsc_changzhi;
	ImageView wsc_result1;
	ImageView wsc_result2;
	ImageView wsc_result3;
	ImageView wsc_result4;
	ImageView wsc_result5;
	ImageView wsc_result6;
	/**
	 * Static because showAlertDialog is static and sets this view's image and visibility.
	 */
	static ImageView jige_result;
	ImageView wcd;
	static ZDYProgress zdy_pg;
	/**
	 * Starts at 1 and goes up by one per answered round, right or wrong; reaching 11 ends the
	 * game, so a game has ten rounds.
	 */
	int stepIndex; // 当前关卡
	/**
	 * Rises only on correct answers, so it ends between 0 and 10 and selects the grade image in
	 * showAlertDialog.
	 */
	static int score; // 得分

	/**
	 * Rebuilt with the same 18 names at the start of every round.
	 */
	List<String> shucaiList;

	/**
	 * Every delayed step of the game goes through this handler, so onDestroy can cancel all
	 * pending steps with one call.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				// 游戏开始
				initGame(stepIndex);
				break;
			case 1:
				showAlertDialog(score);
				break;
			case 2:
				// 读蔬菜
				String shucai = (String) msg.obj;
				// The spoken key is the vegetable name prefixed with "shucai_", the same prefix
				// used for its image asset.
				Constant.playSound(self, soundPool, soundPoolMap, "shucai_"
						+ shucai);
				break;
			case 3:
				// 蔬菜跳动
				ImageView v = (ImageView) msg.obj;
				startJumpShucai(v);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.washucai);
		self = this;
		app = (Tuotuoapp) this.getApplication();
		initView();

		stepIndex = 1;
		score = 0;
		// The first round starts one second after the screen is created; later rounds are started
		// from the answer handlers.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	// 初始化view
	public void initView() {

		wsc_rl = (RelativeLayout) this.findViewById(R.id.wsc_rl);
		wsc_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"wsc_bg.dll"));
		wsc_tip = (TextView) this.findViewById(R.id.wsc_tip);
		wcd = (ImageView) this.findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) this.findViewById(R.id.zdy_pg);
		jige_result = (ImageView) this.findViewById(R.id.jige_result);
		wsc_changzhi = (ImageView) this.findViewById(R.id.wsc_changzhi);
		wsc_changzhi.setBackgroundDrawable(T.getImageFromAssets(self,
				"wsc_changzhi_1.dll"));

		wsc_result1 = (ImageView) this.findViewById(R.id.wsc_result1);
		wsc_result2 = (ImageView) this.findViewById(R.id.wsc_result2);
		wsc_result3 = (ImageView) this.findViewById(R.id.wsc_result3);
		wsc_result4 = (ImageView) this.findViewById(R.id.wsc_result4);
		wsc_result5 = (ImageView) this.findViewById(R.id.wsc_result5);
		wsc_result6 = (ImageView) this.findViewById(R.id.wsc_result6);
	}

	// 初始化挖蔬菜游戏
	public void initGame(int step) {
		// The answer handlers disabled all six slots, so each round must enable them again before
		// taps can register.
		wsc_result1.setEnabled(true);
		wsc_result2.setEnabled(true);
		wsc_result3.setEnabled(true);
		wsc_result4.setEnabled(true);
		wsc_result5.setEnabled(true);
		wsc_result6.setEnabled(true);

		shucaiList = new ArrayList<String>();
		shucaiList.add("baocai");
		shucaiList.add("bocai");
		shucaiList.add("caijiao");
		shucaiList.add("cong");
		shucaiList.add("huanggua");
		shucaiList.add("huluobo");
		shucaiList.add("lajiao");
		shucaiList.add("mogu");
		shucaiList.add("niuyouguo");
		shucaiList.add("qiezhi");
		shucaiList.add("shengcai");
		shucaiList.add("suantou");
		shucaiList.add("tudou");
		shucaiList.add("wandou");
		shucaiList.add("xiangcai");
		shucaiList.add("xihongshi");
		shucaiList.add("xilanhua");
		shucaiList.add("yumi");

		// 随机取6个蔬菜，第一个为正确答案
		List<String> randomShuncai = T.randomListByCount(shucaiList, 6);

		// Indexes 0 to 5 are read directly, so the helper must return at least six names; index 0
		// becomes the answer and the other five become decoys.
		final String rightResult = randomShuncai.get(0);
		String wrongResult1 = randomShuncai.get(1);
		String wrongResult2 = randomShuncai.get(2);
		String wrongResult3 = randomShuncai.get(3);
		String wrongResult4 = randomShuncai.get(4);
		String wrongResult5 = randomShuncai.get(5);
		// The prompt sound plays at once, and the name follows two seconds later through message
		// 2, so the two don't overlap.
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "qwnygs");
			// 读蔬菜
			handler.sendMessageDelayed(handler.obtainMessage(2, rightResult),
					2000);
		}
		// 显示提示语
		if ("baocai".equals(rightResult)) {
			// Each of the 18 names in shucaiList has its own branch here, so the prompt text
			// always matches the chosen answer.
			wsc_tip.setText("请问哪一个是包菜");
		} else if ("bocai".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是菠菜");
		} else if ("caijiao".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是菜椒");
		} else if ("cong".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是葱");
		} else if ("huanggua".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是黄瓜");
		} else if ("huluobo".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是胡萝卜");
		} else if ("lajiao".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是辣椒");
		} else if ("mogu".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是蘑菇");
		} else if ("niuyouguo".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是牛油果");
		} else if ("qiezhi".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是茄子");
		} else if ("shengcai".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是生菜");
		} else if ("suantou".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是蒜头");
		} else if ("tudou".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是土豆");
		} else if ("wandou".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是豌豆");
		} else if ("xiangcai".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是香菜");
		} else if ("xihongshi".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是西红柿");
		} else if ("xilanhua".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是西兰花");
		} else if ("yumi".equals(rightResult)) {
			wsc_tip.setText("请问哪一个是玉米");
		}
		// 随机决定正确答案所在的位置（1-6）
		int random = (int) (Math.random() * 6.0 + 1.0);
		// Math.random() is in [0, 1), so the truncated value lies in 1 to 6, each a sixth of the
		// time. For example, 0.55 × 6 + 1 = 4.3 gives 4. The right vegetable goes into that slot
		// and the five wrong ones fill the other slots in a fixed order.
		switch (random) {
		// Every case sets a listener on all six slots, which replaces the listeners from the
		// previous round. For example, if random is 4, slot 4 gets pass and wrongResult1 to
		// wrongResult5 go to slots 2, 3, 1, 5 and 6.
		case 1:
			wsc_result1.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + rightResult + ".dll"));
			pass(wsc_result1);
			wsc_result2.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult1 + ".dll"));
			fail(wsc_result2);
			wsc_result3.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult2 + ".dll"));
			fail(wsc_result3);
			wsc_result4.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult3 + ".dll"));
			fail(wsc_result4);
			wsc_result5.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult4 + ".dll"));
			fail(wsc_result5);
			wsc_result6.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult5 + ".dll"));
			fail(wsc_result6);
			break;
		case 2:
			wsc_result2.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + rightResult + ".dll"));
			pass(wsc_result2);
			wsc_result1.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult1 + ".dll"));
			fail(wsc_result1);
			wsc_result3.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult2 + ".dll"));
			fail(wsc_result3);
			wsc_result4.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult3 + ".dll"));
			fail(wsc_result4);
			wsc_result5.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult4 + ".dll"));
			fail(wsc_result5);
			wsc_result6.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult5 + ".dll"));
			fail(wsc_result6);
			break;
		case 3:
			wsc_result3.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + rightResult + ".dll"));
			pass(wsc_result3);
			wsc_result2.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult1 + ".dll"));
			fail(wsc_result2);
			wsc_result1.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult2 + ".dll"));
			fail(wsc_result1);
			wsc_result4.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult3 + ".dll"));
			fail(wsc_result4);
			wsc_result5.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult4 + ".dll"));
			fail(wsc_result5);
			wsc_result6.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult5 + ".dll"));
			fail(wsc_result6);
			break;
		case 4:
			wsc_result4.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + rightResult + ".dll"));
			pass(wsc_result4);
			wsc_result2.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult1 + ".dll"));
			fail(wsc_result2);
			wsc_result3.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult2 + ".dll"));
			fail(wsc_result3);
			wsc_result1.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult3 + ".dll"));
			fail(wsc_result1);
			wsc_result5.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult4 + ".dll"));
			fail(wsc_result5);
			wsc_result6.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult5 + ".dll"));
			fail(wsc_result6);
			break;
		case 5:
			wsc_result5.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + rightResult + ".dll"));
			pass(wsc_result5);
			wsc_result2.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult1 + ".dll"));
			fail(wsc_result2);
			wsc_result3.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult2 + ".dll"));
			fail(wsc_result3);
			wsc_result1.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult3 + ".dll"));
			fail(wsc_result1);
			wsc_result4.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult4 + ".dll"));
			fail(wsc_result4);
			wsc_result6.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult5 + ".dll"));
			fail(wsc_result6);
			break;
		case 6:
			wsc_result6.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + rightResult + ".dll"));
			pass(wsc_result6);
			wsc_result2.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult1 + ".dll"));
			fail(wsc_result2);
			wsc_result3.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult2 + ".dll"));
			fail(wsc_result3);
			wsc_result1.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult3 + ".dll"));
			fail(wsc_result1);
			wsc_result4.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult4 + ".dll"));
			fail(wsc_result4);
			wsc_result5.setBackgroundDrawable(T.getImageFromAssets(self,
					"shucai_" + wrongResult5 + ".dll"));
			fail(wsc_result5);
			break;
		}
		// The listener is replaced every round and captures that round's rightResult, so tapping
		// the prompt repeats the current question.
		wsc_tip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "qwnygs");
					// 读蔬菜
					handler.sendMessageDelayed(
							handler.obtainMessage(2, rightResult), 2000);
				}
			}
		});
	}

	// 选择正确的图片
	public void pass(final ImageView iv) {

		// The correct slot's listener disables all six slots so no second answer can be given. The
		// click animation runs first, and its end starts the win sound and the walk-dig-bounce
		// chain.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}

				// 播放按钮按下去的效果
				wsc_result1.setEnabled(false);
				wsc_result2.setEnabled(false);
				wsc_result3.setEnabled(false);
				wsc_result4.setEnabled(false);
				wsc_result5.setEnabled(false);
				wsc_result6.setEnabled(false);
				final Animation anim = AnimationUtils.loadAnimation(self,
						R.anim.click);
				iv.startAnimation(anim);
				// The listener is attached just after startAnimation on the same thread, so it is
				// in place before the animation can end.
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"win_2");
						}

						// The chain continues as startChangzhiGo, then startWaShucai, then message
						// 3, then startJumpShucai; the step and score change only at the end of
						// that chain.
						startChangzhiGo(iv);
					}
				});
			}
		});
	}

	// 选择错误的图片
	public void fail(final ImageView iv) {

		// Wrong choices share the press feedback of pass, but on the animation's end they shake
		// and count the round as lost.
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}

				// 播放按钮按下去的效果
				wsc_result1.setEnabled(false);
				wsc_result2.setEnabled(false);
				wsc_result3.setEnabled(false);
				wsc_result4.setEnabled(false);
				wsc_result5.setEnabled(false);
				wsc_result6.setEnabled(false);
				final Animation anim = AnimationUtils.loadAnimation(self,
						R.anim.click);
				iv.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// 左右晃动提示错误
						final Animation shake = AnimationUtils.loadAnimation(
								self, R.anim.car_shake_x);
						iv.startAnimation(shake);
						if (app.isSound()) {
							Constant
									.playSound(self, soundPool, soundPoolMap,
											"sound_wrong");
						}

						// The step advances with no score. For example, a wrong answer at
						// stepIndex 10 makes it 11, so the grade is shown after 500 ms; otherwise
						// the next round starts after 2 s, leaving time for the shake.
						stepIndex++;
						zdy_pg.setStep();
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(1, 500);
							wsc_result1.setEnabled(false);
							wsc_result2.setEnabled(false);
							wsc_result3.setEnabled(false);
							wsc_result4.setEnabled(false);
							wsc_result5.setEnabled(false);
							wsc_result6.setEnabled(false);
						} else {
							handler.sendEmptyMessageDelayed(0, 2000);
						}
					}
				});
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 加载音效
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		// 初始化音效
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// 停止播放音效、释放资源
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	protected void onStop() {

		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending round start, speech, bounce or grade message so none of them runs
		// after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Maps the score to one of four grade images: below 6 gives bujige, exactly 6 gives jige, 7 or
	 * 8 gives lianghao, and 9 or 10 gives youxiu. For example, 7 correct answers show lianghao; a
	 * score above 10 sets no image.
	 */
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		// 显示成绩
		jige_result.setVisibility(View.VISIBLE);

		// 根据分数取到对应的图片
		if (score < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"bujige.dll"));
		} else if (score == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"jige.dll"));
		} else if (score > 6 && score < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"lianghao.dll"));
		} else if (score > 8 && score < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"youxiu.dll"));
		}
	}

	// 长指跑向蔬菜
	public void startChangzhiGo(final ImageView iv) {
		// 移动距离
		float distanceX = iv.getLeft() + iv.getWidth() / 2
				- wsc_changzhi.getLeft();
		// 左上角移动到按钮底边的距离，底边对齐
		float distanceY = iv.getBottom() - wsc_changzhi.getBottom();
		ViewPropertyAnimator.animate(wsc_changzhi).translationX(distanceX)
				.translationY(distanceY);
		// The slide takes one second, and its end starts the digging animation on the same target.
		ViewPropertyAnimator.animate(wsc_changzhi).setDuration(1000);
		ViewPropertyAnimator.animate(wsc_changzhi).setListener(
				new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {
					}

					@Override
					public void onAnimationRepeat(Animator animator) {
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						startWaShucai(iv);
					}

					@Override
					public void onAnimationCancel(Animator animator) {
					}
				});

	}

	// 挖蔬菜动画
	public void startWaShucai(ImageView iv) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "watu");
		}

		// Six frames of 500 ms each, alternating two images, last three seconds in total. That
		// matches the 3000 ms delay before message 3, so the bounce starts as the digging ends.
		AnimationDrawable digAnim = new AnimationDrawable();
		digAnim.addFrame(T.getImageFromAssets(self,
				"wsc_changzhi_3.dll"), 500);
		digAnim.addFrame(T.getImageFromAssets(self,
				"wsc_changzhi_2.dll"), 500);
		digAnim.addFrame(T.getImageFromAssets(self,
				"wsc_changzhi_3.dll"), 500);
		digAnim.addFrame(T.getImageFromAssets(self,
				"wsc_changzhi_2.dll"), 500);
		digAnim.addFrame(T.getImageFromAssets(self,
				"wsc_changzhi_3.dll"), 500);
		digAnim.addFrame(T.getImageFromAssets(self,
				"wsc_changzhi_2.dll"), 500);

		// One-shot playback stops on the last frame added instead of looping.
		digAnim.setOneShot(true);
		wsc_changzhi.setBackgroundDrawable(digAnim);

		if (!digAnim.isRunning()) {
			digAnim.start();
		}

		// 播放完回调动画
		handler.sendMessageDelayed(handler.obtainMessage(3, iv), 3000);
	}

	// 蔬菜跳动
	public void startJumpShucai(ImageView iv) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "daduile");
		}
		// Negative y moves up by 20 px. Three repeats in REVERSE mode give four 200 ms passes (up,
		// down, up, down), 800 ms in all, and the view ends where it started.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -20);
		animation.setDuration(200);
		animation.setRepeatCount(3);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setInterpolator(new AccelerateInterpolator());

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "clear");
				}
				// A correct answer advances both step and score. The next round is sent at once,
				// with no delay, because the dig and bounce have already taken several seconds.
				stepIndex++;
				score++;
				zdy_pg.setStep();
				if (stepIndex >= 11) {
					handler.sendEmptyMessageDelayed(1, 500);
					wsc_result1.setEnabled(false);
					wsc_result2.setEnabled(false);
					wsc_result3.setEnabled(false);
					wsc_result4.setEnabled(false);
					wsc_result5.setEnabled(false);
					wsc_result6.setEnabled(false);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		iv.startAnimation(animation);
	}

}
