/*
 * Saves five grabs for photo ids 11 to 15 and pages them two at a time by offset. Offset 0 gives
 * 15 and 14, offset 2 gives 13 and 12, and offset 4 gives the single row left. It then checks both
 * ways of deleting: a grab rebuilt from its row's JSON removes the stored row, and deleteAll
 * removes a page's rows, leaving 12 and 11.
 */
package com.drabenix.step.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.drabenix.step.AppHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The local recipe table, paged newest first as Me > Recipes and the editor read it. */
public class GrabDaoTest extends AppHarness {

    @Test
    public void pagesRunNewestFirstAndRowsAreDeletedByTheirId() {
        GrabDao dao = new GrabDao();
        for (long photoId = 11; photoId <= 15; photoId++) {
            dao.save(grab(photoId));
        }
        assertEquals(5, dao.count());
        assertEquals(List.of(15L, 14L), photoIds(dao.listPage(0, 2)));
        assertEquals(List.of(13L, 12L), photoIds(dao.listPage(2, 2)));
        assertEquals(List.of(11L), photoIds(dao.listPage(4, 2)));

        // The recipe screen gets a row as JSON and deletes the grab it rebuilds from it.
        dao.delete(LotoGrab.fromJSON(dao.findFirstByPhotoId(13).toString()));
        // With 13 gone, the first page is 15 and 14, so these two are removed.
        dao.deleteAll(dao.listPage(0, 2));
        assertEquals(List.of(12L, 11L), photoIds(dao.listAll()));
        assertNull(dao.findFirstByPhotoId(13));
    }

    /**
     * Builds an unsaved grab with an image URL and a minimal recipe; only the photo id differs
     * between rows.
     */
    private static LotoGrab grab(long photoId) {
        LotoGrab grab = new LotoGrab();
        grab.setPhotoId(photoId);
        grab.setPhotoUrl("http://127.0.0.1/uploads/image_" + photoId + ".jpg");
        grab.setRecipe("{\"ID\":\"B6\"}");
        return grab;
    }

    private static List<Long> photoIds(List<?> grabs) {
        List<Long> ids = new ArrayList<>();
        for (Object grab : grabs) {
            ids.add(((LotoGrab) grab).getPhotoId());
        }
        return ids;
    }
}
