/*
 * Lists YoutubePastclassmodel items as rows showing a thumbnail and a date-and-time label, each
 * with a button relabelled "Watch Now". Tapping the button picks a viewer activity from the item's
 * url_type and passes the meeting id and name as extras. It then starts that activity and finishes
 * the current one. The handler relies on the adapter-wide mcontext, which every holder overwrites
 * with its own row's context.
 */
package com.symeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.ViewLiveClassesActivity;
import com.symeno.ViewYoutubeClassesActivity;
import com.symeno.model.YoutubePastclassmodel;

import java.util.List;

public class PastClassAdapter extends RecyclerView.Adapter<PastClassAdapter.MyViewHolder> {

    SessionManager sessionManager;
    private List<YoutubePastclassmodel> homevideomodelList;
    private Context mcontext;

    /**
     * Holds the caller's list by reference, not a copy.
     */
    public PastClassAdapter(Context context, List<YoutubePastclassmodel> homes) {
        homevideomodelList = homes;
        mcontext = context;
    }

    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

    public void onBindViewHolder(final MyViewHolder holder, int position) {
        sessionManager=new SessionManager(mcontext);
        YoutubePastclassmodel item = homevideomodelList.get(position);
        String imgurl = item.getImage();
        // The stdyadda_logo placeholder shows while the image at imgurl loads.
        Glide.with(mcontext)
                .load(imgurl)
                .placeholder(R.drawable.stdyadda_logo)
                .crossFade().into(holder.Videoimg);
        // Date and time are joined with a single space, so a date "D" and a time "T" display as "D
        // T".
        holder.date_txt.setText(item.getDate() + " " + item.getTime());
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtubeclass_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView Videoimg;
        public Button btn_join;
        public TextView date_txt;
        ProgressBar bar;

        public MyViewHolder(View view) {
            super(view);
            // Overwrites the adapter-wide mcontext with this row's context, which both
            // startActivity and the finish call below use.
            mcontext = view.getContext();
            Videoimg=(ImageView)view.findViewById(R.id.Videoimg);
            date_txt=(TextView)view.findViewById(R.id.date_txt);
            btn_join=(Button)view.findViewById(R.id.btn_join);
            // Set in code for every row, overriding whatever text the layout gives the button.
            btn_join.setText("Watch Now");
            btn_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println("type >>>>> "+homevideomodelList.get(getAdapterPosition()).getUrl_type());
                    Intent in;
                    String key;
                    // A url_type of "2" opens ViewYoutubeClassesActivity with meet_id, meet_name
                    // and meet_name_spl, so the name is sent twice. Any other value opens
                    // ViewLiveClassesActivity with meet_id and meet_name. Because equals is called
                    // on getUrl_type(), that value must be non-null.
                    if (homevideomodelList.get(getAdapterPosition()).getUrl_type().equals("2"))
                    {
                        in=new Intent(mcontext, ViewYoutubeClassesActivity.class);
                        in.putExtra("meet_id",homevideomodelList.get(getAdapterPosition()).getMeet_id());
                        in.putExtra("meet_name",homevideomodelList.get(getAdapterPosition()).getMeet_name());
                        key="meet_name_spl";
                    }else {
                        in=new Intent(mcontext, ViewLiveClassesActivity.class);
                        in.putExtra("meet_id",homevideomodelList.get(getAdapterPosition()).getMeet_id());
                        key="meet_name";
                    }
                    // Common to both branches: the name goes under whichever key the branch chose.
                    in.putExtra(key,homevideomodelList.get(getAdapterPosition()).getMeet_name());
                    // Right after the new screen starts, mcontext is cast to
                    // ViewYoutubeClassesActivity and finished, so this adapter must be hosted by
                    // that activity.
                    mcontext.startActivity(in);
                    ((ViewYoutubeClassesActivity)mcontext).finish();
                }
            });
        }
    }
}
