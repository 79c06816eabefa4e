/*
 * Contract for a screen that saves a damage record. Its getters expose the images, reason id,
 * remark, goods id and four count values, and setSuccessStr receives the save result.
 */
package com.beldalin.th.store.view.goods;

import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * Every count is typed as a String, so any numeric checking is left to the caller.
 */
public interface IDamageGoodsSaveView extends ILoadingDialog, IShowToast, IContextSupport {

    /**
     * 返回图片地址
     * @return
     */
    public List<String> getImageList();

    /**
     * 功能描述:返回原因id
     *
     */
    public String getState();

    /**
     * 功能描述:获取备注
     *
     */
    public String getRemark();

    /**
     * 功能描述:保存的返回结果
     *
     */
    public void setSuccessStr(String str);

    /**
     * 获取商品id
     * @return
     */
    public String getGoodsId();


    /**
     * 获取商品件数
     * @return
     */
    public String getDamageNum();


    /**
     * 获取商品箱数
     * @return
     */
    public String getDamageCNum();

    /**
     * 获取商品破损箱数
     * @return
     */
    public String getDamagePsccNum();

    /**
     * 获取商品合计件数
     * @return
     */
    public String getDamageSsNum();


}
