/*
 * Lists CategoryModel items as rows, each with an HTML-rendered title and a fixed solved-paper
 * icon. Tapping a row swaps NcertSolFragment into the activity's frame_layout. The holder
 * constructor wires the tap handler, and onBindViewHolder fills each row and replaces the shared
 * sessionManager. The handler saves the tapped item's name through that sessionManager, commits a
 * back-stacked fragment replacement, then attaches the item id as arguments.
 */
package com.symeno.adapter;

import android.content.Context;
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
import com.symeno.NcertSolFragment;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.model.CategoryModel;

import java.util.List;

public class SolvedpaperAdapter extends RecyclerView.Adapter<SolvedpaperAdapter.MyViewHolder> {

    /**
     * Null until the first bind. Each bind replaces it, and the tap handlers use the instance held
     * here at tap time.
     */
    SessionManager sessionManager;
    private List<CategoryModel> homevideomodelList;
    private Context mcontext;

    /**
     * Keeps the caller's list by reference, not a copy, so later edits appear once the adapter is
     * notified.
     */
    public SolvedpaperAdapter(Context context, List<CategoryModel> homes) {
        homevideomodelList = homes;
        mcontext = context;
    }

    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

    public void onBindViewHolder(MyViewHolder holder, int position) {
        sessionManager=new SessionManager(mcontext);
        CategoryModel item = homevideomodelList.get(position);
        try {
            String name = item.getName();

            // HTML in the name is interpreted, so markup renders as styling rather than as raw
            // tags.
            holder.txt_title.setText(Html.fromHtml(name));

            Glide.with(mcontext)
                    .load("")
                    .placeholder(R.drawable.free_solved_paper_icon)
                    .crossFade().into(holder.imageview);
        } catch (Exception e) {
            // Errors from the title or icon are only printed, so the row may end up partly filled.
            e.printStackTrace();
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_item, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageview;
        TextView txt_title;

        public MyViewHolder(View view) {
            super(view);
            // Overwrites the adapter-wide mcontext with this row's context, which later binds pass
            // to SessionManager and Glide.
            mcontext = view.getContext();
            imageview = view.findViewById(R.id.imageview);
            txt_title = view.findViewById(R.id.txt_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the name and id come from the item now
                    // shown in this row.
                    sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getName());
                    // The row's context must be an AppCompatActivity for this cast and the support
                    // fragment manager to work.
                    AppCompatActivity activity = (AppCompatActivity)view.getContext();
                    NcertSolFragment itemFragment = new NcertSolFragment();
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout,itemFragment);
                    // fragment "open" transition
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The back-stack entry lets Back return to this list.
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                    Bundle bundle=new Bundle();
                    // The id is stored under key "7", and "contains key" repeats "7" as its value,
                    // so a reader can look up "contains key" first to find the id.
                    bundle.putString("7",homevideomodelList.get(getAdapterPosition()).getId());
                    bundle.putString("contains key", "7");
                    bundle.putString("download key","10");
                    itemFragment.setArguments(bundle);
                }
            });
        }
    }
}
