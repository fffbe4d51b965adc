/*
 * Runs a ten-round counting quiz. Each round shows a picture with a shape prompt and four numbered
 * balls, exactly one of which holds the answer. initData draws ten rows from a fixed table, and
 * onCreate queues message 0 on the handler so that initGame builds round stepIndex. A ball click
 * goes to checkPass, which scores the choice, animates it and queues either the next round or,
 * after the tenth, message 1, which shows a grade stamp. stepIndex, score and answer carry state
 * between rounds; the static sound pool, context and result view let the static showAlertDialog
 * reach them.
 */
package cn.com.jalrenia.xuexiyouxi.xuexingzhuang;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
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

import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 猜积木 
 * 规则：
 * 10题，看图猜还缺几个图案
 */
public class CaiJiMu extends BaseGameActivity {

	/**
	 * Static so that the static showAlertDialog can pass a context to T and Constant; it is set to
	 * the current instance in onCreate.
	 */
	static Context self = null;
	static Tuotuoapp app;
	
	RelativeLayout cjm_rl;

	ImageView wcd;

	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	
	RelativeLayout cjm_tv;
	ImageView cjm_shape;
	ImageView cjm_girl;
	
	ImageView cjm_ball_shadow_1;
	ImageView cjm_ball_shadow_2;
	ImageView cjm_ball_shadow_3;
	ImageView cjm_ball_shadow_4;
	
	ImageView cjm_ball_1;
	ImageView cjm_ball_2;
	ImageView cjm_ball_3;
	ImageView cjm_ball_4;
	
	ImageView cjm_tip;
	
	/**
	 * Each entry has the form "picture,tip,answer": the picture number picks cjm_shape_N, the tip
	 * picks the cjm_tip_ image and sound, and the answer is the number the player must pick.
	 */
	List<String> shapeList;
	/**
	 * The ten rows used this session, indexed by stepIndex-1.
	 */
	List<String> shapeLevelList;
	String answer;//答案图片数字（string）

	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	int stepIndex;//控制步骤
	static int score;//得分(几关) 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caijimu);

		// Must be set before initView, which loads its asset images through self.
		self = this;
		app = (Tuotuoapp) this.getApplication(); 

		initView();
		initData();
		
		// Rounds count from 1, so round 1 reads shapeLevelList.get(0).
		stepIndex =1;
		score = 0;
		// The first round is built one second later through the handler, using the same path as
		// every later round.
		handler.sendEmptyMessageDelayed(0,1000);
	}
	
	public void initView() {
		cjm_rl = (RelativeLayout) findViewById(R.id.cjm_rl);
		cjm_rl.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_bg.dll"));
		wcd= (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) this.findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		cjm_tv = (RelativeLayout) findViewById(R.id.cjm_tv);
		cjm_tv.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_tv.dll"));
		cjm_shape = (ImageView) findViewById(R.id.cjm_shape);
		cjm_girl = (ImageView) findViewById(R.id.cjm_girl);
		cjm_girl.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_girl.dll"));
		cjm_ball_shadow_1 = (ImageView) findViewById(R.id.cjm_ball_shadow_1);
		cjm_ball_shadow_1.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_shadow.dll"));
		cjm_ball_shadow_2 = (ImageView) findViewById(R.id.cjm_ball_shadow_2);
		cjm_ball_shadow_2.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_shadow.dll"));
		cjm_ball_shadow_3 = (ImageView) findViewById(R.id.cjm_ball_shadow_3);
		cjm_ball_shadow_3.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_shadow.dll"));
		cjm_ball_shadow_4 = (ImageView) findViewById(R.id.cjm_ball_shadow_4);
		cjm_ball_shadow_4.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_shadow.dll"));
		cjm_ball_1 = (ImageView) findViewById(R.id.cjm_ball_1);
		cjm_ball_2 = (ImageView) findViewById(R.id.cjm_ball_2);
		cjm_ball_3 = (ImageView) findViewById(R.id.cjm_ball_3);
		cjm_ball_4 = (ImageView) findViewById(R.id.cjm_ball_4);
		cjm_tip = (ImageView) findViewById(R.id.cjm_tip);
	}
	
	public void initData(){
		shapeList =  new ArrayList<String>();
		shapeList.add("0,shangjiaoxing,6");
		shapeList.add("0,zhengfangxing,4");
		shapeList.add("1,shangjiaoxing,4");
		shapeList.add("1,zhengfangxing,6");
		shapeList.add("2,shangjiaoxing,5");
		shapeList.add("2,zhengfangxing,7");
		shapeList.add("3,shangjiaoxing,4");
		shapeList.add("3,zhengfangxing,4");
		shapeList.add("3,yuanxing,1");
		shapeList.add("4,shangjiaoxing,5");
		shapeList.add("4,zhengfangxing,3");
		shapeList.add("5,shangjiaoxing,3");
		shapeList.add("5,zhengfangxing,6");		
		shapeList.add("6,shangjiaoxing,6");
		shapeList.add("6,zhengfangxing,5");
		shapeList.add("7,shangjiaoxing,3");
		shapeList.add("7,zhengfangxing,7");
		shapeList.add("8,shangjiaoxing,6");
		shapeList.add("8,zhengfangxing,5");
		shapeList.add("9,shangjiaoxing,3");
		shapeList.add("9,zhengfangxing,7");
		shapeList.add("9,yuanxing,3");
		shapeList.add("10,shangjiaoxing,5");
		shapeList.add("10,zhengfangxing,7");	
		shapeList.add("11,shangjiaoxing,8");
		shapeList.add("11,zhengfangxing,3");
		shapeList.add("12,shangjiaoxing,2");
		shapeList.add("12,zhengfangxing,8");
		shapeList.add("13,shangjiaoxing,4");
		shapeList.add("13,zhengfangxing,3");
		shapeList.add("13,yuanxing,7");
		shapeList.add("14,shangjiaoxing,8");
		shapeList.add("14,zhengfangxing,4");
		shapeList.add("14,yuanxing,2");
		shapeList.add("15,shangjiaoxing,4");
		shapeList.add("15,zhengfangxing,7");		
		shapeList.add("16,shangjiaoxing,4");
		shapeList.add("16,zhengfangxing,4");
		shapeList.add("16,yuanxing,1");
		
		shapeLevelList = T.randomListByCount(shapeList, 10);//随机抽取10关
	}

	/**
	 * step is 1 to 10. It is called only from the handler, which passes stepIndex.
	 */
	public void initGame(int step){
		//页码第几页
		zdy_pg.setStep();
		// The pass sound marks the move to a new round, so it is skipped for the first round.
		if(app.isSound() && step>1){
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		
		//恢复点击
		cjm_ball_1.setEnabled(true);
		// checkPass disabled all four balls on the previous click, so they must be enabled again
		// before the new round.
		cjm_ball_2.setEnabled(true);
		cjm_ball_3.setEnabled(true);
		cjm_ball_4.setEnabled(true);
		
		//必要资源与选项处理
		
		List<String> shape = T.string2List(shapeLevelList.get(step-1), ",");
		// For example, the row "3,yuanxing,1" gives picture 3, tip yuanxing and answer "1".
		String shape_shape = shape.get(0);//图形，如0
		String shape_tip = shape.get(1);//提示，如正方形
		answer = shape.get(2);//答案数字，确认点击者的选择
		//图形底图
		cjm_shape.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_shape_"+shape_shape+".dll"));
		//提示词
		cjm_tip.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_tip_"+shape_tip+".dll"));
		
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "cjm_tip_"+shape_tip);
		}
			
		//选择项
		List<String> notChoise = new ArrayList<String>();
		// The candidates are "1" to "9" in order, so the string n sits at index n-1.
		notChoise.add("1");
		notChoise.add("2");
		notChoise.add("3");
		notChoise.add("4");
		notChoise.add("5");
		notChoise.add("6");
		notChoise.add("7");
		notChoise.add("8");
		notChoise.add("9");
		//除去正确答案
		notChoise.remove(T.intValue(answer, 1)-1);
		//随机从剩下的8个数字中选3个出来，加上正确答案
		List<String> forChoise = T.randomListByCount(notChoise, 3);
		// Three distractors plus the answer give the four balls.
		forChoise.add(answer);//四个数字
		//随机排序上
		Collections.shuffle(forChoise);
		
		//选项
		cjm_ball_1.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_"+forChoise.get(0)+".dll"));
		// The ball image and the tag come from the same forChoise index, so the number shown
		// always matches the value that is compared.
		cjm_ball_2.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_"+forChoise.get(1)+".dll"));
		cjm_ball_3.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_"+forChoise.get(2)+".dll"));
		cjm_ball_4.setBackgroundDrawable(T.getImageFromAssets(self, "cjm_ball_"+forChoise.get(3)+".dll"));
		
		// The tag stores the number string that checkPass compares with answer.
		cjm_ball_1.setTag(forChoise.get(0));
		cjm_ball_2.setTag(forChoise.get(1));
		cjm_ball_3.setTag(forChoise.get(2));
		cjm_ball_4.setTag(forChoise.get(3));
		
		// The listeners are replaced each round. Each one passes its own ball to checkPass.
		cjm_ball_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass(cjm_ball_1);
			}
		});
		cjm_ball_2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass(cjm_ball_2);
			}
		});
		cjm_ball_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass(cjm_ball_3);
			}
		});
		cjm_ball_4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass(cjm_ball_4);
			}
		});
	}
	
	//选中后判断什么序号，然后决定下一步
	public void checkPass(ImageView iv){
		//先禁用点击
		cjm_ball_1.setEnabled(false);
		cjm_ball_2.setEnabled(false);
		cjm_ball_3.setEnabled(false);
		cjm_ball_4.setEnabled(false);
		
		// The pool is rebuilt on each click, so the sounds started here begin from a fresh
		// SoundPool and map.
		Constant.destroySound(soundPool, soundPoolMap);
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		
		// equals compares the tag string with answer, for example "4" with "4".
		if(iv.getTag().equals(answer)){
			score++;
			if(app.isSound()){
				Constant.playSound(self, soundPool, soundPoolMap, "usemagic");
				Constant.playSound(self, soundPool, soundPoolMap, "nizhenbang");
			}
			
			//过关，粒子效果
			lizi(iv);
		}else{
			//错了跳动动画
			if(app.isSound()){
				Constant.playSound(self, soundPool, soundPoolMap, "jump");
				Constant.playSound(self, soundPool, soundPoolMap, "nicuole");
			}
			// This moves the ball 80 pixels up over 500 ms. With one repeat in REVERSE mode it
			// then drops back, for 1000 ms in total.
			TranslateAnimation at = new TranslateAnimation(0,0,0,-80);
			at.setInterpolator(new AccelerateDecelerateInterpolator());
			at.setDuration(500);
			at.setRepeatCount(1);//0一次；1两次
			at.setRepeatMode(Animation.REVERSE);
			iv.startAnimation(at);
		}
		
		// stepIndex now names the next round. After the tenth click it is 11, which ends the game.
		stepIndex++;
		if(stepIndex>=11){
			//直接报告等级
			cjm_ball_1.setEnabled(false);
			cjm_ball_2.setEnabled(false);
			cjm_ball_3.setEnabled(false);
			cjm_ball_4.setEnabled(false);
			// The 1800 ms delay lets the 1000 ms wrong-answer bounce or the particle burst play
			// before the screen changes.
			handler.sendEmptyMessageDelayed(1,1800);
		}else{
			//下1关
			handler.sendEmptyMessageDelayed(0,1800);
		}
	}
	
	/**
	 * Message 0 builds round stepIndex and message 1 shows the grade. Both are posted with a delay
	 * from onCreate or checkPass.
	 */
	Handler handler = new Handler(){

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
	
	/**
	 * This fires four one-shot bursts from the chosen ball, one per star colour. Each system holds
	 * up to 100 particles living 800 ms, and each emits 10 of them.
	 */
	public void lizi(ImageView v){
		new ParticleSystem(this, 100, R.drawable.lizhi_star_blue, 800).setScaleRange(0.3f, 0.7f).setSpeedRange(0.1f, 0.25f).setAcceleration(0.0001f, 90).setRotationSpeedRange(90, 180).setFadeOut(200, new AccelerateInterpolator()).oneShot(v, 10);
		new ParticleSystem(this, 100, R.drawable.lizhi_star_red, 800).setScaleRange(0.3f, 0.7f).setSpeedRange(0.1f, 0.25f).setAcceleration(0.0001f, 90).setRotationSpeedRange(90, 180).setFadeOut(200, new AccelerateInterpolator()).oneShot(v, 10);
		new ParticleSystem(this, 100, R.drawable.lizhi_star_yellow, 800).setScaleRange(0.3f, 0.7f).setSpeedRange(0.1f, 0.25f).setAcceleration(0.0001f, 90).setRotationSpeedRange(90, 180).setFadeOut(200, new AccelerateInterpolator()).oneShot(v, 10);
		new ParticleSystem(this, 100, R.drawable.lizhi_star_green, 800).setScaleRange(0.3f, 0.7f).setSpeedRange(0.1f, 0.25f).setAcceleration(0.0001f, 90).setRotationSpeedRange(90, 180).setFadeOut(200, new AccelerateInterpolator()).oneShot(v, 10);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new pool is made on every resume because onPause destroys the previous one.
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending round or result messages are dropped, so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Static, so it relies on the static self, app, soundPool and jige_result set by the activity.
	 */
	public static void showAlertDialog(int score) {
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");//盖章
		}
		jige_result.setVisibility(View.VISIBLE);
		// Grades: below 6 is bujige, 6 is jige, 7–8 is lianghao, 9–10 is youxiu. For example, a
		// score of 7 fails the first two tests and matches score>6 && score<9. Ten rounds cap the
		// score at 10.
		if(score<6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));//不及格
		}else if(score==6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if(score>6 && score<9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if(score>8 && score<11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
}
