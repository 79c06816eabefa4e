/*
 * A ListView with a pull-to-refresh header built in code and a callback when scrolling stops at
 * the bottom. It installs itself as the real scroll listener and forwards events to the listener
 * callers set, which it keeps in mScrollListener. onTouchEvent changes only the layout height of
 * mHeader and moves mState through NORMAL, READY and REFRESHING, with updateState keeping the hint
 * text in step. onRefreshComplete returns to NORMAL at height 0. The content keeps a fixed height
 * and is aligned to the bottom of mHeader, so a partial pull reveals its lower part first.
 */
package com.beldalin.th.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.beldalin.th.common.utils.TimeBean;

/**
 * 下拉刷新列表
 * 头部在代码里生成：一行提示文字加一行最近刷新时间。下拉超过头部内容高度后松手，进入刷新状态并回调
 * XListViewListener.onRefresh()，数据回来后调用 onRefreshComplete() 收起头部。
 * 滚动停在最后一行时回调 XListViewListener.dividePage() 加载下一页(与是否允许下拉刷新无关)。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 下拉刷新 / 分页监听
     */
    public interface XListViewListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 滚动到底部，加载下一页 */
        void dividePage();
    }

    private static final int STATE_NORMAL = 0;   // 下拉刷新
    private static final int STATE_READY = 1;    // 松开刷新
    private static final int STATE_REFRESHING = 2;// 正在刷新
    /**
     * Finger travel is divided by this factor. For example, a 90 px drag adds 50 px of header
     * height.
     */
    private static final float OFFSET_RADIO = 1.8f; // 拉动阻尼

    private XListViewListener mListener;
    private OnScrollListener mScrollListener; // 使用者自己设置的滚动监听
    private boolean mRefreshable = true;
    private int mState = STATE_NORMAL;
    /**
     * A value of -1 means no previous touch point is known for the current gesture.
     */
    private float mLastY = -1;
    private boolean mPulling = false; // 本次手势拉动过头部

    private LinearLayout mHeader;       // 高度可变的头部容器
    private LinearLayout mHeaderContent;// 头部内容
    private TextView mHintTv;
    private TextView mTimeTv;
    private int mHeaderContentHeight;

    public XListView(Context context) {
        super(context);
        initHeader(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    /**
     * The content is 60 dp tall, which is 120 px at density 2. The outer header starts at height 0
     * and is added as a non-selectable header view.
     */
    private void initHeader(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderContentHeight = (int) (60 * density);

        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHintTv = new TextView(context);
        mHintTv.setGravity(Gravity.CENTER);
        mHintTv.setText("下拉刷新");
        mTimeTv = new TextView(context);
        mTimeTv.setGravity(Gravity.CENTER);
        mTimeTv.setTextSize(12);
        mHeaderContent.addView(mHintTv);
        mHeaderContent.addView(mTimeTv);

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.BOTTOM);
        mHeader.addView(mHeaderContent, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        mHeader.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);
        // This calls super because this class's own setOnScrollListener only stores the caller's
        // listener. That keeps this view as the listener the ListView actually calls.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener for forwarding. It does not replace the internal listener.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header view, so getLastVisiblePosition equal to getCount() - 1
        // means the last data row is on screen. The check fires on every idle stop at the bottom,
        // except while refreshing.
        if (scrollState == SCROLL_STATE_IDLE && mListener != null && mState != STATE_REFRESHING
                && getLastVisiblePosition() == getCount() - 1) {
            mListener.dividePage();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.mListener = listener;
    }

    /**
     * 是否允许下拉刷新
     */
    public void setRefreshable(boolean refreshable) {
        // Turning refresh off collapses the header and sets mState to NORMAL directly.
        this.mRefreshable = refreshable;
        if (!refreshable) {
            mState = STATE_NORMAL;
            setHeaderHeight(0);
        }
    }

    /**
     * 刷新结束：收起头部并记录刷新时间
     */
    public void onRefreshComplete() {
        // The refresh time is stamped only when a refresh was actually running. The method can be
        // called at any time, and the header always ends collapsed.
        if (mState == STATE_REFRESHING) {
            setRefreshTime(TimeBean.getCurrentTime3());
        }
        updateState(STATE_NORMAL);
        setHeaderHeight(0);
    }

    /**
     * 设置最近刷新时间文字
     */
    public void setRefreshTime(String time) {
        mTimeTv.setText("最近更新:" + time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mRefreshable) {
            return super.onTouchEvent(ev);
        }
        // Covers a gesture whose first event seen here is not ACTION_DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header resizes only when no refresh is running, the list is at its top, and
                // either the header is already open or the finger moves down. Moving up while the
                // header is open shrinks it again. setSelection(0) keeps the list pinned, and
                // returning true stops the list from scrolling. At density 2, READY needs more
                // than 120 px of height, which is about 216 px of finger travel.
                if (mState != STATE_REFRESHING && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    updateState(getHeaderHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
                    setSelection(0);
                    mPulling = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Releasing in READY holds the header at full content height and calls onRefresh.
                // Releasing in NORMAL collapses it. Releasing during a refresh leaves the header
                // as it is.
                if (mState == STATE_READY) {
                    updateState(STATE_REFRESHING);
                    setHeaderHeight(mHeaderContentHeight);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else if (mState != STATE_REFRESHING) {
                    setHeaderHeight(0);
                }
                if (mPulling) {
                    // 拉动头部的手势不再当作条目点击
                    mPulling = false;
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateState(int state) {
        // Does nothing when the state has not changed, so repeated MOVE events do not reset the
        // hint text.
        if (state == mState) {
            return;
        }
        mState = state;
        switch (state) {
            case STATE_READY:
                mHintTv.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                mHintTv.setText("正在刷新...");
                break;
            default:
                mHintTv.setText("下拉刷新");
                break;
        }
    }

    /**
     * The header's height is read from its layout params, which setHeaderHeight is the only code
     * to change after initHeader.
     */
    private int getHeaderHeight() {
        return mHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights are clamped. For example, a header at 50 px with a 300 px upward drag
        // computes -116, which becomes 0.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }
}
