/*
 * Runs a fruit-finding game: a 15-tile grid is filled with random fruits, and the player taps
 * every tile of one named target fruit. onCreate sets up the views and posts handler message 0,
 * which calls initGame to build and show a round. When the grid finishes fading in, a prompt
 * plays, followed by the target fruit's sound. Each correct tap goes through handler messages 1
 * and 5: the tile explodes and the remaining-target count drops. The last target starts the next
 * round or, after ten rounds, the grade display. The sound pool is created in onResume and
 * released in onPause, and static fields let the static showAlertDialog reach the views and
 * sounds.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import android.annotation.SuppressLint;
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
import cn.com.jalrenia.xuexiyouxi.adapter.DSGAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;
import cn.com.jalrenia.xuexiyouxi.widget.explosion.ExplosionField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DianShuiGuo extends BaseGameActivity {
	static Tuotuoapp app;

	int stepIndex;
	/**
	 * Incremented once per cleared round in handler case 5 and reset to 0 in onCreate; handler
	 * case 4 passes it to showAlertDialog as the grade input.
	 */
	static int score;
	ExplosionField mExplosionField;
	List<String> shuiguoList;
	List<String> newShuiguoList;
	/**
	 * Tiles still to fill while initGame builds a round; reset to 15 at the start of each round
	 * and brought to exactly 0 by its loop.
	 */
	int shuiguo_count = 15;
	/**
	 * Target tiles still to tap in the current round; set from the first fruit's tile count in
	 * initGame and counted down in handler case 5.
	 */
	int shuiguo_right_count;
	String cur_shuiguo;
	int cur_shuiguo_index;
	String right_shuiguo;

	/**
	 * Marks the first pick of initGame's loop, whose fruit becomes the target.
	 */
	boolean isFirst;

	RelativeLayout dsg_rl;
	static DSGAdapter dsg_adapter;
	static GridView dsg_gv;
	static ZDYProgress zdy_pg;
	TextView dsg_tip;
	static ImageView jige_result, laba;
	ImageView wcd;
	private static SoundPool soundPool; //音效池
	private static Map<String, Integer> soundPoolMap;  //音效表
	static Context self;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 builds a round, 1 explodes a tapped tile, 2 speaks the target
			// fruit, 4 shows the grade, 5 counts one cleared target.
			switch (msg.what) {
				case 0:
					initGame(stepIndex);
					break;
				case 1:
					ImageView view = (ImageView) msg.obj;
					mExplosionField.explode(view);
					view.setOnClickListener(null);
					// Counting runs as a separate message queued after this one, so the explosion
					// has started before the round can end.
					handler.sendEmptyMessage(5);
					break;
				case 2:
					Constant.playSound(self,soundPool,soundPoolMap,"shuiguo_"+right_shuiguo);
					break;
				case 3:

					break;
				case 4:
					showAlertDialog(score);
					break;
				case 5:
					shuiguo_right_count--;
					if (shuiguo_right_count == 0) {
						stepIndex++;
						score++;
						zdy_pg.setStep();
						// stepIndex starts at 1, so this branch is taken after the tenth cleared
						// round. The one-second delay lets the last explosion play before the
						// grade or the next grid appears.
						if (stepIndex >= 11) {
							handler.sendEmptyMessageDelayed(4, 1000);
						} else {
							handler.sendEmptyMessageDelayed(0, 1000);
						}

					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianshuiguo);
		self = this;
		app = (Tuotuoapp) getApplication();
		mExplosionField = ExplosionField.attach2Window(this);
		initView();
		// Rounds count from 1; the first initGame is posted 500 ms after the layout and views are
		// set up.
		stepIndex = 1;
		score = 0;
		handler.sendEmptyMessageDelayed(0, 500);


	}

	public void initView() {
		dsg_rl = (RelativeLayout) findViewById(R.id.dsg_rl);
		dsg_rl.setBackgroundDrawable(T.getImageFromAssets(this, "dsg_bg.dll"));
		dsg_gv = (GridView) findViewById(R.id.dsg_gv);
		dsg_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		zdy_pg = (ZDYProgress) findViewById(R.id.zdy_pg);
		dsg_tip = (TextView) findViewById(R.id.dsg_tip);
		jige_result = (ImageView) findViewById(R.id.jige_result);
		wcd = (ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(this, "wcd.dll"));
		laba = (ImageView) findViewById(R.id.laba);
		laba.setBackgroundDrawable(T.getImageFromAssets(this, "laba.dll"));

	}

	public void initGame(int step) {
		shuiguo_count = 15;
		shuiguoList = new ArrayList<String>();
		shuiguoList.add("chengzhi");
		shuiguoList.add("pingguo");
		shuiguoList.add("lizhi");
		shuiguoList.add("xiangjiao");
		shuiguoList.add("xigua");
		shuiguoList.add("yingtao");
		shuiguoList.add("putao");
		shuiguoList.add("mangguo");
		shuiguoList.add("boluo");
		shuiguoList.add("mugua");
		shuiguoList.add("caomei");
		shuiguoList.add("shijiaguo");
		shuiguoList.add("ningmeng");
		shuiguoList.add("shanzhu");
		shuiguoList.add("nangua");
		shuiguoList.add("taozhi");
		newShuiguoList = new ArrayList<String>();
		isFirst = true;

		// The clear sound opens every round except the first.
		if(app.isSound() && step>1){
			Constant.playSound(self,soundPool,soundPoolMap,"clear");
		}
		// Picks distinct fruits until 15 tiles are filled. Each pick takes a fruit out of
		// shuiguoList and gives it 1 to shuiguo_count tiles, so the loop always ends with the
		// count at exactly 0. At most 15 of the 16 fruits can be used, so the list never runs out.
		// Example: 15 remaining gives tileCount from 1 to 15; 6 leaves 9.
		do {
			// Maps Math.random() to a 1-based index from 1 to size, then subtracts one to use it.
			// With 16 fruits, random()*15+1 spans 1 to 16, so 0.5 gives round(8.5)=9 and element
			// 8.
			cur_shuiguo_index = (int) Math.round(Math.random() * (shuiguoList.size() - 1) + 1);
			cur_shuiguo = shuiguoList.get(cur_shuiguo_index-1);
			shuiguoList.remove(cur_shuiguo_index-1);
			int tileCount = (int) Math.round(Math.random() * (shuiguo_count - 1) + 1);
			if (isFirst) {
				// Only the first fruit picked is the target, so its tile count is the number of
				// correct taps that end the round.
				shuiguo_right_count = tileCount;
				isFirst = false;
			}
			for (int i = 0; i < tileCount; i++) {
				newShuiguoList.add(cur_shuiguo);
			}
			shuiguo_count -= tileCount;
		} while (shuiguo_count != 0);
		if (newShuiguoList.size() > 0) {
			// Read before the shuffle, index 0 still holds the first fruit picked, which is the
			// target. The loop always adds at least one tile, so the list is never empty here.
			right_shuiguo = newShuiguoList.get(0);
		}
		if(newShuiguoList.size()>0){
			Collections.shuffle(newShuiguoList);
		}

		// Each fruit name maps to its prompt text; a name with no branch leaves the previous tip
		// showing.
		if(right_shuiguo.equals("chengzhi")){
			dsg_tip.setText("请找出橙子");
		}else if(right_shuiguo.equals("pingguo")){
			dsg_tip.setText("请找出苹果");
		}else if(right_shuiguo.equals("lizhi")){
			dsg_tip.setText("请找出梨子");
		}else if(right_shuiguo.equals("xiangjiao")){
			dsg_tip.setText("请找出香蕉");
		}else if(right_shuiguo.equals("xigua")){
			dsg_tip.setText("请找出西瓜");
		}else if(right_shuiguo.equals("yingtao")){
			dsg_tip.setText("请找出樱桃");
		}else if(right_shuiguo.equals("putao")){
			dsg_tip.setText("请找出葡萄");
		}else if(right_shuiguo.equals("mangguo")){
			dsg_tip.setText("请找出芒果");
		}else if(right_shuiguo.equals("boluo")){
			dsg_tip.setText("请找出菠萝");
		}else if(right_shuiguo.equals("mugua")){
			dsg_tip.setText("请找出木瓜");
		}else if(right_shuiguo.equals("caomei")){
			dsg_tip.setText("请找出草莓");
		}else if(right_shuiguo.equals("shijiaguo")){
			dsg_tip.setText("请找出释迦果");
		}else if(right_shuiguo.equals("ningmeng")){
			dsg_tip.setText("请找出柠檬");
		}else if(right_shuiguo.equals("shanzhu")){
			dsg_tip.setText("请找出山竹");
		}else if(right_shuiguo.equals("nangua")){
			dsg_tip.setText("请找出南瓜");
		}else if(right_shuiguo.equals("taozhi")){
			dsg_tip.setText("请找出桃子");
		}

		dsg_adapter = new DSGAdapter(self, newShuiguoList);
		dsg_gv.setAdapter(dsg_adapter);
		Animation fadeIn = AnimationUtils.loadAnimation(self, R.anim.fade_in);
		fadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The spoken prompt waits until the grid has finished fading in, and the target's
				// name follows 1800 ms later through handler message 2.
				Constant.playSound(self,soundPool,soundPoolMap,"qingzhaochu");
				handler.sendEmptyMessageDelayed(2, 1800);
			}
		});
		dsg_gv.startAnimation(fadeIn);

		dsg_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView dsg_item_iv = (ImageView) view.findViewById(R.id.dsg_item_iv);
				// Compares the tile's tag with the target name. A match leads to the explosion
				// path; any other tile shakes and plays the wrong sound.
				if(dsg_item_iv.getTag().equals(right_shuiguo)){
					// A tile that is already INVISIBLE is not counted again toward the round.
					if(dsg_item_iv.getVisibility() != View.INVISIBLE){
						if(app.isSound()){
							Constant.playSound(self,soundPool, soundPoolMap,"qqpo");
						}

						handler.sendMessage(handler.obtainMessage(1, dsg_item_iv));
					}
				}else{
					final Animation shake = AnimationUtils.loadAnimation(self,R.anim.car_shake_x);
					dsg_item_iv.startAnimation(shake);
					shake.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation arg0) {
						}
						@Override
						public void onAnimationRepeat(Animation arg0) {
						}
						@Override
						public void onAnimationStart(Animation arg0) {
							if(app.isSound()){
								Constant.playSound(self,soundPool,soundPoolMap,"wrong");
							}
						}
					});
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new pool and name map are made on every resume because onPause releases them; up to 4
		// sounds can play at once.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Constant.destroySound(soundPool,soundPoolMap);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending round, sound and grade messages so none of them run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
	}
	public static void showAlertDialog(int score_num){
		if(app.isSound()){
			Constant.playSound(self,soundPool,soundPoolMap,"gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		// Grades the score: below 6 shows bujige, 6 shows jige, 7 or 8 shows lianghao, and 9 or 10
		// shows youxiu. For example, 8 takes the third branch, and any value above 10 leaves the
		// image unset.
		if(score_num < 6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if(score_num == 6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if(score_num > 6 && score_num <9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if(score_num > 8 && score_num < 11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}

	}
}
