/*
 * Drives the photo editor under Robolectric. open() writes a 200x100 red-left, blue-right picture,
 * starts the editor with its path and waits until front and blurred back views are filled. Helpers
 * replay touch gestures, click RecyclerView rows once bound, wait for panels to show or hide,
 * render views to bitmaps and count or compare pixels, with near() allowing 12 per colour channel.
 * Tests cover the blur slider, dragging, magic brush, stickers, results from the text, effects and
 * crop screens, backgrounds and borders, saving with the save-or-discard prompt, and panel
 * toggling.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Magicbursh.OverlayBrushView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.adapters.EmojiAdapter;
import com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.sticker.StickerView;
import com.Garlevan.Royal.Studio.piclabphotoeditor.R;
import com.Garlevan.Royal.Studio.piclabphotoeditor.android.model.EmojiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DslrEffcetActivityTest {
    /**
     * Replaced on each open(), so a test that opens the editor several times acts on the latest
     * one.
     */
    DslrEffcetActivity a;

    private void open() throws Exception {
        grantStorage();
        String path = savePng(picture(200, 100, Color.RED, Color.BLUE), "pick.png");
        a = Robolectric.buildActivity(DslrEffcetActivity.class, new Intent().putExtra("image_uri", path)).setup().get();
        // Loading counts as finished once the editor marks itself changed and both image views
        // hold bitmaps.
        waitUntil(() -> a.hasUnsavedChanges && img(R.id.imgFontView) != null && img(R.id.imgBackView) != null);
    }

    private Bitmap img(int id) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable();
        // Returns null while the view has no drawable, so waitUntil can poll it.
        return d == null ? null : d.getBitmap();
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private void touch(View view, float... xy) {
        // One timestamp serves every event of the gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair becomes DOWN, the last UP, the rest MOVE: eight numbers give DOWN,
            // MOVE, MOVE, UP. Callers repeat the final point so a move reaches it before release.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
    }

    private void pick(int recycler, int item) {
        // Only bound rows are children, so the wanted index must exist before clicking.
        waitUntil(() -> ((ViewGroup) v(recycler)).getChildCount() > item);
        ((ViewGroup) v(recycler)).getChildAt(item).performClick();
    }

    private void shown(int id, boolean visible) {
        // "Hidden" means any state other than VISIBLE.
        waitUntil(() -> (v(id).getVisibility() == View.VISIBLE) == visible);
    }

    private static Bitmap draw(View view) {
        // Bitmap.createBitmap throws for zero width or height, so the view must already be laid
        // out.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * Counts non-transparent pixels, so an empty overlay gives 0.
     */
    private static int painted(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++)
            for (int y = 0; y < b.getHeight(); y++)
                if (Color.alpha(b.getPixel(x, y)) != 0) n++;
        return n;
    }

    /**
     * Counts middle-row pixels with both red and blue above 20; a sharp red-blue edge gives few,
     * and a stronger blur widens the purple band and raises the count.
     */
    private static int mixed(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            int p = b.getPixel(x, b.getHeight() / 2);
            if (Color.red(p) > 20 && Color.blue(p) > 20) n++;
        }
        return n;
    }

    /**
     * Shifts 0, 8 and 16 compare blue, green and red bytes each within 12, ignoring alpha, so
     * 24-bit constants match opaque pixels.
     */
    private static void near(int expected, int actual) {
        for (int s = 0; s < 24; s += 8)
            assertEquals(expected >> s & 255, actual >> s & 255, 12);
    }

    @Test
    public void loadsPictureAsFrontAndBlurredBackAndReblursOnRelease() throws Exception {
        open();
        Bitmap front = img(R.id.imgFontView);
        // x 20 lies in the red half and x 180 in the blue half of the 200-wide picture.
        near(Color.RED, front.getPixel(20, 50));
        near(Color.BLUE, front.getPixel(180, 50));
        int light = mixed(img(R.id.imgBackView));
        assertTrue(light > 0);
        SeekBar bar = (SeekBar) v(R.id.blurseekbar);
        int w = bar.getWidth();
        // Drags the thumb from near the start to mid-track, repeating the last point so release
        // happens there.
        touch(bar, 10, 10, w / 4f, 10, w / 2f, 10, w / 2f, 10);
        assertTrue(bar.getProgress() > 20);
        // More than 10 extra mixed pixels shows the back view was blurred again, more strongly, on
        // release.
        assertTrue(mixed(img(R.id.imgBackView)) > light + 10);
    }

    @Test
    public void dragMovesFrontImageAndCountsAsChange() throws Exception {
        open();
        // Cleared so only the drag can set it again.
        a.hasUnsavedChanges = false;
        // From (50,50) to (80,90) is 30 across and 40 down, matching the front view's translation.
        touch(v(R.id.framelayoutCanvasSticker), 50, 50, 70, 60, 80, 90, 80, 90);
        assertEquals(30, v(R.id.imgFontView).getTranslationX(), 0.1);
        assertEquals(40, v(R.id.imgFontView).getTranslationY(), 0.1);
        assertTrue(a.hasUnsavedChanges);
    }

    @Test
    public void magicBrushPaintsUndoesClearsAndLocks() throws Exception {
        open();
        OverlayBrushView overlay = (OverlayBrushView) v(R.id.magicburshOverlay);
        v(R.id.llMagicBurshButton).performClick();
        shown(R.id.brush_effects_hor, true);
        // Choosing this brush locks painting until it is ready, then unlocks it.
        pick(R.id.recyclerViewMagicBursh, 2);
        assertTrue(overlay.brushLocked);
        waitUntil(() -> !overlay.brushLocked);
        View canvas = v(R.id.framelayoutCanvasSticker);
        // Two strokes at y 40 and y 150: undo removes only the second, delete clears both, and
        // done locks the brush again.
        touch(canvas, 40, 40, 200, 40, 200, 40);
        int one = painted(draw(overlay));
        assertTrue(one > 0);
        touch(canvas, 40, 150, 200, 150, 200, 150);
        assertTrue(painted(draw(overlay)) > one);
        v(R.id.layMagicBrushUndo).performClick();
        assertEquals(one, painted(draw(overlay)));
        v(R.id.layMagicBrushDelete).performClick();
        assertEquals(0, painted(draw(overlay)));
        v(R.id.layMagicBrushDone).performClick();
        assertTrue(overlay.brushLocked);
        shown(R.id.brush_effects_hor, false);
    }

    @Test
    public void stickerDialogTabsPickSelectAndDelete() throws Exception {
        open();
        v(R.id.llStickerButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] tabs = {R.id.rlEmoji1, R.id.rlEmoji2, R.id.rlEmoji3, R.id.rlEmoji4, R.id.rlEmoji5};
        int[] colours = {0xF25330, 0xCFF230, 0x30F253, 0x30CFF2, 0x5330F2};
        ViewGroup layer = (ViewGroup) v(R.id.img_sticker_edit);
        for (int i = 0; i < 5; i++) {
            // Each tab shows three stickers; the wait ensures rows are bound before the tab switch
            // and pick.
            waitUntil(() -> ((ViewGroup) dialog.findViewById(R.id.recyclerViewEmojie)).getChildCount() == 3);
            dialog.findViewById(tabs[i]).performClick();
            ((ViewGroup) dialog.findViewById(R.id.recyclerViewEmojie)).getChildAt(0).performClick();
            // Picking a sticker closes the dialog, so it is reshown for each following tab.
            assertFalse(dialog.isShowing());
            assertEquals(i + 1, layer.getChildCount());
            StickerView s = (StickerView) layer.getChildAt(i);
            waitUntil(() -> s.getWidth() > 0);
            near(colours[i], draw(s).getPixel(s.getWidth() / 2, s.getHeight() / 2));
            if (i < 4) dialog.show();
        }
        // A reopened dialog starts on the first tab, so its first sticker matches colours[0].
        v(R.id.llStickerButton).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        waitUntil(() -> ((ViewGroup) again.findViewById(R.id.recyclerViewEmojie)).getChildCount() == 3);
        ((ViewGroup) again.findViewById(R.id.recyclerViewEmojie)).getChildAt(0).performClick();
        StickerView first = (StickerView) layer.getChildAt(5);
        waitUntil(() -> first.getWidth() > 0);
        near(colours[0], draw(first).getPixel(first.getWidth() / 2, first.getHeight() / 2));
        v(R.id.imgFontView).performClick();
        View canvas = v(R.id.framelayoutCanvasSticker);
        // The point where a centred 96-pixel square has its top-left corner; the first tap there
        // keeps six stickers, the second removes one.
        float x = (canvas.getWidth() - 96) / 2f, y = (canvas.getHeight() - 96) / 2f;
        touch(canvas, x, y, x, y);
        assertEquals(6, layer.getChildCount());
        touch(canvas, x, y, x, y);
        assertEquals(5, layer.getChildCount());
        ArrayList<EmojiItem> held = new ArrayList<>(Arrays.asList(new EmojiItem(), new EmojiItem()));
        EmojiAdapter adapter = new EmojiAdapter(a, held);
        // Setting the list it already holds keeps the count at two.
        adapter.setItems(held);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void textResultComesBackAsSticker() throws Exception {
        open();
        v(R.id.llTextButton).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        // The text screen is started with request code 444; -1 below is RESULT_OK.
        assertEquals(444, started.requestCode);
        String text = savePng(picture(60, 20, Color.BLACK, Color.WHITE), "text.png");
        shadowOf(a).receiveResult(started.intent, -1, new Intent().putExtra("text_path", text));
        assertTrue(((ViewGroup) v(R.id.img_sticker_edit)).getChildAt(0) instanceof StickerView);
    }

    @Test
    public void effectsPanelAppliesLookupAndFirstRestores() throws Exception {
        open();
        v(R.id.llGpuEffectButton).performClick();
        shown(R.id.viewGpuEffect, true);
        // Row 20 needs 21 bound children, which the next assertion checks.
        pick(R.id.recyclerViewGpuEffect, 20);
        assertEquals(21, ((ViewGroup) v(R.id.recyclerViewGpuEffect)).getChildCount());
        waitUntil(() -> img(R.id.imgFontView).getPixel(20, 50) == 0xFFE5396A);
        pick(R.id.recyclerViewGpuEffect, 3);
        waitUntil(() -> img(R.id.imgFontView).getPixel(20, 50) == 0xFFE5CC39);
        // This effect turns both halves the same colour, and row 0 brings the original colours
        // back.
        assertEquals(0xFFE5CC39, img(R.id.imgFontView).getPixel(180, 50));
        pick(R.id.recyclerViewGpuEffect, 0);
        waitUntil(() -> img(R.id.imgFontView).getPixel(180, 50) != 0xFFE5CC39);
        near(Color.RED, img(R.id.imgFontView).getPixel(20, 50));
        near(Color.BLUE, img(R.id.imgFontView).getPixel(180, 50));
    }

    @Test
    public void effectsScreenResultIsApplied() throws Exception {
        open();
        v(R.id.llEffectsButton).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EffectsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(999, started.requestCode);
        // The editor writes its current picture to a file before starting the effects screen.
        assertTrue(new File(started.intent.getStringExtra("image_uri")).exists());
        // effect_position 3 gives the same colour as panel row 3.
        shadowOf(a).receiveResult(started.intent, -1, new Intent().putExtra("effect_position", 3));
        waitUntil(() -> img(R.id.imgFontView).getPixel(20, 50) == 0xFFE5CC39);
    }

    @Test
    public void cropAgainReplacesFrontAndBack() throws Exception {
        open();
        v(R.id.llCropButton).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request 393 with a "mainActivity" marker, and the front bitmap cached on the application
        // for the crop screen to read.
        assertEquals(393, started.requestCode);
        assertEquals("mainActivity", started.intent.getStringExtra("mainActivity"));
        assertSame(img(R.id.imgFontView), ((MyApplication) a.getApplication()).cachedBitmap);
        String crop = savePng(picture(100, 100, Color.GREEN, Color.GREEN), "crop.png");
        shadowOf(a).receiveResult(started.intent, -1, new Intent().putExtra("cropp_path", crop));
        // The 100x100 result replaces both front and back bitmaps.
        waitUntil(() -> img(R.id.imgFontView).getWidth() == 100 && img(R.id.imgBackView).getWidth() == 100);
        near(Color.GREEN, img(R.id.imgFontView).getPixel(50, 50));
        near(Color.GREEN, img(R.id.imgBackView).getPixel(50, 50));
        v(R.id.llEffectsButton).performClick();
        String effects = shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("image_uri");
        // The file handed to the effects screen is now the 100-wide crop.
        assertEquals(100, BitmapFactory.decodeFile(effects).getWidth());
    }

    @Test
    public void backgroundGoesBehindBlurAndBorderFramesCanvas() throws Exception {
        open();
        v(R.id.llBackgroundButton).performClick();
        shown(R.id.viewBackgroundList, true);
        ViewGroup list = (ViewGroup) v(R.id.recyclerViewBackgroundPattern);
        waitUntil(() -> list.getChildCount() > 2);
        // The last pattern replaces the back view with a 96-pixel-wide bitmap.
        list.getChildAt(list.getChildCount() - 1).performClick();
        waitUntil(() -> img(R.id.imgBackView).getWidth() == 96);
        near(0xB39DDB, img(R.id.imgBackView).getPixel(48, 48));
        v(R.id.llOutlineButton).performClick();
        shown(R.id.textOutlineLayout, true);
        // Opening the outline panel hides the background list.
        shown(R.id.viewBackgroundList, false);
        pick(R.id.recyclerViewOutline, 1);
        // The border is drawn as the canvas FrameLayout's foreground.
        Bitmap border = ((BitmapDrawable) ((FrameLayout) v(R.id.framelayoutCanvasSticker)).getForeground()).getBitmap();
        near(0x43A047, border.getPixel(0, 0));
    }

    @Test
    public void saveWritesCanvasAndOpensSavedAndBackAsksSaveOrDiscard() throws Exception {
        open();
        v(R.id.imgSave).performClick();
        // Saving finishes asynchronously, so the test waits for the next screen to start.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent saved = shadowOf(a).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        File file = new File(Uri.parse(saved.getStringExtra("URI")).getPath());
        assertTrue(file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        // The saved file is as wide as the canvas view.
        assertEquals(v(R.id.framelayoutCanvasSticker).getWidth(), BitmapFactory.decodeFile(file.getPath()).getWidth());
        a.onBackPressed();
        // After a save there is nothing unsaved, so back shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
        open();
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(a::isFinishing);
        open();
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(a::isFinishing);
        // The positive button saves before closing, so the folder holds this file and the first
        // save; the discard added none.
        assertEquals(2, file.getParentFile().list().length);
    }

    @Test
    public void backAndArrowClosePanelFirst() throws Exception {
        open();
        View arrow = null;
        ViewGroup bar = (ViewGroup) v(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++)
            if (bar.getChildAt(i) instanceof ImageButton) arrow = bar.getChildAt(i);
        v(R.id.llMagicBurshButton).performClick();
        shown(R.id.brush_effects_hor, true);
        // Back with a panel open only closes the panel.
        a.onBackPressed();
        shown(R.id.brush_effects_hor, false);
        v(R.id.llGpuEffectButton).performClick();
        shown(R.id.viewGpuEffect, true);
        arrow.performClick();
        shown(R.id.viewGpuEffect, false);
        assertFalse(a.isFinishing());
        // With no unsaved changes the arrow finishes without a prompt.
        a.hasUnsavedChanges = false;
        arrow.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void resultsNeedOkAndAPictureAndNoPictureClosesEditor() throws Exception {
        // Without an "image_uri" extra the editor finishes at once.
        assertTrue(Robolectric.buildActivity(DslrEffcetActivity.class).setup().get().isFinishing());
        open();
        Bitmap front = img(R.id.imgFontView), back = img(R.id.imgBackView);
        v(R.id.llEffectsButton).performClick();
        Intent effects = shadowOf(a).getNextStartedActivityForResult().intent;
        // Each result below is ignored: a cancelled effect, an OK crop with an empty path, a
        // cancelled text with a valid file, and an OK text with a missing file.
        shadowOf(a).receiveResult(effects, 0, new Intent().putExtra("effect_position", 3));
        v(R.id.llCropButton).performClick();
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(crop, -1, new Intent().putExtra("cropp_path", ""));
        v(R.id.llTextButton).performClick();
        Intent text = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(text, 0, new Intent().putExtra("text_path", savePng(picture(9, 9, 0, 0), "t.png")));
        v(R.id.llTextButton).performClick();
        shadowOf(a).receiveResult(text, -1, new Intent().putExtra("text_path", "/none.png"));
        // Half a second of real time lets any background load finish before checking that nothing
        // changed.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertSame(front, img(R.id.imgFontView));
        assertSame(back, img(R.id.imgBackView));
        assertEquals(0, ((ViewGroup) v(R.id.img_sticker_edit)).getChildCount());
    }

    @Test
    public void panelsToggleAndDoneButtonsHideThem() throws Exception {
        open();
        // Each row lists the opening button, the panel and the button that closes it; the effects
        // panel closes both by its own button again and by OK.
        int[][] panels = {{R.id.llGpuEffectButton, R.id.viewGpuEffect, R.id.llGpuEffectButton},
                {R.id.llGpuEffectButton, R.id.viewGpuEffect, R.id.llGpuEffectOK},
                {R.id.llMagicBurshButton, R.id.brush_effects_hor, R.id.llMagicBurshButton},
                {R.id.llOutlineButton, R.id.textOutlineLayout, R.id.lyoutlinedone},
                {R.id.llBackgroundButton, R.id.viewBackgroundList, R.id.lypatterndone}};
        for (int[] p : panels) {
            v(p[0]).performClick();
            shown(p[1], true);
            v(p[2]).performClick();
            shown(p[1], false);
        }
        v(R.id.llStickerButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's back button closes it without adding a sticker.
        dialog.findViewById(R.id.imgBack).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ((ViewGroup) v(R.id.img_sticker_edit)).getChildCount());
    }
}
