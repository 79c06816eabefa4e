/*
 * Binds a list of AlarmBean items to rows of item_driver_alarm, one alarm per row, reusing
 * recycled rows through a ViewHolder kept in the row's tag. addNewItem and setList change the data
 * held by the adapter, and the list view shows the change only after the adapter is notified.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.AlarmBean;

import java.util.List;

/**
 * 司机报警列表适配器：每行一条报警(类型、时间、车牌、运单号、内容)
 */
public class DriverAlarmLstAdapter extends BaseAdapter {
    private List<AlarmBean> list;
    private Activity activity;
    private LayoutInflater mInflater;
    private String type;

    public DriverAlarmLstAdapter(Activity activity, List<AlarmBean> list, String type) {
        this.activity = activity;
        // The list is kept by reference, so the caller's own changes to it appear on the next
        // refresh.
        this.list = list;
        this.type = type;
        mInflater = LayoutInflater.from(activity);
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
        // Ids are positions, so they change when items are inserted ahead of them.
        return position;
    }

    public class ViewHolder {
        TextView tv_alarm_type, tv_alarm_time, tv_vehicle_no, tv_waybill_no, tv_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmBean itemBean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // New rows look up their five TextViews once and keep them in the tag; recycled rows
            // take them from the tag.
            convertView = mInflater.inflate(R.layout.item_driver_alarm, null);
            holder = new ViewHolder();
            holder.tv_alarm_type = (TextView) convertView.findViewById(R.id.tv_alarm_type);
            holder.tv_alarm_time = (TextView) convertView.findViewById(R.id.tv_alarm_time);
            holder.tv_vehicle_no = (TextView) convertView.findViewById(R.id.tv_vehicle_no);
            holder.tv_waybill_no = (TextView) convertView.findViewById(R.id.tv_waybill_no);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each bind so that a recycled row shows no text from its previous
        // alarm.
        holder.tv_alarm_type.setText(itemBean.getAlarmTypeName());
        holder.tv_alarm_time.setText(itemBean.getAlarmTime());
        holder.tv_vehicle_no.setText(itemBean.getVehicleNo());
        holder.tv_waybill_no.setText(itemBean.getWaybillNo());
        holder.tv_content.setText(itemBean.getContent());
        return convertView;
    }

    public void addNewItem(AlarmBean b) {
        // The alarm is added to the held list, which may be the caller's; notifyDataSetChanged is
        // needed for it to show.
        list.add(b);
    }

    public void setList(List<AlarmBean> l) {
        // Replaces the held list; later addNewItem calls go to the new list.
        this.list = l;
    }
}
