package com.mellelor.server;

import static com.mellelor.server.Accounts.fail;
import static com.mellelor.server.Accounts.now;
import static com.mellelor.server.Accounts.ok;
import static com.mellelor.server.Accounts.tokenInvalid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: the delivery addresses of each user (api/address/...),
 * at most one of them the default, newest first after the default, and the areas (provinces,
 * cities, districts) of the data file they are placed in.
 */
class Addresses implements Server.Area {
    private static final String FAILED = "0";

    private final Accounts accounts;
    /** The areas by id, each with id, name and pid (the province's pid is "0"). */
    private final Map<String, JsonObject> areas = new HashMap<>();
    private final JsonArray areaList;
    /** Each user's addresses by user_id, in the order they were added. */
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private int lastId;

    Addresses(JsonObject data, Accounts accounts) {
        this.accounts = accounts;
        this.areaList = data.getAsJsonArray("areas");
        for (JsonElement area : areaList) {
            areas.put(area.getAsJsonObject().get("id").getAsString(), area.getAsJsonObject());
        }
    }

    @Override
    public JsonObject handle(Request r) {
        if (!r.route.startsWith("address/")) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return tokenInvalid();
        }
        List<JsonObject> own = addresses.computeIfAbsent(user.get("user_id").getAsString(), k -> new ArrayList<>());
        switch (r.route) {
            case "address/listArea": return ok("", tree("0"));
            case "address/listAddress": return list(own, r);
            case "address/operateAddress": return operate(own, r);
            case "address/delAddress": return delete(own, r);
            default: return null;
        }
    }

    /** The areas under the parent, each with its own under "son" (districts have none). */
    private JsonArray tree(String pid) {
        JsonArray level = new JsonArray();
        for (JsonElement e : areaList) {
            JsonObject area = e.getAsJsonObject();
            if (area.get("pid").getAsString().equals(pid)) {
                JsonObject node = area.deepCopy();
                JsonArray sons = tree(area.get("id").getAsString());
                if (sons.size() > 0) {
                    node.add("son", sons);
                }
                level.add(node);
            }
        }
        return level;
    }

    /** The page asked for (page_index from 1, page_size rows): the default first, then the newest. */
    private JsonObject list(List<JsonObject> own, Request r) {
        int size = number(r.param("page_size"), 20);
        int index = number(r.param("page_index"), 1);
        List<JsonObject> sorted = new ArrayList<>(own);
        sorted.sort((a, b) -> {
            int flag = b.get("def_flag").getAsString().compareTo(a.get("def_flag").getAsString());
            return flag != 0 ? flag : Integer.compare(b.get("addr_id").getAsInt(), a.get("addr_id").getAsInt());
        });
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < sorted.size() && i < index * size; i++) {
            page.add(sorted.get(i));
        }
        return ok("", page);
    }

    /** A new address without addr_id, else a change of the user's address with that id. */
    private JsonObject operate(List<JsonObject> own, Request r) {
        JsonObject province = areas.get(r.param("province_id"));
        JsonObject city = areas.get(r.param("city_id"));
        JsonObject district = areas.get(r.param("district_id"));
        JsonObject address = r.param("addr_id").isEmpty() ? null : find(own, r.param("addr_id"));
        if (r.param("contact_name").trim().isEmpty()) {
            return fail(FAILED, "请填写收货人姓名");
        } else if (!r.param("contact_tel").matches("1\\d{10}")) {
            return fail(FAILED, "请填写正确的手机号码");
        } else if (province == null || !province.get("pid").getAsString().equals("0")
                || city == null || !city.get("pid").getAsString().equals(province.get("id").getAsString())
                || (!r.param("district_id").isEmpty()
                        && (district == null || !district.get("pid").getAsString().equals(city.get("id").getAsString())))) {
            return fail(FAILED, "请选择所在地区");
        } else if (r.param("addr_desc").trim().isEmpty()) {
            return fail(FAILED, "请填写详细地址");
        } else if (!r.param("addr_id").isEmpty() && address == null) {
            return fail(FAILED, "该地址不存在");
        }
        boolean added = address == null;
        if (added) {
            address = new JsonObject();
            address.addProperty("addr_id", String.valueOf(++lastId));
            address.addProperty("create_time", now());
            own.add(address);
        }
        address.addProperty("contact_name", r.param("contact_name").trim());
        address.addProperty("contact_tel", r.param("contact_tel"));
        address.addProperty("province_id", province.get("id").getAsString());
        address.addProperty("province_name", province.get("name").getAsString());
        address.addProperty("city_id", city.get("id").getAsString());
        address.addProperty("city_name", city.get("name").getAsString());
        address.addProperty("district_id", district == null ? "" : district.get("id").getAsString());
        address.addProperty("district_name", district == null ? "" : district.get("name").getAsString());
        address.addProperty("addr_desc", r.param("addr_desc").trim());
        address.addProperty("full_address", province.get("name").getAsString() + city.get("name").getAsString()
                + (district == null ? "" : district.get("name").getAsString()) + r.param("addr_desc").trim());
        address.addProperty("def_flag", "1".equals(r.param("def_flag")) ? "1" : "0");
        address.addProperty("update_time", now());
        if ("1".equals(r.param("def_flag"))) {
            for (JsonObject other : own) {
                if (other != address) {
                    other.addProperty("def_flag", "0");
                }
            }
        }
        keepOneDefault(own);
        return ok(added ? "添加成功" : "修改成功", address);
    }

    private JsonObject delete(List<JsonObject> own, Request r) {
        JsonObject address = find(own, r.param("addr_id"));
        if (address == null) {
            return fail(FAILED, "该地址不存在");
        }
        own.remove(address);
        keepOneDefault(own);
        return ok("删除成功", null);
    }

    /** With addresses but none the default, the newest becomes it. */
    private static void keepOneDefault(List<JsonObject> own) {
        for (JsonObject address : own) {
            if ("1".equals(address.get("def_flag").getAsString())) {
                return;
            }
        }
        if (!own.isEmpty()) {
            own.get(own.size() - 1).addProperty("def_flag", "1");
        }
    }

    private static JsonObject find(List<JsonObject> own, String id) {
        for (JsonObject address : own) {
            if (address.get("addr_id").getAsString().equals(id)) {
                return address;
            }
        }
        return null;
    }

    private static int number(String value, int otherwise) {
        return value.matches("[1-9]\\d{0,5}") ? Integer.parseInt(value) : otherwise;
    }
}
