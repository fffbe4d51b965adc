/*
 * Shows a swipeable row of digit pages from 0 to 9. For the selected digit it fades in the
 * numeral, then swaps it for a matching picture, playing a sound at each step when app sound is
 * on. initView builds page 0, and loadNextPage appends one page whenever the last page is
 * selected, so page index equals the digit while nothing is prepended. A page selection, or the
 * message sent one second after onCreate, calls genNoXingxiang. That method uses the static
 * soundPool and soundPoolMap made in onResume and handed to Constant.destroySound in onPause.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueShuZhi extends BaseGameActivity {
    RelativeLayout xsz_rl;

    RelativeLayout xsz_board;

    ImageView xsz_xingxiang;
    ImageView xsz_xingxiang2;

    ImageView xsz_teng;

    ImageView xsz_tip;

    RelativeLayout xsz_no;

    /**
     * Digit last passed to genNoXingxiang; it is static, so every instance of this activity shares
     * it.
     */
    static int cur_index;
    private int CurrentPageIndex = 0;
    /**
     * Digit the next appended page shows; it is 1 after initView, and loading stops when it
     * reaches maxDB.
     */
    private int nextDB = 0;
    /**
     * Lowered by loadPrePage before use; at 0 or below, that method adds nothing.
     */
    private int preDB = 0;
    /**
     * Pages cover digits 0 to maxDB - 1, i.e. 0 to 9.
     */
    private int maxDB = 10;
    private ViewPager viewpager;
    private ViewPagerAdapter adapter;
    /**
     * Pages in pager order; a view removed by destroyItem stays here and is added back when its
     * position is needed again.
     */
    private List<View> lstView;
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
    static Context self;
    static Tuotuoapp app;

    /**
     * Only message 0 is handled: it shows digit 0 as the opening page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cur_index = 0;
                    genNoXingxiang(cur_index);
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

        setContentView(R.layout.xueshuzhi);

        self = this;
        app = (Tuotuoapp) this.getApplication();

        initView();

        // 初始化
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    public void initView() {
        xsz_rl = (RelativeLayout) this.findViewById(R.id.xsz_rl);
        xsz_rl.setBackgroundDrawable(T.getImageFromAssets(self,
                "xsz_bg.dll"));
        xsz_board = (RelativeLayout) this.findViewById(R.id.xsz_board);
        xsz_board.setBackgroundDrawable(T.getImageFromAssets(self,
                "xsz_board.dll"));
        xsz_teng = (ImageView) this.findViewById(R.id.xsz_teng);
        xsz_teng.setBackgroundDrawable(T.getImageFromAssets(self,
                "xsz_teng.dll"));
        xsz_tip = (ImageView) this.findViewById(R.id.xsz_tip);
        xsz_tip.setBackgroundDrawable(T.getImageFromAssets(self,
                "xsz_tip.dll"));

        xsz_no = (RelativeLayout) this.findViewById(R.id.xsz_no);
        xsz_xingxiang = (ImageView) this.findViewById(R.id.xsz_xingxiang);
        xsz_xingxiang2=(ImageView) this.findViewById(R.id.xsz_xingxiang2);

        viewpager = (ViewPager) findViewById(R.id.viewpager);
        /** 准备viewpager内容 */
        lstView = new ArrayList<View>();

        // Page 0 is built here, then nextDB becomes 1 so the loaders continue from 1.
        View view = LayoutInflater.from(this).inflate(
                R.layout.zdy_viewpager_page, null);
        ImageView iv_page = (ImageView) view.findViewById(R.id.iv_page);
        iv_page.setBackgroundDrawable(T.getImageFromAssets(self,
                "no" + nextDB + ".dll"));
        lstView.add(view);
        nextDB++;

        adapter = new ViewPagerAdapter();
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new OnPagerChangeListener());
        // With one page and index 0, this appends page 1 right away; loadPrePage returns while
        // preDB is 0.
        loadNextPage();
        loadPrePage();
    }

    /**
     * Two steps of 1000 ms each: the numeral image for n fades in from 0.1 alpha while its sound
     * plays, then it fades out while the no_xingxiang_ image for n fades in from 0 with its own
     * sound.
     */
    public void genNoXingxiang(final int n) {
        xsz_xingxiang.setBackgroundDrawable(T.getImageFromAssets(self,
                "no" + n + ".dll"));
        // 渐变
        Animation transAnim = new AlphaAnimation(0.1f, 1.0f);
        transAnim.setDuration(1000);
        xsz_xingxiang.startAnimation(transAnim);
        transAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The picture from a previous call is hidden as the numeral starts, so only one of
                // the two views shows at a time.
                xsz_xingxiang2.setVisibility(View.GONE);
                 if (app.isSound()) {
                 Constant.playSound(self, soundPool, soundPoolMap, "no" + n);
                 }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation transAnim2 = new AlphaAnimation(1.0f, 0.0f);
                transAnim2.setDuration(1000);
                // Fill-after keeps the numeral at zero alpha once its fade-out ends; without it,
                // the numeral would snap back over the picture.
                transAnim2.setFillAfter(true);
                xsz_xingxiang.startAnimation(transAnim2);
                xsz_xingxiang2.setVisibility(View.VISIBLE);
                xsz_xingxiang2.setBackgroundDrawable(T.getImageFromAssets(self,
                        "no_xingxiang_" + n+".dll"));
                Animation transAnim3 = new AlphaAnimation(0.0f, 1.0f);
                transAnim3.setDuration(1000);
                xsz_xingxiang2.startAnimation(transAnim3);
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "no_xingxiang_" + n);
                }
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
     * Serves lstView by position; instantiateItem returns the view itself, which is why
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

            // The index is set before the loaders, which test whether it is at an end of lstView;
            // the index then doubles as the digit to show.
            CurrentPageIndex = pageindex;
            loadNextPage();
            loadPrePage();

            cur_index = pageindex;
            genNoXingxiang(cur_index);

        }
    }

    private void loadNextPage() {
        // Appends one page only when the last page is selected; once nextDB reaches maxDB, nothing
        // more is added.
        if (CurrentPageIndex == lstView.size() - 1) {// 加载下一页
            if (nextDB > maxDB - 1) {
                return;
            }
            View view = LayoutInflater.from(this).inflate(
                    R.layout.zdy_viewpager_page, null);
            ImageView iv_page = (ImageView) view.findViewById(R.id.iv_page);
            iv_page.setBackgroundDrawable(T.getImageFromAssets(self,
                    "no" + nextDB + ".dll"));
            lstView.add(view);
            nextDB++;
            adapter.notifyDataSetChanged();
        }
    }

    private void loadPrePage() {
        if (CurrentPageIndex == 0) {// 加载前一页
            if (preDB <= 0) {
                return;
            }
            // preDB is lowered first, so it names the digit of the page being prepended.
            preDB--;
            View view = LayoutInflater.from(this).inflate(
                    R.layout.zdy_viewpager_page, null);
            ImageView iv_page = (ImageView) view.findViewById(R.id.iv_page);
            iv_page.setBackgroundDrawable(T.getImageFromAssets(self,
                    "no" + preDB + ".dll"));
            // Prepending shifts all pages right by one, so the adapter is set again and the pager
            // jumps without animation to index 1, the page that was selected.
            lstView.add(0, view);
            adapter = new ViewPagerAdapter();
            viewpager.setAdapter(adapter);
            CurrentPageIndex = 1;
            viewpager.setCurrentItem(CurrentPageIndex, false);
        }
    }
}
