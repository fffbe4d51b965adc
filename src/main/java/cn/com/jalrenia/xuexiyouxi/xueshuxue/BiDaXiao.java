/*
 * Runs a ten-round number comparison game: each round shows two values from 1 to 9, asks by image
 * and sound for the bigger or the smaller one, and judges which number is tapped. A right tap
 * starts a chain: pass shows the relation, tianpingLeft and then tianpingRight fly as many apples
 * as each value into the scale pans, and tianpingqinxie tilts the scale. Delayed handler messages
 * then voice the result, raise the score and start the next round. A wrong tap shakes the number
 * and moves on with no score. Round data sits in static fields shared by these methods and the
 * static showAlertDialog, and sounds need the pool made in onResume.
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
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiDaXiao extends BaseGameActivity{
	
	ImageView bdx_tip;
	ImageView wcd;
	static ZDYProgress zdy_pg;
	/**
	 * Current round, starting at 1. The game ends when it reaches 11, so exactly ten rounds are
	 * asked.
	 */
	int stepIndex;
	/**
	 * Right answers in this game, from 0 to 10. It is zeroed in onCreate, raised only in handler
	 * case 5 and read when grading.
	 */
	static int score;
	
	/**
	 * Static because showAlertDialog is static and reaches this view, self, app and the sound pool
	 * only through static fields set by the live screen.
	 */
	static ImageView jige_result;
	
	ImageView bdx_number_left;
	
	ImageView bdx_number_right;
	
	ImageView bdx_wenhao;
	ImageView bdx_hengang;
	RelativeLayout bdx_rl;
	
	ImageView bdx_tianping_ban;
	ImageView bdx_tianping_jiao;
	ImageView bdx_tianping_left;
	ImageView bdx_tianping_right;
	
	
	static ImageView bdx_number_left_apple;	
	static ImageView bdx_number_right_apple;	
	
	static ImageView bdx_tianping_left_apple;
	static ImageView bdx_tianping_right_apple;
	
	
	static Context self;
	static Tuotuoapp app;
	
	AnimatorProxy apple_left_ani;
	AnimatorProxy apple_right_ani;
	
	ObjectAnimator anim;
	
	PathEvaluator mEvaluator = new PathEvaluator();
	
	/**
	 * Apples already shown in the pan during the current side's flights. It is reset when each
	 * side starts and raised on every repeat.
	 */
	static int apple_count;

	/**
	 * Made in onResume and released in onPause. Each sound call passes it together with
	 * soundPoolMap.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	static List<String> numberList;
	
	static int random_dx;//1为大于；2为小于
	
	/**
	 * Values of the current round as digit strings. They build asset and sound names and are
	 * parsed with T.intValue for comparison.
	 */
	static String left_value;
	static String right_value;
	

	/**
	 * The views must be bound before initGame, because genNumber sets their images and listeners.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.bidaxiao);
        
        self = this;
        app = (Tuotuoapp) getApplication();
        
        initView();
        stepIndex = 1;
        score = 0;
        initGame(stepIndex);
	}
	
	/**
	 * 初始化控件
	 */
	public void initView(){
		
		bdx_tip = (ImageView) findViewById(R.id.bdx_tip);
		bdx_tip.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tip_da.dll"));
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		
		jige_result = (ImageView) findViewById(R.id.jige_result);
		
		bdx_rl = (RelativeLayout) findViewById(R.id.bdx_rl);
		bdx_rl.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_bg.dll"));
		
		bdx_wenhao = (ImageView) findViewById(R.id.bdx_wenhao);
		bdx_wenhao.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_wenhao.dll"));
		
		
		bdx_hengang = (ImageView) findViewById(R.id.bdx_hengang);
		bdx_hengang.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_hengang.dll"));
		
		bdx_number_left = (ImageView) findViewById(R.id.bdx_number_left);
		bdx_number_left.setBackgroundDrawable(T.getImageFromAssets(self, "no0.dll"));
		bdx_number_right = (ImageView) findViewById(R.id.bdx_number_right);
		bdx_number_right.setBackgroundDrawable(T.getImageFromAssets(self, "no0.dll"));
		
		bdx_tianping_ban = (ImageView) findViewById(R.id.bdx_tianping_ban);
		bdx_tianping_ban.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tianping_ban.dll"));
		
		bdx_tianping_jiao = (ImageView) findViewById(R.id.bdx_tianping_jiao);
		bdx_tianping_jiao.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tianping_jiao.dll"));
		
		bdx_tianping_left = (ImageView) findViewById(R.id.bdx_tianping_left);
		bdx_tianping_left.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tianping_left.dll"));
		
		bdx_tianping_right = (ImageView) findViewById(R.id.bdx_tianping_right);
		bdx_tianping_right.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tianping_right.dll"));
		
		bdx_number_left_apple = (ImageView) findViewById(R.id.bdx_number_left_apple);
		bdx_number_right_apple = (ImageView) findViewById(R.id.bdx_number_right_apple);
		
		bdx_tianping_left_apple = (ImageView) findViewById(R.id.bdx_tianping_left_apple);
		bdx_tianping_right_apple = (ImageView) findViewById(R.id.bdx_tianping_right_apple);
		
	}
	
	/**
	 * 初始化游戏
	 */
	public void initGame(int step){
		// step is not read. Each round is drawn the same way.
		genNumber();
	}
	/**
	 * 随机数字，放到左右方的input里
	 */
	public void genNumber(){
		// Re-enables the numbers that the last answer disabled. Clearing animations drops the tilt
		// that fillAfter kept from the previous round.
		bdx_number_left.setEnabled(true);
		bdx_number_right.setEnabled(true);
		
		bdx_tianping_ban.clearAnimation();
		
		bdx_tianping_left_apple.clearAnimation();
		bdx_tianping_left.clearAnimation();
		
		bdx_tianping_right_apple.clearAnimation();
		bdx_tianping_right.clearAnimation();
		
		bdx_wenhao.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_wenhao.dll"));
		
		bdx_tianping_left_apple.setBackgroundDrawable(T.getImageFromAssets(self, "pic_null.dll"));
		bdx_tianping_right_apple.setBackgroundDrawable(T.getImageFromAssets(self, "pic_null.dll"));
		
		// The proxies must exist before any flight, since setAppleAniLeft and setAppleAniRight
		// move the apples through them.
		apple_left_ani = AnimatorProxy.wrap(bdx_number_left_apple);
		apple_right_ani = AnimatorProxy.wrap(bdx_number_right_apple);
		
		// Math.random() lies in [0, 1), so the value before rounding lies in [1, 2). Rounding
		// gives 1 below 1.5 and 2 from 1.5 on: 1.3 gives 1 and 1.7 gives 2, each about half the
		// time.
		random_dx = (int) Math.round(Math.random() * (2-1) + 1);
		if(random_dx==1){
			bdx_tip.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tip_da.dll"));
		}else if(random_dx==2){
			bdx_tip.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_tip_xiao.dll"));
		}
		
		// Message 0 voices the question a second later. It reads random_dx, which is already set
		// above.
		handler.sendEmptyMessageDelayed(0, 1000);
		
		numberList = new ArrayList<String>();
		numberList.add("1");
		numberList.add("2");
		numberList.add("3");
		numberList.add("4");
		numberList.add("5");
		numberList.add("6");
		numberList.add("7");
		numberList.add("8");
		numberList.add("9");
		
		
		// Item 0 goes to the left number and item 1 to the right.
		List<String> resultList = T.randomListByCount(numberList, 2);
		
		left_value = resultList.get(0);
		right_value = resultList.get(1);
		
		// The tag lets the click handler read the tapped value from the view itself.
		bdx_number_left.setTag(left_value);
		bdx_number_right.setTag(right_value);
		
		bdx_number_left.setBackgroundDrawable(T.getImageFromAssets(self, "no"+left_value+".dll"));
		bdx_number_right.setBackgroundDrawable(T.getImageFromAssets(self, "no"+right_value+".dll"));
		// Listeners are set anew each round, replacing the previous ones.
		bdx_number_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				answer_left(v);
			}

		});
		bdx_number_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				answer_right(v);
			}

		});
	}
	
	public void answer_left(View v){
		// Both numbers are disabled first, so a second tap cannot be judged while the answer plays
		// out. genNumber enables them again.
		bdx_number_left.setEnabled(false);
		bdx_number_right.setEnabled(false);
		// n is the tapped value and m the other side's. If left is 7 and right is 3 and the bigger
		// is asked, 7>3 leads to pass. Equal values would lead to fail in both modes, since
		// neither n>m nor n<m holds.
		int n = T.intValue((String) v.getTag(), 0);
		int m = T.intValue(right_value, 0);
		
		if(random_dx==1){
			if(n>m){
				pass();
			}else{
				fail(v);
			}
		}
		
		if(random_dx==2){
			if(n<m){
				pass();
			}else{
				fail(v);
			}
		}
		
	}
	
	public void answer_right(View v){
		bdx_number_left.setEnabled(false);
		bdx_number_right.setEnabled(false);
		int n = T.intValue((String) v.getTag(), 0);
		// Mirrors answer_left, with the tapped right value compared against the left one.
		int m = T.intValue(left_value, 0);
		
		if(random_dx==1){
			if(n>m){
				pass();
			}else{
				fail(v);
			}
		}
		
		if(random_dx==2){
			if(n<m){
				pass();
			}else{
				fail(v);
			}
		}
	}
	

	public void pass(){
		// The image shows how left truly relates to right, not what was asked. Equal values fall
		// to the bdx_xiaoyu image.
		int left = T.intValue(left_value, 0);
		int right = T.intValue(right_value, 0);
		if(left>right){
			bdx_wenhao.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_dayu.dll"));
		}else{
			bdx_wenhao.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_xiaoyu.dll"));
		}
		
		Animation anim = AnimationUtils.loadAnimation(self, R.anim.xss_in_translate_top);
		bdx_wenhao.startAnimation(anim);
		// The sounds play when the slide-in starts. When it ends, the apple flights begin with the
		// left pan.
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					// 播放音乐
					Constant.playSound(self, soundPool, soundPoolMap, "daduile");
					Constant.playSound(self, soundPool, soundPoolMap, "jump");
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				tianpingLeft();
			}
		});
		
	}
	
	public void fail(View v){
		// Only the tapped view shakes. The next round waits until the shake ends.
		Animation shakeXAnim = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
		v.startAnimation(shakeXAnim);
		if(app.isSound()){
			// 播放音乐
			Constant.playSound(self, soundPool, soundPoolMap, "invalid");
			Constant.playSound(self, soundPool, soundPoolMap, "dongdongnaojingo");
		}
		shakeXAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// A wrong answer closes the round here with no score change. The rest repeats
				// handler case 5.
				stepIndex++;
				zdy_pg.setStep();
				// After round 10, stepIndex is 11, so grading runs 500 ms later instead of a new
				// round.
				if(stepIndex>=11){
					handler.sendEmptyMessageDelayed(6, 500);
					bdx_number_left.setEnabled(false);
					bdx_number_right.setEnabled(false);
				}else{
					initGame(stepIndex);
					if(app.isSound()){
						// 播放音乐
						Constant.playSound(self, soundPool, soundPoolMap, "clear");
					}
				}
			}
		});
		
	}
	
	/**
	 * Flies one apple image from the left number into the left pan once per unit of left_value. It
	 * hands over to tianpingRight only when the last flight ends.
	 */
	public void tianpingLeft(){
		apple_count = 0;
		bdx_number_left_apple.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_apple_1.dll"));
		
		int start_x = 0;
		int start_y = 0;
		
		int end_x = 0;
		int end_y = 0;
		
		
		
		// Centers are in parent coordinates. Their difference is the travel, because the path
		// drives translation offsets from the apple's own spot. A start center of (100, 400) and a
		// pan center of (300, 200) give an end of (200, -200).
		start_x = bdx_number_left_apple.getLeft() + bdx_number_left_apple.getWidth()/2;
		start_y = bdx_number_left_apple.getTop() + bdx_number_left_apple.getHeight()/2;
		
		end_x = bdx_tianping_left_apple.getLeft() + bdx_tianping_left_apple.getWidth()/2;
		end_y = bdx_tianping_left_apple.getTop() + bdx_tianping_left_apple.getHeight()/2;
		
		end_x = end_x - start_x;
		end_y = end_y - start_y;
		
		AnimatorPath path = new AnimatorPath();
		path.moveTo(0, 0);
		// The second control point sits 250 px right of and 150 px above the pan, which bends the
		// flight into an arc. The right side uses -250 to mirror it.
		path.curveTo(0, 0, end_x + 250, end_y - 150, end_x, end_y);
		// The property name appleAniLeft ties each evaluated PathPoint to setAppleAniLeft.
		anim = ObjectAnimator.ofObject(self, "appleAniLeft", new PathEvaluator(), path.getPoints().toArray());
		anim.setDuration(1000);
		// One flight per apple: a value of 4 gives 3 repeats, so 4 flights of one second each.
		anim.setRepeatCount(T.intValue(left_value, 0)-1);
		anim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				// Each repeat means one more apple has landed, so the pan image and the spoken
				// count go up by one. For a value of 4, the repeats show apples 1, 2 and 3.
				apple_count++;
				
				bdx_tianping_left_apple.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_apple_"+apple_count+".dll"));
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+apple_count);
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				bdx_number_left_apple.setBackgroundDrawable(T.getImageFromAssets(self, "pic_null.dll"));
				// The last flight ends without a repeat, so apple_count+1 is the full value. With
				// 4, apple_count is 3 here and the pan shows 4 apples.
				bdx_tianping_left_apple.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_apple_"+(apple_count+1)+".dll"));
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+(apple_count+1));
				}
				tianpingRight();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		anim.start();
		
		
	}
	
	/**
	 * Same as tianpingLeft for the right pan, but the arc bends the other way, and its end starts
	 * the tilt.
	 */
	public void tianpingRight(){
		apple_count = 0;
		bdx_number_right_apple.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_apple_1.dll"));
		
		int start_x = 0;
		int start_y = 0;
		
		int end_x = 0;
		int end_y = 0;
		
		
		
		start_x = bdx_number_right_apple.getLeft() + bdx_number_right_apple.getWidth()/2;
		start_y = bdx_number_right_apple.getTop() + bdx_number_right_apple.getHeight()/2;
		
		end_x = bdx_tianping_right_apple.getLeft() + bdx_tianping_right_apple.getWidth()/2;
		end_y = bdx_tianping_right_apple.getTop() + bdx_tianping_right_apple.getHeight()/2;
		
		end_x = end_x - start_x;
		end_y = end_y - start_y;
		
		AnimatorPath path = new AnimatorPath();
		path.moveTo(0, 0);
		path.curveTo(0, 0, end_x-250, end_y - 150, end_x, end_y);
		anim = ObjectAnimator.ofObject(self, "appleAniRight", new PathEvaluator(), path.getPoints().toArray());
		anim.setDuration(1000);
		anim.setRepeatCount(T.intValue(right_value, 0)-1);
		anim.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				apple_count++;
				
				bdx_tianping_right_apple.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_apple_"+apple_count+".dll"));
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+apple_count);
				}
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				bdx_number_right_apple.setBackgroundDrawable(T.getImageFromAssets(self, "pic_null.dll"));
				bdx_tianping_right_apple.setBackgroundDrawable(T.getImageFromAssets(self, "bdx_apple_"+(apple_count+1)+".dll"));
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+(apple_count+1));
				}
				tianpingqinxie();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		anim.start();
	}
	
	/**
	 * 苹果落入天平后，倾斜
	 */
	public void tianpingqinxie(){
		// Tilts the scale toward the larger value and schedules the closing steps: the left value
		// is voiced at 500 ms, the relation word at 1000 ms and the right value at 1500 ms. At
		// 2000 ms, message 5 ends the round, as the two-second tilt finishes.
		int left_value_A = T.intValue(left_value, 0);
		int right_value_B = T.intValue(right_value, 0);
		handler.sendEmptyMessageDelayed(1, 500);
		// Left heavier: the left pan and its apples drop 40 px, the right ones rise 40 px, and the
		// board turns 8 degrees counterclockwise about its center. Equal values take the else
		// branch.
		if(left_value_A>right_value_B){
			handler.sendEmptyMessageDelayed(2, 1000);
			Animation tianping_left_apple_anim = new TranslateAnimation(0, 0, 0, 40);
			tianping_left_apple_anim.setDuration(2000);
			// fillAfter holds the tilted pose until genNumber clears it for the next round.
			tianping_left_apple_anim.setFillAfter(true);
			bdx_tianping_left_apple.startAnimation(tianping_left_apple_anim);
			bdx_tianping_left.startAnimation(tianping_left_apple_anim);
			
			Animation tianping_right_apple_anim = new TranslateAnimation(0, 0, 0, -40);
			tianping_right_apple_anim.setDuration(2000);
			tianping_right_apple_anim.setFillAfter(true);
			bdx_tianping_right_apple.startAnimation(tianping_right_apple_anim);
			bdx_tianping_right.startAnimation(tianping_right_apple_anim);
			
			Animation tianping_ban_anim = new RotateAnimation(0, -8,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			tianping_ban_anim.setDuration(2000);
			tianping_ban_anim.setFillAfter(true);
			bdx_tianping_ban.startAnimation(tianping_ban_anim);
		}else{
			handler.sendEmptyMessageDelayed(3, 1000);
			Animation tianping_left_apple_anim = new TranslateAnimation(0, 0, 0, -40);
			tianping_left_apple_anim.setDuration(2000);
			tianping_left_apple_anim.setFillAfter(true);
			bdx_tianping_left_apple.startAnimation(tianping_left_apple_anim);
			bdx_tianping_left.startAnimation(tianping_left_apple_anim);
			
			Animation tianping_right_apple_anim = new TranslateAnimation(0, 0, 0, 40);
			tianping_right_apple_anim.setDuration(2000);
			tianping_right_apple_anim.setFillAfter(true);
			bdx_tianping_right_apple.startAnimation(tianping_right_apple_anim);
			bdx_tianping_right.startAnimation(tianping_right_apple_anim);
			
			Animation tianping_ban_anim = new RotateAnimation(0, +8,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			tianping_ban_anim.setDuration(2000);
			tianping_ban_anim.setFillAfter(true);
			bdx_tianping_ban.startAnimation(tianping_ban_anim);
		}
		
		handler.sendEmptyMessageDelayed(4, 1500);
		
		handler.sendEmptyMessageDelayed(5, 2000);
	}
	
	
	/**
	 * Runs the timed steps on the main thread, chosen by message code. Code 0 voices the question,
	 * codes 1 to 4 voice the result, code 5 closes a round answered right, and code 6 shows the
	 * grade.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(random_dx==1){//大于时
					if(app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "ngszdn");
					}
				}else if(random_dx==2){//小于时
					if(app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "ngszxn");
					}
				}
				break;
			case 1://如果左数字为N的发音
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+left_value);
				}
				break;
			case 2://大于
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "dayu");
				}
				break;
			case 3://小于
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "xiaoyu");
				}
				break;
			case 4://如果右数字为N的发音
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "no"+right_value);
				}
				break;
			case 5://活动结束后，下一题
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "clear");
				}
				
				stepIndex++;
				// This is the only place the score rises, so a game of ten rounds scores at most
				// 10.
				score++;
				zdy_pg.setStep();
				if(stepIndex>=11){
					handler.sendEmptyMessageDelayed(6, 500);
					bdx_number_left.setEnabled(false);
					bdx_number_right.setEnabled(false);
				}else{
					initGame(stepIndex);
				}
				break;
			case 6://评级
				showAlertDialog(score);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Moves the apple by translation only, so its layout position stays as the start point for the
	 * next flight's distance.
	 */
	public void setAppleAniLeft(PathPoint newLoc){
    	apple_left_ani.setTranslationX(newLoc.mX);
    	apple_left_ani.setTranslationY(newLoc.mY);
    }
	
	public void setAppleAniRight(PathPoint newLoc){
    	apple_right_ani.setTranslationX(newLoc.mX);
    	apple_right_ani.setTranslationY(newLoc.mY);
    }
	
	
	/**
	 * Each return to the screen makes a new pool and an empty map, to pair with the release in
	 * onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Set up sound effects
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Release sound effects
		Constant.destroySound(soundPool, soundPoolMap);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clearAllAnimations runs only if a flight was ever started, since anim is set only in
		// tianpingLeft and tianpingRight.
		if(anim!=null){
			ObjectAnimator.clearAllAnimations();
		}
		// This drops every pending code from 0 to 6, so no delayed sound, question or grade runs
		// after the screen is closed. A screen only stopped goes on with them when it comes back.
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(4);
		handler.removeMessages(5);
		handler.removeMessages(6);
	}
	
	/**
	 * Grades by score: 0 to 5 shows bujige, 6 shows jige, 7 and 8 show lianghao, and 9 and 10 show
	 * youxiu. Any value outside 0 to 10 would leave the view shown but unchanged.
	 */
	public static void showAlertDialog(int score){
		if(app.isSound()){
			// 播放音乐
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if(score<6){//不及格
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if(score==6){//及格
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if(score>6&&score<9){//良好
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if(score>8&&score<11){//优秀
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
}
