/*
 * Backend replacement for the app's server (stand-in): purchases (tenders) with up to three timed quote rounds.
 * The stage is computed from the deadlines on every read (1..3 = round running, 4 = all rounds over); quotes are
 * kept per company per round (a later quote in the same round replaces the earlier one; rounds 2 and 3 only for
 * companies that quoted in round 1); the buyer accepts one quote after the rounds end, or cancels. Also the
 * purchase market (find_friend/offer_list), the buyer's and the supplier's views, and the invitation log.
 * My purchases and the purchases I quoted on come page by page when a page is asked for, else all of them.
 */
package backend;

import backend.Data.Offer;
import backend.Data.Purchase;
import backend.Data.User;
import backend.Server.ApiError;
import backend.Server.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Server.arr;
import static backend.Server.o;
import static backend.Server.page;

final class Purchases {

    private Purchases() {
    }

    static void register(Server s) {
        s.api("/offer/make", Purchases::make);
        s.api("/offer/my_purchase", Purchases::myPurchases);
        s.api("/offer/my_purchase_detail", Purchases::buyerDetail);
        s.api("/offer/make_accept", Purchases::accept);
        s.api("/offer/cancel", Purchases::cancel);
        s.api("/offer/my_offer_purchase", Purchases::myQuoted);
        s.api("/offer/purchase_detail", Purchases::supplierDetail);
        s.api("/offer/shout_offer", Purchases::quote);
        s.api("/offer/group_send", Purchases::invite);
        s.api("/find_friend/offer_list", Purchases::market);
    }

    /** 1..3 while that round runs, 4 when all rounds are over. */
    static int stage(Purchase p, long now) {
        if (now < p.deadlines[0]) return 1;
        if (p.offerTimes >= 2 && now < p.deadlines[1]) return 2;
        if (p.offerTimes == 3 && now < p.deadlines[2]) return 3;
        return 4;
    }

    private static long seconds(Req r, String k) {
        try {
            return Long.parseLong(r.str(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonElement make(Req r) throws ApiError {
        User me = r.me();
        Purchase p = new Purchase();
        p.productName = r.need("product_name", "产品名称");
        p.productCnt = r.integer("product_cnt", 0);
        if (p.productCnt <= 0) throw new ApiError(1, "请输入正确的购买数量");
        p.productUnit = r.need("product_unit", "产品单位");
        p.orderTime = seconds(r, "order_time");
        if (p.orderTime <= 0) throw new ApiError(1, "请选择交货时间");
        p.address = r.need("address", "收货地址");
        p.productDesc = r.str("product_desc");
        if (p.productDesc.length() > 120) throw new ApiError(1, "商品描述需少于120字");
        p.isFreeShipping = r.integer("is_free_shipping", 0);
        p.isTax = r.integer("is_tax", 0);
        p.invoiceType = r.integer("invoice_type", 0);
        p.offerType = r.integer("offer_type", 1);
        p.offerShow = r.integer("offer_show", 1);
        p.offerTimes = r.integer("offer_times", 1);
        if (p.offerTimes < 1 || p.offerTimes > 3) throw new ApiError(1, "报价轮次需为1到3轮");
        String[] names = {"one_deadline", "two_deadline", "three_deadline"};
        long last = r.d.now();
        for (int i = 0; i < 3; i++) {
            long t = seconds(r, names[i]);
            if (i < p.offerTimes) {
                if (t <= last) throw new ApiError(1, "第" + (i + 1) + "轮报价截止时间需晚于" + (i == 0 ? "当前时间" : "上一轮"));
                p.deadlines[i] = t;
                last = t;
            }
        }
        if (p.orderTime <= last) throw new ApiError(1, "交货时间需晚于最后一轮报价截止时间");
        p.attachment = Data.splitList(r.str("attachment"));
        p.id = r.d.nextId();
        p.userId = me.id;
        p.time = r.d.now();
        r.d.purchases.put(p.id, p);
        r.msg = "发布成功";
        return null;
    }

    private static List<Offer> offers(Data d, Purchase p) {
        List<Offer> list = new ArrayList<>();
        for (Offer o : d.offers.values()) if (o.purchaseId == p.id) list.add(o);
        return list;
    }

    private static Offer offer(Data d, Purchase p, int userId, int round) {
        for (Offer o : d.offers.values()) {
            if (o.purchaseId == p.id && o.userId == userId && o.round == round) return o;
        }
        return null;
    }

    /** PITEM, and for a supplier viewer also my_offer_cnt, price (latest) and offer_status (RITEM). */
    private static JsonObject item(Req r, Purchase p, User viewer) {
        Set<Integer> companies = new LinkedHashSet<>();
        int mine = 0, accepted = 0;
        double price = 0;
        for (Offer o : offers(r.d, p)) {
            companies.add(o.userId);
            if (viewer != null && o.userId == viewer.id) {
                mine++;
                price = o.price; // offers are kept in time order
                if (o.status == 1) accepted = 1;
            }
        }
        return o("purchase_id", p.id, "product_name", p.productName, "product_cnt", p.productCnt,
                "product_unit", p.productUnit, "order_time_string", Data.format(p.orderTime, "yyyy-MM-dd"),
                "stage", stage(p, r.d.now()), "status", p.status, "company_offer_cnt", companies.size(),
                "one_deadline", p.deadlines[0], "two_deadline", p.deadlines[1], "three_deadline", p.deadlines[2],
                "user_data", r.u(r.d.users.get(p.userId)),
                "my_offer_cnt", mine, "price", price, "offer_status", accepted);
    }

    private static JsonObject purchaseJson(Req r, Purchase p) {
        return o("id", p.id, "purchase_id", p.id, "user_id", p.userId, "stage", stage(p, r.d.now()),
                "status", p.status, "offer_times", p.offerTimes, "offer_type", p.offerType, "offer_show", p.offerShow,
                "invoice_type", p.invoiceType, "product_name", p.productName, "product_cnt", p.productCnt,
                "product_unit", p.productUnit, "product_desc", p.productDesc, "is_free_shipping", p.isFreeShipping,
                "is_tax", p.isTax, "address", p.address, "order_time", p.orderTime,
                "one_deadline", p.deadlines[0], "two_deadline", p.deadlines[1], "three_deadline", p.deadlines[2]);
    }

    /** The common part of both detail views. */
    private static JsonObject detail(Req r, Purchase p) {
        User owner = r.d.users.get(p.userId);
        JsonArray attachment = new JsonArray();
        for (String key : p.attachment) attachment.add(r.fileUrl(key));
        return o("company_name", owner.company == null ? "" : owner.company.name,
                "order_time_string", Data.format(p.orderTime, "yyyy-MM-dd"), "attachment", attachment,
                "purchase", purchaseJson(r, p));
    }

    private static Purchase purchase(Req r) throws ApiError {
        Purchase p = r.d.purchases.get(r.integer("purchase_id", 0));
        if (p == null) throw new ApiError(404, "采购不存在");
        return p;
    }

    private static Purchase own(Req r, User me) throws ApiError {
        Purchase p = purchase(r);
        if (p.userId != me.id) throw new ApiError(403, "只能操作自己的采购");
        return p;
    }

    private static JsonElement myPurchases(Req r) throws ApiError {
        User me = r.me();
        List<JsonElement> list = new ArrayList<>();
        for (Purchase p : r.d.purchases.values()) if (p.userId == me.id) list.add(0, item(r, p, null));
        r.d.clear(me, "buy");
        return o("list", arr(r.has("page") ? page(list, r.page()) : list));
    }

    private static JsonElement buyerDetail(Req r) throws ApiError {
        User me = r.me();
        Purchase p = own(r, me);
        JsonObject o = detail(r, p);
        for (int round = 1; round <= 3; round++) {
            List<Offer> inRound = new ArrayList<>();
            for (Offer x : offers(r.d, p)) if (x.round == round) inRound.add(x);
            inRound.sort((a, b) -> Double.compare(a.price, b.price));
            JsonArray rows = new JsonArray();
            for (Offer x : inRound) {
                User u = r.d.users.get(x.userId);
                Offer before = round == 1 ? null : offer(r.d, p, x.userId, round - 1);
                rows.add(o("id", x.id, "user_id", u.id, "company_name", u.company == null ? u.nick : u.company.name,
                        "price", x.price, "balance", before == null ? 0.0 : round2(x.price - before.price),
                        "note", x.note, "status", x.status));
            }
            o.add("stage_" + round + "_list", rows);
        }
        me.unseenOffers.remove(p.id);
        return o;
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static JsonElement accept(Req r) throws ApiError {
        User me = r.me();
        Offer x = r.d.offers.get(r.integer("offer_id", 0));
        if (x == null) throw new ApiError(404, "报价不存在");
        Purchase p = r.d.purchases.get(x.purchaseId);
        if (p.userId != me.id) throw new ApiError(403, "只能操作自己的采购");
        if (p.status == 2) throw new ApiError(1, "采购已撤销");
        if (p.status == 1 || p.acceptedOffer != 0) throw new ApiError(1, "已选择过报价");
        if (stage(p, r.d.now()) != 4) throw new ApiError(1, "报价尚未结束，结束后才能选择");
        x.status = 1;
        p.status = 1;
        p.acceptedOffer = x.id;
        r.d.bump(r.d.users.get(x.userId), "quote");
        r.msg = "已选择该报价";
        return null;
    }

    private static JsonElement cancel(Req r) throws ApiError {
        User me = r.me();
        Purchase p = own(r, me);
        if (p.status != 0) throw new ApiError(1, p.status == 2 ? "采购已撤销" : "已选择报价，无法撤销");
        p.status = 2;
        Set<Integer> suppliers = new LinkedHashSet<>();
        for (Offer x : offers(r.d, p)) suppliers.add(x.userId);
        for (int id : suppliers) r.d.bump(r.d.users.get(id), "quote");
        r.msg = "撤销成功";
        return null;
    }

    private static JsonElement myQuoted(Req r) throws ApiError {
        User me = r.me();
        List<JsonElement> list = new ArrayList<>();
        for (Purchase p : r.d.purchases.values()) {
            if (offer(r.d, p, me.id, 1) != null || offer(r.d, p, me.id, 2) != null || offer(r.d, p, me.id, 3) != null) {
                list.add(0, item(r, p, me));
            }
        }
        r.d.clear(me, "quote");
        return o("list", arr(r.has("page") ? page(list, r.page()) : list));
    }

    private static String tip(Purchase p) {
        return (p.isFreeShipping == 1 ? "包邮" : "不包邮") + " · " + (p.isTax == 1 ? "含税" : "不含税")
                + (p.isTax == 1 ? " · " + (p.invoiceType == 1 ? "普票" : "专票") : "");
    }

    /** One company's quotes: prices by round (only the visible rounds), its last note, chosen or not. */
    private static JsonObject offerBean(Purchase p, List<Offer> list, int visibleRounds) {
        JsonArray prices = new JsonArray();
        String note = "";
        int status = 0;
        for (int round = 1; round <= visibleRounds; round++) {
            for (Offer x : list) {
                if (x.round != round) continue;
                prices.add(x.price);
                note = x.note;
                if (x.status == 1) status = 1;
            }
        }
        return o("status", status, "tip", tip(p), "note", note, "price", prices);
    }

    private static JsonElement supplierDetail(Req r) throws ApiError {
        User me = r.me();
        Purchase p = purchase(r);
        int stage = stage(p, r.d.now());
        JsonObject o = detail(r, p);
        boolean owner = p.userId == me.id;
        o.addProperty("detail_flag", owner || stage == 1 || offer(r.d, p, me.id, 1) != null ? 1 : 0);
        Map<Integer, List<Offer>> byCompany = new LinkedHashMap<>();
        for (Offer x : offers(r.d, p)) byCompany.computeIfAbsent(x.userId, k -> new ArrayList<>()).add(x);
        List<Offer> mine = byCompany.remove(me.id);
        o.add("my_offers", offerBean(p, mine == null ? new ArrayList<Offer>() : mine, 3));
        // others' prices: the rounds already over; with offer_show 2 ("visible at the end") only after the last round
        int visible = owner || stage == 4 ? 3 : p.offerShow == 2 ? 0 : stage - 1;
        JsonArray others = new JsonArray();
        for (List<Offer> list : byCompany.values()) {
            JsonObject b = offerBean(p, list, visible);
            if (b.getAsJsonArray("price").size() > 0) others.add(b);
        }
        o.add("other_offers", others);
        return o;
    }

    private static JsonElement quote(Req r) throws ApiError {
        User me = r.me();
        Purchase p = purchase(r);
        if (p.userId == me.id) throw new ApiError(1, "不能给自己的采购报价");
        if (p.status == 2) throw new ApiError(1, "采购已撤销");
        if (p.status == 1) throw new ApiError(1, "采购已结束");
        int round = stage(p, r.d.now());
        if (round == 4) throw new ApiError(1, "报价已截止");
        double price;
        try {
            price = Double.parseDouble(r.str("price"));
        } catch (NumberFormatException e) {
            price = -1;
        }
        if (!(price > 0) || Math.abs(price * 100 - Math.round(price * 100)) > 1e-6) {
            throw new ApiError(1, "请输入正确的报价（最多两位小数）");
        }
        if (round > 1 && offer(r.d, p, me.id, 1) == null) throw new ApiError(1, "未参与第一轮报价，无法报价");
        Offer x = offer(r.d, p, me.id, round);
        if (x == null) {
            x = new Offer();
            x.id = r.d.nextId();
            x.purchaseId = p.id;
            x.userId = me.id;
            x.round = round;
            r.d.offers.put(x.id, x);
            r.msg = "报价成功";
        } else {
            r.msg = "报价已修改";
        }
        x.price = price;
        x.note = r.str("note");
        x.time = r.d.now();
        r.d.users.get(p.userId).unseenOffers.merge(p.id, 1, Integer::sum);
        return null;
    }

    /** Invitations to quote: the app sends the IM messages itself, so this only records them in the log. */
    private static JsonElement invite(Req r) throws ApiError {
        User me = r.me();
        Purchase p = own(r, me);
        List<String> ids = Data.splitList(r.str("user_ids"));
        if (ids.isEmpty()) throw new ApiError(1, "请选择邀请对象");
        System.out.println("[backend] purchase " + p.id + " invitations by " + me.id + " to " + ids);
        r.msg = "邀请成功";
        return null;
    }

    private static JsonElement market(Req r) {
        User me = r.viewer();
        String name = r.str("name");
        StringBuilder myProducts = new StringBuilder();
        if (me != null) for (String[] x : me.products) myProducts.append(x[0]).append(',');
        String products = name.isEmpty() ? myProducts.toString() : name;
        String cities = r.str("city_name");
        String trades = r.str("entry_name");
        long now = r.d.now();
        List<Purchase> found = new ArrayList<>();
        for (Purchase p : r.d.purchases.values()) {
            User owner = r.d.users.get(p.userId);
            if (owner == me || p.status != 0 || stage(p, now) == 4) continue;
            if (!Data.splitList(products).isEmpty() && !Data.matchesAny(p.productName, products)) continue;
            if (!Data.inCities(cities, owner.city, owner.province, p.address)) continue;
            if (!Data.splitList(trades).isEmpty() && !Data.matchesAny(owner.business, trades)) continue;
            found.add(0, p);
        }
        List<JsonElement> list = new ArrayList<>();
        for (Purchase p : page(found, r.page())) list.add(item(r, p, me));
        return o("list", arr(list));
    }
}
