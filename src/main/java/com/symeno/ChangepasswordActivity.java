/*
 * Shows a full-screen form for changing the account password. The submit handler checks that the
 * new password matches its re-entry and that the device is online, then runs a background task.
 * That task posts the old and new passwords, the saved user id and key, and the device's Android
 * id to a web service. It stores the reply's "status" in a task field on the worker thread, and
 * the UI-thread completion step reads that field to pick a success or error dialog. The progress
 * spinner is shown before the request and hidden once it finishes.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangepasswordActivity extends AppCompatActivity {

    EditText oldpasswordet, newpasswordet, reenterpasswordet;
    Button submitbtn;
    ImageView backbuttonicon;
    /**
     * Read in onCreate before the submit listener is attached, so it is already set whenever the
     * task sends it as "device_id".
     */
    String DEVICEID;
    SessionManager sessionManager;
    String PACKAGE_NAME;
    LinearLayout backbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_changepassword);
        sessionManager = new SessionManager(getApplicationContext());
        submitbtn = (Button) findViewById(R.id.submitbtn);
        backbtn=(LinearLayout) findViewById(R.id.backbtn);
        // The back control only closes this screen; no request is made.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangepasswordActivity.this.finish();
            }
        });

        // Device id and form fields
        try {

            DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            submitbtn = (Button) findViewById(R.id.submitbtn);
            oldpasswordet = (EditText) findViewById(R.id.oldpasswordet);
            newpasswordet = (EditText) findViewById(R.id.newpasswordet);
            reenterpasswordet = (EditText) findViewById(R.id.reenterpasswordet);

            // Any saved language other than exactly "Hindi" gets the English label.
            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                submitbtn.setText("\u0905\u092a\u094d\u0921\u0947\u091f \u092a\u0948\u0938\u094d\u0935\u0930\u094d\u0921");
            } else {
                submitbtn.setText("Update Password");
            }

            submitbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String oldpassword = oldpasswordet.getText().toString();
                    String newpassword = newpasswordet.getText().toString();
                    // The comparison is exact and case-sensitive, so two empty fields count as a
                    // match and go on to the request.
                    if (newpassword.equals(reenterpasswordet.getText()
                            .toString())) {
                        if (Utils.isInternetConnected(getApplicationContext())) {
                            // Old password first, new password second: doInBackground reads them
                            // by position as param[0] and param[1].
                            new Changepassword().execute(oldpassword,
                                    newpassword);
                        } else {
                            CustomAlertdialog.createDialog(
                                    ChangepasswordActivity.this,
                                    getString(R.string.no_internet));
                        }

                    } else {
                        CustomAlertdialog.createDialog(
                                ChangepasswordActivity.this,
                                "Password not match");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome reaches onPostExecute through the status field rather than through the task's
     * return value.
     */
    private class Changepassword extends AsyncTask<String, String, String> {

        String oldpass, status, newpass, message;

        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before doInBackground starts; onPostExecute hides it again.
            Customprogress.showPopupProgressSpinner(
                    ChangepasswordActivity.this, true);
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... param) {

            oldpass = param[0];
            newpass = param[1];

            // Making WebRequest

            WebRequest webreq = new WebRequest();

            // Each entry becomes one named parameter of the web service call.
            HashMap<String, String> hashmap = new HashMap<String, String>();

            hashmap.put("new_password", newpass);
            hashmap.put("old_password", oldpass);
            hashmap.put("user_id", sessionManager.getSavedUserId());
            hashmap.put("user_key", sessionManager.getSavedUserKey());

            hashmap.put("device_id", DEVICEID);

            // Response from WebService
            String response = webreq
                    .makeWebServiceCall(
                            "https://www.learnhub.example/service_app/change_password.php",
                            2, hashmap);
            try {

                JSONObject jsonObject = new JSONObject(response);
                // status stays unset when the request fails, or the response is not JSON or has no
                // "status" key.
                status = jsonObject.getString("status");

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
            // Nothing is returned; onPostExecute ignores its argument and reads status instead.
            return null;
        }

        @Override
        protected void onPostExecute(String page) {
            try {
                // Hidden first so the spinner is dismissed whatever the outcome.
                Customprogress.showPopupProgressSpinner(
                        ChangepasswordActivity.this, false);

                // Comparing from the literal side keeps a null status from throwing, so a failed
                // or unparsable request falls to the else branch, the same as a wrong old
                // password.
                if ("true".equals(status)) {
                    CustomAlertdialog.createDialog(
                            ChangepasswordActivity.this,
                            "Password changed successfully");

                    // The success screen opens after the dialog is created; this activity is not
                    // finished here, so it stays below the new screen.
                    Intent intentchangepassword = new Intent(
                            ChangepasswordActivity.this,
                            ChangepasswordSuccessfulActivity.class);
                    startActivity(intentchangepassword);
                } else {
                    CustomAlertdialog.createDialog(
                            ChangepasswordActivity.this,
                            "Enter correct old password");
                }
            } catch (Exception e) {
                // Any error while updating the UI is only logged; the user sees no further
                // message.
                e.printStackTrace();
            }
        }
    }
}
