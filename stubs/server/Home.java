// The home tab's and the main shell's web services for the server stand-in: the class's featured,
// introductory and motivational videos and notice (its subjects, counts and offers are Courses', its
// content rows the areas'); the inbox, notifications and messages; the profile, password change and
// contact form; the privacy policy page. Seeded from home.json.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Home {

    private final AppServer server;
    private final JSONObject data;

    public Home(AppServer server) throws IOException, JSONException {
        this.server = server;
        data = AppServer.data("home.json");
        JSONObject cities = data.getJSONObject("cities");
        for (Iterator<String> it = cities.keys(); it.hasNext(); ) {
            String id = it.next();
            if (server.users.containsKey(id)) {
                server.users.get(id).put("city_name", cities.getString(id));
            }
        }
        // A small file in place of each featured or intro video given by address (url_type "1"): an MP4 header and the title.
        for (String[] list : new String[][]{{"featured", "video", "title"}, {"intro", "url", "name"}}) {
            for (JSONObject video : select(list[0], "url_type", "1", list[1], list[2])) {
                String url = video.getString(list[1]);
                server.files.put(url.substring(url.lastIndexOf('/') + 1), ("\0\0\0\u0018ftypmp42" + video.getString(list[2])).getBytes(StandardCharsets.UTF_8));
            }
        }
        Map<String, AppServer.Endpoint> e = server.endpoints;
        e.put("get_featured_videos.php", p -> list(p, "featured", "success", "data",
                "title", "video", "description", "video_id", "url_type", "image"));
        e.put("get_Introductory_video.php", p -> list(p, "intro", "true", "body",
                "name", "url", "comment", "id", "url_type", "image"));
        e.put("home_content_api.php", p -> list(p, "notices", "true", "body", "comment"));
        e.put("get_motivation_video.php", this::motivation);
        e.put("get_notification.php", this::inbox);
        e.put("get_notification_count.php", this::inboxCount);
        e.put("inbox_notification_detail.php", this::inboxDetail);
        e.put("notifications.php", this::notifications);
        e.put("get_messages.php", this::messages);
        e.put("contact_us.php", this::contactUs);
        e.put("profile.php", this::profile);
        e.put("update_profile.php", this::updateProfile);
        e.put("change_password.php", this::changePassword);
        server.pages.put("privacy_policy.php", path -> Tests.page("Privacy Policy", "<p>We keep your name, email address,"
                + " mobile number and class to run your account, and your orders, bookmarks and comments to show them to you."
                + " We give them to no one else.</p>"));
    }

    /** The account the request names, if its user_key is the account's. */
    private JSONObject signedIn(Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        return user != null && user.getString("user_key").equals(p.get("user_key")) ? user : null;
    }

    /** The entries of a data list whose key has the value, each with only the given keys. */
    private List<JSONObject> select(String list, String key, String value, String... keys) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            if (key == null || item.getString(key).equals(value)) {
                JSONObject copy = new JSONObject();
                for (String k : keys) {
                    copy.put(k, item.get(k));
                }
                found.add(copy);
            }
        }
        return found;
    }

    private static JSONObject answer(String status, String listKey, List<JSONObject> items) throws JSONException {
        return new JSONObject().put("status", status).put(listKey, new JSONArray(items));
    }

    /** A class's list (by class_id) with the given status when it has entries, else "false". */
    private JSONObject list(Map<String, String> p, String list, String status, String listKey, String... keys) throws JSONException {
        List<JSONObject> items = select(list, "class_id", p.get("class_id"), keys);
        return answer(items.isEmpty() ? "false" : status, listKey, items);
    }

    private JSONObject motivation(Map<String, String> p) throws JSONException {
        if (signedIn(p) == null) {
            return answer("false", "data", new ArrayList<JSONObject>());
        }
        return answer("success", "data", select("motivation", null, null, "title", "video", "description", "motivation_videos_id", "image"));
    }

    /** The inbox entries of the user's class, as the user's class is saved on the server. */
    private List<JSONObject> inboxOf(JSONObject user, String... keys) throws JSONException {
        return select("inbox", "class_id", user.getString("category_id"), keys);
    }

    private JSONObject inbox(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        List<JSONObject> items = user == null ? new ArrayList<JSONObject>() : inboxOf(user, "title", "image", "notf_date");
        return answer(items.isEmpty() ? "false" : "success", "data", items);
    }

    private JSONObject inboxCount(Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        if (user == null) {
            return new JSONObject().put("status", "false").put("notification_count", "0");
        }
        return new JSONObject().put("status", "true").put("notification_count", String.valueOf(inboxOf(user).size()));
    }

    private JSONObject inboxDetail(Map<String, String> p) throws JSONException {
        List<JSONObject> items = select("inbox", "id", p.get("id"), "title", "image", "notf_date");
        return answer(items.isEmpty() ? "false" : "true", "body", items);
    }

    private JSONObject notifications(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        List<JSONObject> items = user == null ? new ArrayList<JSONObject>() : select("notifications", "exm_id",
                user.getString("category_id"), "title", "description", "note_date", "pages", "exm_id", "type", "id");
        return answer(items.isEmpty() ? "false" : "success", "data", items);
    }

    private JSONObject messages(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        List<JSONObject> items = user == null ? new ArrayList<JSONObject>()
                : select("messages", "user_id", user.getString("id"), "title", "message", "date");
        return answer(items.isEmpty() ? "false" : "success", "data", items);
    }

    /** Keeps what the contact-us form sent on the account, under contact_messages. */
    private JSONObject contactUs(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        if (user == null) {
            return new JSONObject().put("status", "false").put("msg", "Please log in again to write to us.");
        }
        if (!user.has("contact_messages")) {
            user.put("contact_messages", new JSONArray());
        }
        user.getJSONArray("contact_messages").put(new JSONObject().put("user_id", p.get("user_id")).put("fullname", p.get("fullname"))
                .put("email", p.get("email")).put("contact", p.get("contact")).put("comment", p.get("comment")));
        return new JSONObject().put("status", "true").put("msg", "Thank you for writing to us. We will get back to you soon.");
    }

    private JSONObject profile(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        List<JSONObject> items = new ArrayList<>();
        if (user != null) {
            items.add(new JSONObject().put("id", user.getString("id")).put("first_name", user.getString("name"))
                    .put("email", user.getString("email")).put("mobile", user.getString("contact"))
                    .put("city_name", user.optString("city_name", "")));
        }
        return answer(user == null ? "false" : "true", "data", items);
    }

    /** Name, email, mobile and city of the account; the email and mobile must be no one else's. */
    private JSONObject updateProfile(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        if (user == null) {
            return new JSONObject().put("status", "false").put("msg", "Please log in again.");
        }
        for (JSONObject other : server.users.values()) {
            if (other != user && (other.getString("email").equalsIgnoreCase(p.get("email"))
                    || other.getString("contact").equals(p.get("mobile")))) {
                return new JSONObject().put("status", "false").put("msg", "This email or mobile number is registered already.");
            }
        }
        user.put("name", p.get("name")).put("email", p.get("email")).put("contact", p.get("mobile"))
                .put("city_name", p.containsKey("city_name") ? p.get("city_name") : user.optString("city_name", ""));
        return new JSONObject().put("status", "true").put("msg", "Profile updated successfully");
    }

    private JSONObject changePassword(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        String password = p.get("new_password");
        if (user == null || !user.getString("password").equals(p.get("old_password")) || password == null || password.isEmpty()) {
            return new JSONObject().put("status", "false");
        }
        user.put("password", password);
        return new JSONObject().put("status", "true");
    }
}
