// Stand-in for the app's course services: classes, subjects, chapters and the packages sold for
// them, seeded from courses.json; carts and paid orders, written by the app's requests.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A chapter's "modules" give, per module type, [number of packages, number of items] of its
 * content as the areas' data files hold it; the counts the screens show are summed from them. A package covers its class, or one
 * subject of it (subject_id), or one chapter (chapter_id); "0" means all. Buying a package records
 * one entry per package in {@link AppServer#orders}, whose product_id is the package id.
 */
public class Courses {

    private final AppServer server;
    private final JSONArray moduleTypes;
    private final List<JSONObject> subjects = new ArrayList<>();
    private final List<JSONObject> chapters = new ArrayList<>();
    /** Packages by id. */
    public final Map<String, JSONObject> packages = new LinkedHashMap<>();
    /** Cart rows (id, product_id, item_name, price, image) by user id. */
    public final Map<String, List<JSONObject>> carts = new LinkedHashMap<>();
    private int lastCartRow = 0;
    private int lastOrder = 1000;

    public Courses(AppServer server) throws IOException, JSONException {
        this.server = server;
        JSONObject seed = AppServer.data("courses.json");
        moduleTypes = seed.getJSONArray("module_types");
        add(subjects, seed.getJSONArray("subjects"));
        add(chapters, seed.getJSONArray("chapters"));
        JSONArray seedPackages = seed.getJSONArray("packages");
        for (int i = 0; i < seedPackages.length(); i++) {
            packages.put(seedPackages.getJSONObject(i).getString("id"), seedPackages.getJSONObject(i));
        }
        server.endpoints.put("category.php", this::categories);
        server.endpoints.put("getsubject_new.php", this::subjects);
        server.endpoints.put("get_chapter_new.php", this::chapters);
        server.endpoints.put("pakege_counter.php", this::packageCounter);
        server.endpoints.put("get_course_detail.php", this::courseDetail);
        server.endpoints.put("get_subject_details.php", this::courseDetail);
        server.endpoints.put("chack_tab_status.php", this::tabStatus);
        server.endpoints.put("first_slider.php", this::slider);
        server.endpoints.put("allstudypackages.php", this::classPackages);
        server.endpoints.put("add_to_cart.php", this::addToCart);
        server.endpoints.put("get_cart.php", this::cart);
        server.endpoints.put("delete_cart.php", this::deleteCartRow);
        server.endpoints.put("place_order.php", this::placeOrder);
        server.endpoints.put("get_order.php", this::orderList);
        server.endpoints.put("order_detail.php", this::orderDetail);
    }

    private static void add(List<JSONObject> into, JSONArray from) throws JSONException {
        for (int i = 0; i < from.length(); i++) {
            into.add(from.getJSONObject(i));
        }
    }

    /** The account the request names, if its user_key is right; else null. */
    private JSONObject account(Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        return user != null && user.getString("user_key").equals(p.get("user_key")) ? user : null;
    }

    private static boolean given(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equals("0");
    }

    private static JSONObject status(String status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg).put("data", new JSONArray());
    }

    // ---- catalogue ----

    private JSONObject categories(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, String> category : new TreeMap<>(server.categories).entrySet()) {
            data.put(new JSONObject().put("category_id", category.getKey()).put("category_name", category.getValue()));
        }
        return new JSONObject().put("status", "true").put("data", data);
    }

    private JSONObject subjects(Map<String, String> p) throws JSONException {
        if (account(p) == null) {
            return status("false", "Your session has expired.");
        }
        JSONArray data = new JSONArray();
        for (JSONObject subject : subjects) {
            if (subject.getString("category_id").equals(p.get("category_id"))) {
                data.put(subject);
            }
        }
        return new JSONObject().put("status", "true").put("msg", "").put("data", data);
    }

    private JSONObject chapters(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject chapter : chapters) {
            if (chapter.getString("subject_id").equals(p.get("subject_id"))) {
                data.put(new JSONObject().put("id", chapter.getString("id")).put("name", chapter.getString("name"))
                        .put("count", String.valueOf(total(chapter, 1))));
            }
        }
        return new JSONObject().put("status", "success").put("data", data);
    }

    /** The sum over a chapter's module types of column 0 (packages) or 1 (items). */
    private static int total(JSONObject chapter, int column) throws JSONException {
        JSONObject modules = chapter.getJSONObject("modules");
        int sum = 0;
        for (Iterator<String> types = modules.keys(); types.hasNext(); ) {
            sum += modules.getJSONArray(types.next()).getInt(column);
        }
        return sum;
    }

    private String classOf(JSONObject chapter) throws JSONException {
        for (JSONObject subject : subjects) {
            if (subject.getString("subject_id").equals(chapter.getString("subject_id"))) {
                return subject.getString("category_id");
            }
        }
        return "";
    }

    /** Per module type with content, [packages, items] over the class's chapters, or one subject's. */
    private Map<String, int[]> moduleCounts(String classId, String subjectId) throws JSONException {
        Map<String, int[]> counts = new LinkedHashMap<>();
        for (int i = 0; i < moduleTypes.length(); i++) {
            String type = moduleTypes.getJSONObject(i).getString("type");
            int[] count = new int[2];
            for (JSONObject chapter : chapters) {
                JSONArray module = chapter.getJSONObject("modules").optJSONArray(type);
                if (module != null && classOf(chapter).equals(classId)
                        && (!given(subjectId) || chapter.getString("subject_id").equals(subjectId))) {
                    count[0] += module.getInt(0);
                    count[1] += module.getInt(1);
                }
            }
            if (count[1] > 0) {
                counts.put(type, count);
            }
        }
        return counts;
    }

    private JSONObject packageCounter(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        int id = 0;
        for (Map.Entry<String, int[]> count : moduleCounts(p.get("exam_id"), p.get("subject_id")).entrySet()) {
            data.put(new JSONObject().put("id", String.valueOf(++id)).put("module_type", count.getKey())
                    .put("custom_total_package", String.valueOf(count.getValue()[0]))
                    .put("custom_total_question", String.valueOf(count.getValue()[1])));
        }
        return new JSONObject().put("status", "true").put("data", data);
    }

    /** Course details (get_course_detail.php) or, given a subject, subject details. */
    private JSONObject courseDetail(Map<String, String> p) throws JSONException {
        if (account(p) == null) {
            return status("false", "Your session has expired.");
        }
        Map<String, int[]> counts = moduleCounts(p.get("category_id"), p.get("subject_id"));
        JSONArray data = new JSONArray();
        for (int i = 0; i < moduleTypes.length(); i++) {
            JSONObject type = moduleTypes.getJSONObject(i);
            int[] count = counts.get(type.getString("type"));
            if (count != null) {
                data.put(new JSONObject().put("id", String.valueOf(i + 1)).put("module_image", "")
                        .put("module_type", type.getString("name")).put("total_package", String.valueOf(count[0]))
                        .put("total_question", String.valueOf(count[1])));
            }
        }
        return new JSONObject().put("status", data.length() > 0 ? "success" : "false").put("data", data);
    }

    /** Which content tabs a chapter has: "1" for each module type with items. */
    private JSONObject tabStatus(Map<String, String> p) throws JSONException {
        for (JSONObject chapter : chapters) {
            if (chapter.getString("id").equals(p.get("chapter_id"))) {
                JSONObject modules = chapter.getJSONObject("modules");
                String[][] keys = {{"video_status", "videos"}, {"study_p_status", "study-packages"},
                        {"test_s_status", "online-test"}, {"notes_status", "notes"}, {"solved_p_status", "solved-papers"},
                        {"sample_p_status", "sample-papers"}, {"ncrt_s_status", "ncert-solution"}, {"q_bank_status", "question-bank"}};
                JSONObject body = new JSONObject();
                for (String[] key : keys) {
                    JSONArray module = modules.optJSONArray(key[1]);
                    body.put(key[0], module != null && module.getInt(1) > 0 ? "1" : "0");
                }
                return new JSONObject().put("status", "true").put("body", body);
            }
        }
        return new JSONObject().put("status", "false").put("msg", "No such chapter.");
    }

    // ---- packages ----

    /** Packages of a class ("" for all) that cover the subject and chapter given (absent or "0": any). */
    private List<JSONObject> packagesFor(String classId, String subjectId, String chapterId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject pack : packages.values()) {
            if ((classId == null || classId.isEmpty() || pack.getString("class_id").equals(classId))
                    && (!given(subjectId) || !given(pack.getString("subject_id")) || pack.getString("subject_id").equals(subjectId))
                    && (!given(chapterId) || !given(pack.getString("chapter_id")) || pack.getString("chapter_id").equals(chapterId))) {
                found.add(pack);
            }
        }
        return found;
    }

    private static JSONObject offer(JSONObject pack) throws JSONException {
        return new JSONObject().put("id", pack.getString("id")).put("image", pack.getString("image"))
                .put("modules_item_name", pack.getString("modules_item_name"))
                .put("price", pack.getString("price")).put("discounted_price", pack.getString("discounted_price"));
    }

    /** The unexpired paid order of the user for the package, or null. */
    private JSONObject ownedOrder(String userId, String packageId) throws JSONException {
        if (!server.owns(userId, packageId)) {
            return null;
        }
        JSONObject latest = null;
        for (JSONObject order : server.orders) {
            if (order.getString("user_id").equals(userId) && order.getString("product_id").equals(packageId)
                    && (latest == null || order.getString("expiry").compareTo(latest.getString("expiry")) > 0)) {
                latest = order;
            }
        }
        return latest;
    }

    /** 2 for a chapter's package, 1 for a subject's, 0 for a whole class's. */
    private static int narrowness(JSONObject pack) throws JSONException {
        return given(pack.getString("chapter_id")) ? 2 : given(pack.getString("subject_id")) ? 1 : 0;
    }

    /**
     * The offers of a class, subject or chapter page, the narrowest packages first. A user who
     * owns a package there is shown it with its expiry instead (any status but "success").
     */
    private JSONObject slider(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        List<JSONObject> scope = new ArrayList<>();
        for (int narrowness = 2; narrowness >= 0; narrowness--) {
            for (JSONObject pack : packagesFor(p.get("class_id"), p.get("subject_id"), p.get("chapter_id"))) {
                if (narrowness(pack) == narrowness) {
                    scope.add(pack);
                }
            }
        }
        JSONArray owned = new JSONArray();
        JSONArray offers = new JSONArray();
        for (JSONObject pack : scope) {
            JSONObject order = user == null ? null : ownedOrder(user.getString("id"), pack.getString("id"));
            if (order != null) {
                owned.put(new JSONObject().put("id", pack.getString("id"))
                        .put("modules_item_name", pack.getString("modules_item_name")).put("expiry_date", order.getString("expiry")));
            } else {
                offers.put(offer(pack));
            }
        }
        if (owned.length() > 0) {
            return new JSONObject().put("status", "subscribed").put("data", owned);
        }
        return new JSONObject().put("status", "success").put("data", offers);
    }

    private static String inDays(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
    }

    /** The packages sold for a class, with what a purchase today would run to, or the bought one's expiry. */
    private JSONObject classPackages(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        if (user == null) {
            return status("false", "Your session has expired.");
        }
        JSONArray data = new JSONArray();
        for (JSONObject pack : packagesFor(p.get("class_id"), null, null)) {
            JSONObject order = ownedOrder(user.getString("id"), pack.getString("id"));
            data.put(offer(pack).put("thumb_image", pack.getString("image")).put("app_image", pack.getString("image"))
                    .put("package_bought", order != null ? "1" : "0")
                    .put("exp_date", order != null ? order.getString("expiry") : inDays(pack.getInt("validity_days"))));
        }
        if (data.length() == 0) {
            return status("false", "No packages for this course.");
        }
        return new JSONObject().put("status", "success").put("data", data);
    }

    // ---- cart ----

    private List<JSONObject> cartOf(JSONObject user) throws JSONException {
        if (!carts.containsKey(user.getString("id"))) {
            carts.put(user.getString("id"), new ArrayList<JSONObject>());
        }
        return carts.get(user.getString("id"));
    }

    /** Puts a package in the user's cart once, at the package's price; "buy now" does the same. */
    private JSONObject addToCart(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        JSONObject pack = packages.get(p.get("product_id"));
        if (user == null || pack == null) {
            return new JSONObject().put("status", "false").put("msg", "This product could not be added.");
        }
        if (server.owns(user.getString("id"), pack.getString("id"))) {
            return new JSONObject().put("status", "false").put("msg", "You have bought this package already.");
        }
        for (JSONObject row : cartOf(user)) {
            if (row.getString("product_id").equals(pack.getString("id"))) {
                return new JSONObject().put("status", "true").put("msg", "Already in your cart.");
            }
        }
        cartOf(user).add(new JSONObject().put("id", String.valueOf(++lastCartRow)).put("product_id", pack.getString("id"))
                .put("item_name", pack.getString("modules_item_name")).put("price", pack.getString("discounted_price"))
                .put("image", pack.getString("image")));
        return new JSONObject().put("status", "true").put("msg", "Added to cart.");
    }

    /** The user's cart; with a product_id (buy now) only that product's row. */
    private JSONObject cart(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        if (user == null) {
            return status("false", "Your session has expired.");
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : cartOf(user)) {
            if (!given(p.get("product_id")) || row.getString("product_id").equals(p.get("product_id"))) {
                data.put(row);
            }
        }
        if (data.length() == 0) {
            return status("false", "No product in cart.");
        }
        return new JSONObject().put("status", "success").put("data", data);
    }

    private JSONObject deleteCartRow(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        if (user != null) {
            for (Iterator<JSONObject> rows = cartOf(user).iterator(); rows.hasNext(); ) {
                if (rows.next().getString("id").equals(p.get("id"))) {
                    rows.remove();
                    return new JSONObject().put("status", "true").put("msg", "Deleted from cart.");
                }
            }
        }
        return new JSONObject().put("status", "false").put("msg", "No such item in your cart.");
    }

    // ---- orders ----

    /**
     * Records a paid order of cart rows: item_id, item_price and product_id are comma-joined and
     * line up; amount is their total. Each row must be in the user's cart for that product at that
     * price. The bought rows leave the cart, and each package is the user's until its validity
     * runs out. A transaction recorded already is answered as placed again, not recorded twice.
     */
    private JSONObject placeOrder(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        String txn = p.get("txn_id");
        if (user == null || !"success".equals(p.get("payment_status")) || txn == null || txn.isEmpty()) {
            return new JSONObject().put("status", "false").put("msg", "No payment for this order.");
        }
        for (JSONObject order : server.orders) {
            if (order.getString("user_id").equals(user.getString("id")) && order.getString("txn_id").equals(txn)) {
                return new JSONObject().put("status", "true").put("msg", "Your order has been placed.")
                        .put("order_no", order.getString("order_no"));
            }
        }
        String[] rows = split(p.get("item_id"));
        String[] prices = split(p.get("item_price"));
        String[] products = split(p.get("product_id"));
        if (rows.length == 0 || rows.length != prices.length || rows.length != products.length) {
            return new JSONObject().put("status", "false").put("msg", "The order has no items.");
        }
        List<JSONObject> bought = new ArrayList<>();
        int total = 0;
        for (int i = 0; i < rows.length; i++) {
            JSONObject row = null;
            for (JSONObject candidate : cartOf(user)) {
                if (candidate.getString("id").equals(rows[i])) {
                    row = candidate;
                }
            }
            if (row == null || !row.getString("product_id").equals(products[i]) || !row.getString("price").equals(prices[i])) {
                return new JSONObject().put("status", "false").put("msg", "Your cart has changed; please check it again.");
            }
            bought.add(row);
            total += Integer.parseInt(row.getString("price"));
        }
        if (!String.valueOf(total).equals(p.get("amount"))) {
            return new JSONObject().put("status", "false").put("msg", "The amount paid does not match the order.");
        }
        int orderId = ++lastOrder;
        String orderNo = "SYM" + orderId;
        String today = inDays(0);
        for (JSONObject row : bought) {
            JSONObject pack = packages.get(row.getString("product_id"));
            server.orders.add(new JSONObject().put("user_id", user.getString("id")).put("product_id", pack.getString("id"))
                    .put("expiry", inDays(pack.getInt("validity_days"))).put("order_id", String.valueOf(orderId))
                    .put("order_no", orderNo).put("order_price", String.valueOf(total)).put("order_date", today)
                    .put("status", "1").put("txn_id", txn).put("product_name", pack.getString("modules_item_name"))
                    .put("price", row.getString("price")).put("module_type", pack.getString("module_type"))
                    .put("class_id", pack.getString("class_id")).put("subject_id", pack.getString("subject_id"))
                    .put("chapter_id", pack.getString("chapter_id")));
            cartOf(user).remove(row);
        }
        return new JSONObject().put("status", "true").put("msg", "Your order has been placed.").put("order_no", orderNo);
    }

    private static String[] split(String list) {
        return list == null || list.trim().isEmpty() ? new String[0] : list.split(",");
    }

    /** The user's orders, newest first, one row per order. */
    private JSONObject orderList(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        if (user == null) {
            return status("false", "Your session has expired.");
        }
        Map<String, JSONObject> byOrder = new LinkedHashMap<>();
        for (JSONObject order : server.orders) {
            if (order.getString("user_id").equals(user.getString("id")) && !byOrder.containsKey(order.getString("order_id"))) {
                byOrder.put(order.getString("order_id"), new JSONObject().put("id", order.getString("order_id"))
                        .put("order_no", order.getString("order_no")).put("order_price", order.getString("order_price"))
                        .put("status", order.getString("status")));
            }
        }
        JSONArray data = new JSONArray();
        List<JSONObject> list = new ArrayList<>(byOrder.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            data.put(list.get(i));
        }
        if (data.length() == 0) {
            return status("false", "No order available.");
        }
        return new JSONObject().put("status", "success").put("data", data);
    }

    /** One order's items: product name and price. */
    private JSONObject orderDetail(Map<String, String> p) throws JSONException {
        JSONObject user = account(p);
        JSONArray data = new JSONArray();
        for (JSONObject order : server.orders) {
            if (user != null && order.getString("user_id").equals(user.getString("id"))
                    && order.getString("order_id").equals(p.get("order_id"))) {
                data.put(new JSONObject().put("id", order.getString("product_id"))
                        .put("product_name", order.getString("product_name")).put("price", order.getString("price")));
            }
        }
        if (data.length() == 0) {
            return status("false", "No order available.");
        }
        return new JSONObject().put("status", "success").put("data", data);
    }
}
