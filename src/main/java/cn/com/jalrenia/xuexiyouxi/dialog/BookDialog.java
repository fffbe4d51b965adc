/*
 * Builds a dialog that shows two grids of activity tiles for one subject, picked by the type
 * string given to the constructor, and sends each tap to a screen, an install call or a sound.
 * onCreate sizes the window, fills list1 and list2 with single-entry maps (key to drawable) for
 * that subject, can drop three kinds of promotion tile, and then binds each list to its grid
 * through a BookDialogAdapter. Each grid's click listener plays a click animation and chooses its
 * target only when that animation ends. The close button dismisses the dialog 500 ms later through
 * handlerDismiss. Dismissing reaches onStop, which releases the SoundPool that onCreate created.
 */
package cn.com.jalrenia.xuexiyouxi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BrowserActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.BookDialogAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.AiDiaoYu;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.CaiJiaoSheng;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.CaiKunChong;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.JiaQingLei;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.KongLongGu;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.MengShouLei;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.ShouLieZhe;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.ShuiLuLei;
import cn.com.jalrenia.xuexiyouxi.xuedongwu.YouYuanTu;
import cn.com.jalrenia.xuexiyouxi.xuepingying.CaiPingYing;
import cn.com.jalrenia.xuexiyouxi.xuepingying.CaiShengDiao;
import cn.com.jalrenia.xuexiyouxi.xuepingying.GuaYiFu;
import cn.com.jalrenia.xuexiyouxi.xuepingying.XiePinYin;
import cn.com.jalrenia.xuexiyouxi.xuepingying.XueShengMu;
import cn.com.jalrenia.xuexiyouxi.xuepingying.XueYunMu;
import cn.com.jalrenia.xuexiyouxi.xuepingying.ZhengTiYin;
import cn.com.jalrenia.xuexiyouxi.xueshucai.JiaoShuCai;
import cn.com.jalrenia.xuexiyouxi.xueshucai.ShuCaiYu;
import cn.com.jalrenia.xuexiyouxi.xueshucai.WaShuCai;
import cn.com.jalrenia.xuexiyouxi.xueshucai.ZaiShuCai;
import cn.com.jalrenia.xuexiyouxi.xueshucai.ZhangZaiNa;
import cn.com.jalrenia.xuexiyouxi.xueshuiguo.BaiShuiGuo;
import cn.com.jalrenia.xuexiyouxi.xueshuiguo.DianShuiGuo;
import cn.com.jalrenia.xuexiyouxi.xueshuiguo.ShuHuoDi;
import cn.com.jalrenia.xuexiyouxi.xueshuiguo.ShuiGuoBing;
import cn.com.jalrenia.xuexiyouxi.xueshuiguo.ShuiGuoYu;
import cn.com.jalrenia.xuexiyouxi.xueshuiguo.ZhaGuoZhi;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.BaiHuoCai;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.BiDaXiao;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.ChiYueBing;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.ShuShuiGuo;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.XieShuZhi;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.XueJiSuan;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.XueJieZhang;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.XueShuShu;
import cn.com.jalrenia.xuexiyouxi.xueshuxue.XueShuZhi;
import cn.com.jalrenia.xuexiyouxi.xuexingzhuang.BaiWuPing;
import cn.com.jalrenia.xuexiyouxi.xuexingzhuang.BianXingZhuang;
import cn.com.jalrenia.xuexiyouxi.xuexingzhuang.CaiJiMu;
import cn.com.jalrenia.xuexiyouxi.xuexingzhuang.FangTianDian;
import cn.com.jalrenia.xuexiyouxi.xuexingzhuang.RenXingZhuang;
import cn.com.jalrenia.xuexiyouxi.xueyanse.DaHaiDao;
import cn.com.jalrenia.xuexiyouxi.xueyanse.DianQiQiu;
import cn.com.jalrenia.xuexiyouxi.xueyanse.GuoHongDeng;
import cn.com.jalrenia.xuexiyouxi.xueyanse.MaKaLong;
import cn.com.jalrenia.xuexiyouxi.xueyanse.TianSeBan;
import cn.com.jalrenia.xuexiyouxi.xueyanse.XueChaHua;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.CaiDangCi;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.LianZhiMu;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.PaiZhiMu;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.PingDangCi;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.TingZhiMu;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.XueDangCi;
import cn.com.jalrenia.xuexiyouxi.xueyingyu.ZhiMuGe;
import cn.com.jalrenia.xuexiyouxi.xueyingyue.ChuiShuDi;
import cn.com.jalrenia.xuexiyouxi.xueyingyue.KuYueDui;
import cn.com.jalrenia.xuexiyouxi.xueyingyue.QiaoMuQing;
import cn.com.jalrenia.xuexiyouxi.xueyingyue.ShiYueQi;
import cn.com.jalrenia.xuexiyouxi.xueyingyue.TanGanQin;
import cn.com.jalrenia.xuexiyouxi.xueyingyue.XueDaGu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BookDialog extends Dialog {

	/**
	 * Context given at construction. Later code casts it to Activity (for getApplication and
	 * overridePendingTransition), so callers must pass an Activity or onCreate throws
	 * ClassCastException.
	 */
	public Context self = null;
	public GridView book_dialog_gv1, book_dialog_gv2;
	/**
	 * These three fields are static, so every BookDialog instance shares them, and each onCreate
	 * replaces the pool and map that an earlier dialog created.
	 */
	static Tuotuoapp app;
	private static SoundPool soundPool = null;
	private static Map<String, Integer> soundPoolMap;
	/**
	 * No code shown here assigns or reads this public field; the delayed close uses
	 * handlerDismiss.
	 */
	public Handler handler;
	/**
	 * Subject key that selects which tile set is built in onCreate and which branch table the
	 * click listeners use.
	 */
	public String type = "";
	
	/**
	 * Only stores the context and the type. No view is looked up until onCreate runs, so the grid
	 * fields stay null until the dialog is created.
	 */
	public BookDialog(Context context, int theme, String type) {
		super(context, theme);
		self = context;
		this.type = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.book_dialog);
		
		// The application object supplies isSound(), which every sound call in this dialog checks
		// first.
		app = (Tuotuoapp) ((Activity) self).getApplication();
		// A new pool can play up to four streams at once on the music stream. The map starts empty
		// and is handed, with the pool, to every Constant.playSound and Constant.destroySound call
		// in this class.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundPoolMap = new HashMap<String, Integer>();

		// 重新设置对话框的大小
		WindowManager.LayoutParams win = this.getWindow().getAttributes();
		// The dialog keeps a fixed margin from the screen size. For example, on a 1280 by 720
		// screen it becomes 1180 wide and 640 high.
		int widthPix = T.getScreenWidth(self);
		int heightPix = T.getScreenHeigth(self);
		win.width = widthPix - 100;
		win.height = heightPix - 80;
		
		// 设置主背景
		RelativeLayout relativeLayout = (RelativeLayout) this
				.findViewById(R.id.book_dialog_bg);
		// The drawable returned by T.getImageFromAssets becomes the background of the root layout.
		relativeLayout.setBackgroundDrawable(T.getImageFromAssets(
				self, "2_b.dll"));

		// 设置取消按钮背景
		Button book_dialog_cancel = (Button) this
				.findViewById(R.id.book_dialog_cancel);
		book_dialog_cancel.setBackgroundDrawable(T.getImageFromAssets(
				self, "2_b_clo.dll"));
		
		// Closing waits: the tap first requests the "level_click" sound, then queues message 0 on
		// handlerDismiss 500 ms later. Calling dismiss at once would reach onStop, which destroys
		// the pool the sound is playing from.
		book_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "level_click");
				}
				//延时0.5秒
				handlerDismiss.sendEmptyMessageDelayed(0, 500);
			}
		});
		
		book_dialog_gv1 = (GridView) findViewById(R.id.book_dialog_gv1);
		book_dialog_gv1.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除GridView点击时的选中背景
		book_dialog_gv2 = (GridView) findViewById(R.id.book_dialog_gv2);
		book_dialog_gv2.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 去除GridView点击时的选中背景

		// 动态添加数据
		ArrayList<HashMap> list1 = new ArrayList<HashMap>();
		ArrayList<HashMap> list2 = new ArrayList<HashMap>();
		// Branches are chosen by reference comparison with ==. That matches when the caller passes
		// the same string literal, because identical literals are interned. A string equal in
		// content but built at run time matches no branch, so both lists stay empty and both grids
		// show nothing. For "xuedongwu", each list gets six tiles; list1 ends with "haokanhe" and
		// list2 ends with "ketangyouxi" and "more".
		if(type =="xuedongwu") {
			// Each tile is a HashMap holding exactly one entry, from a key string to a drawable.
			// The key is what the click listener later compares against the view tag, so a key
			// added here needs a matching branch in the listener of the same grid.
			HashMap map1_1 = new HashMap();
			map1_1.put("jiaqinglei", T.getImageFromAssets(self, "icon_jiaqinglei.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("mengshoulei", T.getImageFromAssets(self, "icon_mengshoulei.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("caikunchong", T.getImageFromAssets(self, "icon_caikunchong.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("aidiaoyu", T.getImageFromAssets(self, "icon_aidiaoyu.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("konglonggu", T.getImageFromAssets(self, "icon_konglonggu.dll"));
			list1.add(map1_5);
			
			HashMap map1_6 = new HashMap();
			map1_6.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list1.add(map1_6);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("shuilulei", T.getImageFromAssets(self, "icon_shuilulei.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("caijiaosheng", T.getImageFromAssets(self, "icon_caijiaosheng.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("youyuantu", T.getImageFromAssets(self, "icon_youyuantu.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("shouliezhe", T.getImageFromAssets(self, "icon_shouliezhe.dll"));
			list2.add(map2_4);
			
			HashMap map2_5 = new HashMap();
			map2_5.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_5);
			
			HashMap map2_6 = new HashMap();
			map2_6.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list2.add(map2_6);
		}else if(type =="xuepingying") {
			HashMap map1_1 = new HashMap();
			map1_1.put("xueyunmu", T.getImageFromAssets(self, "icon_xueyunmu.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("xueshengmu", T.getImageFromAssets(self, "icon_xueshengmu.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("caipingying", T.getImageFromAssets(self, "icon_caipingying.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("xiepinyin", T.getImageFromAssets(self, "icon_xiepinyin.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list1.add(map1_5);
			
			HashMap map1_6 = new HashMap();
			map1_6.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list1.add(map1_6);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("zhengtiyin", T.getImageFromAssets(self, "icon_zhengtiyin.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("caishengdiao", T.getImageFromAssets(self, "icon_caishengdiao.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("guayifu", T.getImageFromAssets(self, "icon_guayifu.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list2.add(map2_4);
		}else if(type =="xueshucai") {
			HashMap map1_1 = new HashMap();
			map1_1.put("jiaoshucai", T.getImageFromAssets(self, "icon_jiaoshucai.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("washucai", T.getImageFromAssets(self, "icon_washucai.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("shucaiyu", T.getImageFromAssets(self, "icon_shucaiyu.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list1.add(map1_4);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("zaishucai", T.getImageFromAssets(self, "icon_zaishucai.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("zhangzaina", T.getImageFromAssets(self, "icon_zhangzaina.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list2.add(map2_4);
			
		}else if(type =="xueshuxue") {
			HashMap map1_1 = new HashMap();
			map1_1.put("xueshuzhi", T.getImageFromAssets(self, "icon_xueshuzhi.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("xueshushu", T.getImageFromAssets(self, "icon_xueshushu.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("xieshuzhi", T.getImageFromAssets(self, "icon_xieshuzhi.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("chiyuebing", T.getImageFromAssets(self, "icon_chiyuebing.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("baihuocai", T.getImageFromAssets(self, "icon_baihuocai.dll"));
			list1.add(map1_5);
			
			HashMap map1_6 = new HashMap();
			map1_6.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list1.add(map1_6);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("shushuiguo", T.getImageFromAssets(self, "icon_shushuiguo.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("bidaxiao", T.getImageFromAssets(self, "icon_bidaxiao.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("xuejiezhang", T.getImageFromAssets(self, "icon_xuejiezhang.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("xuejisuan", T.getImageFromAssets(self, "icon_xuejisuan.dll"));
			list2.add(map2_4);
			
			HashMap map2_5 = new HashMap();
			map2_5.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_5);
			
			HashMap map2_6 = new HashMap();
			map2_6.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list2.add(map2_6);
			
		}else if(type =="xuesuiguo") {
			HashMap map1_1 = new HashMap();
			map1_1.put("dianshuiguo", T.getImageFromAssets(self, "icon_dianshuiguo.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("baishuiguo", T.getImageFromAssets(self, "icon_baishuiguo.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("shuiguobing", T.getImageFromAssets(self, "icon_shuiguobing.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("shuiguoyu", T.getImageFromAssets(self, "icon_shuiguoyu.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list1.add(map1_5);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("shuhuodi", T.getImageFromAssets(self, "icon_shuhuodi.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("zhaguozhi", T.getImageFromAssets(self, "icon_zhaguozhi.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_4);
			
		}else if(type =="xuexingzhuang") {
			HashMap map1_1 = new HashMap();
			map1_1.put("renxingzhuang", T.getImageFromAssets(self, "icon_renxingzhuang.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("bianxingzhuang", T.getImageFromAssets(self, "icon_bianxingzhuang.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("fangtiandian", T.getImageFromAssets(self, "icon_fangtiandian.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list1.add(map1_4);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("baiwuping", T.getImageFromAssets(self, "icon_baiwuping.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("caijimu", T.getImageFromAssets(self, "icon_caijimu.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list2.add(map2_4);
		}else if(type =="xueyanse") {
			HashMap map1_1 = new HashMap();
			map1_1.put("dianqiqiu", T.getImageFromAssets(self, "icon_dianqiqiu.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("xuechahua", T.getImageFromAssets(self, "icon_xuechahua.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("tianseban", T.getImageFromAssets(self, "icon_tianseban.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("makalong", T.getImageFromAssets(self, "icon_makalong.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list1.add(map1_5);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("dahaidao", T.getImageFromAssets(self, "icon_dahaidao.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("guohongdeng", T.getImageFromAssets(self, "icon_guohongdeng.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_4);
		}else if(type =="xueyingyu") {
			HashMap map1_1 = new HashMap();
			map1_1.put("lianzhimu", T.getImageFromAssets(self, "icon_lianzhimu.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("tingzhimu", T.getImageFromAssets(self, "icon_tingzhimu.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("xuedangci", T.getImageFromAssets(self, "icon_xuedangci.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("caidangci", T.getImageFromAssets(self, "icon_caidangci.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list1.add(map1_5);
			
			HashMap map1_6 = new HashMap();
			map1_6.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list1.add(map1_6);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("paizhimu", T.getImageFromAssets(self, "icon_paizhimu.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("zhimuge", T.getImageFromAssets(self, "icon_zhimuge.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("pingdangci", T.getImageFromAssets(self, "icon_pingdangci.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list2.add(map2_4);
		}else if(type =="xueyingyue") {
			HashMap map1_1 = new HashMap();
			map1_1.put("shiyueqi", T.getImageFromAssets(self, "icon_shiyueqi.dll"));
			list1.add(map1_1);
			
			HashMap map1_2 = new HashMap();
			map1_2.put("tanganqin", T.getImageFromAssets(self, "icon_tanganqin.dll"));
			list1.add(map1_2);
			
			HashMap map1_3 = new HashMap();
			map1_3.put("chuishudi", T.getImageFromAssets(self, "icon_chuishudi.dll"));
			list1.add(map1_3);
			
			HashMap map1_4 = new HashMap();
			map1_4.put("kuyuedui", T.getImageFromAssets(self, "icon_kuyuedui.dll"));
			list1.add(map1_4);
			
			HashMap map1_5 = new HashMap();
			map1_5.put("more", T.getImageFromAssets(self, "icon_more.dll"));
			list1.add(map1_5);
			
			HashMap map2_1 = new HashMap();
			map2_1.put("xuedagu", T.getImageFromAssets(self, "icon_xuedagu.dll"));
			list2.add(map2_1);
			
			HashMap map2_2 = new HashMap();
			map2_2.put("qiaomuqing", T.getImageFromAssets(self, "icon_qiaomuqing.dll"));
			list2.add(map2_2);
			
			HashMap map2_3 = new HashMap();
			map2_3.put("haokanhe", T.getImageFromAssets(self, "icon_haokanhe.dll"));
			list2.add(map2_3);
			
			HashMap map2_4 = new HashMap();
			map2_4.put("ketangyouxi", T.getImageFromAssets(self, "icon_ketangyouxi.dll"));
			list2.add(map2_4);
		}
		
		// The promotion tiles go only while the stored ad flag is "false", as Home's bird link does.
		if ("false".equals(T.getSP(self, "AD", "ad", "true"))) {
		//第一个GridView，数据源为list1
		for(HashMap hs : list1){
			// Removing inside a for-each over an ArrayList is only possible because the loop
			// breaks straight away. Asking the iterator for another element after remove would
			// throw ConcurrentModificationException. Each loop drops at most the first map with
			// this key. For example, in "xuedongwu" list1 shrinks from 6 to 5 tiles here.
			if(hs.containsKey("haokanhe")){
				list1.remove(hs);
				break;
			}
		}
		//第二个GridView，数据源为list2
		for(HashMap hs : list2){
			// Same one-removal-then-break pattern for the second grid. In the sets built above,
			// "haokanhe" appears in only one of the two lists, so one of these two loops finds
			// nothing and leaves its list as it was.
			if(hs.containsKey("haokanhe")){
				list2.remove(hs);
				break;
			}
		}
		//第一个GridView，数据源为list1
		for(HashMap hs : list1){
			// Drops the "ketangyouxi" tile. In "xuedongwu" this shortens list2, and in
			// "xuepingying" it shortens list1.
			if(hs.containsKey("ketangyouxi")){
				list1.remove(hs);
				break;
			}
		}
		//第二个GridView，数据源为list2
		for(HashMap hs : list2){
			if(hs.containsKey("ketangyouxi")){
				list2.remove(hs);
				break;
			}
		}
		//第一个GridView，数据源为list1
		for(HashMap hs : list1){
			// Last filter. After all six loops, "xuedongwu" is left with 5 tiles in list1 and 4 in
			// list2, and "xuepingying" with 4 in list1 and 3 in list2.
			if(hs.containsKey("more")){
				list1.remove(hs);
				break;
			}
		}
		//第二个GridView，数据源为list2
		for(HashMap hs : list2){
			if(hs.containsKey("more")){
				list2.remove(hs);
				break;
			}
		}
		}
		// The filtering above has already run. Building the adapters earlier would show the
		// removed tiles.
		final BookDialogAdapter adapter1 = new BookDialogAdapter(self, list1);
		// The first grid shows list1 and the second grid shows list2. The two click listeners
		// below use separate branch tables, so a key only works in the grid whose list holds it.
		book_dialog_gv1.setAdapter(adapter1);

		final BookDialogAdapter adapter2 = new BookDialogAdapter(self, list2);
		book_dialog_gv2.setAdapter(adapter2);

		// Tap handling for the first grid: request the "click" sound, play the click animation on
		// the tapped cell, and decide the destination only when the animation ends, so the user
		// sees the press before the screen changes.
		book_dialog_gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				if(app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				
				// A fresh Animation is loaded for each tap, so its listener belongs only to this
				// tap and this view.
				Animation anim = AnimationUtils.loadAnimation(self, R.anim.click);
				view.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					// Runs after the click animation finishes. It builds an empty Intent, sets its
					// target class from the type and the view tag, and either starts that activity
					// or returns early for tiles that don't open a screen.
					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent();
						// FLAG_ACTIVITY_NO_USER_ACTION stops the launch from counting as a user
						// leaving the current activity, so that activity's onUserLeaveHint is not
						// called for this launch.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);

						//学动物
						if(type == "xuedongwu") {
							// Dispatch relies on the adapter tagging each cell view with its map
							// key. The strings compared here are the same keys put into list1 for
							// this type.
							if(view.getTag().equals("jiaqinglei")){
								intent.setClass(self, JiaQingLei.class);
							}else if(view.getTag().equals("mengshoulei")){
								intent.setClass(self, MengShouLei.class);
							}else if(view.getTag().equals("caikunchong")){
								intent.setClass(self, CaiKunChong.class);
							}else if(view.getTag().equals("aidiaoyu")){
								intent.setClass(self, AiDiaoYu.class);
							}else if(view.getTag().equals("konglonggu")){
								intent.setClass(self, KongLongGu.class);
							}else if(view.getTag().equals("haokanhe")){
								// The "haokanhe" tile opens BrowserActivity with no extras set
								// here.
								intent.setClass(self, BrowserActivity.class);
							}
						//学拼音
						}else if(type == "xuepingying") {
							if(view.getTag().equals("xueyunmu")){
								intent.setClass(self, XueYunMu.class);
							}else if(view.getTag().equals("xueshengmu")){
								intent.setClass(self, XueShengMu.class);
							}else if(view.getTag().equals("caipingying")){
								intent.setClass(self, CaiPingYing.class);
							}else if(view.getTag().equals("xiepinyin")){
								intent.setClass(self, XiePinYin.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}else if(view.getTag().equals("more")){
								// "more" only requests the "moregame" sound, gated on the sound
								// setting, and returns without starting anything.
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学蔬菜
						}else if(type == "xueshucai") {
							if(view.getTag().equals("jiaoshucai")){
								intent.setClass(self, JiaoShuCai.class);
							}else if(view.getTag().equals("washucai")){
								intent.setClass(self, WaShuCai.class);
							}else if(view.getTag().equals("shucaiyu")){
								intent.setClass(self, ShuCaiYu.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}
						// 学数学
						}else if(type == "xueshuxue") {
							if(view.getTag().equals("xueshuzhi")){
								intent.setClass(self, XueShuZhi.class);
							}else if(view.getTag().equals("xueshushu")){
								intent.setClass(self, XueShuShu.class);
							}else if(view.getTag().equals("xieshuzhi")){
								intent.setClass(self, XieShuZhi.class);
							}else if(view.getTag().equals("chiyuebing")){
								intent.setClass(self, ChiYueBing.class);
							}else if(view.getTag().equals("baihuocai")){
								intent.setClass(self, BaiHuoCai.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}
						//学水果
						}else if(type == "xuesuiguo") {
							if(view.getTag().equals("dianshuiguo")){
								intent.setClass(self, DianShuiGuo.class);
							}else if(view.getTag().equals("baishuiguo")){
								intent.setClass(self, BaiShuiGuo.class);
							}else if(view.getTag().equals("shuiguobing")){
								intent.setClass(self, ShuiGuoBing.class);
							}else if(view.getTag().equals("shuiguoyu")){
								intent.setClass(self, ShuiGuoYu.class);
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学形状
						}else if(type == "xuexingzhuang") {
							if(view.getTag().equals("renxingzhuang")){
								intent.setClass(self, RenXingZhuang.class);
							}else if(view.getTag().equals("bianxingzhuang")){
								intent.setClass(self, BianXingZhuang.class);
							}else if(view.getTag().equals("fangtiandian")){
								intent.setClass(self, FangTianDian.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}
						//学颜色
						}else if(type == "xueyanse") {
							if(view.getTag().equals("dianqiqiu")){
								intent.setClass(self, DianQiQiu.class);
							}else if(view.getTag().equals("xuechahua")){
								intent.setClass(self, XueChaHua.class);
							}else if(view.getTag().equals("tianseban")){
								intent.setClass(self, TianSeBan.class);
							}else if(view.getTag().equals("makalong")){
								intent.setClass(self, MaKaLong.class);
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						// 学英语
						}else if(type == "xueyingyu") {
							if(view.getTag().equals("lianzhimu")){
								intent.setClass(self, LianZhiMu.class);
							}else if(view.getTag().equals("tingzhimu")){
								intent.setClass(self, TingZhiMu.class);
							}else if(view.getTag().equals("xuedangci")){
								intent.setClass(self, XueDangCi.class);
							}else if(view.getTag().equals("caidangci")){
								intent.setClass(self, CaiDangCi.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学音乐
						}else if(type == "xueyingyue") {
							if(view.getTag().equals("shiyueqi")){
								intent.setClass(self, ShiYueQi.class);
							}else if(view.getTag().equals("tanganqin")){
								intent.setClass(self, TanGanQin.class);
							}else if(view.getTag().equals("chuishudi")){
								intent.setClass(self, ChuiShuDi.class);
							}else if(view.getTag().equals("kuyuedui")){
								intent.setClass(self, KuYueDui.class);
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						}

						// Reached when no early return fired. The fade_in/fade_out pair replaces
						// the default transition, which again needs self to be an Activity.
						self.startActivity(intent);
						((Activity) self).overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);
					}
				});

			}
		});

		// Tap handling for the second grid. It follows the same steps as the first, but its table
		// covers only the keys built into list2, for example "shuilulei" through "more" for
		// "xuedongwu".
		book_dialog_gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				if(app.isSound()) {
					Constant.playSound(self, soundPool, soundPoolMap, "click");
				}
				Animation anim = AnimationUtils.loadAnimation(self, R.anim.click);
				view.startAnimation(anim);

				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Intent intent = new Intent();
						// Same flag as the first grid, so launches from either grid behave the
						// same toward the current activity's onUserLeaveHint.
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						
						//学动物
						if(type == "xuedongwu") {
							// In this grid, the "xuedongwu" set has the "ketangyouxi" and "more"
							// tiles, so the early-return branches live here rather than in the
							// first grid's table.
							if(view.getTag().equals("shuilulei")){
								intent.setClass(self, ShuiLuLei.class);
							}else if(view.getTag().equals("caijiaosheng")){
								intent.setClass(self, CaiJiaoSheng.class);
							}else if(view.getTag().equals("youyuantu")){
								intent.setClass(self, YouYuanTu.class);
							}else if(view.getTag().equals("shouliezhe")){
								intent.setClass(self, ShouLieZhe.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								// As in the first grid, the install call returns before
								// startActivity, so this tile never opens a screen.
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学拼音
						}else if(type == "xuepingying") {
							if(view.getTag().equals("zhengtiyin")){
								intent.setClass(self, ZhengTiYin.class);
							}else if(view.getTag().equals("caishengdiao")){
								intent.setClass(self, CaiShengDiao.class);
							}else if(view.getTag().equals("guayifu")){
								intent.setClass(self, GuaYiFu.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}
						//学蔬菜
						}else if(type == "xueshucai") {
							if(view.getTag().equals("zaishucai")){
								intent.setClass(self, ZaiShuCai.class);
							}else if(view.getTag().equals("zhangzaina")){
								intent.setClass(self, ZhangZaiNa.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学数学
						}else if(type == "xueshuxue") {
							if(view.getTag().equals("shushuiguo")){
								intent.setClass(self, ShuShuiGuo.class);
							}else if(view.getTag().equals("bidaxiao")){
								intent.setClass(self, BiDaXiao.class);
							}else if(view.getTag().equals("xuejiezhang")){
								intent.setClass(self, XueJieZhang.class);
							}else if(view.getTag().equals("xuejisuan")){
								intent.setClass(self, XueJiSuan.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学水果
						}else if(type == "xuesuiguo") {
							// For "xuesuiguo", this grid has "haokanhe" and "ketangyouxi" and no
							// "more", matching the four keys added to list2 for that type.
							if(view.getTag().equals("shuhuodi")){
								intent.setClass(self, ShuHuoDi.class);
							}else if(view.getTag().equals("zhaguozhi")){
								intent.setClass(self, ZhaGuoZhi.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}
						//学形状
						}else if(type == "xuexingzhuang") {
							if(view.getTag().equals("baiwuping")){
								intent.setClass(self, BaiWuPing.class);
							}else if(view.getTag().equals("caijimu")){
								intent.setClass(self, CaiJiMu.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}else if(view.getTag().equals("more")){
								if(app.isSound()) {
									Constant.playSound(self, soundPool, soundPoolMap, "moregame");
								}
								return;
							}
						//学颜色
						}else if(type == "xueyanse") {
							if(view.getTag().equals("dahaidao")){
								intent.setClass(self, DaHaiDao.class);
							}else if(view.getTag().equals("guohongdeng")){
								intent.setClass(self, GuoHongDeng.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}
						//学英语
						}else if(type == "xueyingyu") {
							if(view.getTag().equals("paizhimu")){
								intent.setClass(self, PaiZhiMu.class);
							}else if(view.getTag().equals("zhimuge")){
								intent.setClass(self, ZhiMuGe.class);
							}else if(view.getTag().equals("pingdangci")){
								intent.setClass(self, PingDangCi.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}
						//学音乐
						}else if(type == "xueyingyue") {
							if(view.getTag().equals("xuedagu")){
								intent.setClass(self, XueDaGu.class);
							}else if(view.getTag().equals("qiaomuqing")){
								intent.setClass(self, QiaoMuQing.class);
							}else if(view.getTag().equals("haokanhe")){
								intent.setClass(self, BrowserActivity.class);
							}else if(view.getTag().equals("ketangyouxi")){ //安装课堂游戏
								T.installApp(self, "cn.com.jalrenia.ketangyouxi"); 
								return;
							}
						}

						// Shared exit for every branch that set a target class. Taps on the same
						// grid before this point each run their own animation and listener.
						self.startActivity(intent);
						((Activity) self).overridePendingTransition(
								R.anim.fade_in, R.anim.fade_out);

					}
				});

			}
		});

	}
	
	/**
	 * Releases the shared pool and map when the dialog stops, which includes the stop that
	 * handlerDismiss triggers through dismiss. Because the pool is static, this also releases the
	 * pool for any other instance created after this one.
	 */
	@Override
	protected void onStop() {
		Constant.destroySound(soundPool, soundPoolMap);
		super.onStop();
	}
	
	//延时关闭
	Handler handlerDismiss = new Handler() {
		public void handleMessage(Message msg) {
			// Only message code 0, the one the close button sends, dismisses the dialog; any other
			// code falls through to the superclass unchanged.
			switch (msg.what) {
			case 0:
				dismiss();
				break;
			}
			// Called for every message after the switch, so codes this dialog doesn't handle still
			// reach the default Handler behaviour.
			super.handleMessage(msg);
		}
	};
}
