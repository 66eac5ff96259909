/*
 * A full-screen, title-less activity that shows one web page in a WebView. It is launched through
 * start or startWithPageType, which pass the URL, close flag, orientation and page type as Intent
 * extras. onCreate inflates the layout by resource name, reads the extras, then configures and
 * loads the WebView with the user session token as a request header before applying orientation
 * and the close button. When the URL equals a configured agreement or policy URL, a consent row
 * with a checkbox is shown and a view event is reported. File uploads requested by the page go
 * through a system chooser and return in onActivityResult. The newest instance is held weakly so
 * closeShown can finish it.
 */
package com.q1.sdk.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.core.SdkFacade;
import com.q1.sdk.helper.ParamBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.AccountPresenter;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载网页
 **/

public class WebActivity extends Activity {

    WebView webView;
    private LinearLayout protocolLayout;
    private TextView protocolText;
    private CheckBox agreeCheckBox;
    private String url;
    /**
     * When the extra is absent this defaults to true, but it stays false if the activity has no
     * Intent at all.
     */
    private boolean closeable;
    /**
     * Holds the configured agreement, privacy and child-policy URLs that the loaded URL is
     * compared with.
     */
    private ConfigService urlConfig;
    // 页面横竖屏 0横屏 1竖屏 2不指定
    private int direction;
    // 页面类型，决定协议勾选框的初始状态
    private int pageType;

    /**
     * The page's pending upload callback, held from onShowFileChooser until onActivityResult. It
     * is cleared after each answer so it is invoked at most once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Matches the chooser's result to this page in onActivityResult.
     */
    private final int fileChooserRequestCode = 50004;
    /**
     * Held weakly so the static field does not keep a destroyed page in memory. Each onCreate
     * overwrites it, so only the newest page can be closed through closeShown.
     */
    private static WeakReference<WebActivity> shown = new WeakReference<>(null);

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = new WeakReference<>(this);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature before setContentView, which is why this call
        // comes before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout = ResUtils.getLayout("activity_web");
        setContentView(layout);
        webView = findViewById(ResUtils.getId("web_content"));
        protocolText = findViewById(ResUtils.getId("tv_web_protocol"));
        protocolLayout = findViewById(ResUtils.getId("ll_web_protocol"));
        agreeCheckBox = findViewById(ResUtils.getId("checkbox_web_agree"));

        View closeView = findViewById(ResUtils.getId("iv_close"));
        // Must run before initWebView, which reads url, urlConfig and pageType.
        parseIntent();
        initWebView();

        // Direction 2, the default, or any other value leaves the orientation as the system
        // chooses.
        if (direction == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (direction == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (closeable) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    private void parseIntent() {
        urlConfig = SdkManager.getSdkConfig();
        Intent intent = getIntent();
        // Without an Intent, url stays null, so initWebView returns before loading; urlConfig is
        // still set above.
        if (intent == null) {
            return;
        }
        url = intent.getStringExtra("url");
        closeable = intent.getBooleanExtra("closeable", true);
        direction = intent.getIntExtra("direction", 2);
        // Defaults to 0, which initialises the checkbox from the same stored flag as page type 2.
        pageType = intent.getIntExtra("pageType", 0);
        Log.d("WebActivity", "pageType:" + pageType);
    }

    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);// 设置使用够执行JS脚本
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置背景颜色 透明
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.getBackground().setAlpha(0);
        //滚动条的设置
        webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        webView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
        // 使WebView支持使用viewport
        webView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        // 设置是否支持缩放，设为false时加载时也不会出现缩放按钮（仅在setBuiltInZoomControls
        // 设置为true时才能使用)
        webView.getSettings().setSupportZoom(true);
        // 设置支持内置缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 隐藏webview缩放按钮
        webView.getSettings().setDisplayZoomControls(false);
        //设置UA
        String userAgent = webView.getSettings().getUserAgentString() + ";Q1SDK/" + getPackageName();
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //禁用数据库存储
        webView.getSettings().setDatabaseEnabled(false);
        //默认缓存模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);

        // The session header is sent only on the first loadUrl below. Links followed in
        // shouldOverrideUrlLoading load without it.
        Map<String, String> header = new HashMap<>();
        header.put("q1-passport-session", SdkManager.getUserSession().getAccessToken());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to a dialer through ACTION_VIEW. If no app can handle
                // them, nothing happens and the WebView does not navigate either.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                    return true;
                } else {
                    // Every other link loads in this WebView instead of an external browser.
                    // Returning true cancels the original navigation, so the page is not loaded
                    // twice.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                WebActivity.this.filePathCallback = filePathCallback;
                // Builds a content-picking Intent from the page's file input parameters.
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(Intent.createChooser(intent, "请选择"), fileChooserRequestCode);
                } catch (ActivityNotFoundException ex) {
                    // If no chooser can start, the callback is dropped and false is returned,
                    // telling the WebView the chooser was not shown.
                    WebActivity.this.filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
        // With no URL nothing is loaded and no consent row appears.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        webView.loadUrl(url, header);
        // Exact string equality is used, so a differing query or trailing slash does not match.
        // The checks run in order and the first match wins, and the agreement title has the
        // company name formatted into it.
        if (url.equals(urlConfig.getUserAgreementUrl())) {
            String title = "《" + String.format(ResUtils.getString(R.string.q1_bc_user_agreement), SdkManager.getSdkConfig().getCompany()) + "》";
            showProtocolText(title);
            ReportHelper.report(ReportConstants.SHOW_USER_AGREEMENT_UI, ParamBuilder.of(ReportConstants.URL, url));
        } else if (url.equals(urlConfig.getPrivacyPolicyUrl())) {
            String title = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
            showProtocolText(title);
            ReportHelper.report(ReportConstants.SHOW_PRIVACY_POLICY_UI, ParamBuilder.of(ReportConstants.URL, url));
        } else if (url.equals(urlConfig.getChildPrivacyUrl())) {
            String title = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
            showProtocolText(title);
            ReportHelper.report(ReportConstants.SHOW_CHILDREN_UI, ParamBuilder.of(ReportConstants.URL, url));
        }
    }

    @SuppressLint("NewApi")
    private void showProtocolText(String title) {
        final AccountPresenter accountPresenter = SdkManager.getAccountPresenter();
        // Channel SDK builds hide the consent row and attach no listener.
        if (SdkFacade.getInstance().isChannelSdk()) {
            protocolLayout.setVisibility(View.GONE);
        } else {
            protocolText.setText(ResUtils.getString(R.string.q1_user_agree_read) + title);
            protocolLayout.setVisibility(View.VISIBLE);
            // pageType picks which stored consent flag sets the checkbox: 1 uses the
            // privacy-policy agreement, 0 or 2 use hasPolicy, and 3 uses the registration check.
            // Any other value leaves the layout's default.
            if (pageType == 1) {
                agreeCheckBox.setChecked(Q1SpUtils.hasAgreePrivacyPolicy());
            }
            if (pageType == 2 || pageType == 0) {
                agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
            }
            if (pageType == 3) {
                agreeCheckBox.setChecked(Q1SpUtils.hasRegisterIsChecked());
            }

            // The listener is attached after the initial setChecked, so setting the starting state
            // does not trigger it. Unchecking opens the privacy notice. Agreeing checks the box
            // again, which fires this listener with true and does nothing, while refusing leaves
            // it unchecked. No stored flag is written here.
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        accountPresenter.showPrivacyNoticeForActivity(WebActivity.this, new PrivacyPolicyCallback() {
                            @Override
                            public void onAgreed() {
                                agreeCheckBox.setChecked(true);
                            }

                            @Override
                            public void onRefused() {
                            }
                        });
                    }
                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored.
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback == null) {
                return;
            }
            // WebChromeClient.FileChooserParams.parseResult(resultCode, data) 此方法来解析回调回来的uri
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // Cleared after one answer so a later result cannot reach an old callback.
            filePathCallback = null;
        }
    }

    /**
     * Closes the page opened last, if it is still open (Q1PlatformSDK.closeAgeUi: the age page has no
     * close button).
     */
    public static void closeShown() {
        // The page is null if none has been created yet or it has been garbage-collected.
        WebActivity page = shown.get();
        if (page != null) {
            page.finish();
        }
    }

    /**
     * pageType is not set here, so the page reads 0 and the checkbox follows hasPolicy.
     */
    public static void start(Activity activity, String url, boolean closeable, int direction) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("direction", direction);
        activity.startActivity(intent);
    }

    /**
     * The same extras as start, plus pageType, which selects the stored flag used to set the
     * consent checkbox.
     */
    public static void startWithPageType(Activity activity, String url, boolean closeable, int direction, int pageType) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("closeable", closeable);
        intent.putExtra("direction", direction);
        intent.putExtra("pageType", pageType);
        activity.startActivity(intent);
    }
}
