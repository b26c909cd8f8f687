/*
 * Lists test-series entries and routes a tap by the entry's activation state. Binding sets each
 * row's title from the model title, and the click handler re-reads the tapped model by adapter
 * position. An entry whose activate value is exactly "yes active" has its ids and title written to
 * the session store and opens the test web view activity. Any other value swaps the product
 * listing fragment into frame_layout, which needs the context to be an AppCompatActivity.
 */
package com.symeno.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.symeno.Activity_testseries_webview;
import com.symeno.AllproductFragment;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.model.Testmodel;

import java.util.List;

public class TestseriesAdapter extends RecyclerView.Adapter<TestseriesAdapter.MyViewHolder> {
    private List<Testmodel> homevideomodelList;
    private Context mcontext;
    /**
     * This is assigned only in onBindViewHolder, so the click handler depends on a bind having run
     * before any tap.
     */
    SessionManager sessionManager;





    public TestseriesAdapter(Context mcontext, List<Testmodel> homevideomodelList) {
        this.homevideomodelList = homevideomodelList;
        this.mcontext = mcontext;

    }


    @Override
    public TestseriesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_item, parent, false);

        return new TestseriesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TestseriesAdapter.MyViewHolder holder,final int position) {
        sessionManager = new SessionManager(mcontext);
        final Testmodel test= homevideomodelList.get(position);

        try {
            // Html.fromHtml renders markup in the title instead of showing the raw tags.
            holder.txt_title.setText(Html.fromHtml(test.getTitle()));
            Glide.with(mcontext)
                    .load("").placeholder(R.mipmap.tsic)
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
            // This overwrites the adapter's context with the row's context, which both click paths
            // below use.
            mcontext = view.getContext();
            imageview = (ImageView) view.findViewById(R.id.imageview);
            txt_title = (TextView)view.findViewById(R.id.txt_title);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {



                    // The comparison is exact and case-sensitive, and a null activate value throws
                    // out of onClick. The position is looked up on every call, so the tapped item
                    // is resolved at click time rather than at bind time.
                    if(homevideomodelList.get(getAdapterPosition()).getActivate().equals("yes active")) {

                        // The same item id is stored both as the selected video id and as the test
                        // id, and class_id goes into the selected sub id slot. All six values are
                        // written before the activity is started.
                        sessionManager.setSavedSelectedvideoid(homevideomodelList.get(getAdapterPosition()).getId());
                        sessionManager.setSavedTestId(homevideomodelList.get(getAdapterPosition()).getId());
                        sessionManager.setSavedDetailpageName(homevideomodelList.get(getAdapterPosition()).getTitle());
                        sessionManager.setSavedSelectedSubid(homevideomodelList.get(getAdapterPosition()).getClass_id());
                        sessionManager.setSavedSubscriptionchapterid(homevideomodelList.get(getAdapterPosition()).getChapter_id());
                        sessionManager.setSavedSubscriptionsubjectid(homevideomodelList.get(getAdapterPosition()).getSubject_id());


                        Intent intent =new Intent(mcontext, Activity_testseries_webview.class);
                        // Only the title and the online test name travel as extras; the ids reach
                        // the new screen through the session store.
                        intent.putExtra("viewfilename", homevideomodelList.get(getAdapterPosition()).getTitle());
                        intent.putExtra("online_test_name", homevideomodelList.get(getAdapterPosition()).getOnline_test_name());
                        mcontext.startActivity(intent);
                    } else{

                        AppCompatActivity activity = (AppCompatActivity) mcontext;
                        AllproductFragment myFragment = new AllproductFragment();

                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        // Replacing frame_layout and adding the change to the back stack lets Back
                        // return to this list.
                        fragmentTransaction.replace(R.id.frame_layout, myFragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack("tag");
                        fragmentTransaction.commit();
                    }

                }
            });

        }
    }


}
