package com.mellelor.server;

import static com.mellelor.server.Accounts.fail;
import static com.mellelor.server.Accounts.now;
import static com.mellelor.server.Accounts.ok;
import static com.mellelor.server.Accounts.tokenInvalid;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's servers (api/memorandum/...): each user's memos. A memo has a
 * note type (0 备忘, 2 日程, 4 待办, 6 重要, 8 纪念) and a time type: 0 once, between a start and
 * an end given in the Gregorian calendar; 1 every day, its start and end given in the lunar
 * calendar (as the app's picker gives them in that mode); 2 without time. Times go out as Unix
 * seconds and as Gregorian and lunar text; a dated memo is expired once its end has passed.
 */
class Memos implements Server.Area {
    private static final String[] NOTE_TYPES = {"备忘", "", "日程", "", "待办", "", "重要", "", "纪念"};
    private static final String[] TIME_TYPES = {"只提醒一次", "每天提醒", "永久有效"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final Accounts accounts;
    /** Every user's memos, with user_id, times as LocalDateTime text (start, end). */
    private final List<JsonObject> memos = new ArrayList<>();
    private int next = 1;

    Memos(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        if (!r.route.startsWith("memorandum/")) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return tokenInvalid();
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject memo : memos) {
            if (memo.get("user_id").getAsString().equals(user.get("user_id").getAsString())) {
                own.add(memo);
            }
        }
        own.sort(Comparator.comparing((JsonObject m) -> m.get("start").getAsString()).thenComparing(m -> m.get("memo_id").getAsInt()));
        JsonObject memo = find(own, r.param("memo_id"));
        switch (r.route) {
            case "memorandum/addMemorandum":
                return save(r, new JsonObject(), user);
            case "memorandum/updateMemorandum":
                return memo == null ? fail("0", "备忘录不存在") : save(r, memo, user);
            case "memorandum/delMemorandum":
                if (memo == null) {
                    return fail("0", "备忘录不存在");
                }
                memos.remove(memo);
                return ok("删除成功", null);
            case "memorandum/memorandumInfo":
                return memo == null ? fail("0", "备忘录不存在") : ok("", info(memo));
            case "memorandum/noTime":
                return noTime(own);
            case "memorandum/haveTime":
                return haveTime(r, own);
            case "memorandum/calendar":
                return calendar(r, own);
            case "memorandum/search":
                return search(r, own);
            default:
                return null;
        }
    }

    private JsonObject save(Request r, JsonObject memo, JsonObject user) {
        String note = r.param("note_type");
        String time = r.param("time_type");
        if (r.param("memo_name").trim().isEmpty()) {
            return fail("0", "请输入备忘录名称");
        } else if (!note.matches("[02468]")) {
            return fail("0", "请选择提醒设置");
        } else if (!time.matches("[012]")) {
            return fail("0", "请选择时间设置");
        }
        LocalDateTime start = null;
        LocalDateTime end = null;
        if (!time.equals("2")) {
            start = parse(r.param("start_time"), time.equals("1"));
            end = parse(r.param("end_time"), time.equals("1"));
            if (start == null) {
                return fail("0", "请选择提醒开始时间");
            } else if (end == null) {
                return fail("0", "请选择提醒结束时间");
            } else if (end.isBefore(start)) {
                return fail("0", "结束时间不能早于开始时间");
            }
        }
        boolean adding = !memo.has("memo_id");
        if (adding) {
            memo.addProperty("memo_id", String.valueOf(next++));
            memo.addProperty("user_id", user.get("user_id").getAsString());
            memo.addProperty("create_time", now());
            memo.addProperty("memo_status", 1);
            memos.add(memo);
        }
        memo.addProperty("memo_name", r.param("memo_name").trim());
        memo.addProperty("memo_desc", r.param("memo_desc"));
        memo.addProperty("note_type", note);
        memo.addProperty("time_type", time);
        memo.addProperty("is_sms_tip", r.param("is_sms_tip").equals("1") ? "1" : "0");
        memo.addProperty("start", start == null ? "" : start.toString());
        memo.addProperty("end", end == null ? "" : end.toString());
        memo.addProperty("update_time", now());
        JsonObject data = new JsonObject();
        data.add("memo_id", memo.get("memo_id"));
        return ok(adding ? "添加成功" : "修改成功", data);
    }

    /** "yyyy-MM-dd HH:mm", the date lunar when asked; null if it is not one. */
    private static LocalDateTime parse(String text, boolean lunar) {
        try {
            LocalDateTime time = LocalDateTime.parse(text.trim(), MINUTE);
            if (!lunar) {
                return time;
            }
            String[] ymd = text.trim().split("[- ]");
            return Lunar.toSolar(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).atTime(time.toLocalTime());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject info(JsonObject memo) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"create_time", "is_sms_tip", "memo_desc", "memo_id", "memo_name", "memo_status",
                "note_type", "time_type", "update_time", "user_id"}) {
            info.add(field, memo.get(field));
        }
        info.addProperty("start_time", seconds(memo, "start"));
        info.addProperty("end_time", seconds(memo, "end"));
        return info;
    }

    private static JsonObject noTime(List<JsonObject> own) {
        JsonArray all = new JsonArray();
        JsonArray three = new JsonArray();
        for (JsonObject memo : own) {
            if (memo.get("time_type").getAsString().equals("2")) {
                JsonObject item = new JsonObject();
                item.add("memo_id", memo.get("memo_id"));
                item.add("memo_name", memo.get("memo_name"));
                item.addProperty("update_time", memo.get("update_time").getAsString().substring(0, 10));
                all.add(item);
                if (three.size() < 3) {
                    three.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_show_more", all.size() > 3 ? 1 : 0);
        data.add("no_time_all", all);
        data.add("no_time_three", three);
        return ok("", data);
    }

    /** The dated memos that run in the month. */
    private static JsonObject haveTime(Request r, List<JsonObject> own) {
        YearMonth month = month(r.param("year"), r.param("month"));
        if (month == null) {
            return fail("0", "参数错误");
        }
        JsonArray list = new JsonArray();
        for (JsonObject memo : own) {
            if (runs(memo, month.atDay(1), month.atEndOfMonth())) {
                list.add(item(memo));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("year", month.getYear());
        data.addProperty("month", month.getMonthValue());
        return ok("", data);
    }

    /** Every day of the month with its lunar date and the memos that run on it. */
    private static JsonObject calendar(Request r, List<JsonObject> own) {
        YearMonth month = month(r.param("year"), r.param("month"));
        if (month == null) {
            return fail("0", "参数错误");
        }
        JsonArray days = new JsonArray();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()); day = day.plusDays(1)) {
            JsonObject cell = new JsonObject();
            int[] lunar = Lunar.of(day);
            JsonArray list = new JsonArray();
            boolean current = false;
            for (JsonObject memo : own) {
                if (runs(memo, day, day)) {
                    list.add(item(memo));
                    current |= !expired(memo);
                }
            }
            long seconds = day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            cell.addProperty("solar", day.toString());
            cell.addProperty("solar_timestamp", seconds);
            cell.addProperty("lunar", Lunar.name(lunar));
            cell.addProperty("lunar_desc", lunar[2] == 1 ? Lunar.monthName(lunar) : Lunar.dayName(lunar[2]));
            cell.addProperty("lunar_timestamp", seconds);
            cell.add("lunar_memos", new JsonArray());
            cell.add("memos", list);
            cell.addProperty("is_today", day.equals(LocalDate.now()) ? "1" : "0");
            cell.addProperty("is_red", current ? "1" : "0");
            cell.addProperty("is_gray", list.size() > 0 && !current ? "1" : "0");
            cell.addProperty("isView", "");
            days.add(cell);
        }
        JsonObject reply = ok("", null);
        reply.add("data", days);
        return reply;
    }

    /** By name; with start_time and end_time (yyyy-MM), the dated memos that run within those months. */
    private static JsonObject search(Request r, List<JsonObject> own) {
        YearMonth from = r.param("start_time").isEmpty() ? null : month(r.param("start_time").split("-")[0], r.param("start_time").replaceAll("^[^-]*-", ""));
        YearMonth to = r.param("end_time").isEmpty() ? null : month(r.param("end_time").split("-")[0], r.param("end_time").replaceAll("^[^-]*-", ""));
        if ((from == null) != r.param("start_time").isEmpty() || (to == null) != r.param("end_time").isEmpty()) {
            return fail("0", "时间格式有误");
        } else if (from != null && to != null && to.isBefore(from)) {
            return fail("0", "结束时间不能早于开始时间");
        }
        JsonObject noTime = noTime(own).getAsJsonObject("data");
        JsonArray none = new JsonArray();
        for (int i = 0; i < noTime.getAsJsonArray("no_time_all").size(); i++) {
            JsonObject item = noTime.getAsJsonArray("no_time_all").get(i).getAsJsonObject();
            if (item.get("memo_name").getAsString().contains(r.param("keyword").trim())) {
                none.add(item);
            }
        }
        JsonArray current = new JsonArray();
        JsonArray expired = new JsonArray();
        for (JsonObject memo : own) {
            if (!memo.get("time_type").getAsString().equals("2") && memo.get("memo_name").getAsString().contains(r.param("keyword").trim())
                    && runs(memo, from == null ? LocalDate.MIN : from.atDay(1), to == null ? LocalDate.MAX : to.atEndOfMonth())) {
                (expired(memo) ? expired : current).add(item(memo));
            }
        }
        JsonObject data = new JsonObject();
        data.add("no_time_list", none);
        data.addProperty("no_time_total", none.size());
        data.add("no_expire_list", current);
        data.addProperty("no_expire_list_total", current.size());
        data.add("expired_list", expired);
        data.addProperty("expired_list_total", expired.size());
        return ok("", data);
    }

    /** A dated memo as the lists show it. */
    private static JsonObject item(JsonObject memo) {
        LocalDateTime start = LocalDateTime.parse(memo.get("start").getAsString());
        LocalDateTime end = LocalDateTime.parse(memo.get("end").getAsString());
        int note = memo.get("note_type").getAsInt();
        int time = memo.get("time_type").getAsInt();
        JsonObject item = new JsonObject();
        item.add("memo_id", memo.get("memo_id"));
        item.add("memo_name", memo.get("memo_name"));
        item.addProperty("note_type", note);
        item.addProperty("note_type_desc", NOTE_TYPES[note]);
        item.addProperty("time_type", time);
        item.addProperty("time_type_desc", TIME_TYPES[time]);
        item.addProperty("repeat_num", time == 1 ? 1 : 0);
        item.addProperty("repeat_integral", time == 1 ? 1 : 0);
        item.addProperty("start_time", seconds(memo, "start"));
        item.addProperty("end_time", seconds(memo, "end"));
        item.addProperty("start_date", start.toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
        item.addProperty("show_solarstarttime", start.format(MINUTE));
        item.addProperty("show_solarendtime", end.format(MINUTE));
        item.addProperty("show_lunarstarttime", Lunar.name(Lunar.of(start.toLocalDate())) + " " + start.format(DateTimeFormatter.ofPattern("HH:mm")));
        item.addProperty("show_lunarendtime", Lunar.name(Lunar.of(end.toLocalDate())) + " " + end.format(DateTimeFormatter.ofPattern("HH:mm")));
        return item;
    }

    private static boolean runs(JsonObject memo, LocalDate from, LocalDate to) {
        return !memo.get("start").getAsString().isEmpty()
                && !LocalDateTime.parse(memo.get("start").getAsString()).toLocalDate().isAfter(to)
                && !LocalDateTime.parse(memo.get("end").getAsString()).toLocalDate().isBefore(from);
    }

    private static boolean expired(JsonObject memo) {
        return LocalDateTime.parse(memo.get("end").getAsString()).isBefore(LocalDateTime.now());
    }

    private static long seconds(JsonObject memo, String field) {
        String time = memo.get(field).getAsString();
        return time.isEmpty() ? 0 : LocalDateTime.parse(time).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static YearMonth month(String year, String month) {
        try {
            return YearMonth.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject find(List<JsonObject> own, String id) {
        for (JsonObject memo : own) {
            if (memo.get("memo_id").getAsString().equals(id)) {
                return memo;
            }
        }
        return null;
    }

    /** The Chinese lunar calendar for lunar years 1900 to 2100. */
    static final class Lunar {
        private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
        private static final String[] TEN = {"初", "十", "廿", "三"};
        private static final String[] DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        /** Per lunar year from 1900: bit (16 - m) set when month m has 30 days, low four bits the leap month, bit 16 a 30-day leap month. */
        private static final int[] INFO = {
                0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
                0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
                0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
                0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
                0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
                0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
                0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
                0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
                0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
                0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
                0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
                0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
                0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
                0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
                0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
                0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
                0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
                0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
                0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
                0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
                0x0d520
        };
        /** The first day of lunar year 1900. */
        private static final LocalDate FIRST = LocalDate.of(1900, 1, 31);

        private static int leapMonth(int year) {
            return INFO[year - 1900] & 0xf;
        }

        private static int days(int year, int month, boolean leap) {
            return (INFO[year - 1900] & (leap ? 0x10000 : 0x10000 >> month)) != 0 ? 30 : 29;
        }

        /** Year, month, day and 1 for a leap month (else 0). */
        static int[] of(LocalDate date) {
            long offset = date.toEpochDay() - FIRST.toEpochDay();
            int year = 1900;
            int month = 1;
            boolean leap = false;
            while (offset >= yearDays(year)) {
                offset -= yearDays(year++);
            }
            while (offset >= days(year, month, leap)) {
                offset -= days(year, month, leap);
                if (!leap && month == leapMonth(year)) {
                    leap = true;
                } else {
                    leap = false;
                    month++;
                }
            }
            return new int[]{year, month, (int) offset + 1, leap ? 1 : 0};
        }

        /** The Gregorian day of a lunar date in an ordinary (not leap) month. */
        static LocalDate toSolar(int year, int month, int day) {
            if (month < 1 || month > 12 || day < 1 || day > days(year, month, false)) {
                throw new IllegalArgumentException("no such lunar date");
            }
            long offset = day - 1;
            for (int y = 1900; y < year; y++) {
                offset += yearDays(y);
            }
            for (int m = 1; m < month; m++) {
                offset += days(year, m, false) + (m == leapMonth(year) ? days(year, m, true) : 0);
            }
            return FIRST.plusDays(offset);
        }

        private static int yearDays(int year) {
            int days = leapMonth(year) == 0 ? 0 : days(year, 0, true);
            for (int m = 1; m <= 12; m++) {
                days += days(year, m, false);
            }
            return days;
        }

        static String monthName(int[] lunar) {
            return (lunar[3] == 1 ? "闰" : "") + MONTHS[lunar[1] - 1] + "月";
        }

        static String dayName(int day) {
            return day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : TEN[day / 10] + DIGITS[day % 10];
        }

        static String name(int[] lunar) {
            return monthName(lunar) + dayName(lunar[2]);
        }
    }
}
