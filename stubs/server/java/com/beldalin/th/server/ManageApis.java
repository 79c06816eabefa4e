package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The manager's APIs of the server replacement, over the shared waybill records: the waybill
 * detail with the containers of every stop, the edit that puts a warehouse's waiting orders (seed
 * table pendingOrders) on a waybill, the confirmation of containers, the dispatch of a waybill
 * to a vehicle and a driver (seed tables vehicles and drivers), and the warehouse's sign-off of
 * the orders a store refused, which go back with the waybill (reverseConfirmed "1" once signed, "2"
 * while refused and still to sign off).
 */
class ManageApis {
    private final StubServer server;

    ManageApis(StubServer server) {
        this.server = server;
        for (JSONObject order : server.rows("pendingOrders", o -> true)) {
            order.put("orderTime", WaybillApis.moved(order.getString("orderTime")));
        }
        server.register("getWaybillDetailForManage", this::getWaybillDetailForManage);
        server.register("getStoreAndStoreOrderForManage", this::getStoreAndStoreOrderForManage);
        server.register("saveWaybillForManage", this::saveWaybillForManage);
        server.register("saveLogisticContainerByManage", this::saveLogisticContainerByManage);
        server.register("getVehicleList", this::getVehicleList);
        server.register("getDriverList", this::getDriverList);
        server.register("saveDispatchingCar", this::saveDispatchingCar);
        server.register("getReverseOrderByWaybillIdAndStoreId", this::getReverseOrderByWaybillIdAndStoreId);
        server.register("confirmReverseByManage", this::confirmReverseByManage);
    }

    /**
     * The waybill's detail as getWaybillDetail gives it; the warehouse entry also carries the
     * containers of each store stop, which the manager confirms.
     */
    private JSONObject getWaybillDetailForManage(StubServer.Session session, JSONObject body) {
        JSONObject reply = server.api("getWaybillDetail").answer(session, body);
        JSONArray entries = reply.getJSONArray("result");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (!"1".equals(entry.getString("isWarehouse"))) {
                continue;
            }
            JSONArray stores = new JSONArray();
            for (JSONObject stop : server.rows("waybillStops", s -> s.getString("waybillId").equals(text(body, "waybillId")))) {
                JSONObject store = new JSONObject(true);
                store.put("storeId", stop.getString("storeId"));
                store.put("storeName", server.find("stores", "storeId", stop.getString("storeId")).getString("storeName"));
                store.put("waybillStoreLogisticContainerInfoVOList", WaybillApis.copies(server.rows("containers",
                        c -> c.getString("waybillId").equals(stop.getString("waybillId"))
                                && c.getString("storeId").equals(stop.getString("storeId")))));
                stores.add(store);
            }
            entry.put("storelogisticContainerList", stores);
        }
        return reply;
    }

    /**
     * The orders waiting at the waybill's warehouse (or the one of warehouseCode) that can go on
     * the waybill: ordered between the dates, for the store whose code or name is storeCode.
     */
    private JSONObject getStoreAndStoreOrderForManage(StubServer.Session session, JSONObject body) {
        JSONObject waybill = server.find("waybills", "waybillId", text(body, "waybillId"));
        if (waybill == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        JSONObject house = text(body, "warehouseCode").isEmpty()
                ? server.find("warehouses", "wareHouseId", waybill.getString("originalPlaceId"))
                : server.find("warehouses", "wareHouseCode", text(body, "warehouseCode"));
        if (house == null) {
            return StubServer.reply(StubServer.FAIL, "仓库不存在");
        }
        String begin = text(body, "beginDate");
        String end = text(body, "endDate");
        String storeCode = text(body, "storeCode");
        JSONArray result = new JSONArray();
        for (JSONObject order : server.rows("pendingOrders", o -> o.getString("startPointId").equals(house.getString("wareHouseId")))) {
            JSONObject store = server.find("stores", "storeId", order.getString("endPointId"));
            String day = order.getString("orderTime").substring(0, 10);
            if ((begin.isEmpty() || day.compareTo(begin.substring(0, 10)) >= 0)
                    && (end.isEmpty() || day.compareTo(end.substring(0, 10)) <= 0)
                    && (storeCode.isEmpty() || storeCode.equals(store.getString("storeCode"))
                    || storeCode.equals(store.getString("storeName")))) {
                JSONObject row = new JSONObject(new LinkedHashMap<>(order));
                row.put("startAreaNameStr", house.getString("wareHouseName"));
                result.add(row);
            }
        }
        return ok(result);
    }

    /** Puts the waiting orders of orderIds on the waybill, adding a stop for a store it didn't visit. */
    private JSONObject saveWaybillForManage(StubServer.Session session, JSONObject body) {
        JSONObject waybill = server.find("waybills", "waybillId", text(body, "waybillId"));
        if (waybill == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        List<JSONObject> picked = new ArrayList<>();
        for (String id : text(body, "orderIds").split(",")) {
            JSONObject order = server.find("pendingOrders", "orderId", id.trim());
            if (order == null) {
                return StubServer.reply(StubServer.FAIL, id.trim().isEmpty() ? "请选择托盘" : "托盘不存在或已配车");
            }
            picked.add(order);
        }
        String waybillId = waybill.getString("waybillId");
        for (JSONObject order : picked) {
            List<JSONObject> stops = server.rows("waybillStops", s -> s.getString("waybillId").equals(waybillId));
            if (stops.stream().noneMatch(s -> s.getString("storeId").equals(order.getString("endPointId")))) {
                JSONObject stop = new JSONObject(new LinkedHashMap<>(stops.get(stops.size() - 1)));
                stop.put("stopId", String.valueOf(server.table("waybillStops").size() + 2001));
                stop.put("storeId", order.getString("endPointId"));
                stop.put("seq", String.valueOf(stops.size() + 1));
                server.table("waybillStops").add(stop);
            }
            server.table("pendingOrders").remove(order);
            order.put("waybillId", waybillId);
            order.put("orderStatus", "2");
            order.put("orderStatusStr", server.find("orderStatuses", "dicId", "2").getString("dicName"));
            server.table("orders").add(order);
        }
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /** Confirms the waybill's containers sent with the numbers received. */
    private JSONObject saveLogisticContainerByManage(StubServer.Session session, JSONObject body) {
        JSONArray sent = body.getJSONArray("reverseLogisticContainerList");
        if (sent == null || sent.isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "请选择容器");
        }
        List<JSONObject[]> pairs = new ArrayList<>();
        for (int i = 0; i < sent.size(); i++) {
            JSONObject item = sent.getJSONObject(i);
            JSONObject container = server.find("containers", "id", item.getString("id"));
            if (container == null || !container.getString("waybillId").equals(text(body, "waybillId"))
                    || !text(item, "actualReceivedNum").matches("\\d+")) {
                return StubServer.reply(StubServer.FAIL, "容器不存在或数量有误");
            }
            pairs.add(new JSONObject[]{container, item});
        }
        for (JSONObject[] pair : pairs) {
            int expected = pair[0].getIntValue("receiveNum");
            int actual = Integer.parseInt(text(pair[1], "actualReceivedNum"));
            pair[0].put("actualReceivedNum", String.valueOf(actual));
            pair[0].put("receiveRate", (expected == 0 ? 100 : actual * 100 / expected) + "%");
            pair[0].put("containerNumIsTrue", actual == expected ? "1" : "2");
            pair[0].put("confirmLogisticStatusId", "1");
        }
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /** The vehicles of the carrier (all when none is sent). */
    private JSONObject getVehicleList(StubServer.Session session, JSONObject body) {
        String carrierId = text(body, "carrierId");
        return ok(WaybillApis.copies(server.rows("vehicles", v -> carrierId.isEmpty() || carrierId.equals(v.getString("carrierId")))));
    }

    /** The drivers of the carrier (all when none is sent). */
    private JSONObject getDriverList(StubServer.Session session, JSONObject body) {
        String carrierId = text(body, "carrierId");
        return ok(WaybillApis.copies(server.rows("drivers", d -> carrierId.isEmpty() || carrierId.equals(d.getString("carrierId")))));
    }

    /** Gives the waybill the vehicle and the driver, who then finds it in their list. */
    private JSONObject saveDispatchingCar(StubServer.Session session, JSONObject body) {
        JSONObject waybill = server.find("waybills", "waybillId", text(body, "waybillId"));
        JSONObject vehicle = server.find("vehicles", "vehicleId", text(body, "vehicleId"));
        JSONObject driver = server.find("drivers", "driverId", text(body, "driverId"));
        if (waybill == null || vehicle == null || driver == null) {
            return StubServer.reply(StubServer.FAIL, waybill == null ? "运单不存在" : vehicle == null ? "请选择车辆" : "请选择司机");
        }
        if ("3".equals(waybill.getString("latestStatus"))) {
            return StubServer.reply(StubServer.FAIL, "运单已完成，不能派车");
        }
        waybill.put("vehicleId", vehicle.getString("vehicleId"));
        waybill.put("regName", vehicle.getString("regName"));
        waybill.put("driverOne", driver.getString("driverId"));
        waybill.put("driverName", driver.getString("driverName"));
        waybill.put("driverPhone", driver.getString("mobilephone"));
        waybill.put("exceptWarehouseBeginTime", text(body, "exceptWarehouseBeginTime"));
        return StubServer.reply(StubServer.OK, "派车成功");
    }

    /** The orders refused at the waybill's stop that the warehouse has not signed back yet. */
    private List<JSONObject> refused(JSONObject body) {
        return server.rows("orders", o -> o.getString("waybillId").equals(text(body, "waybillId"))
                && o.getString("endPointId").equals(text(body, "storeId"))
                && "6".equals(o.getString("orderStatus")) && !"1".equals(o.getString("reverseConfirmed")));
    }

    private JSONObject stop(JSONObject body) {
        List<JSONObject> stops = server.rows("waybillStops", s -> s.getString("waybillId").equals(text(body, "waybillId"))
                && s.getString("storeId").equals(text(body, "storeId")));
        return stops.isEmpty() ? null : stops.get(0);
    }

    private JSONObject getReverseOrderByWaybillIdAndStoreId(StubServer.Session session, JSONObject body) {
        if (stop(body) == null) {
            return StubServer.reply(StubServer.FAIL, "运单不经过该门店");
        }
        return ok(WaybillApis.copies(refused(body)));
    }

    /**
     * Signs (type 3) or refuses (type 2) the stop's refused orders of reverseOrderIds back at the
     * warehouse, with its note and boards.
     */
    private JSONObject confirmReverseByManage(StubServer.Session session, JSONObject body) {
        JSONObject stop = stop(body);
        if (stop == null) {
            return StubServer.reply(StubServer.FAIL, "运单不经过该门店");
        }
        List<JSONObject> refused = refused(body);
        List<JSONObject> signed = new ArrayList<>();
        for (String id : text(body, "reverseOrderIds").split(",")) {
            refused.stream().filter(o -> o.getString("orderId").equals(id.trim())).forEach(signed::add);
            if (!id.trim().isEmpty() && signed.stream().noneMatch(o -> o.getString("orderId").equals(id.trim()))) {
                return StubServer.reply(StubServer.FAIL, "订单不是该门店的待回仓订单");
            }
        }
        boolean refuse = "2".equals(text(body, "type"));
        signed.forEach(o -> o.put("reverseConfirmed", refuse ? "2" : "1"));
        stop.put("warehouseBackWareHouse", text(body, "warehouseContent"));
        stop.put("warehousePlateNum", text(body, "plateNum"));
        stop.put("storeBackWareHouseStatus", refuse ? "2" : "1");
        stop.put("storeBackWarehouseStatusStr", refuse ? "已拒绝回仓" : "已回仓");
        return StubServer.reply(StubServer.OK, "保存成功");
    }
}
