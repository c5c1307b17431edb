/*
 * Requests location data from the location URL instead of the API URL, then maps the reply with
 * Gson onto LocationDataResponse. Because its URL starts with the location URL,
 * checkDataAvailablity returns true without checking the error code or decoding data. It adds no
 * parameters of its own, but prepareMethodParams still appends the common ones.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.network.data.LocationDataResponse;
import com.renvovan.cmviet.util.AppConfig;
import com.renvovan.cmviet.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetLocationRequest extends AbstractRequest {

    @Override
    protected String getUrl() {
        return AppConfig.getLocationUrl();
    }

    @Override
    public boolean getEnableAES() {
        return false;
    }

    @Override
    public String getSubCategory() {
        return CATEGORY.DATA;
    }

    @Override
    public void buildParams() {

    }

    @Override
    public Object saveData(JSONObject response) {
        DebugLog.d(TAG, response.toString());
        Gson gson = new Gson();
        LocationDataResponse responceObject = gson.fromJson(response.toString(), LocationDataResponse.class);
        return responceObject;
    }
}
