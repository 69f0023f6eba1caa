package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's servers: the users' suggestions to the app's own server
 * (api/user/...): the suggestion types from the data file's "suggest_types" and the suggestions
 * received, each with its type, text and the paths of its uploaded pictures.
 */
class Feedback implements Server.Area {
    private static final String FAILED = "0";
    private final JsonArray types;
    private final Accounts accounts;
    /** The suggestions received, oldest first. */
    final JsonArray received = new JsonArray();

    Feedback(JsonObject data, Accounts accounts) {
        this.types = data.getAsJsonArray("suggest_types");
        this.accounts = accounts;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        switch (r.route) {
            case "user/listSuggestType":
                return Accounts.ok("", types);
            case "user/addSuggest":
                JsonObject user = accounts.byToken(r);
                if (user == null) {
                    return Accounts.tokenInvalid();
                }
                JsonObject type = null;
                for (JsonElement element : types) {
                    if (element.getAsJsonObject().get("sugg_type").getAsString().equals(r.param("sugg_type"))) {
                        type = element.getAsJsonObject();
                    }
                }
                if (type == null) {
                    return Accounts.fail(FAILED, "请选择类型");
                } else if (r.param("sugg_desc").trim().isEmpty()) {
                    return Accounts.fail(FAILED, "请输入您的意见或建议");
                }
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("sugg_id", received.size() + 1);
                suggestion.addProperty("user_id", user.get("user_id").getAsString());
                suggestion.add("sugg_type", type.get("sugg_type"));
                suggestion.add("sugg_name", type.get("sugg_name"));
                suggestion.addProperty("sugg_desc", r.param("sugg_desc"));
                suggestion.addProperty("sugg_file_path", r.param("sugg_file_path"));
                suggestion.addProperty("create_time", Accounts.now());
                received.add(suggestion);
                return Accounts.ok("感谢您的反馈", null);
            default:
                return null;
        }
    }
}
