/*
 * Holds one effect choice, an id with an intensity, plus a map of named basic adjustments, and
 * converts it to and from JSON text. The constructor reads "ID", "Value" and a "Basics" object
 * whose keys it stores upper-cased. parse wraps the constructor and turns failures into null.
 * toString writes back only values large enough to matter. Lookups upper-case the name too, so
 * "Exposure" and "EXPOSURE" reach the same entry.
 */
package com.drabenix.step.db;

import com.drabenix.step.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EffectSettings {

    public String settingsId = null;
    public float value = 0f;

    /**
     * Maps an upper-cased adjustment name to a Float value. It is never null, since it starts
     * empty and is only replaced by a new map.
     */
    protected Map basics = new HashMap();

    public EffectSettings() {
    }

    public EffectSettings(String settingsJson) throws JSONException {
        JSONObject json = new JSONObject(settingsJson);

        if (!json.isNull("ID")) {
            this.settingsId = json.getString("ID");
        }

        if (!json.isNull("Value")) {
            // Read as text and then converted, so both a number and a numeric string work;
            // anything else throws NumberFormatException, which parse catches.
            this.value = Float.valueOf(json.getString("Value"));
        }

        if (!json.isNull("Basics")) {
            JSONObject basicsJson = json.getJSONObject("Basics");

            basics = new HashMap(basicsJson.length());

            @SuppressWarnings("unchecked")
            Iterator keys = (Iterator) basicsJson.keys();
            while (keys.hasNext()) {

                String keyName = (String) keys.next();
                String keyValue = basicsJson.getString(keyName);

                basics.put(keyName.toUpperCase(), Float.valueOf(keyValue));
            }
        }
    }

    /**
     * Returns null for empty input or for a JSON or number error. Because basics is never null,
     * any input the constructor accepts yields an object, even one without an ID.
     */
    public static EffectSettings parse(String settings) {

        if (StringUtils.isEmpty(settings)) {
            return null;
        }

        try {
            EffectSettings result = new EffectSettings(settings);

            if (!StringUtils.isEmpty(result.settingsId)) {
                return result;
            }
            
            if (result.basics != null) {
                return result;
            }
            
        } catch (NumberFormatException | JSONException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static boolean isValid(String effectSettings) {
        return parse(effectSettings) != null;
    }

    public int basicCount() {
        return basics.size();
    }
    
    public void putBasic(String effectName, float value) {
        
        if (effectName != null) {
            this.basics.put(effectName.toUpperCase(), value);
        }
    }
    
    public boolean hasBasic(String effectName) {
        return effectName != null 
            && this.basics.containsKey(effectName.toUpperCase());
    }
    
    /**
     * Returns 0 when the name is null or absent, so callers that must tell a stored zero from a
     * missing entry call hasBasic first.
     */
    public float getBasic(String effectName) {
        // strict adjust names to UPPER CASE
        return effectName != null 
            && this.basics.containsKey(effectName.toUpperCase())
            ? (float) this.basics.get(effectName.toUpperCase())
            : 0f;
    }
    
    @Override
    public String toString() {
        
        JSONObject json = new JSONObject();

        try {
            if (!StringUtils.isEmpty(settingsId)) {

                json.put("ID", this.settingsId);

                // Value is written only together with an ID, and only when its magnitude exceeds
                // 0.01, as a two-decimal US-format string; for example 0.004 is left out and 0.5
                // becomes "0.50".
                if (Math.abs(value) > 0.01) {
                    json.put("Value", String.format(Locale.US, "%.2f", value));
                }
            }

            if (this.basics != null && this.basics.size() > 0) {
                
                JSONObject basicsJson = new JSONObject();

                for (String key : (Set<String>) this.basics.keySet()) {

                    float value = (float)this.basics.get(key);

                    // Adjustments whose magnitude is 0.05 or less are dropped, so 0.04 disappears
                    // while 0.5 is written as "0.50"; if every adjustment is dropped, no "Basics"
                    // key appears.
                    if (Math.abs(value) > 0.05) {
                        try {
                            basicsJson.put(key.toUpperCase(), String.format(Locale.US, "%.2f", value));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                if (basicsJson.length() > 0) {
                    json.put("Basics", basicsJson);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Returns null instead of "{}" when neither an ID nor any adjustment was written.
        return json.length() > 0 ? json.toString() : null;
    }
}
