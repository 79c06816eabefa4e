package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the server replacement: what stores (and managers) do with the waybill records of
 * seed.json: urgent deliveries of the pallet orders still waiting at the warehouse, on a waybill or
 * not yet (pendingOrders; seed table urgentDeliveries holds the rush marks), receiving goods and
 * refusing orders, confirming a stop's seal and its containers, searching a waybill's orders and
 * goods.
 */
class StoreWaybillApis {
    /** Orders in these states are still at the warehouse and can be rushed. */
    private static final List<String> WAITING = Arrays.asList("1", "2");
    /** Orders in these states are on the truck or at the store, awaiting handover. */
    private static final List<String> HANDOVER = Arrays.asList("3", "4", "5");

    private final StubServer server;

    StoreWaybillApis(StubServer server) {
        this.server = server;
        server.register("getUrgentDeliveryList", (s, b) -> urgentDeliveries(s, b, true));
        server.register("getUrgentDeliveryListForManage", (s, b) -> urgentDeliveries(s, b, false));
        server.register("saveUrgentDelivery", this::saveUrgentDelivery);
        server.register("saveUrgentDeliveryByManage", this::saveUrgentDelivery);
        server.register("saveHandoverByGoodsId", this::saveHandoverByGoodsId);
        server.register("refusedOrderInfoByStoreId", this::refusedOrderInfoByStoreId);
        server.register("checkLogisticContainerByManage", this::checkLogisticContainerByManage);
        server.register("confirmSealNumberByStore", this::confirmSealNumberByStore);
        server.register("getWaybillDetailSearch", this::getWaybillDetailSearch);
    }

    /** Whether the caller may act for the store: a store user for its own stores, others for all. */
    private boolean mayServe(StubServer.Session session, String storeId) {
        return !"2".equals(session.user.getString("userType"))
                || server.rows("stores", s -> session.user.getString("userId").equals(s.getString("userId")))
                .stream().anyMatch(s -> s.getString("storeId").equals(storeId));
    }

    private static JSONObject refuse(String message) {
        return StubServer.reply(StubServer.FAIL, message);
    }

    private void setStatus(JSONObject order, String status) {
        order.put("orderStatus", status);
        JSONObject name = server.find("orderStatuses", "dicId", status);
        order.put("orderStatusStr", name == null ? "" : name.getString("dicName"));
    }

    /**
     * The pallet orders still at the warehouse, ordered in the date range, one group per store
     * (a store user sees its own stores; storeId, storeCode and storeName narrow the stores).
     */
    private JSONObject urgentDeliveries(StubServer.Session session, JSONObject body, boolean own) {
        String storeId = text(body, "storeId");
        String code = text(body, "storeCode");
        String name = text(body, "storeName");
        String begin = text(body, "beginDate");
        String end = text(body, "endDate");
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject store : server.rows("stores", s -> (!own || mayServe(session, s.getString("storeId")))
                && (storeId.isEmpty() || storeId.equals(s.getString("storeId")))
                && s.getString("storeCode").contains(code) && s.getString("storeName").contains(name))) {
            groups.put(store.getString("storeId"), new JSONArray());
        }
        for (JSONObject order : waiting(o -> groups.containsKey(o.getString("endPointId"))
                && (begin.length() < 10 || o.getString("orderTime").compareTo(begin) >= 0)
                && (end.length() < 10 || o.getString("orderTime").compareTo(end) <= 0))) {
            JSONObject row = new JSONObject(new LinkedHashMap<>(order));
            JSONObject mark = server.find("urgentDeliveries", "orderId", order.getString("orderId"));
            row.put("isRushOrder", mark == null ? "0" : mark.getString("isRushOrder"));
            groups.get(order.getString("endPointId")).add(row);
        }
        JSONArray result = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            if (!group.getValue().isEmpty()) {
                JSONObject store = server.find("stores", "storeId", group.getKey());
                JSONObject entry = new JSONObject(true);
                entry.put("endPointId", group.getKey());
                entry.put("endPointName", store.getString("storeName"));
                entry.put("areaCode", store.getString("storeCode"));
                entry.put("boardCount", String.valueOf(group.getValue().size()));
                entry.put("orderInfoVOList", group.getValue());
                result.add(entry);
            }
        }
        return ok(result);
    }

    /** The pallet orders still at the warehouse (on a waybill or not yet) that pass the test. */
    private List<JSONObject> waiting(Predicate<JSONObject> test) {
        List<JSONObject> orders = server.rows("orders", o -> WAITING.contains(o.getString("orderStatus")) && test.test(o));
        orders.addAll(server.rows("pendingOrders", test));
        return orders;
    }

    /** Marks (type "1") or unmarks (type "0") a waiting pallet order as urgent. */
    private JSONObject saveUrgentDelivery(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("orders", "orderId", text(body, "orderId"));
        order = order == null ? server.find("pendingOrders", "orderId", text(body, "orderId")) : order;
        String type = text(body, "type");
        if (order == null || !mayServe(session, order.getString("endPointId"))) {
            return refuse("订单不存在");
        }
        if (!"1".equals(type) && !"0".equals(type)) {
            return refuse("加急类型有误");
        }
        if (!WAITING.contains(order.getString("orderStatus"))) {
            return refuse("托盘" + order.getString("orderStatusStr") + "，不能设置紧急发货");
        }
        JSONObject mark = server.find("urgentDeliveries", "orderId", order.getString("orderId"));
        if (mark == null) {
            mark = new JSONObject(true);
            mark.put("orderId", order.getString("orderId"));
            server.table("urgentDeliveries").add(mark);
        }
        mark.put("isRushOrder", type);
        mark.put("userId", session.user.getString("userId"));
        return ok(null);
    }

    /** The store confirms one goods line as received in full. */
    private JSONObject saveHandoverByGoodsId(StubServer.Session session, JSONObject body) {
        JSONObject goods = server.find("goods", "id", text(body, "id"));
        JSONObject order = goods == null ? null : server.find("orders", "orderId", goods.getString("orderId"));
        if (order == null || !mayServe(session, order.getString("endPointId"))) {
            return refuse("商品不存在");
        }
        if (!"0".equals(goods.getString("goodsStatus")) && !"3".equals(goods.getString("goodsStatus"))) {
            return refuse("该商品不能确认收货");
        }
        goods.put("goodsStatus", "4");
        goods.put("remainderCount", goods.getString("numberCount"));
        return ok(null);
    }

    /** The store refuses the orders (comma separated ids) of the waybill that await handover. */
    private JSONObject refusedOrderInfoByStoreId(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        List<JSONObject> orders = new ArrayList<>();
        for (String id : text(body, "orderId").split(",")) {
            JSONObject order = server.find("orders", "orderId", id.trim());
            if (order == null || !waybillId.equals(order.getString("waybillId"))
                    || !mayServe(session, order.getString("endPointId"))) {
                return refuse("订单不存在");
            }
            if (!HANDOVER.contains(order.getString("orderStatus"))) {
                return refuse("订单" + order.getString("orderCode") + order.getString("orderStatusStr") + "，不能拒收");
            }
            orders.add(order);
        }
        for (JSONObject order : orders) {
            setStatus(order, "6");
        }
        return ok(null);
    }

    /** The stop of the waybill at the store, or null. */
    private JSONObject stop(String waybillId, String storeId) {
        List<JSONObject> stops = server.rows("waybillStops",
                s -> waybillId.equals(s.getString("waybillId")) && storeId.equals(s.getString("storeId")));
        return stops.isEmpty() ? null : stops.get(0);
    }

    /** The manager checks the containers a stop received: the counts are kept and the stop is checked. */
    private JSONObject checkLogisticContainerByManage(StubServer.Session session, JSONObject body) {
        JSONObject stop = stop(text(body, "waybillId"), text(body, "storeId"));
        if (stop == null) {
            return refuse("运单不经过该门店");
        }
        if ("2".equals(stop.getString("checkedStatus"))) {
            return refuse("该门店的容器已审核");
        }
        JSONArray list = body.getJSONArray("logisticContainerList");
        Map<JSONObject, Integer> counts = new LinkedHashMap<>();
        for (Object o : list == null ? new JSONArray() : list) {
            JSONObject sent = (JSONObject) o;
            JSONObject container = server.find("containers", "id", sent.getString("id"));
            if (container == null || !container.getString("waybillId").equals(stop.getString("waybillId"))
                    || !container.getString("storeId").equals(stop.getString("storeId"))) {
                return refuse("容器不存在");
            }
            String actual = sent.getString("actualReceivedNum");
            if (actual == null || !actual.matches("\\d{1,6}")) {
                return refuse(container.getString("categaryName") + "的实收数量有误");
            }
            counts.put(container, Integer.parseInt(actual));
        }
        for (Map.Entry<JSONObject, Integer> count : counts.entrySet()) {
            JSONObject container = count.getKey();
            int actual = count.getValue();
            int expected = container.getIntValue("receiveNum");
            container.put("actualReceivedNum", String.valueOf(actual));
            container.put("receiveRate", (expected == 0 ? 100 : actual * 100 / expected) + "%");
            container.put("containerNumIsTrue", actual == expected ? "1" : "0");
            container.put("confirmLogisticStatusId", "1");
        }
        stop.put("checkedStatus", "2");
        return ok(null);
    }

    /** The store confirms the seal of its stop: the number must be the one the waybill carries. */
    private JSONObject confirmSealNumberByStore(StubServer.Session session, JSONObject body) {
        JSONObject stop = stop(text(body, "waybillId"), text(body, "storeId"));
        if (stop == null || !mayServe(session, stop.getString("storeId"))) {
            return refuse("运单不经过该门店");
        }
        if ("1".equals(stop.getString("sealStatus"))) {
            return refuse("封签已确认");
        }
        if (!stop.getString("sealNumber").equals(text(body, "sealNumber"))) {
            return refuse("封签号与运单的封签号不符");
        }
        stop.put("sealStatus", "1");
        stop.put("sealRemark", text(body, "remark"));
        return ok(null);
    }

    /**
     * The orders of the waybill (a store user: those for its stores) whose code contains orderCode,
     * and the goods of those orders or whose bar code contains it.
     */
    private JSONObject getWaybillDetailSearch(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String code = text(body, "orderCode");
        if (server.find("waybills", "waybillId", waybillId) == null) {
            return refuse("运单不存在");
        }
        List<JSONObject> visible = server.rows("orders",
                o -> waybillId.equals(o.getString("waybillId")) && mayServe(session, o.getString("endPointId")));
        if (visible.isEmpty()) {
            return refuse("该运单不经过本门店");
        }
        JSONArray orders = new JSONArray();
        JSONArray goods = new JSONArray();
        for (JSONObject order : visible) {
            boolean matched = order.getString("orderCode").contains(code);
            if (matched) {
                orders.add(new JSONObject(new LinkedHashMap<>(order)));
            }
            for (JSONObject line : server.rows("goods", g -> order.getString("orderId").equals(g.getString("orderId")))) {
                if (matched || line.getString("barCode").contains(code)) {
                    JSONObject row = new JSONObject(new LinkedHashMap<>(line));
                    row.put("packageCount", line.getString("numberCount"));
                    row.put("orderStatus", order.getString("orderStatus"));
                    goods.add(row);
                }
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("orderList", orders);
        result.put("orderGoodsShowForWaybillList", goods);
        return ok(result);
    }
}
