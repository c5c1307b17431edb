/*
 * Searches comics by text with method data_search, sending the text and an idx value. The reply is
 * mapped by Gson onto CRGetComicSearch, whose data carries a list of previews and its own idx.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.network.data.CRGetComicSearch;
import com.renvovan.cmviet.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetSearchComicRequest extends AbstractRequest {
    public String text;
    public int idx;

    /**
     * Stores the search text and idx exactly as given; URL encoding happens later in the base
     * class.
     */
    public GetSearchComicRequest(String comicname, int idx) {
        this.text = comicname;
        this.idx = idx;

    }


    @Override
    public String getSubCategory() {
        return CATEGORY.DATA;
    }

    @Override
    public void buildParams() {
        addParam(Constant.METHOD, "data_search");
        // "text" is a literal key, since Constant has no entry for it.
        addParam("text", text);
        addParam(Constant.IDX, idx);
    }

    @Override
    protected Object saveData(JSONObject response) {
        DebugLog.d(TAG, response.toString());
        Gson gson = new Gson();
        CRGetComicSearch responceObject = gson.fromJson(response.toString(), CRGetComicSearch.class);
        return responceObject;
    }

}
