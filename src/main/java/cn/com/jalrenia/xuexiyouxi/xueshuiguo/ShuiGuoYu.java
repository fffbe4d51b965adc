/*
 * Runs a ten-round tapping game in which vegetable and fruit images fall through a GiftRainView
 * and the player must tap only the fruit ones. One Handler drives the flow. Message 0 starts a
 * round through initGame, message 2 carries a tapped Gift into checkPass, messages 3 and 4 play
 * spoken feedback, and message 1 shows the grade through showAlertDialog. Sounds can play only
 * between onResume, which builds the SoundPool, and onPause, which releases it. Several fields are
 * static so that the static showAlertDialog can reach the latest instance's context, result view
 * and score.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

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

public class ShuiGuoYu extends BaseGameActivity {

	RelativeLayout sgy_rl;
	ImageView sgy_tip, wcd;
	static ImageView jige_result;
	static ZDYProgress zdy_pg;
	List<String> shuiguoList, shucaiList, scList, sgList;
	static Tuotuoapp app;
	static Context self;
	/**
	 * Counts the rounds finished without a wrong tap, from 0 to 10, and is read by
	 * showAlertDialog.
	 */
	static int score;
	/**
	 * answerCount is the number of fruit gifts still to tap in the current round; wrongAnswerCount
	 * counts wrong taps in that round and is reset by initGame.
	 */
	int answerCount, wrongAnswerCount;
	/**
	 * stepIndex is the 1-based round number; it becomes 11 after the tenth round, which ends the
	 * game.
	 */
	int stepIndex, allGiftCount, shucaiCount, shuiguoCount;
	GiftRainView sgy_dropview;
	static private SoundPool soundPool;
	static private Map<String, Integer> soundPoolMap;

	String answerType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuiguoyu);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		stepIndex = 1;
		score = 0;
		allGiftCount = 0;
		shucaiCount = 0;
		shuiguoCount = 0;
		answerType = "shuiguo";
		sgy_dropview.setHandler(handler);
		// Index 2 matches the handler case that passes a tapped Gift to checkPass.
		HANDLER_INDEX = 2;
		sgy_dropview.setHandlerIndex(HANDLER_INDEX);
		sgy_dropview.setAnswer(answerType);
		// The first round starts one second after creation, through message 0.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	public void initView() {
		sgy_rl = (RelativeLayout) findViewById(R.id.sgy_rl);
		sgy_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"sgy_bg.dll"));
		sgy_tip = (ImageView) findViewById(R.id.sgy_tip);
		sgy_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"sgy_tip.dll"));
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		sgy_dropview = (GiftRainView)findViewById(R.id.sgy_dropview);
	}

	public void initData() {
		shucaiList = new ArrayList<String>();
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
		
		shuiguoList = new ArrayList<String>();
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

	public void initGame(int step) {
		initData();
		wrongAnswerCount = 0;
		sgy_dropview.setCanClick(true);
		sgy_dropview.stopRainNow();
		zdy_pg.setStep();
		if (app.isSound() && step > 1){
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
			sgy_dropview.init();
		}
		// Rounds 1 to 5 use 10 gifts drawn from 5 distinct images; later rounds use 15 gifts from
		// 7 images.
		if (step > 0 && step < 6){
			allGiftCount = 10;
			// round(random*3+1) gives 1 to 4 vegetables, so at least one fruit remains. For
			// example, random 0.5 gives round(2.5)=3 vegetables and 2 fruits.
			shucaiCount = (int)Math.round(Math.random() * (5 - 1 - 1) + 1);
			shuiguoCount = 5 - shucaiCount;
		} else {
			allGiftCount = 15;
			// The same scheme over 7 images gives 1 to 6 vegetables, leaving 1 to 6 fruits.
			shucaiCount = (int)Math.round(Math.random() * (7 - 1 - 1) + 1);
			shuiguoCount = 7 - shucaiCount;
		}
		
		scList = T.randomListByCount(shucaiList, shucaiCount);
		sgList = T.randomListByCount(shuiguoList, shuiguoCount);
		// scList now holds the vegetable names followed by the fruit names, which is the full
		// image set for the round.
		scList.addAll(sgList);
		sgy_dropview.setCount(allGiftCount);
		sgy_dropview.setImages(scList);
		sgy_dropview.startRain();
		// This is read after setImages and startRain so that it counts this round's gifts;
		// checkPass decrements it to zero to end the round.
		answerCount = sgy_dropview.getAnswerGiftCount();
	}

	public void checkPass(GiftRainView.Gift g) {
		String key = g.getTag();
		// The kind is the text before the first underscore, so "shuiguo_pingguo" gives "shuiguo",
		// which is then compared with answerType.
		List<String> tags = T.string2List(key, "_");
		String kind = tags.get(0);
		
		if (app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, key);
		}
		
		if (answerType.equals(kind)){
			if (app.isSound()){
				Constant.playSound(self, soundPool, soundPoolMap, "qqpo");
			}
			// The spoken follow-up is delayed 800 ms, as message 3 here or message 4 for a wrong
			// tap, after the item's own sound keyed by the full tag.
			handler.sendEmptyMessageDelayed(3, 800);
			sgy_dropview.deleteOneGift(g);
			answerCount--;
		} else {
			if (app.isSound()){
				Constant.playSound(self, soundPool, soundPoolMap, "invalid");
			}
			wrongAnswerCount++;
			handler.sendEmptyMessageDelayed(4, 800);
		}
		
		// Only a correct tap can bring answerCount to zero. Clicks are then disabled, so no
		// further tap counts for this round.
		if (answerCount == 0){
			sgy_dropview.setCanClick(false);
			stepIndex++;
			if(wrongAnswerCount == 0){
				score++;
			}
			// After the tenth round stepIndex is 11, so the rain stops and the grade appears after
			// 1.5 s; otherwise the next round starts after 1.5 s.
			if (stepIndex >= 11){
				sgy_dropview.stopRainDely();
				handler.sendEmptyMessageDelayed(1, 1500);
			} else {
				handler.sendEmptyMessageDelayed(0, 1500);
			}
		}
	}

	public static int HANDLER_INDEX;
	Handler handler = new Handler() {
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
				GiftRainView.Gift g = (GiftRainView.Gift) msg.obj;
				checkPass(g);
				break;
			case 3:
				if (app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "scy_shishuiguo");
				}
				break;
			case 4:
				if (app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "scy_shishucai");
				}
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages, so no round start or grade display runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    
	/**
	 * Maps the score to a grade image. Scores below 6, exactly 6, 7 to 8, and 9 to 10 each get a
	 * different image; for example, score 7 shows lianghao.
	 */
	public static void showAlertDialog(int finalScore) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if (finalScore < 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
        } else if (finalScore == 6) {
        	jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
        } else if (finalScore > 6 && finalScore < 9) {
        	jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
        } else if (finalScore > 8 && finalScore < 11) {
        	jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
        }
	}
	
}
