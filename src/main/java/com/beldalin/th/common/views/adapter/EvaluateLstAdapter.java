/*
 * Binds a list of EvaluateBean rows into views inflated from item_evaluate, showing each bean's
 * name, date and remark. The list is held by reference rather than copied, so getCount, getItem
 * and getView read the caller's current contents, and a row's position doubles as its item id.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.EvaluateBean;

import java.util.List;

/**
 * 评价备注列表适配器：每行一条备注(评价人、时间、备注)
 */
public class EvaluateLstAdapter extends BaseAdapter {
    private List<EvaluateBean> list;
    private Activity activity;
    private LayoutInflater mInflater;
    private String type;

    public EvaluateLstAdapter(Activity activity, List<EvaluateBean> list, String type) {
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
        TextView tv_eval_name, tv_eval_date, tv_eval_remark;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ViewHolder stored as the row's tag saves findViewById on recycled rows. The three
        // texts are rewritten on every bind because a reused row still shows whatever its previous
        // position set.
        EvaluateBean itemBean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_evaluate, null);
            holder = new ViewHolder();
            holder.tv_eval_name = (TextView) convertView.findViewById(R.id.tv_eval_name);
            holder.tv_eval_date = (TextView) convertView.findViewById(R.id.tv_eval_date);
            holder.tv_eval_remark = (TextView) convertView.findViewById(R.id.tv_eval_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_eval_name.setText(itemBean.getName());
        holder.tv_eval_date.setText(itemBean.getDate());
        holder.tv_eval_remark.setText(itemBean.getRemark());
        return convertView;
    }

    /**
     * Appends to the caller's own list and triggers no redraw, so the row shows only once
     * notifyDataSetChanged is called.
     */
    public void addNewItem(EvaluateBean b) {
        list.add(b);
    }

    /**
     * Swaps the backing list without notifying; subsequent adds go into this new list, and passing
     * null makes getCount fail.
     */
    public void setList(List<EvaluateBean> l) {
        this.list = l;
    }
}
