/*
 * Backend replacement for the app's server (stand-in): posts ("动态", cards) with their uploaded images and videos,
 * the four feeds (customers' / suppliers' posts, all or only followed users), a user's posts, the post detail with
 * its view count, comments and replies, deletes, reports, and the comment inbox (message/discuss_me).
 */
package backend;

import backend.Data.Card;
import backend.Data.Discuss;
import backend.Data.User;
import backend.Server.ApiError;
import backend.Server.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static backend.Server.arr;
import static backend.Server.o;
import static backend.Server.page;

final class Cards {

    private Cards() {
    }

    static void register(Server s) {
        s.api("/card/into_card", Cards::create);
        s.api("/card/card_detail", Cards::detail);
        s.api("/card/discuss_list", Cards::discussList);
        s.api("/card/card_discuss", Cards::comment);
        s.api("/card/answer_discuss", Cards::reply);
        s.api("/card/delete_card_discuss", Cards::deleteComment);
        s.api("/card/delete_card", Cards::delete);
        s.api("/card/card_report", Cards::report);
        s.api("/card/down_list", r -> feed(r, false, false));
        s.api("/card/down_follow", r -> feed(r, false, true));
        s.api("/card/up_list", r -> feed(r, true, false));
        s.api("/card/up_follow", r -> feed(r, true, true));
        s.api("/user/my_card", Cards::userCards);
        s.api("/message/discuss_me", Cards::discussMe);
    }

    private static JsonArray images(Req r, Card c) {
        JsonArray a = new JsonArray();
        for (String key : c.keys) a.add(o("url", r.fileUrl(key), "is_video", Data.isVideo(key)));
        return a;
    }

    private static int discussCount(Data d, Card c) {
        int n = 0;
        for (Discuss x : d.discusses.values()) if (x.cardId == c.id) n++;
        return n;
    }

    static JsonObject cardJson(Req r, Card c) {
        return o("id", c.id, "user_id", c.userId, "content", c.content,
                "create_time", Data.format(c.time, "yyyy-MM-dd HH:mm"), "views", c.views,
                "discuss", discussCount(r.d, c), "images", images(r, c), "user_data", r.u(r.d.users.get(c.userId)));
    }

    /** The user's newest post as {content, images}, or null. */
    static JsonElement lastCard(Req r, User u) {
        Card last = null;
        for (Card c : r.d.cards.values()) if (c.userId == u.id) last = c;
        return last == null ? null : o("content", last.content, "images", images(r, last));
    }

    private static Card card(Req r) throws ApiError {
        Card c = r.d.cards.get(r.integer("card_id", 0));
        if (c == null) throw new ApiError(404, "动态不存在或已删除");
        return c;
    }

    private static JsonElement create(Req r) throws ApiError {
        User me = r.me();
        Card c = new Card();
        c.content = r.need("content", "动态内容");
        c.keys = Data.splitList(r.str("images"));
        c.id = r.d.nextId();
        c.userId = me.id;
        c.time = r.d.now();
        r.d.cards.put(c.id, c);
        r.msg = "发布成功";
        return null;
    }

    private static JsonElement detail(Req r) throws ApiError {
        Card c = card(r);
        c.views++;
        return cardJson(r, c);
    }

    private static JsonObject discussJson(Req r, Discuss x) {
        User u = r.d.users.get(x.userId);
        JsonObject au = r.u(u);
        return o("id", x.id, "user_id", u.id, "user_header", au.get("user_header"), "nick_name", u.nick,
                "nickname", u.nick, "company_name", au.get("company_name"),
                "create_time", Data.format(x.time, "yyyy-MM-dd HH:mm"), "content", x.content,
                "is_real_name", u.isRealName, "vip_badpe", au.get("vip_badpe"));
    }

    private static JsonElement discussList(Req r) throws ApiError {
        Card c = card(r);
        List<Discuss> top = new ArrayList<>();
        for (Discuss x : r.d.discusses.values()) if (x.cardId == c.id && x.parentId == 0) top.add(0, x);
        List<JsonElement> list = new ArrayList<>();
        for (Discuss x : page(top, r.page())) {
            JsonObject row = discussJson(r, x);
            JsonArray answers = new JsonArray();
            for (Discuss a : r.d.discusses.values()) if (a.parentId == x.id) answers.add(discussJson(r, a));
            row.add("answer_list", answers);
            list.add(row);
        }
        return arr(list);
    }

    private static Discuss add(Req r, User me, Card c, int parent) throws ApiError {
        Discuss x = new Discuss();
        x.content = r.need("content", "评论内容");
        x.id = r.d.nextId();
        x.cardId = c.id;
        x.parentId = parent;
        x.userId = me.id;
        x.time = r.d.now();
        r.d.discusses.put(x.id, x);
        return x;
    }

    private static JsonElement comment(Req r) throws ApiError {
        User me = r.me();
        Card c = card(r);
        add(r, me, c, 0);
        if (c.userId != me.id) r.d.bump(r.d.users.get(c.userId), "discuss");
        r.msg = "评论成功";
        return null;
    }

    private static JsonElement reply(Req r) throws ApiError {
        User me = r.me();
        Discuss parent = r.d.discusses.get(r.integer("discuss_id", 0));
        if (parent == null) throw new ApiError(404, "评论不存在或已删除");
        if (parent.parentId != 0) parent = r.d.discusses.get(parent.parentId);
        Card c = r.d.cards.get(parent.cardId);
        add(r, me, c, parent.id);
        if (parent.userId != me.id) r.d.bump(r.d.users.get(parent.userId), "discuss");
        if (c.userId != me.id && c.userId != parent.userId) r.d.bump(r.d.users.get(c.userId), "discuss");
        r.msg = "回复成功";
        return null;
    }

    private static JsonElement deleteComment(Req r) throws ApiError {
        User me = r.me();
        Discuss x = r.d.discusses.get(r.integer("discuss_id", 0));
        if (x == null) throw new ApiError(404, "评论不存在或已删除");
        Card c = r.d.cards.get(x.cardId);
        if (x.userId != me.id && c.userId != me.id) throw new ApiError(403, "只能删除自己的评论");
        r.d.discusses.values().removeIf(d -> d.id == x.id || d.parentId == x.id);
        r.msg = "删除成功";
        return null;
    }

    private static JsonElement delete(Req r) throws ApiError {
        User me = r.me();
        Card c = card(r);
        if (c.userId != me.id) throw new ApiError(403, "只能删除自己的动态");
        r.d.cards.remove(c.id);
        r.d.discusses.values().removeIf(d -> d.cardId == c.id);
        r.msg = "删除成功";
        return null;
    }

    private static JsonElement report(Req r) throws ApiError {
        User me = r.me();
        Card c = card(r);
        System.out.println("[backend] report: card " + c.id + " by " + me.id);
        r.msg = "举报成功，我们会尽快处理";
        return null;
    }

    private static JsonElement cards(Req r, Predicate<Card> test) {
        List<Card> found = new ArrayList<>();
        for (Card c : r.d.cards.values()) if (test.test(c)) found.add(0, c);
        List<JsonElement> list = new ArrayList<>();
        for (Card c : page(found, r.page())) list.add(cardJson(r, c));
        return arr(list);
    }

    /**
     * up: posts of my suppliers (authors selling one of my upstream materials); else of my customers (authors in
     * one of my downstream trades). Without a token or with no such list set: all posts. followed: only users I follow.
     */
    private static JsonElement feed(Req r, boolean up, boolean followed) throws ApiError {
        User me = followed ? r.me() : r.viewer();
        String filter = me == null ? "" : up ? me.upstream : me.downstream;
        return cards(r, c -> {
            User author = r.d.users.get(c.userId);
            if (followed && !r.d.follows(me, author)) return false;
            if (filter.isEmpty()) return true;
            if (author == me) return false;
            if (!up) return Data.matchesAny(author.business, filter);
            for (String[] p : author.products) if (Data.matchesAny(p[0], filter)) return true;
            return false;
        });
    }

    private static JsonElement userCards(Req r) throws ApiError {
        int id = r.integer("user_id", 0);
        User owner = id == 0 ? r.me() : r.user(id);
        return cards(r, c -> c.userId == owner.id);
    }

    private static JsonElement discussMe(Req r) throws ApiError {
        User me = r.me();
        List<Discuss> found = new ArrayList<>();
        for (Discuss x : r.d.discusses.values()) {
            if (x.userId == me.id) continue;
            Card c = r.d.cards.get(x.cardId);
            Discuss parent = x.parentId == 0 ? null : r.d.discusses.get(x.parentId);
            if (c.userId == me.id || (parent != null && parent.userId == me.id)) found.add(0, x);
        }
        List<JsonElement> list = new ArrayList<>();
        for (Discuss x : page(found, r.page())) {
            Card c = r.d.cards.get(x.cardId);
            JsonObject u = r.u(r.d.users.get(x.userId));
            list.add(o("card_id", c.id, "card_content", c.content, "content", x.content,
                    "create_time", Data.format(x.time, "yyyy-MM-dd HH:mm"), "user_header", u.get("user_header"),
                    "nick_name", u.get("nick_name"), "user_data", u));
        }
        r.d.clear(me, "discuss");
        return arr(list);
    }
}
