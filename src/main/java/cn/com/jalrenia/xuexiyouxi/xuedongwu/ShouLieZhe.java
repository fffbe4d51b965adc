/*
 * A ten-round aiming game. initData picks 10 animal names from a list of 15. Each round, initGame
 * places one animal image at a random spot, and the player positions the DragScaleCircleView aim
 * circle, then taps the hunter. The tap plays the hunter frames, and 700 ms later checkPass tests
 * whether the circle's centre lies inside the animal's rectangle. genJianAni then flies an arrow
 * to that centre; when it lands, stepIndex advances, a hit adds to score and spawns leaf
 * particles, and the handler either starts the next round or, after the tenth shot, shows the
 * grade. Rounds are chained only through handler message codes 0 to 3.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.dragscalecircleview.DragScaleCircleView;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouLieZhe extends BaseGameActivity {

	static Context self;
	static Tuotuoapp app;
	/**
	 * Static and reset to 0 in onCreate. It gains 1 per hit, so it ends between 0 and 10.
	 */
	static int score;
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	//
	RelativeLayout slz_rl;
	ImageView slz_lieren;
	ImageView slz_cao;
	ImageView slz_tip;
	DragScaleCircleView slz_miaozhunqi;
	ImageView wcd;
	RelativeLayout slz_dongwu_rl;
	RelativeLayout slz_jian_rl;
	RelativeLayout slz_shu;
	
	
	SoundPool soundPool = null;
	Map<String, Integer> soundPoolMap = null;
	
	List<String> allDongwuList;
	/**
	 * The 10 names actually played, indexed by stepIndex - 1. Each name builds the asset
	 * "slz_<name>.dll" and the sound keys "dongwu_<name>" and "js_<name>".
	 */
	List<String> dongwuList;
	String cur_dongwu;
	/**
	 * 1-based round number. It is incremented after each arrow lands, so it reads 11 after the
	 * tenth shot, which ends the game.
	 */
	int stepIndex;
	
	//小动物
	float dongwu_left,dongwu_top,dongwu_right,dongwu_bottom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouliezhe);
		
		self=this;
		app = (Tuotuoapp)getApplication();
		
		initView();
		initData();
		// Set before any round can start, because rounds begin only through handler messages.
		stepIndex=1;
		score=0;
		
		// Receives the handler and message code 0; code 0 is the message that runs
		// initGame(stepIndex).
		AD.genQQLockLevelRewardVideo(self, handler, 0, 1000L);
	}
	
	public void initView(){
		
		slz_rl=(RelativeLayout)findViewById(R.id.slz_rl);
		slz_rl.setBackgroundDrawable(T.getImageFromAssets(self, "slz_bg.dll"));
		
		slz_dongwu_rl=(RelativeLayout)findViewById(R.id.slz_dongwu_rl);
		slz_jian_rl=(RelativeLayout)findViewById(R.id.slz_jian_rl);
		
		slz_shu=(RelativeLayout)findViewById(R.id.slz_shu);
		slz_shu.setBackgroundDrawable(T.getImageFromAssets(self, "slz_shu.dll"));
		
		slz_lieren=(ImageView)findViewById(R.id.slz_lieren);
		slz_lieren.setBackgroundDrawable(T.getImageFromAssets(self, "slz_lieren_1.dll"));
		
		slz_cao=(ImageView)findViewById(R.id.slz_cao);
		slz_cao.setBackgroundDrawable(T.getImageFromAssets(self, "slz_cao.dll"));
		
		slz_tip=(ImageView)findViewById(R.id.slz_tip);
		slz_tip.setBackgroundDrawable(T.getImageFromAssets(self, "slz_tip.dll"));
		
		slz_miaozhunqi=(DragScaleCircleView)findViewById(R.id.slz_miaozhunqi);
		slz_miaozhunqi.setBackgroundDrawable(T.getImageFromAssets(self, "slz_touming.dll"));
		
		wcd=(ImageView)findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		zdy_pg=(ZDYProgress)findViewById(R.id.zdy_pg);
		jige_result=(ImageView)findViewById(R.id.jige_result);
	}
	
	public void initData(){
		allDongwuList=new ArrayList<String>();
		allDongwuList.add("mianyang");
		allDongwuList.add("houzhi");
		allDongwuList.add("daxiang");
		allDongwuList.add("hema");
		allDongwuList.add("zhu");
		allDongwuList.add("xiaogou");
		allDongwuList.add("huli");
		allDongwuList.add("shizhi");
		allDongwuList.add("xiongmao");
		allDongwuList.add("xiong");
		
		allDongwuList.add("tuzhi");
		allDongwuList.add("changjinlu");
		allDongwuList.add("kaola");
		allDongwuList.add("lu");
		allDongwuList.add("huangxiong");
		
		dongwuList=T.randomListByCount(allDongwuList, 10);
	}
	
	/**
	 * step must be between 1 and 10, since it indexes dongwuList at step - 1. The handler sends
	 * code 1 instead of 0 once stepIndex reaches 11, so initGame never sees 11.
	 */
	public void initGame(int step){
		zdy_pg.setStep();
		slz_lieren.setEnabled(true);
		slz_dongwu_rl.removeAllViews();
		slz_jian_rl.removeAllViews();
		
		// The "pass" sound plays only from the second round on.
		if (app.isSound())
			if (step>1)
				Constant.playSound(self, soundPool, soundPoolMap, "pass");
		
		cur_dongwu=dongwuList.get(step-1);
		
		// Code 3 plays the animal's call 500 ms after the round is set up.
		handler.sendEmptyMessageDelayed(3, 500);
		
		ImageView iv=new ImageView(self);
		iv.setBackgroundDrawable(T.getImageFromAssets(self, "slz_"+cur_dongwu+".dll"));
		RelativeLayout.LayoutParams rrl=new RelativeLayout.LayoutParams(150, 186);
		
		//设置动物位置
		int imgLeftStart = slz_lieren.getWidth();
		int imgLeftEnd = slz_rl.getWidth()-rrl.width;
		int imgTopStart=rrl.height;
		int imgTopEnd=slz_rl.getHeight()/2+100-rrl.height;

		int left =(int) Math.round(Math.random() * (imgLeftEnd - imgLeftStart) + imgLeftStart);
		int top =(int) Math.round(Math.random() * (imgTopEnd - imgTopStart) + imgTopStart);
		
		rrl.topMargin=top;
		rrl.leftMargin=left;
		
		slz_dongwu_rl.addView(iv,rrl);
		
		//记录动物左上角和右下角相对于父控件的坐标
		dongwu_left=left;
		dongwu_right=left+rrl.width;
		dongwu_top=top;
		dongwu_bottom=top+rrl.height;
		
		// Replaces the previous round's listener. The hunter is re-enabled at the top of each
		// round, so each round allows exactly one shot.
		slz_lieren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//猎人动画
				AnimationDrawable anim=new AnimationDrawable();
				anim.addFrame(T.getImageFromAssets(self, "slz_lieren_2.dll"), 200);
				anim.addFrame(T.getImageFromAssets(self, "slz_lieren_1.dll"), 500);
				anim.setOneShot(true);
				slz_lieren.setBackgroundDrawable(anim);
				// A freshly built AnimationDrawable is not running, so start() and the gun sound
				// happen on every tap.
				if(!anim.isRunning()){
					anim.start();
					if (app.isSound())
						Constant.playSound(self, soundPool, soundPoolMap, "slz_qiang");
				}
				
				slz_lieren.setEnabled(false);
				// The 700 ms delay equals the two frame durations, 200 + 500, so the hit test runs
				// after the hunter animation.
				handler.sendEmptyMessageDelayed(2, 700);
			}
		});
	}
	
	/**
	 * Uses the width as the diameter for both axes. A crop rect of left 100, top 200, right 300
	 * gives w = 200 and centre (200, 300). The tests are strict, so a centre exactly on an animal
	 * edge counts as a miss.
	 */
	public void checkPass(){
		RectF cropR=slz_miaozhunqi.getCroppedRect();
		//准心左上角的坐标
		float mzq_l=cropR.left;
		float mzq_t=cropR.top;
		float mzq_r=cropR.right;
		float mzq_b=cropR.bottom;
		
		float mzq_w=mzq_r-mzq_l;
		//计算准心圆心位置
		float mzq_center_x=mzq_l+mzq_w/2;
		float mzq_center_y=mzq_t+mzq_w/2;
		
		boolean pass_flag1=false,pass_flag2=false;
		if (mzq_center_x>dongwu_left&&mzq_center_x<dongwu_right)
			pass_flag1=true;
		if (mzq_center_y>dongwu_top&&mzq_center_y<dongwu_bottom)
			pass_flag2=true;
		
		// Arguments go top first, then left, then the radius.
		genJianAni((int)mzq_t,(int)mzq_l,(int)(mzq_w/2),(int)mzq_center_x,(int)mzq_center_y,pass_flag1&&pass_flag2);
	}
	
	/**箭动画
	 * @param circleTop
	 * @param circleLeft
	 * */
	public void genJianAni(int circleTop,int circleLeft,int circleRadius,int toX,int toY,final boolean isSheZhong){
		final ImageView jian=new ImageView(self);
		jian.setBackgroundDrawable(T.getImageFromAssets(self, "slz_jian_1.dll"));
		
		final RelativeLayout.LayoutParams jianLP=new RelativeLayout.LayoutParams(50, 44);
		jianLP.leftMargin=circleLeft;
		jianLP.topMargin=circleTop+circleRadius+circleRadius/2;
		
		slz_jian_rl.addView(jian,jianLP);
		
		int deltaX=toX-jianLP.width-jianLP.leftMargin;
		int deltaY=toY-jianLP.topMargin;
		
		//使用slz_jian_rl的箭位置是相对于箭原始位置的长度，不是准心左上角！
		TranslateAnimation anim=new TranslateAnimation(0, deltaX, 0, deltaY);
		anim.setInterpolator(new LinearInterpolator());// 匀速
		anim.setDuration(200);
		anim.setRepeatCount(0);// 不重复
		// Keeps the arrow drawn at its landing point once the animation ends.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if (app.isSound())
					Constant.playSound(self, soundPool, soundPoolMap, "slz_jian");
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//换上射中的箭
				jian.setBackgroundDrawable(T.getImageFromAssets(self, "slz_jian_2.dll"));
				// Incremented before the branch, so the check against 11 below sees the count
				// after this shot.
				stepIndex++;
				if (isSheZhong) {
					//粒子
					ParticleSystem ps=new ParticleSystem((Activity)self, 5, R.drawable.lizhi_shuye_1, 3000);
					ps.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, -0.2f)
					    .setAcceleration(0.000003f, 90)
					    .setInitialRotationRange(0, 360)
					    .setRotationSpeed(120)
					    .setFadeOut(3000)
					    .addModifier(new ScaleModifier(0.7f, 1f, 0, 3000));
					ps.emit((int)dongwu_left+(int)((dongwu_right-dongwu_left)/2), (int)dongwu_bottom, 5,3000);
					ParticleSystem ps1=new ParticleSystem((Activity)self, 5, R.drawable.lizhi_shuye_2, 3000);
					ps1.setSpeedByComponentsRange(-0.05f, 0.05f, -0.1f, -0.2f)
					    .setAcceleration(0.000003f, 90)
					    .setInitialRotationRange(0, 360)
					    .setRotationSpeed(120)
					    .setFadeOut(3000)
					    .addModifier(new ScaleModifier(0.7f, 1f, 0, 3000));
					ps1.emit((int)dongwu_left+(int)((dongwu_right-dongwu_left)/2), (int)dongwu_bottom, 5,3000);
					ParticleSystem ps2=new ParticleSystem((Activity)self, 5, R.drawable.lizhi_shuye_3, 3000);
					ps2.setSpeedByComponentsRange(-0.05f, -0.1f, -0.1f, -0.2f)
					    .setAcceleration(0.000003f, 90)
					    .setInitialRotationRange(0, 360)
					    .setRotationSpeed(120)
					    .setFadeOut(3000)
					    .addModifier(new ScaleModifier(0.7f, 1f, 0, 3000));
					ps2.emit((int)dongwu_left+(int)((dongwu_right-dongwu_left)/2), (int)dongwu_bottom, 5,3000);
					
					if (app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "slz_dazhongle");
						Constant.playSound(self, soundPool, soundPoolMap, "js_"+cur_dongwu);
					}
					score++;
					// A hit waits 3000 ms before the next step, while a miss waits 1500 ms.
					if (stepIndex>=11)
						handler.sendEmptyMessageDelayed(1, 3000);
					else
						handler.sendEmptyMessageDelayed(0, 3000);
				}else{
					if (app.isSound())
						Constant.playSound(self, soundPool, soundPoolMap, "slz_dabuzhong");
					
					if (stepIndex>=11)
						handler.sendEmptyMessageDelayed(1, 1500);
					else
						handler.sendEmptyMessageDelayed(0, 1500);
				}
			}
		});
		
		jian.startAnimation(anim);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume, so rounds that play sound after a pause and resume use a fresh
		// pool and map.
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
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 0 starts a round, 1 shows the grade, 2 runs the hit test, and 3 plays the
			// animal's call.
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;
			case 1:
				showAlertDialog(score);
				break;
			case 2:
				checkPass();
				break;
			case 3:
				if (app.isSound()) 
					Constant.playSound(self, soundPool, soundPoolMap, "dongwu_"+cur_dongwu);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The parameter hides the static field. Grades are: below 6 "bujige", 6 "jige", 7–8
	 * "lianghao", and 9–10 "youxiu". A score above 10 sets no image, but the view is still made
	 * visible.
	 */
	public void showAlertDialog(int score){
		if (app.isSound())
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		
		jige_result.setVisibility(View.VISIBLE);
		
		if (score<6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if (score==6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if (score>6&&score<9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if (score>8&&score<11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
}
