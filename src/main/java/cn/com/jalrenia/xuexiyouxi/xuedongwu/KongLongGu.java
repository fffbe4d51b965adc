/*
 * Runs a ten-round matching game: each round shows three randomly drawn target images, and the
 * player taps bone images until every target's bone is found. Control passes through the handler,
 * where message 0 starts the round numbered by stepIndex and message 1 shows the final grade.
 * initGame fills the targets and wires all ten bones to checkPass. checkPass plays a click
 * animation and, when it ends, either fades out the matching target or shakes the wrong bone.
 * showAlertDialog is static and reads the static context, views and sound pool, so it works only
 * after onCreate and onResume have set them.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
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

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KongLongGu extends BaseGameActivity {
	
	static Context self;
	static Tuotuoapp app;
	
	private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
	
	/**
	 * Static so the static showAlertDialog can reach them; both are assigned in initView.
	 */
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	
	RelativeLayout klg_rl;
	
	ImageView wcd;
	
	RelativeLayout klg_map;
	ImageView klg_gu_jianlong;
	ImageView klg_gu_beijialong;
	ImageView klg_gu_bawanglong;
	ImageView klg_gu_lianglong;
	ImageView klg_gu_sanjiaolong;
	ImageView klg_gu_yilong;
	ImageView klg_gu_jilong;
	ImageView klg_gu_xunmenglong;
	ImageView klg_gu_fujielong;
	ImageView klg_gu_shejinlong;
	
	ImageView klg_kl_1;
	ImageView klg_kl_2;
	ImageView klg_kl_3;
	
	ImageView klg_tree_left;
	ImageView klg_tree_right;
	
	ImageView klg_tip;
	
	/**
	 * allKongLongList holds all ten names. kongLongList holds the current round's names still
	 * unfound and shrinks with each match, so a size of 0 means the round is done.
	 */
	List<String> allKongLongList;
	List<String> kongLongList;
	
	/**
	 * stepIndex is the round number: it starts at 1 and rises by one per completed round. score
	 * rises alongside it and is what the grade reads.
	 */
	int stepIndex;
	static int score;
	
	/**
	 * Messages arrive 1800 ms after the last match, so the target's fade can finish before the
	 * next round or the grade appears.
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
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.konglonggu);
		
		self = this;
		app = (Tuotuoapp) getApplication(); 

		initView();
		
		// Both are reset on every creation; being static, score would otherwise carry over from an
		// earlier instance.
		stepIndex = 1;
		score = 0;
		
		// Within this class, initGame is reached only through message 0 on this handler, which is
		// passed here along with 0 and 1000.
		AD.genQQLockLevelRewardVideo(self, handler, 0, 1000);
	}
	
	public void initView() {
		klg_rl = (RelativeLayout) findViewById(R.id.klg_rl);
		klg_rl.setBackgroundDrawable(T.getImageFromAssets(self, "klg_bg.dll"));
		
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		
		jige_result = (ImageView) findViewById(R.id.jige_result);
		
		klg_map = (RelativeLayout) findViewById(R.id.klg_map);
		klg_map.setBackgroundDrawable(T.getImageFromAssets(self, "klg_map.dll"));
		
		klg_gu_jianlong = (ImageView) findViewById(R.id.klg_gu_jianlong);
		klg_gu_beijialong = (ImageView) findViewById(R.id.klg_gu_beijialong);
		klg_gu_bawanglong = (ImageView) findViewById(R.id.klg_gu_bawanglong);
		klg_gu_lianglong = (ImageView) findViewById(R.id.klg_gu_lianglong);
		klg_gu_sanjiaolong = (ImageView) findViewById(R.id.klg_gu_sanjiaolong);
		klg_gu_yilong = (ImageView) findViewById(R.id.klg_gu_yilong);
		klg_gu_jilong = (ImageView) findViewById(R.id.klg_gu_jilong);
		klg_gu_xunmenglong = (ImageView) findViewById(R.id.klg_gu_xunmenglong);
		klg_gu_fujielong = (ImageView) findViewById(R.id.klg_gu_fujielong);
		klg_gu_shejinlong = (ImageView) findViewById(R.id.klg_gu_shejinlong);
		
		klg_gu_jianlong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_jianlong.dll"));
		klg_gu_beijialong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_beijialong.dll"));
		klg_gu_bawanglong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_bawanglong.dll"));
		klg_gu_lianglong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_lianglong.dll"));
		klg_gu_sanjiaolong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_sanjiaolong.dll"));
		klg_gu_yilong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_yilong.dll"));
		klg_gu_jilong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_jilong.dll"));
		klg_gu_xunmenglong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_xunmenglong.dll"));
		klg_gu_fujielong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_fujielong.dll"));
		klg_gu_shejinlong.setBackgroundDrawable(T.getImageFromAssets(self, "klg_gu_shejinlong.dll"));
		
		klg_kl_1 = (ImageView) findViewById(R.id.klg_kl_1);
		klg_kl_2 = (ImageView) findViewById(R.id.klg_kl_2);
		klg_kl_3 = (ImageView) findViewById(R.id.klg_kl_3);
		
		klg_tree_left = (ImageView) findViewById(R.id.klg_tree_left);
		klg_tree_left.setBackgroundDrawable(T.getImageFromAssets(self, "klg_tree_left.dll"));
		klg_tree_right = (ImageView) findViewById(R.id.klg_tree_right);
		klg_tree_right.setBackgroundDrawable(T.getImageFromAssets(self, "klg_tree_right.dll"));
		
		klg_tip = (ImageView) findViewById(R.id.klg_tip);
		klg_tip.setBackgroundDrawable(T.getImageFromAssets(self, "klg_tip.dll"));
	}
	
	public void initData() {
		allKongLongList = new ArrayList<String>();
		allKongLongList.add("bawanglong");//霸王龙
		allKongLongList.add("beijialong");//被甲龙
		allKongLongList.add("fujielong");//腹节龙
		allKongLongList.add("jianlong");//剑龙
		allKongLongList.add("jilong");//脊龙
		allKongLongList.add("lianglong");//梁龙
		allKongLongList.add("sanjiaolong");//三角龙
		allKongLongList.add("shejinlong");//蛇颈龙
		allKongLongList.add("xunmenglong");//迅猛龙
		allKongLongList.add("yilong");//异龙
		
		// initGame reads indexes 0 to 2 of this result, so the drawn list must hold at least three
		// names.
		kongLongList = T.randomListByCount(allKongLongList, 3);
	}

	public void initGame(final int step) {
		//如果进入新一轮，播放声音
		if (app.isSound() && step > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		
		zdy_pg.setStep();
		
		initData();
		
		// Targets that were hidden when their fade ended last round are shown again. A fade that has
		// not ended yet is ended first, so its end can't hide the new round's target.
		klg_kl_1.clearAnimation();
		klg_kl_2.clearAnimation();
		klg_kl_3.clearAnimation();
		klg_kl_1.setVisibility(View.VISIBLE);
		klg_kl_2.setVisibility(View.VISIBLE);
		klg_kl_3.setVisibility(View.VISIBLE);
		
		klg_kl_1.setBackgroundDrawable(T.getImageFromAssets(self, "klg_kl_" + kongLongList.get(0) + ".dll"));
		// Each target is tagged "kl_" plus its name, for example "kl_jianlong". checkPass rebuilds
		// this tag from a bone's bare name to find the target.
		klg_kl_1.setTag("kl_" + kongLongList.get(0));
		klg_kl_2.setBackgroundDrawable(T.getImageFromAssets(self, "klg_kl_" + kongLongList.get(1) + ".dll"));
		klg_kl_2.setTag("kl_" + kongLongList.get(1));
		klg_kl_3.setBackgroundDrawable(T.getImageFromAssets(self, "klg_kl_" + kongLongList.get(2) + ".dll"));
		klg_kl_3.setTag("kl_" + kongLongList.get(2));
		
		// Listeners are set again every round, replacing the previous ones; each casts its view to
		// ImageView and passes it to checkPass.
		klg_gu_jianlong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_beijialong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_bawanglong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_lianglong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_sanjiaolong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_yilong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_jilong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_xunmenglong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_fujielong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
		
		klg_gu_shejinlong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkPass((ImageView)v);
			}
		});
	}
	
	public void checkPass(final ImageView iv) {
		// A bone's tag must be set, since toString on a null tag throws. It must also equal a bare
		// name from allKongLongList for the bone ever to match.
		final String tag = iv.getTag().toString();
		Animation mAnim = AnimationUtils.loadAnimation(self, R.anim.click_big);
		mAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "klg_" + tag);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Returning right after the removal keeps the for-each from advancing over the
				// changed list, which could throw ConcurrentModificationException.
				for (String kl : kongLongList) {
					if (kl.equals(tag)) {
						kongLongList.remove(kl);
						
						// Searches the whole layout for the target carrying the matching "kl_"
						// tag.
						final ImageView rightKL = (ImageView) klg_rl.findViewWithTag("kl_" + tag);
						
						AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
						alphaAnimation.setDuration(1800);
						
						// The fade runs 1800 ms. Its listener is attached after the start, but its
						// callbacks only fire once drawing begins, so the attachment is still in
						// time.
						rightKL.startAnimation(alphaAnimation);
						
						alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								if (app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "xingxingbang");
								}
								
						        /*这里实例化一个ParticalSystem 
						        param1       父容器 
						        param2       粒子最大数量 
						        param3       粒子的图片来源 
						        param4       生命周期 
						        */
								ParticleSystem ps = new ParticleSystem((Activity)self, 100, R.drawable.lizhi_star, 1500); 

								ps.setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, 0.02f);  
								ps.setAcceleration(0.000003f, 90);   //加速度 
								ps.setInitialRotationRange(0, 360);  //初始角度 
								ps.setRotationSpeed(120);            //角速度
								ps.setFadeOut(500);           //透明度变化 传入持续时间 
								ps.addModifier(new ScaleModifier(0.8f, 1.5f, 0, 500)); //缩放变化 参数含义： 开始尺寸，结束尺寸，开始时间，结束时间
				
								 /*使用oneShot(View view, int particleNum) 在view的位置一次性爆发出particleNum个粒子
							        param1    view对象
							        param2    创建的粒子总数
							     */
								ps.oneShot(rightKL, 50);
								
								// The round is judged complete at the start of the last target's
								// fade, not its end. The 1800 ms delay below therefore lands about
								// when that fade finishes.
								if (kongLongList.size() == 0) {	
									stepIndex++;
									score++;
									
									if (app.isSound()) {
										Constant.playSound(self, soundPool, soundPoolMap, "win_2");
									}
									
									// Ten rounds in all: completing round 10 raises stepIndex from
									// 10 to 11, which sends message 1 instead of 0.
									if (stepIndex >= 11) {
										handler.sendEmptyMessageDelayed(1, 1800);
									} else {
										handler.sendEmptyMessageDelayed(0, 1800);
									}
								}
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// An AlphaAnimation without fillAfter returns the view to full
								// opacity when it ends, so the view is hidden here; initGame shows
								// it again next round.
								rightKL.setVisibility(View.INVISIBLE);
							}
							
						});
						
						return;
					}
				}
				
				// Reached whenever the tag is not among the round's remaining names. This includes
				// a bone already matched earlier in the same round.
				iv.startAnimation(AnimationUtils.loadAnimation(self, R.anim.shake_x));
				
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "invalid");
				}
			}
			
		});
		
		iv.startAnimation(mAnim);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Rebuilt on each resume because onPause destroys the previous pool and map; at most 4
		// sounds play at once.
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
	 * Grades by completed rounds: below 6 shows bujige, exactly 6 jige, 7 or 8 lianghao, and 9 or
	 * 10 youxiu. Above 10 the view is shown without a new background. Since score and stepIndex
	 * rise together, message 1 arrives with score 10.
	 */
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		
		jige_result.setVisibility(View.VISIBLE);
		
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
