/*
 * Calls a browser view makes on its host for the activity, video placeholders, long presses and
 * load progress.
 */
package com.renvovan.cmviet.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

public interface VBrowserController {
    Activity getActivity();


    View getVideoLoadingProgressView();

    Bitmap getDefaultVideoPoster();

    void onLongPress();

    void updateProgress(int newProgress);
}
