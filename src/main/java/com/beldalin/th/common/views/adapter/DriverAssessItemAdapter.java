/*
 * Shows EvaluateBean labels one per cell, inflating item_assess_label and setting its tv_label
 * text, with a ViewHolder in the view's tag so recycled cells skip the lookup. AssessItemAdapter
 * builds on this getView and relies on that layout and view id.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.EvaluateBean;

import java.util.List;

/**
 * 司机查看评价的标签适配器：每格一个评价标签，只展示
 */
public class DriverAssessItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so the caller's later changes to the list show on the next refresh.
     */
    private List<EvaluateBean> labelLst;

    public DriverAssessItemAdapter(Context context, List<EvaluateBean> labelLst) {
        this.context = context;
        this.labelLst = labelLst;
    }

    @Override
    public int getCount() {
        return labelLst.size();
    }

    @Override
    public Object getItem(int position) {
        return labelLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change when labels are inserted ahead of them.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            // AssessItemAdapter looks up tv_label in this same layout to style it.
            view = View.inflate(context, R.layout.item_assess_label, null);
            viewHolder.labelTv = (TextView) view.findViewById(R.id.tv_label);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The text is set on every bind, so a recycled cell shows the label for its new position.
        viewHolder.labelTv.setText(labelLst.get(position).getLabelName());
        return view;
    }

    public class ViewHolder {
        TextView labelTv;
    }
}
