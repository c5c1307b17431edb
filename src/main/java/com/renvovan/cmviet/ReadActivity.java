/*
 * Shows one chapter for reading, with a transparent toolbar and an empty title. Every creation
 * reads the comic id, chapter id and chapter name from the intent and calls init on the chapter
 * fragment, whether the fragment is new or restored. The same values build the error report sent
 * from the menu. A back press notifies the fragment through onFinish, after the activity's own
 * back handling.
 */
package com.renvovan.cmviet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.renvovan.cmviet.fragment.CChapFragment;
import com.renvovan.cmviet.network.request.SendComicRequireRequest;
import com.renvovan.cmviet.util.DebugLog;

public class ReadActivity extends BaseActivity {

    /**
     * Kept so that onBackPressed notifies the same fragment the manager holds.
     */
    private CChapFragment cChapFragment = null;
    /**
     * Read from the intent on every creation, so a restored fragment and the report get them too.
     */
    private int chapId = 0;
    private int comicId = 0;
    private String chapName = "";


    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        getActionBarToolbar().setBackgroundColor(Color.TRANSPARENT);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        DebugLog.d(getClass().getName(), "on create readactivity");
        final FragmentManager fragmentManager = getSupportFragmentManager();
        cChapFragment = (CChapFragment) fragmentManager.findFragmentById(R.id.fragment_chap);
        // The key strings must match the caller's exactly. For a missing key, getInt gives 0 and
        // getString gives null, and null would replace the "" default of chapName.
        chapId = getIntent().getExtras().getInt("itent_comic_chapid");
        comicId = getIntent().getExtras().getInt("intent_comic_id");
        chapName = getIntent().getExtras().getString("itent_comic_chapname");
        if (cChapFragment == null) {
            DebugLog.d(getClass().getName(), "on create cChapFragment");
            cChapFragment = new CChapFragment();
            cChapFragment.init(comicId, chapId, chapName, this);
            // init is called before the add transaction is committed, so the fragment has its ids
            // before its own lifecycle callbacks run.
            fragmentManager.beginTransaction().add(R.id.fragment_chap, cChapFragment).commit();
        } else {
            // A restored fragment gets re-initialised with the intent's values.
            cChapFragment.init(comicId, chapId, chapName, this);
        }


        setTitle("");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.read, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result starts as true, so home, the error report and exit all count as handled; only
        // other items fall through to the base class.
        boolean result = true;
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Treat as up navigation.
            onBackPressed();

        } else if (itemId == R.id.action_chap_error) {
            SendComicRequireRequest getComicRequireLogRequest =
                    new SendComicRequireRequest(comicId + "_" + chapId, chapName, "error");
            getComicRequireLogRequest.start();
        } else if (itemId == R.id.action_exit) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        DebugLog.d(getClass().getSimpleName(), " onBackPressed ");
        // The base back handling runs first, then onFinish. The toolbar home item also reaches
        // this method, but the exit item calls finish directly and does not notify the fragment.
        super.onBackPressed();
        if (cChapFragment != null) {
            cChapFragment.onFinish();
        }
    }
}
