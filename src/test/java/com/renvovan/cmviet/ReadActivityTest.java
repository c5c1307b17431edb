/*
 * Checks ReadActivity for chapter 3 of comic 1 against the local server, with the activity rebuilt
 * from the same three extras before each test. The counter, page images and toolbar menu appear
 * only after the server replies, so tests wait on the looper with Host.waitUntil before acting.
 * Paging is driven both by a touch swipe and by setCurrentItem. The tests also check the ad's
 * visibility per page, reloading a cleared image, state kept across recreation, leaving while
 * requests are in flight, and that reports reach the server's request log.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovan.cmviet.fragment.CPageFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();
    /**
     * Kept across the test so recreate() and getIntent() reuse the same extras.
     */
    private ActivityController<ReadActivity> controller;

    @Before
    public void setUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("itent_comic_chapid", 3);
        intent.putExtra("intent_comic_id", 1);
        intent.putExtra("itent_comic_chapname", "Chap 3");
        controller = Robolectric.buildActivity(ReadActivity.class, intent).setup();
    }

    /**
     * The counter reads "current/total", with the current page counted from 1.
     */
    private String counter() {
        return ((TextView) controller.get().findViewById(R.id.textview_currentpage)).getText().toString();
    }

    /** The image of the page fragment showing the given page, whose address ends in its number. */
    private ImageView page(int position) {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped. The url's last segment is the 1-based page
            // number, so position 1 matches a url ending in "/2.png".
            if (fragment instanceof CPageFragment && fragment.getView() != null
                    && fragment.getArguments().getString("url").endsWith("/" + (position + 1) + ".png")) {
                return (ImageView) fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void chapterPagesShowOneAtATimeWithCounterAdsReloadAndSurviveRecreation() {
        // The chapter has four pages, and the counter starts on the first.
        Host.waitUntil(() -> counter().equals("1/4"));
        Host.waitUntil(() -> page(0) != null && page(0).getDrawable() != null);
        View ad = controller.get().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // an upward swipe brings the next page
        final ViewPager pager = controller.get().findViewById(R.id.viewpager_chap);
        // A vertical drag: down at 90% of the height, then ten moves of 8% each, reaching 0.9 −
        // 0.08 × 10 = 10%, then up at 110 ms. The pager must turn on an upward swipe, not a
        // sideways one.
        long time = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float height = pager.getHeight();
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, height * 0.9f, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, MotionEvent.ACTION_MOVE, x, height * (0.9f - 0.08f * i), 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, height * 0.1f, 0));
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2, false);
        assertEquals("3/4", counter());
        // The ad is hidden on page 3 and visible again on page 4, the last page.
        assertEquals(View.GONE, ad.getVisibility());
        pager.setCurrentItem(3, false);
        assertEquals("4/4", counter());
        assertEquals(View.VISIBLE, ad.getVisibility());
        pager.setCurrentItem(1, false);
        assertEquals("2/4", counter());

        Host.waitUntil(() -> page(1) != null && page(1).getDrawable() != null);
        final ImageView second = page(1);
        // The image is cleared by hand, so only the reload tap can give page 2 a drawable again.
        second.setImageDrawable(null);
        controller.get().findViewById(R.id.textview_reloadimage).performClick();
        Host.waitUntil(() -> second.getDrawable() != null);

        // After recreation the loading view stays hidden and the pager is restored to position 1,
        // that is, page 2 of 4.
        controller.recreate();
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading).getVisibility());
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.viewpager_chap)).getCurrentItem());
        Host.waitUntil(() -> counter().equals("2/4"));
        Host.waitUntil(() -> page(1) != null && page(1).getDrawable() != null);
    }

    @Test
    public void leavingBeforeThePagesArriveOrFailDoesNotCrash() {
        // The first activity is never resumed and is destroyed while the server's replies are on
        // their way. The second is built after the server stops, so its replies are failures. Both
        // pass only if nothing throws.
        Robolectric.buildActivity(ReadActivity.class, controller.getIntent()).create().start().stop().destroy();
        Host.settle();

        host.server.stop();
        Robolectric.buildActivity(ReadActivity.class, controller.getIntent()).create().start().stop().destroy();
        Host.settle();
    }

    @Test
    public void reportMenuSendsTheFaultyChapterAlsoAfterRecreationAndExitCloses() {
        Toolbar toolbar = controller.get().findViewById(R.id.toolbar);
        // The two menu items appear only once the activity is ready.
        Host.waitUntil(() -> toolbar.getMenu().size() == 2);

        toolbar.getMenu().performIdentifierAction(R.id.action_chap_error, 0);
        Host.waitUntil(() -> !host.server.getRequires().isEmpty());
        // A report carries "comicId_chapId" (here 1_3), the chapter name and the type "error".
        assertArrayEquals(new String[] {"1_3", "Chap 3", "error"}, host.server.getRequires().get(0));

        // The same report must still work from the recreated activity's new toolbar.
        controller.recreate();
        Toolbar recreated = controller.get().findViewById(R.id.toolbar);
        Host.waitUntil(() -> recreated.getMenu().size() == 2);
        recreated.getMenu().performIdentifierAction(R.id.action_chap_error, 0);
        Host.waitUntil(() -> host.server.getRequires().size() == 2);
        assertArrayEquals(new String[] {"1_3", "Chap 3", "error"}, host.server.getRequires().get(1));
        recreated.getMenu().performIdentifierAction(R.id.action_exit, 0);
        assertTrue(controller.get().isFinishing());
    }
}
