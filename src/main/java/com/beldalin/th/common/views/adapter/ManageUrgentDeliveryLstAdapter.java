/*
 * Shows one row per store for urgent deliveries, each holding a nested MyListView of that store's
 * orders backed by a ManageUrgentDeliveryOrderLstAdapter. Every bind builds a fresh child adapter
 * and resets the row to collapsed. Tapping the row header then toggles between the down arrow with
 * the list hidden and the up arrow with the list shown. The expanded state lives only in the arrow
 * views, not in the beans, so a row that scrolls away and back is collapsed again.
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
import com.beldalin.th.common.widget.MyListView;

import java.util.List;

/**
 * 紧急发货订单门店列表适配器
 */
public class ManageUrgentDeliveryLstAdapter extends BaseAdapter {
    private Activity activity;
    private List<UrgentDeliveryBean> list;
    private String type;

    public ManageUrgentDeliveryLstAdapter(Activity activity, List<UrgentDeliveryBean> list,
                                          String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UrgentDeliveryBean bean = list.get(position);
        final UrgentDeliveryBean itemBean = bean;
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // from the tag and get every field rebound below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.urgent_delivery_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) convertView
                    .findViewById(R.id.item_lay);
            viewHolder.tv_mdId = (TextView) convertView
                    .findViewById(R.id.tv_mdId);
            viewHolder.tv_mdm = (TextView) convertView.findViewById(R.id.tv_mdm);
            viewHolder.lst_data = (MyListView) convertView
                    .findViewById(R.id.lst_data);
            viewHolder.iv_up = (ImageView) convertView.findViewById(R.id.iv_up);
            viewHolder.iv_down = (ImageView) convertView
                    .findViewById(R.id.iv_down);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_mdm.setText(itemBean.getStoreName());
        // getOrderLst must be non-null: its size is logged below, and it backs the nested list.
        final List<UrgentDeliveryBean> lst = itemBean.getOrderLst();
        // A new child adapter is created on every bind, so a recycled row always shows the current
        // store's orders rather than the previous one's.
        ManageUrgentDeliveryOrderLstAdapter tmAdapter = new ManageUrgentDeliveryOrderLstAdapter(activity, lst, itemBean.getStoreName());
        viewHolder.lst_data.setAdapter(tmAdapter);
        // Forces the collapsed state on each bind, which also discards any expansion a recycled
        // row had.
        viewHolder.iv_down.setVisibility(View.VISIBLE);
        viewHolder.iv_up.setVisibility(View.GONE);
        viewHolder.lst_data.setVisibility(View.GONE);
        Log.d("ContentValues", "紧急发货订单数量11111===="+lst.size());
        // A final copy lets the click listener reach this row's views; it is captured afresh each
        // bind, so recycled rows toggle their own views.
        final ViewHolder holder = viewHolder;
        viewHolder.item_lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The down arrow's visibility is the only record of state: visible means
                // collapsed, so the tap expands; otherwise the tap collapses.
                if (holder.iv_down.getVisibility() == View.VISIBLE) {
                    holder.iv_down.setVisibility(View.GONE);
                    holder.lst_data.setVisibility(View.VISIBLE);
                    holder.iv_up.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_up.setVisibility(View.GONE);
                    holder.lst_data.setVisibility(View.GONE);
                    holder.iv_down.setVisibility(View.VISIBLE);
                }
            }
        });

        return convertView;
    }

    public void addNewItem(UrgentDeliveryBean furniture) {
        // Appends to the caller's list; the list redraws only after notifyDataSetChanged.
        list.add(furniture);
    }

    public void setList(List<UrgentDeliveryBean> list) {
        // Only swaps the reference; call notifyDataSetChanged afterwards to redraw.
        this.list = list;
    }

    /**
     * tv_mdId is looked up but not bound; lst_data is the nested list whose visibility the header
     * tap toggles.
     */
    public class ViewHolder {
        LinearLayout item_lay;
        TextView tv_mdm, tv_mdId;
        MyListView lst_data;
        ImageView iv_down, iv_up;
    }

}
