/*
 * Checks the filter chain that BitmapEffects.applyEffects builds from a parsed recipe. A
 * Robolectric shadow replaces GPUImage.setFilter: it reads the filter group's private list by
 * reflection and records each filter's intensity in the shared static chains list, which is
 * cleared before every test. The tests then compare the recorded chains with the order and values
 * the recipe should produce, and check whether the original bitmap instance is returned.
 */
package com.drabenix.step.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.drabenix.step.activity.Navigator;
import com.drabenix.step.db.EffectSettings;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The filter chain BitmapEffects builds from a recipe and hands to the GPU renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BitmapEffectsTest.ShadowGPUImage.class,
        instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class BitmapEffectsTest {

    /** Records the strengths of each filter chain GPUImage is given (the stand-in draws none). */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * Static, because the shadow is created by Robolectric rather than by the test; one inner
         * list is added for each setFilter call.
         */
        public static final List<List<Float>> chains = new CopyOnWriteArrayList<>();

        @Implementation
        protected void setFilter(GPUImageFilter group) throws Exception {
            // Reads the group's private member list; every member is cast to EffectFilter, so any
            // other filter type in a chain would throw ClassCastException.
            Field filters = GPUImageFilterGroup.class.getDeclaredField("filters");
            filters.setAccessible(true);
            List<Float> chain = new ArrayList<>();
            for (Object filter : (List<?>) filters.get(group)) {
                chain.add(((EffectFilter) filter).getIntensity());
            }
            chains.add(chain);
        }
    }

    /**
     * A small blank input; only the returned instance and the recorded chains are checked, not the
     * pixels.
     */
    final Bitmap image = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

    @Before
    public void clearChains() {
        ShadowGPUImage.chains.clear();
    }

    @Test
    public void effectComesFirstThenTheKnownBasicsInCatalogOrder() {
        // The lowercase "b6" still selects an effect, and its 0.5 comes first; the basics follow
        // in catalog order (EXPOSURE -0.3 before VIGNETTE 0.4, even though the JSON lists VIGNETTE
        // first), and the unknown NOSUCH is dropped.
        Bitmap out = apply("{\"ID\":\"b6\",\"Value\":\"0.50\","
                + "\"Basics\":{\"VIGNETTE\":\"0.40\",\"NOSUCH\":\"0.90\",\"EXPOSURE\":\"-0.30\"}}");
        assertEquals(List.of(List.of(0.5f, -0.3f, 0.4f)), ShadowGPUImage.chains);
        // When filters apply, a new bitmap is returned.
        assertNotSame(image, out);

        // Basics without an effect ID give a chain of only those basics.
        apply("{\"Basics\":{\"FADE\":\"0.20\"}}");
        assertEquals(List.of(0.2f), ShadowGPUImage.chains.get(1));
    }

    @Test
    public void originalComesBackWhenNothingIsToApplyOrTheEffectIsUnknown() {
        // With nothing to apply, or only an unknown effect ID, the same instance comes back and
        // GPUImage is given no chain.
        assertSame(image, apply("{}"));
        assertSame(image, apply("{\"ID\":\"Z9\",\"Value\":\"0.50\"}"));
        assertTrue(ShadowGPUImage.chains.isEmpty());
    }

    private Bitmap apply(String recipe) {
        return BitmapEffects.applyEffects(Navigator.getAppContext(), image,
                EffectSettings.parse(recipe));
    }
}
