/*
 * Runs a ten-round zoo-map game: each round picks a random animal, flips a card to show it and
 * plays its name, and the player must tap that animal's hot area on a map. A Handler drives the
 * rounds: message 0 starts a round via initGame, 1 shows the grade stamp, and 2 replays the
 * animal's name. A correct tap disables the map and schedules either the next round or the grade 3
 * s later, while a wrong tap only plays the tapped animal's sound. stepIndex and score carry
 * progress between rounds, and the sound pool lives from onResume to onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.hotarea.FileUtils;
import cn.com.jalrenia.xuexiyouxi.widget.hotarea.HotArea;
import cn.com.jalrenia.xuexiyouxi.widget.hotarea.HotClickView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YouYuanTu extends BaseGameActivity {
	ImageView wcd;
	/**
	 * Static views and score are shared by every instance, and each onCreate overwrites them.
	 */
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	RelativeLayout yyt_rl;
	ImageView yyt_zuoshou;
	ImageView yyt_youshou;
	RelativeLayout yyt_zhizhang;
	ImageView yyt_pai;
	
	static Context self;
	static Tuotuoapp app;
	
	SoundPool soundPool = null;
	Map<String, Integer> soundPoolMap = null;
	
	private HotClickView mHotView;
	
	String answer;
	
	int stepIndex;
	List<String> dongwuList;
	
	/**
	 * Static and reset to 0 in onCreate; each correct tap raises it by one.
	 */
	static int score;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youyuantu);
		
		self = this;
		app = (Tuotuoapp) getApplication();
		
		initView();
		
		// Rounds count from 1, so reaching stepIndex 11 means ten correct answers.
		stepIndex = 1;
		score = 0;
		
		//加载Q+激励视频
    	AD.genQQLockLevelRewardVideo(self, handler, 0, 1000);
		// initMap sets mHotView, which initGame uses, so it must run before the first message 0 is
		// handled.
		initMap();
	}
	
	public void initView() {
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		
		yyt_rl = (RelativeLayout) findViewById(R.id.yyt_rl);
		yyt_rl.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_bg.dll"));
		
		yyt_zhizhang = (RelativeLayout) findViewById(R.id.yyt_zhizhang);
		yyt_zhizhang.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_zhizhang.dll"));
		
		yyt_zuoshou = (ImageView) findViewById(R.id.yyt_zuoshou);
		yyt_zuoshou.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_zuoshou.dll"));
		
		yyt_youshou = (ImageView) findViewById(R.id.yyt_youshou);
		yyt_youshou.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_youshou.dll"));
		
		yyt_pai = (ImageView) findViewById(R.id.yyt_pai);
		yyt_pai.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_pai_wenhao.dll"));
	}
	
	/**
	 * Rebuilds the 16 animal names on each round; each name must match a hot area id for a correct
	 * tap to count.
	 */
	public void initData() {
		dongwuList = new ArrayList<String>();
		dongwuList.add("changjinglu");
		dongwuList.add("daxiang");
		dongwuList.add("eyu");
		dongwuList.add("gouxiong");
		dongwuList.add("hema");
		dongwuList.add("houzhi");
		dongwuList.add("huolieniao");
		dongwuList.add("laohu");
		dongwuList.add("liebao");
		dongwuList.add("luotuo");
		dongwuList.add("ma");
		dongwuList.add("she");
		dongwuList.add("shizhi");
		dongwuList.add("wugui");
		dongwuList.add("xiniu");
		dongwuList.add("yingwu");
	}
	
	public void initGame(int step) {
		zdy_pg.setStep();
		initData();
		// The "pass" sound marks a finished round, so it is skipped on round 1.
		if(app.isSound() && step > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		// Math.random() in [0,1) scaled by 15 plus 1 and rounded gives 1 to 16, and subtracting 1
		// gives index 0 to 15; with 0.5, 8.5 rounds to 9, so the answer is index 8, "liebao".
		int radom = (int) Math.round(Math.random() * (dongwuList.size()-1) + 1);
		answer = dongwuList.get(radom-1);
		// Re-enables the map, which the previous correct tap turned off.
		mHotView.setCanClick(true);
		if(app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "yyt_zhaochu");
			// After the prompt, message 2 replays the answer's name 600 ms later.
			handler.sendEmptyMessageDelayed(2, 600);
		}
		// The card flips back, swaps to the answer's picture when that animation ends, then flips
		// to the front.
		Animation am = AnimationUtils.loadAnimation(self, R.anim.fangpai_back);
		am.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				yyt_pai.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_pai_" + answer + ".dll"));
				Animation am = AnimationUtils.loadAnimation(self, R.anim.fangpai_front);
				yyt_pai.startAnimation(am);
			}
		});
		yyt_pai.startAnimation(am);
		// Each round replaces this listener, so tapping the card replays the current answer's name
		// and flip.
		yyt_pai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "yyt_" + answer);
				}
				Animation am = AnimationUtils.loadAnimation(self, R.anim.fangpai_back);
				am.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					@Override
					public void onAnimationEnd(Animation animation) {
						yyt_pai.setBackgroundDrawable(T.getImageFromAssets(self, "yyt_pai_" + answer + ".dll"));
						Animation am = AnimationUtils.loadAnimation(self, R.anim.fangpai_front);
						yyt_pai.startAnimation(am);
					}
				});
				yyt_pai.startAnimation(am);
			}
		});
	}
	
	protected void initMap() {
		mHotView = (HotClickView)findViewById(R.id.yyt_hotview);
		AssetManager am = getResources().getAssets();
		InputStream is = null;
		try {
			// The map image is drawn at 1920×1280 and the hot areas come from yyt_map.xml.
			Bitmap originBitmap = T.drawableToBitmap(T.getImageFromAssets(self, "yyt_map.dll"), 1920, 1280);
			is = am.open("yyt_map.xml");
			mHotView.setImageBitmap(is, originBitmap, (short) 1);
			mHotView.setOnClickListener(new HotClickView.OnClickListener() {
				@Override
				public void OnClick(View view, HotArea area) {
					// Only an area whose id equals the current answer scores.
					if(area.getAreaId().equals(answer)) {
						if(app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "hit");
							Constant.playSound(self, soundPool, soundPoolMap, "foundsosoon");
						}
						// stepIndex and score rise together, so on the tenth correct tap stepIndex
						// reaches 11 with score at 10.
						stepIndex ++;
						score ++;
						// Further map taps are disabled until the next round so the score cannot
						// grow, and the grade shows after 3 s. Otherwise the next round starts
						// after 3 s.
						mHotView.setCanClick(false);
						if(stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(1, 3000);
						} else {
							handler.sendEmptyMessageDelayed(0, 3000);
						}
					} else {
						if(app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "yyt_" + area.getAreaId());
						}
					}
				}
			});
		} catch(Exception e) {
			// If loading fails, the error is printed and the map keeps no tap listener, so no
			// round can be won.
			e.printStackTrace();
		} finally {
			// Runs on success or failure, so the stream opened for the XML is closed either way.
			FileUtils.closeInputStream(is);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The pool and its key map are rebuilt on every resume because onPause passes them to
		// Constant.destroySound.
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
	 * Plays the stamp sound and shows jige_result, picking its image from the score.
	 */
	public void showAlertDialog(int score) {
		if(app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		
		// 0–5 shows bujige, 6 jige, 7–8 lianghao and 9–10 youxiu; a score of 11 or more makes the
		// stamp visible without setting a new image.
		if(score < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		} else if(score == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		} else if(score > 6 && score < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		} else if(score > 8 && score < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
	/**
	 * Built on the main thread, so the round, grade and replay steps run there alongside the
	 * views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;
				
			case 1:
				showAlertDialog(score);
				break;
			
			// Replays the answer's name; the sound setting is checked again because it may have
			// changed during the delay.
			case 2:
				if(app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "yyt_" + answer);
				}
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
}
