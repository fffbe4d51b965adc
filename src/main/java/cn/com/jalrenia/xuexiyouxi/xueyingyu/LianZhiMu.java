/*
 * Runs a ten-round letter-matching game. Each round puts three random lowercase letters, each
 * shown twice, into a LianXianView and waits for the player to pick a pair. The view posts what 2
 * with a Boolean to the shared static handler. checkPass then scores the pick and schedules either
 * the next round (what 0 to initGame) or the final grade (what 1 to showAlertDialog). All game
 * state is static so the static handler and static methods can reach it; onCreate must set self,
 * app and the views before any of them run.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.LianXianView;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连字母活动
 */
public class LianZhiMu extends BaseGameActivity {

	/**
	 * These are static because the static handler and the static game methods read them; they are
	 * set in onCreate.
	 */
	static Tuotuoapp app;
	static Context self;
	
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	static LianXianView lxv;
	
	// 所有的字母
	static List<String> allZhimuList;
	
	// 显示在连线中的字母
	static List<String> zhimuList;
	
	// 字母数量
	static int zhimu_count;
	
	// 当前的关卡
	static int stepIndex;
	
	// 总得分
	static int score;
	
	static ZDYProgress zdy_pg;
	
	static ImageView jige_result;
	
	ImageView wcd;
	
	static RelativeLayout lzm_lianxianview_rl;
	
	RelativeLayout lzm_rl;
	
	/**
	 * Message what 0 builds the round at the current stepIndex, 1 shows the grade for score, and 2
	 * carries the Boolean result of a pair pick.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					initGame(stepIndex);
					break;
				case 1:
					showAlertDialog(score);
					break;
				// 选中的连线是否相同
				case 2:
					checkPass((Boolean) msg.obj);
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lianzhimu);
		self = this;
		
		app = (Tuotuoapp) getApplication();
		
		initView();
		stepIndex = 1;
		score = 0;
	}

	/**
	 * 初始化页面元素
	 */
	public void initView() {
		lzm_rl = (RelativeLayout) findViewById(R.id.lzm_rl);
		lzm_rl.setBackgroundDrawable(T.getImageFromAssets(self, "lzm_bg.dll"));
		
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		
		jige_result = (ImageView) findViewById(R.id.jige_result);
		
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		lzm_lianxianview_rl = (RelativeLayout) findViewById(R.id.lzm_lianxianview_rl);
	}

	/**
	 * 根据传递进来的索引值生成游戏界面
	 * 
	 * @param stepIndex
	 */
	public static void initGame(int stepIndex) {
		
		// The pass sound plays only when stepIndex is above 1, so the opening round starts
		// silently.
		if (app.isSound() && stepIndex > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		
		zhimu_count = 3;
		
		//生成所有的字母列表
		allZhimuList = new ArrayList<String>();
		allZhimuList.add("a");
		allZhimuList.add("b");
		allZhimuList.add("c");
		allZhimuList.add("d");
		allZhimuList.add("e");
		allZhimuList.add("f");
		allZhimuList.add("g");
		allZhimuList.add("h");
		allZhimuList.add("i");
		allZhimuList.add("j");
		allZhimuList.add("k");
		allZhimuList.add("l");
		allZhimuList.add("m");
		allZhimuList.add("n");
		allZhimuList.add("o");
		allZhimuList.add("p");
		allZhimuList.add("q");
		allZhimuList.add("r");
		allZhimuList.add("s");
		allZhimuList.add("t");
		allZhimuList.add("u");
		allZhimuList.add("v");
		allZhimuList.add("w");
		allZhimuList.add("x");
		allZhimuList.add("y");
		allZhimuList.add("z");
		
		zhimuList = new ArrayList<String>();
		// The three picked letters are added, then the same three again after shuffling the picked
		// list, so each letter appears once in each half, e.g. [c, q, h, h, c, q].
		List<String> zhimuList_temp = T.randomListByCount(allZhimuList, zhimu_count);
		zhimuList.addAll(zhimuList_temp);
		
		Collections.shuffle(zhimuList_temp);
		zhimuList.addAll(zhimuList_temp);
		
		lxv = new LianXianView(LianZhiMu.self, zhimuList, LianZhiMu.handler, LianZhiMu.soundPool, LianZhiMu.soundPoolMap, "lzm_zhimu_bg");
		
		// Clearing first keeps a single LianXianView in the container when a round is rebuilt.
		lzm_lianxianview_rl.removeAllViews();
		lzm_lianxianview_rl.addView(lxv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPause destroys the pool, so it is recreated here before initGame uses it. Resuming
		// before the grade rebuilds the current round with new letters, in place of a rebuild
		// still queued, and keeps stepIndex and score.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		
		handler.removeMessages(0);
		if (stepIndex < 11)
			initGame(stepIndex);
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
	 * 检测是否过关
	 * @param isEqual 
	 * 			选中的连线是否相同
	 */
	public static void checkPass(boolean isEqual) {
		// This blocks further picks on this view while the feedback plays; the next initGame
		// replaces the view.
		lxv.setIsClick(false);
		if (isEqual) {
			score++;
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "win_3");
			}
			
			// 中奖时，屏幕上面的掉落动画
			int screenWidth = T.getScreenWidth(self);
			
			// Up to 100 particles live 1000 ms each. They are emitted from the horizontal centre,
			// 50 px above the top edge, at 100 per second for 500 ms, and the acceleration at 90
			// degrees pulls them down.
			ParticleSystem pt = new ParticleSystem((Activity)self, 100, R.drawable.lizhi_fruit, 1000);
			pt.setScaleRange(0.7f, 1.3f);
			pt.setSpeedModuleAndAngleRange(0.07f, 0.26f, 0, 180);
			pt.setRotationSpeedRange(90f, 180f);
			pt.setAcceleration(0.00013f, 90);
			pt.setFadeOut(200, new AccelerateInterpolator());
			pt.emit(screenWidth / 2, -50, 100, 500);
			
		} else {
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "nicuole");
			}
		}
		
		// The round counts up whether the pick was right or wrong, so rounds 1 to 10 are played
		// and score ends between 0 and 10.
		stepIndex++;
		
		// 设置过关进度
		zdy_pg.setStep();
		
		// After round 10, stepIndex is 11 and the grade follows in 500 ms; otherwise the next
		// round waits 1500 ms.
		if (stepIndex >= 11) {
			lxv.setIsClick(false);
			handler.sendEmptyMessageDelayed(1, 500);
		} else {
			handler.sendEmptyMessageDelayed(0, 1500);
		}
	}
	
	/**
	 * 显示游戏结束弹出框
	 */
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// The grade bands for score are: below 6, exactly 6, 7 or 8, and 9 or 10. For example, a
		// score of 8 selects the lianghao image.
		if (score < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		} else if (score == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		} else if (score > 6 && score < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		} else if (score > 8 && score < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
}
