/*
 * Binds each waybill row as a store name, a store id and a nested grid that lists that store's
 * containers through a ContainerItemAdapter, and keeps no selection of its own.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.gridview.MyGridView;

import java.util.List;

public class StoreContainerItemAdapter extends BaseAdapter{
	private List<WaybillBean> list;
	private boolean hasYs=false;
	private boolean isDriverReverse=false;
	private Context mContext;
	public int now = 0;
	public StoreContainerItemAdapter(Context mContext, List<WaybillBean> list,boolean hasYs,boolean isDriverReverse) {
		this.mContext = mContext;
		this.list = list;
		this.hasYs=hasYs;
		this.isDriverReverse=isDriverReverse;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean, as getItemId does.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the root's layout attributes are not resolved against
			// the list.
			convertView = inflater.inflate(R.layout.store_container_item, null);
			holder = new ViewHolder();
			holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
			holder.tv_storeId = (TextView) convertView.findViewById(R.id.tv_storeId);
			holder.noScrollgridview = (MyGridView) convertView.findViewById(R.id.noScrollgridview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are reset on every bind, so a recycled view never keeps another row's store.
		holder.tv_storeName.setText(list.get(position).getStoreName());
		holder.tv_storeId.setText(list.get(position).getStoreId());
		// Null or empty container lists get no grid adapter. A recycled view has its grid adapter
		// cleared so it does not show the row last bound to it.
		if(list.get(position).getContainerLst() != null && list.get(position).getContainerLst().size()>0){
			// Logs the container count and the category name for each bound row that has
			// containers.
			E6Log.printd("msg", "管理端容器数据数量===="+ list.get(position).getContainerLst().size());
			E6Log.printd("msg", "管理端容器名词===="+ list.get(position).getCategaryName());
			// A new inner adapter is made on every bind, over the row's own container list and
			// with both of its boolean flags false.
			ContainerItemAdapter adapter = new ContainerItemAdapter(mContext, list.get(position).getContainerLst(),false,false);
						holder.noScrollgridview.setAdapter(adapter);
						
		} else {
			holder.noScrollgridview.setAdapter(null);
		}
		return convertView;
	}
	class ViewHolder{
		public TextView tv_storeName,tv_storeId;
		MyGridView noScrollgridview;
		
	}
}
