/*
 * Drives the sign-in screen: password login, Google sign-in and a forgot-password chain. Each
 * request runs in an AsyncTask whose doInBackground parses the reply into fields, and its
 * onPostExecute then reads those fields on the main thread. Most requests carry the package name,
 * the ANDROID_ID and a random number chosen once in onCreate. A successful login fills
 * SessionManager and routes by category to ChoosecourseActivity or MainActivity. Google results
 * pass through handleSignInResult, updateUI and SocialloginTask, which asks for a mobile number
 * when the server has none, and the reset steps alternate dialog and task, sharing the dialog
 * field and otp_id.
 */
package com.symeno;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the Google button and OnConnectionFailedListener for the
 * auto-managed Google client built in googlesigninmethod.
 */
public class LoginActivity extends AppCompatActivity implements  View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Holds whichever dialog was opened last by openmobiledialog, openemaildialog,
     * confirmotpdialog, openresetpassdialog or Otpconfirmationdialog; the tasks call dismiss on
     * it, so it must still point at the dialog that started them when they finish.
     */
    Dialog dialog;
    Dialog details_dialog;
    URI uri;
    AlertDialog.Builder builder;
     AlertDialog alertdialogmessage;
    JSONObject obj;


    String PACKAGE_NAME;
    String Sessionid;
    String orgid;
    private SessionManager session;

    String STRSTATUS;
    String category_name;
    String s_username;
    String s_useremail;
    TextView signuptextview;
    Button signinbtn;
    LayoutInflater layoutinflater;
    /**
     * Shared request state: email and userpassword hold what the sign-in button read, and
     * OtpverifyTask reuses email later. user_status is written by the login and social-login tasks
     * off the main thread and read in their onPostExecute.
     */
    String DEVICEID, uid, name, fbemail, fbname, msg, email, userpassword, device_id, package_name, random_no, login_verified, category_id, user_status,message;

    /**
     * Chosen once per onCreate and sent as "ran_no" with every request except GetotpTask's, so all
     * calls from one instance of this screen carry the same value.
     */
    int randomNumber;
    SessionManager sessionManager;
    ImageView facebookbtn, gplusbtn;
    String MobilePattern = "[0-9]{10}";
    EditText edittextemail, edittextpassword;
    /**
     * otp_id is filled by ConfirmotpTask from the server's "id" and later sent by ResetpassTask as
     * "user_id", so an OTP must be confirmed before a reset can name the account.
     */
    String phonenumber, otp_id;
    private String registration_status = "";
    String emailid;
    TextView forgotpasswordtv;
    String user_id, user_key;
    /**
     * Shown after "OTP Sent To " in Otpconfirmationdialog; with its starting value "" the label
     * reads only that prefix.
     */
    String user_get_mob = "";
    private GoogleApiClient mGoogleApiClient;
    String personName;


    /**
     * Request code for the Google sign-in activity; onActivityResult passes only results carrying
     * this code to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 7;

    private Boolean status = false;
    String strUserid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager= new SessionManager(getApplicationContext());
        hashFromSHA1("72:8C:79:F3:B8:40:26:B7:20:D3:A6:11:78:DE:A3:16:5F:DC:EC:16");
        // The whole setup sits in one try, so any exception while wiring the screen is printed and
        // the activity stays as far as it got.
        try {

            // ANDROID_ID is read once here and sent as "device_id" by the login, social-login and
            // password-reset tasks.
            DEVICEID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);


            PACKAGE_NAME = getApplicationContext().getPackageName();
            Random r = new Random();
            // nextInt(3001) returns 0 to 3000, so the value lands in 95000 to 98000: 0 gives 95000
            // and 3000 gives 98000.
            randomNumber = r.nextInt(3001) + 95000;

            // A saved login skips the form entirely: no layout is inflated, no Google client is
            // built and no listeners are attached before finish().
            if (sessionManager.isUserLogin()) {
                // A new start of the app offers the resume sheet again (MainActivity, "0").
                sessionManager.setSavedResumevideo("0");
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }else {

                setContentView(R.layout.activity_login);
                // Builds mGoogleApiClient during creation so it exists when onStart passes it to
                // silentSignIn.
                googlesigninmethod();

                // Digest of each signing certificate (the result is not used)
                final PackageInfo info;
                // A missing package or digest algorithm is swallowed by the empty catches, so
                // neither can stop the form below from being wired up.
                try {
                    info = getPackageManager().getPackageInfo("com.symeno",
                            PackageManager.GET_SIGNATURES);
                    for (Signature signature : info.signatures) {
                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        md.update(signature.toByteArray());

                    }
                } catch (PackageManager.NameNotFoundException e) {

                } catch (NoSuchAlgorithmException e) {

                }

                edittextemail = (EditText) findViewById(R.id.edittextemail);
                gplusbtn = (ImageView) findViewById(R.id.gplusbtn);
                edittextpassword = (EditText) findViewById(R.id.edittextpassword);
                // The activity itself handles the Google button through onClick(View), which
                // checks the storage permission first.
                gplusbtn.setOnClickListener(this);

                forgotpasswordtv=(TextView)findViewById(R.id.forgotpasswordtv);

                forgotpasswordtv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                        startActivity(intent);

                    }
                });

                signuptextview = (TextView) findViewById(R.id.signuptextview);
                signinbtn = (Button) findViewById(R.id.signinbtn);
                signuptextview.setOnClickListener(new View.OnClickListener()  {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LoginActivity.this, SignupActivity.class);
                        startActivity(intent);
                        // finish() removes the login screen, so going back from sign-up does not
                        // return here.
                        finish();
                    }


                });
                signinbtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Inputs are copied into fields at click time; the same email field is
                        // read again later by OtpverifyTask.
                        email = edittextemail.getText().toString();
                        userpassword = edittextpassword.getText().toString();
                        device_id = DEVICEID;
                        package_name = PACKAGE_NAME;

                        random_no = "" + randomNumber;

                        // Offline taps show the no-internet dialog and send nothing.
                        if (Utils.isInternetConnected(getApplicationContext())) {


                            // matches("") is true only for an empty string, so a lone space passes
                            // this check and is sent to the server.
                            if (email.matches("") || userpassword.matches("")) {
                                CustomAlertdialog.createDialog(LoginActivity.this, "Enter all fields");
                            } else {

                                LoginAsyncTask loginAsyncTask = new LoginAsyncTask();

                                // Argument order matters: LoginAsyncTask reads params[0] to
                                // params[4] as email, password, device id, package and random
                                // number.
                                loginAsyncTask.execute(email, userpassword, device_id, package_name, random_no);
                            }
                        }
                        else{
                            CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
                        }
                    }
                });

            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both branches hand a GoogleSignInResult to handleSignInResult, the second later through
        // a callback, so a user already signed in to Google is sent through the social login
        // without tapping the button.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.a()) {
            GoogleSignInResult result = opr.b();
           handleSignInResult(result);
        } else {

            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult result) {
                    handleSignInResult(result);
                }
            });
        }

    }
    /**
     * Connection failures of the auto-managed client end here and show no message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void googlesigninmethod() {
        // The client is built only on API level 9 (GINGERBREAD) or above; below that
        // mGoogleApiClient stays null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD){
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d_3).b().build();
            // enableAutoManage ties the client's connection to this activity's lifecycle and
            // routes connection failures to onConnectionFailed.
            mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }


    private void handleSignInResult(GoogleSignInResult result) {

        // Stays false unless the result reports success, so a failed or cancelled Google sign-in
        // reaches updateUI(false) and starts no request.
        boolean status = false;
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String personName = acct.d();
            String email = acct.c();

            // SocialloginTask reads the name and email back from SessionManager rather than from
            // this result, so both must be saved before updateUI runs.
            sessionManager.setSavedUserName(personName);
            sessionManager.setSavedUserEmail(email);

            status = true;

        }

        updateUI(status);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.gplusbtn:
                // Google sign-in needs WRITE_EXTERNAL_STORAGE granted first. Without it the
                // permission is requested with code 123, and onRequestPermissionsResult resumes
                // the sign-in.
                if (ContextCompat.checkSelfPermission(LoginActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    signIn();
                } else {

                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},123
                            );
                }

                break;

            default:
                break;
        }
    }

    @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RC_SIGN_IN results are read as Google sign-in results; other request codes are left
        // to the superclass call above.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is interrupted, or a denial leaves the
        // user on the form without signing in.
        if (requestCode == 123 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            signIn();
        }
    }

    // Parses a colon-separated hex fingerprint into bytes
    public void hashFromSHA1(String sha1) {
        // Each colon-separated pair is read as hex through Integer.decode and narrowed with
        // byteValue: "FF" becomes 255 and then -1. A pair that is not hex makes Integer.decode
        // throw NumberFormatException.
        String[] arr = sha1.split(":");
        byte[] byteArr = new byte[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            byteArr[i] = Integer.decode("0x" + arr[i]).byteValue();
        }
    }





    private void signIn() {
        // The result returns through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    private void signOut() {
        // The callback passes false to updateUI, which starts no request; SocialloginTask calls
        // this when the server rejects the account or reading its reply throws.
        Auth.GoogleSignInApi.c(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false);
                    }
                });



    }

    private void updateUI(boolean signedIn) {

        // Only a true flag does anything, and then only with a connection; false, as from a failed
        // sign-in or from signOut, returns without a request.
        if (signedIn) {
            if (Utils.isInternetConnected(getApplicationContext())) {


                new SocialloginTask().execute();


            } else {
                CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
            }
        }
    }

// Social login Webservice

    private class SocialloginTask extends AsyncTask<String, String, String> {

        /**
         * msg holds the server text shown when status is not "true", and s_mobile decides between
         * routing onward and asking for a number.
         */
        String msg;
        String video_id;
        String video_image,s_mobile;

        @Override
        protected String doInBackground(String... proPic_edit) {

            WebRequest webreq = new WebRequest();

            // Sends the Google name and email with an empty mobile_no; UpdatemobileTask posts to
            // the same endpoint with the number filled in.
            HashMap<String, String> social_login = new HashMap<String, String>();
            social_login.put("package", PACKAGE_NAME);
            social_login.put("ran_no", ""+randomNumber);

            social_login.put("name", sessionManager.getSavedUserName());
            social_login.put("email",sessionManager.getSavedUserEmal());
            social_login.put("device_id", DEVICEID);
            social_login.put("mobile_no", "");


            // Every call in this class passes the endpoint, the same second argument 2, and the
            // parameter map; a null reply skips all parsing below.
            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/social_login.php", 2, social_login);
            if (stringResponse != null) {
                try {

                    // All values come from the nested "response" object, read in order, so a
                    // missing key throws JSONException at that key and leaves the later fields
                    // unset.
                    JSONObject obj = new JSONObject(stringResponse);
                    JSONObject getjsobjrespoce = obj.getJSONObject("response");
                    user_status = getjsobjrespoce.getString("status");
                    user_id = getjsobjrespoce.getString("user_id");

                    category_name=getjsobjrespoce.getString("category_name");
                    user_key=getjsobjrespoce.getString("user_key");
                    category_id=getjsobjrespoce.getString("category");
                    msg=getjsobjrespoce.getString("msg");
                    s_mobile=getjsobjrespoce.getString("mobile");



            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }

        return null;
    }
    @Override
    protected void onPostExecute(String result) {

        try{
        // "true" saves the account; anything else signs out of Google and shows the server's msg.
        // If user_status is null the equals call throws, and the catch also signs out with a
        // generic message.
        if (user_status.equals("true")) {
            sessionManager.setSavedUserId(user_id);
            sessionManager.setSavedUserKey(user_key);
            sessionManager.setSavedCategoryId(category_id);
            sessionManager.setSavedCategoryName(category_name);
            sessionManager.setSavedAutoupdate("On");
            sessionManager.setSavedNotificationCheck("On");
            // Marks the account as social with "invisible", while LoginAsyncTask stores "visible"
            // for password logins.
            sessionManager.setSavedChangepasswordinvisible("invisible");

            // Both the literal text "null" and "" mean no number on record and open
            // openmobiledialog; a value such as "9876543210" routes straight on.
            if (!s_mobile.equals("null") && !s_mobile.equals("")) {

                Intent intent;

                // Category "0" or "" means no course chosen yet, so the user goes to
                // ChoosecourseActivity; any other id, such as "12", goes to MainActivity.
                if (category_id.equals("0")||category_id.equals("")||category_id.equals(null)) {
                    intent= new Intent(LoginActivity.this, ChoosecourseActivity.class);
                    finish();
                } else {
                    intent= new Intent(LoginActivity.this, MainActivity.class);
                    finish();
                }

                // finish() above only schedules closing this screen, so this launch still happens;
                // the logged-in flag is written last, after the other session values.
                startActivity(intent);
                sessionManager.setUserLoggedIn(true);
            }else{
                openmobiledialog();
            }




        }else{
            signOut();
            CustomAlertdialog.createDialog(LoginActivity.this,msg);
        }
        }catch(Exception e){
            signOut();
            CustomAlertdialog.createDialog(LoginActivity.this,"Something went wrong, please try again");
        }
        }
     }
    // Login Webservice

    private class LoginAsyncTask extends AsyncTask<String, String, String> {

        /**
         * user_type is read only on success and stored through setSavedUserType.
         */
        String msg,user_type;



        @Override
        protected void onPreExecute() {
            // The spinner stays up until onPostExecute hides it, whatever the outcome.
            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);


        }

        @Override
        protected String doInBackground(String... params) {

            email = params[0];
            userpassword= params[1];
            device_id   = params[2];
            package_name= params[3];
            random_no = params[4];
            // Cleared before the request so that a missing, null or unparsable reply leaves it
            // null; onPostExecute then throws on equals and shows the generic error from its
            // catch.
            user_status = null;


            WebRequest webreq = new WebRequest();


            HashMap<String, String> loginparam = new HashMap<String, String>();
            // The login box takes an email or a phone number: a value Utils.isValidEmailAddress
            // accepts goes under "email", and anything else, such as "9876543210", goes under
            // "contact".
            loginparam.put((Utils.isValidEmailAddress(email) ? "email" : "contact"), email);
            loginparam.put("password",userpassword);
            loginparam.put("device_id",device_id);
            loginparam.put("package", package_name);
            loginparam.put("ran_no", random_no);


            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/log_new.php", 2, loginparam);

            try {

                JSONObject obj = new JSONObject(stringResponse);
                JSONObject getjsobjrespoce = obj.getJSONObject("response");

                user_status = getjsobjrespoce.getString("status");
                // Account fields are read only on success, while msg is read in both cases: it
                // shows as a toast on success and as an alert on failure.
                if (user_status.equals("true")) {
                    user_id=getjsobjrespoce.getString("user_id");
                    user_key=getjsobjrespoce.getString("user_key");
                    category_id = getjsobjrespoce.getString("category_id");
                    category_name = getjsobjrespoce.getString("category_name");
                    s_username = getjsobjrespoce.getString("username");

                    s_useremail = getjsobjrespoce.getString("email");
                    login_verified = getjsobjrespoce.getString("verified");
                    user_type = getjsobjrespoce.getString("user_type");
                }

                msg = getjsobjrespoce.getString("msg");

            } catch (JSONException | NullPointerException e1) {
            }

        return null;


        }
        @Override
        protected void onPostExecute(String result) {
            // Hidden before the try, so the spinner is gone even when reading the result throws.
            Customprogress.showPopupProgressSpinner(LoginActivity.this, false);
            try{
            if(user_status.equals("true")){
                Toast.makeText(LoginActivity.this,msg,Toast.LENGTH_LONG).show();
                Intent intent;

                    // Same category rule as the social login, "0" or "" to ChoosecourseActivity
                    // and anything else to MainActivity; FLAG_ACTIVITY_CLEAR_TOP is set on the
                    // intent before startActivity uses it.
                    if (category_id.equals("0")||category_id.equals("")||category_id.equals(null)) {
                        intent= new Intent(getApplicationContext(), ChoosecourseActivity.class);
                        finish();
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent= new Intent(getApplicationContext(), MainActivity.class);
                        finish();
                        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }

                    startActivity(intent);
                    // startActivity only queues the launch, so these session writes still run in
                    // this same call on the main thread.
                    sessionManager.setUserLoggedIn(true);
                    sessionManager.setSavedUserId(user_id);
                    sessionManager.setSavedUserKey(user_key);
                    sessionManager.setSavedCategoryId(category_id);
                    sessionManager.setSavedUserName(s_username);

                    sessionManager.setSavedUserEmail(s_useremail);
                    sessionManager.setSavedCategoryName(category_name);
                    sessionManager.setSavedAutoupdate("On");
                    sessionManager.setSavedNotificationCheck("On");
                    // "visible" here, against "invisible" for social logins, records that this
                    // account signed in with a password.
                    sessionManager.setSavedChangepasswordinvisible("visible");
                    sessionManager.setSavedUserType(user_type);
                }else{

                    CustomAlertdialog.createDialog(LoginActivity.this,msg);
                }
            }catch(Exception e){
                CustomAlertdialog.createDialog(LoginActivity.this,"Something went wrong, please try again");
            }

        }
    }

// mobile dialog


    private void openmobiledialog() {

        // Replaces the dialog field, so later dismiss calls act on this dialog.
        dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgotpass_dialog);
        // Not cancelable by back press or outside touch: the user has to submit a number before a
        // social login without one can finish.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The size is copied from the window's own attributes, set to WRAP_CONTENT and applied
        // after show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView image = (ImageView) dialog.findViewById(R.id.icon);
        Drawable d = getResources().getDrawable(R.mipmap.mob_icon);
        image.setBackground(d);

        final EditText emailedittext = (EditText) dialog.findViewById(R.id.emailedittext);
        // Reuses the forgot-password layout with a mobile icon and a mobile hint.
        emailedittext.setHint("Enter mobile number");
        InputFilter INPUT_FILTER = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {


                for (int i = start; i < end; i++) {
                    // Each inserted character is tested alone against ASCII letters and digits.
                    // The first failure returns "", which drops the whole insertion, while null
                    // keeps it, so pasting "98765 43210" inserts nothing because of the space.
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }

                }
                return null;
            }
        };
        // LengthFilter(10) caps input at 10 characters, so with the length check below exactly 10
        // are needed: "987654321", with 9, gets "Enter correct mobile no.".
        emailedittext.setFilters(new InputFilter[]{INPUT_FILTER, new InputFilter.LengthFilter(10)});
        emailedittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        final AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usermobile = emailedittext.getText().toString();
                if (usermobile.length() < 10) {
                    CustomAlertdialog.createDialog(LoginActivity.this,"Enter correct mobile no.");
                } else {
                    if (Utils.isInternetConnected(getApplicationContext())) {

                        // The typed number becomes params[0] of UpdatemobileTask.
                        new UpdatemobileTask().execute(usermobile);

                    } else {
                        CustomAlertdialog.createDialog(LoginActivity.this, getString(R.string.no_internet));
                    }
                }
            }
        });
        dialog.show();
        // Applied after show, so the WRAP_CONTENT size holds for the window being displayed.
        dialog.getWindow().setAttributes(lp);
    }

    // Update mobile number Webservice

    private class UpdatemobileTask extends AsyncTask<String, String, String> {

        String update_msg,update_status;
        String useremail,usermobile;
        String s_mobile,username;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);


        }

        @Override
        protected String doInBackground(String... params) {
            usermobile = params[0];
            WebRequest webreq = new WebRequest();

            // Same request as SocialloginTask but with mobile_no set, so the server can store the
            // number and return the account.
            HashMap<String, String> update_mobile = new HashMap<String, String>();
            update_mobile.put("package", PACKAGE_NAME);
            update_mobile.put("ran_no", ""+randomNumber);
            update_mobile.put("name", sessionManager.getSavedUserName());
            update_mobile.put("email", sessionManager.getSavedUserEmal());
            update_mobile.put("device_id", DEVICEID);
            update_mobile.put("mobile_no", usermobile);

            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/social_login.php", 2, update_mobile);

            if (stringResponse != null) {
                try {


                    JSONObject obj = new JSONObject(stringResponse);
                    JSONObject getjsobjrespoce = obj.getJSONObject("response");
                    // Status and msg are read first, so a missing later key stops parsing but
                    // still leaves update_status and update_msg set.
                    update_status = getjsobjrespoce.getString("status");
                    update_msg = getjsobjrespoce.getString("msg");
                    user_id=getjsobjrespoce.getString("user_id");
                    category_name=getjsobjrespoce.getString("category_name");
                    user_key=getjsobjrespoce.getString("user_key");
                    category_id=getjsobjrespoce.getString("category");
                    s_mobile=getjsobjrespoce.getString("mobile");


                } catch (JSONException e1) {
                }

            }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(LoginActivity.this, false);
            try{
            // On "true" the session is saved as for a social login and the user is routed.
            // Otherwise update_msg is shown as a toast, and the non-cancelable mobile dialog stays
            // open for another try.
            if (update_status.equals("true")) {

                sessionManager.setSavedUserId(user_id);
                sessionManager.setSavedUserKey(user_key);
                sessionManager.setSavedCategoryId(category_id);
                sessionManager.setSavedCategoryName(category_name);
                sessionManager.setSavedAutoupdate("On");
                sessionManager.setSavedNotificationCheck("On");
                sessionManager.setSavedChangepasswordinvisible("invisible");



                Intent intent;
                // Only "0" and "" count as no course here, so "7" goes to MainActivity.
                if (category_id.equals("0")||category_id.equals("")) {
                    intent= new Intent(LoginActivity.this, ChoosecourseActivity.class);
                    finish();
                } else {
                    intent= new Intent(LoginActivity.this, MainActivity.class);
                    finish();

                }

                startActivity(intent);
                sessionManager.setUserLoggedIn(true);
            }else{

                Toast.makeText(LoginActivity.this, update_msg, Toast.LENGTH_SHORT).show();

            }
                }catch(Exception e){
                    Toast.makeText(LoginActivity.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                }
        }

    }

// Forgot open Dialog

    private void openemaildialog() {

        // Cancelable forgot-password entry with a message icon; its field holds the email handed
        // to ForgotpassTask.
        dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgotpass_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView image = (ImageView) dialog.findViewById(R.id.icon);
        Drawable d = getResources().getDrawable(R.mipmap.message);
        image.setBackground(d);


        final EditText emailedittext = (EditText) dialog.findViewById(R.id.emailedittext);

        final AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String useremail = emailedittext.getText().toString();

                if (Utils.isInternetConnected(getApplicationContext())) {
                    // The email is sent as typed; no format check happens here.
                    new ForgotpassTask().execute(useremail);

                } else {
                    CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }

    // Forgot Webservice

    private class ForgotpassTask extends AsyncTask<String, String, String> {

        /**
         * This status shadows the activity's Boolean status and holds the server's reply text.
         */
        String s_email,message;
        String status;

        @Override
        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            s_email = params[0];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> forgot = new HashMap<String, String>();

            forgot.put("email", s_email);

            forgot.put("package", PACKAGE_NAME);
            forgot.put("ran_no", ""+randomNumber);
            forgot.put("device_id", DEVICEID);
            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/forget_password.php", 2, forgot);
            try {
                JSONObject obj = new JSONObject(stringResponse);

                // Unlike most tasks here, status is read from the top-level object, not from
                // "response".
                status = obj.getString("status");

            } catch (JSONException | NullPointerException e1) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
            Customprogress.showPopupProgressSpinner(LoginActivity.this, false);


            // Success is recognised only by this exact sentence in status; other text shows "enter
            // correct email". A null status throws on equals, and the empty catch then shows
            // nothing.
            if (status.equals("We have sent otp to your email address.")) {
                // Dismisses the email dialog before confirmotpdialog replaces the dialog field, so
                // the right window closes.
                dialog.dismiss();
                confirmotpdialog();
                CustomAlertdialog.showCustomDialogCorrect(LoginActivity.this,status);
            }else{
                CustomAlertdialog.createDialog(LoginActivity.this,"enter correct email");
            }
            }catch(Exception e){

            }

        }
    }

    // Confirm forgot password Otp Dialog

    private void confirmotpdialog() {

        // Same sizing and layout as the other dialogs; this one collects the emailed OTP.
        dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgotpass_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView image = (ImageView) dialog.findViewById(R.id.icon);
        Drawable d = getResources().getDrawable(R.mipmap.mob_icon);
        image.setBackground(d);


        // The field keeps the emailedittext id but holds the OTP in this dialog.
        final EditText otpedittext = (EditText) dialog.findViewById(R.id.emailedittext);
        otpedittext.setHint("Enter otp");
        final AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String otp = otpedittext.getText().toString();



                    if (Utils.isInternetConnected(getApplicationContext())) {

                        // The OTP is sent without a length or empty check.
                        new ConfirmotpTask().execute(otp);

                    } else {
                        CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
                    }

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    // Confirm forgot password Otp Webservice

    private class ConfirmotpTask extends AsyncTask<String, String, String> {

        String s_email,message;
        String status;

        @Override
        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            // s_email carries the OTP typed in confirmotpdialog, sent as "otp".
            s_email = params[0];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> otp = new HashMap<String, String>();
            otp.put("otp", s_email);
            otp.put("package", PACKAGE_NAME);
            otp.put("ran_no", ""+randomNumber);
            otp.put("device_id", DEVICEID);
            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/otp.php", 2, otp);

            try {
                JSONObject obj = new JSONObject(stringResponse);
                JSONObject getjsobjrespoce = obj.getJSONObject("response");

                 status = getjsobjrespoce.getString("status");

                // otp_id is taken only when status is "true" and identifies the account for
                // ResetpassTask.
                if(status.equals("true")){
                    otp_id = getjsobjrespoce.getString("id");
                }

            } catch (JSONException | NullPointerException e1) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
            Customprogress.showPopupProgressSpinner(LoginActivity.this, false);


            if (status.equals("true")) {
                // Closes the OTP dialog first; openresetpassdialog then takes over the dialog
                // field.
                dialog.dismiss();
                openresetpassdialog();

            }else{
                CustomAlertdialog.createDialog(LoginActivity.this,"Invalid otp");
            }
        }catch(Exception e){

    }
    }
    }

    // Reset Password Dialog

    private void openresetpassdialog() {

        dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgotpass_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView image = (ImageView) dialog.findViewById(R.id.icon);
        Drawable d = getResources().getDrawable(R.mipmap.lock);
        image.setBackground(d);


        final EditText emailedittext = (EditText) dialog.findViewById(R.id.emailedittext);
        final EditText passwordedittext = (EditText) dialog.findViewById(R.id.passwordedittext);
        // The second password field is made visible only in this dialog, for the confirmation
        // entry.
        passwordedittext.setVisibility(View.VISIBLE);
        passwordedittext.setHint("Re-enter password");
        emailedittext.setHint("Enter password");
        final AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s_password = emailedittext.getText().toString();
                String s_conificmpass = passwordedittext.getText().toString();

                // Both entries must be equal; two empty entries also match and are sent.
                if (s_password.equals(s_conificmpass)) {


                    if (Utils.isInternetConnected(getApplicationContext())) {

                        new ResetpassTask().execute(s_password);

                    } else {
                        CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
                    }
                } else {

                    CustomAlertdialog.createDialog(LoginActivity.this,"Password not match");
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }

    // Reset password Webservice

    private class ResetpassTask extends AsyncTask<String, String, String> {

        String s_email,message;
        String status;

        @Override
        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

        // s_email carries the new password from openresetpassdialog.
        s_email = params[0];

        WebRequest webreq = new WebRequest();
        HashMap<String, String> reset = new HashMap<String, String>();

        reset.put("password", s_email);
        reset.put("package", PACKAGE_NAME);
        reset.put("ran_no", ""+randomNumber);
        reset.put("device_id", DEVICEID);


        // otp_id from ConfirmotpTask tells the server whose password to set; it is still null if
        // no OTP was confirmed on this screen instance.
        reset.put("user_id", otp_id);
        String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/reset_password.php", 2, reset);
        try {
            JSONObject obj = new JSONObject(stringResponse);

        // Status is read from the top-level object, as in ForgotpassTask.
        status = obj.getString("status");

        } catch (JSONException | NullPointerException e1) {
        }

        return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
        Customprogress.showPopupProgressSpinner(LoginActivity.this, false);


        // On "true" the reset dialog closes with a success message; otherwise it stays open and
        // shows "Enter all fields".
        if (status.equals("true")) {
            dialog.dismiss();
            CustomAlertdialog.showCustomDialogCorrect(LoginActivity.this,"Password reset successful");

        }else{
            CustomAlertdialog.createDialog(LoginActivity.this,"Enter all fields");
        }
            }catch(Exception e){

            }
    }
    }

// Mobile otp check webservice


    private class  GetotpTask extends AsyncTask<String, String, String> {

        String status;
        String  user_mob,getotp_message;

        @Override
        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            user_mob = params[0];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> getotp = new HashMap<String, String>();
            // Sends only the number as "contact", with no package, device id or random number.
            getotp.put("contact", user_mob);
            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/otp-check.php", 2, getotp);
            try {
                JSONObject obj = new JSONObject(stringResponse);
                JSONObject getjsobjrespoce = obj.getJSONObject("response");

                status = getjsobjrespoce.getString("status");


                getotp_message = getjsobjrespoce.getString("msg");



            } catch (JSONException | NullPointerException e1) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                Customprogress.showPopupProgressSpinner(LoginActivity.this, false);


                    // Shows the server's msg as a toast whatever the status.
                    Toast.makeText(LoginActivity.this, getotp_message , Toast.LENGTH_SHORT).show();

                }catch(Exception e){
            }

        }
    }



    //confirmation mobile no. dialog

    private void Otpconfirmationdialog() {

        // Builds the OTP verification dialog from its own layout; it cannot be cancelled by back
        // press or outside touch.
        dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otpverification_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView image = (ImageView) dialog.findViewById(R.id.icon);
        Drawable d = getResources().getDrawable(R.mipmap.mob_icon);
        image.setBackground(d);


        final EditText emailedittext = (EditText) dialog.findViewById(R.id.emailedittext);
        final TextView resendotp_tv = (TextView) dialog.findViewById(R.id.resendotptxt);
        resendotp_tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        TextView mobileno_tv =(TextView) dialog.findViewById(R.id.updatemob);
        // Hides the update-number link; the label shows the number stored in user_get_mob.
        mobileno_tv.setVisibility(View.GONE);
        final TextView mobno_tv=(TextView) dialog.findViewById(R.id.mobilenotxt);

        mobno_tv.setText("OTP Sent To " + user_get_mob);

        resendotp_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Resend takes no arguments; ResendotpTask uses the email saved in SessionManager.
                new ResendotpTask().execute();


            }
        });

        final AppCompatButton dialogButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String otp_get = emailedittext.getText().toString();
                // Refreshes the shared request fields before they are passed on and read back by
                // OtpverifyTask.
                device_id = DEVICEID;
                package_name = PACKAGE_NAME;

                random_no = "" + randomNumber;

                if (Utils.isInternetConnected(getApplicationContext())) {

                    if (Utils.isInternetConnected(getApplicationContext())) {


                        OtpverifyTask otpverifyTask = new OtpverifyTask();

                        // Order must match OtpverifyTask's params: OTP, device id, package, random
                        // number.
                        otpverifyTask.execute(otp_get, device_id, package_name, random_no);
                    } else {
                        CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
                    }


                } else {
                    CustomAlertdialog.createDialog(LoginActivity.this,getString(R.string.no_internet));
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

// Resend otp Webservice

    private class  ResendotpTask extends AsyncTask<String, String, String> {

        String status;
        String  s_email,res_message;

        @Override
        protected void onPreExecute() {

            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {


            WebRequest webreq = new WebRequest();
            HashMap<String, String> res_otp = new HashMap<String, String>();

            // Sends the email saved in SessionManager, so the request names an account only once
            // an email has been stored.
            res_otp.put("email", sessionManager.getSavedUserEmal());
            res_otp.put("package", PACKAGE_NAME);
            res_otp.put("ran_no", ""+randomNumber);


            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/resend_signup_otp.php", 2, res_otp);
            try {
                JSONObject obj = new JSONObject(stringResponse);
                JSONObject getjsobjrespoce = obj.getJSONObject("response");

                status = getjsobjrespoce.getString("status");


                res_message = getjsobjrespoce.getString("msg");


            } catch (JSONException | NullPointerException e1) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
            Customprogress.showPopupProgressSpinner(LoginActivity.this, false);


            // Toasts the server message regardless of status.
            Toast.makeText(LoginActivity.this, res_message , Toast.LENGTH_SHORT).show();

        }catch(Exception e){
        }
    }
    }

// Otp verification Webservice

    private class OtpverifyTask extends AsyncTask<String, String, String> {

        String otp_status;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(LoginActivity.this, true);


        }

        @Override
        protected String doInBackground(String... params) {

            String otp_get = params[0];
            device_id   = params[1];
            package_name= params[2];
            random_no = params[3];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> verify_otp = new HashMap<String, String>();

            verify_otp.put("otp",otp_get);
            verify_otp.put("device_id", device_id);
            verify_otp.put("package", package_name);
            verify_otp.put("ran_no", random_no);
            // The account key comes from the email field set at sign-in: an email address goes as
            // "email", anything else as "contact", as in LoginAsyncTask.
            verify_otp.put((Utils.isValidEmailAddress(email) ? "email" : "contact"), email);

            String stringResponse = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/otp-new.php", 2, verify_otp);

            try {
                JSONObject obj = new JSONObject(stringResponse);
                JSONObject getjsobjrespoce = obj.getJSONObject("response");

                otp_status = getjsobjrespoce.getString("status");

            } catch (JSONException | NullPointerException e1) {
            }



            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(LoginActivity.this, false);
            try{

            // On "true" the user is routed, and here only category "0" goes to
            // ChoosecourseActivity, so "" goes to MainActivity; any other status shows "Invalid
            // otp".
            if (otp_status.equals("true")) {

                Intent intent;

                if (category_id.equals("0")) {
                    intent= new Intent(getApplicationContext(), ChoosecourseActivity.class);
                    finish();
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent= new Intent(getApplicationContext(), MainActivity.class);
                    finish();
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                startActivity(intent);
                sessionManager.setUserLoggedIn(true);
            }else{
                CustomAlertdialog.createDialog(LoginActivity.this,"Invalid otp");
            }
        }catch(Exception e){

    }
    }
    }


    /**
     * Offers two numbers, sim_1 and sim_2, and copies the chosen one into the login field; the
     * dialog is local, so the shared dialog field is left alone.
     */
    public void select_sim_Dialog(final String sim_1, final String sim_2) {
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_sim_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView sim_1_tv = (TextView) dialog.findViewById(R.id.txt_num_1);
        TextView sim_2_tv = (TextView) dialog.findViewById(R.id.txt_num_2);
        sim_1_tv.setText(sim_1);
        sim_2_tv.setText(sim_2);


        // Either tap fills edittextemail and closes the dialog; closing it without a tap leaves
        // the field unchanged.
        sim_1_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edittextemail.setText(sim_1);
                dialog.dismiss();
            }
        });
        sim_2_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                edittextemail.setText(sim_2);
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }

}
