/*
 * Fills one row per DelayOrderBean with four texts: operation time, operator, the getDelayTimes
 * value and the delay remark. A null convertView gets a freshly inflated row with its text views
 * cached in a ViewHolder tag, and a recycled view reuses that holder. All four fields are
 * overwritten on each bind, so no stale text carries over from a recycled row.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.DelayOrderBean;

import java.util.List;

/**
 * 延期订单子条目适配器
 */
public class DelayOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; size and items are read on demand, so changes appear after
     * notifyDataSetChanged.
     */
    private List<DelayOrderBean> dobLst;

    public DelayOrderAdapter(Context context,
                             List<DelayOrderBean> dobLst) {
        this.context = context;
        this.dobLst = dobLst;
    }

    @Override
    public int getCount() {
        return dobLst.size();
    }

    @Override
    public Object getItem(int position) {
        return dobLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.activity_delay_order_item, null);
            viewHolder.optTimeTv = (TextView) view.findViewById(R.id.tv_opttime);
            viewHolder.optUserTv = (TextView) view.findViewById(R.id.tv_optuser);
            viewHolder.delayTimesTv = (TextView) view.findViewById(R.id.tv_delay_time);
            viewHolder.delayRemarkTv = (TextView) view.findViewById(R.id.tv_delay_remark);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.optTimeTv.setText(dobLst.get(position).getOptTime());
        viewHolder.optUserTv.setText(dobLst.get(position).getOptUser());
        viewHolder.delayTimesTv.setText(dobLst.get(position).getDelayTimes());
        viewHolder.delayRemarkTv.setText(dobLst.get(position).getDelayRemark());

        return view;
    }

    public class ViewHolder {
        TextView optTimeTv;
        TextView optUserTv;
        TextView delayTimesTv;
        TextView delayRemarkTv;
    }
}
