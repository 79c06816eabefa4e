/*
 * Full-screen image browser. The intent supplies a list of image URLs and a start index, and a
 * pager shows one zoomable PhotoView per URL, loaded through Universal Image Loader. Each page
 * change schedules a delayed message that resets the minimum zoom and forces the adapter to
 * rebuild its pages, so images come back at their initial scale. initUI must run before initData,
 * because initData attaches the adapter to the pager that initUI finds.
 */
package com.beldalin.th.common.views.image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.E6Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import uk.co.senab.photoview.PhotoView;

/**
 * E6图片浏览界面
 */
@SuppressWarnings("FieldCanBeLocal")

public class E6ImagePageActivity extends Activity {
    private static final String TAG = "E6ImagePageActivity";
    public static final String INTENT_PARAMETER_PAGE_POS = "position"; // 图片浏览位置
    public static final String INTENT_PARAMETER_LIST_URI = "picUrls"; //图片地址列表
    @ViewInject(id = R.id.btn_common_back)
    private Button btn_common_back;
    private List<String> mListUrI;
    private ImagePagerAdapter mImagePagerAdapter;
    private PhotoView mPhotoView;
    private int mPagerPosition; //图片位置
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private Context mContext;
    private E6ViewHackyPager mIpImage;
    //添加一个延迟回调，用于恢复初始缩放大小
    private Handler mDelayRecoverHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // mPhotoView refers to the view most recently created by instantiateItem, which can be
            // a neighbouring page rather than the one on screen.
            if (mPhotoView != null) {
                mPhotoView.setMinScale(1F);
            }
            mImagePagerAdapter.notifyDataSetChanged();
        }
    };
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // The reset runs 300 ms after selection; swiping through several pages queues one
            // reset for each.
            mDelayRecoverHandler.sendEmptyMessageDelayed(0,300);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e6_activity_image_page);
        initUI();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化图片和加载器
     */
    private void initData() {
        mContext = this;
        mListUrI = new ArrayList<String>();
        // Missing extras leave the start at page 0. The literal keys match
        // INTENT_PARAMETER_PAGE_POS and INTENT_PARAMETER_LIST_URI.
        mPagerPosition = getIntent().getIntExtra("position", 0); //查看图片的位置
        mListUrI = getIntent().getStringArrayListExtra("picUrls");
        E6Log.printd(TAG, mListUrI.toString());
        E6Log.printd(TAG, "pagerPos:" + mPagerPosition);
        // The loader is a process-wide singleton, initialised here with the default configuration
        // built from this activity.
        if (mImageLoader == null) {
            mImageLoader = ImageLoader.getInstance();
            mImageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        }
        if (mOptions == null) {
            // Images are stretched to the view and cached in memory and on disk. A loading icon
            // shows while a load is pending, and a failure icon shows for an empty URI or a failed
            // load.
            mOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .showImageOnLoading(R.mipmap.image_download_loading_icon) //加载中
                    .showStubImage(R.mipmap.image_download_loading_icon) //图片地址为空时 显示logo
                    .showImageForEmptyUri(R.mipmap.image_download_fail_icon) //图片地址为空
                    .showImageOnFail(R.mipmap.image_download_fail_icon) //加载失败
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }
        /**
         * 重用图像  每次加载的界面一样 只需要更换展示图片即可
         */
        mImagePagerAdapter = new ImagePagerAdapter();
        mIpImage.setAdapter(mImagePagerAdapter);
        mIpImage.setOnPageChangeListener(mOnPageChangeListener);
        mIpImage.setCurrentItem(mPagerPosition);
    }

    /**
     * 界面UI初始化
     */
    private void initUI() {
        mIpImage = (E6ViewHackyPager) findViewById(R.id.ip_image_page);
        btn_common_back = (Button) findViewById(R.id.btn_common_back);
        btn_common_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 图片加载
     *
     * @param urlS 地址
     * @param iv   图片
     */
    private void doLoadImage(String urlS, ImageView iv) {
        mImageLoader.displayImage(urlS, iv, mOptions);
    }


    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Counts the upcoming getItemPosition calls that should report POSITION_NONE; it is
         * reloaded from getCount on every notifyDataSetChanged.
         */
        private int mChildCount = 0;

        @Override
        public int getCount() {
            return mListUrI.size();

        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            mPhotoView = new PhotoView(container.getContext());
            // The view itself is returned as the page key, which isViewFromObject compares by
            // identity.
            doLoadImage(mListUrI.get(position), mPhotoView);
            container.addView(mPhotoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return mPhotoView;
        }

        @Override
        public void notifyDataSetChanged() {
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting POSITION_NONE makes the pager destroy and re-instantiate that page. With 4
            // URLs, notifyDataSetChanged sets the counter to 4; if the pager holds 3 pages, all 3
            // are rebuilt and the counter ends at 1 until the next notify resets it.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }


    }

}
