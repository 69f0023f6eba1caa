package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The property server (the app's Config.ENDPOINT_JAJ; its paths are /api/property/...): the home,
 * rooms and doors of a signed-in resident (a mobile the property registered in a room: residents in
 * the data file), from the data file, and the door lock's stand-in, which records each door it
 * opens. An app user who is no resident has no rooms and no doors. Replies are
 * {"code":0,"msg":...,"success":...,"data":...}; any other code is a failure.
 */
class Doors implements Server.Area {
    private final JsonObject property;
    private final Accounts accounts;
    /** The doors opened, as "mobile:doorID", in order. */
    final List<String> opened = new ArrayList<>();
    /** The residents' room ids by mobile. */
    private final Map<String, List<Integer>> residents = new LinkedHashMap<>();

    Doors(JsonObject data, Accounts accounts) {
        this.property = data.getAsJsonObject("property");
        this.accounts = accounts;
        for (JsonElement resident : data.getAsJsonArray("residents")) {
            for (JsonElement room : resident.getAsJsonObject().getAsJsonArray("rooms")) {
                moveIn(resident.getAsJsonObject().get("mobile").getAsString(), room.getAsInt());
            }
        }
    }

    /** The property registers the mobile as a resident of the room (an id of its rooms). */
    void moveIn(String mobile, int roomId) {
        residents.computeIfAbsent(mobile, k -> new ArrayList<>()).add(roomId);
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
        List<Integer> rooms = residents.getOrDefault(r.param("phone"), new ArrayList<>());
        switch (r.route) {
            case "getUserInfo":
                return rooms.isEmpty() ? reply(1, "该手机号未登记", false, null) : reply(0, "", true, property.get("home"));
            case "getUserRooms":
                JsonArray roomList = new JsonArray();
                for (JsonElement room : property.getAsJsonArray("rooms")) {
                    if (rooms.contains(room.getAsJsonObject().get("id").getAsInt())) {
                        roomList.add(room);
                    }
                }
                data.add("roomList", roomList);
                return reply(0, "", true, data);
            case "getUserDoorsAuth":
                JsonArray doors = new JsonArray();
                for (JsonElement door : rooms.isEmpty() ? new JsonArray() : property.getAsJsonArray("doors")) {
                    JsonObject own = door.getAsJsonObject().deepCopy();
                    own.add("user_id", user.get("user_id"));
                    doors.add(own);
                }
                data.addProperty("default_community", property.get("community").getAsString());
                data.add("doorList", doors);
                return reply(0, "", true, data);
            case "openDoor":
                for (JsonElement door : rooms.isEmpty() ? new JsonArray() : property.getAsJsonArray("doors")) {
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
