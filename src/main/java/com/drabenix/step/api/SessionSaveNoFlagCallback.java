/*
 * Applies a successful profile save to UserSession, writing the picture fields only when they
 * carry a value, then forwards the result to the chained handler.
 */
package com.drabenix.step.api;

import com.drabenix.step.util.StringUtils;

/**
 * Same as SessionSaveCallback except that setPassword is left unchanged.
 */
final class SessionSaveNoFlagCallback extends ApiResponseHandler {
	SessionSaveNoFlagCallback(String pictureFileName, long pictureSize, String pictureType,
			String pictureUrl, String username, String email,
			ApiResponseHandler next) {
		this.pictureFileName = pictureFileName;
		this.pictureSize = pictureSize;
		this.pictureType = pictureType;
		this.pictureUrl = pictureUrl;
		this.username = username;
		this.email = email;
		this.next = next;
	}

	@Override
	protected void onResult(int code, Throwable e, Object response) {
		if (e == null) {
			if (!StringUtils.isEmpty(pictureFileName)) {
				UserSession.getInstance().profilePictureFileName = pictureFileName;
			}

			// A size of 0 means no new picture size, so the stored one is kept.
			if (pictureSize != 0) {
				UserSession.getInstance().profilePictureFileSize = pictureSize;
			}

			if (!StringUtils.isEmpty(pictureType)) {
				UserSession.getInstance().profilePictureContentType = pictureType;
			}

			if (!StringUtils.isEmpty(pictureUrl)) {
				UserSession.getInstance().thumbnailUrl = pictureUrl;
			}

			// Unlike the guarded fields above, username and email are overwritten as given,
			// even with null.
			UserSession.getInstance().username = username;
			UserSession.getInstance().email = email;
			// The stored session name follows the new username, and the stored password is cleared
			// with null.
			UserSession.setUserName(username);
			UserSession.setUserPassword(null);
		}

		// This runs on success and failure alike, passing the same code, error and response on.
		if (next != null) {
			next.onResult(code, e, response);
		}
	}

	final String pictureFileName;
	final long pictureSize;
	final String pictureType;
	final String pictureUrl;
	final String username;
	final String email;
	final ApiResponseHandler next;
}
