/*
 * Binds one row per stop of a waybill, each with a nested list of that stop's orders and a grid of
 * its containers. A select-all checkbox on each row is kept in step with the orders' checked
 * flags. For each row, getView builds a new DriverOrderLstAdapter and a new ContainerItemAdapter
 * from the bean's sub-lists. Checking flows both ways: tapping cb_1 pushes one value into every
 * order bean and the child adapter, and the child reports its selection through
 * CheckedAllListener, which writes it back into the beans and sets cb_1 without running the tap
 * path. Checked state lives in the WaybillBean objects, so it survives row recycling.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.views.interf.CheckedAllListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.driver.views.goods.DriverGoodsDamageLstActivity;

import java.util.List;

/**
 * 装载单详情列表适配器
 *
 */
public class DriverWaybillDetailLstAdapter extends BaseAdapter {

    private List<WaybillBean> list;

    private Activity activity;

    /**
     * Taken from the constructor's third argument. When true, the select-all box stays hidden even
     * on warehouse rows.
     */
    private boolean allOrdered;

    public DriverWaybillDetailLstAdapter(Activity activity, List<WaybillBean> list, boolean hasW) {
        this.activity = activity;
        this.list = list;
        this.allOrdered = hasW;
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
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final WaybillBean itemBean = list.get(position);

        ViewHolder viewHolder;

        if (convertView == null) {
            // Uses the activity's own inflater with no parent, so the item root's XML layout
            // params are not applied.
            convertView = activity.getLayoutInflater().inflate(R.layout.driver_waybill_detail_item, null);

            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
            viewHolder.ll_cb1 = (LinearLayout) convertView.findViewById(R.id.ll_cb1);
            viewHolder.tv_mdId = (TextView) convertView.findViewById(R.id.tv_mdId);
            viewHolder.tv_mdm = (TextView) convertView.findViewById(R.id.tv_mdm);
            viewHolder.tv_zwshsj = (TextView) convertView.findViewById(R.id.tv_zwshsj);
            viewHolder.cb_1 = (CheckBox) convertView.findViewById(R.id.cb_1);
            viewHolder.lst_data = (MyListView) convertView.findViewById(R.id.lst_data);
            viewHolder.iv_up = (ImageView) convertView.findViewById(R.id.iv_up);
            viewHolder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
            viewHolder.noScrollgridview = (MyGridView) convertView.findViewById(R.id.noScrollgridview);
            viewHolder.tv_hs = (TextView) convertView.findViewById(R.id.tv_hs);
            viewHolder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);
            viewHolder.tv_mddh = (TextView) convertView.findViewById(R.id.tv_mddh);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_mdm.setText(itemBean.getStartPointName());
        viewHolder.tv_mdId.setText(itemBean.getStartPointId());
        viewHolder.tv_zwshsj.setText(itemBean.getLatestTime());
        viewHolder.tv_mddh.setText(itemBean.getStartPointPhone());

        // Each bind hides both arrows and shows the order list, so a recycled row does not keep
        // its previous item's collapsed state.
        viewHolder.iv_down.setVisibility(View.GONE);
        viewHolder.iv_up.setVisibility(View.GONE);
        viewHolder.lst_data.setVisibility(View.VISIBLE);

        String hasWh = itemBean.getIsWarehouse();
        E6Log.printd("msg", "是否是仓库：" + hasWh);

        // ll_cb1 is shown only when isWarehouse is "1" and allOrdered is false. Every other
        // combination, including a null flag, hides it.
        if ("1".equals(hasWh)) {
            if (this.allOrdered) {
                viewHolder.ll_cb1.setVisibility(View.GONE);
            } else {
                viewHolder.ll_cb1.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.ll_cb1.setVisibility(View.GONE);
        }

        List<WaybillBean> containerList = itemBean.getContainerLst();//容器数据

        // Clears the previous row's handler first. Only rows with at least one container get a new
        // handler, so a recycled row without containers cannot open the damage screen for another
        // item.
        viewHolder.tv_hs.setOnClickListener(null);
        if(containerList != null){
            Log.d("ContentValues", "容器数据数量1====" + containerList.size());
            if(containerList.size() > 0){
                Log.d("ContentValues", "容器数据数量2====" + containerList.size());
                viewHolder.ll_hs.setVisibility(View.VISIBLE);
                viewHolder.noScrollgridview.setVisibility(View.VISIBLE);
                Log.d("ContentValues", "容器数据数量3====" + containerList.size());
                final ContainerItemAdapter adapter = new ContainerItemAdapter(activity, containerList,false, false);

                viewHolder.noScrollgridview.setAdapter(adapter);

                viewHolder.tv_hs.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DriverGoodsDamageLstActivity.class);
                        intent.putExtra("orderTime", itemBean.getOrderTime());
                        intent.putExtra("orderStatus", itemBean.getOrderStatus());
                        intent.putExtra("storeId", itemBean.getStartPointId());
                        intent.putExtra("orderId", itemBean.getOrderId());
                        intent.putExtra("tpbm", itemBean.getOrderCode());
                        activity.startActivity(intent);
                    }
                });

            }else{
                viewHolder.ll_hs.setVisibility(View.GONE);
                viewHolder.noScrollgridview.setVisibility(View.GONE);
            }

        }else{
            viewHolder.ll_hs.setVisibility(View.GONE);
            viewHolder.noScrollgridview.setVisibility(View.GONE);
        }

        // Only the exact string "0" hides tv_hs; null or any other value shows it. This runs
        // independently of the container branch above.
        String isDamage = itemBean.getIsDamage();
        if("0".equals(isDamage)){
            viewHolder.tv_hs.setVisibility(View.GONE);
        }else{
            viewHolder.tv_hs.setVisibility(View.VISIBLE);
        }

        final List<WaybillBean> orderList = itemBean.getOrderLst();

        final ViewHolder holder = viewHolder;

        CheckedAllListener checkedAllListener = new CheckedAllListener() {
            @Override
            public void CheckAll(SparseBooleanArray checkall) {
                int falseIndex = checkall.indexOfValue(false);
                int trueIndex = checkall.indexOfValue(true);
                System.out.println(falseIndex + "----" + trueIndex);

                // Example: with three orders and checkall {0:true, 1:false, 2:true}, num ends at 2
                // and the row bean stays unchecked. Both true and false are then present, so the
                // mixed branch below clears cb_1.
                int num = 0;

                // Every entry is copied into the order beans, so a false entry clears an order
                // that was already checked.
                for(int i=0; i<checkall.size(); i++){
                    // get(i) reads checkall by key while the loop counts by size, so this relies
                    // on the keys being 0 to size-1 and matching order positions.
                    list.get(position).getOrderLst().get(i).setChecked(checkall.get(i));
                    if (checkall.get(i) == true ){
                        num++;
                    }
                }

                // The row counts as picked whole only while every order is picked.
                list.get(position).setChecked(num == list.get(position).getOrderLst().size());
                System.out.println("已选择" + num + "个订");
                //如果没有选中了的条目
                if(checkall.indexOfValue(true)<0){
                    //如果是全选状态，应该变成非选中
                    if(holder.cb_1.isChecked()) {
                        holder.cb_1.setChecked(false);
                    }
                }else{
                    //如果没有未选中的，说明是全部选中状态，那checkbox应该到达选中状态
                    //如果选中了的里面有false，就说明该checkbox不是选中状态
                    if(checkall.indexOfValue(false) < 0){
                        //如果不是选中的，就会让它到达选中状态
                        if(!holder.cb_1.isChecked()) {
                            // setChecked called from code leaves isPressed false, so cb_1's
                            // listener skips its broadcast and does not push back into the child
                            // adapter.
                            holder.cb_1.setChecked(true);
                        }
                    }else if(checkall.indexOfValue(false) >= 0 && checkall.indexOfValue(true) >= 0) {
                        //有选择，也有相反的情况，则为非选中
                        if(holder.cb_1.isChecked()){
                            holder.cb_1.setChecked(false);
                        }
                    }
                }
            }
        };

        // Removes the old listener before restoring this item's saved state. Otherwise setChecked
        // on a recycled view would fire the previous row's handler.
        viewHolder.cb_1.setOnCheckedChangeListener(null);
        viewHolder.cb_1.setChecked(itemBean.isChecked());
        // With no orders, cb_1 gets no listener and the nested list is hidden.
        if(orderList != null){
            if(orderList.size() > 0){
                viewHolder.lst_data.setVisibility(View.VISIBLE);
                Log.d("ContentValues", "订单数量====" + orderList.size());
                // The child adapter receives the warehouse flag, the stop name and the callback
                // that syncs cb_1 from its selections.
                final DriverOrderLstAdapter adapter = new DriverOrderLstAdapter(activity, hasWh, orderList,itemBean.getStartPointName(), checkedAllListener);
                viewHolder.lst_data.setAdapter(adapter);

                // Arrow taps toggle the nested list. The up arrow collapses it and shows the down
                // arrow; the down arrow expands it and hides both arrows.
                viewHolder.iv_down.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.iv_down.setVisibility(View.GONE);
                        holder.lst_data.setVisibility(View.VISIBLE);
                        holder.iv_up.setVisibility(View.GONE);
                    }
                });

                viewHolder.iv_up.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.iv_up.setVisibility(View.GONE);
                        holder.lst_data.setVisibility(View.GONE);
                        holder.iv_down.setVisibility(View.VISIBLE);
                    }
                });

                viewHolder.cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        //用于区分是代码触发还是手动触发
                        if(buttonView.isPressed()) {
                            // Reads the row through list and position at tap time rather than
                            // through itemBean. The same value goes into the row bean, every order
                            // bean and a new SparseBooleanArray keyed 0 to n-1.
                            list.get(position).setChecked(isChecked);
                            SparseBooleanArray isCheckeds = new SparseBooleanArray();
                            for (int i = 0; i < list.get(position).getOrderLst().size(); i++) {
                                isCheckeds.put(i, isChecked);
                                list.get(position).getOrderLst().get(i).setChecked(isChecked);
                            }
                            adapter.setSelectedArray(isCheckeds); //设置为选中要用sparseBooleanArray形式
                            // Redraws the nested list so each order's checkbox shows the new
                            // value.
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
            }else{
                viewHolder.lst_data.setVisibility(View.GONE);
            }
        }else{
            viewHolder.lst_data.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Adds to the caller's list without notifying. The caller must call notifyDataSetChanged.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * Replaces the list reference. Handlers created earlier read through this field with their
     * captured position, so they act on the new list.
     */
    public void setList(List<WaybillBean> l) {
        list = l;
    }

    /**
     * Caches one row's child views in its tag. cb_1 and ll_cb1 form the select-all control, and
     * lst_data and noScrollgridview host the nested adapters.
     */
    public class ViewHolder {

        LinearLayout item_lay;
        MyListView lst_data;
        MyGridView noScrollgridview;
        ImageView iv_up;
        ImageView iv_down;
        LinearLayout ll_hs;
        TextView tv_hs;

        TextView tv_mdm;
        TextView tv_mdId;
        TextView tv_zwshsj;
        TextView tv_mddh;
        CheckBox cb_1;
        LinearLayout ll_cb1;

    }

}
