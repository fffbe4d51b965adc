/*
 * Runs a ten-round colour game. onCreate queues message 0, whose handler calls initGame to deal
 * four pirate images, pick one of their colours as the answer, and show and speak its name. A tap
 * disables all four pirates and scores the round, then queues message 0 for the next round or
 * message 1 for showAlertDialog's grade. The sound pool and its map are static fields, made on
 * resume and released on pause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打海盗: each round four pirates in different colours stand in a row, a colour is named, and the
 * player taps the pirate of that colour. A wrong tap uses up the round with no point; ten rounds
 * make up one game.
 */
public class DaHaiDao extends BaseGameActivity {
	/**
	 * These are static so that the static showAlertDialog can reach the context, the app and the
	 * result image; onCreate sets them.
	 */
	static Context self;
	static Tuotuoapp app;
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	RelativeLayout dhd_rl;
	TextView dhd_tip;
	ImageView wcd, laba;
	ImageView[] haidao = new ImageView[4];

	/**
	 * Three parallel arrays: one index gives a colour's key, its Chinese name and its text colour.
	 * The key also names the pirate asset and the sound "yanse_" plus the key.
	 */
	String[] yanse = { "black", "blue", "yellow", "red", "brown", "purple", "gray", "pink",
			"green", "orange" };
	String[] yanseName = { "黑色", "蓝色", "黄色", "红色", "褐色", "紫色", "灰色", "粉红色", "绿色",
			"橙色" };
	int[] yanseColor = { Color.BLACK, 0xFF4492CE, 0xFFFCD207, 0xFFED1C24, 0xFF996326,
			0xFF7E2C90, 0xFF9F9C9B, 0xFFE789B8, 0xFF1DB04B, 0xFFF68821 };
	String right_yanse;
	/**
	 * Round number, 1 for the first round; each tap adds one.
	 */
	int stepIndex;
	static int score;

	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	// 0: 开始本关, 1: 显示成绩, 2: 读颜色, 3: 读"的海盗"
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
			case 2:
				Constant.playSound(self, soundPool, soundPoolMap, "yanse_" + right_yanse);
				break;
			case 3:
				Constant.playSound(self, soundPool, soundPoolMap, "dehaidao");
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dahaidao);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		stepIndex = 1;
		score = 0;
		handler.sendEmptyMessageDelayed(0, 500);
	}

	public void initView() {
		dhd_rl = (RelativeLayout) findViewById(R.id.dhd_rl);
		dhd_rl.setBackgroundDrawable(T.getImageFromAssets(self, "dhd_bg.dll"));
		dhd_tip = (TextView) findViewById(R.id.dhd_tip);
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		laba = (ImageView) findViewById(R.id.laba);
		laba.setBackgroundDrawable(T.getImageFromAssets(self, "laba.dll"));
		haidao[0] = (ImageView) findViewById(R.id.dhd_haidao_1);
		haidao[1] = (ImageView) findViewById(R.id.dhd_haidao_2);
		haidao[2] = (ImageView) findViewById(R.id.dhd_haidao_3);
		haidao[3] = (ImageView) findViewById(R.id.dhd_haidao_4);
	}

	public void initGame(int step) {
		// 随机取4种颜色，其中一种为正确答案
		List<String> list = T.randomListByCount(Arrays.asList(yanse), haidao.length);
		// The answer is drawn from the four dealt colours, so at least one pirate's tag matches
		// it.
		right_yanse = list.get((int) (Math.random() * list.size()));
		// Index of the answer in yanse, used to pick the name and text colour below.
		int i = Arrays.asList(yanse).indexOf(right_yanse);
		dhd_tip.setText("请找出" + yanseName[i] + "的海盗");
		dhd_tip.setTextColor(yanseColor[i]);

		// The spoken prompt is three clips in turn: the opening phrase now, the colour at 1800 ms
		// and the closing words at 2500 ms. All are skipped when sound is off.
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "qingzhaochu");
			handler.sendEmptyMessageDelayed(2, 1800);
			handler.sendEmptyMessageDelayed(3, 2500);
		}

		for (int j = 0; j < haidao.length; j++) {
			final ImageView iv = haidao[j];
			iv.setEnabled(true);
			// The tag holds the colour key that the click handler compares with right_yanse.
			iv.setTag(list.get(j));
			iv.setBackgroundDrawable(T.getImageFromAssets(self, "dhd_haidao_" + list.get(j) + ".dll"));
			// Each round sets a new listener, replacing the last round's, and each listener
			// captures its own iv.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabling all four makes a round take only one tap; the next initGame
					// enables them again.
					for (ImageView h : haidao) {
						h.setEnabled(false);
					}
					if (iv.getTag().equals(right_yanse)) {
						score++;
						iv.startAnimation(AnimationUtils.loadAnimation(self, R.anim.click));
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "nizhenbang");
						}
					} else {
						iv.startAnimation(AnimationUtils.loadAnimation(self, R.anim.car_shake_x));
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "wrong");
						}
					}
					stepIndex++;
					zdy_pg.setStep();
					// stepIndex starts at 1, so 11 means ten rounds are done.
					if (stepIndex >= 11) {
						// Example: the tenth tap raises stepIndex from 10 to 11, so the grade
						// shows after 500 ms instead of a new round after 1500 ms.
						handler.sendEmptyMessageDelayed(1, 500);
					} else {
						handler.sendEmptyMessageDelayed(0, 1500);
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh pool and map are made on each resume because onPause releases them. The handler
		// and the listeners read the static fields when they run.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constant.destroySound(soundPool, soundPoolMap);
	}

	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// Below 6 shows bujige, exactly 6 jige, 7 or 8 lianghao, and anything higher youxiu; a
		// score of 8 therefore shows lianghao.
		if (score < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		} else if (score == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		} else if (score > 6 && score < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		} else {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
}
