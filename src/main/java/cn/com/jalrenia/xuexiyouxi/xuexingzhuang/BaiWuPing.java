/*
 * Runs a ten-round shape matching game. Each round, three objects show shape images, and the
 * player drags each one onto the outline of the same shape among three shuffled targets. The first
 * window focus records the objects' home rectangles and posts message 0, which makes the handler
 * call initGame. onTouch drags an object, snaps it back on a miss, or on a hit slides it onto its
 * target. When the third object lands, either message 0 starts the next round or, after the tenth
 * round, message 1 shows a grade.
 */
package cn.com.jalrenia.xuexiyouxi.xuexingzhuang;

import android.content.Context;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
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

public class BaiWuPing extends BaseGameActivity implements View.OnTouchListener {
	/**
	 * These fields are static so that the static showAlertDialog can reach the activity, the app,
	 * the sounds and the result image; onCreate, initView and onResume set them.
	 */
	static Context self;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Tuotuoapp app;
	static ZDYProgress zdy_pg;
	static ImageView jige_result;

	ImageView wuping_1, wuping_2, wuping_3;
	ImageView xingzhuang_1, xingzhuang_2, xingzhuang_3;

	ImageView wcd;
	ImageView bwp_desk;

	List<String> xingzhuangList;
	Map<String, ImageView> xingzhuang_map;
	/**
	 * Home bounds of the three objects, taken once and used by initGame to put them back each
	 * round.
	 */
	RectF wuping_1_rect, wuping_2_rect, wuping_3_rect;

	/**
	 * Objects still to be placed in the current round; zero means the round is finished.
	 */
	int wuping_count;
	RelativeLayout bwp_rl;
	/**
	 * Bounds of the dragged object at touch-down, restored when it is dropped off target.
	 */
	int yuan_left, yuan_right, yuan_top, yuan_bottom;
	boolean isInitGame;

	int stepIndex;
	static int score;

	/**
	 * Finger position inside the dragged view, kept from touch-down for the moves that follow.
	 */
	int touchOffset[] = { 0, 0 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baiwuping);

		self = this;
		app = ((Tuotuoapp) getApplication());
		isInitGame = false;

		initView();

		stepIndex = 1;
		score = 0;

	}

	public void initView() {
		bwp_rl = (RelativeLayout) findViewById(R.id.bwp_rl);
		bwp_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"bwp_bg.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		bwp_desk = (ImageView) findViewById(R.id.bwp_desk);
		bwp_desk.setBackgroundDrawable(T.getImageFromAssets(self,
				"bwp_desk.dll"));

		wuping_1 = (ImageView) findViewById(R.id.bwp_wuping_1);
		wuping_2 = (ImageView) findViewById(R.id.bwp_wuping_2);
		wuping_3 = (ImageView) findViewById(R.id.bwp_wuping_3);

		xingzhuang_1 = (ImageView) findViewById(R.id.bwp_xingzhuang_1);
		xingzhuang_2 = (ImageView) findViewById(R.id.bwp_xingzhuang_2);
		xingzhuang_3 = (ImageView) findViewById(R.id.bwp_xingzhuang_3);
	}

	/**
	 * The previous round leaves placed objects hidden, disabled and possibly moved, so all three
	 * are restored before new shapes are dealt.
	 */
	public void initGame(int stepIndex) {
		isInitGame = true;
		wuping_count = 3;
		wuping_1.setEnabled(true);
		wuping_2.setEnabled(true);
		wuping_3.setEnabled(true);
		wuping_1.setVisibility(View.VISIBLE);
		wuping_2.setVisibility(View.VISIBLE);
		wuping_3.setVisibility(View.VISIBLE);
		wuping_1.clearAnimation();
		wuping_2.clearAnimation();
		wuping_3.clearAnimation();
		// Relies on the rects from onWindowFocusChanged; while they are still null these calls
		// throw NullPointerException.
		wuping_1.layout((int) wuping_1_rect.left, (int) wuping_1_rect.top,
				(int) wuping_1_rect.right, (int) wuping_1_rect.bottom);
		wuping_2.layout((int) wuping_2_rect.left, (int) wuping_2_rect.top,
				(int) wuping_2_rect.right, (int) wuping_2_rect.bottom);
		wuping_3.layout((int) wuping_3_rect.left, (int) wuping_3_rect.top,
				(int) wuping_3_rect.right, (int) wuping_3_rect.bottom);

		// Each name is an asset stem: name + "_1.dll" is the object image and name + ".dll" is the
		// target outline.
		xingzhuangList = new ArrayList<String>();
		xingzhuangList.add("zhengfangxing");
		xingzhuangList.add("changfangxing");
		xingzhuangList.add("yuanxing");
		xingzhuangList.add("tuoyuanxing");
		xingzhuangList.add("sanjiaoxing");
		xingzhuangList.add("tixing");
		xingzhuangList.add("lingxing");
		xingzhuangList.add("xingxing");
		xingzhuangList.add("yueyaxing");
		xingzhuangList.add("liubianxing");

		// Only indices 0 to 2 are read, so this call must return at least three names.
		List<String> randomList = T.randomListByCount(xingzhuangList,
				wuping_count);

		wuping_1.setBackgroundDrawable(T.getImageFromAssets(self,
				randomList.get(0) + "_1.dll"));
		wuping_2.setBackgroundDrawable(T.getImageFromAssets(self,
				randomList.get(1) + "_1.dll"));
		wuping_3.setBackgroundDrawable(T.getImageFromAssets(self,
				randomList.get(2) + "_1.dll"));

		// The tag carries the shape name that onTouch uses to find the matching target.
		wuping_1.setTag(randomList.get(0));
		wuping_2.setTag(randomList.get(1));
		wuping_3.setTag(randomList.get(2));

		// Shuffling after the objects are dealt makes the target order independent of the object
		// order.
		Collections.shuffle(randomList);

		xingzhuang_1.setVisibility(View.VISIBLE);
		xingzhuang_2.setVisibility(View.VISIBLE);
		xingzhuang_3.setVisibility(View.VISIBLE);
		xingzhuang_1.setBackgroundDrawable(T.getImageFromAssets(self,
				randomList.get(0) + ".dll"));
		xingzhuang_2.setBackgroundDrawable(T.getImageFromAssets(self,
				randomList.get(1) + ".dll"));
		xingzhuang_3.setBackgroundDrawable(T.getImageFromAssets(self,
				randomList.get(2) + ".dll"));

		xingzhuang_1.setTag(randomList.get(0));
		xingzhuang_2.setTag(randomList.get(1));
		xingzhuang_3.setTag(randomList.get(2));

		xingzhuang_map = new HashMap<String, ImageView>();
		xingzhuang_map.put(randomList.get(0), xingzhuang_1);
		xingzhuang_map.put(randomList.get(1), xingzhuang_2);
		xingzhuang_map.put(randomList.get(2), xingzhuang_3);

		wuping_1.setOnTouchListener(this);
		wuping_2.setOnTouchListener(this);
		wuping_3.setOnTouchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh SoundPool is made on each resume and released again in onPause through
		// Constant.destroySound.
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

	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// The grade bands are below 6, exactly 6, 7 to 8, and 9 to 10. Ten completed rounds give a
		// score of 10, which picks youxiu.dll. Above 10, the result image is shown with no new
		// background.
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The views are laid out by the time the window gains focus, so their positions are read
		// here rather than in onCreate.
		if (!isInitGame) {
			wuping_1_rect = T.getPositionRect(wuping_1);
			wuping_2_rect = T.getPositionRect(wuping_2);
			wuping_3_rect = T.getPositionRect(wuping_3);

			handler.sendEmptyMessage(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
	public boolean onTouch(final View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap,
						"level_click");
			}
			// The offsets pair raw and view coordinates: x is inside the view, and y is raw y
			// minus the view's top, so a raw y of 500 with a top of 300 gives 200.
			touchOffset[0] = (int) event.getX();
			touchOffset[1] = (int) event.getRawY() - view.getTop();
			yuan_left = view.getLeft();
			yuan_right = view.getRight();
			yuan_top = view.getTop();
			yuan_bottom = view.getBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			// This keeps the grab point under the finger: a raw x of 350 with an x offset of 40
			// puts the left edge at 310, and the right edge one width further on.
			int left = (int) event.getRawX() - touchOffset[0];
			int top = (int) event.getRawY() - touchOffset[1];
			view.layout(left, top, (int) event.getRawX() + view.getWidth()
					- touchOffset[0], (int) event.getRawY() - touchOffset[1] + view.getHeight());
			view.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:

			final String tag = (String) view.getTag();

			// Only the target with the same shape counts; raw screen coordinates are tested
			// against its layout bounds.
			ImageView imageView = xingzhuang_map.get(tag);

			boolean xInside = false;
			if ((int) event.getRawX() > imageView.getLeft()
					&& (int) event.getRawX() < imageView.getRight()) {
				xInside = true;
			}

			boolean yInside = false;
			// The drop point must lie more than 50 px below the target's top edge.
			if ((int) event.getRawY() > (imageView.getTop() + 50)
					&& (int) event.getRawY() < imageView.getBottom()) {
				yInside = true;
			}

			if (xInside && yInside) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "bingo");
					Constant.playSound(self, soundPool, soundPoolMap, "win_5");
				}
				int dx = 0, dy = 0;

				int viewCenterX = view.getLeft() + view.getWidth() / 2;
				int viewCenterY = view.getTop() + view.getHeight() / 2;

				int targetCenterX = imageView.getLeft() + imageView.getWidth() / 2;
				int targetCenterY = imageView.getTop() + imageView.getHeight() / 2;

				// Slides the object so its center meets the target's center. For example, centers
				// at (100,400) and (300,150) give a translation of dx=200, dy=-250.
				dx = targetCenterX - viewCenterX;
				dy = targetCenterY - viewCenterY;

				// The animation only moves the drawing; the view keeps its layout bounds and is
				// hidden when the animation ends.
				TranslateAnimation animation = new TranslateAnimation(0, dx, 0,
						dy);

				animation.setDuration(1000);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {

					}

					@Override
					public void onAnimationRepeat(Animation arg0) {

					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						view.setVisibility(View.INVISIBLE);
						// The target switches to the filled picture, the same _1 image the object
						// showed.
						imageView.setBackgroundDrawable(T
								.getImageFromAssets(self, imageView.getTag()
										+ "_1.dll"));

						// Counting at animation end means a round completes only after its last
						// slide finishes.
						wuping_count--;

						if (wuping_count == 0) {
							stepIndex++;
							score++;
							zdy_pg.setStep();
							if (stepIndex >= 11) {
								handler.sendEmptyMessageDelayed(1, 500);
							} else {
								if (app.isSound()) {
									Constant.playSound(self, soundPool,
											soundPoolMap, "clear");
								}
								handler.sendEmptyMessageDelayed(0, 500);
							}
						}
					}
				});

				view.startAnimation(animation);
				// Touch listeners only fire for enabled views, so the placed object can no longer
				// be dragged.
				view.setEnabled(false);
			} else {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "jump");
				}
				// A miss puts the object back where the touch began.
				view.layout(yuan_left, yuan_top, yuan_right, yuan_bottom);
				view.postInvalidate();
			}

			break;
		}
		return true;
	}

}
