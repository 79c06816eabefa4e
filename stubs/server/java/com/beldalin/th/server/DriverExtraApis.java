package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The driver's further screens on the server replacement: the exception report with its reasons,
 * the vehicle's temperature readings, the stores of a waybill for the map, the reverse containers
 * and goods the driver takes from a store, and the evaluations stores gave the driver.
 * Records: seed.json's "exceptionReasons", "exceptionReports" (saved reports, photos by kept file
 * name) and "temperatures" (readings per vehicle; the probes a vehicle has are those its readings
 * carry), over the shared records: a stop's reverseConfirmType is 0 with nothing to take back,
 * 1 or 2 while its containers and reverseOrders wait for the driver, 3 once taken and 4 once
 * refused; orderEvaluations are the stores' evaluations. Reading times move with the seed day.
 */
class DriverExtraApis {
    private static final String[] PROBES = {"One", "Two", "Three", "Four"};

    private final StubServer server;

    DriverExtraApis(StubServer server) {
        this.server = server;
        server.register("getExceptionReasonType", this::getExceptionReasonType);
        server.register("saveExceptionReport", this::saveExceptionReport);
        server.register("getTemperatureCurve", this::getTemperatureCurve);
        server.register("getStoreByWaybill", this::getStoreByWaybill);
        server.register("confirmReverseContainer", this::confirmReverseContainer);
        server.register("getEvaluateInfoForDriver", this::getEvaluateInfoForDriver);
    }

    /** The stops of a waybill in their order. */
    private List<JSONObject> stops(String waybillId) {
        List<JSONObject> stops = server.rows("waybillStops", s -> waybillId.equals(s.getString("waybillId")));
        stops.sort((a, b) -> a.getIntValue("seq") - b.getIntValue("seq"));
        return stops;
    }

    private JSONObject getExceptionReasonType(StubServer.Session session, JSONObject body) {
        return ok(server.table("exceptionReasons"));
    }

    /** Keeps a report of a known waybill with a known reason; its photos are the kept files' names. */
    private JSONObject saveExceptionReport(StubServer.Session session, JSONObject body) {
        if (server.find("waybills", "waybillId", text(body, "waybillId")) == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        JSONObject reason = server.find("exceptionReasons", "value", text(body, "reason"));
        if (reason == null) {
            return StubServer.reply(StubServer.FAIL, "请选择异常原因");
        }
        JSONArray reports = server.table("exceptionReports");
        JSONObject report = new JSONObject(true);
        report.put("id", String.valueOf(reports.size() + 1));
        report.put("waybillId", text(body, "waybillId"));
        report.put("driverId", text(body, "driverId"));
        report.put("reason", reason.getString("value"));
        report.put("reasonName", reason.getString("name"));
        report.put("content", text(body, "content"));
        report.put("delayTime", text(body, "delayTime"));
        for (String probe : PROBES) {
            report.put("photo" + probe, text(body, "photo" + probe));
        }
        report.put("createTime", WaybillApis.now());
        reports.add(report);
        return StubServer.reply(StubServer.OK, "异常上报成功");
    }

    /**
     * The vehicle's readings from leaveTime to finalTime, oldest first. A probe exists when the
     * vehicle's readings carry it; a reading that lacks an existing probe's value answers 0.
     */
    private JSONObject getTemperatureCurve(StubServer.Session session, JSONObject body) {
        String vehicleId = text(body, "vehicleId");
        String from = text(body, "leaveTime");
        String to = text(body, "finalTime");
        List<JSONObject> found = server.rows("temperatures", t -> vehicleId.equals(t.getString("vehicleId"))
                && t.getString("gpsTime").compareTo(from) >= 0 && t.getString("gpsTime").compareTo(to) <= 0);
        found.sort((a, b) -> a.getString("gpsTime").compareTo(b.getString("gpsTime")));
        JSONObject result = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (String probe : PROBES) {
            String key = "temperature" + probe;
            result.put(probe.toLowerCase() + "Exist",
                    found.stream().anyMatch(t -> t.getString(key) != null && !t.getString(key).isEmpty()));
        }
        for (JSONObject reading : found) {
            JSONObject row = new JSONObject(true);
            row.put("gpsTime", reading.getString("gpsTime"));
            row.put("place", reading.getString("place"));
            for (String probe : PROBES) {
                String value = reading.getString("temperature" + probe);
                row.put("temperature" + probe, value == null || value.isEmpty() ? "0" : value);
            }
            list.add(row);
        }
        result.put("temperatureList", list);
        return ok(result);
    }

    /** The stores a waybill stops at, in their order, with their points. */
    private JSONObject getStoreByWaybill(StubServer.Session session, JSONObject body) {
        if (server.find("waybills", "waybillId", text(body, "waybillId")) == null) {
            return StubServer.reply(StubServer.FAIL, "运单不存在");
        }
        JSONArray result = new JSONArray();
        for (JSONObject stop : stops(text(body, "waybillId"))) {
            JSONObject store = server.find("stores", "storeId", stop.getString("storeId"));
            JSONObject point = new JSONObject(true);
            point.put("startPointId", store.getString("storeId"));
            point.put("startPointName", store.getString("storeName"));
            point.put("lon", store.getString("lon"));
            point.put("lat", store.getString("lat"));
            result.add(point);
        }
        return ok(result);
    }

    /**
     * The driver takes (type 3) or refuses (type 2) what a store's stop gives back: the stop's
     * containers and the goods it sends on (reverseOrders) carry the answer as reverseConfirmStatus.
     */
    private JSONObject confirmReverseContainer(StubServer.Session session, JSONObject body) {
        String waybillId = text(body, "waybillId");
        String storeId = text(body, "storeId");
        String type = text(body, "type");
        List<JSONObject> stops = server.rows("waybillStops",
                s -> waybillId.equals(s.getString("waybillId")) && storeId.equals(s.getString("storeId")));
        if (stops.isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "运单不经过该门店");
        }
        if (!"1".equals(stops.get(0).getString("reverseConfirmType")) && !"2".equals(stops.get(0).getString("reverseConfirmType"))) {
            return StubServer.reply(StubServer.FAIL, "该门店没有待确认的逆向调度");
        }
        if (!"2".equals(type) && !"3".equals(type)) {
            return StubServer.reply(StubServer.FAIL, "逆向确认类型错误");
        }
        stops.get(0).put("reverseConfirmType", "3".equals(type) ? "3" : "4");
        for (JSONObject container : server.rows("containers",
                c -> waybillId.equals(c.getString("waybillId")) && storeId.equals(c.getString("storeId")))) {
            container.put("reverseConfirmStatus", type);
        }
        for (JSONObject order : server.rows("reverseOrders",
                r -> waybillId.equals(r.getString("waybillId")) && storeId.equals(r.getString("nodeStoreId")))) {
            order.put("reverseConfirmStatus", type);
        }
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /**
     * What the stores said of the driver: the mean score, the labels they picked and their
     * remarks, newest first.
     */
    private JSONObject getEvaluateInfoForDriver(StubServer.Session session, JSONObject body) {
        String driverId = text(body, "driverId");
        List<JSONObject> found = server.rows("orderEvaluations", e -> driverId.equals(e.getString("driverId")));
        found.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        List<String> labelIds = new ArrayList<>();
        JSONArray remarks = new JSONArray();
        for (JSONObject evaluation : found) {
            for (String id : evaluation.getString("scoreTips").split(",")) {
                if (!id.trim().isEmpty() && !labelIds.contains(id.trim())) {
                    labelIds.add(id.trim());
                }
            }
            JSONObject remark = new JSONObject(true);
            remark.put("createTime", evaluation.getString("createTime"));
            remark.put("userName", evaluation.getString("userName"));
            remark.put("remark", evaluation.getString("remark"));
            remarks.add(remark);
        }
        JSONArray labels = new JSONArray();
        for (String id : labelIds) {
            JSONObject label = server.find("evaluateLabels", "labelId", id);
            if (label != null) {
                labels.add(new JSONObject(new LinkedHashMap<>(label)));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("score", Math.round(found.stream().mapToInt(e -> e.getIntValue("score")).average().orElse(0)));
        result.put("evaluateLabelShowVOList", labels);
        result.put("driverEvaluateVOList", remarks);
        return ok(result);
    }
}
