/*
 * Binds a list of Chaptervideomodel items to rows of R.layout.subvideo_list_row and sends a tap to
 * one of two fragments shown in R.id.frame_layout. An empty getImage() marks a row as locked. A
 * locked row shows a lock icon, and a tap opens Fragment_studypackage_detail with price fields and
 * a computed discount. A non-empty getImage() is used as a file path, and a tap opens
 * ViewsubscribepdffFragment on that path. Model getters are read under other names: getSubject_id
 * and getChapter_id hold the main and discounted prices, getPack_activate holds an image and
 * getVideo_id holds an id.
 */
package com.symeno.adapter;

import android.content.Context;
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
import com.symeno.Frag_Free_download_data;
import com.symeno.Fragment_studypackage_detail;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.ViewsubscribepdffFragment;
import com.symeno.model.Chaptervideomodel;

import java.util.List;

public class Free_Download_adapter extends RecyclerView.Adapter<Free_Download_adapter.MyViewHolder> {

    /**
     * Discount text from the latest tap whose two prices both parsed. Because it is a field shared
     * by all rows, a tap whose parse fails passes on the previous value, or null if no parse has
     * succeeded yet.
     */
    String cutString;
    SessionManager  sessionManager;
    /**
     * Raw discount percentage, written and read only inside the click handler before it is cut
     * into cutString.
     */
    double res_dis;
    private List<Chaptervideomodel> homevideomodelList;
    private Context mcontext;

    public Free_Download_adapter(Context mcontext, List<Chaptervideomodel> homevideomodelList) {
        this.homevideomodelList = homevideomodelList;
        this.mcontext = mcontext;
    }

    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
// Holders are kept out of the recycle pool, so a lock drawable set on one row is never carried
// over into another row's binding.
holder.setIsRecyclable(false);
        sessionManager=new SessionManager(mcontext);
        Chaptervideomodel chaptervideomodel = homevideomodelList.get(position);

        try
        {
            // Concatenating with an empty string turns a null title into the text "null" instead
            // of throwing.
            holder.genre.setText(""+ chaptervideomodel.getTitle());
            // A null image throws here and is caught below, so that row gets no lock icon and no
            // image request.
            if (chaptervideomodel.getImage().equals(""))
            {
                // The lock drawable goes to the right of the title. It is only ever added and
                // never cleared, which relies on holders not being recycled.
                holder.genre.setCompoundDrawablesWithIntrinsicBounds(  0, 0, R.drawable.lock, 0);
            }
            // The request does not depend on the item, so every row gets the same image request
            // with the choosecourse placeholder.
            Glide.with(mcontext).load("").placeholder(R.drawable.choosecourse).crossFade().into(holder.img);


        }
        catch (Exception e)
        {
            e.printStackTrace();

        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subvideo_list_row, parent, false);

        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView genre, year;
        ImageView img;
        public MyViewHolder(View view) {
            super(view);
            // Overwrites the adapter-wide context with this row's context, which later binds pass
            // to SessionManager and Glide.
            mcontext = view.getContext();
            img=(ImageView)view.findViewById(R.id.title);
            genre = (TextView) view.findViewById(R.id.genre);
            year = (TextView) view.findViewById(R.id.year);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time through getAdapterPosition, so it follows
                    // the holder's current place in the list. The same empty-image test used in
                    // binding picks the locked branch.
                    if (homevideomodelList.get(getAdapterPosition()).getImage().equals(""))
                    {
                        // discount percentage, truncated to four characters
                        try
                        {
                            // If either getter returns a non-numeric string or null, this throws,
                            // and the empty catch leaves cutString unchanged.
                            double mainprice = Double.parseDouble(homevideomodelList.get(getAdapterPosition()).getSubject_id());
                            double discountprice = Double.parseDouble(homevideomodelList.get(getAdapterPosition()).getChapter_id());
                            res_dis = mainprice - discountprice;
                            // Example: main 300 and discount 200 give 100 / 300 * 100 =
                            // 33.333333333333336, which is cut to "33.3". Main 500 and discount
                            // 400 give "20.0". A main price of 0 raises no exception: 0 and 0 give
                            // NaN, and 0 and 5 give -Infinity, which is cut to "-Inf".
                            res_dis = res_dis / mainprice * 100;
                            String str = String.valueOf(res_dis);
                            cutString = str.substring(0, Math.min(4, str.length()));

                        }
                        catch (Exception e)
                        {

                        }

                        // The cast requires the row's context to be an AppCompatActivity, because
                        // the support fragment manager is reached through it.
                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                        Fragment_studypackage_detail profilefragment = new Fragment_studypackage_detail();
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_layout, profilefragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack("tag");
                        // commit() schedules the transaction rather than running it at once, so
                        // the arguments attached below are set before the fragment is created.
                        fragmentTransaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("image",homevideomodelList.get(getAdapterPosition()).getPack_activate());
                        // The raw price strings travel along with the computed cutString, so the
                        // detail screen receives both forms.
                        bundle.putString("mainprice",homevideomodelList.get(getAdapterPosition()).getSubject_id());
                        bundle.putString("discprice",homevideomodelList.get(getAdapterPosition()).getChapter_id());
                        bundle.putString("cutString",cutString);
                        bundle.putString("id",homevideomodelList.get(getAdapterPosition()).getVideo_id());



                        profilefragment.setArguments(bundle);
                    }
                  else
                    {

                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                        ViewsubscribepdffFragment profilefragment = new ViewsubscribepdffFragment();
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_layout, profilefragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack("tag");
                        fragmentTransaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("viewfilename",homevideomodelList.get(getAdapterPosition()).getTitle());
                        // download_key is a static field of Frag_Free_download_data, so whatever
                        // it holds at tap time is passed, which is null if it was never set.
                        bundle.putString("download_key",Frag_Free_download_data.download_key);
                        // The item's path is appended as is to a fixed host prefix, with no
                        // separator added between them.
                        bundle.putString("viewpdffile","https://www.learnhub.example"+homevideomodelList.get(getAdapterPosition()).getImage());
                        profilefragment.setArguments(bundle);

                    }
                }
            });


        }
    }
}
