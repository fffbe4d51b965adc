package cn.com.jalrenia.xuexiyouxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.com.jalrenia.xuexiyouxi.util.Constant;

/**
 * Settings opened from Home: switches for sound effects and background music, kept in memory by
 * Tuotuoapp, and the user agreement and privacy pages shown in GameSettingDetail. Back returns to
 * Home.
 */
public class GameSetting extends Activity {
    static Context self;
    Tuotuoapp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_setting);
        self = this;
        app = (Tuotuoapp) getApplication();
        Switch sound = (Switch) findViewById(R.id.setting_sound);
        sound.setChecked(app.isSound());
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                app.setSound(isChecked);
            }
        });
        Switch bgsound = (Switch) findViewById(R.id.setting_bgsound);
        bgsound.setChecked(app.isBgsound());
        bgsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                app.setBgsound(isChecked);
            }
        });
        findViewById(R.id.setting_yonghuxieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(Constant.yonghuxieyi); // 用户协议
            }
        });
        findViewById(R.id.setting_yingsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(Constant.yingsi); // 隐私政策
            }
        });
    }

    /**
     * Opens the page in GameSettingDetail under the extra "html", as SplashActivity does.
     */
    private void showPage(String html) {
        Intent intent = new Intent();
        intent.setClass(self, GameSettingDetail.class);
        intent.putExtra("html", html);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to Home and finishes this activity, as in OtherApp.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            intent.setClass(self, Home.class);
            self.startActivity(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
