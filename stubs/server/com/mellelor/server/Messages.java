package com.mellelor.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: each user's messages, of two kinds, "interact" (what
 * others did to the user's posts: the fields of ListInteractBean.ListBean) and "order" (news of
 * the user's orders: NewsListOrderBean.ListBean). The areas where those events happen add them;
 * the message endpoints list them and mark them read.
 */
class Messages {
    private final Map<String, List<JsonObject>> byUser = new HashMap<>();
    private int next = 1;

    /** Adds an unread message of the kind ("interact" or "order") for the user; returns it. */
    synchronized JsonObject add(JsonObject user, String kind, JsonObject message) {
        message.addProperty("msg_id", next++);
        message.addProperty("kind", kind);
        message.addProperty("is_read", 0);
        message.addProperty("create_time", Accounts.now());
        byUser.computeIfAbsent(user.get("user_id").getAsString(), k -> new ArrayList<>()).add(message);
        return message;
    }

    /** The user's messages of the kind, newest first. */
    synchronized List<JsonObject> of(JsonObject user, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject message : byUser.getOrDefault(user.get("user_id").getAsString(), new ArrayList<>())) {
            if (message.get("kind").getAsString().equals(kind)) {
                list.add(0, message);
            }
        }
        return list;
    }
}
