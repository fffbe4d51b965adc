/*
 * Runs a ten-level memory game on an 18-card grid that holds nine vegetables, each shown twice.
 * The player picks two cards in a row. onCreate posts message 0 so the Handler calls initGame, and
 * the click listener that initGame installs collects the picks. Once two cards are picked, the
 * listener posts message 2 for a match or 3 for a mismatch. The Handler hides or shakes the two
 * cards, counts down the pairs left, and at level 11 posts message 1 for the final grade. The
 * SoundPool is only valid between onResume and onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueshucai;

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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.ZSCAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在蔬菜中找出两两相同的蔬菜
 */
public class ZaiShuCai extends BaseGameActivity{

    /**
     * These widgets, the score, the context and the app are static because the static
     * showAlertDialog reads them. The latest created activity's values are the ones in use.
     */
    static ZSCAdapter zsc_adapter;

    static GridView zsc_gv;
    RelativeLayout zsc_rl;
    ImageView wcd;
    static ZDYProgress zdy_pg;

    static ImageView jige_result;

    static int score; //及格 6分

    static Context self;

    /**
     * Created in onResume and released in onPause. Every playSound call passes this pool together
     * with its name map.
     */
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;

    static Tuotuoapp app;

    int stepIndex;

    List<String> shucaiList;
    String preTag = ""; // 当前选择图片的前一个Tag，用于对比判断是否对应成功
    int prePostion = -1; //当前选择图片的前一个的Position,用于确认是否重复选择
    int sc_count = 9; //场上蔬菜个数
    /** True once two different vegetables were picked this level; the level then scores nothing. */
    boolean missed;
    /**
     * Holds the item views picked in the current turn, either one or two. Its size tells the
     * listener when a pair is complete. The Handler clears it after either outcome.
     */
    List<View> viewList = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zaishucai);
        self = this;
        app = (Tuotuoapp)getApplication();
        initView();
        stepIndex = 1;
        score = 0;
        // The first level is built on the Handler after a 500 ms delay rather than inside
        // onCreate.
        handler.sendEmptyMessageDelayed(0, 500);
    }

    public void initView(){
        zsc_rl = (RelativeLayout)findViewById(R.id.zsc_rl);
        zsc_rl.setBackgroundDrawable(T.getImageFromAssets(self, "zsc_bg.dll"));
        wcd = (ImageView)findViewById(R.id.wcd);
        wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
        zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
        jige_result = (ImageView) findViewById(R.id.jige_result);
        zsc_gv = (GridView)findViewById(R.id.zsc_gv);
        zsc_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The step argument is not read. Each call resets the pair count and the miss flag, deals a
     * new random set of nine vegetables and replaces the adapter and click listener. This is how a
     * new level starts.
     */
    public void initGame(int step){

        sc_count = 9;
        missed = false;
        shucaiList = new ArrayList<String>();
        shucaiList.add("baocai");
        shucaiList.add("caijiao");
        shucaiList.add("huanggua");
        shucaiList.add("huluobo");
        shucaiList.add("lajiao");
        shucaiList.add("mogu");
        shucaiList.add("niuyouguo");
        shucaiList.add("qiezhi");
        shucaiList.add("suantou");
        shucaiList.add("tudou");
        shucaiList.add("wandou");
        shucaiList.add("xihongshi");
        shucaiList.add("xilanhua");
        shucaiList.add("yumi");

        //shucaiList有14个元素，随机抽取9个
        List<String> sub_shucaiList = T.randomListByCount(shucaiList, sc_count);

        List<String> tagList = new ArrayList<String>();
        for(String sc:sub_shucaiList){
            tagList.add(sc+"_"+1);
        }
        // Every name is listed twice, once plain and once with "_1", which gives 18 cards. For
        // example, "tudou" and "tudou_1" form one pair.
        sub_shucaiList.addAll(tagList);

        if(sub_shucaiList.size()>0){ //蔬菜顺序随机打乱
            Collections.shuffle(sub_shucaiList);
        }

        zsc_adapter = new ZSCAdapter(self,sub_shucaiList);
        zsc_gv.setAdapter(zsc_adapter);

        // The listener relies on preTag, prePostion and viewList keeping their values between
        // clicks. Only the Handler resets them after a pair is resolved.
        zsc_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Picking the card just picked again is ignored, so one card cannot make a pair
                // with itself.
                if(prePostion != position){ //通过对比所选择的Item的Position与前一个item的Position,来确保没有重复选择
                    viewList.add(view);

                    RelativeLayout zsc_item_rl = (RelativeLayout)view.findViewById(R.id.zsc_item_rl);
                    zsc_item_rl.setBackgroundDrawable(T.getImageFromAssets(self, "zsc_tu_down.dll"));

                    String tag = (String)zsc_item_rl.getTag();
                    // The "_1" suffix is removed so both copies of a vegetable give the same name,
                    // and that name is used to compare the picks and to choose the vegetable's
                    // sound.
                    tag = tag.replace("_1","");

                    if(app.isSound()){
                        Constant.playSound(self,soundPool, soundPoolMap,"level_click"); //选中图片的声音
                        Constant.playSound(self,soundPool, soundPoolMap,"shucai_"+tag); //蔬菜名称声音
                    }

                    // The grid stops taking clicks until the Handler has finished with this pair.
                    // This keeps a third card from being added to viewList.
                    if(viewList.size()==2){
                        zsc_gv.setEnabled(false);
                    }

                    // The comparison only matters when this is the second pick. On a first pick,
                    // both branches only record the position.
                    if(preTag.equals(tag)){ //所选择的蔬菜，和前一个蔬菜一致
                        if(viewList.size()==2){ //2个蔬菜相同，隔一段时间后消失
                            handler.sendEmptyMessageDelayed(2, 1000); //该蔬菜消失
                        }else{
                            prePostion = position;
                        }
                    }else{ //所选择的蔬菜，和前一个不同
                        if(viewList.size()==2){
                            handler.sendEmptyMessageDelayed(3, 1000);
                        }else{
                            prePostion = position;
                        }
                    }
                    // Every accepted click becomes the reference for the next one, whatever the
                    // outcome.
                    preTag = tag;
                }
            }
        });
    }

    /**
     * 更新UI
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch(message.what){
                case 0: //初始加载游戏
                    initGame(stepIndex);
                    break;
                case 1: //游戏结束
                    showAlertDialog(score);
                    break;
                case 2: //对
                    if(app.isSound()){
                        Constant.playSound(self, soundPool, soundPoolMap,"daduile"); //打对了勒
                        Constant.playSound(self, soundPool, soundPoolMap,"qqpo"); //气球破
                    }
                    for(View v:viewList){
                        v.setVisibility(View.INVISIBLE);
                    }
                    //使当前图片对应成功
                    sc_count--;

                    prePostion = -1;

                    viewList.clear();
                    zsc_gv.setEnabled(true);
                    if(sc_count==0){ //当前的所有蔬菜都找到了
                        stepIndex++;
                        // A level earns its one point only if it had no wrong pair. Ten levels
                        // therefore give a score from 0 to 10.
                        if(!missed){
                            score++;
                        }
                        zdy_pg.setStep();
                        // stepIndex starts at 1 and goes up once per level, so reaching 11 means
                        // ten levels are done. The grid stays disabled while the grade shows.
                        if(stepIndex>=11){
                            zsc_gv.setEnabled(false);
                            handler.sendEmptyMessageDelayed(1, 500);
                        }else{
                            if(app.isSound()){
                                Constant.playSound(self, soundPool, soundPoolMap,"clear"); //本关完成，换下一关
                            }
                            initGame(stepIndex);
                        }
                    }
                    break;
                case 3: //错
                    // The miss flag is set at once, so the level is lost for scoring even though
                    // the cards stay on the board.
                    missed = true;
                    for(View view:viewList){
                        RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.zsc_item_rl);
                        Animation anim = AnimationUtils.loadAnimation(self, R.anim.car_shake_x);
                        rl.startAnimation(anim);
                        // The listener is attached to each of the two picked views. The reset
                        // therefore runs once per view, and it only re-enables the grid after the
                        // shake is over.
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (app.isSound()) {
                                    Constant.playSound(self,soundPool, soundPoolMap,"wrong");
                                }
                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                rl.setBackgroundDrawable(T.getImageFromAssets(self, "zsc_tu_over.dll"));
                                //重置
                                prePostion = -1;
                                viewList.clear();
                                zsc_gv.setEnabled(true);
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {}
                        });
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The pool allows 4 sounds at once on the music stream. The map starts empty for each
        // resume.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0 );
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
     * 显示评价
     * @param points 得分
     */
    public static void showAlertDialog(int points){
        if(app.isSound()){
            Constant.playSound(self, soundPool, soundPoolMap,"gaizhang"); //盖章声音
        }

        jige_result.setVisibility(View.VISIBLE);
        if(points<6){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
        }else if(points==6){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
        }else if(points>6 && points<9){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self,"lianghao.dll"));
        }else if(points>8 && points<11){
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
        }
    }

}
