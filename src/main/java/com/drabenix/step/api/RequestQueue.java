/*
 * Keeps grab and ungrab requests for photos both in RequestDao and in pendingRequests and sends
 * them through PhotoApi. A request leaves storage only after its callback reports success; a
 * failed one waits in retryRequests until the next new request is enqueued. GrabCallback and
 * UngrabCallback read and set handler, database, retryRequests and sending directly.
 */
package com.drabenix.step.api;

import android.os.Handler;

import com.drabenix.step.db.LotoRequest;
import com.drabenix.step.db.RequestDao;
import com.drabenix.step.photo.PhotoApi;
import com.drabenix.step.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends persisted grab/ungrab requests one at a time. Each run takes the newest pending request,
 * and its callback posts the next run; a run while a request is in flight does nothing.
 */
public class RequestQueue implements Runnable {
    /**
     * Bound to the looper of the thread that first calls getInstance; every run is posted here.
     */
    Handler handler = new Handler();

    RequestDao database = new RequestDao();

    /**
     * Requests not yet sent; run takes from the end, so the most recently added is sent first.
     */
    List pendingRequests;

    /**
     * Failed requests are not sent again until enqueue adds a new request.
     */
    List retryRequests = new ArrayList();

    /** True from sending a request until its callback runs. */
    boolean sending;

    private static RequestQueue instance = null;

    public static RequestQueue getInstance() {
        if (instance == null) {
            instance = new RequestQueue();
        }
        return instance;
    }

    private RequestQueue()
    {
        // Loads the requests left in storage and schedules a send 500 ms later if a list came
        // back.
        pendingRequests = database.listAll();
        if (pendingRequests == null) {
            pendingRequests = new ArrayList();
        } else {
            handler.postDelayed(this, 500);
        }
    }

    /**
     * Matches a pending request by requestId and type: a match with the same content is left as
     * is, and a match with other content is deleted from storage and the list. With no match, a
     * new request is stored, queued and a run scheduled.
     */
    public void enqueue(long requestId, int type, String content)
    {
        boolean found = false;
        for (int i = 0; i < pendingRequests.size(); i++) {
            LotoRequest request = (LotoRequest) pendingRequests.get(i);
            if (request == null) {
                continue;
            } else if (request.getRequestId() != requestId) {
                continue;
            } else if (request.getType() != type) {
                continue;
            } else {
                found = true;
                if (StringUtils.equals(request.getContent(), content)) {
                    // No change
                } else {
                    database.delete(request);
                    pendingRequests.remove(i);
                }
                break;
            }
        }
        if (!found) {
            LotoRequest request = new LotoRequest();
            request.setRequestId(requestId);
            request.setType(type);
            request.setContent(content);
            database.insert(request);

            // Retries go in before the new request, so with run's newest-first order the new
            // request goes first: retries [A] and new B give [..., A, B], and B is sent before A.
            pendingRequests.addAll(retryRequests);
            pendingRequests.add(request);
            retryRequests.clear();

            handler.postDelayed(this, 500);
        }
    }

    @Override
    public void run() {
        // While a send is in flight the run does nothing; the callback posts another run when it
        // finishes.
        if (sending || pendingRequests.size() == 0) {
            return;
        }

        // Removed before sending; on failure the callback puts it into retryRequests.
        LotoRequest request = (LotoRequest) pendingRequests.remove(pendingRequests.size() - 1);
        if (request == null) {
            // Ignore
        } else if (request.getType() == 1) {
            if (StringUtils.equals(request.getContent(), "grab")) {
                sending = true;
                PhotoApi.grab(request.getRequestId(), 0, new GrabCallback(this, request));
            } else if (StringUtils.equals(request.getContent(), "ungrab")) {
                sending = true;
                PhotoApi.ungrab(request.getRequestId(), 0, new UngrabCallback(this, request));
            }
        }
    }

}
