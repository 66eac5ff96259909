/*
 * Robolectric tests for three static helpers, each given the application through its init before
 * use. SpUtils is checked to store and read back strings, ints, longs and booleans, to fall back
 * to defaults for missing keys, and to forget everything on clear. MetaUtils is checked to read
 * the same numeric key as a string, int and long, with defaults for absent keys. ToastUtils is
 * checked to show text from both a string and a resource id through one Toast.
 */
package com.q1.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsTest {

    @Test
    public void spUtilsKeepsValues() {
        SpUtils.init(RuntimeEnvironment.getApplication());
        SpUtils.putString("s", "v");
        SpUtils.putInt("i", 7);
        // 1L << 40 is 1099511627776, beyond the int range, so it reads back intact only if the
        // long is stored as a long.
        SpUtils.putLong("l", 1L << 40);
        SpUtils.putBoolean("b", true);
        assertEquals("v", SpUtils.getString("s"));
        assertEquals(7, SpUtils.getInt("i"));
        assertEquals(1L << 40, SpUtils.getLong("l"));
        assertTrue(SpUtils.getBoolean("b"));
        // A key that was never written returns the supplied default, here 3.
        assertEquals(3, SpUtils.getInt("missing", 3));
        SpUtils.clear();
        // After clear, the getters without a default fall back to an empty string and false.
        assertEquals("", SpUtils.getString("s"));
        assertFalse(SpUtils.getBoolean("b"));
    }

    @Test
    public void metaUtilsReadsManifestMetaData() {
        MetaUtils.init(RuntimeEnvironment.getApplication());
        assertEquals("bszz-bugly", MetaUtils.getString("BUGLY_APPID"));
        // numeric values are stored as numbers by the manifest parser
        assertEquals("1001", MetaUtils.getString("Q1_PID"));
        // The same stored number must convert to both int and long.
        assertEquals(1001, MetaUtils.getInt("Q1_PID"));
        assertEquals(1001L, MetaUtils.getLong("Q1_PID"));
        // Absent keys give back the caller's default for both the string and the int getter.
        assertEquals("d", MetaUtils.getString("NO_SUCH_KEY", "d"));
        assertEquals(5, MetaUtils.getInt("NO_SUCH_KEY", 5));
    }

    @Test
    public void toastUtilsReusesOneToast() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        ToastUtils.makeText("first");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        // The resource-id overload; android.R.string.ok resolves to "OK" in Robolectric's default
        // resources.
        ToastUtils.makeText(android.R.string.ok);
        // assertSame shows the second call reused the first Toast rather than creating a new one.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
    }
}
