/*
 * Plays one raw video resource full screen and closes itself after twelve seconds or when left.
 * onCreate reads the resource name from the videoname extra, builds a layout holding a SurfaceView
 * and starts the close timer; once the surface exists, surfaceCreated creates the player and
 * starts playback, and each video size report resizes the view to fit. close releases the player,
 * clears the static That, tells the SDK which video ended and finishes; onDestroy makes sure close
 * still runs when the screen is left early.
 */
package demo.xkl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import demo.MainActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Current instance, set in onCreate and cleared by close; the timer reaches the screen through
     * it, and onDestroy uses it to tell whether close already ran.
     */
    public static VideoActivity That;
    public final String TAG = "VideoActivity";
    private String mVideoName = "";
    private Timer mTimer;
    private MediaPlayer mPlayer;
    private SurfaceView mSurfaceView;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mVideoName = intent.getStringExtra("videoname");

        That = this;
        // 底部连个按钮的设置

        initButton();

        // 初始化播放界面
        initSurfaceView();

        //自动关闭代码
        delayFinish(12000);
    }

    private void initButton() {
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "font/layabox.ttf");
    }

    private void initSurfaceView() {
        RelativeLayout layout = new RelativeLayout(this);
        mSurfaceView = new SurfaceView(this);
        layout.addView(mSurfaceView);
        setContentView(layout);
        mSurfaceView.getHolder().addCallback(this);
    }

    /**
     * 指定毫秒后自动关闭视频界面
     */
    private void delayFinish(int ms) {
        mTimer = new Timer();
        TimerTask finishTask = new TimerTask() {
            @Override
            public void run() {
                // Cleared before closing so onDestroy finds no timer left to cancel.
                mTimer = null;
                if (That != null) {
                    That.close();
                }
            }
        };
        mTimer.schedule(finishTask, ms);
    }

    /**
     * 按视频尺寸缩放surfaceView
     */
    public void changeVideoSize() {

        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();

        float max;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏模式下按视频宽度计算放大倍数值
            max = Math.max((float) videoWidth / mSurfaceWidth, (float) videoHeight / mSurfaceHeight);
        } else {
            //横屏模式下按视频高度计算放大倍数值
            max = Math.max(((float) videoWidth / mSurfaceHeight), (float) videoHeight / mSurfaceWidth);
        }

        //视频宽高分别/最大倍数值 计算出放大后的视频尺寸
        videoWidth = (int) Math.ceil(videoWidth / max);
        // Continuing: 1920 / 1.78 = 1080 and ceil(1080 / 1.78) = 608, so the view becomes
        // 1080x608; a smaller video is scaled up the same way until one side fills.
        videoHeight = (int) Math.ceil(videoHeight / max);

        Log.d(TAG, "changeVideoSize: " + videoWidth + "/" + videoHeight);
        //无法直接设置视频尺寸，将计算出的视频尺寸设置到surfaceView 让视频自动填充。
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        mSurfaceView.setLayoutParams(lp);
    }

    private void playVideo(String videoPath) {
        try {
            mPlayer.setDataSource(this, Uri.parse(videoPath));
            //基本播放器准备就绪。
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged: ");
        //因为mSurfaceView的大小是屏幕大小.播放的视频大小是可能不一致的。所以需要重新计算所需的放大尺寸。
        changeVideoSize();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Log.d(TAG, "surfaceCreated: ");
        mPlayer = new MediaPlayer();
        mPlayer.setOnVideoSizeChangedListener(this);
        // Created here rather than in onCreate because setDisplay needs the surface that now
        // exists.
        mPlayer.setDisplay(holder);
        // 获取宽高
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mSurfaceWidth = mSurfaceView.getWidth();
            mSurfaceHeight = mSurfaceView.getHeight();

        } else {
            //横屏
            mSurfaceWidth = mSurfaceView.getHeight();
            mSurfaceHeight = mSurfaceView.getWidth();
        }

        Log.d(TAG, "surfaceCreated: " + mSurfaceWidth + "/" + mSurfaceHeight);
        // Resolves this app's raw resource by name, so videoname intro plays res/raw/intro.
        playVideo("android.resource://" + getPackageName() + "/raw/" + mVideoName);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        Log.d(TAG, "surfaceChanged: ");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

        Log.d(TAG, "surfaceDestroyed: ");

    }

    public void close() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        That = null;
        MainActivity.platSdk.onVideoClose(mVideoName);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the timer fired (the back key): the timer goes with the screen, and the
        // close it would have made comes now instead of on a dead screen later.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A timer close has already cleared That, so this guard prevents a second close; a destroy
        // for a configuration change, where isFinishing is false, does not close.
        if (That == this && isFinishing()) {
            close();
        }
    }
}
