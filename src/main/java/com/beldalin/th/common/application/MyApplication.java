/*
 * Acts as the process-wide singleton that starts third-party SDKs on launch and holds session
 * state for the rest of the app. onCreate records the instance, then initialises xUtils, the toast
 * lifecycle hook, Baidu speech, Umeng analytics and JPush, in that order. The class also owns a
 * lazily built MyCore, which exitApp and destoryCore close, and a set of in-memory strings and
 * lists exchanged through plain getters and setters.
 */
package com.beldalin.th.common.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.beldalin.th.common.Baiduspeech.BDTTSUtils;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.mulimage.MediaLoader;
import com.beldalin.th.common.utils.E6Log;
import com.mic.etoast2.EToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.x;

/**
 * Class Description Application
 */
public class MyApplication extends Application {
    public static final String TAG = "MyApplication";
    /**
     * Set in onCreate; getInstance returns null before that point, for example during
     * attachBaseContext.
     */
    private static MyApplication mInstance;
    private MyCore mCore;
    /**
     * Session values kept in memory only, for the life of the process; they start as empty
     * strings, with sourceId as "1", and are not persisted.
     */
    private String lat = "";
    private String lon = "";
    private String waybillNo = "";
    private String waybillId = "";
    private String carrierId = "";
    private String driverId = "";
    private String wareHouseId = "";
    private String allOrderIds = "";
    private String sourceId = "1";
    private String lonLatStr = "";
    private List<WaybillBean> waybillMdList; //调派任务单
    private List<WaybillBean> waybillList; //调派任务单


    private List<CommonBean> commonDamageList;//物损原因
    private List<CommonBean> commonList; //公告
    private List<WaybillBean> childOrderLst;//上车前订单集合

    /**
     * Plain flag with no behaviour here; it is only set and read through the accessors below.
     */
    private boolean isStartedUpdateService;

    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance is set before any SDK init, so code triggered by those init calls can already
        // reach getInstance.
        mInstance = this;

        x.Ext.init(this);//注册xutil3
        //注册全局的Activity生命周期监听
        registerActivityLifecycleCallbacks(EToastUtils.init());
        //百度语音
        BDTTSUtils.getInstance().init();
        // Umeng analytics is initialised with a fixed key and channel name, as a phone device,
        // with an empty push secret.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);//自动开启、停止统计

        // Only commonList is created here; the other lists stay null until their setters run, so
        // their getters may return null.
        commonList = new ArrayList<>();


        initJPush();

    }

    /**
     * Not called from onCreate, so a caller must run it before album screens are used; MediaLoader
     * supplies image loading and the default locale sets the album UI language.
     */
    public void initAlbum() {
        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());
    }

    public static MyApplication getInstance() {
        return mInstance;
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true); // 正式环境可以考虑设置为false
        JPushInterface.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load by the time the SDK init calls run.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        Log.d(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory,level is " + level);
        super.onTrimMemory(level);
    }

    /**
     * createCore and getCore behave the same: both lazily build one MyCore on the application
     * instance and return the cached one on later calls.
     */
    public MyCore createCore() {
        if (mCore == null) {
            mCore = new MyCore(mInstance);
        }
        return mCore;
    }

    public MyCore getCore() {
        if (mCore == null) {
            mCore = new MyCore(mInstance);
        }
        return mCore;
    }

    /**
     * Clears the stored user through MyCore.close and drops the reference, so the next getCore
     * builds a fresh MyCore.
     */
    public void destoryCore() {
        if (mCore != null) {
            mCore.close();
            mCore = null;
        }
    }

    /**
     * Clears the saved user before System.exit(0) ends the process, so the next launch starts with
     * no stored user.
     */
    public void exitApp() {//退出应用
        E6Log.printi(TAG, "exitApp.");
        destoryCore();
        System.exit(0);
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getWareHouseId() {
        return wareHouseId;
    }

    public void setWareHouseId(String wareHouseId) {
        this.wareHouseId = wareHouseId;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
    }

    public String getLonLatStr() {
        return lonLatStr;
    }

    public void setLonLatStr(String lonLatStr) {
        this.lonLatStr = lonLatStr;
    }

    public List<WaybillBean> getWaybillMdList() {
        return waybillMdList;
    }

    /**
     * The caller's list is stored by reference, including null, so later changes to it show
     * through getWaybillMdList.
     */
    public void setWaybillMdList(List<WaybillBean> wMdList) {
        if (waybillMdList == null) {
            waybillMdList = new ArrayList<>();
        }
        this.waybillMdList = wMdList;
    }

    public List<WaybillBean> getWaybillList() {
        return waybillList;
    }

    public void setWaybillList(List<WaybillBean> wList) {
        if (waybillList == null) {
            waybillList = new ArrayList<>();
        }
        this.waybillList = wList;
    }

    public List<CommonBean> getCommonDamageList() {
        return commonDamageList;
    }

    public void setCommonDamageList(List<CommonBean> cDamageList) {
        if (commonDamageList == null) {
            commonDamageList = new ArrayList<>();
        }
        this.commonDamageList = cDamageList;
    }

    public void setCommonList(List<CommonBean> list) {
        if (commonList == null) {
            commonList = new ArrayList<>();
        }
        commonList = list;
    }

    public List<CommonBean> getCommonList() {
        return commonList;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public String getAllOrderIds() {
        return allOrderIds;
    }

    public void setAllOrderIds(String allOrderIds) {
        this.allOrderIds = allOrderIds;
    }

    public boolean isStartedUpdateService() {
        return isStartedUpdateService;
    }

    public void setStartedUpdateService(boolean isStartedUpdateService) {
        this.isStartedUpdateService = isStartedUpdateService;
    }

    public List<WaybillBean> getChildOrderLst() {
        return childOrderLst;
    }

    /**
     * Unlike the other list setters, this one turns null into a new empty list, so
     * getChildOrderLst returns null only before the first call.
     */
    public void setChildOrderLst(List<WaybillBean> oLst) {
        if (oLst == null) {
            oLst = new ArrayList<>();
        }
        this.childOrderLst = oLst;
    }
}
