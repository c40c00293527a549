/*
 * Checks how CommonUtils.notifyFileSaved and removeFromGallery use the media scanner and
 * MediaStore. The Scanner shadow keeps each scan's listener, so the test can complete scans by
 * hand with any uri. A MediaStore row is inserted first. Saving scans the path, and completing
 * that scan keeps the row. Removing scans the path again: completing with a null uri leaves the
 * row, completing with the row's uri deletes it, and a MEDIA_SCANNER_SCAN_FILE broadcast carries
 * that uri.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyApplicationTest.Scanner.class)
public class MyApplicationTest {
    /** Robolectric's scanner records paths but never answers; this one also keeps the listener. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner extends ShadowMediaScannerConnection {
        /**
         * Static and overwritten on each scanFile call, so it always answers the most recent scan.
         */
        static MediaScannerConnection.OnScanCompletedListener listener;

        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            // Delegates to the stock shadow first, so getSavedPaths still records the path.
            ShadowMediaScannerConnection.scanFile(c, paths, types, l);
            listener = l;
        }
    }

    /**
     * Counts the rows a query on uri returns: 1 while the entry exists, 0 after deletion.
     */
    private int rows(Context c, Uri uri) {
        try (Cursor cursor = c.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void galleryScansAndRemoveDeletesTheEntry() {
        Context app = RuntimeEnvironment.getApplication();
        // The file is not created on disk; only its absolute path passes through the scanner
        // calls.
        File file = new File(app.getFilesDir(), "a.png");
        ContentValues entry = new ContentValues();
        entry.put(MediaStore.MediaColumns.DISPLAY_NAME, "a.png");
        // The inserted row's uri is what the scan completions below report back.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry);

        CommonUtils.notifyFileSaved(app, file);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        Scanner.listener.onScanCompleted(file.getAbsolutePath(), uri);
        assertEquals(1, rows(app, uri));

        // Clearing the recorded paths lets the next contains check prove that removeFromGallery
        // scanned again, rather than finding the earlier save scan.
        ShadowMediaScannerConnection.reset();
        CommonUtils.removeFromGallery(app, file);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        // A completion with a null uri gives nothing to delete, so the row count stays at 1.
        Scanner.listener.onScanCompleted(file.getAbsolutePath(), null);
        assertEquals(1, rows(app, uri));
        Scanner.listener.onScanCompleted(file.getAbsolutePath(), uri);
        assertEquals(0, rows(app, uri));
        // Index 0 is expected to be the scan broadcast, with the deleted entry's uri as its data.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(uri, scan.getData());
    }
}
