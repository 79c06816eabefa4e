/*
 * Binds search results (WaybillBean items) into list rows and wires taps that open detail screens.
 * Each row shows one of three panels. getView picks the panel from two string flags, the adapter's
 * type and the bean's flag, each compared with "1". Before starting their activity, the
 * waybill-detail, store-detail and exception handlers write the waybill id and order ids into the
 * MyApplication singleton, and the store path also writes the warehouse id. The adapter reads the
 * caller's list directly, so changes made through addNewItem or setList appear only after the
 * caller notifies the adapter.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.driver.views.exception.ExceptionActivity;
import com.beldalin.th.driver.views.goods.DriverGoodsLstActivity;
import com.beldalin.th.driver.views.waybill.DriverWaybillDetailActivity;
import com.beldalin.th.store.view.waybill.StoreWaybillDetailActivity;

import java.util.List;

/**
 * 配送管理列表，搜索装载单适配器
 *
 */
public class DriverSearchLstAdapter extends BaseAdapter {

    /**
     * Created once from the activity in the constructor and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    /**
     * Holds the caller's list by reference. getView indexes it by position, so every position it
     * receives must lie inside the list.
     */
    private List<WaybillBean> list;

    private Activity activity;
    /**
     * Mode switch compared with "1". With "1", flagged beans show the driver panel; with any other
     * value, including null, they show the store panel. Unflagged beans show the order panel in
     * both modes.
     */
    private String type;

    /**
     * Stores the arguments as given. A null list fails later in getCount, not here.
     */
    public DriverSearchLstAdapter(Activity activity, List<WaybillBean> list, String type) {
        this.activity = activity;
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
    public long getItemId(int id) {
        // Returns the position itself as the id, so ids shift when items are added or reordered.
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so each click listener below reads this row's bean. Listeners are replaced on
        // every bind, so a recycled view never keeps handlers for its previous item.
        final WaybillBean itemBean = list.get(position);

        ViewHolder viewHolder;

        // Child lookups run only for a freshly inflated row. A recycled row reuses the holder kept
        // in its tag, so every view used below must be fetched here.
        if (convertView == null) {
            // With null as the parent, the inflater does not apply the item root's layout params
            // from XML.
            convertView = mInflater.inflate(R.layout.driver_search_item, null);

            viewHolder = new ViewHolder();

            viewHolder.ll_driver = (LinearLayout) convertView.findViewById(R.id.ll_driver);
            viewHolder.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);
            viewHolder.ll_store = (LinearLayout) convertView.findViewById(R.id.ll_store);
            viewHolder.ll_exc = (LinearLayout) convertView.findViewById(R.id.ll_exc);
            viewHolder.ll_waybillDetail = (LinearLayout) convertView.findViewById(R.id.ll_waybillDetail);
            viewHolder.ll_orderDetail = (LinearLayout) convertView.findViewById(R.id.ll_orderDetail);
            viewHolder.ll_storeDetail = (LinearLayout) convertView.findViewById(R.id.ll_storeDetail);

            viewHolder.tv_waybillNo = (TextView) convertView.findViewById(R.id.tv_waybillNo);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_WaybillStatus = (TextView) convertView.findViewById(R.id.tv_WaybillStatus);

            viewHolder.tv_mdm = (TextView) convertView.findViewById(R.id.tv_mdm);
            viewHolder.tv_tps = (TextView) convertView.findViewById(R.id.tv_tps);
            viewHolder.tv_mds = (TextView) convertView.findViewById(R.id.tv_mds);
            viewHolder.tv_cph = (TextView) convertView.findViewById(R.id.tv_cph);
            viewHolder.tv_zhck = (TextView) convertView.findViewById(R.id.tv_zhck);
            viewHolder.tv_cjsj = (TextView) convertView.findViewById(R.id.tv_cjsj);
            viewHolder.tv_pssj = (TextView) convertView.findViewById(R.id.tv_pssj);
            viewHolder.tv_sjdh = (TextView) convertView.findViewById(R.id.tv_sjdh);

            viewHolder.tv_tpbm = (TextView) convertView.findViewById(R.id.tv_tpbm);
            viewHolder.tv_orderStatus = (TextView) convertView.findViewById(R.id.tv_orderStatus);
            viewHolder.tv_psmd = (TextView) convertView.findViewById(R.id.tv_psmd);
            viewHolder.tv_tpck = (TextView) convertView.findViewById(R.id.tv_tpck);
            viewHolder.tv_jmsj = (TextView) convertView.findViewById(R.id.tv_jmsj);
            viewHolder.tv_waybillNo1 = (TextView) convertView.findViewById(R.id.tv_waybillNo1);
            viewHolder.tv_tps1 = (TextView) convertView.findViewById(R.id.tv_tps1);
            viewHolder.tv_zhck1 = (TextView) convertView.findViewById(R.id.tv_zhck1);
            viewHolder.tv_cjsj1 = (TextView) convertView.findViewById(R.id.tv_cjsj1);
            viewHolder.tv_zdps = (TextView) convertView.findViewById(R.id.tv_zdps);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each branch sets all three panel visibilities because a recycled row may still show its
        // last item's panel. Example: type "1" with flag "0" shows only ll_order; type "2" with
        // flag "1" shows only ll_store.
        if ("1".equals(type)) {
            if ("1".equals(itemBean.getFlag())) {
                viewHolder.ll_driver.setVisibility(View.VISIBLE);
                viewHolder.ll_order.setVisibility(View.GONE);
                viewHolder.ll_store.setVisibility(View.GONE);

                viewHolder.tv_waybillNo.setText(itemBean.getWaybillNo());
                viewHolder.tv_mdm.setText(itemBean.getStoreName());
                viewHolder.tv_tps.setText(itemBean.getTrayNum());
                viewHolder.tv_mds.setText(itemBean.getStoreNum());
                viewHolder.tv_cph.setText(itemBean.getVehicleNo());
                viewHolder.tv_zhck.setText(itemBean.getWareHouseName());
                viewHolder.tv_cjsj.setText(itemBean.getCreateTime());
                viewHolder.tv_pssj.setText(itemBean.getDriverName());
                viewHolder.tv_sjdh.setText(itemBean.getDriverPhone());
                viewHolder.tv_WaybillStatus.setText(itemBean.getWaybillStatusName());
                viewHolder.tv_zdps.setText(itemBean.getDeliveryStatus());

            } else {
                viewHolder.ll_order.setVisibility(View.VISIBLE);
                viewHolder.ll_driver.setVisibility(View.GONE);
                viewHolder.ll_store.setVisibility(View.GONE);

                viewHolder.tv_tpbm.setText(itemBean.getOrderCode());
                viewHolder.tv_orderStatus.setText(itemBean.getOrderStatusStr());
                viewHolder.tv_psmd.setText(itemBean.getEndPointName());
                viewHolder.tv_tpck.setText(itemBean.getStartPointName());
                // In type "1" mode the order panel's time shows the pallet creation date. The
                // other mode fills the same view with the order time.
                viewHolder.tv_jmsj.setText(itemBean.getCreatePalletDate());
            }
        }else{
            if ("1".equals(itemBean.getFlag())) {
                viewHolder.ll_store.setVisibility(View.VISIBLE);
                viewHolder.ll_order.setVisibility(View.GONE);
                viewHolder.ll_driver.setVisibility(View.GONE);

                viewHolder.tv_waybillNo1.setText(itemBean.getWaybillNo());
                // Writes the store name into tv_mdm, the view the driver branch also fills. The
                // other store-panel fields use the views whose names end in 1.
                viewHolder.tv_mdm.setText(itemBean.getStoreName());
                viewHolder.tv_tps1.setText(itemBean.getTrayNum());
                viewHolder.tv_zhck1.setText(itemBean.getWareHouseName());
                viewHolder.tv_cjsj1.setText(itemBean.getCreateTime());
                viewHolder.tv_zdps.setText(itemBean.getDeliveryStatus());
            } else {
                viewHolder.ll_order.setVisibility(View.VISIBLE);
                viewHolder.ll_driver.setVisibility(View.GONE);
                viewHolder.ll_store.setVisibility(View.GONE);
                viewHolder.tv_tpbm.setText(itemBean.getOrderCode());
                viewHolder.tv_orderStatus.setText(itemBean.getOrderStatusStr());
                viewHolder.tv_psmd.setText(itemBean.getEndPointName());
                viewHolder.tv_tpck.setText(itemBean.getStartPointName());
                viewHolder.tv_jmsj.setText(itemBean.getOrderTime());
            }
        }

        // Set for every row, whichever panel is visible.
        viewHolder.tv_status.setText(itemBean.getWaybillStatusName());

        // Opens the goods list for the row's order. Unlike the other detail handlers, it writes
        // nothing into MyApplication.
        viewHolder.ll_orderDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DriverGoodsLstActivity.class);
                intent.putExtra("orderTime", itemBean.getOrderTime());
                intent.putExtra("mdName", itemBean.getEndPointName());
                intent.putExtra("orderId", itemBean.getOrderId());
                intent.putExtra("orderStatus", itemBean.getOrderStatus());
                intent.putExtra("tpbm", itemBean.getOrderCode());
                activity.startActivity(intent);
            }
        });

        // The waybill id and order ids go into the MyApplication singleton before the activity
        // starts, and the same values also travel as extras. The "cph" extra carries getRegName,
        // not the vehicle number shown in the row.
        viewHolder.ll_waybillDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
                Intent intent = new Intent(activity, DriverWaybillDetailActivity.class);

                intent.putExtra("waybillId", itemBean.getWaybillId());
                intent.putExtra("waybillNo", itemBean.getWaybillNo());
                intent.putExtra("cph", itemBean.getRegName());
                intent.putExtra("vehicleId", itemBean.getVehicleId());
                intent.putExtra("pssj", itemBean.getDriverName());
                intent.putExtra("sjdh", itemBean.getDriverPhone());
                intent.putExtra("arrivalTime", itemBean.getArrivalTime());
                intent.putExtra("finalTime", itemBean.getFinalTime());
                intent.putExtra("leaveTime", itemBean.getLeaveTime());
                intent.putExtra("createTime", itemBean.getCreateTime());
                intent.putExtra("allOrderIds", itemBean.getAllOrderIds());
                activity.startActivity(intent);
            }
        });

        // Sends the same extras as the waybill-detail path except createTime, additionally stores
        // the warehouse id in MyApplication, and opens the store-side detail screen.
        viewHolder.ll_storeDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                MyApplication.getInstance().setWareHouseId(itemBean.getWareHouseId());
                Intent intent = new Intent(activity, StoreWaybillDetailActivity.class);
                intent.putExtra("waybillId", itemBean.getWaybillId());
                intent.putExtra("waybillNo", itemBean.getWaybillNo());
                intent.putExtra("cph", itemBean.getRegName());
                intent.putExtra("vehicleId", itemBean.getVehicleId());
                intent.putExtra("pssj", itemBean.getDriverName());
                intent.putExtra("sjdh", itemBean.getDriverPhone());
                intent.putExtra("arrivalTime", itemBean.getArrivalTime());
                intent.putExtra("finalTime", itemBean.getFinalTime());
                intent.putExtra("leaveTime", itemBean.getLeaveTime());
                intent.putExtra("allOrderIds", itemBean.getAllOrderIds());
                activity.startActivity(intent);
            }
        });

        // Opens the exception screen with driver, phone and vehicle data. Here the driver name
        // goes under the key "sj" rather than "pssj".
        viewHolder.ll_exc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
                Intent intent_exc = new Intent(activity, ExceptionActivity.class);
                intent_exc.putExtra("waybillId", itemBean.getWaybillId());
                intent_exc.putExtra("sj", itemBean.getDriverName());
                intent_exc.putExtra("sjdh", itemBean.getDriverPhone());
                intent_exc.putExtra("cph", itemBean.getRegName());
                intent_exc.putExtra("vehicleId", itemBean.getVehicleId());
                activity.startActivity(intent_exc);
            }

        });

        // A final copy lets the anonymous listener reach this row's views.
        final ViewHolder holder = viewHolder;

        holder.tv_sjdh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the number from the text view at tap time, so it uses whatever the latest
                // bind put there. The number is used both in the confirmation prompt and as the
                // value dialed.
                DialPhone.dial(activity,"拨打电话","确定拨打司机电话 " + holder.tv_sjdh.getText().toString() + "？", holder.tv_sjdh.getText().toString());
            }
        });

        return convertView;
    }

    /**
     * Appends to the shared list without notifying. The caller must call notifyDataSetChanged for
     * the new row to appear.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * Swaps the backing list reference. getCount and getView use the new list once the caller
     * notifies the adapter.
     */
    public void setList(List<WaybillBean> l) {
        list = l;
    }

    /**
     * Caches one row's child views in the row's tag, so findViewById runs once per inflated view.
     * The waybill, tray-count, warehouse and create-time fields ending in 1 are filled only in the
     * store branch.
     */
    public class ViewHolder {

        LinearLayout ll_driver;
        LinearLayout ll_order;
        LinearLayout ll_store;
        LinearLayout ll_exc;
        LinearLayout ll_waybillDetail;
        LinearLayout ll_orderDetail;
        LinearLayout ll_storeDetail;
        TextView tv_waybillNo;
        TextView tv_status;
        TextView tv_WaybillStatus;
        TextView tv_mdm;
        TextView tv_tps;
        TextView tv_mds;
        TextView tv_cph;
        TextView tv_zhck;
        TextView tv_cjsj;
        TextView tv_pssj;
        TextView tv_sjdh;

        TextView tv_tpbm;
        TextView tv_orderStatus;
        TextView tv_psmd;
        TextView tv_tpck;
        TextView tv_jmsj;
        TextView tv_waybillNo1;
        TextView tv_tps1;
        TextView tv_zhck1;
        TextView tv_cjsj1;
        TextView tv_zdps;


    }

}
