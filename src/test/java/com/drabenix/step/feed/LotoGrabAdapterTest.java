/*
 * Stores forty grabs for photo ids 1 to 40 and drives LotoGrabAdapter through a RecyclerView grid
 * of four columns, measured at 400 by 800 px. The page size follows the layout: 32 before any cell
 * exists, then (8 + 1) rows of 4 once cells are 100 px. Loading more appends rows until the store
 * runs out, and a refresh reloads only the first page. Deleting the selection removes those grabs
 * from the store, queues an ungrab per photo and tops the page up.
 */
package com.drabenix.step.feed;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drabenix.step.AppHarness;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.db.LotoRequest;
import com.drabenix.step.db.RequestDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Me > Recipes: the local grabs, paged newest first, selected by photo id and deleted. */
public class LotoGrabAdapterTest extends AppHarness {
    /**
     * Every selection count the adapter reports, in order.
     */
    final List<Integer> counts = new ArrayList<>();
    LotoGrabAdapter adapter;
    RecyclerView grid;

    @Before
    public void storeFortyGrabs() {
        GrabDao dao = new GrabDao();
        for (int i = 1; i <= 40; i++) {
            LotoGrab grab = new LotoGrab();
            grab.setPhotoId(i);
            grab.setRecipe("{\"ID\":\"B6\"}");
            dao.save(grab);
        }
        // The callback gets a count and the adapter; only the count is kept.
        adapter = new LotoGrabAdapter((count, a) -> counts.add(count));
    }

    @Test
    public void pagesFollowTheStoreNewestFirstAndTheGridHeight() {
        adapter.loadData(true);
        assertEquals(32, adapter.getItemCount()); // the default page before any cell exists
        assertEquals(40, adapter.getGrab(0).getPhotoId());
        layOut(); // 100 px cells in 800 px: (8 + 1) rows of 4 = 36 per page
        // The next page brings the remaining 4 rows: 36 + 4 = 40.
        adapter.loadData(false);
        assertEquals(40, adapter.getItemCount());
        assertEquals(1, adapter.getGrab(39).getPhotoId());
        // The store holds nothing more, so the count stays at 40.
        adapter.loadData(false);
        assertEquals(40, adapter.getItemCount());
        // A refresh starts over with a single page, at the size learned from the laid-out grid.
        adapter.loadData(true);
        assertEquals(36, adapter.getItemCount());
    }

    @Test
    public void tapsSelectByPhotoIdAndDeletingRefillsThePageAndQueuesUngrabs() {
        adapter.loadData(true);
        layOut();
        adapter.setSelectable(true);
        // Laid out again after the switch, before the taps below.
        layOut();
        tap(0);
        tap(1);
        tap(1);
        tap(1);
        // A 0 is reported before any tap. Then selecting 40 gives 1, 39 gives 2, and the repeated
        // taps on 39 toggle it off and on again: 1, 2.
        assertEquals(List.of(0, 1, 2, 1, 2), counts);

        adapter.ungrabSelected();
        assertEquals(36, adapter.getItemCount()); // 30 left, topped up from the store
        // Photos 40 and 39 were deleted, so the newest left is 38 and the 36th row is 3.
        assertEquals(38, adapter.getGrab(0).getPhotoId());
        assertEquals(3, adapter.getGrab(35).getPhotoId());
        assertEquals(38, new GrabDao().count());
        Set<String> queued = new HashSet<>();
        for (Object r : new RequestDao().listAll()) {
            queued.add(((LotoRequest) r).getRequestId() + " " + ((LotoRequest) r).getContent());
        }
        // One ungrab per deleted photo, keyed here by request id and content.
        assertEquals(Set.of("40 ungrab", "39 ungrab"), queued);

        layOut();
        tap(0);
        adapter.setSelectable(false); // leaving edit mode drops the selection
        assertEquals(0, adapter.getSelectedCount());
        assertEquals(0, (int) counts.get(counts.size() - 1));
    }

    /**
     * The grid is built once; every call measures it at exactly 400 by 800 px and lays it out,
     * which binds the visible cells.
     */
    private void layOut() {
        if (grid == null) {
            grid = new RecyclerView(RuntimeEnvironment.getApplication());
            grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 4));
            grid.setAdapter(adapter);
        }
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 800);
    }

    private void tap(int position) {
        // The child index equals the adapter position because the grid is never scrolled.
        grid.getChildAt(position).performClick();
    }
}
