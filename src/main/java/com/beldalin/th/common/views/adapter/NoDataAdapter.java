/*
 * Shows each string of msgLst as a single row from item_no_data. Every row is disabled, so taps
 * and selection do nothing. A null list counts as zero rows, so getItem and getView are then never
 * called with a position.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;

import java.util.List;

/**
 * 无数据适配器：列表没有数据时，每条提示文字(通常只有一条"暂无数据")显示为一行，不可点击
 */
public class NoDataAdapter extends BaseAdapter {

    private Context context;
    private List<String> msgLst;

    public NoDataAdapter(Context context, List<String> msgLst) {
        this.context = context;
        this.msgLst = msgLst;
    }

    @Override
    public int getCount() {
        // Only getCount checks for null; the other methods rely on the count being zero in that
        // case.
        return msgLst == null ? 0 : msgLst.size();
    }

    @Override
    public Object getItem(int position) {
        return msgLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // 提示行不响应点击
        return false;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_no_data, null);
            viewHolder.noDataTv = (TextView) view.findViewById(R.id.tv_nodata);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The holder caches only the TextView. The message is set per position because a recycled
        // row may have shown a different string.
        viewHolder.noDataTv.setText(msgLst.get(position));
        return view;
    }

    public class ViewHolder {
        TextView noDataTv;
    }
}
