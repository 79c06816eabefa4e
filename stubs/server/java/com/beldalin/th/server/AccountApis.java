package com.beldalin.th.server;

import static com.beldalin.th.server.StubServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The account area's APIs on the server replacement: verification codes, forgotten and changed
 * passwords, registration with its carriers, the user's own profile and work status, and the
 * user's messages. It also serves the APK that the version check offers.
 * Records: seed.json's "profiles" (per userId), "carriers", "workStatuses", "messages" and
 * "smsCodes" (the codes issued, one per phone).
 */
class AccountApis {
    /** The file that seed.json's "version" offers for download. */
    static final String APK = "th.apk";

    private final StubServer server;
    private final Random random = new Random();

    AccountApis(StubServer server) {
        this.server = server;
        // Used from the login screen's links, before a token exists.
        server.registerOpen("sendCode", this::sendCode);
        server.registerOpen("forgetPassword", this::forgetPassword);
        server.registerOpen("getCarrierList", this::getCarrierList);
        server.registerOpen("register", this::register);
        server.register("resetPassword", this::resetPassword);
        server.register("getUserInfo", this::getUserInfo);
        server.register("getWorkStatusList", this::getWorkStatusList);
        server.register("updateWorkStatus", this::updateWorkStatus);
        server.register("getMessageList", this::getMessageList);
        server.serve(APK, apk());
    }

    /** Issues a new code for the phone; no SMS is sent, the code is kept and printed. */
    private JSONObject sendCode(StubServer.Session session, JSONObject body) {
        String phone = body.getString("telephone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StubServer.reply(StubServer.FAIL, "请输入正确的手机号");
        }
        JSONArray codes = server.table("smsCodes");
        codes.removeIf(o -> phone.equals(((JSONObject) o).getString("telephone")));
        JSONObject issued = new JSONObject();
        issued.put("telephone", phone);
        issued.put("code", String.format("%06d", random.nextInt(1000000)));
        codes.add(issued);
        System.out.println("sendCode: verification code " + issued.getString("code") + " for " + phone);
        return StubServer.reply(StubServer.OK, "验证码已发送");
    }

    private JSONObject forgetPassword(StubServer.Session session, JSONObject body) {
        JSONObject user = server.find("users", "userCode", body.getString("userCode"));
        String phone = body.getString("telephone");
        if (user == null) {
            return StubServer.reply(StubServer.FAIL, "账号不存在");
        }
        if (!user.getString("telphone").equals(phone)) {
            return StubServer.reply(StubServer.FAIL, "手机号与账号不匹配");
        }
        if (!takeCode(phone, body.getString("code"))) {
            return StubServer.reply(StubServer.FAIL, "验证码错误");
        }
        if (body.getString("newPassword") == null || body.getString("newPassword").isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "请输入新密码");
        }
        setPassword(user, body.getString("newPassword"));
        return StubServer.reply(StubServer.OK, "密码重置成功");
    }

    private JSONObject getCarrierList(StubServer.Session session, JSONObject body) {
        return ok(server.table("carriers"));
    }

    /** Adds a driver whose user code is the phone; the password arrives as the app hashed it. */
    private JSONObject register(StubServer.Session session, JSONObject body) {
        String phone = body.getString("mobilePhone");
        JSONObject carrier = server.find("carriers", "carrierId", body.getString("carrierId"));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return StubServer.reply(StubServer.FAIL, "请输入正确的手机号");
        }
        if (server.find("users", "userCode", phone) != null) {
            return StubServer.reply(StubServer.FAIL, "该账号已存在");
        }
        if (carrier == null) {
            return StubServer.reply(StubServer.FAIL, "承运商不存在");
        }
        if (!takeCode(phone, body.getString("code"))) {
            return StubServer.reply(StubServer.FAIL, "验证码错误");
        }
        JSONArray users = server.table("users");
        JSONObject user = new JSONObject();
        user.put("id", next(users, "id"));
        user.put("userId", next(users, "userId"));
        user.put("driverId", next(users, "driverId"));
        user.put("userCode", phone);
        user.put("userPasswordMd5", body.getString("driverPassWord"));
        user.put("userName", body.getString("driverName"));
        user.put("telphone", phone);
        user.put("corpId", "1");
        user.put("userType", "1");
        user.put("orgId", "");
        user.put("secondOrgId", "");
        user.put("isSynUser", "0");
        users.add(user);
        JSONObject profile = new JSONObject();
        profile.put("userId", user.getString("userId"));
        profile.put("sex", body.getString("sex"));
        profile.put("birthday", body.getString("birthday"));
        profile.put("carrierId", carrier.getString("carrierId"));
        profile.put("position", "司机");
        profile.put("phone", "");
        profile.put("orgName", carrier.getString("carrierName"));
        profile.put("workStatusId", "1");
        profile.put("userLoginType", "司机账号");
        server.table("profiles").add(profile);
        return StubServer.reply(StubServer.OK, "注册成功");
    }

    private JSONObject resetPassword(StubServer.Session session, JSONObject body) {
        JSONObject user = server.find("users", "userId", body.getString("userId"));
        if (user == null) {
            return StubServer.reply(StubServer.FAIL, "用户不存在");
        }
        if (!StubServer.md5(String.valueOf(body.getString("oldPassword"))).equals(passwordMd5(user))) {
            return StubServer.reply(StubServer.FAIL, "旧密码输入有误");
        }
        if (body.getString("newPassword") == null || body.getString("newPassword").isEmpty()) {
            return StubServer.reply(StubServer.FAIL, "请输入新密码");
        }
        setPassword(user, body.getString("newPassword"));
        return StubServer.reply(StubServer.OK, "修改成功");
    }

    private JSONObject getUserInfo(StubServer.Session session, JSONObject body) {
        JSONObject user = server.find("users", "userId", body.getString("userId"));
        if (user == null) {
            return StubServer.reply(StubServer.FAIL, "用户不存在");
        }
        JSONObject profile = profile(user.getString("userId"));
        JSONObject carrier = server.find("carriers", "carrierId", profile.getString("carrierId"));
        JSONObject status = server.find("workStatuses", "value", profile.getString("workStatusId"));
        JSONObject result = new JSONObject();
        result.put("userName", user.getString("userName"));
        result.put("driverName", user.getString("userName"));
        result.put("mobilephone", user.getString("telphone"));
        result.put("sexStr", "2".equals(profile.getString("sex")) ? "女" : "1".equals(profile.getString("sex")) ? "男" : "");
        result.put("birthdayStr", profile.getString("birthday"));
        result.put("carrierName", carrier == null ? "" : carrier.getString("carrierName"));
        result.put("orgName", profile.getString("orgName"));
        result.put("phone", profile.getString("phone"));
        result.put("position", profile.getString("position"));
        result.put("workStatusId", profile.getString("workStatusId"));
        result.put("workStatusStr", status == null ? "" : status.getString("name"));
        result.put("userLoginType", profile.getString("userLoginType"));
        return ok(result);
    }

    private JSONObject getWorkStatusList(StubServer.Session session, JSONObject body) {
        return ok(server.table("workStatuses"));
    }

    private JSONObject updateWorkStatus(StubServer.Session session, JSONObject body) {
        JSONObject user = server.find("users", "userId", body.getString("userId"));
        if (user == null) {
            return StubServer.reply(StubServer.FAIL, "用户不存在");
        }
        if (server.find("workStatuses", "value", body.getString("statusId")) == null) {
            return StubServer.reply(StubServer.FAIL, "工作状态不存在");
        }
        profile(user.getString("userId")).put("workStatusId", body.getString("statusId"));
        return StubServer.reply(StubServer.OK, "工作状态切换成功");
    }

    /** The user's messages, newest first; one page of them when curPage and pageSize are sent. */
    private JSONObject getMessageList(StubServer.Session session, JSONObject body) {
        String userId = body.containsKey("userId") ? body.getString("userId") : session.user.getString("userId");
        List<Object> rows = server.table("messages").stream()
                .filter(o -> ((JSONObject) o).getString("userId").equals(userId))
                .sorted(Comparator.comparing(o -> ((JSONObject) o).getString("messageTime"), Comparator.reverseOrder()))
                .collect(Collectors.toList());
        int size = body.getIntValue("pageSize");
        if (size > 0) {
            int from = Math.max(body.getIntValue("curPage") - 1, 0) * size;
            rows = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        }
        return ok(new JSONArray(rows));
    }

    /** The user's profile record, added empty when the user has none yet. */
    private JSONObject profile(String userId) {
        JSONObject profile = server.find("profiles", "userId", userId);
        if (profile == null) {
            profile = new JSONObject();
            profile.put("userId", userId);
            server.table("profiles").add(profile);
        }
        return profile;
    }

    /** True when the code is the one issued for the phone; an accepted code is used up. */
    private boolean takeCode(String phone, String code) {
        JSONObject issued = server.find("smsCodes", "telephone", phone);
        if (issued == null || !issued.getString("code").equals(code)) {
            return false;
        }
        server.table("smsCodes").remove(issued);
        return true;
    }

    /** The MD5 that login compares; a password set by register arrives hashed and is kept so. */
    static String passwordMd5(JSONObject user) {
        return user.containsKey("userPasswordMd5") ? user.getString("userPasswordMd5")
                : StubServer.md5(user.getString("userPassword"));
    }

    private static void setPassword(JSONObject user, String password) {
        user.put("userPassword", password);
        user.remove("userPasswordMd5");
    }

    private static String next(JSONArray rows, String key) {
        int max = 0;
        for (Object o : rows) {
            String value = ((JSONObject) o).getString(key);
            if (value != null && value.matches("\\d+")) {
                max = Math.max(max, Integer.parseInt(value));
            }
        }
        return String.valueOf(max + 1);
    }

    /** A small zip standing in for the new version's APK. */
    private static byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"com.beldalin.th\"/>\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
