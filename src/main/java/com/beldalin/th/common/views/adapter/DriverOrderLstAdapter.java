/*
 * Shows one row per WaybillBean and tracks which rows are ticked in a SparseBooleanArray keyed by
 * list position. getView binds the order fields and shows the checkbox only for orders whose
 * status is "2". It also wires a tap on the row's next area to open DriverGoodsLstActivity for
 * that order. A user tap on a checkbox writes that position's state into the array and passes the
 * whole array to the CheckedAllListener. Each later bind sets the box from the array, so ticks
 * survive view recycling.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.CheckedAllListener;
import com.beldalin.th.driver.views.goods.DriverGoodsLstActivity;

import java.util.List;

public class DriverOrderLstAdapter extends BaseAdapter {

	private List<WaybillBean> list = null;
    private Activity activity;
	private String mdName;
	private String hasWh;
 
	private CheckedAllListener checkedAllListener;
	/**
	 * Keys are list positions, not order ids. Adding or replacing items does not resize it, and a
	 * position with no entry reads as false.
	 */
	private SparseBooleanArray selectedArray;
	
	/**
	 * Writes the same value for positions 0 to size-1, for example all false or all true. Only
	 * existing positions are written, so keys past the end stay as they were.
	 */
	public void initData(boolean ischecked){
		for(int i=0;i<list.size();i++){
			getSelectedArray().put(i, ischecked);
		}
	}
	
	public SparseBooleanArray getSelectedArray(){
		return selectedArray;
	}
	public void setSelectedArray(SparseBooleanArray selectedArray){
		this.selectedArray = selectedArray;
	}
	
	/**
	 * The array must be created before initData runs, because initData writes through
	 * getSelectedArray. Every position starts unticked.
	 */
	public DriverOrderLstAdapter(Activity activity,String hasWh,List<WaybillBean> list,String mdName,CheckedAllListener checkedAllListener) {
		this.activity = activity;
		this.list = list;
		this.mdName = mdName;
		this.hasWh = hasWh;
		this.checkedAllListener = checkedAllListener;
		
		selectedArray = new SparseBooleanArray();
		initData(false);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		LinearLayout item_lay,ll_cb2,ll_orderStatus,ll_next;
		TextView tv_tpbm,tv_spsl,tv_spjs,tv_tpId,tv_status;
		ImageView image_goods;
		CheckBox cb_2;
	}

	@Override
	public View getView(int pos, View contentView, ViewGroup arg2) {
		ViewHolder viewHolder; 
		final WaybillBean itemBean = list.get(pos);
		if (contentView == null) {
			contentView = activity.getLayoutInflater().inflate(
					R.layout.driver_waybill_detail_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout) contentView.findViewById(R.id.item_lay);
			viewHolder.ll_cb2 = (LinearLayout) contentView.findViewById(R.id.ll_cb2);
			viewHolder.ll_orderStatus = (LinearLayout) contentView.findViewById(R.id.ll_orderStatus);
			viewHolder.ll_next = (LinearLayout) contentView.findViewById(R.id.ll_next);
			viewHolder.tv_tpbm = (TextView) contentView.findViewById(R.id.tv_tpbm);
			viewHolder.tv_spjs = (TextView) contentView.findViewById(R.id.tv_spjs);
			viewHolder.tv_spsl = (TextView) contentView.findViewById(R.id.tv_spsl);
			viewHolder.tv_status = (TextView) contentView.findViewById(R.id.tv_status);
			viewHolder.tv_tpId = (TextView) contentView.findViewById(R.id.tv_tpId);
			viewHolder.image_goods = (ImageView) contentView.findViewById(R.id.image_goods);
			viewHolder.cb_2 = (CheckBox) contentView.findViewById(R.id.cb_2);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}
		// A final copy of pos for the checkbox listener, so each listener records the position its
		// row was bound at.
		final int pos0 = pos;

		viewHolder.tv_tpbm.setText(itemBean.getOrderCode());
		viewHolder.tv_tpId.setText(itemBean.getOrderId());
		viewHolder.tv_spsl.setText(itemBean.getNumber());
		viewHolder.tv_spjs.setText(itemBean.getPackageCount());
		Log.d("ContentValues", "订单adapter数量===="+list.size());
		Log.d("ContentValues", "订单adaptertv_tpbm===="+itemBean.getOrderCode());

		// The exception area shows only when isException is exactly "1". Null or any other value
		// hides it.
		if("1".equals(itemBean.getIsException())){
			viewHolder.ll_orderStatus.setVisibility(View.VISIBLE);
		}else{
			viewHolder.ll_orderStatus.setVisibility(View.GONE);
		}
		// Only status "2" makes the checkbox selectable. Every other status, null included, uses
		// INVISIBLE rather than GONE, so the row keeps the checkbox's space and stays aligned.
		if("0".equals(itemBean.getOrderStatus())){
			viewHolder.ll_cb2.setVisibility(View.INVISIBLE);
		}
		else if("1".equals(itemBean.getOrderStatus())){
			viewHolder.ll_cb2.setVisibility(View.INVISIBLE);
		}
		else if("2".equals(itemBean.getOrderStatus())){
			viewHolder.ll_cb2.setVisibility(View.VISIBLE);
		}
		else if("3".equals(itemBean.getOrderStatus())){
			viewHolder.ll_cb2.setVisibility(View.INVISIBLE);
		}
		else if("4".equals(itemBean.getOrderStatus())){
			viewHolder.ll_cb2.setVisibility(View.INVISIBLE);
		}
		else if("5".equals(itemBean.getOrderStatus())){
			viewHolder.ll_cb2.setVisibility(View.INVISIBLE);
		}
		else{
			viewHolder.ll_cb2.setVisibility(View.INVISIBLE);
		}
		viewHolder.tv_status.setText(itemBean.getOrderStatusStr());

		// A new listener is made on each bind, so a recycled row opens the order it now shows. The
		// order fields and mdName are passed as extras under the keys below.
		viewHolder.ll_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,DriverGoodsLstActivity.class);
				intent.putExtra("orderTime", itemBean.getOrderTime());
				intent.putExtra("mdName", mdName);
				intent.putExtra("orderId", itemBean.getOrderId());
				intent.putExtra("orderStatus", itemBean.getOrderStatus());
				intent.putExtra("tpbm", itemBean.getOrderCode());
				activity.startActivity(intent);
			}
		});
		// 通过给checkBox设置监听事件来达到全选/反选的效果
		viewHolder.cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// only user taps count, not the setChecked call below on a recycled row
				if (buttonView.isPressed()) {
					// The position's state is stored first, so the listener receives an array that
					// already includes this tap.
					selectedArray.put(pos0, isChecked);
					checkedAllListener.CheckAll(selectedArray);
				}
			}
		});
		// Runs after the new listener is attached, so the box shows this position's stored state.
		// A position never written shows unticked.
		viewHolder.cb_2.setChecked(selectedArray.get(pos0));
		return contentView;
	}
	
	/**
	 * Appends to the shared list but adds nothing to selectedArray. The new position reads as
	 * unticked until it is set.
	 */
	public void addNewItem(WaybillBean entity){
        list.add(entity);
	}
	/**
	 * Replaces the list but keeps selectedArray as it is, so old ticks stay attached to the same
	 * positions in the new list unless initData or setSelectedArray resets them.
	 */
	public void setList(List<WaybillBean> list){
		this.list = list;
	}

}
