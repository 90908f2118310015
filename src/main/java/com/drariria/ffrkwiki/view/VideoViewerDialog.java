/*
 * Plays a video from a URL inside a fragment. newInstance stores the URL in the argument bundle,
 * and doInitialUISetup reads it back from the inflated layout's VideoView setup, attaches a
 * MediaController for play and pause, and starts playback at once.
 */
package com.drariria.ffrkwiki.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.drariria.ffrkwiki.R;
import com.drariria.ffrkwiki.fragment.BaseFragment;

public class VideoViewerDialog extends BaseFragment {
    /**
     * Bundle key shared by newInstance, which writes the URL, and doInitialUISetup, which reads
     * it.
     */
    protected static final String ARG_VIDEO_URL = "vide_url";

    private static VideoViewerDialog mInstance;
    private VideoView mVVPlayer;
    private View mRootView;
    private Uri uri;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_video_viewer;
    }

    @Override
    protected void doInitialUISetup(View rootView) {
        mVVPlayer = (VideoView) rootView.findViewById(R.id.vv_sb);

        // Arguments exist only when the fragment was built through newInstance.
        String url = getArguments().getString(ARG_VIDEO_URL);

        uri = Uri.parse(url);

        // Open a video file from an URL

        mVVPlayer.setVideoURI(uri);

        // Create a MediaController to add play/pause functionality to the
        // VideoView
        MediaController mediaController = new MediaController(getActivity());
        // Set the MediaController to the VideoView
        mediaController.setAnchorView(mVVPlayer);
        // Anchoring the controller to the player before attaching it positions the controls over
        // the video.
        mVVPlayer.setMediaController(mediaController);
        mVVPlayer.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasOptionMenu());
    }

    public static VideoViewerDialog newInstance(String url) {
        VideoViewerDialog cdf = new VideoViewerDialog();
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_URL, url);
        cdf.setArguments(args);
        return cdf;
    }

}
