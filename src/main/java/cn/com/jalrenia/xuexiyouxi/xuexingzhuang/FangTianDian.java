/*
 * Runs a card-matching game on a grid. Each round deals a shuffled grid in which every tag appears
 * in pairs; the player flips two cards at a time. A matching pair is locked, and a mismatched pair
 * flips back. Clicks update viewList, preTag and prePostion, and once a second card is face up the
 * listener hands the verdict to handler as message 2 (match) or 3 (mismatch). When td_count
 * reaches zero, stepIndex and score rise and baopoHandler explodes the cells one by one, then
 * posts message 0 to deal the next round; after the tenth round, message 1 shows the grade
 * instead.
 */
package cn.com.jalrenia.xuexiyouxi.xuexingzhuang;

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

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.FTDAdapter;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.explosion.ExplosionField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FangTianDian extends BaseGameActivity {
	/**
	 * Static so the static showAlertDialog can reach the application, context and result view;
	 * each onCreate overwrites them with the newest instance.
	 */
	static Tuotuoapp app;
	static FTDAdapter ftd_adapter;
	static Context self;
	RelativeLayout ftd_rl;
	static ZDYProgress zdy_pg;
	static GridView ftd_gv;
	ImageView ftd_tip, wcd;
	/**
	 * Counts cleared rounds: reset in onCreate, raised once per round in message 2, and passed to
	 * showAlertDialog by message 1.
	 */
	static int score;
	static ImageView jige_result;
	List<String> tiandianList;
	/**
	 * Tag of the card flipped last; the next accepted card's tag is compared with it to decide
	 * match or mismatch.
	 */
	String preTag = "";
	/**
	 * Grid position of a single face-up card, or -1 when none; a second click on this position is
	 * dropped, so a card cannot be paired with itself.
	 */
	int prePostion = -1;
	/**
	 * Pairs still to clear this round: initGame sets it to 6, each match subtracts one, and 0 ends
	 * the round.
	 */
	int td_count = 6;
	int stepIndex;
	ExplosionField mExplosionField;
	/**
	 * Cells face up in the current attempt; at most two before the grid is disabled.
	 */
	List<View> viewList = new ArrayList<View>();

	/** 音效播放池 **/
	private static SoundPool soundPool;

	private static Map<String, Integer> soundPoolMap;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fangtiandian);
		self = this;
		app = (Tuotuoapp) getApplication();
		mExplosionField = ExplosionField.attach2Window(this);

		initView();
		// stepIndex and score are set here, while the first deal only comes from message 0 on
		// handler, which is handed to the AD call below together with 0 and 500L.
		stepIndex = 1;
		score = 0;

		AD.genQQLockLevelRewardVideo(self, handler, 0, 500L);
	}

	public void initView() {
		ftd_rl = (RelativeLayout) findViewById(R.id.ftd_rl);
		ftd_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"ftd_bg.dll"));
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result = (ImageView) findViewById(R.id.jige_result);

		ftd_gv = (GridView) findViewById(R.id.ftd_gv);
		ftd_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ftd_tip = (ImageView) findViewById(R.id.ftd_tip);
		ftd_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"ftd_tip.dll"));

	}

	/**
	 * Deals one round from the tags "1" to "16", using the list T.randomListByCount returns for
	 * td_count, doubled and shuffled, bound through a fresh FTDAdapter; six returned entries give
	 * twelve cards. The step argument only gates the clear sound, skipped on round 1.
	 */
	public void initGame(final int step) {
		td_count = 6;
		if (app.isSound() && step > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "clear");
		}

		tiandianList = new ArrayList<String>();
		tiandianList.add("1");
		tiandianList.add("2");
		tiandianList.add("3");
		tiandianList.add("4");
		tiandianList.add("5");
		tiandianList.add("6");
		tiandianList.add("7");
		tiandianList.add("8");
		tiandianList.add("9");
		tiandianList.add("10");
		tiandianList.add("11");
		tiandianList.add("12");
		tiandianList.add("13");
		tiandianList.add("14");
		tiandianList.add("15");
		tiandianList.add("16");
		List<String> fristList = T.randomListByCount(tiandianList,
				td_count);

		// 每张牌复制一份，组成配对
		List<String> tmpList = new ArrayList<String>();
		for (String tag : fristList) {
			tmpList.add(tag);
		}
		fristList.addAll(tmpList);

		if (fristList.size() > 0) {
			Collections.shuffle(fristList);
		}

		ftd_adapter = new FTDAdapter(self, fristList);
		ftd_gv.setAdapter(ftd_adapter);
		ftd_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				if (prePostion != position) {
					final ImageView ftd_item_iv = (ImageView) view
							.findViewById(R.id.ftd_item_iv);

					final String tag = (String) ftd_item_iv.getTag();
					// Cards of cleared pairs carry the tag "finish" (set in message 2) and ignore
					// clicks.
					if ("finish".equals(tag)) {
						return;
					}
					viewList.add(view);

					// The back-flip runs first; only when it ends is ftd_<tag>.dll set and the
					// front animation played, so the face appears mid-flip.
					Animation fangpai_back = AnimationUtils.loadAnimation(
							self, R.anim.fangpai_back);
					fangpai_back
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									ftd_item_iv
											.setBackgroundDrawable(T
													.getImageFromAssets(self,
															"ftd_" + tag
																	+ ".dll"));
									ftd_item_iv.startAnimation(AnimationUtils
											.loadAnimation(self,
													R.anim.fangpai_front));

								}

							});
					ftd_item_iv.startAnimation(fangpai_back);
					
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"level_click");
					}

					// With two cards up the grid stays disabled until message 2 or 3 re-enables
					// it, so no third card can be flipped during the check.
					if (viewList.size() == 2) {
						ftd_gv.setEnabled(false);
					}
					// Matches are judged by tag alone. A match is confirmed after 300 ms and a
					// mismatch after 500 ms, leaving time to see both faces; a lone first card
					// just records its position.
					if (preTag.equals(tag)) {
						if (viewList.size() == 2) {
							handler.sendEmptyMessageDelayed(2, 300);
						} else {
							prePostion = position;
						}

					} else {
						if (viewList.size() == 2) {
							handler.sendEmptyMessageDelayed(3, 500);
						} else {
							prePostion = position;
						}

					}

					preTag = tag;
				}

			}
		});
	}

	// 0: 开始本关, 1: 显示成绩, 2: 配对成功, 3: 配对失败
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				initGame(stepIndex);
				break;
			case 1:
				showAlertDialog(score);
				break;
			case 2:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"daduile");
					Constant.playSound(self, soundPool, soundPoolMap, "qqpo");
				}
				for (View v : viewList) {
					ImageView ftd_item_iv = (ImageView) v
							.findViewById(R.id.ftd_item_iv);
					ftd_item_iv.setTag("finish");
				}
				// A round starts at 6, so the sixth match brings td_count to 0 and closes it.
				td_count--;
				prePostion = -1;
				viewList.clear();
				ftd_gv.setEnabled(true);
				if (td_count == 0) {
					stepIndex++;
					score++;
					zdy_pg.setStep();
					// stepIndex starts at 1 and gains one per round, so it reaches 11 after ten
					// rounds with score 10. The grade then waits 500 ms per cell, e.g. 12 cells
					// give 6000 ms.
					if (stepIndex >= 11) {
						ftd_gv.setEnabled(false);
						handler.sendEmptyMessageDelayed(1, 500
								* ftd_gv.getCount());
					} else {
						baopoHandler.sendEmptyMessageDelayed(0, 0);
					}
				}

				break;
			case 3:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "fail");
				}
				// Both cards flip back to ftd_muban.dll, and prePostion, viewList and the grid's
				// enabled state are reset only when the animation ends, so clicks stay blocked
				// until the cards have turned.
				for (final View v : viewList) {
					final ImageView ftd_item_iv = (ImageView) v
							.findViewById(R.id.ftd_item_iv);

					Animation fangpai_back = AnimationUtils.loadAnimation(
							self, R.anim.fangpai_back);
					fangpai_back
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									ftd_item_iv
											.setBackgroundDrawable(T
													.getImageFromAssets(self,
															"ftd_muban.dll"));
									ftd_item_iv.startAnimation(AnimationUtils
											.loadAnimation(self,
													R.anim.fangpai_front));
									prePostion = -1;
									viewList.clear();
									ftd_gv.setEnabled(true);
								}

							});
					ftd_item_iv.startAnimation(fangpai_back);

				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Next grid child to explode; set back to 0 after the last one so the next round starts from
	 * the first cell.
	 */
	int baopo_index = 0;
	// 逐个引爆格子，全部引爆后开始下一关
	private Handler baopoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// One cell per message: with 12 cells they explode at 0, 500 … 5500 ms, and the next
			// deal is posted 500 ms after the last.
			View v = ftd_gv.getChildAt(baopo_index);
			ImageView ftd_item_iv = (ImageView) v
					.findViewById(R.id.ftd_item_iv);
			mExplosionField.explode(ftd_item_iv);

			baopo_index++;
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "baozha");
			}
			if (baopo_index == ftd_gv.getCount()) {
				baopo_index = 0;
				// Drops any queued tick before handing over to handler message 0.
				baopoHandler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 500);
			} else {
				baopoHandler.sendEmptyMessageDelayed(0, 500);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume because onPause passes the old pool and map to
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
	protected void onDestroy() {
		super.onDestroy();
		// Pending explosions would touch views after the activity is closed. A screen only
		// stopped goes on with them when it comes back.
		baopoHandler.removeMessages(0);
	}

	/**
	 * Picks the grade image: below 6 uses bujige.dll, exactly 6 jige.dll, 7 to 8 lianghao.dll, 9
	 * to 10 youxiu.dll. A score above 10 only makes the view visible and leaves its image
	 * unchanged.
	 */
	public static void showAlertDialog(int finalScore) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if (finalScore < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"bujige.dll"));
		} else if (finalScore == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"jige.dll"));
		} else if (finalScore > 6 && finalScore < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"lianghao.dll"));
		} else if (finalScore > 8 && finalScore < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self,
					"youxiu.dll"));
		}
	}

}
