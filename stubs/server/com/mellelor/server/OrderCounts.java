package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Part of the stand-in for the app's servers: the mall's count of the signed-in user's shop orders
 * by state (web/?r=apply/order/list-tongji, the user's token in the "token" header), from the shared
 * Orders store: unpaid (3), paid and not sent (1), sent or waiting for pickup (2, 4, 14), done (6, 11)
 * and in after-sales (7, 12). Replies are {"code":0,"msg":...,"data":...}; any other code is a failure.
 */
class OrderCounts implements Server.Area {
    private static final String[][] STATES = {
            {"nopay_num", "待付款", "3"}, {"nosend_num", "待发货", "1"}, {"noreceive_num", "待收货", "2,4,14"},
            {"success_num", "已完成", "6,11"}, {"refund_num", "售后", "7,12"}};
    private final Accounts accounts;
    private final Orders orders;

    OrderCounts(Accounts accounts, Orders orders) {
        this.accounts = accounts;
        this.orders = orders;
    }

    @Override
    public JsonObject handle(Request r) {
        if (!r.param("r").equals("apply/order/list-tongji")) {
            return null;
        }
        JsonObject reply = new JsonObject();
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            reply.addProperty("code", 1);
            reply.addProperty("msg", "登录已失效，请重新登录");
            return reply;
        }
        JsonArray list = new JsonArray();
        for (String[] state : STATES) {
            List<String> ids = Arrays.asList(state[2].split(","));
            int num = 0;
            for (JsonObject order : orders.of(user)) {
                if (ids.contains(order.get("order_status_id").getAsString())) {
                    num++;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("status", state[0]);
            item.addProperty("desc", state[1]);
            item.addProperty("num", num);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.add("data", data);
        return reply;
    }
}
