package com.mellelor.server;

import static com.mellelor.server.Accounts.fail;
import static com.mellelor.server.Accounts.ok;
import static com.mellelor.server.Accounts.tokenInvalid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers (api/vaccine/...): each user's babies and their
 * vaccinations by the schedule in the data file ("vaccination"). A dose counts as given once the
 * day it falls due (birthday plus its age in months) has come; the rest are grouped by age, the
 * first group being the next vaccination.
 */
class Vaccines implements Server.Area {
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
    private final JsonObject vaccination;
    private final Accounts accounts;
    /** Each user's babies, by user_id: child_id, nickname, birthday. */
    private final Map<String, List<JsonObject>> babies = new HashMap<>();
    private int next = 1;

    Vaccines(JsonObject data, Accounts accounts) {
        this.vaccination = data.getAsJsonObject("vaccination");
        this.accounts = accounts;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        if (!r.route.startsWith("vaccine/")) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return tokenInvalid();
        }
        List<JsonObject> own = babies.computeIfAbsent(user.get("user_id").getAsString(), k -> new ArrayList<>());
        switch (r.route) {
            case "vaccine/isHave":
                JsonArray childs = new JsonArray();
                for (JsonObject baby : own) {
                    JsonObject child = baby.deepCopy();
                    child.addProperty("child_id", baby.get("child_id").getAsInt());
                    childs.add(child);
                }
                return ok("", babies(own, childs));
            case "vaccine/vaccineInfo":
                JsonArray infos = new JsonArray();
                for (JsonObject baby : own) {
                    infos.add(info(baby));
                }
                return ok("", babies(own, infos));
            case "vaccine/operateBaby":
                return operate(r, own);
            case "vaccine/delBaby":
                JsonObject baby = find(own, r.param("child_id"));
                if (baby == null) {
                    return fail("0", "宝宝不存在");
                }
                own.remove(baby);
                return ok("删除成功", null);
            default:
                return null;
        }
    }

    /** child_id empty adds a baby, else edits that one. */
    private JsonObject operate(Request r, List<JsonObject> own) {
        String id = r.param("child_id");
        JsonObject baby = id.isEmpty() ? new JsonObject() : find(own, id);
        LocalDate birthday;
        try {
            birthday = LocalDate.parse(r.param("birthday"));
        } catch (DateTimeParseException e) {
            return fail("0", "请选择宝宝出生日期");
        }
        if (baby == null) {
            return fail("0", "宝宝不存在");
        } else if (r.param("nickname").trim().isEmpty()) {
            return fail("0", "请输入宝宝昵称");
        } else if (birthday.isAfter(LocalDate.now())) {
            return fail("0", "出生日期不能晚于今天");
        } else if (id.isEmpty() && own.size() >= vaccination.get("max_babies").getAsInt()) {
            return fail("0", "最多添加" + vaccination.get("max_babies").getAsInt() + "个宝宝");
        }
        baby.addProperty("nickname", r.param("nickname").trim());
        baby.addProperty("birthday", birthday.toString());
        if (id.isEmpty()) {
            baby.addProperty("child_id", String.valueOf(next++));
            own.add(baby);
            return ok("添加成功", null);
        }
        return ok("修改成功", null);
    }

    private JsonObject babies(List<JsonObject> own, JsonArray childs) {
        JsonObject data = new JsonObject();
        data.add("childs", childs);
        data.addProperty("childs_num", own.size());
        data.addProperty("is_add_bady", own.size() < vaccination.get("max_babies").getAsInt() ? 1 : 0);
        return data;
    }

    /** The baby with its doses given, the ones to come by age, and the next vaccination. */
    private JsonObject info(JsonObject baby) {
        LocalDate birthday = LocalDate.parse(baby.get("birthday").getAsString());
        LocalDate today = LocalDate.now();
        JsonObject child = baby.deepCopy();
        Period age = Period.between(birthday, today);
        child.addProperty("birthday_format", (age.getYears() > 0 ? age.getYears() + "岁" : "")
                + (age.getYears() > 0 || age.getMonths() > 0 ? age.getMonths() + "个月" : "") + age.getDays() + "天");
        child.addProperty("day", String.valueOf(ChronoUnit.DAYS.between(birthday, today)));
        JsonArray given = new JsonArray();
        JsonArray groups = new JsonArray();
        JsonObject group = null;
        for (JsonElement element : vaccination.getAsJsonArray("schedule")) {
            JsonObject dose = element.getAsJsonObject();
            int months = dose.get("months").getAsInt();
            LocalDate date = birthday.plusMonths(months);
            boolean done = !date.isAfter(today);
            JsonObject item = new JsonObject();
            item.addProperty("vaccine_id", dose.get("vaccine_id").getAsString());
            item.addProperty("vaccine_name", dose.get("vaccine_name").getAsString());
            item.addProperty("vaccine_no", dose.get("vaccine_no").getAsString());
            item.addProperty("vaccine_no_desc", "第" + dose.get("vaccine_no").getAsString() + "剂");
            item.addProperty("vaccine_type", dose.get("vaccine_type").getAsString());
            item.addProperty("vaccine_type_desc", vaccination.getAsJsonObject("types").get(dose.get("vaccine_type").getAsString()).getAsString());
            item.addProperty("vaccine_ints", dose.get("vaccine_ints").getAsString());
            item.addProperty("vaccine_time", dose.get("vaccine_time").getAsString());
            item.addProperty("vaccine_date", date.toString());
            item.addProperty("is_vaccined", done ? "1" : "0");
            item.addProperty("is_vaccined_desc", done ? "已接种" : "未接种");
            if (done) {
                given.add(item);
                continue;
            }
            String ageName = months == 0 ? "出生" : months < 24 ? months + "月龄" : months / 12 + "周岁";
            if (group == null || !group.get("vaccine_age").getAsString().equals(ageName)) {
                group = new JsonObject();
                group.addProperty("vaccine_age", ageName);
                group.add("list", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("list").add(item);
        }
        JsonObject have = new JsonObject();
        have.addProperty("vaccine_age", "已接种");
        have.add("list", given);
        child.add("have_vaccined", have);
        child.add("not_vaccine", groups);
        JsonArray tips = new JsonArray();
        String names = "";
        String date = "";
        if (groups.size() > 0) {
            for (JsonElement item : groups.get(0).getAsJsonObject().getAsJsonArray("list")) {
                JsonObject tip = item.getAsJsonObject().deepCopy();
                for (String field : new String[]{"is_vaccined", "is_vaccined_desc", "vaccine_ints", "vaccine_time"}) {
                    tip.remove(field);
                }
                tips.add(tip);
                names += (names.isEmpty() ? "" : "、") + tip.get("vaccine_name").getAsString();
                date = tip.get("vaccine_date").getAsString();
            }
        }
        child.add("tipList", tips);
        child.addProperty("next_vaccine", names);
        child.addProperty("next_vaccine_time", date);
        child.addProperty("next_vaccine_week", date.isEmpty() ? "" : WEEK[LocalDate.parse(date).getDayOfWeek().getValue() - 1]);
        child.addProperty("next_vaccine_days", date.isEmpty() ? "" : String.valueOf(ChronoUnit.DAYS.between(today, LocalDate.parse(date))));
        child.addProperty("next_vaccine_tip", names.isEmpty() ? "已完成全部计划疫苗" : "下次接种：" + names);
        child.addProperty("next_vaccine_tip_text", names.isEmpty() ? "" : "请按时带宝宝到接种门诊接种，并携带预防接种证");
        return child;
    }

    private static JsonObject find(List<JsonObject> own, String id) {
        for (JsonObject baby : own) {
            if (baby.get("child_id").getAsString().equals(id)) {
                return baby;
            }
        }
        return null;
    }
}
