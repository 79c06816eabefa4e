/*
 * Foreground service that records the device location once a minute and hands each stored point to
 * an upload presenter. onCreate fills the shared fields mCore, mLocationModelDao and
 * mReportPresenter, then registers a receiver and schedules a repeating wake-up alarm that
 * broadcasts RECEIVED_UPLOAD_LOCATION. Each broadcast acquires a wake lock, starts location and
 * attaches a listener. On the first callback the listener stores a good fix, caches lat/lon in the
 * application, triggers an upload and posts an EventBus event. It then detaches itself, stops
 * location and releases the wake lock. onDestroy cancels the alarm and unregisters the receiver.
 */
package com.beldalin.th.common.views.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.beldalin.th.common.application.LocationManage;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.MyCore;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.DaoMaster;
import com.beldalin.th.common.model.bean.LocationModel;
import com.beldalin.th.common.model.bean.LocationModelDao;
import com.beldalin.th.common.notification.LocationNotification;
import com.beldalin.th.common.utils.DateUtil;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.E6WakeLocker;
import com.beldalin.th.common.utils.EventType;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:定位服务
 */

public class LocationService extends Service {
    private static final String TAG = "LocationService";
    public static final String RECEIVED_UPLOAD_LOCATION = "com.beldalin.fastfish.RECEIVED_UPLOAD_LOCATION";//定时器接收上传定位信息
    private E6AlarmReceiver mAlarmReceiver;//定时上传定位数据
    private MyCore mCore;
    private LocationNotification mNotification = new LocationNotification();
    private LocationModelDao mLocationModelDao;//本地记录的定位点
    private LocationReportPresenter mReportPresenter;//上传定位点

    /**
     * 主动位置接口
     */
    private LocationManage.LocationListener mLocationListener = new LocationManage.LocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // An error code of 0 means a usable fix. Any other code stores nothing and posts
                // no event, but location is still stopped below.
                if (aMapLocation.getErrorCode() == 0) {
                    E6Log.printd(TAG, "lat:" + aMapLocation.getLatitude() + " lon:" + aMapLocation.getLongitude()
                            + " address:" + aMapLocation.getAddress()
                            + " date:" + DateUtil.formatDateYYYYMMDDHHMMSS(aMapLocation.getTime()));
                    insertLocationModel(aMapLocation);
                }
            } else {
                // A null location stores nothing, but insertLocationModel still posts the EventBus
                // event.
                insertLocationModel(null);
            }

            if (mCore == null) return;
            // The listener is cleared before location stops, so a late callback cannot insert a
            // second point for the same alarm.
            mCore.getLocationManager().setLocatinListener(null);
            mCore.getLocationManager().stopLocation();
            // Releases the wake lock acquired in E6AlarmReceiver.onReceive, letting the device
            // sleep until the next alarm.
            E6WakeLocker.getInstance().release();
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        E6Log.printi(TAG, "onCreate");
        // Keeps the service in the foreground under notification id 1 so it can keep running while
        // the app is in the background.
        startForeground(1, mNotification.buildNotification(getApplicationContext()));
        // initData must run before the receiver and alarm are set up, because both the receiver
        // and the listener read mCore and the presenter and DAO it creates.
        initData();
        registerAlarmReceiver();
        startReceiverAlarm();
        if (mCore.getLocationManager() != null) {
            mCore.getLocationManager().setNotification(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mCore == null) return;
        mCore.getLocationManager().disableNotification();
        // Cancels the repeating alarm so it stops broadcasting after the service is gone.
        stopReceiverAlarm(this);

        if (null != mAlarmReceiver) {
            // Unregisters the receiver that registerAlarmReceiver set up in onCreate.
            unregisterReceiver(mAlarmReceiver);
        }
    }

    private void initData() {
        mCore = MyApplication.getInstance().getCore();
        // Opens the writable database file location.db and takes the LocationModel DAO from a
        // fresh session.
        mLocationModelDao = new DaoMaster(new DaoMaster.OpenHelper(this, "location.db").getWritableDb())
                .newSession().getLocationModelDao();
        // The presenter gets the same DAO, so it can read the points this service inserts.
        mReportPresenter = new LocationReportPresenter(this, mLocationModelDao);
    }


    /**
     * 注册定时器
     */
    private void registerAlarmReceiver() {
        E6Log.printi(TAG, "registerLocReceiver.");
        mAlarmReceiver = new E6AlarmReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECEIVED_UPLOAD_LOCATION);
        // Registered at runtime, so alarm broadcasts reach it only while this service is alive.
        registerReceiver(mAlarmReceiver, filter);
    }

    /**
     * 定时器定时启动上传接口（上传定位数据）
     */
    private void startReceiverAlarm() {
        E6Log.printi(TAG, "startServiceAlarm.");
        Intent intent = new Intent(RECEIVED_UPLOAD_LOCATION);
        // Request code 0 with this action gives the same PendingIntent that stopReceiverAlarm
        // rebuilds, which is what lets its cancel call match this alarm.
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (am != null) {
            // Clears any alarm already set for this PendingIntent before scheduling a new one.
            am.cancel(pi);
            // The first broadcast fires now, then every 1000 * 60 = 60,000 ms, waking the device.
            // Since API 19, repeating alarms are inexact and the system may batch them.
            am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60, pi);
        }
    }

    /**
     * 停止定时器
     *
     * @param context
     */
    public void stopReceiverAlarm(Context context) {
        E6Log.printi(TAG, "stopServiceAlarm");
        Intent intent = new Intent(RECEIVED_UPLOAD_LOCATION);
        PendingIntent pi = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
        }
    }

    /**
     * 记录当前位置：只记录一部分数据
     *
     * @param location : 当前位置信息
     */
    private void insertLocationModel(AMapLocation location) {
        E6Log.printi(TAG, "insertRunModel");
        // Only a non-null location is cached, stored and uploaded. The event at the end is posted
        // in both cases.
        if (location != null) {
            // The latest coordinates are cached on the application as strings.
            MyApplication.getInstance().setLat(String.valueOf(location.getLatitude()));
            MyApplication.getInstance().setLon(String.valueOf(location.getLongitude()));
            // Kept until the server has it; each upload sends every record not yet sent.
            mLocationModelDao.insert(new LocationModel(location.getLongitude(), location.getLatitude(),
                    location.getAddress(), DateUtil.formatDateYYYYMMDDHHMMSS(System.currentTimeMillis()),
                    DateUtil.formatDateYYYYMMDDHHMMSS(location.getTime()), location.getAccuracy(),
                    location.getLocationType()));
            // An upload is triggered right after each insert.
            mReportPresenter.uploadLocations();
        }
        // The event carries the ordinal of APP_UNLOAD_LOCATION_DATA as its int code.
        EventBus.getDefault().post(new MessageEvent(EventType.APP_UNLOAD_LOCATION_DATA.ordinal()));
    }


    /**
     * 定时触发广播
     */
    public class E6AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (RECEIVED_UPLOAD_LOCATION.equals(action)) {
                    if (mCore == null) return;
                    E6Log.printi(TAG, "onReceive:" + RECEIVED_UPLOAD_LOCATION);
                    // The wake lock is held from here until the listener releases it after its
                    // first callback.
                    E6WakeLocker.getInstance().acquire(getApplicationContext());
                    mCore.getLocationManager().startLocation();
                    mCore.getLocationManager().setLocatinListener(mLocationListener);
                }
            } catch (Exception e) {
                // Any exception while starting location is printed and swallowed, so the receiver
                // does not crash the process.
                e.printStackTrace();
            }
        }
    }
}
