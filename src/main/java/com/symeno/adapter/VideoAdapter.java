/*
 * Shows a list of chapter videos as rows with a title, an optional size and an optional duration,
 * and routes a tap to a screen. onBindViewHolder fills each row from the list entry at its
 * position, and the click listener set in MyViewHolder reads the same list and the adapter's
 * sessionManager and mcontext fields. On tap, the entry's open and pack flags are saved first. If
 * either flag allows it, the entry's ids are saved and Testseriesfragement replaces the frame
 * layout; otherwise AllproductFragment does.
 */
package com.symeno.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.AllproductFragment;
import com.symeno.FormatDate;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.Testseriesfragement;
import com.symeno.model.Chaptervideomodel;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.MyViewHolder> {
    /**
     * Reassigned on every bind; the click listeners read this field, so a tap uses whichever
     * instance the latest bind created.
     */
    SessionManager sessionManager;
    /**
     * Set by the constructor and overwritten by each MyViewHolder with its item view's context;
     * the else branch of the click handler casts it to AppCompatActivity.
     */
    private Context mcontext;



    /**
     * Kept by reference, so positions used in binding and in clicks both index this same list.
     */
    private List<Chaptervideomodel> homevideomodelList;

    public VideoAdapter(Context mcontext, List<Chaptervideomodel> homevideomodelList) {
        this.homevideomodelList = homevideomodelList;
        this.mcontext = mcontext;
    }

    @Override
    public VideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video_item, parent, false);

        return new VideoAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoAdapter.MyViewHolder holder, final int position) {
        sessionManager=new SessionManager(mcontext);
        Chaptervideomodel chaptervideomodel = homevideomodelList.get(position);

        try {

            // The size is hidden when it is null, empty or the literal text "null", so such rows
            // collapse the view instead of showing that text.
            if (chaptervideomodel.getVideo_size() != null && !TextUtils.equals(chaptervideomodel.getVideo_size(), "null") && !TextUtils.isEmpty(chaptervideomodel.getVideo_size())) {
                holder.txtsize.setText(chaptervideomodel.getVideo_size());
                holder.txtsize.setVisibility(View.VISIBLE);
            } else {
                holder.txtsize.setText("");
                holder.txtsize.setVisibility(View.GONE);
            }

            if (chaptervideomodel.getPlaylist_duration() != null && !TextUtils.equals(chaptervideomodel.getPlaylist_duration(), "null") && !TextUtils.isEmpty(chaptervideomodel.getPlaylist_duration())) {
                // The duration must be an integer string; a value such as "abc" makes parseInt
                // throw, the catch below absorbs it, and the title and image steps after it are
                // not run for that row.
                holder.txtduration.setText(FormatDate.formatHoursAndMinutes(Integer.parseInt(chaptervideomodel.getPlaylist_duration())) + "hrs.");
                holder.txtduration.setVisibility(View.VISIBLE);
            } else {
                holder.txtduration.setText("");
                holder.txtduration.setVisibility(View.GONE);
            }

            // The title view shows the entry's getImage value, rendered from HTML.
            holder.txt_title.setText(Html.fromHtml(chaptervideomodel.getImage()));

           Glide.with(mcontext).load("").placeholder(R.mipmap.vdic).crossFade().into(holder.imageview);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows and no click can occur.
        return homevideomodelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageview;
        TextView txt_title, txtsize,txtduration;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Replaces the adapter-wide context with this row's context; every holder writes the
            // same field.
            mcontext = itemView.getContext();

            imageview = (ImageView) itemView.findViewById(R.id.imageview);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txtduration = (TextView) itemView.findViewById(R.id.txtduration);
            txtsize = (TextView) itemView.findViewById(R.id.txtsize);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose item was removed or is waiting for layout reports NO_POSITION,
                    // and indexing the list with it would fail, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }


                    // The open and pack flags are saved for every tap, whichever branch follows.
                    sessionManager.setSavedIsopen(homevideomodelList.get(getAdapterPosition()).getIs_open());


                    sessionManager.setSavedIsshow(homevideomodelList.get(getAdapterPosition()).getPack_activate());
                    // An is_open value of "2" opens the test series even when the pack is not
                    // "show"; the next branch does the same for a pack of "show".
                    if (homevideomodelList.get(getAdapterPosition()).getIs_open().equals("2")) {
                        // These six session values identify the selected entry so that the next
                        // screen can read them back.
                        sessionManager.setSavedSelectedvideoid(homevideomodelList.get(getAdapterPosition()).getTitle());
                        sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getImage());
                        sessionManager.setSavedSelectedSubid(homevideomodelList.get(getAdapterPosition()).getClass_id());
                        sessionManager.setSavedSubscriptionchapterid(homevideomodelList.get(getAdapterPosition()).getChapter_id());
                        sessionManager.setSavedSubscriptionsubjectid(homevideomodelList.get(getAdapterPosition()).getSubject_id());
                        sessionManager.setSavedVideoId(homevideomodelList.get(getAdapterPosition()).getVideo_id());
                        AppCompatActivity mactivity = (AppCompatActivity) v.getContext();
                        Testseriesfragement courseRegistrationFragment = new Testseriesfragement();

                       FragmentTransaction ft = mactivity.getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, courseRegistrationFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Adding to the back stack lets the back button return to this list.
                        ft.addToBackStack("tag");
                        ft.commit();
                        // Arguments are attached after commit() but in the same handler; commit
                        // only schedules the transaction. The bundle carries the getImage value
                        // under "4", the video id under "subvideoid", and "4" under "contains
                        // key".
                        Bundle bundle = new Bundle();
                        bundle.putString("4", homevideomodelList.get(getAdapterPosition()).getImage());
                        bundle.putString("subvideoid", homevideomodelList.get(getAdapterPosition()).getVideo_id());
                        bundle.putString("contains key", "4");
                        courseRegistrationFragment.setArguments(bundle);
                    }else if(homevideomodelList.get(getAdapterPosition()).getPack_activate().equals("show")){
                        sessionManager.setSavedSelectedvideoid(homevideomodelList.get(getAdapterPosition()).getTitle());
                        sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getImage());
                        sessionManager.setSavedSelectedSubid(homevideomodelList.get(getAdapterPosition()).getClass_id());
                        sessionManager.setSavedSubscriptionchapterid(homevideomodelList.get(getAdapterPosition()).getChapter_id());
                        sessionManager.setSavedSubscriptionsubjectid(homevideomodelList.get(getAdapterPosition()).getSubject_id());
                        sessionManager.setSavedVideoId(homevideomodelList.get(getAdapterPosition()).getVideo_id());
                        AppCompatActivity mactivity = (AppCompatActivity) v.getContext();
                        Testseriesfragement courseRegistrationFragment = new Testseriesfragement();

                       FragmentTransaction ft = mactivity.getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, courseRegistrationFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack("tag");
                        ft.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("4", homevideomodelList.get(getAdapterPosition()).getImage());
                        bundle.putString("subvideoid", homevideomodelList.get(getAdapterPosition()).getVideo_id());
                        bundle.putString("contains key", "4");
                        courseRegistrationFragment.setArguments(bundle);
                    }
                        else {
                        // Package not active: send the user to the product list
                        AppCompatActivity mactivity = (AppCompatActivity) mcontext;
                        // Nothing about the entry is saved or passed in this branch; only the two
                        // flags stored above record the tap.
                        AllproductFragment fragment = new AllproductFragment();
                       FragmentTransaction fm = mactivity.getSupportFragmentManager().beginTransaction();
                        fm.replace(R.id.frame_layout, fragment);
                        fm.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fm.addToBackStack("tag");
                        fm.commit();
                    }
                }
            });
        }
    }
}
