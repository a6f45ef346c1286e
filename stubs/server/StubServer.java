// Stand-in for the app's server (https://service.example/api.php/): a small HTTP server on
// 127.0.0.1 that answers every path the app posts, keeps its state in memory and starts from the
// seed in data.json (jobs, shops, tabs, nav, keywords, ads, notices, cities, one user and one
// sign-up of that user, and the IM texts). The tim/* paths send their messages through the IM
// stand-in's server entries.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.V2TIMManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replies are {"status":..,"msg":"..","data":..}. The form field userToken names the user; the
 * paths in LOGIN answer -1 (请先登录) without a known token.
 * <p>
 * Lists page by page/num: a full page is status 1, a shorter last page status 2 (msg is a tip),
 * and a page past the end status 0. job/index keeps the jobs of the requested city (city, else
 * ip_city, else api_city, else api_ip_city; "成都市" counts as "成都") plus the jobs without a
 * city (online jobs); with no city at all, or with a shop_id, every city is listed.
 * <p>
 * Seeded user: 13800138000, password abc12345 (passwords are kept as SHA-256 hex).
 */
public class StubServer {
    private static final String PREFIX = "/api.php/";
    private static final Set<String> LOGIN = new HashSet<>(Arrays.asList(
            "user/info", "user/editgexing", "user/changetel", "user/changepwd", "login/logoff",
            "resume/info", "resume/edit", "resume/add", "favorite/index", "favorite/addfavorite",
            "signup/signlist", "signup/signcancel", "signup/signdetail", "signup/signdetail2",
            "signup/paycheck", "signup/payresult", "signup/addsign", "pay/job", "tim/getcontract",
            "tim/sendtimmsg1", "tim/sendtimmsg2", "tim/sendkefuwelcome", "tim/usersig",
            "notice/noread", "tousu/count"));
    private static final String[] RESUME = {"name", "sex", "birthday", "worker", "edu", "school_name", "province", "city", "county"};
    private static final SecureRandom random = new SecureRandom();

    private static HttpServer server;
    private static String baseUrl;
    private static JSONObject db; // the seed plus everything written since the last reset
    private static int nextUserId, nextSignupId;
    private static final Map<String, Integer> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>(); // "tel#type" -> last code made
    private static final Set<String> usedCodes = new HashSet<>();
    private static final Map<String, List<Map<String, String>>> received = new HashMap<>();

    /** Starts the server once on a free port and returns "http://127.0.0.1:PORT/api.php/". */
    public static synchronized String start() {
        if (server == null) start(0);
        return baseUrl;
    }

    /** Puts the state back to the seed and forgets tokens, codes and received requests. */
    public static synchronized void reset() {
        try {
            InputStream in = StubServer.class.getResourceAsStream("/server/data.json");
            if (in == null) in = new FileInputStream("stubs/server/data.json");
            try (InputStream i = in) {
                db = new JSONObject(new String(read(i), StandardCharsets.UTF_8));
            }
            db.put("devices", new JSONArray());
            nextUserId = maxId("users") + 1;
            nextSignupId = maxId("signups") + 1;
            for (JSONObject shop : rows(db.getJSONArray("shops")))
                V2TIMManager.setNicknameFromServer(shop.getString("im_user"), shop.getString("nickname"));
            JSONObject service = db.getJSONObject("im").getJSONObject("service");
            V2TIMManager.setNicknameFromServer(service.getString("im_user"), service.getString("nickname"));
        } catch (Exception e) {
            throw new RuntimeException("server/data.json", e);
        }
        tokens.clear();
        codes.clear();
        usedCodes.clear();
        received.clear();
    }

    /** The last code made for that phone and type, or null. */
    public static synchronized String smsCode(String tel, int type) {
        return codes.get(tel + "#" + type);
    }

    /** The form fields of each request received on path (e.g. "abill/addhits"), in order. */
    public static synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    public static void main(String[] args) {
        synchronized (StubServer.class) {
            start(args.length > 0 ? Integer.parseInt(args[0]) : 8848);
        }
        System.out.println(baseUrl);
    }

    private static void start(int port) {
        try {
            reset();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext(PREFIX, StubServer::handle);
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> p = new LinkedHashMap<>();
        for (String pair : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String json;
        synchronized (StubServer.class) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(p);
            try {
                json = answer(path, p).toString();
            } catch (Exception e) {
                json = JSONObject.quote(e.toString());
                json = "{\"status\":0,\"msg\":" + json + ",\"data\":{}}";
            }
        }
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JSONObject answer(String path, Map<String, String> p) throws Exception {
        JSONObject u = find("users", "id", tokens.get(p.get("userToken")));
        if (u == null && LOGIN.contains(path)) return res(-1, "请先登录", null);
        int uid = u == null ? 0 : u.getInt("id");
        switch (path) {
            case "area/iptocity":
                for (JSONObject c : rows(db.getJSONArray("cities")))
                    if (!str(p, "ip").isEmpty() && str(p, "ip").startsWith(c.getString("ip")))
                        return res(1, "", new JSONObject().put("city", c.getString("city")));
                return res(0, "未能识别IP所在城市", null);
            case "area/getinfo":
                for (JSONObject c : rows(db.getJSONArray("cities")))
                    if (!str(p, "city").isEmpty() && str(p, "city").startsWith(c.getString("city")))
                        return res(1, "", copy(c, "city", "province", "resume_province", "resume_city"));
                return res(0, "暂未开通该城市", null);
            case "index/checksmscode":
                return res(1, "请完成滑块验证", null);
            case "index/sendsms": {
                String tel = str(p, "tel");
                int type = num(p, "type", 0);
                JSONObject owner = find("users", "tel", tel);
                if (!tel.matches("^1[3-9]\\d{9}$")) return res(0, "请输入正确的手机号", null);
                if ((type == 2 || type == 3) && u == null) return res(-1, "请先登录", null);
                if (type == 2 && owner != null) return res(0, "该手机号已被注册", null);
                if (type == 3 && !tel.equals(u.getString("tel"))) return res(0, "手机号与当前账号不一致", null);
                if (type == 4 && owner == null) return res(0, "该手机号未注册", null);
                if (type < 1 || type > 4) return res(0, "验证码类型错误", null);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(tel + "#" + type, code);
                usedCodes.remove(tel + "#" + type);
                System.out.println("[StubServer] sms code for " + tel + " (type " + type + "): " + code);
                return res(1, "验证码已发送", null);
            }
            case "index/keywords":
                return res(1, "", db.getJSONArray("keywords"));
            case "index/uploaddevice": {
                JSONObject d = new JSONObject(p).put("user_id", uid);
                db.getJSONArray("devices").put(d);
                return res(1, "ok", null);
            }
            case "login/loginbycode": {
                String tel = str(p, "tel");
                if (!useCode(tel, 1, str(p, "code"))) return res(0, "验证码错误或已失效", null);
                JSONObject user = find("users", "tel", tel);
                JSONObject data = new JSONObject();
                if (user == null) {
                    user = new JSONObject().put("id", nextUserId++).put("tel", tel).put("pwd", "")
                            .put("is_gexing", 1).put("money", "0.00").put("coin", 0);
                    db.getJSONArray("users").put(user);
                    data.put("is_new", 1);
                }
                return res(1, "登录成功", data.put("userToken", login(user)));
            }
            case "login/loginbypwd": {
                JSONObject user = find("users", "tel", str(p, "tel"));
                if (user != null && user.getString("pwd").isEmpty()) return res(0, "该账号未设置密码，请使用验证码登录", null);
                if (user == null || !user.getString("pwd").equals(sha256(str(p, "pwd")))) return res(0, "手机号或密码错误", null);
                return res(1, "登录成功", new JSONObject().put("userToken", login(user)));
            }
            case "login/findpwd": {
                JSONObject user = find("users", "tel", str(p, "tel"));
                if (str(p, "pwd").isEmpty() || !str(p, "pwd").equals(str(p, "pwd2"))) return res(0, "两次输入密码不一致", null);
                if (user == null) return res(0, "该手机号未注册", null);
                if (!useCode(str(p, "tel"), 4, str(p, "code"))) return res(0, "验证码错误或已失效", null);
                user.put("pwd", sha256(str(p, "pwd")));
                return res(1, "密码重置成功", null);
            }
            case "login/logoff": {
                JSONArray users = db.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) if (users.getJSONObject(i) == u) users.remove(i);
                tokens.values().removeAll(Collections.singleton(uid));
                return res(1, "账号已注销", null);
            }
            case "user/info": {
                JSONObject d = copy(u, "tel", "money", "coin", "is_gexing");
                List<JSONObject> mine = signups(uid);
                d.put("sign_count1", mine.size());
                for (int st = 1; st <= 3; st++) {
                    int n = 0;
                    for (JSONObject s : mine) if (s.getInt("status") == st) n++;
                    d.put("sign_count" + (st + 1), n);
                }
                JSONObject r = u.optJSONObject("resume");
                int filled = 0;
                if (r != null) for (String k : RESUME) if (!r.optString(k).isEmpty()) filled++;
                d.put("resume_rate", filled * 100 / RESUME.length).put("school_name", r == null ? "" : r.optString("school_name"));
                return res(1, "", d);
            }
            case "user/editgexing":
                u.put("is_gexing", num(p, "is_gexing", 0) == 1 ? 1 : 0);
                return res(1, "设置成功", null);
            case "user/changetel":
                if (find("users", "tel", str(p, "tel")) != null) return res(0, "该手机号已被注册", null);
                if (!useCode(str(p, "tel"), 2, str(p, "code"))) return res(0, "验证码错误或已失效", null);
                u.put("tel", str(p, "tel"));
                return res(1, "手机号修改成功", null);
            case "user/changepwd":
                if (str(p, "pwd").isEmpty()) return res(0, "请输入新密码", null);
                if (!useCode(u.getString("tel"), 3, str(p, "code"))) return res(0, "验证码错误或已失效", null);
                u.put("pwd", sha256(str(p, "pwd")));
                return res(1, "密码修改成功", null);
            case "resume/info": {
                JSONObject r = u.optJSONObject("resume");
                if (r == null) return res(0, "暂无简历", null);
                return res(1, "", new JSONObject(r.toString()).put("tel", u.getString("tel")));
            }
            case "resume/edit":
            case "resume/add": {
                if (str(p, "name").isEmpty()) return res(0, "请输入您的真实姓名", null);
                if (str(p, "sex").isEmpty()) return res(0, "请选择您的性别", null);
                if (str(p, "birthday").isEmpty()) return res(0, "请选择您的生日", null);
                if (path.equals("resume/add") && str(p, "worker").isEmpty()) return res(0, "请选择您的身份", null);
                JSONObject r = u.optJSONObject("resume");
                if (r == null) u.put("resume", r = new JSONObject());
                for (String k : RESUME) if (p.containsKey(k)) r.put(k, str(p, k).trim());
                return res(1, "简历保存成功", null);
            }
            case "job/tablist":
                return res(1, "", db.getJSONArray("tabs"));
            case "job/index": {
                String flag = str(p, "flag"), keyword = str(p, "keyword"), city = "";
                for (String k : new String[]{"city", "ip_city", "api_city", "api_ip_city"})
                    if (city.isEmpty()) city = str(p, k).replaceAll("市$", "");
                int cid = num(p, "cid", 0), special = num(p, "special_id", 0), shopId = num(p, "shop_id", 0);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject j : rows(db.getJSONArray("jobs"))) {
                    if (!flag.isEmpty() && !Arrays.asList(j.getString("flag").split(",")).contains(flag)) continue;
                    if (!keyword.isEmpty() && !j.getString("title").contains(keyword)) continue;
                    if (cid > 0 && j.getInt("cid") != cid) continue;
                    if (special > 0 && j.getInt("special_id") != special) continue;
                    if (shopId > 0 && j.getInt("shop_id") != shopId) continue;
                    if (shopId == 0 && !city.isEmpty() && !j.getString("city").isEmpty() && !j.getString("city").equals(city)) continue;
                    JSONObject shop = shop(j);
                    out.add(copy(j, "id", "title", "price", "per", "tag", "address", "type", "is_pay")
                            .put("shop_name", shop.getString("shop_name")).put("logo", shop.getString("logo"))
                            .put("real_type", shop.getInt("real_type")).put("distance", distance(j, p)));
                }
                return page(out, p, 10, "岗位已全部加载，换个城市看看吧", "没有更多了");
            }
            case "job/detail": {
                JSONObject j = find("jobs", "id", str(p, "id"));
                if (j == null) return res(0, "岗位不存在或已下架", null);
                j.put("hits", j.getInt("hits") + 1);
                JSONObject shop = shop(j), d = new JSONObject(j.toString());
                for (String k : new String[]{"shop_name", "logo", "real_type", "real_type_name"}) d.put(k, shop.get(k));
                // Up to 5 avatars: the users who signed up first, then the default for the rest of the count.
                int count = j.getInt("signed");
                String avatar = db.getString("default_headimgurl");
                JSONArray signList = new JSONArray();
                for (JSONObject s : rows(db.getJSONArray("signups")))
                    if (s.getInt("job_id") == j.getInt("id") && s.optInt("cancel") == 0) {
                        count++;
                        JSONObject signer = find("users", "id", s.getInt("user_id"));
                        if (signList.length() < 5)
                            signList.put(new JSONObject().put("headimgurl", signer == null ? avatar : signer.optString("headimgurl", avatar)));
                    }
                while (signList.length() < Math.min(count, 5)) signList.put(new JSONObject().put("headimgurl", avatar));
                JSONObject mine = live(uid, j, false);
                d.put("signed_count", count).put("sign_list", signList)
                        .put("is_sign", mine != null ? 1 : live(uid, j, true) != null ? 2 : 0)
                        .put("signup_id", mine != null ? mine.getInt("id") : 0)
                        .put("is_favorite", u != null && indexOf(favorites(u), j.getInt("id")) >= 0 ? 1 : 0);
                return res(j.optInt("status", 1), j.optString("msg"), d);
            }
            case "favorite/index": {
                List<JSONObject> out = new ArrayList<>();
                JSONArray favs = favorites(u);
                for (int i = favs.length() - 1; i >= 0; i--) {
                    JSONObject j = find("jobs", "id", favs.getInt(i));
                    out.add(copy(j, "title", "price", "per", "tag", "is_pay").put("job_id", j.getInt("id")));
                }
                return page(out, p, 10, "已经到底了", "暂无收藏信息");
            }
            case "favorite/addfavorite": {
                JSONObject j = find("jobs", "id", str(p, "id"));
                if (j == null) return res(0, "岗位不存在或已下架", null);
                JSONArray favs = favorites(u);
                int at = indexOf(favs, j.getInt("id"));
                if (at >= 0) favs.remove(at);
                else favs.put(j.getInt("id"));
                return res(1, at >= 0 ? "已取消收藏" : "收藏成功", new JSONObject().put("is_favorite", at >= 0 ? 0 : 1));
            }
            case "signup/addsign": {
                JSONObject j = find("jobs", "id", str(p, "id"));
                if (j == null) return res(0, "岗位不存在或已下架", null);
                if (j.getInt("is_pay") == 1) return res(0, "该岗位需支付报名费", null);
                if (j.getInt("status") != 1) return res(0, j.optString("msg"), null);
                if (live(uid, j, false) != null) return res(0, "您已报名该岗位", null);
                if (live(uid, j, true) != null) return res(0, "您已报名该商家其他职位，请进入报名记录联系商家", null);
                JSONObject s = new JSONObject().put("id", nextSignupId++).put("user_id", uid).put("job_id", j.getInt("id"))
                        .put("status", 1).put("addtime", System.currentTimeMillis() / 1000).put("send_status", 0).put("contract_sent", 0);
                db.getJSONArray("signups").put(s);
                return res(1, "报名成功", new JSONObject().put("redirect_type", j.getInt("redirect_type")).put("id", s.getInt("id")));
            }
            case "signup/signlist": {
                int type = num(p, "type", 0);
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject s : signups(uid)) {
                    if (type != 0 && s.getInt("status") != type) continue;
                    JSONObject j = find("jobs", "id", s.getInt("job_id"));
                    String name = s.optInt("cancel") == 1 ? "已取消" : new String[]{"", "已报名", "已录取", "已结束"}[s.getInt("status")];
                    out.add(0, copy(s, "id", "job_id", "status").put("title", j.getString("title")).put("status_name", name)
                            .put("is_pay", j.getInt("is_pay")).put("redirect_type", j.getInt("redirect_type")));
                }
                return page(out, p, 8, "已经到底了", "暂无相关信息");
            }
            case "signup/signcancel": {
                JSONObject s = mySignup(uid, str(p, "id"));
                if (s == null || s.getInt("status") != 1) return res(0, "当前状态不可取消", null);
                s.put("status", 3).put("cancel", 1);
                return res(1, "已取消报名", null);
            }
            case "signup/signdetail": {
                JSONObject s = mySignup(uid, str(p, "id"));
                if (s == null) return res(0, "报名记录不存在", null);
                JSONObject j = find("jobs", "id", s.getInt("job_id")), shop = shop(j);
                return res(1, "", copy(s, "id", "job_id", "addtime", "send_status")
                        .put("is_pay", j.getInt("is_pay")).put("title", j.getString("title"))
                        .put("sign_type", j.getInt("sign_type")).put("contract", j.getString("contract"))
                        .put("contract_tim", j.getInt("sign_type") == 7 ? "" : shop.getString("im_user"))
                        .put("nickname", shop.getString("nickname")).put("shop_name", shop.getString("shop_name"))
                        .put("im_user", shop.getString("im_user")).put("im_status", shop.getString("im_status"))
                        .put("is_show_back", s.getInt("contract_sent") == 0 ? 1 : 0));
            }
            case "signup/signdetail2": {
                List<JSONObject> mine = signups(uid);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    JSONObject j = find("jobs", "id", mine.get(i).getInt("job_id")), shop = shop(j);
                    if (shop.getString("im_user").equals(str(p, "im_user")))
                        return res(1, "", copy(j, "title", "price", "per").put("id", mine.get(i).getInt("id")).put("shop_name", shop.getString("shop_name")));
                }
                return res(0, "暂无报名信息", null);
            }
            case "signup/paycheck": {
                JSONObject j = find("jobs", "id", str(p, "id"));
                if (j == null || j.getInt("is_pay") != 1) return res(0, "该岗位无需支付", null);
                if (j.getInt("status") != 1) return res(0, j.optString("msg"), null);
                if (live(uid, j, false) != null) return res(0, "您已报名该岗位", null);
                if (u.optJSONObject("resume") == null) return res(0, "请先完善简历", null);
                return res(1, "验证通过", null);
            }
            case "pay/job": {
                JSONObject j = find("jobs", "id", str(p, "id"));
                if (j == null || j.getInt("is_pay") != 1) return res(0, "该岗位无需支付", null);
                String tradeNo = "MP" + System.currentTimeMillis() + random.nextInt(1000), nonce = sha256(tradeNo).substring(0, 16);
                if (str(p, "pay_type").equals("alipay"))
                    return res(1, "", "out_trade_no=" + tradeNo + "&total_amount=" + j.getString("pay_money") + "&subject=报名服务费");
                if (str(p, "pay_type").equals("wxpay"))
                    return res(1, "", new JSONObject().put("appId", "wx00000000000000").put("partnerId", "1900000000")
                            .put("prepayId", "wx" + tradeNo).put("nonceStr", nonce)
                            .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", sha256(tradeNo + nonce).toUpperCase()));
                return res(0, "不支持的支付方式", null);
            }
            case "signup/payresult": {
                // A paid job gets its sign-up only when the payment arrives, and nothing here pays.
                JSONObject j = find("jobs", "id", str(p, "id"));
                JSONObject s = j == null ? null : live(uid, j, false);
                if (s == null) return res(0, "订单未支付", null);
                return res(1, "报名成功", new JSONObject().put("redirect_type", j.getInt("redirect_type")).put("id", s.getInt("id")));
            }
            case "tim/getcontract":
            case "tim/sendtimmsg1":
            case "tim/sendtimmsg2": {
                JSONObject s = mySignup(uid, str(p, "id"));
                if (s == null) return res(0, "报名记录不存在", null);
                JSONObject j = find("jobs", "id", s.getInt("job_id")), im = db.getJSONObject("im");
                String employer = shop(j).getString("im_user"), user = "mp_user_" + uid;
                if (path.equals("tim/getcontract")) {
                    s.put("contract_sent", 1);
                    String label = im.getJSONObject("contact_labels").optString(j.getString("sign_type"));
                    if (!label.isEmpty())
                        V2TIMManager.sendC2CTextMessageFromServer(employer, user,
                                im.getString("contact").replace("{label}", label).replace("{contract}", j.getString("contract")));
                }
                if (path.equals("tim/sendtimmsg1")) {
                    s.put("send_status", 1);
                    V2TIMManager.sendC2CTextMessageFromServer(user, employer, im.getString("greeting").replace("{title}", j.getString("title")));
                }
                if (path.equals("tim/sendtimmsg2")) {
                    // The index counts from 1; past the end of the shop's list nothing is sent.
                    String text = shop(j).getJSONArray("openings").optString(num(p, "index", 0) - 1);
                    if (!text.isEmpty()) V2TIMManager.sendC2CTextMessageFromServer(employer, user, text);
                }
                return res(1, path.equals("tim/getcontract") ? "联系方式已发送，请留意商家消息" : "ok", null);
            }
            case "tim/sendkefuwelcome": {
                u.put("kefu_welcome", System.currentTimeMillis() / 1000);
                JSONObject service = db.getJSONObject("im").getJSONObject("service");
                if (service.getString("im_user").equals(str(p, "im_user")))
                    V2TIMManager.sendC2CTextMessageFromServer(str(p, "im_user"), "mp_user_" + uid, service.getString("welcome"));
                return res(1, "ok", null);
            }
            case "tim/usersig": {
                String imUser = "mp_user_" + uid;
                // The usersig here is the SHA-256 hex of "usersig:" plus the IM user id. A Tencent
                // IM UserSig is a signed token made with the app's secret key, and the IM service
                // checks it at login.
                return res(1, "", new JSONObject().put("im_user", imUser).put("usersig", sha256("usersig:" + imUser)));
            }
            case "nav/index": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject n : rows(db.getJSONArray("nav"))) if (n.getInt("type") == num(p, "type", 1)) out.add(n);
                return res(1, "", new JSONArray(out));
            }
            case "abill/index": {
                JSONArray ads = db.getJSONObject("ads").optJSONArray(str(p, "code"));
                if (ads == null || ads.length() == 0) return res(0, "暂无广告", new JSONArray());
                return res(1, "", ads);
            }
            case "abill/addhits": {
                Iterator<String> codes = db.getJSONObject("ads").keys();
                while (codes.hasNext())
                    for (JSONObject ad : rows(db.getJSONObject("ads").getJSONArray(codes.next())))
                        if (ad.getString("id").equals(str(p, "id"))) {
                            ad.put("hits", ad.getInt("hits") + 1);
                            return res(1, "ok", null);
                        }
                return res(0, "广告不存在", null);
            }
            case "notice/index": {
                List<JSONObject> all = rows(db.getJSONArray("notices"));
                JSONObject out = page(all, p, 10, "已经到底了", "暂无系统消息");
                JSONArray listed = out.getJSONArray("data");
                if (u != null) for (int i = 0; i < listed.length(); i++) {
                    int id = listed.getJSONObject(i).getInt("id");
                    if (indexOf(read(u), id) < 0) read(u).put(id);
                }
                return out;
            }
            case "notice/noread": {
                int count = 0;
                String msg = "暂无系统消息";
                for (JSONObject n : rows(db.getJSONArray("notices")))
                    if (indexOf(read(u), n.getInt("id")) < 0 && count++ == 0) msg = n.getString("title");
                return res(1, "", new JSONObject().put("count", count).put("msg", msg));
            }
            case "tousu/count":
                // Complaints are filed on the web service centre; data.json holds each user's count.
                return res(1, "", new JSONObject().put("count", u.optInt("tousu_count")));
            case "shop/detail": {
                JSONObject shop = find("shops", "id", str(p, "id"));
                if (shop == null) return res(0, "商家不存在", null);
                return res(1, "", copy(shop, "id", "shop_name", "management_state", "company_birthday", "reg_address",
                        "license_code", "organization_code", "business"));
            }
            default:
                return res(0, "unknown path", null);
        }
    }

    private static JSONObject res(int status, String msg, Object data) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    /** Rows page by page/num: a full page is status 1, a shorter one status 2 with tip, none status 0. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p, int defNum, String tip, String none) throws Exception {
        int num = Math.max(1, num(p, "num", defNum)), from = (Math.max(1, num(p, "page", 1)) - 1) * num;
        if (from >= all.size()) return res(0, none, new JSONArray());
        List<JSONObject> rows = all.subList(from, Math.min(all.size(), from + num));
        return res(rows.size() == num ? 1 : 2, rows.size() == num ? "上拉加载更多" : tip, new JSONArray(rows));
    }

    private static String login(JSONObject user) throws Exception {
        String token = sha256(user.getString("tel") + random.nextLong());
        tokens.put(token, user.getInt("id"));
        return token;
    }

    /** A code is good once: it must be the last one made for that phone and type. */
    private static boolean useCode(String tel, int type, String code) {
        String key = tel + "#" + type;
        return !code.isEmpty() && code.equals(codes.get(key)) && usedCodes.add(key);
    }

    /** The user's sign-up still going (not ended) for this job, or for another job of its shop. */
    private static JSONObject live(int uid, JSONObject job, boolean otherJobOfShop) throws Exception {
        for (JSONObject s : signups(uid)) {
            if (s.getInt("status") == 3) continue;
            JSONObject j = find("jobs", "id", s.getInt("job_id"));
            boolean same = j.getInt("id") == job.getInt("id");
            if (otherJobOfShop ? !same && j.getInt("shop_id") == job.getInt("shop_id") : same) return s;
        }
        return null;
    }

    private static List<JSONObject> signups(int uid) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : rows(db.getJSONArray("signups"))) if (s.getInt("user_id") == uid) out.add(s);
        return out;
    }

    private static JSONObject mySignup(int uid, String id) throws Exception {
        for (JSONObject s : signups(uid)) if (s.getString("id").equals(id)) return s;
        return null;
    }

    private static JSONObject shop(JSONObject job) throws Exception {
        return find("shops", "id", job.getInt("shop_id"));
    }

    private static JSONArray favorites(JSONObject u) throws Exception {
        if (!u.has("favorites")) u.put("favorites", new JSONArray());
        return u.getJSONArray("favorites");
    }

    private static JSONArray read(JSONObject u) throws Exception {
        if (!u.has("read_notices")) u.put("read_notices", new JSONArray());
        return u.getJSONArray("read_notices");
    }

    private static int indexOf(JSONArray a, int value) {
        for (int i = 0; i < a.length(); i++) if (a.optInt(i) == value) return i;
        return -1;
    }

    /** Kilometres from the caller's lng/lat to the job, 0 when either is unknown. */
    private static double distance(JSONObject j, Map<String, String> p) {
        double lng = dbl(p.get("lng")), lat = dbl(p.get("lat")), jLng = dbl(j.optString("longitude")), jLat = dbl(j.optString("latitude"));
        if (lng == 0 || lat == 0 || jLng == 0 || jLat == 0) return 0;
        double a = Math.pow(Math.sin(Math.toRadians(jLat - lat) / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(jLat)) * Math.pow(Math.sin(Math.toRadians(jLng - lng) / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 10) / 10.0;
    }

    private static JSONObject find(String table, String field, Object value) {
        for (JSONObject o : rows(db.optJSONArray(table))) if (o.optString(field).equals(String.valueOf(value))) return o;
        return null;
    }

    private static List<JSONObject> rows(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optJSONObject(i));
        return out;
    }

    private static JSONObject copy(JSONObject from, String... keys) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.opt(k));
        return o;
    }

    private static int maxId(String table) throws Exception {
        int max = 0;
        for (JSONObject o : rows(db.getJSONArray(table))) max = Math.max(max, o.getInt("id"));
        return max;
    }

    private static String str(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return (int) Double.parseDouble(p.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
