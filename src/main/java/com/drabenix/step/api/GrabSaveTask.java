/*
 * Background task that stores grab recipes from a server response in the local database and then
 * reports back. It reads the grab_photo_ids and grab_photos arrays of the stored json and indexes
 * the photos by id. It then saves a LotoGrab for each listed photo whose recipe EffectSettings can
 * parse. Completion or cancellation clears UserApi.grabsInFlight and calls the handler, if it is
 * still reachable through the weak reference, with the code and json the task was built with.
 */
package com.drabenix.step.api;

import android.os.AsyncTask;
import android.util.LongSparseArray;

import com.drabenix.step.db.EffectSettings;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.photo.Photo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GrabSaveTask extends AsyncTask {
	protected Exception saveGrabPhotos(JSONObject... params) {
		try {
			JSONArray photoIds = json.getJSONArray("grab_photo_ids");
			JSONArray photos = json.getJSONArray("grab_photos");
			LongSparseArray<JSONObject> details = new LongSparseArray<JSONObject>();

			// Photo objects are indexed by id first, so each entry of grab_photo_ids finds its
			// details in one lookup, in the order of the id list.
			for (int i = 0; i < photos.length(); i++) {
				JSONObject photo = photos.getJSONObject(i);
				details.put(photo.getLong("id"), photo);
			}

			ArrayList<LotoGrab> grabs = new ArrayList<LotoGrab>();
			GrabDao dao = new GrabDao();

			for (int i = 0; i < photoIds.length(); i++) {
				JSONObject object = details.get(photoIds.getLong(i));
				Photo photo = new Photo(object);

				if (EffectSettings.parse(photo.photoGrabContents) != null) {
					LotoGrab grab = new LotoGrab();

					grab.setPhotoId(photo.id);
					grab.setPhotoUrl(photo.bigImageUrl);
					grab.setRecipe(photo.photoGrabContents);
					grabs.add(grab);

					// save in batches
					if (grabs.size() > 100) {
						// The check is size > 100, so a batch holds 101 grabs. With 250 eligible
						// photos, saves of 101 and 101 happen here and the last 48 are saved after
						// the loop.
						dao.saveAll(grabs);
						grabs.clear();
					}
				}
			}

			dao.saveAll(grabs);
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure returns the exception, which reaches the handler through
			// onPostExecute; grabs saved in earlier batches stay saved.
			return e;
		}

		return null;
	}

	protected void deliverResult(Exception e) {
		UserApi.grabsInFlight = false;
		ApiResponseHandler handler = (ApiResponseHandler) callbackRef.get();
		if (handler != null) {
			handler.onResult(code, e, json);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return saveGrabPhotos((JSONObject[]) params);
	}

	@Override
	protected void onCancelled() {
		UserApi.grabsInFlight = false;
		ApiResponseHandler handler = (ApiResponseHandler) callbackRef.get();
		if (handler != null) {
			// Cancellation reports no exception.
			handler.onResult(code, null, json);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Exception) result);
	}

	JSONObject json;
	int code;
	WeakReference callbackRef;

	protected GrabSaveTask(int code, JSONObject json, ApiResponseHandler handler) {
		this.code = code;
		this.json = json;
		// Only a weak reference is kept, so the handler can be collected while the task runs, and
		// then no callback is made.
		this.callbackRef = new WeakReference(handler);
	}
}
