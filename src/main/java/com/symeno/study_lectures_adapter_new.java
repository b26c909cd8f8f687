/*
 * Lists chapter study items in a RecyclerView and decides what a tap opens. onBindViewHolder shows
 * each item's getImage() text and puts a lock icon on packs that are not "show". The row click
 * handler reads the tapped item's is_open and pack_activate. Open or shown items start
 * GetPdfFileTask, which fetches the file path and title off the main thread and then replaces the
 * frame_layout container with the PDF viewer fragment; any other item replaces it with the product
 * list. sessionManager is created during binding and used by the click handler, so a row is always
 * bound before it can be tapped.
 */
package com.symeno;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Chaptervideomodel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class study_lectures_adapter_new extends RecyclerView.Adapter<study_lectures_adapter_new.MyViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear once the
     * adapter is notified.
     */
    private List<Chaptervideomodel> homevideomodelList;
    private Context mcontext;
    SessionManager sessionManager;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView genre, year;
        ImageView img;

        public MyViewHolder(final View view) {
            super(view);
            // mcontext is overwritten with the row's context. Both fragment transactions cast it
            // to AppCompatActivity, so the list must be shown inside one; otherwise the cast
            // throws and the tap is swallowed by a catch.
            mcontext = view.getContext();

            img = (ImageView) view.findViewById(R.id.title);
            genre = (TextView) view.findViewById(R.id.genre);
            year = (TextView) view.findViewById(R.id.year);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // While the row has no position, getAdapterPosition() returns -1, get(-1)
                        // throws, and the catch ignores the tap. The is_open "2" check comes
                        // first, so it opens even a locked pack, and only this branch saves the
                        // item's getImage() text in the session.
                        if (homevideomodelList.get(getAdapterPosition()).getIs_open().equals("2")) {
                            sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getImage());
                         new GetPdfFileTask().execute(homevideomodelList.get(getAdapterPosition()).getVideo_id(),homevideomodelList.get(getAdapterPosition()).getIs_open(),homevideomodelList.get(getAdapterPosition()).getPack_activate());

                        }
                       else if (homevideomodelList.get(getAdapterPosition()).getPack_activate().equals("show")){
                            // Arguments go in the order id, is_open, pack_activate, which
                            // doInBackground reads as args[0], args[1] and args[2].
                            new GetPdfFileTask().execute(homevideomodelList.get(getAdapterPosition()).getVideo_id(),homevideomodelList.get(getAdapterPosition()).getIs_open(),homevideomodelList.get(getAdapterPosition()).getPack_activate());
                        }
                        else   {
                            // Locked pack: show the product list instead
                            FragmentTransaction transaction1 = ((AppCompatActivity) mcontext).getSupportFragmentManager()
                                    .beginTransaction();
                            AllproductFragment UA = new AllproductFragment();
                            transaction1.replace(R.id.frame_layout, UA);
                            transaction1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            // Added to the back stack, so Back returns to this list.
                            transaction1.addToBackStack("tag");
                            transaction1.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });



        }
    }
    public study_lectures_adapter_new(Context mcontext,List<Chaptervideomodel> bannerlist) {
        this.homevideomodelList = bannerlist;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subvideo_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A new SessionManager is made on every bind and stored in the field that the click
        // handlers read.
        sessionManager = new SessionManager(mcontext);
        Chaptervideomodel homevideomodel = homevideomodelList.get(position);
        try {

            holder.genre.setText(""+ homevideomodel.getImage());

            // Any pack_activate other than exactly "show" counts as locked. A null value throws
            // here, and the catch then skips the image load below.
            if (!homevideomodel.getPack_activate().equals("show")){
                holder.genre.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.lock, 0);

            }
            Glide.with(mcontext).load("").placeholder(R.drawable.choosecourse).crossFade().into(holder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }
    private class GetPdfFileTask extends AsyncTask<String, String, String> {

        /**
         * These fields belong to one task, and each tap creates a new task, so results from
         * separate taps are not shared.
         */
        String s_status, video_id, video_name, video_image,getselected_id,is_open,is_show;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the file path and title of the selected study pack.
         */
        protected String doInBackground(String... args) {
            // args needs at least three entries, as passed by both execute calls.
            getselected_id=args[0];
             is_open=args[1];
             is_show=args[2];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> params = new HashMap<String, String>();

            // request type 2
            String json = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/studypack_detail.php?id="+getselected_id,
                    2);
            // If the call returns null or parsing fails, video_id and video_name stay null, and
            // onPostExecute does not open the viewer.
            if (json != null)
                try {
                    JSONObject jObj = new JSONObject(json);

                    s_status = jObj.getString("status");

                    JSONArray jArray= jObj.getJSONArray("data");

                    // Each entry overwrites the previous one, so with several entries the last
                    // filepath and title are used; an empty array leaves both null.
                    for (int i=0;i<jArray.length();i++){
                        JSONObject Obj = jArray.getJSONObject(i);

                        video_id=Obj.getString("filepath");


                        // getString throws when a key is missing. If filepath was found but title
                        // is missing, video_name stays null, which also keeps the viewer from
                        // opening.
                        video_name=Obj.getString("title");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            // The result travels in the task's fields, not in this return value.
            return null;
        }

        /**
         * Opens the PDF viewer fragment for the fetched file.
         */
        protected void onPostExecute(String file_url) {
            try {
                if (video_id == null || video_name == null) {
                    return;
                }
                // onPostExecute runs on the main thread, where fragment transactions may be made.
                FragmentTransaction transaction = ((AppCompatActivity) mcontext)
                        .getSupportFragmentManager().beginTransaction();
                ViewsubscribepdffFragment UB = new ViewsubscribepdffFragment();
                transaction.replace(R.id.frame_layout, UB);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                transaction.addToBackStack("tag");
                // commit() only schedules the transaction, so the arguments set below are in place
                // before the fragment is attached.
                transaction.commit();

                Bundle bundle = new Bundle();
                bundle.putString("viewfilename", video_name);
                // filepath is appended to the host without a separator, so it is expected to start
                // with "/". For example, "/uploads/a.pdf" gives the host followed by
                // "/uploads/a.pdf".
                bundle.putString("viewpdffile", "https://www.learnhub.example" + video_id);
                // These keys form the viewer fragment's arguments; is_show carries the
                // pack_activate value.
                bundle.putString("is_open", is_open);
                bundle.putString("study_id", getselected_id);
                bundle.putString("is_show", is_show);


                UB.setArguments(bundle);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
