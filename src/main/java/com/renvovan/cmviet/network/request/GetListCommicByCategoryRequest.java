/*
 * Fetches a range of comics for one category, with the category, idx and length as parameters and
 * method data_getbycategory. saveData maps the reply onto CRGetComicByCategory and, for a
 * non-empty list, stores it in VCCache when the category is "hot" or "update". Other categories
 * are only returned, not cached.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.cache.VCCache;
import com.renvovan.cmviet.network.data.CRGetComicByCategory;
import com.renvovan.cmviet.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetListCommicByCategoryRequest extends AbstractRequest {
    public String cate;
    public int idx;
    public int length;
    /**
     * cate must be non-null, because saveData calls cate.equals on it.
     */
    public GetListCommicByCategoryRequest(String cate , int idx , int length ) {
        this.cate = cate;
        this.idx = idx;
        this.length = length;

    }


    @Override
    public String getSubCategory() {
        return CATEGORY.DATA;
    }

    @Override
    public void buildParams() {
        addParam("cate", cate);
        // idx and length are ints and become text through toString when the query string is built.
        addParam(Constant.IDX, idx);
        addParam(Constant.LENGTH, length);
        addParam(Constant.METHOD, "data_getbycategory");
    }

    @Override
    public Object saveData(JSONObject response) {
        DebugLog.d(TAG, response.toString());
        Gson gson = new Gson();
        CRGetComicByCategory responceObject = gson.fromJson(response.toString(), CRGetComicByCategory.class);
        // Caches only when data and its comic list exist and the list has at least one entry, so
        // an empty page never replaces cached entries.
        if ((responceObject.data != null) && (responceObject.data.comics != null) && !responceObject.data.comics.isEmpty()) {
            // Example: cate "hot" fills the hot cache, "update" fills the update cache, and any
            // other value such as a normal category key skips caching.
            if (cate.equals(Constant.CATEGORY_HOT)) {
                VCCache.getIntaince().setListComicHotByCategory(responceObject.data.comics);
            } else if (cate.equals(Constant.CATEGORY_UPDATE)) {
                VCCache.getIntaince().setListComicUpdateByCategory(responceObject.data.comics);
            }
        }
        return responceObject;
    }
}
