/*
 * Runs a pinyin tone quiz: each round picks a random final, plays its recording in one random
 * tone, and shows four tiles holding that final's four tone-marked spellings, only one of them
 * wired as correct. onCreate builds the views and two parallel lists, then posts message 0 to the
 * Handler, which drives every round. A correct click goes pass, then startEgg, then message 1; a
 * wrong click goes through fail to message 3. After ten rounds message 2 shows a grade. stepIndex,
 * score and the sound pool are shared by the click listeners and the Handler; the pool is rebuilt
 * in onResume and released in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: CaiShengDiao
 * @Description: 选择正确的声调
 */
public class CaiShengDiao extends BaseGameActivity{
	/**
	 * Starts at 1 and is raised once per answered round, on both the correct and the wrong path;
	 * reaching 11 ends the game, so a game has ten rounds.
	 */
	int stepIndex;  //步骤
	/**
	 * Counts correct answers only, reset to 0 in onCreate; it is static so the static
	 * showAlertDialog can read it.
	 */
	static int score; //多少关
	static ImageView wcd ;
	static Context self ;
	/**
	 * Message codes: 0 starts the first round, 1 follows a correct answer, 2 shows the grade, 3
	 * starts the next round after a wrong answer.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//随机
				initGame(stepIndex);
				break;
			// Arrives 1500 ms after startEgg; the counters for a correct answer are only updated
			// here, not in the click listener.
			case 1:
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "clear");
				}
				stepIndex++;
				score++;
				zdy_pg.setStep();
				// Example: the tenth answered round moves stepIndex from 10 to 11, so the grade is
				// posted after 500 ms instead of a new round, and the tiles stay disabled
				// meanwhile.
				if(stepIndex>=11){
					handler.sendEmptyMessageDelayed(2, 500);
					csd_result1.setEnabled(false);
					csd_result2.setEnabled(false);
					csd_result3.setEnabled(false);
					csd_result4.setEnabled(false);
				}else{
					initGame(stepIndex);
				}
				break;
			case 2:
				showAlertDialog(score);
				break;
			// Counters were already advanced in fail, so this only builds the next round.
			case 3:
				initGame(stepIndex);
				break;
			}
			super.handleMessage(msg);
		}	
	};
	static Tuotuoapp app;
	static ZDYProgress zdy_pg;
	
	static ImageView jige_result;
	RelativeLayout csd_rl;
	static ImageView csd_tip,csd_sound_again ;
	RelativeLayout csd_result1;
	RelativeLayout csd_result2;
	RelativeLayout csd_result3;
	RelativeLayout csd_result4;
	
	TextView csd_result1_txt;
	TextView csd_result2_txt;
	TextView csd_result3_txt;
	TextView csd_result4_txt;
	
	/**
	 * One-based index used for both yunmuList and shengdiaoList, so the two lists must stay the
	 * same length and order.
	 */
	int random_zhimu_index; //韵母
	int random_shengdiao_index ;
	/**
	 * One-based tone number 1 to 4; it selects the correct spelling and the sound suffix.
	 */
	int random_sd_index;
	
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	/**
	 * Sound-name suffix: empty for tone 1, otherwise the tone digit, so final "ao" in tone 3 plays
	 * "pingying_sound_ao3". The replay listener reads it at click time.
	 */
	static String houzui = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caishengdiao);
		self = this;
		app = (Tuotuoapp)getApplication();
		initView();
		// Both counters are set here, before the first round message fires 1000 ms later.
		stepIndex = 1;
		score = 0;
		
		handler.sendEmptyMessageDelayed(0, 1000);
		
	}
	
	public void initView(){
		wcd = (ImageView)findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
		jige_result = (ImageView)findViewById(R.id.jige_result);
		
		csd_rl = (RelativeLayout)findViewById(R.id.csd_rl);
		csd_rl.setBackgroundDrawable(T.getImageFromAssets(self, "csd_bg.dll"));
		csd_tip = (ImageView)findViewById(R.id.csd_tip);
		csd_tip.setBackgroundDrawable(T.getImageFromAssets(self, "csd_tip.dll"));
		csd_sound_again = (ImageView)findViewById(R.id.csd_sound_again);
		csd_sound_again.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_4.dll"));
		
		csd_result1 = (RelativeLayout)findViewById(R.id.csd_result1);
		csd_result2 = (RelativeLayout)findViewById(R.id.csd_result2);
		csd_result3 = (RelativeLayout)findViewById(R.id.csd_result3);
		csd_result4 = (RelativeLayout)findViewById(R.id.csd_result4);
		csd_result1.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		csd_result2.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		csd_result3.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		csd_result4.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		
		csd_result1_txt = (TextView)findViewById(R.id.csd_result1_txt);
		csd_result2_txt = (TextView)findViewById(R.id.csd_result2_txt);
		csd_result3_txt = (TextView)findViewById(R.id.csd_result3_txt);
		csd_result4_txt = (TextView)findViewById(R.id.csd_result4_txt);
		
		// Each entry names a recording and lines up with the spelling entry at the same position
		// in shengdiaoList.
		yunmuList = new ArrayList<String>();
		yunmuList.add("a");
		yunmuList.add("o");
		yunmuList.add("e");
		yunmuList.add("i");
		yunmuList.add("u");
		yunmuList.add("uu");
		yunmuList.add("ai");
		yunmuList.add("ei");
		yunmuList.add("ui");
		yunmuList.add("ao");
		yunmuList.add("ou");
		yunmuList.add("iu");
		yunmuList.add("ie");
		yunmuList.add("ue");
		yunmuList.add("er");
		yunmuList.add("an");
		yunmuList.add("en");
		yunmuList.add("in");
		yunmuList.add("un");
		yunmuList.add("uun");
		yunmuList.add("ang");
		yunmuList.add("eng");
		yunmuList.add("ing");
		yunmuList.add("ong");
		
		shengdiaoList = new ArrayList<String>();
		// Each entry must hold exactly four comma-separated spellings in tone order 1 to 4,
		// because genShengDiao removes one and then reads three.
		shengdiaoList.add("ā,á,ǎ,à");
		shengdiaoList.add("ō,ó,ǒ,ò");
		shengdiaoList.add("ē,é,ě,è");
		shengdiaoList.add("ī,í,ǐ,ì");
		shengdiaoList.add("ū,ú,ǔ,ù");
		shengdiaoList.add("ǖ,ǘ,ǚ,ǜ");
		shengdiaoList.add("āi,ái,ǎi,ài");
		shengdiaoList.add("ēi,éi,ěi,èi");
		shengdiaoList.add("uī,uí,uǐ,uì");
		shengdiaoList.add("āo,áo,ǎo,ào");
		shengdiaoList.add("ōu,óu,ǒu,òu");
		shengdiaoList.add("iū,iú,iǔ,iù");
		shengdiaoList.add("iē,ié,iě,iè");
		shengdiaoList.add("üē,üé,üě,üè");
		shengdiaoList.add("ēr,ér,ěr,èr");
		shengdiaoList.add("ān,án,ǎn,àn");
		shengdiaoList.add("ēn,én,ěn,èn");
		shengdiaoList.add("īn,ín,ǐn,ìn");
		shengdiaoList.add("ūn,ún,ǔn,ùn");
		shengdiaoList.add("ǖn,ǘn,ǚn,ǜn");
		shengdiaoList.add("āng,áng,ǎng,àng");
		shengdiaoList.add("ēng,éng,ěng,èng");
		shengdiaoList.add("īng,íng,ǐng,ìng");
		shengdiaoList.add("ōng,óng,ǒng,òng");
	}
	/**
	 * 
	 * @Title: initGame
	 * @Description: 初始化
	 * @return void
	 */
	public void initGame(int step){
		genShengDiao();
	}
	
	/**
	 * 
	 * @Title: genShengDiao
	 * @Description: 生成
	 * @return void
	 */
	public void genShengDiao(){
		// The previous click disabled all tiles, and startEgg replaced one background with an
		// animation, so every tile is re-enabled, its animations cleared and its egg image
		// restored.
		csd_result1.setEnabled(true);
		csd_result2.setEnabled(true);
		csd_result3.setEnabled(true);
		csd_result4.setEnabled(true);
		//清除动画
		csd_result1.clearAnimation();
		csd_result2.clearAnimation();
		csd_result3.clearAnimation();
		csd_result4.clearAnimation();
		
		csd_result1.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		csd_result2.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		csd_result3.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		csd_result4.setBackgroundDrawable(T.getImageFromAssets(self, "pingying_egg_1.dll"));
		
		// Rounding random*(n-1) gives 0 to n-1, then +1 gives 1 to n; with n = 24 the end values 1
		// and 24 are each half as likely as any middle value.
		random_zhimu_index = (int)(Math.round(Math.random()*(yunmuList.size()-1))+1); 
		final String yunmu = yunmuList.get(random_zhimu_index-1);
		
		List<String> sdstr = T.string2List(shengdiaoList.get(random_zhimu_index-1), ",");
		// With four spellings, random*3 is rounded to 0..3, so tones 1 and 4 each come up one time
		// in six, and tones 2 and 3 each one time in three.
		random_sd_index = (int)(Math.round(Math.random()*(sdstr.size()-1))+1);
		
		if(random_sd_index==1){
			houzui = "";
		}else{
			houzui = String.valueOf(random_sd_index);
		}
		
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+houzui);
		}
		// The listener is replaced each round so it captures the current final; it replays the
		// same recording with a short wobble of the replay icon.
		csd_sound_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Five one-shot frames of 200 ms alternate two images and end on egg_4, the icon's
				// resting image.
				AnimationDrawable aniDraw = new AnimationDrawable();
				aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 200);
				aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_5.dll"), 200);
				aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 200);
				aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_5.dll"), 200);
				aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 200);
				aniDraw.setOneShot(true);
				csd_sound_again.setBackgroundDrawable(aniDraw);
				if(!aniDraw.isRunning()){
					aniDraw.start();
				}
				
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+houzui);
				}
			}
		});
		
		
		// The spelling matching the played tone; after its removal, the three that remain become
		// the wrong answers in tone order.
		String prime = sdstr.get(random_sd_index-1);
		
		sdstr.remove(random_sd_index-1);
		String wrong1 = sdstr.get(0);
		String wrong2 = sdstr.get(1);
		String wrong3 = sdstr.get(2);
		
		// random*3+1 rounded gives 1 to 4, with tiles 1 and 4 chosen one time in six each, and
		// tiles 2 and 3 one time in three each.
		int index = (int)Math.round(Math.random()*3+1); 
		// Every case sets a new listener on all four tiles, so no listener from an earlier round
		// survives.
		switch (index) {
		case 1:
			csd_result1_txt.setText(prime);
			pass(csd_result1);
			
			csd_result2_txt.setText(wrong1);
			fail(csd_result2);
			
			csd_result3_txt.setText(wrong2);
			fail(csd_result3);
			
			csd_result4_txt.setText(wrong3);
			fail(csd_result4);
			break;
		case 2:
			csd_result2_txt.setText(prime);
			pass(csd_result2);
			
			csd_result1_txt.setText(wrong1);
			fail(csd_result1);
			
			csd_result3_txt.setText(wrong2);
			fail(csd_result3);
			
			csd_result4_txt.setText(wrong3);
			fail(csd_result4);
			break;
		case 3:
			csd_result3_txt.setText(prime);
			pass(csd_result3);
			
			csd_result2_txt.setText(wrong1);
			fail(csd_result2);
			
			csd_result1_txt.setText(wrong2);
			fail(csd_result1);
			
			csd_result4_txt.setText(wrong3);
			fail(csd_result4);
			
			break;
		case 4:
			csd_result4_txt.setText(prime);
			pass(csd_result4);
			
			csd_result2_txt.setText(wrong1);
			fail(csd_result2);
			
			csd_result3_txt.setText(wrong2);
			fail(csd_result3);
			
			csd_result1_txt.setText(wrong3);
			fail(csd_result1);
			
			break;
		}
	}
	
	/**
	 * 
	 * @Title: pass
	 * @Description: 正确
	 * @return void
	 */
	public void pass(final RelativeLayout result){
		// All four tiles are disabled on click to block further clicks until genShengDiao
		// re-enables them. After the click animation the win sound plays and startEgg schedules
		// the message that advances the counters.
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				//防多次点击
				csd_result1.setEnabled(false);
				csd_result2.setEnabled(false);
				csd_result3.setEnabled(false);
				csd_result4.setEnabled(false);
				Animation clickAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				result.startAnimation(clickAnimation);
				clickAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					@Override
					public void onAnimationEnd(Animation arg0) {
						if(app.isSound()){
							Constant.playSound(self, soundPool, soundPoolMap, "win_2");
						}
						startEgg(result);
					}
				});
			}
		});
	}
	
	/**
	 * 
	 * @Title: fail
	 * @Description: 错误
	 * @return void
	 */
	public void fail(final RelativeLayout result){
		// A wrong click advances stepIndex but not score, and waits 2000 ms so the shake and the
		// wrong-answer sound finish before the next round or the grade.
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				//防多次点击
				csd_result1.setEnabled(false);
				csd_result2.setEnabled(false);
				csd_result3.setEnabled(false);
				csd_result4.setEnabled(false);
				final Animation clickAnimation = AnimationUtils.loadAnimation(self, R.anim.click);
				result.startAnimation(clickAnimation);
				
				clickAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					@Override
					public void onAnimationEnd(Animation arg0) {
						Animation shake = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
						result.startAnimation(shake);
						if(app.isSound()){
							Constant.playSound(self, soundPool, soundPoolMap, "sound_wrong");
						}
						stepIndex++;
						zdy_pg.setStep();
						// Example: a wrong answer in round ten moves stepIndex from 10 to 11, so
						// the grade appears after 2000 ms.
						if(stepIndex>=11){
							handler.sendEmptyMessageDelayed(2, 2000);
							csd_result1.setEnabled(false);
							csd_result2.setEnabled(false);
							csd_result3.setEnabled(false);
							csd_result4.setEnabled(false);
						}else{
							handler.sendEmptyMessageDelayed(3, 2000);
						}
					}
				});
			}
		});
	}
	
	
	/**
	 * 
	 * @Title: startEgg
	 * @Description: 砸蛋动画
	 * @return void
	 */
	public void startEgg(RelativeLayout zhimu){	
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "jijiao");
		}
		
		// Three one-shot frames of 100 ms each finish well before message 1 arrives 1500 ms later.
		AnimationDrawable aniDraw = new AnimationDrawable();
		aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_2.dll"), 100);
		aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_3.dll"), 100);
		aniDraw.addFrame(T.getImageFromAssets(self, "pingying_egg_4.dll"), 100);
		aniDraw.setOneShot(true);
		zhimu.setBackgroundDrawable(aniDraw);
		if(!aniDraw.isRunning()){
			aniDraw.start();
		}
		
		handler.sendEmptyMessageDelayed(1, 1500);
	}
	List<String> yunmuList;
	List<String> shengdiaoList;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Up to four streams play at once; the pool and its map are created here and released in
		// onPause, so they exist only while the activity is resumed.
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
	 * 
	 * @Title: showAlertDialog
	 * @Description: 结束弹窗
	 * @param score   
	 * @return void
	 */
	public static void showAlertDialog(int score){
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if(score<6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if(score==6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"jige.dll"));
		}else if(score>6 && score<9 ){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if(score>8 && score<11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
}
