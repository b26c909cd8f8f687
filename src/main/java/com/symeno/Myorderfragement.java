/*
 * Lists the user's orders with a running total. onCreateView sets up the host MainActivity's
 * header: the back icon is shown, two others are hidden, and the title follows the saved language.
 * If online, it starts MyorderdetailTask. onPreExecute clears the four parallel lists and shows
 * the spinner. doInBackground posts the credentials and device ID, then appends each order's id,
 * number, price and status while summing integer prices. onPostExecute hides the spinner, shows a
 * no-order dialog unless the status is "success", binds the adapter and shows the total. Tapping a
 * row opens Myorderdetailfragement with that row's values as arguments.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myorderfragement extends Fragment {

    ListView listvdetail;

    TextView orderdetailtv;
    TextView orderstatustxt;

    /**
     * Four index-aligned lists, one entry per order: orderarraylist holds the id,
     * orderdatearraylist holds order_no, orderprice holds order_price and orderstatuslist holds
     * status.
     */
    ArrayList<String> orderarraylist = new ArrayList<String>();
    ArrayList<String> orderdatearraylist = new ArrayList<String>();
    ArrayList<String> orderprice = new ArrayList<String>();
    ArrayList<String> orderstatuslist = new ArrayList<String>();

    TextView totalamttextview;
    SessionManager sessionManager;

    ImageView alertbtn;
    ImageView backbtnicon;


    String DEVICEID;
    String PACKAGE_NAME;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myorder, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);

        // The match on "Hindi" is exact and case-sensitive. Any other saved value, e.g. "hindi",
        // gives the English title.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getContext()).titletv.setText("माइ ऑर्डर");
        } else {

            ((MainActivity) getContext()).titletv.setText("My Orders");
        }
        listvdetail = (ListView) view.findViewById(R.id.listv);
        totalamttextview = (TextView) view.findViewById(R.id.totalamttextview);

        // Without a connection only a dialog is shown, and the list and total stay unset.
        if (Utils.isInternetConnected(getActivity())) {
            new MyorderdetailTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return view;
    }



    /**
     * Reads the fragment's lists directly, so it reflects whatever they hold when the ListView
     * asks for rows. All four must stay equal in length, since getCount uses only orderarraylist.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public MyArrayAdapter(FragmentActivity context
        ) {

            mInflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return orderarraylist.size();
        }

        /**
         * Returns the position, not the order data.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ListContent holder;

            // Rows are inflated once and their TextViews cached in the tag for reuse when scrolled
            // views are recycled.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.orderlist_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.titletv);
                holder.datetv = (TextView) convertView.findViewById(R.id.datetv);
                holder.statustv = (TextView) convertView.findViewById(R.id.statustv);
                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();
            }


            try {

                // Shows the order_no value; the price line below adds the rupee string resource in
                // front.
                holder.name.setText("Order No. " + orderdatearraylist.get(position));
                holder.datetv.setText("" +  getResources().getString(R.string.rupee)  + orderprice.get(position));

                // Only status "2" shows "Order Cancelled". Other values hide the label, which
                // matters because recycled rows may still show a previous row's label.
                if (orderstatuslist.get(position).equals("2")){

                    holder.statustv.setText("Order Cancelled");
                    holder.statustv.setVisibility(View.VISIBLE);
                } else {
                    holder.statustv.setText("");
                    holder.statustv.setVisibility(View.GONE);
                }

                // A new listener is set on every bind, replacing the one from a recycled row, so a
                // click always uses this row's position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment fragment = new Myorderdetailfragement();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                                .beginTransaction();

                        // Replaces the list in frame_layout and adds to the back stack, so Back
                        // returns to this list.
                        fragmentTransaction.replace(R.id.frame_layout, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                        fragmentTransaction.addToBackStack("tag");
                        fragmentTransaction.commit();


                        // commit() only schedules the transaction, so the bundle set here is
                        // attached before the transaction runs and the detail fragment reads it in
                        // onCreateView.
                        Bundle bd = new Bundle();
                        // These keys match the ones Myorderdetailfragement reads. orderid is the
                        // server id, which the detail screen sends as order_id.
                        bd.putString("orderid", orderarraylist.get(position));
                        bd.putString("orderprice", orderprice.get(position));
                        bd.putString("orderno", orderdatearraylist.get(position));
                        bd.putString("orderstatus", orderstatuslist.get(position));
                        fragment.setArguments(bd);
                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }

            return convertView;
        }

    }


    static class ListContent {
        TextView name, datetv, statustv;


    }

    private class MyorderdetailTask extends AsyncTask<String, String, String> {

        String video_id;
        String video_image;
        String s_date;
        String o_status;
        String order_status;
        /**
         * Holds the total of integer prices, e.g. "100", "250" and "abc" give 350, with all three
         * orders still listed.
         */
        int sum = 0;

        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("user_id", sessionManager.getSavedUserId());
            params.put("user_key", sessionManager.getSavedUserKey());
            params.put("device_id", DEVICEID);

            // A null response skips parsing. The lists stay empty and o_status stays null.
            String response = webreq.makeWebServiceCall("https://www.service.example/service_app/get_order.php", 2, params);
            if (response != null) {
                try {

                    JSONObject jsonobj = new JSONObject(response);
                    // A missing key throws JSONException and stops the loop. Orders appended
                    // before the failure remain, and sum keeps their prices.
                    o_status = jsonobj.getString("status");
                    JSONArray latestvideolist = jsonobj.getJSONArray("data");

                    for (int i = 0; i < latestvideolist.length(); i++) {

                        JSONObject zap = latestvideolist.getJSONObject(i);
                        video_id = zap.getString("id");
                        video_image = zap.getString("order_no");
                        s_date = zap.getString("order_price");
                        order_status = zap.getString("status");


                        orderarraylist.add(video_id);
                        orderdatearraylist.add(video_image);
                        orderprice.add(s_date);
                        orderstatuslist.add(order_status);

                        try {
                            // orderprice.get(i) is this step's price because onPreExecute emptied
                            // the lists before the loop began.
                            sum = sum + Integer.parseInt(orderprice.get(i));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }
            return null;
        }

        protected void onPostExecute(String result) {

            // The spinner is hidden first so an exception later in this method cannot leave it
            // visible.
            Customprogress.showPopupProgressSpinner(getContext(), false);
            // Any exception while updating the UI is swallowed here.
            try {
                // A null o_status, from a missing or unparsed response, shows the no-order dialog
                // like any other failure.
                if ("success".equals(o_status)) {


                } else {
                    // The dialog text follows the same exact "Hindi" check as the title.
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        CustomAlertdialog.showCustomDialogNodata(getActivity(), "नो ऑर्डर अवेलबल.");
                    } else {

                        CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Order available.");
                    }

                }

                // The adapter is bound even after a failure, so the list shows whatever was
                // parsed, possibly nothing.
                listvdetail.setAdapter(new MyArrayAdapter(getActivity()));
                // The total is prefixed with the rupee resource. With no orders parsed, sum stays
                // 0.
                totalamttextview.setText( getResources().getString(R.string.rupee) + sum);
            } catch (Exception e) {
            }
        }

        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(getContext(), true);
            try {
                // Clearing before the background work keeps repeated runs from duplicating rows
                // and keeps index i in the loop pointing at the entry just appended.
                orderarraylist.clear();
                orderdatearraylist.clear();
                orderprice.clear();
                orderstatuslist.clear();

            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }
}
