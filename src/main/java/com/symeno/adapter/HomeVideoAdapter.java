/*
 * Binds Homevideomodel items to rows of R.layout.homefreevideo_list_row, where each row is an
 * image that Glide loads from the item's title string. A tap opens YoutubeFragment1 in
 * R.id.frame_layout with the item's id, video link and video title. It also records the id as the
 * selected video through SessionManager. The click handler uses the sessionManager field assigned
 * in onBindViewHolder, which runs before a row is shown and can be tapped.
 */
package com.symeno.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.YoutubeFragment1;
import com.symeno.model.Homevideomodel;

import java.util.List;

public class HomeVideoAdapter extends RecyclerView.Adapter<HomeVideoAdapter.MyViewHolder> {
    /**
     * Reassigned on every bind and read by every row's click handler, so a tap uses the instance
     * created by the latest bind.
     */
    SessionManager sessionManager;
    private List<Homevideomodel> homevideomodelList;
    private Context mcontext;

    public HomeVideoAdapter(Context mcontext, List<Homevideomodel> homevideomodelList) {
        this.homevideomodelList = homevideomodelList;
        this.mcontext = mcontext;
    }

    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        sessionManager = new SessionManager(mcontext);
        final Homevideomodel homevideomodel = homevideomodelList.get(position);

        try {
            // getTitle() supplies the image source here, not a caption.
            Glide.with(mcontext).load(homevideomodel.getTitle()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false from both callbacks leaves Glide's own handling in place, so
                    // it sets either the loaded image or its failure result on Videoimg.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.Videoimg);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homefreevideo_list_row, parent, false);

        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView Videoimg;
        ProgressBar bar;

        public MyViewHolder(View view) {
            super(view);
            // Replaces the adapter's context with this row's context, which later binds pass to
            // Glide and SessionManager.
            mcontext = view.getContext();
            Videoimg = (ImageView) view.findViewById(R.id.Videoimg);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The cast requires the row's context to be an AppCompatActivity.
                    android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) view.getContext();
                    YoutubeFragment1 profilefragment = new YoutubeFragment1();
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, profilefragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();

                    Bundle bundle = new Bundle();
                    // The id is stored under the key "5", and a separate "contains key" entry
                    // holds the string "5". YoutubeFragment1 reads both as they stand.
                    bundle.putString("5", homevideomodelList.get(getAdapterPosition()).getId());
                    bundle.putString("videopath", homevideomodelList.get(getAdapterPosition()).getVideolink());
                    bundle.putString("videotitlename", homevideomodelList.get(getAdapterPosition()).getVideotitle());
                    bundle.putString("contains key", "5");
                    // Arguments are attached after commit(), which only schedules the transaction,
                    // so they are in place before the fragment is created.
                    profilefragment.setArguments(bundle);
                    // Stores the tapped item's id as the saved selected video id through the
                    // instance from the latest bind.
                    sessionManager.setSavedSelectedvideoid(homevideomodelList.get(getAdapterPosition()).getId());
                }
            });

        }
    }
}
