/*
 * Runs a ten-round insect guessing game: each round hides one insect picture behind four cards,
 * the player may turn over some of them, and then picks the insect's name from four answers.
 * onCreate posts message 0 to the handler, which calls initGame with stepIndex; initGame deals the
 * cards through genPai and wires one answer to pass and the other three to fail. When their
 * animations end, pass and fail advance stepIndex and post either the next round or, after the
 * tenth answer, message 1, which shows the grade through showAlertDialog. Only pass raises score.
 * The sound pool is rebuilt in onResume and released in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xuedongwu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.Animator;
import cn.com.jalrenia.xuexiyouxi.widget.pathAnimation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 猜昆虫
 * 
 */
public class CaiKunChong extends BaseGameActivity {
	/** 背景布局 */
	RelativeLayout ckc_rl;
	/** 卡片所在区域 */
	RelativeLayout ckc_pai_layout;
	
	/**
	 * Only given its background from the wcd.dll asset in initView; nothing else in this class
	 * touches it.
	 */
	ImageView wcd;
	//游戏可选择答案的Button
	Button ckc_result1_btn, ckc_result2_btn, ckc_result3_btn, ckc_result4_btn;
	//答案
	ImageView ckc_result1, ckc_result2, ckc_result3, ckc_result4;
	/** 进度显示 */
	static ZDYProgress zdy_pg;
	/** 各个卡片 */
	ImageView ckc_pai1, ckc_pai2, ckc_pai3, ckc_pai4;
	/** 定义音乐引擎 */
	private static SoundPool soundPool;
	/** 音乐文件标志 */
	private static Map<String, Integer> soundPoolMap;
	/** 定义奖杯 */
	static ImageView jige_result;
	/** 游戏步数(下标) */
	int stepIndex;
	/** 游戏成绩 */
	static int score;
	/** 存放被分割了的图片，一共四张，分别存放在pai1~pai4对应的组件上 */
	List<Bitmap> paiPicList;
	/** 一共可以点击几次卡牌 */
	int totalPaiClickCout;
	/** 是否已翻过牌（翻牌后才能选择答案） */
	boolean isClickPai;
	/** 用于存放昆虫图片的名字和中文名字 */
	List<String> kunchongList;
	/** 自己 */
	static Context self;
	/** 全局的变量 */
	static Tuotuoapp app;
	/**
	 * Created with the no-argument constructor while the activity is built, so it is bound to that
	 * thread's looper and the delayed messages do their view work there; what 0 deals round
	 * stepIndex, what 1 grades score, and any other code only reaches super.handleMessage.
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
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caikunchong);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
		// Rounds count from 1, so the stepIndex >= 11 test in pass and fail allows exactly ten
		// rounds; score is static and outlives the activity instance, so it has to be reset here.
		stepIndex = 1;
		score = 0;
		// 开始初始化游戏
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		ckc_rl = (RelativeLayout) this.findViewById(R.id.ckc_rl);
		ckc_rl.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_bg.dll"));
		ckc_pai_layout = (RelativeLayout) this.findViewById(R.id.ckc_pai_layout);
		wcd = (ImageView) this.findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		zdy_pg = (ZDYProgress) this.findViewById(R.id.zdy_pg);
		jige_result = (ImageView) this.findViewById(R.id.jige_result);
		// The pass and fail click listeners go on these result ImageViews each round, not on the
		// Buttons below, which only show the insect names that initGame sets.
		ckc_result1 = (ImageView) this.findViewById(R.id.ckc_result1);
		ckc_result2 = (ImageView) this.findViewById(R.id.ckc_result2);
		ckc_result3 = (ImageView) this.findViewById(R.id.ckc_result3);
		ckc_result4 = (ImageView) this.findViewById(R.id.ckc_result4);
		ckc_pai1 = (ImageView) this.findViewById(R.id.ckc_pai1);
		ckc_pai2 = (ImageView) this.findViewById(R.id.ckc_pai2);
		ckc_pai3 = (ImageView) this.findViewById(R.id.ckc_pai3);
		ckc_pai4 = (ImageView) this.findViewById(R.id.ckc_pai4);
		ckc_result1_btn = (Button) this.findViewById(R.id.ckc_result1_btn);
		ckc_result2_btn = (Button) this.findViewById(R.id.ckc_result2_btn);
		ckc_result3_btn = (Button) this.findViewById(R.id.ckc_result3_btn);
		ckc_result4_btn = (Button) this.findViewById(R.id.ckc_result4_btn);
		ckc_result1_btn.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_name_bg.dll"));
		ckc_result2_btn.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_name_bg.dll"));
		ckc_result3_btn.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_name_bg.dll"));
		ckc_result4_btn.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_name_bg.dll"));
	}

	/**
	 * 初始化游戏 其中step为步骤下标
	 * 
	 * @param step
	 */
	public void initGame(int step) {
		// Round 1 starts silently; every later round is reached only after an answer animation
		// ends, and it opens with the pass sound.
		if (app.isSound()&& step > 1) {
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		// Each round starts with the answers locked until a card is flipped, and all answers and
		// cards are re-enabled because pass, fail and paiClick disable them during the previous
		// round.
		isClickPai = false;
		ckc_result1.setEnabled(true);
		ckc_result2.setEnabled(true);
		ckc_result3.setEnabled(true);
		ckc_result4.setEnabled(true);
		ckc_pai1.setEnabled(true);
		ckc_pai2.setEnabled(true);
		ckc_pai3.setEnabled(true);
		ckc_pai4.setEnabled(true);
		/* 首先将动画帧清除 */
		ckc_pai1.clearAnimation();
		ckc_pai2.clearAnimation();
		ckc_pai3.clearAnimation();
		ckc_pai4.clearAnimation();
		// Cards go back to the face-down image, replacing the quarter pictures that paiClick or
		// pass set as backgrounds during the last round.
		ckc_pai1.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_paizhi.dll"));
		ckc_pai2.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_paizhi.dll"));
		ckc_pai3.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_paizhi.dll"));
		ckc_pai4.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_paizhi.dll"));
		/** 根据步骤设定可翻牌次数 */
		
		if (step < 4) {
			// Rounds 1 to 3 allow three flips, 4 to 6 allow two, and 7 onward allow one; for
			// example step 5 fails step < 4, passes the middle test, and lets the player uncover
			// two of the four quarters.
			totalPaiClickCout = 3;
		} else if (step > 3 && step < 7) {
			totalPaiClickCout = 2;
		} else {
			totalPaiClickCout = 1;
		}
		//已预备好16张昆虫图片
		kunchongList = new ArrayList<String>();
		// Each entry is "key,display name"; the key builds both the asset name "ckc_"+key+".dll"
		// and the sound key "ckc_"+key, and the list is rebuilt every round.
		kunchongList.add("maomaochong,毛毛虫");
		kunchongList.add("feier,飞蛾");
		kunchongList.add("huangchong,蝗虫");
		kunchongList.add("hudie,蝴蝶");
		kunchongList.add("jiachong,甲虫");
		kunchongList.add("mayi,蚂蚁");
		kunchongList.add("mifeng,蜜蜂");
		kunchongList.add("piaochong,瓢虫");
		kunchongList.add("qingting,蜻蜓");
		kunchongList.add("tanglang,螳螂");
		kunchongList.add("woniu,蜗牛");
		kunchongList.add("wugong,蜈蚣");
		kunchongList.add("xiezhi,蝎子");
		kunchongList.add("xishuai,蟋蟀");
		kunchongList.add("zhanglang,蟑螂");
		kunchongList.add("zhizhu,蜘蛛");
		//随机取出4个昆虫...array[0]是图片名，array[1]是昆虫名字
		List<String> kunchongList2 = T.randomListByCount(kunchongList, 4);
		String[] array1 = T.string2Array(kunchongList2.get(0),",");
		String[] array2 = T.string2Array(kunchongList2.get(1),",");
		String[] array3 = T.string2Array(kunchongList2.get(2),",");
		String[] array4 = T.string2Array(kunchongList2.get(3),",");
		//取得昆虫图片名字
		String kuchong1 = array1[0];
		String kuchong2 = array2[0];
		String kuchong3 = array3[0];
		String kuchong4 = array4[0];
		//生成卡片
		genPai(kuchong1);
		// 随机选择正确答案的位置
		int result_button = (int) (Math.random() * 4) + 1;
		// Yields 1 to 4, each a quarter of the time.
		switch (result_button) {
		// result_button picks the slot for the correct answer; for example Math.random() returning
		// 0.6 gives 2.4, cast to 2, plus 1, so slot 3 gets kuchong1 and the pass listener.
		case 1:
			ckc_result1.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong1 + ".dll"));
			ckc_result1_btn.setText(array1[1]);
			pass(ckc_result1, kuchong1);
			ckc_result2.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong2 + ".dll"));
			ckc_result2_btn.setText(array2[1]);
			fail(ckc_result2, kuchong2);
			ckc_result3.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong3 + ".dll"));
			ckc_result3_btn.setText(array3[1]);
			fail(ckc_result3, kuchong3);
			ckc_result4.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong4 + ".dll"));
			ckc_result4_btn.setText(array4[1]);
			fail(ckc_result4, kuchong4);
			break;
		case 2:
			ckc_result2.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong1 + ".dll"));
			ckc_result2_btn.setText(array1[1]);
			pass(ckc_result2, kuchong1);
			// The distractor whose slot the answer took moves to slot 1, so the three wrong names
			// still fill the other three slots; cases 3 and 4 do the same with kuchong3 and
			// kuchong4.
			ckc_result1.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong2 + ".dll"));
			ckc_result1_btn.setText(array2[1]);
			fail(ckc_result1, kuchong2);
			ckc_result3.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong3 + ".dll"));
			ckc_result3_btn.setText(array3[1]);
			fail(ckc_result3, kuchong3);
			ckc_result4.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong4 + ".dll"));
			ckc_result4_btn.setText(array4[1]);
			fail(ckc_result4, kuchong4);
			break;
		case 3:
			ckc_result3.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong1 + ".dll"));
			ckc_result3_btn.setText(array1[1]);
			pass(ckc_result3, kuchong1);
			ckc_result2.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong2 + ".dll"));
			ckc_result2_btn.setText(array2[1]);
			fail(ckc_result2, kuchong2);
			ckc_result1.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong3 + ".dll"));
			ckc_result1_btn.setText(array3[1]);
			fail(ckc_result1, kuchong3);
			ckc_result4.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong4 + ".dll"));
			ckc_result4_btn.setText(array4[1]);
			fail(ckc_result4, kuchong4);
			break;
		case 4:
			ckc_result4.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong1 + ".dll"));
			ckc_result4_btn.setText(array1[1]);
			pass(ckc_result4, kuchong1);
			ckc_result2.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong2 + ".dll"));
			ckc_result2_btn.setText(array2[1]);
			fail(ckc_result2, kuchong2);
			ckc_result3.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong3 + ".dll"));
			ckc_result3_btn.setText(array3[1]);
			fail(ckc_result3, kuchong3);
			ckc_result1.setBackgroundDrawable(T.getImageFromAssets(self, "ckc_"
					+ kuchong4 + ".dll"));
			ckc_result1_btn.setText(array4[1]);
			fail(ckc_result1, kuchong4);
			break;
		}

	}

	/**
	 * 生成卡片
	 * 
	 * @param picName
	 */
	public void genPai(final String picName) {
		// 将图片分割成2x2四块
		paiPicList = T.splitPic(T.drawableToBitmap(T
				.getImageFromAssets(self, "ckc_" + picName + ".dll")), 2, 2);

		// The listeners read the paiPicList field when clicked and map pai1 to pai4 onto indices 0
		// to 3; each call replaces the previous round's listeners, so old pieces are never shown.
		ckc_pai1.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				paiClick(v, 0, paiPicList);
			}
		});

		ckc_pai2.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				paiClick(v, 1, paiPicList);
			}
		});
		
		ckc_pai3.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				paiClick(v, 2, paiPicList);
			}
		});
		
		ckc_pai4.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				paiClick(v, 3, paiPicList);
			}
		});
	
	}
	/**
	 * 翻卡片
	 * @param view
	 * @param picIndex 被翻开的卡片下标
	 * @param pieces 分割后的卡片图片列表
	 */
	public void paiClick(final View view,final int picIndex,final List<Bitmap> pieces){
		// 翻牌次数已用完
		if(totalPaiClickCout == 0){
			if (app.isSound()) {
				Constant.playSound(self, soundPool, soundPoolMap, "wrong");
			}
			T.customToast(self, "不能再翻更多的牌了", 2000, "no");
			return;
		}
		// 播放click音乐
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "level_click");
		}
		// 加载翻牌动画
		Animation animation = AnimationUtils.loadAnimation(self,
				R.anim.fangpai_back);
		// The flip has two stages: the back animation plays on the face-down card, and only when
		// it ends does the card take its quarter of the picture and play the front animation, so
		// the picture appears mid-flip.
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				view.setBackgroundDrawable(new BitmapDrawable(pieces.get(picIndex)));
				view.startAnimation(AnimationUtils.loadAnimation(self,
						R.anim.fangpai_front));
			}
		});
		view.startAnimation(animation);
		// Disabling the card stops it from being flipped and counted twice, and isClickPai unlocks
		// the answers; with two flips allowed, the third card clicked hits the zero guard above.
		view.setEnabled(false);
		isClickPai = true;
		totalPaiClickCout--;
	}
	/**
	 * 游戏通过时
	 * @param img	结果按钮
	 * @param name	昆虫名字
	 */
	public void pass(final ImageView img,final String name) {
		img.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				// 播放
				if (app.isSound()) {
					// The insect's own sound plays on every answer click, even one that the flip
					// check below then turns away.
					Constant.playSound(self, soundPool, soundPoolMap, "ckc_"
							+ name);
				}
				if (!isClickPai) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"wrong");
					}
					T.customToast(self, "请先点击卡牌猜猜背面昆虫", 1500, "no");
					return;
				}
				// 选择答案后禁用所有答案
				ckc_result1.setEnabled(false);
				ckc_result2.setEnabled(false);
				ckc_result3.setEnabled(false);
				ckc_result4.setEnabled(false);
				// 翻开全部牌
				ckc_pai1.setBackgroundDrawable(new BitmapDrawable(paiPicList
						.get(0)));
				// All four quarters are revealed at once, including any still face down, before
				// they slide together.
				ckc_pai2.setBackgroundDrawable(new BitmapDrawable(paiPicList
						.get(1)));
				ckc_pai3.setBackgroundDrawable(new BitmapDrawable(paiPicList
						.get(2)));
				ckc_pai4.setBackgroundDrawable(new BitmapDrawable(paiPicList
						.get(3)));
				// 移动图片
				// 屏幕中心
				int screenCenter_x = T.getScreenWidth(self) / 2;
				int screenCenter_y = T.getScreenHeigth(self) / 2;
				// 滑动图片1
				int deltaX1 = screenCenter_x
						- (ckc_pai_layout.getLeft() + ckc_pai1.getRight());
				int deltaY1 = screenCenter_y
						- (ckc_pai_layout.getTop() + ckc_pai1.getBottom());
				// Each delta moves one corner of a card to the screen centre, taking the card's
				// edges relative to ckc_pai_layout and adding the container's left and top. pai1
				// uses its bottom-right corner, pai2 bottom-left, pai3 top-right and pai4
				// top-left, so the quarters meet at one point. For example a centre x of 540,
				// container left 100 and pai1 right 300 give deltaX1 = 140.
				TranslateAnimation transAni1 = new TranslateAnimation(0,
						deltaX1, 0, deltaY1);
				transAni1.setDuration(1000);
				transAni1.setRepeatCount(0);// 设置重复次数
				// fillAfter keeps each card at its moved position until initGame clears the
				// animations at the start of the next round.
				transAni1.setFillAfter(true);
				// 开始动画
				ckc_pai1.startAnimation(transAni1);
				// 滑动图片2
				int deltaX2 = screenCenter_x
						- (ckc_pai_layout.getLeft() + ckc_pai2.getLeft());
				int deltaY2 = screenCenter_y
						- (ckc_pai_layout.getTop() + ckc_pai2.getBottom());
				TranslateAnimation transAni2 = new TranslateAnimation(0,
						deltaX2, 0, deltaY2);
				transAni2.setDuration(1000);
				transAni2.setRepeatCount(0);// 设置重复次数
				transAni2.setFillAfter(true);
				// 开始动画
				ckc_pai2.startAnimation(transAni2);
				// 滑动图片3
				int deltaX3 = screenCenter_x
						- (ckc_pai_layout.getLeft() + ckc_pai3.getRight());
				int deltaY3 = screenCenter_y
						- (ckc_pai_layout.getTop() + ckc_pai3.getTop());
				TranslateAnimation transAni3 = new TranslateAnimation(0,
						deltaX3, 0, deltaY3);
				transAni3.setDuration(1000);
				transAni3.setRepeatCount(0);// 设置重复次数
				transAni3.setFillAfter(true);
				// 开始动画
				ckc_pai3.startAnimation(transAni3);
				// 滑动图片4
				int deltaX4 = screenCenter_x
						- (ckc_pai_layout.getLeft() + ckc_pai4.getLeft());
				int deltaY4 = screenCenter_y
						- (ckc_pai_layout.getTop() + ckc_pai4.getTop());
				TranslateAnimation transAni4 = new TranslateAnimation(0,
						deltaX4, 0, deltaY4);
				transAni4.setDuration(1000);
				transAni4.setRepeatCount(0);// 设置重复次数
				transAni4.setFillAfter(true);
				// 开始动画
				ckc_pai4.startAnimation(transAni4);
				// 翻转图片
				ObjectAnimator oanimator = ObjectAnimator.ofFloat(img,
						"rotationY", 0f, 90f, 0f);
				oanimator.setDuration(1000);
				oanimator.start();
				oanimator.addListener(new Animator.AnimatorListener() {
					public void onAnimationStart(Animator animation) {
					}

					public void onAnimationRepeat(Animator animation) {
					}

					public void onAnimationEnd(Animator animation) {
						if (app.isSound()) {
							Constant.playSound(self, soundPool,
									soundPoolMap, "win_2");
						}
						// A correct answer raises both stepIndex and score while fail raises only
						// stepIndex, so score counts correct rounds out of ten.
						stepIndex++;
						score++;
						zdy_pg.setStep();
						// stepIndex reaches 11 after the tenth answer: the grade is posted after
						// 500 ms and every answer and card is disabled so that no further click
						// can start another round. Otherwise the next round is dealt after 2000
						// ms.
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(1, 500);
							// 游戏结束，禁用所有答案和卡片
							ckc_result1.setEnabled(false);
							ckc_result2.setEnabled(false);
							ckc_result3.setEnabled(false);
							ckc_result4.setEnabled(false);
							ckc_pai1.setEnabled(false);
							ckc_pai2.setEnabled(false);
							ckc_pai3.setEnabled(false);
							ckc_pai4.setEnabled(false);
						} else {
							handler.sendEmptyMessageDelayed(0, 2000);
						}
					}

					public void onAnimationCancel(Animator animation) {
					}
				});

			}
		});
	}
	/**
	 * 错误的游戏事件
	 * @param img
	 * @param name
	 */
	public void fail(final ImageView img,final String name) {
		img.setOnClickListener(new OnClickListener() {
			public void onClick(final View v) {
				// 播放
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "ckc_"
							+ name);
				}
				if (!isClickPai) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"wrong");
					}
					T.customToast(self, "请先点击卡牌猜猜背面昆虫", 1500, "no");
					return;
				}
				// 选择答案后禁用所有答案
				ckc_result1.setEnabled(false);
				ckc_result2.setEnabled(false);
				ckc_result3.setEnabled(false);
				ckc_result4.setEnabled(false);
				// 控制按钮放大动画
				Animation clickAnim = AnimationUtils.loadAnimation(self,
						R.anim.click);
				// 点击的响应动画
				img.startAnimation(clickAnim);
				// 设定动画监听器
				clickAnim.setAnimationListener(new Animation.AnimationListener() {
					// 当动画开始时执行的事件
					public void onAnimationStart(Animation a) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					// 当动画结束时执行的事件
					public void onAnimationEnd(Animation a) {
						// 开始抖动动画
						Animation shakeAnim = AnimationUtils
								.loadAnimation(self,
										R.anim.car_shake_x);
						// One shake animation instance is shared by all four cards, so they move
						// together; the cards stay as they were, with only the flipped quarters
						// showing.
						ckc_pai1.startAnimation(shakeAnim);
						ckc_pai2.startAnimation(shakeAnim);
						ckc_pai3.startAnimation(shakeAnim);
						ckc_pai4.startAnimation(shakeAnim);
						// 播放声音
						if (app.isSound()) {
							Constant.playSound(self, soundPool,
									soundPoolMap, "sound_wrong");
						}
						// Unlike pass, score is left unchanged here, while the round still
						// advances and the progress bar still steps.
						stepIndex++;
						zdy_pg.setStep();
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(1, 500);
							// 游戏结束，禁用所有答案和卡片
							ckc_result1.setEnabled(false);
							ckc_result2.setEnabled(false);
							ckc_result3.setEnabled(false);
							ckc_result4.setEnabled(false);
							ckc_pai1.setEnabled(false);
							ckc_pai2.setEnabled(false);
							ckc_pai3.setEnabled(false);
							ckc_pai4.setEnabled(false);
						} else {
							handler.sendEmptyMessageDelayed(0, 2000);
						}
					}
				});

			}
		});
	}

	/**
	 * Every resume creates a fresh pool with up to four simultaneous streams and an empty sound
	 * map, replacing those that onPause passed to Constant.destroySound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设置音乐播放引擎
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// 初始化音乐文件
		soundPoolMap = new HashMap<String, Integer>();
	}

	/**
	 * Sounds are released each time the activity leaves the foreground, so clicks handled after it
	 * comes back use the pool rebuilt in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 释放音乐文件
		Constant.destroySound(soundPool, soundPoolMap);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 友情提示奖杯
	 * 
	 * @param score
	 */
	public static void showAlertDialog(int score) {
		// Being static, it reads the static self, app, soundPool and jige_result fields, which
		// hold whatever the latest onCreate, initView and onResume stored.
		if (app.isSound()) {
			Constant.playSound(self, soundPool,
					soundPoolMap, "gaizhang");
		}
		// Grades correct answers out of ten: below 6 fails, exactly 6 passes, 7 or 8 is good, and
		// 9 or 10 is excellent. For example score 8 skips the first two tests and shows
		// lianghao.dll, while a score above 10 matches no branch and leaves the trophy background
		// unchanged.
		jige_result.setVisibility(View.VISIBLE);
		// 没有及格
		if (score < 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}
		// 及格
		else if (score == 6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}
		// 良好
		else if (score > 6 && score < 9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}
		// 优秀
		else if (score > 8 && score < 11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}

}
