/*
 * newInstance puts the asset path, title, caption and caption state into the arguments and keeps
 * the ImageLoader in a plain field. onCreateView reads these back and inflates photo_page. It then
 * asks the loader for the image, showing a cached drawable at once or leaving
 * PhotoViewLoadCallback to fill the view later. setCaptionState updates both the arguments and the
 * live panel.
 */
package com.mivorio.dev623607.app750710;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo screen: the photo, with its title and caption in a SlidingPanel.
 */
public class PhotoViewerFragment extends Fragment
{
    /**
     * Argument keys; the arguments survive recreation by the system, but the imageLoader field
     * does not.
     */
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_STATE = "caption_state";

    private ImageLoader imageLoader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
        boolean captionState, ImageLoader imageLoader)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_STATE, captionState);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The arguments must come from newInstance; this method assumes they are set.
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = (SlidingPanel) view.findViewById(R.id.caption_panel);
        // No animation when the page is first built.
        captionPanel.setExpanded(args.getBoolean(CAPTION_STATE), false);

        PhotoView photo = (PhotoView) view.findViewById(R.id.photo);
        // Registers the photo so a long press builds a context menu through this fragment.
        registerForContextMenu(photo);

        // A fragment that the system recreates has no loader handed in, so it makes its own.
        if (imageLoader == null)
        {
            imageLoader = ImageLoader.create(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag records the path the view is waiting for; it is cleared straight away when a
        // cached drawable is used instead.
        photo.setTag(assetPath);
        // A non-null result means the image was already cached; otherwise the callback, given the
        // same view and path, is left to set it.
        BitmapDrawable cached = imageLoader.load(assetPath, new PhotoViewLoadCallback(photo, assetPath));
        if (cached != null)
        {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Kept in the arguments, so a page made later or recreated by the system opens in this state.
     */
    public void setCaptionState(boolean reveal, boolean animate)
    {
        // The state is written before the null check, so it is kept even when onCreateView has not
        // yet built the panel.
        getArguments().putBoolean(CAPTION_STATE, reveal);
        if (captionPanel != null)
        {
            captionPanel.setExpanded(reveal, animate);
        }
    }
}
