/*
 * A form for requesting a comic. sendRequireComic reads the two text fields, starts a
 * SendComicRequireRequest of type "require" with their text, and closes the screen right away.
 */
package com.renvovan.cmviet;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.renvovan.cmviet.network.request.SendComicRequireRequest;

public class RequireActivity extends BaseActivity {


    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_require);
        getActionBarToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }

    /**
     * The public signature taking a View is the form that an android:onClick attribute in a layout
     * needs.
     */
    public void sendRequireComic(View view) {
        EditText editTextNameComic = findViewById(R.id.edittext_name_comic);
        EditText editTextContentComic = findViewById(R.id.edittext_content_comic);

        // Both fields are sent as typed, with no check, so empty fields go out as empty strings.
        SendComicRequireRequest getSendComicRequireRequest =
                new SendComicRequireRequest(
                        editTextNameComic.getText().toString(),
                        editTextContentComic.getText().toString(),
                        "require"
                );


        getSendComicRequireRequest.start();
        // The activity finishes without waiting for the request to complete.
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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


}
