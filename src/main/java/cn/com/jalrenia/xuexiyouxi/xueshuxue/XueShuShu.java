/*
 * Shows a swipeable row of number pages from 0 to 99 and, for the selected page, a grid of fruit
 * that counts out that number, with spoken digits when app sound is on. Pages are built lazily:
 * initView makes page 0, and loadNextPage appends one page each time the last page is reached, so
 * page index and shown number match while nothing is prepended. A page selection, or the message
 * posted one second after onCreate, calls genNoXingxiang. That method uses the static soundPool
 * and soundPoolMap that onResume creates and onPause hands to Constant.destroySound. A second
 * message type lets a two-part number be spoken as tens, then units.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.XSSAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueShuShu extends BaseGameActivity {
	RelativeLayout xss_rl;

	RelativeLayout xss_board;

	ImageView xss_fruit_x;
    TextView xss_fruit_x_txt;

	ImageView xss_teng;

	ImageView xss_tip;

	RelativeLayout xss_no;
	GridView xss_gv;

	/**
	 * Number last passed to genNoXingxiang; it is static, so every instance of this activity
	 * shares it.
	 */
	static int cur_index;
	/**
	 * Position of the selected page in lstView; loadNextPage and loadPrePage act only when it sits
	 * at an end of the list.
	 */
	private int CurrentPageIndex = 0;
	/**
	 * Number the next appended page will show; it starts at 0, is 1 after initView builds page 0,
	 * and stops growing at maxDB.
	 */
	private int nextDB = 0;
	/**
	 * Lowered by loadPrePage before use, so it names the prepended page's number; at 0 or below,
	 * that method adds nothing.
	 */
	private int preDB = 0;
	private int maxDB = 100;// 小于等于100
	private ViewPager viewpager;
	private ViewPagerAdapter adapter;
	/**
	 * Pages in ViewPager order; a view removed from the pager by destroyItem stays here and is
	 * added back when its position is needed again.
	 */
	private List<View> lstView;
	/**
	 * Created afresh in each onResume and handed to Constant.destroySound in onPause, so sounds
	 * are requested only between those two calls.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Context self;
	static Tuotuoapp app;

	/**
	 * Message 0 shows number 0 as the start-up page; message 1 carries a units digit as a String
	 * in obj and plays its sound, 500 ms after genNoXingxiang played the tens.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				cur_index=0;
				genNoXingxiang(cur_index);
				break;
			case 1:
				String suffix = (String) msg.obj;
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "no"
                            + suffix);
                }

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

		setContentView(R.layout.xueshushu);

		self = this;
		app = (Tuotuoapp) this.getApplication();

		initView();

		// 初始化
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	public void initView() {
		xss_rl = (RelativeLayout) this.findViewById(R.id.xss_rl);
		xss_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"xsz_bg.dll"));
		xss_board = (RelativeLayout) this.findViewById(R.id.xss_board);
		xss_board.setBackgroundDrawable(T.getImageFromAssets(self,
				"xsz_board.dll"));
		xss_fruit_x = (ImageView) this.findViewById(R.id.xss_fruit_x);
        xss_fruit_x_txt=(TextView)this.findViewById(R.id.xss_fruit_x_txt);
		xss_teng = (ImageView) this.findViewById(R.id.xss_teng);
		xss_teng.setBackgroundDrawable(T.getImageFromAssets(self,
				"xsz_teng.dll"));
		xss_tip = (ImageView) this.findViewById(R.id.xss_tip);
		xss_tip.setBackgroundDrawable(T.getImageFromAssets(self,
				"xss_tip.dll"));

		xss_no = (RelativeLayout) this.findViewById(R.id.xss_no);
		xss_gv = (GridView) this.findViewById(R.id.xss_gv);
		// A transparent selector stops taps on the grid from drawing a highlight over the fruit.
		xss_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		/** 准备viewpager内容 */
		lstView = new ArrayList<View>();
		
		// Page 0 is built here with a single digit image; nextDB then becomes 1, so loadNextPage
		// continues from 1.
		View view = LayoutInflater.from(this).inflate(
				R.layout.xss_viewpager_page, null);
		ImageView iv_page = (ImageView) view.findViewById(R.id.iv_page);
		iv_page.setBackgroundDrawable(T.getImageFromAssets(self,
                "no" + nextDB + ".dll"));
		lstView.add(view);
		nextDB++;

		adapter = new ViewPagerAdapter();
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new OnPagerChangeListener());
		// With CurrentPageIndex at 0 and one page in the list, this appends page 1 at once so
		// there is a page to swipe to; loadPrePage returns while preDB is 0.
		loadNextPage();
		loadPrePage();
	}

	/**
	 * Spoken keys: 0 to 9 and 100 play their own key, round tens such as 40 play no40, and other
	 * two-digit values split, e.g. 37 plays no30 now and posts "7" so message 1 plays no7 500 ms
	 * later.
	 */
	public void genNoXingxiang(final int no) {
		if (app.isSound()) {
			String sz;
			String ss;
			String zz;
			if (no >= 0 && no < 10) {
				Constant.playSound(self, soundPool, soundPoolMap, "no" + no);
			} else if (no >= 10 && no < 100) {
				sz = String.valueOf(no);
				zz = String.valueOf(sz.charAt(1));
				if (zz.equals("0")) {
					Constant.playSound(self, soundPool, soundPoolMap, "no" + no);
				} else {
					ss = String.valueOf(sz.charAt(0));
					Constant.playSound(self, soundPool, soundPoolMap, "no" + ss
							+ "0");
					Message msg = handler.obtainMessage(1, zz);
					handler.sendMessageDelayed(msg, 500);
				}
			} else if (no == 100) {
				Constant.playSound(self, soundPool, soundPoolMap, "no100");
			}

		}
		// Math.random() is in [0, 1), so rounding a value from 1 to just under 7 gives a type from
		// 1 to 7, with 1 and 7 half as likely as the rest; every fruit in one call uses the same
		// type.
		int fruit_type = (int) Math.round(Math.random() * 6 + 1);

		List<Drawable> lst = new ArrayList<Drawable>();
		// Up to 10 the grid alone shows the count, so 10 lands here with ten fruit and no
		// multiplier, and 0 gives an empty grid.
		if (no >= 0 && no < 11) {
			xss_fruit_x.setVisibility(View.GONE);
            xss_fruit_x_txt.setVisibility(View.GONE);
			for (int i = 0; i < no; i++) {
				lst.add(T.getImageFromAssets(self, "fruit" + fruit_type
						+ ".dll"));
			}
		} else if (no > 10 && no < 100) {
			xss_fruit_x.setVisibility(View.VISIBLE);
            xss_fruit_x_txt.setVisibility(View.VISIBLE);
			String sz = String.valueOf(no);
			String zz = String.valueOf(sz.charAt(1));
			String ss = String.valueOf(sz.charAt(0));
			xss_fruit_x.setBackgroundDrawable(T.getImageFromAssets(self,
					"fruit" + fruit_type + ".dll"));
			// For a round ten such as 40, the label is built from T.intValue of the tens digit
			// minus one, and the grid's fixed ten fruit make up the last ten.
			if (zz.equals("0")) {// 末尾为零
                xss_fruit_x_txt.setText("X" + (T.intValue(ss, 0)-1 )+"0");
				for (int i = 0; i < 10; i++) {
					lst.add(T.getImageFromAssets(self, "fruit" + fruit_type
							+ ".dll"));
				}
			} else {// 末尾非零
				// Otherwise the label is the tens part as written, e.g. 37 gives X30, and the grid
				// gets T.intValue of the units digit as its fruit count.
				xss_fruit_x_txt.setText("X" + ss+"0");
				int count = T.intValue(zz, 0);
				for (int i = 0; i < count; i++) {
					lst.add(T.getImageFromAssets(self, "fruit" + fruit_type
							+ ".dll"));
				}
			}
		}else if(no==100){
			xss_fruit_x.setBackgroundDrawable(T.getImageFromAssets(self,
					"fruit" + fruit_type + ".dll"));
            xss_fruit_x_txt.setText("X9"+"0");
			for (int i = 0; i < 10; i++) {
				lst.add(T.getImageFromAssets(self, "fruit" + fruit_type
						+ ".dll"));
			}
		}

		// Each call gives the grid a new adapter, so only the latest number's fruit are shown.
		xss_gv.setAdapter(new XSSAdapter(self, lst));

		// 向下平移动画
		Animation transAnim = AnimationUtils.loadAnimation(self,
				R.anim.xss_in_translate_top);
		xss_gv.startAnimation(transAnim);
		// The jump sound goes with the grid's slide-in only when no is above 0, so number 0 slides
		// in silently.
		transAnim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (no > 0) {
					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"jump");
					}
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Up to 4 sounds at once on the music stream; the map starts empty each time.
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
	 * Serves lstView entries by position; instantiateItem returns the view itself, which is why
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

	class OnPagerChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pageindex) {
			// A page chosen first: the first page's delayed start is dropped, not shown over it.
			handler.removeMessages(0);

			// The index must be updated before the two loaders, which test whether it sits at an
			// end of lstView.
			CurrentPageIndex = pageindex;
			loadNextPage();
			loadPrePage();

			// The page index is used as the number to show; this holds while pages are only
			// appended, starting from 0.
			cur_index = pageindex;
			genNoXingxiang(cur_index);

		}
	}

	private void loadNextPage() {
		// Appends only when the selected page is the last one, so each swipe to the end adds one
		// page.
		if (CurrentPageIndex == lstView.size() - 1) {// 加载下一页
			// Loading stops once nextDB reaches maxDB, so the last page made shows maxDB - 1, i.e.
			// 99.
			if (nextDB > maxDB - 1) {
				return;
			}
			View view = LayoutInflater.from(this).inflate(
					R.layout.xss_viewpager_page, null);
			ImageView iv_page = (ImageView) view.findViewById(R.id.iv_page);
			ImageView iv_page2 = (ImageView) view.findViewById(R.id.iv_page2);
			ImageView iv_page3 = (ImageView) view.findViewById(R.id.iv_page3);

			// The number's length picks one, two or three digit images; e.g. 42 shows the images
			// for 4 and 2 and hides the third view.
			if (nextDB >= 0 && nextDB < 10) {
				iv_page2.setVisibility(View.GONE);
				iv_page3.setVisibility(View.GONE);
				iv_page.setBackgroundDrawable(T.getImageFromAssets(self,
						"no" + nextDB + ".dll"));

			} else if (nextDB >= 10 && nextDB < 100) {
				iv_page2.setVisibility(View.VISIBLE);
				iv_page3.setVisibility(View.GONE);
				String sz = String.valueOf(nextDB);
				String bqz = String.valueOf(sz.charAt(0));
				String sqz = String.valueOf(sz.charAt(1));
				iv_page.setImageDrawable(T.getImageFromAssets(self,
                        "no" + bqz + ".dll"));
				iv_page2.setImageDrawable(T.getImageFromAssets(self,
                        "no" + sqz + ".dll"));

			} else {
				iv_page2.setVisibility(View.VISIBLE);
				iv_page3.setVisibility(View.VISIBLE);
				String sz = String.valueOf(nextDB);
				String bqz = String.valueOf(sz.charAt(0));
				String sqz = String.valueOf(sz.charAt(1));
				String gqz = String.valueOf(sz.charAt(2));
				iv_page.setImageDrawable(T.getImageFromAssets(self,
                        "no" + bqz + ".dll"));
				iv_page2.setImageDrawable(T.getImageFromAssets(self,
                        "no" + sqz + ".dll"));
				iv_page3.setImageDrawable(T.getImageFromAssets(self,
                        "no" + gqz + ".dll"));
			}
			lstView.add(view);
			nextDB++;
			adapter.notifyDataSetChanged();
		}
	}

	private void loadPrePage() {
		// Runs only when the first page is selected and preDB is above 0; preDB is lowered first,
		// so it names the page being added.
		if (CurrentPageIndex == 0) {// 加载前一页
			if (preDB <= 0) {
				return;
			}
			preDB--;
			View view = LayoutInflater.from(this).inflate(
					R.layout.xss_viewpager_page, null);
			ImageView iv_page = (ImageView) view.findViewById(R.id.iv_page);
			ImageView iv_page2 = (ImageView) view.findViewById(R.id.iv_page2);
			ImageView iv_page3 = (ImageView) view.findViewById(R.id.iv_page3);

			if (preDB >= 0 && preDB < 10) {
				iv_page2.setVisibility(View.GONE);
				iv_page3.setVisibility(View.GONE);
				iv_page.setBackgroundDrawable(T.getImageFromAssets(self,
						"no" + preDB + ".dll"));
			} else if (preDB >= 10 && preDB < 100) {
				iv_page2.setVisibility(View.VISIBLE);
				iv_page3.setVisibility(View.GONE);
				String sz = String.valueOf(preDB);
				String bqz = String.valueOf(sz.charAt(0));
				String sqz = String.valueOf(sz.charAt(1));
				iv_page.setImageDrawable(T.getImageFromAssets(self,
                        "no" + bqz + ".dll"));
				iv_page2.setImageDrawable(T.getImageFromAssets(self,
                        "no" + sqz + ".dll"));
			} else {
				iv_page2.setVisibility(View.VISIBLE);
				iv_page3.setVisibility(View.VISIBLE);
				String sz = String.valueOf(preDB);
				String bqz = String.valueOf(sz.charAt(0));
				String sqz = String.valueOf(sz.charAt(1));
				String gqz = String.valueOf(sz.charAt(2));
				iv_page.setImageDrawable(T.getImageFromAssets(self,
                        "no" + bqz + ".dll"));
				iv_page2.setImageDrawable(T.getImageFromAssets(self,
                        "no" + sqz + ".dll"));
				iv_page3.setImageDrawable(T.getImageFromAssets(self,
                        "no" + gqz + ".dll"));
			}
			// Prepending shifts every page right by one, so the adapter is set again and the pager
			// jumps without scrolling to index 1, which holds the page that was just at 0.
			lstView.add(0, view);
			adapter = new ViewPagerAdapter();
			viewpager.setAdapter(adapter);
			CurrentPageIndex = 1;
			viewpager.setCurrentItem(CurrentPageIndex, false);
		}
	}
}
