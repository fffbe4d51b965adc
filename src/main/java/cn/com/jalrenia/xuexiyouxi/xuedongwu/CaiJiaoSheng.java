/*
 * Runs a ten-question listening quiz: init plays a name's sound, puts that name's picture on one
 * of four image views at random and three other pictures on the rest, and pass or fail listeners
 * score the tap. All state is static, so the click listeners, the static handler and the lifecycle
 * methods share stepIndex, score, random_value and the shrinking currut_data list. After each tap
 * all four views are disabled and the handler is messaged 1500 ms later: what 1 calls init for the
 * next question, and what 0 shows the grade once stepIndex reaches 11. onResume builds the sound
 * pool before init plays anything, and onPause releases it.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaiJiaoSheng extends BaseGameActivity {

//	数据集
	static String data = "bangma,daxiang,e,eyu,haibao,haitun,hema,houzhi,huli,jingyu,kongque,laohu,luotuo,lv,ma,mianyang,muji,nainiu,qie,qingwa,shizhi,songshu,tuzhi,xiaogou,xingxing,xiong,xiongmao,yazhi,zhu";
	
	RelativeLayout cjs_rl;
	RelativeLayout score_rl;
	
	/**
	 * One-based position in currut_data of the current answer; pass and fail remove index
	 * random_value-1, so it must not change between init and the tap.
	 */
	static int random_value;
//	步骤
	static int stepIndex;
//	分数
	static int score;
	
	static ImageView sound_logo,result1,result2,result3,result4,jige_result;
	
	static TextView scoreTV;
	
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	/**
	 * Names still available to ask; each answer before the tenth removes the asked name so none
	 * repeats.
	 */
	static List<String> currut_data;
	/**
	 * Latest created activity, used as the context by every static method and listener here.
	 */
	static Context self;
	
	static Tuotuoapp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caijiaosheng);
		
		self = this;
		app = (Tuotuoapp)getApplication();
		
		cjs_rl = (RelativeLayout)findViewById(R.id.cjs_rl);
		cjs_rl.setBackgroundDrawable(T.getImageFromAssets(self, "cjs_bg.dll"));
		
		score_rl = (RelativeLayout)findViewById(R.id.score_rl);
		score_rl.setBackgroundDrawable(T.getImageFromAssets(self, "cjs_score.dll"));
		
		sound_logo = (ImageView)findViewById(R.id.sound_logo);
		scoreTV = (TextView)findViewById(R.id.score_tv);
		
		result1 = (ImageView)findViewById(R.id.result1);
		result2 = (ImageView)findViewById(R.id.result2);
		result3 = (ImageView)findViewById(R.id.result3);
		result4 = (ImageView)findViewById(R.id.result4);
		
		jige_result = (ImageView)findViewById(R.id.jige_result);
		
		// stepIndex starts at 1 and becomes 11 after the tenth tap, which ends the quiz, so score
		// can reach at most 10.
		stepIndex = 1;
		score = 0;
		
		// A new list per activity restarts the quiz from the full set, and removals never touch
		// data.
		currut_data = new ArrayList<String>(T.string2List(data, ","));
	}
	
	public static void starSoundLogo()
	{
		// Three 200 ms frames make a 600 ms one-shot pulse; a new drawable on each call lets the
		// pulse restart on every replay.
		AnimationDrawable adLeft = new AnimationDrawable();
		adLeft.addFrame(T.getImageFromAssets(self, "cjs_sound_logo_1.dll"), 200);
		adLeft.addFrame(T.getImageFromAssets(self, "cjs_sound_logo_2.dll"), 200);
		adLeft.addFrame(T.getImageFromAssets(self, "cjs_sound_logo_3.dll"), 200);
		adLeft.setOneShot(true);
		sound_logo.setBackgroundDrawable(adLeft);
		if(!adLeft.isRunning())
			adLeft.start();
	}
	
	public static void init(final int stepIndex)
	{	
		// Tests the static field, not the parameter; the handler passes the field, so both hold
		// the same number, and at 11 the label stays at question 10.
		if(CaiJiaoSheng.stepIndex >= 11)
		{
			scoreTV.setText("第 10 题 "+" 正确  "+String.valueOf(score));
		}
		else 
		{
			scoreTV.setText("第 "+stepIndex+" 题 "+" 正确  "+String.valueOf(score));
		}
		
		result1.setEnabled(true);
		result2.setEnabled(true);
		result3.setEnabled(true);
		result4.setEnabled(true);
		
		// Math.round over [1, size) gives 1 to size; with 29 names, random*28+1 lies in [1, 29)
		// and rounds to 1..29.
		random_value = (int)Math.round(Math.random()*(currut_data.size()-1)+1);
		
		final String sound = currut_data.get(random_value-1);
		
		Log.i("TAG", "qian:"+currut_data.size());
		
		Constant.playSound(self, soundPool, soundPoolMap, "js_"+sound);
		starSoundLogo();
		
		// The listener is replaced each question so a tap replays the current sound, not an
		// earlier one.
		sound_logo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Constant.playSound(self, soundPool, soundPoolMap, "js_"+sound);
				starSoundLogo();
			}
		});
		
		// 复制当前数据并去掉正确答案，从剩余元素中选取干扰项
		List<String> others = new ArrayList<String>(currut_data); 
		others.remove(random_value-1); 
		
		//随机数生成
		int number1 = (int)Math.round(Math.random()*(others.size()-1)+1)-1;
		String wrong1 = others.get(number1);
		others.remove(number1);
		
		int number2 = (int)Math.round(Math.random()*(others.size()-1)+1)-1;
		String wrong2 = others.get(number2);
		others.remove(number2);
		
		int number3 = (int)Math.round(Math.random()*(others.size()-1)+1)-1;
		String wrong3 = others.get(number3);
		
		// This yields 1 to 4, each a quarter of the time.
		double order = Math.random()*4+1;
		// The case picks the view that holds the answer; the other three take wrong1, wrong2 and
		// wrong3, and default matches case 1.
		switch ((int)order) {
		case 1:
			result1.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+sound+".dll"));
			pass(result1);
			result2.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong1+".dll"));
			fail(result2);
			result3.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong2+".dll"));
			fail(result3);
			result4.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong3+".dll"));
			fail(result4);
			break;
		case 2:
			result2.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+sound+".dll"));
			pass(result2);
			result1.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong1+".dll"));
			fail(result1);
			result3.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong2+".dll"));
			fail(result3);
			result4.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong3+".dll"));
			fail(result4);
			break;
		case 3:
			result3.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+sound+".dll"));
			pass(result3);
			result2.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong1+".dll"));
			fail(result2);
			result1.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong2+".dll"));
			fail(result1);
			result4.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong3+".dll"));
			fail(result4);
			break;
		case 4:
			result4.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+sound+".dll"));
			pass(result4);
			result2.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong1+".dll"));
			fail(result2);
			result3.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong2+".dll"));
			fail(result3);
			result1.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong3+".dll"));
			fail(result1);
			break;
		default:
			result1.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+sound+".dll"));
			pass(result1);
			result2.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong1+".dll"));
			fail(result2);
			result3.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong2+".dll"));
			fail(result3);
			result4.setImageDrawable(T.getImageFromAssets(self, "xuedongwu_"+wrong3+".dll"));
			fail(result4);
			break;
		}
	}
	
	/**
	 * Sets the tap handler for the view holding the answer; init calls it on one view per
	 * question.
	 */
	public static void pass(ImageView imageView)
	{
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(self, R.anim.click));
				
				if(app.isSound())
					Constant.playSound(self, soundPool, soundPoolMap, "win_4");
				
				CaiJiaoSheng.stepIndex=CaiJiaoSheng.stepIndex+1;
				CaiJiaoSheng.score=CaiJiaoSheng.score+1;
				
				// Disabling all four stops a second tap from counting again during the 1500 ms
				// delay; init enables them again.
				result1.setEnabled(false);
				result2.setEnabled(false);
				result3.setEnabled(false);
				result4.setEnabled(false);
				
				// On the last question the label is fixed at question 10 with the final score, and
				// message 0 leads to the grade.
				if(stepIndex >= 11)
				{
					scoreTV.setText("第 10 题 "+" 正确  "+String.valueOf(score));
					
					CaiJiaoSheng.handler.sendEmptyMessageDelayed(0, 1500);
				}
				else 
				{
					// Removes the asked name before the next init so it cannot come back; on the
					// last question the list is left as is.
					CaiJiaoSheng.currut_data.remove(random_value-1);
					CaiJiaoSheng.handler.sendEmptyMessageDelayed(1, 1500);
				}
			}
		});
	}
	
	/**
	 * Works like pass but leaves score unchanged and plays a different sound; the label is not
	 * rewritten, so it keeps the score from the last init.
	 */
	public static void fail(ImageView imageView)
	{
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(self, R.anim.click));
				if(app.isSound())
					Constant.playSound(self, soundPool, soundPoolMap, "nicuole");
				
				CaiJiaoSheng.stepIndex=CaiJiaoSheng.stepIndex+1;
				
				result1.setEnabled(false);
				result2.setEnabled(false);
				result3.setEnabled(false);
				result4.setEnabled(false);
				
				if(stepIndex >= 11)
				{
					CaiJiaoSheng.handler.sendEmptyMessageDelayed(0, 1500);
				}
				else 
				{
					CaiJiaoSheng.currut_data.remove(random_value-1);
					CaiJiaoSheng.handler.sendEmptyMessageDelayed(1, 1500);
				}
			}
		});
	}
	
	/**
	 * Delayed messages from pass and fail arrive here; exceptions from init or showAlertDialog are
	 * printed instead of thrown.
	 */
	static Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					CaiJiaoSheng.init(stepIndex);
					break;
				case 0:
					showAlertDialog(score);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The pool is created before init because init plays the question sound. Each resume before
		// the tenth answer draws a new question, and onPause releases the pool.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		
		if(stepIndex < 11)
			init(stepIndex);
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
	 * Shows no dialog: it makes jige_result visible with one of four grade images, for below 6,
	 * exactly 6, 7 to 8 and 9 to 10; any other score leaves the previous background.
	 */
	public static void showAlertDialog(int score)
	{
		if(app.isSound())
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		
		jige_result.setVisibility(View.VISIBLE);
		
		if(score < 6)
		{
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}
		else if(score == 6)
		{
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}
		else if(score > 6 && score < 9)
		{
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}
		else if(score > 8 && score < 11)
		{
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
}
