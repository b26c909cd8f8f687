/*
 * Keeps the login state, user profile strings and a large set of screen and study state in one
 * SharedPreferences file named "login", with one setter and one getter per key. The constructor
 * opens the file and takes a single Editor that every setter reuses. Each setter puts one value
 * and commits at once. Each getter reads straight from the preferences, falling back to "" (or
 * false for the login flag). Every value except that login flag is stored as a String, so callers
 * convert numbers and on/off flags themselves. clearSession wipes the whole file in one commit.
 */
package com.symeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lint warns when the result of edit() is kept without a commit in the same scope; here the Editor
 * lives in a field and each setter commits it, so the warning is turned off for the whole class.
 */
@SuppressLint("CommitPrefEdits")
public class SessionManager {
    /**
     * Getters read from this object directly, so a value committed by any setter is visible to the
     * very next getter call.
     */
    private SharedPreferences pref;

        // Editor for Shared preferences
    private SharedPreferences.Editor editor;

        // Context
    private Context context;

        // Shared pref mode
    private int PRIVATE_MODE = 0;

        // Sharedpref file name
    private static final String PREF_NAME = "login";

        // All Shared Preferences Keys
    private static final String KEY_USERKEY = "userkey";
    /**
     * Each key string is the name under which the value is written on disk; changing a string here
     * leaves older saved data under the old name, where no getter looks for it.
     */
    private static final String KEY_USERID = "id";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_EMAIL = "userEmail";
    private static final String KEY_USER_TYPE = "usertype";
    /**
     * Despite the short name, this key holds whatever string setSavedmobotp is given; the class
     * does no checking or formatting of it.
     */
    private static final String KEY_MOBFOROTP = "OTP";
    /**
     * Never written by this class: setSavedPassword only removes this key.
     */
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PRIV_QUE = "privque";
    private static final String KEY_RESUME_CATEGORY = "resumecategory";
    private static final String KEY_RESUME_VIDEO = "resumevideo";
    private static final String KEY_RESUME_DURATION = "resumeduration";
    private static final String KEY_FORMULAID = "formulaid";
    private static final String KEY_SELECTEDANSCOLOR = "selectedanscolor";
    private static final String KEY_SELECTEDANSWER = "selectedanswer";
    private static final String KEY_ANSID = "ansid";
    private static final String KEY_CORRECTANSID = "correctansid";
    private static final String KEY_QUEID = "queid";
    private static final String KEY_VIEWPAGERPOSITION = "viewpagerposition";
    private static final String KEY_TESTSCORECHARTTITLE = "testscorecharttitle";
    /**
     * A String marker kept apart from the boolean KEY_IS_LOGIN; they are set by different methods
     * and neither one updates the other.
     */
    private static final String KEY_CHECKLOGIN = "check";
    private static final String KEY_TESTID = "testid";
    private static final String KEY_DOWNLOADID = "downloadid";
    private static final String KEY_LIVECLASS_ID = "liveclassid";
    private static final String KEY_LIVE_MEET_ID = "livemeetid";
    /**
     * Both isshow and isopen are stored as text, not as booleans, so readers compare strings
     * rather than test a flag.
     */
    private static final String KEY_IS_SHOW = "isshow";
    private static final String KEY_IS_OPEN = "isopen";
    private static final String KEY_UPDATEID = "updateid";
    private static final String KEY_PDFPAGECOUNT = "pdfpagecount";
    private static final String KEY_VIDEOSELECTEDID = "videoselectedid";
    private static final String KEY_SELECTED_TYPE = "selecttype";
    private static final String KEY_TESTSTATUS = "teststatus";
    private static final String KEY_VIDEOID = "videoid";
    private static final String KEY_CARTNUMBER = "cartnumber";
    private static final String KEY_CHAPTERID = "chapterid";
    private static final String KEY_SUBJECTID = "subjectid";
    private static final String KEY_CATEGORYID = "categoryid";
    private static final String KEY_CATEGORYNAME = "categoryname";
    private static final String KEY_ADDNEWTEST = "addnewtestid";
    private static final String KEY_PURCHASE_COURSE_ID = "purchasecourseid";
    private static final String KEY_URL = "url";
    private static final String KEY_CHANGEPASSWORDINVISIBLE = "changepasswordinvisible";
    private static final String KEY_NOTIFICATION_ID = "notificationid";
    private static final String KEY_NOTIFICATION_CHECK = "notificationcheck";
    private static final String KEY_DETAILPAGENAME = "detailpagename";
    private static final String KEY_SELECTEDSUBID = "selectedsubid";

    /**
     * SettingsFragment treats auto-update as on only when this value is exactly "On".
     */
    private static final String KEY_AUTOUPDATE = "autoupdate";
    /**
     * SettingsFragment treats the language as Hindi only when this value is exactly "Hindi"; any
     * other value, including "", means English.
     */
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_SUBSCRIPTIONCHAPTERID = "subscriptionchapterid";
    private static final String KEY_SUBSCRIPTIONPRODUCTID = "subscriptionproductid";
    private static final String KEY_SUBSCRIPTIONSUBJECTID = "subscriptionsubjectid";
    private static final String KEY_MYSTUDYPACKCHAPTERID = "mystudypackchapterid";
    private static final String KEY_MYSTUDYPACKSUBJECTID = "mystudypacksubjectid";
    private static final String KEY_SUBSCRIPTIONTESTCHAPTERID = "subscriptiontestchapterid";
    private static final String KEY_SUBSCRIPTIONTESTEXAMID = "subscriptiontestexamid";
    private static final String KEY_SUBSCRIPTIONTESTSUBJECTID = "subscriptiontestsubjectid";
    private static final String KEY_SUBSCRIPTIONTESTTIME = "subscriptiontesttime";
    private static final String KEY_SUBSCRIPTIONTESTTITLE = "subscriptiontesttitle";
    private static final String KEY_SUBSCRIPTIONTESTTOTALQUESTION = "subscriptiontesttotalquestion";
    /**
     * The only key stored as a boolean. SharedPreferences throws ClassCastException if a key is
     * read with a different type than it was written with, so this key must stay with putBoolean
     * and getBoolean.
     */
    private static final String KEY_IS_LOGIN = "isLogin";


    // Constructor
    public SessionManager(Context context) {
        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file. Within one process
        // the platform returns the same preferences object for the same name, so separate
        // SessionManager instances, one per screen, share the same data.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One Editor serves every setter. Puts wait in it until the next commit(), which writes
        // everything pending in one go.
        editor = pref.edit();
    }

    // ---User Login------>

    public void setUserLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(KEY_IS_LOGIN, isLoggedIn);
        // commit() writes to disk synchronously on the caller's thread before returning; its
        // boolean success result is dropped here and in every other setter.
        editor.commit();
    }

    public boolean isUserLogin() {
        // Returns false when the flag was never set, and again after clearSession.
        return pref.getBoolean(KEY_IS_LOGIN, false);
    }

    // ---Set User Id------>
    public void setSavedUserId(String userId) {
        // Passing null to putString is the same as removing the key, so a later getSavedUserId
        // returns "" again.
        editor.putString(KEY_USERID, userId);
        editor.commit();
    }

    public String getSavedUserId() {
        // "" stands both for "never saved" and for "saved as an empty string"; callers cannot tell
        // these two cases apart.
        return pref.getString(KEY_USERID, "");
    }

    public void setSavedUserKey(String userKey) {
        editor.putString(KEY_USERKEY, userKey);
        editor.commit();
    }

    public String getSavedUserKey() {
        // Like the user id, this is "" until setSavedUserKey has been called and after
        // clearSession.
        return pref.getString(KEY_USERKEY, "");
    }


    // ---Set User Name------>
    public void setSavedUserName(String userName) {
        editor.putString(KEY_USER_NAME, userName);
        editor.commit();
    }

    public String getSavedUserName() {
        return pref.getString(KEY_USER_NAME, "");
    }

    // ---Set User Email------>
    public void setSavedUserEmail(String userEmail) {
        editor.putString(KEY_USER_EMAIL, userEmail);
        editor.commit();
    }

    /**
     * Reads the value written by setSavedUserEmail, or "" if none is saved.
     */
    public String getSavedUserEmal() {
        return pref.getString(KEY_USER_EMAIL, "");
    }

    // ---User Password: never kept on the device------>

    public void setSavedPassword(String password) {
        // Deletes any entry under KEY_PASSWORD and commits, so after any call the file holds
        // nothing under that key.
        editor.remove(KEY_PASSWORD);
        editor.commit();
    }

    // ---Set User User Type------>
    public void setSavedUserType(String userType) {
        // The user type is kept as free text; no set of allowed values is enforced here.
        editor.putString(KEY_USER_TYPE, userType);
        editor.commit();
    }

    public String getSavedUserType() {
        return pref.getString(KEY_USER_TYPE, "");
    }

    // ---Set User Mobile------>
    public void setSavedmobotp(String otpmob) {
        // Stored under the key "OTP".
        editor.putString(KEY_MOBFOROTP, otpmob);
        editor.commit();
    }

    public String getSavedmobotp() {
        return pref.getString(KEY_MOBFOROTP, "");
    }

    // ---Set Private Question------>
    public void setSavedprivque(String privque) {
        editor.putString(KEY_PRIV_QUE, privque);
        editor.commit();
    }

    public String getSavedprivque() {
        return pref.getString(KEY_PRIV_QUE, "");
    }

    // ---Resume Category------>
    public void setSavedResumeCategory(String resumecategory) {
        // Resume category, video and duration are written by three separate calls and commits.
        // Nothing here ties them together, so a caller must set all three to keep them consistent.
        editor.putString(KEY_RESUME_CATEGORY, resumecategory);
        editor.commit();
    }

    public String getSavedResumeCategory() {
        return pref.getString(KEY_RESUME_CATEGORY, "");
    }

    //--Resume Video----->
    public void setSavedResumevideo(String resumevideo) {
        editor.putString(KEY_RESUME_VIDEO, resumevideo);
        editor.commit();
    }

    public String getSavedResumevideo() {
        return pref.getString(KEY_RESUME_VIDEO, "");
    }

    //--Resume Duration----->
    public void setSavedResumeDuration(String resumeduration) {
        // The duration is kept as text. For example, saving "90" returns "90", but Long.parseLong
        // on the "" default throws NumberFormatException, so check for empty before parsing.
        editor.putString(KEY_RESUME_DURATION, resumeduration);
        editor.commit();
    }

    public String getSavedResumeDuration() {
        return pref.getString(KEY_RESUME_DURATION, "");
    }

    //--Formula Id----->
    public void setSavedFormulaId(String formulaid) {
        editor.putString(KEY_FORMULAID, formulaid);
        editor.commit();
    }

    public String getSavedFormulaId() {
        return pref.getString(KEY_FORMULAID, "");
    }

    //--Selected Anscolor----->
    public void setSavedSelectedanscolor(String selectedanscolor) {
        // The answer colour, selected answer, answer id, correct-answer id and question id are
        // independent single-value keys. Saving them for a new question overwrites the previous
        // question's values.
        editor.putString(KEY_SELECTEDANSCOLOR, selectedanscolor);
        editor.commit();
    }

    public String getSavedSelectedanscolor() {
        return pref.getString(KEY_SELECTEDANSCOLOR, "");
    }

    //--Selected Ans----->
    public void setSavedSelectedans(String selectedansws) {
        editor.putString(KEY_SELECTEDANSWER, selectedansws);
        editor.commit();
    }

    public String getSavedSelectedans() {
        return pref.getString(KEY_SELECTEDANSWER, "");
    }

    //--Ans id----->
    public void setSavedAnsId(String ansId) {
        editor.putString(KEY_ANSID, ansId);
        editor.commit();
    }

    public String getSavedAnsId() {
        return pref.getString(KEY_ANSID, "");
    }

    //--CorrectAns id----->
    public void setSavedCorrectAnsId(String correctansId) {
        editor.putString(KEY_CORRECTANSID, correctansId);
        editor.commit();
    }

    public String getSavedCorrectAnsId() {
        return pref.getString(KEY_CORRECTANSID, "");
    }

    //--Que id----->
    public void setSavedQueId(String queId) {
        editor.putString(KEY_QUEID, queId);
        editor.commit();
    }

    public String getSavedQueId() {
        return pref.getString(KEY_QUEID, "");
    }

    //----ViewPager Position----->

    public void setSavedViewpagerposition(String viewpagerposition) {
        // The position is stored as text. Integer.parseInt("") throws NumberFormatException, so a
        // caller reading a never-saved position must handle the empty default before parsing.
        editor.putString(KEY_VIEWPAGERPOSITION, viewpagerposition);
        editor.commit();
    }

    public String getSavedViewpagerposition() {
        return pref.getString(KEY_VIEWPAGERPOSITION, "");
    }

    //----Title String----->

    public void setSavedTestscorecharttitle(String testscorecharttitle) {
        editor.putString(KEY_TESTSCORECHARTTITLE, testscorecharttitle);
        editor.commit();
    }

    public String getSavedTestscorecharttitle() {
        return pref.getString(KEY_TESTSCORECHARTTITLE, "");
    }

    // ---Login Check------>
    public void setSavedlogin(String check) {
        // Stored under the key "check" and independent of setUserLoggedIn; setting one leaves the
        // other as it was.
        editor.putString(KEY_CHECKLOGIN, check);
        editor.commit();
    }

    public String getSavedlogin() {
        return pref.getString(KEY_CHECKLOGIN, "");
    }

    // ---Test Id------>
    public void setSavedTestId(String testid) {
        // Only one test id is kept at a time; saving a new one replaces the old one.
        editor.putString(KEY_TESTID, testid);
        editor.commit();
    }

    public String getSavedTestId() {
        return pref.getString(KEY_TESTID, "");
    }

    // ---Download Id------>
    public void setSavedDownloadId(String downloadid) {
        editor.putString(KEY_DOWNLOADID, downloadid);
        editor.commit();
    }

    public String getSavedDownloadId() {
        return pref.getString(KEY_DOWNLOADID, "");
    }

    // ---LiveClass Id------>
    public void setSavedLiveClassId(String liveclassid) {
        editor.putString(KEY_LIVECLASS_ID, liveclassid);
        editor.commit();
    }

    public String getSavedLiveclassId() {
        return pref.getString(KEY_LIVECLASS_ID, "");
    }


    // ---Live Meet Id------>
    public void setSavedLive_Meet_Id(String livemeetid) {
        editor.putString(KEY_LIVE_MEET_ID, livemeetid);
        editor.commit();
    }

    public String getSavedLive_Meet_Id() {
        return pref.getString(KEY_LIVE_MEET_ID, "");
    }


    // ---Is Show------>
    public void setSavedIsshow(String isshow) {
        editor.putString(KEY_IS_SHOW, isshow);
        editor.commit();
    }

    public String getSavedIsshow() {
        return pref.getString(KEY_IS_SHOW, "");
    }

    // ---Is Open------>
    public void setSavedIsopen(String isopen) {
        // Compared as text by readers, like isshow; there is no boolean form of this value.
        editor.putString(KEY_IS_OPEN, isopen);
        editor.commit();
    }

    public String getSavedIsopen() {
        return pref.getString(KEY_IS_OPEN, "");
    }

    // ---Update Id------>
    public void setSavedUpdateId(String updateid) {
        editor.putString(KEY_UPDATEID, updateid);
        editor.commit();
    }

    public String getSavedUpdateId() {
        return pref.getString(KEY_UPDATEID, "");
    }

    // ---Pdf Page Count------>
    public void setSavedPdfpagecount(String pdfpagecount) {
        // The page count is text, e.g. "12". The "" default is not a number and needs handling
        // before any arithmetic.
        editor.putString(KEY_PDFPAGECOUNT, pdfpagecount);
        editor.commit();
    }

    public String getSavedPdfpagecount() {
        return pref.getString(KEY_PDFPAGECOUNT, "");
    }

    // ---Video Selected ID------>
    public void setSavedSelectedvideoid(String videoselectedid) {
        editor.putString(KEY_VIDEOSELECTEDID, videoselectedid);
        editor.commit();
    }

    public String getSavedSelectedvideoid() {
        return pref.getString(KEY_VIDEOSELECTEDID, "");
    }

    // ---Select Type------>
    public void setSavedSelectedtype(String selecttype) {
        editor.putString(KEY_SELECTED_TYPE, selecttype);
        editor.commit();
    }

    public String getSavedSelectedtype() {
        return pref.getString(KEY_SELECTED_TYPE, "");
    }

    // ---Test Status------>
    public void setSavedTeststaus(String teststatus) {
        // The setter's name is spelled setSavedTeststaus, but it writes the same key that
        // getSavedTeststatus reads.
        editor.putString(KEY_TESTSTATUS, teststatus);
        editor.commit();
    }

    public String getSavedTeststatus() {
        return pref.getString(KEY_TESTSTATUS, "");
    }

    // ---Video Id------>
    public void setSavedVideoId(String videoid) {
        editor.putString(KEY_VIDEOID, videoid);
        editor.commit();
    }

    public String getSavedVideoId() {
        return pref.getString(KEY_VIDEOID, "");
    }

    // ---Cart Number------>
    public void setSavedCartnumber(String cartnumber) {
        // The cart number is text, so a count must be parsed by the caller and written back as a
        // string.
        editor.putString(KEY_CARTNUMBER, cartnumber);
        editor.commit();
    }

    public String getSavedCartnumber() {
        return pref.getString(KEY_CARTNUMBER, "");
    }

    // ---Chapter ID------>
    public void setSavedChapterId(String chapterId) {
        editor.putString(KEY_CHAPTERID, chapterId);
        editor.commit();
    }

    public String getSavedChapterId() {
        return pref.getString(KEY_CHAPTERID, "");
    }

    // ---Subject ID------>
    public void setSavedSubjectId(String subjectId) {
        editor.putString(KEY_SUBJECTID, subjectId);
        editor.commit();
    }

    public String getSavedSubjectId() {
        return pref.getString(KEY_SUBJECTID, "");
    }

    // ---Category ID------>
    public void setSavedCategoryId(String categoryId) {
        editor.putString(KEY_CATEGORYID, categoryId);
        editor.commit();
    }

    public String getSavedCategoryId() {
        return pref.getString(KEY_CATEGORYID, "");
    }

    // ---Category Name------>
    public void setSavedCategoryName(String categoryName) {
        editor.putString(KEY_CATEGORYNAME, categoryName);
        editor.commit();
    }

    public String getSavedCategoryName() {
        return pref.getString(KEY_CATEGORYNAME, "");
    }


    // ---Add a New Test ID------>
    public void setSavedAddnewtest(String addnewtest) {
        editor.putString(KEY_ADDNEWTEST, addnewtest);
        editor.commit();
    }

    public String getSavedAddnewtest() {
        return pref.getString(KEY_ADDNEWTEST, "");
    }

    // ---Purchase Course id------>
    public void setSavedPurchasecourseId(String purchasecourseid) {
        editor.putString(KEY_PURCHASE_COURSE_ID, purchasecourseid);
        editor.commit();
    }

    public String getSavedPurchasecourseId() {
        return pref.getString(KEY_PURCHASE_COURSE_ID, "");
    }

    // ---Course Detail url------>
    public void setCoursedetail(String url) {
        // Follows the same pattern as the other setters but is stored under the generic key "url";
        // any other code that writes "url" to this file would overwrite it.
        editor.putString(KEY_URL, url);
        editor.commit();
    }

    public String getCoursedetail() {
        return pref.getString(KEY_URL, "");
    }

    // ---Changepassword- Invisible Get Value------>
    public void setSavedChangepasswordinvisible(String changepasswordinvisible) {
        editor.putString(KEY_CHANGEPASSWORDINVISIBLE, changepasswordinvisible);
        editor.commit();
    }

    public String getSavedChangepasswordinvisible() {
        return pref.getString(KEY_CHANGEPASSWORDINVISIBLE, "");
    }

    // ---Clear Complete Session------>
    public void clearSession() {
        // Editor.clear() drops every key in the "login" file, not only login data: language,
        // notification and auto-update choices go too. After the commit, every getter returns ""
        // and isUserLogin returns false.
        editor.clear();
        editor.commit();
    }

    // ---Notification ID------>
    public void setSavedNotificationId(String notificationid) {
        editor.putString(KEY_NOTIFICATION_ID, notificationid);
        editor.commit();
    }

    public String getSavedNotificationId() {
        return pref.getString(KEY_NOTIFICATION_ID, "");
    }

    // ---Notification Check------>
    public void setSavedNotificationCheck(String notificationcheck) {
        // SettingsFragment stores the notification switch's label text here and later checks it
        // against "On".
        editor.putString(KEY_NOTIFICATION_CHECK, notificationcheck);
        editor.commit();
    }

    public String getSavedNotificationCheck() {
        return pref.getString(KEY_NOTIFICATION_CHECK, "");
    }

    // ---Set Detail Page Name------>
    public void setSavedDetailpageName(String detailpagename) {
        editor.putString(KEY_DETAILPAGENAME, detailpagename);
        editor.commit();
    }

    public String getSavedDetailpageName() {
        return pref.getString(KEY_DETAILPAGENAME, "");

    }

    // ---Set Auto Update Status------>
    public void setSavedAutoupdate(String autoupdate) {
        // Stored as the auto-update switch's label text; only the exact value "On" is read back as
        // enabled.
        editor.putString(KEY_AUTOUPDATE, autoupdate);
        editor.commit();
    }

    public String getSavedAutoupdate() {
        return pref.getString(KEY_AUTOUPDATE, "");

    }

    // ---Set Language------>
    public void setSavedLanguage(String language) {
        // Written by SettingsFragment just before it restarts MainActivity, so the new value is
        // already committed when that screen reads it.
        editor.putString(KEY_LANGUAGE, language);
        editor.commit();
    }

    public String getSavedLanguage() {
        return pref.getString(KEY_LANGUAGE, "");

    }

    // ---Set Selected Sub id------>
    public void setSavedSelectedSubid(String selectedsubid) {
        // The selected sub id has its own key, separate from the subject id above.
        editor.putString(KEY_SELECTEDSUBID, selectedsubid);
        editor.commit();
    }

    public String getSavedSelectedSubid() {
        return pref.getString(KEY_SELECTEDSUBID, "");
    }

    // ----SubscriptionChapterId------>
    public void setSavedSubscriptionchapterid(String subscriptionchapterid) {
        // The subscription chapter, product and subject ids are separate keys from the plain
        // chapter and subject ids, so setting one group leaves the other unchanged.
        editor.putString(KEY_SUBSCRIPTIONCHAPTERID, subscriptionchapterid);
        editor.commit();
    }

    public String getSavedSubscriptionchapterid() {
        return pref.getString(KEY_SUBSCRIPTIONCHAPTERID, "");
    }

    // ----ProductId------>
    public void setSavedSubscriptionproductid(String subscriptionproductid) {
        editor.putString(KEY_SUBSCRIPTIONPRODUCTID, subscriptionproductid);
        editor.commit();
    }

    public String getSavedSubscriptionproductid() {
        return pref.getString(KEY_SUBSCRIPTIONPRODUCTID, "");
    }

    // ----SubscriptionSubjectId------>
    public void setSavedSubscriptionsubjectid(String subscriptionsubjectid) {
        editor.putString(KEY_SUBSCRIPTIONSUBJECTID, subscriptionsubjectid);
        editor.commit();
    }

    public String getSavedSubscriptionsubjectid() {
        return pref.getString(KEY_SUBSCRIPTIONSUBJECTID, "");
    }

    // ----MystudypackSubjectId------>
    public void setSavedMystudypackSubjectid(String mystudypacksubjectid) {
        // The study-pack subject and chapter ids form a third, independent pair of keys alongside
        // the plain and subscription ids.
        editor.putString(KEY_MYSTUDYPACKSUBJECTID, mystudypacksubjectid);
        editor.commit();
    }

    public String getSavedMystudypackSubjectid() {
        return pref.getString(KEY_MYSTUDYPACKSUBJECTID, "");
    }

    // ----MystudypackChapterId------>
    public void setSavedMystudypackChapterid(String mystudypackchapterid) {
        editor.putString(KEY_MYSTUDYPACKCHAPTERID, mystudypackchapterid);
        editor.commit();
    }

    public String getSavedMystudypackChapterid() {
        return pref.getString(KEY_MYSTUDYPACKCHAPTERID, "");
    }

    // ----SubscriptionTestExamId------>
    public void setSavedSubscriptiontestexamid(String subscriptiontestexamid) {
        // The subscription test keys (exam, subject, chapter, question total, time, title) are
        // each written and committed separately; a caller that needs a full set must write every
        // one.
        editor.putString(KEY_SUBSCRIPTIONTESTEXAMID, subscriptiontestexamid);
        editor.commit();
    }

    public String getSavedSubscriptiontestexamid() {
        return pref.getString(KEY_SUBSCRIPTIONTESTEXAMID, "");
    }

    // ----SubscriptionTestSubjectId------>
    public void setSavedSubscriptiontestsubjectid(String subscriptiontestsubjectid) {
        editor.putString(KEY_SUBSCRIPTIONTESTSUBJECTID, subscriptiontestsubjectid);
        editor.commit();
    }

    public String getSavedSubscriptiontestsubjectid() {
        return pref.getString(KEY_SUBSCRIPTIONTESTSUBJECTID, "");
    }

    // ----SubscriptionTestChapterId------>
    public void setSavedSubscriptiontestchapterid(String subscriptiontestchapterid) {
        editor.putString(KEY_SUBSCRIPTIONTESTCHAPTERID, subscriptiontestchapterid);
        editor.commit();
    }

    public String getSavedSubscriptiontestchapterid() {
        return pref.getString(KEY_SUBSCRIPTIONTESTCHAPTERID, "");
    }

    // ----SubscriptionTestTotalQuestion------>
    public void setSavedSubscriptiontesttotalquestion(String subscriptiontesttotalquestion) {
        // The question total is text, e.g. "25". Parse it before counting, and allow for the ""
        // default.
        editor.putString(KEY_SUBSCRIPTIONTESTTOTALQUESTION, subscriptiontesttotalquestion);
        editor.commit();
    }

    public String getSavedSubscriptiontesttotalquestion() {
        return pref.getString(KEY_SUBSCRIPTIONTESTTOTALQUESTION, "");
    }

    // ----SubscriptionTestTime------>
    public void setSavedSubscriptiontesttime(String subscriptiontesttime) {
        // The test time is text as well; its unit and format depend entirely on what the caller
        // stores.
        editor.putString(KEY_SUBSCRIPTIONTESTTIME, subscriptiontesttime);
        editor.commit();
    }

    public String getSavedSubscriptiontesttime() {
        return pref.getString(KEY_SUBSCRIPTIONTESTTIME, "");
    }

    // ----SubscriptionTestTitle------>
    public void setSavedSubscriptiontesttitle(String subscriptiontesttitle) {
        editor.putString(KEY_SUBSCRIPTIONTESTTITLE, subscriptiontesttitle);
        editor.commit();
    }

    public String getSavedSubscriptiontesttitle() {
        return pref.getString(KEY_SUBSCRIPTIONTESTTITLE, "");
    }

}
