/*
 * Runs a ten-round drag-and-drop game: three clothing pieces each show a random Chinese word, and
 * three hooks show the pinyin of those words in shuffled order. The player drags each piece onto
 * the hook with its pinyin. onWindowFocusChanged records the pieces' start bounds and posts
 * message 0, whose handler calls initGame to deal a round. onTouch moves a piece and, on release,
 * either animates it onto its hook or puts it back; the animation callback ends the round after
 * the third piece. It then posts the next round or, after round ten, message 1 to the static
 * showAlertDialog, which shows a grade image.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import android.content.Context;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.ChineseUtils;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.PinyinUtil;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuaYiFu extends BaseGameActivity implements View.OnTouchListener {

	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Tuotuoapp app;
	static Context self;

	ImageView wcd;

	RelativeLayout gyf_yifu_1, gyf_yifu_2, gyf_yifu_3;
	TextView gyf_yifu_1_txt, gyf_yifu_2_txt, gyf_yifu_3_txt,
			gyf_pinyin_1_txt, gyf_pinyin_2_txt, gyf_pinyin_3_txt;
	ImageView gyf_bed, gyf_tip, gyf_gouzhi_1, gyf_gouzhi_2, gyf_gouzhi_3;

	/**
	 * Bounds of the three pieces before any dragging. initGame lays each piece out at these bounds
	 * so that every round starts from the same place.
	 */
	RectF yifu_1_rect, yifu_2_rect, yifu_3_rect;

	// 记录按下时候的坐标
	int[] touchOffset = { 0, 0 };

	/**
	 * Set by initGame and never cleared afterwards, so later focus changes neither recapture
	 * positions nor deal a new round.
	 */
	boolean isInitGame;

	/**
	 * Round number, starting at 1. It rises when all three pieces are hung, and the game ends once
	 * it reaches 11, that is, after ten rounds.
	 */
	int stepIndex;

	List<String> yifuList;

	/**
	 * Maps each word to the hook showing its pinyin. On release, onTouch looks up the dragged
	 * piece's tag here to find its target hook.
	 */
	Map<String, ImageView> gouzhi_map;

	// 三个衣服道具还有几个
	int yifu_count;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guayifu);
		self = this;
		app = (Tuotuoapp) getApplication();

		isInitGame = false;

		initView();
		stepIndex = 1;
		score = 0;

	}

	public void initView() {
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);

		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));

		gyf_bed = (ImageView) findViewById(R.id.gyf_bed);
		gyf_bed.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_bed.dll"));

		gyf_tip = (ImageView) findViewById(R.id.gyf_tip);
		gyf_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_tip.dll"));

		gyf_yifu_1 = (RelativeLayout) findViewById(R.id.gyf_yifu_1);
		gyf_yifu_1.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_yifu_green.dll"));
		gyf_yifu_2 = (RelativeLayout) findViewById(R.id.gyf_yifu_2);
		gyf_yifu_2.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_yifu_red.dll"));
		gyf_yifu_3 = (RelativeLayout) findViewById(R.id.gyf_yifu_3);
		gyf_yifu_3.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_yifu_yellow.dll"));

		gyf_yifu_1_txt = (TextView) findViewById(R.id.gyf_yifu_1_txt);
		gyf_yifu_2_txt = (TextView) findViewById(R.id.gyf_yifu_2_txt);
		gyf_yifu_3_txt = (TextView) findViewById(R.id.gyf_yifu_3_txt);

		gyf_gouzhi_1 = (ImageView) findViewById(R.id.gyf_gouzhi_1);
		gyf_gouzhi_1.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_gouzhi.dll"));

		gyf_gouzhi_2 = (ImageView) findViewById(R.id.gyf_gouzhi_2);
		gyf_gouzhi_2.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_gouzhi.dll"));

		gyf_gouzhi_3 = (ImageView) findViewById(R.id.gyf_gouzhi_3);
		gyf_gouzhi_3.setBackgroundDrawable(T.getImageFromAssets(self,
				"gyf_gouzhi.dll"));

		gyf_pinyin_1_txt = (TextView) findViewById(R.id.gyf_pinyin_1_txt);
		gyf_pinyin_2_txt = (TextView) findViewById(R.id.gyf_pinyin_2_txt);
		gyf_pinyin_3_txt = (TextView) findViewById(R.id.gyf_pinyin_3_txt);

	}

	public void initGame(int index) {
		isInitGame = true;
		
		// Pieces still to hang. The animation end callback decrements this and finishes the round
		// at zero.
		yifu_count = 3;
		
		gyf_yifu_1.setEnabled(true);
		gyf_yifu_2.setEnabled(true);
		gyf_yifu_3.setEnabled(true);

		gyf_yifu_1.setVisibility(View.VISIBLE);
		gyf_yifu_2.setVisibility(View.VISIBLE);
		gyf_yifu_3.setVisibility(View.VISIBLE);
		
		gyf_yifu_1.clearAnimation();
		gyf_yifu_2.clearAnimation();
		gyf_yifu_3.clearAnimation();

		// Dragging moves pieces through layout() and a fill-after animation, so both the animation
		// and the bounds are reset here.
		gyf_yifu_1.layout((int) yifu_1_rect.left, (int) yifu_1_rect.top,
				(int) yifu_1_rect.right, (int) yifu_1_rect.bottom);
		gyf_yifu_2.layout((int) yifu_2_rect.left, (int) yifu_2_rect.top,
				(int) yifu_2_rect.right, (int) yifu_2_rect.bottom);
		gyf_yifu_3.layout((int) yifu_3_rect.left, (int) yifu_3_rect.top,
				(int) yifu_3_rect.right, (int) yifu_3_rect.bottom);

		// 分出来三个字
		yifuList = new ArrayList<String>();

		// The words are drawn independently, so two can be equal. Both pieces then share a tag,
		// the map keeps one entry for it, and both target the hook put last.
		String word_1 = ChineseUtils.getChinese();
		String word_2 = ChineseUtils.getChinese();
		String word_3 = ChineseUtils.getChinese();

		yifuList.add(word_1);
		yifuList.add(word_2);
		yifuList.add(word_3);
		
		gyf_yifu_1_txt.setText(yifuList.get(0));
		gyf_yifu_2_txt.setText(yifuList.get(1));
		gyf_yifu_3_txt.setText(yifuList.get(2));

		// 给每件衣服绑定对应的字
		gyf_yifu_1.setTag(yifuList.get(0));
		gyf_yifu_2.setTag(yifuList.get(1));
		gyf_yifu_3.setTag(yifuList.get(2));

		// 打乱三个汉字的顺序
		Collections.shuffle(yifuList);

		// 初始化钩子 绑定拼音
		gyf_gouzhi_1.setVisibility(View.VISIBLE);
		gyf_gouzhi_2.setVisibility(View.VISIBLE);
		gyf_gouzhi_3.setVisibility(View.VISIBLE);

		// Hooks follow the shuffled order while the pieces keep the drawn order, so a piece's
		// matching hook need not be the one in its column.
		String str_1 = yifuList.get(0);
		String str_2 = yifuList.get(1);
		String str_3 = yifuList.get(2);

		// Only the first character of each word is converted to pinyin.
		gyf_pinyin_1_txt.setText(PinyinUtil.toPinYin(str_1.charAt(0)));
		gyf_pinyin_2_txt.setText(PinyinUtil.toPinYin(str_2.charAt(0)));
		gyf_pinyin_3_txt.setText(PinyinUtil.toPinYin(str_3.charAt(0)));

		gyf_gouzhi_1.setTag(yifuList.get(0));
		gyf_gouzhi_2.setTag(yifuList.get(1));
		gyf_gouzhi_3.setTag(yifuList.get(2));

		gouzhi_map = new HashMap<String, ImageView>();
		gouzhi_map.put(yifuList.get(0), gyf_gouzhi_1);
		gouzhi_map.put(yifuList.get(1), gyf_gouzhi_2);
		gouzhi_map.put(yifuList.get(2), gyf_gouzhi_3);

		// One listener handles all three pieces and tells them apart by the view passed in.
		gyf_yifu_1.setOnTouchListener(this);
		gyf_yifu_2.setOnTouchListener(this);
		gyf_yifu_3.setOnTouchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Created here and released in onPause, so the pool exists only between these two
		// callbacks.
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
	 * Static so that the static showAlertDialog can read them. score counts completed rounds and
	 * reaches 10 when the game ends.
	 */
	static int score;
	static ZDYProgress zdy_pg;
	static ImageView jige_result;

	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}

		GuaYiFu.jige_result.setVisibility(View.VISIBLE);

		// Scores below 6, exactly 6, 7–8 and 9–10 each select a different image. A score of 11 or
		// more matches no branch, so the view is shown with its current background.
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

	int yuan_left;
	int yuan_right;
	int yuan_top;
	int yuan_bottom;

	/**
	 * Message 0 deals a round and message 1 shows the result. The animation callback schedules
	 * both with a 500 ms delay.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;

			case 1:
				GuaYiFu.showAlertDialog(score);
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// View bounds are read here, after the window has laid out. The guard stops it once the
		// first round has been dealt.
		if (!isInitGame) {
			yifu_1_rect = T.getPositionRect(gyf_yifu_1);
			yifu_2_rect = T.getPositionRect(gyf_yifu_2);
			yifu_3_rect = T.getPositionRect(gyf_yifu_3);
			handler.sendEmptyMessage(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventAction = event.getAction();

		// Raw screen coordinates are used because the view moves under the finger, which would
		// shift view-relative coordinates.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:// 按下
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "level_click");
			}

			// 每次按下都记录相对于控件左上角的位置
			touchOffset[0] = (int) event.getX();
			// The grab point is kept relative to the piece so it stays under the finger while
			// dragging.
			touchOffset[1] = y - v.getTop();

			// Saved so that a missed drop can snap the piece back.
			yuan_left = v.getLeft();
			yuan_right = v.getRight();
			yuan_top = v.getTop();
			yuan_bottom = v.getBottom();

			break;

		case MotionEvent.ACTION_MOVE:// 移动

			// Example: with a grab offset of 30 px and raw x = 230, left = 200 and right = 200 +
			// width.
			int left = x - touchOffset[0];
			int top = y - touchOffset[1];

			int right = x + v.getWidth() - touchOffset[0];
			int bottom = y - touchOffset[1] + v.getHeight();

			v.layout(left, top, right, bottom);
			v.postInvalidate(); // 这个控件的重绘

			break;

		case MotionEvent.ACTION_UP:// 离开

			// 每个衣服都对应着一个钩子
			String tag = (String) v.getTag();

			// 拿到对应的钩子
			ImageView imageView_gouzhi = gouzhi_map.get(tag);

			// A drop counts only if the point 5 px below the piece's top centre lies strictly
			// within 50 px of the hook's centre on both axes. For example, with the hook centre at
			// (200, 100), the point (230, 140) matches, while (250, 100) misses by exactly 50.
			boolean yOnHook = false;
			boolean xOnHook = false;

			int gouzhi_x = imageView_gouzhi.getLeft()
					+ imageView_gouzhi.getWidth() / 2;
			int gouzhi_y = imageView_gouzhi.getTop()
					+ imageView_gouzhi.getHeight() / 2;

			int yifu_x = v.getLeft() + v.getWidth() / 2;
			int yifu_y = v.getTop() + 5;

			if (yifu_x > (gouzhi_x - 50)) {
				if (yifu_x < (gouzhi_x + 50)) {
					xOnHook = true;
				}
			}

			if (yifu_y > (gouzhi_y - 50)) {
				if (yifu_y < (gouzhi_y + 50)) {
					yOnHook = true;
				}
			}

			if (yOnHook && xOnHook) {
				// 显示动画
				// TranslateAnimation(动画开始水平坐标，结束坐标，动画开始时垂直坐标，
				// 结束坐标)
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"level_click");
					Constant.playSound(self, soundPool, soundPoolMap, "win_5");
				}

				// Recomputed with a 20 px offset, so the animation carries the point 20 px below
				// the piece's top centre onto the hook's centre.
				yifu_x = v.getLeft() + v.getWidth() / 2;
				yifu_y = v.getTop() + 20;

				gouzhi_x = imageView_gouzhi.getLeft()
						+ imageView_gouzhi.getWidth() / 2;
				gouzhi_y = imageView_gouzhi.getTop()
						+ imageView_gouzhi.getHeight() / 2;

				TranslateAnimation xyanim = new TranslateAnimation(0,
						gouzhi_x - yifu_x, 0, gouzhi_y - yifu_y);
				xyanim.setDuration(100);
				// Fill-after keeps the piece drawn on the hook once the 100 ms animation ends,
				// while its layout bounds stay where it was dropped.
				xyanim.setFillAfter(true);
				xyanim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// Runs once per hung piece; only the third completion ends the round.
						yifu_count--;
						if(yifu_count == 0){
							stepIndex++;
							score++;
							zdy_pg.setStep();
							Log.i("TAG", "" + stepIndex);
							// stepIndex starts at 1, so this branch runs after the tenth round.
							// Disabling the pieces stops the finished board from being dragged.
							if (stepIndex >= 11) {
								handler.sendEmptyMessageDelayed(1, 500);
								gyf_yifu_1.setEnabled(false);
								gyf_yifu_2.setEnabled(false);
								gyf_yifu_3.setEnabled(false);
							} else {
								if (app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap,
											"clear");
								}
								// After 500 ms the handler calls initGame, which redraws words and
								// resets positions.
								handler.sendEmptyMessageDelayed(0, 500);
							}
						}
					}
				});
				v.startAnimation(xyanim);
				// A disabled view no longer passes touches to its listener, so a hung piece can't
				// be dragged again until initGame re-enables it.
				v.setEnabled(false);
			} else {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"jump");
				}
				// A miss restores the bounds saved on ACTION_DOWN.
				v.layout(yuan_left,yuan_top,yuan_right,yuan_bottom);
				v.postInvalidate();
			}
			break;
		}
		// Consuming every event keeps the MOVE and UP events of the gesture coming to this
		// listener.
		return true;
	}

}
