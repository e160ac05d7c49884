// Replacement of the app's backend: every AppService path, the files the app downloads and the image bucket.
package backend;

import backend.Seed.Course;
import backend.Seed.CourseState;
import backend.Seed.Question;
import backend.Seed.Record;
import backend.Seed.Resource;
import backend.Seed.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;

/**
 * One HTTP server on 127.0.0.1 with in-memory state read from stubs/server/seed.json. POST
 * /&lt;path&gt;/ answers {"code":1,"msg":..,"data":..}, code 0 with a message on a refusal, and
 * code 402 for a path that needs a membertoken when the token is unknown. GET /files/... serves
 * the certificate PDFs and the update package; PUT and GET on /&lt;bucket&gt;/&lt;key&gt; (or on
 * the host &lt;bucket&gt;.127.0.0.1) store and serve uploaded images. POST /admin/version raises
 * the latest app version. Requests are handled one at a time on the server's own thread.
 */
public class BackendServer {
    private static final int PAGE_SIZE = 6;
    /** Paths that answer without a signed-in user. */
    private static final Set<String> OPEN = Set.of("hxdflogin", "smscode", "mobilelogin", "ver", "agreement", "conceal", "admin/version");
    private static final Pattern CERT = Pattern.compile("cert/([^-/]+)-([^-/]+)\\.pdf");
    /** A virtual-host style bucket address: &lt;bucket&gt;.127.0.0.1[:port]. */
    private static final Pattern BUCKET_HOST = Pattern.compile("([^.]+)\\.(\\d+\\.\\d+\\.\\d+\\.\\d+)(:\\d+)?");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer server;
    private final Seed data;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Users who passed the first step of changing their phone (the old number's code). */
    private final Set<String> oldPhoneVerified = new HashSet<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private int examCount;

    private BackendServer(Seed data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port with fresh state from the seed and returns once listening. */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(Seed.load(Path.of("stubs/server/seed.json")), port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" to this phone, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The reports the user with this phone has sent, oldest first. */
    public List<String> reports(String phone) {
        return userByMobile(phone).reports;
    }

    public static void main(String[] args) {
        start(8686);
        System.out.println("Backend replacement listening on http://127.0.0.1:8686/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            Matcher bucketHost = BUCKET_HOST.matcher(host);
            if (bucketHost.matches()) {
                object(ex, method, bucketHost.group(1) + path);
            } else if (method.equals("GET") && path.startsWith("/files/")) {
                file(ex, path.substring("/files/".length()));
            } else if (method.equals("POST")) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonElement json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
                String name = path.replaceAll("^/+|/+$", "");
                Object answer = api(name, json.getAsJsonObject(), ex.getRequestHeaders().getFirst("membertoken"), "http://" + host);
                send(ex, answer == null ? HTTP_NOT_FOUND : HTTP_OK, "application/json; charset=utf-8",
                        gson.toJson(answer == null ? fail("接口不存在") : answer).getBytes(StandardCharsets.UTF_8));
            } else {
                object(ex, method, path.substring(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** The image bucket: PUT stores the bytes (answering with an ETag, as the OSS SDK expects), GET serves them. */
    private void object(HttpExchange ex, String method, String key) throws IOException, NoSuchAlgorithmException {
        // Unlike OSS, which checks each request's signature, no credential is read here, so any
        // PUT is stored and replaces an earlier object with the same key.
        if (method.equals("PUT")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            objects.put(key, bytes);
            objectTypes.put(key, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) md5.append(String.format("%02X", b));
            ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
            send(ex, HTTP_OK, "text/plain", new byte[0]);
        } else if (method.equals("GET") && objects.containsKey(key)) {
            send(ex, HTTP_OK, objectTypes.get(key), objects.get(key));
        } else {
            send(ex, HTTP_NOT_FOUND, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Certificate PDFs (from course state 3 on) and the update package of the latest version. */
    private void file(HttpExchange ex, String name) throws IOException {
        Matcher cert = CERT.matcher(name);
        if (cert.matches()) {
            User u = data.users.stream().filter(x -> x.userid.equals(cert.group(1))).findFirst().orElse(null);
            Course c = course(cert.group(2));
            CourseState st = u == null || c == null ? null : state(u, c);
            if (st != null && st.course_isks >= 3) {
                String holder = u.realname.isEmpty() ? u.nickname : u.realname;
                send(ex, HTTP_OK, "application/pdf", Documents.certificate(holder, c.course_name, u.stu_no, st.certificate_bh, st.certificate_time));
                return;
            }
        } else if (name.equals("app-" + data.latest_version.version + ".apk")) {
            send(ex, HTTP_OK, "application/vnd.android.package-archive", Documents.updatePackage(data.latest_version.version));
            return;
        }
        send(ex, HTTP_NOT_FOUND, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
    }

    private Object api(String name, JsonObject b, String token, String base) {
        User u = token == null ? null : data.users.stream().filter(x -> x.tokens.contains(token)).findFirst().orElse(null);
        if (u == null && !OPEN.contains(name)) {
            return m("code", 402, "msg", "登录已过期");
        }
        Course c = course(s(b, "course_id"));
        CourseState st = c == null || u == null ? null : state(u, c);
        switch (name) {
            case "hxdflogin": {
                // The exchange of the auth code with WeChat is outside: the code stands for the WeChat account (openid).
                String openid = s(b, "code");
                if (openid.isEmpty()) return fail("微信授权失败");
                User wechatUser = data.users.stream().filter(x -> openid.equals(x.openid)).findFirst().orElse(null);
                if (wechatUser == null) {
                    wechatUser = newUser("微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
                    wechatUser.openid = openid;
                }
                return ok("登录成功", userBean(wechatUser));
            }
            case "smscode": {
                String mobile = s(b, "mobile");
                if (mobile.isEmpty()) return fail("请输入手机号");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(mobile, code);
                // The code is printed to standard output and kept in smsCodes rather than sent as
                // a text message, so a test reads it through lastSmsCode and a person reads it
                // from the console.
                System.out.println("SMS to " + mobile + ": " + code);
                return ok("验证码已发送", "");
            }
            case "mobilelogin": {
                String mobile = s(b, "mobile");
                if (!checkCode(mobile, s(b, "code"))) return fail("验证码错误");
                User phoneUser = userByMobile(mobile);
                if (phoneUser == null) {
                    phoneUser = newUser("用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
                    phoneUser.mobile = mobile;
                }
                return ok("登录成功", userBean(phoneUser));
            }
            case "mobilebind": {
                String mobile = s(b, "mobile");
                User other = userByMobile(mobile);
                if (other != null && other != u) return fail("该手机号已绑定其他账号");
                if (!checkCode(mobile, s(b, "code"))) return fail("验证码错误");
                u.mobile = mobile;
                return ok("绑定成功", "");
            }
            case "resetmobile": {
                String mobile = s(b, "mobile");
                if (s(b, "type").equals("1")) {
                    if (!mobile.equals(u.mobile)) return fail("与当前绑定的手机号不一致");
                    if (!checkCode(mobile, s(b, "code"))) return fail("验证码错误");
                    oldPhoneVerified.add(u.userid);
                    return ok("验证成功", "");
                }
                if (!oldPhoneVerified.contains(u.userid)) return fail("请先验证原手机号");
                User other = userByMobile(mobile);
                if (other != null && other != u) return fail("该手机号已绑定其他账号");
                if (!checkCode(mobile, s(b, "code"))) return fail("验证码错误");
                oldPhoneVerified.remove(u.userid);
                u.mobile = mobile;
                return ok("手机号更换成功", "");
            }
            case "feedback": {
                String content = s(b, "content").trim();
                if (content.isEmpty()) return fail("请填写举报说明");
                u.reports.add(content);
                return ok("提交成功，请等待审核~", "");
            }
            case "activecourse":
                // A purchase check: no activation code is accepted here.
                return fail("激活码无效");
            case "readmessges": {
                Set<String> ids = ids(b);
                u.messages.stream().filter(x -> ids.contains(String.valueOf(x.id))).forEach(x -> x.isread = 1);
                return ok("操作成功", "");
            }
            case "messagelist": {
                List<Seed.Message> list = new ArrayList<>(u.messages);
                list.sort((x, y) -> Long.compare(Long.parseLong(y.add_time), Long.parseLong(x.add_time)));
                return ok("获取成功", list);
            }
            case "unreadmessagecount":
                return ok("获取成功", m("count", u.messages.stream().filter(x -> x.isread == 0).count()));
            case "kmemberinfo":
                return ok("获取成功", m("id", u.userid, "avatar", u.avatar, "nickname", u.nickname, "stu_no", u.stu_no,
                        "mobile", u.mobile, "status", u.courses.isEmpty() ? 0 : 1));
            case "ver": {
                boolean newer = compareVersions(data.latest_version.version, s(b, "version")) > 0;
                return ok(newer ? "发现新版本" : "当前已是最新版本", newer
                        ? m("link", base + "/files/app-" + data.latest_version.version + ".apk", "status", data.latest_version.status) : null);
            }
            case "admin/version":
                data.latest_version.version = s(b, "version");
                data.latest_version.status = b.has("status") ? b.get("status").getAsInt() : 0;
                return ok("版本已更新", "");
            case "coursegkk":
                return ok("获取成功", m("gkk", data.gkk));
            case "agreement":
            case "conceal":
                return ok("获取成功", m("content", data.agreements.get(name.equals("agreement") ? "user" : "privacy")));
            case "allcourselist": {
                String cate = s(b, "cate_id"), kws = s(b, "kws");
                // Without a filter only the first category carries its courses: the app asks for the others by id.
                if (cate.isEmpty() && kws.isEmpty() && !data.categories.isEmpty()) cate = data.categories.get(0).cate_id;
                List<Object> list = new ArrayList<>();
                for (Seed.Category cat : data.categories) {
                    List<Object> rows = new ArrayList<>();
                    for (Course x : data.courses) {
                        if (x.cate_id.equals(cat.cate_id) && (cate.isEmpty() || cate.equals(cat.cate_id)) && matches(x, kws)) rows.add(courseRow(u, x, base));
                    }
                    if (kws.isEmpty() || !rows.isEmpty()) list.add(m("cate_id", cat.cate_id, "cate_name", cat.cate_name, "isSelected", false, "course", rows));
                }
                return ok("获取成功", list);
            }
            case "courselist": {
                int page = b.has("page") ? b.get("page").getAsInt() : 1, total = data.courses.size();
                List<Object> rows = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(total, page * PAGE_SIZE); i++) rows.add(courseRow(u, data.courses.get(i), base));
                return ok("获取成功", m("total", total, "per_page", PAGE_SIZE, "current_page", page,
                        "last_page", (total + PAGE_SIZE - 1) / PAGE_SIZE, "data", rows));
            }
            case "courseresourcelist": {
                if (c == null) return fail("课程不存在");
                List<Object> rows = resourceRows(u, c);
                Object info = null;
                if (st != null) {
                    // The entry asked for, else the first one; a course not open to the user has none.
                    info = rows.isEmpty() ? null : rows.get(0);
                    for (Object row : rows) if (((Map<?, ?>) row).get("id").equals(s(b, "course_resource_id"))) info = row;
                }
                return ok(st == null ? "课程未开通" : "获取成功", m("info", info, "courselist", rows));
            }
            case "membercourseresourcelist":
                if (st == null) return fail("课程未开通");
                return ok("获取成功", resourceRows(u, c));
            case "membercourse": {
                List<Object> list = new ArrayList<>();
                for (CourseState cs : u.courses) {
                    Course x = course(cs.course_id);
                    list.add(m("member_id", u.userid, "course_id", x.course_id, "coursename", x.course_name, "name1", cateName(x),
                            "course_isks", cs.course_isks, "pic_url", x.pic_url, "checked", false));
                }
                return ok("获取成功", list);
            }
            case "memberrecord": {
                List<Object> list = new ArrayList<>();
                for (int i = u.records.size() - 1; i >= 0; i--) {
                    Course x = course(u.records.get(i).course_id);
                    list.add(resourceRow(u, x, resource(x, u.records.get(i).course_resource_id)));
                }
                return ok("获取成功", m("list", list));
            }
            case "addrecord": {
                Resource r = c == null ? null : resource(c, s(b, "course_resource_id"));
                if (r == null) return fail("课程资源不存在");
                if (st == null) return fail("课程未开通");
                Record rec = record(u, r.id);
                if (rec == null) {
                    rec = new Record();
                    rec.course_id = c.course_id;
                    rec.course_resource_id = r.id;
                }
                u.records.remove(rec);
                u.records.add(rec);
                rec.watch_time = Math.min(r.total_time, rec.watch_time + Math.max(0, b.get("watch_time").getAsInt()));
                if (b.get("finished").getAsInt() == 1 || rec.watch_time >= r.total_time) {
                    rec.status = 1;
                    rec.watch_time = r.total_time;
                } else if (rec.status == 0 && rec.watch_time > 0) {
                    rec.status = 2;
                }
                if (st.course_isks == 0 && finished(u, c) == c.resources.size()) st.course_isks = 1;
                return ok("记录成功", "");
            }
            case "addfav": {
                Resource r = c == null ? null : resource(c, s(b, "course_resource_id"));
                if (r == null) return fail("课程资源不存在");
                if (!u.favourites.contains(r.id)) u.favourites.add(r.id);
                return ok("收藏成功", "");
            }
            case "delresourcefav":
                u.favourites.remove(s(b, "course_resource_id"));
                return ok("已取消收藏", "");
            case "delfav":
                u.favourites.removeAll(ids(b));
                return ok("删除成功", "");
            case "favlist": {
                List<Object> list = new ArrayList<>();
                for (int i = u.favourites.size() - 1; i >= 0; i--) {
                    String id = u.favourites.get(i);
                    Course x = data.courses.stream().filter(y -> resource(y, id) != null).findFirst().orElseThrow();
                    Map<String, Object> row = courseRow(u, x, base);
                    row.put("course_resource_id", id);
                    row.put("course_resource_title", resource(x, id).title);
                    list.add(row);
                }
                return ok("获取成功", list);
            }
            case "coursestatus":
                return ok("获取成功", examUser(u, null, null, base));
            case "updatemember":
                u.realname = s(b, "realname");
                u.idcard = s(b, "idcard");
                u.sex = s(b, "sex");
                return ok("保存成功", "");
            case "courseexamlist": {
                if (st == null) return fail("课程未开通");
                if (st.course_isks != 1) return fail(st.course_isks == 0 ? "请先学完全部课程" : "已通过结业考试");
                List<Object> list = new ArrayList<>();
                for (Question q : data.exams.get(c.exam_id)) {
                    List<Object> items = new ArrayList<>();
                    for (String option : q.options) items.add(m("name", option, "isSelected", false));
                    list.add(m("questionid", q.questionid, "questiontype", q.questiontype,
                            "questionselectnumber", q.questiontype.equals("MDXT") ? q.options.size() : 1,
                            "question", q.question, "questionimg", q.questionimg, "questionItemList", items));
                }
                return ok("获取成功", m("exam_id", c.exam_id, "course_id", c.course_id, "list", list));
            }
            case "submitanswer": {
                if (st == null) return fail("课程未开通");
                if (st.course_isks != 1) return fail("当前不能参加考试");
                Map<String, Set<String>> chosen = new HashMap<>();
                for (String pair : s(b, "result").split(",")) {
                    String[] kv = pair.split(":");
                    if (kv.length == 2) chosen.computeIfAbsent(kv[0].trim(), k -> new TreeSet<>()).add(kv[1].trim());
                }
                List<Question> questions = data.exams.get(c.exam_id);
                long right = questions.stream().filter(q -> new TreeSet<>(Arrays.asList(q.answer.split(","))).equals(chosen.get(q.questionid))).count();
                int score = Math.round(100f * right / questions.size());
                if (score >= 60) st.course_isks = 2;
                return ok(score >= 60 ? "考试通过" : "考试未通过", m("socre", String.valueOf(score), "socre_id", String.valueOf(++examCount),
                        "course_name", c.course_name, "memberinfo", m("member_id", u.userid, "stu_no", u.stu_no, "avatar", u.avatar,
                                "nickname", u.nickname, "realname", u.realname, "idcard", u.idcard)));
            }
            case "certificatelist": {
                List<Object> list = new ArrayList<>();
                for (CourseState cs : u.courses) {
                    Course x = course(cs.course_id);
                    list.add(m("course_id", x.course_id, "course_name", x.course_name, "course_resource_id", current(u, x).id,
                            "course_isks", cs.course_isks, "isSelected", false, "info", examUser(u, x, cs, base)));
                }
                return ok("获取成功", list);
            }
            case "submitcertificateinfo": {
                if (st == null) return fail("课程未开通");
                if (st.course_isks < 2) return fail("请先通过结业考试");
                if (st.course_isks == 4) return fail("证书已发放");
                u.address = s(b, "address");
                u.telphone = s(b, "telphone");
                u.zsimg = s(b, "zsimg");
                st.course_isks = 3;
                if (st.certificate_bh == null) {
                    st.certificate_bh = "ZS" + u.stu_no + c.course_id;
                    st.certificate_time = LocalDate.now().toString();
                }
                return ok("提交成功", examUser(u, c, st, base));
            }
            case "membercoursepdf":
                return st != null && st.course_isks >= 3 ? ok("证书已生成", null) : fail("证书尚未生成");
            case "certificateinfo":
                if (st == null || st.course_isks < 3) return fail("证书尚未生成");
                return ok("获取成功", m("info", examUser(u, c, st, base)));
            case "searchcerorcourse": {
                // A student number, a certificate number or a holder's name finds certificates; anything else, courses.
                String kw = s(b, "keyword").trim();
                List<Object> found = new ArrayList<>();
                for (User x : data.users) {
                    for (CourseState cs : x.courses) {
                        if (cs.course_isks >= 3 && (kw.equals(x.stu_no) || kw.equals(cs.certificate_bh) || (!kw.isEmpty() && kw.equals(x.realname)))) {
                            found.add(courseRow(x, course(cs.course_id), base));
                        }
                    }
                }
                if (!found.isEmpty()) return ok("获取成功", m("type", 1, "info", found));
                for (Course x : data.courses) if (matches(x, kw)) found.add(courseRow(u, x, base));
                return ok("获取成功", m("type", 2, "info", found));
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return m("code", 1, "msg", msg, "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return m("code", 0, "msg", msg);
    }

    private static String s(JsonObject b, String key) {
        return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
    }

    private static Set<String> ids(JsonObject b) {
        Set<String> ids = new HashSet<>();
        for (String id : s(b, "ids").split(",")) ids.add(id.trim());
        return ids;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private boolean checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private User userByMobile(String mobile) {
        return data.users.stream().filter(x -> mobile.equals(x.mobile)).findFirst().orElse(null);
    }

    private User newUser(String nickname) {
        User u = new User();
        u.userid = String.valueOf(data.users.stream().mapToLong(x -> Long.parseLong(x.userid)).max().orElse(0) + 1);
        u.stu_no = String.valueOf(data.users.stream().mapToLong(x -> Long.parseLong(x.stu_no)).max().orElse(20240000) + 1);
        u.nickname = nickname;
        data.users.add(u);
        return u;
    }

    /** Issues a new token; earlier tokens of the user stay valid. */
    private Map<String, Object> userBean(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.tokens.add(token);
        return m("userid", u.userid, "mobile", u.mobile, "membertoken", token, "nickname", u.nickname);
    }

    private Course course(String id) {
        return data.courses.stream().filter(x -> x.course_id.equals(id)).findFirst().orElse(null);
    }

    private static Resource resource(Course c, String id) {
        return c.resources.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
    }

    /** The user's state of the course, or null when it is not open to them. */
    private static CourseState state(User u, Course c) {
        return u.courses.stream().filter(x -> x.course_id.equals(c.course_id)).findFirst().orElse(null);
    }

    private static Record record(User u, String resourceId) {
        return u.records.stream().filter(x -> x.course_resource_id.equals(resourceId)).findFirst().orElse(null);
    }

    private static int finished(User u, Course c) {
        return (int) c.resources.stream().filter(r -> record(u, r.id) != null && record(u, r.id).status == 1).count();
    }

    /** The resource the user watched last in this course, else its first one. */
    private static Resource current(User u, Course c) {
        for (int i = u.records.size() - 1; i >= 0; i--) {
            if (u.records.get(i).course_id.equals(c.course_id)) return resource(c, u.records.get(i).course_resource_id);
        }
        return c.resources.get(0);
    }

    private String cateName(Course c) {
        return data.categories.stream().filter(x -> x.cate_id.equals(c.cate_id)).findFirst().map(x -> x.cate_name).orElse("");
    }

    private boolean matches(Course c, String kws) {
        return kws.isEmpty() || c.course_name.contains(kws) || c.course_title.contains(kws) || cateName(c).contains(kws);
    }

    private static String pdfUrl(String base, User u, Course c) {
        return base + "/files/cert/" + u.userid + "-" + c.course_id + ".pdf";
    }

    /** A course row as CourseSubjectBean reads it, for user u; certificate fields from state 3 on. */
    private Map<String, Object> courseRow(User u, Course c, String base) {
        CourseState st = state(u, c);
        Resource cur = current(u, c);
        int done = finished(u, c), count = c.resources.size();
        Map<String, Object> row = m("course_id", c.course_id, "pic_url", c.pic_url, "course_name", c.course_name,
                "name1", cateName(c), "cate_name", cateName(c), "course_title", c.course_title, "brief_title", c.brief_title,
                "brief", c.brief, "coursecount", count, "course_resource_id", cur.id, "course_study", "已学习" + done + "/" + count + "节",
                "course_resource_title", cur.title, "course_status", st == null ? 0 : done == count ? 2 : 1,
                "course_isks", st == null ? 0 : st.course_isks, "ismain", c.ismain, "checked_status", false);
        if (st != null && st.course_isks >= 3) {
            row.putAll(m("realname", u.realname, "idcard", u.idcard, "zsimg", u.zsimg, "coursename", c.course_name,
                    "certificate_time", st.certificate_time, "certificate_pdf", pdfUrl(base, u, c)));
        }
        return row;
    }

    /** A resource row with the user's progress, as both CourseCatalogBean and CourseLearnedDetailBean read it. */
    private Map<String, Object> resourceRow(User u, Course c, Resource r) {
        Record rec = record(u, r.id);
        return m("id", r.id, "course_resource_id", r.id, "course_id", c.course_id, "name", r.name, "cate_name", cateName(c),
                "title", r.title, "resource_brief", r.resource_brief, "video_name", r.video_name,
                "sort_order", String.valueOf(c.resources.indexOf(r) + 1), "isfave", u.favourites.contains(r.id) ? 1 : 0,
                "course_resource_status", rec == null ? 0 : rec.status, "course_resource_watch_time", rec == null ? 0 : rec.watch_time,
                "course_resource_total_time", r.total_time);
    }

    private List<Object> resourceRows(User u, Course c) {
        List<Object> rows = new ArrayList<>();
        for (Resource r : c.resources) rows.add(resourceRow(u, c, r));
        return rows;
    }

    /** ExamUserBean: the user's exam and delivery details, with the certificate of course c from state 3 on. */
    private Map<String, Object> examUser(User u, Course c, CourseState st, String base) {
        Map<String, Object> info = m("realname", u.realname, "idcard", u.idcard, "zsimg", u.zsimg, "address", u.address,
                "sex", u.sex, "telphone", u.telphone);
        if (c != null) info.put("coursename", c.course_name);
        if (st != null && st.course_isks >= 3) {
            info.putAll(m("certificate_bh", st.certificate_bh, "certificate_time", st.certificate_time, "certificate_pdf", pdfUrl(base, u, c)));
        }
        return info;
    }
}
