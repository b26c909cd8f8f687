package com.symeno;

import static com.symeno.Device.tap;
import static com.symeno.Device.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Device.start();
    }

    @Test
    public void emailedOtpLetsTheUserSetANewPassword() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.edittextemail, "asha@example.com");
        tap(forgot, R.id.submitbtn);

        Intent toOtp = shadowOf(forgot).getNextStartedActivity();
        assertEquals(OtpActivity.class.getName(), toOtp.getComponent().getClassName());
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, toOtp).setup().get();
        String code = server.otps.get("asha@example.com");
        int[] fields = {R.id.edt_passcode1, R.id.edt_passcode2, R.id.edt_passcode3, R.id.edt_passcode4};
        for (int i = 0; i < 4; i++) {
            type(otp, fields[i], code.substring(i, i + 1));
        }
        tap(otp, R.id.submitbtn);

        Intent toReset = shadowOf(otp).getNextStartedActivity();
        assertEquals("1", toReset.getStringExtra("user_id"));
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        type(reset, R.id.newpasswordedittext, "fresh-pass");
        type(reset, R.id.passwordedittext, "fresh-pass");
        tap(reset, R.id.submitbtn);

        assertEquals("Password reset successful", ShadowToast.getTextOfLatestToast());
        assertEquals("fresh-pass", server.users.get("1").getString("password"));
    }

    @Test
    public void unknownEmailWrongOtpAndUnequalPasswordsGetTheScreensMessages() {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.edittextemail, "nobody@example.com");
        tap(forgot, R.id.submitbtn);
        assertEquals("enter correct email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class,
                new Intent().putExtra("s_email", "ravi@example.com")).setup().get();
        type(otp, R.id.edt_passcode1, "1");
        tap(otp, R.id.submitbtn);
        assertEquals("Invalid otp", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        ResetPasswordActivity reset = Robolectric.setupActivity(ResetPasswordActivity.class);
        type(reset, R.id.newpasswordedittext, "one");
        type(reset, R.id.passwordedittext, "two");
        tap(reset, R.id.submitbtn);
        assertEquals("Password not match", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
