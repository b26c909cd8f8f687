/*
 * Runs the signup screen. The user can post a form with a class spinner to the server, or sign in
 * with Google, which posts the account's name and email and may first ask for a mobile number.
 * Each network call runs in its own AsyncTask that reads and writes activity fields such as
 * mobile, email, category_id and user_key, so a task's result depends on what the form or an
 * earlier task left there. The signup and social-login paths store the returned user data in
 * SessionManager. Each path that completes marks the user logged in and finishes this screen,
 * opening ChoosecourseActivity when the category is "0" and MainActivity otherwise. Failures end
 * in an alert or toast, and some exceptions are caught and dropped with no message.
 */
package com.symeno;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the Google button, and OnConnectionFailedListener because
 * enableAutoManage in googlesigninmethod takes this activity as its failure listener.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    Button submitbtn;
    EditText edittextname,edittextemail,edittextpassword,
            edittextrepassword,edittextmobile;
    TextView registerbtn;
    ImageView gplusbtn;
    /**
     * Form values copied at submit time. The OTP dialog, OtpverifyTask and UpdatemobileTask later
     * read mobile and email from here, so they see the last submit or the last successful number
     * change.
     */
    String name,email,repassword,userpassword,category,mobile;
    /**
     * Filled from the signup response in SignupTask.doInBackground and read in its onPostExecute;
     * handleSignInResult declares its own local s_username, which hides this field there.
     */
    String s_username,Email,category_name,s_useremail,user_key,User_id,Category_id;
    SessionManager sessionManager;
    /**
     * DEVICEID and PACKAGE_NAME are read once in onCreate; device_id, package_name and random_no
     * are per-request copies that several tasks overwrite on their background threads.
     */
    String DEVICEID,PACKAGE_NAME,device_id,package_name,random_no,login_verified;
    /**
     * Drawn once in onCreate and sent as ran_no on most requests, so all calls from one instance
     * of this screen carry the same value.
     */
    int randomNumber;
    /**
     * dialog is shared by the post-Google mobile prompt and the OTP prompt, whichever opened last.
     * mobile_dialog holds only the change-number dialog, so UpdatemobileTask can cancel both
     * separately.
     */
    Dialog dialog,mobile_dialog;
    AlertDialog.Builder builder;
    AlertDialog alertdialogmessage;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in intent, matched in onActivityResult.
     */
    private static final int RC_SIGN_IN = 7;
    LinearLayout backbuttonicon;
    private FirebaseAnalytics firebaseAnalytics;
    LayoutInflater layoutinflater;
    String[]country = {"Select class", "Railways", "UPSC" , "Banking",
            "SSC","CLAT", "JEE Main & Advanced",
            "NEET","NTSE", "12th","11th",
            "10th","9th","8th","7th","6th","5th","4th","3rd","2nd","1st"};

    /**
     * Category sent with the signup; "0" means no class chosen. The spinner listeners set it, and
     * the social-login and mobile-update responses overwrite it before it picks the next screen.
     */
    String category_id="0";
    /**
     * Spinner labels and their server ids kept as parallel lists, so index i of one matches index
     * i of the other; index 0 is the placeholder added in onCreate.
     */
    ArrayList<String> categoryarraylist = new ArrayList<>();
    ArrayList<String> categoryidarraylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The placeholder must go in before setdefaultstaticclass appends the real classes, so
        // that spinner position 0 always maps to id "0".
        categoryarraylist.add("Select class");
        categoryidarraylist.add("0");

        sessionManager = new SessionManager(getApplicationContext());
        gplusbtn = findViewById(R.id.gplusbtn);
        edittextname = findViewById(R.id.edittextname);
        edittextemail = findViewById(R.id.edittextemail);
        edittextpassword = findViewById(R.id.edittextpassword);
        edittextrepassword = findViewById(R.id.edittextrepassword);
        edittextmobile = findViewById(R.id.edittextmobile);
        registerbtn = findViewById(R.id.registerbtn);

        // ANDROID_ID of this device, sent to the server as device_id.
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        Random r = new Random();
        // nextInt(3001) yields 0 to 3000, so randomNumber falls between 95000 and 98000 inclusive;
        // for example a draw of 1234 gives 96234.
        randomNumber = r.nextInt(3001) + 95000;
        String randomText = ""+randomNumber;
        // Fills the category lists and binds the spinner; it relies on the placeholder added above
        // already being at index 0.
        setdefaultstaticclass();
        // Builds mGoogleApiClient here, before onStart runs silent sign-in and before any tap on
        // the Google button uses it.
        googlesigninmethod();
        gplusbtn.setOnClickListener(this);
        submitbtn = findViewById(R.id.submitbtn);
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read fresh on every tap and kept in activity fields for the later OTP
                // and mobile-update steps.
                name = edittextname.getText().toString();
                email = edittextemail.getText().toString();
                userpassword = edittextpassword.getText().toString();
                repassword = edittextrepassword.getText().toString();
                mobile = edittextmobile.getText().toString();
                // category_id holds the spinner choice, or "0" while the placeholder is selected.
                category = category_id;
                device_id = DEVICEID;
                package_name = PACKAGE_NAME;
                random_no = ""+randomNumber;

                // matches("") is true only for an empty string, so a value made of spaces passes.
                // The email is left out of this check and validated separately below.
                if (!(name.matches("")) &&
                        !(userpassword.matches("")) &&
                        !(mobile.matches(""))) {

                    // Checks run in order, email format first and then a mobile of at least 10
                    // characters, so only the first failure is reported.
                    if (!Utils.isValidEmailAddress(email)) {
                        CustomAlertdialog.createDialog(SignupActivity.this,"Enter correct email");
                    }else if (mobile.length()<10)
                    {
                        CustomAlertdialog.createDialog(SignupActivity.this,"Enter correct mobile no.");
                    }
                    else {
                        if(Utils.isInternetConnected(getApplicationContext()))
                        {
                            // Argument order is fixed by the indexes doInBackground reads. Slot 3
                            // is an empty string that never goes into the request.
                            new SignupTask().execute(name, email, userpassword, "", mobile, category, device_id, package_name, random_no);
                        }
                        else {
                            CustomAlertdialog.createDialog(SignupActivity.this,getString(R.string.no_internet));
                        }
                    }
                } else
                {
                    CustomAlertdialog.createDialog(SignupActivity.this,"Enter all fields");
                }

            }
        });
        // Opens the login screen and finishes this one, so Back does not return here.
        registerbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Posts the signup form and, on success, saves the returned user in the session and opens the
     * next screen. Results pass from doInBackground to onPostExecute through fields, not through
     * the return value.
     */
    private class SignupTask extends AsyncTask<String, String, String> {

        String user_status,msg;

        @Override
        protected void onPreExecute() {
            // Shows the progress spinner on the UI thread before the request; onPostExecute hides
            // it on every outcome.
            Customprogress.showPopupProgressSpinner(SignupActivity.this,true);
        }

        @Override
        protected String doInBackground(String... params) {
            // Copies the arguments back into the activity fields, which already hold the same
            // values from the click handler.
            name = params[0];
            email = params[1];
            userpassword = params[2];
            repassword = params[3];
            mobile = params[4];
            category = params[5];
            device_id = params[6];
            package_name = params[7];
            random_no = params[8];

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("username",name);
            map.put("email",email);
            map.put("password",userpassword);
            map.put("mobile",mobile);
            map.put("category_id",category);
            map.put("device_id",device_id);
            map.put("package",package_name);
            map.put("ran_no",random_no);
            // Posts the map with method code 2. The reply is expected to be JSON with a response
            // object holding every key read below.
            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/signup_test.php", 2, map);
            try {

                // A missing key throws JSONException, and NullPointerException is caught as well.
                // Either way the catch sets a failure status and a user-facing message.
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject user_object = jsonObj.getJSONObject("response");

                user_status = user_object.getString("status");
                msg = user_object.getString("msg");
                Email = user_object.getString("email");
                user_key = user_object.getString("user_key");
                User_id = user_object.getString("user_id");
                Category_id = user_object.getString("category_id");
                category_name = user_object.getString("category_name");
                s_username = user_object.getString("username");
                s_useremail = user_object.getString("email");
                login_verified = user_object.getString("verify_status");


            } catch (final JSONException | NullPointerException e) {
                // With status set to "false" here, onPostExecute shows msg instead of reaching the
                // success branch.
                user_status = "false";
                msg = "Unable to sign up, please try again";
            }
            // The return value goes unused; onPostExecute reads the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            Customprogress.showPopupProgressSpinner(SignupActivity.this,false);
            try {
                // Any exception in this block is swallowed by the empty catch at its end. A
                // non-numeric User_id makes parseInt below throw after navigation and the
                // logged-in flag are already done, so only the analytics calls are skipped.
                if (user_status.equals("true")) {

                    sessionManager.setSavedUserId(User_id);
                    sessionManager.setSavedUserKey(user_key);
                    sessionManager.setSavedCategoryId(Category_id);
                    sessionManager.setSavedUserName(s_username);
                    sessionManager.setSavedUserEmail(s_useremail);
                    sessionManager.setSavedCategoryName(category_name);
                    sessionManager.setSavedAutoupdate("On");
                    sessionManager.setSavedNotificationCheck("On");
                    // This account was created with a password, so the change-password option is
                    // set visible; the Google paths set it invisible.
                    sessionManager.setSavedChangepasswordinvisible("visible");
                    Intent intent;

                        // A category of "0" or empty means none was chosen, so the user picks a
                        // course first; any other id opens the main screen. finish only marks this
                        // activity to close, so startActivity below still runs.
                        if(Category_id.equals("0") || Category_id.equals("") || Category_id.equals(null)) {
                            intent = new Intent(getApplicationContext(), ChoosecourseActivity.class);
                            finish();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        }
                        else {
                            intent = new Intent(getApplicationContext(), MainActivity.class);
                            finish();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        }
                        startActivity(intent);
                        // The logged-in flag is set only after the next screen has been started.
                        sessionManager.setUserLoggedIn(true);

                    Bundle item = new Bundle();
                    // Example: a User_id of "57" logs item id 57, while "abc" throws and ends the
                    // block through the catch.
                    item.putInt(FirebaseAnalytics.Param.ITEM_ID, Integer.parseInt(User_id));
                    item.putString(FirebaseAnalytics.Param.ITEM_NAME, "Register : "+s_username);

                    Bundle params = new Bundle();
                    params.putString("user_id", User_id);
                    params.putString("user_nmae", s_username);

                    firebaseAnalytics.logEvent("Register", params);
                    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, item);
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    // Both durations are in milliseconds: a session counts after 20 seconds of
                    // engagement and ends after 500 ms of inactivity.
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);
                    firebaseAnalytics.setUserId(String.valueOf(User_id));
                    firebaseAnalytics.setUserProperty("Register", "Register : "+s_username);

                } else {
                    CustomAlertdialog.createDialog(SignupActivity.this,msg);
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Empty, so connection failures from the auto-managed client are ignored.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View v) {

        // Only the Google button is routed here; any other id falls through with no action.
        switch (v.getId()) {

            case R.id.gplusbtn:
                // Google sign-in waits on the external-storage write permission. Without it, the
                // permission is requested with code 123 and sign-in resumes in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(SignupActivity.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            SignupActivity.this,
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            123
                    );
                } else {
                    signIn();
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 123 starts sign-in. A denial, or an empty result when the
        // request is interrupted, does nothing.
        if (requestCode == 123 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            signIn();
        }
    }

    /**
     * Creates mGoogleApiClient only on GINGERBREAD and later. enableAutoManage ties connecting and
     * disconnecting to this activity's lifecycle and reports failures to onConnectionFailed.
     */
    private void googlesigninmethod() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d_3)
                    .b()
                    .build();

            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    /**
     * Launches the Google sign-in intent; the outcome comes back in onActivityResult under
     * RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Tries a sign-in without UI on every start. When opr.a() is true, the result from opr.b()
        // is handled at once; otherwise the callback handles it later. Either way, a success when
        // online starts SocialloginTask, so a returning Google user can leave this screen without
        // touching the form.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.a()) {
            GoogleSignInResult result = opr.b();
            handleSignInResult(result);
        } else {
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes are ignored here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success, the two values read from the account are saved as the session user name and
     * email, which SocialloginTask then sends. On failure, updateUI(false) does nothing.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // Signed in successfully, show authenticated UI.
            GoogleSignInAccount acct = result.getSignInAccount();
            String s_username = acct.d();
            String s_userEmail = acct.c();

            sessionManager.setSavedUserName(s_username);
            sessionManager.setSavedUserEmail(s_userEmail);

            updateUI(true);
        } else {
            updateUI(false);
        }
    }
    /**
     * Only the signed-in case acts. It starts the social login when online and otherwise shows the
     * no-internet alert.
     */
    private void updateUI(boolean isSignedIn) {
        if (isSignedIn) {

            if(Utils.isInternetConnected(getApplicationContext()))
            {
                new SocialloginTask().execute();
            }
            else  {
                CustomAlertdialog.createDialog(SignupActivity.this,getString(R.string.no_internet));
            }
        }
    }
    /**
     * Called after a rejected social login. The callback passes false to updateUI, which does
     * nothing, so the only effect is the Google sign-out.
     */
    private void signOut() {
        Auth.GoogleSignInApi.c(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        updateUI(false);
                    }
                });
    }
    /**
     * Registers or logs in the Google account on the server with the name and email saved in the
     * session and an empty mobile number. This task shows no progress spinner.
     */
    private class SocialloginTask extends AsyncTask<String, String, String> {

        String msg,user_status,user_id,s_mobile;

        @Override
        protected String doInBackground(String... params) {

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            // ran_no and device_id come straight from the values set in onCreate, not from the
            // per-request fields.
            map.put("package",PACKAGE_NAME);
            map.put("ran_no",""+randomNumber);
            map.put("name",sessionManager.getSavedUserName());
            map.put("email",sessionManager.getSavedUserEmal());
            map.put("device_id",DEVICEID);
            map.put("mobile_no","");

            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/social_login.php", 2, map);
            // On a null response nothing is parsed and user_status stays null. The equals call in
            // onPostExecute then throws, and the empty catch ends it with no message.
            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject user_object = jsonObj.getJSONObject("response");

                    user_status = user_object.getString("status");
                    user_id = user_object.getString("user_id");
                    category_name = user_object.getString("category_name");
                    user_key = user_object.getString("user_key");
                    // Writes the activity's category_id, replacing any spinner choice, so the
                    // next-screen decision below uses the server's category.
                    category_id = user_object.getString("category");
                    msg = user_object.getString("msg");
                    s_mobile = user_object.getString("mobile");

                } catch (final JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still leaves a status and message, so onPostExecute signs
                    // out and shows this text.
                    user_status = "false";
                    msg = "Unable to sign in, please try again";
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            try {
                if (user_status.equals("true")) {

                    sessionManager.setSavedUserId(user_id);
                    sessionManager.setSavedUserKey(user_key);
                    sessionManager.setSavedCategoryId(category_id);
                    sessionManager.setSavedCategoryName(category_name);
                    sessionManager.setSavedAutoupdate("On");
                    sessionManager.setSavedNotificationCheck("On");
                    sessionManager.setSavedChangepasswordinvisible("invisible");

                    // getString turns a JSON null into the text "null", so both that and an empty
                    // string mean no mobile on file. The user is then asked for one and is not yet
                    // marked logged in.
                    if(s_mobile.equals("null") || s_mobile.equals("")) {
                        signupopenmobiledialog();
                    }else {

                        Intent intent;
                        // Same rule as signup: "0" or empty opens the course picker, and any other
                        // id opens the main screen. This path sets no intent flags.
                        if (category_id.equals("0") || category_id.equals("") || category_id.equals(null)) {
                            intent = new Intent(SignupActivity.this, ChoosecourseActivity.class);
                            finish();
                        } else {
                            intent = new Intent(SignupActivity.this, MainActivity.class);
                            finish();
                        }
                        startActivity(intent);

                        sessionManager.setUserLoggedIn(true);
                    }

                } else {
                    // Signs the Google account out before showing the server's message.
                    signOut();
                    CustomAlertdialog.createDialog(SignupActivity.this,msg);
                }

            } catch (Exception e) {
            }
        }
    }
    /**
     * Asks a Google user with no number on file for one, reusing the forgotpass_dialog layout and
     * its emailedittext field. The dialog cannot be cancelled, so Back and outside taps do not
     * close it.
     */
    private void signupopenmobiledialog() {
        dialog = new Dialog(SignupActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.forgotpass_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        // lp is copied from the window now but applied only after dialog.show at the end.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageView icone = dialog.findViewById(R.id.icon);
        icone.setBackground(getResources().getDrawable(R.mipmap.mob_icon));
        final EditText emailedittext = dialog.findViewById(R.id.emailedittext);
        emailedittext.setHint("Enter mobile number");
        emailedittext.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Tests each inserted character against letters and digits. If any one fails,
                // returning "" drops the whole insertion, while null keeps it unchanged; for
                // example, pasting "98-76" inserts nothing.
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(10)});
        // Brings up a numeric keyboard for the number.
        emailedittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String s_mobile = emailedittext.getText().toString();
                // Fewer than 10 characters is rejected; otherwise, when online, the number goes to
                // socialUpdatemobileTask.
                if(s_mobile.length()<10)
                {
                    CustomAlertdialog.createDialog(SignupActivity.this,"Enter correct mobile no.");
                }
                else {
                    if(Utils.isInternetConnected(getApplicationContext())) {
                        new socialUpdatemobileTask().execute(s_mobile);
                    }
                    else {
                        CustomAlertdialog.createDialog(SignupActivity.this,getString(R.string.no_internet));
                    }
                }

            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Repeats the social login call with the mobile number filled in. On success it saves the
     * session and leaves this screen; on failure it shows a toast and leaves the prompt open.
     */
    private class socialUpdatemobileTask extends AsyncTask<String, String, String> {

        String update_status,update_msg,user_id,s_mobile,useremail,username,usermobile;

        @Override
        protected String doInBackground(String... params) {
            usermobile = params[0];

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("package",PACKAGE_NAME);
            map.put("ran_no",""+randomNumber);
            map.put("name",sessionManager.getSavedUserName());
            map.put("email",sessionManager.getSavedUserEmal());
            map.put("device_id",DEVICEID);
            map.put("mobile_no",usermobile);

            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/social_login.php", 2, map);
            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONObject user_object = jsonObj.getJSONObject("response");

                    update_status = user_object.getString("status");
                    update_msg = user_object.getString("msg");
                    user_id = user_object.getString("user_id");
                    category_name = user_object.getString("category_name");
                    user_key = user_object.getString("user_key");
                    // Overwrites the shared category_id, which onPostExecute uses to pick the next
                    // screen.
                    category_id = user_object.getString("category");
                    s_mobile = user_object.getString("mobile");



                } catch (final JSONException e) {
                    update_status = "false";
                    update_msg = "Unable to update mobile number, please try again";
                }
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(SignupActivity.this,true); }

        @Override
        protected void onPostExecute(String aVoid) {
            Customprogress.showPopupProgressSpinner(SignupActivity.this,false);
            try {
                // update_status is null if the response was null; the equals call then throws and
                // the empty catch drops the result.
                if (update_status.equals("true")) {

                    sessionManager.setSavedUserId(user_id);
                    sessionManager.setSavedUserKey(user_key);
                    sessionManager.setSavedCategoryId(category_id);
                    sessionManager.setSavedCategoryName(category_name);
                    sessionManager.setSavedAutoupdate("On");
                    sessionManager.setSavedNotificationCheck("On");
                    sessionManager.setSavedChangepasswordinvisible("invisible");
                    Intent intent;
                    // Only "0" sends the user to the course picker here, so an empty category
                    // opens the main screen.
                    if(category_id.equals("0")) {
                        intent = new Intent(SignupActivity.this, ChoosecourseActivity.class);
                        finish();
                    }
                    else {
                        intent = new Intent(SignupActivity.this, MainActivity.class);
                        finish();

                    }
                    startActivity(intent);
                    sessionManager.setUserLoggedIn(true);

                }
                else {
                    Toast.makeText(SignupActivity.this, update_msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
            }
        }
    }
    /**
     * Shows the OTP prompt with links to resend the code and to change the number. It replaces the
     * shared dialog field, which UpdatemobileTask later cancels.
     */
    private void Otpconfirmationdialog() {

        dialog = new Dialog(SignupActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.otpverification_dialog);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        ImageView icone = dialog.findViewById(R.id.icon);
        icone.setBackground(getResources().getDrawable(R.mipmap.mob_icon));

        final EditText emailedittext = dialog.findViewById(R.id.emailedittext);
        TextView resend = dialog.findViewById(R.id.resendotptxt);
        TextView update_mob = dialog.findViewById(R.id.updatemob);
        TextView mobileno = dialog.findViewById(R.id.mobilenotxt);
        // Uses the email and mobile fields as they stand now, so after a number change it shows
        // the new number.
        mobileno.setText("OTP Sent To "+email+"/"+ mobile);

        update_mob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openmobiledialog();
            }
        });
        resend.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                new ResendotpTask().execute();
            }
        });

        AppCompatButton bt_close= dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The code is sent as typed, with no length check; device_id, package_name and
                // random_no are refreshed first and travel as task arguments.
                String otp = emailedittext.getText().toString();
                device_id = DEVICEID;
                package_name = PACKAGE_NAME;
                random_no = ""+randomNumber;

                if (Utils.isInternetConnected(getApplicationContext())
                        && Utils.isInternetConnected(getApplicationContext())) {

                    new OtpverifyTask().execute(otp,device_id, package_name,random_no);
                } else {
                    CustomAlertdialog.createDialog(SignupActivity.this,getString(R.string.no_internet));
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }
    /**
     * Sends the typed code with the current mobile as contact. A "true" status finishes this
     * screen and opens the next one according to the shared category_id.
     */
    private class OtpverifyTask extends AsyncTask<String, String, String> {

        String otp_status;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(SignupActivity.this, true);
        }

        @Override
        protected String doInBackground(String... params) {
            final String otp = params[0];
            device_id = params[1];
            package_name = params[2];
            random_no = params[3];

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("otp",otp);
            map.put("device_id", device_id);
            map.put("package",package_name);
            map.put("ran_no",random_no);
            // contact comes from the mobile field, so after a successful UpdatemobileTask it is
            // the new number.
            map.put("contact",mobile);

            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/otp-new.php", 2, map);
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject user_object = jsonObj.getJSONObject("response");

                // If the call fails, otp_status stays null. onPostExecute then throws on equals,
                // and the empty catch shows nothing, not even the invalid-otp alert.
                otp_status = user_object.getString("status");
            } catch (final JSONException | NullPointerException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            Customprogress.showPopupProgressSpinner(SignupActivity.this, false);
            try {
                if (otp_status.equals("true")) {
                    Intent intent;
                    // Only "0" picks the course screen here.
                    if (category_id.equals("0")) {
                        intent = new Intent(getApplicationContext(), ChoosecourseActivity.class);
                        finish();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } else {
                        intent = new Intent(getApplicationContext(), MainActivity.class);
                        finish();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(intent);
                    sessionManager.setUserLoggedIn(true);
                }
                else {
                    CustomAlertdialog.createDialog(SignupActivity.this,"Invalid otp");
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    /**
     * Asks the server to send the code again for the email saved in the session and shows its
     * reply message as a toast.
     */
    private class ResendotpTask extends AsyncTask<String, String, String> {

        String status,s_email,res_message;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(SignupActivity.this,true);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            // Reads the email from SessionManager, not from the email field that the form and the
            // OTP prompt use.
            map.put("email",sessionManager.getSavedUserEmal());
            map.put("package",PACKAGE_NAME);
            map.put("ran_no",""+randomNumber);


            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/resend_signup_otp.php", 2, map);
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject user_object = jsonObj.getJSONObject("response");

                status = user_object.getString("status");
                res_message = user_object.getString("msg");



            } catch (final JSONException | NullPointerException e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            try {

                // The spinner is hidden inside the try, so an exception thrown before this line
                // inside the block would leave it showing; res_message stays null when the call
                // fails.
                Customprogress.showPopupProgressSpinner(SignupActivity.this,false);
                Toast.makeText(SignupActivity.this, res_message, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {

            }
        }
    }
    /**
     * Lets the user replace the number while the OTP prompt stays open. It uses its own field, so
     * both dialogs can be cancelled on success.
     */
    private void openmobiledialog() {

        mobile_dialog = new Dialog(SignupActivity.this);
        mobile_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mobile_dialog.setContentView(R.layout.forgotpass_dialog);
        mobile_dialog.setCancelable(true);
        mobile_dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mobile_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        ImageView icon = mobile_dialog.findViewById(R.id.icon);
        icon.setBackground(getResources().getDrawable(R.mipmap.mob_icon));

        final EditText emailedittext = mobile_dialog.findViewById(R.id.emailedittext);

        emailedittext.setHint("Enter mobile number");
        emailedittext.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Pattern.compile("[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*").matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(10)});
        emailedittext.setInputType(InputType.TYPE_CLASS_NUMBER);

        AppCompatButton bt_close= mobile_dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                String s_mobile = emailedittext.getText().toString();
                // The per-request fields are refreshed before the task starts, and
                // UpdatemobileTask reads them back from its arguments.
                device_id = DEVICEID;
                package_name = PACKAGE_NAME;
                random_no = ""+randomNumber;
                if(s_mobile.length()<10)
                {
                    CustomAlertdialog.createDialog(SignupActivity.this,"Enter correct mobile no.");
                }
                else {
                    if(Utils.isInternetConnected(getApplicationContext())) {

                        new UpdatemobileTask().execute(s_mobile,device_id,package_name,random_no);
                    }
                    else {
                        CustomAlertdialog.createDialog(SignupActivity.this,getString(R.string.no_internet));
                    }
                }

            }
        });
        mobile_dialog.show();
        mobile_dialog.getWindow().setAttributes(lp);
    }
    /**
     * Sends the old number from the mobile field, the new number and the email. On success it
     * closes both dialogs, stores the new number in the field and the form, and reopens the OTP
     * prompt.
     */
    private class UpdatemobileTask extends AsyncTask<String, String, String> {

        String otp_status,mob_msg;
        String mobile_num;

        @Override
        protected String doInBackground(String... params) {
            mobile_num = params[0];
            device_id = params[1];
            package_name = params[2];
            random_no = params[3];

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            // old-contact is read before onPostExecute replaces the mobile field, so it is still
            // the previous number.
            map.put("old-contact",mobile);
            map.put("new-contact", mobile_num);
            map.put("email",email);
            map.put("device_id", device_id);
            map.put("package",package_name);


            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/update-contact.php", 2, map);
            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONObject user_object = jsonObj.getJSONObject("response");

                otp_status = user_object.getString("status");
                mob_msg = user_object.getString("msg");

            } catch (final JSONException | NullPointerException e) {
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(SignupActivity.this, true);
        }

        @Override
        protected void onPostExecute(String aVoid) {
            Customprogress.showPopupProgressSpinner(SignupActivity.this, false);
            try {
                if (otp_status.equals("true")) {
                    // Closes the prompt held in dialog and the change-number dialog before a fresh
                    // OTP prompt takes over the dialog field.
                    dialog.cancel();
                    mobile_dialog.cancel();
                    // mobile must be updated before Otpconfirmationdialog runs, since the new
                    // prompt and OtpverifyTask both read it.
                    mobile = mobile_num;
                    edittextmobile.setText(mobile);
                    Otpconfirmationdialog();
                }
                else {
                    CustomAlertdialog.createDialog(SignupActivity.this,mob_msg);
                }
            }
            catch (Exception e)
            {
            }
        }
    }
    /**
     * Replaces the action bar title with a centred custom view; it needs the activity to have a
     * support action bar.
     */
    public void setActionBarTitle(String title) {
        View customView = getLayoutInflater().inflate(R.layout.actiotitle_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        ((TextView)customView.findViewById(R.id.actionbar_title)).setText(title);
        getSupportActionBar().setCustomView(customView,params);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * Fetches categories from the server and appends them after the entries already in both lists,
     * then rebinds the spinner to the longer list.
     */
    private class GetcategoryTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {

            device_id = params[0];
            package_name = params[1];
            random_no = params[2];

            WebRequest web = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_key","123123123");
            map.put("device_id", device_id);
            map.put("package",package_name);
            map.put("ran_no",random_no);


            String jsonStr = web.makeWebServiceCall("https://www.exam-portal.example/service_app/category.php", 2, map);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray category_array = jsonObj.getJSONArray("data");

                    // Each item adds a label and an id at the same index in both lists, keeping
                    // them aligned.
                    for (int i = 0; i < category_array.length(); i++) {
                        JSONObject c = category_array.getJSONObject(i);
                        String category_id = c.getString("category_id");
                        String category_name = c.getString("category_name");
                        // Html.fromHtml decodes markup and entities in the name; for example,
                        // "&amp;" becomes "&".
                        category_name = String.valueOf(Html.fromHtml(category_name));

                        categoryarraylist.add(category_name);
                        categoryidarraylist.add(category_id);

                    }
                }  catch (final JSONException e) {
                    // Both failure branches post empty runnables, so a parse error keeps whatever
                    // items were added before it and reports nothing.
                    runOnUiThread(new Runnable() {
                        public void run() {

                        }
                    });
                }
            }
            else {
                runOnUiThread(new Runnable() {
                    public void run() {

                    }
                });
            }
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            Spinner spinner = findViewById(R.id.spinner);
            try {
                ArrayAdapter<String> adapter = new ArrayAdapter<>(SignupActivity.this, R.layout.signup_spinner_item, categoryarraylist);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                        // Position 0 is the placeholder; any other position reads the id at the
                        // same index, as in setdefaultstaticclass.
                        if(position==0) {
                            category_id="0";
                        }
                        else {
                            category_id = categoryidarraylist.get(position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Appends the built-in classes after the placeholder and binds the spinner. Positions follow
     * list order: position 1 is Pre-Primary with id 106, position 2 is 1st Class with id 32, and
     * position 21 is UPSC with id 102.
     */
    private void setdefaultstaticclass() {

        categoryarraylist.add("Pre-Primary");
        categoryidarraylist.add("106");
        categoryarraylist.add("1st Class");
        categoryidarraylist.add("32");
        categoryarraylist.add("2nd Class");
        categoryidarraylist.add("33");
        categoryarraylist.add("3rd Class");
        categoryidarraylist.add("34");
        categoryarraylist.add("4th Class");
        categoryidarraylist.add("35");
        categoryarraylist.add("5th Class");
        categoryidarraylist.add("36");
        categoryarraylist.add("6th Class");
        categoryidarraylist.add("37");
        categoryarraylist.add("7th Class");
        categoryidarraylist.add("38");
        categoryarraylist.add("8th Class");
        categoryidarraylist.add("31");
        categoryarraylist.add("9th Class");
        categoryidarraylist.add("30");
        categoryarraylist.add("10th Class");
        categoryidarraylist.add("24");
        categoryarraylist.add("11th Class");
        categoryidarraylist.add("23");
        categoryarraylist.add("12th Class");
        categoryidarraylist.add("22");
        categoryarraylist.add("NEET");
        categoryidarraylist.add("29");
        categoryarraylist.add("NTSE");
        categoryidarraylist.add("72");
        categoryarraylist.add("JEE Main & Advanced");
        categoryidarraylist.add("28");
        categoryarraylist.add("CLAT");
        categoryidarraylist.add("73");
        categoryarraylist.add("SSC");
        categoryidarraylist.add("77");
        categoryarraylist.add("Banking");
        categoryidarraylist.add("78");
        categoryarraylist.add("Railways");
        categoryidarraylist.add("79");
        categoryarraylist.add("UPSC");
        categoryidarraylist.add("102");

        // After this binding the spinner shows the placeholder and the static list, until
        // GetcategoryTask rebinds it.
        Spinner spinner = findViewById(R.id.spinner);
        try {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(SignupActivity.this, R.layout.signup_spinner_item, categoryarraylist);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    // Choosing position 0 resets category_id to "0", so the signup sends no class.
                    if(position==0) {
                        category_id="0";
                    }
                    else {
                        // For example, position 9 (8th Class) gives id "31".
                        category_id = categoryidarraylist.get(position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Offers two numbers and copies the tapped one into the mobile field. It uses a local dialog,
     * so the shared dialog field is untouched.
     */
    public void select_sim_Dialog(final String sim_1, final String sim_2) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_sim_dialog);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        final TextView simnotxt1 = dialog.findViewById(R.id.txt_num_1);
        final TextView simnotxt2 = dialog.findViewById(R.id.txt_num_2);
        simnotxt1.setText(sim_1);
        simnotxt2.setText(sim_2);

        simnotxt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittextmobile.setText(sim_1);
                dialog.dismiss();
            }
        });

        simnotxt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittextmobile.setText(sim_2);
                dialog.dismiss();

            }
        });
        dialog.show();
        // The size params are applied only after show, like the other dialogs in this class.
        dialog.getWindow().setAttributes(lp);
    }

}
