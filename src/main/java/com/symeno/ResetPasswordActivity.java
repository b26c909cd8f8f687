/*
 * Lets a user set a new password after typing it twice. When the two fields match and the device
 * is online, a background task posts the password with the package name, a random number, the
 * Android device id and the user id from the launching intent. A "true" status closes the screen
 * and shows a success dialog. Any other outcome, including an unreadable response, shows an error
 * dialog instead.
 */
package com.symeno;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    String DEVICEID;
    String PACKAGE_NAME;
    EditText newpasswordedittext, passwordedittext;
    Button submitbtn;
    String user_id;
    int randomNo;
    ImageView iv_back_reset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // nextInt(3001) yields 0 to 3000, so randomNo falls between 95000 and 98000 inclusive. It
        // is picked once per activity creation and sent as "ran_no" with every submit.
        randomNo = new Random().nextInt(3001) + 95000;
        // Sent unchanged as "user_id" in each reset request.
        user_id = getIntent().getStringExtra("user_id");
        newpasswordedittext = (EditText) findViewById(R.id.newpasswordedittext);
        passwordedittext = (EditText) findViewById(R.id.passwordedittext);
        submitbtn = (Button) findViewById(R.id.submitbtn);
         iv_back_reset = (ImageView) findViewById(R.id.iv_back_reset);

        iv_back_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, s_email holds the new-password field's text, which becomes the
                // "password" parameter.
                String s_email = newpasswordedittext.getText().toString();
                // Exact string comparison, so two empty fields count as matching and are
                // submitted.
                if (s_email.equals(passwordedittext.getText().toString())) {
                    if (Utils.isInternetConnected(getApplicationContext())) {
                        new ResetpassTask().execute(new String[]{s_email});
                    } else {
                        CustomAlertdialog.createDialog(ResetPasswordActivity.this, getString(R.string.no_internet));
                    }

                }else{
                    CustomAlertdialog.createDialog(ResetPasswordActivity.this, "Password not match");
                }

            }
        });

    }

    private class ResetpassTask extends AsyncTask<String, String, String> {
        /**
         * The status field stays null when the response is null or cannot be parsed.
         */
        String status,message,s_email;


        @Override
        protected String doInBackground(String... params) {
            // The matched password arrives as the task's single argument.
            this.s_email = params[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("password", s_email);
            parameters.put("package", PACKAGE_NAME);
            parameters.put("ran_no", "" + randomNo);
            parameters.put("device_id", DEVICEID);
            parameters.put("user_id", user_id);

            String responce = webreq.makeWebServiceCall("https://www.eduportal.example/service_app/reset_password.php", 2, parameters);
            System.out.println("resetpassresponse>>>>>>>>>>>>>>>" + responce);
            // Parse errors and a null response are ignored here; the null status then takes the
            // else branch in onPostExecute.
            try {
                JSONObject jsonObject = new JSONObject(responce);
                this.status = jsonObject.getString("status");

            } catch (JSONException | NullPointerException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try{
                Customprogress.showPopupProgressSpinner(ResetPasswordActivity.this, false);
                // Calling equals on the literal handles a null status without throwing.
                if ("true".equals(this.status)) {
                   finish();
                    CustomAlertdialog.showCustomDialogCorrect(ResetPasswordActivity.this, "Password reset successful");

                } else {
                   // Every status other than "true" shows this same message.
                   CustomAlertdialog.createDialog(ResetPasswordActivity.this,"Enter all fields");

                }
            }catch (Exception e){

            }


        }

        @Override
        protected void onPreExecute() {
            // The spinner shown here is hidden at the start of onPostExecute.
            Customprogress.showPopupProgressSpinner(ResetPasswordActivity.this, true);
            super.onPreExecute();
        }
    }
}
