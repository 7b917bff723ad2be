/*
 * Static entry points for photo requests. Each one builds a path under /api/v1/photos from the
 * photo id, pairs it with a response callback and hands both to ApiClient. Results reach the
 * caller through the listener, which every callback checks for null before use. Count-based
 * actions pass in the caller's current count, so the callback has a value to report when the
 * response carries none.
 */
package com.drabenix.step.photo;

import java.util.HashMap;
import java.util.Map;

import com.loopj.android.http.RequestParams;
import com.drabenix.step.api.ApiClient;

public class PhotoApi {

    public static void grab(final long photoId, final int currentGrabCount, final GrabListener listener) {
        // With a long id, %d gives a path such as "/api/v1/photos/42/grab.json".
        final String path = String.format("/api/v1/photos/%d/grab.json", photoId);

        final GrabCallback callback = new GrabCallback(currentGrabCount, listener, photoId);

        // No parameters are sent; the path alone names the action.
        final RequestParams params = null;

        ApiClient.post(path, params, callback);
    }

    public static void like(final long photoId, final int currentLikeCount, final LikeListener listener) {
        final String path = String.format("/api/v1/photos/%d/like.json", photoId);

        final LikeCallback callback = new LikeCallback(currentLikeCount, listener, photoId);

        final RequestParams params = null;

        ApiClient.post(path, params, callback);
    }

    /**
     * Sends a nested "report" map, for example report_value 2 and photo_id 42, and wraps the
     * listener so that only the error reaches it.
     */
    public static void report(long photoId, int reportKind, ReportListener callback) {
        final String path = String.format("/api/v1/photos/%d/report.json", photoId);

        Map<String, Object> m = new HashMap<String, Object>();
        m.put("report_value", reportKind);
        m.put("photo_id", photoId);

        final RequestParams params = new RequestParams();
        params.put("report", m);

        final ReportCallback cb = new ReportCallback(callback);

        ApiClient.post(path, params, cb);
    }

    /**
     * delete and fetch share one path and differ only in HTTP method.
     */
    public static void delete(final long photoId, final DeleteListener listener) {
        final String path = String.format("/api/v1/photos/%d.json", photoId);

        final DeleteCallback callback = new DeleteCallback(listener, photoId);

        final RequestParams params = null;

        ApiClient.delete(path, params, callback);
    }

    public static void fetch(final long photoId, final FetchListener listener) {
        final String path = String.format("/api/v1/photos/%d.json", photoId);

        final FetchCallback callback = new FetchCallback(listener);

        final RequestParams params = null;

        ApiClient.get(path, params, callback);
    }

    public static void comment(final long photoId, final String comment, final CommentListener listener) {
        final String path = String.format("/api/v1/photos/%d/comment.json", photoId);

        final RequestParams params = new RequestParams();

        // The id is sent as a string here, while report puts it in as a long.
        Map<String, String> m = new HashMap<String, String>();
        m.put("body", comment);
        m.put("photo_id", String.valueOf(photoId));
        params.put("comment", m);
        
        final CommentCallback callback = new CommentCallback(listener);

        ApiClient.post(path, params, callback);
    }

    public static void upload(final Photo photo, final PhotoUploadListener listener) {
        final RequestParams params = new RequestParams();
        // Zero and null fields are absent from the map, so only fields that are set get posted
        // under "photo".
        Map<String, Object> m = photo.toMap();
        params.put("photo", m);

        // Called with no arguments, format just returns the path.
        final String path = String.format("/api/v1/photos.json");

        final PhotoUploadCallback callback = new PhotoUploadCallback(listener);

        ApiClient.post(path, params, callback);
    }

    public static void ungrab(final long photoId, final int currentGrabCount, final GrabListener listener) {
        final String path = String.format("/api/v1/photos/%d/ungrab.json", photoId);

        // Ungrab reuses GrabListener, so grab and ungrab results arrive through the same
        // interface.
        final UngrabCallback callback = new UngrabCallback(currentGrabCount, listener, photoId);

        final RequestParams params = null;

        ApiClient.post(path, params, callback);
    }

    public static void unlike(final long photoId, final int currentLikeCount, final LikeListener listener) {
        final String path = String.format("/api/v1/photos/%d/unlike.json", photoId);

        final UnlikeCallback callback = new UnlikeCallback(currentLikeCount, listener, photoId);

        final RequestParams params = null;

        // Unlike is sent with DELETE, whereas ungrab uses POST.
        ApiClient.delete(path, params, callback);
    }

}
