/*
 * Lists waybill entries grouped by start point. Each row shows the store's name, id, phone, latest
 * time, review label, handover and seal state, a grid of containers and a nested list of orders.
 * Every bind builds a fresh ContainerItemAdapter and StoreOrderLstAdapter for the row, so nested
 * selection starts empty each time the row is bound. The row checkbox cb_1 and the nested
 * checkboxes are kept in step both ways. Tapping cb_1 sets every order's checked flag and replaces
 * the nested adapter's array; nested taps come back through a CheckedAllListener that copies the
 * flags onto the order beans and updates cb_1.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.views.interf.CheckedAllListener;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.store.view.goods.GoodsDamageLstActivity;
import com.beldalin.th.store.view.waybill.ReceiveGoodsJjActivity;

import java.util.List;

public class StoreWaybillDetailLstAdapter extends BaseAdapter {
    private String type;
    private Activity activity;
    private List<WaybillBean> list;
    /**
     * Forwards review and seal clicks to the E6OnClickListener; the clicked view's tag is the
     * row's WaybillBean. The same E6OnClickListener is handed down to the nested order adapter.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };
    public E6OnClickListener e6OnClickListener;

    public StoreWaybillDetailLstAdapter(Activity activity, List<WaybillBean> list, String type, E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.e6OnClickListener = e6OnClickListener;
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
    public View getView( final int position,  View view,  ViewGroup parent) {
        final WaybillBean itemBean = list.get(position);
        // 判断是否有缓存
        ViewHolder viewHolder = null;
        // New rows inflate and cache their views. Recycled rows take the holder from the tag,
        // which is why each visibility and listener below is set again on every bind.
        if (view == null) {
            // 引入布局
            view = activity.getLayoutInflater().inflate(
                    R.layout.store_waybill_detail_item, null);

            // 实例化布局
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) view
                    .findViewById(R.id.item_lay);
            viewHolder.tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
            viewHolder.tv_mdm = (TextView) view.findViewById(R.id.tv_mdm);
            viewHolder.tv_zwshsj = (TextView) view.findViewById(R.id.tv_zwshsj);
            viewHolder.tv_pj = (TextView) view.findViewById(R.id.tv_pj);
            viewHolder.cb_1 = (CheckBox) view.findViewById(R.id.cb_1);
            viewHolder.lst_data = (MyListView) view.findViewById(R.id.lst_data);
            viewHolder.iv_up = (ImageView) view.findViewById(R.id.iv_up);
            viewHolder.iv_down = (ImageView) view.findViewById(R.id.iv_down);
            viewHolder.noScrollgridview = (MyGridView) view.findViewById(R.id.noScrollgridview);
            viewHolder.tv_hs = (TextView) view.findViewById(R.id.tv_hs);
            viewHolder.tv_jj = (TextView) view.findViewById(R.id.tv_jj);
            viewHolder.tv_yjj = (TextView) view.findViewById(R.id.tv_yjj);
            viewHolder.ll_hs = (LinearLayout) view.findViewById(R.id.ll_hs);
            viewHolder.tv_yfq = (TextView) view.findViewById(R.id.tv_yfq);
            viewHolder.tv_fq = (TextView) view.findViewById(R.id.tv_fq);
            viewHolder.tv_fqbz = (TextView) view.findViewById(R.id.tv_fqbz);
            viewHolder.tv_fqh = (TextView) view.findViewById(R.id.tv_fqh);
            viewHolder.ll_fq = (LinearLayout) view.findViewById(R.id.ll_fq);
            viewHolder.ll_fqh = (LinearLayout) view.findViewById(R.id.ll_fqh);
            viewHolder.tv_mddh = (TextView) view.findViewById(R.id.tv_mddh);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_mdm.setText(itemBean.getStartPointName());
        viewHolder.tv_mdId.setText(itemBean.getStartPointId());
        viewHolder.tv_zwshsj.setText(itemBean.getLatestTime());
        viewHolder.tv_fqh.setText(itemBean.getSealNumber());
        viewHolder.tv_fqbz.setText(itemBean.getSealRemark());
        viewHolder.tv_mddh.setText(itemBean.getStartPointPhone());
        // isComment "1" shows the reviewed label; any other value, including null, shows the
        // review prompt.
        if("1".equals(itemBean.getIsComment())){
            viewHolder.tv_pj.setText("已评价");
        }else{
            viewHolder.tv_pj.setText("评价");
        }

        //交接
        if("0".equals(itemBean.getCheckedStatus())){
            // checkedStatus "0" shows the handover button, "2" shows the handed-over label, and
            // any other value hides both.
            viewHolder.tv_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_yjj.setVisibility(View.GONE);
        }else if("2".equals(itemBean.getCheckedStatus())){
            viewHolder.tv_yjj.setVisibility(View.VISIBLE);
            viewHolder.tv_jj.setVisibility(View.GONE);
        }else{
            viewHolder.tv_yjj.setVisibility(View.GONE);
            viewHolder.tv_jj.setVisibility(View.GONE);
        }

        //封签
        Log.d("msg","封签状态=="+itemBean.getSealStatus());
        // sealStatus "0" shows the seal button tv_fq and "1" shows the sealed label tv_yfq. Other
        // values hide the seal rows entirely, leaving the inner labels as an earlier bind set them
        // but inside hidden parents.
        if("0".equals(itemBean.getSealStatus())){
            viewHolder.ll_fqh.setVisibility(View.VISIBLE);
            viewHolder.ll_fq.setVisibility(View.VISIBLE);
            viewHolder.tv_fq.setVisibility(View.VISIBLE);
            viewHolder.tv_yfq.setVisibility(View.GONE);
        }else if("1".equals(itemBean.getSealStatus())){
            viewHolder.ll_fqh.setVisibility(View.VISIBLE);
            viewHolder.ll_fq.setVisibility(View.VISIBLE);
            viewHolder.tv_yfq.setVisibility(View.VISIBLE);
            viewHolder.tv_fq.setVisibility(View.GONE);
        }else {
            viewHolder.ll_fqh.setVisibility(View.GONE);
            viewHolder.ll_fq.setVisibility(View.GONE);
        }
        viewHolder.tv_pj.setTag(itemBean);
        viewHolder.tv_pj.setOnClickListener(onClickListener);

        viewHolder.tv_fq.setTag(itemBean);
        viewHolder.tv_fq.setOnClickListener(onClickListener);
        viewHolder.iv_up.setVisibility(View.GONE);
        viewHolder.iv_down.setVisibility(View.GONE);
        viewHolder.lst_data.setVisibility(View.VISIBLE);

        // Clears listeners left by a previous row on a recycled view. Only rows with a non-empty
        // container list get new ones, so elsewhere tapping tv_jj or tv_hs does nothing.
        viewHolder.tv_jj.setOnClickListener(null);
        viewHolder.tv_hs.setOnClickListener(null);
        final List<WaybillBean> containerList = itemBean.getContainerLst();
        if(containerList != null){
            if (containerList.size() > 0) {
                // With containers present, tv_hs shows unless isDamage is "0", and ll_hs hides
                // while sealStatus is "0".
                if("0".equals(itemBean.getIsDamage())){
                    viewHolder.tv_hs.setVisibility(View.GONE);
                }else{
                    viewHolder.tv_hs.setVisibility(View.VISIBLE);
                }
                if("0".equals(itemBean.getSealStatus())){
                    viewHolder.ll_hs.setVisibility(View.GONE);
                }else{
                    viewHolder.ll_hs.setVisibility(View.VISIBLE);
                }

                viewHolder.noScrollgridview.setVisibility(View.VISIBLE);
                // A new grid adapter is built on each bind for this row's containers.
                ContainerItemAdapter adapter = new ContainerItemAdapter(activity, containerList, false, false);
                viewHolder.noScrollgridview.setAdapter(adapter);
                viewHolder.tv_hs.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,GoodsDamageLstActivity.class);
                        intent.putExtra("orderTime",itemBean.getOrderTime());
                        intent.putExtra("orderStatus",itemBean.getOrderStatus());
                        intent.putExtra("storeId", itemBean.getStartPointId());
                        intent.putExtra("orderId", itemBean.getOrderId());
                        intent.putExtra("tpbm", itemBean.getOrderCode());
                        activity.startActivity(intent);
                    }
                });

                // Opens the handover screen for the whole store with type "1", passing only the
                // store id and name.
                viewHolder.tv_jj.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity,ReceiveGoodsJjActivity.class);
                        intent.putExtra("storeId", itemBean.getStartPointId());
                        intent.putExtra("storeName", itemBean.getStartPointName());
                        intent.putExtra("type", "1");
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

        // holder is captured as final so that the listener updates the checkbox of the view bound
        // now.
        final List<WaybillBean> orderList = itemBean.getOrderLst();
        final ViewHolder holder = viewHolder;
        CheckedAllListener checkedAllListener = new CheckedAllListener(){

            @Override
            public void CheckAll(SparseBooleanArray checkall) {
                // Keys are nested positions 0 to n-1, so get(i) by key lines up with orderList.
                // For example, {0:true, 1:false} copies true and false to the two orders, finds
                // both values present and unchecks cb_1. {0:true, 1:true} checks it, and an empty
                // array unchecks it.
                int falseIndex = checkall.indexOfValue(false);
                int trueIndex = checkall.indexOfValue(true);
                System.out.println(falseIndex + "----" + trueIndex);
                int num = 0;
                for(int i=0;i<checkall.size();i++){
                    orderList.get(i).setChecked(checkall.get(i));
                    if(checkall.get(i)){
                        num++;
                    }
                }
                System.out.println("已选择" + num +"个订单");
                if (checkall.indexOfValue(true) < 0) {
                    // cb_1 changes made here are not presses, so its own listener ignores them and
                    // nothing cascades back to the nested rows.
                    if(holder.cb_1.isChecked()){
                        holder.cb_1.setChecked(false);
                    }
                } else if (checkall.indexOfValue(false) < 0) {
                    if(!holder.cb_1.isChecked()){
                        holder.cb_1.setChecked(true);
                    }
                }

                // true和false至少有一个
                else if (checkall.indexOfValue(false) >= 0
                        && checkall.indexOfValue(true) >= 0) {
                    if(holder.cb_1.isChecked()){
                        holder.cb_1.setChecked(false);
                    }
                }
            }
        };
        // Detaches the old listener before clearing the box, so the reset cannot reach a listener
        // bound to another row. Unchecked matches the fresh nested adapter, whose rows all start
        // unchecked.
        viewHolder.cb_1.setOnCheckedChangeListener(null);
        viewHolder.cb_1.setChecked(false);
        if(orderList != null){
            if (orderList.size() > 0) {
                viewHolder.lst_data.setVisibility(View.VISIBLE);
                Log.d("ContentValues","订单数量===="+orderList.size());
                String chkSts = itemBean.getCheckedStatus();
                // A row with no containers is treated as status "2" for the nested list, so its
                // handover buttons and goods-list jump depend only on the seal status. For
                // example, checkedStatus "0" with an empty container list becomes "2", and with
                // sealStatus "1" the nested buttons show.
                if(itemBean.getContainerLst() == null || itemBean.getContainerLst().size() == 0){
                    chkSts = "2";
                }
                final StoreOrderLstAdapter adapter = new StoreOrderLstAdapter(activity, orderList,itemBean.getStartPointName(),itemBean.getSealStatus(),chkSts,checkedAllListener,e6OnClickListener);
                viewHolder.lst_data.setAdapter(adapter);
                // Attached only when the row has orders, so in other rows tapping cb_1 just
                // toggles the box.
                viewHolder.cb_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if(buttonView.isPressed()){
                            Log.d("msg","外侧cb状态"+isChecked);
                            // Marks the store bean and each order with the tapped value, then
                            // gives the nested adapter a new array of that value for positions 0
                            // to n-1 and redraws it. The redraw sets the nested boxes without a
                            // press, so CheckAll is not called back.
                            list.get(position).setChecked(isChecked);
                            SparseBooleanArray isCheckeds = new SparseBooleanArray();
                            for (int i = 0; i < list.get(position).getOrderLst().size(); i++) {
                                isCheckeds.put(i, isChecked);
                                list.get(position).getOrderLst().get(i).setChecked(isChecked);
                            }
                            adapter.setSelectedArray(isCheckeds);
                            adapter.notifyDataSetChanged();


                        }
                    }
                });
            }else{
                // An empty order list also hides tv_hs, even when the container branch above made
                // it visible.
                viewHolder.tv_hs.setVisibility(View.GONE);
                viewHolder.lst_data.setVisibility(View.GONE);
            }
        }else{
            viewHolder.lst_data.setVisibility(View.GONE);
        }

        return view;
    }


    public void addNewItem(WaybillBean bean) {
        // Does not refresh the view; callers must call notifyDataSetChanged.
        this.list.add(bean);
    }

    /**
     * Does not refresh the view; callers must call notifyDataSetChanged for the new list to
     * appear.
     */
    public void setList(List<WaybillBean> list) {
        this.list = list;
    }

    /**
     * Caches the row's child views so lookups run once per inflated row.
     */
    public class ViewHolder {
        TextView tv_mdm,tv_mdId,tv_mddh,tv_zwshsj,tv_pj,tv_yfq,tv_hs,tv_fq,tv_fqbz,tv_fqh,tv_jj,tv_yjj;
        MyGridView noScrollgridview;
        LinearLayout item_lay,ll_hs,ll_fq,ll_fqh;
        CheckBox cb_1;
        MyListView lst_data;
        ImageView iv_up,iv_down;
    }

}
