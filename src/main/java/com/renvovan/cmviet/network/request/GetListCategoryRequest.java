/*
 * Requests the category list from the "static" path using method static_getcategory, then logs the
 * reply and maps it with Gson onto CRGetListCategory.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.network.data.CRGetListCategory;
import com.renvovan.cmviet.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetListCategoryRequest extends AbstractRequest {
    @Override
    public String getSubCategory() {
        return CATEGORY.STATIC;
    }

    @Override
    public void buildParams() {
        addParam(Constant.METHOD, "static_getcategory");
    }

    /**
     * Maps the full reply, including error and message, onto the envelope type.
     */
    @Override
    public Object saveData(JSONObject response) {
        DebugLog.d(TAG, response.toString());
        Gson gson = new Gson();
        CRGetListCategory responceObject = gson.fromJson(response.toString(), CRGetListCategory.class);
        return responceObject;
    }

}
