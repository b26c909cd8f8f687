/*
 * Verifies a four-digit one-time code for an email address passed in the intent, as part of
 * resetting a password. onCreate reads the email, generates a per-screen random number and wires
 * the four input fields through setOtpEditTextHandler, which must run before the submit button can
 * read otpEt. On submit, ConfirmotpTask posts the code, email, package name, random number and
 * device id, then reads "response.status". A "true" status opens ResetPasswordActivity with the
 * returned id and closes this screen; anything else shows an "Invalid otp" dialog.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpActivity extends AppCompatActivity {
    TextView email_tv;
    ImageView iv_back_otp;

    EditText edt_passcode1, edt_passcode2, edt_passcode3, edt_passcode4;
    EditText edt_passcode5, edt_passcode6;
    Button submitbtn;
    String email, DEVICEID, PACKAGE_NAME;
    /**
     * Drawn once per activity creation and sent as ran_no; nextInt(3001) yields 0 to 3000, so the
     * value ranges from 95000 to 98000 inclusive.
     */
    int randomNumber;
    EditText[] otpEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // email stays null when the intent carries no extras.
            email = extras.getString("s_email");
        }

        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        Random rand = new Random();
        randomNumber = rand.nextInt(3001) + 95000;
        email_tv = (TextView) findViewById(R.id.email_tv);
        iv_back_otp = (ImageView) findViewById(R.id.iv_back_otp);
        submitbtn = (Button) findViewById(R.id.submitbtn);
        email_tv.setText(email);
        // Must run before the submit listener can fire, because that listener reads otpEt, which
        // this method creates.
        setOtpEditTextHandler();

        iv_back_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name this holds the entered code; empty fields just shorten it, so
                // "1", "2", "", "4" gives "124".
                String s_email = otpEt[0].getText().toString() + otpEt[1].getText().toString() +
                        otpEt[2].getText().toString() + otpEt[3].getText().toString();

                if (Utils.isInternetConnected(getApplicationContext())) {
                    new ConfirmotpTask().execute(s_email);
                } else {
                    CustomAlertdialog.createDialog(OtpActivity.this, getString(R.string.no_internet));
                }
            }
        });
    }

    /**
     * Sends the code to the OTP service and leaves status and otp_id for onPostExecute to act on.
     */
    private class ConfirmotpTask extends AsyncTask<String, String, String> {
        String message;
        String otp_id;
        String s_email, status;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(OtpActivity.this, true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            s_email = args[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("otp", s_email);
            hashMap.put("email", email);
            hashMap.put("package", PACKAGE_NAME);
            hashMap.put("ran_no", "" + randomNumber);
            hashMap.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/otp.php", 2, hashMap);
            System.out.println("otp res>>>>>>>>>>>>>>>>>>>>>>> " + response);

            try {
                // A null response or missing keys end up in the catch below, which resets status
                // to null.
                JSONObject reader = new JSONObject(response);

                JSONObject detail = reader.getJSONObject("response");
                status = detail.getString("status");

                // The id is only read when the service accepts the code; otherwise otp_id stays
                // null.
                if (status.equals("true")) {
                    otp_id = detail.getString("id");
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
                status = null;
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Customprogress.showPopupProgressSpinner(OtpActivity.this, false);
                // status is null if the request or parsing failed, which shows the same dialog as
                // a rejected code.
                if ("true".equals(status)) {
                    Intent intent = new Intent(OtpActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("user_id", otp_id);
                    startActivity(intent);
                    // finish() removes this screen, so back from the reset screen does not return
                    // to code entry.
                    finish();
                } else {
                    CustomAlertdialog.createDialog(OtpActivity.this, "Invalid otp");
                }

            } catch (Exception e) {
            }

        }

    }

    /**
     * Builds otpEt from the four passcode fields and adds auto-advance on typing and step-back on
     * delete.
     */
    private void setOtpEditTextHandler() {
        otpEt = new EditText[4];
        otpEt[0] = (EditText) findViewById(R.id.edt_passcode1);
        otpEt[1] = (EditText) findViewById(R.id.edt_passcode2);
        otpEt[2] = (EditText) findViewById(R.id.edt_passcode3);
        otpEt[3] = (EditText) findViewById(R.id.edt_passcode4);

        for (int i = 0; i < 4; i++) {
            final int fieldIndex = i;
            otpEt[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing into the last field (index 3) drops focus there; typing into any
                    // earlier field moves focus forward, e.g. from index 0 to index 1. An emptied
                    // field moves nothing.
                    if (fieldIndex == 3 && !otpEt[fieldIndex].getText().toString().isEmpty()) {
                        otpEt[fieldIndex].clearFocus();
                        return;
                    } else if (!otpEt[fieldIndex].getText().toString().isEmpty()) {
                        otpEt[fieldIndex + 1].requestFocus();
                    }

                }
            });
            // Delete pressed in an empty field other than the first clears the previous field and
            // focuses it, e.g. an empty index 2 clears and focuses index 1.
            otpEt[i].setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DEL) {
                            if (otpEt[fieldIndex].getText().toString().isEmpty() && fieldIndex != 0) {
                                otpEt[fieldIndex - 1].setText("");
                                otpEt[fieldIndex - 1].requestFocus();
                            }

                        }
                    }
                    // Returning false lets the field still handle the key normally after this
                    // listener.
                    return false;
                }
            });
        }

    }

}
