/*
 * Holds an in-memory, page-by-page copy of LotoGrab rows read from GrabDao, shown as square
 * quarter-width cells. It also keeps a set of selected photo ids that LotoGrabViewHolder reads and
 * updates. loadData reads the first or the next page. Removals, whether from events or from
 * ungrabSelected, end with fillPage, which tops the list back up to a page. ungrabSelected posts
 * event type 34 with this adapter as the source, and onEvent ignores events from its own source.
 */
package com.drabenix.step.feed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.drabenix.step.R;
import com.drabenix.step.api.RequestQueue;
import com.drabenix.step.db.GrabDao;
import com.drabenix.step.db.LotoGrab;
import com.drabenix.step.event.Event;
import com.drabenix.step.event.EventDispatcher;
import com.drabenix.step.event.EventListener;
import com.drabenix.step.photo.PhotoThumbnails;
import com.drabenix.step.util.DrawableUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LotoGrabAdapter extends RecyclerView.Adapter implements EventListener {

    ItemActionListener selectionListener;
    protected List<LotoGrab> grabs = new ArrayList<>();
    /**
     * Holds photo ids, not row ids; getItemId reports row ids instead.
     */
    protected HashSet<Long> selectedIds = new HashSet<>();
    protected GrabDao dataStore = new GrabDao();
    Drawable placeholder;
    /**
     * 32 until the first view holder is created, after which it matches the number of cells that
     * fit on screen.
     */
    int pageSize = 32;
    int cellSize;
    boolean selectable;
    int cellWidth;

    public LotoGrabAdapter(ItemActionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return grabs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // A 1080x1920 parent gives 270px square cells, and pageSize becomes (1920/270 + 1) * 4 =
        // (7 + 1) * 4 = 32.
        cellWidth = parent.getWidth() / 4;
        cellSize = cellWidth;
        pageSize = (parent.getHeight() / cellSize + 1) * 4;
        // Loaded once and shared by every holder.
        if (placeholder == null) {
            placeholder = DrawableUtils.getDrawableCompat(parent, R.drawable.thumb_preload);
        }
        // Inflated without a parent, so the square size is set through explicit layout params.
        View view = View.inflate(parent.getContext(), R.layout.m_card_cell_recipe, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellWidth));
        return new LotoGrabViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LotoGrabViewHolder) {
            LotoGrab grab = getGrab(position);
            ((LotoGrabViewHolder) holder).bind(grab, cellWidth, cellSize);
        }
    }

    protected void removeGrab(LotoGrab grab) {
        // Matches by photo id and removes only the first match. The break after removal keeps the
        // for-each loop from stepping on after the list has changed.
        for (LotoGrab g : grabs) {
            if (grab.getPhotoId() == g.getPhotoId()) {
                grabs.remove(g);
                notifyDataSetChanged();
                break;
            }
        }
        fillPage();
    }

    @Override
    public void onEvent(Event event) {
        // Events this adapter posted itself are skipped, so items ungrabSelected already removed
        // are not processed twice.
        if (event.getSource() != this) {
            switch (event.type) {
                case 33:
                    if (event.payload instanceof LotoGrab) {
                        LotoGrab grab = (LotoGrab) event.payload;
                        // A type 33 payload is inserted at the front, and other payload types are
                        // ignored.
                        grabs.add(0, grab);
                        notifyDataSetChanged();
                    }
                    break;
                case 34:
                    if (event.payload instanceof LotoGrab) {
                        // Type 34 accepts either one grab or an array of grabs.
                        removeGrab((LotoGrab) event.payload);
                    } else if (event.payload instanceof LotoGrab[]) {
                        removeGrabs((LotoGrab[]) event.payload);
                    }
                    break;
            }
        }
    }

    public void loadData(boolean fromTop) {
        long count = dataStore.count();
        if (fromTop) {
            // The first page is capped at the stored count: with 20 rows and pageSize 32, the
            // limit is 20.
            int limit = count > pageSize ? pageSize : (int) count;
            List<LotoGrab> entities = dataStore.listPage(0, limit);
            if (entities != null) {
                // A null result from the DAO empties the list instead of leaving stale items.
                grabs = entities;
            } else {
                grabs.clear();
            }
            notifyDataSetChanged();
        } else if (grabs.size() < count) {
            List<LotoGrab> entities = dataStore.listPage(grabs.size(), pageSize);
            if (entities != null) {
                grabs.addAll(entities);
                notifyDataSetChanged();
            }
        }
    }

    protected void removeGrabs(LotoGrab[] grabs) {
        // Gathers the ids into a set so each loaded item is checked with one lookup, and every
        // item sharing a listed photo id is removed.
        Set<Long> ids = new HashSet<>();
        for (LotoGrab g : grabs) {
            ids.add(g.getPhotoId());
        }
        List<LotoGrab> filtered = new ArrayList<>();
        for (LotoGrab grab : this.grabs) {
            if (ids.contains(grab.getPhotoId())) {
                filtered.add(grab);
            }
        }
        this.grabs.removeAll(filtered);
        notifyDataSetChanged();
        fillPage();
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end and null entries report 0.
        if (position < grabs.size()) {
            LotoGrab grab = grabs.get(position);
            if (grab != null) {
                return grab.getId();
            }
        }
        return 0;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Leaving selection mode drops all selections. The listener is told the current count
        // either way, and the rebind shows or hides every checkbox.
        if (!this.selectable) {
            clearSelection();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedIds.size(), this);
        }
        notifyDataSetChanged();
    }

    public LotoGrab getGrab(int position) {
        return position < grabs.size() ? grabs.get(position) : null;
    }

    protected void fillPage() {
        int size = grabs.size();
        long count = dataStore.count();
        // Tops up only to one page: with 29 items, pageSize 32 and 40 stored rows, it reads
        // listPage(29, 3).
        if (size < count && size < pageSize) {
            List<LotoGrab> entities = dataStore.listPage(grabs.size(), pageSize - size);
            if (entities != null) {
                grabs.addAll(entities);
                notifyDataSetChanged();
            }
        }
    }

    public void clearSelection() {
        // Rebinds only when something was actually selected.
        if (selectedIds.size() > 0) {
            selectedIds.clear();
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public void ungrabSelected() {
        if (selectedIds.size() > 0) {
            ArrayList<LotoGrab> selected = new ArrayList<>();
            // Walks the loaded list and stops as soon as every selected id has been handled.
            for (int i = 0; i < grabs.size(); i++) {
                LotoGrab grab = getGrab(i);
                if (grab != null && selectedIds.contains(grab.getPhotoId())) {
                    PhotoThumbnails.deleteThumbnail(grab.getPhotoId());
                    selectedIds.remove(grab.getPhotoId());
                    selected.add(grab);
                    RequestQueue.getInstance().enqueue(grab.getPhotoId(), 1, "ungrab");
                    // Ids removed here leave the set, so an empty set means no further matches are
                    // needed.
                    if (selectedIds.size() == 0) {
                        break;
                    }
                }
            }
            // Items are removed from memory and from the DAO before fillPage runs, so the refill
            // reads a count that already excludes them.
            if (selected.size() > 0) {
                grabs.removeAll(selected);
                dataStore.deleteAll(selected);
                notifyDataSetChanged();
                fillPage();
                // Tells other listeners which grabs were removed; this adapter skips the event
                // because it is the source.
                EventDispatcher.getInstance().post(34, selected.toArray(new LotoGrab[selected.size()]), 100L, this);
            }
        }
    }

}
