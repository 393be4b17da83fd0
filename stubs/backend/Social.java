/*
 * Backend replacement for the app's server (stand-in): the relations between users. Follows and fans, friends and
 * how each side classifies the other (up = supplier, down = customer, same = peer), hellos with the daily quota
 * (code 1081), the hello inbox, trade partners (upstream materials, downstream trades, own products) and the partner
 * lists (customers, suppliers, peers), the trade tree and name suggestions, and the chat permission check.
 */
package backend;

import backend.Data.Follow;
import backend.Data.Friend;
import backend.Data.Hello;
import backend.Data.User;
import backend.Server.ApiError;
import backend.Server.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static backend.Server.arr;
import static backend.Server.o;
import static backend.Server.page;

final class Social {

    static final int HELLO_PER_DAY = 10;
    static final int HELLO_PER_DAY_CERTIFIED = 20;

    private Social() {
    }

    static void register(Server s) {
        s.api("/fans/fans", Social::follow);
        s.api("/fans/my_fans", r -> followList(r, true));
        s.api("/fans/my_follow", r -> followList(r, false));
        s.api("/friend/get_list", Social::friends);
        s.api("/friend/hello", Social::hello);
        s.api("/friend/receive_hello_list", Social::helloList);
        s.api("/friend/update_source", Social::updateSource);
        s.api("/find_friend/get_upstream", Social::streams);
        s.api("/find_friend/get_downstream", Social::streams);
        s.api("/find_friend/get_product", Social::streams);
        s.api("/find_friend/set_upstream", r -> setStream(r, true));
        s.api("/find_friend/set_downstream", r -> setStream(r, false));
        s.api("/find_friend/down_list", Social::downList);
        s.api("/find_friend/up_list", Social::upList);
        s.api("/find_friend/same_list", Social::sameList);
        s.api("/find_friend/get_trade", Social::tradeTree);
        s.api("/find_friend/get_entry_list", Social::tradeNames);
        s.api("/find_friend/get_entry_name_list", Social::productNames);
        s.api("/im/send_check", Social::sendCheck);
        s.api("/im/send_group", Social::sendGroup);
    }

    static String source(Req r, boolean allowEmpty) throws ApiError {
        String s = r.str("source");
        if (s.equals("up") || s.equals("down") || s.equals("same") || (allowEmpty && s.isEmpty())) return s;
        throw new ApiError(1, "来源类型错误");
    }

    // ---------------------------------------------------------------------------------------------- follows

    private static JsonElement follow(Req r) throws ApiError {
        User me = r.me();
        User target = r.user(r.integer("target_user_id", 0));
        if (target.id == me.id) throw new ApiError(1, "不能关注自己");
        for (Follow f : r.d.follows) {
            if (f.from == me.id && f.to == target.id) {
                r.d.follows.remove(f);
                r.msg = "已取消关注";
                return null;
            }
        }
        Follow f = new Follow();
        f.from = me.id;
        f.to = target.id;
        f.time = r.d.now();
        r.d.follows.add(f);
        r.d.bump(target, "fans");
        if (r.d.follows(target, me)) r.d.bump(target, "to_fans"); // someone the target follows follows back
        r.msg = "关注成功";
        return null;
    }

    /** fans: the users following user_id; follows: the users user_id follows. user_id 0 or absent = me. */
    private static JsonElement followList(Req r, boolean fans) throws ApiError {
        User viewer = r.viewer();
        int id = r.integer("user_id", 0);
        User owner = id == 0 ? r.me() : r.user(id);
        List<JsonElement> list = new ArrayList<>();
        for (int i = r.d.follows.size() - 1; i >= 0; i--) {
            Follow f = r.d.follows.get(i);
            User other = fans ? (f.to == owner.id ? r.d.users.get(f.from) : null)
                    : (f.from == owner.id ? r.d.users.get(f.to) : null);
            if (other != null) list.add(o("follow", r.d.follows(viewer, other) ? 1 : 0, "user_data", r.u(other)));
        }
        if (viewer != null && viewer == owner) r.d.clear(owner, fans ? "fans" : "to_fans");
        return arr(page(list, r.page()));
    }

    // ---------------------------------------------------------------------------------------------- friends, hellos

    private static JsonElement friends(Req r) throws ApiError {
        User me = r.me();
        String source = source(r, true);
        String name = r.str("name");
        List<JsonElement> list = new ArrayList<>();
        for (int i = r.d.friends.size() - 1; i >= 0; i--) {
            Friend f = r.d.friends.get(i);
            if (f.owner != me.id || (!source.isEmpty() && !source.equals(f.source))) continue;
            User other = r.d.users.get(f.other);
            String company = other.company == null ? "" : other.company.name;
            if (!name.isEmpty() && !company.contains(name) && !other.nick.contains(name)) continue;
            list.add(r.u(other));
        }
        r.d.clear(me, "friend");
        return arr(page(list, r.page()));
    }

    private static JsonElement hello(Req r) throws ApiError {
        User me = r.me();
        User target = r.user(r.integer("target_user_id", 0));
        if (target.id == me.id) throw new ApiError(1, "不能和自己打招呼");
        String source = source(r, true);
        boolean vip = me.vip == 1 && me.vipEnd > r.d.now();
        if (!me.helloDay.equals(r.d.today())) {
            me.helloDay = r.d.today();
            me.helloCount = 0;
        }
        int limit = me.isRealName == 1 ? HELLO_PER_DAY_CERTIFIED : HELLO_PER_DAY;
        if (!vip && me.helloCount >= limit) throw new ApiError(1081, "当日打招呼次数已用完");
        me.helloCount++;
        String mine = source.isEmpty() ? r.d.deriveSource(me, target) : source;
        String theirs = source.isEmpty() ? r.d.deriveSource(target, me) : Data.invert(source);
        Hello h = new Hello();
        h.id = r.d.nextId();
        h.from = me.id;
        h.to = target.id;
        h.content = r.str("content").isEmpty() ? "你好，很高兴认识你" : r.str("content");
        h.source = theirs;
        h.time = r.d.now();
        r.d.hellos.add(h);
        r.d.bump(target, "hello_" + theirs);
        if (r.d.friend(me, target) == null) r.d.makeFriend(me, target, mine);
        if (r.d.friend(target, me) == null) {
            r.d.makeFriend(target, me, theirs);
            r.d.bump(target, "friend");
        }
        r.msg = "打招呼成功";
        return null;
    }

    private static JsonElement helloList(Req r) throws ApiError {
        User me = r.me();
        String source = source(r, true);
        List<JsonElement> list = new ArrayList<>();
        for (int i = r.d.hellos.size() - 1; i >= 0; i--) {
            Hello h = r.d.hellos.get(i);
            if (h.to != me.id || (!source.isEmpty() && !source.equals(h.source))) continue;
            list.add(o("content", h.content, "time", Data.format(h.time, "yyyy-MM-dd HH:mm"),
                    "user_data", r.u(r.d.users.get(h.from))));
        }
        if (source.isEmpty()) {
            for (String s : new String[]{"up", "down", "same"}) r.d.clear(me, "hello_" + s);
        } else {
            r.d.clear(me, "hello_" + source);
        }
        return arr(page(list, r.page()));
    }

    private static JsonElement updateSource(Req r) throws ApiError {
        User me = r.me();
        String source = source(r, false);
        User target = r.user(r.integer("target_user_id", 0));
        if (target.id == me.id) throw new ApiError(1, "不能设置自己");
        r.d.makeFriend(me, target, source);
        r.msg = "修改成功";
        return null;
    }

    // ---------------------------------------------------------------------------------------------- trade partners

    private static JsonElement streams(Req r) throws ApiError {
        User me = r.me();
        JsonArray product = new JsonArray();
        for (String[] p : me.products) product.add(o("name", p[0], "size", p[1]));
        return o("upstream", me.upstream, "downstream", me.downstream, "product", product);
    }

    private static JsonElement setStream(Req r, boolean up) throws ApiError {
        User me = r.me();
        String joined = String.join(",", new LinkedHashSet<>(Data.splitList(r.str(up ? "upstream" : "downstream"))));
        if (up) me.upstream = joined;
        else me.downstream = joined;
        me.updated = r.d.now();
        r.msg = "保存成功";
        return null;
    }

    /** Users with a company, not the viewer, passing the test and the city filter; recently active first. */
    private static JsonElement partners(Req r, Predicate<User> test) {
        User me = r.viewer();
        String cities = r.str("city_name");
        List<User> found = new ArrayList<>();
        for (User u : r.d.users.values()) {
            if (u.company == null || u == me || !test.test(u)) continue;
            if (!Data.inCities(cities, u.city, u.province, u.address)) continue;
            found.add(u);
        }
        found.sort((a, b) -> a.lastActive != b.lastActive ? Long.compare(b.lastActive, a.lastActive) : b.id - a.id);
        List<JsonElement> list = new ArrayList<>();
        for (User u : page(found, r.page())) list.add(o("user_data", r.u(u), "last_card", Cards.lastCard(r, u)));
        return arr(list);
    }

    private static JsonElement downList(Req r) {
        User me = r.viewer();
        String name = r.str("name");
        String trades = name.isEmpty() && me != null ? me.downstream : name;
        return partners(r, u -> trades.isEmpty() || Data.matchesAny(u.business, trades));
    }

    private static boolean sells(User u, String names) {
        for (String[] p : u.products) if (Data.matchesAny(p[0], names)) return true;
        return false;
    }

    private static JsonElement upList(Req r) {
        User me = r.viewer();
        String name = r.str("name");
        String materials = name.isEmpty() && me != null ? me.upstream : name;
        return partners(r, u -> materials.isEmpty() || sells(u, materials));
    }

    private static JsonElement sameList(Req r) {
        User me = r.viewer();
        String name = r.str("name");
        String business = me == null ? "" : me.business;
        return partners(r, u -> (business.isEmpty() || business.equals(u.business))
                && (name.isEmpty() || u.company.name.contains(name) || u.nick.contains(name)));
    }

    private static JsonElement tradeTree(Req r) {
        JsonArray tree = new JsonArray();
        for (Map.Entry<String, Map<String, Map<String, List<String>>>> l1 : Data.TRADES.entrySet()) {
            JsonArray sons = new JsonArray();
            for (Map.Entry<String, Map<String, List<String>>> l2 : l1.getValue().entrySet()) {
                JsonArray grandsons = new JsonArray();
                for (String l3 : l2.getValue().keySet()) grandsons.add(o("name", l3));
                sons.add(o("name", l2.getKey(), "grandsonList", grandsons));
            }
            tree.add(o("name", l1.getKey(), "sonList", sons));
        }
        return tree;
    }

    private static JsonElement names(Set<String> all, String text) {
        List<JsonElement> list = new ArrayList<>();
        for (String n : all) if (n.contains(text) && list.size() < 20) list.add(o("name", n));
        return arr(list);
    }

    private static JsonElement tradeNames(Req r) {
        return names(new LinkedHashSet<>(Data.allTrades()), r.str("name"));
    }

    private static JsonElement productNames(Req r) {
        Set<String> all = new LinkedHashSet<>();
        for (String trade : Data.allTrades()) all.addAll(Data.tradeProducts(trade));
        all.addAll(Data.MATERIALS);
        for (User u : r.d.users.values()) {
            for (String[] p : u.products) all.add(p[0]);
            all.addAll(Data.splitList(u.upstream));
        }
        for (Data.Purchase p : r.d.purchases.values()) all.add(p.productName);
        return names(all, r.str("name"));
    }

    // ---------------------------------------------------------------------------------------------- chat

    private static JsonElement sendCheck(Req r) throws ApiError {
        User me = r.me();
        int id = r.integer("target_user_id", 0);
        if (id == 141 || id == 200) return null;
        User target = r.user(id);
        boolean hello = false;
        for (Hello h : r.d.hellos) {
            if ((h.from == me.id && h.to == target.id) || (h.from == target.id && h.to == me.id)) hello = true;
        }
        boolean vip = me.vip == 1 && me.vipEnd > r.d.now();
        if (r.d.friend(me, target) != null || r.d.friend(target, me) != null || r.d.follows(target, me) || hello || vip) {
            r.msg = "可以发送";
            return null;
        }
        throw new ApiError(1, "请先打招呼，对方回复后可聊天");
    }

    /** Group send through the server: the app sends the IM messages itself, so this only records it in the log. */
    private static JsonElement sendGroup(Req r) throws ApiError {
        User me = r.me();
        String content = r.need("content", "内容");
        int n = 0;
        for (String id : Data.splitList(r.str("target_user_ids"))) {
            try {
                if (r.d.users.containsKey(Integer.parseInt(id))) n++;
            } catch (NumberFormatException ignored) {
                // not a user id
            }
        }
        if (n == 0) throw new ApiError(1, "请选择发送对象");
        System.out.println("[backend] group send by " + me.id + " to " + n + " users: " + content);
        r.msg = "已发送给" + n + "人";
        return null;
    }
}
