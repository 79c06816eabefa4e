package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The store's APIs of the server replacement: the containers of each waybill stop (containers),
 * the goods a store sends on to other stores (reverseOrders, each with its goodsInfo), the orders
 * a store returns to the warehouse (returnOrders: status 0 until put on a waybill, 1 after),
 * the stores' evaluations of the drivers (orderEvaluations, with the labels of evaluateLabels).
 * A stop reads reverseConfirmType 0 until its store submits what goes back (1); above 2 it is
 * closed. An evaluated stop reads isComment "1". A vehicle's track is the fixes its drivers
 * uploaded (trackPoints). A store's damage report on a line of goods is kept on
 * its goods record (status 1: waiting for the driver) and marks the stop isDamage "1"; a report
 * on fresh goods is a record of the stop (freshDamages).
 */
public class StoreApis {
    final StubServer server;

    StoreApis(StubServer server) {
        this.server = server;
        for (JSONObject stop : server.rows("waybillStops", r -> !r.containsKey("reverseConfirmType"))) {
            stop.put("reverseConfirmType", "0");
        }
        for (JSONObject row : server.rows("orderEvaluations", r -> true)) {
            JSONObject stop = stop(row.getString("waybillId"), row.getString("storeId"));
            if (stop != null) {
                stop.put("isComment", "1");
            }
        }
        server.register("getLogisticContainer", this::getLogisticContainer);
        server.register("getReverseOrderByStore", this::getReverseOrderByStore);
        server.register("getEvaluateLabelList", this::getEvaluateLabelList);
        server.register("saveOrderEvaluateDetail", this::saveOrderEvaluateDetail);
        server.register("getOrderEvaluateInfo", this::getOrderEvaluateInfo);
        server.register("getGoodsDamageStateType", this::getGoodsDamageStateType);
        server.register("saveHandoverByStore", this::saveHandoverByStore);
        server.register("getGoodsInfoByCode", this::getGoodsInfoByCode);
        server.register("saveFreshHandoverByStore", this::saveFreshHandoverByStore);
        server.register("getAllStore", this::getAllStore);
        server.register("getAllReverseOrderByWaybillId", this::getAllReverseOrderByWaybillId);
        server.register("saveReverseOrderToWaybillId", this::saveReverseOrderToWaybillId);
        server.register("saveLogisticsContainer", this::saveLogisticsContainer);
        server.register("getTrackByVehicle", this::getTrackByVehicle);
    }

    /** The stop of a waybill at a store, or null. */
    JSONObject stop(String waybillId, String storeId) {
        List<JSONObject> stops = server.rows("waybillStops",
                s -> waybillId.equals(s.getString("waybillId")) && storeId.equals(s.getString("storeId")));
        return stops.isEmpty() ? null : stops.get(0);
    }

    /**
     * The containers of a waybill's stop (storeId; the warehouseId sent beside it is the
     * warehouse's). Without ids: a store user's containers, anyone else's all.
     */
    private JSONObject getLogisticContainer(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String storeId = text(body, "storeId");
        List<String> mine = new ArrayList<>();
        for (JSONObject store : server.rows("stores", s -> session.user.getString("userId").equals(s.getString("userId")))) {
            mine.add(store.getString("storeId"));
        }
        boolean store = "2".equals(session.user.getString("userType"));
        return ok(WaybillApis.copies(server.rows("containers", c -> (waybillId.isEmpty() || waybillId.equals(c.getString("waybillId")))
                && (storeId.isEmpty() ? !store || mine.contains(c.getString("storeId")) : storeId.equals(c.getString("storeId"))))));
    }

    /** The goods a waybill's stop (storeId) sends on to other stores, of one store if endStoreId is set. */
    private JSONObject getReverseOrderByStore(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String storeId = text(body, "storeId");
        String endStoreId = text(body, "endStoreId");
        if (server.find("waybills", "waybillId", waybillId) == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        return ok(WaybillApis.copies(server.rows("reverseOrders", r -> waybillId.equals(r.getString("waybillId"))
                && storeId.equals(r.getString("nodeStoreId"))
                && (endStoreId.isEmpty() || endStoreId.equals(r.getString("storeId"))))));
    }

    /** The labels offered for a star level. */
    private JSONObject getEvaluateLabelList(StubServer.Session session, JSONObject body) {
        String level = text(body, "level");
        return ok(WaybillApis.copies(server.rows("evaluateLabels", l -> level.equals(l.getString("level")))));
    }

    /** Keeps a store's evaluation of the driver of a waybill; each stop is evaluated once. */
    private JSONObject saveOrderEvaluateDetail(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String storeId = text(body, "storeId");
        JSONObject waybill = server.find("waybills", "waybillId", waybillId);
        JSONObject stop = stop(waybillId, storeId);
        int score = body.getIntValue("score");
        if (waybill == null || stop == null) {
            return StubServer.reply(StubServer.FAIL, "运单不经过该门店");
        }
        if (score < 1 || score > 5) {
            return StubServer.reply(StubServer.FAIL, "请为司机打分");
        }
        if (!server.rows("orderEvaluations", e -> waybillId.equals(e.getString("waybillId"))
                && storeId.equals(e.getString("storeId"))).isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "该门店已评价");
        }
        String driverId = text(body, "driverId");
        JSONObject evaluation = new JSONObject(true);
        evaluation.put("id", String.valueOf(8001 + server.table("orderEvaluations").size()));
        evaluation.put("waybillId", waybillId);
        evaluation.put("waybillCode", waybill.getString("waybillCode"));
        evaluation.put("storeId", storeId);
        evaluation.put("storeName", server.find("stores", "storeId", storeId).getString("storeName"));
        evaluation.put("driverId", driverId.isEmpty() ? waybill.getString("driverOne") : driverId);
        evaluation.put("userId", session.user.getString("userId"));
        evaluation.put("userName", session.user.getString("userName"));
        evaluation.put("score", String.valueOf(score));
        evaluation.put("remark", text(body, "remark"));
        evaluation.put("scoreTips", text(body, "scoreTips"));
        evaluation.put("createTime", WaybillApis.now());
        server.table("orderEvaluations").add(evaluation);
        stop.put("isComment", "1");
        return StubServer.reply(StubServer.OK, "评价成功");
    }

    /** The labels named by an evaluation's scoreTips (label ids joined by commas). */
    JSONArray labels(JSONObject evaluation) {
        List<String> ids = Arrays.asList(evaluation.getString("scoreTips").split(","));
        return WaybillApis.copies(server.rows("evaluateLabels", l -> ids.contains(l.getString("labelId"))));
    }

    /** A store's evaluation of the driver of a waybill: score, remark and labels. */
    private JSONObject getOrderEvaluateInfo(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String storeId = text(body, "storeId");
        List<JSONObject> found = server.rows("orderEvaluations",
                e -> waybillId.equals(e.getString("waybillId")) && storeId.equals(e.getString("storeId")));
        if (found.isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "暂无评价");
        }
        JSONObject result = new JSONObject(new LinkedHashMap<>(found.get(0)));
        result.put("evaluateLabelShowVOList", labels(found.get(0)));
        return ok(result);
    }

    /** The reasons a store reports damage for. */
    private JSONObject getGoodsDamageStateType(StubServer.Session session, JSONObject body) {
        return ok(WaybillApis.copies(server.rows("damageReasons", r -> true)));
    }

    /**
     * A store's damage report on a line of goods (id): the counts, the reason, the remark and the
     * photos sent (photoOne to photoFour, kept under their names) go on the goods record, which
     * then waits for the driver (goodsStatus 1).
     */
    private JSONObject saveHandoverByStore(StubServer.Session session, JSONObject body) {
        JSONObject goods = server.find("goods", "id", text(body, "id"));
        if (goods == null) {
            return StubServer.reply(StubServer.FAIL, "商品不存在");
        }
        JSONObject reason = server.find("damageReasons", "value", text(body, "damageCargoReason"));
        if (reason == null) {
            return StubServer.reply(StubServer.FAIL, "请选择上报原因");
        }
        List<String> photos = photos(body);
        goods.put("damageCargoNumber", text(body, "damageCargoNumber"));
        goods.put("cargoShortageNum", text(body, "cargoShortageNum"));
        goods.put("receivedNum", text(body, "receivedNum"));
        goods.put("deliveryErrorNum", text(body, "deliveryErrorNum"));
        goods.put("damageCargoReason", reason.getString("value"));
        goods.put("damageCargoReasonStr", reason.getString("name"));
        goods.put("remark", text(body, "remark"));
        if (!photos.isEmpty()) {
            goods.put("photoName", String.join(",", photos));
        }
        goods.put("goodsStatus", "1");
        goods.put("receiveTime", WaybillApis.now());
        JSONObject order = server.find("orders", "orderId", goods.getString("orderId"));
        JSONObject stop = stop(order.getString("waybillId"), order.getString("endPointId"));
        if (stop != null) {
            stop.put("isDamage", "1");
        }
        return StubServer.reply(StubServer.OK, "上报成功");
    }

    /** The photos a report sends (photoOne to photoFour, each kept under a name). */
    static List<String> photos(JSONObject body) {
        List<String> photos = new ArrayList<>();
        for (String field : new String[]{"photoOne", "photoTwo", "photoThree", "photoFour"}) {
            if (!text(body, field).isEmpty()) {
                photos.add(text(body, field));
            }
        }
        return photos;
    }

    /** The goods of a waybill's orders with the bar code. */
    private JSONObject getGoodsInfoByCode(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String barCode = text(body, "barCode");
        for (JSONObject goods : server.rows("goods", g -> barCode.equals(g.getString("barCode")))) {
            JSONObject order = server.find("orders", "orderId", goods.getString("orderId"));
            if (order != null && waybillId.equals(order.getString("waybillId"))) {
                JSONObject result = new JSONObject(new LinkedHashMap<>(goods));
                result.put("goodsId", goods.getString("id"));
                return ok(result);
            }
        }
        return StubServer.reply(StubServer.FAIL, "该运单没有此商品");
    }

    /**
     * A store's report on fresh goods at its stop: a new record (no id) or a change of its own
     * report that the driver has not accepted. The shortage is sent as deliveryErrorNum and read
     * back as cargoShortage; new photos join the kept ones.
     */
    private JSONObject saveFreshHandoverByStore(StubServer.Session session, JSONObject body) {
        String id = text(body, "id");
        JSONObject report = id.isEmpty() ? new JSONObject(true) : server.find("freshDamages", "id", id);
        if (report == null) {
            return StubServer.reply(StubServer.FAIL, "货损单不存在");
        }
        if ("2".equals(report.getString("damageCargoStatus"))) {
            return StubServer.reply(StubServer.FAIL, "该货损已确认");
        }
        JSONObject reason = server.find("damageReasons", "value", text(body, "damageCargoReason"));
        JSONObject stop = stop(text(body, "waybillId"), text(body, "storeId"));
        if (reason == null || stop == null) {
            return StubServer.reply(StubServer.FAIL, reason == null ? "请选择上报原因" : "运单不经过该门店");
        }
        JSONObject goods = server.find("goods", "id", text(body, "goodsId"));
        if (id.isEmpty()) {
            int next = 8001;
            for (JSONObject r : server.rows("freshDamages", r -> true)) {
                next = Math.max(next, r.getIntValue("id") + 1);
            }
            report.put("id", String.valueOf(next));
            server.table("freshDamages").add(report);
        }
        List<String> photos = photos(body);
        if (report.getString("photoesName") != null && !report.getString("photoesName").isEmpty()) {
            photos.addAll(0, Arrays.asList(report.getString("photoesName").split(",")));
        }
        for (String key : new String[]{"waybillId", "storeId", "goodsId", "barCode", "goodsName", "goodsTypeId",
                "damageCargoNumber", "deliveryErrorNum", "remark"}) {
            report.put(key, text(body, key));
        }
        report.put("specification", goods == null ? "" : goods.getString("specification"));
        report.put("packageCount", goods == null ? "" : goods.getString("goodsPackagesCount"));
        report.put("cargoShortage", text(body, "deliveryErrorNum"));
        report.put("damageCargoReason", reason.getString("value"));
        report.put("damageCargoReasonStr", reason.getString("name"));
        report.put("photoesName", String.join(",", photos));
        report.put("damageCargoStatus", "1");
        report.put("damageCargoStatusStr", "货损待确认");
        report.put("updateTime", WaybillApis.now());
        stop.put("isDamage", "1");
        return StubServer.reply(StubServer.OK, "上报成功");
    }

    /** Every store, as the stores a store may send goods on to. */
    private JSONObject getAllStore(StubServer.Session session, JSONObject body) {
        JSONArray result = new JSONArray();
        for (JSONObject store : server.rows("stores", r -> true)) {
            JSONObject area = new JSONObject(true);
            area.put("areaId", store.getString("storeId"));
            area.put("areaCode", store.getString("storeCode"));
            area.put("areaName", store.getString("storeName"));
            result.add(area);
        }
        return ok(result);
    }

    /**
     * The orders a store (startPointId) returns that were made within the dates: those on no
     * waybill yet and those on this one, newest first.
     */
    private JSONObject getAllReverseOrderByWaybillId(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String begin = text(body, "beginDate");
        String end = text(body, "endDate");
        List<JSONObject> found = server.rows("returnOrders", o -> o.getString("storeId").equals(text(body, "startPointId"))
                && (o.getString("waybillId").isEmpty() || o.getString("waybillId").equals(waybillId))
                && o.getString("orderTime").compareTo(begin) >= 0 && o.getString("orderTime").compareTo(end) <= 0);
        found.sort((a, b) -> b.getString("orderTime").compareTo(a.getString("orderTime")));
        return ok(WaybillApis.copies(found));
    }

    /** Puts returned orders (orderIds, joined by commas) on a waybill that stops at their stores. */
    private JSONObject saveReverseOrderToWaybillId(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        List<JSONObject> orders = new ArrayList<>();
        for (String id : text(body, "orderIds").split(",")) {
            JSONObject order = server.find("returnOrders", "orderId", id);
            if (order == null || stop(waybillId, order.getString("storeId")) == null
                    || !(order.getString("waybillId").isEmpty() || order.getString("waybillId").equals(waybillId))) {
                return StubServer.reply(StubServer.FAIL, "逆向订单不存在或已交接");
            }
            orders.add(order);
        }
        for (JSONObject order : orders) {
            order.put("waybillId", waybillId);
            order.put("plateNum", text(body, "plateNum"));
            order.put("orderStatusId", "1");
            order.put("orderStatusName", "已交接");
        }
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /**
     * What a store's stop (startStoreId) sends back: the counts of its containers (by id; entries
     * without an id are the stop's counts named as the container screen names them), the goods it
     * sends on to other stores (replacing those it sent before) and its note for the warehouse.
     * The stop then waits for the driver (reverseConfirmType 1).
     */
    private JSONObject saveLogisticsContainer(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String storeId = text(body, "startStoreId");
        JSONObject stop = stop(waybillId, storeId);
        if (stop == null) {
            return StubServer.reply(StubServer.FAIL, "运单不经过该门店");
        }
        if (stop.getIntValue("reverseConfirmType") > 2) {
            return StubServer.reply(StubServer.FAIL, "逆向已确认，不能修改");
        }
        JSONArray sent = body.getJSONArray("reverseOrderList") == null ? new JSONArray() : body.getJSONArray("reverseOrderList");
        for (Object o : sent) {
            if (text((JSONObject) o, "storeId").isEmpty()) {
                return StubServer.reply(StubServer.FAIL, "请选择调拨门店");
            }
        }
        String[][] counts = {{"物流箱", "boxCodeNum"}, {"集包托盘", "jiBaoPalletNum"}, {"路凯托盘", "luKaiPalletNum"}, {"笼车", "cageCodeNum"}};
        for (Object o : body.getJSONArray("logisticContainerList") == null ? new JSONArray() : body.getJSONArray("logisticContainerList")) {
            JSONObject entry = (JSONObject) o;
            JSONObject container = server.find("containers", "id", text(entry, "id"));
            if (container != null) {
                int received = entry.getIntValue("actualReceivedNum");
                container.put("actualReceivedNum", String.valueOf(received));
                container.put("receiveRate", container.getIntValue("receiveNum") == 0 ? "0%"
                        : received * 100 / container.getIntValue("receiveNum") + "%");
            }
            for (String[] count : counts) {
                if (container == null && count[0].equals(text(entry, "categaryName"))) {
                    stop.put(count[1], text(entry, "receiveNum"));
                }
            }
        }
        server.table("reverseOrders").removeIf(r -> waybillId.equals(((JSONObject) r).getString("waybillId"))
                && storeId.equals(((JSONObject) r).getString("nodeStoreId")));
        int next = 7101;
        for (JSONObject r : server.rows("reverseOrders", r -> true)) {
            next = Math.max(next, r.getIntValue("id") + 1);
        }
        for (Object o : sent) {
            JSONObject order = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            order.put("id", String.valueOf(next++));
            order.put("waybillId", waybillId);
            order.put("nodeStoreId", storeId);
            server.table("reverseOrders").add(order);
        }
        if (body.getString("storeBackWareHouse") != null) {
            stop.put("storeBackWareHouse", text(body, "storeBackWareHouse"));
        }
        if (!sent.isEmpty() || body.getJSONArray("logisticContainerList") != null && !body.getJSONArray("logisticContainerList").isEmpty()) {
            stop.put("reverseConfirmType", "1");
        }
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /**
     * The fixes of a vehicle between the times (an empty begin: from the first), with the places
     * of the first and last and the kilometres between them along the track.
     */
    private JSONObject getTrackByVehicle(StubServer.Session session, JSONObject body) {
        String vehicleId = text(body, "vehicleId");
        if (server.find("waybills", "vehicleId", vehicleId) == null) {
            return StubServer.reply(StubServer.FAIL, "车辆不存在");
        }
        String begin = text(body, "beginTime");
        String end = text(body, "endTime");
        List<JSONObject> points = server.rows("trackPoints", p -> vehicleId.equals(p.getString("vehicleId"))
                && p.getString("gpsTime").compareTo(begin) >= 0 && (end.isEmpty() || p.getString("gpsTime").compareTo(end) <= 0));
        points.sort((a, b) -> a.getString("gpsTime").compareTo(b.getString("gpsTime")));
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += distance(points.get(i - 1), points.get(i));
        }
        JSONObject result = new JSONObject(true);
        result.put("locationList", WaybillApis.copies(points));
        result.put("startPoint", points.isEmpty() ? "" : points.get(0).getString("address"));
        result.put("endPoint", points.isEmpty() ? "" : points.get(points.size() - 1).getString("address"));
        result.put("arrivalTime", points.isEmpty() ? "" : points.get(points.size() - 1).getString("gpsTime"));
        result.put("odometer", String.format("%.1f", metres / 1000));
        return ok(result);
    }

    /** Metres between two fixes on the earth's surface. */
    static double distance(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dLon = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
