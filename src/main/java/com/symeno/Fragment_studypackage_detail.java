/*
 * Shows one study package's image and prices, passed in through the fragment arguments, and offers
 * two ways to buy it. The add-to-cart button posts the package to the cart service and, on a
 * "true" status, opens the cart screen and logs an analytics event. The buy-now button posts the
 * same request with a buy_now flag and then chains TotalAmountTask, which reads the whole cart,
 * totals the prices and starts the checkout activity with comma-joined ids, prices and product
 * ids. The three cart lists are fragment fields that TotalAmountTask resets before each fetch.
 */
package com.symeno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_studypackage_detail extends Fragment {
    LinearLayout ll_detailback, ll_buy, ll_purchase;
    /**
     * Holds the package image that Glide loads in onCreateView.
     */
    ImageView imgback;
    TextView txtmainprice, txtyoupay, txtyousave;
    String discprice, mainprice, image, id, cutString, PACKAGE_NAME, DEVICEID;
    /**
     * Parallel lists filled by TotalAmountTask: index i of each describes the same cart row.
     */
    ArrayList<String> totalpricearraylist = new ArrayList<>();
    ArrayList<String> itemIDarraylist = new ArrayList<>();
    ArrayList<String> itemproductidarraylist = new ArrayList<>();
    SessionManager sessionManager;
    ProgressBar progressBar;
    private FirebaseAnalytics firebaseAnalytics;
    public Fragment_studypackage_detail() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_study_packages_detail_page, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getContext());
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.CUPCAKE){
            // ANDROID_ID becomes the device_id parameter of every cart request below.
            DEVICEID = android.provider.Settings.Secure.getString(this.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        imgback = (ImageView) rootView.findViewById(R.id.imgback);
        txtmainprice = (TextView) rootView.findViewById(R.id.txtmainprice);
        txtyousave = (TextView) rootView.findViewById(R.id.txtyousave);
        txtyoupay = (TextView) rootView.findViewById(R.id.txtyoupay);
        ll_detailback = (LinearLayout) rootView.findViewById(R.id.ll_detailback);
        ll_buy = (LinearLayout) rootView.findViewById(R.id.ll_buy);
        ll_purchase = (LinearLayout) rootView.findViewById(R.id.ll_purchase);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Bundle.getString with a default value exists from HONEYCOMB_MR1 (API 12); below that
            // level image is not read from the arguments.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB_MR1) {
                image = bundle.getString("image", "n/a");
            }

            // Each missing argument falls back to "n/a", which is then shown as text.
            mainprice = bundle.getString("mainprice", "n/a");
            discprice = bundle.getString("discprice", "n/a");
            cutString = bundle.getString("cutString", "n/a");
            id = bundle.getString("id", "n/a");

        }

        // The regex "\\\\" matches one literal backslash, so escaped slashes are removed, e.g.
        // "img\/a.jpg" becomes "img/a.jpg" before Glide loads it.
        image = image.replaceAll("\\\\", "");
        // The rupee string resource is prefixed to the list price and the result parsed as HTML,
        // so entities in the resource render as characters.
        txtmainprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + mainprice));
        txtyoupay.setText(Html.fromHtml("</b>" + "\n" + discprice));
        // cutString is the saving percentage; "%" is appended after HTML parsing.
        txtyousave.setText(Html.fromHtml(cutString) + "%");

        Glide.with(getContext()).load(image).into(imgback);


        // Add to cart: posts the package id and discounted price; on success it moves to the cart
        // screen.
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isInternetConnected(getContext())) {

                    new AddtocartTask().execute(id, discprice);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }

            }
        });


        // Buy now: the same cart post flagged buy_now, followed by checkout for the whole cart.
        ll_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isInternetConnected(getContext())) {
                    new BuyAddtocartTask().execute(id, discprice);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }

            }
        });
        return rootView;
    }

    /**
     * Fetches the user's cart, sums its prices and starts checkout; it is started only from
     * BuyAddtocartTask after a successful add, with the just-added product id.
     */
    private class TotalAmountTask extends AsyncTask<String, String, String> {
        String s_id, s_title, s_price,s_image,status, get_product_id,no_testpaper,subscription_validity;
        String product_id;
        /**
         * BigDecimal keeps decimal prices exact, e.g. "499.00" plus "250.50" gives 749.50 with no
         * binary rounding.
         */
        BigDecimal sum = BigDecimal.ZERO;
        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the product id handed over by BuyAddtocartTask.
            product_id = strings[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMapParams = new HashMap<String, String>();
            hashMapParams.put("user_id", sessionManager.getSavedUserId());
            hashMapParams.put("user_key", sessionManager.getSavedUserKey());
            hashMapParams.put("device_id", DEVICEID);
            hashMapParams.put("product_id", product_id);
            String response = webreq.makeWebServiceCall("https://www.lessonhub.example/service_app/get_cart.php", 2, hashMapParams);
            if (response != null) {
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    status = jsonobject.getString("status");
                    JSONArray jsonarray = jsonobject.getJSONArray("data");
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonObject1 = jsonarray.getJSONObject(i);
                        s_id = jsonObject1.getString("id");
                        s_title = jsonObject1.getString("item_name");
                        s_price = jsonObject1.getString("price");
                        s_image=jsonObject1.getString("image");
                        get_product_id = jsonObject1.getString("product_id");
                        itemproductidarraylist.add(get_product_id);
                        totalpricearraylist.add(s_price);
                        itemIDarraylist.add(s_id);
                        // totalpricearraylist was cleared in onPreExecute, so get(i) is the price
                        // just added for row i; a non-numeric price throws NumberFormatException
                        // from the BigDecimal constructor.
                        sum = sum.add(new BigDecimal(totalpricearraylist.get(i)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    // Nulling status keeps the success branch from starting checkout with a
                    // partial total; onPostExecute's status.equals then throws into its catch and
                    // nothing is shown.
                    status = null;
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Any status other than "success" shows the no-product dialog instead of checkout.
                if (status.equals("success")) {
                    //item id
                    String[] item_id = itemIDarraylist.toArray(new String[itemIDarraylist.size()]);
                    System.out.println("Selected id>>>>>>> "+itemIDarraylist);
                    StringBuilder selected_id = new StringBuilder();
                    for (int i = 0; i < item_id.length; i++) {
                        // A comma follows every item except the last, e.g. ids [7, 9] give "7,9";
                        // the same joining is used for prices and product ids.
                        selected_id.append((i + 1 != itemIDarraylist.size() ? item_id[i] + "," : item_id[i]));
                    }
                    //price
                    String[] item_price = totalpricearraylist.toArray(new String[totalpricearraylist.size()]);
                    System.out.println("Selected price>>>>>>> "+totalpricearraylist);
                    StringBuilder selected_price = new StringBuilder();
                    for (int i = 0; i < item_price.length; i++) {
                        selected_price.append((i + 1 != totalpricearraylist.size() ? item_price[i] + "," : item_price[i]));
                    }

                    //product id
                    String[] product_id = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                    System.out.println("Selected product_id>>>>>>> "+itemproductidarraylist);
                    StringBuilder selected_product_id = new StringBuilder();
                    for (int i = 0; i < product_id.length; i++) {
                        selected_product_id.append((i + 1 != itemproductidarraylist.size() ? product_id[i] + "," : product_id[i]));
                    }

                    // The checkout activity receives the three comma lists in matching order, so
                    // the nth id, price and product id belong to the same cart row.
                    Intent checkout = new Intent(getActivity(), checksum.class);
                    // The total is passed as BigDecimal's string form, e.g. "749.50".
                    checkout.putExtra("amount", sum + "");
                    checkout.putExtra("item_id", selected_id.toString());
                    checkout.putExtra("item_price", selected_price.toString());
                    checkout.putExtra("product_id", selected_product_id.toString());
                    startActivity(checkout);

                }else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Product in cart");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Reset before each fetch because the lists are fragment fields and would
                // otherwise keep rows from an earlier checkout.
                totalpricearraylist.clear();
                itemIDarraylist.clear();
                itemproductidarraylist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private class BuyAddtocartTask extends AsyncTask<String, String, String> {
        /**
         * Fields written in doInBackground and read in onPostExecute; product_id is passed on to
         * TotalAmountTask.
         */
        String product_id,cart_price,status;
        @Override
        protected String doInBackground(String... strings) {
            product_id = strings[0];
            cart_price=strings[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMapParams = new HashMap<String, String>();
            hashMapParams.put("product_id", product_id);
            hashMapParams.put("cart_price", cart_price);
            hashMapParams.put("user_id", sessionManager.getSavedUserId());
            hashMapParams.put("user_key", sessionManager.getSavedUserKey());
            hashMapParams.put("device_id", DEVICEID);
            // The buy_now flag is the only parameter that differs from AddtocartTask's request to
            // the same endpoint.
            hashMapParams.put("buy", "buy_now");
            String response = webreq.makeWebServiceCall("https://www.lessonhub.example/service_app/online/add_to_cart.php", 2, hashMapParams);
            if (response != null) {
                try {
                    JSONObject jsonobjectrespo = new JSONObject(response);
                    status = jsonobjectrespo.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                // Compared with the constant first, so a missing or unparsed status falls to the
                // error dialog instead of throwing.
                if("true".equals(status))
                {  new TotalAmountTask().execute(product_id);

                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "Unable to process request, please try again");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {

            // This popup covers only the add request; TotalAmountTask shows none of its own.
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

    }


    private class AddtocartTask extends AsyncTask<String, String, String> {
        String product_id,cart_price,status;
        @Override
        protected String doInBackground(String... strings) {
            // The click listener passes the package id and discounted price in that order.
            product_id = strings[0];
            cart_price=strings[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMapParams = new HashMap<String, String>();
            hashMapParams.put("product_id", product_id);
            hashMapParams.put("cart_price", cart_price);
            hashMapParams.put("user_id", sessionManager.getSavedUserId());
            hashMapParams.put("user_key", sessionManager.getSavedUserKey());
            hashMapParams.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.lessonhub.example/service_app/online/add_to_cart.php", 2, hashMapParams);
            if (response != null) {
                try {
                    JSONObject jsonobjectrespo = new JSONObject(response);
                    status = jsonobjectrespo.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                // Unlike the buy-now path, a status other than "true" shows nothing, and a null
                // status throws into the catch below.
                if(status.equals("true"))
                {
                    Cartfragement offlineCoursesFragement = new Cartfragement();
                    // The cart fragment replaces the content of frame_layout and is put on the
                    // back stack, so back returns to this detail page.
                    FragmentTransaction transaction = ((AppCompatActivity)getActivity()).getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, offlineCoursesFragement);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.addToBackStack("tag");
                    transaction.commit();
                    // These are analytics event parameters, not arguments for the cart fragment.
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("user_id", sessionManager.getSavedUserId());
                    bundle1.putString("user_email", sessionManager.getSavedUserEmal());
                    bundle1.putString("product_id", product_id);
                    firebaseAnalytics.logEvent("finaladdtocart", bundle1);
                    // Collection is re-enabled and the session settings, in milliseconds (20 s
                    // minimum session, 0.5 s timeout), are applied after every successful add.
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

    }



}
