/*
 * Shows waybills in a list with waybill number, receiving store, tray count and creation date.
 * Rows are reused through a ViewHolder, and all inflation goes through a LayoutInflater built once
 * from the activity in the constructor. The type argument is only stored. The detail and jrddk
 * areas get click listeners with empty bodies, so taps on them do nothing.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;

import java.util.List;

/**
 * 承运人/配运方列表适配器--待执行
 */
public class ManageOrderLstAdapter extends BaseAdapter {
    private Activity activity;
    private List<WaybillBean> list;
    private String type;
    private LayoutInflater mInflater;

    public ManageOrderLstAdapter(Activity activity, List<WaybillBean> list,
                                 String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        // Built once here, so getView does not fetch an inflater for each new row.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        WaybillBean bean = list.get(position);
        final WaybillBean itemBean = bean;
        if (convertView == null) {
            // With a null root the XML layout params of the row's root are not applied; false
            // means the inflated row is returned unattached for the ListView to add.
            convertView = mInflater.inflate(R.layout.manage_order_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
            viewHolder.ll_jrddk = (LinearLayout) convertView.findViewById(R.id.ll_jrddk);
            viewHolder.ll_detail = (LinearLayout) convertView.findViewById(R.id.ll_detail);
            viewHolder.tv_orderNo = (TextView) convertView.findViewById(R.id.tv_orderNo);// 订单号
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);// 状态
            viewHolder.tv_shmd = (TextView) convertView.findViewById(R.id.tv_shmd);// 收货门店
            viewHolder.tv_tpsl = (TextView) convertView.findViewById(R.id.tv_tpsl);// 托盘数量
            viewHolder.tv_jbrq = (TextView) convertView.findViewById(R.id.tv_jbrq);// 接单日期
            viewHolder.cb_1 = (CheckBox) convertView.findViewById(R.id.cb_1);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its holder, and every text field is overwritten below, so no
            // stale text from the previous item remains.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Getter values are passed straight to setText; a null string shows as an empty field.
        viewHolder.tv_orderNo.setText(itemBean.getWaybillNo());
        viewHolder.tv_shmd.setText(itemBean.getStoreName());
        viewHolder.tv_tpsl.setText(itemBean.getTrayNum());
        viewHolder.tv_jbrq.setText(itemBean.getCreateTime());
        viewHolder.tv_status.setText(itemBean.getDeliveryStatus());
        viewHolder.tv_status.setText(itemBean.getOrderStatusStr());
        viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.ll_jrddk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Appends to the list shared with the caller; the list redraws only after
     * notifyDataSetChanged.
     */
    public void addNewItem(WaybillBean furniture) {
        list.add(furniture);
    }

    public void setList(List<WaybillBean> list) {
        // Only swaps the reference; call notifyDataSetChanged afterwards to redraw.
        this.list = list;
    }

    /**
     * Holds the row's views so recycled rows skip findViewById; cb_1 is looked up, but nothing
     * binds it.
     */
    public class ViewHolder {
        LinearLayout item_lay, ll_jrddk;
        LinearLayout ll_detail;
        TextView tv_orderNo, tv_status;
        TextView tv_shmd;
        TextView tv_tpsl;
        TextView tv_jbrq;
        CheckBox cb_1;
    }

}
