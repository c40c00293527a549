/*
 * Checks the effects screen after opening it on a 40x40 two-colour PNG passed as the "image_uri"
 * extra. The first test waits until the effect strip holds 21 entries and the preview shows the
 * picture. It then taps entry 3, waits for the sampled preview pixel to change, and expects done
 * to return RESULT_OK with "effect_position" 3. The second test expects back to cancel, and a
 * screen opened with no extra to finish at once.
 */
package com.Garlevan.Royal.Studio.piclabphotoeditor.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Garlevan.Royal.Studio.piclabphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.Garlevan.Royal.Studio.piclabphotoeditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    private EffectsActivity open() throws Exception {
        String path = savePng(picture(40, 40, Color.RED, Color.BLUE), "e.png");
        return Robolectric.buildActivity(EffectsActivity.class, new Intent().putExtra("image_uri", path)).setup().get();
    }

    /**
     * Samples the preview at (30, 20), which is expected to read BLUE before any effect is
     * applied.
     */
    private static int pixel(Activity e) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) e.findViewById(R.id.frontImageview)).getDrawable();
        // Returns 0 while no drawable is set, so waitUntil keeps polling instead of throwing; 0
        // cannot match either expected colour because both have full alpha.
        return d == null ? 0 : d.getBitmap().getPixel(30, 20);
    }

    @Test
    public void listsEffectsAppliesOneAndDoneReturnsIt() throws Exception {
        EffectsActivity e = open();
        // The effect list's first child is the row that holds the individual effect views.
        ViewGroup row = (ViewGroup) ((ViewGroup) e.findViewById(R.id.lsteffect)).getChildAt(0);
        waitUntil(() -> row.getChildCount() == 21 && pixel(e) == Color.BLUE);
        row.getChildAt(3).performClick();
        // The colour the fourth effect gives the sampled pixel; waiting for it shows the effect
        // was applied to the preview.
        waitUntil(() -> pixel(e) == 0xFFE5CC39);
        e.findViewById(R.id.imgdone).performClick();
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals(3, shadowOf(e).getResultIntent().getIntExtra("effect_position", -1));
    }

    @Test
    public void backCancelsAndNoPictureCloses() throws Exception {
        EffectsActivity e = open();
        e.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(e).getResultCode());
        // With no "image_uri" extra, the activity is expected to finish during setup.
        assertTrue(Robolectric.buildActivity(EffectsActivity.class).setup().get().isFinishing());
    }
}
