/*
 * Backend replacement for the app's server (stand-in): accounts and everything around them. SMS codes (kept per
 * mobile and type, printed to the log since nothing is sent), register, login (token and im_token), password
 * reset, changing the bound mobile, the profile (save_base, get_user_info as the viewer sees it, which records
 * profile views for see_me), companies and trades for the profile steps, company certification, likes, "add to
 * group send" (collect), reports, the Qiniu upload token, the message counters and the like inbox, VIP packages,
 * orders and pay parameters (nothing pays them), the city list, the app version and the three HTML pages.
 */
package backend;

import backend.Data.Collect;
import backend.Data.Company;
import backend.Data.Order;
import backend.Data.User;
import backend.Data.VipPackage;
import backend.Data.View;
import backend.Data.Zan;
import backend.Server.ApiError;
import backend.Server.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Server.arr;
import static backend.Server.o;
import static backend.Server.page;
import static backend.Server.strings;

final class Accounts {

    static final int SMS_VALID_SECONDS = 300;
    /**
     * The app's installed versionCode is 1 (the manifest's): answering no higher means no update prompt. The system
     * property backend.version_code, read per request, sets another; backend.version_desc, read beside it, describes
     * that version.
     */
    static final int VERSION_CODE = 1;
    static final String VERSION_DESC = "当前已是最新版本";

    private Accounts() {
    }

    static void register(Server s) {
        s.api("/sms/send", Accounts::smsSend);
        s.api("/user/register", Accounts::register);
        s.api("/user/login", Accounts::login);
        s.api("/user/reset", Accounts::reset);
        s.api("/user/reset_mobile", Accounts::resetMobile);
        s.api("/user/get_user_info", Accounts::userInfo);
        s.api("/user/save_base", Accounts::saveBase);
        s.api("/user/get_company_list", Accounts::companyList);
        s.api("/user/get_company_info", Accounts::companyInfo);
        s.api("/user/get_business_info", Accounts::businessInfo);
        s.api("/user/authentication", Accounts::authentication);
        s.api("/user/see_me", Accounts::seeMe);
        s.api("/user/user_zan", Accounts::zan);
        s.api("/user/user_collect", Accounts::collect);
        s.api("/user/my_collect", Accounts::myCollect);
        s.api("/user/user_report", Accounts::report);
        s.api("/qiniu/get_token", r -> o("token", r.d.uploadToken()));
        s.api("/message/user_info_num", Accounts::userInfoNum);
        s.api("/message/num", Accounts::messageNum);
        s.api("/message/zan_me", Accounts::zanMe);
        s.api("/vip/package_list", Accounts::packages);
        s.api("/order/plance", Accounts::placeOrder);
        s.api("/order/pay", Accounts::pay);
        s.api("/order/list", Accounts::orders);
        s.api("/area/get_city_list", Accounts::cities);
        s.api("/service/version", r -> o("code", Integer.getInteger("backend.version_code", VERSION_CODE),
                "desc", System.getProperty("backend.version_desc", VERSION_DESC), "url", r.base + "/app.apk"));
    }

    // ---------------------------------------------------------------------------------------------- account

    private static String mobile(Req r) throws ApiError {
        String m = r.str("user_mobile");
        if (!m.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号");
        return m;
    }

    private static User byMobile(Data d, String mobile) {
        for (User u : d.users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private static String password(Req r) throws ApiError {
        String p = r.str("user_password");
        if (p.length() < 6) throw new ApiError(1, "密码至少6位");
        return p;
    }

    private static JsonElement smsSend(Req r) throws ApiError {
        String mobile = mobile(r);
        String type = r.str("type");
        if (!type.equals("register") && !type.equals("repassword") && !type.equals("reset_mobile")) {
            throw new ApiError(1, "验证码类型错误");
        }
        boolean known = byMobile(r.d, mobile) != null;
        if (!type.equals("repassword") && known) throw new ApiError(1, "该手机号已注册");
        if (type.equals("repassword") && !known) throw new ApiError(1, "该手机号未注册");
        Data.Sms sms = new Data.Sms();
        sms.code = String.format("%06d", r.d.random.nextInt(1000000));
        sms.expires = r.d.now() + SMS_VALID_SECONDS;
        r.d.sms.put(mobile + "|" + type, sms);
        System.out.println("[backend] SMS " + type + " code for " + mobile + ": " + sms.code);
        r.msg = "验证码发送成功";
        return null;
    }

    private static void checkCode(Req r, String mobile, String type) throws ApiError {
        Data.Sms sms = r.d.sms.get(mobile + "|" + type);
        String verify = r.str("verify");
        if (verify.isEmpty()) throw new ApiError(1, "请输入验证码");
        if (sms == null || !sms.code.equals(verify)) throw new ApiError(1, "验证码错误");
        if (sms.expires < r.d.now()) throw new ApiError(1, "验证码已过期");
    }

    private static JsonElement register(Req r) throws ApiError {
        String mobile = mobile(r);
        String password = password(r);
        if (byMobile(r.d, mobile) != null) throw new ApiError(1, "该手机号已注册");
        checkCode(r, mobile, "register");
        r.d.sms.remove(mobile + "|register");
        User u = new User();
        u.id = r.d.nextId();
        u.mobile = mobile;
        u.salt = r.d.randomToken();
        u.passHash = Data.hash(u.salt, password);
        u.device = r.str("device");
        u.created = u.updated = r.d.now();
        r.d.users.put(u.id, u);
        r.msg = "注册成功";
        return session(r, u);
    }

    private static JsonElement login(Req r) throws ApiError {
        User u = byMobile(r.d, r.str("user_mobile"));
        if (u == null || u.passHash.isEmpty() || !u.passHash.equals(Data.hash(u.salt, r.str("user_password")))) {
            throw new ApiError(1, "账号或密码错误");
        }
        if (r.has("device")) u.device = r.str("device");
        r.msg = "登录成功";
        return session(r, u);
    }

    /** Issues a new token (the old one stops working) and a new im_token. */
    private static JsonElement session(Req r, User u) {
        if (u.token != null) r.d.byToken.remove(u.token);
        u.token = r.d.randomToken();
        u.imToken = String.valueOf(u.id); // the IM stand-in takes the token as the user id
        r.d.byToken.put(u.token, u);
        r.d.touch(u);
        return o("token", u.token, "im_token", u.imToken, "user_id", u.id, "base_info", u.baseInfo);
    }

    private static JsonElement reset(Req r) throws ApiError {
        String mobile = mobile(r);
        String password = password(r);
        User u = byMobile(r.d, mobile);
        if (u == null) throw new ApiError(1, "该手机号未注册");
        checkCode(r, mobile, "repassword");
        r.d.sms.remove(mobile + "|repassword");
        u.salt = r.d.randomToken();
        u.passHash = Data.hash(u.salt, password);
        r.msg = "重置成功";
        return null;
    }

    /** Binds a new mobile (not yet registered, with its reset_mobile SMS code) to the logged-in user. */
    private static JsonElement resetMobile(Req r) throws ApiError {
        User me = r.me();
        String mobile = mobile(r);
        if (byMobile(r.d, mobile) != null) throw new ApiError(1, "该手机号已注册");
        checkCode(r, mobile, "reset_mobile");
        r.d.sms.remove(mobile + "|reset_mobile");
        me.mobile = mobile;
        me.updated = r.d.now();
        r.msg = "更换成功";
        return null;
    }

    // ---------------------------------------------------------------------------------------------- profile

    private static JsonElement userInfo(Req r) throws ApiError {
        User viewer = r.viewer();
        int id = r.integer("user_id", 0);
        User target = id == 0 ? viewer : r.d.users.get(id);
        if (target == null) {
            if (id == 0) throw new ApiError(401, "请先登录");
            r.msg = "用户不存在";
            return o("user_info", null);
        }
        if (viewer != null) r.d.touch(viewer);
        if (viewer != null && viewer.id != target.id) {
            View v = new View();
            v.viewer = viewer.id;
            v.target = target.id;
            v.time = r.d.now();
            r.d.views.add(v);
            r.d.bump(target, "see");
        }
        return o("user_info", r.u(target));
    }

    private static JsonElement saveBase(Req r) throws ApiError {
        User me = r.me();
        if (r.has("company_name")) {
            String name = r.need("company_name", "企业名称");
            Company c = r.d.companies.get(name);
            if (c == null) {
                c = new Company();
                c.id = r.d.nextId();
                c.name = name;
                r.d.companies.put(name, c);
            }
            me.company = c;
            me.baseInfo = true;
        }
        if (r.has("company_business")) {
            me.business = r.str("company_business");
            if (me.company != null && !me.business.isEmpty()) me.company.business = me.business;
        }
        if (r.has("company_type")) me.companyType = r.integer("company_type", me.companyType);
        if (r.has("company_logo") && me.company != null) me.company.logo = r.str("company_logo");
        if (r.has("company_address")) me.address = r.str("company_address");
        if (r.has("nick_name")) me.nick = r.str("nick_name");
        if (r.has("user_header")) me.header = r.str("user_header");
        if (r.has("sex")) me.sex = r.integer("sex", me.sex);
        if (r.has("age")) me.age = r.integer("age", me.age);
        if (r.has("year")) me.year = r.integer("year", me.year);
        if (r.has("city")) me.city = r.str("city");
        if (r.has("province")) me.province = r.str("province");
        if (r.has("product")) {
            List<String[]> products = new ArrayList<>();
            try {
                String json = r.str("product");
                JsonArray a = json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
                for (JsonElement e : a) {
                    JsonObject p = e.getAsJsonObject();
                    String name = p.has("name") && !p.get("name").isJsonNull() ? p.get("name").getAsString().trim() : "";
                    String size = p.has("size") && !p.get("size").isJsonNull() ? p.get("size").getAsString() : "";
                    if (!name.isEmpty()) products.add(new String[]{name, size});
                }
            } catch (RuntimeException e) {
                throw new ApiError(1, "产品格式错误");
            }
            me.products = products;
        }
        me.updated = r.d.now();
        r.msg = "保存成功";
        return null;
    }

    private static JsonElement companyList(Req r) {
        String text = r.str("company_name");
        List<JsonElement> list = new ArrayList<>();
        for (Company c : r.d.companies.values()) {
            if (!text.isEmpty() && c.name.contains(text) && list.size() < 20) list.add(o("name", c.name));
        }
        return arr(list);
    }

    private static JsonElement companyInfo(Req r) {
        Company c = r.d.companies.get(r.str("company_name"));
        if (c == null) {
            r.msg = "企业不存在";
            return null;
        }
        return o("business", c.business, "product_list", strings(r.d.companyProducts(c)),
                "other_business_list", strings(Data.otherTrades(c.business)));
    }

    private static JsonElement businessInfo(Req r) throws ApiError {
        String trade = r.need("trade_name", "行业");
        return o("product_list", strings(Data.tradeProducts(trade)));
    }

    /** Company certification: my company's name, its 18-character unified social credit code and the licence photo. */
    private static JsonElement authentication(Req r) throws ApiError {
        User me = r.me();
        String name = r.need("company_name", "企业名称");
        if (!r.str("credit_code").toUpperCase().matches("[0-9A-Z]{18}")) throw new ApiError(1, "统一社会信用代码格式错误");
        r.need("license", "营业执照");
        if (me.company == null || !me.company.name.equals(name)) throw new ApiError(1, "企业名称与资料不一致");
        me.isRealName = 1;
        me.updated = r.d.now();
        r.msg = "认证成功";
        return null;
    }

    private static JsonElement seeMe(Req r) throws ApiError {
        User me = r.me();
        Map<Integer, Long> latest = new LinkedHashMap<>();
        for (View v : r.d.views) if (v.target == me.id) latest.merge(v.viewer, v.time, Math::max);
        List<Map.Entry<Integer, Long>> rows = new ArrayList<>(latest.entrySet());
        rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : page(rows, r.page())) {
            list.add(o("time", e.getValue(), "user_data", r.u(r.d.users.get(e.getKey()))));
        }
        r.d.clear(me, "see");
        return arr(list);
    }

    private static String zanType(Req r) throws ApiError {
        String type = r.str("type");
        if (!type.equals("quality") && !type.equals("service") && !type.equals("pay")) {
            throw new ApiError(1, "点赞类型错误");
        }
        return type;
    }

    private static JsonElement zan(Req r) throws ApiError {
        User me = r.me();
        String type = zanType(r);
        Company c = null;
        int id = r.integer("company_id", 0);
        for (Company x : r.d.companies.values()) if (x.id == id) c = x;
        if (c == null) throw new ApiError(1, "对方尚未完善企业信息");
        if (me.company == c) throw new ApiError(1, "不能给自己的企业点赞");
        Zan z = r.d.zan(me, c, type);
        if (z != null) {
            r.d.zans.remove(z);
            r.msg = "已取消";
            return null;
        }
        z = new Zan();
        z.user = me.id;
        z.company = c.id;
        z.type = type;
        z.time = r.d.now();
        r.d.zans.add(z);
        for (User u : r.d.companyUsers(c)) r.d.bump(u, "like_" + type);
        r.msg = "点赞成功";
        return null;
    }

    private static JsonElement collect(Req r) throws ApiError {
        User me = r.me();
        User target = r.user(r.integer("target_user_id", 0));
        if (target.id == me.id) throw new ApiError(1, "不能添加自己");
        for (Collect c : r.d.collects) {
            if (c.owner == me.id && c.target == target.id) {
                r.d.collects.remove(c);
                r.msg = "已移出群发";
                return null;
            }
        }
        Collect c = new Collect();
        c.owner = me.id;
        c.target = target.id;
        c.time = r.d.now();
        r.d.collects.add(c);
        r.msg = "已添加至群发";
        return null;
    }

    private static JsonElement myCollect(Req r) throws ApiError {
        User me = r.me();
        List<JsonElement> list = new ArrayList<>();
        for (int i = r.d.collects.size() - 1; i >= 0; i--) {
            Collect c = r.d.collects.get(i);
            if (c.owner == me.id) list.add(r.u(r.d.users.get(c.target)));
        }
        return arr(page(list, r.page()));
    }

    private static JsonElement report(Req r) throws ApiError {
        User me = r.me();
        User target = r.user(r.integer("user_id", 0));
        System.out.println("[backend] report: user " + target.id + " by " + me.id);
        r.msg = "举报成功，我们会尽快处理";
        return null;
    }

    // ---------------------------------------------------------------------------------------------- messages

    private static JsonElement userInfoNum(Req r) throws ApiError {
        User me = r.me();
        Data d = r.d;
        int likeQ = d.unread(me, "like_quality"), likeS = d.unread(me, "like_service"), likeP = d.unread(me, "like_pay");
        int friend = d.unread(me, "friend"), fans = d.unread(me, "fans"), toFans = d.unread(me, "to_fans");
        int quotes = d.unread(me, "quote"), buys = d.unread(me, "buy");
        JsonObject u = r.u(me);
        JsonObject o = o("all_num", likeQ + likeS + likeP + friend + fans + toFans + quotes + buys,
                "like_quality_num", likeQ, "like_service_num", likeS, "like_pay_num", likeP,
                "friend_num", friend, "fans_num", fans, "to_fans_num", toFans,
                "order_num", quotes, "offer_num", buys);
        for (String k : new String[]{"company_quality_cnt", "company_service_cnt", "company_pay_cnt", "fan_cnt",
                "friend_cnt", "follow_cnt", "offer_cnt", "purchase_cnt"}) {
            o.add(k, u.get(k));
        }
        return o;
    }

    private static JsonElement messageNum(Req r) throws ApiError {
        User me = r.me();
        Data d = r.d;
        int like = d.unread(me, "like_quality") + d.unread(me, "like_service") + d.unread(me, "like_pay");
        return o("purchase_num", d.unread(me, "buy"), "offer_num", d.unread(me, "quote"),
                "discuss_num", d.unread(me, "discuss"), "like_num", like, "all_num", d.unread(me, "see"),
                "hello_up_num", d.unread(me, "hello_up"), "hello_same_num", d.unread(me, "hello_same"),
                "hello_down_num", d.unread(me, "hello_down"));
    }

    private static JsonElement zanMe(Req r) throws ApiError {
        User me = r.me();
        String type = zanType(r);
        JsonObject o = new JsonObject();
        for (String t : new String[]{"quality", "service", "pay"}) {
            List<JsonElement> rows = new ArrayList<>();
            for (int i = r.d.zans.size() - 1; i >= 0; i--) {
                Zan z = r.d.zans.get(i);
                if (me.company != null && z.company == me.company.id && z.type.equals(t)) {
                    rows.add(o("time", Data.format(z.time, "yyyy-MM-dd HH:mm"), "time_long", z.time,
                            "user_data", r.u(r.d.users.get(z.user))));
                }
            }
            o.addProperty("zan_type_" + t + "_cnt", rows.size());
            o.add("zan_type_" + t + "_list", arr(page(rows, t.equals(type) ? r.page() : 1)));
        }
        r.d.clear(me, "like_" + type);
        return o;
    }

    // ---------------------------------------------------------------------------------------------- VIP, orders

    private static JsonElement packages(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (VipPackage p : Data.PACKAGES) list.add(o("id", p.id, "price", p.price, "name", p.name, "level", p.level));
        return arr(list);
    }

    private static JsonElement placeOrder(Req r) throws ApiError {
        User me = r.me();
        VipPackage p = Data.vipPackage(r.integer("package_id", 0));
        if (p == null) throw new ApiError(1, "会员套餐不存在");
        Order order = new Order();
        order.id = r.d.nextId();
        order.userId = me.id;
        order.packageId = p.id;
        order.price = p.price;
        order.time = r.d.now();
        order.title = p.name + "会员1年";
        order.orderNum = Data.format(order.time, "yyyyMMddHHmmss") + order.id;
        r.d.orders.put(order.id, order);
        r.msg = "下单成功";
        return o("order_id", order.id);
    }

    /** Pay parameters for the order; no gateway exists here, so the order stays unpaid. */
    private static JsonElement pay(Req r) throws ApiError {
        User me = r.me();
        Order order = r.d.orders.get(r.integer("order_id", 0));
        if (order == null || order.userId != me.id) throw new ApiError(1, "订单不存在");
        if (order.status == 1) throw new ApiError(1, "订单已支付");
        String type = r.str("pay_type");
        String timestamp = String.valueOf(r.d.now());
        String nonce = r.d.randomToken();
        order.payType = type;
        if (type.equals("WxPay")) {
            Map<String, String> p = new TreeMap<>();
            p.put("appid", "YOUR_WECHAT_APP_ID");
            p.put("partnerid", "backend");
            // The prepay id is built here from the order number and no WeChat Pay order is
            // created, whereas WeChat Pay issues its prepay ids from its own order call.
            p.put("prepayid", "wx" + order.orderNum);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", nonce);
            p.put("timestamp", timestamp);
            String sign = Data.hash(r.d.qiniuSecret, join(p, false)).substring(0, 32).toUpperCase();
            return o("pay_data", "", "noncestr", nonce, "paysign", sign, "prepayid", p.get("prepayid"),
                    "partnerid", p.get("partnerid"), "package", "Sign=WXPay", "timestamp", timestamp);
        }
        if (type.equals("AliPay")) {
            Map<String, String> p = new TreeMap<>();
            p.put("app_id", "backend");
            p.put("method", "alipay.trade.app.pay");
            p.put("charset", "utf-8");
            p.put("sign_type", "RSA2");
            p.put("timestamp", Data.format(r.d.now(), "yyyy-MM-dd HH:mm:ss"));
            p.put("version", "1.0");
            p.put("biz_content", o("out_trade_no", order.orderNum, "total_amount", order.price + ".00",
                    "subject", order.title, "product_code", "QUICK_MSECURITY_PAY").toString());
            String sign = Data.hash(r.d.qiniuSecret, join(p, false));
            return o("pay_data", join(p, true) + "&sign=" + sign, "noncestr", "", "paysign", "", "prepayid", "",
                    "partnerid", "", "package", "", "timestamp", "");
        }
        throw new ApiError(1, "不支持的支付方式");
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            try {
                sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
            } catch (java.io.UnsupportedEncodingException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }

    private static JsonElement orders(Req r) throws ApiError {
        User me = r.me();
        List<Order> mine = new ArrayList<>();
        for (Order order : r.d.orders.values()) if (order.userId == me.id) mine.add(0, order);
        List<JsonElement> list = new ArrayList<>();
        for (Order order : page(mine, r.page())) {
            list.add(o("title", order.title, "price", order.price, "time", Data.format(order.time, "yyyy-MM-dd HH:mm"),
                    "status_name", order.status == 1 ? "已支付" : "待支付", "order_num", order.orderNum));
        }
        return arr(list);
    }

    // ---------------------------------------------------------------------------------------------- reference, pages

    private static JsonElement cities(Req r) {
        List<JsonElement> list = new ArrayList<>();
        for (Map.Entry<String, String> e : Data.CITIES.entrySet()) list.add(o("letter", e.getKey(), "city", e.getValue()));
        return arr(list);
    }

    /** The three HTML pages the app opens in a WebView. */
    static String html(String path, Data d) {
        StringBuilder body = new StringBuilder();
        String title;
        if (path.equals("/service/conceal")) {
            title = "隐私政策";
            body.append("<p>我们只收集提供服务所必需的信息：手机号（注册与登录）、企业与个人资料（展示给其他用户）、")
                    .append("您发布的动态、采购与报价，以及设备标识（消息推送）。</p>")
                    .append("<p>您的手机号不会展示给其他用户。您上传的图片与视频仅用于您发布的内容。</p>")
                    .append("<p>您可以随时修改资料、删除动态，或联系在线客服注销账号。</p>");
        } else if (path.equals("/service/agreement")) {
            title = "注册条款";
            body.append("<p>注册即表示您同意：提供真实的企业与联系信息；不发布违法、虚假或侵权内容；")
                    .append("采购与报价由交易双方自行负责，平台只提供信息撮合。</p>")
                    .append("<p>违反本条款的账号可能被限制使用。会员服务按所购套餐期限提供。</p>");
        } else {
            title = "会员中心";
            body.append("<table border=\"1\" cellpadding=\"6\" style=\"border-collapse:collapse;width:100%\">")
                    .append("<tr><th>等级</th><th>价格</th><th>权益</th></tr>");
            for (VipPackage p : Data.PACKAGES) {
                body.append("<tr><td>").append(p.name).append("</td><td>¥").append(p.price).append("/年</td><td>")
                        .append(p.benefits).append("</td></tr>");
            }
            body.append("</table><p>普通用户每日打招呼").append(Social.HELLO_PER_DAY).append("次，企业认证后")
                    .append(Social.HELLO_PER_DAY_CERTIFIED).append("次。</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
