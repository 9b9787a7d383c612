/*
 * Stand-in for the app's servers, for tests and local runs (all on one 127.0.0.1 port): the platform API
 * (POST /{Constants.API_PATH_*}: app version, JWT token issue/check/regen, company list, master login, app log,
 * push on/off, new-alarm count), the platform's web login page (POST /login: id + password -> token pair as JSON),
 * the academy API (GET/POST /api/api.asp, cmd -> handler in CMDS) and the file server (/proc/t3file_upload.asp,
 * /proc/t3file_batch_delete.asp, GET of stored paths). Written from the app's own calls; answers are computed from
 * the data file given to start() and from what the app sent, which is kept in memory (data()).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StandInServer {

    /** One request: its parameters (query, form or JSON body; last value wins) and headers. */
    public static final class Req {
        public final Map<String, String> p;
        public final Headers h;
        Req(Map<String, String> p, Headers h) { this.p = p; this.h = h; }
        public String get(String key) { return p.getOrDefault(key, ""); }
    }

    public interface Handler { JsonObject run(Req r); }

    public interface MemberHandler { JsonObject run(Req r, JsonObject member); }

    /**
     * Academy API (/api/api.asp): cmd -> handler. Each area of the app has its handlers in a class of its own
     * beside this one (registering them in its static register(), called below) and its data in data-<area>.json.
     */
    static final Map<String, Handler> CMDS = new HashMap<>();
    /** JSON POST endpoints by path without the leading "/" (the platform API paths and the login page). */
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static {
        ROUTES.put("api/app/version", StandInServer::checkAppVersion);
        ROUTES.put("api/token/new", r -> reissue(r.h.getFirst("accessToken"), r.h.getFirst("refreshToken")));
        ROUTES.put("api/token/check", StandInServer::checkToken);
        ROUTES.put("api/token/regen", r -> reissue(r.get("accessToken"), r.get("refreshToken")));
        ROUTES.put("api/member/companyList", authed(StandInServer::companyList));
        ROUTES.put("api/login/master", StandInServer::masterLogin);
        ROUTES.put("api/app/log", StandInServer::appLog);
        ROUTES.put("api/push/alarmOnOff", authed(StandInServer::pushAlarmOnOff));
        ROUTES.put("api/push/newAlarm", authed(StandInServer::newAlarm));
        ROUTES.put("login", StandInServer::login);

        CMDS.put("getUserDataByKey", StandInServer::getUserDataByKey);
        CMDS.put("LogOut", StandInServer::logOut);
        CMDS.put("UpdateUserConfig", StandInServer::updateUserConfig);
        CMDS.put("WithdrawUser", StandInServer::withdrawUser);
        Attend.register();
        Community.register();
        Home.register();
        Member.register();
        Write.register();
    }

    private static HttpServer server;
    private static ExecutorService pool;
    private static String baseUrl;
    private static int port;
    private static JsonObject data;
    private static byte[] secret;
    private static long accessTtl, refreshTtl, seq;
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final Map<String, String> fileTypes = new HashMap<>();

    // ---------------------------------------------------------------- public API for tests and the start

    /**
     * Loads the data file (fresh data, token secret and lifetimes, no uploads) and returns the base URL
     * "http://127.0.0.1:<port>". The port is chosen at the first start and kept while the JVM runs (a running
     * server is reset in place; after stop() the same port is taken again when free), because the app's HTTP
     * clients keep the first base URL they were built with.
     */
    public static synchronized String start(Path dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        // each area's data beside it (data-<area>.json) adds its own top-level keys
        try (DirectoryStream<Path> areas = Files.newDirectoryStream(dataFile.toAbsolutePath().getParent(), "data-*.json")) {
            for (Path area : areas)
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(Files.readAllBytes(area), StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                    data.add(e.getKey(), e.getValue());
        }
        secret = new byte[32];
        new SecureRandom().nextBytes(secret);
        setTokenLifetimes(30 * 60, 14 * 24 * 3600);
        files.clear();
        fileTypes.clear();
        if (server != null) return baseUrl;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        server.createContext("/", StandInServer::handle);
        pool = Executors.newFixedThreadPool(4, run -> { Thread t = new Thread(run, "stand-in-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.start();
        port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port;
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdown(); }
        server = null;
    }

    public static String url() { return baseUrl; }

    /** The live data (members, users, schools, ... and what the app wrote: appLogs, logOuts, settings); change it between calls. */
    public static JsonObject data() { return data; }

    public static synchronized void setAppVersion(String version, boolean mustUpdate) {
        data.getAsJsonObject("app").addProperty("appVersion", version);
        data.getAsJsonObject("app").addProperty("mustUpdateFlag", mustUpdate);
    }

    /** Lifetimes of tokens issued from now on, in seconds; a negative access lifetime issues already expired access tokens. */
    public static synchronized void setTokenLifetimes(long accessSeconds, long refreshSeconds) {
        accessTtl = accessSeconds;
        refreshTtl = refreshSeconds;
    }

    /** The bytes stored for an uploaded server path, or null. */
    public static synchronized byte[] file(String path) { return files.get(path); }

    /** Keeps a file on the file server (an upload, or a file an area's data brings). */
    static synchronized void store(String path, byte[] bytes, String type) {
        files.put(path, bytes);
        fileTypes.put(path, type == null ? "application/octet-stream" : type);
    }

    // ---------------------------------------------------------------- transport

    private static void handle(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=UTF-8";
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (StandInServer.class) {
                Req r = new Req(params(ex.getRequestURI().getRawQuery(), body, ct), ex.getRequestHeaders());
                Handler route = ROUTES.get(path.substring(1));
                JsonObject answer = null;
                if (path.equals("/api/api.asp")) {
                    Handler cmd = CMDS.get(r.get("cmd"));
                    answer = cmd != null ? cmd.run(r) : ret(-1, "알 수 없는 명령입니다. (cmd=" + r.get("cmd") + ")");
                } else if (route != null && method.equals("POST")) {
                    answer = route.run(r);
                } else if (path.equals("/proc/t3file_upload.asp") && method.equals("POST")) {
                    answer = upload(body, ct);
                } else if (path.equals("/proc/t3file_batch_delete.asp")) {
                    answer = deleteFiles(ex.getRequestURI().getRawQuery());
                }
                if (answer != null) {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                } else if (path.equals("/") && method.equals("GET")) {
                    out = "OK".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain; charset=UTF-8";
                } else if (method.equals("GET") && files.containsKey(storedPath(path))) {
                    out = files.get(storedPath(path));
                    type = fileTypes.get(storedPath(path));
                } else {
                    code = 404;
                    out = ret(-1, "없는 경로입니다: " + path).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = ret(-1, "서버 오류: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        // never gzipped, always with a Content-Length
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Map<String, String> params(String rawQuery, byte[] body, String contentType) {
        Map<String, String> p = new LinkedHashMap<>();
        for (String[] kv : pairs(rawQuery)) p.put(kv[0], kv[1]);
        if (contentType.contains("x-www-form-urlencoded")) {
            for (String[] kv : pairs(new String(body, StandardCharsets.UTF_8))) p.put(kv[0], kv[1]);
        } else if (contentType.contains("json") && body.length > 0) {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return p;
    }

    private static List<String[]> pairs(String encoded) {
        List<String[]> list = new ArrayList<>();
        if (encoded == null || encoded.isEmpty()) return list;
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            list.add(new String[]{URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8)});
        }
        return list;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key, value, key, value... (String, Number, Boolean or JsonElement values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    static JsonObject copy(JsonObject o, String... leaveOut) {
        JsonObject c = o.deepCopy();
        for (String k : leaveOut) c.remove(k);
        return c;
    }

    static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }

    /** Academy API envelope: returnCode (> 0 success), returnMessage, then the entities. */
    static JsonObject ret(int code, String message, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("returnCode", code);
        o.addProperty("returnMessage", message);
        return o;
    }

    /** Platform API answers. */
    static JsonObject ok(Object... kv) {
        JsonObject o = obj("success", true, "errorType", 0, "messageCd", "MSG_0000", "message", "정상 처리되었습니다.");
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    static JsonObject fail(String messageCd, String message) {
        return obj("success", false, "errorType", 1, "messageCd", messageCd, "message", message);
    }

    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** The academy user of an app number, unless it withdrew. */
    static JsonObject user(String appNumber) {
        JsonObject u = find("users", "u_appNumber", appNumber.trim());
        return u == null || u.has("withdrawn") ? null : u;
    }

    static List<JsonObject> usersOf(JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("users"))
            if (str(e.getAsJsonObject(), "memNum").equals(str(member, "memNum")) && !e.getAsJsonObject().has("withdrawn"))
                list.add(e.getAsJsonObject());
        return list;
    }

    // ---------------------------------------------------------------- tokens (JWT, HS256)

    static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    static byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String jwt(JsonObject claims) {
        String signed = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "." + b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return signed + "." + b64(sign(signed));
    }

    /** The claims of a token this server signed, of the given kind ("access"/"refresh"), expired or not; else null. */
    static JsonObject claims(String token, String kind) {
        String[] part = token == null ? new String[0] : token.split("\\.");
        if (part.length != 3 || !MessageDigest.isEqual(b64(sign(part[0] + "." + part[1])).getBytes(StandardCharsets.UTF_8), part[2].getBytes(StandardCharsets.UTF_8)))
            return null;
        JsonObject c = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(part[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        return kind.equals(str(c, "tokenType")) ? c : null;
    }

    static boolean expired(JsonObject claims) { return claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000; }

    static String memNumOf(JsonObject claims) {
        return claims.has("userInfo") ? str(claims.getAsJsonObject("userInfo"), "memNum") : str(claims, "memNum");
    }

    /** The platform user info: member fields and subJoinList (one entry per service, LITE ones with their schools). */
    static JsonObject userInfo(JsonObject m) {
        JsonArray subJoin = new JsonArray();
        for (JsonObject u : usersOf(m)) {
            JsonArray tongTypes = new JsonArray();
            for (JsonElement s : u.getAsJsonArray("schools")) {
                JsonObject ms = s.getAsJsonObject();
                tongTypes.add(obj("prodKind", "LITE", "userType", ms.get("cd_userTypeID"), "defaultFlag", ms.get("defaultFlag"), "schoolId", str(ms, "s_schoolID")));
            }
            subJoin.add(obj("appType", "TONG LITE", "userId", str(u, "u_userID"), "appKey", str(u, "u_appNumber"),
                    "defaultLoginFlag", subJoin.size() == 0, "tongTypeList", tongTypes));
        }
        for (JsonElement e : m.getAsJsonArray("otherServices")) {
            JsonObject s = e.getAsJsonObject();
            subJoin.add(obj("appType", str(s, "serviceType") + " " + str(s, "prodKind"), "userId", str(s, "userId"), "appKey", str(s, "userNum"), "defaultLoginFlag", false));
        }
        return obj("memNum", str(m, "memNum"), "memId", str(m, "memId"), "memName", str(m, "memName"), "phoneNo", str(m, "phoneNo"),
                "emailAgree", str(m, "emailAgree"), "smsAgree", str(m, "smsAgree"), "subJoinList", subJoin);
    }

    static JsonObject tokenPair(JsonObject m, Object... more) {
        long now = System.currentTimeMillis() / 1000;
        String access = jwt(obj("tokenType", "access", "jti", ++seq, "iat", now, "exp", now + accessTtl, "userInfo", userInfo(m)));
        String refresh = jwt(obj("tokenType", "refresh", "jti", ++seq, "iat", now, "exp", now + refreshTtl, "memNum", str(m, "memNum")));
        JsonObject o = ok(more);
        o.addProperty("accessToken", access);
        o.addProperty("refreshToken", refresh);
        return o;
    }

    /** Failure answer for an access token that is missing, foreign or expired (MSG_1006); null when it is valid. */
    static JsonObject accessError(String token) {
        JsonObject c = claims(token, "access");
        if (c == null) return fail("MSG_1005", "유효하지 않은 토큰입니다.");
        if (expired(c)) return fail("MSG_1006", "토큰 유효기간이 만료되었습니다.");
        if (find("members", "memNum", memNumOf(c)) == null) return fail("MSG_1005", "회원 정보가 없습니다.");
        return null;
    }

    /** A platform call that needs a valid accessToken header whose member is the body's memNum. */
    static Handler authed(MemberHandler h) {
        return r -> {
            JsonObject err = accessError(r.h.getFirst("accessToken"));
            if (err != null) return err;
            JsonObject m = find("members", "memNum", memNumOf(claims(r.h.getFirst("accessToken"), "access")));
            return str(m, "memNum").equals(r.get("memNum")) ? h.run(r, m) : fail("MSG_1008", "회원 정보가 일치하지 않습니다.");
        };
    }

    // ---------------------------------------------------------------- platform API

    static JsonObject checkAppVersion(Req r) {
        JsonObject app = data.getAsJsonObject("app");
        if (!str(app, "appType").equals(r.get("appType")) || !str(app, "deviceType").equals(r.get("deviceType")))
            return fail("MSG_2001", "등록되지 않은 앱입니다.");
        return ok("appInfo", jsonArray(obj("appVersion", str(app, "appVersion"), "mustUpdateFlag", app.get("mustUpdateFlag"), "appUrl", str(app, "appUrl"))));
    }

    static JsonArray jsonArray(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** New token pair from a pair this server issued: the refresh token must be unexpired, the access token may be expired. */
    static JsonObject reissue(String accessToken, String refreshToken) {
        JsonObject a = claims(accessToken, "access"), rt = claims(refreshToken, "refresh");
        if (a == null || rt == null || !memNumOf(a).equals(memNumOf(rt))) return fail("MSG_1005", "유효하지 않은 토큰입니다.");
        if (expired(rt)) return fail("MSG_1007", "로그인 유효기간이 만료되었습니다. 다시 로그인해 주세요.");
        JsonObject m = find("members", "memNum", memNumOf(rt));
        return m == null ? fail("MSG_1005", "회원 정보가 없습니다.") : tokenPair(m);
    }

    static JsonObject checkToken(Req r) {
        JsonObject err = accessError(r.h.getFirst("accessToken"));
        return err != null ? err : ok();
    }

    static JsonObject companyList(Req r, JsonObject m) {
        JsonArray companies = new JsonArray();
        for (JsonObject u : usersOf(m)) {
            for (JsonElement s : u.getAsJsonArray("schools")) {
                JsonObject ms = s.getAsJsonObject(), school = find("schools", "s_schoolID", str(ms, "s_schoolID"));
                companies.add(obj("companyNum", str(ms, "s_schoolID"), "companyName", school == null ? "" : str(school, "s_schoolName"),
                        "defaultFlag", ms.get("defaultFlag"), "companyServiceInfo", jsonArray(obj("serviceType", "TONG", "prodKind", "LITE",
                                "userNum", str(u, "u_appNumber"), "userId", str(u, "u_userID")))));
            }
        }
        for (JsonElement e : m.getAsJsonArray("otherServices")) {
            JsonObject s = e.getAsJsonObject();
            companies.add(obj("companyName", str(s, "companyName"), "defaultFlag", false, "companyServiceInfo", jsonArray(copy(s, "companyName"))));
        }
        return ok("companyList", companies);
    }

    /** Master login as member userId; the password is the data's masterKey followed by today's yyyyMMdd. */
    static JsonObject masterLogin(Req r) {
        JsonObject m = find("members", "memId", r.get("userId"));
        String pwd = str(data, "masterKey") + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        if (m == null || str(data, "masterKey").isEmpty() || !pwd.equals(r.get("userPwd"))) return fail("MSG_1001", "마스터 로그인 정보가 일치하지 않습니다.");
        return tokenPair(m, "userInfo", userInfo(m));
    }

    static JsonObject appLog(Req r) {
        JsonObject log = new Gson().toJsonTree(r.p).getAsJsonObject();
        log.addProperty("logDT", LocalDateTime.now().toString());
        data.getAsJsonArray("appLogs").add(log);
        return ok();
    }

    static JsonObject pushAlarmOnOff(Req r, JsonObject m) {
        m.addProperty("pushAlarmFlag", Boolean.toString(Boolean.parseBoolean(r.get("pushAlarmFlag"))));
        return ok();
    }

    static JsonObject newAlarm(Req r, JsonObject m) {
        int count = 0;
        for (JsonElement a : m.getAsJsonArray("alarms")) if (!a.getAsJsonObject().get("viewFlag").getAsBoolean()) count++;
        return ok("nviewCount", count);
    }

    /** Stands in for the platform's web login page: userId (memId) + userPwd -> token pair. */
    static JsonObject login(Req r) {
        JsonObject m = find("members", "memId", r.get("userId"));
        if (m == null || !str(m, "password").equals(r.get("userPwd"))) return fail("MSG_1001", "아이디 또는 비밀번호가 일치하지 않습니다.");
        return tokenPair(m, "memNum", str(m, "memNum"));
    }

    // ---------------------------------------------------------------- academy API (/api/api.asp)

    static JsonObject getUserDataByKey(Req r) {
        JsonArray userData = new JsonArray();
        JsonObject ud;
        try {
            ud = new JsonParser().parse(r.get("ud")).getAsJsonObject();
        } catch (RuntimeException e) {
            return ret(-1, "ud 형식이 올바르지 않습니다.");
        }
        for (JsonElement e : ud.getAsJsonArray("userInfo")) {
            JsonObject key = e.getAsJsonObject(), u = user(str(key, "userKey"));
            if (u == null || !str(u, "u_userID").equals(str(key, "userID"))) continue;
            JsonArray schools = new JsonArray();
            for (JsonElement s : u.getAsJsonArray("schools")) {
                JsonObject ms = s.getAsJsonObject(), school = copy(find("schools", "s_schoolID", str(ms, "s_schoolID")));
                for (Map.Entry<String, JsonElement> f : copy(ms, "defaultFlag").entrySet()) school.add(f.getKey(), f.getValue());
                schools.add(school);
            }
            userData.add(obj("u_appNumber", u.get("u_appNumber"), "userID", str(u, "u_userID"),
                    "entityUser", jsonArray(copy(u, "memNum", "schools")), "entitySchool", schools));
        }
        return userData.size() == 0 ? ret(0, "사용자 정보가 없습니다.", "userData", userData) : ret(1, "", "userData", userData);
    }

    static JsonObject logOut(Req r) {
        if (user(r.get("u_appNumber")) == null) return ret(0, "사용자 정보가 없습니다.");
        data.getAsJsonArray("logOuts").add(obj("u_appNumber", r.get("u_appNumber"), "logDT", LocalDateTime.now().toString()));
        return ret(1, "로그아웃 되었습니다.");
    }

    static JsonObject updateUserConfig(Req r) {
        JsonObject u = user(r.get("u_appNumber"));
        for (JsonElement s : u == null ? new JsonArray() : u.getAsJsonArray("schools")) {
            if (str(s.getAsJsonObject(), "s_schoolID").equals(r.get("s_schoolId"))) {
                s.getAsJsonObject().addProperty("cd_notiTypeID", "0".equals(r.get("notifyType")) ? 0 : 1);
                return ret(1, "설정이 저장되었습니다.");
            }
        }
        return ret(0, "사용자 정보가 없습니다.");
    }

    static JsonObject withdrawUser(Req r) {
        JsonObject u = user(r.get("u_appNumber"));
        if (u == null) return ret(0, "사용자 정보가 없습니다.");
        u.addProperty("withdrawn", LocalDateTime.now().toString());
        return ret(1, "탈퇴 처리되었습니다.");
    }

    // ---------------------------------------------------------------- file server

    /** A stored file answers for its "/app/" path and the "/app100/", "/app320/" size folders the app asks for. */
    static String storedPath(String path) { return path.replace("/app100/", "/app/").replace("/app320/", "/app/"); }

    static JsonObject upload(byte[] body, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!bm.find()) return obj("returnCode", -1, "returnMessage", "error", "message", "error: no boundary");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, String[]> fileNames = new LinkedHashMap<>();
        Map<String, byte[]> fileData = new LinkedHashMap<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    fileNames.put(name.group(1), new String[]{file.group(1), type.find() ? type.group(1) : URLConnection.guessContentTypeFromName(file.group(1))});
                    fileData.put(name.group(1), content);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
        String fileType = fields.getOrDefault("file_type", ""), schoolCode = fields.getOrDefault("s_schoolCode", "");
        if (fileType.isEmpty() || schoolCode.isEmpty() || fileData.isEmpty())
            return obj("returnCode", -1, "returnMessage", "error", "message", "error: file_type, s_schoolCode and a file are needed");
        JsonObject answer = obj("returnCode", 1, "returnMessage", "success", "message", "success", "file_count", fileData.size());
        for (Map.Entry<String, byte[]> f : fileData.entrySet()) {
            String original = fileNames.get(f.getKey())[0];
            String ext = original.lastIndexOf('.') >= 0 ? original.substring(original.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : "";
            String path = "/upload/" + fileType + "/" + schoolCode + "/app/" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "_" + (++seq) + ext;
            store(path, f.getValue(), fileNames.get(f.getKey())[1]);
            answer.add(f.getKey(), obj("filename", path, "filesize", f.getValue().length, "orgfilename", original));
        }
        return answer;
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    static JsonObject deleteFiles(String rawQuery) {
        int count = 0;
        for (String[] kv : pairs(rawQuery)) {
            if (kv[0].equals("dfilename") && files.remove(storedPath(kv[1])) != null) {
                fileTypes.remove(storedPath(kv[1]));
                count++;
            }
        }
        return ret(1, count + "개 파일을 삭제하였습니다.", "delete_count", count);
    }
}
