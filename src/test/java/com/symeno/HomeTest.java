package com.symeno;

import static com.symeno.PasswordResetTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.paymentgateway.PaymentGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import server.AppServer;

// A tall phone, so that every row of the drawer and of the lists is on screen without scrolling.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeTest {

    private final Start app = new Start();

    @Before
    public void launch() throws Exception {
        app.launch();
    }

    @After
    public void stop() {
        PaymentGateway.setPaidForTests(false);
        app.server.stop();
    }

    private void logIn(String user, String password) throws Exception {
        app.logIn(user, password);
        app.step("wait");
    }

    /** The screen shown in the main screen's frame: the last visible fragment there. */
    private Fragment shown() {
        List<Fragment> fragments = ((MainActivity) app.current()).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible() && fragments.get(i).getId() == R.id.frame_layout) {
                return fragments.get(i);
            }
        }
        return null;
    }

    private String title() {
        return ((MainActivity) app.current()).titletv.getText().toString();
    }

    /** Taps a drawer item that leaves the app and returns the Intent it sent. */
    private Intent drawerToOtherApp(String item) throws Exception {
        app.step("tap imgone");
        View label = find(app.current().getWindow().getDecorView(), item);
        label.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        app.step("wait");
        return sent;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int pages(int pagerId) {
        return ((ViewPager) shown().getView().findViewById(pagerId)).getAdapter().getCount();
    }

    @Test
    public void homeTabShowsTheClassContentAndASubjectOpensItsChapters() throws Exception {
        logIn("asha@example.com", "asha123");
        String screen = app.screen();
        for (String text : new String[]{"Mathematics", "Social Science", "Half-yearly exams begin on 12 January. Revise chapters 1 to 6.",
                "Learning videos", "Questions Bank", "Light - Free Study Pack", "Real Numbers Test Series", "₹299", "40.0%",
                "Real Numbers: The Basics", "Real Numbers Practice Test", "Light: Key Definitions", "Light Question Bank",
                "Small steps every day"}) {
            assertTrue(text, screen.contains(text));
        }
        assertTrue(screen.contains("Notes\n   3+"));
        assertEquals(2, pages(R.id.viewpager_feature));
        assertEquals(2, pages(R.id.viewpager_intro));
        RecyclerView liveStrip = (RecyclerView) shown().getView().findViewById(R.id.recycler_view_liveclass);
        assertTrue(liveStrip.getAdapter().getItemCount() > 0);
        assertEquals(liveStrip.getAdapter().getItemCount(), pages(R.id.viewpager1));
        // The inbox tab's badge counts the class's inbox entries.
        TextView badge = (TextView) app.current().findViewById(R.id.badge_text_view);
        assertEquals("2", badge.getText().toString());
        // The offer sold at its full price shows a 0.0% discount.
        ((ViewPager) shown().getView().findViewById(R.id.viewpager)).setCurrentItem(8);
        app.step("wait");
        assertTrue(app.screen().contains("Class 10 Olympiad Test Series\n   ₹600\n   ₹600\n   0.0%"));

        app.step("tap Science");
        assertTrue(shown() instanceof Chapterfragement_new);
        assertEquals("Science", shown().getArguments().getString("sub_name"));
        assertEquals("102", new SessionManager(app.current()).getSavedSubjectId());
        // The subject's page shows the areas' rows of that subject only.
        screen = app.screen();
        assertTrue(screen.contains("Types of Chemical Reactions") && screen.contains("Light Test 1"));
        assertFalse(screen.contains("Real Numbers: The Basics") || screen.contains("Real Numbers Practice Test"));
    }

    @Test
    public void tabsAndDrawerItemsOpenTheirScreens() throws Exception {
        logIn("asha@example.com", "asha123");
        String[][] tabs = {{"Inbox", "Inboxfragement"}, {"My Downloads", "MyLibraryfragement"},
                {"My Subscriptions", "MySubscriptionfragement"}, {"Purchase Course", "AllproductFragment"}, {"Home", "New_Homefragement"}};
        for (String[] tab : tabs) {
            app.step("tap " + tab[0]);
            assertEquals(tab[0], tab[1], shown().getClass().getSimpleName());
        }

        String[][] items = {{"Choose Course", "Choosecoursefragement"}, {"Messages", "Fragmessages"}, {"Privacy policy", "Fragwewbview"}};
        for (String[] item : items) {
            app.step("tap imgone");
            app.step("tap " + item[0]);
            assertEquals(item[0], item[1], shown().getClass().getSimpleName());
            if (item[0].equals("Messages")) {
                assertTrue(app.screen().contains("Your mentor will call you on Saturday at 5 pm."));
            }
            app.step("back");
        }
        assertTrue(shown() instanceof New_Homefragement);

        assertEquals(Uri.parse("https://www.learnhub.example/"), drawerToOtherApp("Web Portal").getData());
        Intent rate = drawerToOtherApp("Review The App");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.symeno"), rate.getData());
        Intent share = drawerToOtherApp("Share The App");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://learnhub.example/apps/app-download.php"));

        app.step("tap imgone");
        app.step("tap Contact Us");
        app.step("type edtmobile 9876543210");
        app.step("type edtmsg Please add more sample papers.");
        app.step("tap bt_YES");
        assertEquals("Thank you for writing to us. We will get back to you soon.", latestDialogMessage());
        JSONObject sent = app.server.users.get("1").getJSONArray("contact_messages").getJSONObject(0);
        assertEquals("1", sent.getString("user_id"));
        assertEquals("Asha Verma", sent.getString("fullname"));
        assertEquals("Please add more sample papers.", sent.getString("comment"));

        app.step("tap imgone");
        app.step("tap Change Password");
        assertTrue(app.current() instanceof ChangepasswordActivity);
    }

    @Test
    public void inboxListsTheClassNotificationsAndOpensOne() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("tap Inbox");
        assertTrue(app.screen().contains("New notes: Light"));
        assertFalse(app.screen().contains("Physics test series extended"));

        app.step("tap Results of the October test are out");
        Fragment detail = shown();
        assertTrue(detail instanceof Inboxdetailfragement);
        assertEquals("My Inbox", title());
        assertEquals("https://www.learnportal.example/images/inbox/results.png", detail.getArguments().getString("img"));
        assertEquals("2026-11-02 10:15:00", detail.getArguments().getString("date"));
        assertTrue(app.screen().contains("02/11/2026"));
        app.step("back");
        assertTrue(shown() instanceof Inboxfragement);
    }

    @Test
    public void eachNotificationOpensTheContentItNames() throws Exception {
        logIn("asha@example.com", "asha123");
        String[][] entries = {{"New video lectures", "Fragment_video_lectures", null},
                {"Study package updated", "Fragment_study_lectures", null}, {"Mock test 3 is live", "Testseriesfragement", "3"},
                {"Notes for Light", "NcertListFragment", "6"}, {"2025 paper solved", "NcertListFragment", "7"},
                {"New sample paper", "NcertListFragment", "4"}, {"Question bank added", "NcertListFragment", "5"},
                {"NCERT solutions", "NcertListFragment", "8"}};
        app.step("tap imgone");
        app.step("tap Notifications");
        assertEquals("Notifications", title());
        assertFalse(app.screen().contains("Electrostatics videos"));
        for (String[] entry : entries) {
            app.step("tap " + entry[0]);
            assertEquals(entry[0], entry[1], shown().getClass().getSimpleName());
            if (entry[2] != null) {
                assertEquals(entry[0], entry[2], shown().getArguments().getString("contains key"));
            }
            app.step("back");
            assertTrue(shown() instanceof Notificationfragement);
        }
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushNotificationOpensTheScreenItsTypeNames() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("push type=Inbox id=701 title=Results message=Your October results are out");
        assertEquals("Results", shadowOf(notifications().get(0)).getContentText().toString());
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(shown() instanceof Inboxdetailfragement);
        assertEquals("My Inbox", title());
        assertTrue(app.screen().contains("Results of the October test are out"));

        app.step("push type=4 title=Offers message=New packages");
        assertTrue(shown() instanceof AllproductFragment);
    }

    @Test
    public void profileIsEditedAndTheSavedValuesComeBack() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("tap imgone");
        app.step("tap My Profile");
        assertEquals("My Profile", title());
        assertTrue(app.screen().contains("[Jaipur]"));
        assertTrue(app.screen().contains("[9876543210]"));

        app.step("type edittextname Asha Sharma");
        app.step("type edittextcity Udaipur");
        app.step("tap updatebtn");
        assertEquals("Profile updated successfully", latestDialogMessage());
        assertEquals("Udaipur", app.server.users.get("1").getString("city_name"));
        app.step("back");

        app.step("tap imgone");
        app.step("tap My Profile");
        assertTrue(app.screen().contains("[Asha Sharma]"));
        assertTrue(app.screen().contains("[Udaipur]"));
    }

    @Test
    public void hindiChangesTheTitlesAndTheSwitchesKeepTheirState() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("tap imgone");
        app.step("tap Settings");
        assertEquals("Settings", title());
        app.step("tap switch1");
        app.step("tap switch3");

        app.step("tap imgone");
        assertTrue(app.screen().contains("माइ प्रोफाइल"));
        app.step("tap सेटिंग");
        assertEquals("सेटिंग", title());
        assertFalse(((Switch) app.current().findViewById(R.id.switch1)).isChecked());
        assertTrue(((Switch) app.current().findViewById(R.id.switch2)).isChecked());
        assertTrue(((Switch) app.current().findViewById(R.id.switch3)).isChecked());
        app.step("back");
        app.step("tap imgone");
        app.step("tap नोटफकैशन");
        assertEquals("नोटफकैशन", title());
        assertTrue(app.screen().contains("इनबॉक्स"));

        app.step("back");
        app.step("tap imgone");
        app.step("tap सेटिंग");
        app.step("tap switch3");
        app.step("tap imgone");
        app.step("tap Notifications");
        assertEquals("Notifications", title());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        logIn("ravi@example.com", "ravi123");
        app.step("tap imgone");
        app.step("tap Change Password");
        app.step("type oldpasswordet ravi999");
        app.step("type newpasswordet ravi456");
        app.step("type reenterpasswordet ravi456");
        app.step("tap submitbtn");
        assertEquals("Enter correct old password", latestDialogMessage());
        assertEquals("ravi123", app.server.users.get("2").getString("password"));

        app.step("type oldpasswordet ravi123");
        AppServer.Endpoint served = app.server.endpoints.put("change_password.php", p -> null);
        app.step("tap submitbtn");
        assertTrue(app.current() instanceof ChangepasswordActivity);
        app.server.endpoints.put("change_password.php", served);
        app.step("tap submitbtn");
        assertTrue(app.current() instanceof ChangepasswordSuccessfulActivity);
        app.step("tap changepassword_continue_btn");
        app.step("tap imgone");
        app.step("tap img_logout");
        app.step("tap bt_YES");
        logIn("ravi@example.com", "ravi123");
        assertTrue(app.current() instanceof LoginActivity);
        logIn("ravi@example.com", "ravi456");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void resumeSheetOpensTheLastNotesAgain() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("tap Light: Key Definitions");
        assertTrue(shown() instanceof NotesFragment);

        app.step("relaunch");
        assertTrue(app.screen().contains("YOU WERE VIEWING"));
        assertTrue(app.screen().contains("Light: Key Definitions"));
        app.step("tap img_play");
        assertTrue(shown() instanceof NotesFragment);
        assertEquals("601", shown().getArguments().getString("6"));
    }

    @Test
    public void pushTokenAndLastActivityReachTheServer() throws Exception {
        long before = System.currentTimeMillis();
        logIn("asha@example.com", "asha123");
        JSONObject asha = app.server.users.get("1");
        assertEquals(FirebaseInstanceId.getInstance().c(), asha.getString("token"));
        assertTrue(Long.parseLong(asha.getString("last_activity")) >= before);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsLoggedOutFromHome() throws Exception {
        logIn("asha@example.com", "asha123");
        app.server.users.get("1").put("user_key", "0000000000000000");
        app.step("relaunch");
        assertTrue(app.screen().contains("Your session has expired."));
        app.step("tap bt_close");
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isUserLogin());
    }

    @Test
    public void aPaidOfferShowsItsPackageAndOpensItsVideos() throws Exception {
        logIn("ravi@example.com", "ravi123");
        app.step("tap Coulomb's Law");
        assertTrue(shown() instanceof AllproductFragment);
        app.step("tap Physics Video Lectures");
        app.step("tap Buy now");
        PaymentGateway.setPaidForTests(true);
        app.step("tap checksum_pay_btn");
        app.step("tap checksum_continue_btn");
        String[] expiry = app.server.orders.get(0).getString("expiry").split("-");
        assertEquals("601", app.server.orders.get(0).getString("product_id"));
        assertTrue(app.screen().contains("Package : Physics Video Lectures\n   Expires On : " + expiry[2] + "/" + expiry[1] + "/" + expiry[0]));
        assertFalse(app.screen().contains("Add to cart"));
        app.step("tap Coulomb's Law");
        assertTrue(shown() instanceof Testseriesfragement);
        assertTrue(app.screen().contains("Coulomb's Law Explained"));
    }

    @Test
    public void notificationsSwitchedOffPostNothing() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("tap imgone");
        app.step("tap Settings");
        app.step("tap switch1");
        assertEquals("Off", new SessionManager(RuntimeEnvironment.getApplication()).getSavedNotificationCheck());
        app.step("push type=Inbox id=701 title=Results message=Your October results are out");
        assertTrue(notifications().isEmpty());
        assertTrue(shown() instanceof SettingsFragment);
    }

    @Test
    public void profileCannotTakeAnotherAccountsMobile() throws Exception {
        logIn("asha@example.com", "asha123");
        app.step("tap imgone");
        app.step("tap My Profile");
        app.step("type edittextmobile 9123456780");
        app.step("tap updatebtn");
        assertEquals("This email or mobile number is registered already.", latestDialogMessage());
        assertEquals("9876543210", app.server.users.get("1").getString("contact"));
    }
}
