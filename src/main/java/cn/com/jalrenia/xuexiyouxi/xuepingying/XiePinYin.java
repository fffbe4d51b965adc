/*
 * Shows two tabs of short letter strings, 24 yunmu strings such as a and ang and 23 shengmu
 * strings such as b and zh, with each list row drawn from an asset image. Choosing an item plays
 * its sound, runs a short girl animation and shows a GIF read from an asset whose bytes are
 * swapped back before decoding. onCreate only sets the layout, self and app. Each onResume builds
 * a fresh SoundPool, then initView rebuilds every view, list and listener, and initGame("a")
 * starts on the first item. type and current_py are shared by all the listeners.
 */
package cn.com.jalrenia.xuexiyouxi.xuepingying;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.XPYListAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.widget.hotarea.FileUtils;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class XiePinYin extends BaseGameActivity {

	/**
	 * Set in onCreate and used as the Context for every asset load and sound call; being static,
	 * they hold the most recently created instance.
	 */
	static Tuotuoapp app;
	static Context self;

	private GifImageView gifView = null;
	RelativeLayout xpy_rl;
	RelativeLayout xpy_house;
	LinearLayout xpy_btn_bg;
	ListView xpy_lv;
	ImageView xpy_xym;
	ImageView xpy_xsm;
	ImageView xpy_girl;
	RelativeLayout xpy_gif_rl;

	List<String> yunmuList;
	List<Drawable> yunmuPicList;
	List<String> shengmuList;
	List<Drawable> shengmuPicList;
	/**
	 * current_py is the string the girl button replays. type is "yunmu" or "shengmu" and records
	 * which list the ListView shows.
	 */
	String current_py;
	String type;

	/**
	 * Created in onResume and passed to Constant.destroySound in onPause, together with
	 * soundPoolMap.
	 */
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;

	XPYListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiepinyin);

		self = this;
		app = (Tuotuoapp) this.getApplication();

	}

	/**
	 * Runs on every onResume, so it resets the screen to the yunmu tab, with new adapters and
	 * listeners each time.
	 */
	public void initView() {
		xpy_rl = (RelativeLayout) findViewById(R.id.xpy_rl);
		xpy_rl.setBackgroundDrawable(T.getImageFromAssets(self,
				"xpy_bg.dll"));

		xpy_house = (RelativeLayout) findViewById(R.id.xpy_house);
		xpy_house.setBackgroundDrawable(T.getImageFromAssets(self,
				"xpy_house.dll"));

		xpy_btn_bg = (LinearLayout) findViewById(R.id.xpy_btn_bg);
		xpy_btn_bg.setBackgroundDrawable(T.getImageFromAssets(self,
				"xpy_btn_bg.dll"));

		xpy_lv = (ListView) findViewById(R.id.xpy_lv);

		xpy_xym = (ImageView) findViewById(R.id.xpy_xym);
		xpy_xym.setBackgroundDrawable(T.getImageFromAssets(self,
				"xpy_xym_down.dll"));

		xpy_xsm = (ImageView) findViewById(R.id.xpy_xsm);
		xpy_xsm.setBackgroundDrawable(T.getImageFromAssets(self,
				"xpy_xsm_over.dll"));

		xpy_girl = (ImageView) findViewById(R.id.xpy_girl);
		xpy_girl.setBackgroundDrawable(T.getImageFromAssets(self,
				"xpy_girl_2.dll"));

		xpy_gif_rl = (RelativeLayout) findViewById(R.id.xpy_gif_rl);
		gifView = (GifImageView) findViewById(R.id.gif);

		type = "yunmu";
		current_py = "a";
		yunmuList = new ArrayList<String>();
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

		yunmuPicList = new ArrayList<Drawable>();
		shengmuPicList = new ArrayList<Drawable>();

		// The picture lists run parallel to the string lists: i = 1 gives "o" and xym_o.dll, and
		// the adapter takes each pair together.
		for (int i = 0; i < yunmuList.size(); i++) {
			String yunmu = yunmuList.get(i);
			yunmuPicList.add(T.getImageFromAssets(self, "xym_"
					+ yunmu + ".dll"));
		}

		for (int i = 0; i < shengmuList.size(); i++) {
			String sm = shengmuList.get(i);
			shengmuPicList.add(T.getImageFromAssets(self, "xsm_" + sm
					+ ".dll"));
		}

		// Each tab click does nothing when its tab is already shown. Otherwise it swaps the
		// adapter and the down/over images of both tabs, then jumps to the tab's first item, "a"
		// or "b".
		xpy_xym.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("shengmu".equals(type)) {

					type = "yunmu";

					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"clear");
					}

					// The item listener works through the adapter field, so reassigning the field
					// keeps highlight updates going to the adapter now on screen.
					adapter = new XPYListAdapter(self, yunmuList, yunmuPicList);
					xpy_lv.setAdapter(adapter);

					xpy_xym.setBackgroundDrawable(T.getImageFromAssets(
							self, "xpy_xym_down.dll"));
					xpy_xsm.setBackgroundDrawable(T.getImageFromAssets(
							self, "xpy_xsm_over.dll"));

					initGame("a");
				}
			}

		});

		xpy_xsm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("yunmu".equals(type)) {

					type = "shengmu";

					if (app.isSound()) {
						Constant.playSound(self, soundPool, soundPoolMap,
								"clear");
					}
					adapter = new XPYListAdapter(self, shengmuList,
							shengmuPicList);
					xpy_lv.setAdapter(adapter);

					xpy_xym.setBackgroundDrawable(T.getImageFromAssets(
							self, "xpy_xym_over.dll"));
					xpy_xsm.setBackgroundDrawable(T.getImageFromAssets(
							self, "xpy_xsm_down.dll"));

					initGame("b");

				}
			}

		});

		// Replays the sound of current_py without reloading its GIF.
		xpy_girl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"pingying_sound_" + current_py);
				}

				girlAnim();
			}

		});

		adapter = new XPYListAdapter(self, yunmuList, yunmuPicList);
		xpy_lv.setAdapter(adapter);

		xpy_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();

				// The string comes from the clicked row's tag rather than from the list by
				// position, so it depends on the tag XPYListAdapter puts on its rows.
				current_py = (String) view.getTag();

				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap,
							"pingying_sound_" + current_py);
				}

				girlAnim();

				// This is the same load as in initGame: one read into a fixed 1,000,000-byte
				// buffer, and the whole buffer then goes to GifDrawable.
				byte[] data = new byte[1000000];
				InputStream stream = null;
				try {
					stream = self.getResources().getAssets()
							.open("py_" + current_py + ".dll");
					stream.read(data);

					// Byte pairs are swapped at offsets 0, KMDSize, 2*KMDSize and so on; each pair
					// is the byte at that offset and the one after it.
					for (int i = 0; i < data.length; i += Constant.KMDSize) {// 解密：交换相邻两个字节
						byte temp = data[i];
						data[i] = data[i + 1];
						data[i + 1] = temp;
					}

					gifView.setImageDrawable(new GifDrawable(data));

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					FileUtils.closeInputStream(stream);
				}
			}
		});

	}

	/**
	 * Shows the GIF for py, then plays its sound and animates the girl. The sound and animation
	 * still run if loading the GIF fails. py becomes current_py, the one the girl says.
	 */
	public void initGame(String py) {
		// current_py is assigned before the load, so it matches py even if the GIF load below
		// throws.
		current_py = py;

		byte[] data = new byte[1000000];
		InputStream stream = null;
		try {
			stream = self.getResources().getAssets().open("py_" + py + ".dll");
			stream.read(data);

			for (int i = 0; i < data.length; i += Constant.KMDSize) {// 解密：交换相邻两个字节
				byte temp = data[i];
				data[i] = data[i + 1];
				data[i + 1] = temp;
			}

			gifView.setImageDrawable(new GifDrawable(data));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			FileUtils.closeInputStream(stream);
		}

		if (app.isSound()) {
			Constant.playSound(self, soundPool, soundPoolMap, "pingying_sound_"
					+ py);
		}

		girlAnim();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The pool and map are new on each resume because onPause hands the old ones to
		// Constant.destroySound.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();
		initView();
		initGame("a");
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
	 * Each call builds a new one-shot animation that shows xpy_girl_1 for 1000 ms and then
	 * xpy_girl_2 for 1000 ms. It stays on xpy_girl_2, the same rest image that initView sets.
	 * Setting it as the background replaces any animation still running.
	 */
	public void girlAnim() {
		AnimationDrawable anim = new AnimationDrawable();
		anim.addFrame(
				T.getImageFromAssets(self, "xpy_girl_1.dll"), 1000);
		anim.addFrame(
				T.getImageFromAssets(self, "xpy_girl_2.dll"), 1000);
		anim.setOneShot(true);
		xpy_girl.setBackgroundDrawable(anim);
		if (!anim.isRunning())
			anim.start();
	}

}
