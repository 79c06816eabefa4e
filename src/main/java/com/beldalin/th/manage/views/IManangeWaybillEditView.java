/*
 * Contract for editing a waybill. The view supplies the waybill ID, warehouse and store codes,
 * store ID and a begin and end time. It receives the initial form data as a list of
 * WaybillEditItemBean and is notified through setWaybillEidtSaveRet after a save, with nothing
 * passed in that call.
 */
package com.beldalin.th.manage.views;

import com.beldalin.th.common.model.bean.WaybillEditItemBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IManangeWaybillEditView extends IContextSupport,ILoadingDialog,IShowToast {
    String getWaybillId();

    /**
     * 提交保存修改接口
     */
    void setWaybillEidtSaveRet();

    /**
     * 设置提单信息初始化页面数据
     */
    void setWaybillIntitData(List<WaybillEditItemBean> lst);

    /**
     * 获取仓库编码
     */
    String getWarehouseCode();

    /**
     * 获取客户编码
     */
    String getStoreCode();

    /**
     * 开始时间
     */
    String getBeginTime();

    /**
     * 结束时间
     */
    String getEndTime();
    /**
     * 客户id
     */
    String getStoreId();
}
