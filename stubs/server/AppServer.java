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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServer {

    /** Accounts by user id. */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** OTPs sent and not used yet, by email. */
    public final Map<String, String> otps = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public AppServer() throws IOException, JSONException {
        JSONObject seed = new JSONObject(new String(read(AppServer.class.getResourceAsStream("seed.json")), "UTF-8"));
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.put(user.getString("id"), user);
        }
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
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(endpoint, params);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> p) throws JSONException {
        switch (endpoint) {
            case "forget_password.php":
                return forgetPassword(p);
            case "otp.php":
                return otp(p);
            case "reset_password.php":
                return resetPassword(p);
            default:
                System.out.println("[server] no such endpoint: " + endpoint);
                return null;
        }
    }

    private JSONObject forgetPassword(Map<String, String> p) throws JSONException {
        String email = p.get("email");
        if (userByEmail(email) == null) {
            return new JSONObject().put("status", "This email address is not registered.");
        }
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(email, otp);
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
        JSONObject user = users.get(p.get("user_id"));
        String password = p.get("password");
        if (user == null || password == null || password.isEmpty()) {
            return new JSONObject().put("status", "false");
        }
        user.put("password", password);
        return new JSONObject().put("status", "true");
    }

    private JSONObject userByEmail(String email) throws JSONException {
        for (JSONObject user : users.values()) {
            if (user.getString("email").equals(email)) {
                return user;
            }
        }
        return null;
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
