/*
 * Checks, in a Robolectric sandbox with a plain Application, that SharedPrefsCache stores strings
 * and longs per context and that removing by prefix drops only the matching keys.
 */
package com.sdk.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsCacheTest {
    @Test
    public void putGetAndRemoveByPrefix() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPrefsCache.putString(ctx, "game_a", "1");
        SharedPrefsCache.putLong(ctx, "game_b", 2L);
        SharedPrefsCache.putString(ctx, "other", "3");
        assertEquals("1", SharedPrefsCache.getString(ctx, "game_a"));
        assertEquals(2L, (long) SharedPrefsCache.getLong(ctx, "game_b"));

        // Only keys that start with the prefix go: the two written under it are removed, and the
        // key written without it keeps its value.
        SharedPrefsCache.removeByPrefix(ctx, "game_");
        // A removed string key reads back as an empty string, not null, and a removed long key
        // reads back as 0.
        assertEquals("", SharedPrefsCache.getString(ctx, "game_a"));
        assertEquals(0L, (long) SharedPrefsCache.getLong(ctx, "game_b"));
        assertEquals("3", SharedPrefsCache.getString(ctx, "other"));
    }
}
