/*
 * Contract for a screen that records a goods damage. Its getters expose the store, waybill, goods
 * type, goods, barcode, name, count, reason, remark, record id and image values. Its setters
 * receive one chosen goods item, a goods list, an image string and the save result. Every single
 * value crosses the interface as a String; only the images and goods travel as lists.
 */
package com.beldalin.th.store.view.goods;

import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.views.IContextSupport;
import com.beldalin.th.common.views.ILoadingDialog;
import com.beldalin.th.common.views.IShowToast;

import java.util.List;

/**
 * Combines loading-dialog, toast and context support with the damage-entry accessors below.
 */
public interface IGoodsDamageAddView extends ILoadingDialog, IShowToast, IContextSupport {

    /**
     * 功能描述:获取图片地址
     *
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
     * 功能描述:设置图片
     *
     */
    public void setImages(String str);

    /**
     * 功能描述:获取门店id
     * @return
     */
    public String getStorId();

    /**
     * 功能描述:获取运单id
     * @return
     */
    public String getWaybillId();


    /**
     * 功能描述:获取商品类型id
     * @return
     */
    public String getGoodsTypeId();

    /**
     * 功能描述:获取商品id
     * @return
     */
    public String getGoodsId();

    /**
     * 功能描述:获取条码
     * @return
     */
    public String getBarCode();

    /**
     * 功能描述:获取货损数量
     * @return
     */
    public String getDamageNum();

    /**
     * 功能描述:获取商品名称
     * @return
     */
    public String getGoodName();


    /**
     * 获取商品箱数
     * @return
     */
    public String getDamageCNum();

    /**
     * 设置货损商品信息
     */
    public void setGoodInfo(String goodsName,String goodsId,String goodsNo,String goodsStatus);


    /**
     * Takes whole GoodsBean objects, whereas setGoodInfo takes one goods item's fields as separate
     * strings.
     */
    public void setDamageData(List<GoodsBean> goodsList);


    /**
     * 获取货损信息id
     * @return
     */
    public String getId();

}
