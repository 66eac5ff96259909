/*
 * Exposes two calls to a mini game's page: js2Nactive hands a JSON message to
 * MainActivity.platSdk.handleMessage, and sendReady tells the main activity that the page has
 * finished loading.
 */
package demo.bridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import demo.MainActivity;

public class MiniGameBridge {
    public Handler m_Handler = new Handler(Looper.getMainLooper());
    private final String gameId;
    public MiniGameBridge(String gameId){
        this.gameId = gameId;
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void js2Nactive(final String json){
        // Posted to the main looper because JavaScript-interface calls arrive on a WebView
        // background thread, while the SDK call runs on the UI thread.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.handleMessage(json);
            }
        });
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void sendReady(final int type){
        MainActivity.THIS.onPageLoadComplete();
    }


}
