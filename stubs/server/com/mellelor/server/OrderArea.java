package com.mellelor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Part of the stand-in for the app's servers, for tests and runs on this machine: the shop's order
 * and after-sales endpoints (shop/order/*, shop/afterorder/*, the after-sales picture upload), on
 * the orders the checkout files in Orders. Statuses: 3 unpaid, 1 paid (waiting for delivery), 14
 * shipped (waiting for receipt), 6 received (done), 5 cancelled, 12 refund applied for. A refund's
 * state: 1 in process, 2 refunded, 3 refused. Replies are {"status":"1","msg":...,"data":...}.
 */
class OrderArea implements Server.Area {
    private static final String FAILED = "0";
    private final JsonObject afterSales;
    private final Accounts accounts;
    private final Orders orders;
    private final Path uploads;

    OrderArea(JsonObject data, Accounts accounts, Orders orders, Path uploads) {
        this.afterSales = data.getAsJsonObject("after_sales");
        this.accounts = accounts;
        this.orders = orders;
        this.uploads = uploads;
    }

    @Override
    public synchronized JsonObject handle(Request r) throws IOException {
        if (r.route.equals("goods/doPageUpload")) {
            return upload(r);
        } else if (!r.route.startsWith("order/") && !r.route.startsWith("afterorder/")) {
            return null;
        }
        JsonObject user = accounts.byToken(r);
        if (user == null) {
            return Accounts.tokenInvalid();
        }
        switch (r.route) {
            case "order/orderlist": return list(user, r);
            case "order/refundorderlist": return refundList(user, r);
            case "afterorder/refunddetail": return refundDetail(user, r);
            default: break;
        }
        String orderId = r.route.equals("order/order_info") ? r.param("id") : r.param("order_id");
        JsonObject order = orders.find(user, orderId);
        if (!Arrays.asList("order/order_info", "order/cancel_order", "order/del_cancle_order", "order/receive_order",
                "afterorder/get_order_money", "afterorder/refund_sub").contains(r.route)) {
            return null;
        } else if (order == null) {
            return Accounts.fail(FAILED, "订单不存在");
        }
        int status = order.get("order_status_id").getAsInt();
        switch (r.route) {
            case "order/order_info": return Accounts.ok("", info(order, r));
            case "order/cancel_order":
                if (status != 3) {
                    return Accounts.fail(FAILED, "订单已支付，不能取消");
                }
                setStatus(order, 5, "已取消");
                order.addProperty("canceltime", Accounts.now());
                return Accounts.ok("取消成功", null);
            case "order/del_cancle_order":
                // A cancelled order is deleted; a paid one not yet shipped is cancelled, its payment refunded.
                if (status == 5) {
                    orders.remove(user, order);
                    return Accounts.ok("删除成功", null);
                } else if (status != 1) {
                    return Accounts.fail(FAILED, "订单已发货，不能取消，请申请售后");
                }
                setStatus(order, 5, "已取消");
                order.addProperty("canceltime", Accounts.now());
                return Accounts.ok("订单已取消，款项将原路退回", null);
            case "order/receive_order":
                if (status != 14) {
                    return Accounts.fail(FAILED, "订单尚未发货");
                }
                setStatus(order, 6, "已完成");
                order.addProperty("receive_time", Accounts.now());
                order.addProperty("finishtime", Accounts.now());
                return Accounts.ok("收货成功", null);
            default:
                break;
        }
        JsonObject goods = line(order, r.param("order_goods_id"));
        if (goods == null) {
            return Accounts.fail(FAILED, "订单商品不存在");
        } else if (status != 6) {
            return Accounts.fail(FAILED, "订单确认收货后才能申请售后");
        } else if (!goods.get("is_refund_state").getAsString().equals("0")) {
            return Accounts.fail(FAILED, "该商品已申请售后");
        }
        return r.route.equals("afterorder/get_order_money") ? money(order, goods) : refundSub(user, order, goods, r);
    }

    /** The merchant ships the paid order: it waits for the buyer's receipt; false if it is not a paid order. */
    synchronized boolean shipped(String orderId) {
        JsonObject order = orders.find(orderId);
        if (order == null || order.get("order_status_id").getAsInt() != 1) {
            return false;
        }
        setStatus(order, 14, "待收货");
        order.addProperty("express_time", Accounts.now());
        return true;
    }

    /** The user's orders of the status ("-1": all), newest first, one page. */
    private JsonObject list(JsonObject user, Request r) {
        List<JsonObject> found = orders.of(user);
        Collections.reverse(found);
        found.removeIf(o -> !r.param("order_status").equals("-1") && !r.param("order_status").equals(o.get("order_status_id").getAsString()));
        JsonObject data = new JsonObject();
        data.add("list", page(found, r));
        data.add("open_aftersale", afterSales.get("open_aftersale"));
        data.add("open_aftersale_time", afterSales.get("open_aftersale_time"));
        return Accounts.ok("", data);
    }

    private JsonObject info(JsonObject order, Request r) {
        JsonObject info = order.deepCopy();
        info.remove("goods_list");
        info.addProperty("real_total", order.get("total").getAsString());
        info.addProperty("pay_date", order.get("pay_time").getAsString());
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("goods_list")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            g.addProperty("oldprice", g.get("price").getAsString());
            g.addProperty("real_total", g.get("total").getAsString());
            g.addProperty("shipping_fare", 0);
            g.addProperty("can_ti_refund", order.get("order_status_id").getAsInt() == 6 ? 1 : 0);
            g.addProperty("hascomment", 0);
            goods.add(g);
        }
        JsonObject status = new JsonObject();
        status.add("order_status_id", order.get("order_status_id"));
        status.add("name", order.get("status_name"));
        JsonObject list = new JsonObject();
        list.add("order_info", info);
        list.add("order_goods_list", goods);
        list.add("order_status_info", status);
        list.addProperty("goods_count", goods.size());
        for (String area : new String[]{"shipping_province", "shipping_city", "shipping_country"}) {
            JsonObject place = new JsonObject();
            place.add("name", order.get(area));
            list.add(area, place);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("order_can_del_cancle", order.get("order_status_id").getAsInt() == 5 ? 1 : 0);
        data.addProperty("order_can_shen_refund", order.get("order_status_id").getAsInt() == 6 ? 1 : 0);
        data.addProperty("is_hidden_orderlist_phone", "0");
        data.addProperty("pingtai_deal", 0);
        return data;
    }

    /** What the goods line can be refunded: its amount not refunded yet, its fare, the order's contact. */
    private JsonObject money(JsonObject order, JsonObject goods) {
        JsonObject g = goods.deepCopy();
        g.addProperty("oldprice", goods.get("price").getAsString());
        g.addProperty("old_total", refundable(goods).toPlainString());
        g.addProperty("quantity", String.valueOf(goods.get("quantity").getAsInt() - goods.get("has_refund_quantity").getAsInt()));
        g.addProperty("shipping_fare", fare(order));
        JsonObject data = new JsonObject();
        data.add("order_goods", g);
        data.add("shipping_name", order.get("shipping_name"));
        data.add("shipping_tel", order.get("shipping_tel"));
        data.add("total", order.get("total"));
        data.addProperty("order_status_id", order.get("order_status_id").getAsString());
        data.addProperty("is_has_refund_deliveryfree", fare(order).equals("0.00") ? 0 : 1);
        data.add("refund_image", new JsonObject());
        data.add("refund_info", new JsonObject());
        return Accounts.ok("", data);
    }

    /** Files the application: the refund is in process, the goods line and the order wait for it. */
    private JsonObject refundSub(JsonObject user, JsonObject order, JsonObject goods, Request r) {
        BigDecimal money = number(r.param("complaint_money"));
        int quantity = (int) number(r.param("real_refund_quantity")).doubleValue();
        if (r.param("complaint_reason").isEmpty()) {
            return Accounts.fail(FAILED, "请选择退款理由");
        } else if (r.param("complaint_desc").isEmpty() || r.param("complaint_name").isEmpty()
                || !r.param("complaint_mobile").matches("1\\d{10}")) {
            return Accounts.fail(FAILED, "请填写问题描述、联系人和正确的手机号码");
        } else if (money.signum() <= 0 || money.compareTo(refundable(goods)) > 0) {
            return Accounts.fail(FAILED, "退款金额有误");
        } else if (quantity < 1 || quantity > goods.get("quantity").getAsInt() - goods.get("has_refund_quantity").getAsInt()) {
            return Accounts.fail(FAILED, "退款数量有误");
        }
        JsonObject refund = new JsonObject();
        refund.add("order_id", order.get("order_id"));
        refund.add("order_goods_id", goods.get("order_goods_id"));
        refund.addProperty("ref_type", r.param("complaint_type"));
        refund.addProperty("ref_name", r.param("complaint_reason"));
        refund.addProperty("ref_money", money.setScale(2).toPlainString());
        refund.addProperty("ref_shipping_fare", fare(order));
        refund.addProperty("ref_description", r.param("complaint_desc"));
        refund.addProperty("complaint_name", r.param("complaint_name"));
        refund.addProperty("ref_mobile", r.param("complaint_mobile"));
        refund.addProperty("real_refund_quantity", String.valueOf(quantity));
        JsonArray images = new JsonArray();
        for (String image : r.param("complaint_images").split(",")) {
            if (!image.isEmpty()) {
                images.add(image);
            }
        }
        refund.add("images", images);
        refund.addProperty("state", "1");
        refund.addProperty("state_str", "退款处理中");
        orders.addRefund(user, refund);
        goods.addProperty("is_refund_state", "1");
        order.addProperty("last_refund_order_status_id", order.get("order_status_id").getAsString());
        order.add("last_refund_status_name", order.get("status_name"));
        setStatus(order, 12, "退款中");
        JsonObject data = new JsonObject();
        data.add("ref_id", refund.get("ref_id"));
        return Accounts.ok("申请已提交，请等待商家处理", data);
    }

    /** The user's refunds in the tab's state ("0": all), newest first, one page. */
    private JsonObject refundList(JsonObject user, Request r) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> refunds = orders.refundsOf(user);
        Collections.reverse(refunds);
        for (JsonObject refund : refunds) {
            String tab = r.param("currentTab").isEmpty() ? "0" : r.param("currentTab");
            if (!tab.equals("0") && !tab.equals(refund.get("state").getAsString())) {
                continue;
            }
            JsonObject order = orders.find(user, refund.get("order_id").getAsString());
            JsonObject row = order.deepCopy();
            JsonArray goods = new JsonArray();
            goods.add(line(order, refund.get("order_goods_id").getAsString()));
            row.add("goods_list", goods);
            for (String field : new String[]{"ref_id", "order_goods_id", "state"}) {
                row.add(field, refund.get(field));
            }
            row.add("r_order_goods_id", refund.get("order_goods_id"));
            row.add("refund_state", refund.get("state"));
            row.add("status_name", refund.get("state_str"));
            row.add("shipping_fare", refund.get("ref_shipping_fare"));
            row.add("total", refund.get("ref_money"));
            row.add("createTime", refund.get("addtime"));
            row.addProperty("order_status_id", order.get("order_status_id").getAsString());
            rows.add(row);
        }
        return Accounts.ok("", page(rows, r));
    }

    /** The refund, its goods line and its pictures (no refund_images when it has none). */
    private JsonObject refundDetail(JsonObject user, Request r) {
        JsonObject refund = orders.refund(user, r.param("ref_id"));
        if (refund == null) {
            return Accounts.fail(FAILED, "售后记录不存在");
        }
        JsonObject order = orders.find(user, refund.get("order_id").getAsString());
        JsonObject goods = line(order, refund.get("order_goods_id").getAsString()).deepCopy();
        goods.addProperty("oldprice", goods.get("price").getAsString());
        goods.addProperty("total", goods.get("total").getAsDouble());
        JsonObject orderRefund = refund.deepCopy();
        orderRefund.remove("images");
        orderRefund.addProperty("modify_time", refund.get("addtime").getAsString());
        JsonObject step = new JsonObject();
        step.add("ref_id", refund.get("ref_id"));
        step.add("order_id", refund.get("order_id"));
        step.add("order_goods_id", refund.get("order_goods_id"));
        step.addProperty("message", "买家申请售后：" + refund.get("ref_name").getAsString());
        step.addProperty("type", "1");
        step.add("addtime", refund.get("addtime"));
        JsonArray history = new JsonArray();
        history.add(step);
        JsonObject data = new JsonObject();
        data.add("order_goods", goods);
        data.add("order_refund", orderRefund);
        data.add("order_refund_historylist", history);
        JsonArray images = new JsonArray();
        int id = 1;
        for (JsonElement path : refund.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("id", String.valueOf(id++));
            image.add("ref_id", refund.get("ref_id"));
            image.addProperty("image", r.baseUrl + path.getAsString());
            image.addProperty("thumb_image", r.baseUrl + path.getAsString());
            image.add("addtime", refund.get("addtime"));
            images.add(image);
        }
        if (images.size() > 0) {
            data.add("refund_images", images);
        }
        return Accounts.ok("", data);
    }

    /** The after-sales picture, kept under upload/refund/. */
    private JsonObject upload(Request r) throws IOException {
        if (r.files.isEmpty()) {
            return Accounts.fail(FAILED, "请选择图片");
        }
        Request.Upload file = r.files.get(0);
        String path = "upload/refund/" + UUID.randomUUID().toString().replace("-", "") + file.fileName.replaceAll("^.*?(\\.\\w+)?$", "$1");
        Files.createDirectories(uploads.resolve("refund"));
        Files.write(uploads.resolve(path.substring("upload/".length())), file.bytes);
        JsonObject pic = new JsonObject();
        pic.addProperty("img_url", path);
        pic.addProperty("http_img_url", r.baseUrl + path);
        pic.addProperty("image_thumb", path);
        pic.addProperty("image_o", path);
        pic.addProperty("image_o_full", r.baseUrl + path);
        return Accounts.ok("上传成功", pic);
    }

    private static void setStatus(JsonObject order, int status, String name) {
        order.addProperty("order_status_id", status);
        order.addProperty("status_name", name);
    }

    private static JsonObject line(JsonObject order, String orderGoodsId) {
        for (JsonElement e : order.getAsJsonArray("goods_list")) {
            if (e.getAsJsonObject().get("order_goods_id").getAsString().equals(orderGoodsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static BigDecimal refundable(JsonObject goods) {
        return new BigDecimal(goods.get("total").getAsString()).subtract(new BigDecimal(goods.get("has_refund_money").getAsString()));
    }

    /** The express fare goes back with a refund of an express order; a pickup order has none. */
    private static String fare(JsonObject order) {
        return order.get("delivery").getAsString().equals("express") ? order.get("shipping_fare").getAsString() : "0.00";
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static JsonArray page(List<JsonObject> rows, Request r) {
        int size = r.param("size").isEmpty() ? 20 : Math.max(1, (int) number(r.param("size")).doubleValue());
        int from = (Math.max(1, (int) number(r.param("page")).doubleValue()) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            page.add(rows.get(i));
        }
        return page;
    }
}
