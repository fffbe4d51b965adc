/*
 * A colour-matching traffic-light game: each round paints seven car images with randomly grouped
 * colours and fills a grid with one button per colour used. Taps arrive through the handler, which
 * was given to the grid adapter; message 3 carries the tapped ImageButton to car(). A correct tap
 * drives the next car off to the left, and a wrong tap or an expired countdown ends the round. Ten
 * rounds are played, tracked by stepIndex from 1 to 10; score counts only the rounds fully
 * cleared, and after round ten showAlertDialog stamps a grade. gv_enable is shared between tap
 * handling and the animation listener so that only one tap is handled at a time.
 */
package cn.com.jalrenia.xuexiyouxi.xueyanse;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.GHDAdapter;
import cn.com.jalrenia.xuexiyouxi.util.AdvancedCountdownTimer;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuoHongDeng extends BaseGameActivity {
	
	static Tuotuoapp app;
	static Context self;
	private static SoundPool soundPool;
	private static Map<String, Integer> soundPoolMap;
	private static MyCount count ;
	static boolean gv_enable;
	TextView txt_time=null;
	static GridView ghd_car_btn_gv;
    private long hour=0;
	private long minute=0;
	private long second=0;
	private long time=0;
	int car_move_count,car_count,cur_yanse_index;
	static int score;
	static ImageView jige_result;
	int stepIndex;
	static ZDYProgress zdy_pg;
	String cur_yanse;
	RelativeLayout ghd_lu,ghd_caodi;
	ImageView ghd_yun,ghd_deng,ghd_car_1,ghd_car_2,ghd_car_3,ghd_car_4,ghd_car_5,ghd_car_6,ghd_car_7;
	List<String> yanseList;
	List<String> newCarList,newCarBtnList;
	
	static GHDAdapter ghd_adapter;
	ImageView wcd;
	
	/**
	 * Messages are dispatched by what: 0 starts the round for the current stepIndex, 1 shows the
	 * final grade, 2 shows the failure dialog, and 3 handles a colour button press whose
	 * ImageButton is in obj.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
            case 0:
            	initGame(stepIndex);
				
				break;
			case 1:
				showAlertDialog(score);
				break;
			case 2:
				fail();
				break;
			case 3:
				ImageButton ibtn=(ImageButton) msg.obj;
				car(ibtn);
				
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
		setContentView(R.layout.guohongdeng);
		self=this;
		app=(Tuotuoapp) getApplication();
		initView();
		stepIndex=1;
		score=0;
		// The first round starts 500 ms later, after stepIndex and score have been reset.
		handler.sendEmptyMessageDelayed(0, 500);
	}
	public void initView() {
		zdy_pg=(ZDYProgress) findViewById(R.id.zdy_pg);
		jige_result=(ImageView) findViewById(R.id.jige_result);
		wcd=(ImageView) findViewById(R.id.wcd);
		wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
		
		ghd_yun=(ImageView) findViewById(R.id.ghd_yun);
		ghd_yun.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_yun.dll"));
		
		ghd_lu=(RelativeLayout) findViewById(R.id.ghd_lu);
		ghd_lu.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_lu.dll"));
		
		ghd_deng=(ImageView) findViewById(R.id.ghd_deng);
		ghd_deng.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_deng_green.dll"));
		
		ghd_caodi=(RelativeLayout) findViewById(R.id.ghd_caodi);
		ghd_caodi.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_caodi.dll"));
		
		ghd_car_1=(ImageView) findViewById(R.id.ghd_car_1);
		ghd_car_2=(ImageView) findViewById(R.id.ghd_car_2);
		ghd_car_3=(ImageView) findViewById(R.id.ghd_car_3);
		ghd_car_4=(ImageView) findViewById(R.id.ghd_car_4);
		ghd_car_5=(ImageView) findViewById(R.id.ghd_car_5);
		ghd_car_6=(ImageView) findViewById(R.id.ghd_car_6);
		ghd_car_7=(ImageView) findViewById(R.id.ghd_car_7);
		
		ghd_car_btn_gv=(GridView) findViewById(R.id.ghd_car_btn_gv);
		ghd_car_btn_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		txt_time=(TextView) findViewById(R.id.ghd_deng_text);
	}
	/**
	 * Rounds 1 to 3 allow 20 seconds, rounds 4 to 6 allow 15, and rounds 7 to 10 allow 10; a
	 * stepIndex outside 1 to 10 keeps the previous second value. hour and minute stay 0 here, so
	 * time is second*1000, for example 15000 ms in round 5.
	 */
	public void initGame(int stepIndex){
		gv_enable=true;
		ghd_car_btn_gv.setEnabled(true);
		ghd_deng.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_deng_green.dll"));
		if (stepIndex>0&&stepIndex<4) {
			second=20;
		}else if (stepIndex>3&&stepIndex<7) {
			second=15;
		}else if (stepIndex>6&&stepIndex<11) {
			second=10;
		}
		car_move_count=7;
		car_count=7;
		
		yanseList=new ArrayList<String>();
		yanseList.add("blue");yanseList.add("yellow");yanseList.add("red");yanseList.add("purple");yanseList.add("gray");yanseList.add("green");yanseList.add("orange");
//		同色车辆随机放入一个list
		newCarList=new ArrayList<String>();
		newCarBtnList=new ArrayList<String>();
		// Each pass removes a random unused colour and gives it between 1 and the remaining car
		// count, drawn by rounding, so the two end values are half as likely. Example: 7 cars, 3
		// blue, leaving 4; then 4 red, leaving 0. Every pass takes at least one car, so seven
		// colours always suffice. newCarBtnList gets one entry per colour in the order picked.
		do {
			cur_yanse_index=(int) Math.round(Math.random()*(yanseList.size()-1)+1);
			cur_yanse=yanseList.get(cur_yanse_index-1);
			yanseList.remove(cur_yanse_index-1);
			int cur_color_num=(int) Math.round(Math.random()*(car_count-1)+1);
			for (int i = 0; i < cur_color_num; i++) {
				newCarList.add(cur_yanse);
			}
			newCarBtnList.add(cur_yanse);
			car_count-=cur_color_num;

			
		} while (car_count!=0);
		// Shuffling spreads same-coloured cars across the seven positions; index 0 maps to
		// ghd_car_1 and so on.
		if (newCarList.size()>0) {
			Collections.shuffle(newCarList);
		}
		
		ghd_car_1.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(0)+".dll"));
		ghd_car_2.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(1)+".dll"));
		ghd_car_3.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(2)+".dll"));
		ghd_car_4.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(3)+".dll"));
		ghd_car_5.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(4)+".dll"));
		ghd_car_6.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(5)+".dll"));
		ghd_car_7.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_car_"+newCarList.get(6)+".dll"));
		
		// Cars driven off in the previous round keep their end position because of setFillAfter,
		// so clearing puts them back on the road.
		ghd_car_1.clearAnimation();
		ghd_car_2.clearAnimation();
		ghd_car_3.clearAnimation();
		ghd_car_4.clearAnimation();
		ghd_car_5.clearAnimation();
		ghd_car_6.clearAnimation();
		ghd_car_7.clearAnimation();
		
		ghd_adapter=new GHDAdapter(self,  newCarBtnList,handler);
		// One column per colour used, so the buttons always fit on a single row.
		ghd_car_btn_gv.setNumColumns(newCarBtnList.size());
		ghd_car_btn_gv.setAdapter(ghd_adapter);
		
		// The old timer is cancelled first so that a stale onFinish cannot end the new round.
		if (count!=null) {
			count.cancel();
		}
		time=(hour*3600+minute*60+second)*1000;
		count=new MyCount(time, 1000);
		count.start();
	}

	/**
	 * Decrementing car_move_count before carMove makes 7-car_move_count the 1-based position of
	 * the car to move. Clearing gv_enable drops further taps until the drive-off animation starts.
	 */
	public void car(ImageButton ibtn){
		
		
		if (car_move_count>0&&gv_enable) {
			gv_enable=false;
			car_move_count--;
			
			
			String color=(String) ibtn.getTag();
			if (app.isSound()) {
				Constant.playSound(self,soundPool,soundPoolMap,"yanse_"+color);
			}
			
			Animation animation=AnimationUtils.loadAnimation(self,R.anim.click);
			ibtn.startAnimation(animation);
			carMove(color);
		}
		

	
	
	}
	public void carMove(String color){
		// A tap is correct only if its colour matches the front of newCarList; removing that entry
		// makes the next car the one to match.
		if (color.equals(newCarList.get(0))) {
			newCarList.remove(0);
			int pos=7-car_move_count;
			ImageView ghd_car=null;
			switch (pos) {
			case 1:
				ghd_car= ghd_car_1;
				break;
			case 2:
				ghd_car= ghd_car_2;
				break;
			case 3:
				ghd_car= ghd_car_3;
				break;
			case 4:
				ghd_car= ghd_car_4;
				break;
			case 5:
				ghd_car= ghd_car_5;
				break;
			case 6:
				ghd_car= ghd_car_6;
				break;
			case 7:
				ghd_car= ghd_car_7;
				break;
			default:
				break;
			}
			// Moving by minus the car's right edge shifts it fully past its parent's left edge; a
			// car whose right edge is at 300 px moves by -300.
			int temp_x=ghd_car.getRight();
			temp_x=0-temp_x;
			TranslateAnimation translateAnimation = new TranslateAnimation(0, temp_x, 0, 0);
			translateAnimation.setDuration(500);//设置动画持续时间
			translateAnimation.setRepeatCount(0);//设置重复次数
			translateAnimation.setFillAfter(true);
			ghd_car.setAnimation(translateAnimation);
			translateAnimation.start();
			translateAnimation
					.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							if (app.isSound()) {
								Constant.playSound(self,soundPool,soundPoolMap,"shachesheng");
								
							}
							// Taps are re-enabled as soon as the car starts moving, not when it
							// stops, so the player can continue during the 500 ms slide.
							gv_enable=true;
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The round counts as cleared only after the seventh car's animation
							// ends; score rises and either the next round starts at once or, after
							// round ten, the grade follows 500 ms later.
							if (car_move_count==0) {
								gv_enable=false;
								if (app.isSound()) {
									Constant.playSound(self,soundPool,soundPoolMap,"clear");
									Constant.playSound(self,soundPool,soundPoolMap,"nizhenbang");
									
								}
								stepIndex++;
								
								score++;
								zdy_pg.setStep();
								if (stepIndex>=11) {
									handler.sendEmptyMessageDelayed(1, 500);
								}else {
									handler.sendEmptyMessage(0);
								}
								
							}
						}
					});
		}else {
			// One wrong colour ends the round without a point, but stepIndex still advances, so
			// the round is counted as played.
			if (app.isSound()) {
				Constant.playSound(self,soundPool,soundPoolMap,"wrong");
				Constant.playSound(self,soundPool,soundPoolMap,"nicuole");
			}
			if (count!=null) {
				count.cancel();
			}
			
			gv_enable=false;
			stepIndex++;
			
			zdy_pg.setStep();
			if (stepIndex>=11) {
				handler.sendEmptyMessageDelayed(1, 500);
			}else {
				fail();
			}
			
		}

	}
	/**
	 * Confirming starts the next round through message 0, using the stepIndex already advanced by
	 * the caller, while cancelling closes the activity.
	 */
	public void fail(){
		final AlertDialog myDialog=new AlertDialog.Builder(self).create();
		myDialog.show();
		myDialog.setCanceledOnTouchOutside(false);
		myDialog.getWindow().setContentView(R.layout.zdy_alert_dialog);
		ImageView content=(ImageView) myDialog.getWindow().findViewById(R.id.zdy_alert_dialog_content);
		content.setImageResource(R.drawable.ghd_alert_dialog_txt);
		myDialog.getWindow().findViewById(R.id.zdy_alert_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				myDialog.dismiss();
				if (app.isSound()) {
					Constant.playSound(self,soundPool,soundPoolMap,"clear");
				}
				handler.sendEmptyMessage(0);
			}
		});
		myDialog.getWindow().findViewById(R.id.zdy_alert_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (app.isSound()) {
					Constant.playSound(self,soundPool,soundPoolMap,"click");
				}
				myDialog.dismiss();
				finish();
			}
		});
	}
	 class MyCount extends AdvancedCountdownTimer {
 	 	  

 	        public MyCount(long millisInFuture, long countDownInterval) {
 	            super(millisInFuture, countDownInterval);
 	        }
 	        @Override
 	        public void onFinish() {
 	        	ghd_deng.setBackgroundDrawable(T.getImageFromAssets(self, "ghd_deng_red.dll"));
 	        	if (app.isSound()) {
				Constant.playSound(self,soundPool,soundPoolMap,"wrong");
				}
 	        	txt_time.setText("");
 	        	ghd_car_btn_gv.setEnabled(false);
 	        	gv_enable=false;
 	        	stepIndex++;
 	        	zdy_pg.setStep();
 	        	if (stepIndex>=11) {
 					handler.sendEmptyMessageDelayed(1, 500);
 				}else {
 					handler.sendEmptyMessageDelayed(2, 500);
 				}
 	        }
 	        @Override
 	        public void onTick(long millisUntilFinished,int percent) {
 	            
 	        	// rest is the remaining whole seconds modulo an hour, split into minutes m and
 	        	// seconds. Only the zero-padded seconds are shown, so 9000 ms displays "09"; with
 	        	// round limits of at most 20 seconds, m is 0.
 	        	long totalSecs=millisUntilFinished/1000;
 	        	long rest=totalSecs-totalSecs/3600*3600;
 	        	long m=rest/60;
 	        	String s_m=String.valueOf(m);
 	        	String s_s=String.valueOf(rest-60*m);
 	        	
 	        	if (s_m.length()==1) {
 	        		s_m="0"+s_m;
 	        		
				}
 	        	if (s_s.length()==1) {
 	        		s_s="0"+s_s;
 	  
				}
 	        	if (app.isSound()) {
				Constant.playSound(self,soundPool,soundPoolMap,"time_second");
				}
 	        	txt_time.setText(s_s);
 	        }
 	    }
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new SoundPool is built on every resume because onPause destroys the current one.
		soundPool=new SoundPool(4, AudioManager.STREAM_MUSIC,0);
		soundPoolMap=new HashMap<String, Integer>();
		if (count!=null) {
			count.resume();
		}
		
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (count!=null) {
			count.pause();
		}
		
		
		Constant.destroySound(soundPool, soundPoolMap);
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (count!=null) {
			count.cancel();
		}
	}
	/**
	 * Grades by cleared rounds out of ten: below 6 uses bujige, exactly 6 jige, 7 or 8 lianghao,
	 * and 9 or 10 youxiu. The timer is cancelled so no further tick or finish follows the result.
	 */
	public static void showAlertDialog(int score) {
		if (app.isSound()) {
			Constant.playSound(self,soundPool,soundPoolMap,"gaizhang");
		}
		if (count!=null) {
			count.cancel();
		}
		jige_result.setVisibility(View.VISIBLE);
		if (score<6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
		}else if (score==6) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
		}else if (score>6&&score<9) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
		}else if (score>8&&score<11) {
			jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
		}
	}

}
