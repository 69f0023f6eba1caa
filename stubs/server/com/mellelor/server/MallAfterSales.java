package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: the mall's
 * after-sales (web?_mall_id=1&r=apply/order/...): the order counts, the refunds applied for on the
 * shop's orders, a refund's details and its cancelling while it is in process. The signed-in user
 * is the one whose token the "token" header carries. Replies are {"code":0,"msg":...,"data":...};
 * any other code is a failure.
 */
class MallAfterSales implements Server.Area {
    private final JsonObject afterSales;
    private final Accounts accounts;
    private final Orders orders;

    MallAfterSales(JsonObject data, Accounts accounts, Orders orders) {
        this.afterSales = data.getAsJsonObject("after_sales");
        this.accounts = accounts;
        this.orders = orders;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        String route = r.param("r");
        if (!r.param("_mall_id").equals("1") || !route.startsWith("apply/order/")) {
            return null;
        }
        String token = r.headers.getFirst("token");
        JsonObject user = accounts.find("token", token == null ? "" : token);
        if (user == null) {
            return reply(-1, "请先登录", null);
        }
        switch (route) {
            case "apply/order/list-tongji": return counts(user);
            case "apply/order/list": return list(user, r);
            case "apply/order/refund-detail": return detail(user, r);
            case "apply/order/cancel-refund": return cancel(user, r);
            default: return null;
        }
    }

    /** The user's orders by status, and the refunds in process. */
    private JsonObject counts(JsonObject user) {
        String[][] kinds = {{"nopay_num", "待付款", "3"}, {"nosend_num", "待发货", "1"}, {"noreceive_num", "待收货", "14"},
                {"success_num", "已完成", "6"}, {"refund_num", "售后服务", ""}};
        JsonArray list = new JsonArray();
        for (String[] kind : kinds) {
            int num = 0;
            if (kind[2].isEmpty()) {
                for (JsonObject refund : orders.refundsOf(user)) {
                    num += refund.get("state").getAsString().equals("1") ? 1 : 0;
                }
            } else {
                for (JsonObject order : orders.of(user)) {
                    num += order.get("order_status_id").getAsString().equals(kind[2]) ? 1 : 0;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("status", kind[0]);
            row.addProperty("desc", kind[1]);
            row.addProperty("num", num);
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return reply(0, "", data);
    }

    /** The user's refunds (status 5: after-sales) whose goods name or order number holds the keyword, newest first, one page. */
    private JsonObject list(JsonObject user, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> refunds = orders.refundsOf(user);
        Collections.reverse(refunds);
        for (JsonObject refund : refunds) {
            JsonObject row = row(user, refund);
            JsonObject goods = row.getAsJsonArray("detail").get(0).getAsJsonObject().getAsJsonObject("goods_info");
            if (goods.get("name").getAsString().contains(r.param("keyword")) || row.get("order_no").getAsString().contains(r.param("keyword"))) {
                row.addProperty("refund_data", row.get("refund_data").toString());
                row.addProperty("pic_list", row.get("pic_list").toString());
                rows.add(row);
            }
        }
        int limit = Math.max(1, intOf(r.param("limit"), 20));
        int page = Math.max(1, intOf(r.param("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(rows.size(), page * limit); i++) {
            list.add(rows.get(i));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("current_page", page);
        pagination.addProperty("pageSize", limit);
        pagination.addProperty("page_count", (rows.size() + limit - 1) / limit);
        pagination.addProperty("totalCount", rows.size());
        pagination.addProperty("total_count", rows.size());
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("pagination", pagination);
        return reply(0, "", data);
    }

    private JsonObject detail(JsonObject user, Request r) {
        JsonObject refund = orders.refund(user, r.param("id"));
        if (refund == null) {
            return reply(1, "售后记录不存在", null);
        }
        JsonObject detail = row(user, refund);
        detail.add("goods_info", detail.getAsJsonArray("detail").get(0).getAsJsonObject().get("goods_info"));
        detail.remove("detail");
        detail.add("platform", afterSales.get("platform"));
        detail.add("refund_type_text", afterSales.getAsJsonObject("refund_types").get(refund.get("ref_type").getAsString()));
        detail.addProperty("hint_text", refund.get("state_str").getAsString());
        detail.add("template_message_list", new JsonArray());
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("express_list", new JsonArray());
        return reply(0, "", data);
    }

    /** Withdraws a refund still in process: it is deleted, and its order and goods line are as before the application. */
    private JsonObject cancel(JsonObject user, Request r) {
        JsonObject refund = orders.refund(user, r.param("refund_id"));
        if (refund == null) {
            return reply(1, "售后记录不存在", null);
        } else if (!refund.get("state").getAsString().equals("1")) {
            return reply(1, "商家已处理，无法撤销", null);
        }
        JsonObject order = orders.find(user, refund.get("order_id").getAsString());
        for (JsonElement e : order.getAsJsonArray("goods_list")) {
            if (e.getAsJsonObject().get("order_goods_id").equals(refund.get("order_goods_id"))) {
                e.getAsJsonObject().addProperty("is_refund_state", "0");
            }
        }
        order.addProperty("order_status_id", order.get("last_refund_order_status_id").getAsInt());
        order.add("status_name", order.get("last_refund_status_name"));
        orders.removeRefund(user, refund);
        return reply(0, "撤销成功", null);
    }

    /** The refund as the mall's after-sales row, refund_data and pic_list as objects. */
    private JsonObject row(JsonObject user, JsonObject refund) {
        JsonObject order = orders.find(user, refund.get("order_id").getAsString());
        JsonObject line = null;
        for (JsonElement e : order.getAsJsonArray("goods_list")) {
            line = e.getAsJsonObject().get("order_goods_id").equals(refund.get("order_goods_id")) ? e.getAsJsonObject() : line;
        }
        JsonObject attr = new JsonObject();
        attr.addProperty("attr_group_id", 1);
        attr.addProperty("attr_group_name", "规格");
        attr.addProperty("attr_id", line.get("rela_goodsoption_valueid").getAsString().isEmpty() ? 0 : line.get("rela_goodsoption_valueid").getAsInt());
        attr.addProperty("attr_name", line.get("option_str").getAsString().isEmpty() ? "默认" : line.get("option_str").getAsString());
        JsonArray attrs = new JsonArray();
        attrs.add(attr);
        JsonObject goods = new JsonObject();
        goods.add("name", line.get("name"));
        goods.addProperty("num", refund.get("real_refund_quantity").getAsInt());
        goods.add("pic_url", line.get("goods_images"));
        goods.add("attr_list", attrs);
        goods.add("total_price", line.get("total"));
        goods.add("total_original_price", line.get("old_total"));
        goods.add("member_discount_price", line.get("total"));
        goods.addProperty("goods_type", "goods");
        goods.addProperty("is_can_apply_sales", 0);
        goods.addProperty("is_show_express", 0);
        goods.addProperty("is_show_send_type", 0);
        goods.addProperty("page_url", "");
        JsonObject detail = new JsonObject();
        detail.add("goods_info", goods);
        JsonArray details = new JsonArray();
        details.add(detail);
        JsonObject cause = new JsonObject();
        cause.add("cause", refund.get("ref_name"));
        cause.addProperty("goods_status", "已收到货");
        JsonArray pics = new JsonArray();
        refund.getAsJsonArray("images").forEach(path -> pics.add(path.getAsString()));
        String state = refund.get("state").getAsString();
        JsonObject row = new JsonObject();
        row.add("id", refund.get("ref_id"));
        row.addProperty("mall_id", 1);
        row.addProperty("mch_id", 0);
        row.add("user_id", user.get("user_id"));
        row.add("order_id", order.get("order_id"));
        row.add("order_detail_id", refund.get("order_goods_id"));
        row.add("order_no", order.get("order_sn"));
        row.add("type", refund.get("ref_type"));
        row.addProperty("status", Integer.parseInt(state));
        row.addProperty("status_text", state.equals("1") ? "待商家处理" : state.equals("2") ? "已退款" : "已拒绝");
        row.add("refund_price", refund.get("ref_money"));
        row.addProperty("reality_refund_price", state.equals("2") ? refund.get("ref_money").getAsString() : "0.00");
        row.add("remark", refund.get("ref_description"));
        row.add("mobile", refund.get("ref_mobile"));
        row.add("refund_data", cause);
        row.add("pic_list", pics);
        row.add("detail", details);
        row.add("created_at", refund.get("addtime"));
        row.add("updated_at", refund.get("addtime"));
        for (String zero : new String[]{"address_id", "is_confirm", "is_delete", "is_read", "is_refund", "is_send", "send_type"}) {
            row.addProperty(zero, 0);
        }
        for (String blank : new String[]{"confirm_time", "customer_name", "deleted_at", "express", "express_no", "merchant_customer_name",
                "merchant_express", "merchant_express_content", "merchant_express_no", "merchant_remark", "refund_address",
                "refund_mobile", "refund_name", "refund_remark", "refund_time", "send_time", "status_time"}) {
            row.addProperty(blank, "");
        }
        return row;
    }

    private static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
