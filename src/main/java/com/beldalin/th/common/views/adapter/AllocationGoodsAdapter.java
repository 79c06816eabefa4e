/*
 * Binds a list of GoodsBean items to list rows, showing each item's remark, name, goods number and
 * quantity. Rows are recycled through a ViewHolder kept in the view tag. Each row's delete text
 * carries its bean as a tag. Clicks on it go through one shared listener to the E6OnClickListener
 * given at construction, so the callback can find the item from the clicked view. The list is held
 * by reference, so additions made here or by the caller show on the next refresh.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;

import java.util.List;

/**
 * <p>
 * 调度收货--货物列表
 * </p>
 */
public class AllocationGoodsAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, not copied; addNewItem writes into the caller's list and setList swaps it
     * out.
     */
    private List<GoodsBean> list;
    /**
     * Read on every getView to show or hide each row's delete text; the constructor takes no such
     * flag, so callers set this public field and then refresh.
     */
    public boolean hasDelete = false;//是否可以可以删除
    /**
     * Receives every delete click and is called without a null check, so it must be set before any
     * row is tapped.
     */
    public E6OnClickListener e6OnClickListener;

    public AllocationGoodsAdapter(Activity activity, List<GoodsBean> list, E6OnClickListener e6OnClickListener) {
        super();
        this.activity = activity;
        this.list = list;
        this.e6OnClickListener = e6OnClickListener;
        this.hasDelete = hasDelete;
        Log.d("msg", "订单大小====" + list.size());
    }

    @Override
    public int getCount() {
        // Logs the size on every call, and the list widget calls getCount often during layout.
        Log.d("msg", "订单大小1====" + list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The row position doubles as the id, so ids shift when items are added or the list is
        // replaced.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final GoodsBean itemBean = list.get(position);
        ViewHolder viewHolder = null;
        // A null view means no recycled row is available, so a new one is inflated and its
        // children cached in a ViewHolder tag; otherwise the cached holder is reused.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.allocation_goods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.et_remark = (EditText) view.findViewById(R.id.et_remark);
            viewHolder.tv_goodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            // tv_code is taken from the tv_storeName view id and is filled with the goods number
            // below.
            viewHolder.tv_code = (TextView) view.findViewById(R.id.tv_storeName);
            viewHolder.tv_goodsNum = (TextView) view.findViewById(R.id.tv_goodsNum);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row keeps whatever state its
        // previous position left.
        if (hasDelete) {
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_delete.setVisibility(View.GONE);
        }
        // The remark field is made non-focusable with no cursor on each bind, so it only displays
        // text.
        viewHolder.et_remark.setCursorVisible(false);
        viewHolder.et_remark.setFocusable(false);
        viewHolder.et_remark.setFocusableInTouchMode(false);
        viewHolder.et_remark.setText(itemBean.getRemark());
        viewHolder.tv_goodsName.setText(itemBean.getGoodsName());
        viewHolder.tv_code.setText(itemBean.getGoodsNo());
        viewHolder.tv_goodsNum.setText(itemBean.getGoodsNum());
        // Tagging the button with the bean lets the callback read which item was tapped through
        // v.getTag().
        viewHolder.tv_delete.setTag(itemBean);
        viewHolder.tv_delete.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * 删除
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // One listener instance serves all rows; it only forwards the clicked view, so the tag set
        // in getView identifies the item.
        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

    /**
     * Appends to the shared list; the view updates only after the caller calls
     * notifyDataSetChanged.
     */
    public void addNewItem(GoodsBean bean) {
        list.add(bean);
    }

    /**
     * 设置列表
     * @param l
     */
    public void setList(List<GoodsBean> l) {
        // Replaces the backing list reference; call notifyDataSetChanged afterwards so getCount
        // and getView read it.
        this.list = l;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        EditText et_remark;
        TextView tv_goodsName;
        TextView tv_code;
        TextView tv_goodsNum;
        TextView tv_delete;
    }
}
