/*
 * Teaches the 24 pinyin finals. A ViewPager shows one final's picture per page, and selecting a
 * page (or a one-second delayed start for the first) shows that final's large picture and its four
 * tone-marked spellings, then plays the four tones in turn. yunmuList and shengdiaoList are
 * parallel lists, and pages are appended in list order, so a page position, cur_index and a list
 * index agree. Pages are inflated lazily: the pager starts with one page, and loadNextPage appends
 * another whenever the last page is current. A TimerManager walks a highlight across the four tone
 * boxes, playing each tone through the SoundPool created in onResume and released in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AdvancedCountdownTimer;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueYunMu extends BaseGameActivity{
	/**
	 * Index of the final on screen. TimerManager's field initializer reads it, so it must be set
	 * before genZhiMuXingxiang builds a new timer.
	 */
	static int cur_index=0;
	private ViewPager viewpager;
	/**
	 * Message 0 is sent with a one-second delay from onCreate to show the first final;
	 * onPageSelected removes it if the user swipes before it arrives.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				cur_index=0;
				genZhiMuXingxiang(cur_index);
			}
			super.handleMessage(msg);
		}
	};
	private List<View> lstView;
	private ViewPagerAdapter adapter;
	List<String> yunmuList;
	List<String> shengdiaoList;
	ImageView xym_tip;
	/**
	 * Static context used by the inner classes and listeners for asset loading and sound playback.
	 */
	static Context self;
	RelativeLayout xym_zhimu_fv,xym_picbg_left,xym_picbg_right,xym_rl,xym_shengdiao_1_rl,xym_shengdiao_2_rl,xym_shengdiao_3_rl,xym_shengdiao_4_rl;
	TextView xym_shengdiao_1_txt,xym_shengdiao_2_txt,xym_shengdiao_3_txt,xym_shengdiao_4_txt;
	ImageView xym_zhimu_iv;
	static Tuotuoapp app;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueyunmu);
		self=XueYunMu.this;
		app=(Tuotuoapp) getApplication();
		initView();
		// Posted after initView because genZhiMuXingxiang needs the views and lists that initView
		// sets up.
		handler.sendEmptyMessageDelayed(0, 1000);		

	}

	public void initView(){
		xym_zhimu_fv=(RelativeLayout) findViewById(R.id.xym_zhimu_fv);
		xym_zhimu_iv=(ImageView) findViewById(R.id.xym_zhimu_iv);
		
		
		xym_rl=(RelativeLayout) findViewById(R.id.xym_rl);
		xym_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_bg.dll"));
		
		xym_tip=(ImageView) findViewById(R.id.xym_tip);
		xym_tip.setBackgroundDrawable(T.getImageFromAssets(self, "xym_tip.dll"));
		
		
		xym_picbg_left=(RelativeLayout) findViewById(R.id.xym_picbg_left);
		xym_picbg_left.setBackgroundDrawable(T.getImageFromAssets(self, "xym_picbg_left.dll"));
		
		
		xym_picbg_right=(RelativeLayout) findViewById(R.id.xym_picbg_right);
		xym_picbg_right.setBackgroundDrawable(T.getImageFromAssets(self, "xym_picbg_right.dll"));
		
		xym_shengdiao_1_rl=(RelativeLayout) findViewById(R.id.xym_shengdiao_1_rl);
		xym_shengdiao_1_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
		xym_shengdiao_2_rl=(RelativeLayout) findViewById(R.id.xym_shengdiao_2_rl);
		xym_shengdiao_2_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
		xym_shengdiao_3_rl=(RelativeLayout) findViewById(R.id.xym_shengdiao_3_rl);
		xym_shengdiao_3_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
		xym_shengdiao_4_rl=(RelativeLayout) findViewById(R.id.xym_shengdiao_4_rl);
		xym_shengdiao_4_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
		
		xym_shengdiao_1_txt=(TextView) findViewById(R.id.xym_shengdiao_1_txt);
		xym_shengdiao_2_txt=(TextView) findViewById(R.id.xym_shengdiao_2_txt);
		xym_shengdiao_3_txt=(TextView) findViewById(R.id.xym_shengdiao_3_txt);
		xym_shengdiao_4_txt=(TextView) findViewById(R.id.xym_shengdiao_4_txt);
		
		
		// The order here sets the page order and builds asset names such as "xym_ai.dll" and
		// "xym_ai_p.dll". It also builds sound names "pingying_sound_ai", with the digits 2 to 4
		// appended for the other tones.
		yunmuList=new ArrayList<String>();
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
		
		// Each entry sits at the same position as its final in yunmuList and holds four
		// comma-separated forms, first to fourth tone. genZhiMuXingxiang reads exactly four, so
		// every entry needs four.
		shengdiaoList=new ArrayList<String>();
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
		viewpager=(ViewPager) findViewById(R.id.viewpager);
		
		lstView = new ArrayList<View>();
		// Inflates only the first page ("a"), leaving nextDB at 1, the next final to append.
		for(int i=0;i<1;i++)
		{
			View v = LayoutInflater.from(this).inflate(R.layout.zdy_viewpager_page, null);
			ImageView iv=(ImageView) v.findViewById(R.id.iv_page);
			String yunmu=yunmuList.get(nextDB);
			iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_"+yunmu+".dll"));
			lstView.add(v);
			
			nextDB++;
		}
		
		adapter = new ViewPagerAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new OnPagerChangeListener());
		// With CurrentPageIndex 0 and one page, loadNextPage appends "o" so a swipe is possible.
		// loadPrePage returns at once while preDB is 0.
		loadNextPage();
		loadPrePage();
	}
	
	/**
	 * Shows final index in the big picture and its four tone boxes, restarts the tone sequence,
	 * and rebinds the tap handlers so they use this final's sounds.
	 */
	public void genZhiMuXingxiang(int index){
		final String yunmu=yunmuList.get(index);
		xym_zhimu_iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_"+yunmu+"_p.dll"));
		// Tapping the big picture replays all four tones by replacing the running timer.
		xym_zhimu_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(tm!=null){
					tm.cancel();
				}
				tm=new TimerManager(4000, 1000);
				tm.start();

			}
		});
		
		// Fades the picture in from 10% to full opacity over one second.
		Animation animation=new AlphaAnimation(0.1f, 1.0f);	
		animation.setDuration(1000);

		xym_zhimu_iv.startAnimation(animation);

		// Cancelling the old timer first keeps two sequences from moving highlights and playing
		// sounds at the same time.
		if(tm!=null){
			tm.cancel();
		}
		tm=new TimerManager(4000, 1000);
		tm.start();
		
		
		// For example, index 6 gives "āi,ái,ǎi,ài", which splits into four texts.
		List<String> tones=T.string2List(shengdiaoList.get(index), ",");
		xym_shengdiao_1_txt.setText(tones.get(0));
		xym_shengdiao_2_txt.setText(tones.get(1));
		xym_shengdiao_3_txt.setText(tones.get(2));
		xym_shengdiao_4_txt.setText(tones.get(3));
		// Each box plays only its own tone. Tone 1 uses the bare sound name, tones 2 to 4 append
		// their digit, and yunmu is captured once per call.
		xym_shengdiao_1_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu);
				}
			}
		});
		xym_shengdiao_2_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+"2");
				}
			}
		});
		xym_shengdiao_3_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+"3");
				}
			}
		});
		xym_shengdiao_4_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(app.isSound()){
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+"4");
				}
				
			}
		});

	}

	private TimerManager tm=null;
	/**
	 * Java runs the field initializer before the constructor body, so yunmu comes from cur_index
	 * at creation. The constructor clears all boxes, then highlights box 1 and plays the first
	 * tone at once; the other tones follow on ticks.
	 */
	class TimerManager extends AdvancedCountdownTimer{
		final String yunmu=yunmuList.get(cur_index);
		public TimerManager(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			xym_shengdiao_1_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
			xym_shengdiao_2_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
			xym_shengdiao_3_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
			xym_shengdiao_4_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
			if(app.isSound()){
				xym_shengdiao_4_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
				xym_shengdiao_1_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang2.dll"));
				Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu);
			}
		}

		/**
		 * Clears the highlight left on the fourth box.
		 */
		@Override
		public void onFinish() {
			xym_shengdiao_4_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
		}

		/**
		 * At the 25, 50 and 75 percent ticks reported by AdvancedCountdownTimer, the highlight
		 * moves one box right and that tone plays. With sound off, no box is highlighted.
		 */
		@Override
		public void onTick(long millisUntilFinished, int percent) {
			if(app.isSound()){
				if(percent==25){
					xym_shengdiao_1_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
					xym_shengdiao_2_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang2.dll"));
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+"2");
					
				}else if(percent==50){
					xym_shengdiao_2_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
					xym_shengdiao_3_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang2.dll"));
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+"3");
					
				}else if(percent==75){
					xym_shengdiao_3_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang.dll"));
					xym_shengdiao_4_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xym_kuang2.dll"));
					Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"+yunmu+"4");
				}
			}
		}

	}

	/**
	 * Only page selection is handled; scroll callbacks are left empty.
	 */
	class OnPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// A page chosen first: the first page's delayed start is dropped, not shown over it.
			handler.removeMessages(0);
			// Must be updated before loadNextPage and loadPrePage, which compare it with the ends
			// of lstView.
			CurrentPageIndex=index;
			loadNextPage();
			loadPrePage();
			cur_index=index;
			genZhiMuXingxiang(cur_index);
		}

	}

	/**
	 * Serves views straight from lstView by position. instantiateItem returns the view itself, so
	 * isViewFromObject compares by identity.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return lstView.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(lstView.get(position));
			return lstView.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(lstView.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Position of the current page within lstView.
	 */
	private int CurrentPageIndex=0;
	/**
	 * Next yunmuList index to append as a page.
	 */
	private int nextDB=0;
	/**
	 * yunmuList index of the first page's final, lowered only when a page is prepended.
	 */
	private int preDB=0;
	/**
	 * Upper bound for nextDB, equal to the 24 entries in yunmuList.
	 */
	private int maxDB=24;
	@Override
	protected void onResume() {
		super.onResume();
		// A new pool each time the activity resumes, with up to four streams on the music stream,
		// paired with a fresh map that is passed to Constant.playSound.
		soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap=new HashMap<String, Integer>();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hands the pool and map to Constant.destroySound when the activity leaves the foreground;
		// onResume builds new ones.
		Constant.destroySound(soundPool, soundPoolMap);
	}

	/**
	 * Static, so every inner class and listener shares the pool of the current resume cycle.
	 */
	private static SoundPool soundPool;
	private static Map<String,Integer> soundPoolMap ;
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling keeps the tone sequence from running on after the activity is no longer
		// visible.
		if(tm!=null){
			tm.cancel();
		}
	}
	
	// Pages are added lazily when the user reaches either end of the pager

	private void loadNextPage() {
		// For example, selecting page 1 of two gives 1 == 1, so "e" is appended and nextDB becomes
		// 3. Once nextDB reaches 24, nothing more is added.
		if(CurrentPageIndex==lstView.size()-1){
			if(nextDB>maxDB-1)
			{
				return;
			}
			View v = LayoutInflater.from(this).inflate(R.layout.zdy_viewpager_page, null);
			ImageView iv=(ImageView) v.findViewById(R.id.iv_page);
			String yunmu=yunmuList.get(nextDB);
			iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_"+yunmu+".dll"));
			lstView.add(v);
			nextDB++;
			
			// Tells the pager the count grew so the new last page can be swiped to.
			adapter.notifyDataSetChanged();
		}

	}

	private void loadPrePage() {
		// Prepending shifts every position by one, so the adapter is replaced. The pager then
		// jumps to position 1 without animation, which keeps the same page on screen.
		if(CurrentPageIndex==0){
			if(preDB-1<0)
			{
				return;
			}
			preDB--;
			
			View v = LayoutInflater.from(this).inflate(R.layout.zdy_viewpager_page, null);
			ImageView iv=(ImageView) v.findViewById(R.id.iv_page);
			String yunmu=yunmuList.get(preDB);
			iv.setBackgroundDrawable(T.getImageFromAssets(self, "xym_"+yunmu+".dll"));
			lstView.add(0,v);
			adapter = new ViewPagerAdapter();
			viewpager.setAdapter(adapter);
			
			CurrentPageIndex=1;
			viewpager.setCurrentItem(CurrentPageIndex,false);
		}

	}

}
