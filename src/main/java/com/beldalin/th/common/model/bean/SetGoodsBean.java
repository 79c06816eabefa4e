/*
 * Goods line of name, barcode and count, passed between screens as a Parcelable. writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.beldalin.th.common.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**门店调拨(配板)的商品，在页面之间以Parcelable列表传递*/
public class SetGoodsBean implements Parcelable {

    /**商品名称*/
    private String goodsName;
    /**商品条码*/
    private String goodsNo;
    /**商品数量*/
    private String count;

    public SetGoodsBean() {
    }

    /**
     * Reads goodsName, goodsNo and count in the order writeToParcel wrote them. Changing one order
     * without the other shifts values into the wrong fields.
     */
    protected SetGoodsBean(Parcel in) {
        goodsName = in.readString();
        goodsNo = in.readString();
        count = in.readString();
    }

    /**
     * CREATOR must be a public static field with exactly this name, because Android finds it by
     * reflection to rebuild the object.
     */
    public static final Creator<SetGoodsBean> CREATOR = new Creator<SetGoodsBean>() {
        @Override
        public SetGoodsBean createFromParcel(Parcel in) {
            return new SetGoodsBean(in);
        }

        @Override
        public SetGoodsBean[] newArray(int size) {
            return new SetGoodsBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields round-trip as null.
        dest.writeString(goodsName);
        dest.writeString(goodsNo);
        dest.writeString(count);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
