/*
 * Contract that GoodsDamageLstActivity implements for the damage list. It supplies the store id,
 * waybill id and search string, and it accepts list pages, a no-data list and an image string.
 */
package com.beldalin.th.store.view.goods;

import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IPageLoading;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

public interface IDamageLstView extends IShowToast,
        IContextSupport, IPageLoading ,ILoadingDialog{

    public void finishXlstRefresh();

    /**
     * 功能描述:获取门店id
     *
     * @return
     */
    public String getStoreId();

    /**
     * 功能描述:获取运单id
     *
     * @return
     */
    public String getWaybillId();

    /**
     * In the activity, isMore false replaces the whole list and true appends list as a further
     * page.
     */
    public void setLstResult(boolean isMore,List<GoodsBean> list);

    public void setNodataResult(List<String> list);

    /**
     * 初始化数据
     */
    public void initLstData(boolean isMore);

    /**
     * 获取扫描数据
     */
    public String getScanStr();

    /**
     * 设置图片
     */
    public void setInamge(String iamgeStr);


}
