/*
 * Runs a toy piano screen where eight keys each play their own sound and throw a burst of coloured
 * star particles, while arrow buttons page through eight children's songs whose notation string is
 * given to TGQSongAdapter to fill the grid above the keys. onCreate calls initView once to wire
 * every view and listener, and genSong swaps the title and adapter for the chosen entry. The song
 * position, the song list, the context, the views and the sound pool are static fields shared by
 * every listener, so a listener uses whatever pool and index are current when it fires. The sound
 * pool exists only from onResume to onPause.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.adapter.TGQSongAdapter;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.plattysoft.leonids.ParticleSystem;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TanGanQin extends BaseGameActivity {


    ImageView piano_music_left;
    ImageView piano_music_right;
    RelativeLayout tgq_rl,tgq_kb_rl;
    /**
     * Key buttons, one per layout id tgq_1 to tgq_8; key n plays sound piano_n and shows images
     * tgq_n_over and tgq_n_down.
     */
    private ImageButton imageButton_white1;
    private ImageButton imageButton_white2;
    private ImageButton imageButton_white3;
    private ImageButton imageButton_white4;
    private ImageButton imageButton_white5;
    private ImageButton imageButton_white6;
    private ImageButton imageButton_white7;
    private ImageButton imageButton_white8;


    /**
     * Replaced by a fresh empty map on every onResume and always passed together with soundPool to
     * Constant.playSound and Constant.destroySound.
     */
    private static Map<String, Integer> soundPoolMap;
    private static SoundPool soundPool;
    /**
     * Set to the newest instance in onCreate; used as the Context for assets and sounds and cast
     * to Activity in lizhi.
     */
    static Context self;
    static Tuotuoapp app;
    /**
     * Position shared by titles and songList. It stays between 0 and songList.size()-1 because the
     * arrow handlers only step it inside those bounds.
     */
    public static int index=0;

    /**
     * Must keep the same order and length as songList: genSong checks bounds against titles but
     * reads songList, so a titles array longer than songList would throw
     * IndexOutOfBoundsException.
     */
    static String[] titles={"哈巴狗","小星星","找朋友",
            "摇到外婆桥","小兔子乖乖","一分钱","小毛驴","蜗牛与黄鹂鸟"};
    static TextView piano_song_title;
    static GridView piano_song_gv;
    static TGQSongAdapter ps_adapter;

    /**
     * Each notation string holds only digits 1 to 8 and commas and is passed unchanged to
     * TGQSongAdapter, which decides how it is laid out.
     */
    static String song_habagou="11123,33345,66654,55231";
    static String song_xiaoxingxing="1155665,4433221,5544332,5544332,1155665,4433221";
    static String song_zhaopengyou="5656565,5876553,5534553,5534553,1432121";
    static String song_yaodaowaipoqiao="365,365,3568565,235235,2356321";
    static String song_xiaotuzhiguaiguai="58655,36855,65322,3521,6565365,55321,11231";
    static String song_yifenqian="58685,35235,356856,535132,32123,65356,5865352,5231";
    static String song_xiaomaolv="1113555,566685,44463333,22225,51113555,566685,444633333322231";
    static String song_woniuyuhuangliniao="555535165,555532132,2355533211,23112121,555532165,561212321";


    /**
     * Static, so it keeps its entries across openings of this screen; initView refills it each
     * time.
     */
    static List<String> songList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tanganqin);
        self=this;
        app=(Tuotuoapp)getApplication();
        initView();
    }

    public void initView(){
        tgq_rl=(RelativeLayout)findViewById(R.id.tgq_rl);
        tgq_rl.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_bg.dll"));
        tgq_kb_rl=(RelativeLayout)findViewById(R.id.tgq_kb_rl);
        tgq_kb_rl.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_kb_bg.dll"));
        piano_song_title=(TextView)findViewById(R.id.tgq_song_title);
        piano_song_gv=(GridView)findViewById(R.id.tgq_song_gv);
        piano_song_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // static state survives between openings of this screen
        index=0;
        // Without the clear, a second opening would hold 16 entries: at index 7 the right arrow
        // would test 7 < 15, move to 8, and genSong(8) would return early since 8 is not below
        // titles.length, leaving the screen unchanged while index drifts.
        songList.clear();
        songList.add(song_habagou);
        songList.add(song_xiaoxingxing);
        songList.add(song_zhaopengyou);
        songList.add(song_yaodaowaipoqiao);
        songList.add(song_xiaotuzhiguaiguai);
        songList.add(song_yifenqian);
        songList.add(song_xiaomaolv);
        songList.add(song_woniuyuhuangliniao);

        // Shows the first song so the title and grid agree with index 0 from the start.
        genSong(0);

        piano_music_left=(ImageView)findViewById(R.id.tgq_music_left);
        piano_music_left.setBackgroundDrawable(T.getImageFromAssets(self,"syq_left_btn.dll"));
        piano_music_right=(ImageView)findViewById(R.id.tgq_music_right);
        piano_music_right.setBackgroundDrawable(T.getImageFromAssets(self,"syq_right_btn.dll"));

        piano_music_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow click sound honours the app's sound setting; the piano keys below play
                // without this check.
                if(app.isSound()){
                    Constant.playSound(self,soundPool,soundPoolMap,"click");
                }
                Animation lAnim= AnimationUtils.loadAnimation(self,R.anim.click);
                piano_music_left.startAnimation(lAnim);
                // The start callback fires when the animation first runs on a later frame, so
                // attaching the listener after startAnimation still catches it and the song
                // changes as the bounce begins.
                lAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Example: at index 1 a tap moves to 0, shows the first song and hides the
                        // left arrow; at index 0 the tap changes nothing.
                        if(index>0){
                            index--;
                            genSong(index);
                            if(index==0){
                                piano_music_left.setVisibility(View.INVISIBLE);
                            }else{
                                piano_music_left.setVisibility(View.VISIBLE);
                            }
                        }
                        // After any step back there is always a later song, so the right arrow is
                        // shown again.
                        piano_music_right.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        piano_music_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(app.isSound()){
                    Constant.playSound(self,soundPool,soundPoolMap,"click");
                }
                Animation lAnim= AnimationUtils.loadAnimation(self,R.anim.click);
                piano_music_right.startAnimation(lAnim);
                lAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Example: at index 6 a tap moves to 7, which equals songList.size()-1, so
                        // the right arrow hides and the left one shows.
                        if(index<songList.size()-1){
                            index++;
                            genSong(index);
                            if(index==songList.size()-1){
                                piano_music_right.setVisibility(View.INVISIBLE);
                            }else{
                                piano_music_right.setVisibility(View.VISIBLE);
                            }
                            piano_music_left.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        imageButton_white1=(ImageButton)findViewById(R.id.tgq_1);
        imageButton_white2=(ImageButton)findViewById(R.id.tgq_2);
        imageButton_white3=(ImageButton)findViewById(R.id.tgq_3);
        imageButton_white4=(ImageButton)findViewById(R.id.tgq_4);
        imageButton_white5=(ImageButton)findViewById(R.id.tgq_5);
        imageButton_white6=(ImageButton)findViewById(R.id.tgq_6);
        imageButton_white7=(ImageButton)findViewById(R.id.tgq_7);
        imageButton_white8=(ImageButton)findViewById(R.id.tgq_8);

        // Each key starts with its _over image, shows its _down image while pressed and gets _over
        // back on ACTION_UP.
        imageButton_white1.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_1_over.dll"));
        imageButton_white1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On press the key fires the particle burst, plays its note and shows the pressed
                // image, in that order.
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_1");
                    imageButton_white1.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_1_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white1.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_1_over.dll"));
                }
                // Returning false lets the button's own touch handling run; an ImageButton is
                // clickable, so it claims the gesture, which is why the later ACTION_UP still
                // reaches this listener.
                return false;
            }
        });
        // Keys 2 to 8 repeat key 1's handler; only the number in the sound and image names
        // changes.
        imageButton_white2.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_2_over.dll"));
        imageButton_white2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_2");
                    imageButton_white2.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_2_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white2.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_2_over.dll"));
                }
                return false;
            }
        });
        imageButton_white3.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_3_over.dll"));
        imageButton_white3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_3");
                    imageButton_white3.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_3_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white3.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_3_over.dll"));
                }
                return false;
            }
        });
        imageButton_white4.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_4_over.dll"));
        imageButton_white4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_4");
                    imageButton_white4.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_4_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white4.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_4_over.dll"));
                }
                return false;
            }
        });
        imageButton_white5.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_5_over.dll"));
        imageButton_white5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_5");
                    imageButton_white5.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_5_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white5.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_5_over.dll"));
                }
                return false;
            }
        });
        imageButton_white6.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_6_over.dll"));
        imageButton_white6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_6");
                    imageButton_white6.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_6_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white6.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_6_over.dll"));
                }
                return false;
            }
        });
        imageButton_white7.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_7_over.dll"));
        imageButton_white7.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_7");
                    imageButton_white7.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_7_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white7.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_7_over.dll"));
                }
                return false;
            }
        });
        // Key 8 completes the set; digit 8 also appears in some song strings, such as the third
        // one.
        imageButton_white8.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_8_over.dll"));
        imageButton_white8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    lizhi(view);
                    Constant.playSound(self,soundPool,soundPoolMap,"piano_8");
                    imageButton_white8.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_8_down.dll"));
                }
                if(motionEvent.getAction()==MotionEvent.ACTION_UP){
                    imageButton_white8.setBackgroundDrawable(T.getImageFromAssets(self,"tgq_8_over.dll"));
                }
                return false;
            }
        });
    }
    /**
     * Out-of-range positions are ignored silently, leaving the current title and grid in place;
     * otherwise a new adapter is built from the song string and replaces the old one.
     */
    public void genSong(int i){
        if(!(i<titles.length&&i>-1))return;
        piano_song_title.setText(titles[i]);
        String song=songList.get(i);
        ps_adapter=new TGQSongAdapter(self,song);
        piano_song_gv.setAdapter(ps_adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Up to four sounds can play at once; when a fifth overlapping note starts, SoundPool
        // stops one of the playing streams to make room.
        soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
        // The map is paired with the pool just created, so nothing from the pool released in
        // onPause is looked up again.
        soundPoolMap = new HashMap<>();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the pool with its map when the screen leaves the foreground; onResume builds
        // new ones before taps can arrive again.
        Constant.destroySound(soundPool,soundPoolMap);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static context and views let go of this screen, unless a newer one holds them now.
        if (self == this) {
            self = null;
            piano_song_title = null;
            piano_song_gv = null;
            ps_adapter = null;
        }
    }
    /**
     * Throws four one-shot bursts of star particles, one per colour, from the touched view.
     */
    public void lizhi(View v){
        // At most 100 particles living 1500 ms each; oneShot emits 2 from the view. Horizontal
        // speed spreads from -0.1 to 0.1, and negative vertical speed sends stars upward while the
        // tiny acceleration at 90 degrees slowly pulls them back down.
        new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_blue, 1500)
                .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, -0.25f)
                .setAcceleration(0.000003f, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(1500)
                .addModifier(new ScaleModifier(0.9f, 1.0f, 0, 1500))
                .oneShot(v, 2);
        // Green and red top out at -0.15 vertical speed against -0.25 for blue and orange, so
        // those two colours rise less high and the burst spreads into two layers.
        new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_green, 1500)
                .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, -0.15f)
                .setAcceleration(0.000003f, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(1500)
                .addModifier(new ScaleModifier(0.9f, 1.0f, 0, 1500))
                .oneShot(v, 2);
        // Orange matches blue's settings, so blue and orange form the higher layer.
        new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_orange, 1500)
                .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, -0.25f)
                .setAcceleration(0.000003f, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(1500)
                .addModifier(new ScaleModifier(0.9f, 1.0f, 0, 1500))
                .oneShot(v, 2);
        // Every burst fades over its full 1500 ms life while the ScaleModifier grows each star
        // from 0.9 to 1.0 over the same span.
        new ParticleSystem((Activity) self, 100, R.drawable.lizhi_star_red, 1500)
                .setSpeedByComponentsRange(-0.1f, 0.1f, -0.1f, -0.15f)
                .setAcceleration(0.000003f, 90)
                .setInitialRotationRange(0, 360)
                .setRotationSpeed(120)
                .setFadeOut(1500)
                .addModifier(new ScaleModifier(0.9f, 1.0f, 0, 1500))
                .oneShot(v, 2);
    }
}
