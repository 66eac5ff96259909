package demo.xkl;

/**
 * Robolectric uses this instead of MyApplication ("Test" + name in the same package): Bugly's crash handler would
 * otherwise end the test JVM on the next uncaught exception, so the previous handler is put back.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        // This is read before super.onCreate() installs Bugly's handler, so it can be put back
        // afterwards.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }
}
