package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in for the app's servers: the home page's content of the app's own server (api/)
 * from the data file's "home" (ads, icons, news and their categories, notices, each of a city key where
 * it has one), and the signed-in user's messages: the lists of each kind page by page, the unread counts
 * and marking one read. Pictures are files under files/home/; paths in the data are made full URLs.
 */
class News implements Server.Area {
    private final JsonObject home;
    private final Accounts accounts;
    private final Messages messages;

    News(JsonObject data, Accounts accounts, Messages messages) {
        this.home = data.getAsJsonObject("home");
        this.accounts = accounts;
        this.messages = messages;
    }

    @Override
    public JsonObject handle(Request r) {
        switch (r.route) {
            case "app_index/listAdCate": return listAdCate(r);
            case "app_index/listRecommendNews": return news(r, "is_recommend", "1");
            case "user/listNewsCate": return Accounts.ok("", full(ofCity(r, "news_cates"), r));
            case "user/listNews": return news(r, "news_cate_id", r.param("news_cate_id"));
            case "user/getNewsInfo": return info(r, "news", "news_id");
            case "user/listNote": return Accounts.ok("", full(home.getAsJsonArray("notes"), r));
            case "user/getNoteInfo": return info(r, "notes", "note_id");
            case "news/listInteract": return list(r, "interact");
            case "news/listOrder": return list(r, "order");
            case "news/readTotal": return readTotal(r);
            case "news/getTotal": return getTotal(r);
            case "news/viewMessage": return viewMessage(r);
            default: return null;
        }
    }

    /** The ads (ad_area 1 the top carousel, 2 the middle one), the icons and the activity blocks. */
    private JsonObject listAdCate(Request r) {
        JsonObject data = new JsonObject();
        data.add("adList", full(ofCity(r, "ads"), r));
        data.add("appNavCateList", full(ofCity(r, "nav_cates"), r));
        data.add("appActCateList", full(ofCity(r, "act_cates"), r));
        return Accounts.ok("", data);
    }

    /** The city's news whose field holds the value, newest first as the data file keeps them. */
    private JsonObject news(Request r, String field, String value) {
        JsonArray list = new JsonArray();
        for (JsonElement news : ofCity(r, "news")) {
            if (news.getAsJsonObject().get(field).getAsString().equals(value)) {
                list.add(news);
            }
        }
        return Accounts.ok("", full(list, r));
    }

    /** One news or notice by its id; each reading counts a view. */
    private JsonObject info(Request r, String list, String id) {
        for (JsonElement item : home.getAsJsonArray(list)) {
            JsonObject one = item.getAsJsonObject();
            if (one.get(id).getAsString().equals(r.param(id))) {
                one.addProperty("view_count", one.get("view_count").getAsInt() + 1);
                return Accounts.ok("", full(one, r));
            }
        }
        return Accounts.fail("0", list.equals("news") ? "该资讯不存在" : "该公告不存在");
    }

    /** The user's messages of the kind, newest first, page_index from 1, page_size each. */
    private JsonObject list(Request r, String kind) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        List<JsonObject> all = messages.of(user, kind);
        int size = Math.max(1, number(r.param("page_size"), 20));
        int from = (Math.max(1, number(r.param("page_index"), 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(full(all.get(i), r));
        }
        JsonObject data = new JsonObject();
        data.add("list", page);
        data.addProperty("total", all.size());
        return Accounts.ok("", data);
    }

    /** The unread count of each kind, titled as the message screen's tabs. */
    private JsonObject readTotal(Request r) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        JsonArray totals = new JsonArray();
        totals.add(total("interact_unread_num", unread(user, "interact"), "互动消息"));
        totals.add(total("order_unread_num", unread(user, "order"), "订单消息"));
        return Accounts.ok("", totals);
    }

    /** The unread count of all kinds together. */
    private JsonObject getTotal(Request r) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        JsonArray totals = new JsonArray();
        totals.add(total("total_unread_num", unread(user, "interact") + unread(user, "order"), "全部消息"));
        return Accounts.ok("", totals);
    }

    private JsonObject viewMessage(Request r) {
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        for (String kind : new String[]{"interact", "order"}) {
            for (JsonObject message : messages.of(user, kind)) {
                if (message.get("msg_id").getAsString().equals(r.param("msg_id"))) {
                    synchronized (messages) {
                        message.addProperty("is_read", 1);
                    }
                    return Accounts.ok("已读", null);
                }
            }
        }
        return Accounts.fail("0", "该消息不存在");
    }

    void message(String mobile, String kind, JsonObject message) {
        messages.add(accounts.find("mobile", mobile), kind, message);
    }

    private int unread(JsonObject user, String kind) {
        int count = 0;
        for (JsonObject message : messages.of(user, kind)) {
            synchronized (messages) {
                count += message.get("is_read").getAsInt() == 0 ? 1 : 0;
            }
        }
        return count;
    }

    private static JsonObject total(String name, int value, String title) {
        JsonObject total = new JsonObject();
        total.addProperty("name", name);
        total.addProperty("value", value);
        total.addProperty("title", title);
        return total;
    }

    /** The entries of the list in the data file for the request's city_key. */
    private JsonArray ofCity(Request r, String list) {
        JsonArray of = new JsonArray();
        for (JsonElement item : home.getAsJsonArray(list)) {
            if (item.getAsJsonObject().get("city_key").getAsString().equals(r.param("city_key"))) {
                of.add(item);
            }
        }
        return of;
    }

    /** A copy in which picture names and the HTML's pictures are full URLs on this server. */
    private static JsonElement full(JsonElement item, Request r) {
        if (item.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement one : item.getAsJsonArray()) {
                copy.add(full(one, r));
            }
            return copy;
        }
        JsonObject copy = item.getAsJsonObject().deepCopy();
        for (String key : copy.keySet()) {
            String value = copy.get(key).isJsonPrimitive() ? copy.get(key).getAsString() : "";
            if (key.endsWith("_img") && value.endsWith(".png") && !value.startsWith("http")) {
                copy.addProperty(key, r.baseUrl + "files/home/" + value);
            } else if (key.endsWith("_url") && value.startsWith("html/")) {
                copy.addProperty(key, r.baseUrl + value);
            } else if (key.endsWith("_desc")) {
                copy.addProperty(key, value.replace("src=\"files/", "src=\"" + r.baseUrl + "files/"));
            }
        }
        return copy;
    }

    private static int number(String value, int otherwise) {
        return value.matches("\\d{1,6}") ? Integer.parseInt(value) : otherwise;
    }
}
