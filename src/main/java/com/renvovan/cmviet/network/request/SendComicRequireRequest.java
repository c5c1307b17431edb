/*
 * Sends a comic request with name, description and source as parameters, using method
 * data_requirecomic on the "data" path. The reply is only logged, and saveData returns null as its
 * result.
 */
package com.renvovan.cmviet.network.request;

import com.renvovan.cmviet.util.DebugLog;

import org.json.JSONObject;

public class SendComicRequireRequest extends AbstractRequest {
    /**
     * Sent as the name parameter; the base class converts it with toString when building the
     * query.
     */
    private String nameComic ;
    private String contentComic;
    private String source;

    public SendComicRequireRequest(String nameComic, String contentComic, String source) {
        this.nameComic = nameComic;
        this.contentComic = contentComic;
        this.source = source;
    }

    @Override
    public String getSubCategory() {
        return CATEGORY.DATA;
    }

    @Override
    public void buildParams() {
        addParam(Constant.METHOD , "data_requirecomic");
        addParam(Constant.NAME, nameComic);
        addParam(Constant.DESCRIPTION, contentComic);
        addParam(Constant.SOURCE, source);
        
    }

    @Override
    protected Object saveData(JSONObject resp) {
        DebugLog.d(TAG, resp.toString());
        return null;
    }
}
