/*
 * Sets up the app process: the constructor routes SDK log lines to MainActivity.addDebugLog,
 * records the start time and creates the SDK object; attachBaseContext then installs multidex, and
 * onCreate starts crash reporting, lets the SDK initialise with this application and tags crash
 * reports with the SDK's pid.
 */
package demo.xkl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.sdk.base.IPlatformSDKInterface;
import com.sdk.q1.Q1Sdk;
import com.sdk.utils.MyLogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import demo.MainActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MyApplication extends Application {
    public static Number appStartTime;
    private static final String TAG = "MyApplication";
    public static IPlatformSDKInterface platSdk;

    public MyApplication() {
        MyLogUtils.init(Log.INFO, new MyLogUtils.LogCallBack() {
            @Override
            public void onLog(String tag, int level, String msg) {
                // 转发到调试日志
                MainActivity.addDebugLog(msg);
            }
        });
        appStartTime = System.currentTimeMillis();
        platSdk = new Q1Sdk();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the main process, whose name equals the package name, uploads crash reports: pkg
        // uploads, pkg:push does not. An unknown name counts as the main process.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, strategy);

        platSdk.onAppCreate(this);

        CrashReport.putUserData(context, "pid", platSdk.getPid());
    }

    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            // cmdline holds the process name padded with NUL characters; trim strips them because
            // NUL is below the space character.
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; the null makes onCreate treat this as the main
        // process.
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run before any class from a secondary dex is loaded, which is why it comes here
        // ahead of onCreate.
        MultiDex.install(this);
    }

}
