/*
 * Shows the 23 shengmu strings as swipeable ViewPager pages, each page an asset image. For the
 * selected string it fades in a larger image and plays its sound, and plays the sound again on
 * tap. Pages are built lazily: initView makes pages 0 and 1, and each time the last page is
 * selected loadNextPage appends one more, until all 23 exist. A Handler message sent one second
 * after onCreate shows item 0, unless a page selection cancels it first.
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

public class XueShengMu extends BaseGameActivity {

	/**
	 * Both are set in onCreate, and self is the Context for every asset load and sound call.
	 */
	static Tuotuoapp app;
	static Context self;

	RelativeLayout xsm_rl;
	RelativeLayout xsm_picbg_left;
	RelativeLayout xsm_picbg_right;
	RelativeLayout xsm_zhimu_fv;
	ImageView xsm_zhimu_iv;

	ImageView xsm_tip;
	List<String> shengmuList;

	/**
	 * Created in onResume and passed to Constant.destroySound in onPause.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueshengmu);

		self = this;
		app = (Tuotuoapp) this.getApplication();

		initView();

		// Item 0 waits one second instead of starting in onCreate. The what value 0 is the value
		// handleMessage checks and the value onPageSelected removes.
		handler.sendEmptyMessageDelayed(0, 1000);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// This message always shows item 0, not whichever page is current.
			if (msg.what == 0) {
				cur_index = 0;
				genZhiMuXingxiang(cur_index);
			}
			super.handleMessage(msg);
		}
	};

	public void initView() {

		xsm_zhimu_fv = (RelativeLayout) findViewById(R.id.xsm_zhimu_fv);

		xsm_zhimu_iv = (ImageView) findViewById(R.id.xsm_zhimu_iv);
		
		xsm_rl = (RelativeLayout) findViewById(R.id.xsm_rl);
		xsm_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"xym_bg.dll"));

		xsm_tip = (ImageView) findViewById(R.id.xsm_tip);
		xsm_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"xym_tip.dll"));

		xsm_picbg_left = (RelativeLayout) findViewById(R.id.xsm_picbg_left);
		xsm_picbg_left.setBackgroundDrawable(T.getImageFromAssets(self,
				"xym_picbg_left.dll"));

		xsm_picbg_right = (RelativeLayout) findViewById(R.id.xsm_picbg_right);
		xsm_picbg_right.setBackgroundDrawable(T.getImageFromAssets(
				self, "xym_picbg_right.dll"));

		// The list order is the page order: page n shows xsm_<shengmuList[n]>.dll. Its 23 entries
		// match maxDB.
		shengmuList = new ArrayList<String>();
		shengmuList.add("b");
		shengmuList.add("p");
		shengmuList.add("m");
		shengmuList.add("f");
		shengmuList.add("d");
		shengmuList.add("t");
		shengmuList.add("n");
		shengmuList.add("l");
		shengmuList.add("g");
		shengmuList.add("k");
		shengmuList.add("h");
		shengmuList.add("j");
		shengmuList.add("q");
		shengmuList.add("x");
		shengmuList.add("zh");
		shengmuList.add("ch");
		shengmuList.add("sh");
		shengmuList.add("r");
		shengmuList.add("z");
		shengmuList.add("c");
		shengmuList.add("s");
		shengmuList.add("y");
		shengmuList.add("w");

		viewpager = (ViewPager) findViewById(R.id.viewpager);

		lstView = new ArrayList<View>();

		// -------------启动时加载第一页
		{

			// The first page is built before the adapter exists. nextDB goes from 0 to 1, so it
			// always holds the shengmuList index of the next page to append.
			View view = LayoutInflater.from(this).inflate(
					R.layout.zdy_viewpager_page, null);
			ImageView pageiv = (ImageView) view.findViewById(R.id.iv_page);

			String sm = shengmuList.get(nextDB);
			pageiv.setBackgroundDrawable(T.getImageFromAssets(self,
					"xsm_" + sm + ".dll"));

			lstView.add(view);
			nextDB++;

		}
		// -------------------------------

		// ---给适配器赋值
		adapter = new ViewPagerAdapter();
		// Here loadNextPage sees CurrentPageIndex 0 equal to the last index 0 and appends page 1
		// (p), leaving nextDB at 2. loadPrePage then returns because preDB is 0.
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new OnPagerChangeListener());
		loadNextPage();
		loadPrePage();
	}

	private ViewPagerAdapter adapter;

	private List<View> lstView;

	private ViewPager viewpager;

	/**
	 * CurrentPageIndex follows the selected page, preDB is the next lower index to prepend, and
	 * maxDB is the total page count.
	 */
	private int CurrentPageIndex = 0;
	private int nextDB = 0;
	private int preDB = 0;
	private int maxDB = 23;

	static int cur_index;

	/**
	 * Index 2, for example, loads xsm_m_p.dll. The tap listener is replaced on each call so that a
	 * tap replays the item shown last. The image fades from 0.1 to full alpha over 1000 ms.
	 */
	public void genZhiMuXingxiang(int index) {

		final String sm = shengmuList.get(index);

		xsm_zhimu_iv
				.setBackgroundDrawable(T.getImageFromAssets(self, "xsm_"
						+ sm + "_p.dll"));

		xsm_zhimu_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"pingying_sound_" + sm);
				}
			}

		});

		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"
					+ sm);
		}

		// 展示动画
		final Animation animation = new AlphaAnimation(0.1f, 1.0f);
		animation.setDuration(1000L);
		xsm_zhimu_iv.startAnimation(animation);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh pool is made on each resume because onPause hands the old one to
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
	protected void onStop() {
		super.onStop();
	}

	class OnPagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// A page chosen first: the first page's delayed start is dropped, not shown over it.
			handler.removeMessages(0);

			// CurrentPageIndex is updated first because both loaders compare against it.
			CurrentPageIndex = position;
			loadNextPage();
			loadPrePage();
			cur_index = position;
			genZhiMuXingxiang(cur_index);

		}
	}

	/**
	 * Views are kept in lstView and reused. instantiateItem attaches the stored view and returns
	 * it as the page key, isViewFromObject matches that key by identity, and destroyItem only
	 * detaches the view.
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

	// viewPager 加载下一页的方法
	private void loadNextPage() {
		// A page is appended only when the selected page is the last one built. Trace: selecting
		// page 21 with 22 pages and nextDB 22 appends w and sets nextDB to 23. Selecting page 22
		// then returns, since 23 > 22.
		if (CurrentPageIndex == lstView.size() - 1) {
			// 数据加载完则返回
			if (nextDB > (maxDB - 1)) {
				return;
			}

			View view = LayoutInflater.from(this).inflate(
					R.layout.zdy_viewpager_page, null);
			ImageView pageiv = (ImageView) view.findViewById(R.id.iv_page);

			String sm = shengmuList.get(nextDB);
			pageiv.setBackgroundDrawable(T.getImageFromAssets(self,
					"xsm_" + sm + ".dll"));

			lstView.add(view);
			nextDB++;
			adapter.notifyDataSetChanged();
		}
	}

	// viewPager 加载前一页的方法
	private void loadPrePage() {
		// Works only on the first page while preDB is above 0. It inserts the page for preDB at
		// the front, which shifts every page index up by one.
		if (CurrentPageIndex == 0) {
			if (preDB <= 0) {
				return;
			}
			preDB--;

			View view = LayoutInflater.from(this).inflate(
					R.layout.zdy_viewpager_page, null);
			ImageView pageiv = (ImageView) view.findViewById(R.id.iv_page);

			String sm = shengmuList.get(preDB);
			pageiv.setBackgroundDrawable(T.getImageFromAssets(self,
					"xsm_" + sm + ".dll"));

			lstView.add(0, view);
			// A new adapter is set because the insert moved the existing pages. Index 1 is then
			// reselected without animation, so the page the user was on stays in view.
			adapter = new ViewPagerAdapter();
			viewpager.setAdapter(adapter);
			CurrentPageIndex = 1;
			viewpager.setCurrentItem(CurrentPageIndex, false);

		}
	}

}
