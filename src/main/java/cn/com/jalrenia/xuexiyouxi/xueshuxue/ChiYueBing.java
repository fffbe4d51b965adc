/*
 * Runs a mooncake-sharing game over ten rounds. Each round shows two to four rabbits with plates,
 * animates one to four knife cuts across the cake, and then lets the player drag the pieces onto
 * the plates. The handler drives the rounds: message 0 calls initGame, which resets the plates and
 * calls genTuZhiCount, genDao and daoAni1 in turn. Each cut's animation-end listener starts the
 * next cut or, after the last one, stores the piece count in cyb_yb's tag and attaches this
 * activity as cyb_yb_copy's touch listener. onTouch drags a piece, asks whichPanZhi for the plate
 * under it, and when the last piece lands posts message 0 for the next round or message 1 for the
 * grade stamp.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.content.Context;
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
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快乐吃月饼
 */
public class ChiYueBing extends BaseGameActivity implements View.OnTouchListener{
	
	RelativeLayout cyb_rl;
	
	ImageView wcd;
	static ZDYProgress zdy_pg;
	/**
	 * Hidden until showAlertDialog makes it visible and gives it the grade image for the final
	 * score.
	 */
	static ImageView jige_result;
	
	ImageView cyb_tuzi_body_1;
	ImageView cyb_tuzi_body_2;
	ImageView cyb_tuzi_body_3;
	ImageView cyb_tuzi_body_4;
	ImageView cyb_tuzi_panzhi_1;
	ImageView cyb_tuzi_panzhi_2;
	ImageView cyb_tuzi_panzhi_3;
	ImageView cyb_tuzi_panzhi_4;
	ImageView cyb_tuzi_hand_1;
	ImageView cyb_tuzi_hand_2;
	ImageView cyb_tuzi_hand_3;
	ImageView cyb_tuzi_hand_4;
	ImageView cyb_dao_1;
	ImageView cyb_dao_2;
	ImageView cyb_dao_3;
	ImageView cyb_dao_4;
	/**
	 * The view the player actually drags: it receives the touch listener, shows the picked piece
	 * during a drag and is set to pic_null again on release.
	 */
	ImageView cyb_yb_copy;
	/**
	 * Shows the cake with its remaining pieces; its tag is an Integer piece count, set to 2 *
	 * dao_count when the last cut ends and lowered by one per piece placed.
	 */
	ImageView cyb_yb;
	ImageView cyb_zhuozhi;
	ImageView cyb_tip;
	
	
	/**
	 * Static reference to the running activity, used as the Context for assets and sounds and cast
	 * to View.OnTouchListener when the listener is attached.
	 */
	static Context self;
	static Tuotuoapp app;
	
	/**
	 * Round number, starting at 1; it is raised when a round's last piece is placed, and reaching
	 * 11 means ten rounds are done and grading starts.
	 */
	int stepIndex;//步数提醒
	/**
	 * This rises by one per round finished with no piece dropped off the plates, so it is between
	 * 0 and 10 when grading runs.
	 */
	static int score;
	boolean missed; // a piece of this round missed the plates
	
	/**
	 * Number of cuts this round, 1 to 4; each cut doubles into two pieces, so a round has
	 * dao_count * 2 pieces, and the value also selects the d1 to d4 image sets.
	 */
	int dao_count;//刀数
	/**
	 * Number of rabbits shown this round, 2 to 4; each plate may hold (dao_count * 2) /
	 * tuzhi_count pieces.
	 */
	int tuzhi_count;//兔子娃娃数
	
	/**
	 * Both sound fields are rebuilt in onResume and released in onPause, and every playSound call
	 * in this class passes them along.
	 */
	SoundPool soundPool = null;
	Map<String, Integer> soundPoolMap = null;
	
	/**
	 * Finger position inside the dragged image, saved at ACTION_DOWN so that ACTION_MOVE keeps the
	 * same spot of the image under the finger.
	 */
	int[] grab_offset = {0,0};
	
	/**
	 * Layout bounds of the dragged view at ACTION_DOWN, used at ACTION_UP to put it back where it
	 * started, whether or not the drop hit a plate.
	 */
	int yuan_left;
	int yuan_right;
	int yuan_top;
	int yuan_bottom;
	
	/**
	 * Round sequencer: what 0 starts a round with the current stepIndex, and what 1 shows the
	 * grade for the current score; onTouch posts both with a delay so the win sound can play
	 * first.
	 */
	Handler handler = new Handler(){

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
	 * 显示信息对话框
	 */
	public void showAlertDialog(int score)
	{	
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
	
		jige_result.setVisibility(View.VISIBLE);
			
		// Grades the ten-round score: below 6 gives bujige, exactly 6 gives jige, 7 or 8 gives
		// lianghao, and 9 or 10 gives youxiu; for example 8 clean rounds show lianghao.
		if(score<6)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"bujige.dll"));//不及格
		else if(score==6)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"jige.dll"));//及格
		else if(score>6&&score<9)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"lianghao.dll"));//良好
		else if(score>8&&score<11)
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"youxiu.dll"));//优秀
			
			
			
	}
	
	
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chiyuebing);
        self = this;
        app = (Tuotuoapp) this.getApplication();
        initView();    
        // Starts from round 1 with a zero score; the handler is passed to AD together with the
        // value 0 and a delay of 100L.
        stepIndex = 1;//步骤从1开始
        score = 0;
        AD.genQQLockLevelRewardVideo(self,handler,0,100L);
    }
    
    /**
     * Binds every view once and loads each background through T.getImageFromAssets; rabbits 1 and
     * 2 get the left-facing body and hand images, and rabbits 3 and 4 the right-facing ones.
     */
    public void initView(){
    	cyb_rl = (RelativeLayout)findViewById(R.id.cyb_rl);
    	cyb_rl.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_bg.dll"));
    	wcd = (ImageView)findViewById(R.id.wcd);
    	wcd.setBackgroundDrawable(T.getImageFromAssets(self,"wcd.dll"));      
    	zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
		jige_result =  (ImageView)findViewById(R.id.jige_result);
    	cyb_zhuozhi = (ImageView)findViewById(R.id.cyb_zhuozhi);
    	cyb_zhuozhi.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_zhuozhi.dll"));
    	cyb_yb = (ImageView)findViewById(R.id.cyb_yb);//月饼
    	cyb_yb_copy = (ImageView)findViewById(R.id.cyb_yb_copy);//月饼备份
    	cyb_tip = (ImageView)findViewById(R.id.cyb_tip);
    	cyb_tip.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tip.dll"));
    	cyb_tuzi_body_1 = (ImageView)findViewById(R.id.cyb_tuzi_body_1);
    	cyb_tuzi_body_1.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_body_left.dll"));
    	cyb_tuzi_body_2 = (ImageView)findViewById(R.id.cyb_tuzi_body_2);
    	cyb_tuzi_body_2.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_body_left.dll"));
    	cyb_tuzi_body_3 = (ImageView)findViewById(R.id.cyb_tuzi_body_3);
    	cyb_tuzi_body_3.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_body_right.dll"));
    	cyb_tuzi_body_4 = (ImageView)findViewById(R.id.cyb_tuzi_body_4);
    	cyb_tuzi_body_4.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_body_right.dll"));
    	
    	cyb_tuzi_panzhi_1 = (ImageView)findViewById(R.id.cyb_tuzi_panzhi_1);
    	cyb_tuzi_panzhi_1.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	cyb_tuzi_panzhi_2 = (ImageView)findViewById(R.id.cyb_tuzi_panzhi_2);
    	cyb_tuzi_panzhi_2.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	cyb_tuzi_panzhi_3 = (ImageView)findViewById(R.id.cyb_tuzi_panzhi_3);
    	cyb_tuzi_panzhi_3.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	cyb_tuzi_panzhi_4 = (ImageView)findViewById(R.id.cyb_tuzi_panzhi_4);
    	cyb_tuzi_panzhi_4.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	
    	cyb_tuzi_hand_1 = (ImageView)findViewById(R.id.cyb_tuzi_hand_1);
    	cyb_tuzi_hand_1.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_hand_left.dll"));
    	cyb_tuzi_hand_2 = (ImageView)findViewById(R.id.cyb_tuzi_hand_2);
    	cyb_tuzi_hand_2.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_hand_left.dll"));
    	cyb_tuzi_hand_3 = (ImageView)findViewById(R.id.cyb_tuzi_hand_3);
    	cyb_tuzi_hand_3.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_hand_right.dll"));
    	cyb_tuzi_hand_4 = (ImageView)findViewById(R.id.cyb_tuzi_hand_4);
    	cyb_tuzi_hand_4.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_hand_right.dll"));
    	
    	cyb_dao_1 = (ImageView)findViewById(R.id.cyb_dao_1);
    	cyb_dao_1.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_dao_1.dll"));
    	cyb_dao_2 = (ImageView)findViewById(R.id.cyb_dao_2);
    	cyb_dao_2.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_dao_2.dll"));
    	cyb_dao_3 = (ImageView)findViewById(R.id.cyb_dao_3);
    	cyb_dao_3.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_dao_3.dll"));
    	cyb_dao_4 = (ImageView)findViewById(R.id.cyb_dao_4);
    	cyb_dao_4.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_dao_4.dll"));
    }
    /**
     * 步骤
     */
    public void initGame(int stepIndex)
    {
    	//步骤提醒
    	zdy_pg.setStep();
    	// Cleared at each round start, so one wrong drop costs only the point for the round it
    	// happened in.
    	missed = false;
    	cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb.dll"));
    	cyb_tuzi_panzhi_1.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	cyb_tuzi_panzhi_2.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	cyb_tuzi_panzhi_3.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	cyb_tuzi_panzhi_4.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_0.dll"));
    	
    	// Plate tags hold a piece count as a String; onTouch and whichPanZhi parse them with
    	// T.intValue, so all four restart at "0" here.
    	cyb_tuzi_panzhi_1.setTag("0");
    	cyb_tuzi_panzhi_2.setTag("0");
    	cyb_tuzi_panzhi_3.setTag("0");
    	cyb_tuzi_panzhi_4.setTag("0");
    	
    	// Uses the parameter, so the pass sound is heard from round 2 on but not when the first
    	// round opens.
    	if(app.isSound()&&stepIndex>1){
    		Constant.playSound(self, soundPool, soundPoolMap, "pass");
    	}
		
    	// Starts the chain genTuZhiCount, then genDao, then daoAni1, which ends with the cake
    	// ready to drag.
    	genTuZhiCount();//生成兔子娃娃数目
    	
    }
    /**生成兔子娃娃数目
     */
    public void genTuZhiCount()
    {
    	//0.0 到 2.0产生2到4的随机数
    	tuzhi_count = (int) Math.round(Math.random()*2D+2D);
    	
    	// Math.round of a value in [2,4) gives 2 for [2,2.5), 3 for [2.5,3.5) and 4 for [3.5,4),
    	// so three rabbits come up half the time and two or four a quarter each; one of the three
    	// branches below always matches.
    	if(tuzhi_count == 2){//2介娃娃
    		// With two rabbits only the middle pair, 2 and 3, is shown, one on each side of the
    		// cake.
    		cyb_tuzi_body_1.setVisibility(View.GONE);
    		cyb_tuzi_body_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_4.setVisibility(View.GONE);
    		
    		cyb_tuzi_panzhi_1.setVisibility(View.GONE);
    		cyb_tuzi_panzhi_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_4.setVisibility(View.GONE);
    		
    		cyb_tuzi_hand_1.setVisibility(View.GONE);
    		cyb_tuzi_hand_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_4.setVisibility(View.GONE);
    	}else if(tuzhi_count == 3){//3介娃娃
    		cyb_tuzi_body_1.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_4.setVisibility(View.GONE);
    		
    		cyb_tuzi_panzhi_1.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_4.setVisibility(View.GONE);
    		
    		cyb_tuzi_hand_1.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_4.setVisibility(View.GONE);
    	}else if(tuzhi_count == 4){//4介娃娃
    		cyb_tuzi_body_1.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_body_4.setVisibility(View.VISIBLE);
    		
    		cyb_tuzi_panzhi_1.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_panzhi_4.setVisibility(View.VISIBLE);
    		
    		cyb_tuzi_hand_1.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_2.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_3.setVisibility(View.VISIBLE);
    		cyb_tuzi_hand_4.setVisibility(View.VISIBLE);
    	}
    	
    	genDao();//生成刀
    }
    
    /**生成刀
     */
    public void genDao()
    {
    	// Cut counts are chosen so the pieces split evenly: two rabbits take 1 to 4 cuts (2, 4, 6
    	// or 8 pieces, so 1 to 4 each).
    	if(tuzhi_count == 2){//2介娃娃
    		// The index formula rounds random * 3 + 1, so index 0 and index 3 (1 or 4 cuts) each
    		// come up a sixth of the time, and 2 or 3 cuts a third each.
    		List<Integer> dlist = new ArrayList<Integer>();
    		dlist.add(1);
    		dlist.add(2);
    		dlist.add(3);
    		dlist.add(4);
    		//随机取列表中的一个刀数
    		dao_count = dlist.get((int) Math.round(Math.random()*(dlist.size()-1)+1D) - 1);
    		
    	}else if(tuzhi_count == 3){//3介娃娃
    		// Three cuts give six pieces, two per rabbit.
    		dao_count = 3;
    	}else if(tuzhi_count == 4){//4介娃娃
    		// Four rabbits take 2 or 4 cuts, with equal odds, giving 4 or 8 pieces, so each rabbit
    		// gets 1 or 2.
    		List<Integer> dlist = new ArrayList<Integer>();
    		dlist.add(2);
    		dlist.add(4);
    		//随机取列表中的一个刀数
    		dao_count = dlist.get((int) Math.round(Math.random()*(dlist.size()-1)+1D) - 1);
    	}
    	daoAni1();
    }
    /**
     * 第一刀动画
     */
    public void daoAni1()
    {
    	// Each cut slides its knife for 800 ms; the listener below runs the next step only when
    	// the slide ends, so the cuts play one after another.
    	cyb_dao_1.setVisibility(View.VISIBLE);
    	TranslateAnimation go = new TranslateAnimation(0,0, 0, 150);
		go.setDuration(800);//设置动画持续时间
		go.setRepeatCount(0);//设置重复次数
		go.setFillAfter(true);
		cyb_dao_1.setAnimation(go);
		go.start();
		go.setAnimationListener(new Animation.AnimationListener(){

			/** 接口中必须要实现的方法 */
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"cyb_dao_1");
				}
			}

			/** 动画结束的执行方法 */
			public void onAnimationEnd(Animation animation) {
				// After cut n the cake shows image d n _s 2n, which matches the piece count stored
				// in the tag when the chain stops at that cut.
				cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d1_s2.dll"));
				cyb_dao_1.clearAnimation();
				cyb_dao_1.setVisibility(View.GONE);
				
				// Continues to the next cut while cuts remain; otherwise the cake becomes
				// draggable here with 2 pieces.
				if(dao_count > 1){
					daoAni2();
				}else{
					cyb_yb.setEnabled(true);
					cyb_yb_copy.setEnabled(true);
					cyb_yb.setTag(2);//剩余2块月饼
					// The touch listener is attached only after the tag has been set, because
					// onTouch unboxes cyb_yb's tag on every event.
					cyb_yb_copy.setOnTouchListener((View.OnTouchListener) self);
				}
			}

			/** 在循环播放时调用 */
			public void onAnimationRepeat(Animation animation) {
			}
		});
		
    }
    
    /**
     * 第二刀动画
     */
    public void daoAni2()
    {
    	// The second cut slides the knife 250 px to the right instead of down, and ends with four
    	// pieces.
    	cyb_dao_2.setVisibility(View.VISIBLE);
    	//TranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) 
		TranslateAnimation go = new TranslateAnimation(0,250, 0, 0);
		go.setDuration(800);//设置动画持续时间
		go.setRepeatCount(0);//设置重复次数
		go.setFillAfter(true);
		cyb_dao_2.setAnimation(go);
		go.start();
		go.setAnimationListener(new Animation.AnimationListener(){

			/** 接口中必须要实现的方法 */
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"cyb_dao_2");
				}
			}

			/** 动画结束的执行方法 */
			public void onAnimationEnd(Animation animation) {
				cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d2_s4.dll"));
				cyb_dao_2.clearAnimation();
				cyb_dao_2.setVisibility(View.GONE);
				
				if(dao_count > 2){
					daoAni3();
				}else{
					cyb_yb.setEnabled(true);
					cyb_yb_copy.setEnabled(true);
					cyb_yb.setTag(4);//剩余4块月饼
					cyb_yb_copy.setOnTouchListener((View.OnTouchListener) self);
				}
				
				
			}

			/** 在循环播放时调用 */
			public void onAnimationRepeat(Animation animation) {
			}
		});
		
    }
    
    /**
     * 第三刀动画
     */
    public void daoAni3()
    {
    	// The third cut slides diagonally right and down, and ends with six pieces.
    	cyb_dao_3.setVisibility(View.VISIBLE);
    	
		TranslateAnimation go = new TranslateAnimation(0,150, 0, 70);
		go.setDuration(800);//设置动画持续时间
		go.setRepeatCount(0);//设置重复次数
		go.setFillAfter(true);
		cyb_dao_3.setAnimation(go);
		go.start();
		go.setAnimationListener(new Animation.AnimationListener(){

			/** 接口中必须要实现的方法 */
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"cyb_dao_3");
				}
			}

			/** 动画结束的执行方法 */
			public void onAnimationEnd(Animation animation) {
				cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d3_s6.dll"));
				cyb_dao_3.clearAnimation();
				cyb_dao_3.setVisibility(View.GONE);
				
				if(dao_count > 3){
					daoAni4();
				}else{
					cyb_yb.setEnabled(true);
					cyb_yb_copy.setEnabled(true);
					cyb_yb.setTag(6);//剩余6块月饼
					
					cyb_yb_copy.setOnTouchListener((View.OnTouchListener) self);
				}
			}

			/** 在循环播放时调用 */
			public void onAnimationRepeat(Animation animation) {
			}
		});
		
    }
    
    /**
     * 第四刀动画
     */
    public void daoAni4()
    {
    	// The fourth cut is always the last, so its end handler makes the cake draggable with
    	// eight pieces without checking dao_count.
    	cyb_dao_4.setVisibility(View.VISIBLE);
    	
		TranslateAnimation go = new TranslateAnimation(0,-150, 0, 70);
		go.setDuration(800);//设置动画持续时间
		go.setRepeatCount(0);//设置重复次数
		go.setFillAfter(true);
		cyb_dao_4.setAnimation(go);
		go.start();
		go.setAnimationListener(new Animation.AnimationListener(){

			/** 接口中必须要实现的方法 */
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"cyb_dao_4");
				}
			}

			/** 动画结束的执行方法 */
			public void onAnimationEnd(Animation animation) {
				cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d4_s8.dll"));
				cyb_dao_4.clearAnimation();
				cyb_dao_4.setVisibility(View.GONE);
				
				cyb_yb.setEnabled(true);
				cyb_yb_copy.setEnabled(true);
				cyb_yb.setTag(8);//剩余8块月饼
				cyb_yb_copy.setOnTouchListener((View.OnTouchListener) self);
				
			}

			/** 在循环播放时调用 */
			public void onAnimationRepeat(Animation animation) {
			}
		});
		
    }


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//获取动作类型
		int action = event.getAction();
		//获取手指的屏幕X坐标和Y坐标
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		// Pieces still on the cake; for example with 3 cuts it starts at 6 and reaches 1 for the
		// last piece.
		int step = (Integer)cyb_yb.getTag();//月饼盘当前是第几幅图	
		
		switch (action) {
			case MotionEvent.ACTION_DOWN://准备动,手指第一次接触屏幕
				// Raises the dragged copy above the rabbits and plates so it is drawn over them
				// while moving.
				v.bringToFront();//上升到最顶层
				
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "level_click");
					// Plays the ordinal of the piece being picked: dao_count * 2 - step + 1 gives
					// no1 for the first of six pieces (step 6) and no6 for the last (step 1).
					Constant.playSound(self, soundPool, soundPoolMap, "no"+(dao_count*2 - step + 1));
				}
				cyb_yb_copy.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d"+dao_count+"_pick.dll"));
				// Previews the cake as if the piece were already taken; a missed drop puts the
				// step image back at ACTION_UP.
				if(step > 1)
					cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d"+dao_count+"_s"+(step-1)+".dll"));
				else
					cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_0.dll"));
				
				//缓存手指在图片中的位置
				grab_offset[0] = (int) event.getX();
				// Horizontal offset comes from the event's own coordinates; vertical offset is the
				// raw Y minus the view's top.
				grab_offset[1] = y - v.getTop();//缓存上TOP
				
				yuan_left = v.getLeft();
				yuan_right = v.getRight();
				yuan_top = v.getTop();
				yuan_bottom = v.getBottom();
				break;
			case MotionEvent.ACTION_MOVE://拖动并停在某个位置,最后一个MOVE开始减速
				// Moves the view so its top-left follows the finger minus the saved offset,
				// keeping its width and height.
				v.layout(x-grab_offset[0], 
						y-grab_offset[1],
						(x + v.getWidth() - grab_offset[0]), 
						(y - grab_offset[1] +v.getHeight()));
				v.postInvalidate();
				break;
			// The drop is tested while the view still sits where it was released; the restore to
			// the saved bounds comes after this, so reversing the order would always test the
			// start position.
			case MotionEvent.ACTION_UP://手指离开屏幕,已经静止
				//取得松手后手指所在盘子
				ImageView pan = whichPanZhi((ImageView)v);
				//判断月饼是否在盘子上
				if(pan!=null){					
					
					// Adds the piece to the plate and shows the matching plate image, for example
					// cyb_tuzi_pan_d3_2 after the second piece of a three-cut round.
					int p = T.intValue((String)pan.getTag(), 0);
					p++;
					pan.setTag(String.valueOf(p));
					pan.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_tuzi_pan_d"+dao_count+"_"+p+".dll"));
					// Lowers the remaining count only on a hit, so a missed piece can be dragged
					// again.
					cyb_yb.setTag(step-1);//更新为下一步
					if(app.isSound())
					Constant.playSound(self, soundPool, soundPoolMap, "girleat");//兔子们发出吃月饼的声音
					// step 1 means the piece just placed was the last one, so the round ends here.
					if(step == 1){
						stepIndex++;
						if(!missed)
						score++;
						// A disabled view does not call its OnTouchListener, so no drag can start
						// during the delay before the next round.
						cyb_yb.setEnabled(false);
						cyb_yb_copy.setEnabled(false);
						if(app.isSound()){
							Constant.playSound(ChiYueBing.this, soundPool, soundPoolMap, "win_1");
						}
						
						// Round 10 is the last: stepIndex becomes 11, and grading is posted
						// instead of another round.
						if(stepIndex >= 11){//评分
							handler.sendEmptyMessageDelayed(1, 1500);
						}else{//进入下一步							
							handler.sendEmptyMessageDelayed(0, 1300);
						}
						
						
					}
					
				}else{
					// Reached both when the drop misses every plate and when the plate under it is
					// full.
					missed = true;
					if(app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "nicuole");
					}					
					// Undoes the ACTION_DOWN preview by showing the cake with its unchanged piece
					// count.
					cyb_yb.setBackgroundDrawable(T.getImageFromAssets(self,"cyb_yb_pan_d"+dao_count+"_s"+step+".dll"));
				}
				
				
				//将当前的VIEW对象恢复到原来的位置,layout(left,top,right,bottom)
				v.layout(yuan_left, yuan_top, yuan_right, yuan_bottom);
				v.postInvalidate();
				// Clears the dragged image so only the cake and the plates show the pieces between
				// drags.
				cyb_yb_copy.setBackgroundDrawable(T.getImageFromAssets(self,"pic_null.dll"));
				
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
				}					
				
				break;
			default:
				break;
		}
		
		// Returning true claims the gesture, so the MOVE and UP events of the same drag are also
		// delivered here.
		return true;
	}
	/**取得月饼放到何盘子
	 */
	public ImageView whichPanZhi(ImageView yb){
		//取得月饼中心点坐标
		int x = yb.getLeft()+yb.getWidth()/2;
		int y = yb.getTop()+yb.getHeight()/2;
		
		// A plate's hit box spans from its rabbit's body to the plate: for rabbits 1 and 2 from
		// body left to plate right, for 3 and 4 from plate left to body right, and in height from
		// body top to plate bottom; only the center of the dragged view is tested.
		ImageView pan = null;
		//左
		boolean hit1X = (x > cyb_tuzi_body_1.getLeft() && x < cyb_tuzi_panzhi_1.getRight())?true:false;
		boolean hit1Y = (y > cyb_tuzi_body_1.getTop() && y < cyb_tuzi_panzhi_1.getBottom())?true:false;
		boolean hit2X = (x > cyb_tuzi_body_2.getLeft() && x < cyb_tuzi_panzhi_2.getRight())?true:false;
		boolean hit2Y = (y > cyb_tuzi_body_2.getTop() && y < cyb_tuzi_panzhi_2.getBottom())?true:false;
		//右 3-4
		boolean hit3X = (x > cyb_tuzi_panzhi_3.getLeft() && x < cyb_tuzi_body_3.getRight())?true:false;
		boolean hit3Y = (y > cyb_tuzi_body_3.getTop() && y < cyb_tuzi_panzhi_3.getBottom())?true:false;
		boolean hit4X = (x > cyb_tuzi_panzhi_4.getLeft() && x < cyb_tuzi_body_4.getRight())?true:false;
		boolean hit4Y = (y > cyb_tuzi_body_4.getTop() && y < cyb_tuzi_panzhi_4.getBottom())?true:false;
	
		// Only plates shown this round count; 1 is checked before 2, and a hit on 3 or then 4
		// replaces an earlier match when boxes overlap.
		if(hit1X&&hit1Y&&cyb_tuzi_panzhi_1.getVisibility() == View.VISIBLE){
			pan = cyb_tuzi_panzhi_1;
		}else if(hit2X&&hit2Y&&cyb_tuzi_panzhi_2.getVisibility() == View.VISIBLE){
			pan = cyb_tuzi_panzhi_2;			
		}
		if(hit3X&&hit3Y&&cyb_tuzi_panzhi_3.getVisibility() == View.VISIBLE){
			pan = cyb_tuzi_panzhi_3;			
		}
		if(hit4X&&hit4Y&&cyb_tuzi_panzhi_4.getVisibility() == View.VISIBLE){
			pan = cyb_tuzi_panzhi_4;			
		}
		
		//判断盘子内容是否可放下月饼
		if(pan!=null){
			// Refuses a full plate: with 3 cuts and 3 rabbits the limit is 6 / 3 = 2, so a third
			// piece on the same plate returns null and counts as a miss.
			int p = T.intValue((String)pan.getTag(), 0);
			//不能放
			if(p >= (dao_count * 2)/ tuzhi_count)
				return null;
			else 
				return pan;
		}
		return null;
	}
	
	
	@Override
	protected void onResume() 
	{
		// A new pool and an empty map are made on each resume because onPause hands the previous
		// ones to Constant.destroySound.
		super.onResume();
		
		//以下是音频资源部分
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();		
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		
		Constant.destroySound(soundPool, soundPoolMap);		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
    
}
