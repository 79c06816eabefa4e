/*
 * Lists CommonBean entries as rows from item_md_select, each showing a name and a code. getItem
 * hands back the bean itself, so a click handler can cast it, and the id is just the position. The
 * caller's list is kept by reference, so outside changes to it are what the adapter shows.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.CommonBean;

import java.util.List;

/**
 * 门店选择列表适配器：每行一个门店(名称、编码)，getItem返回CommonBean
 */
public class MdSelectLstAdapter extends BaseAdapter {
    private List<CommonBean> list;
    private Activity activity;
    private LayoutInflater mInflater;
    private String type;

    public MdSelectLstAdapter(Activity activity, List<CommonBean> list, String type) {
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
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView tv_md_name, tv_md_code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its two TextViews are cached in a tagged ViewHolder only when no
        // recycled view is offered. Both texts are set on every pass so a recycled row shows this
        // position's bean.
        CommonBean itemBean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_md_select, null);
            holder = new ViewHolder();
            holder.tv_md_name = (TextView) convertView.findViewById(R.id.tv_md_name);
            holder.tv_md_code = (TextView) convertView.findViewById(R.id.tv_md_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_md_name.setText(itemBean.getName());
        holder.tv_md_code.setText(itemBean.getCode());
        return convertView;
    }

    /**
     * Mutates the shared list and does not refresh the view; notifyDataSetChanged is needed
     * afterwards.
     */
    public void addNewItem(CommonBean b) {
        list.add(b);
    }

    /**
     * Only the reference changes; a null list breaks getCount.
     */
    public void setList(List<CommonBean> l) {
        this.list = l;
    }
}
