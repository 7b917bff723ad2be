/*
 * Tests the profile editor: setting a device account's name, email and password, cropping and
 * uploading an avatar, changing the password, logging in as another user, and the order and
 * wording of its error tips. The private helpers fill fields or a dialog, reset the toast shadow,
 * and then press the confirming control. Each check therefore reads a toast produced by that
 * action alone. userData reads the account back from the server to confirm what was saved or left
 * alone. Home and Me stay open around saves, to check that they pick up the new session values.
 */
package com.drabenix.step.activity;

import static com.drabenix.step.activity.ActivityHomeTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.api.UserSession;
import com.drabenix.step.util.VolleyImageLoader;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ActivityProfileTest extends AppHarness {

    @Test
    public void deviceAccountSetsItsPasswordThenSavesWithoutOne() throws Exception {
        // A fresh Home creates the device account this test edits.
        ActivityController<ActivityHome> homeRun = startHome();
        ActivityHome home = homeRun.get();
        // The drawer's edit button opens the profile.
        home.drawerMenu.rootView.findViewById(R.id.btn_edit).performClick();
        ActivityProfile profile = open(home);
        // The account field shows the device username in lowercase.
        assertEquals(UserSession.getUserName().toLowerCase(), text(profile, R.id.et_account));
        // A device account has no password yet, so the confirm field shows and the change-password
        // link is hidden.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.et_password_con).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.tv_password).getVisibility());

        // Home is paused during the save and resumed afterwards, when its drawer must show the new
        // name.
        homeRun.pause();
        // Typed as Zoe, the name is stored as zoe on the server while the session keeps Zoe.
        save(profile, "Zoe", "zoe@example.com", "secret9", "secret9");
        waitUntil("the save", profile::isFinishing);
        JSONObject user = userData();
        assertEquals("zoe", user.getString("username"));
        assertEquals("zoe@example.com", user.getString("email"));
        // set_password turns true once a password has been saved.
        assertTrue(user.getBoolean("set_password"));
        assertTrue(call("POST", "/api/v1/login.json", null, "username", "zoe", "password",
                "secret9").has("token"));
        assertEquals("Zoe", UserSession.getUserName());
        homeRun.resume();
        assertEquals("zoe", ((TextView) home.drawerMenu.rootView.findViewById(R.id.tv_username))
                .getText().toString());

        // A profile opened after the save hides the password fields and offers the change link
        // instead. Saving without passwords then changes only the email.
        ActivityProfile again = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        assertEquals("zoe@example.com", text(again, R.id.et_email));
        assertEquals(View.GONE, again.findViewById(R.id.et_password).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_password).getVisibility());
        save(again, "zoe", "zoe@mail.example", null, null);
        waitUntil("the second save", again::isFinishing);
        assertEquals("zoe@mail.example", userData().getString("email"));
        // The session's email is updated as well as the server's.
        assertEquals("zoe@mail.example", UserSession.getInstance().email);
    }

    @Test
    public void avatarIsCroppedSquareUploadedSavedAndRemoved() throws Exception {
        startHome();
        ActivityMe me = Robolectric.buildActivity(ActivityMe.class).setup().get();
        // Me's edit menu item opens the profile.
        shadowOf(me).clickMenuItem(R.id.action_edit);
        ActivityProfile profile = open(me);
        // The edit button opens a sheet of three choices. Cancel removes the sheet from the
        // hierarchy.
        profile.findViewById(R.id.btn_edit).performClick();
        assertEquals("Remove current photo", text(profile, R.id.btn_one));
        assertEquals("Take a photo", text(profile, R.id.btn_two));
        assertEquals("Choose from library", text(profile, R.id.btn_three));
        profile.findViewById(R.id.btn_cancel).performClick();
        assertNull(profile.findViewById(R.id.btn_cancel));
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        profile.profileImage.performClick();
        profile.findViewById(R.id.btn_two).performClick();
        IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera option starts an image capture for a result, with request code 1.
        assertEquals(1, camera.requestCode);

        profile.profileImage.performClick();
        profile.findViewById(R.id.btn_three).performClick();
        IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 600 by 400 JPEG is written where the library serves it, so the crop starts from a
        // picture that is not square.
        Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(MediaLibrary.picture())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning the pick result makes the profile start ActivityCrop.
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        IntentForResult cropping = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(ActivityCrop.class.getName(), cropping.intent.getComponent().getClassName());
        ActivityCrop crop = Robolectric.buildActivity(ActivityCrop.class, cropping.intent).setup()
                .get();
        // Tapping crop finishes the crop screen. Its result is then handed to the profile as the
        // system would.
        crop.findViewById(R.id.tv_crop).performClick();
        assertTrue(crop.isFinishing());
        shadowOf(profile).receiveResult(cropping.intent, shadowOf(crop).getResultCode(),
                shadowOf(crop).getResultIntent());
        assertEquals(profile.photo.getWidth(), profile.photo.getHeight());

        // This save also sets a password, since the device account has none yet.
        save(profile, null, "zoe@example.com", "secret9", "secret9");
        waitUntil("the upload and save", profile::isFinishing);
        String url = userData().getString("profile_picture_thumbnail_url");
        // The upload is stored under a name built from a 36-character uppercase UUID, ending in
        // .jpg.
        assertTrue(url, url.matches(backend.baseUrl() + "/uploads/profileImage_[0-9A-F-]{36}\\.jpg"));
        try (InputStream in = new URL(url).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // The stored file decodes to a square as well.
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
        assertEquals(url, UserSession.getInstance().thumbnailUrl);
        // Me shows the avatar once its image holds the very bitmap cached for that URL.
        waitUntil("Me's avatar", () -> shows(me.findViewById(R.id.iv_profile), url));

        ActivityProfile again = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        waitUntil("the avatar", () -> shows(again.profileImage, url));
        again.profileImage.performClick();
        // Removing the photo clears the avatar. The save then sets the server's URL to null.
        again.findViewById(R.id.btn_one).performClick();
        assertFalse(shows(again.profileImage, url));
        save(again, null, null, null, null);
        waitUntil("the save", again::isFinishing);
        assertTrue(userData().isNull("profile_picture_thumbnail_url"));
    }

    @Test
    public void changePasswordSaysWhetherTheCurrentOneWasWrong() throws Exception {
        // ann's password becomes secret2.
        signedInWithPassword("ann", "secret2");
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        // Local checks come first: an empty current password, then a new password under 6
        // characters, then a mismatch.
        changePassword(profile, "", "abc", "x");
        assertEquals("Please enter your current password.", nextToast());
        changePassword(profile, "secret2", "abc12", "x");
        assertEquals("Password must be at least 6 characters.", nextToast());
        changePassword(profile, "secret2", "secret3", "secret4");
        assertEquals("Passwords do not match.", nextToast());
        // secret1 is wrong now that secret2 is set, and the server says so.
        changePassword(profile, "secret1", "secret3", "secret3");
        assertEquals("Current password is incorrect.", nextToast());
        // A failing backend path gives the generic failure tip.
        System.setProperty("step.backend", backend.baseUrl() + "/down");
        changePassword(profile, "secret2", "secret3", "secret3");
        assertEquals("Could not save. Please try again.", nextToast());
        System.setProperty("step.backend", backend.baseUrl());
        changePassword(profile, "secret2", "secret3", "secret3");
        assertEquals("Password changed.", nextToast());
        // The server accepts the new password.
        assertTrue(call("POST", "/api/v1/login.json", null, "username", "ann", "password",
                "secret3").has("token"));
    }

    @Test
    public void logInWithAnotherAccountSwitchesTheSession() throws Exception {
        Account ann = register("ann");
        // ann has one follower, bob. The device user has none.
        follow(register("bob"), ann.id);
        ActivityHome home = startHome().get();
        long device = UserSession.getUserId();
        TextView followers = (TextView) home.drawerMenu.rootView.findViewById(R.id.tv_followers);
        assertEquals("0", followers.getText().toString());
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();

        // Local checks: an empty username, then a 5-character password. After that, the server
        // refuses secret0.
        logIn(profile, "", "secret1");
        assertEquals("Please enter a username.", nextToast());
        logIn(profile, "ann", "abc12");
        assertEquals("Password must be at least 6 characters.", nextToast());
        logIn(profile, "ann", "secret0");
        assertEquals("Invalid username or password.", nextToast());
        // A failed login leaves the device session in place.
        assertEquals(device, UserSession.getUserId());

        // secret1 is ann's password from register, the same current password that
        // signedInWithPassword relies on.
        logIn(profile, "ann", "secret1");
        waitUntil("the login", profile::isFinishing);
        assertEquals(ann.id, UserSession.getUserId());
        assertEquals("ann", UserSession.getUserName());
        // The Home still open updates its drawer to ann's one follower.
        waitUntil("the drawer", () -> followers.getText().toString().equals("1"));
    }

    @Test
    public void doneChecksTheFieldsInOrderThenShowsTheServersRefusal() throws Exception {
        // ann is taken, so saving as ann must be refused by the server.
        register("ann");
        startHome();
        ActivityProfile profile = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        // A snapshot of the server's user, compared after each refusal to show nothing was saved.
        String before = userData().toString();
        // Each tip shows that the earlier fields passed. An empty name is caught before the bad
        // email, zoe@ fails the email check, abc12 is 5 characters, and abc123 against abc124
        // fails only on matching.
        assertTip(profile, "", "bad", "abc", "x", "Please enter a username.");
        assertTip(profile, "zoe", "zoe@", "abc", "x", "Please enter a valid email address.");
        assertTip(profile, "zoe", "zoe@example.com", "abc12", "abc1",
                "Password must be at least 6 characters.");
        assertTip(profile, "zoe", "zoe@example.com", "abc123", "abc124", "Passwords do not match.");
        assertEquals(before, userData().toString());

        save(profile, "ann", "zoe@example.com", "abc123", "abc123");
        assertEquals("That username or email is taken.", nextToast());
        // A refused save keeps the screen open.
        assertFalse(profile.isFinishing());
        assertEquals(before, userData().toString());
    }

    @Test
    public void errorTipsComeFromTheStatusThenTheMessage() throws Exception {
        ActivityProfile p = Robolectric.buildActivity(ActivityProfile.class).setup().get();
        Throwable e = new Exception();
        // Status 502 gives the taken tip whatever the message says.
        ActivityProfile.handleError(p, 502, e, message("Current password is invalid."));
        assertEquals("That username or email is taken.", ShadowToast.getTextOfLatestToast());
        // For 422 the message is matched regardless of case: a taken username, an email in use, or
        // a wrong current password. Any other message gets the generic tip.
        ActivityProfile.handleError(p, 422, e, message("USERNAME has already exists"));
        assertEquals("That username is taken.", ShadowToast.getTextOfLatestToast());
        ActivityProfile.handleError(p, 422, e, message("email has already exists"));
        assertEquals("That email is already in use.", ShadowToast.getTextOfLatestToast());
        ActivityProfile.handleError(p, 422, e, message("Current password is invalid."));
        assertEquals("Current password is incorrect.", ShadowToast.getTextOfLatestToast());
        ActivityProfile.handleError(p, 422, e, message("Username can't be blank"));
        assertEquals("Could not save. Please try again.", ShadowToast.getTextOfLatestToast());
        // Resetting first lets the null check show that status 200 without an error produces no
        // toast.
        ShadowToast.reset();
        ActivityProfile.handleError(p, 200, null, message("Username has already exists"));
        assertNull(ShadowToast.getLatestToast());

        // The password response maps differently: a 422 other than a wrong password is generic,
        // 502 means an incorrect current password, and 500 is generic.
        new PasswordChangeResponse(p).onResult(422, e, message("Password is too short"));
        assertEquals("Could not save. Please try again.", ShadowToast.getTextOfLatestToast());
        new PasswordChangeResponse(p).onResult(502, e, "Bad Gateway");
        assertEquals("Current password is incorrect.", ShadowToast.getTextOfLatestToast());
        new PasswordChangeResponse(p).onResult(500, e, "Server Error");
        assertEquals("Could not save. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    /** A user whose password is set, signed in on this device by an earlier run. */
    private void signedInWithPassword(String name, String password) throws Exception {
        Account account = register(name);
        // completeprofile replaces register's secret1 with the given password and sets the name
        // and email.
        call("POST", "/api/v1/users/" + account.id + "/completeprofile.json", account, "username",
                name, "email", name + "@example.com", "password[current_password]", "secret1",
                "password[password]", password, "password[password_confirmation]", password);
        // Signing in and starting Home leaves the device as an earlier run would.
        signIn(account);
        startHome();
    }

    private static ActivityProfile open(Activity from) {
        // Requires that the previous screen started ActivityProfile, then builds it from that very
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ActivityProfile.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityProfile.class, intent).setup().get();
    }

    private JSONObject userData() throws Exception {
        return call("GET", "/api/v1/users/" + UserSession.getUserId() + ".json", null,
                "auth_token", UserSession.getAuthToken()).getJSONObject("user_data");
    }

    private static boolean shows(View image, String url) {
        Drawable shown = ((ImageView) image).getDrawable();
        // An identity test: the image must hold the exact bitmap object cached for the URL. No
        // drawable, or a drawable of another kind, gives false.
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap()
                == VolleyImageLoader.getInstance().getCachedBitmap(url);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types the given fields (null leaves one as it is) and taps Done. */
    private static void save(ActivityProfile profile, String username, String email,
            String password, String confirmation) {
        // Values and ids pair by index, and a null value keeps that field's current text.
        String[] values = {username, email, password, confirmation};
        int[] ids = {R.id.et_account, R.id.et_email, R.id.et_password, R.id.et_password_con};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null) {
                ((EditText) profile.findViewById(ids[i])).setText(values[i]);
            }
        }
        // Clearing toasts before Done means any later toast comes from this save.
        ShadowToast.reset();
        shadowOf(profile).clickMenuItem(R.id.action_done);
    }

    private static void assertTip(ActivityProfile profile, String username, String email,
            String password, String confirmation, String tip) {
        save(profile, username, email, password, confirmation);
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // A tip from a local check leaves progressDialog null, so no request was started.
        assertNull(profile.progressDialog);
    }

    private static void changePassword(ActivityProfile profile, String... fields) {
        profile.findViewById(R.id.tv_password).performClick();
        fillDialog(new int[] {R.id.et_password, R.id.et_password_new, R.id.et_password_con}, fields);
    }

    private static void logIn(ActivityProfile profile, String... fields) {
        profile.findViewById(R.id.tv_login).performClick();
        fillDialog(new int[] {R.id.et_account, R.id.et_password}, fields);
    }

    private static void fillDialog(int[] ids, String[] values) {
        // The latest dialog must be an AppCompat AlertDialog holding every given id. Values pair
        // with ids by index.
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < ids.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(values[i]);
        }
        // The reset comes after typing and before the tap, so the next toast comes from this
        // submit.
        ShadowToast.reset();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    /** Waits for the toast the last action brings (actions start with none shown). */
    private static String nextToast() {
        // Relies on the reset done before the action, as save and fillDialog do; otherwise an
        // older toast would end the wait.
        waitUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject message(String text) throws Exception {
        // Builds the body shape that handleError and onResult read the message from.
        return new JSONObject().put("message", text);
    }
}
