/*
 * Host activity for the sdk and the web game. onCreate stores itself and the application's
 * platform sdk in static fields and starts sdk init. initGame runs after the player agrees to the
 * privacy policy: it reads game_config.json from assets, hands the game URL and data to the sdk,
 * and starts a hidden WebViewGame that is shown when the page reports it is ready. Every
 * lifecycle, intent, result, permission and back event is forwarded to the sdk, and resume, pause
 * and destroy also reach the game view once it exists.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.base.models.H5ConfigResponseObject;

import demo.utils.ProgressUploadUtils;
import demo.utils.SaveDataUtils;
import demo.utils.report.LoadReportType;
import demo.xkl.MyApplication;
import demo.xkl.WebViewGame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 启动界面：初始化 sdk，玩家同意隐私协议后加载游戏页面
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    // 游戏配置：gameUrl 游戏地址，cacheUrl 缓存的路径前缀（不带协议），data 发给页面的配置
    private static final String GAME_CONFIG_FILE = "game_config.json";

    /**
     * Static handle used by JSBridge and ToastUtil; it is set in onCreate.
     */
    public static MainActivity THIS;
    // 与 MyApplication.platSdk 是同一个对象
    public static IPlatformSDKInterface platSdk;

    /**
     * Null until initGame runs, which is why every use below checks it.
     */
    private WebViewGame webViewGame;

    /**
     * MyLogUtils 的日志回调；日志已由 MyLogUtils 写到 logcat，这里没有显示它的界面
     */
    public static void addDebugLog(String msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both statics are set before platSdk.onCreate, so code reached from sdk callbacks, such
        // as initGame, finds them already set.
        THIS = this;
        platSdk = MyApplication.platSdk;
        // 游戏页面的资源缓存要用
        SaveDataUtils.setup(getApplicationContext());
        // 初始化 sdk，隐私协议同意后回到 initGame
        platSdk.onCreate(this);
        ProgressUploadUtils.upload(LoadReportType.oncreate, LoadReportType.oncreate_value);
    }

    /**
     * 玩家同意隐私协议后调用：读游戏配置，打开游戏页面
     */
    public void initGame() {
        ProgressUploadUtils.upload(LoadReportType.onAgreePriCallback, LoadReportType.onAgreePriCallback_value);

        // parseObject reads the whole asset text; gameUrl and data go into the sdk's config
        // object, and cacheUrl goes only to the web view.
        JSONObject config = JSONObject.parseObject(readAsset(GAME_CONFIG_FILE));
        H5ConfigResponseObject gameConfig = new H5ConfigResponseObject();
        gameConfig.setmGameUrl(config.getString("gameUrl"));
        gameConfig.setDataStr(config.getString("data"));
        platSdk.setGameConfig(gameConfig);
        ProgressUploadUtils.upload(LoadReportType.onConfigLoad, LoadReportType.onConfigLoad_value);

        // Assigned before start, so a ready signal from the page finds the field already set.
        webViewGame = new WebViewGame(this);
        // 页面通知就绪（sendReady）后再显示
        webViewGame.hide();
        webViewGame.start(gameConfig.getmGameUrl(), config.getString("cacheUrl"));
    }

    /**
     * 页面加载完成，显示游戏
     */
    public void onPageLoadComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webViewGame != null) {
                    webViewGame.show();
                }
            }
        });
    }

    public void sendMessageToH5(final JSONObject jsonObject) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webViewGame != null) {
                    webViewGame.sendMessageToH5(jsonObject);
                }
            }
        });
    }

    private String readAsset(String name) {
        try {
            InputStream inputStream = getAssets().open(name);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream;
            // a 2500-byte file can take reads of 1024, 1024 and 452.
            while ((len = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
            }
            inputStream.close();
            // The bytes are decoded as UTF-8 only after the whole file is read, so multi-byte
            // characters split across chunks stay intact.
            return outputStream.toString("utf-8");
        } catch (IOException e) {
            Log.e(TAG, "readAsset: " + name, e);
        }
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        platSdk.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        platSdk.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platSdk.onResume();
        // The sdk is resumed before the game view, and pause follows the same order.
        if (webViewGame != null) {
            webViewGame.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        platSdk.onPause();
        if (webViewGame != null) {
            webViewGame.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        platSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platSdk.onDestroy();
        if (webViewGame != null) {
            webViewGame.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the launch one.
        setIntent(intent);
        platSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        platSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The sdk is told first in every case; the default back action runs afterwards only when
        // hasExitHandle is false.
        platSdk.onBackPressed();
        // sdk 不处理退出时按系统默认返回
        if (!platSdk.hasExitHandle()) {
            super.onBackPressed();
        }
    }
}
