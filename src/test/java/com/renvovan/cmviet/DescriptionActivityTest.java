/*
 * Robolectric tests of the description screen, which receives a ComicDetail in an extra keyed by
 * its class name. They check the title, other-name, description and category texts with their
 * labels, that the category text is still there after the activity is recreated, and that the
 * close button finishes the screen. They also check that a comic's other title takes the place of
 * the main title in the other-name row.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renvovan.cmviet.network.data.ComicDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DescriptionActivityTest {

    /**
     * Reads a text view's text as a plain string for comparison.
     */
    private static String text(DescriptionActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void descriptionShowsTheDetailSurvivesRecreationAndCloses() {
        ComicDetail detail = new ComicDetail();
        detail.setTitle("Thiên Kiếm Truyền Kỳ");
        detail.setDescription("Một thiếu niên bước vào giang hồ.");
        detail.setCategory("Hành Động, Tiên Hiệp");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class);
        intent.putExtra(ComicDetail.class.getName(), detail);
        // setup runs create, start, resume and visible, so the views are filled before the checks.
        ActivityController<DescriptionActivity> controller =
                Robolectric.buildActivity(DescriptionActivity.class, intent).setup();

        DescriptionActivity activity = controller.get();
        assertEquals("Thiên Kiếm Truyền Kỳ", activity.getTitle().toString());
        // With no other title set, the other-name row falls back to the main title.
        assertEquals("Tên khác: Thiên Kiếm Truyền Kỳ", text(activity, R.id.tv_othername));
        assertEquals("Một thiếu niên bước vào giang hồ.", text(activity, R.id.tv_description));
        assertEquals("Thể loại: Hành Động, Tiên Hiệp", text(activity, R.id.tv_category));

        // Recreating builds the screen again from the same intent, so the category line must come
        // back.
        activity = controller.recreate().get();
        assertEquals("Thể loại: Hành Động, Tiên Hiệp", text(activity, R.id.tv_category));

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherNameIsShownWhenTheComicHasOne() {
        ComicDetail detail = new ComicDetail();
        detail.setTitle("Kiếm Lai");
        detail.setOtitle("Sword Comes");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DescriptionActivity.class);
        intent.putExtra(ComicDetail.class.getName(), detail);

        DescriptionActivity activity = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();

        assertEquals("Tên khác: Sword Comes", text(activity, R.id.tv_othername));
    }
}
