/*
 * Lists stores as expandable rows: each UrgentDeliveryBean shows its store name and board count
 * and holds a nested MyListView of that store's orders. The nested list is bound through a fresh
 * UrgentDeliveryOrderLstAdapter. Every bind resets the row to collapsed, and a tap on item_lay
 * toggles it by reading iv_down's visibility. Expansion lives only in the views, so a row that is
 * scrolled away and rebound comes back collapsed.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.widget.MyListView;

import java.util.List;

public class UrgentDeliveryLstAdapter extends BaseAdapter{
	
	private Activity activity;
	/**
	 * Held by reference; addNewItem and setList leave the refresh call to the caller.
	 */
	private List<UrgentDeliveryBean> list;
	private String type;
	
	public UrgentDeliveryLstAdapter(Activity activity,List<UrgentDeliveryBean> list,String type){
        this.activity = activity;
        this.list = list;
        this.type = type;
    }
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        final UrgentDeliveryBean itemBean = list.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.urgent_delivery_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout)convertView.findViewById(R.id.item_lay);
			viewHolder.tv_mdId = (TextView)convertView.findViewById(R.id.tv_mdId);
			viewHolder.tv_mdm = (TextView)convertView.findViewById(R.id.tv_mdm);
			viewHolder.lst_data = (MyListView)convertView.findViewById(R.id.lst_data);
			viewHolder.iv_up = (ImageView)convertView.findViewById(R.id.iv_up);
			viewHolder.iv_down = (ImageView)convertView.findViewById(R.id.iv_down);
			viewHolder.boardCountTv = (TextView) convertView.findViewById(R.id.tv_boardCount);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_mdm.setText(itemBean.getStoreName());
		// Shown with the suffix, e.g. 12 becomes "12板". When the count is null the text is cleared
		// in this bind.
		if (!StringUtils.isNull(itemBean.getBoardCount()))
			viewHolder.boardCountTv.setText(itemBean.getBoardCount() + "板");
		else
			viewHolder.boardCountTv.setText("");

		// getOrderLst must not be null here, since orderList.size() in the log below throws on
		// null.
		List<UrgentDeliveryBean> orderList = itemBean.getOrderLst();
		// A new nested adapter is made on every bind, and each one reads the user type from
		// preferences in its constructor. The store name is passed along for the goods screen it
		// opens.
		UrgentDeliveryOrderLstAdapter adapter = new UrgentDeliveryOrderLstAdapter(activity, orderList,itemBean.getStoreName());
		viewHolder.lst_data.setAdapter(adapter);
		// Reset to collapsed on each bind, since a recycled row may have been left expanded.
		viewHolder.iv_down.setVisibility(View.VISIBLE);
		viewHolder.iv_up.setVisibility(View.GONE);
		viewHolder.lst_data.setVisibility(View.GONE);
		Log.d("ContentValues", "紧急发货订单数量11111===="+orderList.size());

		final ViewHolder holder = viewHolder;
		viewHolder.item_lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// iv_down visible means collapsed, so the first tap expands. All three views are
				// switched together so that iv_down's visibility keeps reflecting the state.
				if(holder.iv_down.getVisibility() == View.VISIBLE){
					holder.iv_down.setVisibility(View.GONE);
					holder.lst_data.setVisibility(View.VISIBLE);
					holder.iv_up.setVisibility(View.VISIBLE);
				}else{
					holder.iv_up.setVisibility(View.GONE);
					holder.lst_data.setVisibility(View.GONE);
					holder.iv_down.setVisibility(View.VISIBLE);
				}
			}
		});
		return convertView;
	}
	public class ViewHolder {
		TextView tv_mdId,tv_mdm,boardCountTv;
		LinearLayout item_lay;
		MyListView lst_data;
		ImageView iv_up,iv_down;
	}
	public void addNewItem(UrgentDeliveryBean bean) {
		list.add(bean);
	}
	public void setList(List<UrgentDeliveryBean> l) {
		this.list = l;
	}
}
