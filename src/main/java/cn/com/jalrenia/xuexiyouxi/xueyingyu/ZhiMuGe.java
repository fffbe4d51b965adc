package cn.com.jalrenia.xuexiyouxi.xueyingyu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.HashMap;
import java.util.Map;

/**
 * Alphabet song: the song plays while the letters A to Z light in turn, and tapping a letter
 * plays that letter's sound.
 */
public class ZhiMuGe extends BaseGameActivity implements OnClickListener {
	static Context self;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	RelativeLayout zmg_rl;
	ImageView[] letters = new ImageView[26];
	// The letter the song has reached, -1 before it starts.
	int current = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhimuge);
		self = this;
		initView();
	}

	// 初始化界面
	public void initView() {
		zmg_rl = (RelativeLayout) findViewById(R.id.zmg_rl);
		zmg_rl.setBackgroundDrawable(T.getImageFromAssets(self, "zmg_bg.dll"));
		for (int i = 0; i < 26; i++) {
			String letter = String.valueOf((char) ('a' + i));
			letters[i] = (ImageView) zmg_rl.findViewWithTag(letter);
			letters[i].setBackgroundDrawable(T.getImageFromAssets(self, "tzm_" + letter + ".dll"));
			letters[i].setAlpha(0.4f);
			letters[i].setOnClickListener(this);
		}
	}

	// 0 starts the song, 1 lights the next letter every 800 ms until Z.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Constant.playSound(self, soundPool, soundPoolMap, "zhimuge");
				current = -1;
				handler.sendEmptyMessage(1);
				break;
			case 1:
				if (current >= 0) {
					letters[current].setAlpha(0.4f);
				}
				current++;
				if (current < 26) {
					letters[current].setAlpha(1f);
					handler.sendEmptyMessageDelayed(1, 800);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		Constant.playSound(self, soundPool, soundPoolMap, (String) v.getTag());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The pool lives from resume to pause, and the song starts over on every resume.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		handler.sendEmptyMessageDelayed(0, 500);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacksAndMessages(null);
		Constant.destroySound(soundPool, soundPoolMap);
	}
}
