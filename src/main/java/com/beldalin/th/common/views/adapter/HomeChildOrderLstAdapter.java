/*
 * Turns a list of WaybillBean orders into rows of home_child_order_item, reusing each inflated row
 * through a ViewHolder kept in the row's tag. Each getView call binds the order's text fields and
 * tags four action layouts with the row's bean. Clicks on those four layouts go to the
 * E6OnClickListener passed to the constructor. Other taps open the exception, order detail or
 * navigation screens directly, or start a dial prompt. Before the exception, detail or navigation
 * screen starts, the bean's all-order ids are written to the MyApplication singleton, so those
 * screens get shared state as well as intent extras.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.driver.views.exception.ExceptionActivity;
import com.beldalin.th.home.view.HomeNavigateActivity;
import com.beldalin.th.home.view.HomeOrderDetailActivity;

import java.util.List;

public class HomeChildOrderLstAdapter extends BaseAdapter {

    /**
     * Receives clicks from ll_oyqd, ll_ksps, ll_fd and ll_js through onClickListener, which calls
     * it without a null check, so it must be set before any of those rows is tapped.
     */
    public E6OnClickListener e6OnClickListener;
    /**
     * Held by reference, so the caller's later changes to this list show up on the next getCount
     * or getView, once the caller calls notifyDataSetChanged.
     */
    private List<WaybillBean> list;
    private LayoutInflater mInflater; // 动态布局映射
    private Activity activity;
    private String type;

    /**
     * The activity is both the inflater's context and the context used to start screens and show
     * dial prompts.
     */
    public HomeChildOrderLstAdapter(Activity activity, List<WaybillBean> list, String type,E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.e6OnClickListener = e6OnClickListener;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if a null list was passed in or set.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the row id, so an id follows the slot rather than the order when
        // the list is reordered.
        return id;
    }


    /**
     * Caches a row's child views so a recycled row skips every findViewById lookup.
     */
    public class ViewHolder {
        LinearLayout ll_detail;
        LinearLayout ll_else;
        LinearLayout ll_oyqd;
        LinearLayout ll_ksps;
        LinearLayout ll_fd;
        LinearLayout ll_js;
        LinearLayout ll_ycsb;
        LinearLayout ll_loc;
        TextView tv_orderNo;
        TextView tv_status;
        TextView tv_khxm;
        TextView tv_lxdh;
        TextView tv_mddh;
        TextView tv_shdz;
        TextView tv_qdsd;

    }


    /**
     * A single instance serves every row; the receiver identifies the order from the clicked
     * view's tag, which getView sets to the row's bean.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          e6OnClickListener.onClick(v);
        }
    };

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final WaybillBean itemBean = list.get(position);
        // A null view means the ListView has no row to recycle, so a new one is inflated and its
        // holder is built once.
        if (view == null) {

            // Inflating with a null parent means layout params on the item's root element are not
            // applied by a parent.
            view = mInflater.inflate(R.layout.home_child_order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);
            viewHolder.ll_else = (LinearLayout) view.findViewById(R.id.ll_else);
            viewHolder.ll_oyqd = (LinearLayout) view.findViewById(R.id.ll_oyqd);
            viewHolder.ll_ksps = (LinearLayout) view.findViewById(R.id.ll_ksps);
            viewHolder.ll_fd = (LinearLayout) view.findViewById(R.id.ll_fd);
            viewHolder.ll_js = (LinearLayout) view.findViewById(R.id.ll_js);
            viewHolder.ll_ycsb = (LinearLayout) view.findViewById(R.id.ll_ycsb);
            viewHolder.ll_loc = (LinearLayout) view.findViewById(R.id.ll_loc);
            viewHolder.tv_orderNo = (TextView) view.findViewById(R.id.tv_orderNo);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.tv_khxm = (TextView) view.findViewById(R.id.tv_khxm);
            viewHolder.tv_lxdh = (TextView) view.findViewById(R.id.tv_lxdh);
            viewHolder.tv_mddh = (TextView) view.findViewById(R.id.tv_mddh);
            viewHolder.tv_shdz = (TextView) view.findViewById(R.id.tv_shdz);
            viewHolder.tv_qdsd = (TextView) view.findViewById(R.id.tv_qdsd);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Every text is overwritten on each bind, so a recycled row never keeps the previous
        // order's values.
        viewHolder.tv_orderNo.setText(itemBean.getOrderCode());
        viewHolder.tv_khxm.setText(itemBean.getKhxm());
        viewHolder.tv_lxdh.setText(itemBean.getKhdh());
        viewHolder.tv_shdz.setText(itemBean.getShdz());
        viewHolder.tv_qdsd.setText(itemBean.getExpectTime());
        viewHolder.tv_status.setText(itemBean.getOrderStatusStr());

        String orderStatus = itemBean.getOrderStatus();
        if ("1".equals(orderStatus)) {
            viewHolder.ll_oyqd.setVisibility(View.GONE);
            viewHolder.ll_ksps.setVisibility(View.VISIBLE);
            viewHolder.ll_else.setVisibility(View.GONE);
        } else if ("4".equals(orderStatus)) {
            viewHolder.ll_oyqd.setVisibility(View.GONE);
            viewHolder.ll_ksps.setVisibility(View.GONE);
            viewHolder.ll_else.setVisibility(View.VISIBLE);

        } else { //其它
            viewHolder.ll_oyqd.setVisibility(View.GONE);
            viewHolder.ll_ksps.setVisibility(View.GONE);
            viewHolder.ll_else.setVisibility(View.GONE);
        }

        viewHolder.ll_oyqd.setVisibility(View.GONE);
        viewHolder.ll_ksps.setVisibility(View.GONE);
        viewHolder.ll_else.setVisibility(View.GONE);

        // Tags are reset on every bind because rows are recycled, and the shared listener relies
        // on them to know the order; without this a tap on a recycled row would report the order
        // it showed before.
        viewHolder.ll_oyqd.setTag(itemBean);
        viewHolder.ll_ksps.setTag(itemBean);
        viewHolder.ll_fd.setTag(itemBean);
        viewHolder.ll_js.setTag(itemBean);
        viewHolder.ll_oyqd.setOnClickListener(onClickListener);
        viewHolder.ll_ksps.setOnClickListener(onClickListener);
        viewHolder.ll_fd.setOnClickListener(onClickListener);
        viewHolder.ll_js.setOnClickListener(onClickListener);
        // A new listener is created per bind so that it captures this position's itemBean.
        viewHolder.ll_ycsb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exception screen gets the order ids and waybill id through the application
                // singleton, and only orderId as an extra.
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
                Intent intent_exc = new Intent(activity, ExceptionActivity.class);
                intent_exc.putExtra("orderId", itemBean.getOrderId());
                activity.startActivity(intent_exc);
            }
        });
        // viewHolder is assigned in two branches, so it cannot be captured by the anonymous
        // listeners; this final copy can.
        final ViewHolder holder = viewHolder;
        viewHolder.tv_lxdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number is read from the TextView at tap time and used both in the prompt
                // text and as the number to dial.
                DialPhone.dial(activity, "拨打电话",
                        "确定拨打客户电话 " + holder.tv_lxdh.getText().toString() + "？",
                        holder.tv_lxdh.getText().toString());
            }
        });
        viewHolder.tv_mddh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialPhone.dial(activity, "拨打电话",
                        "确定拨打门店电话 " + holder.tv_mddh.getText().toString() + "？",
                        holder.tv_mddh.getText().toString());
            }
        });

        // Opens the detail screen with the order's fields as extras and toType "0"; the all-order
        // ids travel through the application singleton instead.
        viewHolder.ll_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                Intent intent = new Intent(activity, HomeOrderDetailActivity.class);
                intent.putExtra("orderId", itemBean.getOrderId());
                intent.putExtra("orderCode", itemBean.getOrderCode());
                intent.putExtra("customerName", itemBean.getKhxm());
                intent.putExtra("customerPhone", itemBean.getKhdh());
                intent.putExtra("customerAddress", itemBean.getShdz());
                intent.putExtra("orderTime", itemBean.getOrderTime());
                intent.putExtra("createTime", itemBean.getCreateTime());
                intent.putExtra("orderStatus", itemBean.getOrderStatus());
                intent.putExtra("toType", "0");
                activity.startActivity(intent);
            }
        });

        // Opens navigation for this order, sending its id, code and customer name.
        viewHolder.ll_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                Intent intent_loc = new Intent(activity, HomeNavigateActivity.class);
                intent_loc.putExtra("orderId", itemBean.getOrderId());
                intent_loc.putExtra("orderNo", itemBean.getOrderCode());
                intent_loc.putExtra("customerName", itemBean.getKhxm());
                activity.startActivity(intent_loc);
            }
        });

        return view;
    }

    /**
     * Appends to the shared list without notifying the ListView, so the caller must call
     * notifyDataSetChanged.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * Replaces the reference, which detaches the adapter from the old list; the view refreshes
     * only after notifyDataSetChanged.
     */
    public void setList(List<WaybillBean> l) {
        list = l;
    }
}
