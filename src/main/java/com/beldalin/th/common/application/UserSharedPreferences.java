/*
 * Reads and writes user data and app settings in the private SharedPreferences file named by
 * PREFS_NAME. Every getter opens the file through the stored Context and reads with a fallback
 * default, and every setter writes one or more keys and commits them synchronously, so a read
 * right after a write sees the new value. Some instance fields hold the last value read or
 * written, but no getter reads from them; the file is the source of truth. A UserBean is spread
 * over fourteen separate keys rather than stored as one object.
 */
package com.beldalin.th.common.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldalin.th.common.model.bean.UserBean;

/**
 * SharedPreference工具类
 */
public class UserSharedPreferences {
    /**
     * Used to open the preferences file on every call; the SharedPreferences object is fetched
     * anew each time rather than held in a field.
     */
    private Context context;

    public UserSharedPreferences(Context context) {
        super();
        this.context = context;
    }

    /**
     * All keys below live in this one file; renaming it would leave every saved value unread.
     */
    private static final String PREFS_NAME = "E6_USER";
    private String token;
    private UserBean ub;
    private int startSelf = 0;
    private int isFirst = 0;// 是否是刚安装应用后第一次打开标志
    private int toastLongpress;
    private int toastDelete;
    private boolean takeVoiceNotice = true;//是否语音提醒
    /**
     * Static, so shared by every instance; it is not stored in the preferences file and is 1 again
     * each time the process starts.
     */
    public static int sourceId = 1;//推单来源

    public String getToken() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" when no token has been saved; setUb and setToken write the same "token" key,
        // so either one overwrites the other.
        token = sp.getString("token", "");
        return token;
    }

    public void setToken(String token) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("token", token);
        // commit blocks until the value is written, so callers on the main thread wait for the
        // disk write.
        spEd.commit();
        this.token = token;
    }

    /**
     * 是否语音提醒  默认true
     */
    public boolean isTakeVoiceNotice(String driverId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The key is suffixed with the driver id, so each driver keeps a separate setting; with
        // driverId "42" the key is takeVoiceNotice_42, and a driver with no entry gets true.
        takeVoiceNotice = sp.getBoolean("takeVoiceNotice_"+driverId, true);
        return takeVoiceNotice;
    }

    public void setTakeVoiceNotice(String driverId, boolean takeVoiceNotice) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putBoolean("takeVoiceNotice_"+driverId, takeVoiceNotice);
        spEd.commit();
        this.takeVoiceNotice = takeVoiceNotice;
    }

    public UserBean getUb() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A new UserBean is built on every call, so changes to a returned bean are saved only when
        // passed back to setUb; absent keys come back as empty strings.
        ub = new UserBean();
        ub.setToken(sp.getString("token", ""));
        ub.setId(sp.getString("id", ""));
        ub.setSecret(sp.getString("secret", ""));
        ub.setDriverId(sp.getString("driverId", ""));
        ub.setUserId(sp.getString("userId", ""));
        ub.setUserCode(sp.getString("userCode", ""));
        ub.setUserName(sp.getString("userName", ""));
        // Phone and password are read from the keys telphone and userPassword, which differ from
        // the phoneNum and pwd keys used by getPhoneNum and getPassword.
        ub.setPhone(sp.getString("telphone", ""));
        ub.setPassword(sp.getString("userPassword", ""));
        ub.setCorpId(sp.getString("corpId", ""));
        ub.setUserType(sp.getString("userType", ""));
        ub.setOrgId(sp.getString("orgId", ""));
        ub.setSecondOrgId(sp.getString("secondOrgId", ""));
        ub.setIsSynUser(sp.getString("isSynUser", ""));
        return ub;
    }

    public void setUb(UserBean ub) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        // The removal list must match the fourteen keys written below; a key added to one branch
        // but not the other would survive a clear.
        if (ub == null) {
            // 传入null时清空已保存的用户信息
            spEd.remove("token").remove("id").remove("secret").remove("driverId")
                    .remove("userId").remove("userCode").remove("userName").remove("telphone")
                    .remove("userPassword").remove("corpId").remove("userType").remove("orgId")
                    .remove("secondOrgId").remove("isSynUser").commit();
            this.ub = null;
            return;
        }
        // All fields go into one editor and one commit, so readers never see a half-updated user
        // after commit returns.
        spEd.putString("token", ub.getToken());
        spEd.putString("id", ub.getId());
        spEd.putString("secret", ub.getSecret());
        spEd.putString("driverId", ub.getDriverId());
        spEd.putString("userId", ub.getUserId());
        spEd.putString("userCode", ub.getUserCode());
        spEd.putString("userName", ub.getUserName());
        spEd.putString("telphone", ub.getPhone());
        spEd.putString("userPassword", ub.getPassword());
        spEd.putString("corpId", ub.getCorpId());
        spEd.putString("userType", ub.getUserType());
        spEd.putString("orgId", ub.getOrgId());
        spEd.putString("secondOrgId", ub.getSecondOrgId());
        spEd.putString("isSynUser", ub.getIsSynUser());
        spEd.commit();
        this.ub = ub;
    }

    public int getIsFirst() {
        // Returns 0 until setIsFirst has stored a value.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("isFirst", 0);
    }

    public void setIsFirst(int isFirst) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("isFirst", isFirst);
        spEd.commit();
    }

    /**
     * 长按一次后存储
     */
    public int getToastLongpress() {
        // Returns 0 until a value has been recorded with setToastLongpress.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("toastLongpress", 0);
    }

    /**
     * 长按
     *  @param t
     */
    public void setToastLongpress(int t) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("toastLongpress", t);
        spEd.commit();

    }

    /**
     * 删除一次后存储
     */
    public int getToastDetete() {
        // The method name reads Detete while the key is toastDelete; search by the key when
        // tracing stored values.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt("toastDelete", 0);
    }

    /**
     * 删除一次后存储
     *  @param t
     */
    public void setToastDetete(int t) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("toastDelete", t);
        spEd.commit();

    }

    public int getNewVersionCode() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1 signals that no version code has been saved yet.
        return sp.getInt("newVersionCode", -1);
    }

    public void setNewVersionCode(int newVersionCode) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt("newVersionCode", newVersionCode).commit();
    }

    public String getNewVersionName() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("newVersionName", "");
    }

    public void setNewVersionName(String newVersionName) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("newVersionName", newVersionName).commit();
    }

    public String getPassword() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("pwd", "");
    }

    public void setPassword(String password) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString("pwd", password).commit();
    }

    public String getPhoneNum() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("phoneNum", "");
    }

    public void setPhoneNum(String phoneNum) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("phoneNum", phoneNum);
        spEd.commit();
    }

    public void setAppNowCityName(String appNowCityName) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("appNowCityName", appNowCityName);
        spEd.commit();
    }

    public String getHasSound() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The flag is a string, not a boolean, so readers compare it as text against the "1"
        // default.
        return sp.getString("hasSound", "1");//默认勾选
    }

    public void setHasSound(String hasSound) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("hasSound", hasSound);
        spEd.commit();
    }

    public String getHasVibrate() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("hasVibrate", "1");//默认勾选
    }

    public void setHasVibrate(String hasVibrate) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("hasVibrate", hasVibrate);
        spEd.commit();
    }

    /**
     * Reads 0 until set; the value is only stored and returned here, with no incrementing.
     */
    public int getRequestId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt("requestId", 0);
    }

    public void setRequestId(int requestId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("requestId", requestId);
        spEd.commit();
    }
    public int getNotifyId() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getInt("notifyId", 0);
    }

    public void setNotifyId(int notifyId) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("notifyId", notifyId);
        spEd.commit();
    }


    public float getMinAmt() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 until a minimum is stored; as a float, a value like 0.1 is kept only
        // approximately.
        return sp.getFloat("limitMinAmt", 0);
    }

    public void setMinAmt(float minAmt) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putFloat("limitMinAmt", minAmt);
        spEd.commit();
    }
    public String getEnsureUrl() {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString("ensureUrl", "");
    }

    public void setEnsureUrl(String ensureUrl) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putString("ensureUrl", ensureUrl);
        spEd.commit();
    }

    public void setEventIDPath(int eventID, String path) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        // Paths are keyed per event as eventIDpath_ plus the id, so event 7 maps to eventIDpath_7.
        spEd.putString("eventIDpath_" + eventID, path);
        spEd.commit();
    }
    /**
     * Takes the id as a String but builds the same key, so it removes the path saved by
     * setEventIDPath only when the text equals the decimal form of the int, such as "7" and not
     * "07".
     */
    public void removeEventIDPath(String  eventID) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.remove("eventIDpath_" + eventID);
        spEd.commit();

    }
    public String getEventIDPath(int eventID) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String eventPath = "";
        // Returns "" when nothing was saved for the event or after removeEventIDPath.
        if (sp.contains("eventIDpath_" + eventID)) {
            eventPath = sp.getString("eventIDpath_" + eventID, "");
        }
        return eventPath;
    }
}
