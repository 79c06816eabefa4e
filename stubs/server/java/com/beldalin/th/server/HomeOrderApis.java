package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the server replacement: the home-delivery orders (seed tables homeOrders,
 * homeOrderProducts, homeOrderStatuses, homeWareHouses). An order with no deliveryUserId is open
 * to grab; orders sharing a bigOrderCode are the child orders of one big order.
 */
class HomeOrderApis {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int TIME_LENGTH = "yyyy-MM-dd HH:mm:ss".length();
    /** How near a store's position a reported position counts as arrived. */
    private static final double ARRIVED_METERS = 500;
    private static final String[] DATE_FIELDS = {"orderTime", "expectTime", "createdTime", "signTime"};

    private final StubServer server;

    HomeOrderApis(StubServer server) {
        this.server = server;
        moveToToday();
        server.register("getAllOrderList", this::getAllOrderList);
        server.register("getMyOrderList", this::getMyOrderList);
        server.register("getOrderStatusForHomeApp", (session, body) -> ok(server.table("homeOrderStatuses")));
        // The home-delivery user's stores; other users get the waybills' warehouses.
        server.register("getWareHouseList", (session, body) -> ok(server.table(
                "3".equals(session.user.getString("userType")) ? "homeWareHouses" : "warehouses")));
        server.register("grabOrder", this::grabOrder);
        server.register("takeGoods", (session, body) -> move(session, body, "1", "2", "该订单不是待取货状态"));
        server.register("takeOrder", (session, body) -> move(session, body, "2", "3", "该订单不是待配送状态"));
        server.register("getArriveStoreStatus", this::getArriveStoreStatus);
        server.register("getOrderDetail", this::getOrderDetail);
        server.register("getOrderInfoByScanCode", this::getOrderInfoByScanCode);
        server.register("getMyOrderByScanCode", this::getMyOrderByScanCode);
    }

    /**
     * The seed holds the orders of one working day; their dates move so that the last order day
     * is today, where the lists open.
     */
    private void moveToToday() {
        String last = "";
        for (JSONObject order : orders()) {
            last = order.getString("orderTime").compareTo(last) > 0 ? order.getString("orderTime") : last;
        }
        if (last.isEmpty()) {
            return;
        }
        long days = ChronoUnit.DAYS.between(LocalDate.parse(last.substring(0, 10)), LocalDate.now());
        for (JSONObject order : orders()) {
            for (String field : DATE_FIELDS) {
                String value = order.getString(field);
                if (value != null && !value.isEmpty()) {
                    order.put(field, LocalDateTime.parse(value, TIME).plusDays(days).format(TIME));
                }
            }
        }
    }

    /** Orders open to grab, one entry per big order or single order, paged by entries. */
    private JSONObject getAllOrderList(StubServer.Session session, JSONObject body) {
        return page(openEntries(order -> matches(order, body)), body);
    }

    /** The open orders that pass the test, grouped as getAllOrderList answers them. */
    private JSONArray openEntries(Predicate<JSONObject> test) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject order : orders()) {
            if (order.getString("deliveryUserId").isEmpty() && test.test(order)) {
                String big = order.getString("bigOrderCode");
                groups.computeIfAbsent(big.isEmpty() ? "#" + order.getString("id") : big, k -> new ArrayList<>()).add(order);
            }
        }
        JSONArray entries = new JSONArray();
        for (List<JSONObject> group : groups.values()) {
            JSONObject entry = new JSONObject(true);
            JSONArray children = new JSONArray();
            String big = group.get(0).getString("bigOrderCode");
            if (big.isEmpty()) {
                entry.put("homeOrderInfoVO", vo(group.get(0)));
            } else {
                entry.put("bigOrderCode", big);
                for (JSONObject order : group) {
                    children.add(vo(order));
                }
            }
            entry.put("homeOrderInfoVOList", children);
            entries.add(entry);
        }
        return entries;
    }

    /** Grabbing an open order gives it (with the other child orders of its big order) to the user. */
    private JSONObject grabOrder(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("homeOrders", "id", body.getString("orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        if (!order.getString("deliveryUserId").isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "该订单已被抢");
        }
        String big = order.getString("bigOrderCode");
        for (JSONObject o : orders()) {
            if (o == order || (!big.isEmpty() && big.equals(o.getString("bigOrderCode")) && o.getString("deliveryUserId").isEmpty())) {
                o.put("deliveryUserId", session.user.getString("userId"));
                o.put("orderStatus", "1");
            }
        }
        return StubServer.reply(StubServer.OK, "抢单成功");
    }

    /** Moves one of the user's orders from one status to the next. */
    private JSONObject move(StubServer.Session session, JSONObject body, String from, String to, String refusal) {
        JSONObject order = mine(session, body.getString("orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        if (!from.equals(order.getString("orderStatus"))) {
            return StubServer.reply(StubServer.FAIL, refusal);
        }
        order.put("orderStatus", to);
        return StubServer.reply(StubServer.OK, "操作成功");
    }

    /**
     * Whether the position sent is at the store of the order (any store when no order is named):
     * result "1" within ARRIVED_METERS, else "0".
     */
    private JSONObject getArriveStoreStatus(StubServer.Session session, JSONObject body) {
        String orderId = body.getString("orderId") == null ? "" : body.getString("orderId");
        JSONObject order = server.find("homeOrders", "id", orderId);
        if (!orderId.isEmpty() && order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        String arrived = "0";
        for (Object o : server.table("homeWareHouses")) {
            JSONObject store = (JSONObject) o;
            if ((order == null || store.getString("wareHouseId").equals(order.getString("storeId")))
                    && meters(store, body) < ARRIVED_METERS) {
                arrived = "1";
            }
        }
        return ok(arrived);
    }

    private static double meters(JSONObject store, JSONObject body) {
        double lat1 = Math.toRadians(store.getDoubleValue("lat"));
        double lat2 = Math.toRadians(body.getDoubleValue("lat"));
        double dLon = Math.toRadians(body.getDoubleValue("lon") - store.getDoubleValue("lon"));
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** One order with its goods, as result.homeOrderInfoVO.homeOrderProductsVOList. */
    private JSONObject getOrderDetail(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("homeOrders", "id", body.getString("orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        JSONObject vo = vo(order);
        JSONArray goods = new JSONArray();
        for (Object o : server.table("homeOrderProducts")) {
            if (((JSONObject) o).getString("orderId").equals(order.getString("id"))) {
                goods.add(o);
            }
        }
        vo.put("homeOrderProductsVOList", goods);
        JSONObject result = new JSONObject(true);
        result.put("homeOrderInfoVO", vo);
        return ok(result);
    }

    /** The open order (or big order) whose number is scanned, as getAllOrderList answers it. */
    private JSONObject getOrderInfoByScanCode(StubServer.Session session, JSONObject body) {
        String code = body.getString("orderNo");
        JSONArray entries = openEntries(o -> o.getString("orderNo").equals(code) || o.getString("bigOrderCode").equals(code));
        if (entries.isEmpty()) {
            boolean known = server.find("homeOrders", "orderNo", code) != null
                    || server.find("homeOrders", "bigOrderCode", code) != null;
            return StubServer.reply(StubServer.FAIL, known ? "该订单已被抢" : "未找到该订单：" + code);
        }
        return page(entries, new JSONObject());
    }

    /** The user's own order whose number is scanned. */
    private JSONObject getMyOrderByScanCode(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("homeOrders", "orderNo", body.getString("orderNo"));
        if (order == null || mine(session, order.getString("id")) == null) {
            return StubServer.reply(StubServer.FAIL, order == null ? "未找到该订单：" + body.getString("orderNo") : "该订单不是您的订单");
        }
        JSONArray rows = new JSONArray();
        rows.add(vo(order));
        return page(rows, new JSONObject());
    }

    /** The order of that id if the signed-in user delivers it, else null. */
    JSONObject mine(StubServer.Session session, String orderId) {
        JSONObject order = server.find("homeOrders", "id", orderId);
        return order != null && order.getString("deliveryUserId").equals(session.user.getString("userId")) ? order : null;
    }

    /** The signed-in user's orders, one row each, paged. */
    private JSONObject getMyOrderList(StubServer.Session session, JSONObject body) {
        String code = body.getString("orderCode") == null ? "" : body.getString("orderCode").trim();
        JSONArray rows = new JSONArray();
        for (JSONObject order : orders()) {
            if (order.getString("deliveryUserId").equals(session.user.getString("userId")) && matches(order, body)
                    && order.getString("orderNo").contains(code)) {
                rows.add(vo(order));
            }
        }
        return page(rows, body);
    }

    /** Whether the order passes the store, status and date filters sent (an empty one passes all). */
    private static boolean matches(JSONObject order, JSONObject body) {
        String store = body.getString("storeId");
        String status = body.getString("orderStatus");
        String begin = body.getString("beginDate");
        String end = body.getString("endDate");
        String time = order.getString("orderTime");
        return (store == null || store.isEmpty() || store.equals(order.getString("storeId")))
                && (status == null || status.isEmpty() || status.equals(order.getString("orderStatus")))
                && (begin == null || begin.trim().length() < TIME_LENGTH || time.compareTo(begin) >= 0)
                && (end == null || end.trim().length() < TIME_LENGTH || time.compareTo(end) <= 0);
    }

    /** The page curPage (from 1) of pageSize rows, as result.totalRecords and result.data. */
    private static JSONObject page(JSONArray rows, JSONObject body) {
        int size = body.getIntValue("pageSize") > 0 ? body.getIntValue("pageSize") : rows.size();
        int from = Math.max(0, (body.getIntValue("curPage") - 1) * size);
        JSONObject result = new JSONObject(true);
        result.put("totalRecords", rows.size());
        result.put("data", new JSONArray(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))));
        return ok(result);
    }

    /** An order as the presenters read it: its record with its store's phone and its status names. */
    JSONObject vo(JSONObject order) {
        JSONObject vo = new JSONObject(new LinkedHashMap<>(order));
        JSONObject store = server.find("homeWareHouses", "wareHouseId", order.getString("storeId"));
        vo.put("storePhone", store == null ? "" : store.getString("storePhone"));
        vo.put("storeName", store == null ? "" : store.getString("wareHouseName"));
        JSONObject status = server.find("homeOrderStatuses", "value", order.getString("orderStatus"));
        vo.put("orderStatusStr", status == null ? "" : status.getString("name"));
        vo.put("smallOrderStatusStr", vo.getString("orderStatusStr"));
        return vo;
    }

    List<JSONObject> orders() {
        return server.rows("homeOrders", o -> true);
    }
}
