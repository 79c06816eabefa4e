/*
 * Extends the read-only label adapter so each newly inflated label gets a background and text
 * color that change when the cell is activated; choosing which cells are activated is left to the
 * screen.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.EvaluateBean;

import java.util.List;

/**
 * 门店评价时的标签适配器：每格一个标签。是否选中由界面切换格子的activated状态，
 * 选中的格子背景和文字变色
 */
public class AssessItemAdapter extends DriverAssessItemAdapter {

    public AssessItemAdapter(Context context, List<EvaluateBean> labelLst) {
        super(context, labelLst);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Checked before the super call, because super fills in a null view.
        boolean created = view == null;
        view = super.getView(position, view, parent);
        // Only new views get the state colors; recycled views keep the ones they already have.
        if (created) {
            // 选中(activated)时的背景和文字颜色
            TextView labelTv = (TextView) view.findViewById(R.id.tv_label);
            StateListDrawable bg = new StateListDrawable();
            // StateListDrawable takes the first matching state, and the empty state set matches
            // anything, so the activated entry must come first.
            bg.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(Color.parseColor("#FF9800")));
            bg.addState(new int[]{}, new ColorDrawable(Color.parseColor("#EEEEEE")));
            labelTv.setBackground(bg);
            // ColorStateList also uses the first match, so activated maps to white and anything
            // else to dark gray.
            labelTv.setTextColor(new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_activated}, new int[]{}},
                    new int[]{Color.WHITE, Color.DKGRAY}));
        }
        return view;
    }
}
