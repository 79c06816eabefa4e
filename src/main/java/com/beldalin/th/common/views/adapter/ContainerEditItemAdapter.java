/*
 * Shows one row per WaybillBean with its category name, the actual received amount and the
 * expected amount. Edits to the actual amount are written straight back into the bean. Each row
 * keeps its TextWatcher in the ViewHolder, so a recycled row can drop the watcher tied to its
 * previous position before new text is set, then attach one bound to the current position. The
 * ll_ys block is shown or hidden on every row by the hasYs flag fixed at construction.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;

import java.util.List;

//只能编辑
public class ContainerEditItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<WaybillBean> beans;
    public int now = 0;
    /**
     * Fixed per adapter, this flag decides for every row whether the ll_ys block is visible.
     */
    private boolean hasYs = false;//是否有运损

    public ContainerEditItemAdapter(Context mContext, List<WaybillBean> beans, boolean hasYs) {
        super();
        this.mContext = mContext;
        this.beans = beans;
        this.hasYs = hasYs;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the WaybillBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and caches its views only when no recycled view is passed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.container_edit_item, null);
            holder = new ViewHolder();
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            holder.tv_key1 = (TextView) convertView.findViewById(R.id.tv_key1);
            holder.tv_value1 = (TextView) convertView.findViewById(R.id.tv_value1);
            holder.ll_ys = (LinearLayout) convertView.findViewById(R.id.ll_ys);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility so a recycled row never keeps a stale state.
        if (hasYs) {
            holder.ll_ys.setVisibility(View.VISIBLE);
        } else {
            holder.ll_ys.setVisibility(View.GONE);
        }
        // Debug logs of the row's name and both amounts, written on every bind.
        Log.d("msg", "容器名称：" + beans.get(position).getCategaryName());
        Log.d("msg", "实收：" + beans.get(position).getActualReceiveNum());
        Log.d("msg", "应收：" + beans.get(position).getReceiveNum());
        holder.tv_key.setText(beans.get(position).getCategaryName() + "：");
        // 复用的条目先移除旧监听，避免改动上一个位置的数据
        if (holder.valueWatcher != null) {
            holder.tv_value.removeTextChangedListener(holder.valueWatcher);
        }
        // Set while no watcher is attached, so this setText cannot write into any bean.
        holder.tv_value.setText(beans.get(position).getActualReceiveNum());
        holder.tv_key1.setText("应收：");
        holder.tv_value1.setText(beans.get(position).getReceiveNum());
        // The watcher captures the final position and runs after each change; typing 1 then 2 in
        // row 3 stores "1" and then "12" into beans.get(3).
        holder.valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                beans.get(position).setActualReceiveNum(s.toString());
            }
        };
        // Attached last so that only later edits, and not the bind itself, reach the bean.
        holder.tv_value.addTextChangedListener(holder.valueWatcher);

        return convertView;
    }

    /**
     * valueWatcher remembers the listener attached to tv_value so the next bind removes exactly
     * that one.
     */
    class ViewHolder {
        public TextView tv_key;
        public TextView tv_value;
        public TextView tv_key1;
        public TextView tv_value1;
        public LinearLayout ll_ys;
        public TextWatcher valueWatcher;
    }

}
