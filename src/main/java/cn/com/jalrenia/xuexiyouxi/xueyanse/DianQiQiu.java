/*
 * Runs a ten-round color game in which the player taps every balloon of a named color in a grid of
 * 15. onCreate resets the round counter and score and posts message 0, whose handler calls
 * initGame. initGame fills the grid, sets the prompt, queues the spoken prompts and installs a
 * click listener that pops correct balloons through handler messages 1 and 5. Message 5 counts
 * down the target balloons and either starts the next round or, after the tenth, posts message 4
 * to show a grade image. The SoundPool used by all these steps is created in onResume and handed
 * to destroySound in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.DQQAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DianQiQiu extends BaseGameActivity{
	/**
	 * Fields read by the static showAlertDialog must be static too; onCreate and initView
	 * overwrite them, so they refer to the most recently created instance.
	 */
	static Context self;
	
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	static GridView dqq_gv;
	static ImageView laba;
	ImageView wcd;
	RelativeLayout dqq_rl;
	TextView dqq_tip;
	
	//气球数量
	int qiqiu_count = 15;
	/**
	 * Target-color balloons still to pop this round; set to the size of the first color group and
	 * decremented by message 5.
	 */
	int qiqiu_right_count;
	//步骤
	int stepIndex;
	//正确的颜色
	String right_yanse;
	/**
	 * One-based pick into yanseList, so the element used is at cur_yanse_index - 1.
	 */
	int cur_yanse_index;
	String cur_yanse;
	/**
	 * Colors not yet used this round; each pick is removed, so no color forms two groups.
	 */
	List<String> yanseList;
	/**
	 * One color name per grid cell, in display order once shuffled.
	 */
	List<String> newYanseList;
 
	static DQQAdapter dqq_adapter;
	
	static Tuotuoapp app;
	
	/**
	 * A round only ends when all its target balloons are popped, so this rises by one per round.
	 */
	static int score;
	boolean isFirst;
	private static SoundPool soundPool;		// 创建一个SoundPool 对象，该对象可以用来装载音频资源  
	private static Map<String, Integer> soundPoolMap;	// 创建一个HashMap对象，存放音频  
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				initGame(stepIndex);
				break;
			// msg.obj carries the tapped ImageView; it is hidden 100 ms after the tap and counted
			// by message 5 another 500 ms later.
			case 1:
				ImageView iv = (ImageView)msg.obj;
				
				iv.setVisibility(View.INVISIBLE);
				handler.sendEmptyMessageDelayed(5, 500);
				
				break;
			case 2:
				Constant.playSound(self, soundPool, soundPoolMap, "yanse_"+right_yanse);
				break;
			case 3:
				Constant.playSound(self, soundPool, soundPoolMap, "deqiqiu");
				break;
			case 4:
				showAlertDialog(score);
				break;
			case 5:
				qiqiu_right_count --;
				if(qiqiu_right_count == 0){
					stepIndex ++;
					score ++ ;
					zdy_pg.setStep();
					// stepIndex starts at 1 in onCreate, so it reaches 11 after the tenth cleared
					// round.
					if(stepIndex >= 11){
						handler.sendEmptyMessageDelayed(4, 500);
					}else{
						initGame(stepIndex);
					}
				}
				
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianqiqiu);
        self = this;
        app = (Tuotuoapp)getApplication();
        initView();
        stepIndex = 1;
        score = 0;
        handler.sendEmptyMessageDelayed(0, 500);
        
    }

	public void initView(){
    	dqq_rl = (RelativeLayout)findViewById(R.id.dqq_rl);
    	dqq_rl.setBackgroundDrawable(T.getImageFromAssets(self,"dqq_bg.dll"));
    	dqq_gv = (GridView)findViewById(R.id.dqq_gv);
    	dqq_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    	zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
    	dqq_tip = (TextView)findViewById(R.id.dqq_tip);
    	jige_result = (ImageView)findViewById(R.id.jige_result);

    	wcd = (ImageView)findViewById(R.id.wcd);
    	wcd.setBackgroundDrawable(T.getImageFromAssets(self,"wcd.dll"));
    	laba = (ImageView)findViewById(R.id.laba);
    	laba.setBackgroundDrawable(T.getImageFromAssets(self,"laba.dll"));
    }
    
    public void initGame(int currentStep){
    	qiqiu_count = 15;
    	yanseList = new ArrayList<String>();
		yanseList.add("black");
		yanseList.add("blue");
		yanseList.add("yellow");
		yanseList.add("red");
		yanseList.add("brown");
		yanseList.add("purple");
		yanseList.add("gray");
		yanseList.add("pink");
		yanseList.add("green");
		yanseList.add("orange");
		
		newYanseList = new ArrayList<String>();
		isFirst = true;
		// 随机分配15个气球的颜色，第一种颜色为正确答案
		do{
			// Math.random()*(size-1)+1 lies in [1, size) and rounding yields 1..size; with 10
			// colors left, a draw of 0.5 gives round(5.5) = 6, so index 5 is used.
			cur_yanse_index = (int)Math.round(Math.random() * (yanseList.size() - 1)+1);
			cur_yanse = yanseList.get(cur_yanse_index -1);
			yanseList.remove(cur_yanse_index -1);
			// Each group takes 1 to the remaining count, so every pass uses at least one balloon
			// and the loop ends once all 15 are assigned.
			// The last color left takes all the balloons still unassigned.
			int temp_qiqiu_count = yanseList.isEmpty() ? qiqiu_count : (int)Math.round(Math.random() * (qiqiu_count - 1) + 1);
			// The first group's color is the target, so its size is how many balloons must be
			// popped; a first draw of 0.3 gives round(0.3*14+1) = 5 target balloons and leaves 10
			// for other colors.
			if(isFirst){
				qiqiu_right_count = temp_qiqiu_count;
				isFirst = false;
			}
			for(int i=0;i<temp_qiqiu_count;i++){
				newYanseList.add(cur_yanse);
			}
			qiqiu_count = qiqiu_count - temp_qiqiu_count;
		}while(qiqiu_count != 0);
		
		// right_yanse is read before the shuffle, while index 0 still holds the first group's
		// color; the list is never empty here because each pass adds at least one entry.
		if(newYanseList.size() > 0){
			right_yanse = newYanseList.get(0);
		}
		
		if(newYanseList.size()>0){
			Collections.shuffle(newYanseList);
		}
		
		// Each of the ten names sets a prompt naming that color and a matching text color; a value
		// outside the list would leave the previous prompt in place.
		if(right_yanse.equals("black")){
			dqq_tip.setText("请找出黑色的气球");
			dqq_tip.setTextColor(Color.BLACK);
		}else if(right_yanse.equals("yellow")){
			dqq_tip.setText("请找出黄色的气球");
			dqq_tip.setTextColor(0xFFFCD207);
		}else if(right_yanse.equals("blue")){
			dqq_tip.setText("请找出蓝色的气球");
			dqq_tip.setTextColor(0xFF4492CE);
		}else if(right_yanse.equals("red")){
			dqq_tip.setText("请找出红色的气球");
			dqq_tip.setTextColor(0xFFED1C24);
		}else if(right_yanse.equals("pink")){
			dqq_tip.setText("请找出粉红色的气球");
			dqq_tip.setTextColor(0xFFE789B8);
		}else if(right_yanse.equals("brown")){
			dqq_tip.setText("请找出褐色的气球");
			dqq_tip.setTextColor(0xFF996326);
		}else if(right_yanse.equals("orange")){
			dqq_tip.setText("请找出橙色的气球");
			dqq_tip.setTextColor(0xFFF68821);
		}else if(right_yanse.equals("gray")){
			dqq_tip.setText("请找出灰色的气球");
			dqq_tip.setTextColor(0xFF9F9C9B);
		}else if(right_yanse.equals("purple")){
			dqq_tip.setText("请找出紫色的气球");
			dqq_tip.setTextColor(0xFF7E2C90);
		}else if(right_yanse.equals("green")){
			dqq_tip.setText("请找出绿色的气球");
			dqq_tip.setTextColor(0xFF1DB04B);
		}
		
		// These prompt sounds play whether or not app.isSound() is on, unlike the tap and grade
		// sounds, which check it.
		Constant.playSound(self, soundPool, soundPoolMap, "qingzhaochu");
		handler.sendEmptyMessageDelayed(2, 1800);
		handler.sendEmptyMessageDelayed(3, 2500);
		
		// A new adapter and click listener are installed each round, replacing the previous grid.
		dqq_adapter = new DQQAdapter(self, newYanseList);
		dqq_gv.setAdapter(dqq_adapter);
		
		Animation dqqAnim = AnimationUtils.loadAnimation(self, R.anim.fade_in);
		dqq_gv.startAnimation(dqqAnim);
		
		dqq_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				ImageView item_iv = (ImageView)itemView.findViewById(R.id.dqq_item_iv);
				String tag = (String)item_iv.getTag();
				// The tag is matched against right_yanse, so it must hold a color name from the
				// list.
				if(tag.equals(right_yanse)){
					// A popped balloon stays in the grid but invisible, so this keeps a second tap
					// on it from counting again, also in the 100 ms before it is hidden.
					if(item_iv.getVisibility() != ImageView.INVISIBLE && !handler.hasMessages(1, item_iv)){
						if(app.isSound()){
							Constant.playSound(self, soundPool, soundPoolMap, "qqpo");
						}
						// Builds the popped image name from the color, e.g. "dqq_red_down.dll" for
						// a red balloon.
						item_iv.setBackgroundDrawable(T.getImageFromAssets(self,"dqq_"+tag+"_down.dll"));
						handler.sendMessageDelayed(handler.obtainMessage(1, item_iv), 100);
						
					}
				}else{
					// A wrong tap only shakes the balloon and plays a sound; no count or score
					// changes.
					Animation anim = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
					item_iv.startAnimation(anim);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							if(app.isSound()){
								Constant.playSound(self, soundPool, soundPoolMap, "wrong");
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
						}
					
					});
				}
			}
		
		});
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume because onPause passes the previous pool to destroySound;
		// delayed sound messages use whichever pool is current when they run.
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
	 * Picks one of four grade images by score: below 6, exactly 6, 7 or 8, and 9 or 10; a score
	 * above 10 shows the image view with no new background.
	 */
	public static void showAlertDialog(int score){
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		
		if(score < 6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"bujige.dll"));
		}else if(score == 6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"jige.dll"));
		}else if(score > 6 && score < 9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"lianghao.dll"));
		}else if(score > 8 && score < 11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"youxiu.dll"));
		}
	}
}
