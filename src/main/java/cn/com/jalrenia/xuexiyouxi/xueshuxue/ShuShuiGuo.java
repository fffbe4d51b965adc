/*
 * Runs a counting game in rounds: one to nine fruit appear on random spots of a tree, three
 * monkeys each show a number, and the player taps the monkey whose number equals the fruit count.
 * onCreate calls initView and then initGame, and genFruit, pass and fail set up each round. A
 * right tap flies each fruit into the monkey, plays the chewing animation, then posts handler
 * message 1. A wrong tap shakes the monkey and moves on directly. stepIndex, score and the
 * progress bar carry across rounds, and after ten rounds message 0 shows a grade image.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.Animator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.AnimatorPath;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.AnimatorProxy;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.ObjectAnimator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.PathEvaluator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.PathPoint;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 让猴子找出和树上果子个数一样大的数字
 */
public class ShuShuiGuo extends BaseGameActivity {
	/**
	 * Static so that the static showAlertDialog can read the sound setting; it is set in onCreate
	 * before any sound plays.
	 */
	static Tuotuoapp app;
	PathEvaluator mEvaluator = new PathEvaluator();
	int random_fruit_count;// 存放随机生成的果子个数
	int random_fruit_type;// 果子的样式
	/**
	 * Round number, starting at 1 and raised once per answered round by fail or by handler message
	 * 1; reaching 11 ends the game after ten rounds.
	 */
	int stepIndex;

	ImageView monkey1_iv, monkey2_iv, monkey3_iv;
	ImageView ssg_fruit_1, ssg_fruit_2, ssg_fruit_3, ssg_fruit_4, ssg_fruit_5,
			ssg_fruit_6, ssg_fruit_7, ssg_fruit_8, ssg_fruit_9;
	ImageView ssg_tree;
	ImageView wcd;
	static ImageView jige_result;
	/**
	 * fruit_position_list holds the spots not yet drawn this round; new_fruit_position_list holds
	 * the drawn spots in draw order, which is also the order they are eaten in.
	 */
	List<ImageView> fruit_position_list, new_fruit_position_list;
	// 自定义进度条
	static ZDYProgress zdy_pg;
	/**
	 * Count of right answers, raised only in handler message 1, so it runs from 0 to 10 and
	 * decides the grade in showAlertDialog.
	 */
	static int score;

	/**
	 * Each proxy moves one fruit view by translation; the setters setFruitProxy1 to setFruitProxy9
	 * write through these fields while a fruit flies.
	 */
	AnimatorProxy fruitProxy1, fruitProxy2, fruitProxy3, fruitProxy4,
			fruitProxy5, fruitProxy6, fruitProxy7, fruitProxy8, fruitProxy9;

	/**
	 * Holds only the last animator started by startEatFruit, since each pass of its loop
	 * overwrites it.
	 */
	ObjectAnimator anim;
	// RelativeLayout
	RelativeLayout ssg_rl;
	RelativeLayout monkey1_rl, monkey2_rl, monkey3_rl;
	/**
	 * The activity itself, kept static for the asset loads, sounds and particles reached from
	 * listeners and from the static showAlertDialog.
	 */
	static Context self;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shushuiguo);
		self = this;
		app=(Tuotuoapp) getApplication();
		// initView must run before initGame, because genFruit and the monkey setup use the views
		// it finds.
		initView();
		stepIndex = 1;
		score = 0;
		// 第一次随机出元素
		initGame(stepIndex);
	}

	/**
	 * Finds every view once, paints the fixed backgrounds from assets, and wraps each fruit view
	 * in an AnimatorProxy so its translation can be animated.
	 */
	public void initView() {
		wcd=(ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		ssg_tree = (ImageView) findViewById(R.id.ssg_tree);
		ssg_tree.setBackgroundDrawable(T.getImageFromAssets(self,
				"ssg_tree.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		// RelativeLayout
		ssg_rl = (RelativeLayout) findViewById(R.id.ssg_rl);
		ssg_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"ssg_bg.dll"));
		monkey1_rl = (RelativeLayout) findViewById(R.id.monkey1_rl);
		monkey1_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"monkey_1.dll"));
		monkey2_rl = (RelativeLayout) findViewById(R.id.monkey2_rl);
		monkey2_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"monkey_1.dll"));
		monkey3_rl = (RelativeLayout) findViewById(R.id.monkey3_rl);
		monkey3_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"monkey_1.dll"));
		// 三只猴子
		monkey1_iv = (ImageView) findViewById(R.id.monkey1_iv);
		monkey2_iv = (ImageView) findViewById(R.id.monkey2_iv);
		monkey3_iv = (ImageView) findViewById(R.id.monkey3_iv);
		// 果子
		ssg_fruit_1 = (ImageView) findViewById(R.id.ssg_fruit_1);
		ssg_fruit_2 = (ImageView) findViewById(R.id.ssg_fruit_2);
		ssg_fruit_3 = (ImageView) findViewById(R.id.ssg_fruit_3);
		ssg_fruit_4 = (ImageView) findViewById(R.id.ssg_fruit_4);
		ssg_fruit_5 = (ImageView) findViewById(R.id.ssg_fruit_5);
		ssg_fruit_6 = (ImageView) findViewById(R.id.ssg_fruit_6);
		ssg_fruit_7 = (ImageView) findViewById(R.id.ssg_fruit_7);
		ssg_fruit_8 = (ImageView) findViewById(R.id.ssg_fruit_8);
		ssg_fruit_9 = (ImageView) findViewById(R.id.ssg_fruit_9);
		// 为果子的动画proxy
		fruitProxy1 = AnimatorProxy.wrap(ssg_fruit_1);
		fruitProxy2 = AnimatorProxy.wrap(ssg_fruit_2);
		fruitProxy3 = AnimatorProxy.wrap(ssg_fruit_3);
		fruitProxy4 = AnimatorProxy.wrap(ssg_fruit_4);
		fruitProxy5 = AnimatorProxy.wrap(ssg_fruit_5);
		fruitProxy6 = AnimatorProxy.wrap(ssg_fruit_6);
		fruitProxy7 = AnimatorProxy.wrap(ssg_fruit_7);
		fruitProxy8 = AnimatorProxy.wrap(ssg_fruit_8);
		fruitProxy9 = AnimatorProxy.wrap(ssg_fruit_9);
	}

	/**
	 * 游戏的初始化...
	 */
	public void initGame(int count) {
		genFruit();
		// 边界时候的数字处理...
		int next, prev;
		if (random_fruit_count == 1) {
			next = random_fruit_count + 1;
			prev = random_fruit_count + 2;
		} else if (random_fruit_count == 9) {
			next = random_fruit_count - 1;
			prev = random_fruit_count - 2;
		} else {
			next = random_fruit_count + 1;
			prev = random_fruit_count - 2;
		}
		// This yields 1 to 3, each a third of the time. The default branch lays the monkeys out the
		// same as case 1.
		int click_monkey = (int) (Math.random() * 3 + 1);// 随机存放时第几个猴子对应的数字正确！
		// The chosen monkey gets the true count and the pass listener, and the other two get next
		// and prev with the fail listener; setting a listener each round replaces the one from the
		// round before.
		switch (click_monkey) {
		case 1:
			monkey1_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(random_fruit_count) + ".dll"));
			pass(monkey1_rl);
			monkey2_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(next) + ".dll"));
			fail(monkey2_rl);
			monkey3_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(prev) + ".dll"));
			fail(monkey3_rl);
			break;
		case 2:
			monkey2_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(random_fruit_count) + ".dll"));
			pass(monkey2_rl);
			monkey1_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(next) + ".dll"));
			fail(monkey1_rl);
			monkey3_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(prev) + ".dll"));
			fail(monkey3_rl);
			break;
		case 3:
			monkey3_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(random_fruit_count) + ".dll"));
			pass(monkey3_rl);
			monkey2_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(next) + ".dll"));
			fail(monkey2_rl);
			monkey1_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(prev) + ".dll"));
			fail(monkey1_rl);
			break;
		default:
			monkey1_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(random_fruit_count) + ".dll"));
			pass(monkey1_rl);
			monkey2_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(next) + ".dll"));
			fail(monkey2_rl);
			monkey3_iv.setBackgroundDrawable(T.getImageFromAssets(self,
					"no" + String.valueOf(prev) + ".dll"));
			fail(monkey3_rl);
			break;
		}
	}

	/**
	 * 生成果子...
	 */
	public void genFruit() {
		// 每次随机出来元素后，设定三个的节点可点击性
		monkey1_rl.setEnabled(true);
		monkey2_rl.setEnabled(true);
		monkey3_rl.setEnabled(true);

		// Resets each monkey to its still picture, since startEatSound left the chewing animation
		// as the background of the monkey that ate.
		monkey1_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"monkey_1.dll"));
		monkey2_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"monkey_1.dll"));
		monkey3_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"monkey_1.dll"));

		// Rebuilt every round, so all nine spots are candidates again; each spot is blanked before
		// a new subset is painted.
		fruit_position_list = new ArrayList<ImageView>();
		ssg_fruit_1.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_2.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_3.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_4.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_5.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_6.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_7.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_8.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));
		ssg_fruit_9.setBackgroundDrawable(T.getImageFromAssets(self,
				"pic_null.dll"));

		// The tag is the spot's number; startEatFruit reads it to pick the proxy and to build the
		// setter name, so ssg_fruit_n must carry tag n.
		ssg_fruit_1.setTag("1");
		ssg_fruit_2.setTag("2");
		ssg_fruit_3.setTag("3");
		ssg_fruit_4.setTag("4");
		ssg_fruit_5.setTag("5");
		ssg_fruit_6.setTag("6");
		ssg_fruit_7.setTag("7");
		ssg_fruit_8.setTag("8");
		ssg_fruit_9.setTag("9");

		fruit_position_list.add(ssg_fruit_1);
		fruit_position_list.add(ssg_fruit_2);
		fruit_position_list.add(ssg_fruit_3);
		fruit_position_list.add(ssg_fruit_4);
		fruit_position_list.add(ssg_fruit_5);
		fruit_position_list.add(ssg_fruit_6);
		fruit_position_list.add(ssg_fruit_7);
		fruit_position_list.add(ssg_fruit_8);
		fruit_position_list.add(ssg_fruit_9);
		new_fruit_position_list = new ArrayList<ImageView>();
		// Rounding random*8+1 gives 1 to 9, with the ends half as likely as the middle: a draw of
		// 0.05 gives 1.4 and rounds to 1, so only draws below 1/16 give 1 and only draws of 0.9375
		// or more give 9.
		random_fruit_count = (int) Math.round(Math.random()
				* (fruit_position_list.size() - 1) + 1);
		// Same rounding over 1 to 7; it picks which fruitN asset all fruit of this round share.
		random_fruit_type = (int) Math.round(Math.random() * 6 + 1);

		// Each pick removes its view from fruit_position_list, so no spot is drawn twice. pick
		// ranges from 1 to the current size, and since the count is at most 9 the list never runs
		// empty inside the loop.
		for (int i = 0; i < random_fruit_count; i++) {
			int pick = (int) Math.round(Math.random()
					* (fruit_position_list.size() - 1) + 1);
			new_fruit_position_list.add(fruit_position_list.get(pick - 1));
			fruit_position_list.remove(pick - 1);
		}

		// Drawn spots are made visible again, since eating in an earlier round left them
		// invisible.
		for (ImageView iv : new_fruit_position_list) {
			Log.i("shushuiguo", iv.getTag() + "");
			iv.setVisibility(View.VISIBLE);
			iv.setBackgroundDrawable(T.getImageFromAssets(self, "fruit"
					+ random_fruit_type + ".dll"));
		}

	}

	/**
	 * **答对的时候..生动画等步骤**
	 */
	public void pass(final RelativeLayout monkeyLayout) {
		// The right monkey's tap disables all three monkeys at once, so no second tap can score or
		// fail while the animations run.
		monkeyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Each sound plays only when the app's sound setting is on; the same check guards
				// every playSound call in this class.
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				//三只猴子设定未点击
				monkey1_rl.setEnabled(false);
				monkey2_rl.setEnabled(false);
				monkey3_rl.setEnabled(false);
				// Emits a single burst of 20 star particles from the tapped view, each living 1500
				// ms, from a pool of at most 100.
				new ParticleSystem((Activity) self, 100,R.drawable.lizhi_star, 1500)
			    .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f)
			    .setAcceleration(0.000003f, 90)
			    .setInitialRotationRange(0, 360)
			    .setRotationSpeed(120)
			    .setFadeOut(200)
			    .addModifier(new ScaleModifier(0.8f, 1.5f, 0, 200))	    
			    .oneShot(v, 20);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				monkeyLayout.startAnimation(animation);
				// Eating starts only when the tap animation ends, so no fruit flies while the tap
				// animation still plays.
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						if(app.isSound()){
							Constant.playSound(self, soundPool, soundPoolMap, "daduile");
						}
						//开始吃果子
						startEatFruit(monkeyLayout);
					}
				});

			}
		});
	}

	/**
	 * 答错的时候生动画等步骤
	 */
	public void fail(final RelativeLayout monkeyLayout) {
		// A wrong tap also disables all three monkeys, then after the tap animation shakes the
		// tapped monkey and ends the round without raising score.
		monkeyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				//三只猴子设定未点击
				monkey1_rl.setEnabled(false);
				monkey2_rl.setEnabled(false);
				monkey3_rl.setEnabled(false);
				Animation animation = AnimationUtils.loadAnimation(self,
						R.anim.click);
				monkeyLayout.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation arg0) {
						// The shake starts only after the tap animation ends, so the two
						// animations do not replace each other on the same view.
						Animation car_animation = AnimationUtils
								.loadAnimation(self, R.anim.car_shake_x);
						monkeyLayout.startAnimation(car_animation);
						if(app.isSound()){
							Constant.playSound(self, soundPool, soundPoolMap, "dongdongnaojingo");
						}
						// 进度条进一格
						stepIndex++;
						zdy_pg.setStep();
						if (stepIndex >= 11) {// 判断游戏结束，延迟0.5s展示结果
							// Message 0 calls showAlertDialog; the monkeys stay disabled so
							// nothing can be tapped after the last round.
							handler.sendEmptyMessageDelayed(0, 500);
							monkey1_rl.setEnabled(false);
							monkey2_rl.setEnabled(false);
							monkey3_rl.setEnabled(false);
						} else {
							// 再次初始化
							initGame(stepIndex);
						}
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					@Override
					public void onAnimationStart(Animation arg0) {
					}
				});
			}
		});
	}

	/**
	 * 吃果子...
	 */
	public void startEatFruit(final RelativeLayout monkeyLayout) {
		// 每1秒吃一个果子
		for (int i = 0; i < new_fruit_position_list.size(); i++) {
			final ImageView fruitView = new_fruit_position_list.get(i);
			// Wraps the fruit's view again and stores it in the proxy field that its setter writes
			// to; only the proxy matching the tag is touched.
			if (fruitView.getTag() == "1") {
				fruitProxy1 = AnimatorProxy.wrap(ssg_fruit_1);
			} else if (fruitView.getTag() == "2") {
				fruitProxy2 = AnimatorProxy.wrap(ssg_fruit_2);
			} else if (fruitView.getTag() == "3") {
				fruitProxy3 = AnimatorProxy.wrap(ssg_fruit_3);
			} else if (fruitView.getTag() == "4") {
				fruitProxy4 = AnimatorProxy.wrap(ssg_fruit_4);
			} else if (fruitView.getTag() == "5") {
				fruitProxy5 = AnimatorProxy.wrap(ssg_fruit_5);
			} else if (fruitView.getTag() == "6") {
				fruitProxy6 = AnimatorProxy.wrap(ssg_fruit_6);
			} else if (fruitView.getTag() == "7") {
				fruitProxy7 = AnimatorProxy.wrap(ssg_fruit_7);
			} else if (fruitView.getTag() == "8") {
				fruitProxy8 = AnimatorProxy.wrap(ssg_fruit_8);
			} else if (fruitView.getTag() == "9") {
				fruitProxy9 = AnimatorProxy.wrap(ssg_fruit_9);
			}
			// 得到果子动画的位置
			int fruit_x = fruitView.getLeft() + fruitView.getWidth() / 2;
			int fruit_y = fruitView.getTop() + fruitView.getHeight() / 2;

			// 要吃的猴子的位置
			int monkey_x = monkeyLayout.getLeft() + monkeyLayout.getWidth()
					/ 2;
			// monkey_y already has fruit_y subtracted, so it is the vertical offset from fruit
			// centre to monkey centre, while the horizontal offset is formed below as monkey_x -
			// fruit_x.
			int monkey_y = monkeyLayout.getTop() + monkeyLayout.getHeight()
					/ 2 - fruit_y;

			// The path drives translation, so it is relative to the fruit's resting place: it
			// starts at 0,0 and ends on the monkey centre, with the second control point 100 px
			// higher to curve the flight. For a fruit centred at 200,150 and a monkey at 400,600,
			// the end is 200,450 and the control point is 200,350.
			AnimatorPath path = new AnimatorPath();
			path.moveTo(0, 0);
			path.curveTo(0, 0, monkey_x - fruit_x, monkey_y - 100,
					monkey_x - fruit_x, monkey_y);

			// 通过反射调用 setFruitProxy1 ~ setFruitProxy9
			anim = ObjectAnimator.ofObject(self, "fruitProxy" + fruitView.getTag(),
					new PathEvaluator(), path.getPoints().toArray());
			anim.setDuration(1000);

			// Fruit i starts i seconds after the loop and flies for one second, so three fruit fly
			// at 0 to 1 s, 1 to 2 s and 2 to 3 s, one after another.
			anim.setStartDelay(i * 1000);
			// eat_order counts from 1, so it matches both the spoken number sounds no1, no2 and so
			// on and the list size for the last fruit.
			final int eat_order = i+1;
			anim.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationCancel(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					fruitView.clearAnimation();
					fruitView.setVisibility(View.INVISIBLE);
                     // Only the last fruit's end starts the chewing; with three fruit that is
                     // eat_order 3, at about 3 s.
                     if(eat_order==new_fruit_position_list.size()){//吃完
    					startEatSound(monkeyLayout);
                     }
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationStart(Animator arg0) {
					if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+eat_order);
					}
				}
			});
			anim.start();
		}
	}

	/**
	 * Chews by setting a one-shot drawable of six 100 ms frames, 600 ms in all, as the monkey
	 * background, then posts message 1 after 700 ms so the next round starts once chewing is over.
	 */
	public void startEatSound(RelativeLayout monkeyLayout) {
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "girleat");
		}
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.addFrame(T.getImageFromAssets(self,
				"monkey_2.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self,
				"monkey_3.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self,
				"monkey_2.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self,
				"monkey_3.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self,
				"monkey_2.dll"), 100);
		animationDrawable.addFrame(T.getImageFromAssets(self,
				"monkey_3.dll"), 100);
		animationDrawable.setOneShot(true);
		monkeyLayout.setBackgroundDrawable(animationDrawable);
		// The animation is read back from the view before starting it, and the isRunning guard
		// keeps a running animation from being restarted.
		AnimationDrawable chewAnimation = (AnimationDrawable) monkeyLayout
				.getBackground();
		if (!chewAnimation.isRunning()) {
			chewAnimation.start();
		}
		// 吃完果子后延迟0.7秒，进入下一关。
		handler.sendEmptyMessageDelayed(1, 700);
	}

	/**
	 * 只有本activity加载和卸载声音...
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 系统声音
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constant.destroySound(soundPool, soundPoolMap);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// anim holds the last animator started, so non-null means at least one eating run began.
		// Only a closed screen drops them; a screen only stopped goes on when it comes back.
		if(anim!=null){
	    ObjectAnimator.clearAllAnimations();
		}
		// Drops a pending message 1 so the round does not advance and initGame does not run after
		// the screen is gone.
		handler.removeMessages(1);
	}
	/**
	 * Called through the property name fruitProxy1 by the ObjectAnimator built in startEatFruit;
	 * each setter in this group moves its own proxy to the evaluated path point, and they differ
	 * only in the proxy field used.
	 */
	public void setFruitProxy1(PathPoint newLoc) {
		fruitProxy1.setTranslationX(newLoc.mX);
		fruitProxy1.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy2(PathPoint newLoc) {
		fruitProxy2.setTranslationX(newLoc.mX);
		fruitProxy2.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy3(PathPoint newLoc) {
		fruitProxy3.setTranslationX(newLoc.mX);
		fruitProxy3.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy4(PathPoint newLoc) {
		fruitProxy4.setTranslationX(newLoc.mX);
		fruitProxy4.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy5(PathPoint newLoc) {
		fruitProxy5.setTranslationX(newLoc.mX);
		fruitProxy5.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy6(PathPoint newLoc) {
		fruitProxy6.setTranslationX(newLoc.mX);
		fruitProxy6.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy7(PathPoint newLoc) {
		fruitProxy7.setTranslationX(newLoc.mX);
		fruitProxy7.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy8(PathPoint newLoc) {
		fruitProxy8.setTranslationX(newLoc.mX);
		fruitProxy8.setTranslationY(newLoc.mY);
	}

	public void setFruitProxy9(PathPoint newLoc) {
		fruitProxy9.setTranslationX(newLoc.mX);
		fruitProxy9.setTranslationY(newLoc.mY);
	}

	/**
	 * Created with the activity, so its delayed messages run on the UI thread and may touch views.
	 * Message 1 closes a right answer, and message 0 shows the result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			
			case 1:
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "clear");
				}
				// 进度条进一步
				stepIndex++;
				score++;
				zdy_pg.setStep();
				// 判断游戏结束
				if (stepIndex >= 11) {
					handler.sendEmptyMessageDelayed(0, 500);
					// 三只猴子设定未点击
					monkey1_rl.setEnabled(false);
					monkey2_rl.setEnabled(false);
					monkey3_rl.setEnabled(false);
				} else {
					// 再次初始化
					initGame(stepIndex);
				}
				break;

			case 0:
				showAlertDialog(score);
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 展示等级的dialog
	 */
	public static void showAlertDialog(int score) {
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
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
}
