package com.renvovan.cmviet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.renvovan.cmviet.cache.VCCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ComicServer;

@RunWith(RobolectricTestRunner.class)
public class RequireActivityTest {
    private ComicServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer("VN");
        VCCache.getIntaince().setCountryCode("VN");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void requestFormSendsNameAndContentAndCloses() {
        RequireActivity activity = Robolectric.buildActivity(RequireActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_name_comic)).setText("Đấu La Đại Lục");
        ((EditText) activity.findViewById(R.id.edittext_content_comic)).setText("Xin thêm truyện này & cảm ơn");

        // the send button closes the form
        ViewGroup form = (ViewGroup) activity.findViewById(R.id.edittext_name_comic).getParent();
        form.getChildAt(form.getChildCount() - 1).performClick();

        assertTrue(activity.isFinishing());
        Host.waitUntil(() -> !server.getRequires().isEmpty());
        assertArrayEquals(new String[] {"Đấu La Đại Lục", "Xin thêm truyện này & cảm ơn", "require"},
                server.getRequires().get(0));
    }
}
