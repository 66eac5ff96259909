/*
 * Object exposed to the page's JavaScript. Each @JavascriptInterface method is called on a WebView
 * thread, and every one except sendReady posts its work to the main-looper handler before it
 * touches the sdk or MiniGameCtrl. sendReady calls MainActivity directly, and that method posts to
 * the UI thread itself.
 */
package demo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sdk.utils.MyLogUtils;

import demo.miniGame.MiniGameCtrl;

/**
 * 游戏页面里的 JS 对象 "kairong5"：页面消息交给 sdk，页面就绪时通知 MainActivity，小游戏交给 MiniGameCtrl
 */
public class JSBridge {
    private static final String TAG = "JSBridge";
    /**
     * The handler is bound to the main looper, so every posted runnable runs on the UI thread in
     * the order it was posted.
     */
    public Handler m_Handler = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void js2Nactive(final String json) {
        // JS 接口在 WebView 的后台线程里调用，消息转到主线程再交给 sdk
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MainActivity.platSdk.handleMessage(json);
                } catch (Exception e) {
                    // 格式不对的消息丢掉，不影响游戏
                    MyLogUtils.e(TAG, "js2Nactive: " + json + "\n" + Log.getStackTraceString(e));
                }
            }
        });
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void sendReady(final int type) {
        MainActivity.THIS.onPageLoadComplete();
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void openMiniGame(final String gameId) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // gameId is final, so the posted runnable can still use it after this call
                // returns.
                MiniGameCtrl.getIns().openMiniGame(gameId);
            }
        });
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void startGame(final String gameId, final int index) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MiniGameCtrl.getIns().startGame(gameId, index);
            }
        });
    }
}
