/*
 * Shows a list of orders, each with a checkbox and its order code. Each checkbox change is stored
 * back into the matching ConfirmOrderItemBean. Recycled rows reuse a ViewHolder from the view tag.
 * Because the checked state lives in the beans, callers read the selection by walking getOibLst.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.ConfirmOrderItemBean;

import java.util.List;

public class ConfirmOrderItemAdapter extends BaseAdapter {
    private Context context;
    private List<ConfirmOrderItemBean> oibLst;

    public ConfirmOrderItemAdapter(Context context,
                                   List<ConfirmOrderItemBean> oibLst) {
        this.context = context;
        this.oibLst = oibLst;
    }

    @Override
    public int getCount() {
        return oibLst.size();
    }

    @Override
    public Object getItem(int position) {
        return oibLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the orders
        // themselves.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and caches the checkbox and text view only when no recycled row is passed in.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.manage_tcqs_confirm_order_item, null);
            viewHolder.orderChk = (CheckBox) view.findViewById(R.id.chk_order);
            viewHolder.orderNoTv = (TextView) view.findViewById(R.id.tv_orderNo);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // 复用的条目先解绑旧监听，避免改动上一个位置的数据
        viewHolder.orderChk.setOnCheckedChangeListener(null);
        viewHolder.orderChk.setChecked(oibLst.get(position).isChecked());
        // The new listener captures this call's position, so a later toggle writes only to this
        // row's bean; for example, tapping row 2 calls oibLst.get(2).setChecked(true).
        viewHolder.orderChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                oibLst.get(position).setChecked(isChecked);
            }
        });

        viewHolder.orderNoTv.setText(oibLst.get(position).getOrderCode());

        return view;
    }

    /**
     * Returns the live list, not a copy, so its checked flags reflect what the user has toggled.
     */
    public List<ConfirmOrderItemBean> getOibLst() {
        return oibLst;
    }

    /**
     * Swaps the backing list; the widget shows it only after notifyDataSetChanged.
     */
    public void setOibLst(List<ConfirmOrderItemBean> oibLst) {
        this.oibLst = oibLst;
    }

    public class ViewHolder {
        CheckBox orderChk; // 是否选择
        TextView orderNoTv; // 订单编号
    }
}
