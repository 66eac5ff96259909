/*
 * Shows a rule page in a full-screen WebView for the URL given to the constructor. initView
 * reports the view with that URL and wires the back button and back key. configureWebView then
 * sets up the WebView, clears cookies and loads the URL. Links clicked on the page open in the
 * same WebView.
 */
package com.q1.sdk.dialog;

import android.graphics.Color;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 描述：规则说明弹窗
 */
public class RedpacketRuleDialog extends BaseDialog {
    private WebView webView;
    private String ruleUrl;


    /**
     * The URL is only stored here; it is reported and loaded when initView runs.
     */
    public RedpacketRuleDialog(String url) {
        this.ruleUrl = url;
    }

    @Override
    protected void initView() {
        setupFullScreen();

        // 查看规则弹框上报
        ReportHelper.report(ReportConstants.SHOW_REDPACKET_MAIN_RULE_UI
                , ParamBuilder.of(ReportConstants.URL, ruleUrl));
        webView = findViewById(R.id.webview_rule);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tells the presenter to go back before the dialog's own back handling runs.
                SdkManager.getAccountPresenter().goBack();
                onBackClick();
            }
        });
        setupBackKey();

        configureWebView();
    }

    private void configureWebView() {
        // 设置默认“utf-8”编码
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // 允许加载网页中的JS脚本
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Together with the transparent colour, this lets the dialog background show behind the
        // page.
        webView.getBackground().setAlpha(0);
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // 设置WebView以概览模式加载页面（该模式下缩小内容能适应屏幕宽度）
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置webView可以尽可能使WebView内的内容适合屏幕的显示。
        webView.getSettings().setUseWideViewPort(true);
        // 设置允许缩放
        webView.getSettings().setSupportZoom(true);
        // 设定缩放控件隐藏
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // NORMAL:正常显示没有渲染变化。
        // SINGLE_COLUMN:把所有内容放到 WebView 宽度中。
        // NARROW_COLUMNS:可能的话， 使所有列的宽度不超过屏幕宽度。
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 禁用网页数据库
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setSupportMultipleWindows(true);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded in this WebView and true is returned, so no link leaves
            // the dialog for another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);

                return true;
            }
        });

        // Runs before loadUrl so the page starts with no cookies. removeAllCookie empties the
        // app-wide WebView cookie store, not only this site's cookies.
        clearCookies();
        Q1LogUtils.d("get url:" + ruleUrl);
        webView.loadUrl(ruleUrl);
    }

    public void clearCookies() {
        // createInstance sets up the legacy sync manager that older platform versions need before
        // CookieManager is used.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rule_description;
    }
}
