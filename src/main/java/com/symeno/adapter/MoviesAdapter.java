/*
 * Lists Movie items as rows with a CircleTransform-processed image and two text lines. Tapping a
 * row saves the item's title as the video id and replaces the contents of R.id.frame_layout with a
 * Testseriesfragement. The model's getters are used by what the code does with them: getGenre
 * supplies the image URL, getYear the first text line and the bundle value under "4", getTitle the
 * id, and getCount the video count.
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
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.symeno.CircleTransform;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.Testseriesfragement;
import com.symeno.model.Movie;

import java.util.List;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

    /**
     * The click listener is set once per holder and reads the current item through
     * getAdapterPosition, so it follows whatever item the row shows after rebinding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView genre, year;
        ImageView title;

        public MyViewHolder(View view) {
            super(view);
            // Overwrites the adapter's context and SessionManager fields each time a holder is
            // created.
            mcontext = view.getContext();
            sessionManager = new SessionManager(mcontext);

            title = (ImageView) view.findViewById(R.id.title);
            genre = (TextView) view.findViewById(R.id.genre);
            year = (TextView) view.findViewById(R.id.year);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sessionManager.setSavedVideoId(moviesList.get(getAdapterPosition()).getTitle());
                    // The row's context must be an AppCompatActivity; otherwise the cast throws a
                    // ClassCastException inside the click.
                    android.support.v7.app.AppCompatActivity appCompatActivity = (android.support.v7.app.AppCompatActivity) view.getContext();
                    Testseriesfragement subscriptionfragement = new Testseriesfragement();
                    FragmentTransaction beginTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
                    beginTransaction.replace(R.id.frame_layout, subscriptionfragement);
                    beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // The transaction is added to the back stack, so Back returns to this list.
                    beginTransaction.addToBackStack("tag");
                    beginTransaction.commit();
                    // The bundle is attached after commit(), which schedules the transaction
                    // rather than running it at once.
                    Bundle bundle = new Bundle();
                    bundle.putString("4", moviesList.get(getAdapterPosition()).getYear());
                    bundle.putString("subvideoid", moviesList.get(getAdapterPosition()).getTitle());
                    bundle.putString("contains key", "4");

                    subscriptionfragement.setArguments(bundle);


                }
            });
        }
    }

    Context mcontext;
    SessionManager sessionManager;
    private List<Movie> moviesList;

    public MoviesAdapter(Context context, List<Movie> moviesList) {
        this.moviesList = moviesList;
        this.mcontext = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subvideo_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Movie movie = moviesList.get(position);


        try {
            // Glide loads the genre value as an image into the ImageView field named title. If any
            // step here throws, the exception is logged and the text lines stay as they were.
            Glide.with(mcontext).load(movie.getGenre()).transform(new BitmapTransformation[]{new CircleTransform(mcontext)}).into(holder.title);
            holder.genre.setText("" + movie.getYear());
            // The count is followed by a tab and "Videos"; e.g. a count of 12 gives "12\tVideos".
            holder.year.setText(movie.getCount() + "\tVideos");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One row for each entry of the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return moviesList.size();
    }

}
