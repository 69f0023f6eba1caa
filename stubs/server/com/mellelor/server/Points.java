package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's servers: the points mall of the app's own server (api/): daily
 * sign-ins, the tasks, the points goods and their exchange orders, and each user's points, earned
 * and spent. The user's balance is the "integral" field of the account (what user/getUser shows);
 * every change also goes in the user's points ledger. The tasks, goods, pickup points and sign-in
 * rules come from the data file's "points_mall". Replies are {"status":"1","msg":...,"data":...}.
 *
 * Order statuses: 0 unpaid, 1 paid and waiting for delivery, 2 sent out or ready for pickup,
 * 3 received (done), 60 cancelled (points and stock given back). The list's order_status filter
 * is the tab: 0 all, n the status n - 1.
 */
class Points implements Server.Area {
    private static final String FAILED = "0";
    private static final int CANCELLED = 60;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    private final JsonObject mall;
    private final Accounts accounts;
    /** user_id: the days signed in. */
    private final Map<String, Set<LocalDate>> signed = new HashMap<>();
    /** user_id: ledger entries, oldest first (the fields of MyRewardBean.Data). */
    private final Map<String, List<JsonObject>> ledger = new HashMap<>();
    /** user_id: the task ids already rewarded. */
    private final Map<String, Set<String>> rewarded = new HashMap<>();
    /** Every exchange order (the fields of IntegralOrderBean.Data plus goods_id), oldest first. */
    private final List<JsonObject> orders = new ArrayList<>();

    Points(JsonObject data, Accounts accounts) {
        this.mall = data.getAsJsonObject("points_mall");
        this.accounts = accounts;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        if (!r.route.startsWith("sign/") && !r.route.startsWith("task/") && !r.route.startsWith("goods/")
                && !r.route.startsWith("integral_order/")) {
            return null;
        } else if (r.route.equals("goods/listGoods")) {
            return listGoods(r);
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        switch (r.route) {
            case "sign/listSign": return listSign(user);
            case "sign/addSign": return addSign(user);
            case "sign/myReward": return page(r, ledger(user, true));
            case "sign/myIntegral": return page(r, ledger(user, false));
            case "task/listTasks": return listTasks(user, r);
            case "goods/goodsDetail": return goodsDetail(user, r);
            case "goods/submitOrder": return submitOrder(user, r);
            case "goods/payOrder": return payOrder(user, r);
            case "integral_order/listOrder": return listOrder(user, r);
            case "integral_order/orderInfo": return orderInfo(user, r);
            case "integral_order/cancelOrder": return cancelOrder(user, r);
            case "integral_order/confirmOrder": return confirmOrder(user, r);
            default: return null;
        }
    }

    /** The days of the current cycle (sign.cycle days, the last one with a box), the run of days signed and the balance. */
    private JsonObject listSign(JsonObject user) {
        JsonObject rule = mall.getAsJsonObject("sign");
        int cycle = rule.get("cycle").getAsInt();
        Set<LocalDate> days = signed.computeIfAbsent(uid(user), k -> new HashSet<>());
        LocalDate today = LocalDate.now();
        int run = run(days, today);
        LocalDate start = today.minusDays(days.contains(today) ? (run - 1) % cycle : run % cycle);
        JsonArray list = new JsonArray();
        for (int i = 0; i < cycle; i++) {
            LocalDate day = start.plusDays(i);
            JsonObject item = new JsonObject();
            item.addProperty("date", day.format(DAY));
            item.addProperty("date_timestamp", day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            item.addProperty("is_have_box", i == cycle - 1 ? "1" : "0");
            item.addProperty("is_click", day.equals(today) && !days.contains(today) ? "1" : "0");
            item.addProperty("is_signed", days.contains(day) ? "1" : "0");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("continuity_sign_days", run);
        data.addProperty("continuity_sign_days_extra", cycle - run % cycle);
        data.add("list", list);
        data.addProperty("user_integral", user.get("integral").getAsString());
        return Accounts.ok("", data);
    }

    /** Signs today in: sign.points, and on the last day of a cycle the box's sign.box_points too. */
    private JsonObject addSign(JsonObject user) {
        JsonObject rule = mall.getAsJsonObject("sign");
        Set<LocalDate> days = signed.computeIfAbsent(uid(user), k -> new HashSet<>());
        LocalDate today = LocalDate.now();
        if (!days.add(today)) {
            return Accounts.fail(FAILED, "今日已签到");
        }
        int points = rule.get("points").getAsInt();
        earn(user, points, "签到", "每日签到奖励");
        if (run(days, today) % rule.get("cycle").getAsInt() == 0) {
            points += rule.get("box_points").getAsInt();
            earn(user, rule.get("box_points").getAsInt(), "签到", "连续签到宝箱奖励");
        }
        return Accounts.ok("签到成功，获得" + points + "积分", null);
    }

    /** The days signed in a row up to today (or up to yesterday when today is not yet signed). */
    private static int run(Set<LocalDate> days, LocalDate today) {
        LocalDate day = days.contains(today) ? today : today.minusDays(1);
        int run = 0;
        while (days.contains(day)) {
            run++;
            day = day.minusDays(1);
        }
        return run;
    }

    /** The tasks with the user's progress; a task newly done is rewarded once, here. */
    private JsonObject listTasks(JsonObject user, Request r) {
        Set<String> done = rewarded.computeIfAbsent(uid(user), k -> new HashSet<>());
        JsonArray list = new JsonArray();
        for (JsonElement element : mall.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            String id = task.get("task_cate_id").getAsString();
            if (!done.contains(id) && finished(user, task.get("done_when").getAsString())) {
                done.add(id);
                earn(user, task.get("task_cate_integral").getAsInt(), "任务", "完成任务：" + task.get("task_cate_name").getAsString());
            }
            task.remove("done_when");
            task.addProperty("task_cate_img", r.baseUrl + task.get("task_cate_img").getAsString());
            task.addProperty("is_finished", done.contains(id) ? "1" : "0");
            list.add(task);
        }
        return Accounts.ok("", list);
    }

    /** "order_done": an exchange received; any other: the account field of that name is filled in. */
    private boolean finished(JsonObject user, String when) {
        if (when.equals("order_done")) {
            for (JsonObject order : orders) {
                if (order.get("buy_user_id").getAsString().equals(uid(user)) && order.get("order_status").getAsInt() == 3) {
                    return true;
                }
            }
            return false;
        }
        return user.has(when) && !user.get(when).getAsString().isEmpty();
    }

    private JsonObject listGoods(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement goods : mall.getAsJsonArray("goods")) {
            list.add(view(goods.getAsJsonObject(), r));
        }
        return Accounts.ok("", list);
    }

    /** The goods with the user's allowance: user_can_buy_count is the limit less what the user holds in orders not cancelled. */
    private JsonObject goodsDetail(JsonObject user, Request r) {
        JsonObject goods = goods(r.param("goods_id"));
        if (goods == null) {
            return Accounts.fail(FAILED, "商品不存在");
        }
        JsonObject detail = view(goods, r);
        JsonArray images = new JsonArray();
        images.add(detail.get("goods_img").getAsString());
        detail.add("images", images);
        detail.addProperty("user_can_buy_count", String.valueOf(canBuy(user, goods)));
        detail.addProperty("is_can_buy", canBuy(user, goods) > 0 ? "1" : "0");
        return Accounts.ok("", detail);
    }

    /** The checkout: the goods, the count asked for, the pickup points (nearest first when located), the contact and the balance. */
    private JsonObject submitOrder(JsonObject user, Request r) {
        JsonObject goods = goods(r.param("goods_id"));
        String problem = check(user, goods, r.param("buy_count"));
        if (problem != null) {
            return Accounts.fail(FAILED, problem);
        }
        JsonObject data = new JsonObject();
        data.add("address", JsonNull.INSTANCE);
        data.addProperty("buy_count", Integer.parseInt(r.param("buy_count")));
        JsonArray community = new JsonArray();
        for (JsonElement element : mall.getAsJsonArray("pickup")) {
            JsonObject point = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("community_id", point.get("community_id"));
            item.add("community_name", point.get("community_name"));
            item.add("latitude", point.get("latitude"));
            item.add("longitude", point.get("longitude"));
            item.addProperty("distance", distance(point, r.param("latitude"), r.param("longitude")));
            community.add(item);
        }
        data.add("community", community);
        data.addProperty("contact_name", user.get("nickname").getAsString());
        data.addProperty("contact_tel", user.get("mobile").getAsString());
        JsonObject view = view(goods, r);
        view.addProperty("goods_id", view.get("goods_id").getAsInt());
        view.addProperty("goods_price", view.get("goods_price").getAsInt());
        data.add("goods", view);
        data.addProperty("integral", user.get("integral").getAsInt());
        return Accounts.ok("", data);
    }

    /**
     * Files the exchange: delivery "2" goes to the address sent, any other to the pickup point
     * (community_id) for goods of type "0"; the points are spent at once, so the order is paid.
     */
    private JsonObject payOrder(JsonObject user, Request r) {
        JsonObject goods = goods(r.param("goods_id"));
        String problem = check(user, goods, r.param("buy_count"));
        if (problem != null) {
            return Accounts.fail(FAILED, problem);
        }
        int count = Integer.parseInt(r.param("buy_count"));
        int total = goods.get("goods_price").getAsInt() * count;
        boolean express = r.param("delivery").equals("2");
        JsonObject point = null;
        for (JsonElement element : mall.getAsJsonArray("pickup")) {
            if (element.getAsJsonObject().get("community_id").getAsString().equals(r.param("community_id"))) {
                point = element.getAsJsonObject();
            }
        }
        if (goods.get("goods_type").getAsString().equals("0")) {
            if (express && r.param("address").isEmpty()) {
                return Accounts.fail(FAILED, "请选择收货地址");
            } else if (!express && point == null) {
                return Accounts.fail(FAILED, "请选择自提点");
            }
        }
        if (user.get("integral").getAsInt() < total) {
            return Accounts.fail(FAILED, "积分不足");
        }
        goods.addProperty("goods_stock", goods.get("goods_stock").getAsInt() - count);
        spend(user, total, "兑换" + goods.get("goods_name").getAsString());
        JsonObject order = new JsonObject();
        int id = orders.size() + 1;
        order.addProperty("order_id", id);
        order.addProperty("order_no", String.format("JF%s%04d", new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), id));
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order.addProperty("create_time", Accounts.now());
        order.addProperty("update_time", Accounts.now());
        order.addProperty("pay_time", Accounts.now());
        order.addProperty("buy_user_id", user.get("user_id").getAsInt());
        order.addProperty("goods_id", goods.get("goods_id").getAsString());
        order.addProperty("goods_name", goods.get("goods_name").getAsString());
        order.addProperty("goods_img", r.baseUrl + goods.get("goods_img").getAsString());
        order.addProperty("goods_price", goods.get("goods_price").getAsString());
        order.addProperty("buy_count", count);
        order.addProperty("total_price", String.valueOf(total));
        order.addProperty("order_price", String.valueOf(total));
        order.addProperty("pay_price", String.valueOf(total));
        order.addProperty("coup_price", "0");
        order.addProperty("contact_name", r.param("contact_name"));
        order.addProperty("contact_tel", r.param("contact_tel"));
        order.addProperty("address", express ? r.param("address") : "");
        order.addProperty("delivery", Integer.parseInt(r.param("delivery").isEmpty() ? "0" : r.param("delivery")));
        order.addProperty("community_id", point == null || express ? 0 : point.get("community_id").getAsInt());
        order.addProperty("community_address", point == null || express ? "" : point.get("community_address").getAsString());
        order.addProperty("community_contact_name", point == null || express ? "" : point.get("contact_name").getAsString());
        order.addProperty("community_contact_tel", point == null || express ? "" : point.get("contact_tel").getAsString());
        order.addProperty("order_desc", r.param("order_desc"));
        order.addProperty("del_status", 0);
        order.addProperty("pay_status", 1);
        order.addProperty("pay_type", 3);
        for (String none : new String[]{"pay_no", "refund_no", "refund_price", "refund_time", "ucoup_id"}) {
            order.addProperty(none, "");
        }
        status(order, 1);
        orders.add(order);
        return Accounts.ok("兑换成功", null);
    }

    private JsonObject listOrder(JsonObject user, Request r) {
        int tab = r.param("order_status").isEmpty() ? 0 : Integer.parseInt(r.param("order_status"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : orders) {
            if (order.get("buy_user_id").getAsString().equals(uid(user))
                    && (tab == 0 || order.get("order_status").getAsInt() == tab - 1)) {
                mine.add(0, order);
            }
        }
        return page(r, mine);
    }

    private JsonObject orderInfo(JsonObject user, Request r) {
        JsonObject order = order(user, r.param("order_id"));
        return order == null ? Accounts.fail(FAILED, "订单不存在") : Accounts.ok("", order);
    }

    /** An order not yet sent out (status 0 or 1) is cancelled; its points and stock go back. */
    private JsonObject cancelOrder(JsonObject user, Request r) {
        JsonObject order = order(user, r.param("order_id"));
        if (order == null) {
            return Accounts.fail(FAILED, "订单不存在");
        } else if (order.get("order_status").getAsInt() > 1) {
            return Accounts.fail(FAILED, "订单已发货，不能取消");
        }
        JsonObject goods = goods(order.get("goods_id").getAsString());
        goods.addProperty("goods_stock", goods.get("goods_stock").getAsInt() + order.get("buy_count").getAsInt());
        earn(user, order.get("total_price").getAsInt(), "退还", "取消兑换退还：" + order.get("goods_name").getAsString());
        status(order, CANCELLED);
        return Accounts.ok("订单已取消", null);
    }

    /** An order sent out or ready for pickup (status 2) is received. */
    private JsonObject confirmOrder(JsonObject user, Request r) {
        JsonObject order = order(user, r.param("order_id"));
        if (order == null) {
            return Accounts.fail(FAILED, "订单不存在");
        } else if (order.get("order_status").getAsInt() != 2) {
            return Accounts.fail(FAILED, "订单当前不能确认收货");
        }
        status(order, 3);
        return Accounts.ok("已确认收货", null);
    }

    /** The points mall's operator sends the paid order out (or has it ready for pickup): status 2; false if it is not a paid order. */
    synchronized boolean dispatch(String orderId) {
        for (JsonObject order : orders) {
            if (order.get("order_id").getAsString().equals(orderId) && order.get("order_status").getAsInt() == 1) {
                status(order, 2);
                return true;
            }
        }
        return false;
    }

    private static void status(JsonObject order, int status) {
        String[] names = {"待付款", "待配送", "待提货", "已完成"};
        order.addProperty("order_status", status);
        order.addProperty("order_status_desc", status == CANCELLED ? "已取消" : names[status]);
        order.addProperty("update_time", Accounts.now());
    }

    /** Why the user cannot have count of the goods, or null: stock, the per-user limit, the count itself. */
    private String check(JsonObject user, JsonObject goods, String count) {
        if (goods == null || !goods.get("goods_status").getAsString().equals("1")) {
            return "商品不存在或已下架";
        } else if (!count.matches("[1-9]\\d{0,3}")) {
            return "请选择兑换数量";
        } else if (Integer.parseInt(count) > goods.get("goods_stock").getAsInt()) {
            return "库存不足";
        } else if (Integer.parseInt(count) > canBuy(user, goods)) {
            return "已超过限购数量";
        }
        return null;
    }

    /** The stock when the goods has no limit (goods_max_buy_count "0"), else the limit less the user's orders not cancelled, within the stock. */
    private int canBuy(JsonObject user, JsonObject goods) {
        int stock = goods.get("goods_stock").getAsInt();
        int max = goods.get("goods_max_buy_count").getAsInt();
        if (max == 0) {
            return stock;
        }
        int held = 0;
        for (JsonObject order : orders) {
            if (order.get("buy_user_id").getAsString().equals(uid(user)) && order.get("goods_id").getAsString().equals(goods.get("goods_id").getAsString())
                    && order.get("order_status").getAsInt() != CANCELLED) {
                held += order.get("buy_count").getAsInt();
            }
        }
        return Math.max(0, Math.min(stock, max - held));
    }

    private JsonObject order(JsonObject user, String orderId) {
        for (JsonObject order : orders) {
            if (order.get("order_id").getAsString().equals(orderId) && order.get("buy_user_id").getAsString().equals(uid(user))) {
                return order;
            }
        }
        return null;
    }

    private JsonObject goods(String id) {
        for (JsonElement goods : mall.getAsJsonArray("goods")) {
            if (goods.getAsJsonObject().get("goods_id").getAsString().equals(id)) {
                return goods.getAsJsonObject();
            }
        }
        return null;
    }

    /** The goods as the app reads it, the pictures as full URLs. */
    private static JsonObject view(JsonObject goods, Request r) {
        JsonObject view = goods.deepCopy();
        String img = r.baseUrl + goods.get("goods_img").getAsString();
        for (String field : new String[]{"goods_img", "list_img", "share_img", "poster"}) {
            view.addProperty(field, img);
        }
        for (String field : new String[]{"goods_ints", "h5_url", "qrcode"}) {
            view.addProperty(field, "");
        }
        view.addProperty("virtual_sales", goods.get("sale").getAsString());
        return view;
    }

    /** Kilometres from the location sent, e.g. "1.2km"; "" when no location was sent. */
    private static String distance(JsonObject point, String lat, String lng) {
        if (lat.isEmpty() || lng.isEmpty()) {
            return "";
        }
        double dLat = Math.toRadians(point.get("latitude").getAsDouble() - Double.parseDouble(lat));
        double dLng = Math.toRadians(point.get("longitude").getAsDouble() - Double.parseDouble(lng));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(Double.parseDouble(lat)))
                * Math.cos(point.get("latitude").getAsDouble() * Math.PI / 180) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format("%.1fkm", 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private void earn(JsonObject user, int points, String title, String desc) {
        user.addProperty("integral", String.valueOf(user.get("integral").getAsInt() + points));
        entry(user, 1, "+" + points, title, desc);
    }

    private void spend(JsonObject user, int points, String desc) {
        user.addProperty("integral", String.valueOf(user.get("integral").getAsInt() - points));
        entry(user, 2, "-" + points, "兑换", desc);
    }

    private void entry(JsonObject user, int type, String integral, String title, String desc) {
        JsonObject entry = new JsonObject();
        entry.addProperty("create_time", Accounts.now());
        entry.addProperty("integral", integral);
        entry.addProperty("title", title);
        entry.addProperty("trade_desc", desc);
        entry.addProperty("trade_integral", integral.substring(1));
        entry.addProperty("trade_type", type);
        ledger.computeIfAbsent(uid(user), k -> new ArrayList<>()).add(entry);
    }

    /** The user's ledger, newest first: the rewards (points earned) only, or every entry. */
    private List<JsonObject> ledger(JsonObject user, boolean earnedOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : ledger.getOrDefault(uid(user), new ArrayList<>())) {
            if (!earnedOnly || entry.get("trade_type").getAsInt() == 1) {
                list.add(0, entry);
            }
        }
        return list;
    }

    /** The page page_index (from 1) of page_size items. */
    private static JsonObject page(Request r, List<JsonObject> items) {
        int size = r.param("page_size").isEmpty() ? 20 : Integer.parseInt(r.param("page_size"));
        int index = r.param("page_index").isEmpty() ? 1 : Integer.parseInt(r.param("page_index"));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < Math.min(items.size(), index * size); i++) {
            page.add(items.get(i));
        }
        return Accounts.ok("", page);
    }

    private static String uid(JsonObject user) {
        return user.get("user_id").getAsString();
    }
}
