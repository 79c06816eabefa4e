package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;
import static com.beldalin.th.server.StubServer.text;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The driver's APIs around a waybill, over the records WaybillApis keeps: the search, the alarms
 * (alarms), the goods of an order, the return of a store's goods to the warehouse, and the damage
 * a store reported, on a goods record (goodsStatus 1 waiting for the driver, 2 accepted,
 * 3 refused) or as a fresh-goods report of a stop (freshDamages). The seeded photos in
 * stubs/server/appimg are served from app/appimg/.
 */
public class DriverDeliveryApis {
    private final WaybillApis w;

    DriverDeliveryApis(WaybillApis w) {
        this.w = w;
        try (DirectoryStream<Path> photos = Files.newDirectoryStream(Paths.get("stubs/server/appimg"))) {
            for (Path photo : photos) {
                w.server.serve(photo.getFileName().toString(), Files.readAllBytes(photo));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        w.server.register("search", this::search);
        w.server.register("getAlarmList", this::getAlarmList);
        w.server.register("getGoodsList", this::getGoodsList);
        w.server.register("saveStoreBackWarehouse", this::saveStoreBackWarehouse);
        w.server.register("getHandoverDetail", this::getHandoverDetail);
        w.server.register("saveHandoverByDriver", this::saveHandoverByDriver);
        w.server.register("getHandoverListByStore", this::getHandoverListByStore);
        w.server.register("getFreshHandoverDetail", this::getFreshHandoverDetail);
        w.server.register("saveFreshHandoverByDriver", this::saveFreshHandoverByDriver);
    }

    /** The waybills whose code and the orders whose code contain the number, of the waybills the user sees. */
    private JSONObject search(StubServer.Session session, JSONObject body) {
        String number = text(body, "number");
        String userType = session.user.getString("userType");
        String userId = session.user.getString("userId");
        JSONArray waybills = new JSONArray();
        JSONArray orders = new JSONArray();
        for (JSONObject waybill : w.server.rows("waybills", b -> !number.isEmpty() && w.sees(userType, userId, b))) {
            if (waybill.getString("waybillCode").contains(number)) {
                waybills.add(w.listRow(waybill));
            }
            orders.addAll(w.orders(waybill.getString("waybillId"), null, number));
        }
        JSONObject result = new JSONObject(true);
        result.put("waybillList", waybills);
        result.put("orderList", orders);
        return ok(result);
    }

    /** The alarms of the driver, newest first. */
    private JSONObject getAlarmList(StubServer.Session session, JSONObject body) {
        String driverId = text(body, "driverId");
        List<JSONObject> alarms = w.server.rows("alarms", a -> !driverId.isEmpty() && driverId.equals(a.getString("driverId")));
        alarms.sort((a, b) -> b.getString("alarmTime").compareTo(a.getString("alarmTime")));
        return ok(WaybillApis.copies(alarms));
    }

    /** The goods of an order whose bar code contains the scanned or typed code, with the order's photos. */
    private JSONObject getGoodsList(StubServer.Session session, JSONObject body) {
        JSONObject order = w.server.find("orders", "orderId", text(body, "orderId"));
        if (order == null) {
            return StubServer.reply(StubServer.FAIL, "订单不存在");
        }
        String barCode = text(body, "barCode");
        JSONObject reply = ok(WaybillApis.copies(w.server.rows("goods",
                g -> order.getString("orderId").equals(g.getString("orderId")) && g.getString("barCode").contains(barCode))));
        reply.put("photoName", order.getString("photoName") == null ? "" : order.getString("photoName"));
        return reply;
    }

    /** The driver takes (type 3) or refuses (type 2) the goods a store sends back to the warehouse. */
    private JSONObject saveStoreBackWarehouse(StubServer.Session session, JSONObject body) {
        String type = text(body, "type");
        List<JSONObject> stops = w.server.rows("waybillStops", s -> s.getString("waybillId").equals(text(body, "waybillId"))
                && s.getString("storeId").equals(text(body, "storeId")));
        if (stops.isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "门店不在该运单上");
        }
        JSONObject stop = stops.get(0);
        if (!"1".equals(stop.getString("storeBackWareHouseStatus"))) {
            return StubServer.reply(StubServer.FAIL, "该门店没有待确认的回仓");
        }
        if (!"2".equals(type) && !"3".equals(type)) {
            return StubServer.reply(StubServer.FAIL, "回仓确认类型错误");
        }
        stop.put("storeBackWareHouseStatus", type);
        stop.put("storeBackWarehouseStatusStr", "3".equals(type) ? "已接收回仓" : "已拒绝回仓");
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /** A goods record with the damage a store reported on it (none yet for a goods never reported), its order, store and photos. */
    private JSONObject getHandoverDetail(StubServer.Session session, JSONObject body) {
        JSONObject goods = w.server.find("goods", "id", text(body, "id"));
        if (goods == null) {
            return StubServer.reply(StubServer.FAIL, "没有该商品的货损记录");
        }
        JSONObject order = w.server.find("orders", "orderId", goods.getString("orderId"));
        JSONObject result = WaybillApis.copy(goods);
        result.put("number", goods.getString("numberCount"));
        result.put("orderCode", order.getString("orderCode"));
        result.put("storeName", order.getString("endPointName"));
        return ok(result);
    }

    /** The driver accepts (type 2) or refuses (type 3) a damage report waiting for him. */
    private JSONObject saveHandoverByDriver(StubServer.Session session, JSONObject body) {
        return confirm(w.server.find("goods", "id", text(body, "id")), "goodsStatus", null, text(body, "type"));
    }

    private static JSONObject confirm(JSONObject damage, String statusKey, String nameKey, String type) {
        if (damage == null) {
            return StubServer.reply(StubServer.FAIL, "货损单不存在");
        }
        if (!"1".equals(damage.getString(statusKey))) {
            return StubServer.reply(StubServer.FAIL, "该货损已确认");
        }
        if (!"2".equals(type) && !"3".equals(type)) {
            return StubServer.reply(StubServer.FAIL, "确认类型错误");
        }
        damage.put(statusKey, type);
        if (nameKey != null) {
            damage.put(nameKey, "2".equals(type) ? "货损已确认" : "货损不合理");
        }
        return StubServer.reply(StubServer.OK, "保存成功");
    }

    /** The fresh-goods damage reports of a store on a waybill, with all their photos. */
    private JSONObject getHandoverListByStore(StubServer.Session session, JSONObject body) {
        List<JSONObject> reports = w.server.rows("freshDamages", d -> d.getString("waybillId").equals(text(body, "waybillId"))
                && d.getString("storeId").equals(text(body, "storeId")) && d.getString("barCode").contains(text(body, "barCode")));
        Set<String> photos = new LinkedHashSet<>();
        for (JSONObject report : reports) {
            for (String photo : String.valueOf(report.getString("photoesName")).split(",")) {
                if (!photo.isEmpty() && !"null".equals(photo)) {
                    photos.add(photo);
                }
            }
        }
        JSONObject reply = ok(WaybillApis.copies(reports));
        reply.put("photoName", String.join(",", photos));
        return reply;
    }

    private JSONObject getFreshHandoverDetail(StubServer.Session session, JSONObject body) {
        JSONObject report = w.server.find("freshDamages", "id", text(body, "id"));
        if (report == null) {
            return StubServer.reply(StubServer.FAIL, "货损单不存在");
        }
        return ok(WaybillApis.copy(report));
    }

    private JSONObject saveFreshHandoverByDriver(StubServer.Session session, JSONObject body) {
        return confirm(w.server.find("freshDamages", "id", text(body, "id")), "damageCargoStatus", "damageCargoStatusStr",
                text(body, "type"));
    }
}
