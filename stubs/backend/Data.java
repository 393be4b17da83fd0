/*
 * Backend replacement for the app's server (stand-in): the in-memory data. Small record classes for users,
 * companies, follows, friends, hellos, collects, profile views, likes, posts, comments, purchases, quotes,
 * VIP orders, SMS codes and uploaded files; the user object U as a viewer sees it; unread counters; the Qiniu
 * upload token; and the static seed data (trade tree with typical products, product names, cities, VIP packages).
 * Every access happens under the lock of the Data object (Server takes it around each call).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Data {

    // ------------------------------------------------------------------------------------------------ records

    static final class User {
        int id;
        String mobile = "", passHash = "", salt = "", token, imToken, device = "";
        boolean baseInfo;
        String nick = "", header = "", city = "", province = "", address = "", business = "";
        int sex, age, year, companyType, isRealName;
        Company company;
        int vip = 2, vipBadge;
        long vipEnd;
        String upstream = "", downstream = "";
        List<String[]> products = new ArrayList<>();
        final Map<String, Integer> unread = new HashMap<>();
        final Map<Integer, Integer> unseenOffers = new HashMap<>();
        long created, updated, lastActive;
        String helloDay = "";
        int helloCount;
    }

    static final class Company {
        int id;
        String name, business = "", logo = "";
    }

    static final class Follow {
        int from, to;
        long time;
    }

    static final class Friend {
        int id, owner, other;
        String source;
        long time;
    }

    static final class Hello {
        int id, from, to;
        String content, source; // source: how the receiver classifies the sender
        long time;
    }

    static final class Collect {
        int owner, target;
        long time;
    }

    static final class View {
        int viewer, target;
        long time;
    }

    static final class Zan {
        int user, company;
        String type;
        long time;
    }

    static final class Card {
        int id, userId, views;
        String content;
        List<String> keys = new ArrayList<>();
        long time;
    }

    static final class Discuss {
        int id, cardId, parentId, userId;
        String content;
        long time;
    }

    static final class Purchase {
        int id, userId, productCnt, isFreeShipping, isTax, invoiceType, offerType, offerTimes, offerShow, status;
        String productName, productUnit, address, productDesc;
        long orderTime, time;
        long[] deadlines = new long[3];
        List<String> attachment = new ArrayList<>();
        int acceptedOffer;
    }

    static final class Offer {
        int id, purchaseId, userId, round, status;
        double price;
        String note;
        long time;
    }

    static final class VipPackage {
        final int id, level, price;
        final String name, benefits;

        VipPackage(int id, int level, int price, String name, String benefits) {
            this.id = id;
            this.level = level;
            this.price = price;
            this.name = name;
            this.benefits = benefits;
        }
    }

    static final class Order {
        int id, userId, packageId, price, status; // status 0 unpaid, 1 paid
        String orderNum, title, payType = "";
        long time;
    }

    static final class Sms {
        String code;
        long expires;
    }

    static final class StoredFile {
        final byte[] bytes;
        final String mime;

        StoredFile(byte[] bytes, String mime) {
            this.bytes = bytes;
            this.mime = mime;
        }
    }

    // ------------------------------------------------------------------------------------------------ state

    final SecureRandom random = new SecureRandom();
    long clockShift;
    private int ids = 1000; // one id space; above the system accounts 141 and 200

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final List<Follow> follows = new ArrayList<>();
    final List<Friend> friends = new ArrayList<>();
    final List<Hello> hellos = new ArrayList<>();
    final List<Collect> collects = new ArrayList<>();
    final List<View> views = new ArrayList<>();
    final List<Zan> zans = new ArrayList<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<Integer, Discuss> discusses = new LinkedHashMap<>();
    final Map<Integer, Purchase> purchases = new LinkedHashMap<>();
    final Map<Integer, Offer> offers = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final String qiniuAccessKey = "backend-ak";
    final String qiniuSecret = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());

    Data() {
        // the system and customer-service accounts the app pins in its chat list; nobody can log in as them
        systemUser(141, "系统通知");
        systemUser(200, "在线客服");
    }

    private void systemUser(int id, String nick) {
        User u = new User();
        u.id = id;
        u.nick = nick;
        u.created = u.updated = now();
        users.put(id, u);
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockShift;
    }

    int nextId() {
        return ++ids;
    }

    void touch(User u) {
        u.lastActive = now();
    }

    static String format(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    String today() {
        return format(now(), "yyyy-MM-dd");
    }

    String randomToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ------------------------------------------------------------------------------------------------ passwords, files

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's etag of a file: SHA-1 per 4 MB block, url-safe base64 with the 0x16 / 0x96 prefix. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            byte[] out;
            if (data.length <= block) {
                byte[] d = MessageDigest.getInstance("SHA-1").digest(data);
                out = new byte[21];
                out[0] = 0x16;
                System.arraycopy(d, 0, out, 1, 20);
            } else {
                MessageDigest all = MessageDigest.getInstance("SHA-1");
                for (int off = 0; off < data.length; off += block) {
                    MessageDigest one = MessageDigest.getInstance("SHA-1");
                    one.update(data, off, Math.min(block, data.length - off));
                    all.update(one.digest());
                }
                out = new byte[21];
                out[0] = (byte) 0x96;
                System.arraycopy(all.digest(), 0, out, 1, 20);
            }
            return Base64.getUrlEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(qiniuSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A Qiniu upload token "accessKey:sign:policy" (the SDK reads scope and deadline from the policy). */
    String uploadToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "app");
        policy.addProperty("deadline", now() + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return qiniuAccessKey + ":" + sign(encoded) + ":" + encoded;
    }

    /** null when the upload token is good, else the reason. */
    String checkUploadToken(String token) {
        if (token == null || token.isEmpty()) return "token not specified";
        String[] p = token.split(":");
        if (p.length != 3 || !p[0].equals(qiniuAccessKey) || !sign(p[2]).equals(p[1])) return "bad token";
        try {
            JsonObject policy = JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (policy.get("deadline").getAsLong() < now()) return "expired token";
        } catch (RuntimeException e) {
            return "bad token";
        }
        return null;
    }

    /** The absolute URL of a stored key (an absolute URL stays as it is). */
    String fileUrl(String key, String base) {
        if (key == null || key.isEmpty()) return "";
        if (key.startsWith("http://") || key.startsWith("https://")) return key;
        return base + "/" + key;
    }

    static int isVideo(String key) {
        return key.toLowerCase().endsWith("mp4") ? 1 : 0;
    }

    // ------------------------------------------------------------------------------------------------ relations

    boolean follows(User a, User b) {
        if (a == null || b == null) return false;
        for (Follow f : follows) if (f.from == a.id && f.to == b.id) return true;
        return false;
    }

    Friend friend(User owner, User other) {
        if (owner == null || other == null) return null;
        for (Friend f : friends) if (f.owner == owner.id && f.other == other.id) return f;
        return null;
    }

    Friend makeFriend(User owner, User other, String source) {
        Friend f = friend(owner, other);
        if (f == null) {
            f = new Friend();
            f.id = nextId();
            f.owner = owner.id;
            f.other = other.id;
            f.time = now();
            friends.add(f);
        }
        f.source = source;
        return f;
    }

    boolean collected(User owner, User target) {
        if (owner == null) return false;
        for (Collect c : collects) if (c.owner == owner.id && c.target == target.id) return true;
        return false;
    }

    Zan zan(User user, Company company, String type) {
        if (user == null || company == null) return null;
        for (Zan z : zans) if (z.user == user.id && z.company == company.id && z.type.equals(type)) return z;
        return null;
    }

    int zanCount(Company c, String type) {
        if (c == null) return 0;
        int n = 0;
        for (Zan z : zans) if (z.company == c.id && z.type.equals(type)) n++;
        return n;
    }

    List<User> companyUsers(Company c) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (u.company == c) list.add(u);
        return list;
    }

    static String invert(String source) {
        if ("up".equals(source)) return "down";
        if ("down".equals(source)) return "up";
        return source;
    }

    /** How `me` would classify `other` from the trades: supplier (up), customer (down) or peer (same). */
    String deriveSource(User me, User other) {
        for (String[] p : other.products) if (matchesAny(p[0], me.upstream)) return "up";
        if (!other.business.isEmpty() && splitList(me.downstream).contains(other.business)) return "down";
        return "same";
    }

    static List<String> splitList(String comma) {
        List<String> list = new ArrayList<>();
        if (comma == null) return list;
        for (String s : comma.split("[,，]")) if (!s.trim().isEmpty()) list.add(s.trim());
        return list;
    }

    /** true when name and one of the comma list's items contain each other. */
    static boolean matchesAny(String name, String comma) {
        if (name == null || name.isEmpty()) return false;
        for (String s : splitList(comma)) if (name.contains(s) || s.contains(name)) return true;
        return false;
    }

    /** The city filter: empty passes; else the user's city (or the given text) matches one of the cities. */
    static boolean inCities(String cityNames, String... places) {
        List<String> cities = splitList(cityNames);
        if (cities.isEmpty()) return true;
        for (String place : places) {
            if (place == null || place.isEmpty()) continue;
            for (String c : cities) {
                String bare = c.endsWith("市") ? c.substring(0, c.length() - 1) : c;
                if (!bare.isEmpty() && place.contains(bare)) return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------------------------ counters

    void bump(User u, String counter) {
        if (u != null) u.unread.merge(counter, 1, Integer::sum);
    }

    int unread(User u, String counter) {
        if ("buy".equals(counter)) {
            int n = 0;
            for (int v : u.unseenOffers.values()) n += v;
            return n;
        }
        Integer v = u.unread.get(counter);
        return v == null ? 0 : v;
    }

    void clear(User u, String counter) {
        if ("buy".equals(counter)) u.unseenOffers.clear();
        else u.unread.remove(counter);
    }

    // ------------------------------------------------------------------------------------------------ the user object U

    int fanCount(User u) {
        int n = 0;
        for (Follow f : follows) if (f.to == u.id) n++;
        return n;
    }

    int followCount(User u) {
        int n = 0;
        for (Follow f : follows) if (f.from == u.id) n++;
        return n;
    }

    int friendCount(User u) {
        int n = 0;
        for (Friend f : friends) if (f.owner == u.id) n++;
        return n;
    }

    int quotedPurchaseCount(User u) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Offer o : offers.values()) if (o.userId == u.id) ids.add(o.purchaseId);
        return ids.size();
    }

    int purchaseCount(User u) {
        int n = 0;
        for (Purchase p : purchases.values()) if (p.userId == u.id) n++;
        return n;
    }

    /** The user object U of `t` as `viewer` (may be null) sees it. */
    JsonObject userJson(User t, User viewer, String base) {
        JsonObject o = new JsonObject();
        boolean self = viewer != null && viewer.id == t.id;
        Company c = t.company;
        o.addProperty("user_id", t.id);
        o.addProperty("user_mobile", self ? t.mobile : "");
        o.addProperty("nick_name", t.nick);
        o.addProperty("user_header", fileUrl(t.header, base));
        o.addProperty("sex", t.sex);
        o.addProperty("age", t.age);
        o.addProperty("year", t.year);
        o.addProperty("city", t.city);
        o.addProperty("province", t.province);
        o.addProperty("company_id", c == null ? 0 : c.id);
        o.addProperty("company_name", c == null ? "" : c.name);
        o.addProperty("company_logo", c == null ? "" : fileUrl(c.logo, base));
        o.addProperty("company_type", t.companyType);
        o.addProperty("company_business", t.business);
        o.addProperty("company_address", t.address);
        o.addProperty("is_real_name", t.isRealName);
        boolean vip = t.vip == 1 && t.vipEnd > now();
        o.addProperty("vip", vip ? 1 : 2);
        o.addProperty("vip_badpe", vip ? t.vipBadge : 0);
        o.addProperty("vip_end_time", vip ? format(t.vipEnd, "yyyy-MM-dd") : "");
        int quality = zanCount(c, "quality"), service = zanCount(c, "service"), pay = zanCount(c, "pay");
        o.addProperty("company_quality_cnt", quality);
        o.addProperty("company_service_cnt", service);
        o.addProperty("company_pay_cnt", pay);
        o.addProperty("quality_cnt", quality);
        o.addProperty("service_cnt", service);
        o.addProperty("pay_cnt", pay);
        o.addProperty("fan_cnt", fanCount(t));
        o.addProperty("follow_cnt", followCount(t));
        o.addProperty("friend_cnt", friendCount(t));
        o.addProperty("offer_cnt", quotedPurchaseCount(t));
        o.addProperty("purchase_cnt", purchaseCount(t));
        o.addProperty("is_follow", follows(viewer, t) ? 1 : 0);
        o.addProperty("is_follow_me", follows(t, viewer) ? 1 : 0);
        Friend f = friend(viewer, t);
        o.addProperty("is_friend", f != null ? 1 : 0);
        o.addProperty("is_collect", collected(viewer, t) ? 1 : 2);
        o.addProperty("is_zan_quality", zan(viewer, c, "quality") != null ? 1 : 2);
        o.addProperty("is_zan_service", zan(viewer, c, "service") != null ? 1 : 2);
        o.addProperty("is_zan_pay", zan(viewer, c, "pay") != null ? 1 : 2);
        o.addProperty("friend_id", f != null ? f.id : 0);
        o.addProperty("friend_source", f != null ? f.source : "");
        JsonArray product = new JsonArray();
        for (String[] p : t.products) {
            JsonObject item = new JsonObject();
            item.addProperty("name", p[0]);
            item.addProperty("size", p[1]);
            product.add(item);
        }
        o.add("product", product);
        o.add("product_list", Server.strings(c == null ? new ArrayList<String>() : companyProducts(c)));
        o.add("other_business_list", Server.strings(otherTrades(t.business)));
        o.add("other_product_list", Server.strings(tradeProducts(t.business)));
        long active = t.lastActive;
        o.addProperty("time", active);
        o.addProperty("time_status", active > 0 && now() - active < 600 ? 1 : 0);
        o.addProperty("time_desc", activeText(active));
        o.addProperty("update_time", format(t.updated, "yyyy-MM-dd HH:mm"));
        return o;
    }

    private String activeText(long active) {
        if (active <= 0) return "";
        long ago = now() - active;
        if (ago < 600) return "在线";
        if (ago < 3600) return (ago / 60) + "分钟前活跃";
        if (ago < 86400) return (ago / 3600) + "小时前活跃";
        return (ago / 86400) + "天前活跃";
    }

    /** The products of a company: what its users sell, else the typical products of its trade. */
    List<String> companyProducts(Company c) {
        Set<String> names = new LinkedHashSet<>();
        for (User u : companyUsers(c)) for (String[] p : u.products) names.add(p[0]);
        if (names.isEmpty()) names.addAll(tradeProducts(c.business));
        return new ArrayList<>(names);
    }

    // ------------------------------------------------------------------------------------------------ seed data

    /** Trade tree: level 1 → level 2 → level 3 trade → its typical products. */
    static final Map<String, Map<String, Map<String, List<String>>>> TRADES = new LinkedHashMap<>();
    /** Material and product names for the suggestions besides the trade products. */
    static final List<String> MATERIALS = Arrays.asList(
            "棉花", "羊毛", "蚕丝", "麻", "涤纶短纤", "粘胶纤维", "拉链", "纽扣", "里布", "衬布", "松紧带",
            "钢材", "不锈钢板", "铝材", "铜材", "塑料粒子", "橡胶", "纸浆", "瓦楞纸", "玻璃", "油墨", "胶粘剂");
    /** City list: letter → cities; "#" holds the hot cities. */
    static final Map<String, String> CITIES = new LinkedHashMap<>();
    static final List<VipPackage> PACKAGES = Arrays.asList(
            new VipPackage(3, 3, 998, "SVIP PLUS", "不限次数打招呼 · 查看谁看过我 · 报价优先展示 · 专属客服 · 群发不限"),
            new VipPackage(2, 2, 598, "SVIP", "不限次数打招呼 · 查看谁看过我 · 报价优先展示 · 群发每日100人"),
            new VipPackage(1, 1, 298, "VIP", "不限次数打招呼 · 查看谁看过我 · 群发每日30人"));

    static {
        trade("纺织服装", "纺织", "棉纺织", "棉纱", "棉布", "坯布");
        trade("纺织服装", "纺织", "化纤纺织", "涤纶丝", "锦纶丝", "氨纶丝");
        trade("纺织服装", "纺织", "印染", "染料", "印染助剂", "印花布");
        trade("纺织服装", "服装", "男装", "衬衫", "西服", "夹克");
        trade("纺织服装", "服装", "女装", "连衣裙", "女式衬衫", "针织衫");
        trade("纺织服装", "服装", "童装", "童装套装", "婴儿服");
        trade("化工", "塑料", "塑料制品", "PP颗粒", "PE薄膜", "PVC管材");
        trade("化工", "塑料", "包装材料", "塑料袋", "编织袋", "纸箱");
        trade("化工", "涂料", "建筑涂料", "乳胶漆", "外墙涂料");
        trade("化工", "涂料", "工业涂料", "防腐漆", "粉末涂料");
        trade("机械电子", "机械", "通用机械", "轴承", "齿轮", "阀门");
        trade("机械电子", "机械", "五金工具", "螺丝", "扳手", "钻头");
        trade("机械电子", "电子", "电子元件", "电阻", "电容", "芯片");
        trade("机械电子", "电子", "电线电缆", "电线", "光缆", "电力电缆");
        trade("食品饮料", "食品加工", "粮油加工", "大米", "面粉", "食用油");
        trade("食品饮料", "食品加工", "饮料", "矿泉水", "果汁", "茶饮料");

        CITIES.put("#", "北京,上海,广州,深圳,杭州,苏州,宁波,东莞");
        CITIES.put("A", "安庆,鞍山,安阳");
        CITIES.put("B", "北京,保定,包头,蚌埠");
        CITIES.put("C", "长沙,成都,重庆,常州");
        CITIES.put("D", "大连,东莞,德州");
        CITIES.put("F", "福州,佛山");
        CITIES.put("G", "广州,贵阳,桂林");
        CITIES.put("H", "杭州,合肥,哈尔滨,惠州,湖州");
        CITIES.put("J", "济南,嘉兴,金华,江门");
        CITIES.put("K", "昆明");
        CITIES.put("L", "兰州,临沂,洛阳");
        CITIES.put("N", "南京,宁波,南昌,南通,南宁");
        CITIES.put("Q", "青岛,泉州");
        CITIES.put("S", "上海,深圳,苏州,沈阳,绍兴,石家庄");
        CITIES.put("T", "天津,太原,台州");
        CITIES.put("W", "武汉,无锡,温州,潍坊");
        CITIES.put("X", "西安,厦门,徐州");
        CITIES.put("Y", "烟台,扬州");
        CITIES.put("Z", "郑州,珠海,中山,漳州");
    }

    private static void trade(String l1, String l2, String l3, String... products) {
        TRADES.computeIfAbsent(l1, k -> new LinkedHashMap<>()).computeIfAbsent(l2, k -> new LinkedHashMap<>())
                .put(l3, Arrays.asList(products));
    }

    static List<String> tradeProducts(String trade) {
        for (Map<String, Map<String, List<String>>> l2 : TRADES.values()) {
            for (Map<String, List<String>> l3 : l2.values()) {
                if (l3.containsKey(trade)) return new ArrayList<>(l3.get(trade));
            }
        }
        return new ArrayList<>();
    }

    /** The other level-3 trades under the same level-2 trade. */
    static List<String> otherTrades(String trade) {
        for (Map<String, Map<String, List<String>>> l2 : TRADES.values()) {
            for (Map<String, List<String>> l3 : l2.values()) {
                if (l3.containsKey(trade)) {
                    List<String> others = new ArrayList<>(l3.keySet());
                    others.remove(trade);
                    return others;
                }
            }
        }
        return new ArrayList<>();
    }

    static List<String> allTrades() {
        List<String> list = new ArrayList<>();
        for (Map<String, Map<String, List<String>>> l2 : TRADES.values()) {
            for (Map<String, List<String>> l3 : l2.values()) list.addAll(l3.keySet());
        }
        return list;
    }

    static VipPackage vipPackage(int id) {
        for (VipPackage p : PACKAGES) if (p.id == id) return p;
        return null;
    }
}
