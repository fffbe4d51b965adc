/*
 * Runs a ten-question arithmetic quiz in which four moving cars carry the answer choices and the
 * player taps the car with the right one. onCreate binds the views and posts a delayed message,
 * and the handler answers it by calling initGame. initGame builds a question, writes the correct
 * answer and three wrong ones onto the cars, and wires each car through pass or fail. Those click
 * handlers advance stepIndex, and pass also adds to score. They then build the next question or,
 * at step 11, stop the cars and post the message that shows the grade. Static fields let the
 * static showAlertDialog reach the current screen's views, sound pool and application object.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.Animator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.ObjectAnimator;

import java.util.HashMap;
import java.util.Map;

public class XueJiSuan extends BaseGameActivity{
	/**
	 * These are static so that showAlertDialog, which is static, can reach them. Each onCreate
	 * overwrites them with the newest screen's values and resets score to 0.
	 */
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	static Context self;
	static Tuotuoapp app;
	static int score;
	
	/**
	 * A new pool and an empty name map are built in every onResume and handed to
	 * Constant.destroySound in every onPause, so each resume starts fresh.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	ImageView wcd;
	RelativeLayout xjs_rl;
	RelativeLayout xjs_ban_rl;
	RelativeLayout xjs_result_1_rl;
	RelativeLayout xjs_result_2_rl;
	RelativeLayout xjs_result_3_rl;
	RelativeLayout xjs_result_4_rl;
	TextView xjs_result_1_txt;
	TextView xjs_result_2_txt;
	TextView xjs_result_3_txt;
	TextView xjs_result_4_txt;
	TextView math1TV;
	TextView math2TV;
	TextView typeTV;
	TextView wenhaoTV;
	/**
	 * Set by initGame. Once it is true, onWindowFocusChanged no longer starts the car animations.
	 */
	boolean isInitGame;
	/**
	 * Number of the current question, starting at 1. Every tap on any car adds one, so reaching 11
	 * means ten answers have been given.
	 */
	int stepIndex;
	/**
	 * Runs on the thread that built the activity. What 1 builds the question for stepIndex, and
	 * what 0 shows the grade for the static score.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				XueJiSuan.showAlertDialog(score);
				break;
			case 1:
				initGame(stepIndex);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuejisuan);
		self = this;
		app = (Tuotuoapp)this.getApplication();
		isInitGame = false;
		initView();
		stepIndex = 1;
		score = 0;
		// The first question is built half a second later through the handler, not here.
		handler.sendEmptyMessageDelayed(1, 500);
	}
	
	public void initView(){
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		math1TV = (TextView) findViewById(R.id.math1);
		math2TV = (TextView) findViewById(R.id.math2);
		typeTV = (TextView) findViewById(R.id.math_type);
		wenhaoTV = (TextView) findViewById(R.id.wenhao);
		wenhaoTV.setText("?");
		xjs_rl = (RelativeLayout) findViewById(R.id.xjs_rl);
		xjs_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xjs_bg.dll"));
		xjs_ban_rl = (RelativeLayout) findViewById(R.id.xjs_ban_rl);
		xjs_ban_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xjs_ban.dll"));
		xjs_result_1_rl = (RelativeLayout) findViewById(R.id.xjs_result_1_rl);
		xjs_result_1_rl.setBackgroundDrawable(T.getImageFromAssets(self, "huocar_red.dll"));
		xjs_result_2_rl = (RelativeLayout) findViewById(R.id.xjs_result_2_rl);
		xjs_result_2_rl.setBackgroundDrawable(T.getImageFromAssets(self, "huocar_yellow.dll"));
		xjs_result_3_rl = (RelativeLayout) findViewById(R.id.xjs_result_3_rl);
		xjs_result_3_rl.setBackgroundDrawable(T.getImageFromAssets(self, "huocar_green.dll"));
		xjs_result_4_rl = (RelativeLayout) findViewById(R.id.xjs_result_4_rl);
		xjs_result_4_rl.setBackgroundDrawable(T.getImageFromAssets(self, "huocar_blue.dll"));
		xjs_result_1_txt = (TextView) findViewById(R.id.xjs_result_1_txt);
		xjs_result_2_txt = (TextView) findViewById(R.id.xjs_result_2_txt);
		xjs_result_3_txt = (TextView) findViewById(R.id.xjs_result_3_txt);
		xjs_result_4_txt = (TextView) findViewById(R.id.xjs_result_4_txt);
	}
	
	/**
	 * 小车移动动画
	 */
	public void initCarAnimaton(){
		// Each car first slides right from its layout spot until its left edge reaches the
		// screen's right edge. It then loops forever from just off the left edge back to the right
		// edge. Durations use integer division, so the speed is only close to 25 px per second. A
		// car at left 100 on a 1080 px screen moves 980 px in (980/25)*1000 = 39000 ms.
		final int screenWidth = T.getScreenWidth(self);
		int toMove1 = screenWidth - xjs_result_1_rl.getLeft(); //移动的距离
		ObjectAnimator moveIn1 = ObjectAnimator .ofFloat(xjs_result_1_rl, "translationX", 0f, toMove1);
		moveIn1.setInterpolator(new LinearInterpolator()); //匀速动画
		moveIn1.setRepeatCount(0); //设置执行一次
		//计算执行动画的时间，每秒钟移动25像素
		int time1 = (toMove1/25)*1000;
		moveIn1.setDuration(time1); //设置动画时长
		moveIn1.start();
		moveIn1.addListener(new Animator.AnimatorListener() { //监听动画执行的状态
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// A translationX of minus the right edge puts the view's left at left minus right,
				// one width past the screen's left edge, so the loop starts hidden. For left 100
				// and right 300 on a 1080 px screen, the loop spans 300+980 = 1280 px over 51*1000
				// = 51000 ms.
				int toMove1_=-xjs_result_1_rl.getRight(); //移动位置到左侧
				int moveDistance = screenWidth-xjs_result_1_rl.getLeft(); //移动的距离
				ObjectAnimator moveIn = ObjectAnimator .ofFloat(xjs_result_1_rl, "translationX", toMove1_, moveDistance);
				int time=(moveDistance-toMove1_)/25*1000; //每秒移动25像素
				moveIn.setDuration(time); //设置动画时长
				moveIn.setInterpolator(new LinearInterpolator()); //匀速动画
				moveIn.setRepeatCount(ValueAnimator.INFINITE); //设置循环执行
				moveIn.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		// The second car gets the same two-stage motion as the first.
		int toMove2 = screenWidth - xjs_result_2_rl.getLeft(); //移动的距离
		ObjectAnimator moveIn2 = ObjectAnimator .ofFloat(xjs_result_2_rl, "translationX", 0f, toMove2);
		moveIn2.setInterpolator(new LinearInterpolator()); //匀速动画
		moveIn2.setRepeatCount(0); //设置执行一次
		//计算执行动画的时间，每秒钟移动25像素
		int time2 = (toMove2/25)*1000;
		moveIn2.setDuration(time2); //设置动画时长
		moveIn2.start();
		moveIn2.addListener(new Animator.AnimatorListener() { //监听动画执行的状态
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				int toMove2_=-xjs_result_2_rl.getRight(); //移动位置到左侧
				int moveDistance = screenWidth-xjs_result_2_rl.getLeft(); //移动的距离
				ObjectAnimator moveIn = ObjectAnimator .ofFloat(xjs_result_2_rl, "translationX", toMove2_, moveDistance);
				int time=(moveDistance-toMove2_)/25*1000; //每秒移动25像素
				moveIn.setDuration(time); //设置动画时长
				moveIn.setInterpolator(new LinearInterpolator()); //匀速动画
				moveIn.setRepeatCount(ValueAnimator.INFINITE); //设置循环执行
				moveIn.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		// The third car, same motion.
		int toMove3 = screenWidth - xjs_result_3_rl.getLeft(); //移动的距离
		ObjectAnimator moveIn3 = ObjectAnimator .ofFloat(xjs_result_3_rl, "translationX", 0f, toMove3);
		moveIn3.setInterpolator(new LinearInterpolator()); //匀速动画
		moveIn3.setRepeatCount(0); //设置执行一次
		//计算执行动画的时间，每秒钟移动25像素
		int time3 = (toMove3/25)*1000;
		moveIn3.setDuration(time3); //设置动画时长
		moveIn3.start();
		moveIn3.addListener(new Animator.AnimatorListener() { //监听动画执行的状态
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				int toMove3_=-xjs_result_3_rl.getRight(); //移动位置到左侧
				int moveDistance = screenWidth-xjs_result_3_rl.getLeft(); //移动的距离
				ObjectAnimator moveIn = ObjectAnimator .ofFloat(xjs_result_3_rl, "translationX", toMove3_, moveDistance);
				int time=(moveDistance-toMove3_)/25*1000; //每秒移动25像素
				moveIn.setDuration(time); //设置动画时长
				moveIn.setInterpolator(new LinearInterpolator()); //匀速动画
				moveIn.setRepeatCount(ValueAnimator.INFINITE); //设置循环执行
				moveIn.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
		// The fourth car, same motion.
		int toMove4 = screenWidth - xjs_result_4_rl.getLeft(); //移动的距离
		ObjectAnimator moveIn4 = ObjectAnimator .ofFloat(xjs_result_4_rl, "translationX", 0f, toMove4);
		moveIn4.setInterpolator(new LinearInterpolator()); //匀速动画
		moveIn4.setRepeatCount(0); //设置执行一次
		//计算执行动画的时间，每秒钟移动25像素
		int time4 = (toMove4/25)*1000;
		moveIn4.setDuration(time4); //设置动画时长
		moveIn4.start();
		moveIn4.addListener(new Animator.AnimatorListener() { //监听动画执行的状态
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				int toMove4_=-xjs_result_4_rl.getRight(); //移动位置到左侧
				int moveDistance = screenWidth-xjs_result_4_rl.getLeft(); //移动的距离
				ObjectAnimator moveIn = ObjectAnimator .ofFloat(xjs_result_4_rl, "translationX", toMove4_, moveDistance);
				int time=(moveDistance-toMove4_)/25*1000; //每秒移动25像素
				moveIn.setDuration(time); //设置动画时长
				moveIn.setInterpolator(new LinearInterpolator()); //匀速动画
				moveIn.setRepeatCount(ValueAnimator.INFINITE); //设置循环执行
				moveIn.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		
	}
	
	/**
	 * 出数学题
	 */
	public void initGame(int step){
		// Setting this flag here stops any later focus change from restarting the cars.
		isInitGame = true;
		long op1;
		long op2;
		long rerult;
		long wrong1rerult;
		long wrong2rerult;
		long wrong3rerult;
		// index runs from 0 to 4. Both 0 (through default) and 1 give addition, so addition comes
		// up two times in five and each other operation one time in five.
		int index = (int) (Math.random()*5);
		// Questions 1 to 3 draw operands from 1 to 10, and later questions draw from 1 to 100.
		// Rounding makes the two end values half as likely as the values between them.
		if(step>=0 && step<4){
			op1=Math.round(Math.random()*9+1);
			op2=Math.round(Math.random()*9+1);
			rerult=Math.round(Math.random()*9+1);
		}else{
			op1=Math.round(Math.random()*99+1);
			op2=Math.round(Math.random()*99+1);
			rerult=Math.round(Math.random()*99+1);
		}
		// For division, op1 is rebuilt as the quotient times a divisor from 1 to 10, so it always
		// divides exactly, and the drawn rerult stays as the answer. Quotient 7 with divisor 4
		// gives 28 ÷ 4.
		if(index==4){
			op2=Math.round(Math.random()*9+1);
			op1=rerult*op2;
		}
		
		math1TV.setText(String.valueOf(op1));
		math2TV.setText(String.valueOf(op2));
		
		// Wrong answers shift op1 by +1, -1 and +2 before the operation is applied. For
		// multiplication they therefore differ by multiples of op2: 7 × 3 = 21 gives 24, 18 and
		// 27. Subtraction can give a negative answer.
		switch (index) {
		default:
			typeTV.setText("+");
			rerult=op1+op2;
			wrong1rerult=op1+1+op2;
			wrong2rerult=op1-1+op2;
			wrong3rerult=op1+2+op2;
			break;
		case 1:
			typeTV.setText("+");
			rerult=op1+op2;
			wrong1rerult=op1+1+op2;
			wrong2rerult=op1-1+op2;
			wrong3rerult=op1+2+op2;
			break;
		case 2:
			typeTV.setText("-");
			rerult=op1-op2;
			wrong1rerult=op1+1-op2;
			wrong2rerult=op1-1-op2;
			wrong3rerult=op1+2-op2;
			break;
		case 3:
			typeTV.setText("×");
			rerult=op1*op2;
			wrong1rerult=(op1+1)*op2;
			wrong2rerult=(op1-1)*op2;
			wrong3rerult=(op1+2)*op2;
			break;
		case 4:
			typeTV.setText("÷");
			// Division skips the op1 shift and offsets the quotient directly by +1, -1 and +2.
			wrong1rerult=rerult+1;
			wrong2rerult=rerult-1;
			wrong3rerult=rerult+2;
			break;
		}
		
		// Picks which car holds the right answer. Rounding makes cars 1 and 4 each come up one
		// time in six, and cars 2 and 3 one time in three.
		int numIndex=(int) Math.round(Math.random()*3+1);
		
		
		Log.i("TAG", numIndex+"");
		// Each case sets all four cars' text and click handlers, replacing those from the previous
		// question, so exactly one car runs pass.
		switch (numIndex) {
		case 1:
			xjs_result_1_txt.setText(rerult+"");
			pass(xjs_result_1_rl);
			xjs_result_2_txt.setText(wrong1rerult+"");
			fail(xjs_result_2_rl);
			xjs_result_3_txt.setText(wrong2rerult+"");
			fail(xjs_result_3_rl);
			xjs_result_4_txt.setText(wrong3rerult+"");
			fail(xjs_result_4_rl);
			break;
		case 2:
			xjs_result_2_txt.setText(rerult+"");
			pass(xjs_result_2_rl);
			xjs_result_1_txt.setText(wrong1rerult+"");
			fail(xjs_result_1_rl);
			xjs_result_3_txt.setText(wrong2rerult+"");
			fail(xjs_result_3_rl);
			xjs_result_4_txt.setText(wrong3rerult+"");
			fail(xjs_result_4_rl);
			break;
		case 3:
			xjs_result_3_txt.setText(rerult+"");
			pass(xjs_result_3_rl);
			xjs_result_2_txt.setText(wrong1rerult+"");
			fail(xjs_result_2_rl);
			xjs_result_1_txt.setText(wrong2rerult+"");
			fail(xjs_result_1_rl);
			xjs_result_4_txt.setText(wrong3rerult+"");
			fail(xjs_result_4_rl);
			break;
		case 4:
			xjs_result_4_txt.setText(rerult+"");
			pass(xjs_result_4_rl);
			xjs_result_2_txt.setText(wrong1rerult+"");
			fail(xjs_result_2_rl);
			xjs_result_3_txt.setText(wrong2rerult+"");
			fail(xjs_result_3_rl);
			xjs_result_1_txt.setText(wrong3rerult+"");
			fail(xjs_result_1_rl);
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Tapping the car with the right answer counts a point as well as a step, then either builds
	 * the next question at once or ends the game.
	 */
	public void pass(View result){
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "pass");
				}
				Log.i("TAG", "PASS");
				stepIndex++;
				score++;
				zdy_pg.setStep();
				
				// stepIndex starts at 1, so the tenth tap brings it to 11.
				if(stepIndex>=11){
					handler.sendEmptyMessageDelayed(0, 500);
					// Disabling the cars keeps further taps from counting while the grade is
					// posted half a second later.
					xjs_result_1_rl.setEnabled(false);
					xjs_result_2_rl.setEnabled(false);
					xjs_result_3_rl.setEnabled(false);
					xjs_result_4_rl.setEnabled(false);
					xjs_result_1_rl.clearAnimation();
					xjs_result_2_rl.clearAnimation();
					xjs_result_3_rl.clearAnimation();
					xjs_result_4_rl.clearAnimation();
					ObjectAnimator.clearAllAnimations(); // the cars stop with the game
				}else{
					initGame(stepIndex);
				}
				
			}
		});
	}
	
	/**
	 * Works like pass, except that it plays a different sound and adds no point.
	 */
	public void fail(View result){
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "invalid");
				}
				stepIndex++;
				zdy_pg.setStep();
				
				if(stepIndex>=11){
					handler.sendEmptyMessageDelayed(0, 500);
					xjs_result_1_rl.setEnabled(false);
					xjs_result_2_rl.setEnabled(false);
					xjs_result_3_rl.setEnabled(false);
					xjs_result_4_rl.setEnabled(false);
					xjs_result_1_rl.clearAnimation();
					xjs_result_2_rl.clearAnimation();
					xjs_result_3_rl.clearAnimation();
					xjs_result_4_rl.clearAnimation();
					ObjectAnimator.clearAllAnimations(); // the cars stop with the game
				}else{
					initGame(stepIndex);
				}
				
			}
		});
	}
	
	@Override  
	protected void onResume() {  
		super.onResume();  
		// The pool allows up to four sounds at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);  
		soundPoolMap = new HashMap<String, Integer>();  
	}  
	
	@Override  
	protected void onPause() {  
		super.onPause();  
		// Pairs with onResume, which builds a new pool each time the screen comes back.
		Constant.destroySound(soundPool, soundPoolMap);
	}  
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cars' endless loops end with the screen.
		ObjectAnimator.clearAllAnimations();
	}
	@Override  
	public void onWindowFocusChanged(boolean hasFocus) {  
		super.onWindowFocusChanged(hasFocus);  
		// isInitGame turns true when the first question is built 500 ms after onCreate. The cars
		// therefore start only if focus arrives before then.
		if(hasFocus && !isInitGame){
			initCarAnimaton();
		};
	}  
	
	/**
	 * Grades the final score, which is at most 10, in four bands: below 6, exactly 6, 7 to 8, and
	 * 9 to 10. Each band shows its own stamp image.
	 */
	public static void showAlertDialog(int score) {
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if(score<6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if(score==6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if(score>6 && score<9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if(score>8 && score<11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
	/**
	 * Gives one view the same two-stage motion that each car gets in initCarAnimaton: one pass off
	 * the right edge, then an endless loop that starts just off the left edge.
	 */
	public void car(final View view){
		final int screenWidth = T.getScreenWidth(self);
		int toMove = screenWidth - view.getLeft(); //移动的距离
		ObjectAnimator moveIn = ObjectAnimator .ofFloat(view,"translationX", 0f, toMove);
		moveIn.setInterpolator(new LinearInterpolator()); //匀速动画
		moveIn.setRepeatCount(0); //设置执行一次
		//计算执行动画的时间，每秒钟移动25像素
		int time = (toMove/25)*1000;
		moveIn.setDuration(time); //设置动画时长
		moveIn.start();
		moveIn.addListener(new Animator.AnimatorListener() { //监听动画执行的状态
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				int toMove_=-view.getRight(); //移动位置到左侧
				int moveDistance = screenWidth-view.getLeft(); //移动的距离
				ObjectAnimator moveIn = ObjectAnimator .ofFloat(view, "translationX", toMove_, moveDistance);
				int time=(moveDistance-toMove_)/25*1000; //每秒移动25像素
				moveIn.setDuration(time); //设置动画时长
				moveIn.setInterpolator(new LinearInterpolator()); //匀速动画
				moveIn.setRepeatCount(ValueAnimator.INFINITE); //设置循环执行
				moveIn.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
	}
}
