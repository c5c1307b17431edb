/*
 * Fetches the page list of one chapter of a comic, using method data_getpagechapwebview with chid
 * and comicid parameters. The reply is logged and mapped by Gson onto CRGetPagesChap, whose data
 * holds the page strings.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.network.data.CRGetPagesChap;
import com.renvovan.cmviet.util.DebugLog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetPagesChapRequest extends AbstractRequest {
    /**
     * Package-private and set only by the constructor; both are read when buildParams runs during
     * create.
     */
    int comicid = 0;
    int chid = 0;

    public GetPagesChapRequest(int comicId, int chid) {
        super();
        this.comicid = comicId;
        this.chid = chid;
    }

    @Override
    public String getSubCategory() {
        return CATEGORY.DATA;
    }

    @Override
    public void buildParams() {
        addParam(Constant.METHOD, "data_getpagechapwebview");
        // "chid" is a literal key, since Constant has no entry for it.
        addParam("chid", chid);
        addParam(Constant.COMICID, comicid);
    }

    @Override
    protected Object saveData(JSONObject reps) {
        DebugLog.d(TAG, reps.toString());
        Gson gson = new Gson();
        CRGetPagesChap responceObject = gson.fromJson(reps.toString(), CRGetPagesChap.class);
        return responceObject;
    }
}
