/*
 * Drives TextActivity under Robolectric, reading its package-visible fields such as previewText,
 * colorList and the seek bars. Opening the screen starts EditTextDialogActivity for result with
 * request code 555. edit answers that request through EditTextDialogActivityTest.answer and feeds
 * the dialog's real result back with receiveResult. The tests cover entering text, fonts, one- and
 * two-colour swatches, shadows, asset textures, style, size, opacity and which panel each tab
 * shows. They also cover saving to Text_1.png, cancelling, and clicks made without storage
 * permission. open grants storage first unless the caller asks otherwise.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils.Constants;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.stream.IntStream;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    /**
     * TABS and PANELS are paired by index: tapping TABS[i] is expected to show PANELS[i] alone.
     */
    private static final int[] TABS = {R.id.llFont, R.id.btn_textColor, R.id.llShadowColor, R.id.llTextColor, R.id.llTextBoldNormal};
    private static final int[] PANELS = {R.id.llFontLayout, R.id.llColorMultiLayout, R.id.textStyleLayout,
            R.id.llTextColorLayout, R.id.llNormalBoldLayout};

    private static TextActivity open(boolean granted) {
        if (granted) {
            TestSupport.grantStorage();
        }
        // setup runs the launch lifecycle, which starts the text editor for result; each test's
        // first edit call consumes that request.
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    /** Answers the editor that {@code text} opened last, through the real dialog. */
    private static void edit(TextActivity text, String typed, int button) {
        // Takes the next queued start-for-result, so each edit must match exactly one editor
        // launch, in order.
        ShadowActivity.IntentForResult started = shadowOf(text).getNextStartedActivityForResult();
        assertEquals(EditTextDialogActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(555, started.requestCode);
        // The editor is expected to open seeded with the preview's current text.
        assertEquals(text.previewText.getText().toString(), started.intent.getStringExtra("edit_text"));
        EditTextDialogActivity dialog = EditTextDialogActivityTest.answer(started.intent, typed, button);
        // Returning the dialog's own code and intent means TextActivity handles exactly what the
        // real dialog produced, cancels included.
        shadowOf(text).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private static void tap(TextActivity text, int id) {
        text.findViewById(id).performClick();
    }

    private static void pick(TextActivity text, int list, int item) {
        ((ViewGroup) text.findViewById(list)).getChildAt(item).performClick();
    }

    private static int color(TextActivity text, int item) {
        // colorList holds colour strings in a form Color.parseColor reads, so swatch i's colour is
        // computed from the same list the screen uses.
        return Color.parseColor(text.colorList.get(item));
    }

    /** The two ends of the preview's gradient. */
    private static int[] gradient(TextActivity text) throws Exception {
        // Reads LinearGradient's private mColorLongs by reflection; index 0 is the start colour
        // and index 1 the end, converted back to ARGB ints.
        Field colors = LinearGradient.class.getDeclaredField("mColorLongs");
        colors.setAccessible(true);
        long[] ends = (long[]) colors.get(text.previewText.getPaint().getShader());
        return new int[]{Color.toArgb(ends[0]), Color.toArgb(ends[1])};
    }

    @Test
    public void openingAsksForTextAndShowsWhatIsTyped() {
        TextActivity text = open(true);
        // This answers the editor started at launch.
        edit(text, "Hello", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hello", text.previewText.getText().toString());
        tap(text, R.id.llAddText);
        // Cancelling the editor opened by llAddText, then confirming an empty string, must both
        // leave "Hello" in place.
        edit(text, "Bye", AlertDialog.BUTTON_NEGATIVE);
        text.previewText.performClick();
        edit(text, "", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Hello", text.previewText.getText().toString());
    }

    @Test
    public void tappingPreviewReopensEditorWithCurrentText() {
        TextActivity text = open(true);
        edit(text, "Hello", AlertDialog.BUTTON_POSITIVE);
        text.previewText.performClick();
        edit(text, "Bye", AlertDialog.BUTTON_POSITIVE);
        assertEquals("Bye", text.previewText.getText().toString());
    }

    @Test
    public void fontListShowsEveryFontAndAPickSetsIt() {
        TextActivity text = open(true);
        // FontFamily lists asset paths that Typeface.createFromAsset can load, one list item per
        // entry.
        String[] fonts = text.getResources().getStringArray(R.array.FontFamily);
        assertEquals(fonts.length, ((ViewGroup) text.findViewById(R.id.recyclerViewFont)).getChildCount());
        for (int i = 0; i < fonts.length; i++) {
            pick(text, R.id.recyclerViewFont, i);
            // A copy of the preview's paint that differs only in typeface gives the expected
            // width, so equal widths show the picked font was applied.
            Paint font = new Paint(text.previewText.getPaint());
            font.setTypeface(Typeface.createFromAsset(text.getAssets(), fonts[i]));
            assertEquals(font.measureText("Wide iii"), text.previewText.getPaint().measureText("Wide iii"), 0.01);
        }
    }

    @Test
    public void swatchesColourTextInOneColourOrATwoColourGradient() throws Exception {
        TextActivity text = open(true);
        // A swatch picked without the checkbox sets both gradient ends to that colour.
        pick(text, R.id.recyclerViewColorGallery, 3);
        assertArrayEquals(new int[]{color(text, 3), color(text, 3)}, gradient(text));
        // Ticking the box switches to two colours, and the second end is expected to start as
        // swatch 12.
        text.colorCheckBox.performClick();
        assertArrayEquals(new int[]{color(text, 3), color(text, 12)}, gradient(text));
        // btn_multiColor routes the next pick to the second end, and btn_singleColor routes picks
        // back to the first end.
        tap(text, R.id.btn_multiColor);
        pick(text, R.id.recyclerViewColorGallery, 5);
        assertArrayEquals(new int[]{color(text, 3), color(text, 5)}, gradient(text));
        tap(text, R.id.btn_singleColor);
        pick(text, R.id.recyclerViewColorGallery, 7);
        assertArrayEquals(new int[]{color(text, 7), color(text, 5)}, gradient(text));
        // Unticking the box collapses the gradient to the first colour on both ends.
        text.colorCheckBox.performClick();
        assertArrayEquals(new int[]{color(text, 7), color(text, 7)}, gradient(text));
        // With the box unticked, btn_multiColor has no effect: pick 9 sets both ends.
        tap(text, R.id.btn_multiColor);
        pick(text, R.id.recyclerViewColorGallery, 9);
        assertArrayEquals(new int[]{color(text, 9), color(text, 9)}, gradient(text));
    }

    @Test
    public void shadowSwatchAndBarsSetTheShadow() {
        TextActivity text = open(true);
        pick(text, R.id.recyclerViewColorGallery, 3);
        pick(text, R.id.recyclerViewShadowcolorGallery, 4);
        // A shadow pick after a text colour is expected to drop the shader and show swatch 3 as
        // the plain text colour.
        assertNull(text.previewText.getPaint().getShader());
        assertEquals(color(text, 3), text.previewText.getCurrentTextColor());
        // The asserted radius 7 and offset 4 are the values the activity is expected to derive
        // from progress 37 and 73.
        text.shadowRadiusSeekBar.setProgress(37);
        text.shadowXYSeekBar.setProgress(73);
        assertEquals(color(text, 4), text.previewText.getShadowColor());
        assertEquals(7, text.previewText.getShadowRadius(), 0);
        assertEquals(4, text.previewText.getShadowDx(), 0);
        assertEquals(4, text.previewText.getShadowDy(), 0);
    }

    @Test
    public void textureTabListsTexturesOnceAndAPickFillsTheText() throws Exception {
        TextActivity text = open(true);
        RecyclerView list = text.findViewById(R.id.recyclerViewTexturnPattern);
        // The texture adapter arrives asynchronously after the tab is first opened, so the test
        // waits for it.
        tap(text, R.id.llTextColor);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> listed = list.getAdapter();
        String[] textures = text.getAssets().list("textures");
        assertEquals(textures.length, listed.getItemCount());
        tap(text, R.id.llTextColor);
        assertEquals(1, ((ViewGroup) text.findViewById(android.R.id.content)).getChildCount());
        pick(text, R.id.recyclerViewTexturnPattern, 1);
        // Picking texture 1 should fill the text with a BitmapShader; its private mBitmap is read
        // by reflection and compared pixel for pixel with the decoded asset.
        TestSupport.waitUntil(() -> text.previewText.getPaint().getShader() instanceof BitmapShader);
        Field bitmap = BitmapShader.class.getDeclaredField("mBitmap");
        bitmap.setAccessible(true);
        Bitmap filled = (Bitmap) bitmap.get(text.previewText.getPaint().getShader());
        assertTrue(filled.sameAs(BitmapFactory.decodeStream(text.getAssets().open("textures/" + textures[1]))));
        assertSame(listed, list.getAdapter());
    }

    @Test
    public void stylesSizeAndOpacityChangeThePreview() {
        TextActivity text = open(true);
        int[] buttons = {R.id.tvBold, R.id.tvItalic, R.id.tvBItalic, R.id.tvNormal};
        int[] styles = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL};
        for (int i = 0; i < buttons.length; i++) {
            tap(text, buttons[i]);
            assertEquals(styles[i], text.previewText.getTypeface().getStyle());
        }
        text.textSizeSeekBar.setProgress(50);
        // Size progress is applied as sp, so 50 becomes 50 times scaledDensity in pixels.
        assertEquals(50 * text.getResources().getDisplayMetrics().scaledDensity, text.previewText.getTextSize(), 0.01);
        text.opacitySeekBar.setProgress(40);
        // Opacity progress is a percentage, so 40 maps to alpha 0.4.
        assertEquals(0.4f, text.previewText.getAlpha(), 0.001);
    }

    /**
     * True when the given panel is the only one both visible and fully opaque; passing 0 matches
     * no id, so it means every panel is hidden or faded.
     */
    private static boolean shown(TextActivity text, int panel) {
        for (int id : PANELS) {
            View view = text.findViewById(id);
            if ((view.getVisibility() == View.VISIBLE && view.getAlpha() == 1) != (id == panel)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void eachTabShowsItsPanelOnly() {
        TextActivity text = open(true);
        // i runs up to TABS.length inclusive, so the modulo wraps back to the first tab and checks
        // that it shows again after another tab.
        for (int i = 0; i <= TABS.length; i++) {
            tap(text, TABS[i % TABS.length]);
            int panel = PANELS[i % TABS.length];
            // Panel changes can animate alpha, so the test polls until the state settles.
            TestSupport.waitUntil(() -> shown(text, panel));
        }
        tap(text, R.id.llAddText);
        TestSupport.waitUntil(() -> shown(text, 0));
    }

    @Test
    public void saveReturnsTextPictureAndBackOrNoTextCancels() throws Exception {
        TextActivity text = open(true);
        edit(text, "Hello", AlertDialog.BUTTON_POSITIVE);
        pick(text, R.id.recyclerViewColorGallery, 3);
        // Saving is expected to write Text_1.png in the files directory, as wide as previewLayout
        // and containing swatch 3's colour.
        tap(text, R.id.imgSave);
        assertTrue(text.isFinishing());
        assertEquals(RESULT_OK, shadowOf(text).getResultCode());
        String path = shadowOf(text).getResultIntent().getStringExtra("text_path");
        assertEquals(new File(text.getFilesDir(), "Text_1.png").getAbsolutePath(), path);
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(path));
        assertEquals(text.previewLayout.getWidth(), saved.getWidth());
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        assertTrue(IntStream.of(pixels).anyMatch(p -> p == color(text, 3)));

        // With no text entered, save must cancel and return no intent.
        TextActivity empty = open(true);
        tap(empty, R.id.imgSave);
        assertTrue(empty.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(empty).getResultCode());
        assertNull(shadowOf(empty).getResultIntent());

        TextActivity back = open(true);
        edit(back, "Hello", AlertDialog.BUTTON_POSITIVE);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    @Test
    public void withoutPermissionAClickOnlyAsksForIt() {
        // Without storage permission, tapping the font tab only requests permission.
        TextActivity text = open(false);
        tap(text, R.id.llFont);
        assertEquals(Constants.STORAGE_PERMISSION_REQUEST, shadowOf(text).getLastRequestedPermission().requestCode);
        tap(text, R.id.imgSave);
        // Running 300 ms of delayed main-looper work shows that neither the font panel nor save
        // acted later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.GONE, text.fontLayout.getVisibility());
        assertFalse(text.isFinishing());
    }
}
