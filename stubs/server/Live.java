// Stand-in for the live-class web services: the classes of each class (category) with their start
// times, comments and their moderation by the class's teacher, likes, reminders, the stream of a
// class, and the study material of the chapters the classes teach, with a file of each free item.
// Seeded from live.json; the start times there are minutes from the moment the server starts.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class Live {

    private static final Map<AppServer, Live> BY_SERVER = new WeakHashMap<>();

    /** The chapter endpoints of the study material, each with the material it lists. */
    private static final String[][] MATERIAL = {
            {"get_notes.php", "notes"}, {"get_samplepaper.php", "sample_papers"}, {"get_solvedpaper.php", "solved_papers"},
            {"get_ncrtsolution.php", "ncert"}, {"get_questionbank.php", "question_bank"}, {"video_list.php", "videos"},
            {"studypack_list.php", "study_packs"}, {"get_testseries_pack.php", "tests"}, {"chack_tab_status.php", ""}};

    private final AppServer server;
    /** Live classes by meet_id; "start" holds the start in milliseconds. */
    public final Map<String, JSONObject> classes = new LinkedHashMap<>();
    /** Comments on the classes, oldest first. */
    public final List<JSONObject> comments = new ArrayList<>();
    /** The users who like each class, who are blocked from commenting on it, who asked to be reminded of it. */
    public final Map<String, Set<String>> likes = new HashMap<>(), blocked = new HashMap<>(), reminders = new HashMap<>();
    /** The study material of the classes' chapters, by chapter_id. */
    public final Map<String, JSONObject> chapters = new HashMap<>();
    private int nextId = 1000;

    public Live(AppServer server) throws IOException, JSONException {
        this.server = server;
        BY_SERVER.put(server, this);
        JSONObject data = AppServer.data("live.json");
        long now = System.currentTimeMillis();
        JSONArray seed = data.getJSONArray("classes");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject c = seed.getJSONObject(i);
            long start = minute(now + c.getLong("starts_in_minutes") * 60000);
            c.put("start", start).put("end", start + c.getLong("duration_minutes") * 60000)
                    .put("date", format("dd/MMMM/yyyy", start)).put("time", format("HH:mm", start));
            classes.put(c.getString("meet_id"), c);
            likes.put(c.getString("meet_id"), strings(c.getJSONArray("likes")));
            blocked.put(c.getString("meet_id"), strings(c.optJSONArray("blocked")));
            reminders.put(c.getString("meet_id"), new HashSet<String>());
        }
        seed = data.getJSONArray("comments");
        for (int i = 0; i < seed.length(); i++) {
            JSONObject comment = seed.getJSONObject(i);
            comments.add(comment.put("date", format("yyyy-MM-dd HH:mm:ss", now - comment.getLong("minutes_ago") * 60000)));
        }
        seed = data.getJSONArray("chapters");
        for (int i = 0; i < seed.length(); i++) {
            chapters.put(seed.getJSONObject(i).getString("chapter_id"), seed.getJSONObject(i));
            // The file of each item of free material, which its page links to.
            for (String kind : new String[]{"notes", "solved_papers", "sample_papers", "ncert", "question_bank"}) {
                JSONArray items = seed.getJSONObject(i).getJSONArray(kind);
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j).put("path", "/upload/live/live-" + items.getJSONObject(j).getString("id") + ".pdf");
                    server.files.put("live-" + item.getString("id") + ".pdf", Study.pdf(item.getString("name"), 1));
                }
            }
        }
        server.endpoints.put("meetings_api.php", this::meetings);
        server.endpoints.put("live_stream.php", this::stream);
        server.endpoints.put("video_comments_api.php", this::comments);
        server.endpoints.put("video_like_api.php", this::like);
        server.endpoints.put("teacher_action_video.php", this::teacherAction);
        server.endpoints.put("student_action_video.php", this::studentAction);
        server.endpoints.put("send_reminder_user.php", this::remind);
        // A teacher signs in as one: the login answers user_type "teacher" for whoever teaches a class here.
        final AppServer.Endpoint login = server.endpoints.get("log_new.php");
        server.endpoints.put("log_new.php", p -> {
            JSONObject answer = login.answer(p);
            JSONObject account = answer.getJSONObject("response");
            if (account.has("user_id") && teaches(account.getString("user_id"))) {
                account.put("user_type", "teacher");
            }
            return answer;
        });
    }

    /** The live classes behind a server. */
    public static Live of(AppServer server) {
        return BY_SERVER.get(server);
    }

    private JSONObject meetings(Map<String, String> p) throws JSONException {
        String flag = String.valueOf(p.get("flag"));
        long now = System.currentTimeMillis();
        if (flag.equals("meeting_detail") || flag.equals("meeting_tab_details")) {
            JSONObject c = classes.get(p.get("meet_id"));
            if (c == null) {
                return answer("false", "No data found").put("body", new JSONArray());
            }
            if (flag.equals("meeting_detail")) {
                return answer("true", "Success").put("body", new JSONArray().put(row(c).put("url", c.getString("url"))));
            }
            shareEndpoints();
            JSONObject tabs = new JSONObject().put("class_id", c.getString("class_id"))
                    .put("subject_id", c.getString("subject_id")).put("chapter_id", c.getString("chapter_id"));
            JSONObject chapter = chapters.get(c.getString("chapter_id"));
            for (String[] list : new String[][]{{"get_notes", "notes"}, {"get_samplepaper", "sample_papers"},
                    {"get_solvedpaper", "solved_papers"}, {"get_ncrtsolution", "ncert"}, {"get_questionbank", "question_bank"}}) {
                JSONArray items = new JSONArray();
                JSONArray material = chapter == null ? new JSONArray() : chapter.getJSONArray(list[1]);
                for (int i = 0; i < material.length(); i++) {
                    items.put(new JSONObject().put("name", material.getJSONObject(i).getString("name"))
                            .put("url", material.getJSONObject(i).getString("id")).put("meet_name_spl", c.getString("meet_name_spl")));
                }
                tabs.put(list[0], items);
            }
            return answer("true", "Success").put("body", new JSONArray().put(tabs));
        }
        // The classes of the class (category): those of today and later, or still running, for the home strip, those
        // not over yet as upcoming, those over as completed (the latest first).
        String today = format("yyyyMMdd", now);
        List<JSONObject> found = new ArrayList<>();
        int completed = 0;
        for (JSONObject c : classes.values()) {
            if (!c.getString("class_id").equals(p.get("class_id"))) {
                continue;
            }
            boolean over = c.getLong("end") <= now;
            completed += over ? 1 : 0;
            if (flag.equals("view_meeting") ? !over || format("yyyyMMdd", c.getLong("start")).compareTo(today) >= 0
                    : flag.equals("upcoming_meetings") ? !over : flag.equals("completed_meetings") && over) {
                found.add(c);
            }
        }
        // Those not over first, each part by its start.
        Collections.sort(found, (a, b) -> {
            boolean aOver = a.optLong("end") <= now, bOver = b.optLong("end") <= now;
            return aOver != bOver ? (aOver ? 1 : -1) : Long.compare(a.optLong("start"), b.optLong("start"));
        });
        if (flag.equals("completed_meetings")) {
            Collections.reverse(found);
        }
        if (found.isEmpty()) {
            // The home strip shows a link to the past classes when this count is not "0".
            return answer("false", "No data found").put("body", String.valueOf(completed));
        }
        JSONArray body = new JSONArray();
        for (JSONObject c : found) {
            body.put(row(c));
        }
        return answer("true", "Success").put("body", body);
    }

    /** A class as the lists read it. */
    private JSONObject row(JSONObject c) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"meet_id", "meet_name", "description", "time", "date", "subject", "chapter", "image", "url_type", "meet_name_spl"}) {
            row.put(key, c.getString(key));
        }
        String category = server.categories.get(c.getString("class_id"));
        return row.put("class_name", category == null ? "" : category);
    }

    /** The stream of an institute class: there once the class has started, and its recording after. */
    private JSONObject stream(Map<String, String> p) throws JSONException {
        JSONObject c = classes.get(p.get("meet_id"));
        if (c == null || c.getLong("start") > System.currentTimeMillis()) {
            return null;
        }
        return new JSONObject().put("meet_id", c.getString("meet_id"))
                .put("state", c.getLong("end") > System.currentTimeMillis() ? "live" : "recorded");
    }

    private JSONObject comments(Map<String, String> p) throws JSONException {
        String flag = String.valueOf(p.get("flag"));
        String meetId = p.get("video_id");
        JSONObject c = classes.get(meetId);
        if (c == null) {
            return answer("false", "No such class.");
        }
        if (flag.equals("video_comment_add")) {
            JSONObject user = server.user(p);
            String text = p.get("comment");
            if (user == null || text == null || text.trim().isEmpty()) {
                return answer("false", "Enter Comment");
            }
            if (blocked.get(meetId).contains(user.getString("id"))) {
                return answer("false", "You have been blocked from commenting on this class.");
            }
            comments.add(new JSONObject().put("comt_id", String.valueOf(++nextId)).put("meet_id", meetId)
                    .put("user_id", user.getString("id")).put("user_name", user.getString("name")).put("comment", text)
                    .put("fav_pin", "0").put("date", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis())));
            return answer("true", "Comment added.");
        }
        // The comments shown, teacher's view or not: those of users not blocked, the pinned one first.
        List<JSONObject> shown = new ArrayList<>();
        int pinned = 0;
        for (JSONObject comment : comments) {
            if (comment.getString("meet_id").equals(meetId) && !blocked.get(meetId).contains(comment.getString("user_id"))) {
                boolean pin = comment.getString("fav_pin").equals("1");
                shown.add(pin ? pinned : shown.size(), comment);
                pinned += pin ? 1 : 0;
            }
        }
        if (flag.endsWith("cmments_count")) {
            return answer("true", "Success").put("body", String.valueOf(shown.size()));
        }
        JSONArray body = new JSONArray();
        for (JSONObject comment : shown) {
            JSONObject row = new JSONObject().put("video_id", meetId);
            for (String key : new String[]{"comt_id", "user_name", "comment", "fav_pin", "user_id", "date"}) {
                row.put(key, comment.getString(key));
            }
            body.put(row);
        }
        return answer("true", "Success").put("pin_count", String.valueOf(pinned)).put("body", body);
    }

    private JSONObject like(Map<String, String> p) throws JSONException {
        Set<String> users = likes.get(p.get("video_id"));
        if (users == null || server.user(p) == null) {
            return answer("false", "No such class.");
        }
        if (String.valueOf(p.get("flag")).equals("video_likes_add")) {
            if (!users.add(p.get("user_id"))) {
                return answer("false", "You have already liked this class.");
            }
            return answer("true", "Thanks for liking this class.");
        }
        return answer("true", "Success").put("body", String.valueOf(users.size()))
                .put("like_status", users.contains(p.get("user_id")) ? "1" : "0");
    }

    /** Pin or unpin, block, delete: only the teacher of the comment's class may. */
    private JSONObject teacherAction(Map<String, String> p) throws JSONException {
        String flag = String.valueOf(p.get("flag"));
        JSONObject comment = flag.equals("cmments_block") ? null : comment(p.get("comt_id"));
        JSONObject c = classes.get(comment != null ? comment.getString("meet_id") : p.get("video_id"));
        if (c == null) {
            return answer("false", "No such comment.");
        }
        if (!c.getString("teacher_id").equals(p.get("teacher_id"))) {
            return answer("false", "Only the teacher of this class can do that.");
        }
        if (flag.equals("cmments_block")) {
            blocked.get(c.getString("meet_id")).add(p.get("user_id"));
            return answer("true", "User blocked.");
        }
        if (flag.equals("Pin_comment")) {
            boolean pin = !comment.getString("fav_pin").equals("1");
            for (JSONObject other : comments) {
                if (other.getString("meet_id").equals(c.getString("meet_id"))) {
                    other.put("fav_pin", "0");
                }
            }
            comment.put("fav_pin", pin ? "1" : "0");
            return answer("true", pin ? "Comment pinned." : "Comment unpinned.");
        }
        comments.remove(comment);
        return answer("true", "Comment deleted.");
    }

    /** A student deletes a comment of their own. */
    private JSONObject studentAction(Map<String, String> p) throws JSONException {
        JSONObject comment = comment(p.get("comt_id"));
        if (comment == null || !comment.getString("user_id").equals(p.get("user_id"))) {
            return answer("false", "You can delete only your own comments.");
        }
        comments.remove(comment);
        return answer("true", "Comment deleted.");
    }

    private JSONObject remind(Map<String, String> p) throws JSONException {
        JSONObject c = classes.get(p.get("meet_id"));
        if (c == null || server.user(p) == null) {
            return answer("false", "No such class.");
        }
        if (c.getLong("start") <= System.currentTimeMillis()) {
            return answer("false", "This class has started already.");
        }
        reminders.get(c.getString("meet_id")).add(p.get("user_id"));
        return answer("true", "We will remind you before the class starts.");
    }

    /**
     * Joins the endpoints that other areas answer for their chapters: the chapters of the live
     * classes are answered here and the others passed on. Done when a class's tabs are first asked
     * for, after every area has registered its endpoints.
     */
    private void shareEndpoints() {
        for (final String[] material : MATERIAL) {
            final AppServer.Endpoint other = server.endpoints.get(material[0]);
            if (other instanceof Chapters) {
                continue;
            }
            server.endpoints.put(material[0], new Chapters() {
                @Override
                public JSONObject answer(Map<String, String> p) throws JSONException {
                    JSONObject chapter = chapters.get(p.get("chapter_id"));
                    if (chapter == null || !chapter.getString("subject_id").equals(p.get("subject_id"))) {
                        return other == null ? null : other.answer(p);
                    }
                    return material[1].isEmpty() ? tabStatus(chapter) : material(chapter, material[1], p);
                }
            });
        }
    }

    private interface Chapters extends AppServer.Endpoint {
    }

    /** Which tabs a chapter has: "1" where it has material of that kind. */
    private JSONObject tabStatus(JSONObject chapter) throws JSONException {
        String[][] tabs = {{"video_status", "videos"}, {"study_p_status", "study_packs"}, {"test_s_status", "tests"},
                {"notes_status", "notes"}, {"solved_p_status", "solved_papers"}, {"sample_p_status", "sample_papers"},
                {"ncrt_s_status", "ncert"}, {"q_bank_status", "question_bank"}};
        JSONObject body = new JSONObject();
        for (String[] tab : tabs) {
            body.put(tab[0], chapter.getJSONArray(tab[1]).length() > 0 ? "1" : "0");
        }
        return answer("true", "Success").put("body", body);
    }

    /** A chapter's material of one kind, in the shape its list reads; all of it is open. */
    private JSONObject material(JSONObject chapter, String kind, Map<String, String> p) throws JSONException {
        JSONArray items = chapter.getJSONArray(kind), data = new JSONArray();
        String classId = String.valueOf(p.containsKey("exam_id") ? p.get("exam_id") : p.get("category_id"));
        String subjectId = chapter.getString("subject_id"), chapterId = chapter.getString("chapter_id");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (kind.equals("videos") || kind.equals("study_packs")) {
                data.put(new JSONArray().put(item.getString("id")).put(classId).put(subjectId).put(chapterId)
                        .put(item.getString("name")).put("show").put("").put("2"));
            } else if (kind.equals("tests")) {
                data.put(new JSONObject().put("id", item.getString("id")).put("title", item.getString("name")).put("image", "")
                        .put("activate", "yes active").put("online_test_name", item.getString("online_test_name"))
                        .put("class_id", classId).put("subject_id", subjectId).put("chapter_id", chapterId));
            } else {
                data.put(new JSONObject().put("id", item.getString("id")).put("name", item.getString("name"))
                        .put("image", "").put("meet_name_spl", meetNameSpl(chapterId)));
            }
        }
        return new JSONObject().put("status", "success").put("data", data);
    }

    private String meetNameSpl(String chapterId) throws JSONException {
        for (JSONObject c : classes.values()) {
            if (c.getString("chapter_id").equals(chapterId)) {
                return c.getString("meet_name_spl");
            }
        }
        return "";
    }

    /** An item of the classes' chapter material by id, or null. */
    public JSONObject item(String id) throws JSONException {
        for (JSONObject chapter : chapters.values()) {
            for (Iterator<String> kinds = chapter.keys(); kinds.hasNext(); ) {
                JSONArray items = chapter.optJSONArray(kinds.next());
                for (int i = 0; items != null && i < items.length(); i++) {
                    if (items.getJSONObject(i).getString("id").equals(id)) {
                        return items.getJSONObject(i);
                    }
                }
            }
        }
        return null;
    }

    private boolean teaches(String userId) throws JSONException {
        for (JSONObject c : classes.values()) {
            if (c.getString("teacher_id").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject comment(String id) throws JSONException {
        for (JSONObject comment : comments) {
            if (comment.getString("comt_id").equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private static JSONObject answer(String status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static Set<String> strings(JSONArray array) throws JSONException {
        Set<String> set = new HashSet<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            set.add(array.getString(i));
        }
        return set;
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    private static long minute(long time) {
        return time - time % 60000;
    }
}
