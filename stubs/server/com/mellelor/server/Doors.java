package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The property server (the app's Config.ENDPOINT_JAJ; its paths are /api/property/...): the home,
 * rooms and doors of a signed-in resident, from the data file, and the door lock's stand-in, which
 * records each door it opens. Replies are {"code":0,"msg":...,"success":...,"data":...}; any other
 * code is a failure.
 */
class Doors implements Server.Area {
    private final JsonObject property;
    private final Accounts accounts;
    /** The doors opened, as "mobile:doorID", in order. */
    final List<String> opened = new ArrayList<>();

    Doors(JsonObject data, Accounts accounts) {
        this.property = data.getAsJsonObject("property");
        this.accounts = accounts;
    }

    @Override
    public JsonObject handle(Request r) {
        JsonObject user = accounts.find("mobile", r.param("phone"));
        if (user == null) {
            return reply(1, "该手机号未登记", false, null);
        }
        if (!r.route.equals("getUserInfo") && user != accounts.find("token", r.param("token"))) {
            return reply(1, "登录已失效，请重新登录", false, null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("from", "property");
        switch (r.route) {
            case "getUserInfo":
                return reply(0, "", true, property.get("home"));
            case "getUserRooms":
                data.add("roomList", property.get("rooms"));
                return reply(0, "", true, data);
            case "getUserDoorsAuth":
                JsonArray doors = new JsonArray();
                for (JsonElement door : property.getAsJsonArray("doors")) {
                    JsonObject own = door.getAsJsonObject().deepCopy();
                    own.add("user_id", user.get("user_id"));
                    doors.add(own);
                }
                data.addProperty("default_community", property.get("community").getAsString());
                data.add("doorList", doors);
                return reply(0, "", true, data);
            case "openDoor":
                for (JsonElement door : property.getAsJsonArray("doors")) {
                    if (door.getAsJsonObject().get("door_id").getAsString().equals(r.param("doorID"))
                            && user.get("user_id").getAsString().equals(r.param("personID"))) {
                        opened.add(r.param("phone") + ":" + r.param("doorID"));
                        return reply(0, "开门成功", true, null);
                    }
                }
                return reply(0, "没有这扇门的权限", false, null);
            default:
                return null;
        }
    }

    private static JsonObject reply(int code, String msg, boolean success, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.addProperty("success", success);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }
}
