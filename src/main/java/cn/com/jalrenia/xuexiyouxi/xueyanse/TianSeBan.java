/*
 * Runs a colouring screen: a gallery picks a line drawing, and a grid of swatches sets the colour
 * png8 paints with. onCreate builds the fixed backgrounds through initView and passes handler to
 * AD with the value 1. The gallery and grid are wired only when a what 1 message reaches handler
 * and calls initGame. Gallery picks come back to handler as what 0 and load a drawing through
 * genJianBiHua. The SoundPool and its name map are static, rebuilt in onResume and released in
 * onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.TSBAdapter;
import cn.com.jalrenia.xuexiyouxi.adapter.TSBCOLORAdapter;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.AnimatedSizingGallery;
import cn.com.jalrenia.xuexiyouxi.widget.ColourImageView;

import java.util.HashMap;
import java.util.Map;

public class TianSeBan extends BaseGameActivity{
	
	/**
	 * Names for the gallery; the tag of a selected gallery item is spliced into asset names by
	 * genJianBiHua.
	 */
	public String[] mThumbIds = {"shuben","qiezhi","baicai","maozhi","wandou",
			                     "zhushun","xiangji","woniu","taozhi","nangua",
			                     "pangxie","xiaoniao","xiaomao","baitu","fangzhi",
			                     "fengshang","hua","hudie","jingyu","qiche"};
	/**
	 * Swatch names; the click listener in initGame has one branch per entry, so a name added here
	 * without a matching branch leaves the colour unchanged.
	 */
	public String[] colors = {"heise","lvse","hongse","chengse","fenhongse",
			                  "huise","lanse","qianhongse","qianlanse","shenglanse",
			                  "hese","huangse","shengzhise","zhise"};
	AnimatedSizingGallery gallery;
	GridView tsb_gv;
	ImageView tsb_tip;
	ImageView png24;
	ColourImageView png8;
	TSBCOLORAdapter tsb_color_adapter;
	RelativeLayout tsb_rl;
	RelativeLayout tsb_ban;
	RelativeLayout tsb_bolanbg;
	ImageView tsb_flower;
	
	static Context self;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	static Tuotuoapp app;

	/**
	 * msg.what 0 carries the selected gallery item layout in msg.obj, 1 starts the game, and 2
	 * only plays a sound. The gallery, png8 and AD all receive this handler.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				RelativeLayout select_rl= (RelativeLayout)msg.obj;
				if ( select_rl != null ) {
					ImageView item_iv = (ImageView) select_rl.findViewById(R.id.tsb_gallery_item_iv);
					String tag = (String) item_iv.getTag();
					if ( app.isSound() ) {
						Constant.playSound(self, soundPool, soundPoolMap, "click");
					}
					genJianBiHua(tag);
				}
			break;
			case 1:
				initGame();
			break;
			case 2:
				if ( app.isSound() ) {
					Constant.playSound(self, soundPool, soundPoolMap, "hit");
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianseban);
		self = this;
		app = (Tuotuoapp)getApplication();
		initView();
		// Until a what 1 message arrives the gallery and grid have no adapters, since initGame
		// runs only from that case.
		AD.genQQLockLevelRewardVideo(self, handler, 1, 0L);
	}
	
	public void initView() {
		tsb_rl = (RelativeLayout) findViewById(R.id.tsb_rl);
		tsb_rl.setBackgroundDrawable(T.getImageFromAssets(self,"tsb_bg.dll"));
		tsb_bolanbg = (RelativeLayout) findViewById(R.id.tsb_bolanbg);
		tsb_bolanbg.setBackgroundDrawable(T.getImageFromAssets(self, "tsb_bolanbg.dll"));
		tsb_ban = (RelativeLayout) findViewById(R.id.tsb_ban);
		tsb_ban.setBackgroundDrawable(T.getImageFromAssets(self, "tsb_ban.dll"));
		tsb_flower = (ImageView) findViewById(R.id.tsb_flower);
		tsb_flower.setBackgroundDrawable(T.getImageFromAssets(self, "tsb_flower.dll"));
		tsb_tip = (ImageView) findViewById(R.id.tsb_tip);
		tsb_tip.setBackgroundDrawable(T.getImageFromAssets(self, "tsb_tip.dll"));
		tsb_gv = (GridView) findViewById(R.id.tsb_gv);
		// Hides the grid's own press highlight; the chosen swatch is tracked through
		// setSelectedPosition instead.
		tsb_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		png8 = (ColourImageView) findViewById(R.id.tsb_png8);
		png24 = (ImageView) findViewById(R.id.tsb_png24);
	}

	public void initGame() {
		gallery = (AnimatedSizingGallery) findViewById(R.id.tsb_gallery);
		gallery.setHandler(handler);
		gallery.setAdapter(new TSBAdapter(this, mThumbIds));
		tsb_color_adapter = new TSBCOLORAdapter(self,colors);
		tsb_gv.setAdapter(tsb_color_adapter);
		tsb_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageView color_iv = (ImageView) view.findViewById(R.id.tsb_color_item_shuazhi);
				String tag = (String) color_iv.getTag();
				if ( app.isSound() ) {
					Constant.playSound(self, soundPool, soundPoolMap, tag);
				}
				// Invalidating makes the grid rebuild its item views with the new selected
				// position.
				tsb_color_adapter.setSelectedPosition(position);
				tsb_color_adapter.notifyDataSetInvalidated();
				// Each tag maps to one fixed colour int for png8.
				if ( tag.equals("heise") ) {
					png8.setCurColor(0xFF010101);
				} else if ( tag.equals("lvse") ) {
					png8.setCurColor(0xFF00FF00);
				} else if ( tag.equals("hongse") ) {
					png8.setCurColor(0xFFFF0202);
				} else if ( tag.equals("chengse") ) {
					png8.setCurColor(0xFFFA5503);
				} else if ( tag.equals("fenhongse") ) {
					png8.setCurColor(0xFFFEA1D3);
				} else if ( tag.equals("huise") ) {
					png8.setCurColor(0xFFB9B8B8);
				} else if ( tag.equals("lanse") ) {
					png8.setCurColor(0xFF014FFA);
				} else if ( tag.equals("qianhongse") ) {
					png8.setCurColor(0xFFFF007D);
				} else if ( tag.equals("qianlanse") ) {
					png8.setCurColor(0xFF00FEF7);
				} else if ( tag.equals("shenglanse") ) {
					png8.setCurColor(0xFF003D6D);
				} else if ( tag.equals("hese") ) {
					png8.setCurColor(0xFF7D4002);
				} else if ( tag.equals("huangse") ) {
					png8.setCurColor(0xFFFEE302);
				} else if ( tag.equals("shengzhise") ) {
					png8.setCurColor(0xFF920091);
				} else if ( tag.equals("zhise") ) {
					png8.setCurColor(0xFF7F01FA);
				}
			}
		});
	}

	/**
	 * Loads two assets per picture: 'tsb_<tag>.dll' goes into png8, which then gets the handler,
	 * and 'tsb_<tag>1.dll' becomes png24's background. For example, tag 'hua' gives 'tsb_hua.dll'
	 * and 'tsb_hua1.dll'.
	 */
	public void genJianBiHua(String tag) {
		png8.setImageDrawable(T.getImageFromAssets(self, "tsb_" + tag + ".dll"));
		png8.setRefreshImgSrc();
		png8.setHandler(handler);
		png24.setBackgroundDrawable(T.getImageFromAssets(self, "tsb_" + tag +"1.dll"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new pair is built on every resume because onPause hands both to destroySound; each
		// playSound call in this class uses the pair from the latest onResume.
		soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC, 0);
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
}
