// Stand-in for the app's web services, which can't be reached here: a small HTTP server that answers
// each endpoint the app calls by its path, from state kept in memory and seeded from seed.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    /** Accounts by user id. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** OTPs sent and not used yet, by email. */
    public final Map<String, String> otps = new HashMap<>();
    /** The last OTP sent. */
    public String lastOtp;
    /** Class (category) names by id. */
    public final Map<String, String> categories = new HashMap<>();
    /** Orders paid through the payment stand-in; each holds user_id, product_id and expiry (yyyy-MM-dd). */
    public final List<JSONObject> orders = new ArrayList<>();
    /** Files served as they are (videos, PDFs), by the last part of their path. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** What each endpoint answers, by the last part of its path. */
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The web pages that the app's web views load, by the first part of their path. */
    public final Map<String, Page> pages = new HashMap<>();

    /** One endpoint: the answer to a request's parameters, or null for a 404. */
    public interface Endpoint {
        JSONObject answer(Map<String, String> p) throws JSONException;
    }

    /** One web page: its HTML for the parts of the request's path (the first is the page's name), or null for a 404. */
    public interface Page {
        String html(String[] path) throws JSONException;
    }

    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public AppServer() throws IOException, JSONException {
        JSONObject seed = data("seed.json");
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.put(user.getString("id"), user);
        }
        JSONArray seedCategories = seed.getJSONArray("categories");
        for (int i = 0; i < seedCategories.length(); i++) {
            JSONObject category = seedCategories.getJSONObject(i);
            categories.put(category.getString("category_id"), category.getString("category_name"));
        }
        endpoints.put("forget_password.php", this::forgetPassword);
        endpoints.put("otp.php", this::otp);
        endpoints.put("reset_password.php", this::resetPassword);
        endpoints.put("log_new.php", this::login);
        endpoints.put("signup_test.php", this::signup);
        endpoints.put("social_login.php", this::socialLogin);
        endpoints.put("update_class.php", this::updateClass);
        endpoints.put("add_tokens.php", p -> userUpdate(p, "token", p.get("token")));
        endpoints.put("user_last_activity.php", p -> userUpdate(p, "last_activity", String.valueOf(System.currentTimeMillis())));
        // The app's areas add their endpoints here.
        new Live(this);
        new Tests(this);
        new Videos(this);
        new Study(this);
        new Home(this);
        new Courses(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(read(exchange.getRequestBody()), "UTF-8"), params);
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        if (files.containsKey(endpoint)) {
            exchange.sendResponseHeaders(200, files.get(endpoint).length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(files.get(endpoint));
            }
            return;
        }
        String[] parts = path.substring(1).split("/", -1);
        Object answer;
        try {
            synchronized (this) {
                answer = pages.containsKey(parts[0]) ? pages.get(parts[0]).html(parts) : answer(endpoint, params);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> p) throws JSONException {
        Endpoint answer = endpoints.get(endpoint);
        if (answer == null) {
            System.out.println("[server] no such endpoint: " + endpoint);
            return null;
        }
        return answer.answer(p);
    }

    /** A data file of stubs/server, by name. */
    public static JSONObject data(String name) throws IOException, JSONException {
        return new JSONObject(new String(read(AppServer.class.getResourceAsStream(name)), "UTF-8"));
    }

    /** The account the request names by user_id, or null. */
    public JSONObject user(Map<String, String> p) {
        return users.get(p.get("user_id"));
    }

    /** Whether the user has a paid order for the product that has not expired. */
    public boolean owns(String userId, String productId) throws JSONException {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (JSONObject order : orders) {
            if (order.getString("user_id").equals(userId) && order.getString("product_id").equals(productId)
                    && order.getString("expiry").compareTo(today) >= 0) {
                return true;
            }
        }
        return false;
    }

    private JSONObject forgetPassword(Map<String, String> p) throws JSONException {
        String email = p.get("email");
        if (userByEmail(email) == null) {
            return new JSONObject().put("status", "This email address is not registered.");
        }
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(email, otp);
        lastOtp = otp;
        System.out.println("[server] OTP for " + email + ": " + otp);
        return new JSONObject().put("status", "We have sent otp to your email address.");
    }

    private JSONObject otp(Map<String, String> p) throws JSONException {
        String email = p.get("email");
        JSONObject response = new JSONObject().put("status", "false");
        if (email != null && p.get("otp") != null && p.get("otp").equals(otps.get(email))) {
            otps.remove(email);
            response.put("status", "true").put("id", userByEmail(email).getString("id"));
        }
        return new JSONObject().put("response", response);
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        String password = p.get("password");
        if (user == null || password == null || password.isEmpty()) {
            return new JSONObject().put("status", "false");
        }
        user.put("password", password);
        return new JSONObject().put("status", "true");
    }

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = p.containsKey("email") ? userByEmail(p.get("email")) : userBy("contact", p.get("contact"));
        if (user == null || !user.getString("password").equals(p.get("password"))) {
            return response(new JSONObject().put("status", "false").put("msg", "Invalid login details."));
        }
        return response(account(user, "category_id").put("status", "true").put("msg", "Login successful.")
                .put("username", user.getString("name")).put("verified", "1").put("user_type", "student"));
    }

    private JSONObject signup(Map<String, String> p) throws JSONException {
        if (userByEmail(p.get("email")) != null || userBy("contact", p.get("mobile")) != null) {
            return response(new JSONObject().put("status", "false").put("msg", "This email or mobile number is registered already."));
        }
        JSONObject user = newUser(p.get("username"), p.get("email"), p.get("mobile"));
        user.put("password", p.get("password"));
        user.put("category_id", p.containsKey("category_id") ? p.get("category_id") : "0");
        return response(account(user, "category_id").put("status", "true").put("msg", "Registered successfully.")
                .put("username", user.getString("name")).put("verify_status", "1"));
    }

    /** A Google account: signs in the user of that email, made on first use; a mobile number given is kept. */
    private JSONObject socialLogin(Map<String, String> p) throws JSONException {
        JSONObject user = userByEmail(p.get("email"));
        if (user == null) {
            user = newUser(p.get("name"), p.get("email"), "");
            user.put("category_id", "0");
        }
        String mobile = p.get("mobile_no");
        if (mobile != null && !mobile.isEmpty()) {
            user.put("contact", mobile);
        }
        return response(account(user, "category").put("status", "true").put("msg", "Login successful.")
                .put("mobile", user.getString("contact")));
    }

    private JSONObject updateClass(Map<String, String> p) throws JSONException {
        JSONObject user = user(p);
        if (user == null || !user.getString("user_key").equals(p.get("user_key"))) {
            return new JSONObject().put("status", "false");
        }
        user.put("category_id", p.get("class_id"));
        return new JSONObject().put("status", "true");
    }

    /** Stores one value on the account that the request names. */
    private JSONObject userUpdate(Map<String, String> p, String key, String value) throws JSONException {
        JSONObject user = user(p);
        if (user == null) {
            return new JSONObject().put("status", "false");
        }
        user.put(key, value);
        return new JSONObject().put("status", "true");
    }

    private JSONObject newUser(String name, String email, String contact) throws JSONException {
        String id = String.valueOf(users.size() + 1);
        JSONObject user = new JSONObject().put("id", id).put("name", name).put("email", email)
                .put("contact", contact).put("password", "").put("user_key", Long.toHexString(random.nextLong()));
        users.put(id, user);
        return user;
    }

    /** The account fields a sign-in answers with; the class id goes under the key the caller reads. */
    private JSONObject account(JSONObject user, String categoryKey) throws JSONException {
        String category = user.getString("category_id");
        return new JSONObject().put("user_id", user.getString("id")).put("user_key", user.getString("user_key"))
                .put("email", user.getString("email")).put(categoryKey, category)
                .put("category_name", categories.containsKey(category) ? categories.get(category) : "");
    }

    private static JSONObject response(JSONObject body) throws JSONException {
        return new JSONObject().put("response", body);
    }

    private JSONObject userBy(String key, String value) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getString(key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    private JSONObject userByEmail(String email) throws JSONException {
        return userBy("email", email);
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
