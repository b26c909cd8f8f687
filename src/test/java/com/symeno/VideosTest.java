package com.symeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paymentgateway.PaymentGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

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

    private SessionManager session() {
        return new SessionManager(app.current());
    }

    /** Opens a screen in the main activity the way its caller, another area's screen, does. */
    private void open(Fragment fragment, String... args) throws Exception {
        Bundle bundle = new Bundle();
        for (int i = 0; i < args.length; i += 2) {
            bundle.putString(args[i], args[i + 1]);
        }
        fragment.setArguments(bundle);
        ((MainActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment).addToBackStack("tag").commit();
        app.step("wait");
    }

    /** Starts an activity with the intent its caller builds. */
    private void start(Intent intent) throws Exception {
        app.current().startActivity(intent);
        app.step("wait");
    }

    private Fragment shown() {
        return ((MainActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private TextView textView(String text) {
        TextView found = find(app.current().getWindow().getDecorView(), text);
        assertNotNull("nothing on screen is " + text, found);
        return found;
    }

    private static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the server answers an endpoint, to read its state. */
    private JSONObject ask(String endpoint, String... params) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        return app.server.endpoints.get(endpoint).answer(p);
    }

    /** A paid order as place_order.php records it once the payment is approved. */
    private void order(String userId, String productId, int days) throws Exception {
        app.server.orders.add(new JSONObject().put("user_id", userId).put("product_id", productId).put("expiry", day(days)));
    }

    private static String day(int fromToday) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    @Test
    public void aChaptersPlaylistOpensItsVideosThePlayerKeepsItsPlaceAndALockedOneLeadsToPurchase() throws Exception {
        app.logIn("asha@example.com", "asha123");
        // The chapter's "Videos" tab, with the session as the subject grid and the chapter list leave it.
        session().setSavedSubjectId("101");
        session().setSavedChapterId("1011");
        open(new packagelistfragement(), "1", "1", "contains key", "1");
        assertTrue(app.screen().contains("Euclid's Division Lemma"));

        app.step("tap Real Numbers: The Basics");
        assertTrue(app.screen().contains("Duration 15"));
        app.step("tap Irrational Numbers");
        app.step("wait");
        assertTrue(app.current() instanceof videoplayer);
        assertTrue(app.screen().contains("Irrational Numbers"));
        assertTrue(app.screen().contains("Playing"));
        app.step("wait");
        app.step("back");
        assertEquals("video", session().getSavedResumeCategory());
        long left = Long.parseLong(session().getSavedResumeDuration());
        assertTrue(left >= 10);
        JSONObject story = ask("video_story.php", "user_id", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("112", story.getString("video_id"));
        assertEquals("Irrational Numbers", story.getString("title"));
        assertEquals(String.valueOf(left), story.getString("duration"));

        // The resume sheet names no video; the player goes on where the user left off.
        start(new Intent(app.current(), videoplayer.class).putExtra("4", ""));
        assertTrue(app.screen().contains("Irrational Numbers"));
        assertTrue(((videoplayer) app.current()).simpleExoPlayer.getCurrentPosition() >= left * 1000);
    }

    @Test
    public void freeVideosOfTheSubjectAreListedSearchedAndOnePlays() throws Exception {
        app.logIn("asha@example.com", "asha123");
        // "View all" of a subject's free videos: the subject page leaves the chapter empty.
        session().setSavedSubjectId("101");
        session().setSavedChapterId("");
        open(new ViewAllFreeVideolistFragment());
        assertTrue(app.screen().contains("Free Videos"));
        assertTrue(app.screen().contains("Number Line Tricks"));
        assertFalse(app.screen().contains("Acids and Bases at Home"));

        app.step("type etSearchbox prime");
        app.step("wait");
        assertFalse(app.screen().contains("Number Line Tricks"));
        app.step("tap Prime Factorisation in Five Minutes");
        assertTrue(shown() instanceof YoutubeFragment1);
        assertTrue(app.screen().contains("YouTube PrF5mnTs0b2: Playing"));
        assertEquals("2", session().getSavedSelectedvideoid());
    }

    @Test
    public void featuredIntroAndMotivationalVideosAreListedAndOnePlays() throws Exception {
        app.logIn("asha@example.com", "asha123");

        app.step("tap Featured videos");
        assertTrue(app.screen().contains("Demo Lectures"));
        app.step("tap How to prepare for the boards");
        assertTrue(app.current() instanceof FeaturedVideoActivity);
        assertTrue(app.screen().contains("YouTube bRd10xPrep1: Playing"));
        app.step("back");
        app.step("back");

        app.step("tap Intro videos");
        app.step("tap How the test series works");
        app.step("wait");
        assertTrue(app.current() instanceof IntroVideoActivity);
        assertTrue(app.screen().contains("Playing"));
        app.step("back");
        app.step("back");

        app.step("tap Motivation");
        app.step("tap Small steps every day");
        assertTrue(app.current() instanceof MotivationalVideoActivity);
        assertTrue(app.screen().contains("YouTube smallSteps1: Playing"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void aVideoPackageBoughtFromALockedPlaylistShowsItsExpiryThenSubjectsChaptersAndVideos() throws Exception {
        app.logIn("asha@example.com", "asha123");
        assertEquals("You haven't subscribed to any package.  Please subscribe.", ShadowToast.getTextOfLatestToast());
        app.step("tap My Subscriptions");
        assertFalse(app.screen().contains("Expires On"));

        // A chapter's Videos tab, below its offers on this taller phone: the locked playlist leads to
        // the purchase screen, where the class's fifth package, the 10th Class Complete Course, is bought.
        app.step("tap Home");
        app.step("tap Mathematics");
        app.step("tap Real Numbers");
        app.step("tap Euclid's Division Lemma");
        assertTrue(shown() instanceof AllproductFragment);
        ((android.widget.ListView) app.current().findViewById(R.id.listv)).setSelection(4);
        app.step("wait");
        app.step("tap Buy now");
        PaymentGateway.setPaidForTests(true);
        app.step("tap checksum_pay_btn");
        assertTrue(app.server.owns("1", "501"));
        app.step("tap checksum_continue_btn");
        app.step("tap My Subscriptions");
        assertTrue(app.screen().contains("10th Class Complete Course"));
        String expiry = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        assertTrue(app.screen().contains("Expires On : " + expiry));

        app.step("tap 10th Class Complete Course");
        assertTrue(app.screen().contains("Science"));
        assertFalse(app.screen().contains("English"));
        app.step("tap Mathematics");
        assertTrue(app.screen().contains("Polynomials"));
        assertTrue(app.screen().contains("4\tVideos"));
        app.step("type etSearchbox real");
        app.step("wait");
        assertFalse(app.screen().contains("Polynomials"));
        app.step("tap Real Numbers");
        assertTrue(app.screen().contains("Real Numbers: The Basics"));
        assertTrue(app.screen().contains("40 mins."));
        app.step("tap Euclid's Division Lemma");
        assertTrue(app.screen().contains("HCF by Euclid's Algorithm"));
        app.step("tap The Division Lemma");
        app.step("wait");
        assertTrue(app.current() instanceof videoplayer);
        assertTrue(app.screen().contains("Playing"));
    }

    @Test
    public void aPlayedVideoIsDownloadedThenMyLibraryListsItPlaysItWithSpeedAndFullscreenChoosesAnotherAndDeletesOne() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap Mathematics");
        app.step("tap Real Numbers: The Basics");
        for (String video : new String[]{"Irrational Numbers", "What Are Real Numbers"}) {
            app.step("tap " + video);
            app.step("wait");
            app.step("tap downloadvideotv");
            assertTrue(app.current() instanceof DownloadPopup);
            app.step("wait");
            app.step("back");
        }
        app.step("back");
        app.step("back");
        File folder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.symeno/files/.SHK02DOW04VI94/testFFFF 1SSSS");
        byte[] served = app.server.files.get("lecture_112.mp4");
        assertFalse("stored encrypted", Arrays.equals(served, Files.readAllBytes(new File(folder, "Irrational Numbers.mp4").toPath())));

        app.step("tap My Downloads");
        app.step("tap Irrational Numbers");
        assertTrue(shown() instanceof ViewDownloadviddeoFragement);
        MainActivity main = (MainActivity) app.current();
        assertEquals("Irrational Numbers", main.titletv.getText().toString());
        assertTrue(app.screen().contains("Playing"));
        assertArrayEquals(served, Files.readAllBytes(new File(((ViewDownloadviddeoFragement) shown()).video_path).toPath()));

        app.step("tap bt_quality");
        app.step("tap 2x");
        app.step("wait");
        assertTrue(app.screen().contains("at 2x"));

        app.step("tap bt_fullscreen");
        assertEquals(View.GONE, main.bottomNavigationView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertFalse(app.screen().contains("What Are Real Numbers"));
        app.step("tap bt_fullscreen");
        assertEquals(View.VISIBLE, main.bottomNavigationView.getVisibility());

        app.step("tap What Are Real Numbers");
        app.step("wait");
        assertEquals("What Are Real Numbers", main.titletv.getText().toString());
        assertTrue(app.screen().contains("Playing"));

        app.step("back");
        app.step("back");
        View row = textView("Irrational Numbers");
        while (row.findViewById(R.id.imgdelete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imgdelete).performClick();
        app.step("tap bt_YES");
        assertFalse(new File(folder, "Irrational Numbers.mp4").exists());
        assertFalse(app.screen().contains("Irrational Numbers"));
        assertTrue(app.screen().contains("What Are Real Numbers"));
    }
    private static Object lock(TextView playlist) {
        return playlist.getCompoundDrawables()[2];
    }

    /** Scrolls a list as the user's finger would, to the row at the position. */
    private void scroll(int listId, int position) throws Exception {
        ((android.support.v7.widget.RecyclerView) app.current().findViewById(listId)).scrollToPosition(position);
        app.step("wait");
    }

    @Test
    public void lecturePlaylistsOpenWithTheUsersRunningPackageOnly() throws Exception {
        order("1", "506", 30);
        app.logIn("asha@example.com", "asha123");
        // The home tab's "Learning videos" tile: the playlists of all subjects.
        session().setSavedSubjectId("0");
        open(new Fragment_video_lectures(), "6", "6", "contains key", "6");
        assertNull(lock(textView("Real Numbers: The Basics")));
        assertNotNull(lock(textView("Euclid's Division Lemma")));
        scroll(R.id.videorecycler_view, 5);
        assertNull(lock(textView("Nutrition in Plants")));
        assertFalse(app.screen().contains("Coulomb's Law"));

        app.step("tap Nutrition in Plants");
        app.step("tap Photosynthesis");
        app.step("wait");
        assertTrue(app.current() instanceof videoplayer);
        assertTrue(app.screen().contains("Playing"));
        app.step("back");
        app.step("back");
        scroll(R.id.videorecycler_view, 0);
        app.step("tap Euclid's Division Lemma");
        assertTrue(shown() instanceof AllproductFragment);
    }

    @Test
    public void anExpiredOrAnotherUsersOrderOpensNothing() throws Exception {
        order("1", "501", -1);
        order("2", "506", 30);
        app.logIn("asha@example.com", "asha123");
        app.step("tap My Subscriptions");
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(app.screen().contains("Expires On : " + yesterday + " (expired)"));
        assertFalse(app.screen().contains("Science Video Lectures"));
        app.step("tap 10th Class Complete Course");
        assertFalse(app.screen().contains("Mathematics"));

        // The resume sheet, left on a paid video: the player is refused it.
        session().setSavedSelectedvideoid("141");
        session().setSavedDetailpageName("Combination Reactions");
        session().setSavedResumeDuration("40");
        start(new Intent(app.current(), videoplayer.class).putExtra("4", ""));
        assertTrue(app.screen().contains("This video cannot be played."));
        assertEquals("failed", ask("subscribe_videodetail.php", "id", "14", "user_id", "1", "user_key", "5f2c9a71e03b4d86").getString("status"));
        assertEquals("failed", ask("subscribe_videodetail.php", "id", "14", "user_id", "2", "user_key", "5f2c9a71e03b4d86").getString("status"));
        assertEquals("success", ask("subscribe_videodetail.php", "id", "14", "user_id", "2", "user_key", "a81d44c07be2f359").getString("status"));
    }

    @Test
    public void aSubscribedChapterWithOnePlaylistShowsItsVideosStraightAway() throws Exception {
        order("1", "506", 30);
        app.logIn("asha@example.com", "asha123");
        app.step("tap My Subscriptions");
        app.step("tap Science Video Lectures");
        assertFalse(app.screen().contains("Mathematics"));
        app.step("tap Life Processes");
        assertTrue(app.screen().contains("Stomata and Gas Exchange"));
        app.step("tap Photosynthesis");
        app.step("wait");
        assertTrue(app.current() instanceof videoplayer);
        assertTrue(app.screen().contains("Playing"));
    }

    @Test
    public void aChapterTabWithOnePlaylistListsItsVideosWhichPlayOnceBought() throws Exception {
        order("1", "501", 30);
        app.logIn("asha@example.com", "asha123");
        session().setSavedSubjectId("101");
        session().setSavedChapterId("1012");
        open(new packagelistfragement(), "1", "1", "contains key", "1");
        app.step("tap Zeros and Coefficients");
        app.step("wait");
        assertTrue(app.current() instanceof videoplayer);
        assertTrue(app.screen().contains("Zeros and Coefficients"));
        assertTrue(app.screen().contains("Playing"));
    }
}
