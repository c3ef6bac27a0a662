/*
 * newInstance packs the page's data into the arguments bundle and hands over the shared image
 * cache. onCreateView then rebuilds the page from that bundle, with the cache as its only outside
 * input. setCaptionsVisible writes to the same bundle first, which is how the caption state
 * survives fragment recreation; the view is updated only if it exists.
 */
package com.ixlerel.dev918888.app1031239;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo with its title and caption. Its arguments carry all it
 * shows, the caption state included, so a restored page shows the same. A long-press on the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    /**
     * This field is not in the arguments, so it is null on a fragment the framework recreates;
     * onCreateView then falls back to the shared instance.
     */
    private ActivityHelper imageCache;
    /**
     * Set in onCreateView and null until then; setCaptionsVisible uses it to tell whether a view
     * exists.
     */
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ActivityHelper imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        // Assigned before the call below, so the stored state is applied to this new view without
        // animation.
        captionPanel = page.findViewById(R.id.caption_panel);
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        String assetPath = args.getString(ASSET_PATH);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        // The tag is set before the load starts, so ImageTask's tag check matches this asset.
        photo.setTag(assetPath);
        if (imageCache == null) {
            imageCache = ActivityHelper.getInstance(inflater.getContext());
        }
        BitmapDrawable drawable = imageCache.getDrawable(assetPath, new ImageTask(photo, assetPath));
        // A cache hit is shown at once; on a miss, getDrawable has already started the task, which
        // sets the photo later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        getActivity().registerForContextMenu(photo);
        return page;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. Before the page has
     * a view, the state is kept for it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Requires the arguments bundle that newInstance sets.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            if (animate) {
                captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
                        visible ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
