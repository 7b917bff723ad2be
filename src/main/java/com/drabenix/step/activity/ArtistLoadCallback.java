/*
 * Handles an API reply for the artist screen. A JSON object reply becomes the artist's
 * UserProfile, and its username, upper-cased, becomes the action bar title.
 */
package com.drabenix.step.activity;

import com.drabenix.step.api.ApiResponseHandler;
import com.drabenix.step.photo.UserProfile;
import com.drabenix.step.util.StringUtils;

import org.json.JSONObject;

class ArtistLoadCallback extends ApiResponseHandler {

	final ActivityArtist artist;

	ArtistLoadCallback(ActivityArtist artist) {
		this.artist = artist;
	}

	@Override
	protected void onResult(int statusCode, Throwable error, Object parsedResponse) {
		// Any other parsed result, including null after a failure, leaves the screen untouched.
		if (parsedResponse instanceof JSONObject) {
			JSONObject object = (JSONObject)parsedResponse;
			artist.user = new UserProfile(object);
			artist.getSupportActionBar().setTitle(StringUtils.toUpperCase(artist.user.username));
		}
	}

}
