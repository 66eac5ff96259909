/*
 * Shows one mini game in a dialog: the constructor inflates the dialog layout, wraps its WebView
 * in BaseWebView and binds a MiniGameBridge for the game id as mgWeb. MiniGameCtrl calls start,
 * show and startGame on it; the remaining methods forward lifecycle calls to the WebView.
 */
package demo.xkl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.kr.bszz.R;

import demo.bridge.MiniGameBridge;

public class WebViewMiniGame extends Dialog {
    private static final String TAG = "WebViewMiniGame";
    private WebView webView;
    private View mLayout;
    private BaseWebView baseWebView;

    private Context mContext;
    public WebViewMiniGame(Context context, String gameId){
        super(context, R.style.Splash);
        mContext = context;
        setContentView(R.layout.mini_game_dialog);
        webView = findViewById(R.id.gameWebView);
        mLayout = findViewById(com.q1.sdk.R.id.layout);
        // Html和接口绑定
        baseWebView = new BaseWebView(webView);
        // The page reaches the bridge as the global mgWeb; the game id is fixed for this dialog.
        baseWebView.addJavascriptInterface(new MiniGameBridge(gameId),"mgWeb");

    }

    public void start(String originUrl,String cacheUrl){
        /**
         * 注意 originUrl 要加上指定地址的域名，
         * cacheUrl 为 originUrl 去掉协议后需要缓存的路径前缀
         */
        baseWebView.start(originUrl,cacheUrl);
    }

    public void sendMessageToH5(JSONObject jsonObject){
        baseWebView.sendMessageToWeb(jsonObject);
    }

    public void onDestroy(){
        baseWebView.onDestroy();
    }

    public void onPause(){
        baseWebView.onPause();
    }

    public void onResume(){
        baseWebView.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void pauseWeb() {
        baseWebView.onPause();
    }

    public void hideWebview() {
        // Hides only the WebView; the dialog itself stays showing.
        webView.setVisibility(View.INVISIBLE);
    }

    public void startGame(int index) {
        // The index is written as a number literal, so index 2 runs startGame(2) in the page.
        webView.loadUrl("javascript:startGame("+index+")");
    }
}
