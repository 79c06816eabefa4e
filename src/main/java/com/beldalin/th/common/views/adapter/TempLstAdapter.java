/*
 * Shows timed temperature readings, one row per TempBean, with up to four temperature columns
 * switched on or off by the type string given to the constructor. type is a comma-separated list
 * of flags read by position. A position equal to "true" shows that column and fills it from the
 * bean; any other value hides it. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.TempBean;
import com.beldalin.th.common.utils.E6Log;

import java.util.List;

public class TempLstAdapter extends BaseAdapter {
	
	/**
	 * Held by reference; addNewItem and setList change it without refreshing the list view, so the
	 * caller calls notifyDataSetChanged.
	 */
	private List<TempBean> list;
	private Activity activity;
	private String type;
	
	public TempLstAdapter(Activity activity,List<TempBean> list,String type){
		E6Log.printd("msg", "温度数据类型："+type);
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

	/**
	 * Uses the row position as the id.
	 */
	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        final TempBean itemBean = list.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.temp_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
			viewHolder.lay_t1 = (LinearLayout)convertView.findViewById(R.id.lay_t1);
			viewHolder.tv_t1 = (TextView)convertView.findViewById(R.id.tv_t1);
			viewHolder.lay_t2 = (LinearLayout)convertView.findViewById(R.id.lay_t2);
			viewHolder.tv_t2 = (TextView)convertView.findViewById(R.id.tv_t2);
			viewHolder.lay_t3 = (LinearLayout)convertView.findViewById(R.id.lay_t3);
			viewHolder.tv_t3 = (TextView)convertView.findViewById(R.id.tv_t3);
			viewHolder.lay_t4 = (LinearLayout)convertView.findViewById(R.id.lay_t4);
			viewHolder.tv_t4 = (TextView)convertView.findViewById(R.id.tv_t4);
			viewHolder.tv_place = (TextView)convertView.findViewById(R.id.tv_place);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_time.setText(itemBean.getGpsTime());
		viewHolder.tv_place.setText(itemBean.getPlace());
		
		// An empty type skips all four visibility updates, so each column keeps its layout default
		// or, on a recycled row, the state from its previous bind. type must not be null:
		// "".equals(null) is false, so the split below would run on null.
		if(!"".equals(type)){
			// Needs at least four parts, or t[1] to t[3] throw. Example: "true,false,true,false"
			// shows t1 and t3 and hides t2 and t4. split drops trailing empty parts, so "true,,,"
			// yields one part and fails.
			String[] t = type.split(",");
			// The match is exact and case-sensitive; "True" or " true" hides the column.
			if("true".equals(t[0])){
				viewHolder.lay_t1.setVisibility(View.VISIBLE);
				// Text is written only when the column is shown; a hidden column keeps whatever
				// text it held from an earlier bind.
				viewHolder.tv_t1.setText(itemBean.getTemperatureOne());
			}else{
				viewHolder.lay_t1.setVisibility(View.GONE);
			}
			if("true".equals(t[1])){
				viewHolder.lay_t2.setVisibility(View.VISIBLE);
				viewHolder.tv_t2.setText(itemBean.getTemperatureTwo());
			}else{
				viewHolder.lay_t2.setVisibility(View.GONE);
			}
			if("true".equals(t[2])){
				viewHolder.lay_t3.setVisibility(View.VISIBLE);
				viewHolder.tv_t3.setText(itemBean.getTemperatureThree());
			}else{
				viewHolder.lay_t3.setVisibility(View.GONE);
			}
			if("true".equals(t[3])){
				viewHolder.lay_t4.setVisibility(View.VISIBLE);
				viewHolder.tv_t4.setText(itemBean.getTemperatureFour());
			}else{
				viewHolder.lay_t4.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	public class ViewHolder {
		TextView tv_time;
		LinearLayout lay_t1;
		TextView tv_t1;
		LinearLayout lay_t2;
		TextView tv_t2;
		LinearLayout lay_t3;
		TextView tv_t3;
		LinearLayout lay_t4;
		TextView tv_t4;
		TextView tv_place;
	}
	public void addNewItem(TempBean bean) {
		list.add(bean);
	}
	public void setList(List<TempBean> l) {
		this.list = l;
	}
}
