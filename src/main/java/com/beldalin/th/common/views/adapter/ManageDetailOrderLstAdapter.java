/*
 * Lists the orders (pallets) of one waybill with code, id, quantity, piece count and status text,
 * plus markers for exceptions, split orders and valuables. The numeric order status, together with
 * the adapter-wide isWarehouse and sealStatus strings, decides whether the in-transit reject
 * control tv_jj or a rejected/signed label is shown. A tap on tv_jj is forwarded, with the view
 * tagged with its bean, to the E6OnClickListener given by the caller. A tap on the row opens
 * StoreGoodsLstActivity with the order's details unless sealStatus is "0". Rows are reused through
 * a ViewHolder, so every visibility is set explicitly on each bind.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.store.view.goods.StoreGoodsLstActivity;

import java.util.List;

/**
 * 运单明细订单列表适配器
 */
public class ManageDetailOrderLstAdapter extends BaseAdapter {
    private Activity activity;
    private List<WaybillBean> list;
    private String mdName;// 门店名称
    private String isWarehouse;
    private String sealStatus;
    public E6OnClickListener e6OnClickListener;

    /**
     * One listener is shared by every row's tv_jj; it only delegates, so e6OnClickListener must be
     * non-null by the time a tap happens, and the row's bean is read from the view tag set at bind
     * time.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

    public ManageDetailOrderLstAdapter(Activity activity,
                                       List<WaybillBean> list, String mdName, String iswarehouse, String sealStatus,
                                       E6OnClickListener onClickClass) {
        this.activity = activity;
        this.list = list;
        this.mdName = mdName;
        this.sealStatus = sealStatus;
        this.isWarehouse = iswarehouse;
        this.e6OnClickListener = onClickClass;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        WaybillBean bean = list.get(position);
        final WaybillBean itemBean = bean;
        ViewHolder viewHolder = null;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in the tag, which is why every branch below sets visibility rather than relying
        // on the layout default.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.store_waybill_detail_order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) convertView
                    .findViewById(R.id.item_lay);
            viewHolder.ll_orderStatus = (LinearLayout) convertView
                    .findViewById(R.id.ll_orderStatus);
            viewHolder.ll_c = (LinearLayout) convertView
                    .findViewById(R.id.ll_c);
            viewHolder.ll_next = (LinearLayout) convertView
                    .findViewById(R.id.ll_next);
            viewHolder.lay_jj = (LinearLayout) convertView
                    .findViewById(R.id.lay_jj);
            viewHolder.tv_jj = (TextView) convertView.findViewById(R.id.tv_jj);
            viewHolder.tv_yjj = (TextView) convertView
                    .findViewById(R.id.tv_yjj);
            viewHolder.tv_tpbm = (TextView) convertView
                    .findViewById(R.id.tv_tpbm);
            viewHolder.tv_spjs = (TextView) convertView
                    .findViewById(R.id.tv_spjs);
            viewHolder.tv_spsl = (TextView) convertView
                    .findViewById(R.id.tv_spsl);
            viewHolder.tv_status = (TextView) convertView
                    .findViewById(R.id.tv_status);
            viewHolder.tv_tpId = (TextView) convertView
                    .findViewById(R.id.tv_tpId);
            viewHolder.image_goods = (ImageView) convertView
                    .findViewById(R.id.image_goods); // 配运角色用于显示货物是否装箱的图表
            viewHolder.cb_2 = (CheckBox) convertView.findViewById(R.id.cb_2);
            viewHolder.tv_jjqs = (TextView) convertView.findViewById(R.id.tv_jjqs);
            viewHolder.tv_gz = (TextView) convertView
                    .findViewById(R.id.tv_isGZ);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_tpbm.setText(itemBean.getOrderCode());// 托盘编码
        viewHolder.tv_tpId.setText(itemBean.getOrderId());
        viewHolder.tv_spsl.setText(itemBean.getNumber()); // 商品数量
        viewHolder.tv_spjs.setText(itemBean.getPackageCount());// 商品件数
        // Both non-"1" branches hide the marker, so a recycled row never keeps the previous row's
        // exception badge.
        if ("1".equals(itemBean.getIsException())) {// 是否有异常单 1是
            viewHolder.ll_orderStatus.setVisibility(View.VISIBLE);
        } else if ("2".equals(itemBean.getIsException())) {
            viewHolder.ll_orderStatus.setVisibility(View.GONE);
        } else {
            viewHolder.ll_orderStatus.setVisibility(View.GONE);
        }

        // The status string is parsed with Integer.parseInt, so a null or non-numeric status
        // throws NumberFormatException; statuses 3, 4 and 5 show the reject area, e.g. "4" shows
        // lay_jj and then the checks below decide tv_jj.
        if ((Integer.parseInt(itemBean.getOrderStatus()) > 2)
                && (Integer.parseInt(itemBean.getOrderStatus()) < 6)) {// 在途拒绝
            viewHolder.lay_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_yjj.setVisibility(View.GONE);
            viewHolder.tv_jjqs.setVisibility(View.GONE);
            viewHolder.tv_gz.setVisibility(View.GONE);
            if ("1".equals(itemBean.getIsValuable())) {
                viewHolder.tv_gz.setVisibility(View.VISIBLE);
            }
            // Checked in order: not a warehouse hides tv_jj, then valuable hides it, then unsealed
            // hides it; only isWarehouse other than "0", isValuable other than "1" and sealStatus
            // other than "0" leave it visible, e.g. "1", "0", "1" shows it.
            if ("0".equals(isWarehouse)) {
                viewHolder.tv_jj.setVisibility(View.GONE);// 1仓库,0不是仓库
            } else if ("1".equals(itemBean.getIsValuable())) {// 1贵重，0非贵重
                viewHolder.tv_jj.setVisibility(View.GONE);
            } else if ("0".equals(sealStatus)) { // 0未封线 ，1已封线
                viewHolder.tv_jj.setVisibility(View.GONE);
            } else {
                viewHolder.tv_jj.setVisibility(View.VISIBLE);
            }

        } else if ((Integer.parseInt(itemBean.getOrderStatus()) == 6)
                || (Integer.parseInt(itemBean.getOrderStatus()) == 7)) {
            // For status 6 or 7 the reject control gives way to a label: 6 shows str_yjj, 7 shows
            // str_to_yqs; any other status (2 or below, 8 or above) hides the whole lay_jj area.
            viewHolder.lay_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_jj.setVisibility(View.GONE);
            viewHolder.tv_yjj.setVisibility(View.VISIBLE);
            viewHolder.tv_jjqs.setVisibility(View.GONE);
            viewHolder.tv_gz.setVisibility(View.GONE);
            if ((Integer.parseInt(itemBean.getOrderStatus()) == 6)) {// 显示已拒绝
                viewHolder.tv_yjj.setText(activity.getResources().getString(
                        R.string.str_yjj));
            } else {
                viewHolder.tv_yjj.setText(activity.getResources().getString(
                        R.string.str_to_yqs));
            }
        } else {
            viewHolder.lay_jj.setVisibility(View.GONE);
        }
        if ("1".equals(itemBean.getIsSplitOrder())) {// 是否拆单 1拆单
            viewHolder.ll_c.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ll_c.setVisibility(View.GONE);
        }
        // The tag is reset on every bind so a recycled tv_jj reports the current row's bean to
        // e6OnClickListener.
        viewHolder.tv_jj.setTag(itemBean);
        viewHolder.tv_jj.setOnClickListener(onClickListener);
        viewHolder.tv_status.setText(itemBean.getOrderStatusStr());
        // 托盘明细点击事件
        viewHolder.ll_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unsealed waybill ("0") makes the row tap do nothing; any other value, null
                // included, opens the goods list.
                if (!"0".equals(sealStatus)) {// 0未封线 ，1已封线
                        Intent intent = new Intent(activity,
                                StoreGoodsLstActivity.class);
                        intent.putExtra("orderTime", itemBean.getOrderTime());
                        intent.putExtra("orderStatus", itemBean.getOrderStatus());
                        intent.putExtra("mdName", mdName);
                        intent.putExtra("orderId", itemBean.getOrderId());
                        intent.putExtra("orderIdStr", itemBean.getOrderIdStr());
                        intent.putExtra("tpbm", itemBean.getOrderCode());
                        intent.putExtra("isWarehouse", isWarehouse);
                        intent.putExtra("isManageOrStore", "2");
                        intent.putExtra("isValuable", itemBean.getIsValuable());
                        // Extras carry the order's time, status, ids, pallet code and valuable
                        // flag plus the adapter's store name and warehouse flag, with
                        // isManageOrStore fixed to "2".
                        activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Appends to the list passed in by the caller, so the caller sees the new item too; the list
     * redraws only after notifyDataSetChanged.
     */
    public void addNewItem(WaybillBean furniture) {
        list.add(furniture);
    }

    public void setList(List<WaybillBean> list) {
        // Only swaps the reference; notifyDataSetChanged is still needed to redraw.
        this.list = list;
    }

    public class ViewHolder {
        LinearLayout ll_next, lay_jj, item_lay, ll_c, ll_orderStatus;
        TextView tv_tpbm, tv_spjs, tv_spsl, tv_status, tv_jjqs, tv_gz,
                tv_tpId;
        CheckBox cb_2;// 复选框
        ImageView image_goods;
        TextView tv_jj, tv_yjj;
    }

}
