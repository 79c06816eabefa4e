/*
 * Binds a list of WaybillBean records to rows of the store_waybill_item layout and routes taps
 * from each row. getView reuses recycled rows through a ViewHolder kept in the view tag and fills
 * ten text fields from the bean. It reattaches two click listeners on every bind, so they act on
 * the bean now at that position. Tapping ll_detail writes ids into the MyApplication singleton and
 * opens StoreWaybillDetailActivity; tapping the phone text opens a dial prompt through DialPhone.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.beldalin.th.store.view.waybill.StoreWaybillDetailActivity;

import java.util.List;

public class StoreWaybillLstAdapter extends BaseAdapter {
	
	/**
	 * Built once from the activity in the constructor and reused for every row inflation.
	 */
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied: getCount, getItem and getView read it directly, so changes
	 * the caller makes appear only after the list view is refreshed.
	 */
	private List<WaybillBean> list;
	private Activity activity;
	private String type;
	
	public StoreWaybillLstAdapter(Activity activity,List<WaybillBean> list,String type){
        this.activity = activity;
        this.list = list;
        this.type = type;
        mInflater = LayoutInflater.from(activity);
    }
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Uses the row position as the id, so ids do not stay with a bean when items are added or the
	 * list is replaced.
	 */
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        // Declared final so the click listeners created below capture this row's bean.
        final WaybillBean itemBean = list.get(position);
		if (convertView == null) {
			// Inflated without a parent, so layout params on the item's root in XML are not
			// applied against the list.
			convertView = mInflater.inflate(R.layout.store_waybill_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout)convertView.findViewById(R.id.item_lay);
			viewHolder.tv_waybillNo = (TextView)convertView.findViewById(R.id.tv_waybillNo);
			viewHolder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
			viewHolder.tv_mdm = (TextView)convertView.findViewById(R.id.tv_mdm);
			viewHolder.tv_tps = (TextView)convertView.findViewById(R.id.tv_tps);
			viewHolder.tv_cph = (TextView)convertView.findViewById(R.id.tv_cph);
			viewHolder.tv_zhck = (TextView)convertView.findViewById(R.id.tv_zhck);
			viewHolder.tv_cjsj = (TextView)convertView.findViewById(R.id.tv_cjsj);
			viewHolder.tv_pssj = (TextView)convertView.findViewById(R.id.tv_pssj);
			viewHolder.tv_sjdh = (TextView)convertView.findViewById(R.id.tv_sjdh);
			viewHolder.tv_zdps = (TextView)convertView.findViewById(R.id.tv_zdps);
			viewHolder.ll_detail = (LinearLayout)convertView.findViewById(R.id.ll_detail);
			// The holder is kept in the tag so a recycled row skips the findViewById lookups and
			// takes the else branch.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_waybillNo.setText(itemBean.getWaybillNo());
		viewHolder.tv_mdm.setText(itemBean.getStoreName());
		viewHolder.tv_tps.setText(itemBean.getTrayNum());
		viewHolder.tv_cph.setText(itemBean.getVehicleNo());
		viewHolder.tv_zhck.setText(itemBean.getWareHouseName());
		viewHolder.tv_cjsj.setText(itemBean.getCreateTime());
		viewHolder.tv_pssj.setText(itemBean.getDriverName());
		viewHolder.tv_sjdh.setText(itemBean.getDriverPhone());
		viewHolder.tv_status.setText(itemBean.getWaybillStatusName());
		viewHolder.tv_zdps.setText(itemBean.getDeliveryStatus());
		// Set on every bind, replacing the listener left from whatever bean this recycled row
		// showed before.
		viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ids are put into the application-wide singleton before
				// StoreWaybillDetailActivity is started, alongside the extras below.
				MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
				MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
				MyApplication.getInstance().setCarrierId(itemBean.getCarrierId());
				MyApplication.getInstance().setWareHouseId(itemBean.getWareHouseId());
				MyApplication.getInstance().setDriverId(itemBean.getDriverId());
				Intent intent = new Intent(activity,StoreWaybillDetailActivity.class);
				intent.putExtra("waybillId", itemBean.getWaybillId());
				intent.putExtra("waybillNo", itemBean.getWaybillNo());
				intent.putExtra("cph", itemBean.getRegName());
				intent.putExtra("vehicleId", itemBean.getVehicleId());
				intent.putExtra("pssj", itemBean.getDriverName());
				intent.putExtra("sjdh", itemBean.getDriverPhone());
				intent.putExtra("arrivalTime",itemBean.getArrivalTime());
				intent.putExtra("finalTime", itemBean.getFinalTime());
				intent.putExtra("leaveTime", itemBean.getLeaveTime());
				intent.putExtra("createTime", itemBean.getCreateTime());
				intent.putExtra("allOrderIds", itemBean.getAllOrderIds());
				intent.putExtra("waybillType", itemBean.getWaybillType());
				activity.startActivity(intent);
			}
		});
		// A final copy of the holder for the phone listener, which reads the number back from
		// tv_sjdh at tap time rather than from the bean.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_sjdh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialPhone.dial(activity,"拨打电话", "确定拨打司机电话 "+holder.tv_sjdh.getText().toString()+"？", holder.tv_sjdh.getText().toString());
			}
		});
		return convertView;
	}
	
	public class ViewHolder {
		TextView tv_waybillNo;
		TextView tv_status;
		TextView tv_mdm;
		TextView tv_tps;
		TextView tv_cph;
		TextView tv_zhck;
		TextView tv_cjsj;
		TextView tv_pssj;
		TextView tv_sjdh;
		TextView tv_zdps;
		LinearLayout item_lay;
		LinearLayout ll_detail;
	}
	
	/**
	 * Appends to the same list the caller passed in. Nothing here notifies the list view, so the
	 * caller calls notifyDataSetChanged afterwards.
	 */
	public void addNewItem(WaybillBean bean) {
		list.add(bean);
	}
	/**
	 * Swaps the backing list reference. As with addNewItem, the refresh is left to the caller.
	 */
	public void setList(List<WaybillBean> l) {
		this.list = l;
	}
}
