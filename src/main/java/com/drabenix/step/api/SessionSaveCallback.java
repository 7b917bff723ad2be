package com.drabenix.step.api;

import com.drabenix.step.util.StringUtils;

/**
 * On success, copies the saved profile to UserSession and sets setPassword; the chained handler is
 * called afterwards whether or not the call failed.
 */
final class SessionSaveCallback extends ApiResponseHandler {
	SessionSaveCallback(String token, long userId, String headUrl,
			String nickname, String account, String sessionToken,
			ApiResponseHandler next) {
		this.token = token;
		this.userId = userId;
		this.headUrl = headUrl;
		this.nickname = nickname;
		this.account = account;
		this.sessionToken = sessionToken;
		this.next = next;
	}

	@Override
	protected void onResult(int code, Throwable e, Object response) {
		if (e == null) {
			if (!StringUtils.isEmpty(token)) {
				UserSession.getInstance().profilePictureFileName = token;
			}

			if (userId != 0) {
				UserSession.getInstance().profilePictureFileSize = userId;
			}

			if (!StringUtils.isEmpty(headUrl)) {
				UserSession.getInstance().profilePictureContentType = headUrl;
			}

			if (!StringUtils.isEmpty(nickname)) {
				UserSession.getInstance().thumbnailUrl = nickname;
			}

			// Unlike the guarded fields above, account and sessionToken are written as given, even
			// when null or empty.
			UserSession.getInstance().username = account;
			UserSession.getInstance().email = sessionToken;
			UserSession.getInstance().setPassword = true;
			UserSession.setUserName(account);
			UserSession.setUserPassword(null);
		}

		if (next != null) {
			next.onResult(code, e, response);
		}
	}

	final String token;
	final long userId;
	final String headUrl;
	final String nickname;
	final String account;
	final String sessionToken;
	final ApiResponseHandler next;
}
