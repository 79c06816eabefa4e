/*
 * Inherits every behaviour of its parent adapter unchanged, passing the context and label list
 * straight to the parent's constructor.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;

import com.beldalin.th.common.model.bean.EvaluateBean;

import java.util.List;

/**
 * 门店查看评价的标签适配器：每格一个已评的标签，只展示，不可选
 */
public class StoreAssessItemAdapter extends DriverAssessItemAdapter {

    public StoreAssessItemAdapter(Context context, List<EvaluateBean> labelLst) {
        super(context, labelLst);
    }
}
