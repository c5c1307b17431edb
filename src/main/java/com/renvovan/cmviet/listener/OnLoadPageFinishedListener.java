/*
 * Callback interface with a single no-argument method, notified when loading a page has finished.
 */
package com.renvovan.cmviet.listener;

public interface OnLoadPageFinishedListener {
    void onLoadPageFinished();
}
