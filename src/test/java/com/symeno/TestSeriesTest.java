package com.symeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.charts.PieChart;
import com.paymentgateway.PaymentGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** On a tall phone, as the start command runs it, so that the purchase screen shows the packages of a class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TestSeriesTest {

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

    /** A paid order as place_order.php records it once the payment is approved; expiry in days from today. */
    private void bought(String userId, String productId, int days) throws Exception {
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DATE, days);
        app.server.orders.add(new JSONObject().put("user_id", userId).put("product_id", productId)
                .put("expiry", new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime())));
    }

    /**
     * The test series of a subject, opened as the subject page's "See all" does it (Chapterfragement_new,
     * reached through the home tab's subjects, which another area serves).
     */
    private void openTestSeriesOfSubject(String subjectId) throws Exception {
        SessionManager session = new SessionManager(app.current());
        session.setSavedSubjectId(subjectId);
        Home_Testseriesfragement fragment = new Home_Testseriesfragement();
        ((AppCompatActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, fragment).addToBackStack("tag").commit();
        Bundle bundle = new Bundle();
        bundle.putString("3", "3");
        session.setSavedChapterId("0");
        bundle.putString("contains key", "3");
        fragment.setArguments(bundle);
        app.step("wait");
    }

    private Fragment shownFragment() {
        return ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** A page, fetched as a web view of the app fetches it. */
    static String fetch(String url) throws Exception {
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return in.next();
        }
    }

    /** The address the test web view loaded, then the page it got. */
    private String testPage() throws Exception {
        String url = shadowOf((WebView) app.current().findViewById(R.id.webView1)).getLastLoadedUrl();
        return url + "\n" + fetch(url);
    }

    private JSONObject ask(String endpoint, String... params) throws Exception {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < params.length; i += 2) {
            p.put(params[i], params[i + 1]);
        }
        return app.server.endpoints.get(endpoint).answer(p);
    }

    private static String day(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    /** How the list draws each option of each question: "<question number>) <option>: <button look>". */
    private List<String> options() {
        ListView questions = (ListView) app.current().findViewById(R.id.listv);
        List<String> drawn = new ArrayList<>();
        for (int q = 0; q < questions.getAdapter().getCount(); q++) {
            ListView options = (ListView) questions.getAdapter().getView(q, null, questions).findViewById(R.id.nonlistview);
            for (int o = 0; o < options.getAdapter().getCount(); o++) {
                View option = options.getAdapter().getView(o, null, options);
                String html = shadowOf((WebView) option.findViewById(R.id.webview_sub)).getLastLoadData().data;
                drawn.add((q + 1) + ") " + html.substring(html.indexOf("<span>") + 6, html.indexOf("<img")) + ": "
                        + look(option.findViewById(R.id.btn2)));
            }
        }
        return drawn;
    }

    private String look(View button) {
        String[] names = {"filled", "red", "plain"};
        int[] ids = {R.drawable.curvybutton, R.drawable.curvybuttonred, R.drawable.curvybuttongreenborder};
        for (int i = 0; i < ids.length; i++) {
            if (button.getBackground().getConstantState() == app.current().getResources().getDrawable(ids[i]).getConstantState()) {
                return names[i];
            }
        }
        return "?";
    }

    private static int countRed(List<String> drawn) {
        int red = 0;
        for (String option : drawn) {
            red += option.endsWith(": red") ? 1 : 0;
        }
        return red;
    }

    @Test
    public void testSeriesOfASubjectStartAnOpenTestWithLikesBookmarksAndCommentsAndLockedOnesGoToThePurchaseScreen() throws Exception {
        app.logIn("asha@example.com", "asha123");
        openTestSeriesOfSubject("101");
        assertTrue(app.screen().contains("Real Numbers Practice Test"));
        assertTrue(app.screen().contains("Polynomials Test 1"));
        assertFalse(app.screen().contains("Light Test 1"));

        app.step("tap Real Numbers Practice Test");
        assertTrue(app.current() instanceof Activity_testseries_webview);
        String page = testPage();
        assertTrue(page, page.contains("/real-numbers-practice/-encid-MQ==/3000\n"));
        assertTrue(page, page.contains("<h1>Real Numbers Practice Test</h1><p>Candidate: Asha Verma</p>"));

        app.step("tap imglike");
        assertEquals("1", ((TextView) app.current().findViewById(R.id.txtlike)).getText().toString());
        app.step("tap imgbookmark");
        assertEquals("Added to your bookmarks.", ShadowToast.getTextOfLatestToast());
        app.step("tap imgcomment");
        assertTrue(app.screen().contains("Question 7 needs the HCF rule, read it twice."));
        app.step("type commentedt Finished in 12 minutes.");
        app.step("tap sendbtn");
        assertTrue(app.screen().contains("Finished in 12 minutes."));
        assertEquals("2", ((TextView) app.current().findViewById(R.id.txtcomment)).getText().toString());
        JSONObject counts = ask("view_like_unlike.php", "postid", "3000", "user_id", "1").getJSONArray("data").getJSONObject(0);
        assertEquals("1", counts.getString("like_status"));
        assertEquals("2", counts.getString("comments_count"));

        app.step("tap close_img");
        app.step("back");
        app.step("tap Yes");
        assertTrue(app.current() instanceof MainActivity);
        app.step("tap Real Numbers Chapter Test");
        assertTrue(shownFragment() instanceof AllproductFragment);
        assertTrue(app.screen().contains("Real Numbers Test Series"));

        app.step("back");
        app.step("back");
        app.step("tap imgone");
        app.step("scroll list");
        app.step("tap Bookmarks");
        assertTrue(app.screen().contains("Real Numbers Practice Test"));
    }

    @Test
    public void aSeriesBoughtFromALockedTestLeadsFromMySubscriptionsThroughSubjectsChaptersAndPapersToATest() throws Exception {
        app.logIn("asha@example.com", "asha123");
        openTestSeriesOfSubject("101");
        app.step("tap Polynomials Test 1");
        app.step("scroll listv");
        app.step("tap Class 10 Board Test Series");
        app.step("tap ll_purchase");
        PaymentGateway.setPaidForTests(true);
        app.step("tap checksum_pay_btn");
        assertTrue(app.server.owns("1", "507"));
        app.step("tap checksum_continue_btn");
        app.step("tap My Subscriptions");
        app.step("tap Test Series");
        assertTrue(app.screen().contains("Class 10 Board Test Series"));
        assertTrue(app.screen().contains("Expires On : " + day(365)));

        app.step("tap Class 10 Board Test Series");
        assertTrue(app.screen().contains("Mathematics"));
        assertTrue(app.screen().contains("Science"));
        app.step("tap Mathematics");
        assertTrue(app.screen().contains("Polynomials"));
        app.step("tap Real Numbers");
        assertTrue(app.screen().contains("Real Numbers Practice Test"));
        app.step("tap Real Numbers Test 1");
        String page = testPage();
        assertTrue(page, page.contains("/apponline-test/Class-10-Board/param2/param3/real-numbers-1/-encid-MQ==/3001\n"));
        assertTrue(page, page.contains("<h1>Real Numbers Test 1</h1><p>Candidate: Asha Verma</p><p>20 questions, 30 minutes.</p>"));

        app.step("back");
        app.step("tap Yes");
        app.step("back");
        app.step("back");
        app.step("tap mockpaperbtn");
        app.step("tap Class 10 Mock Paper 1");
        assertTrue(testPage().contains("<h1>Class 10 Mock Paper 1</h1><p>Candidate: Asha Verma</p>"));
        app.step("back");
        app.step("tap Yes");
        app.step("tap solvedpaperbtn");
        app.step("tap Class 10 Board Paper 2019 (solved)");
        assertTrue(testPage().contains("/class-10-board-2019/-encid-MQ==/3201\n"));
    }

    @Test
    public void dailyQuizIsTakenScoredWithAPieChartThenTheAnswersAndSolutionsAreShown() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap ll_quiz");
        String instructions = app.screen();
        assertTrue(instructions, instructions.contains("Class 10 Daily Quiz"));
        assertTrue(instructions.contains("Duration : 10 min"));
        assertTrue(instructions.contains("Date : " + day(0)));
        assertTrue(instructions.contains("Every correct answer scores one mark"));

        app.step("tap btn_agree");
        assertTrue(app.current() instanceof DailyQuizActivity);
        app.step("tap b");
        app.step("wait");
        app.step("tap next_img");
        app.step("tap next_img");
        app.step("tap b");
        app.step("wait");
        app.step("tap next_img");
        app.step("tap c");
        app.step("wait");
        app.step("tap btn_submit");
        app.step("tap SUBMIT");

        assertTrue(app.current() instanceof Quiz_Result_Activity);
        assertEquals("2", ((TextView) app.current().findViewById(R.id.txt_correct)).getText().toString());
        assertEquals("1", ((TextView) app.current().findViewById(R.id.txt_incorrect)).getText().toString());
        assertEquals("1", ((TextView) app.current().findViewById(R.id.txt_skip)).getText().toString());
        assertEquals("4", ((TextView) app.current().findViewById(R.id.txt_played_que)).getText().toString());
        List<Float> slices = new ArrayList<>();
        for (f slice : ((PieChart) app.current().findViewById(R.id.piechart)).getData().getEntries()) {
            slices.add(slice.getVal());
        }
        assertEquals("[1.0, 2.0, 1.0]", slices.toString());

        app.step("tap btn_answer");
        List<String> answers = options();
        assertEquals(16, answers.size());
        assertTrue(answers.toString(), answers.contains("1) 6: filled"));
        assertTrue(answers.contains("2) 2 and 3: filled"));
        assertTrue(answers.contains("3) 8: red"));
        assertTrue(answers.contains("3) 6: plain"));
        assertTrue(answers.contains("4) 20 cm: filled"));
        assertEquals(1, countRed(answers));

        app.step("back");
        app.step("tap btn_solution");
        List<String> solutions = options();
        assertTrue(solutions.toString(), solutions.contains("3) 12: filled"));
        assertTrue(solutions.contains("3) 8: plain"));
    }

    @Test
    public void aSeriesWithoutSubjectsShowsItsMockPapersAndTheyStartTheirTest() throws Exception {
        bought("1", "508", 30);
        app.logIn("asha@example.com", "asha123");
        app.step("tap My Subscriptions");
        app.step("tap Test Series");
        app.step("tap Class 10 Olympiad Test Series");
        assertFalse(app.current().findViewById(R.id.subjectbtn).isShown());
        assertTrue(app.screen().contains("Olympiad Mock Test 1"));

        app.step("tap Olympiad Mock Test 1");
        assertTrue(app.current() instanceof Activity_testseries_webview);
        assertTrue(testPage().contains("/olympiad-mock-1/-encid-MQ==/3301\n"));
    }

    @Test
    public void anExpiredSeriesIsMarkedAndClosedAndItsTestsLockAgain() throws Exception {
        bought("1", "507", -1);
        bought("1", "508", 0);
        app.logIn("asha@example.com", "asha123");
        app.step("tap My Subscriptions");
        app.step("tap Test Series");
        assertTrue(app.screen().contains("Expires On : " + day(-1) + " (expired)"));
        assertTrue(app.screen().contains("Expires On : " + day(0) + "\n"));

        app.step("tap Class 10 Board Test Series");
        for (Fragment fragment : ((AppCompatActivity) app.current()).getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof SubscribetestseriesFragment);
        }
        assertEquals("failure", ask("test_series_new_subjects.php", "category_id", "507", "user_id", "1",
                "user_key", "5f2c9a71e03b4d86").getString("status"));
        assertTrue(fetch("https://www.learnhub.example/apponline-test/Class-10-Board/param2/param3/real-numbers-1/-encid-MQ==/3001")
                .contains("This test is locked. Buy Class 10 Board Test Series to take it."));
    }

    @Test
    public void aBoughtSeriesOpensItsOwnTestsOnlyAndOnlyForTheBuyer() throws Exception {
        app.logIn("asha@example.com", "asha123");
        bought("1", "503", 90);
        openTestSeriesOfSubject("101");
        app.step("tap Real Numbers Chapter Test");
        String page = testPage();
        assertTrue(page, page.contains("<h1>Real Numbers Chapter Test</h1><p>Candidate: Asha Verma</p>"));
        String url = page.substring(0, page.indexOf('\n'));
        assertTrue(fetch(url.replace("-encid-MQ==", "-encid-Mg==")).contains("This test is locked."));
        assertTrue(fetch(url.replace("/3003", "/3002")).contains("This test is locked. Buy Class 10 Board Test Series to take it."));
    }

    @Test
    public void eachQuizPageRecordsItsOwnAnswerWhenRevisitedClearedOrLast() throws Exception {
        app.logIn("asha@example.com", "asha123");
        app.step("tap ll_quiz");
        app.step("tap btn_agree");
        app.step("tap b");
        app.step("wait");
        app.step("tap next_img");
        app.step("tap a");
        app.step("wait");
        app.step("tap next_img");
        app.step("tap prev_img");
        app.step("tap prev_img");
        app.step("tap next_img");
        app.step("tap next_img");
        app.step("tap a");
        app.step("wait");
        app.step("tap a");
        app.step("wait");
        app.step("tap next_img");
        app.step("tap c");
        app.step("wait");
        app.step("tap btn_submit");
        app.step("tap RESUME");
        app.step("tap btn_submit");
        app.step("tap SUBMIT");

        assertEquals("3", ((TextView) app.current().findViewById(R.id.txt_correct)).getText().toString());
        assertEquals("1", ((TextView) app.current().findViewById(R.id.txt_skip)).getText().toString());
        JSONObject given = ask("show_quiz_dtl.php", "user_id", "1", "class_id", "24",
                "date", new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        assertEquals(0, given.getJSONArray("body").getJSONObject(0).getJSONArray("questions_list").getJSONObject(2)
                .getJSONArray("your_option").length());
    }
}
