package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.EvaluateBean;

import java.util.List;

/**
 * 门店评价时的标签适配器：每格一个标签。是否选中由界面切换格子的activated状态，
 * 选中的格子背景和文字变色
 */
public class AssessItemAdapter extends BaseAdapter {

    private Context context;
    private List<EvaluateBean> labelLst;

    public AssessItemAdapter(Context context, List<EvaluateBean> labelLst) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_assess_label, null);
            viewHolder.labelTv = (TextView) view.findViewById(R.id.tv_label);
            // 选中(activated)时的背景和文字颜色
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(Color.parseColor("#FF9800")));
            bg.addState(new int[]{}, new ColorDrawable(Color.parseColor("#EEEEEE")));
            viewHolder.labelTv.setBackground(bg);
            viewHolder.labelTv.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_activated}, new int[]{}},
                    new int[]{Color.WHITE, Color.DKGRAY}));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.labelTv.setText(labelLst.get(position).getLabelName());
        return view;
    }

    public class ViewHolder {
        TextView labelTv;
    }
}
