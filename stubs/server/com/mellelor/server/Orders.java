package com.mellelor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: the shop's orders, kept per user. The shop's checkout
 * creates them; the order and after-sales endpoints read and change them, and keep the refunds
 * applied for. Each order holds the
 * fields of the app's order beans (OrderListBean, OrderInfoBean).
 */
class Orders {
    private final Map<String, List<JsonObject>> byUser = new HashMap<>();
    private int next = 1;
    /** user_id: the refunds applied for, each with the fields of the app's refund beans. */
    private final Map<String, List<JsonObject>> refundsByUser = new HashMap<>();
    private int nextRefund = 1;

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

    /** The order with the id, whoever's it is, or null. */
    synchronized JsonObject find(String orderId) {
        for (List<JsonObject> list : byUser.values()) {
            for (JsonObject order : list) {
                if (order.get("order_id").getAsString().equals(orderId)) {
                    return order;
                }
            }
        }
        return null;
    }

    /** Takes the order off the user's list. */
    synchronized void remove(JsonObject user, JsonObject order) {
        byUser.getOrDefault(user.get("user_id").getAsString(), new ArrayList<>()).remove(order);
    }

    /** Files the refund under the user with a new ref_id; returns it. */
    synchronized JsonObject addRefund(JsonObject user, JsonObject refund) {
        refund.addProperty("ref_id", nextRefund++);
        refund.addProperty("addtime", Accounts.now());
        refundsByUser.computeIfAbsent(user.get("user_id").getAsString(), k -> new ArrayList<>()).add(refund);
        return refund;
    }

    /** The user's refunds, oldest first. */
    synchronized List<JsonObject> refundsOf(JsonObject user) {
        return new ArrayList<>(refundsByUser.getOrDefault(user.get("user_id").getAsString(), new ArrayList<>()));
    }

    /** The user's refund with the id, or null. */
    synchronized JsonObject refund(JsonObject user, String refId) {
        for (JsonObject refund : refundsOf(user)) {
            if (refund.get("ref_id").getAsString().equals(refId)) {
                return refund;
            }
        }
        return null;
    }

    /** Takes the refund off the user's list. */
    synchronized void removeRefund(JsonObject user, JsonObject refund) {
        refundsByUser.getOrDefault(user.get("user_id").getAsString(), new ArrayList<>()).remove(refund);
    }
}
