/*
 * Shows the signed-in user's cart and starts checkout from it. On creation a background task
 * fetches the cart rows from a web service and stores them in five parallel lists, where index i
 * in each list is the same row. It also sums the prices into totalpay and binds an adapter that
 * reads those lists. Each row's delete icon asks for confirmation, posts a delete request and, if
 * the server answers "true", runs a fresh load. The place-order button logs analytics, then passes
 * totalpay and comma-joined ids, prices and product ids to the checksum activity, so it sends
 * whatever the last load left in the shared fields.
 */
package com.symeno;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns the cart screen; its tasks and adapter are inner classes that read and write
 * the fields below.
 */
public class Cartfragement extends Fragment {
ListView cartlistview;
    Button continuebtn;
    Button orderbtn;

    TextView continuetv;
    TextView totalpricetv;
    TextView cart_badge;
    /**
     * The ANDROID_ID secure setting, sent as device_id with both the load and the delete requests.
     */
    String DEVICEID;
    SessionManager sessionManager;
    /**
     * Holds the delete-confirmation dialog most recently built, so its Yes and No handlers can
     * dismiss it through this field.
     */
    Dialog dialogLogout;
    /**
     * Order total from the latest load, read by the place-order handler; ViewcartTask sets it to
     * the running sum for each row and puts it back to zero when the load does not succeed.
     */
    BigDecimal totalpay=BigDecimal.ZERO;

    /**
     * The five lists below are parallel: the load task appends to all of them together, so one
     * position indexes the image, name, cart row id, price and product id of a single row.
     */
    ArrayList<String> itemimagearraylist=new ArrayList <String>();
    ArrayList<String> itemnamearraylist=new ArrayList <String>();
    ArrayList<String> itemidarraylist=new ArrayList <String>();
    ArrayList<String> itempricearraylist=new ArrayList <String>();
    ArrayList<String> itemproductidarraylist=new ArrayList <String>();
    ArrayList<String> arrayList=new ArrayList<>();
    private FirebaseAnalytics firebaseAnalytics;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_cart, null);
        // Locks the host activity to portrait while the cart is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager= new SessionManager (getActivity ());
        cartlistview= (ListView) v.findViewById(R.id.listv);
        continuebtn=(Button) v.findViewById(R.id.continuebtn);
        totalpricetv=(TextView) v.findViewById(R.id.totalpricetv);
        cart_badge=(TextView) v.findViewById(R.id.cart_badge);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        DEVICEID = android.provider.Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);


        // The host is cast to MainActivity to switch its header icons; the catch keeps the cart
        // working when the host is another activity or those views are absent.
        try {
            ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
            ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
        orderbtn=(Button) v.findViewById(R.id.orderbtn);
        arrayList.add("12 class physics video");
        arrayList.add("10 English study packages");
        arrayList.add("10 Mathematics study packages");
        // Each label is chosen by the saved language, with Hindi text for "Hindi" and English for
        // any other value.
        if (sessionManager.getSavedLanguage().equals("Hindi")){
            continuebtn.setText ("कन्टिन्यू शापिंग");
        }else {
            continuebtn.setText ("CONTINUE SHOPPING");
        }
        continuebtn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent (getActivity (), MainActivity.class);
                // Clearing the task makes MainActivity the new root, so Back from it does not
                // return to this cart.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // The cart loads only with a connection; otherwise an alert is shown and the list stays
        // empty.
        if (Utils.isInternetConnected (getActivity ())) {
            new ViewcartTask ().execute ();
        } else {
            CustomAlertdialog.createDialog (getActivity (), getString (R.string.no_internet));
        }
        orderbtn.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                // parseInt runs outside the try below, so a saved user id that is not a number
                // throws here and checkout does not start.
                params.putInt(FirebaseAnalytics.Param.ITEM_ID, Integer.parseInt(sessionManager.getSavedUserId()));
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Cart : " + sessionManager.getSavedUserName());

                try {
                    Bundle bndlanalytics = new Bundle();
                    bndlanalytics.putString("user_id", sessionManager.getSavedUserId());
                    bndlanalytics.putString("user_nmae", sessionManager.getSavedUserName());
                    firebaseAnalytics.logEvent("Cart", bndlanalytics);
                    firebaseAnalytics.logEvent (FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    // 20000 ms, so a session counts only after 20 seconds of activity.
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    // 500 milliseconds
                    firebaseAnalytics.setSessionTimeoutDuration(500);
                    firebaseAnalytics.setUserId(String.valueOf(sessionManager.getSavedUserId()));
                    firebaseAnalytics.setUserProperty("Cart", "Cart : " + sessionManager.getSavedUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Joins the cart row ids with commas; for ids "5", "9", "12" the loop gives
                // "5,9,12", and an empty cart gives "".
                String[] SEARCH_LIST = itemidarraylist.toArray(new String[itemidarraylist.size()]);
                System.out.println("Selected id>>>>>>> "+itemidarraylist);

                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < SEARCH_LIST.length; i++) {
                    // comma after every token except the last
                    stringBuilder.append(i + 1 != itemidarraylist.size() ? SEARCH_LIST[i] + ",": SEARCH_LIST[i]);
                }
                String strId=stringBuilder.toString();
                // Prices are joined the same way, and in the same row order as the ids, so the
                // server can pair them by position.
                String[] USER_CHOICE_LIST1 = itempricearraylist.toArray(new String[itempricearraylist.size()]);
                System.out.println("Selected price>>>>>>> "+itempricearraylist);
                StringBuilder stringBuilder1 = new StringBuilder();
                for (int i = 0; i < USER_CHOICE_LIST1.length; i++) {
                    // comma after every token except the last
                    stringBuilder1.append(i + 1 != itempricearraylist.size() ? USER_CHOICE_LIST1[i] +",": USER_CHOICE_LIST1[i]);
                }
                String strprice=stringBuilder1.toString();

                // Product ids are joined in that same order as well.
                String[] USER_CHOICE_LIST2 = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                System.out.println("Selected product_id>>>>>>> "+itemproductidarraylist);
                StringBuilder stringBuilder2 = new StringBuilder();
                for (int i = 0; i < USER_CHOICE_LIST2.length; i++) {
                    // comma after every token except the last
                    stringBuilder2.append(i + 1 != itemproductidarraylist.size() ? USER_CHOICE_LIST2[i] +",": USER_CHOICE_LIST2[i]);
                }
                String strproduct_id=stringBuilder2.toString();

                // amount is totalpay's BigDecimal text, for example "498" or "199.50", and "0"
                // after a load that did not succeed.
                Intent intent=new Intent(getActivity(),checksum.class);
                intent.putExtra("amount",totalpay+"");
                intent.putExtra("item_id",strId);
                intent.putExtra("item_price",strprice);
                intent.putExtra("product_id", strproduct_id);
                startActivity(intent);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, including Back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up half of Back is handled, so one press acts once. The handler
                // finishes the host and starts MainActivity, and returning true stops the default
                // Back handling.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK ) {

                    getActivity ().finish ();

                    Intent i=new Intent(getActivity(),MainActivity.class);
                    startActivity(i);
                    return true;

                }
                return false;
            }
        } );
    }
    /**
     * Loads the cart. onPreExecute resets the lists on the UI thread, doInBackground posts the
     * request and fills the lists and totals, and onPostExecute binds the list and updates labels.
     * A new instance is needed for each load, since an AsyncTask runs only once.
     */
    private class ViewcartTask extends AsyncTask<String, String, String> {
        /**
         * Per-task state: sum starts at zero for every load, and status stays null unless the
         * response parses.
         */
        BigDecimal sum=BigDecimal.ZERO; String no_testpaper,product_id;
        String subscription_validity,status,s_title,s_image,s_id,s_price;
        @Override
        protected void onPreExecute() {
            try{
                itemidarraylist.clear();
                itemnamearraylist.clear();
                itempricearraylist.clear();
                itemimagearraylist.clear();
                itemproductidarraylist.clear();
                // A list already showing these rows (a reload after a delete) is told they are gone.
                if (cartlistview.getAdapter() != null) {
                    ((BaseAdapter) cartlistview.getAdapter()).notifyDataSetChanged();
                }
                // The list is unbound while the background load fills the lists; onPostExecute binds it again.
                cartlistview.setAdapter(null);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Showing progress dialog before making http request
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts the saved user id, user key and device id; the response body is parsed below.
            WebRequest webreq=new WebRequest ();
            HashMap<String, String> postDataParams = new HashMap<> ();
            postDataParams.put ("user_id",sessionManager.getSavedUserId ());
            postDataParams.put ("user_key",sessionManager.getSavedUserKey ());
            postDataParams.put ("device_id",DEVICEID);
            String responseMypackages = webreq.makeWebServiceCall ("https://www.learning-portal.example/service_app/get_cart.php", 2, postDataParams);
            System.out.println ("ViewcartTaskresponse>>>>>>>>>>>>>>>>>>>>>>> " + responseMypackages);

            // A null response skips parsing entirely, leaving status null so onPostExecute takes
            // its failure branch.
            if (responseMypackages!= null)
            {

                try{

                    JSONObject jobject=new JSONObject (responseMypackages);

                     // getString and getJSONArray throw JSONException when a key is missing; it is
                     // caught below, and any rows already appended remain in the lists.
                     status=jobject.getString ("status");
                    JSONArray jsonArray = jobject.getJSONArray ("data");


                    // Every element must carry id, item_name, price, image and product_id; a
                    // missing key stops the loop at that element.
                    for(int i=0;i<jsonArray.length() ;i++){

                        JSONObject jsonobj=jsonArray.getJSONObject (i);

                        s_id=jsonobj.getString ("id");

                        s_title=jsonobj.getString("item_name");

                        s_price=jsonobj.getString("price");

                        s_image=jsonobj.getString("image");

                         product_id=jsonobj.getString("product_id");

                        itemidarraylist.add (s_id);

                        itemnamearraylist.add (s_title);

                        itempricearraylist.add (s_price);

                        itemimagearraylist.add (s_image);
                        itemproductidarraylist.add (product_id);

                        // Prices are added as decimals, so "199.50" counts in full. The total
                        // builds up row by row: prices "199" and "299" give sum 498, and totalpay
                        // follows it.
                        sum = sum.add (new BigDecimal (itempricearraylist.get (i)));
                        totalpay=sum;


                    }
                    // The result string is not used; onPostExecute reads the status field instead.
                    return null;

                }
                catch(JSONException e){

                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the spinner shown in onPreExecute before any other work, so it closes even if
            // the updates below throw.
            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {
                // status stays null when the request returns nothing or its JSON fails to parse.
                // That case takes the else branch below, like any other non-success status.
                if ("success".equals (status)) {
                    // The saved cart count is the number of rows loaded, which the badge shows
                    // below.
                    sessionManager.setSavedCartnumber (itemnamearraylist.size () + "");

                    // A fresh adapter is bound to the lists this task just filled.
                    cartlistview.setAdapter (new MyArrayAdapter1 (getActivity ()));
                    if (sessionManager.getSavedLanguage ().equals ("Hindi")) {
                        // The label shows the rupee string resource followed by the total, for
                        // example the resource text then "498" for prices 199 and 299.
                        orderbtn.setText ("प्लेस ऑर्डर (" + getResources ().getString (R.string.rupee) + totalpay + ")");
                    } else {
                        orderbtn.setText ("PLACE ORDER (" + getResources ().getString (R.string.rupee) + totalpay + ")");
                    }

                }else{
                    // Zeroing the total here makes a later tap on place order send "0" as the
                    // amount.
                    totalpay=BigDecimal.ZERO;
                    if (sessionManager.getSavedLanguage ().equals ("Hindi")) {
                        orderbtn.setText ("प्लेस ऑर्डर (" + getResources ().getString (R.string.rupee) + totalpay + ")");
                    } else {
                        orderbtn.setText ("PLACE ORDER (" + getResources ().getString (R.string.rupee) + totalpay + ")");
                    }
                    // With no successful load, the saved count becomes 0, so the badge shows 0.
                    sessionManager.setSavedCartnumber ("0");
                    CustomAlertdialog.showCustomDialogNodata (getActivity (), "No Product in cart");

                }
                if (sessionManager.getSavedCartnumber ().equals (null)) {
                    cart_badge.setText ("0");
                } else {
                    cart_badge.setText (sessionManager.getSavedCartnumber ());
                }

                // Shows this task's own sum, which is 0 when nothing was parsed.
                totalpricetv.setText ("Rs. " + sum + "");
            }catch (Exception e){}

        }
    }


    /**
     * Reads each row by position from the shared parallel lists, and takes its row count from the
     * name list.
     */
    private class MyArrayAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter1(FragmentActivity activity) {
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return itemnamearraylist.size();
        }


        @Override
        public Object getItem(int position) {
            // The position itself stands in for the row item; callers look rows up in the lists by
            // index.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListContent holder;

            // Recycled row views keep their looked-up children in a ListContent tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.cartlist_item, null);

                holder = new ListContent();
                holder.productimg= (ImageView) convertView.findViewById(R.id.imgcover);
                holder.deletecarttv= (ImageView) convertView.findViewById(R.id.deletecarttv);
                holder.pricetv=(TextView) convertView.findViewById(R.id.pricetv);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {
                // The price label is the rupee resource text followed by the raw price string from
                // the server.
                String p=getResources().getString(R.string.rupee)+itempricearraylist.get(position);
                if (sessionManager.getSavedLanguage ().equals ("Hindi")) {
                    holder.pricetv.setText ("यू पे : "+p);
                }else {
                    holder.pricetv.setText("You pay : "+p);
                }
                String img=null;
                img = itemimagearraylist.get(position);
                String newImgName =null ;
                // Backslashes are removed from the image path, so "img\/a.jpg" becomes
                // "img/a.jpg". A null or empty path is passed unchanged, and Glide then shows the
                // placeholder.
                if (img!= null && !img.equalsIgnoreCase (""))
                {
                    newImgName = img.replaceAll("\\\\","");

                }
                else
                {
                    newImgName = img;
                }
                Glide.with(getActivity()).
                        load(newImgName).
                        placeholder(R.mipmap.customlogo).
                        dontAnimate().into(holder.productimg);
                // The listener is rebound on every getView call, so a recycled view deletes the
                // cart row id of the position it now shows.
                final String d_id=itemidarraylist.get(position);
                holder.deletecarttv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new confirmation dialog is built on each tap and stored in the shared
                        // field that its buttons dismiss.
                        dialogLogout = new Dialog (getActivity ());
                        dialogLogout.requestWindowFeature (Window.FEATURE_NO_TITLE);
                        dialogLogout.setContentView (R.layout.dialog_logout);
                        dialogLogout.setCancelable (true);
                        dialogLogout.getWindow ()
                                .setBackgroundDrawable (new ColorDrawable (Color.TRANSPARENT));
                        // Wrap-content sizing is copied from the dialog's window attributes and
                        // applied just after show().
                        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams ();
                        lWindowParams.copyFrom (dialogLogout.getWindow ()
                                .getAttributes ());
                        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        ImageView icon_dialogu = (ImageView) dialogLogout.findViewById (R.id.icon);
                        icon_dialogu.setImageResource (R.mipmap.info_new_img);
                        TextView content_t = (TextView) dialogLogout.findViewById (R.id.content);
                        if (sessionManager.getSavedLanguage ().equals ("Hindi")) {
                            content_t.setText ("आर यू शुर यू वान्ट टू डिलीट दिस आइटम?");
                            ((AppCompatButton) dialogLogout.findViewById (R.id.bt_YES)).setText ("येस");
                            ((AppCompatButton) dialogLogout.findViewById (R.id.bt_NO)).setText ("नो");
                        } else {
                            content_t.setText ("Are you sure you want to delete this item?");
                            ((AppCompatButton) dialogLogout.findViewById (R.id.bt_YES)).setText ("Yes");
                            ((AppCompatButton) dialogLogout.findViewById (R.id.bt_NO)).setText ("No");
                        }
                        final EditText editText_link=(EditText) dialogLogout.findViewById (R.id.edtmobile);

                        ((AppCompatButton) dialogLogout.findViewById (R.id.bt_YES)).setOnClickListener (new View.OnClickListener () {
                            @Override
                            public void onClick(View view) {
                                if (Utils.isInternetConnected (getActivity ())) {
                                    // The row's cart id becomes params[0] of the delete task.
                                    new DeletecartTask ().execute (d_id);
                                } else {
                                    CustomAlertdialog.createDialog (getActivity (), getString (R.string.no_internet));
                                }



                                // The dialog closes whether or not the delete was started.
                                dialogLogout.dismiss ();
                            }
                        });
                        ((AppCompatButton) dialogLogout.findViewById (R.id.bt_NO)).setOnClickListener (new View.OnClickListener () {
                            @Override
                            public void onClick(View view) {

                                dialogLogout.dismiss ();
                            }
                        });

                        dialogLogout.show ();
                        dialogLogout.getWindow ().setAttributes (lWindowParams);



                    }
                });


            }catch (Exception e){
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * View holder for one cart row, stored as the row view's tag.
     */
    static class ListContent {
        TextView pricetv;
        ImageView deletecarttv;
        ImageView productimg;



    }
    /**
     * Deletes one cart row on the server and, when the answer is "true", starts a new ViewcartTask
     * to reload the lists, totals and badge.
     */
    private class DeletecartTask extends AsyncTask<String, String, String> {
        String status;

        @Override
        protected String doInBackground(String... params) {
            // params[0] is the cart row id taken from the tapped row.
            String s_id=params[0];

            WebRequest webreq=new WebRequest ();
            HashMap<String, String> postDataParams = new HashMap<> ();
            postDataParams.put ("id",s_id);
            postDataParams.put ("user_id",sessionManager.getSavedUserId ());
            postDataParams.put ("user_key",sessionManager.getSavedUserKey ());
            postDataParams.put ("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.learning-portal.example/service_app/delete_cart.php", 2, postDataParams);

            if(response!=null) {
                try {
                    JSONObject jobject = new JSONObject (response);

                    // status stays null if the response is null or fails to parse.
                    status = jobject.getString ("status");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Showing progress dialog before making http request
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
            // The adapter is rebound before status is checked. A null status makes equals throw,
            // and the empty catch then skips both the reload and the message.
            cartlistview.setAdapter (new MyArrayAdapter1 (getActivity ()));
            if (status.equals ("true")) {
                // The reload starts before the confirmation is shown, and its own progress spinner
                // covers the list while it runs.
                new ViewcartTask ().execute ();

                CustomAlertdialog.showCustomDialogCorrect (getActivity (), "Deleted from cart");
            }}
            catch (Exception e){}


        }
    }

}
