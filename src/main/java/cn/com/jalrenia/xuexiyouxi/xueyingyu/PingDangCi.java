/*
 * Runs a spelling game: it shows a picture of one word and plays its sound, lays out that word's
 * letters as shuffled tiles beside a row of empty boxes, and lets the player drag each tile onto
 * the box for the same letter. All state is static, so the handler and the static helpers share
 * current_class, step, pics, length, score and ibList with the touch code. A word starts with
 * genReady and then genCheck, since genReady fills pics. When score reaches length the handler
 * moves to the next word, and after the last word to the next category, stopping after category 7.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PingDangCi extends BaseGameActivity implements View.OnTouchListener{
	//定义分数
	static int score;
	/**
	 * Raw screen position of the last touch event, so each move shifts the tile only by the
	 * distance since the previous event.
	 */
	int lastX;
	int lastY;
	int[] temp = new int[] { 0, 0 };
	/**
	 * Runs the timed steps between words. Message 4 is sent when a word is complete, and 2 and 3
	 * chain from it after the last word of a category; genReady clears all pending messages, so
	 * picking a category during the chain cancels the automatic advance.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Plays a cue two seconds after the win sound, then moves to the next category two
				// seconds later.
				case 2:
					Constant.playSound(self, soundPool, soundPoolMap, "jrxygcs");
					handler.sendEmptyMessageDelayed(3, 2000);
					break;
				// Starts the next category at its first word; the limit of 7 in case 4 keeps
				// current_class within 1..7.
				case 3:
					current_class += 1;
					step = 0;
					genReady(step);
					genCheck(pics[step]);
					break;
				// A word was completed. With ten words per category, steps 0..8 advance to the
				// next word and step 9 ends the category.
				case 4:
					score = 0;
					if (step < pics.length - 1) {
						step++;
						genReady(step);
						genCheck(pics[step]);
					} else {
						Constant.playSound(self, soundPool, soundPoolMap, "win_1");
						// Only categories 1 to 6 chain to the next one; finishing category 7
						// leaves the game on its last word.
						if (current_class < 7) {
							handler.sendEmptyMessageDelayed(2, 2000);
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	String class1 = "Apple,Banana,Pear,Orange,Peach,Grape,Lemon,Cherry,Watermelon,Strawberry";
	String class2 = "Pea,Tomato,Potato,Carrot,Cabbage,Cucumber,Onion,Eggplant,Mushroom,Pepper";
	String class3 = "Cat,Dog,Pig,Duck,Rabbit,Tiger,Horse,Panda,Monkey,Elephant";
	String class4 = "Rice,Bread,Beef,Pork,Milk,Water,Cake,Noodles,Sandwich,Hamburger";
	String class5 = "Foot,Head,Face,Hair,Nose,Mouth,Eye,Ear,Hand,Finger";
	String class6 = "Red,Blue,Yellow,Green,White,Black,Pink,Purple,Orange,Brown";
	String class7 = "Bike,Bus,Train,Boat,Taxi,Jeep,Plane,Ship,Subway,Motorcycle";
	/**
	 * The running activity, used as the context for loading images and playing sounds from static
	 * code, and as the touch listener of every letter tile.
	 */
	static Context self;
	public static ImageView word_pic;
	public static LinearLayout word_ready_ll;
	public static LinearLayout word_check_ll;
	public static RelativeLayout xue_heiban_2;
	/**
	 * Words of the current category, chosen in genReady by current_class; picture and sound files
	 * are found by category number and step plus one, so the order here must match those files.
	 */
	public static String[] pics;	
	/**
	 * Category 1 to 7, one per icon.
	 */
	public static int current_class;
	/**
	 * Index into pics of the word being spelled.
	 */
	public static int step;
	/**
	 * Number of letter tiles for the current word; the word is done when score equals it.
	 */
	public static int length;
	/**
	 * Empty boxes still waiting for a letter; a filled box is removed, so a repeated letter goes
	 * to its next box.
	 */
	public static List<ImageView> ibList;
	static Tuotuoapp app;
	/**
	 * Created in onResume and handed to Constant.destroySound in onPause, so sounds play only
	 * between those two calls.
	 */
	private static SoundPool soundPool;	
	private static Map<String, Integer> soundPoolMap;
	static ImageView class_fruit;
	static ImageView class_sucai;
	static ImageView class_dongwu;
	static ImageView class_shiwu;
	static ImageView class_renti;
	static ImageView class_yanse;
	static ImageView class_jiaotong;
	
	/**
	 * Loads the backgrounds from assets and binds the views; the game itself starts in onResume,
	 * where the sound pool exists. Fruit starts with its down image and the others with their over
	 * image, which matches category 1 set in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingdangci);
		self = this;
		app = (Tuotuoapp)getApplication();
		//初始化controls
		((RelativeLayout)findViewById(R.id.pdc_rl)).setBackgroundDrawable(T.getImageFromAssets(self,"pdc_bg.dll"));
		((ImageView)findViewById(R.id.xdc_jiazhi)).setBackgroundDrawable(T.getImageFromAssets(self,"xdc_jiazhi.dll"));
		((ImageView)findViewById(R.id.xdc_xue_diao_heiban)).setBackgroundDrawable(T.getImageFromAssets(self,"xdc_xue_diao_heiban.dll"));
		((RelativeLayout)findViewById(R.id.xdc_xue_heiban)).setBackgroundDrawable(T.getImageFromAssets(self,"xdc_xue_heiban.dll"));
		((ImageView)findViewById(R.id.xdc_xiangkuang)).setBackgroundDrawable(T.getImageFromAssets(self,"xdc_xiangkuang.dll"));
		word_pic = (ImageView)findViewById(R.id.word_pic);
		word_ready_ll = (LinearLayout)findViewById(R.id.word_ready_ll);
		word_check_ll = (LinearLayout)findViewById(R.id.word_check_ll);
		xue_heiban_2 = (RelativeLayout)findViewById(R.id.xue_heiban_2);
		xue_heiban_2.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_xue_heiban_2.dll"));
		//分类按纽
		class_fruit = (ImageView)findViewById(R.id.class_fruit);
		class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_down.dll"));
		class_sucai = (ImageView)findViewById(R.id.class_sucai);
		class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
		class_dongwu = (ImageView)findViewById(R.id.class_dongwu);
		class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
		class_shiwu = (ImageView)findViewById(R.id.class_shiwu);
		class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
		class_renti = (ImageView)findViewById(R.id.class_renti);
		class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
		class_yanse = (ImageView)findViewById(R.id.class_yanse);
		class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
		class_jiaotong = (ImageView)findViewById(R.id.class_jiaotong);
		class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
	}
	/**
	 * Each icon sets its category and restarts at step 0. The click sound plays only when the
	 * app's sound setting is on, while word and letter sounds play regardless of it.
	 */
	public void initClassIcons(){
		class_fruit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 1;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
		
		class_sucai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 2;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
		class_dongwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 3;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
		class_shiwu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 4;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
		class_renti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 5;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
		class_yanse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 6;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
		class_jiaotong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(app.isSound()){
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				current_class = 7;
				step = 0;
				genReady(step);
				genCheck(pics[step]);
			}
		});
	}
	/**
	 * Sets up word k of the current category: it highlights the category icon, picks pics, shows
	 * the picture, plays the word's sound and creates one draggable tile per letter in random
	 * order. It must run before genCheck, which reads pics.
	 */
	public static void genReady(int k){
		// A new word: none of its letters is placed yet, and what the word before left queued is
		// dropped.
		score = 0;
		handler.removeCallbacksAndMessages(null);
		// Exactly one icon gets its down image and the other six get the over image; a
		// current_class outside 1..7 leaves pics as it was.
		if(1==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_down.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
			pics = new String[] { "Apple", "Banana", "Pear", "Orange", "Peach", "Grape",
					"Lemon", "Cherry", "Watermelon", "Strawberry" };
		}else if(2==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_over.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_down.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
			pics = new String[] { "Pea", "Tomato", "Potato", "Carrot", "Cabbage", "Cucumber",
					"Onion", "Eggplant", "Mushroom", "Pepper" };
		}else if(3==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_over.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_down.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
			pics = new String[] { "Cat", "Dog", "Pig", "Duck", "Rabbit", "Tiger", "Horse",
					"Panda", "Monkey", "Elephant" };
		}else if(4==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_over.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_down.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
			pics = new String[] { "Rice", "Bread", "Beef", "Pork", "Milk", "Water", "Cake",
					"Noodles", "Sandwich", "Hamburger" };
		}else if(5==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_over.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_down.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
			pics = new String[] { "Foot", "Head", "Face", "Hair", "Nose", "Mouth", "Eye", "Ear",
					"Hand", "Finger" };
		}else if(6==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_over.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_down.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_over.dll"));
			pics = new String[] { "Red", "Blue", "Yellow", "Green", "White", "Black", "Pink",
					"Purple", "Orange", "Brown" };
		}else if(7==current_class){
			class_fruit.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_fruit_over.dll"));
			class_sucai.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_sucai_over.dll"));
			class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_dongwu_over.dll"));
			class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_shiwu_over.dll"));
			class_renti.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_renti_over.dll"));
			class_yanse.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_yanse_over.dll"));
			class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self,"xdc_class_jiaotong_down.dll"));
			pics = new String[] { "Bike", "Bus", "Train", "Boat", "Taxi", "Jeep", "Plane",
					"Ship", "Subway", "Motorcycle" };
		}
		// File names are 1-based while k is 0-based, so step 0 of category 3 loads class_3_1.dll
		// and plays sound_3_1. The value is final so the click listener below keeps the number of
		// this word.
		final int number = k+1;
		word_ready_ll.removeAllViews();
		word_pic.setImageDrawable(T.getImageFromAssets(self,"class_"+PingDangCi.current_class+"_"+(number)+".dll"));
		word_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+PingDangCi.current_class+"_"+(number));
			}
		});
		Constant.playSound(self, soundPool, soundPoolMap, "sound_"+PingDangCi.current_class+"_"+(number));
		
		// Example: "Pear" may come out as "ePra"; each letter is then lowercased, giving tiles
		// tagged e, p, r and a, whose images are pdc_e.dll and so on.
		String shuffled = randString(pics[k]);
		length = shuffled.length();
		for(int i=0;i<length;i++){
			String letter = String.valueOf(shuffled.charAt(i)).toLowerCase();
			ImageView iv = new ImageView(self);
			// The tag is what onTouch compares with the box tags set in genCheck, and it is also
			// the sound name played when the tile is pressed.
			iv.setTag(letter);
			iv.setImageDrawable(T.getImageFromAssets(self,"pdc_"+letter+".dll"));
			// Tiles are 90 by 90 pixels, with a top margin of 45 and a right margin of 10.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(90, 90);
			lp.setMargins(0, 45, 10, 0);
			iv.setLayoutParams(lp);
			word_ready_ll.addView(iv);
			// The activity implements OnTouchListener, so every tile shares onTouch and its
			// lastX/lastY fields.
			iv.setOnTouchListener((View.OnTouchListener)self);
		}
	}
	/**
	 * Builds one empty box per letter of word, in spelling order, each tagged with its lowercase
	 * letter, and collects them in ibList for drop matching. ibList is replaced only when word has
	 * letters.
	 */
	public static void genCheck(String word){
		word_check_ll.removeAllViews();
		int len = word.length();
		if(len>0){
			ibList = new ArrayList<ImageView>();
			ImageView ib;
			for(int i=0;i<len;i++){
				String iname = String.valueOf(word.charAt(i)).toLowerCase();
				ib = new ImageView(self);
				ib.setTag(iname);
				ib.setImageDrawable(T.getImageFromAssets(self,"pdc_tian.dll"));
				word_check_ll.addView(ib);
				// Read after addView, because the view has layout params only once it is added to
				// the LinearLayout; the box is then set to 100 by 100.
				ViewGroup.LayoutParams params = ib.getLayoutParams();
				params.height = 100;
				params.width = 100;
				ib.setLayoutParams(params);
				ibList.add(ib);
			}
		}
	}
	/**
	 * Shuffles s by picking random indexes and blanking each used character with a space. A space
	 * therefore marks a used slot, so s must contain no spaces; an empty s makes nextInt throw
	 * IllegalArgumentException.
	 */
	public static String randString(String s) {
		StringBuffer result = new StringBuffer();
		int length = s.length();
		char[] c = s.toCharArray();
		while (true) {
			int r = new Random().nextInt(length);
			// Picks that land on a used slot are skipped, so the loop runs until every index has
			// been drawn once.
			if (c[r] != ' ') {
				result.append(c[r]);

				// Checked before blanking, so the last character returns at once; result grows by
				// one per unused pick, and for "Pear" it returns after the fourth such pick.
				if (result.length() == length) {
					return result.toString();
				}
				c[r] = ' ';// 将已经生成的字符赋值为空格
			}
		}
	}
	/**
	 * Recreates the sound pool on each resume, registers the listeners again and restarts at the
	 * first fruit word, discarding earlier progress.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		initClassIcons();
		current_class = 1;
		step = 0;
		genReady(step);
		genCheck(pics[step]);
	}
	/**
	 * Releases the sound pool created in onResume through Constant.destroySound.
	 */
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
	 * Drags letter tiles: down plays the letter and records the touch, move shifts the tile by the
	 * finger's travel, and up checks whether the tile's centre lies inside the matching box. It
	 * always returns true, so the tile keeps receiving the move and up events.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(v==null){
			return true;
		}
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN: 
			String name = (String) v.getTag();
			Constant.playSound(self, soundPool, soundPoolMap, name);
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();			
		break;
		case MotionEvent.ACTION_MOVE: 
			// dx and dy are the travel since the previous event; for example, lastX 300 and rawX
			// 312 move the tile 12 pixels right.
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;
			
			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;
			// Clamps the tile against xue_heiban_2's width and height while keeping its size: a
			// left of -15 becomes 0, with right set to the tile width. The right edge stops 20
			// pixels short of the board's width.
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			
			if (right > xue_heiban_2.getWidth()-20) {
				right = xue_heiban_2.getWidth()-20;
				left = right - v.getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (bottom > xue_heiban_2.getHeight()) {
				bottom = xue_heiban_2.getHeight();
				top = bottom - v.getHeight();
			}
			// Positions the view directly relative to its parent, without changing its layout
			// params.
			v.layout(left, top, right, bottom);

			// Updated after moving, so the next move is measured from here.
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			v.postInvalidate();
		break;
		case MotionEvent.ACTION_UP:
		  // 松开时若字母落在对应的格子上，则把它放进格子
		  ImageView box = null;
		  // Takes the first box whose tag matches the tile's letter, and only that box is tested.
		  // For "Apple" the first p tile goes to the first p box, which is then removed from
		  // ibList, so the second p tile finds the second box.
		  for(ImageView candidate:ibList){
				name = (String) v.getTag();
				if(name.equals(candidate.getTag())){//检查目标
					box = candidate;
					break;
				}
		  }
		  final ImageView tile = (ImageView)v;
		  
		  // Tile centre in its parent's coordinates, compared with the box's edges below.
		  int x = (v.getLeft() + v.getWidth() / 2);
		  int y = (v.getTop() + v.getHeight() / 2);
		  // A letter with no remaining box leaves the tile where it was dropped.
		  if(box==null){
			  return true;
		  }
		  int il = box.getLeft();
		  int ir = box.getRight();
		  int it = box.getTop();
		  int ib = it + box.getHeight();
		  // The drop counts only when the centre is strictly inside the box.
		  if ((x > il && x < ir)	&& (y > it && y < ib)) {
			  // Slides the tile so its centre ends 30 pixels right of the box's left edge and
			  // level with the box's middle; for example, a box left of 200 and a centre x of 215
			  // give a 15 pixel shift.
			  TranslateAnimation translateAnimation = new TranslateAnimation(0, (il+30 - x), 0, (it + box.getHeight() / 2 - y));
			  translateAnimation.setDuration(1000);
			  final ImageView target = box;
			  translateAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					tile.setVisibility(View.GONE);
					target.setImageDrawable(tile.getDrawable());
					ViewGroup.LayoutParams params = target.getLayoutParams();
					params.height = tile.getHeight();
					params.width = tile.getWidth();
					target.setLayoutParams(params);
					
					score++;
					ibList.remove(target);
					Log.i("score",score+"");
	            	// After the last letter, message 4 asks the handler for the next word.
	            	if(score==length){
	            		handler.sendEmptyMessageDelayed(4, 100);
	            	}
				}
			  });
			  v.startAnimation(translateAnimation);	  
			  // The match sound plays at once, while the box is filled only when the one-second
			  // slide ends.
			  if (app.isSound()) {
				  Constant.playSound(self,soundPool,soundPoolMap,"bingo");
			  }
		  }
		  break;
	  }
	  return true;
	}
	
}
