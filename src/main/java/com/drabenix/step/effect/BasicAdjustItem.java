/*
 * Describes one basic adjustment read from a JSON object: its id, display name, shader filter
 * name, optional texture with mix values, and an icon. The icon is looked up by effect id in a
 * static table of drawable selectors, filled once when the class loads, so an id missing from the
 * table leaves iconResId null.
 */
package com.drabenix.step.effect;

import com.drabenix.step.R;
import com.drabenix.step.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BasicAdjustItem {

    /**
     * Public and mutable, so other code can add or change mappings. Each value must be an Integer
     * drawable resource, because the constructor casts the looked-up value to Integer.
     */
    public static Map iconResources = new HashMap();

    static {
        iconResources.put("BAAD00", R.drawable.icon_adjust_fade_selector);
        iconResources.put("BAAD01", R.drawable.icon_adjust_exposure_selector);
        iconResources.put("BAAD02", R.drawable.icon_adjust_temperature_selector);
        iconResources.put("BAAD03", R.drawable.icon_adjust_contrast_selector);
        iconResources.put("BAAD04", R.drawable.icon_adjust_tint_selector);
        iconResources.put("BAAD05", R.drawable.icon_adjust_hd_selector);
        iconResources.put("BAAD06", R.drawable.icon_adjust_sd_selector);
        iconResources.put("BAAD07", R.drawable.icon_adjust_saturation_selector);
        iconResources.put("BAAD08", R.drawable.icon_adjust_vibrance_selector);
        iconResources.put("BAAD09", R.drawable.icon_adjust_grain_selector);
        iconResources.put("BAAD11", R.drawable.icon_adjust_sharpen_selector);
        iconResources.put("BAAD12", R.drawable.icon_adjust_vignette_selector);
        iconResources.put("BAAD13", R.drawable.icon_adjust_spotlight_selector);
    }

    public final String effectId;
	public final String effectName;
    public final String filterName;
    public final Integer iconResId;
	
	public final String textureName;
	public final float textureMixValue;
	public final float textureMinMixValue;
	public final float textureMaxMixValue;
	
	public BasicAdjustItem(JSONObject effect) {
		
		effectId = JsonUtils.optString(effect, "EffectID");
		effectName = JsonUtils.optString(effect, "EffectName");
        filterName = JsonUtils.optString(effect, "FilterName");
        iconResId = (Integer) iconResources.get(effectId);
		
		textureName = JsonUtils.optString(effect, "TextureName");
		// Each texture value comes from JsonUtils.optDouble and is narrowed to float.
		textureMixValue = (float)JsonUtils.optDouble(effect, "TextureMixValue");
		textureMinMixValue = (float)JsonUtils.optDouble(effect, "TextureMinMixValue");
		textureMaxMixValue = (float)JsonUtils.optDouble(effect, "TextureMaxMixValue");
	}
	
}
