package com.symeno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One inbox message in full: its image, title and date, from the arguments "img", "title" and
 * "date" that the inbox list or a tapped notification passes.
 */
public class Inboxdetailfragement extends Fragment {
    SessionManager sessionManager;
    ImageView imageview;
    TextView titletxt, datetxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox_detail, container, false);
        sessionManager = new SessionManager(getActivity());
        ((MainActivity) getActivity()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).imgone.setVisibility(View.GONE);
        ((MainActivity) getActivity()).imgtwo.setVisibility(View.GONE);
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getActivity()).titletv.setText("माइ इनबॉक्स");
        } else {
            ((MainActivity) getActivity()).titletv.setText("My Inbox");
        }

        imageview = (ImageView) view.findViewById(R.id.inbox_detail_img);
        titletxt = (TextView) view.findViewById(R.id.inbox_detail_title);
        datetxt = (TextView) view.findViewById(R.id.inbox_detail_date);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String img = bundle.getString("img", "");
            String title = bundle.getString("title", "");
            String date = bundle.getString("date", "");
            titletxt.setText("" + Html.fromHtml(title));
            // The server's "yyyy-MM-dd ..." date is shown as dd/MM/yyyy, or as sent when it does
            // not parse.
            String shown = FormatDate.parseDateToddMMyyyy(date);
            datetxt.setText(shown != null ? shown : date);
            if (img == null || img.equals("")) {
                imageview.setVisibility(View.GONE);
            } else {
                imageview.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load(img).placeholder(R.drawable.stdyadda_logo).into(imageview);
            }
        }
        return view;
    }
}
