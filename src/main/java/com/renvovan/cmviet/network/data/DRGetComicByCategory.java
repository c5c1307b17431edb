/*
 * Payload for comics listed by category, starting with an empty list.
 */
package com.renvovan.cmviet.network.data;

import java.util.ArrayList;
import java.util.List;

public class DRGetComicByCategory {
    public List<ComicPreview> comics;

    public DRGetComicByCategory(){
        comics = new ArrayList<>();
    }
}
