package cn.com.jalrenia.xuexiyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.jalrenia.xuexiyouxi.util.Constant;

/**
 * The video box that every "haokanhe" tile opens: a WebView on Constant.HAOKANHE_URL. Back closes
 * it.
 */
public class BrowserActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        WebView web = (WebView) findViewById(R.id.browser_web);
        // Links in the page open here rather than in another browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(Constant.HAOKANHE_URL);
    }
}
