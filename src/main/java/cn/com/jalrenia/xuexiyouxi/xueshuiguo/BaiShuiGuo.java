/*
 * Runs a matching game on one screen: three draggable image views get three random tags from a
 * list of sixteen names, and three target views get the same tags in shuffled order. Dragging a
 * piece and releasing it inside the target whose tag matches animates it onto that target, and
 * releasing it elsewhere snaps it back. The first window focus records the pieces' starting bounds
 * and posts message 0 to the handler, which runs initGame. Each round ends when all three pieces
 * are placed, and after ten rounds message 1 shows a graded result image. Sound pool state lives
 * in static fields set up in onResume and released in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import android.content.Context;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class BaiShuiGuo extends BaseGameActivity implements View.OnTouchListener {
	/**
	 * Set true by the first initGame so that later focus changes do not recapture the pieces'
	 * bounds while they are being moved or animated.
	 */
	boolean isInitGame;
	/**
	 * Round counter starting at 1; once it reaches 11 after a completed round the game ends, which
	 * gives ten rounds.
	 */
	int stepIndex;
	RelativeLayout bsg_rl;
	ImageView bsg_shuiguo_1;
	ImageView bsg_shuiguo_2;
	ImageView bsg_shuiguo_3;
	ImageView bsg_shuiguoban_1;
	ImageView bsg_shuiguoban_2;
	ImageView bsg_shuiguoban_3;
	ImageView bsg_panzhi_1;
	ImageView bsg_panzhi_2;
	ImageView bsg_panzhi_3;
	ImageView wcd;
	// offset of the touch point inside the dragged view
	int[] touchOffset = {0,0};
	/**
	 * Bounds of the dragged view at ACTION_DOWN, used to snap it back when it is dropped outside
	 * its matching target.
	 */
	int yuan_left;
	int yuan_right;
	int yuan_top;
	int yuan_bottom;
	/**
	 * Maps each tag to the target view carrying the same tag, so ACTION_UP finds the drop target
	 * for a piece with one lookup.
	 */
	Map<String, ImageView> bsg_panzhi_map;
	/**
	 * Pieces still to be placed in the current round; initGame resets it to 3, and it drops by one
	 * when each placement animation ends.
	 */
	int bsg_shuiguoban_count;
	/**
	 * Starting bounds of the three pieces, captured once in onWindowFocusChanged; initGame lays
	 * the pieces back out at these bounds each round.
	 */
	RectF bsg_shuiguoban_1_rect;
	RectF bsg_shuiguoban_2_rect;
	RectF bsg_shuiguoban_3_rect;
	List<String> shuiguoList;
	/**
	 * Static so that the static showAlertDialog can play sounds; it is recreated in each onResume
	 * and passed to Constant.destroySound in onPause.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Context self;
	static Tuotuoapp app;
	static ImageView jige_result;
	static ZDYProgress zdy_pg;
	/**
	 * Count of completed rounds, so it is at most 10 when the result is shown; static because
	 * showAlertDialog reads it.
	 */
	static int score;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baishuiguo);
		self = this;
		app = (Tuotuoapp)getApplication();
		isInitGame = false;
		initView();
		stepIndex = 1;
		score = 0;
	}
	public void initView(){
		bsg_rl = (RelativeLayout)findViewById(R.id.bsg_rl);
    	bsg_rl.setBackgroundDrawable(T.getImageFromAssets(self,"bsg_bg.dll"));
    	zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
    	jige_result = (ImageView)findViewById(R.id.jige_result);
    	wcd = (ImageView)findViewById(R.id.wcd);
    	wcd.setBackgroundDrawable(T.getImageFromAssets(self,"wcd.dll"));
    	bsg_shuiguo_1 = (ImageView)findViewById(R.id.bsg_shuiguo_1);
    	bsg_shuiguo_2 = (ImageView)findViewById(R.id.bsg_shuiguo_2);
    	bsg_shuiguo_3 = (ImageView)findViewById(R.id.bsg_shuiguo_3);
    	bsg_shuiguoban_1 = (ImageView)findViewById(R.id.bsg_shuiguoban_1);
    	bsg_shuiguoban_2 = (ImageView)findViewById(R.id.bsg_shuiguoban_2);
    	bsg_shuiguoban_3 = (ImageView)findViewById(R.id.bsg_shuiguoban_3);
    	bsg_panzhi_1 = (ImageView)findViewById(R.id.bsg_panzhi_1);
    	bsg_panzhi_2 = (ImageView)findViewById(R.id.bsg_panzhi_2);
    	bsg_panzhi_3 = (ImageView)findViewById(R.id.bsg_panzhi_3);
	}
	public void initGame(int st){
		isInitGame = true;
		bsg_shuiguoban_count = 3;
		bsg_shuiguoban_1.setEnabled(true);
		bsg_shuiguoban_2.setEnabled(true);
		bsg_shuiguoban_3.setEnabled(true);
		bsg_shuiguoban_1.setVisibility(View.VISIBLE);
		bsg_shuiguoban_2.setVisibility(View.VISIBLE);
		bsg_shuiguoban_3.setVisibility(View.VISIBLE);
		// Clearing the fill-after animation from the last round and laying out again at the saved
		// bounds puts each piece back where it started, because the animation only moved it on
		// screen.
		bsg_shuiguoban_1.clearAnimation();
		bsg_shuiguoban_2.clearAnimation();
		bsg_shuiguoban_3.clearAnimation();
		bsg_shuiguoban_1.layout((int)bsg_shuiguoban_1_rect.left, (int)bsg_shuiguoban_1_rect.top, (int)bsg_shuiguoban_1_rect.right, (int)bsg_shuiguoban_1_rect.bottom);
		bsg_shuiguoban_2.layout((int)bsg_shuiguoban_2_rect.left, (int)bsg_shuiguoban_2_rect.top, (int)bsg_shuiguoban_2_rect.right, (int)bsg_shuiguoban_2_rect.bottom);
		bsg_shuiguoban_3.layout((int)bsg_shuiguoban_3_rect.left, (int)bsg_shuiguoban_3_rect.top, (int)bsg_shuiguoban_3_rect.right, (int)bsg_shuiguoban_3_rect.bottom);
		shuiguoList = new ArrayList<String>();
		shuiguoList.add("chengzhi");
		shuiguoList.add("pingguo");
		shuiguoList.add("lizhi");
		shuiguoList.add("xiangjiao");
		shuiguoList.add("xigua");
		shuiguoList.add("yingtao");
		shuiguoList.add("putao");
		shuiguoList.add("mangguo");
		shuiguoList.add("boluo");
		shuiguoList.add("mugua");
		shuiguoList.add("caomei");
		shuiguoList.add("shijiaguo");
		shuiguoList.add("ningmeng");
		shuiguoList.add("shanzhu");
		shuiguoList.add("nangua");
		shuiguoList.add("taozhi");
		// Picks this round's three names; tempList must hold at least three entries for the
		// get(0), get(1) and get(2) calls below.
		List<String> tempList = T.randomListByCount(shuiguoList,bsg_shuiguoban_count);
		bsg_shuiguoban_1.setBackgroundDrawable(T.getImageFromAssets(self,"shuiguo_" + tempList.get(0) + "_1.dll"));
		bsg_shuiguoban_2.setBackgroundDrawable(T.getImageFromAssets(self,"shuiguo_" + tempList.get(1) + "_1.dll"));
		bsg_shuiguoban_3.setBackgroundDrawable(T.getImageFromAssets(self,"shuiguo_" + tempList.get(2) + "_1.dll"));
		bsg_shuiguoban_1.setTag(tempList.get(0));
		bsg_shuiguoban_2.setTag(tempList.get(1));
		bsg_shuiguoban_3.setTag(tempList.get(2));
		// Shuffling before tagging the targets puts the names in a different slot order from the
		// pieces, while the map below still pairs each piece with its target by name.
		Collections.shuffle(tempList);
		bsg_panzhi_1.setVisibility(View.VISIBLE);
		bsg_panzhi_2.setVisibility(View.VISIBLE);
		bsg_panzhi_3.setVisibility(View.VISIBLE);
		bsg_panzhi_1.setBackgroundDrawable(T.getImageFromAssets(self,"bsg_panzhi_1.dll"));
		bsg_panzhi_2.setBackgroundDrawable(T.getImageFromAssets(self,"bsg_panzhi_2.dll"));
		bsg_panzhi_3.setBackgroundDrawable(T.getImageFromAssets(self,"bsg_panzhi_3.dll"));
		bsg_panzhi_1.setTag(tempList.get(0));
		bsg_panzhi_2.setTag(tempList.get(1));
		bsg_panzhi_3.setTag(tempList.get(2));
		bsg_panzhi_map = new HashMap<String, ImageView>();
		bsg_panzhi_map.put(tempList.get(0), bsg_panzhi_1);
		bsg_panzhi_map.put(tempList.get(1), bsg_panzhi_2);
		bsg_panzhi_map.put(tempList.get(2), bsg_panzhi_3);
		bsg_shuiguo_1.setBackgroundDrawable(T.getImageFromAssets(self,"shuiguo_" + tempList.get(0) + ".dll"));
		bsg_shuiguo_2.setBackgroundDrawable(T.getImageFromAssets(self,"shuiguo_" + tempList.get(1) + ".dll"));
		bsg_shuiguo_3.setBackgroundDrawable(T.getImageFromAssets(self,"shuiguo_" + tempList.get(2) + ".dll"));
		
		bsg_shuiguoban_1.setOnTouchListener(this);
		bsg_shuiguoban_2.setOnTouchListener(this);
		bsg_shuiguoban_3.setOnTouchListener(this);
	}
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 0 starts a round and message 1 shows the final grade; at the end of a round
			// both are posted with a 500 ms delay.
			switch (msg.what) {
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
	protected void onResume() {
		super.onResume();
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
	 * Chooses the grade image by score: below 6, exactly 6, 7 to 8, or 9 to 10; a score above 10
	 * leaves the background unchanged. Being static, it relies on self, app and jige_result having
	 * been set in onCreate and initView.
	 */
	public static void showAlertDialog(int finalScore){
		if(app.isSound())
		Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		jige_result.setVisibility(View.VISIBLE);
		jige_result.bringToFront();
		if(finalScore < 6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"bujige.dll"));
		}else if(finalScore == 6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"jige.dll"));
		}else if(finalScore > 6 && finalScore < 9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"lianghao.dll"));
		}else if(finalScore > 8 && finalScore < 11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"youxiu.dll"));
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs only until the first initGame sets isInitGame. By then the window has focus and the
		// views are laid out, so the captured bounds are real, and initGame is then run through
		// the handler.
		if(!isInitGame){
			bsg_shuiguoban_1_rect = T.getPositionRect(bsg_shuiguoban_1);
			bsg_shuiguoban_2_rect = T.getPositionRect(bsg_shuiguoban_2);
			bsg_shuiguoban_3_rect = T.getPositionRect(bsg_shuiguoban_3);
			handler.sendEmptyMessage(0);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		boolean inX,inY;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			String sound_name = (String)v.getTag();
			if(app.isSound())
			Constant.playSound(self, soundPool, soundPoolMap, "shuiguo_" + sound_name);
			// These offsets keep the grab point under the finger during ACTION_MOVE.
			touchOffset[0] = (int)event.getX();
			touchOffset[1] = y - v.getTop();
			yuan_left = v.getLeft();
			yuan_right = v.getRight();
			yuan_top = v.getTop();
			yuan_bottom = v.getBottom();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves the view so that the grab point follows the finger and the size stays the
			// same; for example, raw x 300 with offset 40 gives left 260 and right 260 plus the
			// width.
			int left = x - touchOffset[0];
			int top = y - touchOffset[1];
			int right = x + v.getWidth() - touchOffset[0];
			int bottom = y - touchOffset[1] + v.getHeight();
			v.layout(left, top, right, bottom);
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			String tag = (String) v.getTag();
			ImageView im = bsg_panzhi_map.get(tag);
			// The raw release point must fall strictly inside the matching target's bounds, so a
			// point exactly on an edge counts as a miss.
			inX = (x > im.getLeft() && x < im.getRight());
			inY = (y > im.getTop() && y < im.getBottom());
			if(inX && inY){
				if(app.isSound()){
				Constant.playSound(self, soundPool, soundPoolMap, "bingo");
				Constant.playSound(self, soundPool, soundPoolMap, "win_5");
				}
				int fromX = v.getLeft()+v.getWidth()/2;
				int fromY = v.getTop()+v.getHeight()/2;
				int toX = im.getLeft()+im.getWidth()/2;
				// The translation runs from the piece's centre to 25 pixels above the target's
				// centre.
				int toY = im.getTop()+im.getHeight()/2 - 25;
				TranslateAnimation ta = new TranslateAnimation(0, toX-fromX, 0, toY-fromY);
				// Fill-after keeps the piece drawn at the end position, while its layout bounds
				// stay where it was dropped.
				ta.setFillAfter(true);
				ta.setDuration(1000);
				ta.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						// When the third piece's animation ends, the round is complete. After the
						// tenth round stepIndex becomes 11, so the pieces are disabled and the
						// grade is shown; otherwise the next round starts after 500 ms.
						bsg_shuiguoban_count--;
						if(bsg_shuiguoban_count == 0){
							stepIndex++;
							score++;
							zdy_pg.setStep();
							if(stepIndex >= 11){
								bsg_shuiguoban_1.setEnabled(false);
								bsg_shuiguoban_2.setEnabled(false);
								bsg_shuiguoban_3.setEnabled(false);
								handler.sendEmptyMessageDelayed(1, 500);
							}else{
								if(app.isSound())
								Constant.playSound(self, soundPool, soundPoolMap, "clear");
								handler.sendEmptyMessageDelayed(0, 500);
							}
						}
					}
				});
				v.startAnimation(ta);
				// A disabled view no longer delivers touches to this listener, so a placed piece
				// cannot be dragged again until initGame enables it again.
				v.setEnabled(false);
			}else{
				if(app.isSound())
				Constant.playSound(self, soundPool, soundPoolMap, "jump");
				// A miss restores the bounds saved at ACTION_DOWN.
				v.layout(yuan_left, yuan_top, yuan_right, yuan_bottom);
				v.postInvalidate();
			}
			break;
		default:
			break;
		}
		// Consuming every event is needed to keep receiving the MOVE and UP events that follow
		// DOWN.
		return true;
	}
}
