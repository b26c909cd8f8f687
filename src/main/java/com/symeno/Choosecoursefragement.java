package com.symeno;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drawer's "Choose Course" screen: the same three category grids as ChoosecourseActivity
 * (national exams, state exams from the server, school classes), one selection across all three,
 * and an update button that saves the chosen class on the server and then in the session.
 */
public class Choosecoursefragement extends Fragment {
    ExpandableHeightGridView gv, gv1, gv2;
    Button updatetbtn;
    SessionManager sessionManager;
    String DEVICEID, PACKAGE_NAME, random_no;
    CategoryAdapter[] adapters = new CategoryAdapter[3];
    /** Which grid holds the selection (-1 until the first tap) and its position in that grid. */
    int selectedGrid = -1, selectedPosition = -1;
    String selected_catid = "0", selected_catname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_course, container, false);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getActivity().getPackageName();
        ((MainActivity) getActivity()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).imgone.setVisibility(View.GONE);
        ((MainActivity) getActivity()).imgtwo.setVisibility(View.GONE);
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getActivity()).titletv.setText("चूज़ कोर्स");
        } else {
            ((MainActivity) getActivity()).titletv.setText("Choose Course");
        }

        // The saved category is preselected, so submitting without a tap sends it again.
        selected_catid = sessionManager.getSavedCategoryId();
        selected_catname = sessionManager.getSavedCategoryName();

        gv = (ExpandableHeightGridView) view.findViewById(R.id.choose_grid_national);
        gv1 = (ExpandableHeightGridView) view.findViewById(R.id.choose_grid_state);
        gv2 = (ExpandableHeightGridView) view.findViewById(R.id.choose_grid_school);
        updatetbtn = (Button) view.findViewById(R.id.choose_update_btn);
        ExpandableHeightGridView[] grids = {gv, gv1, gv2};
        for (int g = 0; g < 3; g++) {
            adapters[g] = new CategoryAdapter(inflater, g);
            grids[g].setExpanded(true);
            grids[g].setAdapter(adapters[g]);
        }

        nationalexams(adapters[0]);
        schoolclasses(adapters[2]);
        random_no = "" + (new Random().nextInt(3001) + 95000);
        if (Utils.isInternetConnected(getActivity())) {
            new GetcategoryTask().execute(DEVICEID, PACKAGE_NAME, random_no);
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }

        updatetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_catid == null || selected_catid.equals("0") || selected_catid.equals("")) {
                    CustomAlertdialog.createDialog(getActivity(), "Select Category");
                } else if (!Utils.isInternetConnected(getActivity())) {
                    CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                } else {
                    new UpdateclassTask().execute(selected_catid, selected_catname);
                }
            }
        });
        return view;
    }

    /** The national exams, with the same ids as ChoosecourseActivity's first grid. */
    private void nationalexams(CategoryAdapter adapter) {
        String[][] items = {{"SSC", "77"}, {"Banking", "78"}, {"Railways", "79"}, {"UPSC", "102"},
                {"NEET", "29"}, {"JEE Main & Advanced", "28"}, {"NTSE", "72"}, {"CLAT", "73"},
                {"KVPY", "105"}, {"Teaching", "107"}, {"Defence", "132"}, {"CET", "135"}};
        adapter.fill(items);
    }

    /** The school classes, with the same ids as ChoosecourseActivity's third grid. */
    private void schoolclasses(CategoryAdapter adapter) {
        String[][] items = {{"12th Class", "22"}, {"11th Class", "23"}, {"10th Class", "24"},
                {"9th Class", "30"}, {"8th Class", "31"}, {"7th Class", "38"}, {"6th Class", "37"},
                {"5th Class", "36"}, {"4th Class", "35"}, {"3rd Class", "34"}, {"2nd Class", "33"},
                {"1st Class", "32"}, {"Pre-Primary", "106"}};
        adapter.fill(items);
    }

    static class ListContent {
        TextView name;
    }

    private class CategoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int grid;
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();

        CategoryAdapter(LayoutInflater inflater, int grid) {
            mInflater = inflater;
            this.grid = grid;
        }

        void fill(String[][] items) {
            names.clear();
            ids.clear();
            for (String[] item : items) {
                names.add(item[0]);
                ids.add(item[1]);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_choose_course, parent, false);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.choose_course_name);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            // "Class" is dropped from the label only; the saved name keeps the full text.
            holder.name.setText("" + Html.fromHtml(names.get(position).replace("Class", "")));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedGrid = grid;
                    selectedPosition = position;
                    selected_catid = ids.get(position);
                    selected_catname = names.get(position);
                    for (CategoryAdapter adapter : adapters) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Until the first tap the saved category is highlighted; after it, the tapped tile.
            boolean selected = selectedGrid == -1
                    ? ids.get(position).equals(sessionManager.getSavedCategoryId())
                    : selectedGrid == grid && selectedPosition == position;
            if (selected) {
                holder.name.setBackgroundResource(R.drawable.curvybuttongreenborder);
                holder.name.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                holder.name.setBackgroundResource(R.drawable.curvybuttongreyborder);
                holder.name.setTextColor(Color.DKGRAY);
            }
            return convertView;
        }
    }

    /** Loads the state exams into the second grid, as ChoosecourseActivity does. */
    private class GetcategoryTask extends AsyncTask<String, String, String> {
        ArrayList<String[]> items = new ArrayList<>();

        @Override
        protected String doInBackground(String... arg0) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("user_key", "123123123");
            postDataParams.put("device_id", arg0[0]);
            postDataParams.put("package", arg0[1]);
            postDataParams.put("ran_no", arg0[2]);
            String jsonStr = webreq.makeWebServiceCall("https://www.courseapp.example/service_app/category.php", 2, postDataParams);
            if (jsonStr != null) {
                try {
                    JSONArray contacts = new JSONObject(jsonStr).getJSONArray("data");
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        items.add(new String[]{c.getString("category_name"), c.getString("category_id")});
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (isAdded()) {
                adapters[1].fill(items.toArray(new String[items.size()][]));
            }
        }
    }

    /** Sends the chosen class; the session changes only once the server answers "true". */
    private class UpdateclassTask extends AsyncTask<String, String, String> {
        String status, class_id, class_name;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getActivity(), true);
        }

        @Override
        protected String doInBackground(String... arg0) {
            class_id = arg0[0];
            class_name = arg0[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("class_id", class_id);
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);
            String jsonStr = webreq.makeWebServiceCall("https://www.courseapp.example/service_app/update_class.php", 2, postDataParams);
            if (jsonStr != null) {
                try {
                    status = new JSONObject(jsonStr).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getActivity(), false);
            if (!isAdded()) {
                return;
            }
            if ("true".equals(status)) {
                sessionManager.setSavedCategoryId(class_id);
                sessionManager.setSavedCategoryName(class_name);
                Toast.makeText(getActivity(), "Class updated successfully", Toast.LENGTH_SHORT).show();
                // The main screen is started afresh so that every screen reads the new class.
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                CustomAlertdialog.createDialog(getActivity(), "Class could not be updated");
            }
        }
    }
}
