/*
 * Payload wrapping one ComicDetail, set only through the constructor and read through getComic.
 */
package com.renvovan.cmviet.network.data;

public class DRGetComicDetail {
    private ComicDetail comic;

    public DRGetComicDetail(ComicDetail comic) {
        this.comic = comic;
    }

    public ComicDetail getComic() {
        return comic;
    }
}
