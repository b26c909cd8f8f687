package com.symeno;

import static com.symeno.PasswordResetTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

import com.paymentgateway.PaymentGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    private final Start app = new Start();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void launch() throws Exception {
        app.launch();
        app.logIn("asha@example.com", "asha123");
    }

    @After
    public void stop() {
        PaymentGateway.setPaidForTests(false);
        app.server.stop();
    }

    /** Opens what a push notification of this type opens, as tapping the notification does. */
    private void notification(String type) throws Exception {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("type", type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        app.step("wait");
    }

    /** A paid order of the package, as place_order.php records it once the payment is approved. */
    private void order(String userId, String packageId, LocalDate expiry) throws Exception {
        app.server.orders.add(new JSONObject().put("user_id", userId).put("product_id", packageId).put("expiry", expiry.toString()));
    }

    /** What the server stand-in answers to a request. */
    private JSONObject ask(String endpoint, String... params) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        return app.server.endpoints.get(endpoint).answer(p);
    }

    private Fragment shown() {
        return ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private String text(int id) {
        return ((TextView) app.current().findViewById(id)).getText().toString();
    }

    @Test
    public void chapterStudyPackageOpensItsPdfAndALockedOneLeadsToThePurchaseScreen() throws Exception {
        notification("study_package");
        assertTrue(app.screen().contains("Triangles Study Pack"));
        app.step("tap Light - Free Study Pack");
        app.step("wait");
        assertTrue(shown() instanceof ViewsubscribepdffFragment);
        assertTrue(app.screen().contains("Reflection of Light"));
        assertTrue(app.screen().contains("Page 3 of 3"));

        notification("study_package");
        app.step("tap Triangles Study Pack");
        assertTrue(shown() instanceof AllproductFragment);
    }

    @Test
    public void pdfDownloadedForOfflineUseOpensFromMyLibraryAndIsDeletedThere() throws Exception {
        order("1", "510", LocalDate.now().plusMonths(6));
        notification("study_package");
        app.step("tap Triangles Study Pack");
        app.step("wait");
        app.step("tap downloadpdftv");
        File file = new File(context.getExternalFilesDir(null), ".PDF02DOW04VI94/testFFFF 1SSSS/study_pkg|Similar Triangles.nomedia");
        assertEquals("Download successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("DOWNLOAD COMPLETED", text(R.id.downloadpdftv));
        assertFalse("stored encrypted", new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        notification("study_package");
        app.step("tap Triangles Study Pack");
        app.step("wait");
        assertEquals("ALREADY DOWNLOADED", text(R.id.downloadpdftv));
        assertFalse(app.current().findViewById(R.id.downloadpdftv).isEnabled());

        app.step("tap My Downloads");
        app.step("tap Notes");
        app.step("tap Study Packages");
        app.step("type etSearchbox triangles");
        app.step("tap Similar Triangles");
        app.step("wait");
        assertTrue(shown() instanceof ViewdownloadpdfFragment);
        assertTrue(app.screen().contains("Page 2 of 2"));

        app.step("tap My Downloads");
        app.step("tap Notes");
        app.step("tap Study Packages");
        app.step("tap imgdelete");
        app.step("tap bt_YES");
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertFalse(app.screen().contains("Similar Triangles"));
    }

    @Test
    public void freeMaterialListsAreSearchedAndOneItemOpens() throws Exception {
        String[][] kinds = {
                {"notes", "mirror", "Mirror Formula Notes", "Light: Key Definitions", "appnotes/param1/param2/param3/param4-MQ==/602"},
                {"sample_paper", "lenses", "Lenses Sample Paper", "Light Sample Paper 1", "appsample-papers/param1/param2/param3-MQ==/612"},
                {"solved_paper", "light", "Light Solved Paper 2023", "Chemical Reactions Solved Paper", "appsolved-papers/param1/param2/param3/param4-MQ==/621"},
                {"ncert_solution", "10.2", "NCERT Exercise 10.2 Solutions", "NCERT Exercise 10.1 Solutions", "appncert-solution/param1/param2/param3/param4-MQ==/632"},
                {"question_bank", "triangles", "Triangles Question Bank", "Light Question Bank", "appquestion-bank/param1/param2/param3/param4-MQ==/642"}};
        for (String[] kind : kinds) {
            notification(kind[0]);
            assertTrue(kind[0], app.screen().contains(kind[2]) && app.screen().contains(kind[3]));
            app.step("type etSearchbox " + kind[1]);
            assertFalse(kind[0], app.screen().contains(kind[3]));
            app.step("tap " + kind[2]);
            assertTrue(kind[0], app.screen().contains(kind[2]));
            String url = shadowOf((WebView) app.current().findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(kind[0], url.endsWith(kind[4]));
            assertTrue(kind[0], TestSeriesTest.fetch(url).contains("<h1>" + kind[2] + "</h1>"));
        }
    }

    @Test
    public void studyItemIsLikedBookmarkedCommentedAndSharedAndTheBookmarkIsRemovedFromTheList() throws Exception {
        notification("study_package");
        app.step("tap Light - Free Study Pack");
        app.step("wait");
        app.step("tap imglike");
        assertEquals("1", text(R.id.txtlike));
        app.step("tap imgbookmark");
        assertEquals("Added to your bookmarks.", latestDialogMessage());
        app.step("tap OK");
        app.step("tap imgcomment");
        app.step("type commentedt Very clear diagrams");
        app.step("tap sendbtn");
        assertTrue(app.screen().contains("Asha Verma"));
        assertTrue(app.screen().contains("Very clear diagrams"));
        app.step("tap close_img");
        assertEquals("1", text(R.id.txtcomment));
        app.current().findViewById(R.id.imgshare).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.symeno"));

        app.step("back");
        app.step("back");
        app.step("tap imgone");
        app.step("scroll list");
        app.step("tap Bookmarks");
        assertTrue(app.current() instanceof BookmarkActivity);
        assertTrue(app.screen().contains("Light - Free Study Pack"));
        app.step("tap imgdelete");
        assertEquals("Removed from your bookmarks.", latestDialogMessage());
        assertFalse(app.screen().contains("Light - Free Study Pack"));
        assertEquals(0, ask("get_bookmark.php", "userid", "1").getJSONArray("data").length());
    }

    @Test
    public void studyPackageBoughtThroughTheAppShowsItsSubjectsChaptersAndPdfsWithTheExpiry() throws Exception {
        app.step("tap My Subscriptions");
        app.step("tap Study packages");
        assertEquals("You haven't subscribed to any package.  Please subscribe.", ShadowToast.getTextOfLatestToast());

        notification("notes");
        app.step("tap Light: Key Definitions");
        app.step("tap btn_download");
        app.step("tap 10th Class Complete Study Package");
        app.step("tap ll_purchase");
        PaymentGateway.setPaidForTests(true);
        app.step("tap checksum_pay_btn");
        app.step("tap checksum_continue_btn");
        LocalDate expiry = LocalDate.now().plusDays(365);
        app.step("tap My Subscriptions");
        app.step("tap Study packages");
        assertTrue(app.screen().contains("Expires On : " + String.format("%02d/%02d/%d", expiry.getDayOfMonth(), expiry.getMonthValue(), expiry.getYear())));
        app.step("tap 10th Class Complete Study Package");
        assertTrue(app.screen().contains("Science") && app.screen().contains("Mathematics"));
        app.step("tap Science");
        assertTrue(app.screen().contains("Chemical Reactions"));
        app.step("type etSearchbox light");
        assertFalse(app.screen().contains("Chemical Reactions"));
        app.step("tap Light - Reflection and Refraction");
        assertTrue(app.screen().contains("Reflection of Light"));
        app.step("tap Refraction and Lenses");
        app.step("wait");
        assertTrue(shown() instanceof ViewsubscribepdffFragment);
        assertTrue(app.screen().contains("Page 2 of 2"));
    }

    @Test
    public void expiredOrAnotherUsersPurchaseOpensNoStudyPackage() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        order("1", "509", yesterday);
        order("2", "510", LocalDate.now().plusMonths(6));
        app.step("tap My Subscriptions");
        app.step("tap Study packages");
        assertTrue(app.screen().contains(String.format("Expires On : %02d/%02d/%d (expired)", yesterday.getDayOfMonth(), yesterday.getMonthValue(), yesterday.getYear())));
        app.step("tap 10th Class Complete Study Package");
        assertFalse(app.screen().contains("Mathematics"));
        assertEquals("failure", ask("my_studypacksubjects.php", "user_id", "1", "class_id", "24").getString("status"));

        notification("study_package");
        app.step("tap Triangles Study Pack");
        assertTrue(shown() instanceof AllproductFragment);
    }

    @Test
    public void freeDownloadsOfAnItemOpenItsOwnPdfAndAPaidPackageOnlyAfterItsPurchase() throws Exception {
        notification("notes");
        app.step("tap Light: Key Definitions");
        app.step("tap btn_download");
        app.step("tap Light: Key Definitions");
        app.step("wait");
        assertTrue(shown() instanceof ViewsubscribepdffFragment);
        assertTrue(app.screen().contains("Page 1 of 1"));

        order("1", "509", LocalDate.now().plusMonths(6));
        notification("notes");
        app.step("tap Light: Key Definitions");
        app.step("tap btn_download");
        app.step("tap 10th Class Complete Study Package");
        app.step("wait");
        assertTrue(shown() instanceof ViewsubscribepdffFragment);
        assertTrue(app.screen().contains("Page 3 of 3"));
    }

    @Test
    public void aSecondLikeTakesTheLikeBackAndCommentsStayWithTheirItem() throws Exception {
        notification("study_package");
        app.step("tap Light - Free Study Pack");
        app.step("wait");
        app.step("tap imglike");
        assertEquals("1", text(R.id.txtlike));
        app.step("tap imglike");
        assertEquals("0", text(R.id.txtlike));
        app.step("tap imgcomment");
        app.step("tap sendbtn");
        assertEquals("Enter Comment", latestDialogMessage());
        app.step("tap OK");
        app.step("type commentedt Nice summary");
        app.step("tap sendbtn");
        app.step("tap close_img");
        assertEquals("1", text(R.id.txtcomment));

        notification("notes");
        app.step("tap Light: Key Definitions");
        assertEquals("0", text(R.id.txtcomment));
        app.step("tap imgcomment");
        assertFalse(app.screen().contains("Nice summary"));
        String key = app.server.users.get("1").getString("user_key");
        assertEquals(1, ask("view_comments.php", "post_id", "301", "post_type", "1", "user_id", "1", "user_key", key).getJSONArray("data").length());
        assertEquals(0, ask("view_comments.php", "post_id", "601", "post_type", "5", "user_id", "1", "user_key", key).getJSONArray("data").length());
    }
}
