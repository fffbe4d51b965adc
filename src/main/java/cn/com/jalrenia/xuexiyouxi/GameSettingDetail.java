package cn.com.jalrenia.xuexiyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page passed in the extra "html" (the user agreement or the privacy policy). Back
 * closes it.
 */
public class GameSettingDetail extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_setting_detail);
        WebView web = (WebView) findViewById(R.id.setting_detail_web);
        // Links in the page open here rather than in another browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getIntent().getStringExtra("html"));
    }
}
