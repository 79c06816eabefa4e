package com.beldalin.th.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * The waybill APIs of the server replacement, over the shared records of seed.json: waybills,
 * their stops at stores (waybillStops), the orders of each stop, the goods of each order and the
 * containers of each stop, with the warehouses, stores and status names.
 * The seed is written for the day SEED_DAY; its dates move with today so that the lists, which
 * open on today, show the seeded waybills.
 */
public class WaybillApis {
    static final String SEED_DAY = "2024-05-10";

    final StubServer server;

    WaybillApis(StubServer server) {
        this.server = server;
        long days = ChronoUnit.DAYS.between(LocalDate.parse(SEED_DAY), LocalDate.now());
        for (String table : new String[]{"waybills", "waybillStops", "orders"}) {
            for (JSONObject row : rows(table, r -> true)) {
                for (String key : row.keySet()) {
                    String value = row.getString(key);
                    if (value != null && value.matches("\\d{4}-\\d{2}-\\d{2}( .*)?")) {
                        row.put(key, LocalDate.parse(value.substring(0, 10)).plusDays(days) + value.substring(10));
                    }
                }
            }
        }
        server.register("getWaybillList", this::getWaybillList);
        server.register("getWaybillDetail", this::getWaybillDetail);
        server.register("getWaybillStatusList", this::getWaybillStatusList);
    }

    /** The rows of a table that pass the test. */
    List<JSONObject> rows(String table, Predicate<JSONObject> test) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : server.table(table)) {
            if (test.test((JSONObject) o)) {
                rows.add((JSONObject) o);
            }
        }
        return rows;
    }

    /** The first row of a table whose field has the value, or null. */
    JSONObject find(String table, String field, String value) {
        List<JSONObject> rows = rows(table, r -> r.getString(field) != null && r.getString(field).equals(value));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The stops of a waybill in their order. */
    List<JSONObject> stops(String waybillId) {
        List<JSONObject> stops = rows("waybillStops", s -> waybillId.equals(s.getString("waybillId")));
        stops.sort((a, b) -> a.getIntValue("seq") - b.getIntValue("seq"));
        return stops;
    }

    /** The store ids of a user's stores (a store user has one). */
    List<String> storeIdsOf(String userId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject store : rows("stores", s -> userId.equals(s.getString("userId")))) {
            ids.add(store.getString("storeId"));
        }
        return ids;
    }

    private static String text(JSONObject body, String key) {
        String value = body.getString(key);
        return value == null ? "" : value.trim();
    }

    /** Waybills the user sees (driver: own; store: stopping at its store; others: all), filtered and paged. */
    private JSONObject getWaybillList(StubServer.Session session, JSONObject body) {
        String userId = text(body, "userId").isEmpty() ? session.user.getString("userId") : text(body, "userId");
        String userType = text(body, "userType").isEmpty() ? session.user.getString("userType") : text(body, "userType");
        JSONObject user = find("users", "userId", userId);
        String driverId = user == null ? "" : user.getString("driverId");
        List<String> myStores = storeIdsOf(userId);
        String status = text(body, "waybillStatus");
        String begin = text(body, "beginDate");
        String end = text(body, "endDate");
        String regName = text(body, "regName");
        String storeCode = text(body, "storeCode");
        String wareHouseId = text(body, "wareHouseId");
        String receipt = text(body, "warehouseReceipt");
        List<JSONObject> found = rows("waybills", w -> {
            List<JSONObject> stops = stops(w.getString("waybillId"));
            if ("1".equals(userType) && !w.getString("driverOne").equals(driverId)) {
                return false;
            }
            if ("2".equals(userType) && stops.stream().noneMatch(s -> myStores.contains(s.getString("storeId")))) {
                return false;
            }
            String created = w.getString("waybillCreateTimeStr");
            return (status.isEmpty() || status.equals(w.getString("latestStatus")))
                    && (begin.length() < 10 || created.compareTo(begin) >= 0)
                    && (end.length() < 10 || created.compareTo(end) <= 0)
                    && w.getString("regName").contains(regName)
                    && (wareHouseId.isEmpty() || wareHouseId.equals(w.getString("originalPlaceId")))
                    && (receipt.isEmpty() || receipt.equals(w.getString("warehouseReceipt")))
                    && (storeCode.isEmpty() || stops.stream().map(s -> find("stores", "storeId", s.getString("storeId")))
                    .anyMatch(s -> s.getString("storeCode").contains(storeCode) || s.getString("storeName").contains(storeCode)));
        });
        found.sort((a, b) -> b.getString("waybillCreateTimeStr").compareTo(a.getString("waybillCreateTimeStr")));
        int page = Math.max(1, body.getIntValue("curPage"));
        int size = body.getIntValue("pageSize") > 0 ? body.getIntValue("pageSize") : 10;
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            data.add(listRow(found.get(i)));
        }
        JSONObject result = new JSONObject();
        result.put("totalRecords", found.size());
        result.put("data", data);
        JSONObject reply = StubServer.reply(StubServer.OK, "");
        reply.put("result", result);
        return reply;
    }

    /** A waybill as the lists read it: its record with its stops' stores, order ids and arrival areas. */
    JSONObject listRow(JSONObject waybill) {
        JSONObject row = new JSONObject(new LinkedHashMap<>(waybill));
        List<String> names = new ArrayList<>();
        JSONArray areas = new JSONArray();
        for (JSONObject stop : stops(waybill.getString("waybillId"))) {
            JSONObject store = find("stores", "storeId", stop.getString("storeId"));
            names.add(store.getString("storeName"));
            JSONObject area = new JSONObject(true);
            area.put("areaId", stop.getIntValue("stopId"));
            area.put("areaName", store.getString("storeName"));
            area.put("areaCode", store.getString("storeCode"));
            area.put("lonCenter", store.getDoubleValue("lon"));
            area.put("latCenter", store.getDoubleValue("lat"));
            area.put("areaRange", stop.getIntValue("areaRange"));
            area.put("arriveStatus", stop.getIntValue("arriveStatus"));
            areas.add(area);
        }
        List<String> orderIds = new ArrayList<>();
        for (JSONObject order : rows("orders", o -> waybill.getString("waybillId").equals(o.getString("waybillId")))) {
            orderIds.add(order.getString("orderId"));
        }
        row.put("transportNodesNum", String.valueOf(names.size()));
        row.put("storeCode", String.join(",", names));
        row.put("storeName", String.join(",", names));
        row.put("allOrderIds", String.join(",", orderIds));
        row.put("areaList", areas);
        return row;
    }

    /**
     * The stops of a waybill with their orders and containers: first the warehouse it leaves from
     * with every order to load, then each store with the orders delivered there. A store user gets
     * only its own stop. A non-empty orderCode keeps the orders whose code contains it.
     */
    private JSONObject getWaybillDetail(StubServer.Session session, JSONObject body) {
        JSONObject waybill = find("waybills", "waybillId", text(body, "waybillId"));
        if (waybill == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        String waybillId = waybill.getString("waybillId");
        String orderCode = text(body, "orderCode");
        boolean store = "2".equals(session.user.getString("userType"));
        List<String> myStores = storeIdsOf(session.user.getString("userId"));
        List<JSONObject> stops = stops(waybillId);
        if (store && stops.stream().noneMatch(s -> myStores.contains(s.getString("storeId")))) {
            return StubServer.reply(StubServer.FAIL, "该运单不经过本门店");
        }
        JSONArray result = new JSONArray();
        if (!store) {
            JSONObject house = find("warehouses", "wareHouseId", waybill.getString("originalPlaceId"));
            JSONObject entry = new JSONObject(true);
            entry.put("startPointId", house.getString("wareHouseId"));
            entry.put("startPointName", house.getString("wareHouseName"));
            entry.put("startPointTelephone", house.getString("telephone"));
            entry.put("lon", house.getString("lon"));
            entry.put("lat", house.getString("lat"));
            entry.put("receivingTimeStr", waybill.getString("waybillCreateTimeStr"));
            entry.put("finalTime", waybill.getString("finalTime"));
            entry.put("leaveTime", waybill.getString("leaveTime"));
            entry.put("isWarehouse", "1");
            entry.put("isDamage", "0");
            entry.put("isLastStore", "0");
            entry.put("orderList", orders(waybillId, null, orderCode));
            entry.put("logisticContainerList", new JSONArray());
            if (orderCode.isEmpty() || !entry.getJSONArray("orderList").isEmpty()) {
                result.add(entry);
            }
        }
        for (int i = 0; i < stops.size(); i++) {
            JSONObject stop = stops.get(i);
            String storeId = stop.getString("storeId");
            if (store && !myStores.contains(storeId)) {
                continue;
            }
            JSONObject shop = find("stores", "storeId", storeId);
            JSONObject entry = new JSONObject(new LinkedHashMap<>(stop));
            entry.put("startPointId", storeId);
            entry.put("startPointName", shop.getString("storeName"));
            entry.put("startPointTelephone", shop.getString("telephone"));
            entry.put("lon", shop.getString("lon"));
            entry.put("lat", shop.getString("lat"));
            entry.put("isWarehouse", "0");
            entry.put("isLastStore", i == stops.size() - 1 ? "1" : "0");
            entry.put("orderList", orders(waybillId, storeId, orderCode));
            entry.put("logisticContainerList", copies(rows("containers",
                    c -> waybillId.equals(c.getString("waybillId")) && storeId.equals(c.getString("storeId")))));
            if (orderCode.isEmpty() || !entry.getJSONArray("orderList").isEmpty()) {
                result.add(entry);
            }
        }
        JSONObject reply = StubServer.reply(StubServer.OK, "");
        reply.put("result", result);
        return reply;
    }

    /**
     * Copies of the orders of a waybill (of one store, unless storeId is null) whose code contains
     * orderCode. A reply holding one record twice would be written with a "$ref" the app can't read.
     */
    JSONArray orders(String waybillId, String storeId, String orderCode) {
        return copies(rows("orders", o -> waybillId.equals(o.getString("waybillId"))
                && (storeId == null || storeId.equals(o.getString("endPointId")))
                && o.getString("orderCode").contains(orderCode)));
    }

    static JSONArray copies(List<JSONObject> rows) {
        JSONArray copies = new JSONArray();
        for (JSONObject row : rows) {
            copies.add(new JSONObject(new LinkedHashMap<>(row)));
        }
        return copies;
    }

    private JSONObject getWaybillStatusList(StubServer.Session session, JSONObject body) {
        JSONObject reply = StubServer.reply(StubServer.OK, "");
        reply.put("result", server.table("waybillStatuses"));
        return reply;
    }
}
