/*
 * Hosts the main game in a WebView that fills the activity: the constructor wraps it in
 * BaseWebView, binds a JSBridge under the name kairong5 and sets it as the activity's content, and
 * every other method forwards to BaseWebView.
 */
package demo.xkl;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import demo.JSBridge;
import demo.MainActivity;

/**
 * 游戏对局的WebView，各种原生和h5的方法在这里定义
 */
public class WebViewGame {

    private BaseWebView baseWebView;

    public WebViewGame(MainActivity context){
        WebView webView = new WebView(context);
        baseWebView = new BaseWebView(webView);
        // Html和接口绑定
        baseWebView.addJavascriptInterface(new JSBridge(),"kairong5");
        context.setContentView(webView);
    }

    public void start(String originUrl,String cacheUrl){
        /**
         * 注意 originUrl 要加上指定地址的域名，
         * cacheUrl 为 originUrl 去掉协议后需要缓存的路径前缀
          */
        baseWebView.start(originUrl,cacheUrl);
    }

    public void sendMessageToH5(JSONObject jsonObject){
        // Runs the page's global java2Js with the escaped JSON as its one argument.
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

    public void show(){
        baseWebView.show();
    }
    public void hide(){ baseWebView.hide(); }
}
