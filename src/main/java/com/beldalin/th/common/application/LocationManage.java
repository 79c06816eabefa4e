/*
 * Wraps an AMap location client that is built and started as soon as the object is constructed, in
 * high-accuracy transport mode with address lookup. Each result the client delivers is filtered. A
 * fix with error code 0 is logged, cached and passed to the one registered LocationListener, while
 * an error is logged and forwarded as null. The cached fix is kept until the next successful one,
 * so getLocation returns the last good result, or null before any has arrived.
 */
package com.beldalin.th.common.application;

import android.app.Notification;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.beldalin.th.common.utils.DateUtil;
import com.beldalin.th.common.utils.E6Log;

public class LocationManage {
    private static final String TAG = "LocationManage";
    //声明mlocationClient对象
    public AMapLocationClient mLocationClient = null;

    /**
     * Only one listener is held; a later setLocatinListener call replaces the earlier one, and
     * null stops forwarding.
     */
    private LocationListener mLocationListener;
    /**
     * Last fix with error code 0; failed callbacks leave it unchanged.
     */
    private AMapLocation mAMapLocation;
    private Context mContext;

    public LocationManage(Context context) {
        this.mContext = context;
        initLocation();
    }


    private void initLocation() {
        //初始化定位
        mLocationClient = new AMapLocationClient(mContext);
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 定位场景设置为 AMapLocationPurpose.Transport
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport);
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        //设置是否只定位一次,默认为false
        option.setOnceLocation(true);
        mLocationClient.stopLocation();
        mLocationClient.startLocation();
    }


    /**
     * Runs for every result the client delivers, including errors; a null result is dropped
     * without telling the listener.
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    E6Log.printd(TAG, "lat:" + aMapLocation.getLatitude()
                            + " lon:" + aMapLocation.getLongitude()
                            + " address:" + aMapLocation.getAddress()
                            + " date:"+DateUtil.formatDateYYYYMMDDHHMMSS(aMapLocation.getTime()));
                    mAMapLocation=aMapLocation;
                    if(mLocationListener!=null){
                        mLocationListener.onLocationChanged(aMapLocation);
                    }
                } else {
                    E6Log.printw(TAG, "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    if(mLocationListener!=null){
                        // The listener receives null for a failed fix, so implementations must
                        // handle a null argument; the cached mAMapLocation keeps its earlier
                        // value.
                        mLocationListener.onLocationChanged(null);
                    }
                }
            }
        }
    };

    public void startLocation() {
        //启动定位
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 销毁定位
     */
    public void destoryLocation() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Lets the client keep locating in the background while the given notification is shown;
     * disableNotification reverses it and passes true to the client.
     */
    public void setNotification(Notification notification) {
        mLocationClient.enableBackgroundLocation(1001, notification);
    }

    public void disableNotification() {
        mLocationClient.disableBackgroundLocation(true);
    }

    public void setLocatinListener(LocationListener l){
        this.mLocationListener=l;
    }

    /**
     * Returns null until the first successful callback has arrived.
     */
    public AMapLocation getLocation(){
        return mAMapLocation;
    }

    public interface LocationListener {
        void onLocationChanged(AMapLocation aLocation);
    }

}
