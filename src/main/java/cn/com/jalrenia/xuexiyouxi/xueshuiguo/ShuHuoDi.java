/*
 * Runs a ten-round drag-and-drop game: each round shows one random fruit, and the player drops it
 * on one of two areas, `shd_shu` (type "1") or `shd_di` (type "2"). `onTouch` drags the fruit,
 * judges the drop and plays a four-step scale chain of copies on the fruit's own side. It then
 * posts delayed messages to `handler`, which calls `initGame` for the next round or
 * `showAlertDialog` after the tenth drop. `stepIndex` and `score` carry progress between rounds,
 * and the static fields let the static result method reach the views, context, app and sound pool.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuiguo;

import android.content.Context;
import android.graphics.RectF;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class ShuHuoDi extends BaseGameActivity implements OnTouchListener{

	/**
	 * Screen rect of `shd_fruit`, refreshed from `T.getPositionRect` on every window focus change.
	 */
	RectF shuiguo_rect;
	/**
	 * Finger offset inside the dragged view: index 0 holds the view-local X, index 1 holds raw Y
	 * minus the view's top; both are set on ACTION_DOWN.
	 */
	int[] touchOffset={0,0};
	/**
	 * Layout bounds of the fruit when the drag began, used to snap it back when the drop lands on
	 * neither area.
	 */
	int yuan_left;
	int yuan_right;
	int yuan_top;
	int yuan_bottom;
	RelativeLayout shd_shu,shd_rl,shd_di;
	ImageView shd_fruit,shd_shoushi;
	ImageView shd_shu_fruit_1,shd_shu_fruit_2,shd_shu_fruit_3,shd_shu_fruit_4;
	ImageView shd_di_fruit_1,shd_di_fruit_2,shd_di_fruit_3,shd_di_fruit_4;
	/**
	 * Static so the static `showAlertDialog` can reach them; each `onCreate` overwrites them with
	 * this activity's views.
	 */
	static ZDYProgress zdy_pg;
	static ImageView jige_result;
	ImageView wcd;
	/**
	 * Rebuilt every round; entries are "name,type", where the name is joined into asset and sound
	 * keys and the type is "1" or "2".
	 */
	List<String> shuiguoList;
	/**
	 * Fruit name and correct area ("1" or "2") of the current round, split from one `shuiguoList`
	 * entry.
	 */
	String cur_shuiguo;
	String cur_type;
	/**
	 * Created in `onResume` and handed to `Constant.destroySound` in `onPause`, so sounds are only
	 * played between those two calls.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	
	static Context self;
	/**
	 * Round counter, 1-based; it rises by one on every drop that hits an area, right or wrong.
	 */
	int stepIndex;
	/**
	 * Correct drops this game, 0 to 10, graded by `showAlertDialog`.
	 */
	static int score;
	static Tuotuoapp app;
	
	/**
	 * Loads the layout and views, then resets `stepIndex` to 1 and `score` to 0. The handler and
	 * message code 0, which the handler maps to `initGame`, are passed to
	 * `AD.genQQLockLevelRewardVideo` with a 500 ms value.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shuhuodi);
		self=this;
		app=(Tuotuoapp) getApplication();
		initView();
		
		stepIndex=1;
		score=0;
		AD.genQQLockLevelRewardVideo(self,handler,0,500L);
	}
	
	/**
	 * Binds every view, loads the backgrounds from assets and starts the hint hand's endless
	 * one-second, 25 px leftward slide; ACTION_DOWN in `onTouch` hides the hand and stops that
	 * slide.
	 */
	public void initView(){
		shd_rl=(RelativeLayout)findViewById(R.id.shd_rl);
		shd_rl.setBackgroundDrawable(T.getImageFromAssets(self, "shd_bg.dll"));
		shd_shu=(RelativeLayout)findViewById(R.id.shd_shu);
		shd_shu.setBackgroundDrawable(T.getImageFromAssets(self, "shd_shu.dll"));
		shd_di=(RelativeLayout)findViewById(R.id.shd_di);
		shd_di.setBackgroundDrawable(T.getImageFromAssets(self, "shd_di.dll"));
		zdy_pg=(ZDYProgress)findViewById(R.id.zdy_pg);
		jige_result=(ImageView)findViewById(R.id.jige_result);
		wcd=(ImageView)findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		shd_fruit=(ImageView)findViewById(R.id.shd_fruit);
		shd_shoushi=(ImageView)findViewById(R.id.shd_shoushi);
		shd_shoushi.setBackgroundDrawable(T.getImageFromAssets(self, "shd_shoushi.dll"));
		shd_shu_fruit_1=(ImageView)findViewById(R.id.shd_shu_fruit_1);
		shd_shu_fruit_2=(ImageView)findViewById(R.id.shd_shu_fruit_2);
		shd_shu_fruit_3=(ImageView)findViewById(R.id.shd_shu_fruit_3);
		shd_shu_fruit_4=(ImageView)findViewById(R.id.shd_shu_fruit_4);
		shd_di_fruit_1=(ImageView)findViewById(R.id.shd_di_fruit_1);
		shd_di_fruit_2=(ImageView)findViewById(R.id.shd_di_fruit_2);
		shd_di_fruit_3=(ImageView)findViewById(R.id.shd_di_fruit_3);
		shd_di_fruit_4=(ImageView)findViewById(R.id.shd_di_fruit_4);
		
		TranslateAnimation transAnim=new TranslateAnimation(0, -25, 0, 0);
		transAnim.setDuration(1000);
		transAnim.setRepeatCount(Animation.INFINITE);
		transAnim.setRepeatMode(Animation.RESTART);
		shd_shoushi.setAnimation(transAnim);
		transAnim.start();
	}
	
	/**
	 * Dispatches the delayed messages from `onTouch` and the code passed in `onCreate`. Code 0
	 * starts a round with the current `stepIndex`; code 1 shows the grade for the current `score`.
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
            }
            super.handleMessage(msg);
        }
    };
	
	/**
	 * Resets the board for one round, picks a fruit, loads its image into the draggable view and
	 * into the four copies on its own side, then animates it in and re-arms the touch listener.
	 */
	public void initGame(int stepIndex){
		zdy_pg.setStep();
		// The "pass" sound only plays from round 2 on, so the first round starts quietly.
		if(app.isSound()&&stepIndex>1){
			Constant.playSound(self, soundPool, soundPoolMap, "pass");
		}
		
		// The fruit is shown again here because the previous `ACTION_UP` hid it; all eight copies
		// are hidden so the last round's animation chain leaves nothing behind.
		shd_fruit.setVisibility(View.VISIBLE);
		shd_shu_fruit_1.setVisibility(View.GONE);
		shd_shu_fruit_2.setVisibility(View.GONE);
		shd_shu_fruit_3.setVisibility(View.GONE);
		shd_shu_fruit_4.setVisibility(View.GONE);
		shd_di_fruit_1.setVisibility(View.GONE);
		shd_di_fruit_2.setVisibility(View.GONE);
		shd_di_fruit_3.setVisibility(View.GONE);
		shd_di_fruit_4.setVisibility(View.GONE);
		
		shuiguoList=new ArrayList<String>();
		shuiguoList.add("boluo,2");
		shuiguoList.add("chengzhi,1");
		shuiguoList.add("lizhi,1");
		shuiguoList.add("hamigua,2");
		shuiguoList.add("mangguo,1");
		shuiguoList.add("mugua,1");
		shuiguoList.add("ningmeng,1");
		shuiguoList.add("caomei,2");
		shuiguoList.add("pingguo,1");
		shuiguoList.add("shanzhu,1");
		shuiguoList.add("shijiaguo,1");
		shuiguoList.add("xianggua,2");
		shuiguoList.add("taozhi,1");
		shuiguoList.add("xigua,2");
		shuiguoList.add("yingtao,1");
		
		int min=1;
		int max=shuiguoList.size();
		// Gives an index from 1 to 15 for the 15 entries. `Math.random()*14+1` lies in [1,15), so
		// rounding yields 1 to 15, and `index-1` keeps `get` within 0..14. For example, a random
		// value of 0.5 gives 8, which is "caomei,2".
		int index=(int) Math.round(Math.random()*(max-min)+min);
		String[] item=T.string2Array(shuiguoList.get(index-1), ",");
		cur_shuiguo=item[0];
		cur_type=item[1];
		shd_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
		// Only the side matching the fruit's type gets its image; the other side's copies keep old
		// images but stay hidden.
		if(cur_type.equals("1")){
			shd_shu_fruit_1.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
			shd_shu_fruit_2.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
			shd_shu_fruit_3.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
			shd_shu_fruit_4.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
		}else{
			shd_di_fruit_1.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
			shd_di_fruit_2.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
			shd_di_fruit_3.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
			shd_di_fruit_4.setBackgroundDrawable(T.getImageFromAssets(self, "shuiguo_"+cur_shuiguo+".dll"));
		}
		
		Animation anim_t_in=AnimationUtils.loadAnimation(self, R.anim.xss_in_translate_top);
		shd_fruit.startAnimation(anim_t_in);
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "jump");
			Constant.playSound(self, soundPool, soundPoolMap, "shuiguo_"+cur_shuiguo);
		}
		
		// The listener is set every round, so a new fruit is draggable as soon as it is shown.
		shd_fruit.setOnTouchListener(this);
	}
	
	/**
	 * A fresh pool and key map are built each time the activity resumes, to pair with the release
	 * in `onPause`.
	 */
	@Override
	protected void onResume() {
        super.onResume();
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
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		shuiguo_rect=T.getPositionRect(shd_fruit);
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Drag handling for the fruit. DOWN records the offset and origin, MOVE re-lays the view under
	 * the finger, and UP checks which area holds the raw point and scores the round. It returns
	 * true for every action so MOVE and UP keep arriving.
	 */
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		int action = event.getAction();
		final int x = (int) event.getRawX();
		final int y = (int) event.getRawY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Local X inside the view. On MOVE, `left = rawX - touchOffset[0]`, so touching 40 px
			// in at raw X 300 places the left edge at 260.
			touchOffset[0] = (int) event.getX();
			// touchOffset[1] is the raw Y minus the view's top, so on move top = rawY - touchOffset[1]
			// keeps the finger at the same height on the view. For example, touching at raw Y 500 with
			// top 420 gives 80; moving to raw Y 600 puts the top at 520.
			touchOffset[1] = (int) event.getRawY() - v.getTop();
			
			// Saved before any move so a missed drop can restore the exact bounds.
			yuan_left=v.getLeft();
			yuan_right=v.getRight();
			yuan_top=v.getTop();
			yuan_bottom=v.getBottom();
			
			shd_shoushi.setVisibility(View.GONE);
			shd_shoushi.clearAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			// Right and bottom are built from the current width and height, so the view keeps its
			// size while dragged.
			int left = x - touchOffset[0];
			int top = y - touchOffset[1];
			int right = x + v.getWidth() - touchOffset[0];
			int bottom = y - touchOffset[1] + v.getHeight();
			v.layout(left, top, right, bottom);
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			//松手,判断所在的位置区域
			String target=null;
			// The raw drop point is tested against `shd_shu` and then `shd_di`; if both contain
			// it, the second test overwrites and the drop counts as "2".
			RelativeLayout target_rl=null;
			if(x>shd_shu.getLeft()&&x<shd_shu.getRight()&&y>shd_shu.getTop()&&y<shd_shu.getBottom()){
				target="1";
				target_rl=shd_shu;
			}
			
			if(x>shd_di.getLeft()&&x<shd_di.getRight()&&y>shd_di.getTop()&&y<shd_di.getBottom()){
				target="2";
				target_rl=shd_di;
			}
			
			// A miss plays "jump" and snaps back without touching `stepIndex`, so the round is not
			// used up.
			if(target_rl==null){
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "jump");
				}
				//没有target去点位,回到原位
				v.layout(yuan_left, yuan_top, yuan_right, yuan_bottom);
				v.postInvalidate();
			}else{
				// The animation runs on the fruit's own side whatever area was hit, so a wrong
				// drop still shows where the fruit belongs.
				if(cur_type.equals("1")){
					shu_animation_1();
				}else{
					di_animation_1();
				}
				// Hidden until `initGame` shows it again for the next round.
				v.setVisibility(View.GONE);
				// `target` is non-null here because it is set together with `target_rl`.
				if(target.equals(cur_type)){
					if(app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "daduile");
					}
					stepIndex++;
					score++;
					// `stepIndex` starts at 1, so the tenth drop makes it 11 and sends code 1 for
					// the result instead of another round. The 1500 ms delay is longer than the
					// chain of four 300 ms steps (1200 ms), so the chain finishes before
					// `initGame` hides the copies.
					if(stepIndex>=11){
						handler.sendEmptyMessageDelayed(1, 1500);
					}else{
						handler.sendEmptyMessageDelayed(0, 1500);
					}
				}else{
					if(app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "fail");
					}
					// A wrong drop still advances the round but leaves `score` unchanged.
					stepIndex++;
					if(stepIndex>=11){
						handler.sendEmptyMessageDelayed(1, 1500);
					}else{
						handler.sendEmptyMessageDelayed(0, 1500);
					}
				}
			}
			
			break;
		}
		return true;
	}
	
	/**
	 * Plays "gaizhang" and shows one grade image. Below 6 is "bujige", 6 is "jige", 7–8 is
	 * "lianghao" and 9–10 is "youxiu"; a score above 10 matches no branch and leaves whatever
	 * background the view already had.
	 */
	public static void showAlertDialog(int score){
		if(app.isSound()){
			Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
		}
		jige_result.setVisibility(View.VISIBLE);
		if(score<6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if(score==6){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if(score>6&&score<9){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if(score>8&&score<11){
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}
	
	/**
	 * First link of the chain on the `shd_shu` side. Each link scales its copy from 0 to full size
	 * about its centre in 300 ms, plays "hit" and shows the copy on start, and starts the next
	 * link when it ends.
	 */
	public void shu_animation_1(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_shu_fruit_1.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_shu_fruit_1.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Chaining on end makes the four copies appear one after another instead of all at
				// once.
				shu_animation_2();
			}
		});
	}
	
	public void shu_animation_2(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_shu_fruit_2.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_shu_fruit_2.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				shu_animation_3();
			}
		});
	}
	
	public void shu_animation_3(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_shu_fruit_3.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_shu_fruit_3.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				shu_animation_4();
			}
		});
	}
	
	public void shu_animation_4(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_shu_fruit_4.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_shu_fruit_4.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// Fourth and last link, so nothing follows; the next round comes from the handler
			// message posted in `onTouch`.
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}
	
	
	
	
	/**
	 * Mirrors the `shd_shu` chain for type-"2" fruit on the `shd_di` copies, with the same 300 ms
	 * steps and the same order of sound, visibility and hand-off.
	 */
	public void di_animation_1(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_di_fruit_1.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_di_fruit_1.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hands off to the second `shd_di` copy only once this one is fully grown.
				di_animation_2();
			}
		});
	}
	
	public void di_animation_2(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_di_fruit_2.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_di_fruit_2.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				di_animation_3();
			}
		});
	}
	
	public void di_animation_3(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_di_fruit_3.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_di_fruit_3.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				di_animation_4();
			}
		});
	}
	
	public void di_animation_4(){
		final ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(300);
        animation.setRepeatCount(0);
        shd_di_fruit_4.startAnimation(animation);
        
        animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
				}
				shd_di_fruit_4.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// End of the `shd_di` chain; as on the other side, the next round is driven by the
			// delayed handler message.
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}
	
	
}
