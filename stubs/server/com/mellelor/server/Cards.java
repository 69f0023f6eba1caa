package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the app's servers: the card bag of the shop (shop/usercard/...): the
 * service cards the data file's "cards" issues to a holder's mobile, each with its service items
 * and the uses left, and the uses made. Replies are {"status":"1","msg":...,"data":...}.
 */
class Cards implements Server.Area {
    private static final String FAILED = "0";
    private final JsonObject cards;
    private final Accounts accounts;
    /** The uses, oldest first (the fields of UserCordListBean.Data). */
    private final List<JsonObject> uses = new ArrayList<>();

    Cards(JsonObject data, Accounts accounts) {
        this.cards = data.getAsJsonObject("cards");
        this.accounts = accounts;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        if (!r.route.startsWith("usercard/")) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        JsonObject card = r.param("card_id").isEmpty() ? null : card(user, r.param("card_id"));
        switch (r.route) {
            case "usercard/listCard":
                JsonArray list = new JsonArray();
                for (JsonElement element : cards.getAsJsonArray("cards")) {
                    if (element.getAsJsonObject().get("holder").getAsString().equals(user.get("mobile").getAsString())) {
                        JsonObject view = view(element.getAsJsonObject(), user, r);
                        view.remove("hospitalItem");
                        list.add(view);
                    }
                }
                return Accounts.ok("", list);
            case "usercard/getCardInfo":
                return card == null ? Accounts.fail(FAILED, "卡不存在") : Accounts.ok("", view(card, user, r));
            case "usercard/userAddHospitalItem":
                return use(user, card, r);
            case "usercard/userRecordList":
                if (card == null) {
                    return Accounts.fail(FAILED, "卡不存在");
                }
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject use : uses) {
                    if (use.get("card_id").getAsString().equals(r.param("card_id"))) {
                        mine.add(0, use);
                    }
                }
                int size = r.param("per_page").isEmpty() ? 20 : Integer.parseInt(r.param("per_page"));
                int page = r.param("pageNum").isEmpty() ? 1 : Integer.parseInt(r.param("pageNum"));
                JsonArray records = new JsonArray();
                for (int i = (page - 1) * size; i >= 0 && i < Math.min(mine.size(), page * size); i++) {
                    records.add(mine.get(i));
                }
                return Accounts.ok("", records);
            default:
                return null;
        }
    }

    /** Uses one of the item's uses left; the reply is the card as it is now. */
    private JsonObject use(JsonObject user, JsonObject card, Request r) {
        if (card == null) {
            return Accounts.fail(FAILED, "卡不存在");
        }
        JsonObject item = null;
        for (JsonElement element : card.getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(r.param("item_id"))) {
                item = element.getAsJsonObject();
            }
        }
        if (item == null) {
            return Accounts.fail(FAILED, "此卡没有该服务");
        } else if (item.get("num").getAsInt() <= 0) {
            return Accounts.fail(FAILED, "该服务次数已用完");
        }
        item.addProperty("num", String.valueOf(item.get("num").getAsInt() - 1));
        item.addProperty("use_addtime", Accounts.now());
        JsonObject use = new JsonObject();
        use.addProperty("addtime", Accounts.now());
        use.addProperty("card_id", card.get("card_id").getAsString());
        use.addProperty("id", String.valueOf(uses.size() + 1));
        use.addProperty("item_id_list", item.get("id").getAsString() + ",");
        use.addProperty("member_id", user.get("user_id").getAsString());
        use.addProperty("price", item.get("price").getAsString());
        use.addProperty("title", item.get("title").getAsString());
        use.addProperty("uniacid", "1");
        uses.add(use);
        JsonObject reply = Accounts.ok("使用成功", view(card, user, r));
        return reply;
    }

    private JsonObject card(JsonObject user, String id) {
        for (JsonElement element : cards.getAsJsonArray("cards")) {
            JsonObject card = element.getAsJsonObject();
            if (card.get("card_id").getAsString().equals(id) && card.get("holder").getAsString().equals(user.get("mobile").getAsString())) {
                return card;
            }
        }
        return null;
    }

    /** The card as the app reads it: its type (pictures as full URLs), full card number and items (use_status 1 once used up). */
    private JsonObject view(JsonObject card, JsonObject user, Request r) {
        JsonObject view = new JsonObject();
        JsonObject type = null;
        for (JsonElement element : cards.getAsJsonArray("types")) {
            if (element.getAsJsonObject().get("ctype_id").getAsString().equals(card.get("ctype_id").getAsString())) {
                type = element.getAsJsonObject().deepCopy();
            }
        }
        type.addProperty("ctype_bgimg", r.baseUrl + type.get("ctype_bgimg").getAsString());
        type.addProperty("ctype_logo", r.baseUrl + type.get("ctype_logo").getAsString());
        for (String field : new String[]{"card_id", "card_no", "ctype_id", "card_status", "start_time_date", "end_time_date"}) {
            view.add(field, card.get(field));
        }
        view.add("ctype_info", type);
        view.add("ctype_prefix", type.get("ctype_prefix"));
        view.addProperty("full_card_no", type.get("ctype_prefix").getAsString() + card.get("card_no").getAsString());
        view.addProperty("member_id", user.get("user_id").getAsString());
        view.addProperty("content", type.get("content").getAsString());
        view.addProperty("uniacid", "1");
        view.addProperty("add_time", type.get("add_time").getAsString());
        view.addProperty("update_time", type.get("add_time").getAsString());
        view.addProperty("start_time", card.get("start_time_date").getAsString() + " 00:00:00");
        view.addProperty("end_time", card.get("end_time_date").getAsString() + " 23:59:59");
        JsonArray items = new JsonArray();
        for (JsonElement element : card.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.add("id", item.get("id"));
            shown.add("title", item.get("title"));
            shown.add("num", item.get("num"));
            shown.addProperty("use_status", item.get("num").getAsInt() > 0 ? 0 : 1);
            shown.addProperty("use_addtime", item.has("use_addtime") ? item.get("use_addtime").getAsString() : "");
            items.add(shown);
        }
        view.add("hospitalItem", items);
        return view;
    }
}
