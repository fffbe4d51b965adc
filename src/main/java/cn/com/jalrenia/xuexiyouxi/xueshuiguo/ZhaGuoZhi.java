/*
 * Runs a ten-round juice-guessing game. Each round puts six random fruits on a CursorWheelLayout,
 * fills the cup with the colour of one of them, and the player turns the wheel to the matching
 * fruit. The wheel's selection listener calls genAnswer, which fixes the answer and colours the
 * cup. A later selection reaches checkPass through handler message 2; checkPass scores it and
 * schedules either the next round (message 0) or the grade (message 1). The isPlay and isFinish
 * flags, with the cup's init flag, limit each round to colouring the cup once and checking one
 * selection.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.CursorWheelAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.CursorWheelLayout;
import cn.com.jalrenia.xuexiyouxi.widget.WaveProgressView;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhaGuoZhi extends BaseGameActivity {

	RelativeLayout zgz_rl, zgz_cup;
	static Context self;
	static Tuotuoapp app;
	ImageView wcd, zgz_tip;
	static ImageView jige_result;
	static ZDYProgress zdy_pg;
	List<String> allFruitList;
	WaveProgressView zgz_cup_juice;
	CursorWheelLayout zgz_cwl;
	int stepIndex;
	/**
	 * isPlay becomes true once the round's first selection has fixed the answer; isFinish stops
	 * further checks in a round once one is scheduled.
	 */
	boolean isPlay, isFinish;
	static private SoundPool soundPool;
	static private Map<String, Integer> soundPoolMap;
	static int score;
	/**
	 * Name of the correct fruit for the round; genAnswer may move it on the first selection.
	 */
	String answer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaguozhi);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		stepIndex = 1;
		score = 0;
		initGame(stepIndex);
	}

	public void initView() {
		zgz_rl = (RelativeLayout) findViewById(R.id.zgz_rl);
		zgz_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"zgz_bg.dll"));
		zgz_cup = (RelativeLayout) findViewById(R.id.zgz_cup);
		zgz_cup.setBackgroundDrawable(T.getImageFromAssets(self,
				"zgz_cup.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zgz_tip = (ImageView) findViewById(R.id.zgz_tip);
		zgz_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"zgz_tip.dll"));
		zgz_cwl = (CursorWheelLayout) findViewById(R.id.zgz_cwl);
		zgz_cup_juice = (WaveProgressView) findViewById(R.id.zgz_cup_juice);
	}

	public void initData() {
		allFruitList = new ArrayList<String>();
		allFruitList.add("xiangjiao");
		allFruitList.add("caomei");
		allFruitList.add("nihoutao");
		allFruitList.add("ningmeng");
		allFruitList.add("chengzhi");
		allFruitList.add("yezhi");
		allFruitList.add("putao");
		allFruitList.add("pingguo");
		allFruitList.add("xihongshi");
	}

	public void initGame(int step) {
		zdy_pg.setStep();
		if (app.isSound() && step > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		initData();
		isPlay = false;
		isFinish = false;
		// Clearing this flag means the first selection event of a round only arms the cup instead
		// of being checked; an item click also arms it.
		zgz_cup_juice.setIsInit(false);
		List<String> list = T.randomListByCount(allFruitList, 6);
		// This gives a 1-based index from 1 to 6 as round(random*5+1). For example, random 0.3
		// gives round(2.5)=3, so the answer is list.get(2).
		int raddom_index = (int) Math.round(Math.random() * (list.size() - 1) + 1);
		answer = list.get(raddom_index - 1);
		Log.i("TAG", "yuananswer:" + answer);
		zgz_cwl.removeAllViews();
		CursorWheelAdapter adapter = new CursorWheelAdapter(self, list);
		zgz_cwl.setAdapter(adapter);

		zgz_cwl.setOnMenuSelectedListener(new CursorWheelLayout.OnMenuSelectedListener() {

			@Override
			public void onItemSelected(CursorWheelLayout parent, View view,
					int pos) {
				// Only the first selection of a round calls genAnswer; the flag set just after
				// keeps the answer fixed for later turns.
				if (!isPlay) {
					genAnswer(list, raddom_index, view);
				}
				isPlay = true;
				// A selection is checked only once the cup is armed, either by an earlier
				// selection or by an item click.
				if (zgz_cup_juice.getIsInit()) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap, "hit");
						Constant.playSound(self, soundPool, soundPoolMap, "shuiguo_"
								+ view.getTag().toString());
					}	
					// Schedules one check a second after the selection; isFinish then stops later
					// selections from scheduling another.
					if (!isFinish){
						handler.sendMessageDelayed(handler.obtainMessage(2, view),
								1000);
					} 
					isFinish = true;
				}
				zgz_cup_juice.setIsInit(true);
			}
		});

		zgz_cwl.setOnMenuItemClickListener(new CursorWheelLayout.OnMenuItemClickListener() {
			@Override
			public void onItemClick(View v, int pos) {
				zgz_cup_juice.setIsInit(true);
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"level_click");
				}
			}
		});
	}

	/**
	 * index must be the 1-based position of the current answer in list, as initGame passes it, so
	 * that the shift below lands on a neighbouring item.
	 */
	public void genAnswer(List<String> list, int index, View view) {
		String selected = view.getTag().toString();
		Log.i("TAG", "xuanzhong:" + selected);
		// If the first selection already equals the answer, the answer moves to a neighbour. With
		// 6 items, index 3 becomes 4 and then 0-based 3, the next item. Index 6 becomes 7, which
		// is over the maximum, so it drops to 5 and then 0-based 4, the item before.
		if (selected.equals(answer)) {
			int max_index = list.size();
			index++; // next index
			if (index > max_index) { // rollback
				index -= 2;
			}
			index--; // list index begin with 0
			answer = list.get(index);
			Log.i("TAG", "xiananswer:" + answer);
		}
		// Each of the nine fruit names has its own juice colour; any other name leaves the colour
		// unchanged.
		if (answer.equals("xiangjiao")) {
			zgz_cup_juice.setWaveColor("#ffd777");
		} else if (answer.equals("caomei")) {
			zgz_cup_juice.setWaveColor("#eca5b2");
		} else if (answer.equals("nihoutao")) {
			zgz_cup_juice.setWaveColor("#9dab00");
		} else if (answer.equals("ningmeng")) {
			zgz_cup_juice.setWaveColor("#ffcb02");
		} else if (answer.equals("chengzhi")) {
			zgz_cup_juice.setWaveColor("#ff9e00");
		} else if (answer.equals("yezhi")) {
			zgz_cup_juice.setWaveColor("#ffffff");
		} else if (answer.equals("putao")) {
			zgz_cup_juice.setWaveColor("#a93f60");
		} else if (answer.equals("pingguo")) {
			zgz_cup_juice.setWaveColor("#afce59");
		} else if (answer.equals("xihongshi")) {
			zgz_cup_juice.setWaveColor("#e34445");
		}
		zgz_cup_juice.setCurrent(80, "");
	}

	public void checkPass(View view) {
		String selected = view.getTag().toString();
		// stepIndex advances whether or not the choice is right, so the game always lasts ten
		// rounds; only correct choices add to score.
		stepIndex++;
		if (selected.equals(answer)) {
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "win_2");
			}
			score++;
			if (stepIndex >= 11) {
				isFinish = true;
				handler.sendEmptyMessageDelayed(1, 1800);
			} else {
				// The next round comes after 1200 ms here and after 2200 ms following a wrong
				// choice; the last round instead shows the grade after 1800 ms.
				handler.sendEmptyMessageDelayed(0, 1200);
			}
		} else {
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "sound_wrong");
			}
			if (stepIndex >= 11) {
				isFinish = true;
				handler.sendEmptyMessageDelayed(1, 1800);
			} else {
				handler.sendEmptyMessageDelayed(0, 2200);
			}
		}
	}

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
				View view = (View) msg.obj;
				checkPass(view);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The pool is rebuilt on every resume and released in onPause, so sounds play only between
		// those two calls.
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

	/**
	 * Uses the same thresholds as the vegetable game: under 6, 6, 7 to 8, and 9 to 10.
	 * bringToFront keeps the grade image above its sibling views.
	 */
	public static void showAlertDialog(int finalScore) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		jige_result.bringToFront();
		if (finalScore < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"bujige.dll"));
		} else if (finalScore == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"jige.dll"));
		} else if (finalScore > 6 && finalScore < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"lianghao.dll"));
		} else if (finalScore > 8 && finalScore < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"youxiu.dll"));
		}
	}
}
