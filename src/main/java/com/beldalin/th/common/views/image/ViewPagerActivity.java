/*
 * Pages through a list of pictures, with one ImageViewFragment per URL from the intent and a row
 * of dot indicators when there is more than one. The intent's position selects the starting page,
 * and its type value is copied into every fragment's arguments. The activity registers with the
 * screen manager on create and unregisters on destroy; this is the same manager whose
 * popAllActivity AppExit calls.
 */
package com.beldalin.th.common.views.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.R;

import java.util.ArrayList;

public class ViewPagerActivity extends FragmentActivity {
    private Activity activity;
    private ArrayList<String> picList;
    private int type;
    private int position = 0;
    private RadioButton back;
    private ViewPager viewpager;
    private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
    private LinearLayout lay_view_group;
    private ImageView[] imgViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);
        activity = this;
        ActivityManager.getScreenManager().pushActivity(activity);
        // back is a RadioButton used only as a clickable control that routes to onBackPressed.
        back = (RadioButton) findViewById(R.id.back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        lay_view_group = (LinearLayout) findViewById(R.id.lay_view_group);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        init();
    }
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    public void init() {
        picList = getIntent().getStringArrayListExtra("picUrls");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        // Without a URL list the method returns before the adapter is set, leaving the pager
        // empty.
        if (picList == null) {
            return;
        }
        for (String url : picList) {
            ImageViewFragment fragment = new ImageViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("picUrl", url);
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }
        // Sized for every page even when no dots are built, so with a single page its one slot
        // stays null. onPageSelected checks length > 1 before touching it.
        imgViews = new ImageView[fragmentsList.size()];
        LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp.
        layParam.setMargins(5, 5, 5, 5);
        if(fragmentsList.size() > 1) {
            for (int i = 0; i < fragmentsList.size(); i++) {
                ImageView imv = new ImageView(this);
                imv.setLayoutParams(layParam);
                imgViews[i] = imv;
                // Dot 0 starts highlighted regardless of the requested start position.
                if (i == 0) {
                    imv.setImageResource(R.mipmap.ad_dot_now);
                } else {
                    imv.setImageResource(R.mipmap.ad_dot);
                }
                lay_view_group.addView(imv);
            }
        }
        viewpager.setAdapter(new MyFragmentStatePagerAdapter(getSupportFragmentManager(),fragmentsList));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selected) {
                // Every dot is first set to the active image, then each one except the selected is
                // set back. With 3 pages and selected = 2, dots 0 and 1 end inactive and dot 2
                // active.
                if(imgViews.length > 1) {
                    for (int i = 0; i < imgViews.length; i++) {
                        imgViews[i].setImageResource(R.mipmap.ad_dot_now);
                        if (selected != i) {
                            imgViews[i].setImageResource(R.mipmap.ad_dot);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Called after the adapter is attached, since the pager needs a page count to accept the
        // index.
        viewpager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(activity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished here, and the key is still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
