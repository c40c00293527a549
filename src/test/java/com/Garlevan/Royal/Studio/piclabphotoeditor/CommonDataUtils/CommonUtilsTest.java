/*
 * Checks CommonUtils under Robolectric: the two ad counter rules through one shared scenario, the
 * day-based load check with its date helpers, and saving pictures. counters drives a rule by
 * writing its preferences, calling it, and reading back the counters and the target it picks.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.Predicate;

import static com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void inRange(int v, int min, int max) {
        assertTrue(v >= min && v <= max);
    }

    /**
     * show is the rule under test; common and rotate are its two counters, target is the stored
     * target, limit is the default top of the target range, and limitKey, once set to 2, narrows
     * the target to 1..2.
     */
    private void counters(Predicate<Context> show, String common, String rotate, String limitKey, String target, int limit) {
        putIntPref(ctx, rotate, limit);
        putIntPref(ctx, common, 2);
        // With the rotating counter at the limit the rule shows and both counters end at 0; the
        // new target for limit 7 falls between 5 and 7.
        assertTrue(show.test(ctx));
        assertEquals(0, getIntPref(ctx, common, -1) + getIntPref(ctx, rotate, -1));
        inRange(getIntPref(ctx, target, 0), limit - 2, limit);

        putIntPref(ctx, common, limit);
        putIntPref(ctx, rotate, 1);
        putIntPref(ctx, target, 99);
        // When the common counter reaches the limit the rule does not show, yet it still resets
        // both counters and draws a fresh target in place of 99.
        assertFalse(show.test(ctx));
        assertEquals(0, getIntPref(ctx, common, -1) + getIntPref(ctx, rotate, -1));
        inRange(getIntPref(ctx, target, 0), limit - 2, limit);

        putIntPref(ctx, common, 1);
        putIntPref(ctx, rotate, 3);
        putIntPref(ctx, target, 3);
        // A rotating count of 3 that meets a target of 3 shows, and only the rotating counter
        // resets; the target becomes limit + 1, which is 8 for the first rule.
        assertTrue(show.test(ctx));
        assertEquals(1, getIntPref(ctx, common, -1));
        assertEquals(0, getIntPref(ctx, rotate, -1));
        assertEquals(limit + 1, getIntPref(ctx, target, 0));

        putIntPref(ctx, rotate, 2);
        assertFalse(show.test(ctx));
        assertEquals(2, getIntPref(ctx, rotate, -1));
        assertEquals(1, getIntPref(ctx, common, -1));

        putIntPref(ctx, limitKey, 2);
        putIntPref(ctx, rotate, 2);
        // With limitKey set to 2, a count of 2 is enough to show, and the next target falls in
        // 1..2.
        assertTrue(show.test(ctx));
        inRange(getIntPref(ctx, target, 0), 1, 2);
    }

    @Test
    public void adCountersResetAndPickTargets() {
        counters(CommonUtils::canShowAd, "progress_ad_counter", "ad_counter_progress", "interstitial_position", "progress_ad_count", 7);
        counters(CommonUtils::canShowDirectAd, "rotate_ad_direct_counter", "ad_direct_counter_rotate", "direct_position", "direct_ad_count", 5);
        // Repeated draws check that no value falls outside 5..7.
        for (int i = 0; i < 500; i++) {
            inRange(randomInRange(5, 7), 5, 7);
        }
    }

    private boolean lastUpdate(String date) {
        putStringPref(ctx, "last_user_ad_update_date", date);
        return shouldLoadAd(ctx);
    }

    @Test
    public void shouldLoadAdCountsDaysSinceLastUpdate() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is UTC for this test and is restored in finally, so the day arithmetic
        // does not depend on the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertTrue(shouldLoadAd(ctx));
            putIntPref(ctx, "show_ad_after_days", 3);
            assertTrue(shouldLoadAd(ctx));
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -3);
            // With a wait of 3 days, a last update exactly 3 days back still blocks loading, 4
            // days back allows it, and an unreadable date blocks it.
            assertFalse(lastUpdate(formatDate(day.getTimeInMillis(), "dd-MM-yyyy")));
            day.add(Calendar.DAY_OF_MONTH, -1);
            assertTrue(lastUpdate(formatDate(day.getTimeInMillis(), "dd-MM-yyyy")));
            assertFalse(lastUpdate("bad"));

            // The leap-year February counts 29 days, giving a span of 31; swapping the arguments
            // gives -31, and input that cannot be parsed gives 0.
            assertEquals(31, daysBetween("2024-01-31", "2024-03-02"));
            assertEquals(-31, daysBetween("2024-03-02", "2024-01-31"));
            assertEquals(0, daysBetween("31-01-2024", "x"));
            assertEquals("2024-01-31", convertDateFormat("31-01-2024", "dd-MM-yyyy", "yyyy-MM-dd"));
            assertEquals("", convertDateFormat("2024/01", "dd-MM-yyyy", "yyyy-MM-dd"));
            day.set(2024, Calendar.JANUARY, 31);
            assertEquals("31-01-2024", formatDate(day.getTimeInMillis(), "dd-MM-yyyy"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void savePictureWritesUnderTheFolder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AdUtils.FOLDER_PREFIX + ctx.getPackageName());
        // Each saved file's first two bytes are compared with heads at the same index, so types
        // and heads must stay paired.
        byte[][] heads = {{(byte) 0x89, 'P'}, {(byte) 0xFF, (byte) 0xD8}, {(byte) 0x89, 'P'}};
        String[] types = {"png", "jpg", "webp"};
        for (int i = 0; i < 3; i++) {
            String path = savePicture(ctx, TestSupport.picture(8, 8, Color.RED, Color.BLUE), "p" + i, 90, types[i]);
            assertEquals(new File(folder, "p" + i + "." + types[i]).getPath(), path);
            byte[] data = Files.readAllBytes(new File(path).toPath());
            assertArrayEquals(heads[i], new byte[]{data[0], data[1]});
            assertEquals(8, BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
            // Each saved path is also expected to have been handed to the media scanner.
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        }
        // A folder that already holds the file's name makes the write fail, and savePicture is
        // then expected to return null.
        new File(folder, "dir.png").mkdirs();
        assertNull(savePicture(ctx, TestSupport.picture(8, 8, Color.RED, Color.BLUE), "dir", 90, "png"));
    }
}
