/*
 * Shows the study packages of the saved course, a grid of module question counts, and starts the
 * add-to-cart and buy-now flows. onCreateView wires the views and, when online, starts two tasks.
 * GetmainpkgSliderTask fills a set of index-aligned package lists, which MyArrayAdapter renders as
 * rows or, for exactly one package, the fragment shows as a detail panel with a countdown to
 * midnight. GetPKGCountTask fills pkgcountarr and statuslist for GridArrayAdapter. Cart buttons
 * run AddtocartTask, which opens the cart screen, or BuyAddtocartTask, which chains
 * TotalAmountTask to total the cart and start the checksum activity. Each task clears its shared
 * lists in onPreExecute on the main thread, fills them in doInBackground and reads them in
 * onPostExecute.
 */
package com.symeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFour extends Fragment {

    /**
     * Created in onCreateView; every request and the grid labels read the course id, user id, user
     * key, email or language from it, so no task may start before onCreateView has run.
     */
    SessionManager sessionManager;
    String PACKAGE_NAME;
    LinearLayout already_txt;
    ListView subjectlistv;
    TextView txtmainprice, txtyousave, txtyoupay, date_txt, cat_title, txt_timer;
    String disvalue, cutString;
    ImageView imgback;
    LinearLayout ll_buy, ll_purchase, ll_detailback, ll_price_detail;
    /**
     * The ANDROID_ID read in onCreateView, sent as device_id with the package, add-to-cart and
     * cart-total requests.
     */
    String DEVICEID, count_sample, count_solved, count_que, count_video, count_std_pkg, count_test, count_notes, count_ncert;
    private FirebaseAnalytics firebaseAnalytics;
    GridArrayAdapter gridArrayAdapter;
    ExpandableHeightGridView grid_category;
    /**
     * Holds, per grid cell, the value GridArrayAdapter matches against fixed module type names;
     * GetPKGCountTask fills it at the same positions as pkgcountarr.
     */
    ArrayList<String> statuslist = new ArrayList<>();
    /**
     * Icons for the eight module types. Index k here, in Name and in hindiName all belong to the
     * same type, in the order the grid branches test them: videos, study-packages, online-test,
     * notes, solved-papers, sample-papers, ncert-solution, question-bank.
     */
    Integer[] imageId = {
            R.drawable.home_video,
            R.drawable.home_study_pkg,
            R.drawable.home_test,
            R.drawable.home_notes,
            R.drawable.home_solve,
            R.drawable.home_sample,
            R.drawable.home_ncert,
            R.drawable.home_que,
    };

    /**
     * English labels; the newline splits a label over two lines in its grid cell.
     */
    String[] Name = {
            "Video",
            "Study\nPackages",
            "Test\nseries",
            "Notes",
            "Solved\nPapers",
            "Sample\nPapers",
            "Ncert\nSolutions",
            "Questions\nBank"
    };
    /**
     * Labels used when the saved language equals "Hindi", index-aligned with Name and imageId.
     */
    String[] hindiName = {
            "\u0935\u093f\u0921\u0940\u0913",
            "\u0938\u094d\u091f\u0921\u0940\n\u092a\u0948\u0915\u091c",
            "\u091f\u0947\u0938\u094d\u091f\n\u0938\u0940\u0930\u0940\u091c\u093c",
            "\u0928\u094b\u091f",
            "\u0938\u093e\u0932\u094d\u0935\u094d\u0921\n\u092a\u0948\u092a\u0930\u094d\u091c\u093c",
            "\u0938\u0948\u092e\u094d\u092a\u0932\n\u092a\u0948\u092a\u0930\u094d\u091c\u093c",
            "\u090f\u0928\u094d\u0938\u0940\u0908\u0906\u0930\u094d\u091f\u0940\n\u0938\u0932\u0942\u0936\u0928",
            "\u0915\u094d\u0935\u0947\u0938\u094d\u091a\u0928\n\u092c\u0948\u0902\u0915",

    };
    // Declare Variable
    ArrayList<String> totalpricearraylist = new ArrayList<String>();
    /**
     * Together with totalpricearraylist above and itemproductidarraylist below, filled by
     * TotalAmountTask with one entry per cart item at the same index, then joined into comma lists
     * for checkout.
     */
    ArrayList<String> itemIDarraylist = new ArrayList<String>();
    ArrayList<String> itemproductidarraylist = new ArrayList<String>();

    /**
     * The nine lists from here to exp_date_arr are filled in step by GetmainpkgSliderTask, so
     * index i in each describes the same package; MyArrayAdapter and the single-package panel read
     * them by that index.
     */
    ArrayList<String> mainpkgtitle = new ArrayList<>();
    /**
     * Discounted price as the server sent it; parsed as a double for the percentage and passed
     * unchanged as cart_price.
     */
    ArrayList<String> mainpkgprice = new ArrayList<>();
    ArrayList<String> productid = new ArrayList<>();
    /**
     * Undiscounted price, the base of the saving percentage.
     */
    ArrayList<String> actualprice = new ArrayList<>();
    ArrayList<String> imagearraylist = new ArrayList<>();
    ArrayList<String> imageapparraylist = new ArrayList<>();
    ArrayList<String> thumbimagearraylist = new ArrayList<>();
    /**
     * Per package, "1" means the user already owns it, which hides the buy controls for it.
     */
    ArrayList<String> package_bought_arr = new ArrayList<>();
    ArrayList<String> exp_date_arr = new ArrayList<>();
    /**
     * Question counts shown in the grid, one per cell; its size is the grid's item count.
     */
    ArrayList<String> pkgcountarr = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * The running midnight countdown, kept so a new countdown or onDestroyView can cancel it.
     */
    CountDownTimer offerTimer;

    /**
     * Counts down to local midnight in txt_timer, ticking once a second; each call cancels the
     * previous CountDownTimer and starts a new one.
     */
    private void countdown_timer() {
        // Both times go through the same HH:mm format, so the seconds of the current time are
        // dropped and the count can run up to 59 s longer than the real time left to midnight.
        Date date = new Date();
        String curr_time = new SimpleDateFormat("HH:mm").format(date);
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        Date time1 = null;
        Date time2;
        try {
            // SimpleDateFormat is lenient by default, so "24:00" rolls over to 00:00 of the day
            // after the date the current time parses to. At 21:45 the difference below is 2 h 15
            // min, 8,100,000 ms.
            time1 = timeFormat.parse("24:00");
            time2 = timeFormat.parse(curr_time);
        } catch (ParseException e) {
            e.printStackTrace();
            time2 = null;
        }
        long milliseconds = time1.getTime() - time2.getTime();

        // Cancelling first keeps a single timer writing txt_timer when the panel is filled again.
        if (offerTimer != null) {
            offerTimer.cancel();
        }
        offerTimer = new CountDownTimer(milliseconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Each unit is taken modulo the next larger one and printed without padding:
                // 8,100,000 ms gives "2:15:0", and 61,000 ms gives "0:1:1".
                String hms = "" + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((millisUntilFinished)))) + ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((millisUntilFinished))));
                txt_timer.setText("Offer expires in : " + hms + " hrs.");
            }

            @Override
            public void onFinish() {
                // Runs once when the count reaches zero; onFinish does not start a new countdown.
                txt_timer.setText("0 hrs.");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the ticks from writing to txt_timer after the view is gone, and
        // clearing the field means the next countdown has nothing to cancel.
        if (offerTimer != null) {
            offerTimer.cancel();
            offerTimer = null;
        }
        super.onDestroyView();
    }

    @SuppressLint("HardwareIds")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the container's layout params are not applied to the root
        // view.
        View rootView = inflater.inflate(R.layout.fragment_four, null);
        // Locks the hosting activity to portrait when this fragment creates its view.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(getContext());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        DEVICEID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        subjectlistv = (ListView) rootView.findViewById(R.id.listv);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);

        txtmainprice = (TextView) rootView.findViewById(R.id.txtmainprice);
        txtyousave = (TextView) rootView.findViewById(R.id.txtyousave);
        cat_title = (TextView) rootView.findViewById(R.id.cat_title);
        txtyoupay = (TextView) rootView.findViewById(R.id.txtyoupay);
        date_txt = (TextView) rootView.findViewById(R.id.date_txt);
        txt_timer = (TextView) rootView.findViewById(R.id.txt_timer);
        already_txt = (LinearLayout) rootView.findViewById(R.id.already_txt);
        ll_detailback = (LinearLayout) rootView.findViewById(R.id.ll_detailback);
        ll_buy = (LinearLayout) rootView.findViewById(R.id.ll_buy);
        ll_purchase = (LinearLayout) rootView.findViewById(R.id.ll_purchase);
        ll_price_detail = (LinearLayout) rootView.findViewById(R.id.ll_price_detail);
        imgback = (ImageView) rootView.findViewById(R.id.imgback);

        grid_category = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_category);
        grid_category.setExpanded(true);
        // The adapter starts with no cells because pkgcountarr is empty; GetPKGCountTask fills it
        // and calls notifyDataSetChanged.
        gridArrayAdapter = new GridArrayAdapter(getActivity(), getContext());
        grid_category.setAdapter(gridArrayAdapter);

        // Both loads start only when online; offline, a dialog shows and the list, grid and panel
        // stay unfilled.
        if (Utils.isInternetConnected(getContext())) {
            new GetmainpkgSliderTask().execute();
            new GetPKGCountTask().execute();
        } else {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
        }
        return rootView;
    }

    private class GetmainpkgSliderTask extends AsyncTask<String, String, String> {
        /**
         * These hold the last parsed item while the loop runs; pkgstatus also tells onPostExecute
         * whether the response reported success.
         */
        String item_id, item_img, item_name, discount_price, item_price, pkgstatus, thumb_image, app_image, package_bought, exp_date;

        @Override
        protected void onPreExecute() {
            // Clearing on the main thread before the request means the nine lists hold only this
            // response's packages, still index-aligned.
            mainpkgtitle.clear();
            mainpkgprice.clear();
            productid.clear();
            actualprice.clear();
            imagearraylist.clear();
            imageapparraylist.clear();
            thumbimagearraylist.clear();
            package_bought_arr.clear();
            exp_date_arr.clear();

            // The list stays hidden behind the progress bar until onPostExecute picks between list
            // and panel.
            subjectlistv.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();

            // Make a request to allstudypackages.php to get all study packages
            HashMap<String, String> getstudypkg_data = new HashMap<>();
            // class_id is the saved purchase course id, the same id GetPKGCountTask sends as
            // exam_id.
            getstudypkg_data.put("class_id", sessionManager.getSavedPurchasecourseId());
            getstudypkg_data.put("user_id", sessionManager.getSavedUserId());
            getstudypkg_data.put("user_key", sessionManager.getSavedUserKey());
            getstudypkg_data.put("device_id", DEVICEID);
            String pkgUrl = "https://www.learnhub.example/service_app/allstudypackages.php";
            String pkgresp = webreq.makeWebServiceCall(pkgUrl, 2, getstudypkg_data);

            System.out.println("allstudypackagesresponse>>>>>>>>>>>>>>>>>>>>>>> " + pkgresp);
            System.out.println("allstudypackages Parameter>>>>>>>>>>>>>>>>>>>>>>> " + getstudypkg_data.keySet());

            // A null response leaves pkgstatus null and the lists empty, which leads to the "No
            // Data" dialog.
            if (pkgresp != null) {
                try {
                    JSONObject jsonObject = new JSONObject(pkgresp);

                    // getString throws JSONException when "status" is missing; the catch absorbs
                    // it and pkgstatus stays null.
                    pkgstatus = jsonObject.getString("status");

                    if (pkgstatus.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each element adds one entry to all nine lists only after all its keys
                        // are read, so if a key is missing partway the loop stops after the last
                        // complete item and the lists keep equal lengths.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            item_id = object.getString("id");
                            item_img = object.getString("image");
                            item_name = object.getString("modules_item_name");
                            discount_price = object.getString("discounted_price");
                            item_price = object.getString("price");
                            thumb_image = object.getString("thumb_image");
                            app_image = object.getString("app_image");
                            package_bought = object.getString("package_bought");
                            exp_date = object.getString("exp_date");
                            imagearraylist.add(item_img);
                            mainpkgtitle.add(item_name);
                            mainpkgprice.add(discount_price);
                            productid.add(item_id);
                            actualprice.add(item_price);
                            imageapparraylist.add(app_image);
                            thumbimagearraylist.add(thumb_image);
                            package_bought_arr.add(package_bought);
                            exp_date_arr.add(exp_date);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // pkgstatus stays null when the request returned null or the JSON had no "status";
                // that case takes the "No Data" branch below.
                if ("success".equals(pkgstatus)) {
                    // The adapter is set for both layouts; with one package the list is hidden
                    // anyway.
                    subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
                    if (mainpkgprice != null) {
                        // Exactly one package switches to the detail panel; zero or several show
                        // the list, which is empty for zero.
                        if (mainpkgprice.size() == 1) {
                            subjectlistv.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            ll_detailback.setVisibility(View.VISIBLE);

                            // Index 0 is the only package, since the list size is exactly one.
                            double mainprice = Double.parseDouble(actualprice.get(0));
                            double pricetopay = Double.parseDouble(mainpkgprice.get(0));
                            double percentage;
                            NumberFormat nf = NumberFormat.getNumberInstance();
                            // For price "999" and discounted "499": (999 - 499) / 999 * 100 =
                            // 50.05005..., and the first four characters give "50.0". For 100 and
                            // 95 the text is "5.0", only three characters, hence the Math.min.
                            percentage = (mainprice - pricetopay) / mainprice * 100;
                            String percentText = String.valueOf(percentage);
                            String youSave = percentText.substring(0, Math.min(4, percentText.length()));
                            // Removes every backslash from the image URL, so "a\/b.png" becomes
                            // "a/b.png".
                            String repimage = imageapparraylist.get(0).replaceAll("\\\\", "");

                            // The price is the parsed double, so "999" is shown as "999.0" after
                            // the rupee string.
                            txtmainprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + mainprice));
                            txtyoupay.setText(Html.fromHtml("</b>\n" + pricetopay));
                            txtyousave.setText(Html.fromHtml(youSave) + "%");
                            cat_title.setText(mainpkgtitle.get(0));
                            Glide.with(getContext()).load(repimage).into(imgback);
                            date_txt.setText("Expires On : " + FormatDate.parseDateToddMMyyyy(exp_date_arr.get(0)));
                            // The countdown starts only in single-package mode.
                            countdown_timer();

                            // "1" hides the price block and shows the already-bought notice; any
                            // other value shows the prices.
                            if (package_bought_arr.get(0).equals("1")) {
                                ll_price_detail.setVisibility(View.GONE);
                                already_txt.setVisibility(View.VISIBLE);
                            } else {
                                ll_price_detail.setVisibility(View.VISIBLE);
                                already_txt.setVisibility(View.GONE);
                            }

                            // Both panel buttons use index 0, the only package, and each checks
                            // connectivity again at click time.
                            ll_buy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isInternetConnected(getContext())) {
                                        new AddtocartTask().execute(productid.get(0), mainpkgprice.get(0));
                                    } else {
                                        CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                                    }
                                }
                            });
                            ll_purchase.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (Utils.isInternetConnected(getContext())) {
                                        // Buy now goes through BuyAddtocartTask, which on success
                                        // totals the cart and opens checkout instead of the cart
                                        // screen.
                                        new BuyAddtocartTask().execute(productid.get(0), mainpkgprice.get(0));
                                    } else {
                                        CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                                    }
                                }
                            });
                        } else {
                            subjectlistv.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Reached when the request failed, the JSON lacked "status", or the status was
                    // not "success".
                    CustomAlertdialog.createDialog(getActivity(), "No Data");
                }
                // Runs after both the success and the "No Data" branch.
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * View holder for one package row, stored as the row's tag so a recycled row skips the
     * findViewById calls.
     */
    static class ListContent {
        ImageView imgcover;
        TextView name, discprice, dispercent, mainprice, already_txt;
        CircleImageView productimg;
        Button addcartbtn, buybtn;
    }

    /**
     * Renders one row per package by reading the aligned lists live by position, so it shows
     * whatever those lists hold when the list redraws.
     */
    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The title list sets the row count; the other eight lists are as long, which the
            // parse loop keeps.
            return mainpkgtitle.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; the rows read the lists by position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            // A new row inflates the layout and caches its views in a ListContent tag; a recycled
            // row reuses that tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.new_allproduct_itemstudypack, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.imgcover = (ImageView) convertView.findViewById(R.id.imgcover);
                holder.discprice = (TextView) convertView.findViewById(R.id.discprice);
                holder.dispercent = (TextView) convertView.findViewById(R.id.dispercent);
                holder.mainprice = (TextView) convertView.findViewById(R.id.mainprice);
                holder.already_txt = (TextView) convertView.findViewById(R.id.already_txt);
                holder.addcartbtn = (Button) convertView.findViewById(R.id.addcartbtn);
                holder.buybtn = (Button) convertView.findViewById(R.id.buybtn);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            // Any failure while binding, such as a price that is not a number, is printed, and the
            // row keeps what was set before the failure.
            try {
                holder.name.setText("" + mainpkgtitle.get(position));

                holder.discprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + mainpkgprice.get(position)));
                // The list price is wrapped in strike tags, so Html.fromHtml draws it struck
                // through.
                holder.mainprice.setText(Html.fromHtml("<strike> " + getResources().getString(R.string.rupee) + actualprice.get(position) + " </strike>"));
                double mainprice = Double.parseDouble(actualprice.get(position));
                double pricetopay = Double.parseDouble(mainpkgprice.get(position));
                double percentage;
                percentage = (mainprice - pricetopay) / mainprice * 100;
                // disvalue and cutString are fields shared by all rows and overwritten on every
                // getView call.
                disvalue = String.valueOf(percentage);
                cutString = disvalue.substring(0, Math.min(4, disvalue.length()));
                // Captured by the row click, so the detail screen gets this row's percent rather
                // than the one from whichever row was bound last.
                final String rowCutString = cutString;
                holder.dispercent.setText(cutString + "%");

                String imgurl = thumbimagearraylist.get(position);
                // Glide shows the placeholder until the thumbnail loads, then cross-fades to it.
                Glide.with(getContext()).load(imgurl).placeholder(R.mipmap.purstudypkg).crossFade().into(holder.imgcover);

                // Click event for Addtocart button
                holder.addcartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AddtocartTask().execute(productid.get(position), mainpkgprice.get(position));
                    }
                });
                // Visibility and listeners are set in both branches on every bind because a
                // recycled row would otherwise keep the previous package's state and handlers.
                if (package_bought_arr.get(position).equals("1")) {
                    holder.addcartbtn.setVisibility(View.GONE);
                    holder.buybtn.setVisibility(View.GONE);
                    holder.already_txt.setVisibility(View.VISIBLE);
                    // An empty listener replaces any detail-opening listener left on a recycled
                    // row, so tapping an owned package does nothing.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                } else {
                    holder.addcartbtn.setVisibility(View.VISIBLE);
                    holder.buybtn.setVisibility(View.VISIBLE);
                    holder.already_txt.setVisibility(View.GONE);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the package detail screen in frame_layout and puts it on the
                            // back stack.
                            Fragment_studypackage_detail fragment = new Fragment_studypackage_detail();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            // commit only schedules the transaction on the main thread, so the
                            // arguments set right after it are in place before the detail fragment
                            // is created.
                            Bundle args = new Bundle();
                            args.putString("image", imageapparraylist.get(position));
                            args.putString("mainprice", actualprice.get(position));
                            args.putString("discprice", mainpkgprice.get(position));
                            // The percent passed here is this row's truncated text, such as
                            // "50.0".
                            args.putString("cutString", rowCutString);
                            args.putString("id", productid.get(position));
                            fragment.setArguments(args);
                        }


                    });
                }
                // Click event for Buy button
                holder.buybtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buy now for this row; unlike the single-package panel, the row buttons
                        // start their task without checking connectivity.
                        new BuyAddtocartTask().execute(productid.get(position), mainpkgprice.get(position));
                    }
                });

                // Click event for Addtocart button
                holder.addcartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AddtocartTask().execute(productid.get(position), mainpkgprice.get(position));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    // Class with extends AsyncTask class
    private class AddtocartTask extends AsyncTask<String, String, String> {
        /**
         * product_id and cart_price come from execute's two arguments; status is null until a
         * response with "status" is parsed.
         */
        String product_id, cart_price, status;

        @Override
        protected void onPreExecute() {
            // Shows a spinner that onPostExecute hides on every outcome.
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Callers pass exactly two arguments: product id, then discounted price.
            product_id = params[0];
            cart_price = params[1];
            WebRequest webreq = new WebRequest();

            // Make a request to add_to_cart.php to add the product to the cart
            HashMap<String, String> addtocart_data = new HashMap<>();
            addtocart_data.put("product_id", product_id);
            addtocart_data.put("cart_price", cart_price);
            addtocart_data.put("user_id", sessionManager.getSavedUserId());
            addtocart_data.put("user_key", sessionManager.getSavedUserKey());
            addtocart_data.put("device_id", DEVICEID);
            String url = "https://www.learnhub.example/service_app/online/add_to_cart.php";

            String jsonStr = webreq.makeWebServiceCall(url, 2, addtocart_data);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    status = jsonObject.getString("status");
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
                // A null status (no response or bad JSON) makes equals throw into the catch below,
                // so nothing happens besides hiding the spinner; any status other than "true" also
                // does nothing.
                if (status.equals("true")) {
                    // Opens the cart screen in frame_layout, on the back stack.
                    AppCompatActivity activity = (AppCompatActivity) getActivity();
                    Fragment myFragment = new Cartfragement();
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, myFragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();
                    // After navigating, logs a "finaladdtocart" analytics event with the user id,
                    // email and product id.
                    Bundle data = new Bundle();
                    data.putString("user_id", sessionManager.getSavedUserId());
                    data.putString("user_email", sessionManager.getSavedUserEmal());
                    data.putString("product_id", product_id);
                    firebaseAnalytics.logEvent("finaladdtocart", data);
                    // Turns analytics collection on and sets the session durations in
                    // milliseconds: a 20000 ms minimum and a 500 ms timeout.
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Class with extends AsyncTask class
    private class BuyAddtocartTask extends AsyncTask<String, String, String> {
        String product_id, cart_price, status;

        /**
         * No spinner is shown for buy now.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            product_id = params[0];
            cart_price = params[1];
            WebRequest webreq = new WebRequest();

            // Make a request to add_to_cart.php to add the product for buying now
            HashMap<String, String> addtocart_data = new HashMap<>();
            addtocart_data.put("product_id", product_id);
            addtocart_data.put("cart_price", cart_price);
            addtocart_data.put("user_id", sessionManager.getSavedUserId());
            addtocart_data.put("user_key", sessionManager.getSavedUserKey());
            addtocart_data.put("device_id", DEVICEID);
            // The extra "buy" field set to "buy_now" is the only difference from AddtocartTask's
            // request.
            addtocart_data.put("buy", "buy_now");
            String url = "https://www.learnhub.example/service_app/online/add_to_cart.php";

            String jsonStr = webreq.makeWebServiceCall(url, 2, addtocart_data);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only a "true" status moves on to totalling the cart, passing the same product id
                // along.
                if (status.equals("true")) {
                    new TotalAmountTask().execute(product_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Class with extends AsyncTask class
    private class TotalAmountTask extends AsyncTask<String, String, String> {
        String product_id;
        String status, s_id, no_testpaper, s_title, s_image, s_price, get_product_id, subscription_validity;
        /**
         * Running total of the cart prices; it starts at zero for each task instance, so each run
         * totals only its own response.
         */
        BigDecimal sum = BigDecimal.ZERO;

        @Override
        protected void onPreExecute() {
            // Clearing on the main thread before the request makes index i of all three lists the
            // same cart item of this response.
            try {
                // Clear the data storage when start get the new data
                totalpricearraylist.clear();
                itemIDarraylist.clear();
                itemproductidarraylist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The product id passed by BuyAddtocartTask, sent with the user's credentials.
            product_id = params[0];

            WebRequest webreq = new WebRequest();
            // Make a request to get_cart.php to get the cart items
            HashMap<String, String> totalamount_data = new HashMap<>();
            totalamount_data.put("user_id", sessionManager.getSavedUserId());
            totalamount_data.put("user_key", sessionManager.getSavedUserKey());
            totalamount_data.put("device_id", DEVICEID);
            totalamount_data.put("product_id", product_id);
            String url = "https://www.learnhub.example/service_app/get_cart.php";

            String jsonStr = webreq.makeWebServiceCall(url, 2, totalamount_data);
            if (jsonStr != null) {
                try {
                    // If "status" is missing, status stays null and onPostExecute does nothing; if
                    // it is present but a later key is missing, the items parsed up to that point
                    // are kept and totalled.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    status = jsonObject.getString("status");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        s_id = object.getString("id");
                        s_title = object.getString("item_name");
                        s_price = object.getString("price");
                        s_image = object.getString("image");
                        get_product_id = object.getString("product_id");

                        totalpricearraylist.add(s_price);
                        itemIDarraylist.add(s_id);
                        itemproductidarraylist.add(get_product_id);

                        // Prices are added as decimals, so "499.50" counts in full.
                        // totalpricearraylist.get(i) is this item's price because the list was
                        // cleared in onPreExecute.
                        sum = sum.add(new BigDecimal(totalpricearraylist.get(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only "success" starts checkout; any other status shows the empty-cart dialog,
                // and a null status throws into the catch.
                if (status.equals("success")) {
                    // Convert Arraylist to String Array
                    String[] selectid = itemIDarraylist.toArray(new String[itemIDarraylist.size()]);
                    System.out.println("Selected id>>>>>>> " + itemIDarraylist);
                    // Joins ids with commas and none after the last: ["7","9"] gives "7,9", one id
                    // gives "7", and an empty cart gives "".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < selectid.length; i++) {
                        if (i + 1 != itemIDarraylist.size()) {
                            builder.append(selectid[i]).append(",");
                        } else {
                            builder.append(selectid[i]);
                        }
                    }
                    // Convert Arraylist to String Array
                    String[] selectprice = totalpricearraylist.toArray(new String[totalpricearraylist.size()]);
                    System.out.println("Selected price>>>>>>> " + totalpricearraylist);
                    StringBuilder str_price = new StringBuilder();
                    for (int i = 0; i < selectprice.length; i++) {
                        if (i + 1 != totalpricearraylist.size()) {
                            str_price.append(selectprice[i]).append(",");
                        } else {
                            str_price.append(selectprice[i]);
                        }
                    }
                    // Convert Arraylist to String Array
                    String[] select_productid = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                    System.out.println("Selected product_id>>>>>>> " + itemproductidarraylist);
                    StringBuilder product_id_str = new StringBuilder();
                    // Product ids are joined the same way in cart order, so position k in all
                    // three strings refers to the same cart item.
                    for (int i = 0; i < select_productid.length; i++) {
                        if (i + 1 != itemproductidarraylist.size()) {
                            product_id_str.append(select_productid[i]).append(",");
                        } else {
                            product_id_str.append(select_productid[i]);
                        }
                    }
                    // checksum receives every value as a string; a "success" response with no
                    // items would send amount "0" and three empty strings.
                    Intent intent = new Intent(getActivity(), checksum.class);
                    // amount is the total of item_price: prices "499" and "299" send amount
                    // "798" and item_price "499,299"; "499.50" and "299" send "798.50".
                    intent.putExtra("amount", "" + sum);
                    intent.putExtra("item_id", "" + builder.toString());
                    intent.putExtra("item_price", "" + str_price.toString());
                    intent.putExtra("product_id", "" + product_id_str.toString());
                    startActivity(intent);
                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Product in cart");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //========== grid category ============
    static class catListContent {
        /**
         * View holder for a grid cell, stored as the cell's tag.
         */
        ImageView imageView;
        LinearLayout linearlayout;
        TextView txtname, txtcount;
    }

    /**
     * Draws one cell per entry of pkgcountarr, with icon and label chosen from statuslist at the
     * same position and the count taken from pkgcountarr.
     */
    private class GridArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mconContext;

        public GridArrayAdapter(FragmentActivity context, Context context2) {
            mInflater = LayoutInflater.from(context);
            this.mconContext = context2;
        }

        @Override
        public int getCount() {
            // pkgcountarr sets the cell count, so statuslist must be at least as long;
            // GetPKGCountTask adds to both in the same step.
            return pkgcountarr.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            catListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mylist_home, null);
                holder = new catListContent();
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
                holder.txtname = (TextView) convertView.findViewById(R.id.txtname);
                holder.txtcount = (TextView) convertView.findViewById(R.id.txtcount);
                convertView.setTag(holder);
            } else {
                holder = (catListContent) convertView.getTag();
            }
            try {
                // The type names are tested in the order of imageId, Name and hindiName, so branch
                // k uses index k; a type outside these eight leaves the icon and label the
                // inflated or recycled view already had.
                if (statuslist.get(position).equals("videos")) {
                    holder.imageView.setImageResource(imageId[0]);
                    // The saved language is compared exactly with "Hindi"; any other value,
                    // including a different case, selects the English label.
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[0]);
                    } else {
                        holder.txtname.setText(Name[0]);
                    }
                } else if (statuslist.get(position).equals("study-packages")) {
                    holder.imageView.setImageResource(imageId[1]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[1]);
                    } else {
                        holder.txtname.setText(Name[1]);
                    }
                } else if (statuslist.get(position).equals("online-test")) {
                    holder.imageView.setImageResource(imageId[2]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[2]);
                    } else {
                        holder.txtname.setText(Name[2]);
                    }
                } else if (statuslist.get(position).equals("notes")) {
                    holder.imageView.setImageResource(imageId[3]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[3]);
                    } else {
                        holder.txtname.setText(Name[3]);
                    }
                } else if (statuslist.get(position).equals("solved-papers")) {
                    holder.imageView.setImageResource(imageId[4]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[4]);
                    } else {
                        holder.txtname.setText(Name[4]);
                    }
                } else if (statuslist.get(position).equals("sample-papers")) {
                    holder.imageView.setImageResource(imageId[5]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[5]);
                    } else {
                        holder.txtname.setText(Name[5]);
                    }
                } else if (statuslist.get(position).equals("ncert-solution")) {
                    holder.imageView.setImageResource(imageId[6]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[6]);
                    } else {
                        holder.txtname.setText(Name[6]);
                    }
                } else if (statuslist.get(position).equals("question-bank")) {
                    holder.imageView.setImageResource(imageId[7]);
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        holder.txtname.setText(hindiName[7]);
                    } else {
                        holder.txtname.setText(Name[7]);
                    }
                }
                // The count is shown followed by "+", so "12" shows as "12+".
                holder.txtcount.setText(pkgcountarr.get(position) + "+");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    // Class with extends AsyncTask class
    private class GetCategoryviewstatusTask extends AsyncTask<String, String, String> {
        /**
         * One count per module category, read from the category status response.
         */
        String status, samplepaper_count, solvedpaper_count, questionbank_count, notes_count, video_count, studypackage_count, ncert_count, testseries_count;

        @Override
        protected void onPreExecute() {
            // Clears the same statuslist the grid reads.
            statuslist.clear();
        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();

            // Make a request to get_categorystatus.php to get the category counts
            HashMap<String, String> getcatStatus_data = new HashMap<>();
            getcatStatus_data.put("category_id", sessionManager.getSavedPurchasecourseId());
            getcatStatus_data.put("user_id", sessionManager.getSavedUserId());
            getcatStatus_data.put("user_key", sessionManager.getSavedUserKey());

            String url = "https://www.learnhub.example/service_app/get_categorystatus.php";

            // Making a request to url and getting response
            String jsonStr = webreq.makeWebServiceCall(url, 2, getcatStatus_data);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);

                    status = jsonObject.getString("status");
                    samplepaper_count = jsonObject.getString("samplepaper_count");
                    solvedpaper_count = jsonObject.getString("solvedpaper_count");
                    questionbank_count = jsonObject.getString("questionbank_count");
                    notes_count = jsonObject.getString("notes_count");
                    video_count = jsonObject.getString("video_count");
                    studypackage_count = jsonObject.getString("studypackage_count");
                    ncert_count = jsonObject.getString("ncert_count");
                    testseries_count = jsonObject.getString("testseries_count");

                    // The eight counts are added in imageId order, video first and question bank
                    // last.
                    statuslist.add(video_count);
                    statuslist.add(studypackage_count);
                    statuslist.add(testseries_count);
                    statuslist.add(notes_count);
                    statuslist.add(solvedpaper_count);
                    statuslist.add(samplepaper_count);
                    statuslist.add(ncert_count);
                    statuslist.add(questionbank_count);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Starts GetPKGCountTask, whose onPreExecute clears statuslist again before
                // refilling it with module types, so the values added here are replaced before the
                // grid is notified.
                new GetPKGCountTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Class with extends AsyncTask class
    private class GetPKGCountTask extends AsyncTask<String, String, String> {
        /**
         * The module fields hold the last parsed entry; countsFound and typesFound collect in the
         * background and reach the shared lists only in onPostExecute, on the main thread.
         */
        String custom_module_status;
        String custom_module_id, custom_total_package, custom_total_question, module_type;
        ArrayList<String> countsFound = new ArrayList<>();
        ArrayList<String> typesFound = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Both lists are cleared together so the module types added after the request
                // line up with the counts.
                pkgcountarr.clear();
                statuslist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();

            // Make a request to pakege_counter.php to get the package counts
            HashMap<String, String> getcountpkg_data = new HashMap<>();
            // Only the saved course id is sent, with no user or device fields.
            getcountpkg_data.put("exam_id", sessionManager.getSavedPurchasecourseId());
            String url1 = "https://www.learnhub.example/service_app/pakege_counter.php";
            String jsonStr1 = webreq.makeWebServiceCall(url1, 2, getcountpkg_data);

            if (jsonStr1 != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr1);
                    custom_module_status = jsonObject.getString("status");
                    // Any status other than "true" leaves both collections empty, so after
                    // onPreExecute's clear the grid ends up with no cells.
                    if (custom_module_status.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            custom_module_id = object.getString("id");
                            custom_total_package = object.getString("custom_total_package");
                            custom_total_question = object.getString("custom_total_question");
                            module_type = object.getString("module_type");

                            // Modules whose question count is the string "0" get no cell: entries
                            // videos "12" and notes "0" yield one cell, videos showing "12+".
                            if (!custom_total_question.equals("0")) {
                                countsFound.add(custom_total_question);
                                typesFound.add(module_type);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both lists are filled and the adapter notified in one main-thread step, so the grid
            // never sees counts without their types.
            pkgcountarr.addAll(countsFound);
            statuslist.addAll(typesFound);
            gridArrayAdapter.notifyDataSetChanged();
        }
    }

}
