package com.beldalin.th.server;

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

/**
 * Part of the server replacement: the home-delivery orders (seed tables homeOrders,
 * homeOrderProducts, homeOrderStatuses, homeWareHouses). An order with no deliveryUserId is open
 * to grab; orders sharing a bigOrderCode are the child orders of one big order.
 */
class HomeOrderApis {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int TIME_LENGTH = "yyyy-MM-dd HH:mm:ss".length();
    private static final String[] DATE_FIELDS = {"orderTime", "expectTime", "createdTime", "signTime"};

    private final StubServer server;

    HomeOrderApis(StubServer server) {
        this.server = server;
        moveToToday();
        server.register("getAllOrderList", this::getAllOrderList);
        server.register("getMyOrderList", this::getMyOrderList);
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
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject order : orders()) {
            if (order.getString("deliveryUserId").isEmpty() && matches(order, body)) {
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
        return page(entries, body);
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
        JSONObject reply = StubServer.reply(StubServer.OK, "");
        reply.put("result", result);
        return reply;
    }

    /** An order as the presenters read it: its record with its store's phone and its status names. */
    JSONObject vo(JSONObject order) {
        JSONObject vo = new JSONObject(new LinkedHashMap<>(order));
        JSONObject store = find(server.table("homeWareHouses"), "wareHouseId", order.getString("storeId"));
        vo.put("storePhone", store == null ? "" : store.getString("storePhone"));
        vo.put("storeName", store == null ? "" : store.getString("wareHouseName"));
        JSONObject status = find(server.table("homeOrderStatuses"), "value", order.getString("orderStatus"));
        vo.put("orderStatusStr", status == null ? "" : status.getString("name"));
        vo.put("smallOrderStatusStr", vo.getString("orderStatusStr"));
        return vo;
    }

    List<JSONObject> orders() {
        List<JSONObject> orders = new ArrayList<>();
        for (Object row : server.table("homeOrders")) {
            orders.add((JSONObject) row);
        }
        return orders;
    }

    static JSONObject find(JSONArray rows, String field, String value) {
        for (Object row : rows) {
            if (((JSONObject) row).getString(field).equals(value)) {
                return (JSONObject) row;
            }
        }
        return null;
    }
}
