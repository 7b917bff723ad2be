package com.drabenix.step.effect;

import android.content.Context;

import com.drabenix.step.activity.Navigator;
import com.drabenix.step.util.AssetReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app's effect and basic-adjustment catalogs as static lists, loaded from the assets
 * "basic_adjust.json" and "effectlist.json" the first time the class is used. Loading needs
 * Navigator's application context, so the class must not be touched before that context exists.
 * Each array element is parsed on its own. A bad element is printed and skipped, while an
 * unreadable array leaves its list empty.
 */
public class EffectCatalog {
    public static ArrayList effectList = new ArrayList();
    public static ArrayList<BasicAdjustItem> basicAdjustList = new ArrayList();
    public static ArrayList legacyCodes = new ArrayList();

	static {
        // Fills legacyCodes with ten fixed codes and then loads both catalogs; this block runs
        // once per class load.
        legacyCodes.add("B6");
        legacyCodes.add("F3");
        legacyCodes.add("F5");
        legacyCodes.add("F9");
        legacyCodes.add("I2");
        legacyCodes.add("I6");
        legacyCodes.add("I9");
        legacyCodes.add("M2");
        legacyCodes.add("M7");
        legacyCodes.add("V3");

        loadBasicAdjusts();
        loadEffects();
	}
    
    private static void loadBasicAdjusts() {
        
        Context context = Navigator.getAppContext();
        String basicAdjusts = AssetReader.readAssetText(context, "basic_adjust.json");
        
        try {
            JSONArray arr = new JSONArray(basicAdjusts);
            // Items keep the array's order, which BitmapEffects later uses as the order in which
            // adjustments are applied.
            for (int i = 0; i < arr.length(); i ++) {
                try {
                    JSONObject object = arr.getJSONObject(i);
                    BasicAdjustItem item = new BasicAdjustItem(object);
                    basicAdjustList.add(item);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
	
	private static void loadEffects() {
		
		Context context = Navigator.getAppContext();
		String effects = AssetReader.readAssetText(context, "effectlist.json");
		
		try {
			JSONArray arr = new JSONArray(effects);
			for (int i = 0; i < arr.length(); i ++) {
				try {
					JSONObject object = arr.getJSONObject(i);
					EffectInfo info = new EffectInfo(object);
					effectList.add(info);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
