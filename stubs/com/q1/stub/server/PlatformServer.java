/*
 * Stand-in for the platform's servers (not part of the app): the SDK account API (sdkapi), the log
 * server (appdata), the payment server (p-m, m.pay), the image upload (bulletin-api) and the
 * hot-patch update API. One com.sun.net.httpserver server on 127.0.0.1; the app reaches it only
 * through the JVM proxy settings http.proxyHost/http.proxyPort that start() sets, with the SDK in
 * environment 4 (test hosts, all http). It routes on the path of the absolute URI a proxy sees.
 *
 * It keeps what it issued: accounts, access/refresh tokens, captchas, orders, uploaded images,
 * log events, published patches. Sign-in and billing are plain stand-ins: captchas are "sent" by
 * keeping them (a test reads one with lastCaptcha), an order stays unpaid.
 *
 * Protocol (shared with com.q1.sdk.helper.SignedRequests / CryptoHelper /
 * storage.impl.DefaultUserInfoRepository):
 * - sdkapi replies HTTP 200 {"errorCode":0,"message":..,"data":..,"result":..}; errorCode != 0 is
 *   a refused request. A missing, unknown or expired session on a call that needs one is HTTP 401
 *   {"errorCode":401,"message":..}. The session is the header "q1-passport-session".
 * - encrypted fields: AES/ECB/PKCS5Padding, key "q1sdk.client.key", Base64.
 * - access token: base64url(header).base64url(claims JSON).base64url(HmacSHA256), claims userId,
 *   userName, visitor, isBindMobile, isPassWord, readNameStatus, noneKid, isNewUser, mobile,
 *   mobileNumber, realName, exp (seconds).
 */
package com.q1.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PlatformServer implements HttpHandler {

    private static final String CLIENT_KEY = "q1sdk.client.key";
    private static final String SESSION_HEADER = "q1-passport-session";
    private static final String SDK_API = "/api/sdk/v2/";
    private static final String PATCH_API = "/api/hotupdate/v1/hotupdate/";
    private static final String PATCH_HOST = "http://update-api.dev.example";
    private static final String BULLETIN_HOST = "http://bulletin-api.test.vendor-office.example";
    private static final String MPAY_HOST = "http://m.pay.staging.vendor.example:800";
    private static final String RULE_HOST = "http://sdkapi.staging.vendor.example:800";
    private static final String RULE_PATH = "/redpacket/rule";
    private static final long ACCESS_TOKEN_SECONDS = 2 * 3600;
    private static final int CAPTCHA_SENDS_PER_TARGET = 5;

    private static PlatformServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final byte[] tokenSecret = new byte[32];
    private HttpServer http;
    private ServerSocket proxy;
    private ExecutorService executor;
    private Clock clock = Clock.systemUTC();

    private final Map<String, Account> accountsById = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();   // token -> userId
    private final Map<String, String> refreshTokens = new HashMap<>();  // token -> userId
    private final Map<String, String> captchas = new HashMap<>();       // type:target -> code
    private final Map<String, Integer> captchaSends = new HashMap<>();  // type:target -> count
    private final Map<String, String> resetTokens = new HashMap<>();    // token -> userId
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<JsonObject> logEvents = new ArrayList<>();
    private final Map<String, Patch> patches = new HashMap<>();         // baseVersion -> patch
    private int nextUserId = 100001;

    private static class Account {
        String userId;
        String userName;
        String password;        // plain, as decrypted; null when none was set
        String mobile;          // 11 digits or null
        boolean visitor;
        String deviceId;        // visitors only
        String realName;
        String idCard;
        int readNameStatus;     // 0 none, 1 verified, 2 pending, 3 failed
        int noneKid;            // 1 adult
        boolean newUser = true;
        double wallet;
        List<Integer> receivedRewards = new ArrayList<>();
        List<JsonObject> walletRecords = new ArrayList<>();
        List<JsonObject> withdrawals = new ArrayList<>();
        String alipay;
        String wechat;
    }

    private static class Order {
        String orderNo;
        JsonObject params;
        boolean paid;
    }

    private static class Patch {
        String patchVersion;
        String fileName;
        byte[] content;
        boolean roll;
    }

    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private PlatformServer() {
        random.nextBytes(tokenSecret);
    }

    /* ******************************* start / stop ******************************* */

    /** Starts the server on a free port (once per JVM) and points the JVM's http proxy at it. */
    public static synchronized PlatformServer start() throws IOException {
        return start(0);
    }

    public static synchronized PlatformServer start(int port) throws IOException {
        if (running == null) {
            PlatformServer server = new PlatformServer();
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.http.createContext("/", server);
            server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "platform-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            server.http.setExecutor(server.executor);
            server.http.start();
            server.proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            server.executor.execute(server::acceptProxied);
            running = server;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.proxy.getLocalPort()));
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            try {
                running.proxy.close();
            } catch (IOException ignored) {
            }
            running.executor.shutdownNow();
            running = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /*
     * The proxy port in front of the HTTP server: one request a connection, handed on as it came, but
     * that an absolute URI with an empty path ("http://host:800?query", as Java's client sends the web
     * payment page through a proxy) gets the path "/", which the HTTP server needs to find its handler.
     */
    private void acceptProxied() {
        while (!proxy.isClosed()) {
            try {
                final Socket client = proxy.accept();
                executor.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), getPort())) {
            String head = readHead(c.getInputStream()).replaceFirst("^(\\S+ [a-z]+://[^/?\\s]+)([?\\s])", "$1/$2");
            s.getOutputStream().write(closing(head));
            executor.execute(() -> pipe(c, s));
            c.getOutputStream().write(closing(readHead(s.getInputStream())));
            pipe(s, c);
        } catch (IOException ignored) {
        }
    }

    /** The head (start line and headers) of a request or response, up to its empty line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int b; head.indexOf("\r\n\r\n", Math.max(0, head.length() - 4)) < 0 && (b = in.read()) >= 0; ) {
            head.append((char) b);
        }
        return head.toString();
    }

    private static byte[] closing(String head) {
        return head.replaceAll("(?im)^(proxy-)?connection:.*\r\n", "")
                .replaceFirst("\r\n", "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.getInputStream().read(buffer)) >= 0; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
        } catch (IOException ignored) {
        }
    }

    /* ******************************* what a test may look at or do ******************************* */

    /** The last captcha "sent" to a phone number or account name (any type), or null. */
    public synchronized String lastCaptcha(String target) {
        for (Map.Entry<String, String> e : captchas.entrySet()) {
            if (e.getKey().endsWith(":" + target)) {
                return e.getValue();
            }
        }
        return null;
    }

    public synchronized boolean isPaid(String orderNo) {
        Order order = orders.get(orderNo);
        return order != null && order.paid;
    }

    public synchronized List<String> orderNumbers() {
        return new ArrayList<>(orders.keySet());
    }

    /** The log events received (AddAppStartLog / AddAppLoginLog bodies), oldest first. */
    public synchronized List<JsonObject> logEvents() {
        return new ArrayList<>(logEvents);
    }

    /** Sets the clock that the anti-addiction rule reads. */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Publishes a patch (an .apk file) for apps of baseVersion; roll = tell them to roll back. */
    public synchronized void publishPatch(String baseVersion, String patchVersion, String fileName, byte[] content, boolean roll) {
        Patch patch = new Patch();
        patch.patchVersion = patchVersion;
        patch.fileName = fileName;
        patch.content = content;
        patch.roll = roll;
        patches.put(baseVersion, patch);
    }

    /* ******************************* HTTP ******************************* */

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (path.equals("/api/bulletin/photo/upload")) {
                sendJson(exchange, 200, upload(contentType, body));
                return;
            }
            JsonObject params = params(uri.getRawQuery(), contentType, body);
            synchronized (this) {
                if (path.startsWith(SDK_API)) {
                    sdkApi(exchange, path.substring(SDK_API.length()), params);
                } else if (path.startsWith("/api/AppLog/")) {
                    params.addProperty("path", path.substring("/api/AppLog/".length()));
                    logEvents.add(params);
                    sendJson(exchange, 200, object("code", 1, "message", "ok"));
                } else if (path.equals("/payment/MOrderAdd")) {
                    sendJson(exchange, 200, createOrder(params));
                } else if (path.equals("/payment/GetMCouponList")) {
                    // no coupons are ever issued by this stand-in
                    sendJson(exchange, 200, object("code", 1, "message", "ok", "data", new JsonArray()));
                } else if (path.equals(PATCH_API + "fetchpatch")) {
                    sendJson(exchange, 200, fetchPatch(params));
                } else if (path.startsWith(PATCH_API + "download/")) {
                    sendBytes(exchange, patchFile(path.substring((PATCH_API + "download/").length())));
                } else if (path.startsWith("/api/bulletin/photo/")) {
                    sendBytes(exchange, photos.get(path.substring("/api/bulletin/photo/".length())));
                } else if (path.equals("/")) {
                    // the page of MOrderAdd's url, or the web payment page (the FREE url, an empty path with the
                    // order in its query): its order is kept as MOrderAdd keeps one
                    createOrder(params);
                    payPage(exchange, params);
                } else if (path.equals(RULE_PATH)) {
                    rulePage(exchange);
                } else {
                    sendJson(exchange, 404, object("errorCode", 404, "message", "no such path " + path));
                }
            }
        } catch (Exception e) {
            sendJson(exchange, 500, object("errorCode", 500, "message", String.valueOf(e)));
        }
    }

    private void sdkApi(HttpExchange exchange, String api, JsonObject p) throws IOException {
        Account session = sessionAccount(exchange.getRequestHeaders().getFirst(SESSION_HEADER));
        try {
            if (needsSession(api) && session == null) {
                sendJson(exchange, 401, object("errorCode", 401, "message", "登录已失效，请重新登录", "data", ""));
                return;
            }
            Object[] reply = sdkCall(api, p, session);
            sendJson(exchange, 200, object("errorCode", 0, "message", reply[0], "data", reply[1], "result", reply[2]));
        } catch (Refused r) {
            sendJson(exchange, 200, object("errorCode", r.code, "message", r.getMessage(), "data", ""));
        }
    }

    private static boolean needsSession(String api) {
        // a forgotten password is reset without a session (the reset token proves the account)
        return api.startsWith("profile/") && !api.equals("profile/find/pwd") || api.startsWith("redpacket/");
    }

    /** @return {message, data, result} */
    private Object[] sdkCall(String api, JsonObject p, Account session) throws Refused {
        switch (api) {
            case "appsetting":
                return ok(appSetting());
            case "accounts/date":
                return ok(System.currentTimeMillis());
            case "accounts/action/login/visitor":
                return ok(login(visitor(str(p, "uuid"))));
            case "accounts/action/login/account":
                return ok(login(checkPassword(str(p, "account"), decrypt(str(p, "password")))));
            case "accounts/action/login/mobile": {
                String mobile = mobile(decrypt(str(p, "mobile")));
                useCaptcha(1, mobile, str(p, "captcha"));
                Account account = byMobile(mobile);
                return ok(login(account != null ? account : create(null, null, mobile)));
            }
            case "accounts/action/login/quickly": {
                String token = str(p, "token");
                if (token == null || !token.matches("sy\\.1\\d{10}")) {
                    throw new Refused(1011, "一键登录凭证无效");
                }
                String mobile = token.substring(3);
                Account account = byMobile(mobile);
                return ok(login(account != null ? account : create(null, null, mobile)));
            }
            case "accounts/action/register/account":
                return ok(login(register(str(p, "account"), decrypt(str(p, "password")),
                        bool(p, "upgrade") ? session : null)));
            case "accounts/action/registerlogin/account": {
                String name = str(p, "account");
                String password = decrypt(str(p, "password"));
                return ok(login(byName(name) != null ? checkPassword(name, password) : register(name, password, null)));
            }
            case "accounts/action/exist":
                return ok(byName(str(p, "account")) != null);
            case "accounts/action/mobile/validate":
                return ok(byMobile(mobile(decrypt(str(p, "mobile")))) != null);
            case "accounts/recommend":
                return ok(recommend());
            case "tokens/action/refresh": {
                String userId = refreshTokens.remove(str(p, "refreshToken"));
                if (userId == null || !accountsById.containsKey(userId)) {
                    throw new Refused(1001, "登录已过期，请重新登录");
                }
                return ok(login(accountsById.get(userId)));
            }
            case "captchas/action/send": {
                String mobile = mobile(decrypt(str(p, "mobile")));
                int type = integer(p, "type");
                if (type == 5 && byMobile(mobile) != null) {
                    throw new Refused(1006, "该手机号已绑定其他账号");
                }
                return sendCaptcha(type, mobile, mobile);
            }
            case "captchas/action/send/account": {
                Account account = existing(str(p, "account"));
                if (account.mobile == null) {
                    throw new Refused(1007, "该账号未绑定手机");
                }
                return sendCaptcha(integer(p, "type"), account.userName, account.mobile);
            }
            case "captchas/action/check": {
                Account account = existing(str(p, "account"));
                useCaptcha(integer(p, "type"), account.userName, str(p, "captcha"));
                // the app sends the checked captcha back as find/pwd's token (RetrievePasswordDialog -> ResetPasswordDialog)
                String token = str(p, "captcha");
                resetTokens.put(token, account.userId);
                return ok(token);
            }
            default:
                return profile(api, p, session);
        }
    }

    private Object[] profile(String api, JsonObject p, Account me) throws Refused {
        switch (api) {
            case "profile/detail":
                return ok(claims(me));
            case "profile/bind/check": {
                Account account = byName(str(p, "account"));
                if (account == null) {
                    throw new Refused(-1051, "账号不存在");
                }
                return ok(object("mobile", mask(account.mobile), "bindMobile", account.mobile != null));
            }
            case "profile/bind/captcha": {
                Account account = existing(str(p, "account"));
                useCaptcha(3, account.userName, str(p, "captcha"));
                return ok(bindTo(me, account));
            }
            case "profile/bind/pwd": {
                Account account = existing(str(p, "account"));
                if (account.password == null || !account.password.equals(decrypt(str(p, "password")))) {
                    throw new Refused(1003, "账号或密码错误");
                }
                return ok(bindTo(me, account));
            }
            case "profile/bind/mobile": {
                String mobile = mobile(decrypt(str(p, "mobile")));
                useCaptcha(5, mobile, str(p, "captcha"));
                Account owner = byMobile(mobile);
                if (owner != null && owner != me) {
                    throw new Refused(1006, "该手机号已绑定其他账号");
                }
                me.mobile = mobile;
                if (bool(p, "upgrade")) {
                    me.visitor = false;
                }
                return ok(mask(mobile));
            }
            case "profile/bind/mobile/account/set": {
                String name = str(p, "account");
                if (byName(name) != null && byName(name) != me) {
                    throw new Refused(1005, "账号已存在");
                }
                me.userName = name;
                me.password = decrypt(str(p, "password"));
                me.visitor = false;
                return ok(name);
            }
            case "profile/bind/realname":
                return ok(realName(me, decrypt(str(p, "realName")), decrypt(str(p, "idCard"))));
            case "profile/find/pwd": {
                String userId = resetTokens.remove(str(p, "token"));
                Account account = byName(str(p, "account"));
                if (userId == null || account == null || !userId.equals(account.userId)) {
                    throw new Refused(1008, "验证已失效，请重新获取验证码");
                }
                account.password = password(decrypt(str(p, "password")));
                return ok("");
            }
            case "profile/change/pwd": {
                if (me.password != null && !me.password.equals(decrypt(str(p, "oldPassword")))) {
                    throw new Refused(1003, "原密码错误");
                }
                me.password = password(decrypt(str(p, "password")));
                return ok("");
            }
            case "profile/prevent/addiction":
                return ok(object("msg", addictionNotice(me)));
            default:
                return redPacket(api, p, me);
        }
    }

    /* ******************************* accounts ******************************* */

    private Account create(String name, String password, String mobile) {
        Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.userName = name != null ? name : (mobile != null ? mask(mobile) : "q1_" + account.userId);
        account.password = password;
        account.mobile = mobile;
        accountsById.put(account.userId, account);
        return account;
    }

    private Account visitor(String deviceId) {
        for (Account a : accountsById.values()) {
            if (a.visitor && deviceId != null && deviceId.equals(a.deviceId)) {
                return a;
            }
        }
        Account account = create(null, null, null);
        account.userName = "visitor_" + account.userId;
        account.visitor = true;
        account.deviceId = deviceId;
        return account;
    }

    private Account register(String name, String password, Account visitor) throws Refused {
        if (name == null || !name.matches("[A-Za-z0-9_]{6,20}")) {
            throw new Refused(1009, "账号格式错误");
        }
        if (byName(name) != null) {
            throw new Refused(1005, "账号已存在");
        }
        if (visitor != null && visitor.visitor) {
            visitor.userName = name;
            visitor.password = password(password);
            visitor.visitor = false;
            return visitor;
        }
        return create(name, password(password), null);
    }

    private Account checkPassword(String name, String password) throws Refused {
        Account account = byName(name);
        if (account == null) {
            throw new Refused(1004, "账号不存在");
        }
        if (account.password == null || !account.password.equals(password)) {
            throw new Refused(1003, "账号或密码错误");
        }
        return account;
    }

    private String password(String password) throws Refused {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Refused(1009, "密码须为6-20位");
        }
        return password;
    }

    private Account existing(String name) throws Refused {
        Account account = byName(name);
        if (account == null) {
            throw new Refused(-1051, "账号不存在");
        }
        return account;
    }

    private Account byName(String name) {
        for (Account a : accountsById.values()) {
            if (a.userName != null && a.userName.equals(name)) {
                return a;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accountsById.values()) {
            if (mobile != null && mobile.equals(a.mobile)) {
                return a;
            }
        }
        return null;
    }

    /** The session user takes over the proved account: its tokens now sign in to that account. */
    private String bindTo(Account me, Account account) {
        for (Map.Entry<String, String> e : refreshTokens.entrySet()) {
            if (e.getValue().equals(me.userId)) {
                e.setValue(account.userId);
            }
        }
        return account.userName;
    }

    private JsonObject recommend() {
        String name;
        do {
            name = "q1" + (10000000 + random.nextInt(90000000));
        } while (byName(name) != null);
        String chars = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder pwd = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            pwd.append(chars.charAt(random.nextInt(chars.length())));
        }
        return object("account", name, "password", pwd.toString());
    }

    private String realName(Account me, String name, String idCard) throws Refused {
        if (name == null || !name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
            throw new Refused(1010, "姓名格式错误");
        }
        if (!validIdCard(idCard)) {
            me.readNameStatus = 3;
            throw new Refused(1010, "身份证号码无效，实名认证失败");
        }
        me.realName = name;
        me.idCard = idCard.toUpperCase();
        me.readNameStatus = 1;
        Calendar adult = Calendar.getInstance();
        adult.add(Calendar.YEAR, -18);
        String adultDay = String.format("%04d%02d%02d", adult.get(Calendar.YEAR), adult.get(Calendar.MONTH) + 1,
                adult.get(Calendar.DAY_OF_MONTH));
        me.noneKid = idCard.substring(6, 14).compareTo(adultDay) <= 0 ? 1 : 0;
        return "实名认证成功";
    }

    /** 18 characters, a plausible birth date and the ISO 7064 check character. */
    private static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Minors play on Friday, Saturday and Sunday from 20:00 to 21:00, China time (no holidays here). */
    private String addictionNotice(Account me) {
        if (me.readNameStatus != 1) {
            return "根据国家防沉迷规定，请先完成实名认证";
        }
        ZonedDateTime now = ZonedDateTime.now(clock.withZone(ZoneId.of("Asia/Shanghai")));
        boolean playTime = now.getDayOfWeek().compareTo(DayOfWeek.FRIDAY) >= 0 && now.getHour() == 20;
        if (me.noneKid != 1 && !playTime) {
            return "您是未成年人，仅可在周五、周六、周日和法定节假日的20时至21时登录游戏";
        }
        return "";
    }

    /* ******************************* tokens ******************************* */

    private JsonObject login(Account account) {
        String access = accessToken(account);
        String refresh = randomToken();
        accessTokens.put(access, account.userId);
        refreshTokens.put(refresh, account.userId);
        account.newUser = false;
        return object("accessToken", access, "refreshToken", refresh,
                "realName", account.realName == null ? "" : "*" + account.realName.substring(1),
                "mobile", mask(account.mobile));
    }

    private JsonObject claims(Account a) {
        return object("userId", a.userId, "userName", a.userName, "visitor", a.visitor,
                "isBindMobile", a.mobile != null, "isPassWord", a.password != null,
                "readNameStatus", a.readNameStatus, "noneKid", a.noneKid, "isNewUser", a.newUser,
                "mobile", mask(a.mobile), "mobileNumber", a.mobile == null ? "" : a.mobile,
                "realName", a.realName == null ? "" : "*" + a.realName.substring(1),
                "exp", System.currentTimeMillis() / 1000 + ACCESS_TOKEN_SECONDS);
    }

    private String accessToken(Account account) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(gson.toJson(claims(account)).getBytes(StandardCharsets.UTF_8));
        return unsigned + "." + b64.encodeToString(sign(unsigned));
    }

    private byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(tokenSecret, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account of a valid access token: issued here, signature intact, not expired. */
    private Account sessionAccount(String token) {
        if (token == null || !accessTokens.containsKey(token)) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3 || !Base64.getUrlEncoder().withoutPadding()
                .encodeToString(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
            return null;
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]),
                StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            accessTokens.remove(token);
            return null;
        }
        return accountsById.get(accessTokens.get(token));
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /* ******************************* captchas ******************************* */

    /** Keeps a new 4-digit code for type:target; the reply names the masked phone it went to. */
    private Object[] sendCaptcha(int type, String target, String mobile) throws Refused {
        String key = type + ":" + target;
        int sent = captchaSends.containsKey(key) ? captchaSends.get(key) : 0;
        if (sent >= CAPTCHA_SENDS_PER_TARGET) {
            throw new Refused(1002, "验证码发送次数过多，请稍后再试");
        }
        captchaSends.put(key, sent + 1);
        captchas.remove(key);
        captchas.put(key, String.format("%04d", random.nextInt(10000)));
        return new Object[]{"验证码已发送", String.valueOf(CAPTCHA_SENDS_PER_TARGET - sent - 1), mask(mobile)};
    }

    private void useCaptcha(int type, String target, String code) throws Refused {
        String key = type + ":" + target;
        String kept = captchas.get(key);
        if (kept == null || !kept.equals(code)) {
            throw new Refused(1012, "验证码错误");
        }
        captchas.remove(key);
    }

    /* ******************************* red packets ******************************* */

    private static final String[][] REWARDS = {{"1", "每日登录", "0.30"}, {"2", "累计在线30分钟", "0.50"}, {"3", "邀请好友", "1.00"}};
    private static final double[] WITHDRAW_AMOUNTS = {0.3, 1, 5};

    private boolean redPacketOpen;

    /** Opens (or closes) the one red-packet activity; closed by default. */
    public synchronized void setRedPacketOpen(boolean open) {
        redPacketOpen = open;
    }

    private Object[] redPacket(String api, JsonObject p, Account me) throws Refused {
        if (api.startsWith("redpacket/") && !redPacketOpen) {
            throw new Refused(1072, "暂无红包活动");
        }
        switch (api) {
            case "redpacket/verify/isexist":
                throw new Refused(1073, "红包活动进行中");
            case "redpacket/main": {
                JsonArray tasks = new JsonArray();
                for (String[] r : REWARDS) {
                    int id = Integer.parseInt(r[0]);
                    tasks.add(object("rewardId", id, "name", r[1], "amount", r[2],
                            "status", me.receivedRewards.contains(id) ? 2 : 1));
                }
                return ok(object("alipayAppId", "", "weixinAppId", "", "describeUrl", RULE_HOST + RULE_PATH,
                        "redpacketid", 1, "prizePool", "10000.00", "deadLineTime", endOfMonth(),
                        "virtualWalletAmount", money(me.wallet), "redPacketTaskList", tasks));
            }
            case "redpacket/wallet/receive": {
                double total = 0;
                for (JsonElement e : p.has("rewardIds") ? p.getAsJsonArray("rewardIds") : new JsonArray()) {
                    int id = e.getAsInt();
                    if (id >= 1 && id <= REWARDS.length && !me.receivedRewards.contains(id)) {
                        me.receivedRewards.add(id);
                        double amount = Double.parseDouble(REWARDS[id - 1][2]);
                        total += amount;
                        me.walletRecords.add(object("name", REWARDS[id - 1][1], "amount", "+" + money(amount),
                                "createTime", System.currentTimeMillis()));
                    }
                }
                if (total == 0) {
                    throw new Refused(1074, "没有可领取的奖励");
                }
                me.wallet += total;
                return ok(money(total));
            }
            case "redpacket/wallet/record":
                return ok(gson.toJsonTree(me.walletRecords));
            case "redpacket/withdraw/main":
                return ok(object("virtualWalletAmount", money(me.wallet),
                        "withdrawWeChat", object("account", me.wechat == null ? "" : me.wechat),
                        "withdrawAlipay", object("account", me.alipay == null ? "" : me.alipay)));
            case "redpacket/withdraw/template": {
                JsonArray templates = new JsonArray();
                for (double amount : WITHDRAW_AMOUNTS) {
                    templates.add(object("amount", money(amount), "isValidity", amount <= me.wallet + 1e-9));
                }
                return ok(templates);
            }
            case "redpacket/withdraw/record":
                return ok(gson.toJsonTree(me.withdrawals));
            case "redpacket/withdraw": {
                double amount = p.has("amount") ? p.get("amount").getAsDouble() : 0;
                int type = integer(p, "type");
                if ((type == 1 ? me.wechat : me.alipay) == null) {
                    throw new Refused(1075, "请先绑定提现账号");
                }
                if (amount <= 0 || amount > me.wallet + 1e-9) {
                    throw new Refused(1076, "余额不足");
                }
                me.wallet -= amount;
                me.withdrawals.add(object("applyTime", System.currentTimeMillis() / 1000, "amount", money(amount),
                        "withdrawStatus", "审核中", "remark", type == 1 ? "微信" : "支付宝"));
                me.walletRecords.add(object("name", "提现", "amount", "-" + money(amount),
                        "createTime", System.currentTimeMillis()));
                return ok(me.withdrawals.size());
            }
            case "redpacket/bind/alipay":
            case "redpacket/bind/wechat": {
                String code = str(p, "authCode");
                if (code == null || code.isEmpty()) {
                    throw new Refused(1077, "授权失败");
                }
                String account = "auth_" + code.substring(0, Math.min(6, code.length()));
                if (api.endsWith("alipay")) {
                    me.alipay = account;
                } else {
                    me.wechat = account;
                }
                return ok(account);
            }
            default:
                throw new Refused(404, "未知接口 " + api);
        }
    }

    /** The red packet rules page (describeUrl): the tasks and their rewards. */
    private void rulePage(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><p>红包活动规则</p>");
        for (String[] r : REWARDS) {
            html.append("<p>").append(r[1]).append(": ").append(r[2]).append("元</p>");
        }
        html.append("</body></html>");
        send(exchange, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static long endOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTimeInMillis();
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    /* ******************************* settings, payment, upload, patches ******************************* */

    /** Client settings (ConfigEntity fields) the operator changed; unset fields keep the SDK's defaults. */
    private final JsonObject appSetting = new JsonObject();

    /** Sets one client setting (a ConfigEntity field, e.g. "realName" 1, "preventionAddiction" 1, "loginLogic" [1,2]). */
    public synchronized void setAppSetting(String field, Object value) {
        appSetting.add(field, gson.toJsonTree(value));
    }

    private JsonObject appSetting() {
        return appSetting.deepCopy();
    }

    private JsonObject createOrder(JsonObject p) {
        String orderNo = str(p, "orderNo");
        if (orderNo == null || orderNo.isEmpty() || str(p, "money") == null) {
            return object("code", 3, "message", "订单参数错误", "url", "");
        }
        if (orders.containsKey(orderNo)) {
            return object("code", 2, "message", "订单号重复", "url", "");
        }
        Order order = new Order();
        order.orderNo = orderNo;
        order.params = p;
        orders.put(orderNo, order);
        return object("code", 1, "message", "下单成功", "url", MPAY_HOST + "/?orderNo=" + orderNo);
    }

    private void payPage(HttpExchange exchange, JsonObject p) throws IOException {
        Order order = orders.get(str(p, "orderNo"));
        String html = order == null ? "<html><body>订单不存在</body></html>"
                : "<html><body><p>订单 " + order.orderNo + "</p><p>金额 " + str(order.params, "money") + "</p><p>"
                + (order.paid ? "已支付" : "未支付") + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** multipart/form-data with a "file" part: keeps the image and answers its url. */
    private synchronized JsonObject upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return object("code", 400, "message", "not multipart");
        }
        byte[] boundary = ("--" + contentType.substring(b + 9)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] file = null;
        String fileName = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int f = head.indexOf("filename=\"");
            if (f >= 0) {
                fileName = head.substring(f + 10, head.indexOf('"', f + 10));
                file = new byte[next - 2 - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, file, 0, file.length);
            }
            start = next;
        }
        if (file == null || file.length == 0) {
            return object("code", 400, "message", "no file");
        }
        String name = randomToken().substring(0, 12) + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
        photos.put(name, file);
        return object("code", 200, "message", "ok", "result", object("url", BULLETIN_HOST + "/api/bulletin/photo/" + name));
    }

    /** fetchpatch: a patch for the app's base version unless the app already has that patch version. */
    private JsonObject fetchPatch(JsonObject p) {
        Patch patch = patches.get(str(p, "baseversion"));
        if (patch == null || (!patch.roll && patch.patchVersion.equals(str(p, "patchversion")))) {
            return object("code", 0, "message", "no patch", "data", object("url", "", "patchVersion", str(p, "patchversion"),
                    "isRoll", false, "logId", ""));
        }
        return object("code", 0, "message", "ok", "data", object("url", PATCH_HOST + PATCH_API + "download/" + patch.fileName,
                "patchVersion", patch.patchVersion, "isRoll", patch.roll, "logId", randomToken().substring(0, 16)));
    }

    private byte[] patchFile(String fileName) {
        for (Patch patch : patches.values()) {
            if (patch.fileName.equals(fileName)) {
                return patch.content;
            }
        }
        return null;
    }

    /* ******************************* helpers ******************************* */

    private static String decrypt(String encrypted) throws Refused {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CLIENT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refused(1013, "参数解密失败");
        }
    }

    private static String mobile(String mobile) throws Refused {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refused(1014, "手机号格式错误");
        }
        return mobile;
    }

    private static String mask(String mobile) {
        return mobile == null ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static Object[] ok(Object result) {
        return new Object[]{"success", "", result};
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int integer(JsonObject p, String key) throws Refused {
        try {
            return Integer.parseInt(str(p, key));
        } catch (Exception e) {
            throw new Refused(1015, "参数错误: " + key);
        }
    }

    private static boolean bool(JsonObject p, String key) {
        return "true".equals(str(p, key));
    }

    private JsonObject object(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    /** Query string, form body or JSON body, all as one JSON object. */
    private static JsonObject params(String rawQuery, String contentType, byte[] body) {
        JsonObject p = new JsonObject();
        addForm(p, rawQuery);
        if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            if (contentType != null && contentType.contains("json")) {
                JsonElement json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        p.add(e.getKey(), e.getValue());
                    }
                }
            } else {
                addForm(p, text);
            }
        }
        return p;
    }

    private static void addForm(JsonObject p, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                p.add(key, new JsonPrimitive(value));
            } catch (IOException ignored) {
                // UTF-8 is always there
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, byte[] content) throws IOException {
        if (content == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", content);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }
}
