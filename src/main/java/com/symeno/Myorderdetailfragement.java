/*
 * Shows the items of one order. onCreateView reads the order's id, price, number and status from
 * the fragment arguments and fills the header texts. If the device is online it then starts
 * MyorderdetailTask. The task posts the session credentials, device ID and order id in the
 * background and appends each returned item's product name and price to two fields of the
 * fragment. Back on the UI thread it binds MyArrayAdapter, which reads those two lists by row
 * position. The progress spinner is shown in onPreExecute and hidden in onPostExecute.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myorderdetailfragement extends Fragment {

    ListView subjectlistv;

    /**
     * Parallel lists: orderarraylist holds product names and orderdatearraylist holds prices. Both
     * are appended in the same loop step, so index i in one always matches index i in the other.
     */
    ArrayList<String> orderarraylist = new ArrayList<String>();
    ArrayList<String> orderdatearraylist = new ArrayList<String>();

    SessionManager sessionManager;
    Button btnprice;

    TextView txtorderno;
    TextView txtorderprice;
    TextView txtstatus;
    String orderid;
    String orderprice;
    String orderno;
    String orderstatus;

    /**
     * Filled from Settings.Secure.ANDROID_ID and sent as device_id with the request.
     */
    String DEVICEID;
    String PACKAGE_NAME;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myorderdetail, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        Bundle bundle = getArguments();
        if(bundle != null) {

            // A key missing from the bundle gives "n/a". With no bundle at all these fields keep
            // their null defaults.
            orderid = bundle.getString("orderid", "n/a");
            orderprice = bundle.getString("orderprice", "n/a");
            orderno = bundle.getString("orderno", "n/a");
            orderstatus = bundle.getString("orderstatus", "n/a");
        }
        subjectlistv = (ListView) view.findViewById(R.id.listv);
        sessionManager = new SessionManager(getActivity());
        btnprice = (Button) view.findViewById(R.id.btnprice);

        txtorderno = (TextView) view.findViewById(R.id.txtorderno);
        txtorderprice = (TextView) view.findViewById(R.id.txtorderprice);

        txtstatus = (TextView) view.findViewById(R.id.txtstatus);

        // Only the exact status "2" shows the cancelled label. Any other value hides the view with
        // GONE, so it takes no layout space.
        if (orderstatus.equals("2")){

            txtstatus.setText("Order Cancelled");
            txtstatus.setVisibility(View.VISIBLE);
        } else {
            txtstatus.setText("");
            txtstatus.setVisibility(View.GONE);
        }
        txtorderno.setText("Order No -" + orderno);
        // The price is prefixed with the rupee string resource, e.g. orderprice "250" shows as the
        // symbol followed by 250.
        txtorderprice.setText("Price - " + getResources().getString(R.string.rupee) + orderprice);
        btnprice.setText("Total Amount - " + getResources().getString(R.string.rupee) + orderprice);

        // The fetch runs only when connected. Otherwise the dialog is shown and the list stays
        // without an adapter.
        if (Utils.isInternetConnected(getActivity())) {
            new MyorderdetailTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return view;
    }


    /**
     * getCount uses the list passed in, which is orderarraylist, while getView reads both fragment
     * lists directly. Any list passed in must therefore be the same length as orderdatearraylist.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        ArrayList<String> array = new ArrayList<String>();

        public MyArrayAdapter(FragmentActivity context,
                              ArrayList<String> list) {

            mInflater = LayoutInflater.from(context);
            array = list;
        }

        public int getCount() {
            return array.size();
        }

        /**
         * Returns the position itself rather than row data.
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

            // View-holder pattern: the TextViews are looked up once per inflated row, kept in the
            // tag, and reused when the ListView recycles the row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.neworderdetaillist_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.productnametv);
                holder.datetv = (TextView) convertView.findViewById(R.id.pricetv);
                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();
            }


            // Any exception while binding is printed and the row is still returned, keeping
            // whatever text it had.
            try {

                holder.name.setText("" + orderarraylist.get(position));
                holder.datetv.setText("" + getResources().getString(R.string.rupee)  + orderdatearraylist.get(position));

            } catch (Exception e) {

                e.printStackTrace();
            }

            return convertView;
        }

    }


    static class ListContent {
        TextView name, datetv;


    }

    private class MyorderdetailTask extends AsyncTask<String, String, String> {

        String video_id;
        String video_image;
        String s_date;
        String o_status;
        int sum = 0;

        /**
         * Runs off the UI thread and only fills the lists and o_status. All UI work waits for
         * onPostExecute.
         */
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("user_id", sessionManager.getSavedUserId());
            params.put("user_key", sessionManager.getSavedUserKey());
            params.put("device_id", DEVICEID);
            params.put("order_id", orderid);

            // A null response skips parsing, leaving o_status null and the lists unchanged.
            String response = webreq.makeWebServiceCall("https://www.service.example/service_app/order_detail.php", 2, params);
            if (response != null) {
                try {

                    // A missing "status", "data", "product_name" or "price" key throws
                    // JSONException and ends the loop. Rows appended before the failure stay; for
                    // example, if element 2 has no "price", elements 0 and 1 are kept.
                    JSONObject jsonobj = new JSONObject(response);
                    o_status = jsonobj.getString("status");
                    JSONArray latestvideolist = jsonobj.getJSONArray("data");

                    for (int i = 0; i < latestvideolist.length(); i++) {

                        JSONObject zap = latestvideolist.getJSONObject(i);
                        video_id = zap.getString("id");
                        video_image = zap.getString("product_name");
                        s_date = zap.getString("price");


                        orderarraylist.add(video_image);
                        orderdatearraylist.add(s_date);

                        try {
                            // orderdatearraylist.get(i) is this step's price only when the list
                            // was empty before the loop. A price such as "99.50" throws
                            // NumberFormatException and is left out of sum but still listed.
                            sum = sum + Integer.parseInt(orderdatearraylist.get(i));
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

        /**
         * Runs on the UI thread after doInBackground. The spinner is hidden before anything else
         * so a later exception cannot leave it showing.
         */
        protected void onPostExecute(String result) {

            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                // If the response was null or never parsed, o_status stays null and the else
                // branch shows the no-data dialog.
                if ("success".equals(o_status)) {


                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Order available.");
                }

                // The adapter is set whether or not the status was "success", so the list shows
                // whatever rows were parsed, possibly none.
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity(), orderarraylist));

            } catch (Exception e) {
            }
        }

        protected void onPreExecute() {

            // Shown before the background work starts; onPostExecute hides it.
            Customprogress.showPopupProgressSpinner(getContext(), true);

        }
    }
}
