/*
 * Runs a ten-round drag game: each round draws four flavour entries, shows one as the target
 * ingredient with its name and voice clip, and puts all four on bins. The player drags a claw view
 * sideways and releases it over a bin, and onTouch finds the bin under the claw's horizontal
 * centre, counts the step, and starts either rightJiQiShou or wrongJiQiShou. Each animation chain
 * ends by posting a delayed message to the handler. That message either starts the next round
 * through initGame or, once stepIndex reaches 11, grades the score in showAlertDialog. The
 * SoundPool exists from onResume to onPause, and touch stays disabled from a release until the
 * next initGame.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class MaKaLong extends BaseGameActivity implements OnTouchListener {

	ImageView mkl_jiqishou;
	ImageView mkl_girl;
	ImageView mkl_che1;
	ImageView mkl_che2;
	ImageView mkl_tip;
	ImageView mkl_bin_1;
	ImageView mkl_bin_2;
	ImageView mkl_bin_3;
	ImageView mkl_bin_4;
	ImageView mkl_yuanliao;
	TextView mkl_yuanliao_txt;

	RelativeLayout mkl_rl;
	RelativeLayout mkl_qipao;
	ImageView mkl_qipao1;
	ImageView wcd;

	static ZDYProgress zdy_pg;

	static ImageView jige_result;

	static ImageView result_dialog_sunline;

	static RelativeLayout result_dialog_layout;

	/**
	 * Static reference to the running activity, used as the Context for asset loading and sounds
	 * everywhere, including inside animation callbacks.
	 */
	static Context self = null;


	/**
	 * Correct answers in the current run; reset in onCreate and raised only in onTouch when the
	 * released bin's tag matches answer, so it ends in the range 0 to 10.
	 */
	static int score;
	/**
	 * Asset key of this round's target entry, compared with the bin tags on release.
	 */
	String answer;
	/**
	 * Created in onResume and passed to every playSound call here; onPause destroys it.
	 */
	SoundPool soundPool = null;
	Map<String, Integer> soundPoolMap = null;

	static Tuotuoapp app;
	/**
	 * Round counter starting at 1; onTouch raises it on every release, hit or miss, so after the
	 * tenth release it is 11 and the chains post the result message.
	 */
	int stepIndex;

	/**
	 * Message 0 sets up a round with the current stepIndex and message 1 shows the grade; both
	 * arrive as delayed messages from the ends of the animation chains.
	 */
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
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.makalong);
		self = this;

		app = (Tuotuoapp) getApplication();
		initView();
		initData();
		// Round 1 plays no pass sound because initGame only plays it when step > 1.
		stepIndex = 1;
		score = 0;

		// In this class a round is set up only by message 0 on the handler, which this call
		// receives along with code 0, so the first initGame depends on it.
		AD.genQQLockLevelRewardVideo(self, handler, 0, 0L);

	}

	/**
	 * Bin and ingredient images get no background here because initGame sets them each round.
	 */
	public void initView() {

		mkl_rl = (RelativeLayout) findViewById(R.id.mkl_rl);
		mkl_rl.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_bg.dll"));

		mkl_qipao = (RelativeLayout) findViewById(R.id.mkl_qipao);
		mkl_qipao.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_qipao.dll"));

		mkl_che1 = (ImageView) findViewById(R.id.mkl_che1);
		mkl_che1.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_che1.dll"));

		mkl_jiqishou = (ImageView) findViewById(R.id.mkl_jiqishou);
		mkl_jiqishou.setBackgroundDrawable(
				T.getImageFromAssets(self, "mkl_jiqishou_over.dll"));

		mkl_che2 = (ImageView) findViewById(R.id.mkl_che2);
		mkl_che2.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_che2.dll"));

		mkl_girl = (ImageView) findViewById(R.id.mkl_girl);
		mkl_girl.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_girl.dll"));

		mkl_qipao1 = (ImageView) findViewById(R.id.mkl_qipao1);
		mkl_qipao1.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_qipao1.dll"));

		mkl_yuanliao = (ImageView) findViewById(R.id.mkl_yuanliao);

		mkl_bin_1 = (ImageView) findViewById(R.id.mkl_bin_1);

		mkl_bin_2 = (ImageView) findViewById(R.id.mkl_bin_2);

		mkl_bin_3 = (ImageView) findViewById(R.id.mkl_bin_3);

		mkl_bin_4 = (ImageView) findViewById(R.id.mkl_bin_4);

		mkl_tip = (ImageView) findViewById(R.id.mkl_tip);
		mkl_tip.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_tip.dll"));

		mkl_yuanliao_txt = (TextView) findViewById(R.id.mkl_yuanliao_txt);

		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));

		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);

		jige_result = (ImageView) findViewById(R.id.jige_result);

	}

	List<String> mklList;
	List<String> allMklList;

	/**
	 * Each entry is "key,name": the key builds the asset and sound names and the bin tags, and the
	 * part after the comma is shown as text.
	 */
	public void initData() {
		allMklList = new ArrayList<String>();
		allMklList.add("yezhi,椰子");
		allMklList.add("jiaotang,焦糖");
		allMklList.add("qiaokeli,巧克力");
		allMklList.add("manguo,芒果");
		allMklList.add("ningmeng,柠檬");
		allMklList.add("kaixinguo,开心果");
		allMklList.add("heijialun,黑加仑");
		allMklList.add("shumei,树莓");
	}

	/**
	 * Re-enables the claw that onTouch disabled on release and clears bin animations left from the
	 * previous round before picking new entries.
	 */
	public void initGame(final int step) {
		zdy_pg.setStep();
		mkl_jiqishou.setEnabled(true);
		mkl_bin_1.clearAnimation();
		mkl_bin_2.clearAnimation();
		mkl_bin_3.clearAnimation();
		mkl_bin_4.clearAnimation();

		if (app.isSound() && step > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}

		// Rebuilds the full list each round before four entries are drawn from it.
		initData();

		// The code below reads indices 0 to 3, so this list must hold at least four entries.
		mklList = T.randomListByCount(this.allMklList, 4);

		// With four entries this is random*3+1 in [1,4), rounded to 1..4; e.g. 0.55*3+1 = 2.65
		// rounds to 3, which selects mklList.get(2).
		int r = (int) Math.round(Math.random() * (mklList.size() - 1) + 1);
		List<String> answerList = T.string2List(mklList.get(r - 1), ",");
		answer = answerList.get(0);
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "mkl_" + answer);
		}
		
		mkl_yuanliao.setBackgroundDrawable(
				T.getImageFromAssets(self, "mkl_yuanliao_" + answer + ".dll"));
		mkl_yuanliao_txt.setText(answerList.get(1));

		List<String> b0 = T.string2List(mklList.get(0), ",");
		List<String> b1 = T.string2List(mklList.get(1), ",");
		List<String> b2 = T.string2List(mklList.get(2), ",");
		List<String> b3 = T.string2List(mklList.get(3), ",");

		mkl_bin_1.setBackgroundDrawable(
				T.getImageFromAssets(self, "mkl_bin_" + b0.get(0) + ".dll"));
		mkl_bin_2.setBackgroundDrawable(
				T.getImageFromAssets(self, "mkl_bin_" + b1.get(0) + ".dll"));
		mkl_bin_3.setBackgroundDrawable(
				T.getImageFromAssets(self, "mkl_bin_" + b2.get(0) + ".dll"));
		mkl_bin_4.setBackgroundDrawable(
				T.getImageFromAssets(self, "mkl_bin_" + b3.get(0) + ".dll"));

		// Tags hold the asset keys so onTouch can compare the released bin with answer.
		mkl_bin_1.setTag(b0.get(0));
		mkl_bin_2.setTag(b1.get(0));
		mkl_bin_3.setTag(b2.get(0));
		mkl_bin_4.setTag(b3.get(0));

		mkl_jiqishou.setOnTouchListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Allows up to 4 simultaneous streams; rebuilt on each resume because onPause destroys the
		// previous pool and map.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases the pool created in onResume.
		Constant.destroySound(soundPool, soundPoolMap);
	}

	@Override
	protected void onStop() {
		super.onStop();


	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		final int action = event.getAction();
		final int left = (int) event.getRawX();
		final int top = (int) event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "click");
			}
			break;
		case MotionEvent.ACTION_UP: {
			// A disabled view no longer gets OnTouchListener callbacks, so further drags are
			// ignored until initGame re-enables it.
			v.setEnabled(false);

			ImageView bin_j = null;

			// Only the claw's horizontal centre picks the bin; the bounds are strict, so a centre
			// exactly on a bin edge or in a gap leaves bin_j null and counts as a miss.
			int jiqishou_x = v.getLeft() + v.getWidth() / 2;

			if (jiqishou_x > mkl_bin_1.getLeft() && jiqishou_x < mkl_bin_1.getRight()) {
				bin_j = mkl_bin_1;
			} else if (jiqishou_x > mkl_bin_2.getLeft()
					&& jiqishou_x < mkl_bin_2.getRight()) {
				bin_j = mkl_bin_2;
			} else if (jiqishou_x > mkl_bin_3.getLeft()
					&& jiqishou_x < mkl_bin_3.getRight()) {
				bin_j = mkl_bin_3;
			} else if (jiqishou_x > mkl_bin_4.getLeft()
					&& jiqishou_x < mkl_bin_4.getRight()) {
				bin_j = mkl_bin_4;
			}
			
			// Counted before judging, so a miss also uses up one of the ten rounds.
			stepIndex ++;

			if (bin_j == null) {
				wrongJiQiShou();
				return true;
			}

			if (bin_j.getTag().toString().equals(answer)) {
				score += 1;
				rightJiQiShou(bin_j);
			} else {
				wrongJiQiShou();
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Puts the touch point at the claw's bottom-right corner; e.g. rawX 500 with width 100
			// gives newLeft 400.
			int newLeft = left - v.getWidth();
			int newTop = top - v.getHeight();
			int newRight = newLeft + v.getWidth();
			int newBottom = newTop + v.getHeight();

			// The horizontal range runs from 50 px left of the first bin to 40 px right of the
			// fourth.
			if (newLeft < mkl_bin_1.getLeft() - 50) {
				newLeft = mkl_bin_1.getLeft() - 50;
				newRight = newLeft + v.getWidth();
			}
			// Together the two vertical clamps keep top and bottom at their current values: a
			// higher top is pulled down to v.getTop(), and a lower one pushes bottom past
			// v.getBottom() and is pulled back, so the claw only moves sideways.
			if (newTop < v.getTop()) {
				newTop = v.getTop();
				newBottom = newTop + v.getHeight();
			}

			if (newRight > mkl_bin_4.getRight() + 40) {
				newRight = mkl_bin_4.getRight() + 40;
				newLeft = newRight - v.getWidth();
			}
			if (newBottom > v.getBottom()) {
				newBottom = v.getBottom();
				newTop = newBottom - v.getHeight();
			}
			v.layout(newLeft, newTop, newRight, newBottom);
			v.postInvalidate();
			break;
		}
		default:
			break;
		}

		return true;
	}

	/**
	 * Correct-answer chain: slide the claw over the bin, dip it, and at the lowest point hand over
	 * to makalongAni, whose last step posts the next message.
	 */
	public void rightJiQiShou(final ImageView bin) {

		int centerX = bin.getLeft() + bin.getWidth() / 2;
		int centerX1 = mkl_jiqishou.getLeft() + mkl_jiqishou.getWidth() / 2;
		// Signed distance between centres; e.g. bin centre 300 and claw centre 180 give 120, a
		// slide 120 px right.
		final int lucheng = centerX - centerX1;

		TranslateAnimation tas = new TranslateAnimation(0, lucheng, 0, 0);
		tas.setDuration(1000);
		tas.setRepeatCount(0);
		tas.setFillAfter(true);
		tas.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "mkl_jiqishou_1s");
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// Shifts the claw's layout by the same distance so the dip starts from above the
				// bin.
				int l = mkl_jiqishou.getLeft() + lucheng;
				int r = l + mkl_jiqishou.getWidth();
				mkl_jiqishou.layout(l, mkl_jiqishou.getTop(), r,
						mkl_jiqishou.getBottom());

				// Down 70 px over 1500 ms, then one reversed repeat back up, 3000 ms in all; the
				// repeat callback fires at the lowest point.
				TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, 70);
				anim2.setDuration(1500);
				anim2.setRepeatCount(1);
				anim2.setRepeatMode(Animation.REVERSE);
				anim2.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"mkl_jiqishou_2s");
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap,
									"mkl_jiqishou_2s");
							Constant.playSound(self, soundPool, soundPoolMap,
									"level_click");
						}
						mkl_jiqishou.setBackgroundDrawable(T
								.getImageFromAssets(self, "mkl_jiqishou_down.dll"));
						// The bin animation starts at the bottom of the dip, so the bin rises
						// while the claw does.
						makalongAni(bin);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mkl_jiqishou.setBackgroundDrawable(T
								.getImageFromAssets(self, "mkl_jiqishou_over.dll"));
					}
				});

				mkl_jiqishou.startAnimation(anim2);
			}
		});
		mkl_jiqishou.startAnimation(tas);

	}

	/**
	 * Miss chain, used both when no bin is under the claw and when the wrong bin is chosen; same
	 * dip as the correct path, but no bin moves and the next message follows after 1 s.
	 */
	public void wrongJiQiShou() {
		TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, 70);
		anim2.setDuration(1500);
		anim2.setRepeatCount(1);
		anim2.setRepeatMode(Animation.REVERSE);
		anim2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "mkl_jiqishou_2s");
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				mkl_jiqishou.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_jiqishou_down.dll"));
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "mkl_jiqishou_2s");
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mkl_jiqishou.setBackgroundDrawable(T.getImageFromAssets(self, "mkl_jiqishou_over.dll"));
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "fail");
				}
				// stepIndex was already raised on release, so 11 means the tenth round has just
				// ended.
				if (stepIndex >= 11) {
					handler.sendEmptyMessageDelayed(1, 1 * 1000);
				}else{
					handler.sendEmptyMessageDelayed(0, 1*1000);
				}
			}
		});

		mkl_jiqishou.startAnimation(anim2);
	}

	/**
	 * Lifts the bin 70 px, then flies it to the girl's horizontal centre while dropping 50 px over
	 * 1000 ms.
	 */
	public void makalongAni(final ImageView bin) {
		TranslateAnimation tas2 = new TranslateAnimation(0, 0, 0, -70);
		tas2.setDuration(1500);
		tas2.setRepeatCount(0);
		tas2.setFillAfter(true);

		tas2.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Commits the rise into the layout so tas3 starts from the raised position.
				int mkl_top = bin.getTop() - 70;
				int mkl_bottom = mkl_top + bin.getHeight();
				bin.layout(bin.getLeft(), mkl_top, bin.getRight(), mkl_bottom);
				int mkl_x = bin.getLeft() + bin.getWidth() / 2;
				int girl_x = mkl_girl.getLeft() + mkl_girl.getWidth() / 2;
				// E.g. girl centre 600 and bin centre 350 give a move of 250 px right.
				int left1 = girl_x - mkl_x;

				TranslateAnimation tas3 = new TranslateAnimation(0, left1, 0,
						50);
				tas3.setDuration(1000);
				tas3.setRepeatCount(0);
				tas3.setFillAfter(true);
				tas3.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "usemagic");
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool, soundPoolMap, "girleat");
						}
						if (stepIndex >= 11) {
							// After the eat sound, waits 1500 ms before the result or the next
							// round.
							handler.sendEmptyMessageDelayed(1, 1500);
						}else{
							handler.sendEmptyMessageDelayed(0, 1500);
						}
						
					}
				});
				bin.startAnimation(tas3);

			}
		});
		bin.startAnimation(tas2);

	}

	/**
	 * Picks the stamp for a score of 0 to 10: below 6 uses bujige, exactly 6 jige, 7 or 8
	 * lianghao, and 9 or 10 youxiu.
	 */
	public void showAlertDialog(final int total) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if (total < 6) {
			jige_result.setBackgroundDrawable(T
					.getImageFromAssets(self, "bujige.dll"));
		} else if (total == 6) {
			jige_result.setBackgroundDrawable(T
					.getImageFromAssets(self, "jige.dll"));
		} else if (total > 6 && total < 9) {
			jige_result.setBackgroundDrawable(T
					.getImageFromAssets(self, "lianghao.dll"));
		} else if (total > 8 && total < 11) {
			jige_result.setBackgroundDrawable(T
					.getImageFromAssets(self, "youxiu.dll"));
		}
	}
}
