/*
 * Checks CNewAdapter on a bare RecyclerView, with no server involved. A null entry in the list is
 * drawn as the loading row. The load-more listener fires once when the end is reached and again
 * only after setLoaded. Each scroll waits until the target row is laid out before the next step.
 */
package com.renvovan.cmviet.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvovan.cmviet.Host;
import com.renvovan.cmviet.listener.OnLoadMoreListener;
import com.renvovan.cmviet.network.data.ComicPreview;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CNewAdapterTest {
    /**
     * Counts listener calls for the test instance the listener belongs to.
     */
    private int loadMoreCalls;

    private static List<ComicPreview> comics(int count) {
        List<ComicPreview> comics = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ComicPreview preview = new ComicPreview();
            preview.setTitle("Truyện " + i);
            comics.add(preview);
        }
        return comics;
    }

    @Test
    public void nullEntryIsDrawnAsTheLoadingRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        List<ComicPreview> comics = comics(2);
        // The null added at index 2 stands for the loading row.
        comics.add(null);
        CNewAdapter adapter = new CNewAdapter(activity, comics, recycler);

        // Comic rows are type 1 and the null entry is type 0. Each type creates its own holder
        // class.
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(2));
        assertTrue(adapter.onCreateViewHolder(recycler, 0) instanceof CNewAdapter.ProgressViewHolder);
        assertTrue(adapter.onCreateViewHolder(recycler, 1) instanceof CNewAdapter.CViewHolder);
    }

    @Test
    public void loadMoreFiresOnceNearTheEndUntilSetLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // The recycler is attached to the window so that it lays out children and scroll callbacks
        // run.
        activity.setContentView(recycler);
        CNewAdapter adapter = new CNewAdapter(activity, comics(40), recycler);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }
        });
        recycler.setAdapter(adapter);
        // After the first layout near the top, load-more must not have fired yet.
        Host.waitUntil(() -> recycler.getChildCount() > 0);
        assertEquals(0, loadMoreCalls);

        scrollTo(recycler, 39);
        scrollTo(recycler, 20);
        scrollTo(recycler, 39);
        // Reaching the end, going back to 20 and reaching it again fires only once, because the
        // adapter stays in the loading state.
        assertEquals(1, loadMoreCalls);

        adapter.setLoaded();
        scrollTo(recycler, 20);
        scrollTo(recycler, 39);
        // After setLoaded, reaching the end again fires a second time.
        assertEquals(2, loadMoreCalls);
    }

    private static void scrollTo(final RecyclerView recycler, final int position) {
        recycler.scrollToPosition(position);
        // The holder for a position exists only once that row is laid out, so returning means the
        // scroll has taken effect.
        Host.waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
    }
}
