/*
 * Fetches one comic's details from the "data" path using method data_getdetail with the comic id
 * as a parameter. The reply is logged and mapped by Gson onto CRGetComicDetail, whose data field
 * holds the comic.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.network.data.CRGetComicDetail;
import com.renvovan.cmviet.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetDetailComicRequest extends AbstractRequest {
    private int comicId;

    public GetDetailComicRequest(int comicid) {
        super();
        comicId = comicid;
    }

    @Override
    public String getSubCategory() {
        return CATEGORY.DATA;
    }

    @Override
    public void buildParams() {
        addParam(Constant.METHOD, "data_getdetail");
        // The id is sent as a string, which gives the same query text as sending the int.
        addParam(Constant.COMICID, String.valueOf(comicId));

    }

    @Override
    protected Object saveData(JSONObject resp) {
        DebugLog.d(TAG, resp.toString());

        Gson gson = new Gson();
        CRGetComicDetail crGetComicDetail = gson.fromJson(resp.toString(), CRGetComicDetail.class);
        return crGetComicDetail;
    }
}
