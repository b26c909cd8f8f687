/*
 * Requests a password-reset code for the typed email and, when the expected reply comes back,
 * moves on to OtpActivity. onCreate draws one random number for the life of this screen and stores
 * the device id and package name. The submit button checks connectivity and starts ForgotpassTask
 * with the email. The task posts the email, package, random number and device id, and reads
 * "status" from the JSON reply. onPostExecute hides the spinner and compares that status with one
 * exact sentence to decide between opening OtpActivity and showing an error dialog.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {


    int randomNumber;
    EditText edittextemail;
    ImageView iv_back_forgot;
    Button submitbtn;

    String PACKAGE_NAME, DEVICEID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        DEVICEID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        SecureRandom rand = new SecureRandom();
        // nextInt(3000 + 1) yields 0 to 3000, so randomNumber falls in 95000 to 98000 inclusive.
        // The same value is sent on every submit until the activity is recreated.
        randomNumber = rand.nextInt(3000 + 1) + 95000;


        edittextemail = findViewById(R.id.edittextemail);

        iv_back_forgot = findViewById(R.id.iv_back_forgot);
        submitbtn = findViewById(R.id.submitbtn);

        iv_back_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The email is sent exactly as typed, with no trimming or format check, so an
                // empty field still starts a request.
                String s_email = edittextemail.getText().toString();

                // Without a connection no task starts, so no spinner appears and only the
                // no-internet dialog is shown.
                if (Utils.isInternetConnected(getApplicationContext())) {
                    new ForgotpassTask().execute(s_email);
                } else {

                    CustomAlertdialog.createDialog(ForgotPasswordActivity.this,getString(R.string.no_internet));
                }

            }
        });


    }

    private class ForgotpassTask extends AsyncTask<String, String, String> {

        String status;
        String s_email, message;

        @Override
        protected String doInBackground(String... params) {
            s_email = params[0];

            WebRequest webreq = new WebRequest();

            HashMap<String, String> params1 = new HashMap<>();
            params1.put("email", s_email);
            params1.put("package", PACKAGE_NAME);
            // Sent as decimal text, e.g. 96412 becomes "96412".
            params1.put("ran_no", randomNumber + "");
            params1.put("device_id", DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/forget_password.php", 2, params1);
            System.out.println("forget_password res>>>>>>>>>>>>>>>>>>>>>>> " + response);


            try {
                JSONObject jObject = new JSONObject(response);
                // If parsing fails, status stays null. onPostExecute then shows the error dialog.
                status = jObject.getString("status");
            } catch (JSONException | NullPointerException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {

            try {
                Customprogress.showPopupProgressSpinner(ForgotPasswordActivity.this, false);

                // Success is recognised only by this exact status text. Any other wording, even a
                // change in case or punctuation, leads to the "enter correct email" dialog.
                if ("We have sent otp to your email address.".equals(status)) {

                    finish();
                    Intent i = new Intent(ForgotPasswordActivity.this, OtpActivity.class);
                    // OtpActivity receives the email as typed under the key "s_email".
                    i.putExtra("s_email", s_email);


                    startActivity(i);
                    finish();

                    CustomAlertdialog.showCustomDialogCorrect(ForgotPasswordActivity.this,status);
                } else {

                    CustomAlertdialog.createDialog(ForgotPasswordActivity.this,"enter correct email");
                }
            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {

            // The spinner shown here is hidden first thing in onPostExecute, before the status
            // check.
            Customprogress.showPopupProgressSpinner(ForgotPasswordActivity.this, true);
            super.onPreExecute();

        }
    }

}
