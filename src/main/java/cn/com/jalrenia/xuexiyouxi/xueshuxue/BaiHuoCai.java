/*
 * Hosts one game screen: onCreate puts a JViewGroup, set to level 2 and the screen width, into the
 * layout and gives it the handler, so the view can ask for sounds by message code. Touches go to
 * that view, which is redrawn after each one. A sound pool and its name map are built in onResume
 * and passed to Constant.destroySound in onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueshuxue;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.bhc.JViewGroup;

import java.util.HashMap;
import java.util.Map;

public class BaiHuoCai extends BaseGameActivity {

	/**
	 * Static so the handler can reach this activity; set in onCreate, before any message can
	 * arrive.
	 */
	static Context self;
	public static Tuotuoapp app;
	static int level;

	JViewGroup mviewgroup;

	/** 语音播放相关设置 */

	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Codes 0 to 3 each play one named sound, and other codes do nothing; no sound plays
			// while app.isSound() is false.
			switch (msg.what) {
			case 0:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"nizhenbang");
				}
				break;
			case 1:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "nicuole");
				}
				break;
			case 2:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				break;
			case 3:
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"level_click");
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

		setContentView(R.layout.baihuocai);
		self = this;

		app = (Tuotuoapp) getApplication();

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.game_layout);

		int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		// Level is fixed at 2 here rather than chosen by the player.
		level = 2;

		mviewgroup = new JViewGroup(this, screenWidth, this, level, handler);

		mviewgroup.setBackgroundDrawable(T.getImageFromAssets(self,
				"bhc_bg.dll"));

		layout.addView(mviewgroup);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handled = mviewgroup.onTouchEvent(event);

		// Redraws after every touch, even one the view group did not handle.
		mviewgroup.invalidate();

		return handled;
	}

	protected void onResume() {
		super.onResume();
		// 新建SoundPool对象，初始音乐资源
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
	};

	protected void onPause() {
		super.onPause();
		Constant.destroySound(soundPool, soundPoolMap);
	};

	protected void onStop() {
		super.onStop();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
