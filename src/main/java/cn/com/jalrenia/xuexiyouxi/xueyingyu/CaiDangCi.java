/*
 * Runs a listen-and-pick English word quiz over seven ten-word categories, showing a word, passing
 * its sound key to Constant.playSound, and offering four picture buttons of which one is correct.
 * All state is static and shared: onResume builds the sound pool and starts unit 1, initUnit
 * resets a unit and asks the first question, and initZi lays out each question. The pass and fail
 * click handlers score an answer and post delayed messages to the static handler, which loops back
 * to initZi, grades after ten answers, and then advances to the next unit until unit 7 is graded.
 */
package cn.com.jalrenia.xuexiyouxi.xueyingyu;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.xuexiyouxi.BaseGameActivity;
import cn.com.jalrenia.xuexiyouxi.R;
import cn.com.jalrenia.xuexiyouxi.Tuotuoapp;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field is static, so the handler and click listeners reach views and counters without an
 * instance; onCreate must assign them before onResume calls initUnit.
 */
public class CaiDangCi extends BaseGameActivity {
    private static SoundPool soundPool;
    private static Map<String, Integer> soundPoolMap;
    static Tuotuoapp app;
    /**
     * Per-unit answer counts; initUnit zeroes both, and only right feeds the grade in pingfen.
     */
    public static int right = 0, wrong = 0;
    static Context self;
    static TextView text_board, ti_tv, wrong_tv, right_tv;
    static ImageView jige_result, class_fruit, class_sucai, class_dongwu, class_shiwu, class_renti, class_yanse,
            class_jiaotong;
    /**
     * One-based number of the question being shown; an answer that raises it to 11 ends the unit.
     */
    public static int stepIndex;
    /**
     * zb_list holds the not-yet-asked question numbers as strings "1" to "10"; class_list holds
     * the current unit's ten words in the same order.
     */
    public static List<String> zb_list, class_list;
    /**
     * One-based position in zb_list of the current question, set by initZi and used by pass and
     * fail to remove that entry.
     */
    public static int random_value;
    static ImageButton result1, result2, result3, result4;
    /**
     * Position n in each classN string is the word for question number n, and the same n appears
     * in the sound key and picture asset name for that unit.
     */
    static String unit1 = "1,2,3,4,5,6,7,8,9,10", class1 = "Apple,Banana,Pear,Orange,Peach,Grape,Lemon,Cherry,Watermelon,Strawberry",
            class2 = "Pea,Tomato,Potato,Carrot,Cabbage,Cucumber,Onion,Eggplant,Mushroom,Pepper",
            class3 = "Cat,Dog,Pig,Duck,Rabbit,Tiger,Horse,Panda,Monkey,Elephant",
            class4 = "Rice,Bread,Beef,Pork,Milk,Water,Cake,Noodles,Sandwich,Hamburger",
            class5 = "Foot,Head,Face,Hair,Nose,Mouth,Eye,Ear,Hand,Finger",
            class6 = "Red,Blue,Yellow,Green,White,Black,Pink,Purple,Orange,Brown",
            class7 = "Bike,Bus,Train,Boat,Taxi,Jeep,Plane,Ship,Subway,Motorcycle";
    /**
     * Selected category, 1 to 7; it picks the word list, the highlighted icon, and the unit number
     * in every sound key and picture name.
     */
    public static int current_unit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caidangci);
        self = this;
        app = (Tuotuoapp) getApplication();

        // The seven category icons start with fruit in its "down" image and the others "over",
        // matching unit 1, which onResume selects.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.cdc_rl);
        layout.setBackgroundDrawable(T.getImageFromAssets(self, "cdc_bg.dll"));

        ImageView xdc_jiazhi = (ImageView) findViewById(R.id.xdc_jiazhi);
        xdc_jiazhi.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_jiazhi.dll"));

        // These four frame images are separate views from the answer buttons result1 to result4
        // assigned below.
        ImageView result1_xk = (ImageView) findViewById(R.id.result1_xk);
        result1_xk.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xiangkuang.dll"));

        ImageView result2_xk = (ImageView) findViewById(R.id.result2_xk);
        result2_xk.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xiangkuang.dll"));

        ImageView result3_xk = (ImageView) findViewById(R.id.result3_xk);
        result3_xk.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xiangkuang.dll"));

        ImageView result4_xk = (ImageView) findViewById(R.id.result4_xk);
        result4_xk.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_xiangkuang.dll"));

        text_board = (TextView) findViewById(R.id.image_board);
        jige_result = (ImageView) findViewById(R.id.jige_result);
        result1 = (ImageButton) findViewById(R.id.result1);
        result2 = (ImageButton) findViewById(R.id.result2);
        result3 = (ImageButton) findViewById(R.id.result3);
        result4 = (ImageButton) findViewById(R.id.result4);
        ti_tv = (TextView) findViewById(R.id.ti_text);
        right_tv = (TextView) findViewById(R.id.right);
        wrong_tv = (TextView) findViewById(R.id.wrong);

        class_fruit = (ImageView) findViewById(R.id.class_fruit);
        class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_down.dll"));
        class_sucai = (ImageView) findViewById(R.id.class_sucai);
        class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
        class_dongwu = (ImageView) findViewById(R.id.class_dongwu);
        class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
        class_shiwu = (ImageView) findViewById(R.id.class_shiwu);
        class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
        class_renti = (ImageView) findViewById(R.id.class_renti);
        class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
        class_yanse = (ImageView) findViewById(R.id.class_yanse);
        class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
        class_jiaotong = (ImageView) findViewById(R.id.class_jiaotong);
        class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));

    }

    /**
     * Message codes: 0 asks the next question, 1 grades the unit, 2 passes the "jrxygcs" key to
     * Constant.playSound and schedules 3, and 3 moves to the next unit; every code is posted with
     * a delay by pass, fail or pingfen.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any exception while handling a message is printed and swallowed, so a failed step
            // leaves the quiz waiting rather than ending the activity.
            try {
                switch (msg.what) {
                    case 0:
                        initZi();
                        break;
                    case 1:
                        pingfen(right);
                        break;
                    case 2:
                        Constant.playSound(self, soundPool, soundPoolMap, "jrxygcs");
                        // Two seconds after that sound the unit number is advanced, giving the
                        // grade stamp time on screen before initUnit hides it.
                        handler.sendEmptyMessageDelayed(3, 2000);
                        break;
                    case 3:
                        // current_unit is incremented before initUnit so the next category's list
                        // and highlight are chosen; pingfen only posts code 2 below unit 7, so
                        // this never exceeds 7.
                        current_unit++;
                        initUnit();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wires the seven category icons; each one sets current_unit to its fixed number, 1 for fruit
     * through 7 for the last icon, then restarts that unit from question 1.
     */
    public void initClassIcons() {
        class_fruit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only these icon clicks check app.isSound(); the quiz sounds in initZi, pass,
                // fail and pingfen are passed to Constant.playSound without that check.
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                // current_unit must be set before initUnit, which reads it to choose the word list
                // and icon images.
                current_unit = 1;
                initUnit();
            }
        });
        class_sucai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                current_unit = 2;
                initUnit();
            }
        });
        class_dongwu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                current_unit = 3;
                initUnit();
            }
        });
        class_shiwu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                current_unit = 4;
                initUnit();
            }
        });
        class_renti.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                current_unit = 5;
                initUnit();
            }
        });
        class_yanse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                current_unit = 6;
                initUnit();
            }
        });
        class_jiaotong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (app.isSound()) {
                    Constant.playSound(self, soundPool, soundPoolMap, "click");
                }
                current_unit = 7;
                initUnit();
            }
        });
    }

    public static void initUnit() {
        // A question, grade or advance still queued from the unit left behind is dropped.
        handler.removeCallbacksAndMessages(null);
        // Counters and labels go back to question 1 with no answers, and the grade stamp from a
        // finished unit is hidden.
        stepIndex = 1;
        right = 0;
        wrong = 0;
        jige_result.setVisibility(View.GONE);
        ti_tv.setText(String.valueOf(stepIndex));
        right_tv.setText(String.valueOf(right));
        wrong_tv.setText(String.valueOf(wrong));
        // A new ArrayList is built from unit1 each time, so the entries pass and fail remove come
        // out of this unit's own copy and the next unit again starts with all ten numbers.
        List<String> unit = T.string2List(unit1, ",");
        zb_list = new ArrayList<String>(unit);

        // Exactly one icon gets its "down" image and the other six "over"; a current_unit outside
        // 1 to 7 matches no branch and leaves class_list and the icons as they were.
        if (1 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_down.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
            class_list = T.string2List(class1, ",");

        } else if (2 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_down.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
            class_list = T.string2List(class2, ",");

        } else if (3 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_down.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
            class_list = T.string2List(class3, ",");

        } else if (4 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_down.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
            class_list = T.string2List(class4, ",");

        } else if (5 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_down.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
            class_list = T.string2List(class5, ",");

        } else if (6 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_down.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_over.dll"));
            class_list = T.string2List(class6, ",");

        } else if (7 == current_unit) {
            class_fruit.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_fruit_over.dll"));
            class_sucai.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_sucai_over.dll"));
            class_dongwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_dongwu_over.dll"));
            class_shiwu.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_shiwu_over.dll"));
            class_renti.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_renti_over.dll"));
            class_yanse.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_yanse_over.dll"));
            class_jiaotong.setBackgroundDrawable(T.getImageFromAssets(self, "xdc_class_jiaotong_down.dll"));
            class_list = T.string2List(class7, ",");
        }

        // The first question is asked at once; later ones come through handler code 0.
        initZi();
    }

    /**
     * 随机取出一个对应zb_list里中的下标值
     */
    public static void initZi() {
        // The label shows the question number, capped at 10 should stepIndex already be past the
        // last question.
        if (stepIndex < 11) {
            ti_tv.setText(String.valueOf(stepIndex));
        } else {
            ti_tv.setText("10");
        }

        // pass and fail disable all four buttons after an answer, so they are enabled again for
        // each new question.
        result1.setEnabled(true);
        result2.setEnabled(true);
        result3.setEnabled(true);
        result4.setEnabled(true);
        // Picks a random one-based position in zb_list: with 10 entries this is round(r * 9 + 1)
        // for r in [0, 1), giving 1 to 10, where 1 and 10 each get half the chance of the middle
        // values; with one entry left it is always 1.
        random_value = (int) (Math.round(Math.random() * (zb_list.size() - 1) + 1));
        // zi is the question number stored at that position; the value T.intValue(zi, 1) gives,
        // minus one, picks the matching word from class_list.
        final String zi = zb_list.get(random_value - 1);
        text_board.setText(class_list.get(T.intValue(zi, 1) - 1));
        // Tapping the word replays the same sound key; zi is final so this listener keeps the
        // question it was made for.
        text_board.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Constant.playSound(self, soundPool, soundPoolMap, "sound_" + current_unit + "_" + zi);
            }
        });
        Constant.playSound(self, soundPool, soundPoolMap, "sound_" + current_unit + "_" + zi);

        // The three wrong pictures are the next three numbers for 1 to 3 and the previous three
        // for 4 to 10, so all stay within 1 to 10 and differ from the answer: index 2 gives 3, 4,
        // 5 and index 7 gives 6, 5, 4.
        int value1 = 0, value2 = 0, value3 = 0;
        int index = T.intValue(zi, 1);
        if (index < 4) {
            value1 = index + 1;
            value2 = index + 2;
            value3 = index + 3;
        } else {
            value1 = index - 1;
            value2 = index - 2;
            value3 = index - 3;
        }

        // random_result is 0 to 4; cases 2, 3 and 4 put the correct picture on that button, while
        // 0 and 1 both fall to the default and put it on result1.
        int random_result = (int) (Math.random() * 5);
        switch (random_result) {
            case 4:
                result4.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(index) + ".dll"));
                // Each button gets a new listener every question, replacing the one from the
                // previous question, so pass and fail always refer to the current answer.
                pass(result4);
                result2.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value1) + ".dll"));
                fail(result2);
                result3.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value2) + ".dll"));
                fail(result3);
                result1.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value3) + ".dll"));
                fail(result1);
                break;
            case 3:
                result3.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(index) + ".dll"));
                pass(result3);
                result2.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value1) + ".dll"));
                fail(result2);
                result1.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value2) + ".dll"));
                fail(result1);
                result4.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value3) + ".dll"));
                fail(result4);
                break;
            case 2:
                result2.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(index) + ".dll"));
                pass(result2);
                result1.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value1) + ".dll"));
                fail(result1);
                result3.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value2) + ".dll"));
                fail(result3);
                result4.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value3) + ".dll"));
                fail(result4);
                break;
            default:
                result1.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(index) + ".dll"));
                pass(result1);
                result2.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value1) + ".dll"));
                fail(result2);
                result3.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value2) + ".dll"));
                fail(result3);
                result4.setBackgroundDrawable(T.getImageFromAssets(self, "class_" + current_unit + "_"
                        + String.valueOf(value3) + ".dll"));
                fail(result4);
                break;
        }
    }

    /**
     * Makes btn the correct answer: a click counts a right answer and schedules either the next
     * question or the grade 1.5 seconds later.
     */
    public static void pass(ImageButton btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.playSound(self, soundPool, soundPoolMap, "win_2");
                // stepIndex counts answered questions plus one, so the tenth answer makes it 11
                // and ends the unit.
                stepIndex++;
                right++;
                right_tv.setText(String.valueOf(right));
                // All buttons are disabled until initZi re-enables them, so a second tap cannot
                // count another answer or remove another entry during the 1.5-second wait.
                result1.setEnabled(false);
                result2.setEnabled(false);
                result3.setEnabled(false);
                result4.setEnabled(false);
                // At the tenth answer no entry is removed and the unit is graded instead.
                if (stepIndex >= 11) {
                    handler.sendEmptyMessageDelayed(1, 1500);
                } else {
                    // Removes the question just answered by the position initZi chose, so no
                    // number is asked twice; random_value is still that question's because the
                    // buttons stay disabled until the next initZi.
                    zb_list.remove(random_value - 1);
                    handler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        });
    }

    /**
     * Same flow as pass, but the click passes the "nicuole" key to Constant.playSound and counts a
     * wrong answer.
     */
    public static void fail(ImageButton btn) {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.playSound(self, soundPool, soundPoolMap, "nicuole");
                stepIndex++;
                wrong++;

                wrong_tv.setText(String.valueOf(wrong));
                result1.setEnabled(false);
                result2.setEnabled(false);
                result3.setEnabled(false);
                result4.setEnabled(false);
                if (stepIndex >= 11) {
                    handler.sendEmptyMessageDelayed(1, 1500);
                } else {
                    zb_list.remove(random_value - 1);
                    handler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        });
    }

    /**
     * Shows the grade stamp for a finished unit from the number of right answers out of ten, then
     * queues the move to the next unit.
     */
    public static void pingfen(int result) {
        Constant.playSound(self, soundPool, soundPoolMap, "gaizhang");
        jige_result.setVisibility(View.VISIBLE);
        // The bands cover 0 to 10: under 6 uses bujige, exactly 6 jige, 7 to 8 lianghao, 9 to 10
        // youxiu; for example 7 right answers show lianghao.
        if (result < 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "bujige.dll"));
        } else if (result == 6) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "jige.dll"));
        } else if (result > 6 && result < 9) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "lianghao.dll"));
        } else if (result > 8 && result < 11) {
            jige_result.setBackgroundDrawable(T.getImageFromAssets(self, "youxiu.dll"));
        }
        // After unit 7 nothing is queued, so the last stamp stays until a category icon is tapped.
        if (current_unit < 7) {
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    }

    /**
     * Each resume builds a new sound pool and map, rewires the icons and restarts from unit 1, so
     * progress in an unfinished unit is lost on pause and resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The pool allows 4 simultaneous streams on the music stream, with 0 as the source-quality
        // argument.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        soundPoolMap = new HashMap<String, Integer>();
        initClassIcons();
        // current_unit is set before initUnit, which reads it to pick the first category.
        current_unit = 1;
        initUnit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hands the pool and key map built in onResume to Constant.destroySound; the next onResume
        // creates new ones.
        Constant.destroySound(soundPool, soundPoolMap);
    }

    /**
     * Only the superclass is called here; sound cleanup is done in onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
