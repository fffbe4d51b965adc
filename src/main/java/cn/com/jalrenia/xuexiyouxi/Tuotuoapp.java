/*
 * Application subclass holding app-wide sound settings and a static application Context set in
 * onCreate. sound and bgsound start true and bgsoundName starts null. SplashActivity casts
 * getApplication() to this class and calls appInit after consent, which sets up Umeng analytics
 * with automatic page collection and then applies a StrictMode VM policy.
 */
package cn.com.jalrenia.xuexiyouxi;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class Tuotuoapp extends Application {

    public boolean sound = true;
    public boolean bgsound = true;
    public String bgsoundName = null;
    /**
     * Assigned in onCreate; getAppContext returns null before that runs.
     */
    private static Context context;

    public boolean isSound() {
        return this.sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isBgsound() {
        return this.bgsound;
    }

    public void setBgsound(boolean bgsound) {
        this.bgsound = bgsound;
    }

    public String getBgsoundName() {
        return this.bgsoundName;
    }

    public void setBgsoundName(String bgsoundName) {
        this.bgsoundName = bgsoundName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Called from SplashActivity.getServerIsAd, so analytics start only once the consent dialog
     * has been agreed to now or earlier.
     */
    public static void appInit(Context context) {
        initUmeng(context);
        initStrictMode();
    }

    /**
     * 初始化友盟，开启页面统计功能
     */
    public static void initUmeng(Context context) {
        UMConfigure.init(context, 1, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//自动页面采集
        UMConfigure.setLogEnabled(false);
    }

    /**
     * 严格模式:设置空的 VmPolicy
     */
    public static void initStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getAppContext() {
        return Tuotuoapp.context;
    }
}
