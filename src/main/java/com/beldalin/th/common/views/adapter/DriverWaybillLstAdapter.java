/*
 * Fills a list view with one row per WaybillBean, reusing recycled rows through a ViewHolder kept
 * in the view's tag. Each bind copies the bean's text fields into the row and shows the arrive
 * area only when the bean has areas. It then attaches click handlers: the arrive area forwards to
 * the caller's E6OnClickListener, and the detail and exception areas record the waybill's ids in
 * the MyApplication singleton and open a screen with values as intent extras. Tapping the phone
 * text opens a dial prompt. The bean list is held by reference, so the caller and the adapter
 * share it.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.driver.views.exception.ExceptionActivity;
import com.beldalin.th.driver.views.waybill.DriverWaybillDetailActivity;

import java.util.List;

public class DriverWaybillLstAdapter extends BaseAdapter {
	private List<WaybillBean> list;
	private Activity activity;
	private LayoutInflater mInflater;
	private String type ;
	public  E6OnClickListener e6OnClickListener ;
	public DriverWaybillLstAdapter(Activity activity, List<WaybillBean> list, String type ,E6OnClickListener e6OnClickListener) {
		this.activity = activity;
		this.list = list;
		this.type = type ;
		this.e6OnClickListener = e6OnClickListener ;
		mInflater = LayoutInflater.from(activity);
	}


	/**
	 * One listener instance serves every row's arrive area, and the handler tells rows apart by
	 * the WaybillBean placed in the clicked view's tag. A null e6OnClickListener fails here at
	 * click time, not at construction.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			e6OnClickListener.onClick(v);
		}
	};
	public int getCount() {
	 	return list.size();
	}
	
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
	 * Returns the position itself, so ids are not stable across list changes.
	 */
	public long getItemId(int id) {
		return id;
	}

	public class ViewHolder {
		LinearLayout item_lay;
		LinearLayout ll_exc,ll_detail,ll_arrive;
		TextView tv_waybillNo,tv_mdm,tv_tps,tv_status,tv_mds,tv_cph, tv_zhck,tv_cjsj,tv_pssj,tv_sjdh;
	}
		
	/**
	 * Precondition: position is within the list and the bean's area list is non-null, since both
	 * the log call and the visibility test call size() on it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final WaybillBean itemBean=list.get(position);
		final ViewHolder holder;
		// Only a fresh row is inflated and searched with findViewById; a recycled row yields its
		// cached holder from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.driver_waybill_item, null);
			holder = new ViewHolder();
			holder.item_lay=(LinearLayout)convertView.findViewById(R.id.item_lay);
			holder.ll_exc=(LinearLayout)convertView.findViewById(R.id.ll_exc);
			holder.ll_detail=(LinearLayout)convertView.findViewById(R.id.ll_detail);
			holder.tv_waybillNo=(TextView)convertView.findViewById(R.id.tv_waybillNo);
			holder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
			holder.tv_mdm=(TextView)convertView.findViewById(R.id.tv_mdm);
			holder.tv_tps=(TextView)convertView.findViewById(R.id.tv_tps);
			holder.tv_mds=(TextView)convertView.findViewById(R.id.tv_mds);
			holder.tv_cph=(TextView)convertView.findViewById(R.id.tv_cph);
			holder.tv_zhck=(TextView)convertView.findViewById(R.id.tv_zhck);
			holder.tv_cjsj=(TextView)convertView.findViewById(R.id.tv_cjsj);
			holder.tv_pssj=(TextView)convertView.findViewById(R.id.tv_pssj);
			holder.tv_sjdh=(TextView)convertView.findViewById(R.id.tv_sjdh);
			holder.ll_arrive = (LinearLayout) convertView.findViewById(R.id.ll_arrive);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		E6Log.printi("DriverWaybillLstActivity","position:"+ position+","+itemBean.getAreaList().size());
		//有到达区域时才显示到达节点
		if(itemBean.getAreaList().size() > 0){
			holder.ll_arrive.setVisibility(View.VISIBLE);
		}else{
			holder.ll_arrive.setVisibility(View.GONE);
		}
		// The shared arrive listener reads this tag to learn which waybill was tapped; it is reset
		// on each bind because a recycled row may now show another bean.
		holder.ll_arrive.setTag(itemBean);
			holder.tv_waybillNo.setText(itemBean.getWaybillNo());
			holder.tv_mdm.setText(itemBean.getStoreName());
			holder.tv_tps.setText(itemBean.getTrayNum());
			holder.tv_mds.setText(itemBean.getStoreNum());
			holder.tv_cph.setText(itemBean.getVehicleNo());
			holder.tv_zhck.setText(itemBean.getWareHouseName());
			holder.tv_cjsj.setText(itemBean.getCreateTime());
			holder.tv_pssj.setText(itemBean.getDriverName());
			holder.tv_sjdh.setText(itemBean.getDriverPhone());
			holder.tv_status.setText(itemBean.getDeliveryStatus());
			Log.d("msg", "司机运单adapter车牌号===="+itemBean.getRegName());
			holder.tv_status.setText(itemBean.getWaybillStatusName());
			// Click handlers are reattached on every bind, not only at inflation, because the
			// anonymous ones capture this position's itemBean; keeping the first ones on a
			// recycled row would open the wrong waybill.
			holder.ll_arrive.setOnClickListener(onClickListener);
			holder.ll_detail.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The ids are written to the application singleton before startActivity,
					// alongside the extras, so they are already set when the new screen is
					// created.
					MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
					MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
					MyApplication.getInstance().setCarrierId(itemBean.getCarrierId());
					MyApplication.getInstance().setWareHouseId(itemBean.getWareHouseId());
					MyApplication.getInstance().setDriverId(itemBean.getDriverId());
					Intent intent=new Intent(activity,DriverWaybillDetailActivity.class);
					intent.putExtra("waybillId", itemBean.getWaybillId());
					intent.putExtra("waybillNo", itemBean.getWaybillNo());
					intent.putExtra("cph", itemBean.getRegName());
					intent.putExtra("vehicleId", itemBean.getVehicleId());
					intent.putExtra("pssj", itemBean.getDriverName());
					intent.putExtra("sjdh", itemBean.getDriverPhone());
					intent.putExtra("arrivalTime", itemBean.getArrivalTime());
					intent.putExtra("finalTime", itemBean.getFinalTime());
					intent.putExtra("leaveTime", itemBean.getLeaveTime());//离库
					intent.putExtra("createTime", itemBean.getCreateTime());
					intent.putExtra("allOrderIds", itemBean.getAllOrderIds());
					activity.startActivity(intent);
				}
			});
			holder.ll_exc.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the order ids and waybill id go into the singleton here; the driver,
					// phone and vehicle values travel only as extras.
					MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
    				MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
					/**进入异常界面*/
    				Intent intent_exc=new Intent(activity,ExceptionActivity.class);
					intent_exc.putExtra("waybillId", itemBean.getWaybillId());
					intent_exc.putExtra("sj", itemBean.getDriverName());
					intent_exc.putExtra("sjdh", itemBean.getDriverPhone());
					intent_exc.putExtra("cph", itemBean.getRegName());
					intent_exc.putExtra("vehicleId", itemBean.getVehicleId());
					activity.startActivity(intent_exc);
        		}
			});

			holder.tv_sjdh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The number is read from the TextView at click time, which holds
					// getDriverPhone() from the latest bind, and is used both in the prompt text
					// and as the number to dial.
					DialPhone.dial(activity, "拨打电话","确定拨打司机电话 "+ holder.tv_sjdh.getText().toString() +"？", holder.tv_sjdh.getText().toString());
				}
			});

		
		return convertView;
	}

	/**
	 * Neither addNewItem nor setList calls notifyDataSetChanged, so the caller must do so for the
	 * list view to show the change.
	 */
	public void addNewItem(WaybillBean b) {
		list.add(b);
	}

	/**
	 * Swaps the reference; later binds and addNewItem calls use the new list.
	 */
	public void setList(List<WaybillBean> l) {
		this.list = l;
	}
	
	
}
