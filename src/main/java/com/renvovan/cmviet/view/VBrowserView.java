/*
 * A WebView that creates its own pull-to-refresh layout as its parent: a pull reloads the page,
 * and the spinner stops when a page finishes loading. Callers add the layout from getRefeshLayout,
 * not this view, to their screen, since the view already has a parent.
 */
package com.renvovan.cmviet.view;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page inside a pull-to-refresh layout; pulling reloads the page.
 */
public class VBrowserView extends WebView {
    private final SwipeRefreshLayout refeshLayout;

    public VBrowserView(Activity activity, String url) {
        super(activity);
        refeshLayout = new SwipeRefreshLayout(activity);
        refeshLayout.addView(this);
        refeshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears the spinner after the first load and after each pull-triggered reload.
                refeshLayout.setRefreshing(false);
            }
        });
        loadUrl(url);
    }

    public SwipeRefreshLayout getRefeshLayout() {
        return refeshLayout;
    }
}
