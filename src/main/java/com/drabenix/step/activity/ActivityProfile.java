/*
 * Edits the signed-in user's profile: username, email, picture and, for an account with no
 * password yet, a first password. onCreate fills the form from the UserSession singleton, and
 * onResume switches between the password inputs and the change-password link using the session's
 * setPassword flag. A new picture goes camera or gallery, then crop, then a decoded bitmap held in
 * photo. Saving with a photo uploads it first; otherwise UserApi is called directly. Each network
 * action opens the one shared progress dialog through showProgress, and handleError turns server
 * failures into toasts.
 */
package com.drabenix.step.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.R;
import com.drabenix.step.api.UserApi;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.event.Event;
import com.drabenix.step.photo.ImageUploader;
import com.drabenix.step.util.BitmapUtils;
import com.drabenix.step.util.CacheFileUtil;
import com.drabenix.step.util.JsonUtils;
import com.drabenix.step.util.StringUtils;
import com.drabenix.step.util.SystemUtils;
import com.drabenix.step.util.ToastUtils;
import com.drabenix.step.util.VolleyImageLoader;
import com.drabenix.step.view.BottomDialog;

import java.io.File;

import org.json.JSONObject;

public class ActivityProfile extends ActivityBase {
	ViewGroup rootLayout;
	EditText accountInput, emailInput, passwordInput, passwordConfirmInput;	
	ImageButton editButton;
	TextView loginText, passwordText;
	ImageView profileImage, crownImage;

	/**
	 * Cropped picture waiting to be uploaded; it stays null until a crop result arrives, and while
	 * it is null saving sends the existing picture fields instead.
	 */
	Bitmap photo;
	/**
	 * These picture fields are copied from the session in onCreate and passed unchanged to
	 * updateProfile and completeProfile.
	 */
	String imageKey;
	long imageFileSize;
	String imageFileName, imageContentType;
	/**
	 * Set by showProgress and cleared by hideProgress, so a non-null value means a dialog is open.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Static so response callbacks can pass the activity in, and does nothing when error is null.
	 * A 502 code maps to the combined username/email tip ahead of any message. Otherwise a JSON
	 * body's message is compared case-insensitively with four known server texts, and any other
	 * message, or a body that is not JSON, keeps the generic profile error tip. Example: code 400
	 * with message "EMAIL HAS ALREADY EXISTS" shows email_exists_tips.
	 */
	static void handleError(ActivityProfile p, int code, Throwable error, Object obj) {		
		if (error == null) {
			return;
		}
		String message = null;
		if (obj instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) obj;
			message = JsonUtils.optString(jsonObject, "message");
		}
		int tipsResId = R.string.profile_error_tips;
		if (code == 502) {
			tipsResId = R.string.username_email_exists_tips;
		} else if (message != null) {
			if (message.compareToIgnoreCase("Username has already exists") == 0) {
				tipsResId = R.string.username_exists_tips;
			} else if (message.compareToIgnoreCase("email has already exists") == 0) {
				tipsResId = R.string.email_exists_tips;
			} else if (message.compareToIgnoreCase("Invalid username or password") == 0) {
				tipsResId = R.string.invalid_username_or_password;
			} else if (message.compareToIgnoreCase("Current password is invalid.") == 0) {
				tipsResId = R.string.password_invalid_tips;
			}
		}

		if (tipsResId != 0) {
			ToastUtils.showCenteredToast(p, tipsResId);
		} else {
			if (!StringUtils.isEmpty(message)) {
				ToastUtils.showCenteredText(p, message);
			}
		}
	}

	/**
	 * Opens ActivityCrop on the picked file; request code 3 routes its result to the crop branch
	 * of onActivityResult, which decodes the returned path into photo.
	 */
	private void startCrop(String path) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityCrop.class);
		intent.putExtra("path", path);
		intent.putExtra("code", 3);
		startActivityForResult(intent, 3);
	}

	/**
	 * Save path once a password is set. It sends imageKey as it stands; a newly picked photo
	 * goes through uploadPhoto instead.
	 */
	private void updateAccount(final String username, final String email) {
		showProgress();
		UserApi.updateProfile(imageFileName, imageContentType, imageKey, imageFileSize, 
				email, username, new ProfileSaveDelayedResponse(this));
	}

	/**
	 * First save for an account without a password: sends the password with the current picture
	 * fields through completeProfile. saveProfile reaches it only after the length and
	 * confirmation checks pass and only when no new photo is pending.
	 */
	private void updateAccountWithPassword(final String username,
			final String email, final String password) {
		showProgress();
		UserApi.completeProfile(imageFileName, imageContentType, imageKey, imageFileSize, 
				email, username, password, new ProfileSaveResponse(this));
	}

	/**
	 * Shows a bottom sheet with three actions in order (remove photo, take photo, load from
	 * library) plus cancel, each row's divider made visible with its button. Each click handler
	 * receives the sheet along with this activity.
	 */
	void showImageOptions() {
		BottomDialog masterSheet = new BottomDialog(this);
		masterSheet.show(rootLayout);
		masterSheet.findView(R.id.btn_cancel).setOnClickListener(new ProfileDialogDismissClick(this, masterSheet));

		TextView resetButton = (TextView) masterSheet.findView(R.id.btn_one);
		View resetLine = masterSheet.findView(R.id.line_one);
		resetButton.setText(R.string.Remove_Current_Photo);
		resetButton.setVisibility(View.VISIBLE);
		resetLine.setVisibility(View.VISIBLE);
		resetButton.setOnClickListener(new ProfileResetImageClick(this, masterSheet));

		TextView cameraButton = (TextView) masterSheet.findView(R.id.btn_two);
		View cameraLine = masterSheet.findView(R.id.line_two);
		cameraButton.setText(R.string.Take_a_Photo);
		cameraButton.setVisibility(View.VISIBLE);
		cameraLine.setVisibility(View.VISIBLE);
		cameraButton.setOnClickListener(new ProfileCameraClick(this, masterSheet));

		TextView galleryButton = (TextView) masterSheet.findView(R.id.btn_three);
		View galleryLine = masterSheet.findView(R.id.line_three);
		galleryButton.setText(R.string.Load_from_Library);
		galleryButton.setVisibility(View.VISIBLE);
		galleryLine.setVisibility(View.VISIBLE);
		galleryButton.setOnClickListener(new ProfileGalleryClick(this, masterSheet));
    }
		
	/**
	 * Opens the progress dialog before the request is sent; PasswordChangeResponse receives the
	 * result.
	 */
	final void changePassword(final String currentPassword, final String newPassword) {		
		showProgress();
		PasswordChangeResponse response = new PasswordChangeResponse(this); 
		UserApi.updatePassword(currentPassword, newPassword, response);
	}

	final void login(final String username, final String password) {		
		showProgress();
		// The session's user id is read before the request and handed to the callback, so the
		// callback has the id that was active before signing in with the other account.
		long userId = UserSession.getUserId();
		ProfileLoginCallback callback = new ProfileLoginCallback(this, userId);
		UserApi.login(username, password, callback);
	}

	/**
	 * Validates the form, stopping with a toast at the first failure: username not empty, then
	 * email format, then password checks for accounts without a password only. A picked photo is
	 * uploaded instead of calling the update directly.
	 */
	final void saveProfile() {
		String username = accountInput.getText().toString();
		if (StringUtils.isEmpty(username)) {
			ToastUtils.showCenteredToast(this, R.string.username_choose_tips);
			// forceLayout only flags the field for a new layout pass; it does not move focus to
			// it.
			accountInput.forceLayout();
			return;
		}

		String email = emailInput.getText().toString();
		if (!StringUtils.isEmail(email)) {
			ToastUtils.showCenteredToast(this, R.string.email_invalid_tips);
			emailInput.forceLayout();
			return;
		}

		// Password fields are hidden once a password is set (see onResume), so they are not
		// validated.
		if (UserSession.getInstance().setPassword) {
			if (photo != null) {
				uploadPhoto();
			} else {
				updateAccount(username, email);
			}
		} else {
			String password = passwordInput.getText().toString();
			// Minimum length is 6 characters: "abc12" (5) is rejected, "abc123" passes.
			if (StringUtils.length(password) < 6) {
				ToastUtils.showCenteredToast(this, R.string.password_length_tips);
				return;
			}
			String passwordConfirm = passwordConfirmInput.getText().toString();
			// Checked only after the length passes, so a short password never reports a mismatch.
			if (!StringUtils.equals(password, passwordConfirm)) {
				ToastUtils.showCenteredToast(this, R.string.password_match_tips);
				return;
			}
			if (photo != null) {
				uploadPhoto();
			} else {
				updateAccountWithPassword(username, email, password);
			}
		}
	}

	/**
	 * Uploads the bitmap held in photo; saveProfile calls it only after checking that photo is
	 * non-null.
	 */
	private void uploadPhoto() {		
		showProgress();
		ProfileImageUploadCallback callback = new ProfileImageUploadCallback(this);
		ImageUploader.uploadProfileImage(photo, callback);
	}

	final void showChangePasswordDialog() {		
		View view = View.inflate(this, R.layout.m_dialog_password_content, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle(R.string.CHANGE_PASSWORD);
		builder.setPositiveButton(R.string.OK, new PasswordChangeConfirmClick(this));
		builder.setNegativeButton(R.string.Cancel, new PasswordDialogCancelClick(this));
		builder.create().show();
	}

	/**
	 * Same shape as the password dialog but for signing in with another account; the positive
	 * button is handled by ProfileLoginDialogListener.
	 */
	final void showLoginDialog() {		
		View view = View.inflate(this, R.layout.m_dialog_login_content, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle(R.string.LOG_IN_WITH_OTHER_ACCOUNT);
		builder.setPositiveButton(R.string.Log_in, new ProfileLoginDialogListener(this));
		builder.setNegativeButton(R.string.Cancel, new DialogDismissListener(this));
		builder.create().show();
	}

	/**
	 * Builds a dialog only when none is open, so overlapping requests share one. The arguments
	 * make it indeterminate with no title and not cancelable by the back key, so it stays until
	 * hideProgress dismisses it.
	 */
	private void showProgress() {		
		if (progressDialog == null) {
			Resources res = getResources();
			String title = null;
			String content = res.getString(R.string.Processing);
			progressDialog = ProgressDialog.show(this, title, 
					content, true, false);
			progressDialog.setOnDismissListener(new ProfileDismissListener(this));
		}
	}

	/**
	 * Nulling the field after dismissing makes a second call do nothing and lets the next
	 * showProgress build a fresh dialog.
	 */
	final void hideProgress() {		
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onEvent(Event event) {		
		// Type 145 is the event ActivityShare dispatches from its home action; this screen closes
		// on it.
		if (event.type == 145) {
		    finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is a camera capture, 2 a gallery pick, 3 the crop started by startCrop.
		// Codes 1 and 2 both end in startCrop, so a picture reaches photo only through the crop
		// screen.
		switch (requestCode) {
		case 1: {
			if (resultCode == RESULT_OK) {
				// The capture is read from the fixed cache file capture.jpg rather than from data;
				// if that file is absent nothing happens.
				File file = CacheFileUtil.getCacheFile("capture.jpg");
				if (file.exists()) {
					startCrop(file.getAbsolutePath());
				}
			}
			break;
		}
		case 2: {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					ContentResolver resolver = getContentResolver();
					// The picked content URI is turned into a file path through the media DATA
					// column; if the provider has no such column or the value is null, the pick is
					// ignored.
					Cursor cursor = resolver.query(uri, null, null, null, null);
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (columnIndex >= 0) {
						cursor.moveToFirst();
						String filename = cursor.getString(columnIndex);
						if (filename != null) {
							startCrop(filename);
						}
					}
					cursor.close();
				}
			}
			break;
		}
		case 3: {
			if (resultCode == RESULT_OK) {
				String filename = data.getStringExtra("path");
				if (filename != null) {
					// The crop is decoded with sampling to fit within 160 by 160 pixels; storing
					// it in photo makes the next save upload it.
					final int maxSize = 160;
					photo = BitmapUtils.decodeSampledFile(filename, maxSize, maxSize);
					profileImage.setImageBitmap(photo);
				}
			}
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_profile);		
		setupToolbar("Edit profile").setTitle(R.string.Edit_profile);

		rootLayout = (ViewGroup) findViewById(R.id.layout_root);
		// Picture fields start from the session, so a save without a new photo resends the current
		// picture.
		imageKey = UserSession.getInstance().thumbnailUrl;
		imageFileName = UserSession.getInstance().profilePictureFileName;
		imageFileSize = UserSession.getInstance().profilePictureFileSize;
		imageContentType = UserSession.getInstance().profilePictureContentType;
		crownImage = (ImageView) findViewById(R.id.iv_crown);
		profileImage = (ImageView) findViewById(R.id.iv_profile);
		editButton = (ImageButton) findViewById(R.id.btn_edit);
		loginText = (TextView) findViewById(R.id.tv_login);
		passwordText = (TextView) findViewById(R.id.tv_password);
		accountInput = (EditText) findViewById(R.id.et_account);
		emailInput = (EditText) findViewById(R.id.et_email);
		passwordInput = (EditText) findViewById(R.id.et_password);
		passwordConfirmInput = (EditText) findViewById(R.id.et_password_con);
		// The username is shown lowercased, so saving without editing sends the lowercased form.
		String username = StringUtils.toLowerCase(UserSession.getInstance().username);
		accountInput.setText(username);
		emailInput.setText(UserSession.getInstance().email);

		ProfileImageOptionsClick imageOptionsListener = new ProfileImageOptionsClick(this);
		editButton.setOnClickListener(imageOptionsListener);
		profileImage.setOnClickListener(imageOptionsListener);
		passwordText.setOnClickListener(new ProfilePasswordClick(this));
		loginText.setOnClickListener(new ProfileLoginClick(this));
		// The placeholder is set first so the view shows something until the remote thumbnail
		// loads.
		profileImage.setImageResource(R.drawable.thumb_profile_pic_big);
		VolleyImageLoader.display(profileImage, UserSession.getInstance().thumbnailUrl);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu resource file.
		getMenuInflater().inflate(R.menu.done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.action_done:
			// Focus is cleared and the keyboard hidden before validating; this case has no return
			// and continues to the super call.
			accountInput.clearFocus();
			emailInput.clearFocus();
			passwordInput.clearFocus();
			passwordConfirmInput.clearFocus();
			SystemUtils.hideKeyboard(accountInput);
			saveProfile();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {		
		super.onResume();
		// This runs on every resume, so a setPassword change made while the screen was hidden is
		// applied when returning.
		if (UserSession.getInstance().setPassword) {
			passwordConfirmInput.setVisibility(View.GONE);
			passwordInput.setVisibility(View.GONE);
			passwordText.setVisibility(View.VISIBLE);
		} else {
			passwordConfirmInput.setVisibility(View.VISIBLE);
			passwordInput.setVisibility(View.VISIBLE);
			passwordText.setVisibility(View.GONE);
		}
		// The crown shows only when artist is exactly 1.
		crownImage.setVisibility(UserSession.getInstance().artist == 1 ? View.VISIBLE : View.GONE);
	}

}
