/*
 * Shows each Motivationalmodel as a row with its HTML-rendered title and a YouTube thumbnail.
 * Tapping a row opens MotivationalVideoActivity with the item's video code and title.
 */
package com.symeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.MotivationalVideoActivity;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.model.Motivationalmodel;

import java.util.List;

public class MotivationalAdapter extends RecyclerView.Adapter<MotivationalAdapter.MyViewHolder> {

    /**
     * Only the image and title views are looked up. The constructor also overwrites the adapter's
     * context field with the row's context.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title,txtduration,txtsize;
        public ImageView imageview;

        public MyViewHolder(View view) {
            super(view);
            mcontext = view.getContext();

            imageview = (ImageView) view.findViewById(R.id.imageview);
            txt_title = (TextView) view.findViewById(R.id.txt_title);
        }
    }

    private List<Motivationalmodel> homevideomodelList;
    private Context mcontext;

    SessionManager sessionManager;

    public MotivationalAdapter(Context context, List<Motivationalmodel> homevideomodels) {
        this.homevideomodelList = homevideomodels;
        this.mcontext = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_motivation_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        sessionManager=new SessionManager(mcontext);
        try {

            holder.txt_title.setText(Html.fromHtml(homevideomodelList.get(position).getTitle()));

            // The thumbnail address is built from the item's video code on YouTube's image host;
            // the app logo is shown while it loads.
            String imgUrl = "https://img.youtube.com/vi/" + homevideomodelList.get(position).getVideo() + "/0.jpg";

            Glide.with(mcontext).load(imgUrl).placeholder(R.drawable.stdyadda_logo).into(holder.imageview);

            // The listener reads the item at the position captured when the row was bound, and
            // passes its video code as youtube_code.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mcontext, MotivationalVideoActivity.class);
                    i.putExtra("youtube_code", homevideomodelList.get(position).getVideo());
                    i.putExtra("title", homevideomodelList.get(position).getTitle());
                    mcontext.startActivity(i);

                }
            });


        }catch (Exception e){
            // Any bind failure is logged and the row is left partly bound.
            e.printStackTrace();
        }



    }

    /**
     * One row for each entry of the list the adapter holds by reference.
     */
    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

}
