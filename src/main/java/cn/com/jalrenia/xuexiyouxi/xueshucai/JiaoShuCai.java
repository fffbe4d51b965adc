/*
 * Shows a grid of vegetable pictures and plays a sound when one is tapped. onCreate runs initView
 * before initGame, because initGame sets the adapter and click listener on the grid that initView
 * looks up. A tap animates the cell's image and passes the key "shucai_" plus that image's tag to
 * Constant.playSound. The static sound pool and its key map are created anew in each onResume and
 * handed to Constant.destroySound in onPause, so taps use the pool from the latest resume.
 */
package cn.com.jalrenia.xuexiyouxi.xueshucai;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.JSCAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiaoShuCai extends BaseGameActivity {
	RelativeLayout jsc_rl;
	static Context self;
	static Tuotuoapp app;
	static GridView jsc_gv;
	static JSCAdapter jsc_adapter;
	List<String> shucaiList;
	private static SoundPool soundPool;// 播放声音
	private static Map<String, Integer> soundPoolMap;// 声音缓存池
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaoshucai);
		// self must be set before initView and initGame, which pass it as the Context for asset
		// loading, the adapter and the animation.
		self = this;
		app=(Tuotuoapp)getApplication();
		initView();
		initGame();
	}

	/**
	 * 初始化界面
	 */
	public void initView(){
		jsc_rl=(RelativeLayout)findViewById(R.id.jsc_rl);
		jsc_rl.setBackgroundDrawable(T.getImageFromAssets(self, "jsc_bg.dll"));
		jsc_gv=(GridView)findViewById(R.id.jsc_gv);
		// A transparent selector stops the grid drawing a pressed highlight; the scale animation
		// on the image is the only tap feedback.
		jsc_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * 初始化数据
	 */
	public void initGame(){
		// Holds 18 names whose order is the order of the grid cells built by JSCAdapter.
		shucaiList=new ArrayList<String>();
		shucaiList.add("baocai");
		shucaiList.add("bocai");
		shucaiList.add("caijiao");
		shucaiList.add("cong");
		shucaiList.add("huanggua");
		shucaiList.add("huluobo");
		shucaiList.add("lajiao");
		shucaiList.add("mogu");
		shucaiList.add("niuyouguo");
		shucaiList.add("qiezhi");
		shucaiList.add("shengcai");
		shucaiList.add("suantou");
		shucaiList.add("tudou");
		shucaiList.add("wandou");
		shucaiList.add("xiangcai");
		shucaiList.add("xihongshi");
		shucaiList.add("xilanhua");
		shucaiList.add("yumi");		
		
		jsc_adapter=new JSCAdapter(self,shucaiList);
		jsc_gv.setAdapter(jsc_adapter);
		jsc_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The sound key comes from the tag on the tapped cell's image, not from shucaiList
				// by position; a tag of "bocai" gives the key "shucai_bocai".
				ImageView item_iv=(ImageView)view.findViewById(R.id.jsc_item_iv);
				Animation ani=AnimationUtils.loadAnimation(self, R.anim.click_big);
				item_iv.startAnimation(ani);				
				String tag = (String)item_iv.getTag();		
				Constant.playSound(self, soundPool, soundPoolMap, "shucai_"+tag);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume makes a fresh pool that plays at most 4 streams at once, and a fresh empty
		// key map beside it.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量  
		soundPoolMap = new HashMap<String, Integer>(); // 初始化声音池   
	}
	 
	@Override
	protected void onPause() {
		super.onPause();
		//释放资源
		Constant.destroySound(soundPool, soundPoolMap);
	}
	
	 
	@Override
	protected void onStop() {
		super.onStop();

	}
}
