/*
 * Round-trips an EffectSettings through toString and parse. The effect value comes back rounded to
 * two places, so 0.256 reads as 0.26. Exposure at 0.3 survives, but Fade at 0.04 is dropped,
 * leaving one basic. Settings with nothing set write null, and text that is not a recipe parses to
 * null.
 */
package com.drabenix.step.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recipe string, written and read back (Photo's photo_grab_contents). */
@RunWith(RobolectricTestRunner.class)
public class EffectSettingsTest {

    @Test
    public void recipeKeepsEffectAndBasicsAboveTheirThresholds() throws Exception {
        EffectSettings settings = new EffectSettings();
        settings.settingsId = "B6";
        settings.value = 0.256f;
        settings.putBasic("Exposure", 0.3f);
        settings.putBasic("Fade", 0.04f);

        String recipe = settings.toString();
        EffectSettings read = EffectSettings.parse(recipe);

        assertEquals("B6", read.settingsId);
        assertEquals(0.26f, read.value, 0.0001f);
        // Written as "Exposure" but read back under the upper-case name.
        assertEquals(0.3f, read.getBasic("EXPOSURE"), 0.0001f);
        assertEquals(1, read.basicCount());
    }

    @Test
    public void nothingEditedWritesNoRecipeAndBadTextParsesToNull() {
        assertNull(new EffectSettings().toString());
        assertNull(EffectSettings.parse("not a recipe"));
        assertNull(EffectSettings.parse(""));
    }
}
