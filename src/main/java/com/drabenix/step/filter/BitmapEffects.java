/*
 * Renders an EffectSettings onto a bitmap on the GPU through GPUImage. It looks up the chosen
 * effect in EffectCatalog and turns it, along with every matching basic adjustment, into an
 * EffectFilter with shaders, an optional texture and an intensity. All of these filters then run
 * as one filter group. Any failure, including running out of memory, returns the untouched input
 * bitmap.
 */
package com.drabenix.step.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.effect.BasicAdjustItem;
import com.drabenix.step.effect.EffectCatalog;
import com.drabenix.step.effect.EffectInfo;
import com.drabenix.step.util.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class BitmapEffects
{
    
    /**
     * Scans the catalog in order, comparing ids without regard to case; returns null if none
     * matches.
     */
    public static EffectInfo findEffect(String effectId) {
        for (int i = 0; i < EffectCatalog.effectList.size(); i ++) {
            EffectInfo info = (EffectInfo) EffectCatalog.effectList.get(i);
            if (info.effectId.equalsIgnoreCase(effectId)) {
                return info;
            }
        }

        return null;
    }
    
    /**
     * Returns originImage itself when there is nothing to apply or an error occurs, so callers
     * cannot count on getting a new bitmap.
     */
    public static Bitmap applyEffects(Context context, Bitmap originImage, EffectSettings settings) {
        
        Bitmap filteredImage = originImage;
        
        try {

            // check input parameters
            if (originImage == null || settings == null || (settings.settingsId == null && settings.basicCount() <= 0)) {
                return originImage;
            }
            
            // parse and filter 
            List items = new LinkedList();
            
            // add effect first if any
            if (settings.settingsId != null) {
                // If the id is not in the catalog, info is null and the next line throws; the
                // catch below then returns the original image.
                EffectInfo info = findEffect(settings.settingsId);
                
                EffectFilter filter = new EffectFilter(EffectFilter.vertexShaderFor(info.filterSubName), EffectFilter.fragmentShaderFor(info.filterSubName));
                if (info.textureName.length() > 0) {
                    // add texture
                    filter.setBitmap(BitmapUtils.decodeAsset(context, info.textureName));
                }
                // set effect value
                filter.setIntensity(settings.value);

                // Index 0 keeps the effect filter ahead of the adjustments in the group.
                items.add(0, filter);
            }
            
            // add basic adjusts if any
            if (settings.basicCount() > 0) {
                // Adjustments run in catalog order, not in the order stored in settings, and only
                // those whose effect name settings holds. For example, settings with {"EXPOSURE":
                // 0.3} match an item named "Exposure", since hasBasic upper-cases the name.
                for (int i = 0; i < EffectCatalog.basicAdjustList.size(); i ++) {
                    BasicAdjustItem item = (BasicAdjustItem) EffectCatalog.basicAdjustList.get(i);
                    if (!settings.hasBasic(item.effectName))
                        continue;

                    float value = settings.getBasic(item.effectName);

                    EffectFilter filter = new EffectFilter(EffectFilter.vertexShaderFor(item.filterName), EffectFilter.fragmentShaderFor(item.filterName));
                    if (item.textureName.length() > 0) {
                        // add texture
                        filter.setBitmap(BitmapUtils.decodeAsset(context, item.textureName));
                    }

                    // set value
                    filter.setIntensity(value);

                    items.add(filter);
                }
            }
            
            // apply effects
            GPUImage gpuImage = new GPUImage(context);
            
            gpuImage.setImage(originImage);
            // GPUImageFilterGroup chains the filters in list order, each one's output feeding the
            // next.
            gpuImage.setFilter(new GPUImageFilterGroup(items));

            // get filtered image
            filteredImage = gpuImage.getBitmapWithFilterApplied();
            
        } catch (Exception e) {
            // internal error, the original image is returned
            e.printStackTrace();
        } catch (OutOfMemoryError x) {
            x.printStackTrace();
        }
        
        return filteredImage;
    }
    
}
