/*
 * Chapter pages payload holding page strings, starting as an empty list.
 */
package com.renvovan.cmviet.network.data;

import java.util.ArrayList;

public class DRGetPagesChap {
    public ArrayList<String> pages;

    public DRGetPagesChap() {
        pages = new ArrayList<>();
    }
}
