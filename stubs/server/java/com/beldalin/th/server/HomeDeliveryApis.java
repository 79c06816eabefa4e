package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the server replacement: the home-delivery orders' delivery steps on the records of
 * homeOrders (signing, refusing, delaying, cancelling, handing back), exception reports
 * (homeOrderExceptions, reasons from homeExceptionReasons), the reason dictionaries
 * (baseDictionaries), the delays made (homeOrderDelays) and the couriers' tracks (homeTracks,
 * WGS-84 points as the device reports them; orders and stores keep map (GCJ-02) coordinates).
 */
class HomeDeliveryApis {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Speed of a courier's electric bike, for the arrival time of a planned route. */
    private static final double KM_PER_HOUR = 15;
    private static final String SIGNED = "5";
    private static final String CANCELLED = "4";

    private final StubServer server;

    HomeDeliveryApis(StubServer server) {
        this.server = server;
        moveToNow();
        server.register("signOrder", this::signOrder);
        server.register("getExceptionReasonList", (s, b) -> ok(server.table("homeExceptionReasons")));
        server.register("saveExceptionReportForHomeApp", this::saveException);
        server.register("getBaseDictionaryByKey", this::getBaseDictionaryByKey);
        server.register("delayExpectArriveTime", this::delay);
        server.register("cancelDelivery", this::cancelDelivery);
        server.register("getDelayOrderList", this::getDelayOrderList);
        server.register("getDeliveryTrack", this::getDeliveryTrack);
        server.register("homeTrackReport", this::homeTrackReport);
    }

    /**
     * The seeded delays move by whole days as the seeded orders do (their last day becomes today);
     * the seeded tracks, of a delivery under way, move so that their last point is now.
     */
    private void moveToNow() {
        String lastDelay = "";
        String lastTrack = "";
        for (Object row : server.table("homeOrderDelays")) {
            lastDelay = max(lastDelay, ((JSONObject) row).getString("operatTime"));
        }
        for (Object row : server.table("homeTracks")) {
            lastTrack = max(lastTrack, ((JSONObject) row).getString("time"));
        }
        if (!lastDelay.isEmpty()) {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(lastDelay.substring(0, 10)), LocalDate.now());
            for (Object row : server.table("homeOrderDelays")) {
                shift((JSONObject) row, "operatTime", Duration.ofDays(days));
            }
        }
        if (!lastTrack.isEmpty()) {
            Duration by = Duration.between(LocalDateTime.parse(lastTrack, TIME), LocalDateTime.now()).withNanos(0);
            for (Object row : server.table("homeTracks")) {
                shift((JSONObject) row, "time", by);
            }
        }
    }

    /** Signs (type 2, with at least photoOne) or records the customer's refusal (type 1) of an order awaiting signing. */
    private JSONObject signOrder(StubServer.Session session, JSONObject body) {
        JSONObject order = myOrder(session, body.getString("orderId"));
        boolean sign = "2".equals(body.getString("type"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        } else if (!"3".equals(order.getString("orderStatus"))) {
            return StubServer.reply(StubServer.FAIL, "订单当前不可签收");
        } else if (!sign && !"1".equals(body.getString("type"))) {
            return StubServer.reply(StubServer.FAIL, "签收类型错误");
        } else if (sign && body.getString("photoOne") == null) {
            return StubServer.reply(StubServer.FAIL, "请先上传图片");
        }
        order.put("orderStatus", sign ? SIGNED : CANCELLED);
        order.put("signTime", now());
        order.put("phoneUrlList", String.join(";", photoUrls(body)));
        order.put("eventRemark", body.getString("remark") == null ? "" : body.getString("remark"));
        order.put("signLat", body.getString("lat"));
        order.put("signLon", body.getString("lon"));
        return StubServer.reply(StubServer.OK, sign ? "签收成功" : "拒收成功");
    }

    private JSONObject saveException(StubServer.Session session, JSONObject body) {
        JSONObject order = myOrder(session, body.getString("orderId"));
        JSONObject reason = server.find("homeExceptionReasons", "value", text(body, "reason"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        } else if (reason == null) {
            return StubServer.reply(StubServer.FAIL, "请选择异常原因");
        }
        JSONObject report = new JSONObject(true);
        report.put("orderId", order.getString("id"));
        report.put("reason", reason.getString("value"));
        report.put("reasonName", reason.getString("name"));
        report.put("remark", text(body, "remark"));
        report.put("photos", String.join(";", photoUrls(body)));
        report.put("userId", session.user.getString("userId"));
        report.put("reportTime", now());
        server.table("homeOrderExceptions").add(report);
        return StubServer.reply(StubServer.OK, "上报成功");
    }

    private JSONObject getBaseDictionaryByKey(StubServer.Session session, JSONObject body) {
        JSONArray rows = new JSONArray();
        for (Object row : server.table("baseDictionaries")) {
            if (((JSONObject) row).getString("baseDictionaryKey").equals(body.getString("baseDictionaryKey"))) {
                rows.add(row);
            }
        }
        return ok(rows);
    }

    /** Moves the expected arrival of an order under way by the minutes sent and records the delay. */
    private JSONObject delay(StubServer.Session session, JSONObject body) {
        JSONObject order = myOrder(session, body.getString("orderId"));
        int minutes = body.getIntValue("minutes");
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        } else if (!underWay(order, 3)) {
            return StubServer.reply(StubServer.FAIL, "订单当前不可延期");
        } else if (minutes <= 0) {
            return StubServer.reply(StubServer.FAIL, "请选择延期时长");
        }
        order.put("expectTime", LocalDateTime.parse(order.getString("expectTime"), TIME).plusMinutes(minutes).format(TIME));
        order.put("isPostpone", "1");
        JSONObject delay = new JSONObject(true);
        delay.put("orderId", order.getString("id"));
        delay.put("operatTime", now());
        delay.put("operator", session.user.getString("userName"));
        delay.put("delayTime", minutes + "分钟");
        delay.put("eventContent", text(body, "remark"));
        server.table("homeOrderDelays").add(delay);
        return StubServer.reply(StubServer.OK, "延期成功");
    }

    /**
     * Type 1 cancels the delivery of an order under way (status 4); any other type hands an
     * order not yet out for delivery back to be grabbed. Either needs a reason of its dictionary.
     */
    private JSONObject cancelDelivery(StubServer.Session session, JSONObject body) {
        JSONObject order = myOrder(session, body.getString("orderId"));
        boolean cancel = "1".equals(body.getString("type"));
        String key = cancel ? "homeOrderCancleReason" : "homeOrderTransferReason";
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        } else if (!underWay(order, cancel ? 3 : 2)) {
            return StubServer.reply(StubServer.FAIL, cancel ? "订单当前不可取消" : "订单当前不可转单");
        } else if (!dictionary(key).contains(text(body, "reasonDicId"))) {
            return StubServer.reply(StubServer.FAIL, cancel ? "请选择取消原因" : "请选择转单原因");
        }
        if (cancel) {
            order.put("orderStatus", CANCELLED);
        } else {
            order.put("orderStatus", "0");
            order.put("deliveryUserId", "");
        }
        order.put("eventRemark", text(body, "remark"));
        return StubServer.reply(StubServer.OK, cancel ? "取消配送成功" : "转单成功");
    }

    private JSONObject getDelayOrderList(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("homeOrders", "id", text(body, "orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        return ok(rowsOf("homeOrderDelays", order.getString("id")));
    }

    /** The track points of an order between beginTime and endTime (either may be left out). */
    private JSONObject getDeliveryTrack(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("homeOrders", "id", text(body, "orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        String begin = text(body, "beginTime");
        String end = text(body, "endTime");
        JSONArray points = new JSONArray();
        for (JSONObject point : rowsOf("homeTracks", order.getString("id"))) {
            String time = point.getString("time");
            if (time.compareTo(begin) >= 0 && (end.isEmpty() || time.compareTo(end) <= 0)) {
                points.add(point);
            }
        }
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            km += km(points.getJSONObject(i - 1), points.getJSONObject(i));
        }
        JSONObject result = new JSONObject(true);
        result.put("homeUserTrackPOList", points);
        result.put("arrivalTime", order.getString("signTime"));
        result.put("startPoint", store(order) == null ? "" : store(order).getString("address"));
        result.put("endPoint", order.getString("userAddress"));
        result.put("odometer", String.format("%.2f", km));
        result.put("isEnd", SIGNED.equals(order.getString("orderStatus"))
                || CANCELLED.equals(order.getString("orderStatus")) ? "1" : "0");
        return ok(result);
    }

    /**
     * The route planned from the reported position (lat, lon) to the customer, by way of the
     * store while the goods are not yet taken (status 0 or 1), with its length and arrival time.
     */
    private JSONObject homeTrackReport(StubServer.Session session, JSONObject body) {
        JSONObject order = server.find("homeOrders", "id", text(body, "orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        } else if (body.getString("lat") == null || body.getString("lon") == null) {
            return StubServer.reply(StubServer.FAIL, "缺少当前位置");
        }
        JSONArray route = new JSONArray();
        route.add(point(body));
        if (order.getIntValue("orderStatus") < 2 && store(order) != null) {
            route.add(point(store(order)));
        }
        route.add(point(order));
        double km = 0;
        for (int i = 1; i < route.size(); i++) {
            km += km(route.getJSONObject(i - 1), route.getJSONObject(i));
        }
        JSONObject reply = StubServer.reply(StubServer.OK, "");
        reply.put("result", route);
        reply.put("arrivalTime", LocalDateTime.now().plusMinutes(Math.round(km / KM_PER_HOUR * 60)).format(TIME));
        reply.put("startPoint", body.getString("lat") + "," + body.getString("lon"));
        reply.put("endPoint", order.getString("userAddress"));
        reply.put("odometer", String.format("%.2f", km));
        reply.put("isArrival", km(point(body), point(order)) < 0.1 ? "1" : "0");
        return reply;
    }

    /** The order of the id if the signed-in user delivers it, else null. */
    private JSONObject myOrder(StubServer.Session session, String id) {
        JSONObject order = server.find("homeOrders", "id", id == null ? "" : id);
        return order != null && order.getString("deliveryUserId").equals(session.user.getString("userId")) ? order : null;
    }

    /** Whether the order is taken and not past the status given (1 to pick up, 2 to deliver, 3 to sign). */
    private static boolean underWay(JSONObject order, int last) {
        int status = order.getIntValue("orderStatus");
        return status >= 1 && status <= last;
    }

    private List<String> dictionary(String key) {
        List<String> values = new ArrayList<>();
        for (Object row : server.table("baseDictionaries")) {
            if (((JSONObject) row).getString("baseDictionaryKey").equals(key)) {
                values.add(((JSONObject) row).getString("value"));
            }
        }
        return values;
    }

    private List<JSONObject> rowsOf(String table, String orderId) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : server.table(table)) {
            if (((JSONObject) row).getString("orderId").equals(orderId)) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** The served addresses of the photos uploaded in photoOne to photoFour. */
    private List<String> photoUrls(JSONObject body) {
        List<String> urls = new ArrayList<>();
        for (String field : new String[]{"photoOne", "photoTwo", "photoThree", "photoFour"}) {
            if (body.getString(field) != null) {
                urls.add(server.root() + "app/appimg/" + body.getString(field));
            }
        }
        return urls;
    }

    private JSONObject store(JSONObject order) {
        return server.find("homeWareHouses", "wareHouseId", order.getString("storeId"));
    }

    private static JSONObject point(JSONObject from) {
        JSONObject point = new JSONObject(true);
        point.put("lat", from.getDouble("lat"));
        point.put("lon", from.getDouble("lon"));
        return point;
    }

    /** Great-circle distance in kilometres. */
    private static double km(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDouble("lat"));
        double lat2 = Math.toRadians(b.getDouble("lat"));
        double dLon = Math.toRadians(b.getDouble("lon") - a.getDouble("lon"));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static void shift(JSONObject row, String field, Duration by) {
        row.put(field, LocalDateTime.parse(row.getString(field), TIME).plus(by).format(TIME));
    }

    private static String max(String a, String b) {
        return b.compareTo(a) > 0 ? b : a;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
