/*
 * Represents one layer that can be applied to a photo, built either from a catalog effect or from
 * a saved LotoGrab with a given folder colour.
 */
package com.drabenix.step.effect;

import com.drabenix.step.db.LotoGrab;

public class EffectLayer {
    /**
     * Copies the display and texture fields from the catalog entry; this layer has no grab.
     */
    public EffectLayer(EffectInfo effectInfo) {
        this.effectId = effectInfo.effectId;
        this.effectName = effectInfo.effectName;
        this.filterSubName = effectInfo.filterSubName;
        this.textureName = effectInfo.textureName;
        this.folderColor = effectInfo.folderColor;
        this.textureMixValue = effectInfo.textureMixValue;
        this.textureMinMixValue = effectInfo.textureMinMixValue;
        this.textureMaxMixValue = effectInfo.textureMaxMixValue;
        this.applied = false;
        this.grab = null;
    }
    
    /**
     * Only colour and grab are set, so the effect id, names and texture name stay null and the mix
     * values stay 0.
     */
    public EffectLayer(LotoGrab lotoGrab, int color) {
        this.folderColor = color;
        this.grab = lotoGrab;
        this.applied = false;
    }
    
    public String effectId;
    public LotoGrab grab;
	public String effectName;
	public String filterSubName;
	public String textureName;
	public int folderColor;
    public float textureMixValue;
    public float textureMinMixValue;
    public float textureMaxMixValue;
    
	public boolean applied;
}
