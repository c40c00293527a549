/*
 * Checks through reflection that each AppPrefs getter and setter pair reads its default, writes
 * its value and keeps it under its own SharedPreferences file and key, then checks the
 * DownloadPrefs names, a setter that writes another pair's key, and tag lists. A helper reads a
 * whole preference file so stored values can be checked apart from the getters. Every value is
 * written before any is read back, so one setter overwriting another's key fails the test.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.prefs;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Map<String, ?> file(String name) {
        return ctx.getSharedPreferences(name, 0).getAll();
    }

    /**
     * Invokes the first public AppPrefs method with this name statically, passing the context and,
     * if given, one argument.
     */
    private Object call(String name, Object... value) throws Exception {
        for (Method m : AppPrefs.class.getMethods()) {
            if (m.getName().equals(name)) {
                return value.length == 0 ? m.invoke(null, ctx) : m.invoke(null, ctx, value[0]);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void valuesKeptPerFileAndKeyWithDefaultsSharedFileAndTagSets() throws Exception {
        // Each row is the pair's name suffix, preference file, key and default.
        List<Object[]> rows = new ArrayList<>();
        for (int i = 4; i <= 11; i++) {
            rows.add(new Object[]{"Save" + i + "Tap", "save_" + i, "TAP", "Online"});
            rows.add(new Object[]{"Emoji" + i + "Open", "emoji_" + i, "Open", "On"});
        }
        rows.add(new Object[]{"ShowBackgroundTap", "Show_background9", "TAP", "Online"});
        rows.add(new Object[]{"DefaultAdd", "MY_PREFS_NAME", "add", 5});
        rows.add(new Object[]{"OuterAdd", "outer", "add", 5});
        rows.add(new Object[]{"BrushAdd", "Brush", "add", 4});
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = rows.get(i);
            assertEquals((String) r[0], r[3], call("get" + r[0]));
            // String pairs store their own suffix and int pairs the row index, so every stored
            // value differs (DefaultAdd, row 17, stores 17).
            call("set" + r[0], r[3] instanceof String ? r[0] : (Object) i);
        }
        for (int i = 0; i < rows.size(); i++) {
            Object[] r = rows.get(i);
            Object v = r[3] instanceof String ? r[0] : (Object) i;
            assertEquals(v, call("get" + r[0]));
            assertEquals(v, file((String) r[1]).get(r[2]));
        }

        // The three files share the key name but keep separate values.
        DownloadPrefs.saveDownloadName(ctx, "a");
        DownloadPrefs.saveDownload1Name(ctx, "b");
        DownloadPrefs.saveAndroidName(ctx, "c");
        assertEquals("a", file("Download").get("name"));
        assertEquals("b", file("Download1").get("name"));
        assertEquals("c", file("android").get("name"));

        // This setter writes the key that getOuterAdd reads.
        AppPrefs.setOuterCopyAdd(ctx, 8);
        assertEquals(8, AppPrefs.getOuterAdd(ctx));

        for (int i = 3; i <= 11; i++) {
            String name = i == 3 ? "Show" : "Emoji" + i;
            assertTrue(((List<?>) call("get" + name + "Tags")).isEmpty());
            // The duplicate b is dropped, so three tags come back in any order.
            call("set" + name + "Tags", Arrays.asList("b", "a", name, "b"));
            List<?> tags = (List<?>) call("get" + name + "Tags");
            assertEquals(3, tags.size());
            assertEquals(new HashSet<>(Arrays.asList("a", "b", name)), new HashSet<>(tags));
        }
    }
}
