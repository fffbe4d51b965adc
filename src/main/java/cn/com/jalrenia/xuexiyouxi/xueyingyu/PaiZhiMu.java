/*
 * Runs a ten-round letter-ordering game. Each round picks seven consecutive letters, shows them as
 * question-mark slots in alphabetical order, and deals them onto seven draggable tiles in shuffled
 * order. onWindowFocusChanged records the tiles' starting bounds once and posts what 0, whose
 * handler calls initGame to reset the tiles and deal the letters. onTouch drags a tile and, on
 * release, either snaps it beside its own slot or sends it back. When all seven tiles are placed,
 * the handler starts the next round or, after round 10, shows the grade. The sound pool exists
 * only between onResume and onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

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

/**
 * 字母排列
 */
public class PaiZhiMu extends BaseGameActivity implements View.OnTouchListener {
	static Context self;
	
	static Tuotuoapp app;
	
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	// 图片坐标
	int yuan_left;
	int yuan_right;
	int yuan_top;
	int yuan_bottom;

	//字母个数
	int zhimu_count;

	// 当前的关卡
	int stepIndex;

	// 总分数
	static int score;

	// 7个可移动字母的初始位置
	RectF zhimu_1_rect;
	/**
	 * The rects are filled once from the laid-out tiles in onWindowFocusChanged, and initGame lays
	 * every tile back into its rect, so they must be set before initGame first runs.
	 */
	RectF zhimu_2_rect;
	RectF zhimu_3_rect;
	RectF zhimu_4_rect;
	RectF zhimu_5_rect;
	RectF zhimu_6_rect;
	RectF zhimu_7_rect;

	// 7个滑动字母
	ImageView zhimu_1;
	ImageView zhimu_2;
	ImageView zhimu_3;
	ImageView zhimu_4;
	ImageView zhimu_5;
	ImageView zhimu_6;
	ImageView zhimu_7;

	// 7个字母框
	ImageView muban_1;
	ImageView muban_2;
	ImageView muban_3;
	ImageView muban_4;
	ImageView muban_5;
	ImageView muban_6;
	ImageView muban_7;
	
	//7个问号
	ImageView wenhao_1;
	ImageView wenhao_2;
	ImageView wenhao_3;
	ImageView wenhao_4;
	ImageView wenhao_5;
	ImageView wenhao_6;
	ImageView wenhao_7;
	
	//是否初始化游戏
	boolean isInitGame;
	
	/**
	 * This maps each letter of the round to its slot. onTouch looks up the dragged tile's tag here
	 * to find the only slot it may drop on; keys are distinct because the seven letters are
	 * consecutive.
	 */
	Map<String, ImageView> wenhao_map;
	
	static ZDYProgress zdy_pg;

    List<String> zhimuList;
	
    static ImageView jige_result;
    
    ImageView wcd;
    
    RelativeLayout pzm_rl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paizhimu);
		self = this;
		
		app = (Tuotuoapp) getApplication();
		
		isInitGame = false;
		initView();
		stepIndex = 1;
		score = 0;
	}

	/**
	 * 初始化页面元素
	 */
	public void initView() {
		pzm_rl = (RelativeLayout) findViewById(R.id.pzm_rl);
		pzm_rl.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_bg.dll"));
		
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		
		jige_result = (ImageView) findViewById(R.id.jige_result);
		
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		zhimu_1 = (ImageView) findViewById(R.id.zhimu_1);
		zhimu_2 = (ImageView) findViewById(R.id.zhimu_2);
		zhimu_3 = (ImageView) findViewById(R.id.zhimu_3);
		zhimu_4 = (ImageView) findViewById(R.id.zhimu_4);
		zhimu_5 = (ImageView) findViewById(R.id.zhimu_5);
		zhimu_6 = (ImageView) findViewById(R.id.zhimu_6);
		zhimu_7 = (ImageView) findViewById(R.id.zhimu_7);

		muban_1 = (ImageView) findViewById(R.id.muban_1);
		muban_2 = (ImageView) findViewById(R.id.muban_2);
		muban_3 = (ImageView) findViewById(R.id.muban_3);
		muban_4 = (ImageView) findViewById(R.id.muban_4);
		muban_5 = (ImageView) findViewById(R.id.muban_5);
		muban_6 = (ImageView) findViewById(R.id.muban_6);
		muban_7 = (ImageView) findViewById(R.id.muban_7);
		
		wenhao_1 = (ImageView) findViewById(R.id.wenhao_1);
		wenhao_2 = (ImageView) findViewById(R.id.wenhao_2);
		wenhao_3 = (ImageView) findViewById(R.id.wenhao_3);
		wenhao_4 = (ImageView) findViewById(R.id.wenhao_4);
		wenhao_5 = (ImageView) findViewById(R.id.wenhao_5);
		wenhao_6 = (ImageView) findViewById(R.id.wenhao_6);
		wenhao_7 = (ImageView) findViewById(R.id.wenhao_7);
		
		muban_1.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
		muban_2.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
		muban_3.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
		muban_4.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
		muban_5.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
		muban_6.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
		muban_7.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_muban.dll"));
	}

	/**
	 * 通过stepIndex参数生成对应游戏界面
	 * 
	 * @param stepIndex
	 */
	public void initGame(int stepIndex) {
		
		// Setting the flag here stops later focus changes, such as returning from another window,
		// from re-reading bounds off tiles that have already moved and from posting another round.
		isInitGame = true;
		
		// zhimu_count is the number of tiles left to place; each correct drop lowers it, and zero
		// ends the round.
		zhimu_count = 7;
		
		// 屏幕字母
		zhimu_1.setEnabled(true);
		// Tiles placed last round were disabled in onTouch; enabling them again lets their touch
		// listener fire.
		zhimu_2.setEnabled(true);
		zhimu_3.setEnabled(true);
		zhimu_4.setEnabled(true);
		zhimu_5.setEnabled(true);
		zhimu_6.setEnabled(true);
		zhimu_7.setEnabled(true);

		// 将可移动的字母设置到初始位置
		zhimu_1.layout((int) zhimu_1_rect.left, (int) zhimu_1_rect.top,
				(int) zhimu_1_rect.right, (int) zhimu_1_rect.bottom);
		zhimu_2.layout((int) zhimu_2_rect.left, (int) zhimu_2_rect.top,
				(int) zhimu_2_rect.right, (int) zhimu_2_rect.bottom);
		zhimu_3.layout((int) zhimu_3_rect.left, (int) zhimu_3_rect.top,
				(int) zhimu_3_rect.right, (int) zhimu_3_rect.bottom);
		zhimu_4.layout((int) zhimu_4_rect.left, (int) zhimu_4_rect.top,
				(int) zhimu_4_rect.right, (int) zhimu_4_rect.bottom);
		zhimu_5.layout((int) zhimu_5_rect.left, (int) zhimu_5_rect.top,
				(int) zhimu_5_rect.right, (int) zhimu_5_rect.bottom);
		zhimu_6.layout((int) zhimu_6_rect.left, (int) zhimu_6_rect.top,
				(int) zhimu_6_rect.right, (int) zhimu_6_rect.bottom);
		zhimu_7.layout((int) zhimu_7_rect.left, (int) zhimu_7_rect.top,
				(int) zhimu_7_rect.right, (int) zhimu_7_rect.bottom);

		zhimuList = new ArrayList<String>();

		// 生成随机的连续字母
		int x = (int) Math.round(Math.random() * 25 + 0);
		// x ranges over 0 to 25. The seven-letter window normally starts at x, but for x above 19
		// it ends at x instead so it stays inside the alphabet. x=3 gives defghij, x=19 gives
		// tuvwxyz, and x=22 gives indices 15 to 21, pqrstuv.
		int starIndex = x;
		int endIndex = x + zhimu_count;
		if (x > 19) {
			endIndex = x;
			starIndex = x - zhimu_count;
		}
		String zhimu_sr = "abcdefghijklmnopqrstuvwxyz";
		zhimu_sr = zhimu_sr.substring(starIndex, endIndex);

		zhimuList.add(String.valueOf(zhimu_sr.charAt(0))); // 7个连续字母
		zhimuList.add(String.valueOf(zhimu_sr.charAt(1)));
		zhimuList.add(String.valueOf(zhimu_sr.charAt(2)));
		zhimuList.add(String.valueOf(zhimu_sr.charAt(3)));
		zhimuList.add(String.valueOf(zhimu_sr.charAt(4)));
		zhimuList.add(String.valueOf(zhimu_sr.charAt(5)));
		zhimuList.add(String.valueOf(zhimu_sr.charAt(6)));
		
		wenhao_1.setVisibility(View.VISIBLE);
		wenhao_2.setVisibility(View.VISIBLE);
		wenhao_3.setVisibility(View.VISIBLE);
		wenhao_4.setVisibility(View.VISIBLE);
		wenhao_5.setVisibility(View.VISIBLE);
		wenhao_6.setVisibility(View.VISIBLE);
		wenhao_7.setVisibility(View.VISIBLE);
		
		wenhao_1.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		wenhao_2.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		wenhao_3.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		wenhao_4.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		wenhao_5.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		wenhao_6.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		wenhao_7.setBackgroundDrawable(T.getImageFromAssets(self, "pzm_wenhao.dll"));
		
		// Slots are tagged and mapped before the shuffle, in alphabetical order, so slot 1 always
		// holds the first letter of the window.
		wenhao_1.setTag(zhimuList.get(0));
		wenhao_2.setTag(zhimuList.get(1));
		wenhao_3.setTag(zhimuList.get(2));
		wenhao_4.setTag(zhimuList.get(3));
		wenhao_5.setTag(zhimuList.get(4));
		wenhao_6.setTag(zhimuList.get(5));
		wenhao_7.setTag(zhimuList.get(6));
		
		wenhao_map = new HashMap<String, ImageView>();
		wenhao_map.put(zhimuList.get(0), wenhao_1);
		wenhao_map.put(zhimuList.get(1), wenhao_2);
		wenhao_map.put(zhimuList.get(2), wenhao_3);
		wenhao_map.put(zhimuList.get(3), wenhao_4);
		wenhao_map.put(zhimuList.get(4), wenhao_5);
		wenhao_map.put(zhimuList.get(5), wenhao_6);
		wenhao_map.put(zhimuList.get(6), wenhao_7);

		// The shuffle reorders only the tiles; each tile's tag is its letter, which leads back to
		// its slot through wenhao_map.
		Collections.shuffle(zhimuList);

		zhimu_1.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(0) + ".dll"));
		zhimu_2.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(1) + ".dll"));
		zhimu_3.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(2) + ".dll"));
		zhimu_4.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(3) + ".dll"));
		zhimu_5.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(4) + ".dll"));
		zhimu_6.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(5) + ".dll"));
		zhimu_7.setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + zhimuList.get(6) + ".dll"));
		
		zhimu_1.setTag(zhimuList.get(0));
		zhimu_2.setTag(zhimuList.get(1));
		zhimu_3.setTag(zhimuList.get(2));
		zhimu_4.setTag(zhimuList.get(3));
		zhimu_5.setTag(zhimuList.get(4));
		zhimu_6.setTag(zhimuList.get(5));
		zhimu_7.setTag(zhimuList.get(6));

		zhimu_1.setOnTouchListener(this);
		zhimu_2.setOnTouchListener(this);
		zhimu_3.setOnTouchListener(this);
		zhimu_4.setOnTouchListener(this);
		zhimu_5.setOnTouchListener(this);
		zhimu_6.setOnTouchListener(this);
		zhimu_7.setOnTouchListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The pool is recreated on every resume because onPause destroys it; resuming does not
		// rebuild the round.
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
	 * 显示结束弹出框
	 * 
	 * @param score
	 */
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// Here score counts completed rounds and rises with stepIndex, so a run that reaches the
		// grade scores 10 and lands in the 9-or-10 band.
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
	
	/**
	 * Message what 0 builds the round at the current stepIndex, and what 1 shows the grade for
	 * score.
	 */
	Handler handler = new Handler() {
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
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on the first focus only, when the tiles have been laid out and have real
		// bounds, which they lack in onCreate. It posts what 0 rather than calling initGame
		// directly, and the flag stays false until the handler runs initGame.
		if (!isInitGame) {
			// 定义可移动字母初始坐标
			zhimu_1_rect = T.getPositionRect(zhimu_1);
			zhimu_2_rect = T.getPositionRect(zhimu_2);
			zhimu_3_rect = T.getPositionRect(zhimu_3);
			zhimu_4_rect = T.getPositionRect(zhimu_4);
			zhimu_5_rect = T.getPositionRect(zhimu_5);
			zhimu_6_rect = T.getPositionRect(zhimu_6);
			zhimu_7_rect = T.getPositionRect(zhimu_7);
			
			handler.sendEmptyMessage(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	// 记录手指点击位置距离视图边沿的距离
	int[] touchOffset = { 0, 0 };

	// 拖动字母
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// 获取各种事件（按下、移动、移起）
		final int action = event.getAction();

		// 获取手指在屏幕上移动的位置Y
		final int Y = (int) event.getRawY();
		// 获取手指在屏幕上移动的位置X
		final int X = (int) event.getRawX();
		switch (action) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "level_click");
				}
				// 获取点击的位置
				touchOffset[0] = (int) event.getX();
				// The X offset is the touch point inside the tile; the Y offset is raw screen Y
				// minus the tile's top. ACTION_MOVE subtracts both so the grabbed point stays
				// under the finger.
				touchOffset[1] = Y - v.getTop();

				// These bounds at press time are where a missed drop returns to.
				yuan_left = v.getLeft();
				yuan_right = v.getRight();
				yuan_top = v.getTop();
				yuan_bottom = v.getBottom();
				break;
			// 移动
			case MotionEvent.ACTION_MOVE:
				// The tile size stays fixed while it moves. For example, a tile grabbed 20 px from
				// its left edge at raw X 300 gets left 280 and right 280 plus its width.
				int left = X - touchOffset[0];
				int top = Y - touchOffset[1];
				int right = X + v.getWidth() - touchOffset[0];
				int bottom = Y - touchOffset[1] + v.getHeight();
				v.layout(left, top, right, bottom);
				v.postInvalidate();
				break;
			// 移起
			case MotionEvent.ACTION_UP:
				String zhimuCharString = (String) v.getTag();
				// Only the slot of the tile's own letter counts, so a drop near any other slot is
				// treated as a miss.
				ImageView wenhao = wenhao_map.get(zhimuCharString);
				
				// 是否位于相应问号相邻位置
				boolean isClose = T.isTwoViewClose(v, wenhao);
				if (isClose) {
					
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap, "clear");
						Constant.playSound(self, soundPool, soundPoolMap, "win_5");
					}
					
					wenhao.setVisibility(View.INVISIBLE);            // 问号消失，字母出现
					// Example: a slot with left 100 and bottom 200 and a 60 by 80 tile give left
					// 65, right 125, bottom 208 and top 128, so the tile sits 8 px below the
					// slot's bottom.
					int left1 = wenhao.getLeft() - 35;
					int right1 = v.getWidth() + left1;
					int bottom1 = wenhao.getBottom() + 8;
					int top1 = bottom1 - v.getHeight();		        // 字母左边比问号左边少35像素
				
					v.layout(left1, top1, right1, bottom1);
					v.postInvalidate();                             // UI进程 . 重画
					v.setEnabled(false);                            // 放好的字母不可再拖动
					zhimu_count--;									// 剩余字母数减一
					// When the seventh tile lands, stepIndex and score both rise and the progress
					// bar steps. After round 10 (stepIndex 11) the grade follows in 500 ms;
					// otherwise the next round follows in 500 ms.
					if (zhimu_count == 0) {
						stepIndex++;
						score++;
						zdy_pg.setStep();
						
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(1, 500);
						} else {
							handler.sendEmptyMessageDelayed(0, 500);
						}
					}
				} else {
					// 如果不能与问号重合，跳到初始位置
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap, "jump");
					}
					
					// The tile returns to its bounds from ACTION_DOWN, not to the round's starting
					// rect.
					v.layout(yuan_left, yuan_top, yuan_right, yuan_bottom);
					v.postInvalidate();
				}
				
				break;
		}
		// Returning true for every event consumes the gesture, so this tile keeps receiving the
		// MOVE and UP events of the drag.
		return true;
	}
}
