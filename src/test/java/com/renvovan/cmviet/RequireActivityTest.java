/*
 * Fills the comic request form, taps the send button and expects the form to close. The server
 * must then record name, content and the type "require". The content has an ampersand and
 * Vietnamese letters, so both must reach the server intact.
 */
package com.renvovan.cmviet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequireActivityTest {
    @Rule
    public final Host.InVietnam host = new Host.InVietnam();

    @Test
    public void requestFormSendsNameAndContentAndCloses() {
        RequireActivity activity = Robolectric.buildActivity(RequireActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_name_comic)).setText("Đấu La Đại Lục");
        ((EditText) activity.findViewById(R.id.edittext_content_comic)).setText("Xin thêm truyện này & cảm ơn");

        // the send button closes the form
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.edittext_name_comic).getParent();
        // The last child of the name field's parent is taken as the send button, so the test
        // depends on that layout order.
        form.getChildAt(form.getChildCount() - 1).performClick();

        assertTrue(activity.isFinishing());
        Host.waitUntil(() -> !host.server.getRequires().isEmpty());
        assertArrayEquals(new String[] {"Đấu La Đại Lục", "Xin thêm truyện này & cảm ơn", "require"},
                host.server.getRequires().get(0));
    }
}
