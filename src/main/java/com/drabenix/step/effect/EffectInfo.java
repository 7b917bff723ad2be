/*
 * Holds one catalog effect read from a JSON object: its ids and names, the shader sub-name, an
 * optional texture with its mix values, and a folder colour parsed from text into an opaque
 * Android colour.
 */
package com.drabenix.step.effect;

import android.graphics.Color;

import com.drabenix.step.util.JsonUtils;

import org.json.JSONObject;

public class EffectInfo {
	public final String effectId;
	public final String effectName;
	public final String effectCategory;
	public final String filterClass;
	public final String filterSubName;
	
	public final String textureName;
	public final float textureMixValue;
	public final float textureMinMixValue;
	public final float textureMaxMixValue;
	
	public final int folderColor;
	
	/**
	 * Always false when built from JSON, and final, so it cannot change afterwards.
	 */
	public final boolean selected;
	
	public EffectInfo(JSONObject effect) {
		
		effectId = JsonUtils.optString(effect, "EffectID");
		effectName = JsonUtils.optString(effect, "EffectName");
		effectCategory = JsonUtils.optString(effect, "EffectCategory");
		filterClass = JsonUtils.optString(effect, "FilterClass");
		filterSubName = JsonUtils.optString(effect, "FilterSubName");
		
		textureName = JsonUtils.optString(effect, "TextureName");
		textureMixValue = (float)JsonUtils.optDouble(effect, "TextureMixValue");
		textureMinMixValue = (float)JsonUtils.optDouble(effect, "TextureMinMixValue");
		textureMaxMixValue = (float)JsonUtils.optDouble(effect, "TextureMaxMixValue");
		
		String folderColorText = JsonUtils.optString(effect, "FolderColor");
		folderColor = parseColor(folderColorText);
		
		selected = false;
	}

	/**
	 * Drops the first character and the last two, strips spaces, splits on commas and reads the
	 * first three parts as red, green and blue, with alpha 255. Text shorter than three
	 * characters, or with fewer than three numbers, throws.
	 */
	private int parseColor(String folderColorText) {
		int length = folderColorText.length(); 
		String rgbText = folderColorText.substring(1, length - 2).replace(" ", "");
		String[] parts = rgbText.split(",");
		
		int r = Integer.valueOf(parts[0]);
		int g = Integer.valueOf(parts[1]);
		int b = Integer.valueOf(parts[2]);
		
		return Color.argb(255, r, g, b);
	}
	
}
