// The study area of the server stand-in: study packages and their PDFs, the free material of a
// chapter (notes, papers, NCERT solutions, question bank) with its items' pages, and the bookmarks
// of every kind of post the app bookmarks. Seeded from study.json, whose sold packages are the
// catalogue's (courses.json, which also gives the subjects and chapters); the PDFs are small
// documents made here and served as files.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Study {

    /** The host the app's links to files are given on; the routing sends it here like any other. */
    static final String HOST = "https://www.learnhub.example";
    /** The post_type codes the app sends for the free material, by kind. */
    static final Map<String, String> KINDS = new HashMap<>();

    static {
        KINDS.put("5", "notes");
        KINDS.put("6", "sample_paper");
        KINDS.put("7", "que_bank");
        KINDS.put("9", "ncert");
        KINDS.put("10", "solved_paper");
    }

    private final AppServer server;
    private final Map<String, JSONObject> subjects = new LinkedHashMap<>();
    private final Map<String, JSONObject> chapters = new LinkedHashMap<>();
    private final Map<String, JSONObject> pdfs = new LinkedHashMap<>();
    private final Map<String, JSONObject> packages = new LinkedHashMap<>();
    /** Free material by kind, then by id. */
    private final Map<String, Map<String, JSONObject>> free = new HashMap<>();
    /** The tests (papers of tests.json), by id. */
    private final Map<String, JSONObject> tests = new LinkedHashMap<>();
    public final List<JSONObject> bookmarks = new ArrayList<>();

    public Study(AppServer server) throws IOException, JSONException {
        this.server = server;
        JSONObject data = AppServer.data("study.json");
        JSONObject catalogue = AppServer.data("courses.json");
        index(catalogue.getJSONArray("subjects"), "subject_id", subjects);
        index(catalogue.getJSONArray("chapters"), "id", chapters);
        index(data.getJSONArray("pdfs"), "id", pdfs);
        index(data.getJSONArray("packages"), "id", packages);
        index(AppServer.data("tests.json").getJSONArray("papers"), "id", tests);
        // A sold package's name, scope and prices are the catalogue's.
        JSONArray sold = catalogue.getJSONArray("packages");
        for (int i = 0; i < sold.length(); i++) {
            JSONObject entry = sold.getJSONObject(i);
            if (entry.getString("module_type").equals("study-packages")) {
                JSONObject pack = packages.get(entry.getString("id")).put("name", entry.getString("modules_item_name"));
                for (String key : new String[]{"class_id", "subject_id", "chapter_id", "price", "discounted_price"}) {
                    pack.put(key, entry.getString(key));
                }
            }
        }
        for (JSONObject pdf : pdfs.values()) {
            place(pdf);
            pdf.put("path", "/upload/pdfs/study-" + pdf.getString("id") + ".pdf");
            server.files.put("study-" + pdf.getString("id") + ".pdf", pdf(pdf.getString("title"), pdf.getInt("pages")));
        }
        JSONObject kinds = data.getJSONObject("free");
        for (String kind : KINDS.values()) {
            free.put(kind, new LinkedHashMap<String, JSONObject>());
            index(kinds.getJSONArray(kind), "id", free.get(kind));
            for (JSONObject item : free.get(kind).values()) {
                place(item);
                item.put("path", "/upload/free/" + kind + "-" + item.getString("id") + ".pdf");
                server.files.put(kind + "-" + item.getString("id") + ".pdf", pdf(item.getString("name"), 1));
            }
        }
        server.endpoints.put("studypack_list.php", this::studypackList);
        server.endpoints.put("studypack_list_home.php", this::studypackList);
        server.endpoints.put("studypack_detail.php", this::studypackDetail);
        server.endpoints.put("my_studypack.php", this::myStudypack);
        server.endpoints.put("my_allstudypackagenames.php", this::myPackages);
        server.endpoints.put("my_studypacksubjects.php", this::mySubjects);
        server.endpoints.put("my_studypackchapters.php", this::myChapters);
        server.endpoints.put("my_studypackpdf_list.php", this::myPdfs);
        server.endpoints.put("get_notes.php", p -> freeList("notes", p));
        server.endpoints.put("get_notes_home.php", p -> freeList("notes", p));
        server.endpoints.put("get_samplepaper.php", p -> freeList("sample_paper", p));
        server.endpoints.put("get_samplepaper_home.php", p -> freeList("sample_paper", p));
        server.endpoints.put("get_solvedpaper.php", p -> freeList("solved_paper", p));
        server.endpoints.put("get_solvedpaper_home.php", p -> freeList("solved_paper", p));
        server.endpoints.put("get_ncrtsolution.php", p -> freeList("ncert", p));
        server.endpoints.put("get_ncrtsolution_home.php", p -> freeList("ncert", p));
        server.endpoints.put("get_questionbank.php", p -> freeList("que_bank", p));
        server.endpoints.put("get_questionbank_home.php", p -> freeList("que_bank", p));
        server.endpoints.put("getspbyoc.php", this::downloads);
        server.endpoints.put("bookmarks_insert.php", this::bookmark);
        server.endpoints.put("get_bookmark.php", this::viewBookmarks);
        // The pages of the free material that the app's web views open: /<page>/.../<item id>.
        for (final String[] page : new String[][]{{"appnotes", "notes"}, {"appsample-papers", "sample_paper"},
                {"appsolved-papers", "solved_paper"}, {"appncert-solution", "ncert"}, {"appquestion-bank", "que_bank"}}) {
            server.pages.put(page[0], path -> itemPage(free.get(page[1]).get(path[path.length - 1]), path[path.length - 1]));
        }
    }

    /** Studypack rows of a class (and subject): id, class, subject, chapter, name, "show" when owned, product id, is_open. */
    private JSONObject studypackList(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject pack : packages.values()) {
            if (pack.getString("class_id").equals(p.get("exam_id")) && within(pack, "subject_id", p.get("subject_id"))) {
                String id = pack.getString("id");
                rows.put(new JSONArray().put(id).put(pack.getString("class_id")).put(pack.getString("subject_id"))
                        .put(pack.getString("chapter_id")).put(pack.getString("name"))
                        .put(server.owns(p.get("user_id"), id) ? "show" : "hide").put(id).put(pack.getString("is_open")));
            }
        }
        return list(rows, "data");
    }

    /** The files of a package; the app opens the last. */
    private JSONObject studypackDetail(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject pack = packages.get(p.get("id"));
        for (int i = 0; pack != null && i < pack.getJSONArray("pdfs").length(); i++) {
            JSONObject pdf = pdfs.get(pack.getJSONArray("pdfs").getString(i));
            rows.put(new JSONObject().put("filepath", pdf.getString("path")).put("title", pdf.getString("title")));
        }
        return list(rows, "data");
    }

    /** The PDFs of the user's chapter packages, each with the package's expiry (past or not). */
    private JSONObject myStudypack(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject pack : packages.values()) {
            String expiry = expiry(p.get("user_id"), pack.getString("id"));
            for (int i = 0; expiry != null && !pack.getString("chapter_id").equals("0") && i < pack.getJSONArray("pdfs").length(); i++) {
                JSONObject pdf = pdfs.get(pack.getJSONArray("pdfs").getString(i));
                rows.put(new JSONObject().put("id", pdf.getString("id")).put("displayname", pdf.getString("title"))
                        .put("filepath", HOST + pdf.getString("path")).put("expires_on", expiry));
            }
        }
        return list(rows, "datatwo");
    }

    /** The user's packages of a whole subject or class, each with its expiry (past or not). */
    private JSONObject myPackages(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject pack : packages.values()) {
            String expiry = expiry(p.get("user_id"), pack.getString("id"));
            if (expiry != null && pack.getString("chapter_id").equals("0")) {
                rows.put(new JSONObject().put("id", pack.getString("id")).put("modules_item_name", pack.getString("name"))
                        .put("class_id", pack.getString("class_id")).put("subject_id", pack.getString("subject_id"))
                        .put("chapter_id", "0").put("expires_on", expiry));
            }
        }
        return list(rows, "datatwo");
    }

    private JSONObject mySubjects(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject pdf : owned(p)) {
            if (seen.add(pdf.getString("subject_id"))) {
                JSONObject subject = subjects.get(pdf.getString("subject_id"));
                rows.put(new JSONObject().put("subject_name", subject.getString("subject_name"))
                        .put("class_id", pdf.getString("class_id")).put("subject_id", pdf.getString("subject_id")));
            }
        }
        return list(rows, "datatwo");
    }

    private JSONObject myChapters(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject pdf : owned(p)) {
            if (within(pdf, "subject_id", p.get("subject_id")) && seen.add(pdf.getString("chapter_id"))) {
                rows.put(new JSONObject().put("chapter_name", chapters.get(pdf.getString("chapter_id")).getString("name"))
                        .put("class_id", pdf.getString("class_id")).put("subject_id", pdf.getString("subject_id"))
                        .put("chapter_id", pdf.getString("chapter_id")));
            }
        }
        return list(rows, "datatwo");
    }

    private JSONObject myPdfs(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject pdf : owned(p)) {
            if (within(pdf, "subject_id", p.get("subject_id")) && within(pdf, "chapter_id", p.get("chapter_id"))) {
                rows.put(new JSONObject().put("id", pdf.getString("id")).put("title", pdf.getString("title")).put("image", "")
                        .put("activate", "1").put("class_id", pdf.getString("class_id")).put("subject_id", pdf.getString("subject_id"))
                        .put("chapter_id", pdf.getString("chapter_id")).put("displayname", pdf.getString("title"))
                        .put("filepath", HOST + pdf.getString("path")));
            }
        }
        return list(rows, "data");
    }

    /** A kind of free material of a class, narrowed to a subject and chapter unless they are "0". */
    private JSONObject freeList(String kind, Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject item : free.get(kind).values()) {
            if (item.getString("class_id").equals(p.get("category_id")) && within(item, "subject_id", p.get("subject_id"))
                    && within(item, "chapter_id", p.get("chapter_id"))) {
                rows.put(new JSONObject().put("id", item.getString("id")).put("name", item.getString("name")).put("image", ""));
            }
        }
        return list(rows, "data");
    }

    /**
     * What can be downloaded from a free item: its own PDF, then the paid packages of its chapter,
     * whose file is given only to a user who owns the package (an empty filename means locked).
     */
    private JSONObject downloads(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONObject item = KINDS.containsKey(p.get("module_type")) ? free.get(KINDS.get(p.get("module_type"))).get(p.get("module_id")) : null;
        if (item != null) {
            rows.put(new JSONObject().put("name", item.getString("name")).put("filename", item.getString("path")).put("app_image", "")
                    .put("product_id", "").put("price", "0").put("discounted_price", "0").put("id", item.getString("id")));
            for (JSONObject pack : packages.values()) {
                String file = fileOf(pack, item.getString("chapter_id"));
                if (pack.getString("is_open").equals("1") && file != null) {
                    String id = pack.getString("id");
                    rows.put(new JSONObject().put("name", pack.getString("name")).put("filename", server.owns(p.get("user_id"), id) ? file : "")
                            .put("app_image", "").put("product_id", id).put("price", pack.getString("price"))
                            .put("discounted_price", pack.getString("discounted_price")).put("id", id));
                }
            }
        }
        return list(rows, "data");
    }

    /** A free item's page, or else that of an item of a live class's material: its title and a link to its file. */
    private String itemPage(JSONObject item, String id) throws JSONException {
        item = item == null ? Live.of(server).item(id) : item;
        return item == null ? null : Tests.page(item.getString("name"), "<p><a href=\"" + HOST + item.getString("path") + "\">"
                + item.getString("name") + " (PDF)</a></p>");
    }

    /** Bookmarks a post for the user or, when it is bookmarked already, removes the bookmark. */
    private JSONObject bookmark(Map<String, String> p) throws JSONException {
        String user = p.get("userid");
        if (server.users.get(user) == null || p.get("postid") == null) {
            return response("false", "Please log in again.");
        }
        for (JSONObject mark : bookmarks) {
            if (mark.getString("userid").equals(user) && mark.getString("postid").equals(p.get("postid"))
                    && mark.getString("post_type").equals(p.get("post_type"))) {
                bookmarks.remove(mark);
                return response("true", "Removed from your bookmarks.");
            }
        }
        bookmarks.add(new JSONObject().put("postid", p.get("postid")).put("post_type", p.get("post_type")).put("userid", user)
                .put("name", name(p.get("post_type"), p.get("postid"))).put("ipaddress", "").put("date", now()).put("modified_dt", now()));
        return response("true", "Added to your bookmarks.");
    }

    private JSONObject viewBookmarks(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject mark : bookmarks) {
            if (mark.getString("userid").equals(p.get("userid"))) {
                rows.put(mark);
            }
        }
        return list(rows, "data");
    }

    /**
     * What a post is called: a study PDF or package (type "1"), a test (type "3"), an item of free
     * material, or else an item of a live class's material.
     */
    private String name(String type, String id) throws JSONException {
        JSONObject item = "1".equals(type) ? (pdfs.containsKey(id) ? pdfs.get(id) : packages.get(id))
                : "3".equals(type) ? tests.get(id) : KINDS.containsKey(type) ? free.get(KINDS.get(type)).get(id) : null;
        item = item == null ? Live.of(server).item(id) : item;
        return item == null ? "" : item.has("title") ? item.getString("title") : item.getString("name");
    }

    /** The PDFs of the packages of the request's class that the user owns and that have not expired. */
    private List<JSONObject> owned(Map<String, String> p) throws JSONException {
        Set<JSONObject> owned = new LinkedHashSet<>();
        for (JSONObject pack : packages.values()) {
            if (pack.getString("class_id").equals(p.get("class_id")) && server.owns(p.get("user_id"), pack.getString("id"))) {
                for (int i = 0; i < pack.getJSONArray("pdfs").length(); i++) {
                    owned.add(pdfs.get(pack.getJSONArray("pdfs").getString(i)));
                }
            }
        }
        return new ArrayList<>(owned);
    }

    /** The latest expiry of the user's orders of a product, or null when there is none. */
    private String expiry(String userId, String productId) throws JSONException {
        String expiry = null;
        for (JSONObject order : server.orders) {
            if (order.getString("user_id").equals(userId) && order.getString("product_id").equals(productId)
                    && (expiry == null || order.getString("expiry").compareTo(expiry) > 0)) {
                expiry = order.getString("expiry");
            }
        }
        return expiry;
    }

    /** The path of the package's first PDF in the chapter, or null when it has none there. */
    private String fileOf(JSONObject pack, String chapterId) throws JSONException {
        for (int i = 0; i < pack.getJSONArray("pdfs").length(); i++) {
            JSONObject pdf = pdfs.get(pack.getJSONArray("pdfs").getString(i));
            if (pdf.getString("chapter_id").equals(chapterId)) {
                return pdf.getString("path");
            }
        }
        return null;
    }

    /** Adds the subject and class of the item's chapter. */
    private void place(JSONObject item) throws JSONException {
        String subject = chapters.get(item.getString("chapter_id")).getString("subject_id");
        item.put("subject_id", subject).put("class_id", subjects.get(subject).getString("category_id"));
    }

    /** Whether the item's field has the value asked for, "0" or none asking for any (and an item's "0" covering all). */
    private static boolean within(JSONObject item, String key, String value) throws JSONException {
        return value == null || value.isEmpty() || value.equals("0") || item.getString(key).equals("0") || item.getString(key).equals(value);
    }

    private static JSONObject list(JSONArray rows, String key) throws JSONException {
        return new JSONObject().put("status", rows.length() > 0 ? "success" : "failure").put(key, rows);
    }

    private static JSONObject response(String status, String msg) throws JSONException {
        return new JSONObject().put("response", new JSONObject().put("status", status).put("msg", msg));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void index(JSONArray items, String key, Map<String, JSONObject> into) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            into.put(items.getJSONObject(i).getString(key), items.getJSONObject(i));
        }
    }

    /** A small valid PDF: one page per number, each showing the title and its page number. */
    static byte[] pdf(String title, int pages) {
        String text = title.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add(null);
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int page = 1; page <= pages; page++) {
            String content = "BT /F1 24 Tf 72 760 Td (" + text + ") Tj 0 -40 Td (Page " + page + " of " + pages + ") Tj ET";
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
            kids.append(objects.size() + 1).append(" 0 R ");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + objects.size() + " 0 R >>");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
