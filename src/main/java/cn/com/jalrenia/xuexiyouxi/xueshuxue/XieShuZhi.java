/*
 * Shows a swipeable row of animated number pictures loaded one at a time from assets, and plays a
 * number sound on start, on each page change and on each tap. initView builds the first page and
 * the adapter. Each page selection updates CurrentPageIndex, lets loadNextPage append the next
 * asset while nextDB stays below maxDB, and plays the sound keyed by cur_index. The SoundPool and
 * its key map are recreated in onResume and released in onPause. They are static, like app, self
 * and cur_index, so every page's click listener reads the shared current index rather than its own
 * page number.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class XieShuZhi extends BaseGameActivity {
	RelativeLayout xno_rl ,xno_no;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Tuotuoapp app;
	static Context self;
	/**
	 * Index of the selected page, turned into the sound key "no" + cur_index, so tapping any page
	 * plays the selected page's sound.
	 */
	static int cur_index;
	private List<View> lstView;
	private ViewPager viewpager;
	private ViewPagerAdapter adapter;
	private int CurrentPageIndex = 0;
	/**
	 * nextDB is the asset number to append next, preDB the number just before the first loaded
	 * page, and maxDB caps the pages at assets 0 to 9.
	 */
	private int nextDB = 0;
	private int preDB = 0;
	private int maxDB = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xieshuzhi);
		self=this;
		app = (Tuotuoapp) getApplication();
		initView();
		// Message 0 arrives one second later and plays the sound for page 0, by which time
		// onResume has normally created the sound pool.
		handler.sendEmptyMessageDelayed(0, 1000);
		
	}
	public void initView(){
		
		xno_rl=(RelativeLayout)findViewById(R.id.xno_rl);
		xno_rl.setBackgroundDrawable(T.getImageFromAssets(self, "xno_bg.dll"));
	
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		lstView = new ArrayList<View>();
		View pageView = LayoutInflater.from(this).inflate(R.layout.gif_viewpager_page, null);
		GifImageView gif = (GifImageView) pageView.findViewById(R.id.gif);
		try {
			// The first page always uses asset 0; a load failure is only logged and leaves the
			// image unset.
			gif.setImageDrawable(T.getGifFromAssets(self, "xno_no" +nextDB+ ".dll"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		gif.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "no" + cur_index);
				}
				
			}
		});
		lstView.add(pageView);
		nextDB++;

		adapter = new ViewPagerAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new OnPagerChangeListener());
		// Page 0 is both the first and the last page here, so loadNextPage appends asset 1 at
		// once, giving two pages; loadPrePage does nothing while preDB is 0.
		loadNextPage();
		loadPrePage();
		
	}

	public void genNoXingxiang(int cur_index) {
		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "no" + cur_index);
		}
				
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				cur_index = 0 ;
				genNoXingxiang(cur_index);

			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// 初使化声音
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();

	}

	/**
	 * 释放音效
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Releases the sounds here; onResume builds a fresh pool, so sounds work again after the
		// activity returns.
		Constant.destroySound(soundPool, soundPoolMap);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * 加载下一页图片
	 */
	private void loadNextPage() {
		// Appends only when the last loaded page is selected: with pages 0 to 2, selecting
		// position 2 appends asset 3, and once nextDB reaches 10 nothing more is added.
		if (CurrentPageIndex == lstView.size() - 1) {
			if (nextDB > maxDB - 1) {
				return;
			}
			View pageView = LayoutInflater.from(this).inflate(R.layout.gif_viewpager_page, null);
			GifImageView gif = (GifImageView) pageView.findViewById(R.id.gif);
			try {
				gif.setImageDrawable(T.getGifFromAssets(self, "xno_no" +nextDB+ ".dll"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			gif.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(app.isSound()){
						Constant.playSound(self, soundPool, soundPoolMap, "no"+cur_index);
					}
				}
			});
			lstView.add(pageView);
			nextDB++;
			// Without this notify, the pager would not pick up the new count from getCount.
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * 加载上一页图片
	 */
	private void loadPrePage() {
		if (CurrentPageIndex == 0 && preDB > 0) {
			preDB--;
			View pageView = LayoutInflater.from(this).inflate(R.layout.gif_viewpager_page, null);
			GifImageView gif = (GifImageView) pageView.findViewById(R.id.gif);
			try {
				gif.setImageDrawable(T.getGifFromAssets(self, "xno_no" +preDB+ ".dll"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			gif.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,"no" + cur_index);
					}
				}
			});
			lstView.add(0, pageView);
			// Inserting at the front shifts every position, so a new adapter is set, and item 1 is
			// selected without animation to keep the same picture in view.
			adapter = new ViewPagerAdapter();
			viewpager.setAdapter(adapter);
			CurrentPageIndex = 1;
			viewpager.setCurrentItem(CurrentPageIndex, false);
			
		}
	}
	
	
	/**
	 * Each list view is itself the key that instantiateItem returns, so isViewFromObject only
	 * needs an identity check.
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
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}
	}

	class OnPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Must be set before both load calls, since each tests it.
			CurrentPageIndex =position;
			loadNextPage();
			loadPrePage();
			// The position serves directly as the sound number, which matches the asset number
			// while pages are only added at the end.
			cur_index=position;
			genNoXingxiang(cur_index);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
