package com.mellelor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: the shop's orders, kept per user. The shop's checkout
 * creates them; the order and after-sales endpoints read and change them. Each order holds the
 * fields of the app's order beans (OrderListBean, OrderInfoBean).
 */
class Orders {
    private final Map<String, List<JsonObject>> byUser = new HashMap<>();
    private int next = 1;

    /** Files the order under the user with a new order_id and order_sn; returns it. */
    synchronized JsonObject create(JsonObject user, JsonObject order) {
        int id = next++;
        order.addProperty("order_id", id);
        order.addProperty("order_sn", String.format("SN%08d", id));
        order.addProperty("add_time", Accounts.now());
        byUser.computeIfAbsent(user.get("user_id").getAsString(), k -> new ArrayList<>()).add(order);
        return order;
    }

    /** The user's orders, oldest first. */
    synchronized List<JsonObject> of(JsonObject user) {
        return new ArrayList<>(byUser.getOrDefault(user.get("user_id").getAsString(), new ArrayList<>()));
    }

    /** The user's order with the id, or null. */
    synchronized JsonObject find(JsonObject user, String orderId) {
        for (JsonObject order : of(user)) {
            if (order.get("order_id").getAsString().equals(orderId)) {
                return order;
            }
        }
        return null;
    }
}
