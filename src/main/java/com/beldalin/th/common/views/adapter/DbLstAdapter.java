/*
 * Lists WaybillBean items by store name and store id, with a read-only remark. Rows recycle a
 * ViewHolder from the view tag. The hasDelete flag passed to the constructor decides whether the
 * delete text shows on every row. Taps on it carry the row's bean as the view tag and are
 * forwarded unchanged to the given E6OnClickListener.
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
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;

import java.util.List;

/**
 * <p>
 * 调度列表
 * </p>
 */
public class DbLstAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Shared with the caller, not copied; addNewItem appends into it and setList replaces it.
     */
    private List<WaybillBean> list;
    /**
     * Public, so it can be flipped after construction; the next getView pass applies it to all
     * rows.
     */
    public boolean hasDelete = false;//是否可以可以删除
    public E6OnClickListener e6OnClickListener;

    public DbLstAdapter(Activity activity, List<WaybillBean> list, E6OnClickListener e6OnClickListener, boolean hasDelete) {
        super();
        this.activity = activity;
        this.list = list;
        this.e6OnClickListener = e6OnClickListener;
        this.hasDelete = hasDelete;
        // Reads the list's size, so a null list throws here at construction.
        Log.d("msg", "订单大小====" + list.size());
    }

    @Override
    public int getCount() {
        Log.d("msg", "订单大小1====" + list.size());
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position serves as the id, so ids shift when the list changes.
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final WaybillBean itemBean = list.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.db_item, null);
            viewHolder = new ViewHolder();
            viewHolder.et_remark = (EditText) view.findViewById(R.id.et_remark);
            viewHolder.tv_md = (TextView) view.findViewById(R.id.tv_md);
            viewHolder.tv_mdId = (TextView) view.findViewById(R.id.tv_mdId);
            viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both branches set visibility because recycled rows keep their previous state.
        if(hasDelete){
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_delete.setVisibility(View.GONE);
        }
        // The remark is made non-focusable with no cursor on every bind, so it only displays text.
        viewHolder.et_remark.setCursorVisible(false);
        viewHolder.et_remark.setFocusable(false);
        viewHolder.et_remark.setFocusableInTouchMode(false);
        viewHolder.et_remark.setText(itemBean.getRemark());
        viewHolder.tv_md.setText(itemBean.getStoreName());
        viewHolder.tv_mdId.setText(itemBean.getStoreId());
        // The bean tag lets the callback know which store entry was tapped.
        viewHolder.tv_delete.setTag(itemBean);
        viewHolder.tv_delete.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * 删除
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        // One shared listener for all rows; it passes the view on, and the tag identifies the
        // item.
        @Override
        public void onClick(View v) {
           e6OnClickListener.onClick(v);
        }
    };

    /**
     * Appends to the shared list; the caller must call notifyDataSetChanged to show it.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * 设置列表
     * @param l
     */
    public void setList(List<WaybillBean> l) {
        // Swaps the backing list; a notifyDataSetChanged call makes getCount and getView use it.
        this.list = l;
    }

    public class ViewHolder {
        EditText et_remark;
        TextView tv_md;
        TextView tv_mdId;
        TextView tv_delete;
    }
}
