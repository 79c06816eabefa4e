/*
 * Groups per-user helpers built from one Context: user preferences and SharedHelper at
 * construction, and a LocationManage only once initLocation is called.
 */
package com.beldalin.th.common.application;

import android.content.Context;

import com.beldalin.th.common.model.bean.UserBean;

public class MyCore {
	private UserSharedPreferences mSharedPreference;
	private SharedHelper mHelperShared;
    private LocationManage mLocationManager;
    private Context mContext;

	public MyCore(Context context){
		initData(context);
	}

	private void initData(Context context){
		mContext=context;
		mSharedPreference = new UserSharedPreferences(context);
		mHelperShared = new SharedHelper(context);
	}
	
	/** 获取用户信息bean */
	public UserBean getUb() {
		return mSharedPreference.getUb();
	}

	/** 设置当前用户信息bean */
	public void setUb(UserBean ub) {
		mSharedPreference.setUb(ub);
	}
	
	public void initLocation(){
	    mLocationManager=new LocationManage(mContext);
    }

	/** 清空本地配置 初始化 */
	public void clear() {
		setUb(null);
	}
	public void close() {
		clear();
	}

	/**
	 * Returns null until initLocation has run; each initLocation call builds a new LocationManage.
	 */
	public LocationManage getLocationManager(){
	    return mLocationManager;
    }

	public SharedHelper getmHelperShared() {
		return mHelperShared;
	}
}
