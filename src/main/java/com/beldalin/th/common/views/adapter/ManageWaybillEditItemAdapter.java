/*
 * Binds a list of waybill edit items to checkbox rows and keeps each row's checked state in its
 * bean, not in the views. getView reuses a recycled row through its ViewHolder tag and copies the
 * bean's fields into the row. It then attaches a listener that writes checkbox changes back into
 * the same bean, so callers read the selection through getEibLst. Tapping the status text opens
 * StoreGoodsLstActivity with that order's fields as extras.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillEditItemBean;
import com.beldalin.th.store.view.goods.StoreGoodsLstActivity;

import java.util.List;

/**管理编辑小项
 *
 */
public class ManageWaybillEditItemAdapter extends BaseAdapter {
    private Context context;
    // 填充数据的list
    private List<WaybillEditItemBean> eibLst;
    /**
     * The list is stored by reference, so changes made by the caller and changes made by the
     * checkbox listeners are visible on both sides.
     */
    public ManageWaybillEditItemAdapter(Context context,List<WaybillEditItemBean> eibLst) {
        this.context = context;
        this.eibLst = eibLst;
    }

    @Override
    public int getCount() {
        return eibLst.size();
    }

    @Override
    public Object getItem(int position) {
        return eibLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay tied to a bean if the list is reordered
        // or replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflating and looking up child views happen only for a fresh row. A recycled row
                // skips this and takes the holder from its tag.
                convertView = View.inflate(context, R.layout.activity_manage_waybill_edit_item, null);
                viewHolder.orderChk = (CheckBox) convertView.findViewById(R.id.chk_order);
                viewHolder.orderIdTv = (TextView) convertView.findViewById(R.id.tv_orderIds);
                viewHolder.orderStsTv = (TextView) convertView.findViewById(R.id.tv_order_status);
                viewHolder.spjsTv = (TextView) convertView.findViewById(R.id.tv_spjs);
                viewHolder.spslTv = (TextView) convertView.findViewById(R.id.tv_spsl);
                viewHolder.remarkLay = (LinearLayout) convertView.findViewById(R.id.lay_remark);
                viewHolder.remarkTv = (TextView) convertView.findViewById(R.id.tv_remark);
                // 设置标签
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
        // 复用的视图上仍挂着上一项的监听，先移除以免setChecked改写其他项
        viewHolder.orderChk.setOnCheckedChangeListener(null);
        viewHolder.orderChk.setChecked(eibLst.get(position).isChecked());
        viewHolder.orderIdTv.setText(eibLst.get(position).getOrderCode());
        viewHolder.orderStsTv.setText(eibLst.get(position).getOrderStatusStr());
        viewHolder.spjsTv.setText(eibLst.get(position).getPackageCount());
        viewHolder.spslTv.setText(eibLst.get(position).getNumber());
        viewHolder.remarkTv.setText(eibLst.get(position).getRemark());
        // This listener is attached after setChecked, so binding a row never reports a change.
        // From then on, a user tap sets the flag on the bean at this position. The flag survives
        // recycling because the bind above restores the checkbox from it the next time the row is
        // shown.
        viewHolder.orderChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                eibLst.get(position).setChecked(isChecked);
            }
        });
        
        // A new listener replaces the previous one on each bind, so a recycled row always opens
        // the order it now shows.
        viewHolder.orderStsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreGoodsLstActivity.class);
                intent.putExtra("orderTime",eibLst.get(position).getOrderTime());
                intent.putExtra("orderStatus", eibLst.get(position).getOrderStatus());
                intent.putExtra("mdName", eibLst.get(position).getStartPointName());
                
                intent.putExtra("orderId", eibLst.get(position).getOrderId());
                intent.putExtra("orderIdStr", eibLst.get(position).getOrderIdStr());
                
                intent.putExtra("tpbm", eibLst.get(position).getOrderCode());
                intent.putExtra("isWarehouse",eibLst.get(position).getIsWarehouse());
                // This extra always gets the fixed value "2", whatever the item.
                intent.putExtra("isManageOrStore", "2");
                intent.putExtra("isValuable",eibLst.get(position).getIsValuable());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public List<WaybillEditItemBean> getEibLst() {
        return eibLst;
    }

    /**
     * Swapping the list does not redraw anything. The caller has to call notifyDataSetChanged
     * afterwards.
     */
    public void setEibLst(List<WaybillEditItemBean> eibLst) {
        this.eibLst = eibLst;
    }

    /**
     * Caches one row's child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {

        TextView orderStsTv,orderIdTv,spjsTv,spslTv,remarkTv;
        LinearLayout remarkLay;
        CheckBox orderChk;
    }
}
