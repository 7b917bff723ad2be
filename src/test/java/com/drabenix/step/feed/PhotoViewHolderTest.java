/*
 * Drives the photo card's like, grab, share, delete and report actions on real Home, Photo and Me
 * screens against the test backend. Shared helpers start Home for the device account, wait for the
 * feed to show n cards, and scroll to a row, read its views and open its popup menu. onServer
 * reads counts back from the server, so each test can compare what the card shows at once with
 * what the server finally holds. One test swaps ApiClient.executor to delay network calls, and
 * restoreCalls puts it back after every test. The last test uses RequestQueue and RequestDao
 * directly.
 */
package com.drabenix.step.feed;

import static com.drabenix.step.activity.ActivityHomeTest.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabenix.step.AppHarness;
import com.drabenix.step.R;
import com.drabenix.step.activity.ActivityHome;
import com.drabenix.step.activity.ActivityMe;
import com.drabenix.step.activity.ActivityPhoto;
import com.drabenix.step.api.ApiClient;
import com.drabenix.step.api.RequestQueue;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoRequest;
import com.drabenix.step.db.RequestDao;
import com.drabenix.step.photo.Photo;
import com.drabenix.step.photo.PhotoThumbnails;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The card's actions, tapped on the Home feed; the request queue's cancel rule. */
public class PhotoViewHolderTest extends AppHarness {
    /**
     * A recipe with an effect and one basic; photos posted with it show the grab button, while
     * photos posted with null hide it.
     */
    public static final String RECIPE =
            "{\"ID\":\"B6\",\"Value\":\"0.50\",\"Basics\":{\"EXPOSURE\":\"0.30\"}}";

    /**
     * Kept when the test instance is built, so a test that replaces the shared executor can have
     * the app's own executor put back.
     */
    private final ExecutorService appCalls = ApiClient.executor;

    @After
    public void restoreCalls() {
        // Without this, later tests would send their calls through a replaced single-thread
        // executor.
        ApiClient.executor = appCalls;
    }

    /** Starts Home once so it registers its device account; returns that account. */
    public static Account startDevice() throws Exception {
        startHome();
        return signedIn();
    }

    /** Home's feed once it shows n cards with their images loaded. */
    public static RecyclerView homeFeed(int n) {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        RecyclerView feed = (RecyclerView) ((ViewPager) home.findViewById(R.id.viewpager))
                .getChildAt(0).findViewById(R.id.recyclerView);
        // The adapter count includes one footer row, so n cards mean n + 1 items.
        waitUntil(n + " photos", () -> feed.getAdapter().getItemCount() == n + 1);
        // Goes from the last card to the first, so each card is scrolled into view and bound, and
        // the list ends back at the top; an enabled like button is taken as the sign that the card
        // is ready.
        for (int i = n - 1; i >= 0; i--) {
            // An effectively final copy of the loop index, for the lambda.
            int position = i;
            waitUntil("card " + i, () -> at(feed, position).findViewById(R.id.tv_like)
                    .isEnabled());
        }
        return feed;
    }

    /** The row at the position, scrolled to (again while the list is still short of it). */
    public static View at(RecyclerView list, int position) {
        // The scroll is repeated inside the condition, because the position may not exist until
        // more rows have been loaded.
        waitUntil("row " + position, () -> {
            list.scrollToPosition(position);
            return card(list, position) != null;
        });
        return card(list, position);
    }

    public static View card(RecyclerView list, int position) {
        // Null while no view is bound to that adapter position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    public static TextView text(RecyclerView list, int position, int id) {
        return (TextView) card(list, position).findViewById(id);
    }

    /** The option rows of the popup the card's menu opened (row 0 is the header). */
    public static ViewGroup menu(RecyclerView list, int position) {
        // Tapping the menu button opens a popup; the latest popup's content is its column of
        // option rows.
        card(list, position).findViewById(R.id.btn_menu).performClick();
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
    }

    /** The photo's count on the server as its owner reads it, -1 once it is deleted. */
    public int onServer(Account owner, long photoId, String key) {
        // Checked exceptions become an AssertionError, so this can be called inside waitUntil
        // lambdas and still fail the test.
        try {
            JSONObject photo = call("GET", "/api/v1/photos/" + photoId + ".json", owner)
                    .optJSONObject("photo_data");
            // A missing photo_data object means the photo is gone, which gives -1.
            return photo == null ? -1 : photo.getInt(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void likeAndUnlikeChangeAtOnceFollowElsewhereKeepTheServerCountAndRevertOnFailure()
            throws Exception {
        Account ann = register("ann");
        long id = postPhoto(ann, 0xFF3366CC, RECIPE, "sunset");
        follow(startDevice(), ann.id);
        RecyclerView feed = homeFeed(1);
        // The photo screen receives the same photo as JSON text under the "LotoPhoto" extra, so
        // two screens show one photo.
        Intent open = new Intent(feed.getContext(), ActivityPhoto.class)
                .putExtra("LotoPhoto", ((PhotoFeedAdapter) feed.getAdapter()).getItem(0).toString());
        RecyclerView other = (RecyclerView) Robolectric.buildActivity(ActivityPhoto.class, open)
                .setup().get().findViewById(R.id.recyclerView);
        waitUntil("the photo screen", () -> card(other, 0) != null);
        // Another account likes the photo on the server first, so the server count (1) is ahead of
        // the card (0).
        call("POST", "/api/v1/photos/" + id + "/like.json", register("bob"));

        TextView like = text(feed, 0, R.id.tv_like);
        like.performClick();
        // The tap shows 1 at once; the other screen then waits for the server's answer, which
        // counts both likes as 2.
        assertEquals("1", like.getText().toString());
        assertTrue(like.isSelected());
        waitUntil("the server's count elsewhere", () -> text(other, 0, R.id.tv_like).isSelected()
                && text(other, 0, R.id.tv_like).getText().toString().equals("2"));

        text(other, 0, R.id.tv_like).performClick();
        // An unlike on the photo screen drops to 1 locally, and Home's card follows without being
        // tapped.
        assertEquals("1", text(other, 0, R.id.tv_like).getText().toString());
        assertFalse(text(other, 0, R.id.tv_like).isSelected());
        waitUntil("the unlike on Home", () -> !text(feed, 0, R.id.tv_like).isSelected()
                && text(feed, 0, R.id.tv_like).getText().toString().equals("1"));

        // The server is unreachable at this path: the tap is undone.
        System.setProperty("step.backend", backend.baseUrl() + "/down");
        TextView tapped = text(feed, 0, R.id.tv_like);
        tapped.performClick();
        // The tap first shows 2; after the failed call the card goes back to 1 and is no longer
        // selected.
        assertEquals("2", tapped.getText().toString());
        waitUntil("the failure", () -> !tapped.isSelected());
        assertEquals("1", tapped.getText().toString());
    }

    @Test
    public void aLikeAnsweredAfterItsCardShowsAnotherPhotoCountsOnTheTappedPhoto() throws Exception {
        Account ann = register("ann");
        for (int i = 0; i < 7; i++) {
            postPhoto(ann, 0xFF3366CC, null, "p" + i);
        }
        follow(startDevice(), ann.id);
        RecyclerView feed = homeFeed(7);
        PhotoViewHolder card = (PhotoViewHolder) feed.findViewHolderForAdapterPosition(0);
        Photo tapped = card.item;
        // The server count is set to 1 by another account while the card still shows 0.
        call("POST", "/api/v1/photos/" + tapped.id + "/like.json", register("bob"));
        // A slow network: the app's calls wait until the card shows another photo.
        CountDownLatch slow = new CountDownLatch(1);
        // A single thread whose first task blocks on the latch for up to 20 seconds, so the like
        // call is queued behind it until the card is rebound.
        ApiClient.executor = Executors.newSingleThreadExecutor();
        ApiClient.executor.submit(() -> slow.await(20, TimeUnit.SECONDS));
        card.likeText.performClick();
        // Scrolls further down until the recycled holder shows a different photo.
        for (int i = 1; card.item == tapped; i++) {
            at(feed, i);
        }
        Photo other = card.item;
        slow.countDown();
        // The late answer updates the photo that was tapped (1 + 1 = 2), and the photo the holder
        // now shows keeps 0.
        waitUntil("the server's count", () -> tapped.photoLikesCount == 2);
        assertEquals(0, other.photoLikesCount);
        TextView like = (TextView) at(feed, 0).findViewById(R.id.tv_like);
        like.performClick(); // no longer held back: the unlike goes out
        assertEquals("1", like.getText().toString());
        assertFalse(like.isSelected());
    }

    @Test
    public void grabSavesTheRecipeQueuesItAnimatesAndTipsOnce() throws Exception {
        Account ann = register("ann");
        // The plain photo is posted first, so the photo with a recipe is newest, at position 0,
        // and the plain one at 1 has no grab button.
        postPhoto(ann, 0xFF999999, null, "plain");
        long id = postPhoto(ann, 0xFF3366CC, RECIPE, "sunset");
        follow(startDevice(), ann.id);
        RecyclerView feed = homeFeed(2);
        assertEquals(View.GONE, at(feed, 1).findViewById(R.id.tv_grab).getVisibility());

        TextView grab = (TextView) at(feed, 0).findViewById(R.id.tv_grab);
        grab.performClick();
        assertEquals("1", grab.getText().toString());
        assertTrue(grab.isSelected());
        // The grab hides the image and shows its background view while it animates.
        assertEquals(View.GONE, card(feed, 0).findViewById(R.id.iv_image).getVisibility());
        assertEquals(View.VISIBLE, card(feed, 0).findViewById(R.id.iv_image_bg).getVisibility());
        // The grab stores the recipe locally under the photo id and saves a thumbnail.
        assertEquals(RECIPE, new GrabDao().findFirstByPhotoId(id).getRecipe());
        assertNotNull(PhotoThumbnails.loadThumbnail(id));
        // After 600 ms the first-grab tip has been shown as a popup.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        PopupWindow tip = popup();
        assertEquals(string(R.string.recipe_grab_first_tips),
                ((TextView) tip.getContentView()).getText().toString());
        waitUntil("the grab on the server", () -> onServer(ann, id, "photo_grabs_count") == 1);
        // Two more seconds end the animation; once the server counts the grab, no queued request
        // is left.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, card(feed, 0).findViewById(R.id.iv_image).getVisibility());
        assertEquals(0, new RequestDao().listAll().size());

        // Grabbed again, the photo only drops out again: no count, no tip.
        grab.performClick();
        assertEquals("1", grab.getText().toString());
        assertEquals(View.GONE, card(feed, 0).findViewById(R.id.iv_image).getVisibility());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // No new popup: the latest one is still the first tip.
        assertSame(tip, popup());

        ActivityMe me = Robolectric.buildActivity(ActivityMe.class).setup().get();
        RecyclerView recipes = (RecyclerView) ((ViewGroup) me.findViewById(R.id.index_viewpager))
                .getChildAt(1).findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Me's second page lists the grabbed recipe.
        waitUntil("Me > Recipes", () -> recipes.getAdapter().getItemCount() == 1);
    }

    @Test
    public void ownPhotoSharesAndDeletesOthersPhotoIsReported() throws Exception {
        Account ann = register("ann");
        long theirs = postPhoto(ann, 0xFF999999, null, "theirs");
        Account device = startDevice();
        follow(device, ann.id);
        // The device's own photo is posted after the follow, so it is newest and sits at position
        // 0.
        long mine = postPhoto(device, 0xFF3366CC, RECIPE, "mine");
        RecyclerView feed = homeFeed(2);
        ActivityMe me = Robolectric.buildActivity(ActivityMe.class).setup().get();
        RecyclerView posts = (RecyclerView) ((ViewGroup) me.findViewById(R.id.index_viewpager))
                .getChildAt(0).findViewById(R.id.recyclerView);
        waitUntil("Me > Posts", () -> posts.getAdapter().getItemCount() > 0);

        ViewGroup options = menu(feed, 0);
        // On the device's own photo the header row is hidden; row 1 shares and row 2 deletes.
        assertEquals(View.GONE, options.getChildAt(0).getVisibility());
        options.getChildAt(1).performClick();
        // Share starts a chooser whose wrapped intent sends the image as a JPEG stream.
        Intent share = shadowOf((Activity) feed.getContext()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(64, BitmapFactory.decodeFile(image.getPath()).getWidth());

        menu(feed, 0).getChildAt(2).performClick();
        // Delete asks first; only the positive button removes the photo.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        // Home is left with one card plus its footer, and Me > Posts is left empty.
        waitUntil("the card gone", () -> feed.getAdapter().getItemCount() == 2
                && posts.getAdapter().getItemCount() == 0);
        assertEquals("theirs", text(feed, 0, R.id.tv_desc).getText().toString());
        waitUntil("the delete on the server", () -> onServer(device, mine, "id") == -1);

        options = menu(feed, 0);
        assertEquals(string(R.string.Report_Inappropriate),
                ((TextView) options.getChildAt(0)).getText().toString());
        // On another account's photo the header reads as a report title, and row 2 sends the
        // report.
        assertEquals(4, options.getChildCount());
        options.getChildAt(2).performClick();
        waitUntil("the thanks", () -> string(R.string.report_thanks)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, onServer(ann, theirs, "photo_reports_count"));
    }

    /** RequestQueue: an opposite request for the same photo cancels the pending one. */
    @Test
    public void anOppositePendingRequestCancelsBothAndTheSameIsANoOp() {
        RequestQueue queue = RequestQueue.getInstance();
        // The second identical enqueue stores nothing, so photos 5 and 6 give two rows.
        queue.enqueue(5, 1, "grab");
        queue.enqueue(5, 1, "grab");
        queue.enqueue(6, 1, "grab");
        assertEquals(2, new RequestDao().listAll().size());
        // The opposite request removes the pending grab and is not stored itself; only the row
        // whose request id is 6 is left.
        queue.enqueue(5, 1, "ungrab");
        assertEquals(6, ((LotoRequest) new RequestDao().listAll().get(0)).getRequestId());
        assertEquals(1, new RequestDao().listAll().size());
    }
}
