/*
 * Runs a fishing game screen. Each round puts seven entries from T.randomListByCount swimming
 * across the water and names one as the target. Tapping a fish cancels its swim and swings the
 * line and hook down to it and back. On the way back the code either lifts the fish into the board
 * with stars and a point, or plays a miss sound. A delayed Handler message then starts the next
 * round, or after ten attempts shows the grade. Animators, the sound pool and bubble emitters are
 * kept in fields so a new round, pause and destroy can stop or release them.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.AnimatedPathView;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiDiaoYu extends BaseGameActivity {

	/**
	 * Static so the anonymous listeners and the handler can reach them; onCreate sets self and app
	 * and resets score each time the screen opens.
	 */
	static Tuotuoapp app;
	static Context self;
	static int score;

	ImageView ady_haiyang_1;
	RelativeLayout ady_haiyang_2;
	ImageView ady_yun;
	ImageView ady_paopao;
	ImageView ady_piaofu;
	ImageView ady_yugou;
	RelativeLayout ady_rl;
	RelativeLayout ady_muban;
	RelativeLayout ady_fish_layout;
	ImageView ady_piaofu_line;
	AnimatedPathView ady_path;
	ImageView ady_curyu_iv;
	TextView ady_curyu_txt;
	ImageView ady_tip;

	/**
	 * Swim speeds in pixels per second: a swim's duration is its distance divided by the speed,
	 * times 1000 ms.
	 */
	static List<Integer> suduList;// 鱼游动速度
	/**
	 * The current round's fish views; diaoyu disables all of them so each round takes one tap.
	 */
	List<RelativeLayout> tempFishList;// 临时鱼list;
	/**
	 * Each entry is "key,label": the key builds asset and sound names such as ady_<key>_1.dll, and
	 * the label is shown as the target's name.
	 */
	List<String> allFishList;// 所有鱼

	static ZDYProgress zdy_pg;
	ImageView wcd;
	static ImageView jige_result;
	static RelativeLayout result_dialog_layout;
	static ImageView result_dialog_sunline;

	SoundPool soundPool = null;
	Map<String, Integer> soundPoolMap = null;
	List<String> fishList;
	/** The animators of each fish of the round, and the bubble emitters; the screen stops them. */
	List<List<ObjectAnimator>> swimList = new ArrayList<List<ObjectAnimator>>();
	List<ParticleSystem> emitters = new ArrayList<ParticleSystem>();
	boolean isInitGame;
	/**
	 * Attempt counter starting at 1; each hook swing adds one, and on reaching 11 the result is
	 * shown instead of a new round, so a game has ten attempts.
	 */
	int stepIndex;
	String cur_fish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aidiaoyu);
		self = this;
		app = (Tuotuoapp) getApplication();
		isInitGame = false;
		initView();
		stepIndex = 1;
		score = 0;
		lizhi();
		// After the first layout the line view gets two identical points, so no line shows until a
		// fish is tapped; the listener removes itself to run once.
		ViewTreeObserver viewTreeObserver = ady_path.getViewTreeObserver();
		if (viewTreeObserver != null) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					ady_path.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					float[][] points = new float[][] { { 0, 0 }, { 0, 0 } };
					ady_path.setPath(points);
				}
			});
		}
	}

	public void initView() {
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		ady_rl = (RelativeLayout) findViewById(R.id.ady_rl);
		ady_rl.setBackgroundDrawable(T.getImageFromAssets(self, "ady_bg.dll"));
		ady_haiyang_2 = (RelativeLayout) findViewById(R.id.ady_haiyang_2);
		ady_haiyang_2.setBackgroundDrawable(T.getImageFromAssets(self, "ady_haiyang_2.dll"));
		ady_muban = (RelativeLayout) findViewById(R.id.ady_muban);
		ady_muban.setBackgroundDrawable(T.getImageFromAssets(self, "ady_muban.dll"));
		ady_yun = (ImageView) findViewById(R.id.ady_yun);
		ady_yun.setBackgroundDrawable(T.getImageFromAssets(self, "ady_yun.dll"));
		ady_haiyang_1 = (ImageView) findViewById(R.id.ady_haiyang_1);
		ady_haiyang_1.setBackgroundDrawable(T.getImageFromAssets(self, "ady_haiyang_1.dll"));
		ady_paopao = (ImageView) findViewById(R.id.ady_paopao);
		ady_paopao.setBackgroundDrawable(T.getImageFromAssets(self, "ady_paopao.dll"));
		ady_piaofu = (ImageView) findViewById(R.id.ady_piaofu);
		ady_piaofu.setBackgroundDrawable(T.getImageFromAssets(self, "ady_piaofu.dll"));
		ady_yugou = (ImageView) findViewById(R.id.ady_yugou);
		ady_yugou.setBackgroundDrawable(T.getImageFromAssets(self, "ady_yugou.dll"));
		ady_tip = (ImageView) findViewById(R.id.ady_tip);
		ady_tip.setBackgroundDrawable(T.getImageFromAssets(self, "ady_tip.dll"));

		ady_fish_layout = (RelativeLayout) findViewById(R.id.ady_fish_layout);

		ady_path = (AnimatedPathView) findViewById(R.id.ady_path);

		ady_curyu_iv = (ImageView) findViewById(R.id.ady_curyu_iv);

		ady_piaofu_line = (ImageView) findViewById(R.id.ady_piaofu_line);

		ady_curyu_txt = (TextView) findViewById(R.id.ady_curyu_txt);
	}

	/**
	 * Rebuilt at the start of every round, so each random pick starts from a fresh list of all
	 * sixteen entries.
	 */
	public void initData() {
		suduList = new ArrayList<Integer>();
		suduList.add(40);
		suduList.add(60);
		suduList.add(80);
		suduList.add(100);
		suduList.add(120);
		suduList.add(140);

		allFishList = new ArrayList<String>();
		allFishList.add("jinyu,金鱼");
		allFishList.add("hetun,河豚");
		allFishList.add("bimuyu,比目鱼");
		allFishList.add("jijuxie,寄居蟹");
		allFishList.add("jinqiangyu,金枪鱼");
		allFishList.add("zhangyu,章鱼");
		allFishList.add("shuimu,水母");
		allFishList.add("hujing,虎鲸");
		allFishList.add("haigui,海龟");
		allFishList.add("jingyu,鲸鱼");
		allFishList.add("huangdiaoyu,黄貂鱼");
		allFishList.add("haima,海马");
		allFishList.add("xiaochouyu,小丑鱼");
		allFishList.add("dianmang,电鳗");
		allFishList.add("haixing,海星");
		allFishList.add("shayu,鲨鱼");
	}

	public void initGame(final int step) {

		isInitGame = true;
		// Cancels the previous round's endless swims before their views are removed; infinite
		// animators would otherwise keep running.
		stopFish();
		ady_fish_layout.removeAllViews();
		zdy_pg.setStep();

		// 过关声音
		if (app.isSound()) {

			if (step > 1) {
				Constant.playSound(self, soundPool, soundPoolMap, "pass");
			}
		}
		initData();
		// 随机生成7种鱼
		fishList = T.randomListByCount(allFishList, 7);

		// 随机替换生成1种鱼（设置鱼名称、图片alpha值）
		int index = (int) Math.round(Math.random() * (fishList.size() - 1) + 1);
		// Element 0 is the asset key and element 1 the displayed name.
		List<String> list = T.string2List(fishList.get(index - 1), ",");
		cur_fish = list.get(0);
		String fish_txt = list.get(1);
		ady_curyu_txt.setText(fish_txt);
		ady_curyu_iv.setBackgroundDrawable(T.getImageFromAssets(self, "ady_" + cur_fish + "_1.dll"));
		// The target picture stays half transparent until it is caught; fishMuBan restores full
		// alpha.
		ady_curyu_iv.setAlpha(0.5f);
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "ady_" + cur_fish);
		}

		// 初始化鱼
		tempFishList = new ArrayList<RelativeLayout>();
		for (int i = 0; i < fishList.size(); i++) {

			final RelativeLayout rl = new RelativeLayout(self);
			String fishName = T.string2List(fishList.get(i), ",").get(0);
			rl.setTag(fishName);
			rl.setBackgroundDrawable(T.getImageFromAssets(self, "ady_" + fishName + "_1.dll"));
			// The margins below keep the 150 by 150 view within the sea's width, and between 50
			// pixels below the sea's top and the bottom of the scene.
			RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(150, 150);

			int leftRange_min = 0;
			int leftRange_max = ady_haiyang_2.getWidth() - rLayoutParams.width;
			final int leftMargin = (int) Math.round(Math.random() * (leftRange_max - leftRange_min) + leftRange_min);

			int topRange_min = ady_haiyang_2.getTop() + 50;
			int topRange_max = ady_rl.getHeight() - rLayoutParams.height;
			int topMargin = (int) Math.round(Math.random() * (topRange_max - topRange_min) + topRange_min);

			rLayoutParams.topMargin = topMargin;
			rLayoutParams.leftMargin = leftMargin;
			ady_fish_layout.addView(rl, rLayoutParams);

			// 鱼游动
			AnimationDrawable animationDrawable = new AnimationDrawable();
			animationDrawable.addFrame(T.getImageFromAssets(self, "ady_" + fishName + "_1.dll"), 500);
			animationDrawable.addFrame(T.getImageFromAssets(self, "ady_" + fishName + "_2.dll"), 500);
			animationDrawable.setOneShot(false);
			rl.setBackgroundDrawable(animationDrawable);
			if (!animationDrawable.isRunning())
				animationDrawable.start();

			// 鱼动画
			final int screenWidth = T.getScreenWidth(self);
			// Same rounding as the target pick, giving an index 1..6 into suduList.
			int suduIndex = (int) Math.round(Math.random() * (suduList.size() - 1) + 1);
			final int sudu = suduList.get(suduIndex - 1);
			// First swim: from the start position to the right screen edge. With a 1080-pixel
			// screen and leftMargin 180 the distance is 900; at speed 80, integer division gives
			// 900/80*1000 = 11000 ms.
			int left = screenWidth - leftMargin;
			final List<ObjectAnimator> aniList = new ArrayList<ObjectAnimator>();
			// Registering this list lets stopFish cancel the fish's animators, including the loop
			// added to it later.
			swimList.add(aniList);
			ObjectAnimator ani = ObjectAnimator.ofFloat(rl, "translationX", new float[] { 0, left });
			ani.setInterpolator(new LinearInterpolator());
			ani.setRepeatCount(0);
			ani.setDuration(left / sudu * 1000);
			ani.start();
			aniList.add(ani);
			ani.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {

					// When the first swim ends, the fish loops forever from fully off the left
					// edge (translation −right puts its right edge at 0) to fully off the right
					// edge (screenWidth − left puts its left edge there), at the same speed.
					int left = -rl.getRight();
					int right = screenWidth - rl.getLeft();
					ObjectAnimator ani = ObjectAnimator.ofFloat(rl, "translationX", new float[] { left,
							right });
					ani.setDuration(Math.abs(right - left) / sudu * 1000);
					ani.setInterpolator(new LinearInterpolator());
					ani.setRepeatCount(ValueAnimator.INFINITE);
					ani.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
					ani.start();
					aniList.add(ani);

				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});

			tempFishList.add(rl);
			// 钓鱼
			rl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap, "maopao");
						Constant.playSound(self, soundPool, soundPoolMap, "ady_" + rl.getTag());
					}

					// Listeners go first because cancel calls onAnimationEnd, which on the first
					// swim would start the endless loop.
					for (ObjectAnimator ani : aniList) {
						ani.removeAllListeners();
						ani.cancel();
					}

					diaoyu(rl);
				}
			});
		}

	}

	/** Stops the endless swims of the round's fish, the ones left in the water too. */
	public void stopFish() {
		for (List<ObjectAnimator> aniList : swimList) {
			for (ObjectAnimator ani : aniList) {
				ani.removeAllListeners();
				ani.cancel();
			}
		}
		swimList.clear();
	}

	/**
	 * Handles one attempt: it disables every fish and moves the float, hook and line over the
	 * tapped fish. It then swings the hook down and back while the line grows and shrinks. The
	 * attempt is judged when the hook turns around.
	 */
	public void diaoyu(final RelativeLayout rl) {

		// 禁止再点其他鱼
		for (RelativeLayout fish : tempFishList) {
			fish.setEnabled(false);
		}

		// 鱼离开水面时状态
		ParticleSystem ps = new ParticleSystem((Activity) self, 100, R.drawable.lizhi_paopao_1, 800);
		ps.setSpeedByComponentsRange(-0.1f, 0.1f, -0.2f, -0.1f).setAcceleration(0.000003f, 90)
				.setInitialRotationRange(0, 360).setRotationSpeed(120).setFadeOut(800)
				.addModifier(new ScaleModifier(0.5f, 0.9f, 0, 800)).oneShot(rl, 10);

		// top is the fish's vertical centre in layout coordinates; left uses getX, which includes
		// the swim translation, so the hook lines up with where the fish stopped.
		final int top = rl.getTop() + rl.getHeight() / 2;
		final int left = (int) rl.getX() + rl.getWidth() / 2;

		// 漂浮、鱼钩、鱼漂线位置
		ady_piaofu.layout(left, ady_piaofu.getTop(), left + ady_piaofu.getWidth(), ady_piaofu.getBottom());

		ady_yugou.layout(left + 18, ady_yugou.getTop(), left + 18 + ady_yugou.getWidth(), ady_yugou.getBottom());

		ady_piaofu_line.layout(left + 21, ady_piaofu_line.getTop(), left + 21 + ady_piaofu_line.getWidth(),
				ady_piaofu_line.getBottom());

		// 绘制鱼线
		float[][] points = new float[][] { { ady_piaofu_line.getLeft() + 2, ady_piaofu.getBottom() },
				{ ady_piaofu_line.getLeft() + 2, top + 5 } };
		ady_path.setPath(points);

		// 鱼钩上下移动

		final int yu_lucheng = top - ady_yugou.getTop();
		TranslateAnimation yugouAni = new TranslateAnimation(0, 0, 0, yu_lucheng);
		yugouAni.setInterpolator(new LinearInterpolator());
		yugouAni.setDuration(1000);
		// One reverse repeat gives a 1000 ms descent and a 1000 ms return.
		yugouAni.setRepeatCount(1);
		yugouAni.setRepeatMode(TranslateAnimation.REVERSE);
		yugouAni.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 音效(收线)
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "ady_layuxian");
				}
				// The line's drawn share grows from 0 to 1 over the same 1000 ms as the descent,
				// reaching the fish with the hook.
				ObjectAnimator poa = ObjectAnimator.ofFloat(ady_path, "percentage", new float[] {
						0.0f, 1f });
				poa.setDuration(1000);
				poa.setInterpolator(new LinearInterpolator());
				poa.start();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

				// At the turnaround the line retracts over the 1000 ms return, and the attempt is
				// counted and judged.
				ObjectAnimator poa = ObjectAnimator.ofFloat(ady_path, "percentage", new float[] {
						1f, 0.0f });
				poa.setDuration(1000);
				poa.setInterpolator(new LinearInterpolator());
				poa.start();

				String tag = (String) rl.getTag();

				stepIndex++;
				// A catch needs the tapped view's tag to equal the target key; a miss leaves the
				// fish where it is and moves on after 2000 ms.
				if (cur_fish.equals(tag)) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap, "niguoranghenlihai");
					}
					fishAni(rl, yu_lucheng);
				} else {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap, "bushizheyitiaola");
					}
					// stepIndex was just incremented, so the tenth attempt makes it 11 and sends
					// message 1 for the grade.
					if (stepIndex >= 11) {
						handler.sendEmptyMessageDelayed(1, 2000);
					} else {
						handler.sendEmptyMessageDelayed(0, 2000);
					}
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		ady_yugou.startAnimation(yugouAni);

	}

	/**
	 * Lifts the caught fish by lucheng pixels over 1000 ms, matching the hook's return, then
	 * passes it to fishMuBan.
	 */
	public void fishAni(final RelativeLayout rl, int lucheng) {

		ObjectAnimator ani = ObjectAnimator.ofFloat(rl, "translationY", new float[] { 0, -lucheng });
		ani.setDuration(1000);
		ani.setInterpolator(new LinearInterpolator());
		ani.setRepeatCount(0);
		ani.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				fishMuBan(rl);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		ani.start();
	}

	public void fishMuBan(final RelativeLayout rl) {

		// 放进木板
		int left = ady_muban.getLeft() - 20 - rl.getLeft();
		int top = ady_muban.getTop() - 20 - rl.getTop();

		ObjectAnimator ani1 = ObjectAnimator.ofFloat(rl, "translationX", new float[] { left });
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(rl, "translationY", new float[] { top });
		ObjectAnimator ani3 = ObjectAnimator.ofFloat(rl, "scaleX", new float[] { 1f, 0.65f });
		ObjectAnimator ani4 = ObjectAnimator.ofFloat(rl, "scaleY", new float[] { 1f, 0.65f });
		AnimatorSet animatorSet = new AnimatorSet();// 组合动画
		animatorSet.play(ani1).with(ani2).with(ani3).with(ani4); // 设置动画
		animatorSet.setDuration(500);
		animatorSet.setInterpolator(new LinearInterpolator());
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// 音效
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "ady_yujianshui");
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// The hidden view stays in ady_fish_layout until the next initGame removes all
				// views.
				rl.setVisibility(View.GONE);

				// 钓到的鱼原图显示
				ady_curyu_iv.setAlpha(1f);

				// 星星动画
				ParticleSystem ps = new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_1, 1500);
				// Three bursts at the target picture with speeds 0.09, 0.07 and 0.05, so the stars
				// spread to different distances within 1500 ms.
				ps.setSpeedRange(0.09f, 0.09f).oneShot(ady_curyu_iv, 150);
				ps = new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_2, 1500);
				ps.setSpeedRange(0.07f, 0.07f).oneShot(ady_curyu_iv, 150);
				ps = new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_1, 1500);
				ps.setSpeedRange(0.05f, 0.05f).oneShot(ady_curyu_iv, 150);

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "blink");
				}

				// Points are scored only here, after a correct catch lands; the next step follows
				// after 1800 ms with the same cutoff of 11 as a miss.
				score++;
				if (stepIndex >= 11) {
					handler.sendEmptyMessageDelayed(1, 1800);
				} else {
					handler.sendEmptyMessageDelayed(0, 1800);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animatorSet.start();

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Message 0 starts a round for the current stepIndex, and message 1 shows the grade
			// for the current score.
			switch (msg.what) {
				// 初始化关卡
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
		}
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// The first round is posted here, once the window has focus and the views have been laid
		// out, so the sizes initGame reads are set; after initGame has run, isInitGame stops later
		// focus changes from posting again.
		if (!isInitGame) {
			handler.sendEmptyMessageDelayed(0, 0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new pool of up to 4 streams and an empty name map are made on every resume; onPause
		// passes both to Constant.destroySound.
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
		// Stops the fish loops and the two endless bubble emitters started by lizhi.
		stopFish();
		for (ParticleSystem ps : emitters) {
			ps.stopEmitting();
		}
	}

	public void showAlertDialog(int points) {

		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// Grade for a score out of ten: below 6 bujige, exactly 6 jige, 7 or 8 lianghao, 9 or 10
		// youxiu; a score of 8 shows lianghao.
		if (points < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		} else if (points == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		} else if (points > 6 && points < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		} else if (points > 8 && points < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}

	/**
	 * 漂浮
	 * 
	 */
	public void lizhi() {
		int width = T.getScreenWidth(self);
		int height = T.getScreenHeigth(self);
		// 漂浮
		ParticleSystem ps = new ParticleSystem((Activity) self, 10, R.drawable.lizhi_paopao_1, 3000);
		ps.setSpeedByComponentsRange(-0.05f, 0.15f, -0.01f, -0.05f).setAcceleration(0.000003f, 90)
				.setInitialRotationRange(0, 360).setRotationSpeed(120).setFadeOut(3000)
				.addModifier(new ScaleModifier(0.5f, 0.9f, 0, 3000)).emit(50, height, 15);
		emitters.add(ps);

		ps = new ParticleSystem((Activity) self, 10, R.drawable.lizhi_paopao_1, 3000);
		ps.setSpeedByComponentsRange(-0.15f, 0.05f, -0.01f, -0.06f).setAcceleration(0.000003f, 90)
				.setInitialRotationRange(0, 360).setRotationSpeed(120).setFadeOut(3000)
				.addModifier(new ScaleModifier(0.5f, 0.9f, 0, 3000)).emit(width - 50, height, 15);
		emitters.add(ps);
	}

}
