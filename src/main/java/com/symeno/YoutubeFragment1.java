package com.symeno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Plays one free video from YouTube inside the main screen. Arguments: "videopath" (the YouTube
 * link), "videotitlename" (its title) and, under the key named by "contains key", the video's id.
 */
public class YoutubeFragment1 extends Fragment {

    String video_id, videopath, videotitlename;
    TextView titletxt, errortxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youtube1, container, false);
        titletxt = (TextView) view.findViewById(R.id.youtube1_title);
        errortxt = (TextView) view.findViewById(R.id.youtube1_error);

        Bundle bundle = getArguments();
        if (bundle != null) {
            video_id = bundle.getString(bundle.getString("contains key", "5"), "");
            videopath = bundle.getString("videopath", "");
            videotitlename = bundle.getString("videotitlename", "");
        }
        if (videotitlename != null) {
            titletxt.setText("" + Html.fromHtml(videotitlename));
            ((MainActivity) getActivity()).titletv.setText("" + Html.fromHtml(videotitlename));
        }
        ((MainActivity) getActivity()).imgback.setVisibility(View.VISIBLE);

        final String code = youtubeCode(videopath);
        if (code == null || code.equals("")) {
            errortxt.setVisibility(View.VISIBLE);
            errortxt.setText("This video cannot be played.");
            return view;
        }

        VideoPage.playYoutube(getChildFragmentManager(), R.id.youtube1_frame, code, errortxt);
        return view;
    }

    /** The video code of a YouTube link, or the text itself when it is already a bare code. */
    static String youtubeCode(String url) {
        if (url == null) {
            return null;
        }
        String id = Utils.extractYTId(url);
        return id != null ? id : url.trim();
    }
}
