// Stand-in for the app's test-series and daily-quiz services: the test series of a class, the
// subscribed series (subjects, chapters, papers, mock and solved papers), the online test page, likes
// and comments on a post, and today's quiz, which it scores from the answers it receives.
// Seeded from tests.json, with the series sold and the names of subjects and chapters from the
// catalogue (courses.json); what users do is kept in memory.
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Tests {

    private final AppServer server;
    /** Test series: the catalogue's online-test packages, by id. */
    private final Map<String, JSONObject> series = new LinkedHashMap<>();
    /** The catalogue's subject and chapter names, by id. */
    private final Map<String, String> subjectNames = new HashMap<>(), chapterNames = new HashMap<>();
    /**
     * Papers by id, each of one series; "kind" is the created_from_id that lists them: 7 chapter-wise
     * (a series' subjects and chapters are those of its chapter-wise papers), 6 mock, 10 solved.
     */
    private final Map<String, JSONObject> papers = new LinkedHashMap<>();
    /** Comments in the order posted: com_id, post_type, post_id, user_id, name, comment, date. */
    private final List<JSONObject> comments = new ArrayList<>();
    /** Likes, each "user_id/post_type/post_id". */
    private final Set<String> likes = new LinkedHashSet<>();
    /** Quizzes by q_id, each with the date (yyyy-MM-dd) it is set for. */
    private final Map<String, JSONObject> quizzes = new LinkedHashMap<>();
    /** Submitted answers by "user_id/q_id": question id to option id ("" when left blank), plus the time taken. */
    private final Map<String, JSONObject> submissions = new HashMap<>();

    public Tests(AppServer server) throws java.io.IOException, JSONException {
        this.server = server;
        JSONObject catalogue = AppServer.data("courses.json");
        for (JSONObject pack : list(catalogue.getJSONArray("packages"))) {
            if (pack.getString("module_type").equals("online-test")) {
                series.put(pack.getString("id"), pack);
            }
        }
        for (JSONObject subject : list(catalogue.getJSONArray("subjects"))) {
            subjectNames.put(subject.getString("subject_id"), subject.getString("subject_name"));
        }
        for (JSONObject chapter : list(catalogue.getJSONArray("chapters"))) {
            chapterNames.put(chapter.getString("id"), chapter.getString("name"));
        }
        JSONObject data = AppServer.data("tests.json");
        for (JSONObject paper : list(data.getJSONArray("papers"))) {
            papers.put(paper.getString("id"), paper);
        }
        for (JSONObject comment : list(data.getJSONArray("comments"))) {
            comments.add(comment.put("com_id", String.valueOf(comments.size() + 1)));
        }
        for (JSONObject quiz : list(data.getJSONArray("quizzes"))) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, quiz.getInt("day"));
            quizzes.put(quiz.getString("q_id"), quiz.put("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        }
        server.endpoints.put("get_testseries_pack.php", this::testSeries);
        server.endpoints.put("get_testseries_pack_home.php", this::testSeries);
        server.endpoints.put("my_testseries.php", this::mySeries);
        server.endpoints.put("test_series_new_subjects.php", this::subjects);
        server.endpoints.put("test_series_new_chapters.php", this::chapters);
        server.endpoints.put("test_series_new_papers.php", p -> papers(p, "7"));
        server.endpoints.put("test_series_new_mock_solved_papers.php", p -> papers(p, p.get("created_from_id")));
        server.endpoints.put("link_unlike_insert.php", p -> toggle(p, likes, "You liked this.", "You took back your like."));
        server.endpoints.put("view_like_unlike.php", this::likeCounts);
        server.endpoints.put("add_comment.php", this::addComment);
        server.endpoints.put("view_comments.php", this::viewComments);
        server.endpoints.put("quiz_list.php", this::quizList);
        server.endpoints.put("quiz_info.php", this::quizInfo);
        server.endpoints.put("submit_quiz_2.php", this::submitQuiz);
        server.endpoints.put("quiz_result.php", this::quizResult);
        server.endpoints.put("show_quiz_dtl.php", this::quizAnswers);
        server.pages.put("apponline-test", this::testPage);
        server.pages.put("quiz-question", this::questionPage);
    }

    /** The account the request names by user_id, when its user_key matches. */
    private JSONObject signedIn(Map<String, String> p) throws JSONException {
        JSONObject user = server.user(p);
        return user != null && user.getString("user_key").equals(p.get("user_key")) ? user : null;
    }

    /** A paper opens when it is free or its series was bought and has not expired. */
    private boolean open(String userId, JSONObject paper) throws JSONException {
        return paper.optBoolean("free") || server.owns(userId, paper.getString("series"));
    }

    /** The tests of a class, of one subject and chapter when given ("0" is all); an open one is "yes active". */
    private JSONObject testSeries(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        JSONArray rows = new JSONArray();
        if (user == null) {
            return new JSONObject().put("status", "false").put("msg", "Please log in again.").put("data", rows);
        }
        for (JSONObject paper : papers.values()) {
            JSONObject s = series.get(paper.getString("series"));
            if (s.getString("class_id").equals(p.get("category_id")) && matches(p.get("subject_id"), paper.getString("subject_id"))
                    && matches(p.get("chapter_id"), paper.getString("chapter_id"))) {
                rows.put(new JSONObject().put("id", paper.getString("id")).put("title", paper.getString("name")).put("image", "")
                        .put("activate", open(user.getString("id"), paper) ? "yes active" : "not active")
                        .put("online_test_name", paper.getString("online_test_name")).put("class_id", s.getString("id"))
                        .put("subject_id", paper.getString("subject_id")).put("chapter_id", paper.getString("chapter_id")));
            }
        }
        return new JSONObject().put("status", "success").put("data", rows);
    }

    private static boolean matches(String asked, String value) {
        return asked == null || asked.isEmpty() || asked.equals("0") || asked.equals(value);
    }

    /** The series the user bought, each once with what it covers and its latest expiry, expired ones included. */
    private JSONObject mySeries(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        Map<String, String> expiry = new LinkedHashMap<>();
        for (JSONObject order : server.orders) {
            String product = order.getString("product_id");
            if (user != null && order.getString("user_id").equals(user.getString("id")) && series.containsKey(product)
                    && (!expiry.containsKey(product) || expiry.get(product).compareTo(order.getString("expiry")) < 0)) {
                expiry.put(product, order.getString("expiry"));
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, String> bought : expiry.entrySet()) {
            JSONObject s = series.get(bought.getKey());
            rows.put(new JSONObject().put("id", bought.getKey()).put("class_id", bought.getKey())
                    .put("modules_item_name", s.getString("modules_item_name")).put("subject_id", s.getString("subject_id"))
                    .put("chapter_id", s.getString("chapter_id")).put("expires_on", bought.getValue()));
        }
        return new JSONObject().put("status", rows.length() > 0 ? "success" : "failure").put("datatwo", rows);
    }

    /** The series named by category_id, when the signed-in user owns it. */
    private JSONObject subscribed(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        JSONObject s = series.get(p.get("category_id"));
        return user != null && s != null && server.owns(user.getString("id"), s.getString("id")) ? s : null;
    }

    /** A list answer: "success" with its rows, or "failure" when there are none to show. */
    private static JSONObject rows(JSONArray rows, String none) throws JSONException {
        return rows.length() > 0 ? new JSONObject().put("status", "success").put("data", rows)
                : new JSONObject().put("status", "failure").put("msg", none).put("data", rows);
    }

    private JSONObject subjects(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String id : contents(p, "subject_id")) {
            rows.put(new JSONObject().put("subject", subjectNames.get(id)).put("subject_id", id));
        }
        return rows(rows, "No subjects.");
    }

    private JSONObject chapters(Map<String, String> p) throws JSONException {
        JSONArray rows = new JSONArray();
        for (String id : contents(p, "chapter_id")) {
            rows.put(new JSONObject().put("chapter", chapterNames.get(id)).put("chapter_id", id));
        }
        return rows(rows, "No chapters.");
    }

    /** The subject ids, or the chapter ids of the subject asked for, of a bought series' chapter-wise papers. */
    private Set<String> contents(Map<String, String> p, String key) throws JSONException {
        JSONObject s = subscribed(p);
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject paper : papers.values()) {
            if (s != null && paper.getString("series").equals(s.getString("id")) && paper.getString("kind").equals("7")
                    && (key.equals("subject_id") || paper.getString("subject_id").equals(p.get("subject_id")))) {
                ids.add(paper.getString(key));
            }
        }
        return ids;
    }

    /** The papers of a bought series of one kind; chapter-wise ones of the subject and chapter asked for. */
    private JSONObject papers(Map<String, String> p, String kind) throws JSONException {
        JSONObject s = subscribed(p);
        JSONArray rows = new JSONArray();
        for (JSONObject paper : papers.values()) {
            if (s != null && paper.getString("series").equals(s.getString("id")) && paper.getString("kind").equals(kind)
                    && (!kind.equals("7") || paper.getString("subject_id").equals(p.get("subject_id"))
                    && paper.getString("chapter_id").equals(p.get("chapter_id")))) {
                rows.put(new JSONObject().put("id", paper.getString("id")).put("name", paper.getString("name"))
                        .put("formula_id", kind).put("exam_id", s.getString("class_id"))
                        .put("subject_id", paper.getString("subject_id")).put("chapter_id", paper.getString("chapter_id"))
                        .put("time", paper.getString("time")).put("total_question", paper.getString("total_question"))
                        .put("online_test_name", paper.getString("online_test_name")));
            }
        }
        return rows(rows, "No papers.");
    }

    /**
     * The online test: /apponline-test/.../-encid-<Base64 of the user id>/<paper id>. It shows the
     * paper to that user when it is open to them, or says it is locked.
     */
    private String testPage(String[] path) throws JSONException {
        for (int i = 0; i + 1 < path.length; i++) {
            if (path[i].startsWith("-encid-")) {
                JSONObject user;
                try {
                    user = server.users.get(new String(Base64.getMimeDecoder().decode(path[i].substring(7)), "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    return null;
                }
                JSONObject paper = papers.get(path[i + 1]);
                if (user == null || paper == null) {
                    return null;
                }
                if (!open(user.getString("id"), paper)) {
                    return page(paper.getString("name"), "<p>This test is locked. Buy "
                            + series.get(paper.getString("series")).getString("modules_item_name") + " to take it.</p>");
                }
                return page(paper.getString("name"), "<p>Candidate: " + user.getString("name") + "</p><p>"
                        + paper.getString("total_question") + " questions, " + paper.getString("time") + " minutes.</p>"
                        + "<button>Start test</button>");
            }
        }
        return null;
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /** Likes: a request turns the user's mark on the post on, or off again. */
    private JSONObject toggle(Map<String, String> p, Set<String> marks, String on, String off) throws JSONException {
        if (!server.users.containsKey(p.get("userid")) || p.get("postid") == null || p.get("postid").isEmpty()) {
            return new JSONObject().put("response", new JSONObject().put("status", "false").put("msg", "Please log in again."));
        }
        String mark = p.get("userid") + "/" + p.get("post_type") + "/" + p.get("postid");
        boolean added = marks.add(mark);
        if (!added) {
            marks.remove(mark);
        }
        return new JSONObject().put("response", new JSONObject().put("status", "true").put("msg", added ? on : off));
    }

    /** The likes and comments on a post id (the request names no post type), and whether this user likes it. */
    private JSONObject likeCounts(Map<String, String> p) throws JSONException {
        String postId = p.get("postid");
        int count = 0, commentCount = 0;
        boolean liked = false;
        for (String like : likes) {
            String[] parts = like.split("/", -1);
            if (parts[2].equals(postId)) {
                count++;
                liked |= parts[0].equals(p.get("user_id"));
            }
        }
        for (JSONObject comment : comments) {
            if (comment.getString("post_id").equals(postId)) {
                commentCount++;
            }
        }
        return new JSONObject().put("status", "success").put("data", new JSONArray().put(new JSONObject()
                .put("like_count", String.valueOf(count)).put("comments_count", String.valueOf(commentCount))
                .put("like_status", liked ? "1" : "0")));
    }

    private JSONObject addComment(Map<String, String> p) throws JSONException {
        JSONObject user = signedIn(p);
        String text = p.get("comment") == null ? "" : p.get("comment").trim();
        if (user == null) {
            return new JSONObject().put("status", "false").put("msg", "Please log in again.");
        }
        if (text.isEmpty() || p.get("post_id") == null || p.get("post_id").isEmpty()) {
            return new JSONObject().put("status", "false").put("msg", "Write something before posting.");
        }
        comments.add(new JSONObject().put("com_id", String.valueOf(comments.size() + 1)).put("post_type", p.get("post_type"))
                .put("post_id", p.get("post_id")).put("user_id", user.getString("id")).put("name", user.getString("name"))
                .put("comment", text).put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
        return new JSONObject().put("status", "true").put("msg", "Your comment is posted.");
    }

    /** The comments on one post, newest first. */
    private JSONObject viewComments(Map<String, String> p) throws JSONException {
        if (signedIn(p) == null) {
            return new JSONObject().put("status", "false").put("msg", "Please log in again.");
        }
        JSONArray rows = new JSONArray();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JSONObject comment = comments.get(i);
            if (comment.getString("post_id").equals(p.get("post_id")) && comment.getString("post_type").equals(p.get("post_type"))) {
                rows.put(new JSONObject().put("com_id", comment.getString("com_id")).put("com_name", comment.getString("name"))
                        .put("com_dis", comment.getString("comment")).put("date", comment.getString("date")));
            }
        }
        return new JSONObject().put("status", "success").put("data", rows);
    }

    /** The quiz set for a class on a date (yyyy-MM-dd), or null. */
    private JSONObject quiz(String classId, String date) throws JSONException {
        for (JSONObject quiz : quizzes.values()) {
            if (quiz.getString("class_id").equals(classId) && quiz.getString("date").equals(date)) {
                return quiz;
            }
        }
        return null;
    }

    private static JSONObject noQuiz() throws JSONException {
        return new JSONObject().put("status", "false").put("msg", "No Quiz Available.").put("body", new JSONArray());
    }

    /** Today's quiz with its questions and options, the right option marked by ans_status "1". */
    private JSONObject quizList(Map<String, String> p) throws JSONException {
        JSONObject quiz = server.user(p) == null ? null : quiz(p.get("class_id"), p.get("date"));
        return quiz == null ? noQuiz() : new JSONObject().put("status", "true").put("body", new JSONArray().put(questions(quiz, null)));
    }

    /** A quiz's questions; with a submission, each also carries the option the user chose (your_option). */
    private JSONObject questions(JSONObject quiz, JSONObject submission) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject question : list(quiz.getJSONArray("questions"))) {
            String qid = question.getString("qq_id");
            JSONArray options = new JSONArray();
            JSONArray chosen = new JSONArray();
            for (JSONObject option : list(question.getJSONArray("options"))) {
                JSONObject row = new JSONObject().put("opn_name", option.getString("opn_name")).put("opn_image", "")
                        .put("ans_status", option.optBoolean("correct") ? "1" : "0").put("op_id", option.getString("op_id")).put("qs_id", qid);
                options.put(row);
                if (submission != null && option.getString("op_id").equals(submission.getJSONObject("answers").optString(qid))) {
                    chosen.put(row);
                }
            }
            JSONObject row = new JSONObject().put("qq_id", qid).put("qs_name", question.getString("qs_name")).put("qs_image", "")
                    .put("url", "https://www.quizservice.example/quiz-question/" + qid).put("option_base_img", "").put("option", options);
            list.put(submission == null ? row : row.put("your_option", chosen));
        }
        return new JSONObject().put("q_id", quiz.getString("q_id")).put("q_name", quiz.getString("q_name"))
                .put("time_limit", quiz.getString("time_limit")).put("date", quiz.getString("date")).put("questions_list", list);
    }

    private JSONObject quizInfo(Map<String, String> p) throws JSONException {
        JSONObject quiz = server.user(p) == null ? null : quiz(p.get("class_id"), p.get("date"));
        return quiz == null ? noQuiz() : new JSONObject().put("status", "true").put("body", new JSONArray().put(new JSONObject()
                .put("q_name", quiz.getString("q_name")).put("time_limit", quiz.getString("time_limit"))
                .put("date", quiz.getString("date")).put("instruction", quiz.getString("instruction"))));
    }

    /** Keeps the options received for the quiz's questions (comma lists qs_id and option_id, in step); the last submission counts. */
    private JSONObject submitQuiz(Map<String, String> p) throws JSONException {
        JSONObject quiz = quizzes.get(p.get("quiz_id"));
        if (server.user(p) == null || quiz == null) {
            return new JSONObject().put("status", "false").put("msg", "No such quiz.");
        }
        String[] questionIds = p.get("qs_id") == null ? new String[0] : p.get("qs_id").split(",", -1);
        String[] optionIds = p.get("option_id") == null ? new String[0] : p.get("option_id").split(",", -1);
        JSONObject answers = new JSONObject();
        for (JSONObject question : list(quiz.getJSONArray("questions"))) {
            for (int i = 0; i < questionIds.length; i++) {
                if (questionIds[i].equals(question.getString("qq_id"))) {
                    answers.put(questionIds[i], i < optionIds.length ? optionIds[i] : "");
                }
            }
        }
        submissions.put(p.get("user_id") + "/" + quiz.getString("q_id"), new JSONObject().put("answers", answers)
                .put("time", p.get("time_option") == null ? "" : p.get("time_option")));
        return new JSONObject().put("status", "true").put("msg", "Your answers are submitted.");
    }

    /** The score: right answers (ans_count), questions left blank or not received (drop_qs), all questions (qs_count). */
    private JSONObject quizResult(Map<String, String> p) throws JSONException {
        JSONObject quiz = quizzes.get(p.get("quiz_id"));
        JSONObject submission = submissions.get(p.get("user_id") + "/" + p.get("quiz_id"));
        if (quiz == null || submission == null) {
            return new JSONObject().put("status", "false").put("msg", "You have not taken this quiz.").put("body", new JSONArray());
        }
        int right = 0, blank = 0, all = 0;
        for (JSONObject question : list(quiz.getJSONArray("questions"))) {
            all++;
            String chosen = submission.getJSONObject("answers").optString(question.getString("qq_id"));
            if (chosen.isEmpty()) {
                blank++;
            }
            for (JSONObject option : list(question.getJSONArray("options"))) {
                if (option.optBoolean("correct") && option.getString("op_id").equals(chosen)) {
                    right++;
                }
            }
        }
        return new JSONObject().put("status", "true").put("body", new JSONArray().put(new JSONObject()
                .put("q_name", quiz.getString("q_name")).put("ans_count", String.valueOf(right)).put("qs_count", String.valueOf(all))
                .put("time_count", submission.getString("time")).put("drop_qs", String.valueOf(blank)).put("date", quiz.getString("date"))));
    }

    /** Today's quiz with the options the user submitted, once they have. */
    private JSONObject quizAnswers(Map<String, String> p) throws JSONException {
        JSONObject quiz = quiz(p.get("class_id"), p.get("date"));
        JSONObject submission = quiz == null ? null : submissions.get(p.get("user_id") + "/" + quiz.getString("q_id"));
        return submission == null ? noQuiz() : new JSONObject().put("status", "true").put("body", new JSONArray().put(questions(quiz, submission)));
    }

    /** A quiz question with its options lettered as the quiz screen's buttons are: /quiz-question/<qq_id>. */
    private String questionPage(String[] path) throws JSONException {
        for (JSONObject quiz : quizzes.values()) {
            for (JSONObject question : list(quiz.getJSONArray("questions"))) {
                if (path.length == 2 && question.getString("qq_id").equals(path[1])) {
                    StringBuilder options = new StringBuilder("<ol type=\"a\">");
                    for (JSONObject option : list(question.getJSONArray("options"))) {
                        options.append("<li>").append(option.getString("opn_name")).append("</li>");
                    }
                    return page(question.getString("qs_name"), options.append("</ol>").toString());
                }
            }
        }
        return null;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
