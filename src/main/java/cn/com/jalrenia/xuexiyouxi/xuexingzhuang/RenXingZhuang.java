/*
 * Shows a gallery built from the shape names in mThumbIds and reacts to a chosen item reported
 * through message 0 on handler. The item's image tag is played as a sound and also names the large
 * picture shown. The sound pool and its map are static, recreated on each resume and handed to
 * Constant.destroySound on each pause.
 */
package cn.com.jalrenia.xuexiyouxi.xuexingzhuang;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.RXZAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.AnimatedSizingGallery;

import java.util.HashMap;
import java.util.Map;

public class RenXingZhuang extends BaseGameActivity {
	static Tuotuoapp app;
	static Context self;
	RelativeLayout rxz_rl;
	ImageView rxz_xingzhuang_pic;
	/**
	 * Handed as-is to RXZAdapter to build the gallery items.
	 */
	public String[] mThumbIds = { "zhengfangxing", "changfangxing",
			"sanjiaoxing", "yuanxing", "tuoyuanxing", "lingxing", "tixing",
			"liubianxing", "yueyaxing", "xingxing" };

	/** 音效播放池 **/
	private static SoundPool soundPool;

	private static Map<String, Integer> soundPoolMap;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.renxingzhuang);
		self = this;
		app = (Tuotuoapp) getApplication();
		initView();
	}

	public void initView() {
		rxz_rl = (RelativeLayout) findViewById(R.id.rxz_rl);
		rxz_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"rxz_bg.dll"));

		rxz_xingzhuang_pic = (ImageView) findViewById(R.id.rxz_xingzhuang_pic);

		AnimatedSizingGallery gallery = (AnimatedSizingGallery) findViewById(R.id.rxz_gallery);
		gallery.setHandler(handler);
		gallery.setAdapter(new RXZAdapter(this, mThumbIds));
	}

	// 0: 选中图形，播放读音并显示大图
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj is cast to the selected item's RelativeLayout; a null obj is ignored.
				// The tag of its rxz_item_iv is used as the sound key and, with "_1.dll" appended,
				// as the picture name, so a tag "yuanxing" would load "yuanxing_1.dll".
				RelativeLayout v = (RelativeLayout) msg.obj;
				if (v != null) {
					ImageView rxz_item_iv = (ImageView) v
							.findViewById(R.id.rxz_item_iv);
					String tag = (String) rxz_item_iv.getTag();
					Constant.playSound(self, soundPool, soundPoolMap, tag);
					rxz_xingzhuang_pic.setBackgroundDrawable(T
							.getImageFromAssets(self, tag + "_1.dll"));

				}

				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public void initGame(int stepIndex) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreated on each resume because onPause passes the old pool to Constant.destroySound;
		// message 0 plays through the pool from the latest resume.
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

}
