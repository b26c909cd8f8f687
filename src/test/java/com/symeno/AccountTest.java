package com.symeno;

import static com.symeno.PasswordResetTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Start app = new Start();

    @Before
    public void launch() throws Exception {
        app.launch();
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void newUserSignsUpWithAClassAndLandsOnItsHomeTab() throws Exception {
        app.step("tap signuptextview");
        app.step("type edittextname Kiran Rao");
        app.step("type edittextemail kiran@example.com");
        app.step("type edittextpassword kiran123");
        app.step("type edittextrepassword kiran123");
        app.step("type edittextmobile 9988776655");
        app.step("type spinner NEET");
        app.step("tap submitbtn");

        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.screen().contains("NEET"));
        assertEquals("29", app.server.users.get("4").getString("category_id"));
    }

    @Test
    public void logInWithEmailOrMobileAndThePasswordOnly() throws Exception {
        app.logIn("asha@example.com", "");
        assertEquals("Enter all fields", latestDialogMessage());
        app.logIn("asha@example.com", "wrong");
        assertEquals("Invalid login details.", latestDialogMessage());
        assertTrue(app.current() instanceof LoginActivity);

        app.logIn("9876543210", "asha123");
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.screen().contains("10th Class"));
        assertTrue(app.screen().contains("Subjects"));
    }

    @Test
    public void googleAccountWithoutMobileIsAskedForOneThenLandsInMainActivity() throws Exception {
        app.step("tap gplusbtn");
        app.step("type android:text1 meera@example.com");
        app.step("type android:text2 Meera Joshi");
        app.step("tap android:button1");
        assertTrue(app.screen().contains("[Enter mobile number]"));

        app.step("type emailedittext 9000012345");
        app.step("tap bt_close");
        assertTrue(app.current() instanceof MainActivity);
        assertEquals("9000012345", app.server.users.get("3").getString("contact"));
    }

    @Test
    public void loggedInUserStartingAgainGoesStraightToMainActivity() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("relaunch");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void newGoogleUserChoosesAClassAndTheHomeTabFollowsIt() throws Exception {
        app.step("tap gplusbtn");
        app.step("type android:text1 new.learner@example.com");
        app.step("type android:text2 New Learner");
        app.step("tap android:button1");
        app.step("type emailedittext 9000054321");
        app.step("tap bt_close");
        assertTrue(app.current() instanceof ChoosecourseActivity);

        app.step("tap SSC");
        // A request that fails leaves the user here to try again.
        AppServer.Endpoint served = app.server.endpoints.put("update_class.php", p -> null);
        app.step("tap updatetbtn");
        assertTrue(app.current() instanceof ChoosecourseActivity);
        app.server.endpoints.put("update_class.php", served);
        app.step("tap updatetbtn");
        assertTrue(app.current() instanceof MainActivity);
        assertTrue(app.screen().contains("SSC"));
        assertEquals("77", app.server.users.get("4").getString("category_id"));
    }

    @Test
    public void logoutFromTheDrawerClearsTheSession() throws Exception {
        app.logIn("ravi@example.com", "ravi123");
        app.step("tap imgone");
        app.step("tap img_logout");
        app.step("tap bt_YES");
        assertTrue(app.current() instanceof LoginActivity);
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isUserLogin());
    }

    @Test
    @Config(qualifiers = "h2000dp") // a tall phone: a touch reaches only what is on screen, and the notes are far down
    public void theGuidedTourIsWalkedByTouchesOnTheFirstStartOfTheMainScreenOnly() throws Exception {
        app.logIn("asha@example.com", "asha123");
        String[][] steps = {{"imgone", "Tab here to close drawer"}, {"imgone", "Tab here to open cart"},
                {"imgthree", "Tab here to open course detail"}, {"titletv", "Tab here to open navigation page"}, {"navigation", null}};
        assertTrue(app.screen().contains("Tab here to open drawer"));
        for (String[] step : steps) {
            app.step("touch " + step[0]);
            assertEquals(step[1] != null, app.screen().contains("Tab here to"));
            if (step[1] != null) {
                assertTrue(app.screen().contains(step[1]));
            }
        }
        app.step("touch Notes");
        assertTrue(((MainActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof NcertListFragment);
        app.step("relaunch");
        assertTrue(app.current() instanceof MainActivity);
        assertFalse(app.screen().contains("Tab here to"));
    }
}
