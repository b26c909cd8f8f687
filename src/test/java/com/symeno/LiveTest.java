package com.symeno;

import static com.symeno.PasswordResetTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeno.live_class_category.LiveClassCategoryDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import server.Live;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private final Start app = new Start();
    private Live live;

    @Before
    public void launch() throws Exception {
        app.launch();
        live = Live.of(app.server);
    }

    @After
    public void stop() {
        app.server.stop();
    }

    @Test
    public void upcomingClassesCountDownTheLiveOneIsJoinedAndAPastOnesRecordingPlays() throws Exception {
        app.logIn("asha@example.com", "asha123");
        assertTrue(app.screen().contains("Streaming now: "));
        assertTrue(app.screen().contains("Will be streamed on: "));

        app.step("tap see_all_liveclass");
        assertTrue(app.current() instanceof ViewTabLiveclassActivity);
        TextView countdown = textStarting("Start in : ");
        String before = countdown.getText().toString();
        assertTrue(before, before.matches("Start in : (0 Day )?1:\\d+:\\d+"));
        app.step("wait");
        assertFalse(before.equals(countdown.getText().toString()));

        app.step("tap " + countdown.getText());
        assertTrue(app.current() instanceof LiveClassesDetailActivity);
        assertTrue(app.screen().contains("Light: Reflection and Refraction"));
        app.step("back");

        app.step("tap Join");
        assertTrue(app.current() instanceof ViewLiveClassesActivity);
        assertTrue(app.screen().contains("Quadratic Equations: Live Problem Solving"));
        app.waitFor("Playing");
        assertTrue(app.screen().contains("Playing"));
        app.step("back");

        assertTrue(app.current() instanceof MainActivity);
        app.step("tap see_all_liveclass");
        app.step("tap Past");
        app.step("tap Watch Now");
        assertTrue(app.current() instanceof ViewYoutubeClassesActivity);
        assertTrue(app.screen().contains("Chemical Reactions: Recap"));
        assertTrue(app.screen().contains("YouTube Ch3mRx5ReCp: Playing"));
    }

    @Test
    public void aClassIsLikedSharedRemindedCommentedOnAndItsPlayerOpensWhenItStarts() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap Light: Reflection and Refraction");
        assertTrue(app.current() instanceof LiveClassesDetailActivity);
        assertEquals("3", text(R.id.txtlike));
        assertTrue(app.screen().contains("Keep a ruler and a pencil ready for the ray diagrams."));

        app.step("tap imglike");
        assertEquals("4", text(R.id.txtlike));
        assertTrue(live.likes.get("102").contains("1"));

        app.current().findViewById(R.id.imgshare).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("play.google.com/store/apps/details?id=com.symeno"));

        app.step("tap btn_remind");
        assertEquals("Thank you for showing interest. We will remind you once the class starts", ShadowToast.getTextOfLatestToast());
        assertTrue(live.reminders.get("102").contains("1"));

        app.step("tap imgcomment");
        app.step("type commentedt Will the ray diagrams be shared?");
        app.step("tap sendbtn");
        assertTrue(app.screen().contains("Will the ray diagrams be shared?"));
        assertEquals(1, commentsOf("102", "1"));
        options("Will the ray diagrams be shared?");
        app.step("tap Delete");
        app.step("wait");
        assertFalse(app.screen().contains("Will the ray diagrams be shared?"));
        assertEquals(0, commentsOf("102", "1"));
        app.step("tap close_img");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
        app.step("wait");
        assertTrue(app.current() instanceof ViewYoutubeClassesActivity);
        assertTrue(app.screen().contains("YouTube Lr7dQx2bRfA: Playing"));
    }

    @Test
    public void theTeacherPinsUnpinsBlocksAndDeletesCommentsOnHisClass() throws Exception {
        app.logIn("ravi@example.com", "ravi123");
        app.step("tap Electrostatics: Doubt Session");
        app.step("tap imgcomment");
        assertTrue(app.screen().contains("Will you cover Gauss's law?"));

        options("Will you cover Gauss's law?");
        app.step("tap Pin Comment");
        app.step("wait");
        assertEquals("1", comment("503").getString("fav_pin"));
        assertEquals(View.VISIBLE, app.current().findViewById(R.id.ll_pin_layout).getVisibility());

        options("Will you cover Gauss's law?");
        app.step("tap Unpin Comment");
        app.step("wait");
        assertEquals("0", comment("503").getString("fav_pin"));

        options("Will you cover Gauss's law?");
        app.step("tap Block User");
        app.step("wait");
        assertTrue(live.blocked.get("201").contains("41"));
        assertFalse(app.screen().contains("Will you cover Gauss's law?"));

        options("Please share the notes after the class.");
        app.step("tap Delete");
        app.step("wait");
        assertFalse(app.screen().contains("Please share the notes after the class."));
        assertEquals(null, comment("504"));
    }

    @Test
    public void theTabsOpenFromTheHomeStripTheDetailAndANotification() throws Exception {
        app.logIn("asha@example.com", "asha123");
        startFromNotification("5", "", "New live classes this week");
        assertTrue(app.current() instanceof ViewTabLiveclassActivity);
        assertEquals(1, pager().getCurrentItem());
        assertTrue(app.screen().contains("Watch Now"));
        app.step("back");

        app.step("tap ll_home_live");
        assertTrue(app.current() instanceof ViewTabLiveclassActivity);
        assertEquals(0, pager().getCurrentItem());
        assertTrue(app.screen().contains("Join"));
        app.step("back");

        app.step("tap Light: Reflection and Refraction");
        app.step("tap btn_past");
        assertTrue(app.current() instanceof ViewTabLiveclassActivity);
        assertEquals(1, pager().getCurrentItem());
        app.step("back");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void withOnlyPastClassesTheHomeStripLinksToThePastTab() throws Exception {
        app.step("tap signuptextview");
        app.step("type edittextname Dev Patel");
        app.step("type edittextemail dev@example.com");
        app.step("type edittextpassword dev12345");
        app.step("type edittextrepassword dev12345");
        app.step("type edittextmobile 9811122233");
        app.step("type spinner JEE Main & Advanced");
        app.step("tap submitbtn");
        assertTrue(app.current() instanceof MainActivity);

        app.step("tap btn_live_class");
        assertTrue(app.current() instanceof ViewTabLiveclassActivity);
        assertEquals(1, pager().getCurrentItem());
        assertTrue(app.screen().contains("No upcoming live classes"));
        app.step("tap Watch Now");
        assertTrue(app.screen().contains("YouTube Rt8mJe3PhyS: Playing"));
    }

    @Test
    public void aClassesMaterialByTabsThenAnItemIsLikedBookmarkedAndCommentedOn() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap Light: Reflection and Refraction");
        for (String tab : new String[]{"Videos Lectures", "Study Packages", "Test series", "Notes", "Solved Paper",
                "Sample Paper", "Ncert Solution", "Question Bank"}) {
            app.step("tap " + tab);
        }
        app.step("tap Notes");
        assertTrue(app.screen().contains("Mirror Formula in One Page"));
        app.step("tap Light: Revision Notes");
        assertTrue(app.current() instanceof LiveClassCategoryDetailActivity);
        String url = shadowOf((WebView) app.current().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.matches(".*/appnotes/.*/9341"));
        assertTrue(TestSeriesTest.fetch(url).contains("<h1>Light: Revision Notes</h1>"));

        app.step("tap imglike");
        assertEquals("1", text(R.id.txtlike));
        assertNotNull(((ImageView) app.current().findViewById(R.id.imglike)).getColorFilter());

        app.step("tap imgbookmark");
        assertEquals("Added to your bookmarks.", latestDialogMessage());
        app.step("tap OK");

        app.step("tap imgcomment");
        app.step("type commentedt Very clear notes, thank you.");
        app.step("tap sendbtn");
        assertTrue(app.screen().contains("Very clear notes, thank you."));
        assertEquals("1", text(R.id.txtcomment));
        JSONArray stored = app.server.endpoints.get("view_comments.php")
                .answer(params("post_id", "9341", "post_type", "5", "user_id", "1", "user_key", "5f2c9a71e03b4d86")).getJSONArray("data");
        assertEquals("Very clear notes, thank you.", stored.getJSONObject(0).getString("com_dis"));
    }

    @Test
    public void theLiveClassesListOpensEachClassInThePlayerOfItsStream() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap ll_liveclasses");
        assertTrue(app.current() instanceof LiveClassesActivity);
        app.step("tap Light: Reflection and Refraction");
        assertTrue(app.current() instanceof ViewYoutubeClassesActivity);
        assertTrue(app.screen().contains("YouTube Lr7dQx2bRfA: Playing"));
        app.step("back");
        app.step("tap Quadratic Equations: Live Problem Solving");
        assertTrue(app.current() instanceof ViewLiveClassesActivity);
        app.waitFor("Playing");
        assertTrue(app.screen().contains("Playing"));
    }

    @Test
    public void onlyTheTeacherOfTheClassMayModerateItsComments() throws Exception {
        app.logIn("ravi@example.com", "ravi123");
        app.step("tap Organic Chemistry: Basics");
        app.step("tap imgcomment");
        options("Is this class recorded?");
        app.step("tap Pin Comment");
        app.step("wait");
        assertEquals("Only the teacher of this class can do that.", latestDialogMessage());
        assertEquals("0", comment("505").getString("fav_pin"));
        app.step("tap OK");
        options("Is this class recorded?");
        app.step("tap Delete");
        app.step("wait");
        assertEquals("Only the teacher of this class can do that.", latestDialogMessage());
        assertNotNull(comment("505"));
    }

    @Test
    public void aSecondLikeAndACommentFromABlockedStudentGetTheServersMessage() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap Light: Reflection and Refraction");
        app.step("tap imglike");
        app.step("tap imglike");
        assertEquals("You have already liked this class.", latestDialogMessage());
        assertEquals("4", text(R.id.txtlike));
        app.step("tap OK");

        live.blocked.get("102").add("1");
        app.step("tap imgcomment");
        app.step("type commentedt Can I still ask here?");
        app.step("tap sendbtn");
        assertEquals("You have been blocked from commenting on this class.", latestDialogMessage());
        assertEquals(0, commentsOf("102", "1"));
    }

    @Test
    public void aReminderNotificationOpensTheClassDetail() throws Exception {
        app.logIn("asha@example.com", "asha123");
        startFromNotification("2", "102", "Light: Reflection and Refraction starts in 30 minutes");
        assertTrue(app.current() instanceof LiveClassesDetailActivity);
        assertTrue(app.screen().contains("Light: Reflection and Refraction"));
        assertTrue(text(R.id.txt_date).endsWith(live.classes.get("102").getString("date") + " at " + live.classes.get("102").getString("time")));
    }

    @Test
    public void aClassStreamedByTheInstituteWhoseCountdownEndsPlaysOnItsPlayer() throws Exception {
        app.logIn("asha@example.com", "asha123");
        // Class 106 began days ago: its countdown ends as soon as it starts.
        startFromNotification("2", "106", "Electricity starts in 30 minutes");
        assertTrue(app.current() instanceof ViewLiveClassesActivity);
        app.waitFor("Playing");
        assertTrue(app.screen().contains("Playing"));
    }

    // ---- helpers ----

    /** What a tap on a push notification opens: MainActivity with the message's data. */
    private void startFromNotification(String type, String id, String message) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", type).putExtra("id", id).putExtra("title", "Live classes").putExtra("message", message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(intent);
        app.step("wait");
    }

    /** Taps the options icon of the comment with this text, in the comment sheet. */
    private void options(String comment) {
        View row = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            row = dialog.isShowing() && row == null ? find(dialog.getWindow().getDecorView(), comment) : row;
        }
        assertNotNull("no comment " + comment, row);
        while (row.findViewById(R.id.option_img) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.option_img).isShown());
        row.findViewById(R.id.option_img).performClick();
    }

    private ViewPager pager() {
        return (ViewPager) app.current().findViewById(R.id.liveclass_pager);
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    private TextView textStarting(String prefix) {
        TextView found = find(app.current().getWindow().getDecorView(), prefix);
        assertNotNull("nothing on screen starts with " + prefix, found);
        return found;
    }

    private static TextView find(View view, String prefix) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JSONObject comment(String id) throws Exception {
        for (JSONObject comment : live.comments) {
            if (comment.getString("comt_id").equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private int commentsOf(String meetId, String userId) throws Exception {
        int count = 0;
        for (JSONObject comment : live.comments) {
            count += comment.getString("meet_id").equals(meetId) && comment.getString("user_id").equals(userId) ? 1 : 0;
        }
        return count;
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
