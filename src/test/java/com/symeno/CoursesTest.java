package com.symeno;

import static com.symeno.PasswordResetTest.latestDialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.paymentgateway.PaymentGateway;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.AppServer;

/** On a phone a little taller than Robolectric's default, so that a list shows more than one package. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CoursesTest {

    private static final String ASHA_KEY = "5f2c9a71e03b4d86";

    private final Start app = new Start();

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

    private View view(int id) {
        return app.current().findViewById(id);
    }

    /** The fragment on screen in the main frame. */
    private android.support.v4.app.Fragment shown() {
        return ((android.support.v4.app.FragmentActivity) app.current()).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String inDays(int days, String format) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(format).format(date.getTime());
    }

    /** The user's cart on the server, as product ids. */
    private List<String> serverCart() throws Exception {
        List<String> products = new ArrayList<>();
        for (JSONObject row : cartRows()) {
            products.add(row.getString("product_id"));
        }
        return products;
    }

    private List<JSONObject> cartRows() throws Exception {
        JSONObject answer = call("get_cart.php", "user_id", "1", "user_key", ASHA_KEY);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < answer.getJSONArray("data").length(); i++) {
            rows.add(answer.getJSONArray("data").getJSONObject(i));
        }
        return rows;
    }

    /** Asks the server stand-in as the app does, with the given name/value pairs. */
    private JSONObject call(String endpoint, String... pairs) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return new JSONObject(new WebRequest().makeWebServiceCall("https://www.learnhub.example/service_app/" + endpoint, 2, params));
    }

    /** Reports a paid order of one cart row to the server, as the payment screen does. */
    private JSONObject placeOrder(String row, String product, String price, String amount, String txn) throws Exception {
        return call("place_order.php", "user_id", "1", "user_key", ASHA_KEY, "item_id", row, "product_id", product,
                "item_price", price, "amount", amount, "txn_id", txn, "payment_status", "success");
    }

    private List<JSONObject> ordersOf(String userId) throws Exception {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject order : app.server.orders) {
            if (order.getString("user_id").equals(userId)) {
                orders.add(order);
            }
        }
        return orders;
    }

    @Test
    public void purchaseTabListsTheClassesThenACoursesPackagesThenAPackagesDetail() throws Exception {
        // The course's modules, with their packages and items, from the home tab.
        app.step("tap Course details");
        assertTrue(shown() instanceof Coursedetailfragement);
        assertTrue(app.screen().contains("Video lectures\n   6\n   10"));
        assertTrue(app.screen().contains("Notes\n   2\n   3"));

        app.step("tap action_item5");
        Spinner courses = (Spinner) view(R.id.spinnergender);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < courses.getCount(); i++) {
            names.add(String.valueOf(courses.getItemAtPosition(i)));
        }
        assertEquals(Arrays.asList("Select Course", "All", "12th Class", "10th Class", "JEE Main & Advanced", "NEET", "SSC"), names);
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            String shown = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            assertFalse(shown, shown.startsWith("Json parsing error"));
        }
        assertTrue(app.screen().contains("Mathematics Video Lectures\n   ₹1499\n   ₹1999 \n   25.0%"));
        assertTrue(app.screen().contains("Science Study Package\n   ₹799\n   ₹999 \n   20.0%"));

        // A course with one package shows its detail: price, discount, expiry and module counts.
        app.step("type spinnergender NEET");
        assertEquals("NEET Crash Course", text(R.id.cat_title));
        assertEquals("₹9999.0", text(R.id.txtmainprice));
        assertEquals("40.0%", text(R.id.txtyousave));
        assertEquals("Expires On : " + inDays(120, "dd/MM/yyyy"), text(R.id.date_txt));
        assertTrue(app.screen().contains("Video\n   1+"));

        // Another course's package opens its own detail.
        app.step("type spinnergender 10th Class");
        app.step("tap Mathematics Video Lectures");
        assertTrue(shown() instanceof Fragment_studypackage_detail);
        assertEquals("₹1999", text(R.id.txtmainprice));
        assertEquals("25.0%", text(R.id.txtyousave));
    }

    @Test
    public void subjectPageShowsChaptersCountsAndOffersAndAChapterItsTabsAndOffers() throws Exception {
        List<Map<String, String>> asked = new ArrayList<>();
        for (String endpoint : new String[]{"video_list_home.php", "getfree_video.php"}) {
            AppServer.Endpoint served = app.server.endpoints.get(endpoint);
            app.server.endpoints.put(endpoint, p -> {
                asked.add(p);
                return served == null ? null : served.answer(p);
            });
        }
        app.step("tap Mathematics");
        String screen = app.screen();
        assertTrue(screen.contains("Real Numbers\n   C1\n   Polynomials\n   C2"));
        assertFalse(screen.contains("Statistics"));
        for (String count : new String[]{"Learning videos\n   5+", "Study package\n   3+", "Test Series\n   4+", "Notes\n   1+"}) {
            assertTrue(count, screen.contains(count));
        }
        assertTrue(screen.contains("Real Numbers Test Series\n   ₹299\n   ₹499 \n   40.0%"));
        assertEquals(8, ((ViewGroup) view(R.id.layoutDots)).getChildCount());
        // The video row and the free videos are asked for the subject.
        assertEquals(2, asked.size());
        assertEquals("101", asked.get(0).get("subject_id"));
        assertEquals("101", asked.get(1).get("subject_id"));

        app.step("tap Real Numbers");
        assertTrue(shown() instanceof TABSfragement);
        screen = app.screen();
        assertTrue(screen.contains("Videos Lectures"));
        assertFalse(screen.contains("Questions Bank"));
        assertFalse(screen.contains("Sample Papers"));
        // The chapter's own offers: its test series, the subject's and the class's packages.
        assertTrue(screen.contains("Real Numbers Test Series"));
        assertEquals(6, ((ViewGroup) view(R.id.layoutDots)).getChildCount());
    }

    @Test
    public void addToCartFromEachPlaceThenDeleteAndTheTotalFollows() throws Exception {
        app.step("tap action_item5");
        app.step("tap Add to cart");
        assertEquals("1", text(R.id.cart_badge));
        assertEquals("Rs. 1499", text(R.id.totalpricetv));

        app.step("tap continuebtn");
        app.step("tap action_item5");
        app.step("tap Science Study Package");
        app.step("tap ll_buy");
        assertEquals("2", text(R.id.cart_badge));
        assertEquals("Rs. 2298", text(R.id.totalpricetv));

        app.step("tap continuebtn");
        app.step("tap Mathematics");
        app.step("tap Add to cart");
        assertEquals("3", text(R.id.cart_badge));

        app.step("tap continuebtn");
        app.step("tap Mathematics");
        app.step("tap Polynomials");
        app.step("tap Add to cart");
        assertEquals("4", text(R.id.cart_badge));
        assertEquals("Rs. 2796", text(R.id.totalpricetv));
        assertEquals("PLACE ORDER (₹2796)", text(R.id.orderbtn));
        assertEquals(Arrays.asList("502", "505", "503", "504"), serverCart());

        app.step("tap deletecarttv");
        app.step("tap bt_YES");
        assertEquals("3", text(R.id.cart_badge));
        assertEquals("Rs. 1297", text(R.id.totalpricetv));
        assertEquals("PLACE ORDER (₹1297)", text(R.id.orderbtn));
        assertEquals(Arrays.asList("505", "503", "504"), serverCart());
    }

    @Test
    public void buyNowGoesToPaymentWhereOnlyAPaidPaymentBuysThePackage() throws Exception {
        app.step("tap action_item5");
        app.step("tap Buy now");
        assertTrue(app.current() instanceof checksum);
        assertEquals("Total Amount - ₹1499", text(R.id.checksum_amount));
        app.step("tap checksum_pay_btn");
        assertEquals("The payment was not completed. Nothing has been bought.", latestDialogMessage());
        assertTrue(app.server.orders.isEmpty());

        PaymentGateway.setPaidForTests(true);
        app.step("tap checksum_pay_btn");
        assertEquals("Your order has been placed.", text(R.id.checksum_status));
        List<JSONObject> orders = ordersOf("1");
        assertEquals(1, orders.size());
        assertEquals("502", orders.get(0).getString("product_id"));
        assertEquals(inDays(180, "yyyy-MM-dd"), orders.get(0).getString("expiry"));
        assertTrue(app.server.owns("1", "502"));
        assertTrue(serverCart().isEmpty());

        app.step("tap checksum_continue_btn");
        app.step("tap imgone");
        app.step("tap My Orders");
        assertTrue(app.screen().contains("Order No. SYM1001\n   ₹1499"));
        app.step("tap action_item4");
        assertTrue(shown() instanceof MySubscriptionfragement);
        app.step("tap action_item3");
        app.step("tap Mathematics");
        assertTrue(app.screen().contains("Package : Mathematics Video Lectures\n   Expires On : " + inDays(180, "dd/MM/yyyy")));
        app.step("tap action_item5");
        assertTrue(app.screen().contains("Mathematics Video Lectures\n   ₹1499\n   ₹1999 \n   25.0%\n   Already purchased"));
    }

    @Test
    public void cartPricesWithPaiseAreChargedInFullFromTheCartAndEachBuyNow() throws Exception {
        AppServer.Endpoint served = app.server.endpoints.get("get_cart.php");
        app.server.endpoints.put("get_cart.php", p -> {
            JSONObject answer = new JSONObject(served.answer(p).toString());
            for (int i = 0; answer.has("data") && i < answer.getJSONArray("data").length(); i++) {
                JSONObject row = answer.getJSONArray("data").getJSONObject(i);
                row.put("price", row.getString("price") + ".50");
            }
            return answer;
        });
        app.step("tap action_item5");
        app.step("tap Buy now");
        assertEquals("Total Amount - ₹1499.50", text(R.id.checksum_amount));
        app.step("back");
        app.step("tap action_item3");
        app.step("tap buybtn");
        assertEquals("Total Amount - ₹299.50", text(R.id.checksum_amount));
        app.step("back");
        app.step("tap Cart");
        assertEquals("Rs. 1799.00", text(R.id.totalpricetv));
    }

    @Test
    public void myOrdersListsOrdersWithTheirTotalAndAnOrdersItems() throws Exception {
        app.step("tap action_item5");
        app.step("tap Add to cart");
        app.step("tap continuebtn");
        app.step("tap action_item5");
        app.step("tap Science Study Package");
        app.step("tap ll_buy");
        PaymentGateway.setPaidForTests(true);
        app.step("tap orderbtn");
        assertEquals("Total Amount - ₹2298", text(R.id.checksum_amount));
        app.step("tap checksum_pay_btn");
        app.step("tap checksum_continue_btn");

        app.step("tap imgone");
        app.step("tap My Orders");
        assertTrue(app.screen().contains("Order No. SYM1001\n   ₹2298"));
        assertEquals("₹2298", text(R.id.totalamttextview));
        app.step("tap Order No. SYM1001");
        assertTrue(app.screen().contains("Order No -SYM1001\n   Price - ₹2298"));
        assertTrue(app.screen().contains("Mathematics Video Lectures\n   ₹1499\n   Science Study Package\n   ₹799"));
        assertEquals("Total Amount - ₹2298", text(R.id.btnprice));
    }

    @Test
    public void theCartKeepsOnePackageOnceAndDeletingItsLastItemEmptiesIt() throws Exception {
        app.step("tap action_item5");
        app.step("tap Add to cart");
        app.step("tap continuebtn");
        app.step("tap action_item5");
        app.step("tap Add to cart");
        assertEquals(Arrays.asList("502"), serverCart());
        assertEquals("1", text(R.id.cart_badge));

        app.step("tap deletecarttv");
        app.step("tap bt_YES");
        assertEquals("No Product in cart", latestDialogMessage());
        assertEquals(0, ((ViewGroup) view(R.id.listv)).getChildCount());
        assertEquals("0", text(R.id.cart_badge));
        assertEquals("Rs. 0", text(R.id.totalpricetv));
        assertEquals("PLACE ORDER (₹0)", text(R.id.orderbtn));
        assertTrue(serverCart().isEmpty());
    }

    @Test
    public void aPaidOrderOfACartThatChangedIsRefusedAndATransactionIsRecordedOnce() throws Exception {
        PaymentGateway.setPaidForTests(true);
        app.step("tap action_item5");
        app.step("tap Add to cart");
        app.step("tap orderbtn");
        call("delete_cart.php", "id", cartRows().get(0).getString("id"), "user_id", "1", "user_key", ASHA_KEY);
        app.step("tap checksum_pay_btn");
        assertEquals("The payment was received but the order could not be placed: Your cart has changed; please check it again.",
                latestDialogMessage());
        assertTrue(app.server.orders.isEmpty());

        call("add_to_cart.php", "product_id", "505", "cart_price", "799", "user_id", "1", "user_key", ASHA_KEY);
        String row = cartRows().get(0).getString("id");
        // An amount other than the cart's total is refused; one transaction reported twice counts once.
        assertEquals("false", placeOrder(row, "505", "799", "1", "TXN-7").getString("status"));
        assertEquals("true", placeOrder(row, "505", "799", "799", "TXN-7").getString("status"));
        assertEquals("true", placeOrder(row, "505", "799", "799", "TXN-7").getString("status"));
        assertEquals(1, app.server.orders.size());
    }

    @Test
    public void aBoughtPackageIsNotSoldAgainUntilItsValidityRunsOut() throws Exception {
        PaymentGateway.setPaidForTests(true);
        app.step("tap action_item5");
        app.step("tap Buy now");
        app.step("tap checksum_pay_btn");
        app.step("tap checksum_continue_btn");
        app.step("tap action_item5");
        assertTrue(app.screen().contains("Mathematics Video Lectures\n   ₹1499\n   ₹1999 \n   25.0%\n   Already purchased"));
        assertEquals("false", call("add_to_cart.php", "product_id", "502", "cart_price", "1499", "user_id", "1",
                "user_key", ASHA_KEY).getString("status"));

        ordersOf("1").get(0).put("expiry", inDays(-1, "yyyy-MM-dd"));
        app.step("type spinnergender 10th Class");
        assertTrue(app.screen().contains("Mathematics Video Lectures\n   ₹1499\n   ₹1999 \n   25.0%\n   Add to cart"));
        assertEquals("true", call("add_to_cart.php", "product_id", "502", "cart_price", "1499", "user_id", "1",
                "user_key", ASHA_KEY).getString("status"));
    }
}
