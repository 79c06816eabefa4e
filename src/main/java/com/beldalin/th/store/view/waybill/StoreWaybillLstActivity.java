/*
 * Reuses the whole driver waybill list and changes only the row adapter, so store rows lead to the
 * store waybill detail.
 */
package com.beldalin.th.store.view.waybill;

import android.widget.BaseAdapter;

import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.adapter.StoreWaybillLstAdapter;
import com.beldalin.th.driver.views.waybill.DriverWaybillLstActivity;

import java.util.List;

/**
 * 门店端运单列表（MainStoreActivity 第一个tab）.
 * 与司机端共用运单列表接口、筛选和分页；行用门店的适配器，点击行进入门店运单详情。
 */
public class StoreWaybillLstActivity extends DriverWaybillLstActivity {

    /**
     * The only override; filtering, paging and loading all come from DriverWaybillLstActivity.
     */
    @Override
    protected BaseAdapter newListAdapter(List<WaybillBean> lst) {
        return new StoreWaybillLstAdapter(this, lst, "0");
    }
}
