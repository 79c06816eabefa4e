/*
 * Binds each WaybillBean order to a row showing its codes and counts, an exception marker, a split
 * marker and a handover area chosen from the numeric order status. A per-position
 * SparseBooleanArray holds the row checkboxes. Only user taps change it, and each change passes
 * the whole array to the CheckedAllListener; the owner can swap in a new array with
 * setSelectedArray. Handover buttons carry their bean as tag and forward clicks to the
 * E6OnClickListener. Tapping the row's next area opens StoreGoodsLstActivity unless the seal or
 * check status given at construction is "0".
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.CheckedAllListener;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.store.view.goods.StoreGoodsLstActivity;

import java.util.List;

public class StoreOrderLstAdapter  extends BaseAdapter {
    /**
     * Status strings from the parent row. "0" in either one hides the handover buttons of
     * non-valuable orders and disables the jump to the goods list.
     */
    private String sealStatus,ctcChkStatus;
    private Activity activity;
    private List<WaybillBean> list;
    private CheckedAllListener checkedAllListener;
    private String mdName;
    /**
     * Checkbox state keyed by list position; a position with no entry reads as false.
     */
    private SparseBooleanArray selectedArray;

    /**
     * Writes the same value at every index from 0 to list.size() - 1, so a list of 3 yields keys
     * 0, 1 and 2. The constructor calls it with false, so every row starts unchecked.
     */
    public void initData(boolean ischecked) {
        for (int i = 0; i < list.size(); i++) {

            getSelectedArray().put(i, ischecked);
        }
    }

    public SparseBooleanArray getSelectedArray() {
        return selectedArray;
    }

    /**
     * Replaces the array wholesale. The rows only reflect it after notifyDataSetChanged, since
     * getView reads it on each bind.
     */
    public void setSelectedArray(SparseBooleanArray selectedArray) {
        this.selectedArray = selectedArray;
    }

    /**
     * Shared by every row's handover buttons; the clicked view's tag holds that row's WaybillBean.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };
    public E6OnClickListener e6OnClickListener;

    public StoreOrderLstAdapter(Activity activity,List<WaybillBean> list, String mdName, String sealStatus, String ctcChkStatus, CheckedAllListener checkedAllListener, E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.mdName = mdName;
        this.sealStatus = sealStatus;
        this.ctcChkStatus = ctcChkStatus;
        this.checkedAllListener = checkedAllListener;
        this.e6OnClickListener = e6OnClickListener;
        selectedArray = new SparseBooleanArray();
        initData(false);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final WaybillBean itemBean = list.get(position);
        // 判断是否有缓存
        ViewHolder viewHolder = null;
        // Inflates and caches child views only for a new row. A recycled row reuses the holder in
        // its tag, so every visibility below must be set again on each bind.
        if (view == null) {
            // 引入布局
            view = activity.getLayoutInflater().inflate(
                    R.layout.store_waybill_detail_order_item, null);

            // 实例化布局
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) view
                    .findViewById(R.id.item_lay);
            viewHolder.ll_orderStatus = (LinearLayout) view
                    .findViewById(R.id.ll_orderStatus);
            viewHolder.ll_c = (LinearLayout) view
                    .findViewById(R.id.ll_c);
            viewHolder.ll_next = (LinearLayout) view
                    .findViewById(R.id.ll_next);
            viewHolder.lay_jj = (LinearLayout) view
                    .findViewById(R.id.lay_jj);
            viewHolder.tv_jj = (TextView) view.findViewById(R.id.tv_jj);
            viewHolder.tv_yjj = (TextView) view.findViewById(R.id.tv_yjj);
            viewHolder.tv_tpbm = (TextView) view.findViewById(R.id.tv_tpbm);
            viewHolder.tv_spjs = (TextView) view.findViewById(R.id.tv_spjs);
            viewHolder.tv_spsl = (TextView) view.findViewById(R.id.tv_spsl);
            viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            viewHolder.tv_tpId = (TextView) view.findViewById(R.id.tv_tpId);
            viewHolder.image_goods = (ImageView) view.findViewById(R.id.image_goods);
            viewHolder.cb_2 = (CheckBox) view.findViewById(R.id.cb_2);
            viewHolder.tv_jjqs = (TextView) view.findViewById(R.id.tv_jjqs);
            viewHolder.tv_gz = (TextView) view.findViewById(R.id.tv_isGZ);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final int pos = position;
        viewHolder.tv_tpbm.setText(itemBean.getOrderCode());
        viewHolder.tv_tpId.setText(itemBean.getOrderId());
        viewHolder.tv_spsl.setText(itemBean.getNumber());
        viewHolder.tv_spjs.setText(itemBean.getPackageCount());
        if("1".equals(itemBean.getIsException())){
            viewHolder.ll_orderStatus.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_orderStatus.setVisibility(View.GONE);
        }
        // orderStatus must parse as a decimal integer, otherwise Integer.parseInt throws. Statuses
        // 3 to 5 show the handover buttons. For example, 4 with isValuable "1" shows only tv_gz,
        // while 4 with isValuable "0", sealStatus "1" and ctcChkStatus "2" shows tv_jj and
        // tv_jjqs.
        if((Integer.parseInt(itemBean.getOrderStatus()) > 2)&&(Integer.parseInt(itemBean.getOrderStatus()) <6)){
            viewHolder.lay_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_yjj.setVisibility(View.GONE);
            viewHolder.tv_jjqs.setVisibility(View.VISIBLE);
            viewHolder.tv_gz.setVisibility(View.GONE);
            if ("1".equals(itemBean.getIsValuable())) {
                viewHolder.tv_jj.setVisibility(View.GONE);
                viewHolder.tv_jjqs.setVisibility(View.GONE);
                viewHolder.tv_gz.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_jj.setVisibility(View.VISIBLE);
                viewHolder.tv_jjqs.setVisibility(View.VISIBLE);
                if("0".equals(sealStatus)||"0".equals(ctcChkStatus)){
                    viewHolder.tv_jj.setVisibility(View.GONE);
                    viewHolder.tv_jjqs.setVisibility(View.GONE);
                }else {
                    viewHolder.tv_jj.setVisibility(View.VISIBLE);
                    viewHolder.tv_jjqs.setVisibility(View.VISIBLE);
                }
            }
        }else if((Integer.parseInt(itemBean.getOrderStatus()) == 6) ||(Integer.parseInt(itemBean.getOrderStatus()) == 7)){
            viewHolder.lay_jj.setVisibility(View.VISIBLE);
            viewHolder.tv_jj.setVisibility(View.GONE);
            viewHolder.tv_yjj.setVisibility(View.VISIBLE);
            viewHolder.tv_jjqs.setVisibility(View.GONE);
            viewHolder.tv_gz.setVisibility(View.GONE);
            if(Integer.parseInt(itemBean.getOrderStatus()) == 6){
                viewHolder.tv_yjj.setText(activity.getResources().getString(R.string.str_yjj));
            }else{
                viewHolder.tv_yjj.setText(activity.getResources().getString(R.string.str_to_yqs));
            }
        }else{
            // Any other status, such as 2 or 8, hides the whole handover area.
            viewHolder.lay_jj.setVisibility(View.GONE);
        }

        if("1".equals(itemBean.getIsSplitOrder())){
            viewHolder.ll_c.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_c.setVisibility(View.GONE);
        }
        // Tags are reset on each bind so that a recycled button reports the bean of its current
        // row.
        viewHolder.tv_jj.setTag(itemBean);
        viewHolder.tv_jj.setOnClickListener(onClickListener);

        viewHolder.tv_jjqs.setTag(itemBean);
        viewHolder.tv_jjqs.setOnClickListener(onClickListener);

        viewHolder.tv_status.setText(itemBean.getOrderStatusStr());
        viewHolder.ll_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When either status is "0" the tap does nothing.
                if("0".equals(sealStatus)||"0".equals(ctcChkStatus)){

                }else {
                    // The extras carry the row's identifiers plus the parent's mdName;
                    // isManageOrStore is always "1" from this adapter.
                    Intent intent = new Intent(activity,StoreGoodsLstActivity.class);
                    intent.putExtra("orderTime",itemBean.getOrderTime());
                    intent.putExtra("orderStatus",itemBean.getOrderStatus());
                    intent.putExtra("mdName",mdName);
                    intent.putExtra("orderId", itemBean.getOrderId());
                    intent.putExtra("orderIdStr", itemBean.getOrderIdStr());
                    intent.putExtra("tpbm", itemBean.getOrderCode());
                    intent.putExtra("isManageOrStore","1");
                    intent.putExtra("isValuable", itemBean.getIsValuable());
                    intent.putExtra("storeId", itemBean.getStartPointId());
                    activity.startActivity(intent);
                }
            }
        });

        // The listener is attached before setChecked below. The isPressed check means that
        // programmatic call, and any redraw after setSelectedArray, is ignored; only a user tap
        // records the value and reports the whole array.
        viewHolder.cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(buttonView.isPressed()){
                    selectedArray.put(pos, isChecked);
                    checkedAllListener.CheckAll(selectedArray);
                }
            }
        });

        // Restores this position's own state on a possibly recycled checkbox; a position never
        // stored reads as false.
        viewHolder.cb_2.setChecked(selectedArray.get(pos));

        return view;
    }


    /**
     * Does not refresh the view or touch selectedArray. Callers must call notifyDataSetChanged,
     * and the new row shows unchecked until its position is stored.
     */
    public void addNewItem(WaybillBean bean) {
        this.list.add(bean);
    }

    /**
     * Keeps selectedArray as it is, so selections stay attached to positions rather than to beans.
     * The view only changes after notifyDataSetChanged.
     */
    public void setList(List<WaybillBean> list) {
        this.list = list;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        ImageView image_goods;
        TextView tv_tpbm;
        TextView tv_tpId;
        TextView tv_spjs;
        TextView tv_spsl;
        TextView tv_status;
        TextView tv_jj,tv_jjqs,tv_yjj,tv_gz;
        LinearLayout ll_c,ll_next,item_lay,ll_orderStatus,lay_jj;
        CheckBox cb_2;
    }
}
