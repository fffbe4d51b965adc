/*
 * A ten-round sum-of-prices game screen. Each round, genFood draws three foods from price values 1
 * to 10. initGame then puts their sum on one random coin and the sum plus 1, minus 1 and plus 2 on
 * the other three coins, attaching the pass or fail click handler to each. A click disables all
 * coins and animates the clicked one; when the animation ends, stepIndex advances, a correct click
 * raises score, the progress widget steps, and either the next round starts or message 0 goes to
 * the handler, which shows the grade image. Rounds are started through initGame, which the handler
 * runs for message 1; onCreate does not call it itself.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueJieZhang extends BaseGameActivity {
	static Context self;
	static Tuotuoapp app;
	/**
	 * Counts correct answers only; it is static so the static showAlertDialog can read it, and
	 * onCreate resets it because a static value outlives the activity instance.
	 */
	static int score;// 得分
	/**
	 * Starts at 1 and rises once per answered round; reaching 11 ends the game, so exactly ten
	 * rounds are played.
	 */
	int stepIndex;// 步数
	RelativeLayout xjz_rl;// 学结账背景
	RelativeLayout xjz_shop_rl;// 学结账背景桌板
	Button xjz_coin_rl_1;// 硬币1
	Button xjz_coin_rl_2;// 硬币2
	Button xjz_coin_rl_3;// 硬币3
	Button xjz_coin_rl_4;// 硬币4
	ImageView wcd;
	/**
	 * Static so the animation listeners and showAlertDialog share one reference; it is stepped
	 * once per answered round.
	 */
	static ZDYProgress zdy_pg;// 进度值
	RelativeLayout xjz_panzhi_1;// 盘子1
	RelativeLayout xjz_panzhi_2;// 盘子2
	RelativeLayout xjz_panzhi_3;// 盘子3
	ImageView xjz_food_1;// 食物图片1
	ImageView xjz_food_2;// 食物图片2
	ImageView xjz_food_3;// 食物图片3
	TextView xjz_food_1_txt;// 食物价格1
	TextView xjz_food_2_txt;// 食物价格2
	TextView xjz_food_3_txt;// 食物价格3
	ImageView xjz_tip;
	static ImageView jige_result;// 成绩评语图片
	/**
	 * Rebuilt on every genFood call with the strings 1 to 10, which serve both as prices and as
	 * image-name suffixes.
	 */
	List<String> foodAllList;// 食物集合
	/**
	 * Holds the entries drawn by T.randomListByCount; only the first three are read, as the prices
	 * and images of the three plates.
	 */
	List<String> foodList;// 食物集合
	// 音效
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuejiezhang);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		stepIndex = 1;// 步数回归1
		score = 0;// 得分清零
		// The handler is passed along, and its message 1 is what calls initGame for a round.
		AD.genQQLockLevelRewardVideo(self, handler, 1, 0L);
	}

	public void initView() {
		wcd = (ImageView) findViewById(R.id.wcd);
		// Each image is loaded by asset name through T.getImageFromAssets and set as a view
		// background, not as image content.
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		xjz_tip = (ImageView) findViewById(R.id.xjz_tip);
		xjz_tip.setBackgroundDrawable(T.getImageFromAssets(self, "xjz_tip.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		xjz_rl = (RelativeLayout) findViewById(R.id.xjz_rl);
		xjz_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xjz_bg.dll"));

		xjz_shop_rl = (RelativeLayout) findViewById(R.id.xjz_shop_rl);
		xjz_shop_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"xjz_shop.dll"));

		xjz_panzhi_1 = (RelativeLayout) findViewById(R.id.xjz_panzhi_1);
		xjz_panzhi_1.setBackgroundDrawable(T.getImageFromAssets(self,
				"panzhi.dll"));

		xjz_panzhi_2 = (RelativeLayout) findViewById(R.id.xjz_panzhi_2);
		xjz_panzhi_2.setBackgroundDrawable(T.getImageFromAssets(self,
				"panzhi.dll"));

		xjz_panzhi_3 = (RelativeLayout) findViewById(R.id.xjz_panzhi_3);
		xjz_panzhi_3.setBackgroundDrawable(T.getImageFromAssets(self,
				"panzhi.dll"));

		xjz_food_1 = (ImageView) findViewById(R.id.xjz_food_1);
		xjz_food_1
				.setBackgroundDrawable(T.getImageFromAssets(self, "food1.dll"));

		xjz_food_2 = (ImageView) findViewById(R.id.xjz_food_2);
		xjz_food_2
				.setBackgroundDrawable(T.getImageFromAssets(self, "food2.dll"));

		xjz_food_3 = (ImageView) findViewById(R.id.xjz_food_3);
		xjz_food_3
				.setBackgroundDrawable(T.getImageFromAssets(self, "food3.dll"));

		xjz_food_1_txt = (TextView) findViewById(R.id.xjz_food_1_txt);
		xjz_food_2_txt = (TextView) findViewById(R.id.xjz_food_2_txt);
		xjz_food_3_txt = (TextView) findViewById(R.id.xjz_food_3_txt);

		xjz_coin_rl_1 = (Button) findViewById(R.id.xjz_coin_rl_1);
		xjz_coin_rl_1.setBackgroundDrawable(T.getImageFromAssets(self, "coin.dll"));

		xjz_coin_rl_2 = (Button) findViewById(R.id.xjz_coin_rl_2);
		xjz_coin_rl_2.setBackgroundDrawable(T.getImageFromAssets(self, "coin.dll"));

		xjz_coin_rl_3 = (Button) findViewById(R.id.xjz_coin_rl_3);
		xjz_coin_rl_3.setBackgroundDrawable(T.getImageFromAssets(self, "coin.dll"));

		xjz_coin_rl_4 = (Button) findViewById(R.id.xjz_coin_rl_4);
		xjz_coin_rl_4.setBackgroundDrawable(T.getImageFromAssets(self, "coin.dll"));

	}

	// 开始游戏
	public void initGame(int stepIndex) {
		// Must run first, since it refills foodList and re-enables the coins that the previous
		// click disabled.
		genFood();// 切换食物盘子,食物的价格
		// T.intValue is given 0 as the fallback value. Example: prices 2, 5 and 9 give rs 16, and
		// wrong answers 17, 15 and 18.
		int f1 = T.intValue(foodList.get(0), 0);
		int f2 = T.intValue(foodList.get(1), 0);
		int f3 = T.intValue(foodList.get(2), 0);
		int rs = f1 + f2 + f3;
		// The three wrong values differ from rs and from each other for any sum, so no two coins
		// can show the same number.
		int rs1 = rs + 1;// 结果 加1
		int rs2 = rs - 1;// 结果 减1
		int rs3 = rs + 2;// 结果 加2
		// Picks the slot of the right answer, 1 to 4, each a quarter of the time.
		int rs_index = (int) (Math.random() * 4 + 1);// 用来取得随机正确结果所在的位置
		switch (rs_index) {
		case 1:
			xjz_coin_rl_1.setText(String.valueOf(rs));// 设置正确
			// Installing a new listener replaces the one from the previous round, so a coin that
			// was right last round becomes wrong when fail is attached to it.
			pass(xjz_coin_rl_1);
			xjz_coin_rl_2.setText(String.valueOf(rs1));
			fail(xjz_coin_rl_2);
			xjz_coin_rl_3.setText(String.valueOf(rs2));
			fail(xjz_coin_rl_3);
			xjz_coin_rl_4.setText(String.valueOf(rs3));
			fail(xjz_coin_rl_4);
			break;
		case 2:
			xjz_coin_rl_2.setText(String.valueOf(rs));// 设置正确
			pass(xjz_coin_rl_2);
			xjz_coin_rl_1.setText(String.valueOf(rs1));
			fail(xjz_coin_rl_1);
			xjz_coin_rl_3.setText(String.valueOf(rs2));
			fail(xjz_coin_rl_3);
			xjz_coin_rl_4.setText(String.valueOf(rs3));
			fail(xjz_coin_rl_4);
			break;
		case 3:
			xjz_coin_rl_3.setText(String.valueOf(rs));// 设置正确
			pass(xjz_coin_rl_3);
			xjz_coin_rl_2.setText(String.valueOf(rs1));
			fail(xjz_coin_rl_2);
			xjz_coin_rl_1.setText(String.valueOf(rs2));
			fail(xjz_coin_rl_1);
			xjz_coin_rl_4.setText(String.valueOf(rs3));
			fail(xjz_coin_rl_4);

			break;
		case 4:
			xjz_coin_rl_4.setText(String.valueOf(rs));// 设置正确
			pass(xjz_coin_rl_4);
			xjz_coin_rl_2.setText(String.valueOf(rs1));
			fail(xjz_coin_rl_2);
			xjz_coin_rl_3.setText(String.valueOf(rs2));
			fail(xjz_coin_rl_3);
			xjz_coin_rl_1.setText(String.valueOf(rs3));
			fail(xjz_coin_rl_1);
			break;
		}

	}

	// 随机
	public void genFood() {
		// Re-enables the coins that both click handlers disabled, so the new round can be
		// answered.
		xjz_coin_rl_1.setEnabled(true);
		xjz_coin_rl_2.setEnabled(true);
		xjz_coin_rl_3.setEnabled(true);
		xjz_coin_rl_4.setEnabled(true);
		foodAllList = new ArrayList<String>();
		foodAllList.add("1");
		foodAllList.add("2");
		foodAllList.add("3");
		foodAllList.add("4");
		foodAllList.add("5");
		foodAllList.add("6");
		foodAllList.add("7");
		foodAllList.add("8");
		foodAllList.add("9");
		foodAllList.add("10");
		foodList = T.randomListByCount(foodAllList, 3);
		// The image name is built as "food" plus the price, so the picture always matches the
		// price shown below it.
		xjz_food_1.setBackgroundDrawable(T.getImageFromAssets(self, "food"
				+ foodList.get(0) + ".dll"));

		xjz_food_2.setBackgroundDrawable(T.getImageFromAssets(self, "food"
				+ foodList.get(1) + ".dll"));

		xjz_food_3.setBackgroundDrawable(T.getImageFromAssets(self, "food"
				+ foodList.get(2) + ".dll"));

		// The label shows the same string that initGame sums, so displayed and computed prices
		// agree.
		xjz_food_1_txt.setText("￥" + foodList.get(0));
		xjz_food_2_txt.setText("￥" + foodList.get(1));
		xjz_food_3_txt.setText("￥" + foodList.get(2));
	}

	// 硬币正确
	public void pass(final Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先手动让按钮都down
				xjz_coin_rl_1.setEnabled(false);
				xjz_coin_rl_2.setEnabled(false);
				xjz_coin_rl_3.setEnabled(false);
				xjz_coin_rl_4.setEnabled(false);
				// 再执行动画
				Animation xss_in_translate_top = AnimationUtils.loadAnimation(self,
						R.anim.xss_in_translate_top);
				// Because all four coins were disabled just before, a second click cannot start
				// another animation or count the round twice.
				button.startAnimation(xss_in_translate_top);

				xss_in_translate_top.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"coin");
							Constant.playSound(self, soundPool, soundPoolMap,
									"daduile");
						}

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"clear");
						}
						// stepIndex and score both change only after the animation finishes, so
						// the progress step matches the animation's end.
						stepIndex++;
						score++;
						zdy_pg.setStep();
						// After the tenth answer stepIndex becomes 11, so the game ends instead of
						// drawing an eleventh round.
						if (stepIndex >= 11) {
							// Message 0 arrives 500 ms later and shows the grade; the coins stay
							// disabled because initGame, which would re-enable them, is not
							// called.
							handler.sendEmptyMessageDelayed(0, 500);
							xjz_coin_rl_1.setEnabled(false);
							xjz_coin_rl_2.setEnabled(false);
							xjz_coin_rl_3.setEnabled(false);
							xjz_coin_rl_4.setEnabled(false);
						} else {
							initGame(stepIndex);// 结束之前调初始化游戏开始下一关
						}
					}
				});
			}
		});

	}

	// 硬币错误
	public void fail(final Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先手动让按钮都down
				xjz_coin_rl_1.setEnabled(false);
				xjz_coin_rl_2.setEnabled(false);
				xjz_coin_rl_3.setEnabled(false);
				xjz_coin_rl_4.setEnabled(false);
				// 再执行动画
				Animation car_shake_x = AnimationUtils.loadAnimation(self,
						R.anim.car_shake_x);
				button.startAnimation(car_shake_x);
				car_shake_x.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"jump");
							Constant.playSound(self, soundPool, soundPoolMap,
									"dongdongnaojingo");
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"clear");
						}
						// The wrong-answer path advances the step and the progress but leaves
						// score unchanged.
						stepIndex++;
						zdy_pg.setStep();
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(0, 500);
							xjz_coin_rl_1.setEnabled(false);
							xjz_coin_rl_2.setEnabled(false);
							xjz_coin_rl_3.setEnabled(false);
							xjz_coin_rl_4.setEnabled(false);
						} else {
							initGame(stepIndex);// 结束之前调初始化游戏开始下一关
						}
					}
				});
			}
		});

	}

	/**
	 * Runs on the thread that creates it. Message 0 ends the game with the current score, and
	 * message 1 starts a round at the current stepIndex.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showAlertDialog(score);
				break;
			case 1:
				initGame(stepIndex);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh pool of up to four simultaneous streams and an empty name map are made on each
		// resume, replacing the ones released in onPause.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the pool and map built in onResume; a sound requested after this point uses the
		// released objects until the next resume.
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 按得分显示成绩评语
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		// Made visible before its background is chosen, and it stays visible until the activity
		// ends.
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
