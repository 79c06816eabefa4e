/*
 * Renders each WaybillBean row in one of two layouts chosen by its flag: "2" gives a waybill
 * summary with refuse and reject actions, any other value gives a goods line with damage-status
 * controls. getView inflates a row once, keeps its child views in a ViewHolder stored as the view
 * tag, and rebinds visibility, text and listeners on every call because rows are recycled.
 * Waybill-row taps open a goods-list activity picked by the stored user type, or pass refusals to
 * the optional OnWaybillSearchCallBack. Goods-row buttons carry their bean as a tag and forward
 * taps to the E6OnClickListener given at construction.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.views.interf.OnWaybillSearchCallBack;
import com.beldalin.th.driver.views.goods.DriverGoodsLstActivity;
import com.beldalin.th.store.view.goods.StoreGoodsLstActivity;

import java.util.List;

public class WaybillDetailSearchLstAdapter extends BaseAdapter {

    /**
     * Backing rows, held by reference and not copied, so addNewItem changes the caller's list and
     * the caller's changes show up here.
     */
    private List<WaybillBean> list;
    private Activity activity;
    private String type;
    /**
     * Optional receiver for refuse and reject taps; while it is null those taps do nothing.
     */
    private OnWaybillSearchCallBack qsjqCallBack;

    /**
     * The listener must be set before any goods-row button is tapped, because the shared
     * onClickListener calls it without a null check.
     */
    public WaybillDetailSearchLstAdapter(Activity activity, List<WaybillBean> list, String type, E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.type = type;
        this.e6OnClickListener = e6OnClickListener;
    }

    public OnWaybillSearchCallBack getQsjqCallBack() {
        return qsjqCallBack;
    }

    public void setQsjqCallBack(OnWaybillSearchCallBack qsjqCallBack) {
        this.qsjqCallBack = qsjqCallBack;
    }

    @Override
    public int getCount() {
        // The count follows the list, so after addNewItem or setList the caller has to call
        // notifyDataSetChanged for the AdapterView to redraw.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself, not an id taken from the bean.
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        final WaybillBean itemBean = list.get(position);
        if (view == null) {
            // Inflating with a null parent means layout_* attributes on the layout's root element
            // are not applied.
            view = activity.getLayoutInflater().inflate(R.layout.waybill_detail_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ll_orderDetail = (LinearLayout) view.findViewById(R.id.ll_orderDetail);
            //运单详情
            viewHolder.ll_detail = (LinearLayout) view.findViewById(R.id.ll_detail);

            viewHolder.ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);

            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);

            //货物单号
            viewHolder.tv_tpbm = (TextView) view.findViewById(R.id.tv_tpbm);
            //运单状态
            viewHolder.tv_orderStatus = (TextView) view.findViewById(R.id.tv_orderStatus);
            //配送门店
            viewHolder.tv_psmd = (TextView) view.findViewById(R.id.tv_psmd);
            //提货仓库
            viewHolder.tv_tpck = (TextView) view.findViewById(R.id.tv_tpck);
            //接单时间
            viewHolder.tv_jmsj = (TextView) view.findViewById(R.id.tv_jmsj);

            viewHolder.lay_jj = (LinearLayout) view.findViewById(R.id.lay_jj);
            //拒绝
            viewHolder.tv_jj = (TextView) view.findViewById(R.id.tv_jj);
            viewHolder.tv_yjj = (TextView) view.findViewById(R.id.tv_yjj);
            //拒签
            viewHolder.tv_jjqs = (TextView) view.findViewById(R.id.tv_jjqs);

            //货损详情
            viewHolder.lay_hs = (LinearLayout) view.findViewById(R.id.lay_hs);
            //商品名
            viewHolder.tv_spm = (TextView) view.findViewById(R.id.tv_spm);
            //商品Id
            viewHolder.tv_spId = (TextView) view.findViewById(R.id.tv_spId);
            //序号
            viewHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
            //编码
            viewHolder.tv_bm = (TextView) view.findViewById(R.id.tv_bm);
            //规格
            viewHolder.tv_gg = (TextView) view.findViewById(R.id.tv_gg);
            //数量
            viewHolder.tv_sl = (TextView) view.findViewById(R.id.tv_sl);
            //货损
            viewHolder.tv_hs = (TextView) view.findViewById(R.id.tv_hs);
            //零杂
            viewHolder.tv_ls = (TextView) view.findViewById(R.id.tv_ls);
            //件数
            viewHolder.tv_js = (TextView) view.findViewById(R.id.tv_js);
            //通用
            viewHolder.lay_status_img = (LinearLayout) view.findViewById(R.id.lay_status_img);
            viewHolder.image_status = (ImageView) view.findViewById(R.id.image_status);
            //通用
            viewHolder.tv_hsdqr = (TextView) view.findViewById(R.id.tv_hsdqr);
            viewHolder.tv_qrsh = (TextView) view.findViewById(R.id.tv_qrsh);
            viewHolder.tv_hssb = (TextView) view.findViewById(R.id.tv_hssb);
            viewHolder.tv_hsck = (TextView) view.findViewById(R.id.tv_hsck);

            // Caching the holder as the tag lets recycled views skip the findViewById lookups
            // above.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Both containers are set on every bind because a recycled view may last have shown the
        // other row type; a null or any non-"2" flag falls to the goods layout.
        if ("2".equals(itemBean.getFlag())) {
            viewHolder.ll_detail.setVisibility(View.VISIBLE);
            viewHolder.ll_goods.setVisibility(View.GONE);
        } else {
            viewHolder.ll_detail.setVisibility(View.GONE);
            viewHolder.ll_goods.setVisibility(View.VISIBLE);
        }

        // Listeners are attached again on each bind and capture the final itemBean, so a tap acts
        // on the bean now shown, not on the one the recycled view first held.
        if ("2".equals(itemBean.getFlag())) {
            viewHolder.ll_orderDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user type is read from preferences at tap time. Type "2" opens the store
                    // list with the start point as mdName plus isManageOrStore and isValuable;
                    // every other type opens the driver list with the end point as mdName and
                    // without those two extras.
                    if ("2".equals(new UserSharedPreferences(activity).getUb().getUserType())) {//店员
                        Intent i = new Intent(activity, StoreGoodsLstActivity.class);//店员查看货物列表页面
                        i.putExtra("orderTime", itemBean.getOrderTime());
                        i.putExtra("orderStatus", itemBean.getOrderStatus());
                        i.putExtra("mdName", itemBean.getStartPointName());
                        i.putExtra("orderId", itemBean.getOrderId());
                        i.putExtra("orderIdStr", itemBean.getOrderIdStr());
                        i.putExtra("tpbm", itemBean.getOrderCode());
                        i.putExtra("isManageOrStore", "1");
                        // 是否为贵品
                        i.putExtra("isValuable", itemBean.getIsValuable());
                        activity.startActivity(i);
                    } else {
                        Intent intent = new Intent(activity, DriverGoodsLstActivity.class);//司、管端查看的货物列表
                        intent.putExtra("orderTime", itemBean.getOrderTime());
                        intent.putExtra("mdName", itemBean.getEndPointName());
                        intent.putExtra("orderId", itemBean.getOrderId());
                        intent.putExtra("orderIdStr", itemBean.getOrderIdStr());
                        intent.putExtra("orderStatus", itemBean.getOrderStatus());
                        intent.putExtra("tpbm", itemBean.getOrderCode());
                        activity.startActivity(intent);
                    }
                }
            });
            //点击拒绝
            viewHolder.tv_jj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the order id is passed on; the receiver does the refusal work.
                    if (qsjqCallBack != null) {
                        qsjqCallBack.doToupanJJ(itemBean.getOrderId());
                    }
                }
            });
            // 点击拒签
            viewHolder.tv_jjqs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (qsjqCallBack != null) {
                        qsjqCallBack.doToupanJJqs(itemBean.getOrderId());
                    }
                }
            });
            viewHolder.tv_tpbm.setText(itemBean.getOrderCode());
            viewHolder.tv_orderStatus.setText(itemBean.getOrderStatusStr());
            viewHolder.tv_psmd.setText(itemBean.getEndPointName());
            viewHolder.tv_tpck.setText(itemBean.getStartPointName());
            viewHolder.tv_jmsj.setText(itemBean.getOrderTime());

            // orderStatus must be a numeric string, since Integer.parseInt throws
            // NumberFormatException on null or non-numbers. For statuses 3 to 5 the action bar is
            // shown with all three buttons hidden first, and refuse and reject come back only for
            // user type "2" on a row whose isValuable is not "1". Example: status 4, isValuable
            // "0", user type "2" shows both buttons; the same row for another user type shows an
            // empty bar.
            if (Integer.parseInt(itemBean.getOrderStatus()) > 2 && Integer.parseInt(itemBean.getOrderStatus()) < 6) {
                viewHolder.lay_jj.setVisibility(View.VISIBLE);
                viewHolder.tv_jj.setVisibility(View.GONE);
                viewHolder.tv_yjj.setVisibility(View.GONE);
                viewHolder.tv_jjqs.setVisibility(View.GONE);
                if ("1".equals(itemBean.getIsValuable())) {
                    viewHolder.tv_jj.setVisibility(View.GONE);
                    viewHolder.tv_jjqs.setVisibility(View.GONE);
                } else if ("2".equals(new UserSharedPreferences(activity).getUb().getUserType())) {
                    viewHolder.tv_jj.setVisibility(View.VISIBLE);
                    viewHolder.tv_jjqs.setVisibility(View.VISIBLE);
                }
            } else if (Integer.parseInt(itemBean.getOrderStatus()) == 6 || Integer.parseInt(itemBean.getOrderStatus()) == 7) {
                viewHolder.lay_jj.setVisibility(View.VISIBLE);
                viewHolder.tv_jj.setVisibility(View.GONE);
                viewHolder.tv_yjj.setVisibility(View.VISIBLE);
                viewHolder.tv_jjqs.setVisibility(View.GONE);
                if (Integer.parseInt(itemBean.getOrderStatus()) == 6) {
                    viewHolder.tv_yjj.setText(activity.getResources().getString(R.string.str_yjj));
                } else {
                    viewHolder.tv_yjj.setText(activity.getResources().getString(R.string.str_to_yqs));
                }
            } else {
                // Every other status, such as 2 or below or 8 and above, hides the whole action
                // bar.
                viewHolder.lay_jj.setVisibility(View.GONE);
            }
        } else {
            // The row number is 1-based: position 0 shows "1".
            viewHolder.tv_index.setText((position + 1) + "");
            viewHolder.tv_spm.setText(itemBean.getGoodsName());
            viewHolder.tv_spId.setText(itemBean.getGoodsId());
            viewHolder.tv_bm.setText(itemBean.getGoodsNo());
            viewHolder.tv_gg.setText(itemBean.getSpecification());
            viewHolder.tv_sl.setText(itemBean.getCount());
            viewHolder.tv_hs.setText(itemBean.getDamageNum());
            viewHolder.tv_ls.setText(itemBean.getRemainderCount());
            viewHolder.tv_js.setText(itemBean.getGoodsPackagesCount());

            //货损状态
            String goodsStaus = list.get(position).getGoodsStatus();

            // Each button carries the row's bean as its tag so that the single shared
            // onClickListener, and the E6OnClickListener behind it, can tell which row was tapped
            // from the view alone.
            viewHolder.tv_qrsh.setTag(itemBean);
            viewHolder.tv_hssb.setTag(itemBean);
            viewHolder.tv_hsck.setTag(itemBean);

            viewHolder.lay_hs = (LinearLayout) view.findViewById(R.id.lay_hs);
            viewHolder.lay_status_img = (LinearLayout) view.findViewById(R.id.lay_status_img);
            viewHolder.image_status = (ImageView) view.findViewById(R.id.image_status);
            viewHolder.tv_hsdqr = (TextView) view.findViewById(R.id.tv_hsdqr);
            viewHolder.tv_qrsh = (TextView) view.findViewById(R.id.tv_qrsh);
            viewHolder.tv_hssb = (TextView) view.findViewById(R.id.tv_hssb);
            viewHolder.tv_hsck = (TextView) view.findViewById(R.id.tv_hsck);

            // The label is reset to the default each bind because goods status "2" overwrites it
            // with str_tjhs; without the reset a recycled row would keep that text.
            viewHolder.tv_hsck.setText(activity.getString(R.string.str_ckhs));

            // Goods status "1" shows the str_hsdqr label and only the report button; "2" shows the
            // image and only the view button relabelled str_tjhs; "3" shows the str_hsbth label
            // with the confirm and report buttons; "4" shows the image and hides the lay_hs group;
            // any other value, including null, hides the status area and shows confirm and report.
            if ("1".equals(goodsStaus)) {
                viewHolder.lay_status_img.setVisibility(View.VISIBLE);
                viewHolder.lay_hs.setVisibility(View.VISIBLE);
                viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsdqr));
                viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
                viewHolder.image_status.setVisibility(View.GONE);
                viewHolder.tv_qrsh.setVisibility(View.GONE);
                viewHolder.tv_hssb.setVisibility(View.VISIBLE);
                viewHolder.tv_hsck.setVisibility(View.GONE);
            } else if ("2".equals(goodsStaus)) {
                viewHolder.lay_hs.setVisibility(View.VISIBLE);
                viewHolder.image_status.setVisibility(View.VISIBLE);
                viewHolder.lay_status_img.setVisibility(View.VISIBLE);
                viewHolder.tv_hsdqr.setVisibility(View.GONE);
                viewHolder.tv_qrsh.setVisibility(View.GONE);
                viewHolder.tv_hssb.setVisibility(View.GONE);
                viewHolder.tv_hsck.setVisibility(View.VISIBLE);
                viewHolder.tv_hsck.setText(activity.getString(R.string.str_tjhs));
            } else if ("3".equals(goodsStaus)) {
                viewHolder.lay_status_img.setVisibility(View.VISIBLE);
                viewHolder.lay_hs.setVisibility(View.VISIBLE);
                viewHolder.image_status.setVisibility(View.GONE);
                viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsbth));
                viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
                viewHolder.tv_qrsh.setVisibility(View.VISIBLE);
                viewHolder.tv_hssb.setVisibility(View.VISIBLE);
                viewHolder.tv_hsck.setVisibility(View.GONE);
            } else if ("4".equals(goodsStaus)) {
                viewHolder.lay_status_img.setVisibility(View.VISIBLE);
                viewHolder.image_status.setVisibility(View.VISIBLE);
                viewHolder.tv_hsdqr.setVisibility(View.GONE);
                viewHolder.lay_hs.setVisibility(View.GONE);
            } else {
                viewHolder.lay_status_img.setVisibility(View.GONE);
                viewHolder.lay_hs.setVisibility(View.VISIBLE);
                viewHolder.tv_qrsh.setVisibility(View.VISIBLE);
                viewHolder.tv_hssb.setVisibility(View.VISIBLE);
                viewHolder.tv_hsck.setVisibility(View.GONE);
            }

            //运单状态小于2（-999除外）时隐藏确认收货、货损申报和货损查看
            int orderStatus = Integer.parseInt(itemBean.getOrderStatus());
            // This runs after the goods-status branches on purpose, so it overrides them. Example:
            // order status 1 with goods status "3" first makes confirm and report visible, and
            // then this block hides them. Order status -999 keeps whatever the branch chose.
            if (orderStatus < 2 && orderStatus != -999) {
                viewHolder.tv_qrsh.setVisibility(View.GONE);
                viewHolder.tv_hssb.setVisibility(View.GONE);
                viewHolder.tv_hsck.setVisibility(View.GONE);
            }

            // All three buttons share one listener instance; the receiver gets the tapped view,
            // whose tag holds the bean.
            viewHolder.tv_qrsh.setOnClickListener(onClickListener);
            viewHolder.tv_hssb.setOnClickListener(onClickListener);
            viewHolder.tv_hsck.setOnClickListener(onClickListener);
        }

        return view;
    }


    /**
     * Public and set only by the constructor in this class; assigning null here would make any
     * goods-row button tap throw.
     */
    public E6OnClickListener e6OnClickListener;
    /**
     * One listener is created with the adapter and reused by every row instead of allocating one
     * per bind.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

    //公用viewholder
    public class ViewHolder {
        //已发放运单详情布局
        LinearLayout ll_detail;
        //已发放运单状态
        TextView tv_status;
        //货物单号
        TextView tv_tpbm;
        //运单状态
        TextView tv_orderStatus;
        //拒绝和拒签
        LinearLayout lay_jj;
        //拒绝
        TextView tv_jj;
        //已拒绝
        TextView tv_yjj;
        //拒签
        TextView tv_jjqs;
        //配送门店
        TextView tv_psmd;
        //提货仓库
        TextView tv_tpck;
        //接单时间
        TextView tv_jmsj;

        //已发放货物详情布局
        LinearLayout ll_goods;
        /**
         * Tap target on waybill rows that opens the goods list for that waybill.
         */
        LinearLayout ll_orderDetail;

        //货物序号
        TextView tv_index;
        //商品名
        TextView tv_spm;
        //商品id
        TextView tv_spId;
        //编码
        TextView tv_bm;
        //规格
        TextView tv_gg;
        //数量
        TextView tv_sl;
        //货损
        TextView tv_hs;
        //零杂
        TextView tv_ls;
        //件数
        TextView tv_js;
        //货损
        LinearLayout lay_hs;
        //货损状态布局
        LinearLayout lay_status_img;

        /**
         * Status image, shown for goods statuses "2" and "4".
         */
        ImageView image_status;

        /**
         * Status text whose wording is set per goods status ("1" or "3").
         */
        TextView tv_hsdqr;
        /**
         * Confirm-receipt button; hidden when the order status is below 2 and not -999.
         */
        TextView tv_qrsh;

        /**
         * Damage-report button, hidden under the same order-status rule.
         */
        TextView tv_hssb;
        /**
         * Damage-view button; its text changes between str_ckhs and str_tjhs depending on goods
         * status.
         */
        TextView tv_hsck;
    }


    /**
     * Appends to the shared list without redrawing; this throws if the caller passed a list that
     * does not support add.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * Replaces the reference, so later addNewItem calls go into the new list and the old one stops
     * changing.
     */
    public void setList(List<WaybillBean> l) {
        this.list = l;
    }
}
