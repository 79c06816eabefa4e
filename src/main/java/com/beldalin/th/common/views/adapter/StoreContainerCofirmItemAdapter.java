/*
 * Binds each waybill store row as a name, an id, a row checkbox and a nested grid of that store's
 * containers, and keeps the row checkbox and the container flags in step both ways. Pressing the
 * row checkbox records the row in the static selection array, reports that array to the outer
 * listener and sets every container to the same state. Changes inside the grid come back through a
 * per-row listener. It copies the grid's selection onto the container beans and leaves the row box
 * checked only when all containers are selected. The keepContainers flag marks row changes made by
 * code that must not overwrite the container flags.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.views.interf.CheckedAllListener;

import java.util.List;

public class StoreContainerCofirmItemAdapter extends BaseAdapter{
	private List<WaybillBean> list;
	private Activity activity;
	public int now = 0;
	/**
	 * Static, so one array is shared by every instance and replaced by each constructor. Its keys
	 * are row positions.
	 */
	private static SparseBooleanArray selectedArray; //记录点击的多选项
	private CheckedAllListener checkAllListener;
	/**
	 * True only around row-checkbox changes made by code. It tells the row listener to update the
	 * row bean but leave the container flags alone.
	 */
	private boolean keepContainers;
	
	public StoreContainerCofirmItemAdapter(Activity activity, List<WaybillBean> list,
			CheckedAllListener checkAllListener) {
		this.activity = activity;
		this.list = list;
		this.checkAllListener = checkAllListener;
		selectedArray = new SparseBooleanArray();
		// Starts with every row unchecked.
		initData(false);
	}
	/**
	 * Writes the same state for positions 0 to size-1. It changes neither the beans nor the views,
	 * so the caller must refresh the list itself.
	 */
	public void initData(boolean ischecked){
		for (int i = 0; i < list.size(); i++) {
			getSelectedArray().put(i, ischecked);  
		}
	}
	public static SparseBooleanArray getSelectedArray() {
		return selectedArray;
	}
	public static void setSelectedArray(SparseBooleanArray selectedArray) {
		StoreContainerCofirmItemAdapter.selectedArray = selectedArray;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Returns the position, not the bean.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.store_container_confirm_item, null);
			holder = new ViewHolder();
			holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
			holder.tv_storeId = (TextView) convertView.findViewById(R.id.tv_storeId);
			holder.noScrollgridview = (MyGridView) convertView.findViewById(R.id.noScrollgridview);
			holder.cb_1 = (CheckBox) convertView.findViewById(R.id.cb_1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_storeName.setText(list.get(position).getStoreName());
		holder.tv_storeId.setText(list.get(position).getStoreId());
		// Only rows with at least one container get an inner adapter and a checkbox listener.
		// Other rows drop any recycled listener.
		if(list != null && list.get(position).getContainerLst().size()>0){
			final ViewHolder holderNew = holder;
			CheckedAllListener checkedListener = new CheckedAllListener(){
			@Override
			public void CheckAll(SparseBooleanArray selectedArray1){
				int m = selectedArray1.indexOfValue(false);
				int p = selectedArray1.indexOfValue(true);
				System.out.println(m+"----"+p);
			    int num =0;  
			    // Every entry is copied onto the containers, and true entries are counted.
			    for(int i = 0; i < selectedArray1.size(); i++){ 
			      // Keys are used as container indices. The grid's array must therefore hold keys
			      // 0..n-1, with n no larger than the row's container count.
			      list.get(position).getContainerLst().get(i).setChecked(selectedArray1.get(i));
			      if(selectedArray1.get(i) == true){
			        num++;  
			      }  
			    }
			    System.out.println("已选择"+num+"条数据");
			
			// No container selected means unchecked, all selected means checked, and a mix also
			// means unchecked. These setChecked calls are not presses, so the row listener's else
			// branch then applies the new state to every container, except in the mixed case.
			if(selectedArray1.indexOfValue(true)<0){
				if(holderNew.cb_1.isChecked()){
					holderNew.cb_1.setChecked(false);
				}
				
			}else if(selectedArray1.indexOfValue(false)<0){
				if(!(holderNew.cb_1.isChecked())){
					holderNew.cb_1.setChecked(true);
				}
				
			}else if(selectedArray1.indexOfValue(false)>=0){
				if(selectedArray1.indexOfValue(true)>=0){
					if(holderNew.cb_1.isChecked()){
						// Example: two containers, the first selected and the second not.
						// indexOfValue(true) is 0 and indexOfValue(false) is 1, so a checked row
						// box is cleared while keepContainers keeps both container flags as they
						// are.
						keepContainers = true;
						holderNew.cb_1.setChecked(false);
						keepContainers = false;
					}
					
				}
				
			}
		}
		};
			final ManageContainerConfirmLstAdapter adapter = new ManageContainerConfirmLstAdapter(activity, list.get(position).getContainerLst(),checkedListener);
			// The grid shows each container's own flag, so a rebound row keeps single choices.
			for (int i = 0; i < list.get(position).getContainerLst().size(); i++) {
				adapter.getSelectedArray().put(i, list.get(position).getContainerLst().get(i).isChecked());
			}
			holder.noScrollgridview.setAdapter(adapter);
			holder.cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (buttonView.isPressed()) {
						// This is still the static field, because the local of the same name is
						// declared only below. The outer listener therefore gets the whole
						// adapter-wide array.
						selectedArray.put(position, isChecked);
						
						checkAllListener.CheckAll(selectedArray); 
					list.get(position).setChecked(isChecked);
					SparseBooleanArray selectedArray = new SparseBooleanArray();
					for (int i = 0; i < list.get(position).getContainerLst().size(); i++) {
						selectedArray.put(i, isChecked);
						list.get(position).getContainerLst().get(i).setChecked(isChecked);
					}
					adapter.setSelectedArray(selectedArray);
					adapter.notifyDataSetChanged();
					}else {
						list.get(position).setChecked(isChecked);
						if (keepContainers) {
							return;
						}
						SparseBooleanArray selectedArray = new SparseBooleanArray();
						for (int i = 0; i < list.get(position).getContainerLst().size(); i++) {
							selectedArray.put(i, isChecked);
							list.get(position).getContainerLst().get(i).setChecked(isChecked);
						}
						adapter.setSelectedArray(selectedArray);
						adapter.notifyDataSetChanged();
					}
					
				}
			});
			 // Binding fires the non-pressed branch, which keeps the containers' own flags.
			 keepContainers = true;
			 // A position never put in the array reads as false.
			 holder.cb_1.setChecked(selectedArray.get(position)); 
			 keepContainers = false;
		}else {
			holder.noScrollgridview.setAdapter(null);
			// Cleared before setChecked so that a recycled checkbox does not fire the listener of
			// the row it showed before.
			holder.cb_1.setOnCheckedChangeListener(null);
			holder.cb_1.setChecked(selectedArray.get(position));
		}
		return convertView;
	}
	class ViewHolder{
		public TextView tv_storeName,tv_storeId;
		CheckBox cb_1;
		MyGridView noScrollgridview;
		
	}
}
