/*
 * Drives the start screen through Robolectric and follows each path it opens. Picking a photo
 * leads into the crop screen and then the editor, a creations-grid tap leads into the
 * saved-picture pager and on to the share screen, and the back key leads to one of two exit
 * screens. dashboard() writes two PNG creations before the activity starts, and crop(), saved()
 * and share() walk one user step at a time, handing each started intent to TestSupport.next.
 * Several tests assert on static state the app keeps (CropActivity.cropImageView, SharedBitmap,
 * AdUtils.editedBitmap, the application's cachedBitmap) as well as on views.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.PlayStore.ExitGoogleActivity;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;
import com.Garlevan.Royal.Studio.piclabphotoeditor.ads.AdUtils;
import com.Garlevan.Royal.Studio.piclabphotoeditor.shared.SharedBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start screen and the crop, saved and share screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Bitmap photo = TestSupport.picture(60, 40, Color.RED, Color.BLUE);
    /**
     * Built with the same arguments creation() uses for old.png, so sameAs against the decoded
     * older creation holds pixel for pixel.
     */
    private final Bitmap oldPicture = TestSupport.picture(30, 40, Color.RED, Color.BLUE);
    /**
     * Reassigned by every dashboard() call, so a test that builds a second Dashboard points these
     * at the files written that time.
     */
    private File old;
    private File newer;

    /** A Dashboard over two creations, the older 30 and the newer 50 pixels wide. */
    private Dashboard dashboard() throws Exception {
        // The older timestamp makes newer.png sort first in a newest-first grid: position 0 is
        // newer, position 1 is old.
        old = creation("old.png", 1_000_000_000_000L, 30);
        newer = creation("new.png", 1_600_000_000_000L, 50);
        // The files are written before setup() so the grid built during creation already finds
        // both, giving an item count of 2.
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    private File creation(String name, long time, int width) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), AdUtils.FOLDER_PREFIX + app.getPackageName());
        // The mkdirs result is ignored because an existing folder is fine; repeated calls in one
        // test reuse it.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG at quality 100 is lossless, so the decoded file equals the in-memory picture.
            TestSupport.picture(width, 40, Color.RED, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time is set after the stream is closed so the write itself cannot overwrite it.
        file.setLastModified(time);
        return file;
    }

    /** Picks the photo on a fresh Dashboard and follows it into the crop screen. */
    private CropActivity crop(Dashboard dashboard) throws Exception {
        // Storage is granted first so Start goes straight to the gallery pick instead of a
        // permission request.
        TestSupport.grantStorage();
        dashboard.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The photo is written to a real file because the Dashboard decodes the picked URI from
        // disk.
        Uri uri = Uri.fromFile(new File(TestSupport.savePng(photo, "picked.png")));
        // Replays the gallery's answer as if the user had picked that file.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return TestSupport.next(dashboard, CropActivity.class);
    }

    private Bitmap cropped() {
        // cropImageView is static, so this reads the view of the most recently created
        // CropActivity.
        return CropActivity.cropImageView.getCroppedBitmap();
    }

    @Test
    public void startAsksPermissionThenPicksPhotoForCrop() throws Exception {
        Dashboard dashboard = dashboard();
        TestSupport.grantStorage();
        dashboard.findViewById(R.id.btnStart).performClick();
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        // Appending "-missing" yields a URI with no file behind it, so decoding fails and the
        // cant_get_image toast appears.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(TestSupport.savePng(photo, "x.png") + "-missing"))));
        assertEquals(app.getString(R.string.cant_get_image), ShadowToast.getTextOfLatestToast());
        // A cancelled pick makes the Dashboard start ACTION_PICK again, which the next assertion
        // checks.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(Intent.ACTION_PICK, shadowOf(dashboard).getNextStartedActivity().getAction());
        crop(dashboard);
        Bitmap cached = ((MyApplication) app).cachedBitmap;
        // The picked bitmap is cached on the application, and the crop view shows that very
        // instance.
        assertTrue(photo.sameAs(cached));
        assertSame(cached, ((BitmapDrawable) CropActivity.cropImageView.getDrawable()).getBitmap());
    }

    @Test
    public void creationsNewestFirstAndTapOpensSaved() throws Exception {
        RecyclerView grid = dashboard().findViewById(R.id.recyclerViewAlbum);
        assertEquals(2, grid.getAdapter().getItemCount());
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.imageview);
        // Thumbnails load asynchronously, so the test waits for one before clicking.
        TestSupport.waitUntil(() -> thumb.getDrawable() != null);
        Dashboard dashboard = (Dashboard) Dashboard.activity;
        grid.getChildAt(1).performClick();
        Intent saved = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals("file://" + old.getAbsolutePath(), saved.getStringExtra("URI"));
        grid.getChildAt(0).performClick();
        assertEquals("file://" + newer.getAbsolutePath(), shadowOf(dashboard).getNextStartedActivity().getStringExtra("URI"));
    }

    @Test
    public void backOpensExitScreenByAdGate() throws Exception {
        Dashboard dashboard = dashboard();
        // Precondition for the first branch: with ads enabled, back finishes and opens
        // ExitGoogleActivity.
        assertTrue(AdUtils.isAdEnabled(app));
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        assertEquals(ExitGoogleActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // commit() writes synchronously, so the next Dashboard already reads the true flag under
        // Constants.c and back opens ExitActivity.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean(Constants.c, true).commit();
        dashboard = dashboard();
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        assertEquals(ExitActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropModesChangeTheCrop() throws Exception {
        CropActivity crop = crop(dashboard());
        // With no mode chosen, the crop covers the whole 60x40 photo.
        assertTrue(photo.sameAs(cropped()));
        crop.findViewById(R.id.llButtonCircle).performClick();
        Bitmap circle = cropped();
        // Circle mode crops to a square of the shorter side, 40x40. Corner (0,0) falls outside the
        // circle and is transparent, while (10,20) and (30,20) sit in the red and blue halves.
        assertEquals(40, circle.getWidth());
        assertEquals(40, circle.getHeight());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(10, 20));
        assertEquals(Color.BLUE, circle.getPixel(30, 20));
        crop.findViewById(R.id.llButtonFree).performClick();
        assertTrue(photo.sameAs(cropped()));
        crop.findViewById(R.id.llButtonCircle).performClick();
        // Fit after circle restores the full-frame crop just as Free does.
        crop.findViewById(R.id.llButtonFit).performClick();
        assertTrue(photo.sameAs(cropped()));
        crop.findViewById(R.id.llButtonRotate).performClick();
        Bitmap turned = cropped();
        // A quarter turn swaps 60x40 to 40x60; red near the top at y 5 and blue near the bottom at
        // y 55 match a clockwise turn of a red-left, blue-right photo.
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(20, 5));
        assertEquals(Color.BLUE, turned.getPixel(20, 55));
    }

    @Test
    public void doneSavesAndOpensEditorThenReturnsToIt() throws Exception {
        CropActivity crop = crop(dashboard());
        crop.findViewById(R.id.llButtonRotate).performClick();
        crop.findViewById(R.id.llButtonDone).performClick();
        // Peeked rather than taken so the intent is still queued for TestSupport.next to open the
        // editor.
        File saved = new File(shadowOf(crop).peekNextStartedActivity().getStringExtra("image_uri"));
        DslrEffcetActivity editor = TestSupport.next(crop, DslrEffcetActivity.class);
        assertEquals(app.getFilesDir(), saved.getParentFile());
        // The crop is written to the app's files folder as cropped_ followed by digits, and the
        // decoded file equals the rotated crop.
        assertTrue(saved.getName().matches("cropped_\\d+\\.png"));
        assertTrue(cropped().sameAs(BitmapFactory.decodeFile(saved.getPath())));
        assertTrue(cropped().sameAs(SharedBitmap.bitmap));
        // 60 is the height of the rotated 40x60 crop.
        assertEquals(60, SharedBitmap.height);

        // The editor decodes its picture off the main thread, so the test waits for the front view
        // to fill.
        TestSupport.waitUntil(() -> ((ImageView) editor.findViewById(R.id.imgFontView)).getDrawable() != null);
        editor.findViewById(R.id.llCropButton).performClick();
        // The crop screen is built from the editor's for-result intent, which makes Done finish
        // with a result instead of opening a new editor.
        crop = Robolectric.buildActivity(CropActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        crop.findViewById(R.id.llButtonCircle).performClick();
        crop.findViewById(R.id.llButtonDone).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result carries a "cropp_path" file; after the circle crop its width equals its
        // height.
        Bitmap back = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("cropp_path"));
        assertEquals(back.getWidth(), back.getHeight());
        assertTrue(cropped().sameAs(back));
    }

    @Test
    public void toolbarArrowClosesCrop() throws Exception {
        CropActivity crop = crop(dashboard());
        ViewGroup toolbar = crop.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is an ImageButton child, so each such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(crop.isFinishing());
    }

    /** Opens the older of two creations from the Dashboard's grid. */
    private SavedActivity saved(Dashboard dashboard) throws Exception {
        ((RecyclerView) dashboard.findViewById(R.id.recyclerViewAlbum)).getChildAt(1).performClick();
        // Child 1 is the older creation, as in the grid test.
        return TestSupport.next(dashboard, SavedActivity.class);
    }

    private ShareActivity share(Dashboard dashboard) throws Exception {
        SavedActivity saved = saved(dashboard);
        saved.findViewById(R.id.btnShare).performClick();
        return TestSupport.next(saved, ShareActivity.class);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void savedShowsCreationAtUriAndShares() throws Exception {
        // Cleared first so the later check proves that pressing Share fills it.
        AdUtils.editedBitmap = null;
        SavedActivity saved = saved(dashboard());
        ViewPager pager = saved.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager opens at index 1, the same position the grid was tapped at.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(oldPicture.sameAs(shown(pager.findViewById(R.id.imgDisplay))));
        saved.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Unlike the "URI" extra, "result" carries a plain absolute path.
        assertEquals(old.getAbsolutePath(), share.getStringExtra("result"));
        assertTrue(oldPicture.sameAs(AdUtils.editedBitmap));
    }

    @Test
    public void shareShowsAndSavesJpeg() throws Exception {
        ShareActivity share = share(dashboard());
        assertTrue(oldPicture.sameAs(shown(share.findViewById(R.id.img_display))));
        share.findViewById(R.id.txt_save).performClick();
        assertEquals(View.INVISIBLE, share.findViewById(R.id.txt_save).getVisibility());
        // The last broadcast carries the URI of the JPEG the save just wrote.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        File jpeg = new File(sent.get(sent.size() - 1).getData().getPath());
        assertTrue(jpeg.getName().endsWith(".jpg"));
        // The JPEG sits in a folder directly under external storage.
        assertEquals(Environment.getExternalStorageDirectory(), jpeg.getParentFile().getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeFile(jpeg.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // Width 30 is that of old.png, so the saved file is the shown creation, not the 60-wide
        // photo.
        assertEquals(30, options.outWidth);
        TextView message = share.findViewById(R.id.txt_saveaa);
        // The message stays hidden at 2900 ms and shows by 3100 ms, so it is posted roughly three
        // seconds after the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNotEquals(View.VISIBLE, message.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().length() > 0);
    }

    @Test
    public void shareButtonsSendFileToInstalledAppsElseToast() throws Exception {
        ShareActivity share = share(dashboard());
        Uri file = Uri.fromFile(old);
        int[] buttons = {R.id.img_fb, R.id.img_whatsapp, R.id.ic_insta};
        // Paired with buttons by index; each entry is the package the matching button targets.
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (int i = 0; i < 3; i++) {
            share.findViewById(buttons[i]).performClick();
            // With no such package installed, the button shows a toast naming the package and
            // starts nothing.
            assertTrue(ShadowToast.getTextOfLatestToast().contains(apps[i]));
            assertNull(shadowOf(share).getNextStartedActivity());
            ComponentName target = new ComponentName(apps[i], apps[i] + ".Share");
            pm.addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            pm.addIntentFilterForActivity(target, filter);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals(file, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // The remaining button wraps the same file share in a system chooser.
        share.findViewById(R.id.img_more).performClick();
        ShadowActivity.IntentForResult more = shadowOf(share).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, more.intent.getAction());
        Intent inner = more.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, inner.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareHomeClosesEarlierScreensAndBackCloses() throws Exception {
        Dashboard dashboard = dashboard();
        CropActivity crop = crop(dashboard);
        crop.findViewById(R.id.llButtonDone).performClick();
        DslrEffcetActivity editor = TestSupport.next(crop, DslrEffcetActivity.class);
        // Reuses the first Dashboard's grid while the crop and editor screens are still open.
        ShareActivity share = share(dashboard);
        share.findViewById(R.id.img_home).performClick();
        // Home finishes every earlier screen in the chain and starts a new Dashboard.
        assertTrue(share.isFinishing() && dashboard.isFinishing() && crop.isFinishing() && editor.isFinishing());
        assertEquals(Dashboard.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        // A fresh Dashboard is built because the first one was finished by Home.
        share = share(dashboard());
        share.findViewById(R.id.img_back).performClick();
        assertTrue(share.isFinishing());
    }
}
