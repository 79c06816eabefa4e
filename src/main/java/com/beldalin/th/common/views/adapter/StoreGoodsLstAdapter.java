/*
 * Shows the goods of one store order as numbered rows with name, id, code, specification and
 * several quantities, plus a status area and up to three action buttons. The goods status first
 * chooses which status views and buttons are visible. The side flag and the order status then
 * narrow that choice, and these later rules can only hide buttons. Each action button carries its
 * goods bean as a tag and forwards clicks to the one E6OnClickListener supplied by the caller,
 * which can read the tag to know the row. The list is held by reference and can be replaced or
 * extended, and refreshing is left to the caller.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;

import java.util.List;

public class StoreGoodsLstAdapter extends BaseAdapter {

    private Activity activity;
    private List<GoodsBean> list;
    private String mdName;//门店名称
    /**
     * Must hold an integer string. getView parses it on every bind, and Integer.parseInt throws
     * NumberFormatException on null or other text.
     */
    private String orderStatus;//订单状态
    /**
     * Compared with equals against codes, so null matches no rule.
     */
    private String isWarehouse;//是否仓库
    private String isManageOrStore;//是否管理端 或 门店端

    //监听器  (各种按钮共用)
    public E6OnClickListener e6OnClickListener;



    public StoreGoodsLstAdapter(Activity activity, List<GoodsBean> list,
                                String mdName, String orderStatus,
                                String isWarehouse, String isManageOrStore,
                                E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.mdName = mdName;
        this.orderStatus = orderStatus;
        this.isWarehouse = isWarehouse;
        this.isManageOrStore = isManageOrStore;
        this.e6OnClickListener = e6OnClickListener;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the goods bean at that position.
        return list.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GoodsBean itemBean =  list.get(position);
        final ViewHolder viewHolder;
        if(view == null){
            view = activity.getLayoutInflater().inflate(R.layout.store_goods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) view.findViewById(R.id.item_lay);
            viewHolder.lay_hs = (LinearLayout) view.findViewById(R.id.lay_hs);
            viewHolder.tv_spm = (TextView) view.findViewById(R.id.tv_spm);
            viewHolder.tv_spId = (TextView) view.findViewById(R.id.tv_spId);
            viewHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
            viewHolder.tv_bm = (TextView) view.findViewById(R.id.tv_bm);
            viewHolder.tv_gg = (TextView) view.findViewById(R.id.tv_gg);
            viewHolder.tv_sl = (TextView) view.findViewById(R.id.tv_sl);
            viewHolder.tv_hs = (TextView) view.findViewById(R.id.tv_hs);
            viewHolder.tv_ls = (TextView) view.findViewById(R.id.tv_ls);
            viewHolder.tv_js = (TextView) view.findViewById(R.id.tv_js);
            viewHolder.tv_hc = (TextView) view.findViewById(R.id.tv_hc);
            viewHolder.lay_status_img = (LinearLayout) view.findViewById(R.id.lay_status_img);
            viewHolder.image_status = (ImageView) view.findViewById(R.id.image_status);
            viewHolder.tv_hsdqr = (TextView) view.findViewById(R.id.tv_hsdqr);
            viewHolder.tv_qrsh = (TextView) view.findViewById(R.id.tv_qrsh);
            viewHolder.tv_hssb = (TextView) view.findViewById(R.id.tv_hssb);
            viewHolder.tv_hsck= (TextView) view.findViewById(R.id.tv_hsck);
            view.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // One-based row number: position 0 shows 1.
        viewHolder.tv_index.setText("" + (position + 1));
        viewHolder.tv_spm.setText(itemBean.getGoodsName());
        viewHolder.tv_spId.setText(itemBean.getGoodsId());
        viewHolder.tv_bm.setText(itemBean.getGoodsNo());
        viewHolder.tv_gg.setText(itemBean.getSpecification());
        viewHolder.tv_sl.setText(itemBean.getCount());
        viewHolder.tv_hs.setText(itemBean.getDamageNum());
        viewHolder.tv_ls.setText(itemBean.getLs());
        viewHolder.tv_js.setText(itemBean.getJs());
        viewHolder.tv_hc.setText(itemBean.getReduceNum());
        String goadsStaus =list.get(position).getGoodsStatus();//货号商品状态
        // The bean is the tag, so the shared click handler can tell which goods a button belongs
        // to.
        viewHolder.tv_qrsh.setTag(itemBean);
        viewHolder.tv_hssb.setTag(itemBean);
        viewHolder.tv_hsck.setTag(itemBean);
        // These repeat the lookups made at inflate time and return the same views of this row, so
        // the tags set above stay on them.
        viewHolder.lay_hs = (LinearLayout) view.findViewById(R.id.lay_hs);
        viewHolder.lay_status_img = (LinearLayout) view.findViewById(R.id.lay_status_img);
        viewHolder.image_status = (ImageView) view.findViewById(R.id.image_status);
        viewHolder.tv_hsdqr = (TextView) view.findViewById(R.id.tv_hsdqr);
        viewHolder.tv_qrsh = (TextView) view.findViewById(R.id.tv_qrsh);
        viewHolder.tv_hssb = (TextView) view.findViewById(R.id.tv_hssb);
        viewHolder.tv_hsck= (TextView) view.findViewById(R.id.tv_hsck);

        // Status 1: the status text shows str_hsdqr, the image is hidden and only tv_hssb is
        // offered.
        if("1".equals(goadsStaus)){
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);
            viewHolder.lay_hs.setVisibility(View.VISIBLE);

            viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsdqr));
            viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
            viewHolder.image_status.setVisibility(View.GONE);

            viewHolder.tv_qrsh.setVisibility(View.GONE);
            viewHolder.tv_hssb.setVisibility(View.VISIBLE);
            viewHolder.tv_hsck.setVisibility(View.GONE);
        }
        else if("2".equals(goadsStaus)){
            viewHolder.lay_hs.setVisibility(View.VISIBLE);
            viewHolder.image_status.setVisibility(View.VISIBLE);
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);

            viewHolder.tv_hsdqr.setVisibility(View.GONE);

            viewHolder.tv_qrsh.setVisibility(View.GONE);
            viewHolder.tv_hssb.setVisibility(View.GONE);
            viewHolder.tv_hsck.setVisibility(View.VISIBLE);
        }else if("3".equals(goadsStaus)){
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);
            viewHolder.lay_hs.setVisibility(View.VISIBLE);
            viewHolder.image_status.setVisibility(View.GONE);
            viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsbth));
            viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);

            viewHolder.tv_qrsh.setVisibility(View.VISIBLE);
            viewHolder.tv_hssb.setVisibility(View.VISIBLE);
            viewHolder.tv_hsck.setVisibility(View.GONE);
        }else if("4".equals(goadsStaus)){
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);
            viewHolder.image_status.setVisibility(View.VISIBLE);

            viewHolder.tv_hsdqr.setVisibility(View.GONE);
            viewHolder.lay_hs.setVisibility(View.GONE);
        }
        else{
            // Any other status, null included, hides the status area and offers tv_qrsh and
            // tv_hssb. tv_hsdqr and image_status keep their last state.
            viewHolder.lay_status_img.setVisibility(View.GONE);
            viewHolder.lay_hs.setVisibility(View.VISIBLE);
            viewHolder.tv_qrsh.setVisibility(View.VISIBLE);
            viewHolder.tv_hssb.setVisibility(View.VISIBLE);
            viewHolder.tv_hsck.setVisibility(View.GONE);
        }
        // Runs after the status rules, so for side code 2 with isWarehouse 0 the two buttons are
        // hidden whatever the goods status.
        if("2".equals(isManageOrStore) && "0".equals(isWarehouse)){//管理端 不可操作
            viewHolder.tv_qrsh.setVisibility(View.GONE);
            viewHolder.tv_hssb.setVisibility(View.GONE);
        }
        // Example: orderStatus 1 gives 1<2, so all three buttons are hidden. -999 is excluded from
        // this rule, and a value of 2 or more leaves the status rules in force.
        int orderStatusInt = Integer.parseInt(orderStatus);
        if(orderStatusInt<2&&orderStatusInt!=-999){//订单状态小于2时不可操作
            viewHolder.tv_qrsh.setVisibility(View.GONE);
            viewHolder.tv_hssb.setVisibility(View.GONE);
            viewHolder.tv_hsck.setVisibility(View.GONE);
        }
        // All three buttons get the same forwarding listener, which is set again on every bind.
        viewHolder.tv_qrsh.setOnClickListener(onClickListener);
        viewHolder.tv_hssb.setOnClickListener(onClickListener);
        viewHolder.tv_hsck.setOnClickListener(onClickListener);
        return view;
    }


    /**
     * Appends without notifying, so the row appears only after the caller calls
     * notifyDataSetChanged.
     */
    public void addNewItem(GoodsBean goodsBean){
        list.add(goodsBean);
    }

    /**
     * Swaps the reference, so later changes to the old list no longer show. It also needs
     * notifyDataSetChanged.
     */
    public void  setList(List<GoodsBean> newList){
        list = newList;
    }

    /**
     * Reads the field at click time, so a listener set later on the public field is used. A null
     * listener throws NullPointerException on click.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            e6OnClickListener.onClick(view);
        }
    };

    public class ViewHolder {
        LinearLayout item_lay;
        LinearLayout lay_hs;
        TextView tv_spm;
        TextView tv_spId;
        TextView tv_index;
        TextView tv_bm;
        TextView tv_gg;
        TextView tv_sl;
        TextView tv_hs;
        TextView tv_ls;
        TextView tv_js;
        TextView tv_hc;
        //状态位
        LinearLayout lay_status_img;
        ImageView image_status;
        TextView tv_hsdqr;
        TextView tv_qrsh;
        TextView tv_hssb;
        TextView tv_hsck;
    }
}
