/*
 * Shows a comic's description page. The ComicDetail comes from the saved state after a
 * re-creation, or from the intent extras on a fresh start. It is written back in
 * onSaveInstanceState, keyed by the ComicDetail class name in both places. Its fields fill the
 * title, other-name, description and category views, and the close button or the home button
 * leaves the screen.
 */
package com.renvovan.cmviet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvovan.cmviet.network.data.ComicDetail;

public class DescriptionActivity extends BaseActivity {

    /**
     * Must be non-null once onCreate has read it, because every view update below and
     * onSaveInstanceState use it.
     */
    ComicDetail comicDetail;

    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        getActionBarToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // if the activity is re-created restore the saved comic detail
        if (savedInstanceState != null) {
            comicDetail = savedInstanceState.getParcelable(ComicDetail.class.getName());
        } else {
            // this is a fresh start, load the comic detail from the intent
            Bundle bundle = getIntent().getExtras();
            comicDetail = bundle.getParcelable(ComicDetail.class.getName());

        }
        setTitle(comicDetail.getTitle());

        // TextUtils.isEmpty treats null and "" alike; with no other name, the main title is shown
        // under the "Tên khác" label, so the line never shows a blank value.
        if (TextUtils.isEmpty(comicDetail.getOtitle())) {
            ((TextView) findViewById(R.id.tv_othername)).setText("Tên khác: " + comicDetail.getTitle());
        } else {
            ((TextView) findViewById(R.id.tv_othername)).setText("Tên khác: " + comicDetail.getOtitle());
        }

        ((TextView) findViewById(R.id.tv_description)).setText(comicDetail.getDescription());
        ((TextView) findViewById(R.id.tv_category)).setText("Thể loại: " + comicDetail.getCategory());

        Button buttonClose = findViewById(R.id.btn_close);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated here, so this screen adds no menu items of its own to the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Treat as up navigation.
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as both reads in onCreate; with a different key, comicDetail would be
        // null after a re-creation and onCreate would throw.
        outState.putParcelable(ComicDetail.class.getName(), comicDetail);

    }


}
