// The server stand-in's video services: chapter playlists and their videos, the video files, the
// user's video packages (opened by paid orders), free videos, and where each user left a video.
// Seeded from videos.json; subjects, chapters and the video packages sold are the catalogue's (courses.json).
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Videos {

    private final AppServer server;
    private final List<JSONObject> subjects = new ArrayList<>();
    private final List<JSONObject> chapters = new ArrayList<>();
    /** The catalogue's video packages; each opens the playlists of its class, subject ("0" = all) and chapter ("0" = all). */
    private final Map<String, JSONObject> packages = new LinkedHashMap<>();
    private final Map<String, JSONObject> playlists = new LinkedHashMap<>();
    private final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private final List<JSONObject> freeVideos = new ArrayList<>();
    /** How often each video was opened for playing, by video id. */
    public final Map<String, Integer> views = new HashMap<>();
    /** Where each user last left a video (video_id, title, duration in seconds), by user id, oldest first. */
    public final Map<String, List<JSONObject>> stories = new HashMap<>();

    public Videos(AppServer server) throws IOException, JSONException {
        this.server = server;
        JSONObject catalogue = AppServer.data("courses.json");
        addAll(catalogue.getJSONArray("subjects"), subjects);
        addAll(catalogue.getJSONArray("chapters"), chapters);
        JSONArray list = catalogue.getJSONArray("packages");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("module_type").equals("videos")) {
                packages.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
            }
        }
        JSONObject data = AppServer.data("videos.json");
        addAll(data.getJSONArray("free_videos"), freeVideos);
        list = data.getJSONArray("playlists");
        for (int i = 0; i < list.length(); i++) {
            playlists.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        list = data.getJSONArray("videos");
        for (int i = 0; i < list.length(); i++) {
            JSONObject video = list.getJSONObject(i);
            videos.put(video.getString("id"), video);
            // A small file in place of the lecture: an MP4 header and the title.
            server.files.put(fileName(video), ("\0\0\0\u0018ftypmp42" + video.getString("name")).getBytes(StandardCharsets.UTF_8));
        }
        server.endpoints.put("video_list.php", this::playlistRows);
        server.endpoints.put("video_list_home.php", this::playlistRows);
        server.endpoints.put("run_video_list.php", this::chapterVideos);
        server.endpoints.put("subscribe_videodetail.php", this::playlistVideos);
        server.endpoints.put("get_video_detail.php", this::videoDetail);
        server.endpoints.put("my_videopack.php", this::myPackages);
        server.endpoints.put("my_videopacksubjects.php", this::mySubjects);
        server.endpoints.put("my_videopackchapters.php", this::myChapters);
        server.endpoints.put("subscribe_video.php", this::myPlaylists);
        server.endpoints.put("get_allfreevideo.php", this::freeVideos);
        server.endpoints.put("getfree_video.php", this::freeVideos);
        server.endpoints.put("add_video_story.php", this::addStory);
        server.endpoints.put("video_story.php", this::story);
    }

    /** The playlists of a class, for a subject and chapter ("0" or none = all), as rows of ten columns; "show" when the user may watch, "2" when free. */
    private JSONObject playlistRows(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject playlist : playlists.values()) {
            if (playlist.getString("class_id").equals(p.get("exam_id")) && matches(playlist, "subject_id", p)
                    && matches(playlist, "chapter_id", p)) {
                rows.put(new JSONArray().put(playlist.getString("id")).put(playlist.getString("class_id"))
                        .put(playlist.getString("subject_id")).put(playlist.getString("chapter_id"))
                        .put(playlist.getString("name")).put(open(p, playlist) ? "show" : "hide")
                        .put(playlist.getString("product_id")).put(playlist.getBoolean("free") ? "2" : "1")
                        .put(String.valueOf(minutes(playlist))).put(megabytes(playlist) + " MB"));
            }
        }
        return status(rows.length() > 0).put("data", rows);
    }

    /** The videos of a chapter's playlists, each with its playlist and whether the user may open it. */
    private JSONObject chapterVideos(Map<String, String> p) throws JSONException {
        JSONArray body = new JSONArray();
        for (JSONObject playlist : playlists.values()) {
            if (playlist.getString("class_id").equals(p.get("class_id")) && matches(playlist, "subject_id", p)
                    && matches(playlist, "chapter_id", p)) {
                for (JSONObject video : videosOf(playlist)) {
                    body.put(new JSONObject().put("id", video.getString("id")).put("videolist_id", playlist.getString("id"))
                            .put("name", video.getString("name"))
                            .put("view_status", open(p, playlist) ? "show" : "hide")
                            .put("last_tag", playlist.getBoolean("free") ? "2" : "1"));
                }
            }
        }
        return status(body.length() > 0).put("body", body);
    }

    /** The videos of a playlist (by "id"), when it is free or the user's running package opens it. */
    private JSONObject playlistVideos(Map<String, String> p) throws JSONException {
        JSONObject playlist = playlists.get(p.get("id"));
        if (playlist == null || !watch(p, playlist)) {
            return status(false).put("msg", "Subscribe to a package to watch these videos.");
        }
        JSONArray data = new JSONArray();
        for (JSONObject video : videosOf(playlist)) {
            data.put(new JSONObject().put("id", video.getString("id")).put("name", video.getString("name"))
                    .put("display_image", image(video)).put("view_count", String.valueOf(viewsOf(video)))
                    .put("video_size", video.getInt("size_mb") + " MB").put("video_duration", String.valueOf(video.getInt("minutes")))
                    .put("live_meet_id", ""));
        }
        return status(true).put("data", data);
    }

    /** A video's name and the address of its file, when its playlist is open to the user; counts a view. */
    private JSONObject videoDetail(Map<String, String> p) throws JSONException {
        JSONObject video = videos.get(p.get("video_id"));
        if (video == null || !watch(p, playlists.get(video.getString("playlist_id")))) {
            return status(false).put("msg", "Subscribe to a package to watch this video.");
        }
        views.put(video.getString("id"), viewsOf(video) + 1);
        return status(true).put("data", new JSONArray().put(new JSONObject().put("id", video.getString("id"))
                .put("name", video.getString("name")).put("video_url", "https://www.learnhub.example/service_app/videos/" + fileName(video))));
    }

    /** The video packages the user has paid for, with the last day of each; expired ones too. */
    private JSONObject myPackages(Map<String, String> p) throws JSONException {
        if (!signedIn(p)) {
            return status(false);
        }
        Map<String, String> expiries = new LinkedHashMap<>();
        for (JSONObject order : server.orders) {
            String product = order.getString("product_id");
            if (order.getString("user_id").equals(p.get("user_id")) && packages.containsKey(product)
                    && order.getString("expiry").compareTo(expiries.containsKey(product) ? expiries.get(product) : "") > 0) {
                expiries.put(product, order.getString("expiry"));
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> expiry : expiries.entrySet()) {
            JSONObject pack = packages.get(expiry.getKey());
            rows.put(new JSONObject().put("id", pack.getString("id")).put("modules_item_name", pack.getString("modules_item_name"))
                    .put("class_id", pack.getString("class_id")).put("subject_id", pack.getString("subject_id"))
                    .put("chapter_id", pack.getString("chapter_id")).put("expires_on", expiry.getValue()));
        }
        return status(rows.length() > 0).put("datatwo", rows);
    }

    /** The subjects of a class with videos that the user's running packages open. */
    private JSONObject mySubjects(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        if (signedIn(p)) {
            for (JSONObject subject : subjects) {
                String id = subject.getString("subject_id");
                if (subject.getString("category_id").equals(p.get("class_id")) && owned(p, p.get("class_id"), id, null) && hasPlaylists("subject_id", id)) {
                    rows.put(new JSONObject().put("subject_id", id)
                            .put("subject_name", subject.getString("subject_name")).put("class_id", p.get("class_id")));
                }
            }
        }
        return status(rows.length() > 0).put("datatwo", rows);
    }

    /** The chapters of a subject with videos that the user's running packages open, with how many videos each has. */
    private JSONObject myChapters(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        if (signedIn(p)) {
            for (JSONObject chapter : chapters) {
                String id = chapter.getString("id");
                if (chapter.getString("subject_id").equals(p.get("subject_id")) && hasPlaylists("chapter_id", id)
                        && owned(p, p.get("class_id"), chapter.getString("subject_id"), id)) {
                    int count = 0;
                    for (JSONObject playlist : playlists.values()) {
                        if (playlist.getString("chapter_id").equals(id)) {
                            count += videosOf(playlist).size();
                        }
                    }
                    rows.put(new JSONObject().put("chapter_id", id)
                            .put("chapter_name", chapter.getString("name")).put("subject_id", chapter.getString("subject_id"))
                            .put("video_count", String.valueOf(count)));
                }
            }
        }
        return status(rows.length() > 0).put("datatwo", rows);
    }

    /** The playlists of a chapter that the package the user chose (product_id) opens, while it runs. */
    private JSONObject myPlaylists(Map<String, String> p) throws JSONException {
        JSONObject pack = packages.get(p.get("product_id"));
        JSONArray data = new JSONArray();
        if (signedIn(p) && pack != null && server.owns(p.get("user_id"), pack.getString("id"))) {
            for (JSONObject playlist : playlists.values()) {
                if (playlist.getString("class_id").equals(p.get("class_id")) && playlist.getString("subject_id").equals(p.get("subject_id"))
                        && playlist.getString("chapter_id").equals(p.get("chapter_id")) && opens(pack, playlist)) {
                    int views = 0;
                    for (JSONObject video : videosOf(playlist)) {
                        views += viewsOf(video);
                    }
                    data.put(new JSONObject().put("id", playlist.getString("id")).put("name", playlist.getString("name"))
                            .put("display_image", image(playlist)).put("view_count", String.valueOf(views))
                            .put("playlist_duration", String.valueOf(minutes(playlist))).put("video_size", megabytes(playlist) + " MB"));
                }
            }
        }
        return status(data.length() > 0).put("data", data);
    }

    /** The free (YouTube) videos of a class, for a subject and chapter when they are given. */
    private JSONObject freeVideos(Map<String, String> p) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject video : freeVideos) {
            if (video.getString("class_id").equals(p.get("class_id")) && matches(video, "subject_id", p) && matches(video, "chapter_id", p)) {
                String code = video.getString("youtube_id");
                data.put(new JSONObject().put("id", video.getString("id")).put("title", video.getString("title"))
                        .put("video_link", "https://www.youtube.com/watch?v=" + code)
                        .put("video_image", "https://img.youtube.com/vi/" + code + "/0.jpg"));
            }
        }
        return status(data.length() > 0).put("data", data);
    }

    /** Keeps where the user left a video; the newest comes last. */
    private JSONObject addStory(Map<String, String> p) throws JSONException {
        if (!signedIn(p) || !videos.containsKey(p.get("video_id"))) {
            return status(false);
        }
        List<JSONObject> list = stories.computeIfAbsent(p.get("user_id"), k -> new ArrayList<>());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getString("video_id").equals(p.get("video_id"))) {
                list.remove(i);
            }
        }
        list.add(new JSONObject().put("video_id", p.get("video_id")).put("title", p.get("title")).put("duration", p.get("duration")));
        return status(true);
    }

    private JSONObject story(Map<String, String> p) throws JSONException {
        List<JSONObject> list = stories.get(p.get("user_id"));
        return status(list != null).put("data", new JSONArray(list == null ? new ArrayList<>() : list));
    }

    /** Whether the playlist is free, or a running package of the user opens it. */
    private boolean open(Map<String, String> p, JSONObject playlist) throws JSONException {
        return playlist.getBoolean("free") || covered(p.get("user_id"), playlist);
    }

    /** Whether the playlist is free, or the request names an account, with its key, whose running package opens it. */
    private boolean watch(Map<String, String> p, JSONObject playlist) throws JSONException {
        return playlist.getBoolean("free") || signedIn(p) && covered(p.get("user_id"), playlist);
    }

    private boolean covered(String userId, JSONObject playlist) throws JSONException {
        for (JSONObject pack : packages.values()) {
            if (opens(pack, playlist) && server.owns(userId, pack.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether a running package of the user opens this class, subject and chapter (null: any chapter). */
    private boolean owned(Map<String, String> p, String classId, String subjectId, String chapterId) throws JSONException {
        for (JSONObject pack : packages.values()) {
            if (pack.getString("class_id").equals(classId) && (pack.getString("subject_id").equals("0") || pack.getString("subject_id").equals(subjectId))
                    && (chapterId == null || pack.getString("chapter_id").equals("0") || pack.getString("chapter_id").equals(chapterId))
                    && server.owns(p.get("user_id"), pack.getString("id"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean opens(JSONObject pack, JSONObject playlist) throws JSONException {
        return pack.getString("class_id").equals(playlist.getString("class_id"))
                && (pack.getString("subject_id").equals("0") || pack.getString("subject_id").equals(playlist.getString("subject_id")))
                && (pack.getString("chapter_id").equals("0") || pack.getString("chapter_id").equals(playlist.getString("chapter_id")));
    }

    /** Whether the request names an account with its key. */
    private boolean signedIn(Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        return user != null && user.getString("user_key").equals(p.get("user_key"));
    }

    /** An id the request leaves out, or gives as "0" or empty, matches all. */
    private static boolean matches(JSONObject item, String key, Map<String, String> p) throws JSONException {
        String wanted = p.get(key);
        return wanted == null || wanted.isEmpty() || wanted.equals("0") || wanted.equals(item.getString(key));
    }

    /** Whether some playlist has this subject_id or chapter_id. */
    private boolean hasPlaylists(String key, String id) throws JSONException {
        for (JSONObject playlist : playlists.values()) {
            if (playlist.getString(key).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private List<JSONObject> videosOf(JSONObject playlist) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject video : videos.values()) {
            if (video.getString("playlist_id").equals(playlist.getString("id"))) {
                list.add(video);
            }
        }
        return list;
    }

    /** A playlist's running time in minutes. */
    private int minutes(JSONObject playlist) throws JSONException {
        int minutes = 0;
        for (JSONObject video : videosOf(playlist)) {
            minutes += video.getInt("minutes");
        }
        return minutes;
    }

    private int megabytes(JSONObject playlist) throws JSONException {
        int size = 0;
        for (JSONObject video : videosOf(playlist)) {
            size += video.getInt("size_mb");
        }
        return size;
    }

    private int viewsOf(JSONObject video) throws JSONException {
        Integer count = views.get(video.getString("id"));
        return count == null ? 0 : count;
    }

    private static String image(JSONObject item) throws JSONException {
        return "https://www.learnhub.example/images/videos/" + item.getString("id") + ".jpg";
    }

    private static String fileName(JSONObject video) throws JSONException {
        return "lecture_" + video.getString("id") + ".mp4";
    }

    private static JSONObject status(boolean success) throws JSONException {
        return new JSONObject().put("status", success ? "success" : "failed");
    }

    private static void addAll(JSONArray from, List<JSONObject> into) throws JSONException {
        for (int i = 0; i < from.length(); i++) {
            into.add(from.getJSONObject(i));
        }
    }
}
