/*
 * View contract for saving an exception: a caller reads the driver, waybill, reason, content,
 * delay time and image list from the view, and reports success back through setSuccessStr.
 */
package com.beldalin.th.driver.views.exception;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * 类说明： 保存异常接口
 */
public interface ISaveExceptionView extends ILoadingDialog,IShowToast,IContextSupport{
    

    public String getDriverId();
    
    public List<String> getImageList();
    
    public String getReason();
    
    public String getWaybillId();
    public String getExceptionContent();
    
    public String getDelayTime();
    /**
     * 设置保存成功信息
     * @param successStr
     */
    public void setSuccessStr(String successStr);
    
}
