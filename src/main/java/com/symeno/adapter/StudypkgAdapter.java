/*
 * Lists study-pack rows and, on a tap, either fetches a pack's file details from a web service or
 * opens the product listing. Binding fills each row's title, and the row click reads the tapped
 * model's is_open and pack_activate values to choose a path. The fetch runs in GetPdfFileTask: its
 * background step stores the parsed file path and title in task fields, and its post step turns
 * them into arguments for a PDF viewer fragment. Both paths cast the adapter's context to
 * AppCompatActivity to swap fragments.
 */
package com.symeno.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.AllproductFragment;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.ViewsubscribepdffFragment;
import com.symeno.WebRequest;
import com.symeno.model.Chaptervideomodel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudypkgAdapter extends RecyclerView.Adapter<StudypkgAdapter.MyViewHolder> {
    private List<Chaptervideomodel> homevideomodelList;
    private Context mcontext;
    /**
     * This is created anew on every bind, and the click handlers read it, so they rely on at least
     * one row having been bound before any tap.
     */
    SessionManager sessionManager;





    public StudypkgAdapter(Context mcontext, List<Chaptervideomodel> homevideomodelList) {
        this.homevideomodelList = homevideomodelList;
        this.mcontext = mcontext;

    }


    @Override
    public StudypkgAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_item, parent, false);

        return new StudypkgAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final StudypkgAdapter.MyViewHolder holder,final int position) {
        sessionManager = new SessionManager(mcontext);
        final Chaptervideomodel studypkg= homevideomodelList.get(position);

        try {
            // The row title comes from the model's getImage value, parsed as HTML so that markup
            // in it is rendered rather than shown.
            holder.txt_title.setText(Html.fromHtml(studypkg.getImage()));
            Glide.with(mcontext)
                    .load("").placeholder(R.mipmap.stic)
                    .crossFade()
                    .into(holder.imageview);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;
        TextView txt_title;

        public MyViewHolder(View view) {
            super(view);
            // This replaces the adapter-wide context with this row view's context, which the click
            // paths later cast to AppCompatActivity.
            mcontext = view.getContext();
            imageview = (ImageView) view.findViewById(R.id.imageview);
            txt_title = (TextView)view.findViewById(R.id.txt_title);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {



                    try {
                        // If is_open equals "2", the fetch runs and the item's getImage text is
                        // also saved as the detail page name. Otherwise pack_activate must equal
                        // "show" for the fetch to run, and any other value opens the product
                        // listing. A null value, or a position of -1 for a row no longer in the
                        // adapter, throws and is swallowed by the catch below.
                        if(homevideomodelList.get(getAdapterPosition()).getIs_open().equals("2")) {

                            sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getImage());

                            // The arguments go in a fixed order that doInBackground reads back by
                            // index: item id, is_open, then pack_activate.
                            new GetPdfFileTask().execute(homevideomodelList.get(getAdapterPosition()).getVideo_id(), homevideomodelList.get(getAdapterPosition()).getIs_open(),homevideomodelList.get(getAdapterPosition()).getPack_activate());
                        } else{

                            if(homevideomodelList.get(getAdapterPosition()).getPack_activate().equals("show")) {
                                new GetPdfFileTask().execute(homevideomodelList.get(getAdapterPosition()).getVideo_id(), homevideomodelList.get(getAdapterPosition()).getIs_open(), homevideomodelList.get(getAdapterPosition()).getPack_activate());
                            } else{

                                AppCompatActivity activity = (AppCompatActivity) mcontext;
                                AllproductFragment myFragment = new AllproductFragment();

                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                // This replaces whatever fills frame_layout and adds the change to
                                // the back stack, so Back returns to this list.
                                fragmentTransaction.replace(R.id.frame_layout, myFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }


    /**
     * Fetches one study pack's file details off the main thread. Its fields carry the results from
     * doInBackground to onPostExecute.
     */
    private class GetPdfFileTask  extends AsyncTask<String, String, String > {
        String video_id,s_status,video_image,is_open,getselected_id,video_name,is_show;


        @Override
        protected void onPreExecute(){


        }

        @Override
        protected String doInBackground(String... args) {
            String filterUrl = "";
            getselected_id = args[0];
            is_open = args[1];
            is_show = args[2];

            WebRequest webreq = new WebRequest();
            String url ="";
            new HashMap<>();

            // The id is the only query parameter; for id 12 the URL ends in
            // studypack_detail.php?id=12.
            filterUrl = "id=" +getselected_id;

            url = "https://www.learning-portal.example/service_app/studypack_detail.php?" + filterUrl;
            String response = webreq.makeWebServiceCall(url, 2);

            // A null response skips parsing and leaves video_id and video_name null. onPostExecute
            // then opens nothing.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    s_status = jsonObject.getString("status");
                    JSONArray dataArray = jsonObject.getJSONArray("data");

                    // Each entry overwrites video_id and video_name, so only the last entry's
                    // values survive, and an empty array leaves both null. A missing key throws
                    // JSONException and stops the loop, keeping whatever values earlier entries
                    // set.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject getdata = dataArray.getJSONObject(i);
                        video_id = getdata.getString("filepath");
                        video_name = getdata.getString("title");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // The result is always null, because onPostExecute works from the task fields instead.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {


            try {
                // A null file path means nothing was fetched or parsed, so no fragment is opened.
                if (video_id == null) {
                    return;
                }
                AppCompatActivity activity = (AppCompatActivity) mcontext;
                ViewsubscribepdffFragment myFragment = new ViewsubscribepdffFragment();

                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, myFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();

                Bundle args = new Bundle();
                args.putString("viewfilename", video_name);
                args.putString("viewpdffile", "https://www.learning-portal.example" + video_id);
                args.putString("is_open", is_open);
                args.putString("study_id", getselected_id);
                args.putString("is_show", is_show);
                // commit() only schedules the transaction, so the arguments set here are in place
                // before the fragment starts.
                myFragment.setArguments(args);




            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
