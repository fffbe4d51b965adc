/*
 * Runs a ten-round game in which five coloured flower views are dragged onto the pot of matching
 * colour. onWindowFocusChanged records each flower's home rectangle once and posts what 0. The
 * handler then calls initGame to pick the colours, shuffle the pots and register this activity as
 * each flower's touch listener. onTouch drags a flower, snaps it onto its pot when
 * T.isTwoViewClose reports it near, or sends it home; after all five are placed it posts the next
 * round or, after the tenth, the grade. score, the grade view and the progress widget are static
 * so the static showAlertDialog can use them.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import android.content.Context;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueChaHua extends BaseGameActivity implements View.OnTouchListener{

	static ImageView jige_result;
	ImageView hua_1;
	/**
	 * Home rectangles are captured before the first round; initGame lays each flower back into its
	 * own rectangle at every round start.
	 */
	RectF hua_1_rect;
	ImageView hua_2;
	RectF hua_2_rect;
	ImageView hua_3;
	RectF hua_3_rect;
	ImageView hua_4;
	RectF hua_4_rect;
	ImageView hua_5;
	RectF hua_5_rect;
	/**
	 * Set to 5 by initGame and lowered only by a successful drop, so a round ends only when all
	 * five flowers are on their pots.
	 */
	int hua_count;
	
	ImageView peng_1;
	ImageView peng_2;
	ImageView peng_3;
	ImageView peng_4;
	ImageView peng_5;
	
	int yuan_left;
	int yuan_right;
	int yuan_top;
	int yuan_bottom;
	/**
	 * Finger position inside the dragged view at ACTION_DOWN, kept so the view moves with the
	 * finger instead of jumping.
	 */
	int[] touchOffset = { 0, 0 };
	
	List<String> yanseList;
	/**
	 * Maps each colour name to its pot for the current round; onTouch finds a flower's target pot
	 * by the flower's tag.
	 */
	Map<String, ImageView> peng_map;
	
	RelativeLayout xch_rl;
	ImageView xch_dibu_bg;
	ImageView wcd;
	/**
	 * Counts rounds completed without a miss, so it runs from 0 to 10 over ten rounds.
	 */
	static int score;
	int stepIndex;
	/** True once a flower of this round was dropped away from its pot; the round then scores nothing. */
	boolean missed;
	static ZDYProgress zdy_pg;
	
	static Context self;
	static Tuotuoapp app;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	/**
	 * onWindowFocusChanged takes the home rectangles and posts the first round only while this is
	 * false.
	 */
	boolean isInitGame;
	
	/**
	 * onTouch posts each message with a 500 ms delay after a round ends; what 0 also comes without
	 * delay from onWindowFocusChanged.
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
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuechahua);
		self = this;
		app = (Tuotuoapp)getApplication();
		isInitGame = false;
		initView();
		stepIndex = 1;
		score = 0;
	}
	
	public void initView() {
		xch_rl = (RelativeLayout) findViewById(R.id.xch_rl);
		xch_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xch_bg.dll"));
		xch_dibu_bg = (ImageView) findViewById(R.id.xch_dibu_bg);
		xch_dibu_bg.setBackgroundDrawable(T.getImageFromAssets(self, "xch_dibu_bg.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		hua_1 = (ImageView) findViewById(R.id.xch_hua_1);
		hua_2 = (ImageView) findViewById(R.id.xch_hua_2);
		hua_3 = (ImageView) findViewById(R.id.xch_hua_3);
		hua_4 = (ImageView) findViewById(R.id.xch_hua_4);
		hua_5 = (ImageView) findViewById(R.id.xch_hua_5);
		peng_1 = (ImageView) findViewById(R.id.xch_peng_1);
		peng_2 = (ImageView) findViewById(R.id.xch_peng_2);
		peng_3 = (ImageView) findViewById(R.id.xch_peng_3);
		peng_4 = (ImageView) findViewById(R.id.xch_peng_4);
		peng_5 = (ImageView) findViewById(R.id.xch_peng_5);
	}
	
	public void initGame(int stepIndex) {
		isInitGame = true;
		hua_count = 5;
		missed = false;
		hua_1.setEnabled(true);
		hua_2.setEnabled(true);
		hua_3.setEnabled(true);
		hua_4.setEnabled(true);
		hua_5.setEnabled(true);
		// Puts every flower back into its home rectangle and re-enables it, undoing the snap and
		// disable of the last round.
		hua_1.layout((int)hua_1_rect.left, (int)hua_1_rect.top,(int)hua_1_rect.right,(int)hua_1_rect.bottom);
		hua_2.layout((int)hua_2_rect.left, (int)hua_2_rect.top, (int)hua_2_rect.right,(int)hua_2_rect.bottom);
		hua_3.layout((int)hua_3_rect.left, (int)hua_3_rect.top, (int)hua_3_rect.right,(int)hua_3_rect.bottom);
		hua_4.layout((int)hua_4_rect.left, (int)hua_4_rect.top, (int)hua_4_rect.right,(int)hua_4_rect.bottom);
		hua_5.layout((int)hua_5_rect.left, (int)hua_5_rect.top, (int)hua_5_rect.right,(int)hua_5_rect.bottom);
		
		yanseList = new ArrayList<String>();
		yanseList.add("black");
		yanseList.add("blue");
		yanseList.add("yellow");
		yanseList.add("red");
		yanseList.add("brown");
		yanseList.add("purple");
		yanseList.add("gray");
		yanseList.add("pink");
		yanseList.add("green");
		yanseList.add("orange");
		List<String> temp_yanseList = T.randomListByCount(yanseList, hua_count);
		
		hua_1.setBackgroundDrawable(T.getImageFromAssets(self, "xch_hua_" + temp_yanseList.get(0) + ".dll"));
		hua_2.setBackgroundDrawable(T.getImageFromAssets(self, "xch_hua_" + temp_yanseList.get(1) + ".dll"));
		hua_3.setBackgroundDrawable(T.getImageFromAssets(self, "xch_hua_" + temp_yanseList.get(2) + ".dll"));
		hua_4.setBackgroundDrawable(T.getImageFromAssets(self, "xch_hua_" + temp_yanseList.get(3) + ".dll"));
		hua_5.setBackgroundDrawable(T.getImageFromAssets(self, "xch_hua_" + temp_yanseList.get(4) + ".dll"));
		hua_1.setTag(temp_yanseList.get(0));
		hua_2.setTag(temp_yanseList.get(1));
		hua_3.setTag(temp_yanseList.get(2));
		hua_4.setTag(temp_yanseList.get(3));
		hua_5.setTag(temp_yanseList.get(4));
		// Shuffled after the flower tags are set, so the pots come in another order while peng_map
		// keeps each colour tied to its pot.
		Collections.shuffle(temp_yanseList);
		peng_1.setBackgroundDrawable(T.getImageFromAssets(self, "xch_peng_" + temp_yanseList.get(0) + ".dll"));
		peng_2.setBackgroundDrawable(T.getImageFromAssets(self, "xch_peng_" + temp_yanseList.get(1) + ".dll"));
		peng_3.setBackgroundDrawable(T.getImageFromAssets(self, "xch_peng_" + temp_yanseList.get(2) + ".dll"));
		peng_4.setBackgroundDrawable(T.getImageFromAssets(self, "xch_peng_" + temp_yanseList.get(3) + ".dll"));
		peng_5.setBackgroundDrawable(T.getImageFromAssets(self, "xch_peng_" + temp_yanseList.get(4) + ".dll"));
		peng_1.setTag(temp_yanseList.get(0));
		peng_2.setTag(temp_yanseList.get(1));
		peng_3.setTag(temp_yanseList.get(2));
		peng_4.setTag(temp_yanseList.get(3));
		peng_5.setTag(temp_yanseList.get(4));
		peng_map = new HashMap<String, ImageView>();
		peng_map.put(temp_yanseList.get(0), peng_1);
		peng_map.put(temp_yanseList.get(1), peng_2);
		peng_map.put(temp_yanseList.get(2), peng_3);
		peng_map.put(temp_yanseList.get(3), peng_4);
		peng_map.put(temp_yanseList.get(4), peng_5);
		
		hua_1.setOnTouchListener(this);
		hua_2.setOnTouchListener(this);
		hua_3.setOnTouchListener(this);
		hua_4.setOnTouchListener(this);
		hua_5.setOnTouchListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 0);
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
	 * Grade from score: below 6 shows 'bujige.dll', 6 shows 'jige.dll', 7 or 8 shows
	 * 'lianghao.dll', and 9 or 10 shows 'youxiu.dll'.
	 */
	public static void showAlertDialog(int score) {
		if ( app.isSound() ) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if ( score < 6 ) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		} else if ( score == 6 ) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		} else if ( score > 6 && score < 9 ) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		} else if ( score > 8 && score < 11 ) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Positions are read here, after the window has been laid out, rather than in onCreate.
		if ( !isInitGame ) {
			hua_1_rect = T.getPositionRect(hua_1);
			hua_2_rect = T.getPositionRect(hua_2);
			hua_3_rect = T.getPositionRect(hua_3);
			hua_4_rect = T.getPositionRect(hua_4);
			hua_5_rect = T.getPositionRect(hua_5);
			handler.sendEmptyMessage(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if ( app.isSound() ) {
				Constant.playSound(self, soundPool, soundPoolMap, "level_click");
			}
			touchOffset[0] = (int) event.getX();
			// Example: top 420 and a touch at rawY 500 give a y offset of 80; a move to rawY 560
			// then puts the top at 480.
			touchOffset[1] = eventY - v.getTop();
			yuan_left = v.getLeft();
			yuan_right = v.getRight();
			yuan_top = v.getTop();
			yuan_bottom = v.getBottom();
		break;
		case MotionEvent.ACTION_MOVE:
			// The same holds in x: rawX 400 with an offset of 30 gives left 370 and right 370 plus
			// the width.
			int left = eventX - touchOffset[0];
			int top = eventY - touchOffset[1];
			int right = eventX + v.getWidth()- touchOffset[0];
			int bottom = eventY - touchOffset[1] + v.getHeight();
			v.layout(left, top, right, bottom);
			v.postInvalidate();
		break;
		case MotionEvent.ACTION_UP:
			String tag = (String) v.getTag();
			ImageView peng_iv = peng_map.get(tag);
			// Only the pot sharing the flower's tag counts; a drop near any other pot is a miss.
			boolean isClose = T.isTwoViewClose(v, peng_iv);
			if ( isClose ) {
				if ( app.isSound() ) {
					Constant.playSound(self, soundPool, soundPoolMap, "clear");
					Constant.playSound(self, soundPool, soundPoolMap, "win_5");
				}
				// The bottom edge goes 10 px below the pot's top and the left edge 10 px right of
				// the pot's left. For example, a pot at left 200, top 600 with an 80 by 120 flower
				// gives 210, 490, 290, 610.
				int temp_l = peng_iv.getLeft()+10;
				int temp_r = temp_l+v.getWidth();
				int temp_t = peng_iv.getTop()+10;
				v.layout(temp_l, temp_t-v.getHeight(), temp_r, temp_t);
				v.postInvalidate();
				// Android calls touch listeners only on enabled views, so a placed flower cannot
				// be dragged again.
				v.setEnabled(false);
				hua_count--;
				// stepIndex moves on first, so finishing round 10 leaves it at 11 and posts the
				// grade instead of another round.
				if ( hua_count == 0 ) {
					stepIndex ++;
					if ( !missed ) {
						score++;
					}
					zdy_pg.setStep();
					if ( stepIndex >= 11 ) {
						handler.sendEmptyMessageDelayed(1, 500);
					} else {
						handler.sendEmptyMessageDelayed(0, 500);
					}
				}
			} else {
				if ( app.isSound() ) {
					Constant.playSound(self, soundPool, soundPoolMap, "jump");
				}
				// One miss costs the round's point even if the flower is placed later.
				missed = true;
				v.layout(yuan_left, yuan_top, yuan_right, yuan_bottom);
				v.postInvalidate();
			}
		break;
		}
		// Consuming ACTION_DOWN keeps the MOVE and UP events coming to this listener.
		return true;
	}
}
