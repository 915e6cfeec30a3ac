/*
 * Stand-in for the app's API server, which cannot be had here. It serves every service the app calls
 * (http://<any host>/...?service=Class.Method, parameters in the query or a form body) from state kept
 * in memory, loaded at each start from stubs/server/seed.json (path relative to the working directory,
 * the project root). Every answer is JSON: msgcode (0 success), msg, data.
 *
 * Use in tests: ApiServer s = ApiServer.start(0); then set the system properties
 * http.proxyHost=127.0.0.1 and http.proxyPort=s.port() so the app's plain-HTTP requests reach it
 * whatever their host; s.smsCode(mobile) reads the SMS code "sent" to a phone; s.stop() at the end.
 * By hand: java -cp <classes>:<fastjson.jar> apiserver.ApiServer [port]
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class ApiServer {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JSONObject seed;
    private final JSONArray users;
    private final JSONArray orders;
    private final JSONArray teams;
    private final List<JSONObject> applications = new ArrayList<JSONObject>();
    private final List<JSONObject> feedback = new ArrayList<JSONObject>();
    private final List<JSONObject> recruits = new ArrayList<JSONObject>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();

    private ApiServer(int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        orders = seed.getJSONArray("orders");
        teams = seed.getJSONArray("teams");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in", e);
        }
    }

    public static void main(String[] args) {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in on 127.0.0.1:" + s.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        JSONObject answer;
        synchronized (this) {
            try {
                answer = answer(p.get("service") == null ? "" : p.get("service").toLowerCase(Locale.ROOT), p);
            } catch (RuntimeException e) {
                answer = fail("请求参数错误");
            }
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parse(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private JSONObject answer(String service, Map<String, String> p) {
        String uid = str(p, "u_id");
        if (service.equals("login.dysmsphonecode")) {
            String mobile = str(p, "mobile");
            if (mobile.isEmpty()) {
                return fail("请输入手机号");
            }
            StringBuilder code = new StringBuilder();
            for (int i = 4 + random.nextInt(3); i > 0; i--) {
                code.append(random.nextInt(10));
            }
            codes.put(mobile, code.toString());
            return ok("验证码已发送", obj("code", code.toString()));
        } else if (service.equals("login.userregister")) {
            String mobile = str(p, "mobile");
            if (mobile.isEmpty() || str(p, "password").isEmpty()) {
                return fail("手机号和密码不能为空");
            } else if (find(users, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            } else if (!str(p, "phoneCode").equals(codes.get(mobile))) {
                return fail("验证码错误");
            } else if (!str(p, "password").equals(str(p, "repassword"))) {
                return fail("两次输入的密码不一致");
            } else if (!str(p, "invi_code").isEmpty() && find(users, "flag", str(p, "invi_code")) == null) {
                return fail("邀请码不存在");
            }
            String flag;
            do {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    b.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
                }
                flag = b.toString();
            } while (find(users, "flag", flag) != null);
            JSONObject user = obj("id", nextId(users), "mobile", mobile, "password", str(p, "password"),
                    "avatar", "", "flag", flag, "name", "", "age", "", "sex", "", "work", "", "xq_site", "",
                    "sign", "", "user_money", "0.00", "nickname", "", "invi_code", str(p, "invi_code"));
            users.add(user);
            return ok("注册成功", pub(user));
        } else if (service.equals("login.userlogin")) {
            JSONObject user = find(users, "mobile", str(p, "username"));
            if (user == null) {
                return fail("该手机号未注册");
            } else if (!user.getString("password").equals(str(p, "password"))) {
                return fail("密码错误");
            }
            return ok("登录成功", pub(user));
        } else if (service.equals("login.userresetpass")) {
            String mobile = str(p, "mobile");
            JSONObject user = find(users, "mobile", mobile);
            if (user == null) {
                return fail("该手机号未注册");
            } else if (!str(p, "phoneCode").equals(codes.get(mobile))) {
                return fail("验证码错误");
            } else if (str(p, "new_pass").isEmpty() || !str(p, "new_pass").equals(str(p, "repassword"))) {
                return fail("两次输入的密码不一致");
            }
            user.put("password", str(p, "new_pass"));
            return ok("密码重置成功", obj());
        } else if (service.equals("login.userchangepassword")) {
            JSONObject user = find(users, "id", uid);
            if (user == null) {
                return fail("用户不存在");
            } else if (!user.getString("mobile").equals(str(p, "phone"))) {
                return fail("手机号与账号不符");
            } else if (!user.getString("password").equals(str(p, "oldPassword"))) {
                return fail("原密码错误");
            } else if (str(p, "newPassword").isEmpty()) {
                return fail("请输入新密码");
            }
            user.put("password", str(p, "newPassword"));
            return ok("密码修改成功", obj());
        } else if (service.equals("login.userinfoedit")) {
            JSONObject user = find(users, "id", str(p, "id"));
            String mobile = str(p, "mobile");
            if (user == null) {
                return fail("用户不存在");
            } else if (mobile.isEmpty()) {
                return fail("请输入手机号");
            } else if (find(users, "mobile", mobile) != null) {
                return fail("该手机号已注册");
            }
            user.put("mobile", mobile);
            return ok("修改成功", pub(user));
        } else if (service.equals("center.aboutus") || service.equals("center.noticeindex")
                || service.equals("center.serverindex")) {
            String key = service.endsWith("aboutus") ? "about" : service.endsWith("noticeindex") ? "notice" : "server";
            return ok("获取成功", obj("content", seed.getJSONObject("html").getString(key)));
        } else if (service.equals("center.feedbackopinion")) {
            if (str(p, "content").trim().isEmpty()) {
                return fail("请输入反馈内容");
            }
            feedback.add(obj("u_id", uid, "mobile", str(p, "mobile"), "content", str(p, "content"),
                    "create_time", now()));
            return ok("提交成功，感谢您的反馈", obj());
        } else if (service.equals("center.returnmoney")) {
            return ok("获取成功", page(filter(seed.getJSONArray("cashback"), "u_id", uid), p));
        } else if (service.equals("center.brandinfo")) {
            Map<String, List<JSONObject>> byLetter = new TreeMap<String, List<JSONObject>>();
            for (JSONObject b : rows(seed.getJSONArray("brands"))) {
                if (!byLetter.containsKey(b.getString("brand_letter"))) {
                    byLetter.put(b.getString("brand_letter"), new ArrayList<JSONObject>());
                }
                byLetter.get(b.getString("brand_letter")).add(b);
            }
            return ok("获取成功", new JSONObject(new LinkedHashMap<String, Object>(byLetter)));
        } else if (service.equals("center.applyservice")) {
            if (str(p, "name").isEmpty() || str(p, "mobile").isEmpty()) {
                return fail("请填写姓名和手机号");
            }
            recruits.add(new JSONObject(new HashMap<String, Object>(p)));
            return ok("申请已提交，请等待审核", obj());
        } else if (service.equals("team.myteaminfo")) {
            for (JSONObject team : rows(teams)) {
                if (find(team.getJSONArray("members"), "u_id", uid) != null) {
                    return ok("获取成功", pub(rows(team.getJSONArray("members"))));
                }
            }
            if (find(applications, "u_id", uid) != null) {
                return res(2, "您的入队申请正在审核中", new JSONArray());
            }
            return res(1, "您还没有加入车队", new JSONArray());
        } else if (service.equals("team.teamlist")) {
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject team : rows(teams)) {
                list.add(obj("id", team.getString("id"), "name", team.getString("name"),
                        "number", String.valueOf(team.getJSONArray("members").size())));
            }
            return ok("获取成功", page(list, p));
        } else if (service.equals("team.addteam")) {
            JSONObject team = find(teams, "id", str(p, "id"));
            if (find(users, "id", uid) == null) {
                return fail("用户不存在");
            } else if (team == null) {
                return fail("车队不存在");
            } else if (str(p, "name").isEmpty()) {
                return fail("请填写姓名");
            }
            for (JSONObject t : rows(teams)) {
                if (find(t.getJSONArray("members"), "u_id", uid) != null) {
                    return fail("您已加入车队");
                }
            }
            if (find(applications, "u_id", uid) != null) {
                return fail("您的入队申请正在审核中");
            }
            applications.add(obj("u_id", uid, "t_id", team.getString("id"), "name", str(p, "name"),
                    "car_type", str(p, "car_type"), "mobile", str(p, "mobile"), "id_card", str(p, "id_card")));
            return ok("申请已提交，请等待审核", obj());
        } else if (service.equals("activity.myactivityinfo")) {
            return ok("获取成功", page(filter(filter(seed.getJSONArray("coupons"), "u_id", uid),
                    "status", str(p, "status")), p));
        } else if (service.equals("product.productlist") || service.equals("product.nearmerchant")) {
            final boolean near = service.equals("product.nearmerchant");
            String keyword = str(p, "keyword").trim();
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject plant : rows(seed.getJSONArray("plants"))) {
                boolean match = keyword.isEmpty();
                for (String brand : plant.getString("brand").split(",")) {
                    match |= brand.trim().contains(keyword);
                }
                if (match) {
                    JSONObject row = (JSONObject) plant.clone();
                    if (near) {
                        row.put("distance", String.format(Locale.US, "%.2f", distance(
                                Double.parseDouble(str(p, "lat")), Double.parseDouble(str(p, "lng")),
                                plant.getDoubleValue("latitude"), plant.getDoubleValue("longitude"))));
                    }
                    list.add(row);
                }
            }
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return near ? Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"))
                            : Double.compare(b.getDoubleValue("praise"), a.getDoubleValue("praise"));
                }
            });
            return ok("获取成功", page(list, p));
        } else if (service.equals("order.orderadd")) {
            JSONObject plant = find(seed.getJSONArray("plants"), "id", str(p, "s_id"));
            if (find(users, "id", uid) == null) {
                return fail("请先登录");
            } else if (plant == null) {
                return fail("维修厂不存在");
            }
            String id = nextId(orders);
            String number = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
            orders.add(obj("id", id, "u_id", uid, "s_id", plant.getString("id"), "s_mobile", plant.getString("mobile"),
                    "name", str(p, "name"), "mobile", str(p, "mobile"), "address", str(p, "address"),
                    "car_type", str(p, "car_type"), "number", number, "price_total", "0.00", "original_money", "0.00",
                    "create_time", now(), "y_confirm_time", "", "pay_time", "", "ywc_time", "",
                    "server_time", str(p, "apply_time"), "order_status", "3", "is_comment", "0",
                    "is_apply", str(p, "is_apply"), "cancel_status", "0"));
            return ok("下单成功", obj("orderid", id));
        } else if (service.equals("order.orderlist") || service.equals("order.cancelorderlist")) {
            String status = service.equals("order.orderlist") ? str(p, "status") : "";
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject o : filter(orders, "u_id", uid)) {
                boolean cancelled = "1".equals(o.getString("cancel_status"));
                if (status.isEmpty() ? cancelled
                        : !cancelled && (status.equals("0") || status.equals(o.getString("order_status")))) {
                    list.add(0, o);
                }
            }
            return ok("获取成功", page(list, p));
        }
        String oid = service.equals("order.orderremove") ? str(p, "id")
                : service.equals("order.updateorderstatus") ? str(p, "orderid") : str(p, "o_id");
        JSONObject order = find(orders, "id", oid);
        if (order == null || !order.getString("u_id").equals(uid)) {
            order = null;
        }
        boolean cancelled = order != null && "1".equals(order.getString("cancel_status"));
        String status = order == null ? "" : order.getString("order_status");
        if (service.equals("order.orderremove")) {
            if (order == null || cancelled) {
                return fail(order == null ? "订单不存在" : "订单已取消");
            } else if (!status.equals("3")) {
                return fail("维修厂已确认订单，取消需支付违约金");
            }
            order.put("cancel_status", "1");
            order.put("remark", str(p, "remark"));
            return ok("取消成功", obj());
        } else if (service.equals("order.punishorder")) {
            if (order == null || cancelled) {
                return fail(order == null ? "订单不存在" : "订单已取消");
            } else if (status.equals("3") || status.equals("2")) {
                return fail(status.equals("3") ? "订单未确认，可直接取消" : "订单已完成");
            }
            BigDecimal fine = new BigDecimal(order.getString("price_total"))
                    .multiply(seed.getBigDecimal("fine_rate")).setScale(2, RoundingMode.HALF_UP);
            return ok("取消订单需支付违约金", obj("fk_money", fine.toPlainString()));
        } else if (service.equals("order.orderdelete")) {
            if (order == null || !cancelled) {
                return fail(order == null ? "订单不存在" : "只能删除已取消的订单");
            }
            orders.remove(order);
            return ok("删除成功", obj());
        } else if (service.equals("order.updateorderstatus")) {
            if (order == null || cancelled || !status.equals("1")) {
                return fail(order == null ? "订单不存在" : "订单不是待付款状态");
            }
            order.put("order_status", "2");
            order.put("pay_time", now());
            order.put("ywc_time", now());
            return ok("支付成功", obj());
        } else if (service.equals("order.payorderremove")) {
            if (order == null || cancelled) {
                return fail(order == null ? "订单不存在" : "订单已取消");
            }
            order.put("cancel_status", "1");
            order.put("remark", "支付违约金" + str(p, "order_total") + "元后取消");
            return ok("违约金已支付，订单已取消", obj());
        }
        return fail("未知的服务");
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JSONObject res(int code, String msg, Object data) {
        return obj("msgcode", code, "msg", msg, "data", data);
    }

    private static JSONObject ok(String msg, Object data) {
        return res(0, msg, data);
    }

    private static JSONObject fail(String msg) {
        return res(1, msg, obj());
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String str(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(List<?> array) {
        return new ArrayList<JSONObject>((List<JSONObject>) array);
    }

    private static JSONObject find(List<?> array, String key, String value) {
        List<JSONObject> found = filter(array, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<JSONObject> filter(List<?> array, String key, String value) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : rows(array)) {
            if (value.equals(o.getString(key))) {
                list.add(o);
            }
        }
        return list;
    }

    private static String nextId(JSONArray array) {
        int max = 0;
        for (JSONObject o : rows(array)) {
            max = Math.max(max, Integer.parseInt(o.getString("id")));
        }
        return String.valueOf(max + 1);
    }

    /** Public copies of rows (no password, invitation code used or owner id) for page p of 10. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> p) {
        int page = Math.max(1, str(p, "page").isEmpty() ? 1 : Integer.parseInt(str(p, "page")));
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return pub(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static JSONArray pub(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            out.add(pub(o));
        }
        return out;
    }

    private static JSONObject pub(JSONObject row) {
        JSONObject copy = (JSONObject) row.clone();
        copy.remove("password");
        copy.remove("invi_code");
        copy.remove("u_id");
        return copy;
    }
}
