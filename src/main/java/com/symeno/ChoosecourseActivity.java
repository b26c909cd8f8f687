/*
 * Shows a screen for picking one course category from three grids: national exams, state-level
 * exams and school classes. Each grid is fed by a pair of parallel name and id lists that are
 * filled from fixed values in onCreate. A tap in any grid records that category's id and name,
 * marks that row, and clears the marks in the other two grids through shared position fields. The
 * update button or submit area then posts the chosen id to a web service. On a "true" status the
 * id and name are saved in the session and MainActivity is restarted as a fresh task.
 */
package com.symeno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosecourseActivity extends AppCompatActivity {
    /**
     * Grids for national exams, state-level exams and school classes, in that order; onCreate
     * binds them to myArrayAdapter, myArrayAdapter1 and myArrayAdapter2.
     */
    ExpandableHeightGridView gv, gv1, gv2;
    /**
     * Tapped row index for each grid, with -1 meaning no row. Each grid's click listener sets its
     * own field and sets the other two to -1, so after a tap only one grid has a marked row.
     */
    private int previousSelectedPosition = -1;
    private int previousSelectedPosition1 = -1;
    private int previousSelectedPosition2 = -1;
    /**
     * Stays true until the first tap. While it is true, rows are highlighted by matching the
     * session's saved category id. After a tap it stays false for this activity instance, and the
     * previousSelectedPosition fields decide the highlighting.
     */
    boolean iscolor = true;
    Button updatetbtn;
    SessionManager sessionManager;
    String DEVICEID;
    String device_id;
    String PACKAGE_NAME, package_name;
    ImageView backbtnicon;
    MyArrayAdapter myArrayAdapter;
    MyArrayAdapter1 myArrayAdapter1;
    MyArrayAdapter2 myArrayAdapter2;
    /**
     * Each name list runs parallel to the id list with the same suffix: index i of a name list
     * names the category whose id is at index i of the id list. The adapters and click listeners
     * read both lists at one position, so every entry must be added to both lists in the same
     * order.
     */
    ArrayList<String> categoryarraylist = new ArrayList<String>();
    ArrayList<String> categoryarraylist1 = new ArrayList<String>();
    ArrayList<String> categoryarraylist2 = new ArrayList<String>();
    ArrayList<String> categoryidarraylist = new ArrayList<String>();
    ArrayList<String> categoryidarraylist1 = new ArrayList<String>();
    ArrayList<String> categoryidarraylist2 = new ArrayList<String>();
    String random_no;
    /**
     * "0" means nothing is chosen, and the button handlers refuse to send it. onCreate replaces it
     * with the session's saved id, and each grid tap overwrites it and selected_catname.
     */
    String selected_catid = "0", selected_catname;
    LinearLayout ll_submit;

    /**
     * Converts density-independent pixels to real pixels. Unit 1 is TypedValue.COMPLEX_UNIT_DIP,
     * so the value is scaled by the display density and the cast truncates. For example, 10 dp at
     * density 1.5 gives 15, and 3 dp at density 1.5 gives 4.5, which becomes 4.
     */
    public static int getPixelsFromDPs(Activity activity, int i) {
        return (int) TypedValue.applyDimension(1, (float) i, activity.getResources().getDisplayMetrics());
    }
    /**
     * Appends twelve fixed exam names with their ids to the first grid's lists, then refreshes
     * that grid. The lists are not cleared first, so a second call would duplicate every entry.
     * myArrayAdapter must already exist, which is why onCreate creates the adapters first.
     */
    private void nationalexmas() {
        //These values are  declared manullay
        categoryarraylist.add("SSC");
        categoryidarraylist.add("77");

        categoryarraylist.add("Banking");
        categoryidarraylist.add("78");

        categoryarraylist.add("Railways");
        categoryidarraylist.add("79");

        categoryarraylist.add("UPSC");
        categoryidarraylist.add("102");

        categoryarraylist.add("NEET");
        categoryidarraylist.add("29");

        categoryarraylist.add("JEE Main & Advanced");
        categoryidarraylist.add("28");

        categoryarraylist.add("NTSE");
        categoryidarraylist.add("72");

        categoryarraylist.add("CLAT");
        categoryidarraylist.add("73");

        categoryarraylist.add("KVPY");
        categoryidarraylist.add("105");

        categoryarraylist.add("Teaching");
        categoryidarraylist.add("107");

        categoryarraylist.add("Defence");
        categoryidarraylist.add("132");

        categoryarraylist.add("CET");
        categoryidarraylist.add("135");

        // Makes the grid ask getCount again so the new rows appear.
        myArrayAdapter.notifyDataSetChanged();
    }


    /**
     * Appends thirteen school entries, from 12th Class down to Pre-Primary, to the third grid's
     * lists, then refreshes that grid. Names containing "Class" are shortened when displayed, but
     * the full name is kept for selected_catname.
     */
    private void schoolclasses() {
        //These values are  declared manullay
        categoryarraylist2.add("12th Class");
        categoryidarraylist2.add("22");

        categoryarraylist2.add("11th Class");
        categoryidarraylist2.add("23");

        categoryarraylist2.add("10th Class");
        categoryidarraylist2.add("24");

        categoryarraylist2.add("9th Class");
        categoryidarraylist2.add("30");

        categoryarraylist2.add("8th Class");
        categoryidarraylist2.add("31");

        categoryarraylist2.add("7th Class");
        categoryidarraylist2.add("38");

        categoryarraylist2.add("6th Class");
        categoryidarraylist2.add("37");

        categoryarraylist2.add("5th Class");
        categoryidarraylist2.add("36");

        categoryarraylist2.add("4th Class");
        categoryidarraylist2.add("35");

        categoryarraylist2.add("3rd Class");
        categoryidarraylist2.add("34");

        categoryarraylist2.add("2nd Class");
        categoryidarraylist2.add("33");

        categoryarraylist2.add("1st Class");
        categoryidarraylist2.add("32");

        categoryarraylist2.add("Pre-Primary");
        categoryidarraylist2.add("106");

        myArrayAdapter2.notifyDataSetChanged();
    }


    /**
     * Appends fourteen state exam names and ids to the second grid's lists, then refreshes
     * myArrayAdapter1; it has the same precondition and no-clear behaviour as nationalexmas.
     */
    private void statelevel() {
        //These values are  declared manullay
        categoryarraylist1.add("MP State Exams");
        categoryidarraylist1.add("108");

        categoryarraylist1.add("Rajasthan State Exams");
        categoryidarraylist1.add("115");

        categoryarraylist1.add("Bihar State Exams");
        categoryidarraylist1.add("118");

        categoryarraylist1.add("UP State Exams");
        categoryidarraylist1.add("112");

        categoryarraylist1.add("Chhattisgarh State Exams");
        categoryidarraylist1.add("117");

        categoryarraylist1.add("Jharkhand State Exams");
        categoryidarraylist1.add("116");

        categoryarraylist1.add("Haryana State Exams");
        categoryidarraylist1.add("119");

        categoryarraylist1.add("Delhi State Exams");
        categoryidarraylist1.add("128");

        categoryarraylist1.add("Gujarat State Exams");
        categoryidarraylist1.add("125");

        categoryarraylist1.add("Maharashtra State Exams");
        categoryidarraylist1.add("126");

        categoryarraylist1.add("Uttarakhand State Exams");
        categoryidarraylist1.add("129");

        categoryarraylist1.add("Himachal State Exams");
        categoryidarraylist1.add("127");

        categoryarraylist1.add("Punjab State Exams");
        categoryidarraylist1.add("130");

        categoryarraylist1.add("J & K State Exams");
        categoryidarraylist1.add("131");

        myArrayAdapter1.notifyDataSetChanged();
    }


    private class GetcategoryTask1 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            try {
                categoryarraylist.clear();
                categoryidarraylist.clear();
                categoryarraylist1.clear();
                categoryidarraylist1.clear();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... arg0) {

            device_id = arg0[0];
            package_name = arg0[1];
            random_no = arg0[2];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("user_key", "123123123");
            postDataParams.put("device_id", device_id);
            postDataParams.put("package", package_name);
            postDataParams.put("ran_no", random_no);

            // Call the function makeWebServiceCall. Pass the URL and
            // parameters
            String jsonStr = webreq.makeWebServiceCall("https://www.courseapp.example/service_app/category.php", 2, postDataParams);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray contacts = jsonObj.getJSONArray("data");

                    // looping through all categories
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);

                        String category_id = c.getString("category_id");
                        String category_name = c.getString("category_name");
                        categoryarraylist1.add(category_name);
                        categoryidarraylist1.add(category_id);


                    }
                } catch (JSONException e) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChoosecourseActivity.this, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChoosecourseActivity.this,
                                "Couldn't get json from server. Check LogCat for possible errors!",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                myArrayAdapter1.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Feeds the national-exam lists to gv. getItem returns the position rather than the name, so
     * the click listener reads the lists directly by position.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity activity) {
            this.mInflater = LayoutInflater.from(activity);

        }

        /**
         * Reads the live list size, so adding to the list and then notifying is enough to show new
         * rows.
         */
        public int getCount() {
            return categoryarraylist.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when there is no recycled view, and keeps its TextView in a
         * ListContent tag to skip findViewById on reuse. Recycled rows keep the previous row's
         * styling, so each branch below sets both the background and the text colour.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.listcategoryclass_item1, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);


                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {

                String items = categoryarraylist.get(position);


                // Removes every "Class" substring from the shown text only. For example, "12th
                // Class" becomes "12th ", while names without it, such as "SSC", are unchanged.
                items = items.replace("Class", "");

                // Html.fromHtml turns any markup in the name into styled text, and the "" +
                // concatenation turns that back into a plain String, so styling is dropped and
                // only the text remains.
                holder.name.setText("" + Html.fromHtml(items));


                // A new listener is set on every bind because a recycled view may now stand for a
                // different position. On a tap it leaves saved-id mode, marks this row, clears the
                // other grids, and refreshes all three grids so they repaint with the new
                // highlight.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        iscolor = false;
                        previousSelectedPosition = position;
                        previousSelectedPosition1 = -1;
                        previousSelectedPosition2 = -1;
                        notifyDataSetChanged();
                        myArrayAdapter1.notifyDataSetChanged();
                        myArrayAdapter2.notifyDataSetChanged();
                        // Id and name are taken at the same index from the parallel lists;
                        // selected_catname keeps the full, unshortened name.
                        selected_catid = categoryidarraylist.get(position);
                        selected_catname = categoryarraylist.get(position);
                    }
                });

                // In saved-id mode a row is green when its id equals the session's saved category
                // id. Because ids are compared with equals on the list value, a missing saved id
                // leaves every row grey.
                if (iscolor) {
                    if (categoryidarraylist.get(position).equals(sessionManager.getSavedCategoryId())) {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreenborder));
                        holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(ChoosecourseActivity.this, R.color.green));
                    } else {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreyborder));
                        holder.name.setTextColor(Color.DKGRAY);
                    }

                } else {
                    // After a tap, only the row at this grid's stored position is green. A grid
                    // whose field was reset to -1 matches no position, so all its rows are grey.
                    if (previousSelectedPosition == position) {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreenborder));
                        holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(ChoosecourseActivity.this, R.color.green));
                    } else {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreyborder));
                        holder.name.setTextColor(Color.DKGRAY);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * View holder stored as a row's tag so a recycled row can reach its TextView without another
     * lookup.
     */
    static class ListContent {

        TextView name;

    }

    /**
     * Same row binding as MyArrayAdapter, but over the state-level lists and
     * previousSelectedPosition1, for gv1.
     */
    private class MyArrayAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter1(FragmentActivity activity) {
            this.mInflater = LayoutInflater.from(activity);

        }

        public int getCount() {
            return categoryarraylist1.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent1 holder;

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.listcategoryclass_item1, null);
                holder = new ListContent1();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);


                convertView.setTag(holder);

            } else {
                holder = (ListContent1) convertView.getTag();
            }

            try {

                String items = categoryarraylist1.get(position);


                items = items.replace("Class", "");

                holder.name.setText("" + Html.fromHtml(items));


                // Marks this state-level row, resets the national and school positions to -1, and
                // refreshes all three grids before recording the chosen id and name.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        iscolor = false;
                        previousSelectedPosition1 = position;
                        previousSelectedPosition = -1;
                        previousSelectedPosition = -1;
                        previousSelectedPosition2 = -1;
                        notifyDataSetChanged();
                        myArrayAdapter.notifyDataSetChanged();
                        myArrayAdapter2.notifyDataSetChanged();
                        selected_catid = categoryidarraylist1.get(position);
                        selected_catname = categoryarraylist1.get(position);
                    }
                });

                if (iscolor) {
                    if (categoryidarraylist1.get(position).equals(sessionManager.getSavedCategoryId())) {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreenborder));
                        holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(ChoosecourseActivity.this, R.color.green));
                    } else {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreyborder));
                        holder.name.setTextColor(Color.DKGRAY);
                    }

                } else {
                    if (previousSelectedPosition1 == position) {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreenborder));
                        holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(ChoosecourseActivity.this, R.color.green));
                    } else {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreyborder));
                        holder.name.setTextColor(Color.DKGRAY);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    static class ListContent1 {

        TextView name;

    }


    /**
     * Same row binding as MyArrayAdapter, but over the school-class lists and
     * previousSelectedPosition2, for gv2.
     */
    private class MyArrayAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter2(FragmentActivity activity) {
            this.mInflater = LayoutInflater.from(activity);

        }

        public int getCount() {
            return categoryarraylist2.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent2 holder;

            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.listcategoryclass_item1, null);
                holder = new ListContent2();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);


                convertView.setTag(holder);

            } else {
                holder = (ListContent2) convertView.getTag();
            }

            try {

                String items = categoryarraylist2.get(position);


                // For example, "1st Class" is shown as "1st ", while "Pre-Primary" is shown
                // unchanged.
                items = items.replace("Class","");

                holder.name.setText("" + Html.fromHtml(items));


                // Marks this school row, resets the other two positions to -1, repaints all three
                // grids and records the id and name.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        iscolor = false;
                        previousSelectedPosition2 = position;
                        previousSelectedPosition = -1;
                        previousSelectedPosition1 = -1;
                        notifyDataSetChanged();
                        myArrayAdapter.notifyDataSetChanged();
                        myArrayAdapter1.notifyDataSetChanged();
                        selected_catid = categoryidarraylist2.get(position);
                        selected_catname = categoryarraylist2.get(position);
                    }
                });

                if (iscolor) {
                    if (categoryidarraylist2.get(position).equals(sessionManager.getSavedCategoryId())) {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreenborder));
                        holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(ChoosecourseActivity.this, R.color.green));
                    } else {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreyborder));
                        holder.name.setTextColor(Color.DKGRAY);
                    }

                } else {
                    if (previousSelectedPosition2 == position) {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreenborder));
                        holder.name.setTextColor(android.support.v4.content.ContextCompat.getColor(ChoosecourseActivity.this, R.color.green));
                    } else {
                        holder.name.setBackground(getResources().getDrawable(R.drawable.curvybuttongreyborder));
                        holder.name.setTextColor(Color.DKGRAY);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    static class ListContent2 {

        TextView name;

    }



    /**
     * Sends the chosen category to the server. onPreExecute shows a spinner on the UI thread,
     * doInBackground posts the class id with the session's user id and key and the device id, and
     * onPostExecute acts on the returned status.
     */
    private class UpdateclassTask extends AsyncTask<String, String, String> {
        /**
         * status stays null when there is no reply or the reply cannot be parsed. In that case
         * status.equals in onPostExecute throws, the empty catch absorbs it, and the spinner is
         * dismissed with nothing else happening.
         */
        String status, class_id, message;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(ChoosecourseActivity.this, true);
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The id passed to execute, which is selected_catid at the moment of the tap.
            class_id = arg0[0];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("class_id", class_id);
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);

            // Call the function makeWebServiceCall. Pass the URL and
            // parameters
            String jsonStr = webreq.makeWebServiceCall("https://www.courseapp.example/service_app/update_class.php", 2, postDataParams);
            // Only the "status" field of the JSON reply is read; parse failures are silently
            // ignored and leave status unset.
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                status = jsonObject.getString("status");

            } catch (JSONException | NullPointerException e) {
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            // dismiss the progress spinner
            Customprogress.showPopupProgressSpinner(ChoosecourseActivity.this, false);
            try {
                // Only the exact string "true" counts as success, and any other value does
                // nothing.
                if (status.equals("true")) {
                    CustomAlertdialog.createDialog(ChoosecourseActivity.this, "Class updated successfully");
                    // Saving the sent id makes the next opening of this screen highlight it in
                    // saved-id mode and start from it as selected_catid.
                    sessionManager.setSavedCategoryId(class_id);
                    sessionManager.setSavedCategoryName(selected_catname);
                    Intent i = new Intent(ChoosecourseActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so
                    // MainActivity becomes the root and back does not return to this screen.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            } catch (Exception e) {
            }
        }
    }






    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecourse1);
        // Assigned before the try block, so the field is set even if a later setup step throws.
        sessionManager = new SessionManager(getApplicationContext());
        try {
            //Get device id and package name
            DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            PACKAGE_NAME = getPackageName();

            // session manager
            sessionManager = new SessionManager(this);

            // Starting from the saved category means pressing update without tapping any row
            // resends the saved id.
            selected_catid = sessionManager.getSavedCategoryId();
            selected_catname = sessionManager.getSavedCategoryName();

            ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
            updatetbtn = (Button) findViewById(R.id.updatetbtn);
            gv = (ExpandableHeightGridView) findViewById(R.id.grid);
            gv1 = (ExpandableHeightGridView) findViewById(R.id.grid1);
            gv2 = (ExpandableHeightGridView) findViewById(R.id.grid2);
            gv.setExpanded(true);
            gv1.setExpanded(true);
            gv2.setExpanded(true);

            // The adapters must exist before nationalexmas, statelevel and schoolclasses run,
            // because each of those calls notifyDataSetChanged on its adapter.
            myArrayAdapter = new MyArrayAdapter(ChoosecourseActivity.this);
            myArrayAdapter1 = new MyArrayAdapter1(ChoosecourseActivity.this);
            myArrayAdapter2 = new MyArrayAdapter2(ChoosecourseActivity.this);
            gv.setAdapter(myArrayAdapter);
            gv1.setAdapter(myArrayAdapter1);
            gv2.setAdapter(myArrayAdapter2);

            Random r = new Random();
            // nextInt(3001) returns 0 to 3000, so the result lies between 95000 and 98000
            // inclusive. For example, a draw of 1234 gives "96234".
            int i1 = r.nextInt(3001) + 95000;
            random_no = "" + i1;
            nationalexmas();

            statelevel();

            schoolclasses();

            updatetbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An id of "0" (the default) or an empty id shows a prompt instead of sending.
                    // Any other id starts a new UpdateclassTask, and each tap starts its own
                    // request.
                    if (selected_catid.equals("0") || selected_catid.equals("") || selected_catid.equals(null)) {
                        CustomAlertdialog.createDialog(ChoosecourseActivity.this, "Select Category");
                    } else {
                        new UpdateclassTask().execute(selected_catid);
                    }
                }
            });

            // The submit area repeats updatetbtn's check and request, so either control sends the
            // same selection.
            ll_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected_catid.equals("0") || selected_catid.equals("") || selected_catid.equals(null)) {
                        CustomAlertdialog.createDialog(ChoosecourseActivity.this, "Select Category");
                    } else {
                        new UpdateclassTask().execute(selected_catid);
                    }
                }
            });


        } catch (Exception e) {
            // Any setup failure is only printed, and the screen keeps whatever views and adapters
            // were set before the failure.
            e.printStackTrace();
        }
    }
}
