/*
 * Shows the detail page of one purchasable pack and lets the user either add it to the cart or buy
 * it at once. The pack can be a video pack, a study pack or a test-series pack. onCreateView reads
 * the pack type from the fragment arguments and starts the matching detail task. That task posts
 * to a web service, fills the price, discount, image and title views, and stores product_id and
 * cart_price in the fragment. Both buttons later send those stored values to the add-to-cart
 * endpoint: the plain add opens the cart fragment, while buy-now chains TotalAmountTask, which
 * reads the whole cart, totals it and starts the checksum activity.
 */
package com.symeno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment fields carry state from one AsyncTask to the next, so the tasks cooperate only through
 * these fields and not through their return values, which are always null.
 */
public class Purchasecoursefragement extends Fragment {
    /**
     * product_id and cart_price are written only by whichever detail task ran, and are read later
     * by both cart tasks and TotalAmountTask; DEVICEID is sent as device_id with every request.
     */
    String videoid, studypack, testseriesid, PACKAGE_NAME, product_id, DEVICEID, cart_price;
    ProgressBar progressBar;
    SessionManager sessionManager;
    ImageView imgback;
    private DrawerLayout drawerLayout;
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    private FirebaseAnalytics firebaseAnalytics;
    LinearLayout ll_detailback, ll_buy, ll_purchase;
    /**
     * These three lists are filled together, one entry per cart row, by TotalAmountTask, so the
     * same index in each list refers to the same row; they are cleared before each fill.
     */
    ArrayList<String> totalpricearraylist = new ArrayList<>();
    ArrayList<String> itemIDarraylist = new ArrayList<>();
    ArrayList<String> itemproductidarraylist = new ArrayList<>();
    TextView txtmainprice, txtyoupay, txtyousave;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.all_study_packages_detail_page, null);

        // Locks the hosting activity to portrait while this page is shown; the setting stays on
        // the activity after the fragment leaves.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // ANDROID_ID identifies the device to the service and is passed as device_id in every
        // request map below.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        imgback = view.findViewById(R.id.imgback);
        txtmainprice = view.findViewById(R.id.txtmainprice);
        txtyousave = view.findViewById(R.id.txtyousave);
        txtyoupay = view.findViewById(R.id.txtyoupay);
        ll_detailback = view.findViewById(R.id.ll_detailback);
        ll_buy = view.findViewById(R.id.ll_buy);
        ll_purchase = view.findViewById(R.id.ll_purchase);

        progressBar = view.findViewById(R.id.progressBar1);

        Bundle args = getArguments();
        if (args != null) {
            // The value under "contains key" picks the pack type: "1" video, "2" study pack, "3"
            // test series. When the key is missing it falls back to "n/a", no branch matches, and
            // nothing is loaded.
            String value = args.getString("contains key", "n/a");
            if (value.equals("1")) {


                // The pack id is stored under a key equal to the type code, so type "1" reads its
                // id from key "1"; the same pattern is used for "2" and "3".
                videoid = args.getString("1", "n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    new VideopackdetailTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));

                }
            } else if (value.equals("2")) {


                studypack = args.getString("2", "n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    new StudypackdetailTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));

                }

            } else if (value.equals("3")) {

                testseriesid = args.getString("3", "n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    new TestseriespackdetailTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));

                }
            }
        }


        // Plain add to cart: the request uses product_id and cart_price, which are set only once a
        // detail task has finished parsing.
        ll_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utils.isInternetConnected(getContext())) {
                    new AddtocartTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));

                }
            }
        });

        // Buy now: this takes the same add-to-cart call with an extra buy flag, then goes straight
        // to checkout through TotalAmountTask.
        ll_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (Utils.isInternetConnected(getContext())) {
                    new BuyAddtocartTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));

                }
            }
        });


        return view;
    }

    /**
     * Loads a video pack's details. doInBackground fills the task fields on a worker thread, and
     * onPostExecute reads them on the main thread, where AsyncTask makes those writes visible.
     */
    private class VideopackdetailTask extends AsyncTask<String, String, String> {

        String s_id, s_image, s_title, s_price, subscription_validity, no_testpaper, offre_price, no_of_lectures, no_of_subscribers, notes;

        protected void onPreExecute() {
            // The spinner shown here is hidden at the start of onPostExecute, whether or not
            // parsing succeeded.
            Customprogress.showPopupProgressSpinner(getContext(), true);

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            // The id comes from the fragment arguments; the user id, key and category come from
            // the saved session.
            hashMap.put("id", videoid);
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("exam_id", sessionManager.getSavedCategoryId());
            hashMap.put("device_id", DEVICEID);

            String stream = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/get_video_pack_detail_new.php", 2, hashMap);

            if (stream != null) {
                try {
                    JSONObject object = null;
                    object = new JSONObject(stream);
                    JSONArray jsonArray = object.getJSONArray("data");

                    // Each entry overwrites the same fields, so if "data" holds several entries,
                    // the last one decides what is shown and what goes into the cart.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo_inside = jsonArray.getJSONObject(i);

                        s_id = jo_inside.getString("id");
                        s_image = jo_inside.getString("app_image");
                        s_title = jo_inside.getString("title");
                        s_price = jo_inside.getString("price");
                        subscription_validity = jo_inside.getString("subscription_expiry");
                        no_testpaper = jo_inside.getString("no_of_dvds");
                        offre_price = jo_inside.getString("discounted_price");
                        no_of_lectures = jo_inside.getString("no_of_lectures");
                        no_of_subscribers = jo_inside.getString("no_of_subscribers");
                        notes = jo_inside.getString("notes");


                        // Copied to the fragment so the cart tasks can send the pack id and the
                        // discounted price as the cart price.
                        product_id = s_id;
                        cart_price = offre_price;


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        protected void onPostExecute(String result) {

            Customprogress.showPopupProgressSpinner(getContext(), false);

            // If no data was parsed, s_price is null and parseDouble throws; the catch below then
            // leaves the views as they were inflated.
            try {


                double price = Double.parseDouble(s_price);
                double offerprice = Double.parseDouble(offre_price);
                // Discount as a percentage of the list price, for example price 1000 and offer 750
                // give (250 / 1000) * 100 = 25.0.
                double pricevalue = ((price - offerprice) / price) * 100;
                NumberFormat.getNumberInstance();
                // Discount percentage shown with at most four characters
                String pricevalueText = String.valueOf(pricevalue);
                // Keeps the first four characters of the double's text, for example
                // 33.333333333333336 becomes "33.3" and 25.0 stays "25.0"; this is plain
                // truncation, not rounding.
                String discount = pricevalueText.length() > 4 ? pricevalueText.substring(0, 4) : pricevalueText;


                String str = s_image;
                s_image = str.replaceAll("\\\\", "");


                // Shows the list price as a double after the rupee string, so "1000" is shown as
                // 1000.0.
                txtmainprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + price));


                txtyoupay.setText(Html.fromHtml("</b>\n" + offre_price));

                // Html.fromHtml returns a Spanned, and concatenating it with "%" turns it back
                // into plain text.
                txtyousave.setText(Html.fromHtml(discount) + "%");


                Glide.with(getContext()).load(s_image).into(imgback);


                ((MainActivity) getContext()).titletv.setText(Html.fromHtml(s_title));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a study pack's details. It is the same flow as the video task, but uses a different
     * endpoint, the package count field, and the notes_html field.
     */
    private class StudypackdetailTask extends AsyncTask<String, String, String> {

        String s_id, s_image, s_title, s_price, subscription_validity, no_testpaper, offre_price, notes;

        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("id", studypack);
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("exam_id", sessionManager.getSavedCategoryId());
            hashMap.put("device_id", DEVICEID);

            String stream = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/get_studypack_detail_new.php", 2, hashMap);

            if (stream != null) {
                try {
                    JSONObject object = null;
                    object = new JSONObject(stream);
                    JSONArray jsonArray = object.getJSONArray("data");

                    // The last entry wins here as well, and it sets product_id and cart_price for
                    // the cart tasks.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo_inside = jsonArray.getJSONObject(i);
                        s_id = jo_inside.getString("id");

                        s_image = jo_inside.getString("app_image");
                        s_title = jo_inside.getString("title");
                        s_price = jo_inside.getString("price");
                        subscription_validity = jo_inside.getString("subscription_expiry");
                        no_testpaper = jo_inside.getString("no_of_packages");
                        offre_price = jo_inside.getString("discounted_price");
                        notes = jo_inside.getString("notes_html");

                        product_id = s_id;
                        cart_price = offre_price;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            return null;
        }

        protected void onPostExecute(String result) {

            Customprogress.showPopupProgressSpinner(getContext(), false);

            // The title is set before any parsing, so it still appears when a bad price makes the
            // lines below throw.
            try {

                ((MainActivity) getContext()).titletv.setText(Html.fromHtml(s_title));

                double price = Double.parseDouble(s_price);
                double offerprice = Double.parseDouble(offre_price);
                double pricevalue = ((price - offerprice) / price) * 100;
                NumberFormat.getNumberInstance();
                // Discount percentage shown with at most four characters
                String pricevalueText = String.valueOf(pricevalue);
                // Same four-character truncation as in the video task; for example price 500 and
                // offer 400 give 20.0, shown as "20.0".
                String discount = pricevalueText.length() > 4 ? pricevalueText.substring(0, 4) : pricevalueText;


                String str = s_image;
                s_image = str.replaceAll("\\\\", "");


                txtmainprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + price));


                txtyoupay.setText(Html.fromHtml("</b>\n" + offre_price));

                txtyousave.setText(Html.fromHtml(discount) + "%");


                Glide.with(getContext()).load(s_image).into(imgback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a test-series pack's details. It uses the test-paper count field and otherwise follows
     * the study-pack flow.
     */
    private class TestseriespackdetailTask extends AsyncTask<String, String, String> {

        String s_id, s_image, s_title, s_price, subscription_validity, no_testpaper, offre_price, notes;

        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("id", testseriesid);
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("exam_id", sessionManager.getSavedCategoryId());
            hashMap.put("device_id", DEVICEID);


            String stream = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/get_testseriespack_detail_new.php", 2, hashMap);

            if (stream != null) {
                try {
                    JSONObject object = null;
                    object = new JSONObject(stream);
                    JSONArray jsonArray = object.getJSONArray("data");

                    // As in the other detail tasks, later entries overwrite earlier ones,
                    // including product_id and cart_price.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo_inside = jsonArray.getJSONObject(i);

                        s_id = jo_inside.getString("id");

                        s_image = jo_inside.getString("app_image");
                        s_title = jo_inside.getString("title");
                        s_price = jo_inside.getString("price");
                        subscription_validity = jo_inside.getString("subscription_expiry");
                        no_testpaper = jo_inside.getString("no_of_testpapers");
                        offre_price = jo_inside.getString("discounted_price");
                        notes = jo_inside.getString("notes_html");

                        product_id = s_id;
                        cart_price = offre_price;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        protected void onPostExecute(String result) {

            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {

                ((MainActivity) getContext()).titletv.setText(Html.fromHtml(s_title));

                double price = Double.parseDouble(s_price);
                double offerprice = Double.parseDouble(offre_price);
                double pricevalue = ((price - offerprice) / price) * 100;
                NumberFormat.getNumberInstance();
                // Discount percentage shown with at most four characters
                String pricevalueText = String.valueOf(pricevalue);
                // Four-character truncation again, for example price 999 and offer 499 give
                // 50.05005005005005, shown as "50.0".
                String discount = pricevalueText.length() > 4 ? pricevalueText.substring(0, 4) : pricevalueText;


                String str = s_image;
                s_image = str.replaceAll("\\\\", "");


                txtmainprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + price));


                txtyoupay.setText(Html.fromHtml("</b>\n" + offre_price));

                txtyousave.setText(Html.fromHtml(discount) + "%");


                Glide.with(getContext()).load(s_image).into(imgback);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //-------------------------------------------------AddtocartTask------------------------------------------------------------//

    private class AddtocartTask extends AsyncTask<String, String, String> {

        /**
         * Holds the service's status text; it stays null when there was no response or the JSON
         * could not be parsed.
         */
        String status;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("product_id", product_id);
            hashMap.put("cart_price", cart_price);
            hashMap.put("user_id", sessionManager.getSavedUserId());

            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("device_id", DEVICEID);


            // Same endpoint as buy-now; only the absence of the buy field marks this as a plain
            // add.
            String stream = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/online/add_to_cart.php", 2, hashMap);

            if (stream != null) {
                try {
                    JSONObject object = null;
                    object = new JSONObject(stream);
                    status = object.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return null;
        }

        protected void onPostExecute(String result1) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {


                // The service reports success as the string "true"; any other value, or a null
                // status caught below, leaves the user on this page with no message.
                if (status.equals("true")) {

                    Cartfragement cartfragement = new Cartfragement();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces the shared frame container with the cart screen and puts this
                    // transaction on the back stack under "tag", so Back returns to this detail
                    // page.
                    fragmentTransaction.replace(R.id.frame_layout, cartfragement);
                    // fragment open transition
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();

                    // Analytics are logged only after a successful add: the event records the user
                    // id, email and product id.
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", sessionManager.getSavedUserId());
                    bundle.putString("user_email", sessionManager.getSavedUserEmal());
                    bundle.putString("product_id", product_id);
                    firebaseAnalytics.logEvent("finaladdtocart", bundle);
                    // These collection and session settings are applied again after every
                    // successful add.
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);

                }
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);

        }


    }

//----------------------------------------------BuyAddtocartTask---------------------------------------------------------//

    private class BuyAddtocartTask extends AsyncTask<String, String, String> {

        /**
         * Same role as in AddtocartTask: it stays null if the call or the parse failed.
         */
        String status;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("product_id", product_id);
            hashMap.put("cart_price", cart_price);
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("device_id", DEVICEID);
            // The extra "buy" = "buy_now" field is what tells the endpoint this is a buy-now
            // request rather than a plain add.
            hashMap.put("buy", "buy_now");


            String stream = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/online/add_to_cart.php", 2, hashMap);

            if (stream != null) {
                try {
                    JSONObject object = null;
                    object = new JSONObject(stream);
                    status = object.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            return null;
        }

        protected void onPostExecute(String result1) {
            // The spinner is hidden here before TotalAmountTask starts, and that task shows no
            // spinner of its own.
            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {

                if (status.equals("true")) {
                    // Checkout needs the whole cart, not just this pack, so the cart is fetched
                    // next, and only after the add succeeds.
                    new TotalAmountTask().execute();
                }
            } catch (Exception e) {

            }


        }

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);

        }
    }


    /**
     * Reads the user's cart, sums the prices and opens checkout. Its lists live on the fragment,
     * so onPreExecute must clear them before each run.
     */
    private class TotalAmountTask extends AsyncTask<String, String, String> {

        String status, s_id, s_title, s_price, s_image, subscription_validity, no_testpaper, get_product_id;
        /**
         * BigDecimal keeps price sums exact, for example "499.00" plus "250.5" gives 749.50 with
         * no floating-point error.
         */
        BigDecimal sum = BigDecimal.ZERO;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();

            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("device_id", DEVICEID);
            // product_id is the pack from this page; the response is read as the full list of cart
            // rows.
            hashMap.put("product_id", product_id);

            String stream = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/get_cart.php", 2, hashMap);

            if (stream != null) {
                try {
                    JSONObject object = null;

                    object = new JSONObject(stream);
                    // get_cart reports success as "success", unlike the "true" used by
                    // add_to_cart.
                    status = object.getString("status");

                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo_inside = jsonArray.getJSONObject(i);


                        s_id = jo_inside.getString("id");
                        s_title = jo_inside.getString("item_name");
                        s_price = jo_inside.getString("price");
                        s_image = jo_inside.getString("image");
                        get_product_id = jo_inside.getString("product_id");

                        // All three lists are appended in the same step, so index i lines up
                        // across prices, cart row ids and product ids.
                        totalpricearraylist.add(s_price);
                        itemIDarraylist.add(s_id);
                        itemproductidarraylist.add(get_product_id);

                        // Reads back the price just added at index i; this works because the lists
                        // start empty on every run.
                        sum = sum.add(new BigDecimal(totalpricearraylist.get(i)));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }

        protected void onPostExecute(String result1) {

            try {


                // A null status, when there was no response, throws here and is caught below, so
                // nothing opens and no message is shown.
                if (status.equals("success")) {

                    String[] itemid = itemIDarraylist.toArray(new String[itemIDarraylist.size()]);
                    System.out.println("Selected id>>>>>>> " + itemIDarraylist);
                    StringBuilder result_id = new StringBuilder();

                    // Joins the ids with commas and no trailing comma, for example [7, 9] becomes
                    // "7,9"; an empty list gives "".
                    for (int g = 0; g < itemid.length; g++) { //Iterate through the list.
                        if (g + 1 != (itemIDarraylist.size())) {
                            result_id.append(itemid[g]).append(",");
                        } else {
                            result_id.append(itemid[g]);
                        }
                    }

                    //------------------------------------//

                    String[] itemprice = totalpricearraylist.toArray(new String[totalpricearraylist.size()]);
                    System.out.println("Selected price>>>>>>> " + totalpricearraylist);
                    StringBuilder result = new StringBuilder();

                    // Prices are joined in the same order as the ids, for example [499.00, 250.5]
                    // becomes "499.00,250.5", so the two strings pair up by position.
                    for (int h = 0; h < itemprice.length; h++) { //Iterate through the list.
                        if (h + 1 != (totalpricearraylist.size())) {
                            result.append(itemprice[h]).append(",");
                        } else {
                            result.append(itemprice[h]);
                        }
                    }

                    //------------------------------------//


                    String[] itemproid = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                    System.out.println("Selected product_id>>>>>>> " + itemproductidarraylist);
                    StringBuilder result_proid = new StringBuilder();


                    // Product ids are joined the same way, keeping the positional pairing with
                    // item_id and item_price.
                    for (int ii = 0; ii < itemproid.length; ii++) { //Iterate through the list.
                        if (ii + 1 != (itemproductidarraylist.size())) {
                            result_proid.append(itemproid[ii]).append(",");
                        } else {
                            result_proid.append(itemproid[ii]);
                        }
                    }

                    Intent intent = new Intent(getActivity(), checksum.class);
                    // The amount is passed as the BigDecimal's string form, keeping its scale, for
                    // example "749.50".
                    intent.putExtra("amount", "" + sum);
                    intent.putExtra("item_id", result_id.toString());
                    intent.putExtra("item_price", result.toString());
                    intent.putExtra("product_id", result_proid.toString());
                    startActivity(intent);


                } else {
                    // Any status other than "success" is shown as an empty cart.
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Product in cart");
                }
                //------------------------------------//
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            // Clearing here, on the main thread before doInBackground, stops a second buy-now tap
            // from adding the previous cart rows to the new total.
            try {
                totalpricearraylist.clear();
                itemIDarraylist.clear();
                itemproductidarraylist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
