/*
 * Category list payload with four URL strings, each starting empty, and an empty list of
 * ComicCategory entries by default.
 */
package com.renvovan.cmviet.network.data;

import java.util.ArrayList;
import java.util.List;

public class DRGetListCategory {

    public List<ComicCategory> cates;
    public String urlhot;
    public String urlupdate;
    public String urlreaded;
    public String urlsearch;

    public DRGetListCategory() {
        urlhot = "";
        urlupdate = "";
        urlreaded = "";
        urlsearch = "";
        cates = new ArrayList<>();

    }

}
