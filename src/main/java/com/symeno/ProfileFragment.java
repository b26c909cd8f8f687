/*
 * Shows and edits the signed-in user's profile. When the view is created, it sets the host
 * activity's title bar and localizes the button text from the saved language. If the device is
 * online, it also starts ProfileViewTask, which fetches the profile and fills four text fields.
 * The update button checks the fields and hands them to UpdateProfileTask, which posts them with
 * the saved user id, user key and device id, and on a "true" status stores the new name and email
 * in the session. Both tasks show a spinner before their request and hide it in onPostExecute.
 * Both read sessionManager and DEVICEID, so these must be set before either task starts.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment{

    /**
     * The u-fields hold the values the click handler last read from the form, and DEVICEID goes
     * out with every request as device_id.
     */
    String uname,uemail,umobile,ucity,DEVICEID;
    EditText edittextname,edittextemail,edittextmobile, edittextcity;
    Button updatebtn;

    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_editprofile, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read before either task is started, since both build their request from it.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        sessionManager = new SessionManager(getActivity());

        // Only the exact string "Hindi" selects Hindi text; any other saved language gives
        // English. The casts require the fragment to be hosted by MainActivity, whose title and
        // header images are changed here.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getContext()).titletv.setText("माइ प्रोफाइल");
        } else {
            ((MainActivity) getContext()).titletv.setText("My Profile");
        }
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);

        updatebtn = (Button) view.findViewById(R.id.updatebtn);

        edittextname = (EditText) view.findViewById(R.id.edittextname);
        edittextemail = (EditText) view.findViewById(R.id.edittextemail);
        edittextmobile = (EditText) view.findViewById(R.id.edittextmobile);
        edittextcity = (EditText) view.findViewById(R.id.edittextcity);

        // When offline only an alert is shown, so the fields stay empty until the view is created
        // again.
        if (Utils.isInternetConnected(getActivity())) {
            new ProfileViewTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(),getString(R.string.no_internet));
        }

        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            updatebtn.setText("अप्डेट प्रोफाइल");
        } else {
            updatebtn.setText("UPDATE PROFILE");
        }

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                uname = edittextname.getText().toString();
                uemail = edittextemail.getText().toString();
                umobile = edittextmobile.getText().toString();
                ucity = edittextcity.getText().toString();

                // matches("") is true only for an empty string, so a field of spaces passes; email
                // is not checked and may be sent empty.
                if (uname.matches("") || umobile.matches("") || ucity.matches("")) {
                    CustomAlertdialog.createDialog(getActivity(),"Enter all fields");
                } else if(umobile.length() < 10){
                    CustomAlertdialog.createDialog(getActivity(),"Enter correct mobile no.");
                }else {
                    // The argument order must match the args indices read in
                    // UpdateProfileTask.doInBackground: email, name, mobile, city.
                    new UpdateProfileTask().execute(uemail,uname,umobile, ucity);
                }

            }

        });
        return view;
    }

    //get user profile
    private class ProfileViewTask extends AsyncTask<String, String, String> {

        /**
         * These start as empty strings, so any field that parsing never reaches is written to its
         * EditText as blank rather than "null".
         */
        String userid="",username="",useremail="",usermobile="", usercity="";

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getActivity(), true);
        }

        @Override
        protected String doInBackground(final String... args) {

            WebRequest webreq = new WebRequest();
            // The saved user id is sent twice, as id and as user_id, along with the key and the
            // device id in the query string.
            String VIEW_PROFILE_URL = "https://www.learnsite.example/service_app/profile.php"+"?id="+sessionManager.getSavedUserId()+"&user_id="+sessionManager.getSavedUserId()+"&user_key="+sessionManager.getSavedUserKey()+"&device_id="+DEVICEID;
            String response = webreq.makeWebServiceCall(VIEW_PROFILE_URL, 2);

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each entry overwrites the same fields, so with several entries the last one
                    // wins, and an empty array leaves every field empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);

                        // getString throws JSONException on a missing key, which ends the loop;
                        // values already assigned are kept.
                        userid = c.getString("id");
                        username = c.getString("first_name");
                        useremail = c.getString("email");
                        usermobile = c.getString("mobile");
                        usercity = c.getString("city_name");
                    }
                } catch (final JSONException e) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(),"Json parsing error: " + e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e("", "Couldn't get json from server.");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),"Couldn't get json from server. Check LogCat for possible errors!",Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The result is not used; the parsed values travel through the task's fields to
            // onPostExecute, which runs on the UI thread after this returns.
            return null;
        }

        @Override
        protected void onPostExecute(String empty) {
            // The spinner is hidden first, whether or not the fetch succeeded.
            Customprogress.showPopupProgressSpinner(getActivity(), false);

            try {
                // The empty catch swallows any exception thrown while setting the text.
                edittextname.setText("" + username);
                edittextemail.setText("" + useremail);
                edittextmobile.setText("" + usermobile);
                edittextcity.setText("" + usercity);

            } catch (Exception e) {

            }
        }
    }

    //update user edited profile
    private class UpdateProfileTask extends AsyncTask<String, String, String> {

        /**
         * Copied from args in doInBackground so that onPostExecute saves exactly what was sent.
         */
        String useremail, username, usermobile, usercity;
        /**
         * Both stay null when there is no response or the JSON cannot be parsed.
         */
        String update_status, update_msg;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getActivity(), true);
        }

        @Override
        protected String doInBackground(final String... args) {

            useremail = args[0];
            username = args[1];
            usermobile = args[2];
            usercity = args[3];

            WebRequest webreq = new WebRequest();

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("id", sessionManager.getSavedUserId());
            params.put("email", useremail);
            params.put("name", username);
            params.put("mobile", usermobile);
            // The city is sent back under the key it is read from.
            params.put("city_name", usercity);
            params.put("user_key", sessionManager.getSavedUserKey());
            params.put("user_id", sessionManager.getSavedUserId());
            params.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/update_profile.php", 2, params);

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // If "status" parses but "msg" is missing, update_status keeps its value while
                    // update_msg stays null.
                    update_status = jsonObject.getString("status");
                    update_msg = jsonObject.getString("msg");
                } catch (final JSONException e) {
                    // The activity is captured once and null-checked, so the Runnable uses the
                    // same instance that was checked.
                    final android.app.Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"Json parsing error: " + e.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String empty) {
            Customprogress.showPopupProgressSpinner(getActivity(), false);
            try {
                // Success requires the exact string "true". If update_status is null, equals
                // throws, and the empty catch means no dialog appears.
                if (update_status.equals("true")) {
                    // Only name and email are written to the session; mobile and city are not.
                    sessionManager.setSavedUserName(username);
                    sessionManager.setSavedUserEmail(useremail);
                    CustomAlertdialog.createDialog(getActivity(),"Profile updated successfully");
                } else {
                    CustomAlertdialog.createDialog(getActivity(),update_msg);
                }
            } catch (Exception e) {

            }
        }
    }
}
