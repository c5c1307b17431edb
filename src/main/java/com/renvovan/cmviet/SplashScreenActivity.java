/*
 * Splash screen that fills the in-memory VCCache before opening MainActivity. It chains two
 * requests. The location request stores the country code in VCCache and in the local static table.
 * The category request then stores the category list in VCCache and passes each category to the
 * database. If either request fails, or the category response has no data, setCacheFromDB fills
 * VCCache from previously stored values instead. Each of these callback paths ends in doFinish.
 */
package com.renvovan.cmviet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.CRGetListCategory;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.DRGetListCategory;
import com.renvovan.cmviet.network.data.LocationDataResponse;
import com.renvovan.cmviet.network.request.GetListCategoryRequest;
import com.renvovan.cmviet.network.request.GetLocationRequest;
import com.renvovan.cmviet.util.DebugLog;
import com.renvovan.cmviet.widget.ShimmerFrameLayout;
import com.ym.volley.RequestCallback;

import java.util.List;

import org.json.JSONObject;

public class SplashScreenActivity extends BaseActivity {


    /**
     * Shared by the request callbacks and by setCacheFromDB; onCreate assigns it before LoadData
     * is executed.
     */
    private ComicStoreDataBase comicDB;

    /**
     * Initialize
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ShimmerFrameLayout container = findViewById(R.id.shimmer_view_container);
        container.startShimmerAnimation();

        comicDB = ComicStoreDataBase.getInstance(MyApplication.getAppContext());
        // The task is started on each onCreate, so a re-created splash runs the whole chain again.
        new LoadData().execute();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private class LoadData extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This only issues the location request; everything after it happens in the request
            // callbacks, and the task's own onPostExecute does nothing.
            DebugLog.d(getClass().getName(), " doInBackground ");
            GetLocationRequest getLocationRequest = new GetLocationRequest();

            getLocationRequest.start(new RequestCallback<JSONObject, Object>() {
                @Override
                public Object doInBackground(JSONObject jsonObject) {
                    return super.doInBackground(jsonObject);
                }

                @Override
                public void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // The cast expects the callback to deliver a LocationDataResponse. The country
                    // code goes to VCCache and to the "countryCode" row, so that setCacheFromDB
                    // can read it on a later start whose requests fail.
                    LocationDataResponse locationDataResponse = (LocationDataResponse) o;
                    VCCache.getIntaince().setCountryCode(locationDataResponse.getCountryCode());
                    comicDB.getTableStatic().replaceValue("countryCode", locationDataResponse.getCountryCode());
                    // The category request starts only after the location reply is handled, so the
                    // two calls run one after the other.
                    GetListCategoryRequest getListCategoryRequest = new GetListCategoryRequest();
                    getListCategoryRequest.start(new RequestCallback<JSONObject, Object>() {

                        @Override
                        public Object doInBackground(JSONObject jsonObject) {
                            return super.doInBackground(jsonObject);
                        }

                        @Override
                        public void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            CRGetListCategory cRGetListCategory = (CRGetListCategory) o;
                            // A response without data is treated like a failure and falls back to
                            // the stored categories. With data, each category is passed to
                            // replaceComicCategory for later starts.
                            if (cRGetListCategory.data != null) {
                                VCCache.getIntaince().setDrGetListCategory(cRGetListCategory.data);
                                for (ComicCategory comicCategory : cRGetListCategory.data.cates) {
                                    comicDB.getTableCategory().replaceComicCategory(comicCategory);
                                }
                            } else {

                                setCacheFromDB();
                            }

                            doFinish();
                        }

                        @Override
                        public void onError(VolleyError error) {
                            super.onError(error);
                            setCacheFromDB();
                            doFinish();
                        }
                    });


                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);

                    setCacheFromDB();
                    doFinish();

                }
            });

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


        }

        /**
         * Starts MainActivity, then finishes the splash so that back from the main screen does not
         * return here.
         */
        protected void doFinish() {
            DebugLog.d(getClass().getName(), " finish splash ");
            Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }

        /**
         * Rebuilds the cache from the database: the stored "countryCode" value, and all stored
         * categories wrapped in a new DRGetListCategory. Nothing here checks whether the tables
         * hold any rows.
         */
        private void setCacheFromDB() {

            String countryCode = comicDB.getTableStatic().getValue("countryCode");
            VCCache.getIntaince().setCountryCode(countryCode);
            List<ComicCategory> listComicCategory = comicDB.getTableCategory().getAllComicCategory();
            DRGetListCategory drGetListCategory = new DRGetListCategory();
            drGetListCategory.cates = listComicCategory;
            VCCache.getIntaince().setDrGetListCategory(drGetListCategory);
        }
    }
}
