/*
 * Runs a ten-question quiz that asks where a vegetable grows. The two answers are tapping its
 * picture (type 1) or the soil (type 2). initGame draws a random vegetable, sets up the question
 * images and listeners, and on the Handler starts a spoken chain: message 2, then 3, then 4. A tap
 * cancels that chain and calls check. check reveals the answer, updates the score, starts a second
 * spoken chain (message 5, then 6), and after 4 s posts 0 for the next question or 1 for the
 * grade. The Handler and the SoundPool made in onResume are shared by all these steps.
 */
package cn.com.jalrenia.xuexiyouxi.xueshucai;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.AD;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;
import cn.com.jalrenia.xuexiyouxi.widget.ZDYProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 蔬菜长在哪里的问答游戏
 */
public class ZhangZaiNa extends BaseGameActivity {

    RelativeLayout zzn_rl;
    /**
     * These are static so the static showAlertDialog can use them.
     */
    static ZDYProgress zdy_pg;
    static ImageView jige_result;
    ImageView wcd;
    static int score;  //及格 6分

    ImageView zzn_qingwen;     //请问
    ImageView zzn_changche;
    ImageView zzn_tieqiao;
    ImageView zzn_nitu;        //泥土
    ImageView zzn_tip;
    ImageView zzn_question;
    ImageView zzn_question_sucai; //问题中的蔬菜
    ImageView zzn_question_2word; //问题中的蔬菜名称-2个字
    ImageView zzn_question_3word; //问题中的蔬菜名称-3个字
    ImageView zzn_answer_sucai1;  //答案1
    ImageView zzn_answer_sucai2;  //答案2

    /**
     * These are kept as fields so the delayed sound methods can still read the current vegetable
     * and its type after initGame has returned.
     */
    String cur_sucai;
    String cur_type;  // 1:答案1正确      2:泥土正确

    List<String> sucaiList;

    static Context self;
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
    static Tuotuoapp app;

    int stepIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhangzaina);
        self = this;
        app = (Tuotuoapp)getApplication();
        initView();
        stepIndex = 1;
        score = 0;

        // onCreate does not start the first question by itself. It hands the Handler, message code
        // 0 (the code that runs initGame) and 1000 to this call.
        AD.genQQLockLevelRewardVideo(self,handler,0, 1000); //广告
    }

    public void initView(){
        zzn_rl = (RelativeLayout)findViewById(R.id.zzn_rl);
        zzn_rl.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_bg.dll"));
        wcd = (ImageView)findViewById(R.id.wcd);
        wcd.setBackgroundDrawable(T.getImageFromAssets(self, "wcd.dll"));
        zdy_pg = (ZDYProgress)findViewById(R.id.zdy_pg);
        jige_result = (ImageView) findViewById(R.id.jige_result);
        zzn_qingwen = (ImageView)findViewById(R.id.zzn_qingwen);
        zzn_question_2word = (ImageView)findViewById(R.id.zzn_question_2word);
        zzn_question_3word = (ImageView)findViewById(R.id.zzn_question_3word);
        zzn_question = (ImageView)findViewById(R.id.zzn_question);
        zzn_question_sucai = (ImageView)findViewById(R.id.zzn_question_sucai);
        zzn_changche = (ImageView)findViewById(R.id.zzn_changche);
        zzn_changche.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_changche.dll"));
        zzn_tieqiao = (ImageView)findViewById(R.id.zzn_tieqiao);
        zzn_tieqiao.setBackgroundDrawable(T.getImageFromAssets(self,"zzn_tieqiao.dll"));
        zzn_nitu = (ImageView)findViewById(R.id.zzn_nitu);
        zzn_nitu.setTag("zzn_nitu");
        zzn_nitu.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_nitu.dll"));
        zzn_tip = (ImageView)findViewById(R.id.zzn_tip);
        zzn_tip.setBackgroundDrawable(T.getImageFromAssets(self,"zzn_tip.dll"));
        zzn_answer_sucai1 = (ImageView)findViewById(R.id.zzn_answer_sucai1);
        zzn_answer_sucai1.setTag("zzn_answer_sucai1");
        zzn_answer_sucai2 = (ImageView)findViewById(R.id.zzn_answer_sucai2);
    }

    /**
     * step only decides whether the "pass" sound plays, which happens from the second question on.
     * The progress widget is stepped once per question, including the first.
     */
    public void initGame(int step){
        zdy_pg.setStep();
        zzn_nitu.setEnabled(true);
        zzn_answer_sucai1.setEnabled(true);

        if(app.isSound()){
            if(step>1){
                Constant.playSound(self, soundPool, soundPoolMap,"pass"); //pass
            }
        }

        // Removing the views and adding them back resets the drawing order to: answer picture,
        // soil, tip, then the second answer image on top. This undoes the order that check left
        // behind.
        zzn_rl.removeView(zzn_nitu);
        zzn_rl.removeView(zzn_tip);
        zzn_rl.removeView(zzn_answer_sucai1);
        zzn_rl.removeView(zzn_answer_sucai2);

        zzn_rl.addView(zzn_answer_sucai1);
        zzn_rl.addView(zzn_nitu);
        zzn_rl.addView(zzn_tip);
        zzn_rl.addView(zzn_answer_sucai2);

        zzn_answer_sucai2.setVisibility(View.GONE);

        sucaiList = new ArrayList<String>();
        sucaiList.add("huanggua,1");
        sucaiList.add("huluobo,2");
        sucaiList.add("lajiao,1");
        sucaiList.add("qiezhi,1");
        sucaiList.add("tiancai,2");
        sucaiList.add("tudou,2");
        sucaiList.add("wandou,1");
        sucaiList.add("xihongshi,1");
        sucaiList.add("yangcong,2");

        int length = sucaiList.size();
        // The index falls in 1..9 and is then used minus one. For example, a random value of 0.5
        // gives round(0.5·8+1) = 5, so entry 4, "tiancai,2", is picked.
        int index = (int)Math.round(Math.random() * (length - 1) + 1);
        final String[] answer = T.string2Array(sucaiList.get(index-1), ",");
        cur_sucai = answer[0];
        cur_type = answer[1];

        //请问
        zzn_qingwen.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_qingwen.dll"));

        // These two names have three-character labels, so they use the wider label view. All the
        // other vegetables use the two-character view.
        if("huluobo".equals(answer[0])){
            zzn_question_2word.setVisibility(View.GONE);
            zzn_question_3word.setVisibility(View.VISIBLE);
            zzn_question_3word.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_question_"+answer[0]+".dll"));
        }else if("xihongshi".equals(answer[0])){
            zzn_question_2word.setVisibility(View.GONE);
            zzn_question_3word.setVisibility(View.VISIBLE);
            zzn_question_3word.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_question_"+answer[0]+".dll"));
        }else{
            zzn_question_3word.setVisibility(View.GONE);
            zzn_question_2word.setVisibility(View.VISIBLE);
            zzn_question_2word.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_question_"+answer[0]+".dll"));
        }
        zzn_question.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_question.dll"));
        zzn_question_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_sucai_"+answer[0]+".dll"));

        Animation zzn_move_anim = AnimationUtils.loadAnimation(self, R.anim.xss_in_translate_top);
        zzn_question_sucai.startAnimation(zzn_move_anim);

        // The spoken question chain only starts when sound is on. Message 2 after 500 ms leads on
        // to 3 and then to 4.
        if(app.isSound()){
            Constant.playSound(self, soundPool, soundPoolMap,"jump"); //划入声音
            handler.sendEmptyMessageDelayed(2,500); //请问
        }

        zzn_answer_sucai1.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_"+answer[0]+"_1.dll"));

        // The listener captures the answer array from this call. Each question installs new
        // listeners, so a tap always checks against the current vegetable.
        zzn_answer_sucai1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zzn_answer_sucai1.setEnabled(false);
                // Pending question sounds are cancelled so they do not play over the result voice.
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(4);
                // The pool is released and a new one made, which also stops any sound still
                // playing from the question.
                Constant.destroySound(soundPool, soundPoolMap);
                soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0 );
                soundPoolMap = new HashMap<String, Integer>();

                if(answer[1].equals("1")){ // 答案1正确
                    check(answer[0],"right");
                }else{
                    check(answer[0],"wrong");
                }
            }
        });

        zzn_nitu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zzn_nitu.setEnabled(false);
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(4);
                Constant.destroySound(soundPool, soundPoolMap);
                soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0 );
                soundPoolMap = new HashMap<String, Integer>();

                if(answer[1].equals("2")){ // 泥土正确
                    check(answer[0],"right");
                }else{
                    check(answer[0],"wrong");
                }
            }
        });
    }

    /**
     * sucai is the vegetable's name and result is "right" or "wrong". Both answer targets are
     * disabled, so only one answer counts per question.
     */
    public void check(String sucai, String result){
        // 重新加入答案视图，使其位于泥土之上
        zzn_rl.removeView(zzn_answer_sucai1);
        zzn_rl.removeView(zzn_answer_sucai2);

        zzn_rl.addView(zzn_answer_sucai1);
        zzn_rl.addView(zzn_answer_sucai2);

        zzn_nitu.setEnabled(false);
        zzn_answer_sucai1.setEnabled(false);

        // The second answer image fades in from invisible over 2 s to show where the vegetable
        // actually grows.
        zzn_answer_sucai2.setVisibility(View.VISIBLE);
        zzn_answer_sucai2.setBackgroundDrawable(T.getImageFromAssets(self, "zzn_"+sucai+"_2.dll"));

        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(2000);//2秒淡入
        zzn_answer_sucai2.startAnimation(alpha);

        // stepIndex moves on here, once per answered question, before the end-of-game test below.
        stepIndex++;

        if("right".equals(result)){
            score ++;
            if(app.isSound()){
                Constant.playSound(self,soundPool, soundPoolMap,"nizhenbang"); //你真棒
            }
        }else{
            if(app.isSound()){
                Constant.playSound(self,soundPool, soundPoolMap,"nicuole"); //你错了
            }
        }
        // After 1.5 s, message 5 speaks the vegetable's name, and message 6 follows 800 ms later
        // with the phrase for its type.
        handler.sendEmptyMessageDelayed(5,1500); //播报结果声音

        // After the tenth answer, stepIndex becomes 11. The grade is then shown after 4 s, and no
        // next question is built.
        if(stepIndex>=11){
            handler.sendEmptyMessageDelayed(1,4000); //游戏结束
            zzn_nitu.setEnabled(false);
            zzn_answer_sucai2.setEnabled(false);
        }else{
            handler.sendEmptyMessageDelayed(0,4000); //初始下一题
        }
    }

    /**
     * Message codes: 0 next question, 1 grade, 2–4 question voice chain, and 5–6 answer voice
     * chain.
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
                case 2: //请问
                    sound_qingwen();
                    break;
                case 3: //蔬菜
                    sound_sucai();
                    break;
                case 4: //问题
                    sound_question();
                    break;
                case 5:
                    sound_sucai_result();
                    break;
                case 6:
                    sound_sucai_type();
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
     * Each sound method only schedules the next link while sound is on. If sound is turned off,
     * the chain stops at that point.
     */
    public void sound_qingwen(){
        if(app.isSound()){
            Constant.playSound(self,soundPool, soundPoolMap,"zzn_qingwen");
            handler.sendEmptyMessageDelayed(3, 900);
        }
    }

    public void sound_sucai(){
        if(app.isSound()){
            Constant.playSound(self,soundPool, soundPoolMap,"zzn_"+cur_sucai);
            handler.sendEmptyMessageDelayed(4, 800); //发出问题声音
        }
    }

    /**
     * A cur_type of "1" plays one growth phrase. Any other value plays the other.
     */
    public void sound_sucai_type(){
        if(app.isSound()){
            if("1".equals(cur_type)){ //类型1
                Constant.playSound(self, soundPool, soundPoolMap, "zzn_szzzsd");
            }else{
                Constant.playSound(self, soundPool, soundPoolMap,"zzn_szztld");
            }
        }
    }

    public void sound_sucai_result(){
        if(app.isSound()){
            Constant.playSound(self, soundPool, soundPoolMap, "zzn_" + cur_sucai);
            handler.sendEmptyMessageDelayed(6, 800); //发出蔬菜类型声音
        }
    }

    public void sound_question(){
        if(app.isSound()){
            Constant.playSound(self, soundPool, soundPoolMap, "zzn_question"); //问题声音
        }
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
