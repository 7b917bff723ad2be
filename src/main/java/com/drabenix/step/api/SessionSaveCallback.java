package com.drabenix.step.api;

import com.drabenix.step.util.StringUtils;

/**
 * On success, copies the saved profile to UserSession and sets setPassword; the chained handler is
 * called afterwards whether or not the call failed.
 */
final class SessionSaveCallback extends ApiResponseHandler {
	SessionSaveCallback(String pictureFileName, long pictureSize, String pictureType,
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

			if (pictureSize != 0) {
				UserSession.getInstance().profilePictureFileSize = pictureSize;
			}

			if (!StringUtils.isEmpty(pictureType)) {
				UserSession.getInstance().profilePictureContentType = pictureType;
			}

			if (!StringUtils.isEmpty(pictureUrl)) {
				UserSession.getInstance().thumbnailUrl = pictureUrl;
			}

			// Unlike the guarded fields above, username and email are written as given, even
			// when null or empty.
			UserSession.getInstance().username = username;
			UserSession.getInstance().email = email;
			UserSession.getInstance().setPassword = true;
			UserSession.setUserName(username);
			UserSession.setUserPassword(null);
		}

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
