/*
 * Runs a ten-round game in which mixed vegetable and fruit images fall in a GiftRainView and the
 * player must tap the vegetables. Control passes through the handler. Message 0 starts a round
 * with initGame, and message 2 carries a tapped Gift to checkPass. Messages 3 and 4 play spoken
 * prompts after a right or wrong tap, and message 1 shows the grade. checkPass counts down the
 * vegetable gifts still left. When none remain it moves stepIndex on, and it adds to score only if
 * the round had no wrong taps. The static sound pool is rebuilt in onResume and released in
 * onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueshucai;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.GiftRainView;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShuCaiYu extends BaseGameActivity{
	RelativeLayout scy_rl;
	static Context self;
	static Tuotuoapp app;
	ImageView scy_tip;
	ImageView wcd;
	static ZDYProgress zdy_pg;
	GiftRainView scy_dropview;
	List<String> scList;
	List<String> sgList;
	/**
	 * Static so that the static showAlertDialog can read it; it goes up by one for each round
	 * cleared with no wrong tap.
	 */
	static int score;	
	int stepIndex;
	int allGiftCount;
	int shucaiCount;
	int shuiguoCount;
	int answerCount;
	int wrongAnswerCount;
	String answerType;
	List<String> shucaiList;	
	List<String> shuiguoList;
	static ImageView jige_result;
	/**
	 * Set to 2 in onCreate, the same number as the handler case that casts msg.obj to a Gift and
	 * passes it to checkPass.
	 */
	public static int HANDLER_INDEX;
	
	private static SoundPool soundPool;// 播放声音
	private static Map<String, Integer> soundPoolMap;// 声音缓存池
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shucaiyu);
		self = this;
		app=(Tuotuoapp)getApplication();
		initView();
		// Rounds count from 1. Clearing round 10 makes this 11, which ends the game instead of
		// starting another round.
		stepIndex=1;
		score=0;
		allGiftCount=0;
		shucaiCount=0;
		shuiguoCount=0;
		answerType="shucai";
		scy_dropview.setHandler(handler);
		HANDLER_INDEX=2;
		scy_dropview.setHandlerIndex(HANDLER_INDEX);
		scy_dropview.setAnswer(answerType);
		// The first round starts through the handler 1000 ms later, as initGame(stepIndex) with
		// stepIndex 1.
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	/**
	 * 初始化界面
	 */
	public void initView(){
		scy_rl=(RelativeLayout)findViewById(R.id.scy_rl);
		scy_rl.setBackgroundDrawable(T.getImageFromAssets(self, "scy_bg.dll"));
		scy_tip=(ImageView)findViewById(R.id.scy_tip);
		scy_tip.setBackgroundDrawable(T.getImageFromAssets(self, "scy_tip.dll"));
		wcd=(ImageView)findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg=(ZDYProgress)findViewById(R.id.zdy_pg);
		jige_result=(ImageView)findViewById(R.id.jige_result);
		scy_dropview=(GiftRainView)findViewById(R.id.scy_dropview);
		
	}
	
	/**
	 * Both lists are rebuilt on every call (17 vegetables, 15 fruits). The part before "_" in each
	 * name is what checkPass compares with answerType.
	 */
	public void initData(){
		shucaiList=new ArrayList<String>();
		shucaiList.add("shucai_baocai");
		shucaiList.add("shucai_bocai");
		shucaiList.add("shucai_caijiao");
		shucaiList.add("shucai_cong");
		shucaiList.add("shucai_huanggua");
		shucaiList.add("shucai_huluobo");
		shucaiList.add("shucai_lajiao");
		shucaiList.add("shucai_mogu");
		shucaiList.add("shucai_qiezhi");
		shucaiList.add("shucai_shengcai");
		shucaiList.add("shucai_suantou");
		shucaiList.add("shucai_tudou");
		shucaiList.add("shucai_wandou");
		shucaiList.add("shucai_xiangcai");
		shucaiList.add("shucai_xihongshi");
		shucaiList.add("shucai_xilanhua");
		shucaiList.add("shucai_yumi");
		
		shuiguoList=new ArrayList<String>();		
		shuiguoList.add("shuiguo_chengzhi");
		shuiguoList.add("shuiguo_pingguo");
		shuiguoList.add("shuiguo_lizhi");
		shuiguoList.add("shuiguo_xiangjiao");
		shuiguoList.add("shuiguo_xigua");
		shuiguoList.add("shuiguo_yingtao");
		shuiguoList.add("shuiguo_putao");
		shuiguoList.add("shuiguo_mangguo");
		shuiguoList.add("shuiguo_boluo");
		shuiguoList.add("shuiguo_mugua");
		shuiguoList.add("shuiguo_caomei");
		shuiguoList.add("shuiguo_shijiaguo");
		shuiguoList.add("shuiguo_ningmeng");
		shuiguoList.add("shuiguo_shanzhu");
		shuiguoList.add("shuiguo_taozhi");		
		
	}
	
	/**
	 * 初始化数据
	 */
	public void initGame(int stepInt){
		initData();
		wrongAnswerCount=0;
		// Re-enables tapping, since the previous round ended with clicks turned off, and stops any
		// rain still running.
		scy_dropview.setCanClick(true);
		scy_dropview.stopRainNow();
		zdy_pg.setStep();
		// From round 2 on, this plays "pass" and calls scy_dropview.init(), both only when sound
		// is enabled.
		if(app.isSound()&&stepInt>1){
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
			scy_dropview.init();
		}
		int imageCount;
		// Rounds 1–5 drop 10 gifts drawn from 5 images. Round 6 and later, and any stepInt below
		// 1, drop 15 gifts from 7 images.
		if(stepInt>0&&stepInt<6){
			allGiftCount=10;
			imageCount=5;
		}else{
			allGiftCount=15;
			imageCount=7;
		}
		// 蔬菜种类数在 1 到 imageCount-1 之间随机，其余为水果
		shucaiCount=(int)Math.round(Math.random()*(imageCount-1-1)+1.0);
		// With imageCount 5 and a random value of 0.5: 0.5*3+1 = 2.5, which rounds to 3
		// vegetables, leaving 2 fruits.
		shuiguoCount=imageCount-shucaiCount;
		scList=T.randomListByCount(shucaiList, shucaiCount);//蔬菜
		sgList=T.randomListByCount(shuiguoList, shuiguoCount);//水果
		// The image list passed to the view is the chosen vegetables followed by the chosen
		// fruits.
		scList.addAll(sgList);
		scy_dropview.setCount(allGiftCount);
		scy_dropview.setImages(scList);
		scy_dropview.startRain();
		// Read after startRain so it reflects the gifts just laid out; checkPass counts it down to
		// 0.
		answerCount=scy_dropview.getAnswerGiftCount();
	}
	
	/**
	 * 检索礼物类型是否 与答案匹配
	 * @param gift
	 */
	public void checkPass(GiftRainView.Gift gift){
		// A tag such as "shucai_bocai" splits into "shucai" and "bocai". Only the first part is
		// matched against answerType, while the whole tag is used as the sound key.
		String key=gift.getTag();
		List<String> tags=T.string2List(key, "_");
		String currentTag=tags.get(0);
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, key);
		}
		if(answerType.equals(currentTag)){
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "qqpo");
			}
			// A right tap removes the gift and, 800 ms later, plays the vegetable prompt.
			handler.sendEmptyMessageDelayed(3, 800);
			scy_dropview.deleteOneGift(gift);
			answerCount--;
		}else{
			 //答错提示
			 if (app.isSound()) {
	         	Constant.playSound(self, soundPool, soundPoolMap, "invalid");
	         }
			 wrongAnswerCount++;
			 // A wrong tap leaves the gift falling and, 800 ms later, plays the fruit prompt. It
			 // also costs this round's point.
			 handler.sendEmptyMessageDelayed(4, 800);
		}
		// Only right taps lower answerCount, so the round ends once every vegetable gift is
		// tapped. Clicks are then blocked until initGame re-enables them.
		if(answerCount==0){
			scy_dropview.setCanClick(false);
			stepIndex++;
			if(wrongAnswerCount==0){
				score++;
			}
			// After round 10 the rain stops and the grade shows 1500 ms later. Otherwise the next
			// round starts after the same delay.
			if(stepIndex>10){
				scy_dropview.stopRainDely();
				handler.sendEmptyMessageDelayed(1, 1500);			
			}else{
				handler.sendEmptyMessageDelayed(0, 1500);
			}
		}
	}
	
	/**
	 * handler消息处理
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;
			case 1:
				showAlertDialog(score);
				break;
			case 2:
				GiftRainView.Gift gift=(GiftRainView.Gift)msg.obj;
				checkPass(gift);
				break;
			case 3:
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "scy_shishucai");
				}
				break;
			case 4:
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "scy_shishuiguo");
				}
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量  
		soundPoolMap = new HashMap<String, Integer>(); // 初始化声音池   
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		//释放资源
		Constant.destroySound(soundPool, soundPoolMap);
	}
	
	 
	@Override
	protected void onStop() {
		super.onStop();

	}
	
	
	/**
	 * 根据分数显示提示
	 * @param score
	 */
	public static void showAlertDialog(int score){		
		// Static, so it uses only static state: self, the sound pool and jige_result.
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		 }
		jige_result.setVisibility(View.VISIBLE);
		     // Grades: below 6 uses "bujige.dll", exactly 6 "jige.dll", 7–8 "lianghao.dll", and
		     // 9–10 "youxiu.dll". A score of 7, for example, picks "lianghao.dll". Score cannot
		     // pass 10, since at most ten rounds add to it.
		     if(score<6){
		         jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		         
		     }else if(score==6){
		    	 jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		        
		     }else if(score>6&&score<9){
		         jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		         
		     }else if(score>8&&score<11){
		         jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		         
		     }
	}

}
