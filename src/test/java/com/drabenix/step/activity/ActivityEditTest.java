/*
 * Drives ActivityEdit over a freshly written 300 by 200 red-over-blue crop.jpg and reads the
 * editor's fields directly. effectRecycler and basicRecycler are the two strips, and seekBar and
 * centeredSeekBar are the two bars. currentFilter, pendingFilter, filterMap and filterList hold
 * the filter state, and the share intent's recipe extra is the result. A test that needs a grabbed
 * recipe saves a LotoGrab through GrabDao before open(). tap idles the looper after each click so
 * posted work lands before the next check. Recipes are compared as exact JSON strings, so key
 * order and two-decimal values matter.
 */
package com.drabenix.step.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.filter.EffectFilter;
import com.drabenix.step.util.CacheFileUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The editor: effect and basic strips, strength and adjust panels, revert, A/B, back, share. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityEditTest extends AppHarness {
    /**
     * Absolute path of the crop.jpg written by the last open(). The share intent's path and
     * path_ori extras are compared with it.
     */
    private String path;
    private ActivityEdit edit;

    /**
     * Each call rewrites crop.jpg and builds a new editor from an intent carrying its path. It
     * then idles one second so work the editor posts while starting has run before the strips are
     * read.
     */
    private void open() throws Exception {
        path = ActivityCropTest.redOverBlue(CacheFileUtil.getCacheFile("crop.jpg"), 300, 200)
                .getAbsolutePath();
        edit = Robolectric.buildActivity(ActivityEdit.class, new Intent().putExtra("path", path))
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The strip's cell with the given label. */
    private static View cell(RecyclerView strip, int label, String name) {
        // Only attached children are searched, so a cell scrolled off the strip is not found and
        // the test fails with an AssertionError naming it.
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView text = (TextView) strip.getChildAt(i).findViewById(label);
            if (text != null && name.equals(text.getText().toString())) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static void tap(View view) {
        view.performClick();
        // Half a second of idling after each click lets posted work and short animations finish
        // before the next check.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private void tap(int id) {
        tap(edit.findViewById(id));
    }

    private static void touch(View view, int action, float x) {
        // Down and event times are 0 and y is 1, so only x matters. drag uses the same x for down
        // and up, which means no movement across the bar is recorded.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
    }

    /** Touches the bar at the given percent of its track; returns the value shown meanwhile. */
    private String drag(SeekBar bar, int percent) {
        // x is paddingLeft plus percent/100 of the track between both paddings, so 46 lands 46% of
        // the way along the track, not of the whole view.
        float x = bar.getPaddingLeft() + percent / 100f
                * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        touch(bar, MotionEvent.ACTION_DOWN, x);
        // The value label is read between down and up, while the touch is still on the bar. null
        // means the label was hidden at that moment.
        String shown = edit.seekValueView.getVisibility() == View.VISIBLE
                ? edit.seekValueView.getText().toString() : null;
        touch(bar, MotionEvent.ACTION_UP, x);
        return shown;
    }

    @Test
    public void effectStrengthAndBasicsSetThenShareCarriesTheRecipe() throws Exception {
        LotoGrab grab = new LotoGrab();
        grab.setRecipe("{\"ID\":\"F3\",\"Value\":\"0.60\"}");
        new GrabDao().save(grab);
        open();
        RecyclerView effects = edit.effectRecycler;
        // R0 sits at child 1 and B6 at child 2. The later tests tap R0 to restore a saved grab's
        // recipe.
        assertEquals(effects.getChildAt(1), cell(effects, R.id.tv_effectname, "R0"));
        View b6 = cell(effects, R.id.tv_effectname, "B6");
        assertEquals(effects.getChildAt(2), b6);

        // A first tap applies B6 at full strength with the panel closed. A second tap on the
        // applied effect opens its strength panel at progress 100.
        tap(b6);
        assertEquals(1f, edit.currentFilter.getIntensity(), 0.001f);
        assertEquals(View.GONE, edit.adjustContainer.getVisibility());
        tap(b6);
        assertEquals(View.VISIBLE, edit.adjustContainer.getVisibility());
        assertEquals("B6", edit.effectNameView.getText().toString());
        assertEquals(100, edit.seekBar.getProgress());
        // 46% snaps to the nearest tenth: 0.46 becomes 0.5, the label shows +5 and the thumb moves
        // to progress 50.
        assertEquals("+5", drag(edit.seekBar, 46));
        assertEquals(50, edit.seekBar.getProgress());
        assertEquals(0.5f, edit.currentFilter.getIntensity(), 0.001f);
        tap(R.id.btn_doneadjust);
        assertEquals(View.GONE, edit.adjustContainer.getVisibility());
        assertEquals(0.5f, edit.currentFilter.getIntensity(), 0.001f);
        tap(b6);
        assertEquals("+2", drag(edit.seekBar, 20));
        assertEquals(0.2f, edit.currentFilter.getIntensity(), 0.001f);
        // Cancel drops only the change made since the panel opened, so 0.2 is discarded and the
        // 0.5 kept by Done returns.
        tap(R.id.btn_canceladjust);
        assertEquals(0.5f, edit.currentFilter.getIntensity(), 0.001f);

        // The panel toggle brings up the basic strip. Exposure uses the centred bar, whose middle,
        // progress 50, means zero.
        tap(R.id.btn_panelupdown);
        View exposure = cell(edit.basicRecycler, R.id.textview_basic, "Exposure");
        tap(exposure);
        assertEquals("Exposure", edit.effectNameView.getText().toString());
        assertEquals(50, edit.centeredSeekBar.getProgress());
        // On the range -1 to 1, 73% is -1 + 1.46 = 0.46. With a unit of 0.2 that is round(2.3) = 2
        // steps, so the label shows +2 and the value is 0.4.
        assertEquals("+2", drag(edit.centeredSeekBar, 73));
        tap(R.id.btn_doneadjust);
        assertTrue(exposure.findViewById(R.id.textview_basic).isSelected());
        // Applied basics are kept in filterMap by key, here BAAD01 for Exposure, and their label
        // in the strip is marked selected.
        assertEquals(0.4f, edit.filterMap.get("BAAD01").getIntensity(), 0.001f);

        tap(R.id.btn_share);
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(ActivityShare.class.getName(), share.getComponent().getClassName());
        // The recipe holds the effect's ID and strength and, under Basics, each applied adjustment
        // by upper-case name, every value given with two decimals.
        assertEquals("{\"ID\":\"B6\",\"Value\":\"0.50\",\"Basics\":{\"EXPOSURE\":\"0.40\"}}",
                share.getStringExtra("recipe"));
        assertEquals(path, share.getStringExtra("path_ori"));
        File saved = new File(share.getStringExtra("path"));
        // Sharing also saves the edited image as a non-empty step_ file, shows a toast and inserts
        // a MediaStore row whose display name is that file's name.
        assertTrue(saved.getName().startsWith("step_") && saved.length() > 0);
        assertEquals("Saved to gallery", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver.InsertStatement gallery =
                shadowOf(edit.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getUri());
        assertEquals(saved.getName(),
                gallery.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void aGrabbedRecipesTileRestoresThatRecipeAndSharesIt() throws Exception {
        String recipe = "{\"ID\":\"M7\",\"Value\":\"0.50\","
                + "\"Basics\":{\"VIGNETTE\":\"0.60\",\"CONTRAST\":\"0.40\"}}";
        LotoGrab grab = new LotoGrab();
        grab.setRecipe(recipe);
        new GrabDao().save(grab);
        open();
        tap(cell(edit.effectRecycler, R.id.tv_effectname, "R0"));
        // The restored chain puts the effect first at 0.5, then contrast at 0.4 and vignette at
        // 0.6, which is not the key order of the recipe's Basics.
        float[] chain = {0.5f, 0.4f, 0.6f};
        assertEquals(chain.length, edit.filterList.size());
        for (int i = 0; i < chain.length; i++) {
            assertEquals(chain[i],
                    ((EffectFilter) edit.filterList.get(i)).getIntensity(), 0.001f);
        }
        // selectedBasicNames holds display names such as Contrast, not the recipe's upper-case
        // keys.
        assertEquals(new HashSet<>(Arrays.asList("Contrast", "Vignette")), edit.selectedBasicNames);
        tap(R.id.btn_panelupdown);
        for (String name : new String[] {"Fade", "Exposure", "Contrast"}) {
            View label = cell(edit.basicRecycler, R.id.textview_basic, name)
                    .findViewById(R.id.textview_basic);
            // The name is the assertion message, so a failure says which label was wrong: only
            // Contrast may be selected.
            assertEquals(name, name.equals("Contrast"), label.isSelected());
        }

        tap(R.id.btn_panelupdown);
        tap(R.id.btn_share);
        // ActivityShare posts this extra as the photo's recipe (ActivityShareTest).
        assertEquals(recipe, shadowOf(edit).getNextStartedActivity().getStringExtra("recipe"));
    }

    @Test
    public void aRecipeWithAnUnknownEffectKeepsANeutralEffectFirstAndSharesItsAdjustments()
            throws Exception {
        LotoGrab grab = new LotoGrab();
        // ZZ matches no effect in the strip, so restoring this recipe cannot place its effect.
        grab.setRecipe("{\"ID\":\"ZZ\",\"Value\":\"0.50\",\"Basics\":{\"CONTRAST\":\"0.40\"}}");
        new GrabDao().save(grab);
        open();
        // F3 is applied first so that R0's restore has an effect to replace. Afterwards the chain
        // holds a zero-strength effect as currentFilter, then contrast at 0.4.
        tap(cell(edit.effectRecycler, R.id.tv_effectname, "F3"));
        tap(cell(edit.effectRecycler, R.id.tv_effectname, "R0"));
        assertEquals(2, edit.filterList.size());
        // This is a check of identity, not equality: the first entry of the chain must be the very
        // filter that the strength bar edits.
        assertTrue(edit.filterList.get(0) == edit.currentFilter);
        assertEquals(0f, edit.currentFilter.getIntensity(), 0f);
        assertEquals(0.4f, ((EffectFilter) edit.filterList.get(1)).getIntensity(), 0.001f);

        tap(R.id.btn_share);
        // The unknown effect leaves no ID or Value in the shared recipe; only the adjustment
        // survives.
        assertEquals("{\"Basics\":{\"CONTRAST\":\"0.40\"}}",
                shadowOf(edit).getNextStartedActivity().getStringExtra("recipe"));
    }

    @Test
    public void revertCompareBackAndAnUneditedShare() throws Exception {
        open();
        // With nothing applied, revert opens no dialog at all.
        tap(R.id.btn_revert);
        assertNull("nothing to revert", ShadowAlertDialog.getLatestAlertDialog());
        tap(cell(edit.effectRecycler, R.id.tv_effectname, "F3"));
        tap(R.id.btn_panelupdown);
        tap(cell(edit.basicRecycler, R.id.textview_basic, "Fade"));
        drag(edit.seekBar, 30);
        tap(R.id.btn_doneadjust);
        // After F3 and a Fade adjustment, filterMap holds one entry, so basics are kept there and
        // the effect apart from them.
        assertEquals(1, edit.filterMap.size());
        tap(R.id.btn_revert);
        // Confirming the revert clears filterMap, zeroes the current effect and unmarks every item
        // of the strip.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(edit.filterMap.isEmpty());
        assertEquals(0f, edit.currentFilter.getIntensity(), 0f);
        for (int i = 0; i < edit.items.size(); i++) {
            assertFalse(edit.items.get(i).applied);
        }

        View ab = edit.findViewById(R.id.btn_ab);
        // Holding A/B hides gpuImageView by setting its alpha to 0, and releasing restores alpha
        // 1.
        touch(ab, MotionEvent.ACTION_DOWN, 1);
        assertEquals(0f, edit.gpuImageView.getAlpha(), 0f);
        touch(ab, MotionEvent.ACTION_UP, 1);
        assertEquals(1f, edit.gpuImageView.getAlpha(), 0f);

        // After revert nothing is applied, so share passes the crop file itself as both path and
        // path_ori and leaves out the recipe extra.
        tap(R.id.btn_share);
        Intent share = shadowOf(edit).getNextStartedActivity();
        assertEquals(path, share.getStringExtra("path"));
        assertEquals(path, share.getStringExtra("path_ori"));
        assertFalse(share.hasExtra("recipe"));

        // The back key opens a confirm dialog instead of finishing, and its negative button keeps
        // the editor open.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(edit.isFinishing());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        // The on-screen back button asks with the startover message, and only its positive button
        // finishes the editor.
        tap(R.id.btn_edit_back);
        assertEquals(edit.getString(R.string.startover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(edit.isFinishing());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(edit.isFinishing());
    }

    /** Every position of the bar snaps to a tenth of its range: value, label and thumb. */
    private void assertSnaps(SeekBar bar, float min, float max) {
        // Each progress from 0 to 100 is fed straight to the bar's own listener, as if from the
        // user. For each one the pending value, the label and the thumb are checked.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        float unit = (max - min) / 10;
        for (int p = 0; p <= 100; p++) {
            listener.onProgressChanged(bar, p, true);
            float raw = min + p * (max - min) / 100;
            float value = edit.pendingFilter.getIntensity();
            // Steps count tenths of the range from zero, not from min: on -1 to 1, -0.8 over a
            // unit of 0.2 gives -4, shown as -4.
            int steps = Math.round(value / unit);
            String at = "progress " + p;
            assertEquals(at, steps * unit, value, 0.0001f);
            // Above zero the value must be the nearest tenth. At or below zero a whole tenth of
            // distance is allowed, so on -1 to 1, p 13 gives raw -0.74 and either -0.8 or -0.6
            // passes.
            assertTrue(at, Math.abs(value - raw) < (raw > 0 ? unit / 2 + 0.0001f : unit));
            assertEquals(at, steps == 0 ? "0" : String.format("%+d", steps),
                    edit.seekValueView.getText().toString());
            // The thumb is moved to the snapped value's progress: 0.4 on -1 to 1 gives round(1.4 ×
            // 100 / 2) = 70.
            assertEquals(at, Math.round((value - min) * 100 / (max - min)), bar.getProgress());
        }
    }

    @Test
    public void seekBarsSnapToTenthsOfTheirRange() throws Exception {
        open();
        View b6 = cell(edit.effectRecycler, R.id.tv_effectname, "B6");
        tap(b6);
        tap(b6);
        assertSnaps(edit.seekBar, 0, 1);
        tap(R.id.btn_doneadjust);
        tap(R.id.btn_panelupdown);
        View exposure = cell(edit.basicRecycler, R.id.textview_basic, "Exposure");
        tap(exposure);
        assertSnaps(edit.centeredSeekBar, -1, 1);
        // Progress 10 on the centred bar is -1 + 0.2 = -0.8, already a tenth. Reopening Exposure
        // after Done must bring back -0.8 and progress 10.
        shadowOf(edit.centeredSeekBar).getOnSeekBarChangeListener()
                .onProgressChanged(edit.centeredSeekBar, 10, true);
        tap(R.id.btn_doneadjust);
        tap(exposure);
        assertEquals(-0.8f, edit.pendingFilter.getIntensity(), 0.0001f);
        assertEquals(10, edit.centeredSeekBar.getProgress());
    }
}
