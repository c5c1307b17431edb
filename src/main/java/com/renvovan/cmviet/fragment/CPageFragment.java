/*
 * Fragment showing one chapter page: the factory stores the image address in the arguments,
 * onCreateView inflates the page layout, and loadImage asks Glide to fetch that address into the
 * image view.
 */
package com.renvovan.cmviet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvovan.cmviet.R;

/**
 * One page of a chapter: the image at its address.
 */
public class CPageFragment extends BaseFragment {
    private static final String ARG_URL = "url";

    private ImageView imageView;

    public static CPageFragment newInstance(String url) {
        CPageFragment fragment = new CPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_page, container, false);
        imageView = v.findViewById(R.id.image_page);
        loadImage();
        return v;
    }

    public void loadImage() {
        // Before onCreateView has run there is no image view, so the call does nothing; the
        // adapter's reload path relies on this guard.
        if (imageView != null) {
            Glide.with(this).load(getArguments().getString(ARG_URL)).into(imageView);
        }
    }
}
