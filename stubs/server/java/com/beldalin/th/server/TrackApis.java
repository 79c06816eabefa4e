package com.beldalin.th.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;

/**
 * APIs of the background parts: the upgrade library's version check (examineUpdate), which offers
 * the newest of the seeded "apkVersions" with a bsdiff patch from the caller's version.
 */
class TrackApis {
    private final StubServer server;

    TrackApis(StubServer server) {
        this.server = server;
        server.registerOpen("examineUpdate", this::examineUpdate);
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
