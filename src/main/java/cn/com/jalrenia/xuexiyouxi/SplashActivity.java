/*
 * Gates app start behind a consent dialog, then decides whether a splash ad plays before Home
 * opens. onCreate calls initYingSiDialog. Once consent exists, either stored earlier or given
 * through the agree button, getServerIsAd runs app init and a background server request, writes
 * the AD value and posts message 0 to handler. handler's howToShowSplash then either loads the ad
 * or calls jump directly. Ad load failure, ad dismissal and a 10 second timeout all end in jump,
 * and the hasPaused flag lets jump open Home only once until something clears it again.
 */
package cn.com.jalrenia.xuexiyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.library.MDDialog;
import cn.com.jalrenia.xuexiyouxi.util.Constant;
import cn.com.jalrenia.xuexiyouxi.util.FindYouHttpPost;
import cn.com.jalrenia.xuexiyouxi.util.T;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import org.json.JSONObject;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    private SplashView splashView;

    /**
     * Milliseconds (10 000) before timeoutHandler tries jump; it is armed at the end of each
     * loadSplashAd call.
     */
    private static final int AD_TIMEOUT = 10 * 1000;

    /**
     * what code of the timeout message; onStop and loadSplashAd remove pending timeouts by this
     * code.
     */
    private static final int MSG_AD_TIMEOUT = 1001;

    /**
     * Guard read by jump: while true, jump does nothing. jump sets it itself, so ad failure,
     * dismissal and timeout cannot each start Home. onStop sets it so nothing navigates while
     * hidden; onRestart and the agree button clear it again.
     */
    private boolean hasPaused = false;

    /**
     * Set in onCreate from getApplication(); the cast only succeeds when the app's Application
     * class is Tuotuoapp.
     */
    static Tuotuoapp app;

    /**
     * Set true when either agreement link is tapped and reset to false after agreeing; onRestart
     * reads it to keep hasPaused true on return from the agreement page.
     */
    private boolean isGoYinSi = false;

    /**
     * This activity, stored in onCreate and used as the Context by the consent dialog, the link
     * clicks and the background thread in getServerIsAd.
     */
    static Context self;

    /**
     * Built as a field, so it binds to the main thread that constructs the activity. The
     * background thread in getServerIsAd sends message 0 here, and howToShowSplash then runs where
     * view work is allowed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                howToShowSplash(); // 根据服务器判断广告显示方式
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        self = this;
        app = (Tuotuoapp) getApplication();
        initYingSiDialog(self); // 显示隐私政策
        T.signCheck(self);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // splashView stays null until loadSplashAd runs, so before that there is no ad view to
        // resume.
        if (splashView != null) {
            splashView.resumeView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) {
            splashView.pauseView();
        }
    }

    @Override
    protected void onStop() {
        // Drops a pending ad timeout so it cannot fire while the activity is stopped; onRestart
        // does not arm it again and calls jump itself instead.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        this.hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("TAG1", "onRestart");
        // Coming back from an agreement page, or to a consent dialog not yet answered, must leave
        // the dialog up, so hasPaused stays true and the jump() below does nothing. Any other return
        // goes straight to Home.
        if (isGoYinSi || T.getSP(self, "IS_AGREE_YINGSI", "is_agree_yingsi", "false").equals("false")) {
            this.hasPaused = true;
        } else {
            this.hasPaused = false;
        }

        jump();
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "SplashActivity onDestroy.");
        super.onDestroy();
        if (splashView != null) {
            splashView.destroyView();
        }
    }

    /**
     * Opens Home at most once per clearing of hasPaused. Setting the flag before startActivity
     * means a later caller, such as the timeout arriving after onAdDismissed, finds it true and
     * returns.
     */
    private void jump() {
        if (!hasPaused) {
            hasPaused = true;
            Intent intent = new Intent(SplashActivity.this, Home.class);
            startActivity(intent);
            Handler handler = new Handler();
            // Finishes the splash 1000 ms after starting Home, so Back from Home does not return
            // to it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SplashActivity.this.finish();
                }
            }, 1000);


        }
    }

    /**
     * Runs only after consent, either from the agree button or from initYingSiDialog when
     * agreement is already recorded. It calls Tuotuoapp.appInit first and then queries the server
     * off the main thread.
     */
    public void getServerIsAd() {
        Tuotuoapp.appInit(self); // 初始化
        initView();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Installed versionCode, compared below with the server's noadvalue.
                    PackageInfo pinfo = self.getPackageManager().getPackageInfo(self.getPackageName(), 0);
                    int versionCode = pinfo.versionCode;
                    JSONObject jsonObject = FindYouHttpPost.get(Constant.APP_SERVER_URL);
                    // A null response, a blank "ad" field or any exception leaves the AD value as
                    // it was.
                    if (jsonObject != null) {
                        // 取出数据
                        int noadvalueServer = T.intValue(jsonObject.optString("noadvalue"), 0);
                        String adValue = jsonObject.optString("ad");
                        if (!T.isBlank(adValue)) {
                            // Worked cases: if ad is "true" and noadvalue matches the installed
                            // versionCode (both 12, say), "false" is written and Home opens
                            // without an ad. If ad is "true" and noadvalue is 11, "true" is
                            // written. Any other non-blank ad, such as "false", writes "false".
                            if ("true".equals(adValue)) {
                                // 和 之前本地的值比较,与本地相等则不显示广告
                                if (versionCode == noadvalueServer) {
                                    T.putSP(self, "AD", "ad", "false");
                                } else {
                                    T.putSP(self, "AD", "ad", "true");
                                }
                            } else {
                                T.putSP(self, "AD", "ad", "false");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the try block, so howToShowSplash runs even when the request fails or
                // throws.
                handler.sendEmptyMessage(0);
            }
        }.start();// 异步联网返回服务器的值, 是否必须显示广告
    }

    /**
     * Only the exact string "true" loads the ad; any other value goes straight to jump.
     */
    public void howToShowSplash() {
        if (T.getSP(self, "AD", "ad", "true").equals("true")) {
            loadSplashAd(); // 显示广告
        } else {
            jump(); // 直接跳主页面
        }
    }

    /**
     * Binds the listeners, starts loading the ad into splash_ad_view and arms the timeout. Load
     * failure and dismissal both call jump, and hasPaused keeps Home from opening twice.
     */
    public void loadSplashAd() {
        AdParam adParam = new AdParam.Builder().build();
        splashView = findViewById(R.id.splash_ad_view);
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                // Called when an ad is displayed.
                Log.i(TAG, "SplashAdDisplayListener onAdShowed.");
            }

            @Override
            public void onAdClick() {
                // Called when an ad is clicked.
                Log.i(TAG, "SplashAdDisplayListener onAdClick.");
            }
        });

        // Set an app name and an ad source.
        splashView.setLogo(findViewById(R.id.logo_area));

        splashView.setAudioFocusType(1);

        splashView.load(Constant.HW_SPLASH_SID, 1, adParam,
                new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Called when an ad is loaded successfully.
                        Log.i(TAG, "SplashAdLoadListener onAdLoaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Called when an ad fails to be loaded.
                        Log.i(TAG, "SplashAdLoadListener onAdFailedToLoad, errorCode: " + errorCode);
                        jump();
                    }

                    @Override
                    public void onAdDismissed() {
                        Log.i(TAG, "SplashAdLoadListener onAdDismissed.");

                        // Called when the countdown period ends and the ad is automatically closed.
                        // Jump to the main screen of your app.
                        jump();
                    }
                });

        // Clears any earlier timeout before arming, so only one is pending; after AD_TIMEOUT the
        // callback below runs.
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    /**
     * A field initializer, so it exists from construction even though loadSplashAd appears above
     * it.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Jumps only while this window has focus; if another window such as the agreement page
            // is in front, this timeout passes without navigating.
            if (SplashActivity.this.hasWindowFocus()) {
                jump();
            }
            // Returning false lets Handler's own handleMessage run as well, and this Handler does
            // not override it.
            return false;
        }
    });


    /**
     * Shows the consent dialog only when the stored agreement value reads "false"; otherwise it
     * goes straight to getServerIsAd. The dialog cannot be cancelled, so the user must pick a
     * button.
     */
    public void initYingSiDialog(Context self) {
        String isAgreeYingsi = T.getSP(self, "IS_AGREE_YINGSI", "is_agree_yingsi", "false");
        if (isAgreeYingsi.equals("false")) { // 为假, 显示用户协议
            new MDDialog.Builder(self)
                    .setContentView(R.layout.dialog_yingsi)
                    .setContentViewOperator(new MDDialog.ContentViewOperator() { // 操作 ContentView
                        @Override
                        public void operate(Dialog dialog, View view) {
                            dialog.setCancelable(false); // 返回键和外部都不能点击
                            TextView yingsi = view.findViewById(R.id.dialog_yingsi_txt);
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append("欢迎和感谢下载使用我们的app，我们公司非常重视对用户的隐私保护和个人信息保护，在使用本软件前请用户先认真阅读《用户协议》和《隐私政策》中的全部条款，如您同意，请点击“同意”并接受全部条款，开始使用我们的软件。");

                            // 设置点击事件
                            ClickableSpan clickableSpanAgreement = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // 跳转网页
                                    isGoYinSi = true;
                                    // Opens GameSettingDetail with Constant.yonghuxieyi in the
                                    // "html" extra. isGoYinSi was set just before, so when this
                                    // activity restarts, onRestart keeps hasPaused true and the
                                    // dialog stays up.
                                    Intent intent = new Intent();
                                    intent.setClass(self, GameSettingDetail.class);
                                    intent.putExtra("html", Constant.yonghuxieyi); // 点击用户协议
                                    self.startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    //设置文字颜色
                                    ds.setColor(Color.parseColor("#3698fd"));
                                    // 去除下划线
                                    ds.setUnderlineText(false);
                                    // 取消按下时的背景颜色
                                    ds.bgColor = Color.parseColor("#FFFFFF");
                                }
                            };

                            // 点击网页事件
                            ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // 跳转网页
                                    isGoYinSi = true;
                                    // Same as the agreement link, but passes Constant.yingsi.
                                    Intent intent = new Intent();
                                    intent.setClass(self, GameSettingDetail.class);
                                    intent.putExtra("html", Constant.yingsi); // 点击隐私政策
                                    self.startActivity(intent);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    //设置文字颜色
                                    ds.setColor(Color.parseColor("#3698fd"));
                                    // 去除下划线
                                    ds.setUnderlineText(false);
                                    // 取消按下时的背景颜色
                                    ds.bgColor = Color.parseColor("#FFFFFF");
                                }
                            };
                            // 设置部分文字点击事件
                            builder.setSpan(clickableSpanAgreement, 55, 55 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Both spans use fixed character offsets into the text appended above
                            // (55 to 61 and 62 to 68, end exclusive). Any change to that text must
                            // move these numbers with it.
                            builder.setSpan(clickableSpanPrivacy, 62, 62 + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // LinkMovementMethod is what delivers taps to the ClickableSpans;
                            // without it the text shows but the links do nothing.
                            yingsi.setMovementMethod(LinkMovementMethod.getInstance());
                            yingsi.setText(builder);
                        }
                    })
                    .setTitle("用户协议和隐私政策")
                    .setNegativeButton("暂不使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 由 onMultiClickListener 处理
                        }
                    })
                    .setPositiveButton("同意使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 由 onMultiClickListener 处理
                        }
                    })
                    .setPositiveButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View longClickedView) {
                            dialog.dismiss(); // dismiss 是 dialog 的方法
                            // Records consent, then starts the server check; clearing hasPaused
                            // lets jump open Home once the ad path ends.
                            T.putSP(self, "IS_AGREE_YINGSI", "is_agree_yingsi", "true");
                            getServerIsAd(); // 网络请求
                            isGoYinSi = false;
                            hasPaused = false;
                        }
                    })
                    .setNegativeButtonMultiListener(new MDDialog.OnMultiClickListener() {
                        @Override
                        public void onClick(Dialog dialog, View clickedView, View longClickedView) {
                            dialog.dismiss(); // dismiss 是 dialog 的方法
                            // Declining records nothing, so the dialog appears again on the next
                            // start.
                            finish(); // 关闭app
                        }
                    })
                    .setWidthMaxDp(600)
                    .setShowTitle(true)
                    .setShowButtons(true)
                    .setCancelable(false) // 外部不能点击取消
                    .create()
                    .show();
        } else {
            getServerIsAd(); // 服务器
        }
    }

    public void initView() {

    }

}
