package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * APIs of the background parts. gpsReport keeps the fixes the location service uploads in
 * "trackPoints" (each keyed to its user, and for a driver to the waybill in transit and its
 * vehicle; a home-delivery courier's also join "homeTracks" of the orders it delivers), and
 * answers the map screens' plan route from a point to a store. examineUpdate is the
 * upgrade library's version check: the newest of "apkVersions" with a bsdiff patch from the
 * caller's APK.
 */
class TrackApis {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Average speed of a plan route, metres a minute (30 km/h). */
    private static final double SPEED = 500;
    /** A plan route has a point about every this many metres. */
    private static final double STEP = 1000;

    private final StubServer server;

    TrackApis(StubServer server) {
        this.server = server;
        server.register("gpsReport", this::gpsReport);
        server.registerOpen("examineUpdate", this::examineUpdate);
    }

    /** A body with locationVOList uploads fixes; one with origLonLat and destLonLat asks for a plan route. */
    private JSONObject gpsReport(StubServer.Session session, JSONObject body) {
        JSONArray fixes = body.getJSONArray("locationVOList");
        return fixes != null ? keepFixes(session.user, fixes)
                : planRoute(session.user, lonLat(body.getString("origLonLat")), lonLat(body.getString("destLonLat")));
    }

    private JSONObject keepFixes(JSONObject user, JSONArray fixes) {
        List<JSONObject> points = new ArrayList<>();
        JSONObject waybill = null;
        for (JSONObject w : server.rows("waybills", r -> true)) {
            if ("2".equals(w.getString("latestStatus")) && w.getString("driverOne").equals(user.getString("driverId"))) {
                waybill = w;
            }
        }
        for (Object o : fixes) {
            JSONObject fix = (JSONObject) o;
            double[] at = lonLat(fix.getString("longitude") + "," + fix.getString("latitude"));
            if (at == null) {
                return StubServer.reply(StubServer.FAIL, "定位数据无效");
            }
            JSONObject point = new JSONObject(true);
            point.put("userId", user.getString("userId"));
            point.put("driverId", user.getString("driverId"));
            point.put("waybillId", waybill == null ? "" : waybill.getString("waybillId"));
            point.put("vehicleId", waybill == null ? "" : waybill.getString("vehicleId"));
            point.put("longitude", at[0]);
            point.put("latitude", at[1]);
            point.put("address", fix.getString("address"));
            point.put("gpsTime", fix.getString("gpsTime"));
            points.add(point);
        }
        if (points.isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "没有定位数据");
        }
        server.table("trackPoints").addAll(points);
        // A home-delivery courier's fixes are also the track of each order it is delivering.
        for (JSONObject order : server.rows("homeOrders", r -> true)) {
            if ("3".equals(order.getString("orderStatus")) && user.getString("userId").equals(order.getString("deliveryUserId"))) {
                for (JSONObject point : points) {
                    JSONObject track = new JSONObject(true);
                    track.put("orderId", order.getString("id"));
                    track.put("lat", point.getString("latitude"));
                    track.put("lon", point.getString("longitude"));
                    track.put("time", point.getString("gpsTime"));
                    server.table("homeTracks").add(track);
                }
            }
        }
        return StubServer.reply(StubServer.OK, "上传成功");
    }

    /**
     * The route from the start to the store at the destination: through the stores not yet reached
     * before it on the caller's waybill in transit that stops there, a point about every STEP
     * metres, and the arrival time at SPEED.
     */
    private JSONObject planRoute(JSONObject user, double[] from, double[] to) {
        if (from == null || to == null) {
            return StubServer.reply(StubServer.FAIL, "起止点无效");
        }
        List<double[]> via = new ArrayList<>();
        via.add(from);
        for (JSONObject w : server.rows("waybills", r -> true)) {
            List<JSONObject> stops = stopsOf(w.getString("waybillId"));
            boolean mine = "1".equals(user.getString("userType")) ? w.getString("driverOne").equals(user.getString("driverId"))
                    : !"2".equals(user.getString("userType"))
                    || stops.stream().anyMatch(s -> user.getString("userId").equals(store(s).getString("userId")));
            if (!mine || !"2".equals(w.getString("latestStatus"))) {
                continue;
            }
            List<double[]> before = new ArrayList<>();
            for (JSONObject stop : stops) {
                double[] at = lonLat(store(stop).getString("lon") + "," + store(stop).getString("lat"));
                if (distance(at, to) < 50) {
                    via.addAll(before);
                    break;
                }
                if ("0".equals(stop.getString("arriveStatus"))) {
                    before.add(at);
                }
            }
        }
        via.add(to);
        JSONArray points = new JSONArray();
        double metres = 0;
        for (int i = 0; i + 1 < via.size(); i++) {
            double leg = distance(via.get(i), via.get(i + 1));
            int steps = Math.max(1, (int) Math.ceil(leg / STEP));
            for (int k = i == 0 ? 0 : 1; k <= steps; k++) {
                JSONObject point = new JSONObject(true);
                point.put("longitude", via.get(i)[0] + (via.get(i + 1)[0] - via.get(i)[0]) * k / steps);
                point.put("latitude", via.get(i)[1] + (via.get(i + 1)[1] - via.get(i)[1]) * k / steps);
                points.add(point);
            }
            metres += leg;
        }
        JSONObject result = new JSONObject(true);
        result.put("locationVOList", points);
        result.put("arrivalTime", LocalDateTime.now().plusMinutes(Math.round(metres / SPEED)).format(TIME));
        return ok(result);
    }

    /** A waybill's stops in their order. */
    private List<JSONObject> stopsOf(String waybillId) {
        List<JSONObject> stops = new ArrayList<>();
        for (JSONObject stop : server.rows("waybillStops", r -> true)) {
            if (waybillId.equals(stop.getString("waybillId"))) {
                stops.add(stop);
            }
        }
        stops.sort((a, b) -> a.getIntValue("seq") - b.getIntValue("seq"));
        return stops;
    }

    private JSONObject store(JSONObject stop) {
        for (JSONObject store : server.rows("stores", r -> true)) {
            if (store.getString("storeId").equals(stop.getString("storeId"))) {
                return store;
            }
        }
        return new JSONObject();
    }

    /** "lon,lat" as {lon, lat}, or null when it is not a point. */
    private static double[] lonLat(String text) {
        try {
            String[] parts = text.split(",");
            double[] point = {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
            return Math.abs(point[0]) <= 180 && Math.abs(point[1]) <= 90 && (point[0] != 0 || point[1] != 0) ? point : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Metres between two {lon, lat} points on the sphere. */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /**
     * The upgrade library posts versionCode and reads state "0", the newest version with its notes
     * and minVersion, fullUrl, and with a patch from the caller's APK to the newest: patchUrl and
     * patchSize (KB). The patch is made when the server holds both APKs.
     */
    private JSONObject examineUpdate(StubServer.Session session, JSONObject body) {
        int from;
        try {
            from = Integer.parseInt(body.getString("versionCode"));
        } catch (NumberFormatException e) {
            return StubServer.reply(StubServer.FAIL, "versionCode 无效");
        }
        JSONObject newest = null;
        JSONObject current = null;
        for (Object o : server.table("apkVersions")) {
            JSONObject v = (JSONObject) o;
            if (newest == null || v.getIntValue("versionCode") > newest.getIntValue("versionCode")) {
                newest = v;
            }
            if (v.getIntValue("versionCode") == from) {
                current = v;
            }
        }
        if (newest == null) {
            return StubServer.reply(StubServer.FAIL, "没有可用版本");
        }
        JSONObject reply = StubServer.reply(StubServer.OK, "");
        reply.put("state", "0");
        reply.put("latestVersion", newest.getString("versionCode"));
        reply.put("latestVersionName", newest.getString("versionName"));
        reply.put("minVersion", newest.getString("minVersion"));
        JSONArray characters = new JSONArray();
        for (Object c : newest.getJSONArray("characters")) {
            JSONObject line = new JSONObject();
            line.put("character", c);
            characters.add(line);
        }
        reply.put("characters", characters);
        String root = server.root() + "app/appimg/";
        reply.put("fullUrl", root + newest.getString("apk"));
        reply.put("patchUrl", "");
        byte[] oldApk = current == null ? null : server.file(current.getString("apk"));
        byte[] newApk = server.file(newest.getString("apk"));
        if (current != newest && oldApk != null && newApk != null) {
            ByteArrayOutputStream patch = new ByteArrayOutputStream();
            try {
                Diff.diff(oldApk, newApk, patch);
            } catch (Exception e) {
                return StubServer.reply(StubServer.FAIL, "补丁生成失败");
            }
            String name = "patch-" + from + "-" + newest.getString("versionCode") + ".patch";
            server.serve(name, patch.toByteArray());
            reply.put("patchUrl", root + name);
            reply.put("patchSize", String.valueOf((patch.size() + 1023) / 1024));
        }
        return reply;
    }
}
