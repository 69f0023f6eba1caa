/*
 * Serves the shop's routes under shop/. Cities, nearby stores, categories, goods lists, goods
 * detail and areas answer without a token. The cart and order routes first look the user up by
 * token through Accounts, and answer tokenInvalid when none matches. Each user's chosen store and
 * cart are kept in memory, keyed by user_id, and cart lines take keys c1, c2 and so on from one
 * counter shared by all users. Because handle is synchronized, every route runs under the object's
 * lock. Checkout gathers the checked, still-valid lines. sub_order checks those lines against
 * stock and the per-buyer limit, takes the stock off the catalogue JSON, files the order with
 * Orders and records it in byId. The order stays at status 3 until paid() moves it to 1, which
 * sub_order itself does when the balance pays. A route in neither list gives null, so the next
 * area can answer.
 */
package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: the shop (shop/):
 * the stores (communities with coordinates) and their cities, the catalogue from the data file,
 * each user's chosen store and cart, and the checkout, which files the order in the shared Orders
 * store (status 3, unpaid) and hands out a WeChat pay request. WeChat pay's unified order inside it
 * is a plain stand-in that signs the request; an order becomes paid only through paid(), which
 * stands for WeChat's payment notice. Replies are {"status":"1","msg":...,"data":...}.
 */
class Shop implements Server.Area {
    private static final String FAILED = "0";
    private static final String UNPAID = "3";
    private static final String PAY_KEY = "mellelor-wxpay-stand-in";
    private final JsonObject shop;
    private final Accounts accounts;
    private final Orders orders;
    /** user_id: the store (community) chosen. */
    private final Map<String, JsonObject> storeOf = new HashMap<>();
    /** user_id: cart lines {key, goods_id, sku, quantity, checked}. */
    private final Map<String, List<JsonObject>> carts = new HashMap<>();
    /** order_id: the order, for WeChat's payment notice. */
    private final Map<String, JsonObject> byId = new HashMap<>();
    private int nextKey = 1;

    Shop(JsonObject data, Accounts accounts, Orders orders) {
        this.shop = data.getAsJsonObject("shop");
        this.accounts = accounts;
        this.orders = orders;
    }

    @Override
    public synchronized JsonObject handle(Request r) {
        switch (r.route) {
            case "community/get_city_list": return Accounts.ok("", shop.get("cities"));
            case "index/load_gps_community": return stores(r);
            case "goods/get_category_list": return categories(r);
            case "index/load_gps_goodslist": return goodsList(r, "");
            case "index/load_condition_goodslist": return goodsList(r, r.param("keyword"));
            case "goods/get_goods_detail": return detail(r);
            case "user/get_area": return Accounts.ok("", shop.get("areas"));
            default: break;
        }
        if (!Arrays.asList("index/load_history_community", "index/switch_history_community", "car/add", "car/count",
                "car/show_cart_goods", "car/change_quantity", "car/del_car_goods", "car/checkout_flushall",
                "car/checkout", "car/sub_order", "car/wxpay").contains(r.route)) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        String uid = user.get("user_id").getAsString();
        List<JsonObject> cart = carts.computeIfAbsent(uid, k -> new ArrayList<>());
        switch (r.route) {
            case "index/load_history_community":
                return Accounts.ok("", storeOf.containsKey(uid) ? history(storeOf.get(uid), r) : null);
            case "index/switch_history_community":
                JsonObject store = find(shop.getAsJsonArray("stores"), "communityId", r.param("head_id"));
                if (store == null) {
                    return Accounts.fail(FAILED, "门店不存在");
                }
                storeOf.put(uid, store);
                return Accounts.ok("切换成功", history(store, r));
            case "car/add": return add(cart, r);
            case "car/count": return Accounts.ok("", count(cart, null));
            case "car/show_cart_goods": return Accounts.ok("", cartGoods(cart, r));
            case "car/change_quantity": return changeQuantity(cart, r);
            case "car/del_car_goods":
                List<String> keys = Arrays.asList(r.param("car_key").split(","));
                cart.removeIf(line -> keys.contains(line.get("key").getAsString()));
                return Accounts.ok("删除成功", count(cart, null));
            case "car/checkout_flushall": return flush(cart, r);
            case "car/checkout": return checkout(user, cart, r);
            case "car/sub_order": return subOrder(user, cart, r);
            default: return wxpay(user, r);
        }
    }

    /** WeChat's payment notice for the order: it becomes paid (status 1, waiting for delivery). */
    synchronized boolean paid(String orderId) {
        JsonObject order = byId.get(orderId);
        if (order == null || !order.get("order_status_id").getAsString().equals(UNPAID)) {
            return false;
        }
        order.addProperty("order_status_id", 1);
        order.addProperty("status_name", "待发货");
        order.addProperty("pay_time", Accounts.now());
        // The transaction id is built here from the order number with its first two characters
        // replaced, whereas WeChat pay issues its own transaction id in the payment notice.
        order.addProperty("transaction_id", "42" + order.get("order_sn").getAsString().substring(2));
        return true;
    }

    /** The shop's operator takes the goods off sale (grounding "0") or puts it on sale again ("1"). */
    synchronized void ground(String goodsId, String grounding) {
        find(shop.getAsJsonArray("goods"), "id", goodsId).addProperty("grounding", grounding);
    }

    /** The stores of the city (all without one) matching the search, nearest first, one page. */
    private JsonObject stores(Request r) {
        Double lat = number(r.param("latitude")), lng = number(r.param("longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : shop.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            String search = r.param("inputValue");
            if ((r.param("city_id").isEmpty() || r.param("city_id").equals(s.get("city_id").getAsString()))
                    && (s.get("communityName").getAsString().contains(search) || s.get("fullAddress").getAsString().contains(search))) {
                JsonObject row = history(s, r);
                row.addProperty("disUserName", s.get("disUserName").getAsString());
                row.addProperty("headImg", row.get("disUserHeadImg").getAsString());
                row.addProperty("lat", s.get("lat").getAsString());
                row.addProperty("lon", s.get("lon").getAsString());
                row.addProperty("rest", s.get("rest").getAsString());
                double metres = lat == null || lng == null ? -1 : distance(lat, lng, s.get("lat").getAsDouble(), s.get("lon").getAsDouble());
                row.addProperty("metres", metres);
                row.addProperty("distance", metres < 0 ? "" : metres < 1000 ? Math.round(metres) + "m"
                        : new BigDecimal(metres / 1000).setScale(2, RoundingMode.HALF_UP) + "km");
                found.add(row);
            }
        }
        found.sort(Comparator.comparingDouble(row -> row.get("metres").getAsDouble()));
        return Accounts.ok("", page(found, r));
    }

    private JsonObject categories(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("logo", r.baseUrl + "files/shop/" + c.get("logo").getAsString());
            list.add(c);
        }
        return Accounts.ok("", list);
    }

    /** The goods of category gid ("0" or none: all) whose name or subtitle holds the keyword, one page. */
    private JsonObject goodsList(Request r, String keyword) {
        String gid = r.param("gid");
        List<JsonObject> found = new ArrayList<>();
        JsonObject user = accounts.byToken(r);
        List<JsonObject> cart = user == null ? new ArrayList<>() : carts.getOrDefault(user.get("user_id").getAsString(), new ArrayList<>());
        for (JsonElement e : shop.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if ((gid.isEmpty() || gid.equals("0") || gid.equals(g.get("category_id").getAsString()))
                    && (g.get("name").getAsString().contains(keyword) || g.get("subtitle").getAsString().contains(keyword))) {
                found.add(listItem(g, cart, r));
            }
        }
        JsonObject data = new JsonObject();
        int perPage = Math.max(1, intOf(r.param("per_page"), 20));
        data.addProperty("is_open_fullreduction", "0");
        data.addProperty("total_page_num", (found.size() + perPage - 1) / perPage);
        data.add("list", page(found, r));
        return Accounts.ok("", data);
    }

    private JsonObject listItem(JsonObject g, List<JsonObject> cart, Request r) {
        JsonObject item = new JsonObject();
        int inCart = 0;
        for (JsonObject line : cart) {
            inCart += line.get("goods_id").getAsString().equals(g.get("id").getAsString()) ? line.get("quantity").getAsInt() : 0;
        }
        item.addProperty("actId", g.get("id").getAsString());
        item.addProperty("actPrice", g.get("price").getAsString());
        item.addProperty("marketPrice", g.get("market_price").getAsString());
        item.addProperty("spuName", g.get("name").getAsString());
        item.addProperty("spuDescribe", g.get("subtitle").getAsString());
        item.addProperty("skuImage", image(g, r));
        item.addProperty("bigImg", image(g, r));
        item.addProperty("status", g.get("status").getAsString());
        item.addProperty("soldNum", g.get("sales").getAsString());
        item.addProperty("spuCanBuyNum", g.get("stock").getAsString());
        item.addProperty("car_count", String.valueOf(inCart));
        item.addProperty("category_id", g.get("category_id").getAsString());
        item.addProperty("category_name", find(shop.getAsJsonArray("categories"), "id", g.get("category_id").getAsString()).get("name").getAsString());
        for (String field : new String[]{"one_limit_count", "goods_start_count", "pick_up_modify", "begin_time", "end_time"}) {
            item.add(field, g.get(field));
        }
        item.addProperty("is_video", false);
        item.addProperty("reduce_money", "0");
        return item;
    }

    private JsonObject detail(Request r) {
        JsonObject g = find(shop.getAsJsonArray("goods"), "id", r.param("id"));
        if (g == null) {
            return Accounts.fail(FAILED, "商品不存在");
        }
        JsonObject goods = new JsonObject();
        goods.addProperty("id", g.get("id").getAsString());
        goods.addProperty("goods_id", g.get("id").getAsString());
        goods.addProperty("goodsname", g.get("name").getAsString());
        goods.addProperty("subtitle", g.get("subtitle").getAsString());
        goods.addProperty("price", g.get("price").getAsString());
        goods.addProperty("actPrice", g.get("price").getAsString());
        goods.addProperty("productprice", g.get("market_price").getAsString());
        goods.addProperty("marketPrice", g.get("market_price").getAsString());
        goods.addProperty("total", g.get("stock").getAsString());
        goods.addProperty("sales", g.get("sales").getAsString());
        goods.addProperty("image", image(g, r));
        goods.addProperty("image_thumb", image(g, r));
        goods.addProperty("description", g.get("description").getAsString());
        goods.addProperty("grounding", g.get("grounding").getAsString());
        goods.addProperty("is_new_buy", "0");
        goods.addProperty("one_limit_count", g.get("one_limit_count").getAsString());
        goods.addProperty("total_limit_count", "0");
        goods.addProperty("goods_start_count", g.get("goods_start_count").getAsString());
        goods.addProperty("pick_up_modify", g.get("pick_up_modify").getAsString());
        goods.addProperty("begin_time", String.valueOf(seconds(g.get("begin_time").getAsString())));
        goods.addProperty("end_time", String.valueOf(seconds(g.get("end_time").getAsString())));
        goods.addProperty("supply_id", g.get("supply_id").getAsString());
        goods.addProperty("hasoption", g.has("options") ? "1" : "0");
        JsonObject image = new JsonObject();
        image.addProperty("id", g.get("id").getAsString());
        image.addProperty("goods_id", g.get("id").getAsString());
        image.addProperty("image", image(g, r));
        image.addProperty("thumb", image(g, r));
        JsonArray images = new JsonArray();
        images.add(image);
        JsonObject data = new JsonObject();
        data.add("goods", goods);
        data.add("goods_image", images);
        data.addProperty("needauth", false);
        data.addProperty("cur_time", String.valueOf(System.currentTimeMillis() / 1000));
        data.addProperty("is_goods_head_mb", "0");
        data.addProperty("is_commiss_mb", "0");
        if (g.has("options")) {
            JsonArray skus = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("options")) {
                JsonObject o = e.getAsJsonObject();
                JsonObject sku = new JsonObject();
                sku.addProperty("option_item_ids", o.get("id").getAsString());
                sku.addProperty("spec", o.get("spec").getAsString());
                sku.addProperty("actPrice", o.get("price").getAsString());
                sku.addProperty("marketPrice", o.get("market_price").getAsString());
                sku.addProperty("stock", o.get("stock").getAsString());
                sku.addProperty("canBuyNum", o.get("stock").getAsString());
                sku.addProperty("spuName", g.get("name").getAsString());
                sku.addProperty("skuImage", "");
                skus.add(sku);
            }
            JsonObject options = new JsonObject();
            options.add("sku_mu_list", skus);
            data.add("options", options);
        }
        return Accounts.ok("", data);
    }

    /** Adds the quantity to the line of the goods and SKU; buying now (is_just_addcar 0) checks out that line alone. */
    private JsonObject add(List<JsonObject> cart, Request r) {
        JsonObject g = find(shop.getAsJsonArray("goods"), "id", r.param("goods_id"));
        if (g == null) {
            return Accounts.fail(FAILED, "商品不存在");
        } else if (invalid(g) != null) {
            return Accounts.fail(FAILED, invalid(g));
        }
        String sku = r.param("sku_str");
        if (sku.isEmpty() && g.has("options")) {
            sku = g.getAsJsonArray("options").get(0).getAsJsonObject().get("id").getAsString();
        } else if (!sku.isEmpty() && (!g.has("options") || find(g.getAsJsonArray("options"), "id", sku) == null)) {
            return Accounts.fail(FAILED, "请选择规格");
        }
        boolean buyNow = r.param("is_just_addcar").equals("0");
        JsonObject line = null;
        for (JsonObject l : cart) {
            if (l.get("goods_id").getAsString().equals(g.get("id").getAsString()) && l.get("sku").getAsString().equals(sku)) {
                line = l;
            }
        }
        int quantity = intOf(r.param("quantity"), 1) + (line == null || buyNow ? 0 : line.get("quantity").getAsInt());
        String refused = refused(g, sku, quantity);
        if (refused != null) {
            return Accounts.fail(FAILED, refused);
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("key", "c" + nextKey++);
            line.addProperty("goods_id", g.get("id").getAsString());
            line.addProperty("sku", sku);
            cart.add(line);
        }
        if (buyNow) {
            cart.forEach(l -> l.addProperty("checked", false));
        }
        line.addProperty("quantity", quantity);
        line.addProperty("checked", true);
        return Accounts.ok("已加入购物车", count(cart, line));
    }

    private JsonObject changeQuantity(List<JsonObject> cart, Request r) {
        JsonObject line = find(cart, r.param("car_key"));
        if (line == null) {
            return Accounts.fail(FAILED, "购物车中没有这件商品");
        }
        int quantity = intOf(r.param("quantity"), 0);
        String refused = quantity < 1 ? "数量不能小于1" : refused(goods(line), line.get("sku").getAsString(), quantity);
        if (refused != null) {
            return Accounts.fail(FAILED, refused);
        }
        line.addProperty("quantity", quantity);
        return Accounts.ok("", count(cart, line));
    }

    /** car_key: the lines checked out; all_keys_arr: "key_quantity" of every line shown. */
    private JsonObject flush(List<JsonObject> cart, Request r) {
        List<String> checked = Arrays.asList(r.param("car_key").split(","));
        for (String pair : r.param("all_keys_arr").split(",")) {
            JsonObject line = find(cart, pair.replaceFirst("_[^_]*$", ""));
            int quantity = intOf(pair.replaceFirst("^.*_", ""), 0);
            if (line != null && quantity > 0) {
                line.addProperty("quantity", quantity);
            }
        }
        for (JsonObject line : cart) {
            line.addProperty("checked", checked.contains(line.get("key").getAsString()));
        }
        return Accounts.ok("", count(cart, null));
    }

    private JsonObject cartGoods(List<JsonObject> cart, Request r) {
        Map<String, JsonObject> pickup = new TreeMap<>(), express = new TreeMap<>();
        JsonArray invalid = new JsonArray(), expressInvalid = new JsonArray();
        for (JsonObject line : cart) {
            JsonObject g = goods(line);
            boolean onlyExpress = g.get("is_only_express").getAsString().equals("1");
            JsonObject row = new JsonObject();
            row.addProperty("key", line.get("key").getAsString());
            row.addProperty("id", g.get("id").getAsString());
            row.addProperty("title", g.get("name").getAsString());
            row.addProperty("imgurl", image(g, r));
            row.addProperty("currntprice", price(line));
            row.addProperty("price", price(line));
            row.addProperty("goodsnum", line.get("quantity").getAsInt());
            row.addProperty("goodstype", spec(line));
            row.addProperty("goodstypeedit", spec(line));
            row.addProperty("pick_up_modify", g.get("pick_up_modify").getAsString());
            row.addProperty("max_quantity", stock(g, line.get("sku").getAsString()));
            row.addProperty("store_id", g.get("supply_id").getAsString());
            row.addProperty("isInvalid", invalid(g) != null);
            row.addProperty("isselect", invalid(g) == null && line.get("checked").getAsBoolean());
            row.addProperty("can_buy", invalid(g) == null ? "1" : "0");
            if (invalid(g) != null) {
                (onlyExpress ? expressInvalid : invalid).add(row);
                continue;
            }
            String supply = g.get("supply_id").getAsString();
            JsonObject group = (onlyExpress ? express : pickup).computeIfAbsent(supply, k -> {
                JsonObject z = new JsonObject();
                z.addProperty("store_id", k);
                z.addProperty("id", k);
                z.addProperty("shopname", find(shop.getAsJsonArray("suppliers"), "id", k).get("name").getAsString());
                z.add("shopcarts", new JsonArray());
                return z;
            });
            group.getAsJsonArray("shopcarts").add(row);
            group.addProperty("count", String.valueOf(group.getAsJsonArray("shopcarts").size()));
        }
        JsonObject data = new JsonObject();
        data.add("ziti", array(pickup.values()));
        data.add("is_only_express", array(express.values()));
        data.add("invalidgoods", invalid);
        data.add("expressinvalidgoods", expressInvalid);
        data.addProperty("is_member_level_buy", "0");
        data.addProperty("is_vip_card_member", "0");
        data.addProperty("level_save_money", "0");
        data.addProperty("shopcar_tab_all_name", "到店自提");
        data.addProperty("shopcar_tab_express_name", "包邮到家");
        return data;
    }

    /** The checked lines, by supplier, with the goods total and the express fee. */
    private JsonObject checkout(JsonObject user, List<JsonObject> cart, Request r) {
        List<JsonObject> lines = checked(cart);
        if (lines.isEmpty()) {
            return Accounts.fail(FAILED, "请选择要结算的商品");
        }
        Map<String, JsonArray> bySupply = new TreeMap<>();
        for (JsonObject line : lines) {
            JsonObject g = goods(line);
            JsonObject row = new JsonObject();
            row.addProperty("key", line.get("key").getAsString());
            row.addProperty("goods_id", g.get("id").getAsString());
            row.addProperty("name", g.get("name").getAsString());
            row.addProperty("image", image(g, r));
            row.addProperty("price", price(line));
            row.addProperty("quantity", line.get("quantity").getAsString());
            row.addProperty("total", total(line).toPlainString());
            row.addProperty("sku_str", line.get("sku").getAsString());
            row.addProperty("model", spec(line));
            row.addProperty("is_only_express", g.get("is_only_express").getAsString());
            row.addProperty("is_new_buy", "0");
            row.add("option", new JsonArray());
            bySupply.computeIfAbsent(g.get("supply_id").getAsString(), k -> new JsonArray()).add(row);
        }
        JsonArray supplies = new JsonArray();
        bySupply.forEach((store, goods) -> {
            JsonObject supply = new JsonObject();
            supply.addProperty("store_id", store);
            supply.add("goods", goods);
            supplies.add(supply);
        });
        BigDecimal total = goodsTotal(lines);
        JsonObject data = new JsonObject();
        data.add("supply_list", supplies);
        data.addProperty("buy_type", r.param("buy_type"));
        data.addProperty("total_free", total.toPlainString());
        data.addProperty("trans_free_toal", expressFee(total).toPlainString());
        data.addProperty("pick_up_time", goods(lines.get(0)).get("pick_up_modify").getAsString());
        data.addProperty("ziti_name", user.get("nickname").getAsString());
        data.addProperty("ziti_mobile", user.get("mobile").getAsString());
        data.addProperty("can_yupay", "0");
        data.addProperty("yu_money", user.get("user_balance").getAsString());
        data.addProperty("delivery_type_ziti", "1");
        data.addProperty("delivery_type_express", "1");
        data.add("need_subscript_template", new JsonArray());
        data.add("picking_fare_arr", new JsonArray());
        data.add("tuan_send_address_info", new JsonArray());
        return Accounts.ok("", data);
    }

    /** Files the checked lines as one unpaid order and answers WeChat's pay request for it. */
    private JsonObject subOrder(JsonObject user, List<JsonObject> cart, Request r) {
        List<JsonObject> lines = checked(cart);
        boolean express = r.param("dispatching").equals("express");
        JsonObject store = find(shop.getAsJsonArray("stores"), "communityId", r.param("pick_up_id"));
        if (lines.isEmpty()) {
            return Accounts.fail(FAILED, "请选择要结算的商品");
        } else if (r.param("ziti_name").isEmpty() || !r.param("ziti_mobile").matches("1\\d{10}")) {
            return Accounts.fail(FAILED, "请填写正确的提货人和手机号码");
        } else if (!express && store == null) {
            return Accounts.fail(FAILED, "请选择自提门店");
        } else if (express && (r.param("country_name").isEmpty() || r.param("address_name").isEmpty())) {
            return Accounts.fail(FAILED, "请填写收货地址");
        }
        for (JsonObject line : lines) {
            String refused = refused(goods(line), line.get("sku").getAsString(), line.get("quantity").getAsInt());
            if (refused != null) {
                return Accounts.fail(FAILED, goods(line).get("name").getAsString() + refused);
            }
        }
        BigDecimal goodsTotal = goodsTotal(lines);
        BigDecimal fare = express ? expressFee(goodsTotal) : BigDecimal.ZERO.setScale(2);
        BigDecimal total = goodsTotal.add(fare);
        boolean balance = r.param("ck_yupay").equals("1");
        if (balance && new BigDecimal(user.get("user_balance").getAsString()).compareTo(total) < 0) {
            return Accounts.fail(FAILED, "余额不足");
        }
        JsonObject order = new JsonObject();
        JsonArray goodsList = new JsonArray();
        int quantity = 0;
        for (JsonObject line : lines) {
            JsonObject g = goods(line);
            JsonObject item = new JsonObject();
            item.addProperty("order_goods_id", line.get("key").getAsString().substring(1));
            item.addProperty("goods_id", g.get("id").getAsString());
            item.addProperty("name", g.get("name").getAsString());
            item.addProperty("goods_images", image(g, r));
            item.addProperty("option_str", spec(line));
            item.addProperty("rela_goodsoption_valueid", line.get("sku").getAsString());
            item.addProperty("price", price(line));
            item.addProperty("orign_price", g.get("market_price").getAsString());
            item.addProperty("quantity", line.get("quantity").getAsString());
            item.addProperty("total", total(line).toPlainString());
            item.addProperty("old_total", total(line).toPlainString());
            item.addProperty("store_id", g.get("supply_id").getAsString());
            for (String zero : new String[]{"fullreduction_money", "has_refund_money", "shipping_fare", "voucher_credit"}) {
                item.addProperty(zero, "0.00");
            }
            item.addProperty("has_refund_quantity", "0");
            item.addProperty("is_refund_state", "0");
            item.addProperty("is_pin", "0");
            goodsList.add(item);
            quantity += line.get("quantity").getAsInt();
            takeStock(g, line.get("sku").getAsString(), line.get("quantity").getAsInt());
        }
        order.add("goods_list", goodsList);
        order.addProperty("quantity", String.valueOf(quantity));
        order.addProperty("goods_total", goodsTotal.toPlainString());
        order.addProperty("shipping_fare", fare.toPlainString());
        order.addProperty("total", total.toPlainString());
        order.addProperty("order_status_id", Integer.parseInt(UNPAID));
        order.addProperty("status_name", "待付款");
        order.addProperty("delivery", express ? "express" : "pickup");
        order.addProperty("payment_code", balance ? "yuer" : r.param("pay_method"));
        order.addProperty("comment", r.param("comment"));
        order.addProperty("ziti_name", r.param("ziti_name"));
        order.addProperty("ziti_mobile", r.param("ziti_mobile"));
        order.addProperty("shipping_name", r.param("ziti_name"));
        order.addProperty("shipping_tel", r.param("ziti_mobile"));
        order.addProperty("shipping_province", r.param("province_name"));
        order.addProperty("shipping_city", r.param("city_name"));
        order.addProperty("shipping_country", r.param("country_name"));
        order.addProperty("shipping_address", express ? r.param("address_name") : store.get("fullAddress").getAsString());
        order.addProperty("head_id", store == null ? "" : store.get("communityId").getAsString());
        order.addProperty("store_id", goods(lines.get(0)).get("supply_id").getAsString());
        JsonObject storeInfo = new JsonObject();
        storeInfo.addProperty("s_logo", r.baseUrl + "files/shop/store.png");
        storeInfo.addProperty("s_true_name", find(shop.getAsJsonArray("suppliers"), "id", goods(lines.get(0)).get("supply_id").getAsString()).get("name").getAsString());
        order.add("store_info", storeInfo);
        order.addProperty("pick_up_time", goods(lines.get(0)).get("pick_up_modify").getAsString());
        for (String zero : new String[]{"fullreduction_money", "packing_fare", "score_for_money", "total_commision", "voucher_credit"}) {
            order.addProperty(zero, "0.00");
        }
        order.addProperty("is_pin", "0");
        order.addProperty("is_zhuli", "0");
        order.addProperty("lottery_win", "0");
        order.addProperty("type", "normal");
        order.addProperty("pay_time", "");
        order.addProperty("transaction_id", "");
        orders.create(user, order);
        String id = order.get("order_id").getAsString();
        order.addProperty("order_num_alias", order.get("order_sn").getAsString());
        order.addProperty("createTime", order.get("add_time").getAsString());
        order.addProperty("date_added", order.get("add_time").getAsString());
        goodsList.forEach(item -> item.getAsJsonObject().addProperty("order_id", id));
        byId.put(id, order);
        cart.removeAll(lines);
        if (balance) {
            user.addProperty("user_balance", new BigDecimal(user.get("user_balance").getAsString()).subtract(total).toPlainString());
            paid(id);
            JsonObject data = new JsonObject();
            data.addProperty("order_id", id);
            data.addProperty("has_yupay", "1");
            data.addProperty("is_go_orderlist", "1");
            return Accounts.ok("支付成功", data);
        }
        return Accounts.ok("下单成功", payRequest(order));
    }

    /** A new WeChat pay request for the user's unpaid order. */
    private JsonObject wxpay(JsonObject user, Request r) {
        JsonObject order = orders.find(user, r.param("order_id"));
        if (order == null) {
            return Accounts.fail(FAILED, "订单不存在");
        } else if (!order.get("order_status_id").getAsString().equals(UNPAID)) {
            return Accounts.fail(FAILED, "该订单已支付或已取消");
        }
        return Accounts.ok("", payRequest(order));
    }

    /** WeChat pay's unified order, stood in: a prepay id and the request signed as WeChat's v2 MD5 rule. */
    private static JsonObject payRequest(JsonObject order) {
        Map<String, String> req = new TreeMap<>();
        req.put("appid", "wx0mellelor0pay00");
        req.put("partnerid", "1900000109");
        // The prepay id is made up here from a random UUID, whereas WeChat pay's unified order
        // gets it from WeChat's servers. No request leaves this process, so any order reaches the
        // client with a prepay id WeChat has never seen.
        req.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        req.forEach((k, v) -> text.append(k).append('=').append(v).append('&'));
        JsonObject pay = new JsonObject();
        pay.addProperty("appid", req.get("appid"));
        pay.addProperty("partnerid", req.get("partnerid"));
        pay.addProperty("prepay_id", req.get("prepayid"));
        pay.addProperty("package", req.get("package"));
        pay.addProperty("nonceStr", req.get("noncestr"));
        pay.addProperty("timeStamp", req.get("timestamp"));
        pay.addProperty("signType", "MD5");
        pay.addProperty("sign", md5(text + "key=" + PAY_KEY));
        pay.addProperty("order_id", order.get("order_id").getAsString());
        pay.addProperty("out_trade_no", order.get("order_sn").getAsString());
        pay.addProperty("has_yupay", "0");
        pay.addProperty("is_go_orderlist", "0");
        return pay;
    }

    private JsonObject history(JsonObject store, Request r) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"communityId", "communityName", "communityAddress", "fullAddress", "lat", "lon"}) {
            data.add(field, store.get(field));
        }
        data.addProperty("disUserHeadImg", r.baseUrl + "files/shop/store.png");
        return data;
    }

    /** Cart counts: total is every valid piece in the cart; goods_total_count the line's. */
    private JsonObject count(List<JsonObject> cart, JsonObject line) {
        int total = 0;
        for (JsonObject l : cart) {
            total += invalid(goods(l)) == null ? l.get("quantity").getAsInt() : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(total));
        data.addProperty("cur_count", String.valueOf(total));
        data.addProperty("goods_total_count", line == null ? "" : line.get("quantity").getAsString());
        data.addProperty("is_limit_distance_buy", "0");
        return data;
    }

    private List<JsonObject> checked(List<JsonObject> cart) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : cart) {
            if (line.get("checked").getAsBoolean() && invalid(goods(line)) == null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Why the goods can't be bought now, or null. */
    private static String invalid(JsonObject g) {
        switch (g.get("grounding").getAsString().equals("0") ? "0" : g.get("status").getAsString()) {
            case "0": return "商品已下架";
            case "1": return "团购未开始";
            case "3": return "团购已结束";
            default: return null;
        }
    }

    /** Why the quantity can't be had, or null: the stock of the goods or SKU and the limit per buyer. */
    private static String refused(JsonObject g, String sku, int quantity) {
        int limit = g.get("one_limit_count").getAsInt();
        if (quantity > stock(g, sku)) {
            return "库存不足";
        } else if (limit > 0 && quantity > limit) {
            return "每人限购" + limit + "件";
        }
        return null;
    }

    private static int stock(JsonObject g, String sku) {
        return (sku.isEmpty() ? g : find(g.getAsJsonArray("options"), "id", sku)).get("stock").getAsInt();
    }

    private static void takeStock(JsonObject g, String sku, int quantity) {
        g.addProperty("stock", String.valueOf(g.get("stock").getAsInt() - quantity));
        if (!sku.isEmpty()) {
            JsonObject option = find(g.getAsJsonArray("options"), "id", sku);
            option.addProperty("stock", String.valueOf(option.get("stock").getAsInt() - quantity));
        }
    }

    private JsonObject goods(JsonObject line) {
        return find(shop.getAsJsonArray("goods"), "id", line.get("goods_id").getAsString());
    }

    private JsonObject option(JsonObject line) {
        String sku = line.get("sku").getAsString();
        return sku.isEmpty() ? null : find(goods(line).getAsJsonArray("options"), "id", sku);
    }

    private String price(JsonObject line) {
        return (option(line) != null ? option(line) : goods(line)).get("price").getAsString();
    }

    private String spec(JsonObject line) {
        return option(line) != null ? option(line).get("spec").getAsString() : "";
    }

    private BigDecimal total(JsonObject line) {
        return new BigDecimal(price(line)).multiply(new BigDecimal(line.get("quantity").getAsInt())).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal goodsTotal(List<JsonObject> lines) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject line : lines) {
            sum = sum.add(total(line));
        }
        return sum;
    }

    /** The express fee, none from the free-delivery amount on. */
    private BigDecimal expressFee(BigDecimal goodsTotal) {
        return goodsTotal.compareTo(new BigDecimal(shop.get("free_express_from").getAsString())) >= 0
                ? BigDecimal.ZERO.setScale(2) : new BigDecimal(shop.get("express_fee").getAsString());
    }

    private static String image(JsonObject g, Request r) {
        return r.baseUrl + "files/shop/category" + g.get("category_id").getAsString() + ".png";
    }

    private static JsonArray page(List<JsonObject> rows, Request r) {
        int perPage = Math.max(1, intOf(r.param("per_page"), 20));
        int from = (Math.max(1, intOf(r.param("pageNum"), 1)) - 1) * perPage;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + perPage); i++) {
            rows.get(i).remove("metres");
            page.add(rows.get(i));
        }
        return page;
    }

    private static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static JsonObject find(List<JsonObject> cart, String key) {
        for (JsonObject line : cart) {
            if (line.get("key").getAsString().equals(key)) {
                return line;
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intOf(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Double number(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
