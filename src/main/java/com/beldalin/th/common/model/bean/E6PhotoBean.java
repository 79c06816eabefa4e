/*
 * Holds one picture, either as a local path with a Bitmap thumbnail or as a network URL. It is not
 * Serializable, and Bitmap is not Serializable either, so it cannot travel as a Serializable
 * extra.
 */
package com.beldalin.th.common.model.bean;

import android.graphics.Bitmap;

/**拍照/选择的图片：本地路径和缩略图，或网络地址*/
public class E6PhotoBean {

    /**图片文件名*/
    private String imageName;
    /**本地图片路径*/
    private String mPath;
    /**缩略图*/
    private Bitmap mBitmap;
    /**网络图片地址*/
    private String url;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        this.mPath = mPath;
    }

    /**
     * The Bitmap is held by reference, so recycling it elsewhere also affects this bean.
     */
    public Bitmap getmBitmap() {
        return mBitmap;
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
