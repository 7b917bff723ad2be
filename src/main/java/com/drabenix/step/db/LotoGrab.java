/*
 * Maps one row of the LotoGrab table through ORMLite and converts it to and from a flat JSON
 * object. fromJSON accepts a record only when its photo id, photo URL and recipe are present.
 * toString writes only the fields that differ from their defaults, using the same keys fromJSON
 * reads.
 */
package com.drabenix.step.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.drabenix.step.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "LotoGrab")
public class LotoGrab {
    /**
     * generatedId lets the database assign the id when the row is inserted.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    @DatabaseField(columnName = "nameId")
    private int nameId;
    @DatabaseField(columnName = "photoId")
    private long photoId;
    @DatabaseField(columnName = "photoUrl")
    private String photoUrl;
    /**
     * The recipe text is stored in a column named "content", while JSON uses the key "recipe".
     */
    @DatabaseField(columnName = "content")
    private String recipe;

    public static LotoGrab fromJSON(String json) {

        try {
            JSONObject obj = new JSONObject(json);
            LotoGrab grab = new LotoGrab();

            grab.setId(JsonUtils.optInt(obj, "id"));
            grab.setNameId(JsonUtils.optInt(obj, "nameId"));
            grab.setPhotoId(JsonUtils.optLong(obj, "photoId"));
            grab.setPhotoUrl(JsonUtils.optString(obj, "photoUrl"));
            grab.setRecipe(JsonUtils.optString(obj, "recipe"));

            // make sure essential fields are set
            if (grab.photoId != 0 && grab.recipe != null && grab.photoUrl != null) {
                return grab;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Reached when a required field is missing or the text is not a JSON object.
        return null;
    }

    public int getId() {
        return id;
    }

    public int getNameId() {
        return nameId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setPhotoUrl(String url) {
        photoUrl = url;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }

    /**
     * Zero numbers and null strings are left out, so an unsaved grab has no "id" key; returns null
     * if building the JSON throws.
     */
    @Override
    public String toString() {
        try {
            JSONObject mObj = new JSONObject();

            if (id != 0) {
                mObj.put("id", id);
            }
            if (nameId != 0) {
                mObj.put("nameId", nameId);
            }
            if (photoId != 0) {
                mObj.put("photoId", photoId);
            }
            if (photoUrl != null) {
                mObj.put("photoUrl", photoUrl);
            }
            if (recipe != null) {
                mObj.put("recipe", recipe);
            }
            
            return mObj.toString();

        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
