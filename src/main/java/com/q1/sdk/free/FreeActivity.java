/*
 * Web payment page. startWithBo puts the url and a FreeBo result holder into an Intent launched
 * from the SDK's current activity. onCreate loads http and https links inside the WebView and
 * hands any other scheme to an outside app. When the page finishes, the FreeBo is reported through
 * CallbackManager.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 支付网页：http(s) 页面在本页加载，weixin:// alipays:// 等链接交给支付应用；
 * 页面关闭时通过 FreeBo 回调一次支付结果（未带结果时为支付取消 1001）
 */
public class FreeActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FREE_BO = "freeBo";

    private WebView webView;
    private FreeBo freeBo;

    public static void start(String url) {
        // Starts with an empty FreeBo, so closing the page with no code set ends as a cancel.
        startWithBo(url, new FreeBo());
    }

    public static void startWithBo(String url, FreeBo bo) {
        Activity activity = SdkFacade.getInstance().getCurrentActivity();
        Intent intent = new Intent(activity, FreeActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FREE_BO, bo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_free);
        webView = (WebView) findViewById(R.id.web_free);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra is replaced by an empty holder, so onDestroy still has a holder to
        // report.
        freeBo = getIntent().getParcelableExtra(EXTRA_FREE_BO);
        if (freeBo == null) {
            freeBo = new FreeBo();
        }

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load web links itself.
                    return false;
                }
                // 微信、支付宝等支付应用的链接
                try {
                    // Any other scheme goes to the system. If no app handles it, it is only
                    // logged, and returning true keeps the WebView from loading it in either case.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Q1LogUtils.d("no app for url: " + url);
                }
                return true;
            }
        });
        // With no url the page stays blank, but the close button and the result on finish still
        // work.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Q1LogUtils.d("FreeActivity url: " + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Checked so that a destroy without finishing, such as one from a configuration change,
        // reports nothing. Only the final destroy reports a result.
        if (isFinishing()) {
            // 页面不知道是否已付款：没有结果(0)的关闭按支付取消回调，到账以游戏服务器为准
            if (freeBo.code == 0) {
                freeBo.code = 1001;
                freeBo.message = "支付取消";
            }
            CallbackManager.getInstance().onFreeResult(freeBo);
        }
        super.onDestroy();
    }
}
