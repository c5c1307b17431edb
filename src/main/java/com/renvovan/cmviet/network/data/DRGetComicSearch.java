/*
 * Search result payload holding a list of previews and an idx value, defaulting to an empty list
 * and 0.
 */
package com.renvovan.cmviet.network.data;

import java.util.ArrayList;
import java.util.List;

public class DRGetComicSearch {
    public List<ComicPreview> comics;
    public int idx;
    public DRGetComicSearch() {
        comics = new ArrayList<>();
        idx = 0;
        
    }
}
