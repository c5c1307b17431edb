package com.renvovan.cmviet.listener;

/**
 * Callback invoked when more data needs to be loaded.
 */
public interface OnLoadMoreListener {
    /**
     * Takes no arguments, so the implementer must track which page or offset to fetch next.
     */
    void onLoadMore();
}
