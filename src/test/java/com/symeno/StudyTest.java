package com.symeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyTest {

    private final Start app = new Start();

    @Before
    public void launch() throws Exception {
        app.launch();
        app.step("type edittextemail asha@example.com");
        app.step("type edittextpassword asha123");
        app.step("tap signinbtn");
    }

    @After
    public void stop() {
        app.server.stop();
    }

    /** Opens what a push notification of this type opens, as tapping it does. */
    private void notification(String type) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.step("wait");
    }

    @Test
    public void explore() throws Exception {
        notification("study_package");
        app.step("tap Triangles Study Pack");
        notification("notes");
        app.step("type etSearchbox mirror");
        app.step("tap Mirror Formula Notes");
        app.step("tap btn_download");
        app.step("wait");
    }
}
