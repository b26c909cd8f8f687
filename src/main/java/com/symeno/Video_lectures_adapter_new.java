/*
 * Shows a list of chapter video items as rows and turns a tap on a row into a fragment switch
 * inside the hosting activity. The constructor takes the list, onBindViewHolder fills each row and
 * adds the lock icon, and each holder's click listener reads the tapped item, writes its fields
 * into SessionManager and replaces the content of frame_layout. The sessionManager field is shared
 * between binding and clicks, and it is created only in onBindViewHolder, so clicks rely on at
 * least one row having been bound first. The item's is_open and pack_activate strings choose which
 * fragment opens.
 */
package com.symeno;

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

import com.symeno.model.Chaptervideomodel;

import java.util.List;

public class Video_lectures_adapter_new extends RecyclerView.Adapter<Video_lectures_adapter_new.MyViewHolder> {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up once the
     * adapter is notified.
     */
    private List<Chaptervideomodel> homevideomodelList;
    /**
     * Set by the constructor but overwritten by every new holder with its view's context, so the
     * locked-content branch of the click uses whichever context was stored last.
     */
    private Context mcontext;
    /**
     * Package-visible and null until the first onBindViewHolder call, which builds a new instance
     * each time.
     */
    SessionManager sessionManager;


    public Video_lectures_adapter_new(Context context, List<Chaptervideomodel> homevideomodelList) {

        this.homevideomodelList = homevideomodelList;
        this.mcontext= context;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView genre, year;
        ImageView img;
        public TextView txtsize,txtduration;

        public MyViewHolder(View view) {
            super(view);

            mcontext = view.getContext();

            img = (ImageView) view.findViewById(R.id.title);
             genre = (TextView) view.findViewById(R.id.genre);
            year = (TextView) view.findViewById(R.id.year);
            txtduration = (TextView) view.findViewById(R.id.txtduration);
            txtsize = (TextView) view.findViewById(R.id.txtsize);



            // One listener per holder; it looks up the item through getAdapterPosition at tap
            // time, so the row's current position decides which model is used.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {



                    // Both flags are saved before the branch, so they are stored even when the tap
                    // ends in the product list.
                    sessionManager.setSavedIsopen(homevideomodelList.get(getAdapterPosition()).getIs_open());
                    sessionManager.setSavedIsshow(homevideomodelList.get(getAdapterPosition()).getPack_activate());


                        // The value "2" is checked first, so such an item opens
                        // Testseriesfragement whatever its pack_activate is; for example is_open
                        // "2" with pack_activate "hide" still opens it.
                        if (homevideomodelList.get(getAdapterPosition()).getIs_open().equals("2"))
                        {

                            // The getters feed differently named session slots: the title goes
                            // into the selected-video-id slot and getImage into the detail page
                            // name; the "show" branch uses the same mapping.
                            sessionManager.setSavedSelectedvideoid(homevideomodelList.get(getAdapterPosition()).getTitle());

                            sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getImage());


                            sessionManager.setSavedSelectedSubid(homevideomodelList.get(getAdapterPosition()).getClass_id());

                            sessionManager.setSavedSubscriptionchapterid(homevideomodelList.get(getAdapterPosition()).getChapter_id());
                            sessionManager.setSavedSubscriptionsubjectid(homevideomodelList.get(getAdapterPosition()).getSubject_id());

                            sessionManager.setSavedVideoId(homevideomodelList.get(getAdapterPosition()).getVideo_id());





                            // The view's context must be an AppCompatActivity or the cast throws
                            // ClassCastException, and the host layout must contain
                            // R.id.frame_layout.
                            AppCompatActivity activity = (AppCompatActivity) view.getContext();
                            Testseriesfragement myFragment = new Testseriesfragement();
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, myFragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            // The fragment also gets getImage and the video id as arguments, under
                            // the keys "4" and "subvideoid", with "contains key" set to "4".
                            Bundle bundle = new Bundle();
                            bundle.putString("4",homevideomodelList.get(getAdapterPosition()).getImage());
                            bundle.putString("subvideoid",homevideomodelList.get(getAdapterPosition()).getVideo_id());
                            bundle.putString("contains key", "4");
                            myFragment.setArguments(bundle);

                        }
                        else if (homevideomodelList.get(getAdapterPosition()).getPack_activate().equals("show")) {


                            // Same steps as the is_open branch, reached only when is_open is not
                            // "2" and pack_activate is "show".
                            sessionManager.setSavedSelectedvideoid(homevideomodelList.get(getAdapterPosition()).getTitle());

                            sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getImage());


                            sessionManager.setSavedSelectedSubid(homevideomodelList.get(getAdapterPosition()).getClass_id());

                            sessionManager.setSavedSubscriptionchapterid(homevideomodelList.get(getAdapterPosition()).getChapter_id());
                            sessionManager.setSavedSubscriptionsubjectid(homevideomodelList.get(getAdapterPosition()).getSubject_id());

                            sessionManager.setSavedVideoId(homevideomodelList.get(getAdapterPosition()).getVideo_id());





                            AppCompatActivity activity = (AppCompatActivity) view.getContext();
                            Testseriesfragement myFragment = new Testseriesfragement();
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, myFragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("4",homevideomodelList.get(getAdapterPosition()).getImage());
                            bundle.putString("subvideoid",homevideomodelList.get(getAdapterPosition()).getVideo_id());
                            bundle.putString("contains key", "4");
                            myFragment.setArguments(bundle);

                        } else {
                            // Locked content: send the user to the product list
                            AppCompatActivity activity = (AppCompatActivity) mcontext;
                            // No session ids or arguments are set here; AllproductFragment opens
                            // with only the two flags saved above.
                            AllproductFragment myFragment = new AllproductFragment();

                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, myFragment);
                             fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                        }


                }

            });




        }
    }





   /**
    * Rows are inflated with attachToRoot false so RecyclerView can attach them itself.
    */
   @Override
    public Video_lectures_adapter_new.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.subvideo_list_row, parent, false);
        return new MyViewHolder(itemView);
     }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The lock drawable below is added but never removed, so this keeps the holder out of the
        // recycle pool, where it could carry the icon to an unlocked row.
        holder.setIsRecyclable(false);
         // A new SessionManager is built on each bind and replaces the shared field used by every
         // holder's click listener.
         sessionManager = new SessionManager(mcontext);


        Chaptervideomodel chaptervideomodel = homevideomodelList.get(position);

        try {
            // Size is shown only when it is non-null, non-empty and not the literal text "null";
            // otherwise the view is set to GONE so it takes no space.
            if (chaptervideomodel.getVideo_size()!= null&& !TextUtils.equals(chaptervideomodel.getVideo_size(), "null") && !TextUtils.isEmpty(chaptervideomodel.getVideo_size())) {
                holder.txtsize.setText(chaptervideomodel.getVideo_size());
                holder.txtsize.setVisibility(View.VISIBLE);
            } else {
                holder.txtsize.setText("");
                holder.txtsize.setVisibility(View.GONE);
            }
            if ( chaptervideomodel.getPlaylist_duration() != null&& !TextUtils.equals(chaptervideomodel.getPlaylist_duration(), "null") && !TextUtils.isEmpty(chaptervideomodel.getPlaylist_duration())) {
                // parseInt throws NumberFormatException for text such as "1.5"; the catch below
                // takes it, so that row's title and lock icon are then left as inflated.
                int duration= Integer.parseInt(chaptervideomodel.getPlaylist_duration());
                // The formatted value gets the suffix "hrs." appended directly, with no space.
                holder.txtduration.setText( FormatDate.formatHoursAndMinutes(duration) + "hrs.");
                holder.txtduration.setVisibility(View.VISIBLE);
            } else {
                holder.txtduration.setText("");
                holder.txtduration.setVisibility(View.GONE);
            }

            // Concatenating with "" turns the Spanned from Html.fromHtml into a plain String, so
            // tags are removed and no styling is kept.
            holder.genre.setText("" + Html.fromHtml(chaptervideomodel.getImage()));

           // Items without an active pack get a lock icon
           if(!chaptervideomodel.getPack_activate().equals("show")) {


               // The third of the left, top, right, bottom resource ids places the icon on the
               // right; 0 means no drawable.
               holder.genre.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.lock, 0);
             }

        } catch (Exception e) {
            // Any exception, including one from a null getImage or getPack_activate, is only
            // printed, and the row stays partly bound.
            e.printStackTrace();


        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size directly; an empty list shows no rows.
        return homevideomodelList.size();
    }
}
