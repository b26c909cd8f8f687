package com.symeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private final Start app = new Start();

    @Before
    public void launch() throws Exception {
        app.launch();
        app.step("tap forgotpasswordtv");
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void emailedOtpLetsTheUserSetANewPassword() throws Exception {
        requestOtpAndEnter("asha@example.com", null);
        app.step("type newpasswordedittext fresh-pass");
        app.step("type passwordedittext fresh-pass");
        app.step("tap submitbtn");
        assertEquals("Password reset successful", ShadowToast.getTextOfLatestToast());

        app.logIn("asha@example.com", "fresh-pass");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void unknownEmailWrongOtpAndUnequalPasswordsGetTheScreensMessages() throws Exception {
        app.step("type edittextemail nobody@example.com");
        app.step("tap submitbtn");
        assertEquals("enter correct email", latestDialogMessage());
        assertTrue(app.current() instanceof ForgotPasswordActivity);

        requestOtpAndEnter("ravi@example.com", "1111");
        assertEquals("Invalid otp", latestDialogMessage());
        assertTrue(app.current() instanceof OtpActivity);
    }

    @Test
    public void unequalPasswordsAreRefused() throws Exception {
        requestOtpAndEnter("ravi@example.com", null);
        app.step("type newpasswordedittext one");
        app.step("type passwordedittext two");
        app.step("tap submitbtn");
        assertEquals("Password not match", latestDialogMessage());
        assertEquals("ravi123", app.server.users.get("2").getString("password"));
    }

    /** Asks for an OTP for the email, then enters the one the server sent, or a wrong one unlike it. */
    private void requestOtpAndEnter(String email, String wrong) throws Exception {
        app.step("type edittextemail " + email);
        app.step("tap submitbtn");
        app.step("type edt_passcode1 " + (wrong == null ? "{otp}" : wrong.equals(app.server.lastOtp) ? "2222" : wrong));
        app.step("tap submitbtn");
    }

    static CharSequence latestDialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }
}
