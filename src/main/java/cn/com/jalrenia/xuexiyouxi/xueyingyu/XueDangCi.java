/*
 * Shows one English word at a time from seven fixed categories of ten, with its yingbiao and
 * jieshi text, a picture and a recorded sound, and can spell the word out one letter at a time.
 * The category icons and the pre and next buttons change current_class and current_zi, reload the
 * three lists and call initBoard, which fills the board from the same position in each list.
 * Pressing play starts a one-thread scheduled executor whose BiHuaTask posts a tick each second to
 * handlerBihua. The handler adds one letter to zi_text and plays that letter's sound; on the last
 * letter it stops the executor and asks soundHandler for the whole word's sound. Every path that
 * changes the word or leaves the screen shuts the executor down first and makes play clickable
 * again, and the SoundPool and its map are rebuilt in onResume and handed to Constant.destroySound
 * in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Most state is static so that the static handlers and BiHuaTask, which hold no reference to the
 * activity, can read and change it.
 */
public class XueDangCi extends BaseGameActivity{
	/**
	 * Set in onCreate; the static handlers pass it to Constant.playSound as the context.
	 */
	static Context self;
	/**
	 * Static because handlerBihua writes the spelled letters into it.
	 */
	static TextView zi_text;
	TextView zi_yingbiao, zi_jieshi;
	/**
	 * Static so handlerBihua can make play clickable again after the last letter.
	 */
	static Button play;
	Button pre, next, sound;
	ImageView image_board;
	/**
	 * The word now on the board, set by initBoard; handlerBihua reads its character at position
	 * count-1 on each tick.
	 */
	public static String dangci;
	/**
	 * Lists for the current category, split on commas from one class, yingbiao and jieshi string.
	 * initBoard reads index number-1 from all three, and next only checks class_list.size(), so
	 * the three must have the same number of entries.
	 */
	public static List<String> class_list;
	public static List<String> yingbiao_list;
	public static List<String> jieshi_list;
	/**
	 * Each category string holds ten words. Entry i lines up with entry i of the matching yingbiao
	 * and jieshi string and with the asset and sound names built from i. For example "Pear" is
	 * entry 3 of class1, so current_class 1 and current_zi 3 show Pear with class_1_3.dll and play
	 * sound_1_3.
	 */
	String class1 = "Apple,Banana,Pear,Orange,Peach,Grape,Lemon,Cherry,Watermelon,Strawberry";
	String yingbiao1 = "\u82f1 ['\u00e6pl],\u82f1 [b\u0259'n\u0251:n\u0259],\u82f1 [pe\u0259(r)],\u82f1 ['\u0252r\u026and\u0292],\u82f1 [pi:t\u0283],\u82f1 [\u0261re\u026ap],\u82f1 ['lem\u0259n],\u82f1 ['t\u0283er\u026a],\u82f1 [\u02c8w\u0254:t\u0259mel\u0259n],\u82f1 ['str\u0254:b\u0259r\u026a]";
	String jieshi1 = "n. \u82f9\u679c \u82f9\u679c\u6811 \u82f9\u679c\u516c\u53f8,n. \u9999\u8549 \u82ad\u8549\u5c5e\u690d\u7269,n. \u68a8 \u68a8\u6811,n. \u6854\u5b50 \u6a59\u5b50\nadj. \u6a59\u8272\u7684 \u6a58\u8272\u7684 \u6854\u7ea2\u8272\u7684,n. \u6843 \u6843\u5b50 \u6843\u6811  \u6843\u7ea2\u8272\nadj. \u6843\u7ea2\u8272\u7684 \u7528\u6843\u5b50\u5236\u6210\u7684,n. \u8461\u8404 \u6df1\u7d2b\u8272 \u8461\u8404\u7d2b,n. \u67e0\u6aac  \u67e0\u6aac\u6811 \u67e0\u6aac\u9ec4\nadj. \u67e0\u6aac\u8272\u7684,n. \u6a31\u6843  \u6a31\u6843\u6811  \u6a31\u6843\u8272,n. \u897f\u74dc,n. \u8349\u8393 \u8349\u8393\u8272";
	String class2 = "Pea,Tomato,Potato,Carrot,Cabbage,Cucumber,Onion,Eggplant,Mushroom,Pepper";
	String yingbiao2 = "\u82f1 [pi:],\u82f1 [t\u0259\u02c8m\u0251:t\u0259u],\u82f1 [p\u0259\u02c8te\u026at\u0259\u028a],\u82f1 ['k\u00e6r\u0259t],\u82f1 [\u02c8k\u00e6b\u026ad\u0292],\u82f1 [\u02c8kju:k\u028cmb\u0259(r)],\u82f1 ['\u028cnj\u0259n],\u82f1 [\u02c8egpl\u0251:nt],\u82f1 [\u02c8m\u028c\u0283r\u028am],\u82f1 ['pep\u0259(r)]";
	String jieshi2 = "n. \u8c4c\u8c46 \u8c4c\u8c46\u7c7b \u8c4c\u8c46\u72b6\u7269,n. \u756a\u8304 \u897f\u7ea2\u67ff [\u4fda\u8bed]\u7f8e\u5973,n. \u9a6c\u94c3\u85af \u571f\u8c46 \u6d0b\u828b \u571f\u8c46\u5757\u830e,n. \u80e1\u841d\u535c,n. \u7518\u84dd\uff08\u6d0b\u767d\u83dc\u3001\u5377\u5fc3\u83dc\uff09<\u975e\u6b63\u5f0f\u3001\u4fae\u8fb1>\u690d\u7269\u4eba\uff0c\u5e38\u7528\u4e8e\u82f1\u5f0f\u82f1\u8bed,n. \u9ec4\u74dc \u80e1\u74dc,n. \u6d0b\u8471 \u8471\u5934,n. \u8304\u5b50,n. \u8611\u83c7 \u8611\u83c7\u72b6\u7269\nadj. \u8611\u83c7\u7684 \u8611\u83c7\u5f62\u7684,n. \u80e1\u6912 \u8fa3\u6912 \u80e1\u6912\u7c89\nvt. \u5728\u2026\u4e0a\u6492\u80e1\u6912\u7c89";
	String class3 = "Cat,Dog,Pig,Duck,Rabbit,Tiger,Horse,Panda,Monkey,Elephant";
	String yingbiao3 = "\u82f1 [k\u00e6t],\u82f1 [d\u0252\u0261],\u82f1 [p\u026a\u0261],\u82f1 [d\u028ck],\u82f1 ['r\u00e6b\u026at],\u82f1 ['ta\u026a\u0261\u0259(r)],\u82f1 [h\u0254:s],\u82f1 ['p\u00e6nd\u0259],\u82f1 ['m\u028c\u014bk\u026a],\u82f1 ['el\u026af\u0259nt]";
	String jieshi3 = "n. \u732b \u732b\u79d1\u52a8\u7269 \u72e0\u6bd2\u7684\u5973\u4eba \u7235\u58eb\u4e50\u7231\u597d\u8005,n. \u72d7 \u5bb6\u4f19 \u4e0d\u53d7\u6b22\u8fce\u7684\u4eba\nvt. \u8ddf\u8e2a \u7d27\u968f \u8ffd\u730e,n. \u732a \u732a\u8089\nvt. \u5403\u5f97\u8fc7\u91cf \u5927\u5403\u7279\u5403,n. \u9e2d\u5b50 \u91ce\u9e2d \u9e2d\u8089\nvt. \u8eb2\u907f \u56de\u907f,n. \u5154\u5b50 \u91ce\u5154\nvt. \u8ba9\u2026\u89c1\u9b3c\u53bb\u5427,n. \u8001\u864e \u5404\u79cd\u732b\u79d1\u52a8\u7269 \u51f6\u6076\u7684\u4eba \u864e\u72fc\u4e4b\u5f92,n. \u9a6c \u9a91\u9a6c\u7684\u519b\u4eba \u9a91\u5175\nadj. \u9a6c\u7684 \u9a91\u5728\u9a6c\u80cc\u4e0a\u7684,n. \u718a\u732b \u732b\u718a,n. \u7334 \u733f \u6dd8\u6c14\u9b3c\nvt. \u5632\u5f04,n. \u8c61 \u5927\u8c61";
	String class4 = "Rice,Bread,Beef,Pork,Milk,Water,Cake,Noodles,Sandwich,Hamburger";
	String yingbiao4 = "\u82f1 [ra\u026as],\u82f1 [bred],\u82f1 [bi:f],\u82f1 [p\u0254:k],\u82f1 [m\u026alk],\u82f1 ['w\u0254:t\u0259(r)],\u82f1 [ke\u026ak],\u82f1 ['nu:dlz],\u82f1 ['s\u00e6nw\u026at\u0283],\u82f1 ['h\u00e6mb\u025c:\u0261\u0259(r)]";
	String jieshi4 = "n. \u7a3b \u7a3b\u7c73 \u5927\u7c73\nvt. \u7b5b\u9009,n. \u9762\u5305 \u98df\u7269\nvt. \u5728\u2026\u4e0a\u6492\u9762\u5305\u5c51,n. \u725b\u8089 \u83dc\u725b \u4f53\u529b\nvi. \u62b1\u6028 \u5927\u53d1\u7262\u9a9a,n. \u732a\u8089,n. \u4e73 \u725b\u5976\nvt. \u4ea7\u5976 \u6324\u5976 \u5957\u51fa \u69a8\u53d6,n. \u6c34 \u96e8\u6c34 \u6d77\u6c34 \u6d77\u57df\nvt. \u7ed9\u2026\u6d47\u6c34,n. \u86cb\u7cd5 \u7cd5\u997c \u5757\u72b6\u7269\nvt. \uff08\u4f7f\uff09\u7ed3\u5757,n.\uff08\u5e38\u590d\u6570\uff09\u9762\u6761,n. \u4e09\u660e\u6cbb \u5939\u5fc3\u9762\u5305\nvt. \u628a\u2026\u5939\u5728\u2026\u4e4b\u95f4,n. \u6c49\u5821\u5305 \u788e\u725b\u8089 \u725b\u8089\u997c";
	String class5 = "Foot,Head,Face,Hair,Nose,Mouth,Eye,Ear,Hand,Finger";
	String yingbiao5 = "\u82f1 [f\u028at],\u82f1 [hed],\u82f1 [fe\u026as],\u82f1 [he\u0259(r)],\u82f1 [n\u0259\u028az],\u82f1 [ma\u028a\u03b8],\u82f1 [a\u026a],\u82f1 [\u026a\u0259(r)],\u82f1 [h\u00e6nd],\u82f1 ['f\u026a\u014b\u0261\u0259(r)]";
	String jieshi5 = "n. \u811a \u5e95\u90e8\nvt. \u8d70 \u8e0f,n. \u4e0a\u7aef \u5934\u8111 \u5934\u90e8\nvt. \u7528\u5934\u9876 \u524d\u8fdb,n. \u9762\u5bb9 \u8868\u9762\nvt. \u9762\u5bf9 \u9762\u5411,n. \u5934\u53d1 \u6bdb\u53d1,n. \u9f3b\u5b50 \u55c5\u89c9\nvt. \u55c5\u51fa \u95fb\u51fa,n. \u53e3 \u51fa\u5165\u53e3 \u4f20\u95fb\nvt. \u88c5\u8154\u4f5c\u52bf\u5730\u8bf4 \u5583\u5583\u5730\u8bf4,n. \u773c\u775b \u89c6\u529b \u773c\u72b6\u7269 \u98ce\u7eaa\u6263\u6263\u773c\nvt. \u5b9a\u775b\u5730\u770b \u6ce8\u89c6,n. \u8033\u6735 \u542c\u89c9 \u542c\u529b \u8033\u72b6\u7269,n. \u624b \u534f\u52a9 \u5e2e\u52a9 \u638c\u7ba1\nvt. \u4f20\u9012 \u4ea4\u7ed9 \u6400\u6276 \u652f\u6301,n. \u624b\u6307 \u6307\u72b6\u7269 \u6307\u9488\nvt. \u4f38\u51fa \u544a\u53d1 \u7528\u624b\u6307\u89e6\u6478";
	String class6 = "Red,Blue,Yellow,Green,White,Black,Pink,Purple,Orange,Brown";
	String yingbiao6 = "\u82f1 [red],\u82f1 [blu:],\u82f1 ['jel\u0259\u028a],\u82f1 [\u0261ri:n],\u82f1 [wa\u026at],\u82f1 [bl\u00e6k],\u82f1 [p\u026a\u014bk],\u82f1 ['p\u025c:pl],\u82f1 ['\u0252r\u026and\u0292],\u82f1 [bra\u028an]";
	String jieshi6 = "n. \u7ea2\u8272 \u7ea2\u8863\u670d \u7ea2\u989c\u6599\nadj. \u7ea2\u8272\u7684 \u6da8\u7ea2\u7684 \u7ea2\u5934\u53d1\u7684,n. \u84dd\u8272\nadj. \u84dd\u8272\u7684 \u6cae\u4e27\u7684 \u5fe7\u90c1\u7684,adj. \u9ec4\u8272\u7684 \u9ec4\u76ae\u80a4\u7684 \u9ec4\u79cd\u4eba\u7684,adj. \u7eff\u8272\u7684 \u672a\u719f\u7684 \u9752\u6625\u7684 \u672a\u6210\u719f\u7684\nn. \u7eff\u8272\u852c\u83dc \u7eff\u8272\u7684\u8863\u670d,adj. \u767d\u8272\u7684 \u7eaf\u6d01\u7684 \u65e0\u8272\u7684 \u767d\u79cd\u4eba\u7684\nn. \u767d\u8272 \u767d\u79cd\u4eba,adj. \u9ed1\u8272\u7684 \u9ed1\u8272\u4eba\u79cd\u7684 \u9ed1\u6697\u7684\nn.\u9ed1\u8272 \u9ed1\u4eba \u9ed1\u989c\u6599,adj. \u7c89\u7ea2\u8272\u7684 \u6de1\u7ea2\u8272\u7684\nn. \u7c89\u7ea2\u8272 \u5178\u8303,adj. \u7d2b\u8272\u7684 \u5e1d\u738b\u7684\nn. \u7d2b\u8272,n. \u6854\u5b50 \u6a59\u5b50 \u6a59\u8272 \u6854\u8272\nadj. \u6a59\u8272\u7684 \u6a58\u8272\u7684 \u6854\u7ea2\u8272\u7684,adj. \u8910\u8272\u7684 \u9ed1\u6697\u7684\nn. \u6df1\u8272 \u8910\u8272";
	String class7 = "Bike,Bus,Train,Boat,Taxi,Jeep,Plane,Ship,Subway,Motorcycle";
	String yingbiao7 = "\u82f1 [ba\u026ak],\u82f1 [b\u028cs],\u82f1 [tre\u026an],\u82f1 [b\u0259\u028at],\u82f1 ['t\u00e6ks\u026a],\u82f1 [d\u0292i:p],\u82f1 [ple\u026an],\u82f1 [\u0283\u026ap],\u82f1 ['s\u028cbwe\u026a],\u82f1 [\u02c8m\u0259\u028at\u0259sa\u026akl]";
	String jieshi7 = "n. \u81ea\u884c\u8f66 \u7535\u52a8\u81ea\u884c\u8f66,n. \u516c\u5171\u6c7d\u8f66 \u5df4\u58eb \u5ba2\u673a,n. \u706b\u8f66 \u884c\u5217\nvt. \u8bad\u7ec3 \u6559\u80b2,n. \u5c0f\u8239 \u5c0f\u8247\nvi. \u4e58\u8239 \u5212\u8239,n. \u51fa\u79df\u8f66,n. \u5409\u666e\u8f66,n. \u98de\u673a \u6c34\u5e73 \u5e73\u9762\nadj. \u5e73\u7684 \u5e73\u5766\u7684,n. \u8f6e\u8239\nvt. \u628a\u2026\u88c5\u4e0a\u8239,n. \u5730\u94c1 \u5730\u4e0b\u901a\u9053,n. \u6469\u6258\u8f66 \u673a\u52a8\u8f66";
	/**
	 * Category number from 1 to 7, set by the icon listeners; it forms part of the image and sound
	 * names.
	 */
	public static int current_class;
	/**
	 * One-based position of the word in the current category, from 1 to class_list.size().
	 */
	public static int current_zi;
	/**
	 * Length of dangci, set by initBoard, and so the number of ticks a spelling takes.
	 */
	public static int bhs;
	/**
	 * Number of letters spelled so far. BiHuaTask increments it on the executor's thread; every
	 * stop and every press of play puts it back to 0.
	 */
	public static int current_bihua_index;
	/**
	 * Used for isSound(), which here gates only the click and fail sounds, not the word or letter
	 * sounds.
	 */
	static Tuotuoapp app;
	ImageView class_fruit, class_sucai, class_dongwu, class_shiwu, class_renti, class_yanse, class_jiaotong;
	/**SoundPool*/
    private static SoundPool soundPool;
    /**
     * Passed with soundPool to Constant.playSound and Constant.destroySound; onResume replaces it
     * with a new empty map.
     */
    private static Map<String,Integer> soundPoolMap;
	/**
	 * Null until play is first pressed, so every stop tests it for null. Calling shutdown on an
	 * executor already shut down has no further effect, so the repeated stops are harmless.
	 */
	public static ScheduledExecutorService scheduledExecutorService;
	public static Handler handlerBihua=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==0){
				// A tick sent just before the ticker was stopped belongs to the word left behind.
				if(scheduledExecutorService.isShutdown())
					return;
				// Tick number: 1 for the first letter, up to bhs for the last.
				int count=(Integer)msg.obj;
				// On the last tick the executor is stopped, the count reset, the whole-word sound
				// queued 800 ms later and play enabled again. The code then falls through, so the
				// last letter is still shown. For "Pear", bhs is 4: tick 4 stops the ticker, shows
				// "Pear" and plays "r", then sound_1_3 follows.
				if(count==bhs){
					if(scheduledExecutorService!=null){
						scheduledExecutorService.shutdown();
						current_bihua_index=0;
						soundHandler.sendEmptyMessageDelayed(1, 800);
						play.setClickable(true);
					}
				}
				String word;
				// The first tick replaces the whole word that initBoard left on the board with its
				// first letter; later ticks append. For "Cat" the text goes "C", "Ca", "Cat".
				if(count==1){
					word=String.valueOf(dangci.charAt(count-1));
					zi_text.setText(word);
				}else{
					word=String.valueOf(dangci.charAt(count-1));
					zi_text.setText(zi_text.getText()+word);
				}
				// The sound name is the letter in lower case, so "C" plays "c".
				Constant.playSound(self, soundPool, soundPoolMap, word.toLowerCase());
			}
		}
	};
	/**
	 * Runs on the executor's thread. It touches no views and only posts the count, so every view
	 * change happens in handlerBihua.
	 */
	static class BiHuaTask implements Runnable{
		public void run(){
			current_bihua_index++;
			// obtainMessage boxes the int as an Integer in msg.obj, which handlerBihua casts back.
			handlerBihua.sendMessage(handlerBihua.obtainMessage(0, current_bihua_index));
		}
	}
	/**
	 * what 0 plays the first word of category 1; what 1 plays the current word, read from
	 * current_class and current_zi when the message is handled, not when it was sent.
	 */
	static Handler soundHandler=new Handler(){
		public void handleMessage(Message msg){
			try{
				switch(msg.what){
				case 0:
					Constant.playSound(self, soundPool, soundPoolMap, "sound_1_1");
					break;
				case 1:
					Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_"+current_zi);
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuedangci);
		self=this;
		app=(Tuotuoapp)getApplication();
		// The screen always opens on category 1, word 1.
		current_class=1;
		current_zi=1;
		class_list=T.string2List(class1, ",");
		yingbiao_list=T.string2List(yingbiao1, ",");
		jieshi_list=T.string2List(jieshi1, ",");
		RelativeLayout xdc_rl=(RelativeLayout)findViewById(R.id.xdc_rl);
		// Each background is loaded by file name from assets through T.getImageFromAssets.
		xdc_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_bg.dll"));
		ImageView xdc_jz=(ImageView)findViewById(R.id.xdc_jiazhi);
		xdc_jz.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_jiazhi.dll"));
		ImageView xdc_diao=(ImageView)findViewById(R.id.xdc_xue_diao_heiban);
		xdc_diao.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xue_diao_heiban.dll"));
		RelativeLayout xdc_heiban=(RelativeLayout)findViewById(R.id.xdc_xue_heiban);
		xdc_heiban.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xue_heiban.dll"));
		RelativeLayout xdc_heiban_1=(RelativeLayout)findViewById(R.id.xdc_xue_heiban_1);
		xdc_heiban_1.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xue_heiban_1.dll"));
		ImageView xdc_xiangkuang=(ImageView)findViewById(R.id.xdc_xiangkuang);
		xdc_xiangkuang.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xiangkuang.dll"));
		image_board=(ImageView)findViewById(R.id.image_board);
		// Starts on the first category-1 picture; initBoard(1) below sets the same image again.
		image_board.setBackgroundDrawable(T.getImageFromAssets(self, "class_1_1.dll"));
		class_fruit=(ImageView)findViewById(R.id.class_fruit);
		// The chosen category's icon uses its _down image and the other six use _over; each icon
		// listener keeps this pattern.
		class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_down.dll"));
		class_sucai=(ImageView)findViewById(R.id.class_sucai);
		class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
		class_dongwu=(ImageView)findViewById(R.id.class_dongwu);
		class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
		class_shiwu=(ImageView)findViewById(R.id.class_shiwu);
		class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
		class_renti=(ImageView)findViewById(R.id.class_renti);
		class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
		class_yanse=(ImageView)findViewById(R.id.class_yanse);
		class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
		class_jiaotong=(ImageView)findViewById(R.id.class_jiaotong);
		class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
		zi_text=(TextView)findViewById(R.id.zi_text);
		zi_yingbiao=(TextView)findViewById(R.id.zi_yingbiao);
		zi_jieshi=(TextView)findViewById(R.id.zi_jieshi);
		sound=(Button)findViewById(R.id.sound);
		sound.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_sound_btn.dll"));
		pre=(Button)findViewById(R.id.pre);
		pre.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_pre_btn.dll"));
		next=(Button)findViewById(R.id.next);
		next.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_next_btn.dll"));
		play=(Button)findViewById(R.id.play);
		play.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_play_bg.dll"));
		// These calls use the views found above, so they must come after all the findViewById
		// lines; initBoard also needs class_list, set earlier.
		initClassIcons();
		initBoard(1);
		initButtons();
		// Plays sound_1_1, the first word, half a second after creation. The pool it uses is made
		// in onResume, which runs after onCreate.
		soundHandler.sendEmptyMessageDelayed(0, 500);
	}
	/**
	 * Sets the seven category icons. The listeners differ only in which icon gets _down, the
	 * category number and the three strings loaded. Each one stops any spelling, plays the click
	 * sound, redraws the icons, goes back to word 1, reloads the lists, refreshes the board and
	 * plays the first word.
	 */
	public void initClassIcons(){
		class_fruit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Stopping any spelling first keeps a running ticker from writing letters of the
				// old word over the new one.
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_down.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
				// current_zi must be set before initBoard, which builds the image name from the
				// current_zi field rather than from its argument.
				current_class=1;
				current_zi=1;
				class_list=T.string2List(class1, ",");
				yingbiao_list=T.string2List(yingbiao1, ",");
				jieshi_list=T.string2List(jieshi1, ",");
				initBoard(current_zi);
				// The first word's sound plays whatever app.isSound() returns.
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
		class_sucai.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_down.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
				current_class=2;
				current_zi=1;
				class_list=T.string2List(class2, ",");
				yingbiao_list=T.string2List(yingbiao2, ",");
				jieshi_list=T.string2List(jieshi2, ",");
				initBoard(current_zi);
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
		class_dongwu.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_down.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
				current_class=3;
				current_zi=1;
				class_list=T.string2List(class3, ",");
				yingbiao_list=T.string2List(yingbiao3, ",");
				jieshi_list=T.string2List(jieshi3, ",");
				initBoard(current_zi);
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
		class_shiwu.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_down.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
				current_class=4;
				current_zi=1;
				class_list=T.string2List(class4, ",");
				yingbiao_list=T.string2List(yingbiao4, ",");
				jieshi_list=T.string2List(jieshi4, ",");
				initBoard(current_zi);
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
		class_renti.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_down.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
				current_class=5;
				current_zi=1;
				class_list=T.string2List(class5, ",");
				yingbiao_list=T.string2List(yingbiao5, ",");
				jieshi_list=T.string2List(jieshi5, ",");
				initBoard(current_zi);
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
		class_yanse.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_down.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
				current_class=6;
				current_zi=1;
				class_list=T.string2List(class6, ",");
				yingbiao_list=T.string2List(yingbiao6, ",");
				jieshi_list=T.string2List(jieshi6, ",");
				initBoard(current_zi);
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
		class_jiaotong.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				if(scheduledExecutorService!=null){
					scheduledExecutorService.shutdown();
					current_bihua_index=0;
					play.setClickable(true);
				}
				if(app.isSound())
                	Constant.playSound(self, soundPool, soundPoolMap, "click");
				class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
				class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
				class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
				class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
				class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
				class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
				class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_down.dll"));
				current_class=7;
				current_zi=1;
				class_list=T.string2List(class7, ",");
				yingbiao_list=T.string2List(yingbiao7, ",");
				jieshi_list=T.string2List(jieshi7, ",");
				initBoard(current_zi);
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_1");
			}
		});
	}
	/**
	 * Fills the board for the word at one-based position number of the current lists. A number
	 * outside 1 to the list size makes List.get throw. Callers set current_zi and pass that same
	 * value, because the image and sound names use the fields.
	 */
	public void initBoard(int number){
		dangci=class_list.get(number-1);
		// Shows the whole word at once; a spelling later replaces it one letter at a time.
		zi_text.setText(dangci);
		bhs=dangci.length();
		zi_yingbiao.setText(yingbiao_list.get(number-1));
		zi_jieshi.setText(jieshi_list.get(number-1));
		// For example, current_class 2 and current_zi 5 load class_2_5.dll.
		image_board.setBackgroundDrawable(T.getImageFromAssets(self, "class_"+current_class+"_"+current_zi+".dll"));
		// A new listener replaces the old one on each call; it reads current_class and current_zi
		// when clicked, so it always plays the word now shown.
		image_board.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_"+current_zi);
			}
		});
	}
	/**
	 * The pre, next, sound and play buttons each run the click animation and do their work in
	 * onAnimationStart, not on the click itself.
	 */
	public void initButtons(){
		pre.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Animation move=AnimationUtils.loadAnimation(self, R.anim.click);
				pre.startAnimation(move);
				move.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation anim){
						// Stops any spelling before the word changes, so no tick lands on the new
						// word.
						if(scheduledExecutorService!=null){
							scheduledExecutorService.shutdown();
							current_bihua_index=0;
							play.setClickable(true);
						}
						// Word 1 is the lower bound: pressing pre there plays fail, if sound is
						// on, and leaves the board unchanged.
						if(current_zi>1){
							if(app.isSound())
			                	Constant.playSound(self, soundPool, soundPoolMap, "click");
							// current_zi is changed before initBoard, which reads it for the image
							// name.
							current_zi=current_zi-1;
							initBoard(current_zi);
							Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_"+current_zi);
						}else{
							if(app.isSound())
			                	Constant.playSound(self, soundPool, soundPoolMap, "fail");
						}
					}
					@Override
					public void onAnimationEnd(Animation anim){
					}
					@Override
					public void onAnimationRepeat(Animation anim){
					}
				});
			}
		});
		next.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Animation move=AnimationUtils.loadAnimation(self, R.anim.click);
				next.startAnimation(move);
				move.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation anim){
						if(scheduledExecutorService!=null){
							scheduledExecutorService.shutdown();
							current_bihua_index=0;
							play.setClickable(true);
						}
						// The list size is the upper bound: with ten words, next on word 10 plays
						// fail and leaves the board unchanged.
						int zimu_counts=class_list.size();
						if(current_zi<zimu_counts){
							if(app.isSound())
			                	Constant.playSound(self, soundPool, soundPoolMap, "click");
							current_zi=current_zi+1;
							initBoard(current_zi);
							Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_"+current_zi);
						}else{
							if(app.isSound())
			                	Constant.playSound(self, soundPool, soundPoolMap, "fail");
						}
					}
					@Override
					public void onAnimationEnd(Animation anim){
					}
					@Override
					public void onAnimationRepeat(Animation anim){
					}
				});
			}
		});
		// Replays the current word. It is not gated by app.isSound() and does not stop a spelling
		// in progress.
		sound.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Animation move=AnimationUtils.loadAnimation(self, R.anim.click);
				sound.startAnimation(move);
				move.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation anim){
						Constant.playSound(self, soundPool, soundPoolMap, "sound_"+current_class+"_"+current_zi);
					}
					@Override
					public void onAnimationEnd(Animation anim){
					}
					@Override
					public void onAnimationRepeat(Animation anim){
					}
				});
			}
		});
		// Starts spelling the current word one letter each second, with the whole word's sound
		// after the last letter.
		play.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Animation move=AnimationUtils.loadAnimation(self, R.anim.click);
				play.startAnimation(move);
				move.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationStart(Animation anim){
						if(app.isSound())
		                	Constant.playSound(self, soundPool, soundPoolMap, "click");
						// A new executor is made on each press. play is made unclickable right
						// after, so a second ticker cannot start while one runs. Every path that
						// shuts the ticker down makes play clickable again.
						// The count starts again at the first letter, whatever a stopped tick left.
						current_bihua_index=0;
						scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
						// The initial delay is 0, so the first letter shows at once and each
						// further letter every 1000 ms. For "Cat" the letters appear at about 0,
						// 1000 and 2000 ms, and the word sound about 800 ms after the last.
						scheduledExecutorService.scheduleAtFixedRate(new BiHuaTask(), 0, 1000, TimeUnit.MILLISECONDS);
						play.setClickable(false);
					}
					@Override
					public void onAnimationEnd(Animation anim){
					}
					@Override
					public void onAnimationRepeat(Animation anim){
					}
				});
			}
		});
	}
	@Override
    protected void onResume(){
        // A fresh pool and map are made on every resume, because onPause hands the old ones to
        // Constant.destroySound.
        super.onResume();
        // Up to four sounds can play at once, on the music stream; the last argument 0 is the
        // sample-rate-converter quality.
        soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap=new HashMap<String,Integer>();
	}
    @Override
    protected void onPause() {
    	// The ticker is stopped before the sound is released. A tick still waiting in the queue
    	// then finds the executor shut down and returns before it plays anything.
    	if(scheduledExecutorService!=null){
			scheduledExecutorService.shutdown();
			current_bihua_index=0;
			play.setClickable(true);
		}
        // Releasing the sound here pairs with onResume making new objects, so each pool and map is
        // used only while the screen is in the foreground.
        Constant.destroySound(soundPool, soundPoolMap);
        super.onPause();
    }
    @Override
    protected void onStop(){
    	// Does nothing beyond the base class; all cleanup is done in onPause.
    	super.onStop();
    }
}
