package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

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
        for (String table : new String[]{"waybills", "waybillStops", "orders", "goods", "freshDamages", "alarms",
                "returnOrders", "orderEvaluations", "temperatures", "trackPoints"}) {
            for (JSONObject row : server.rows(table, r -> true)) {
                for (String key : row.keySet()) {
                    String value = row.getString(key);
                    if (value != null && value.matches("\\d{4}-\\d{2}-\\d{2}( .*)?")) {
                        row.put(key, moved(value));
                    }
                }
            }
        }
        server.register("getWaybillList", this::getWaybillList);
        server.register("getWaybillDetail", this::getWaybillDetail);
        server.register("getWaybillStatusList", this::getWaybillStatusList);
        server.register("saveArriveApp", this::saveArriveApp);
        server.register("saveTruckByOrderId", this::saveTruckByOrderId);
        server.register("saveHandoverByOrderId", this::saveHandoverByOrderId);
    }

    /** A seeded date or time ("yyyy-MM-dd..."), moved by as many days as today is after SEED_DAY. */
    static String moved(String time) {
        long days = ChronoUnit.DAYS.between(LocalDate.parse(SEED_DAY), LocalDate.now());
        return LocalDate.parse(time.substring(0, 10)).plusDays(days) + time.substring(10);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The name of a status code in a table of dicId and dicName. */
    String statusName(String table, String code) {
        JSONObject status = server.find(table, "dicId", code);
        return status == null ? "" : status.getString("dicName");
    }

    /** Sets an order's status code and name. */
    void setOrderStatus(JSONObject order, String code) {
        order.put("orderStatus", code);
        order.put("orderStatusStr", statusName("orderStatuses", code));
    }

    /** Sets a waybill's latest status code and name. */
    void setWaybillStatus(JSONObject waybill, String code) {
        waybill.put("latestStatus", code);
        waybill.put("latestStatusName", statusName("waybillStatuses", code));
    }

    /** The orders of the comma-separated ids, or null when one of them is unknown. */
    List<JSONObject> ordersOf(String ids) {
        List<JSONObject> orders = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject order = server.find("orders", "orderId", id.trim());
            if (order == null) {
                return null;
            }
            orders.add(order);
        }
        return orders;
    }

    /** Whether every order of the waybill has a status among the codes. */
    boolean allOrders(String waybillId, String codes) {
        return server.rows("orders", o -> waybillId.equals(o.getString("waybillId")))
                .stream().allMatch(o -> codes.contains(o.getString("orderStatus")));
    }

    /** The stops of a waybill in their order. */
    List<JSONObject> stops(String waybillId) {
        List<JSONObject> stops = server.rows("waybillStops", s -> waybillId.equals(s.getString("waybillId")));
        stops.sort((a, b) -> a.getIntValue("seq") - b.getIntValue("seq"));
        return stops;
    }

    /** The store ids of a user's stores (a store user has one). */
    List<String> storeIdsOf(String userId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject store : server.rows("stores", s -> userId.equals(s.getString("userId")))) {
            ids.add(store.getString("storeId"));
        }
        return ids;
    }

    /** Waybills the user sees (driver: own; store: stopping at its store; others: all), filtered and paged. */
    private JSONObject getWaybillList(StubServer.Session session, JSONObject body) {
        String userId = text(body, "userId").isEmpty() ? session.user.getString("userId") : text(body, "userId");
        String userType = text(body, "userType").isEmpty() ? session.user.getString("userType") : text(body, "userType");
        String status = text(body, "waybillStatus");
        String begin = text(body, "beginDate");
        String end = text(body, "endDate");
        String regName = text(body, "regName");
        String storeCode = text(body, "storeCode");
        String wareHouseId = text(body, "wareHouseId");
        String receipt = text(body, "warehouseReceipt");
        List<JSONObject> found = server.rows("waybills", w -> {
            if (!sees(userType, userId, w)) {
                return false;
            }
            List<JSONObject> stops = stops(w.getString("waybillId"));
            String created = w.getString("waybillCreateTimeStr");
            return (status.isEmpty() || status.equals(w.getString("latestStatus")))
                    && (begin.length() < 10 || created.compareTo(begin) >= 0)
                    && (end.length() < 10 || created.compareTo(end) <= 0)
                    && w.getString("regName").contains(regName)
                    && (wareHouseId.isEmpty() || wareHouseId.equals(w.getString("originalPlaceId")))
                    && (receipt.isEmpty() || receipt.equals(w.getString("warehouseReceipt")))
                    && (storeCode.isEmpty() || stops.stream().map(s -> server.find("stores", "storeId", s.getString("storeId")))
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
        return ok(result);
    }

    /** Whether a user sees a waybill: a driver (type 1) its own, a store (2) one stopping there, others all. */
    boolean sees(String userType, String userId, JSONObject waybill) {
        JSONObject user = server.find("users", "userId", userId);
        if ("1".equals(userType)) {
            return user != null && waybill.getString("driverOne").equals(user.getString("driverId"));
        }
        List<String> myStores = storeIdsOf(userId);
        return !"2".equals(userType) || stops(waybill.getString("waybillId")).stream()
                .anyMatch(s -> myStores.contains(s.getString("storeId")));
    }

    /** A waybill as the lists read it: its record with its stops' stores, order ids and arrival areas. */
    JSONObject listRow(JSONObject waybill) {
        JSONObject row = copy(waybill);
        List<String> names = new ArrayList<>();
        JSONArray areas = new JSONArray();
        for (JSONObject stop : stops(waybill.getString("waybillId"))) {
            JSONObject store = server.find("stores", "storeId", stop.getString("storeId"));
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
        for (JSONObject order : server.rows("orders", o -> waybill.getString("waybillId").equals(o.getString("waybillId")))) {
            orderIds.add(order.getString("orderId"));
        }
        row.put("warehouseId", waybill.getString("originalPlaceId"));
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
        JSONObject waybill = server.find("waybills", "waybillId", text(body, "waybillId"));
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
            JSONObject house = server.find("warehouses", "wareHouseId", waybill.getString("originalPlaceId"));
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
            JSONObject shop = server.find("stores", "storeId", storeId);
            JSONObject entry = copy(stop);
            entry.put("startPointId", storeId);
            entry.put("startPointName", shop.getString("storeName"));
            entry.put("startPointTelephone", shop.getString("telephone"));
            entry.put("lon", shop.getString("lon"));
            entry.put("lat", shop.getString("lat"));
            entry.put("isWarehouse", "0");
            entry.put("isLastStore", i == stops.size() - 1 ? "1" : "0");
            entry.put("orderList", orders(waybillId, storeId, orderCode));
            entry.put("logisticContainerList", copies(server.rows("containers",
                    c -> waybillId.equals(c.getString("waybillId")) && storeId.equals(c.getString("storeId")))));
            if (orderCode.isEmpty() || !entry.getJSONArray("orderList").isEmpty()) {
                result.add(entry);
            }
        }
        return ok(result);
    }

    /**
     * Copies of the orders of a waybill (of one store, unless storeId is null) whose code contains
     * orderCode. A reply holding one record twice would be written with a "$ref" the app can't read.
     */
    JSONArray orders(String waybillId, String storeId, String orderCode) {
        return copies(server.rows("orders", o -> waybillId.equals(o.getString("waybillId"))
                && (storeId == null || storeId.equals(o.getString("endPointId")))
                && o.getString("orderCode").contains(orderCode)));
    }

    static JSONArray copies(List<JSONObject> rows) {
        JSONArray copies = new JSONArray();
        for (JSONObject row : rows) {
            copies.add(copy(row));
        }
        return copies;
    }

    static JSONObject copy(JSONObject row) {
        return new JSONObject(new LinkedHashMap<>(row));
    }

    private JSONObject getWaybillStatusList(StubServer.Session session, JSONObject body) {
        return ok(server.table("waybillStatuses"));
    }

    /**
     * The driver arrives at a stop of a loaded waybill (the list's areas are its stops): the stop
     * is marked arrived and its loaded orders arrived at the store.
     */
    private JSONObject saveArriveApp(StubServer.Session session, JSONObject body) {
        JSONObject waybill = server.find("waybills", "waybillId", text(body, "waybillId"));
        if (waybill == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        String waybillId = waybill.getString("waybillId");
        List<JSONObject> stops = server.rows("waybillStops", s -> waybillId.equals(s.getString("waybillId"))
                && s.getString("stopId").equals(text(body, "areaId")));
        if (stops.isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "到达区域不存在");
        }
        JSONObject stop = stops.get(0);
        if ("1".equals(waybill.getString("latestStatus"))) {
            return StubServer.reply(StubServer.FAIL, "运单尚未装车，不能到达");
        }
        if ("1".equals(stop.getString("arriveStatus"))) {
            return StubServer.reply(StubServer.FAIL, "已到达该区域");
        }
        stop.put("arriveStatus", "1");
        stop.put("arrivalTime", now());
        waybill.put("arrivalTime", stop.getString("arrivalTime"));
        for (JSONObject order : server.rows("orders", o -> waybillId.equals(o.getString("waybillId"))
                && stop.getString("storeId").equals(o.getString("endPointId")) && "3".equals(o.getString("orderStatus")))) {
            setOrderStatus(order, "4");
        }
        return StubServer.reply(StubServer.OK, "到达成功");
    }

    /** Loads the orders (all waiting to load) on the truck; a waybill with none left to load is on its way. */
    private JSONObject saveTruckByOrderId(StubServer.Session session, JSONObject body) {
        List<JSONObject> orders = text(body, "orderId").isEmpty() ? null : ordersOf(text(body, "orderId"));
        if (orders == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        for (JSONObject order : orders) {
            if (!"2".equals(order.getString("orderStatus"))) {
                return StubServer.reply(StubServer.FAIL, "订单" + order.getString("orderCode") + "不是待装车状态");
            }
        }
        for (JSONObject order : orders) {
            setOrderStatus(order, "3");
            JSONObject waybill = server.find("waybills", "waybillId", order.getString("waybillId"));
            if ("1".equals(waybill.getString("latestStatus")) && allOrders(waybill.getString("waybillId"), "34567")) {
                setWaybillStatus(waybill, "2");
                waybill.put("leaveTime", now());
            }
        }
        return StubServer.reply(StubServer.OK, "装车成功");
    }

    /**
     * The store takes over the orders (loaded, arrived or unloading): they are signed, their stops
     * signed, the containers sent counted; a waybill whose orders are all signed or refused is done.
     * The store's receiving sends no order, only the containers of its stop (the waybill's stop at
     * their store), which is then received (checkedStatus 1) and waits for the manager's check.
     */
    private JSONObject saveHandoverByOrderId(StubServer.Session session, JSONObject body) {
        JSONArray containers = body.getJSONArray("logisticContainerList");
        boolean receiving = text(body, "orderId").isEmpty() && containers != null && !containers.isEmpty();
        List<JSONObject> stops = !receiving ? null : server.rows("waybillStops", s -> s.getString("waybillId").equals(text(body, "waybillId"))
                && s.getString("storeId").equals(containers.getJSONObject(0).getString("storeId")));
        List<JSONObject> orders = receiving ? new ArrayList<>() : text(body, "orderId").isEmpty() ? null : ordersOf(text(body, "orderId"));
        if (orders == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        if (receiving && (stops.isEmpty() || !"0".equals(stops.get(0).getString("checkedStatus")))) {
            return StubServer.reply(StubServer.FAIL, stops.isEmpty() ? "运单不经过该门店" : "该门店已收货");
        }
        for (JSONObject order : orders) {
            if (!"345".contains(order.getString("orderStatus"))) {
                return StubServer.reply(StubServer.FAIL, "订单" + order.getString("orderCode") + "不能交接");
            }
        }
        String time = now();
        for (JSONObject order : orders) {
            setOrderStatus(order, "7");
            for (JSONObject stop : server.rows("waybillStops", s -> s.getString("waybillId").equals(order.getString("waybillId"))
                    && s.getString("storeId").equals(order.getString("endPointId")))) {
                stop.put("signStatus", "0");
                stop.put("signTime", time);
            }
            JSONObject waybill = server.find("waybills", "waybillId", order.getString("waybillId"));
            if (allOrders(waybill.getString("waybillId"), "67")) {
                setWaybillStatus(waybill, "3");
            }
        }
        for (int i = 0; containers != null && i < containers.size(); i++) {
            JSONObject sent = containers.getJSONObject(i);
            JSONObject container = server.find("containers", "id", sent.getString("id"));
            if (container != null) {
                int expected = container.getIntValue("receiveNum");
                int received = sent.getIntValue("actualReceivedNum");
                container.put("actualReceivedNum", String.valueOf(received));
                container.put("receiveRate", (expected == 0 ? 100 : received * 100 / expected) + "%");
                container.put("containerNumIsTrue", received == expected ? "1" : "2");
                container.put("confirmLogisticStatusId", "1");
            }
        }
        if (receiving) {
            stops.get(0).put("checkedStatus", "1");
        }
        return StubServer.reply(StubServer.OK, "交接成功");
    }
}
