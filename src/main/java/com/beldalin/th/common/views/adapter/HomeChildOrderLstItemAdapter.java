/*
 * Shows WaybillBean orders as rows of child_order_item, with order code, customer name, phone and
 * delivery address. Each inflated row is reused through a ViewHolder stored in its tag.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;

import java.util.List;

public class HomeChildOrderLstItemAdapter extends BaseAdapter {

    public E6OnClickListener e6OnClickListener;
    /**
     * Shared by reference with the caller, so its changes appear after notifyDataSetChanged.
     */
    private List<WaybillBean> list;
    private LayoutInflater mInflater; // 动态布局映射
    private Activity activity;
    private String type;

    public HomeChildOrderLstItemAdapter(Activity activity, List<WaybillBean> list, String type, E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.e6OnClickListener = e6OnClickListener;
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
        // Returns the position itself, so an id belongs to the slot rather than the order.
        return id;
    }


    public class ViewHolder {
        TextView tv_orderNo;
        TextView tv_khxm;
        TextView tv_lxdh;
        TextView tv_shdz;
        TextView tv_xdsj;

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final WaybillBean itemBean = list.get(position);
        // Without a recycled row, the layout is inflated and the four text views are looked up
        // once and cached in the tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.child_order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_orderNo = (TextView) view.findViewById(R.id.tv_orderNo);
            viewHolder.tv_khxm = (TextView) view.findViewById(R.id.tv_khxm);
            viewHolder.tv_lxdh = (TextView) view.findViewById(R.id.tv_lxdh);
            viewHolder.tv_shdz = (TextView) view.findViewById(R.id.tv_shdz);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Logs each order's delivery address every time a row is bound.
        Log.d("msg","收货地址==="+itemBean.getShdz());
        // All four texts are rewritten on every bind, so recycled rows show only the current
        // order.
        viewHolder.tv_orderNo.setText(itemBean.getOrderCode());
        viewHolder.tv_khxm.setText(itemBean.getKhxm());
        viewHolder.tv_lxdh.setText(itemBean.getKhdh());
        viewHolder.tv_shdz.setText(itemBean.getShdz());

        return view;
    }

    /**
     * Appends without notifying; the caller triggers the refresh.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * Swaps the backing list; nothing is redrawn until notifyDataSetChanged is called.
     */
    public void setList(List<WaybillBean> l) {
        list = l;
    }
}
