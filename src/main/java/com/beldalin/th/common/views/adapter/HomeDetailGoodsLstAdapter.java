/*
 * Lists the goods lines of an order as rows of home_detal_goods_item, numbering rows from 1. Each
 * row shows the goods name, id, code, specification, count and unit price. Rows are reused through
 * a ViewHolder kept in each view's tag. Three action texts per row are tagged with the row's bean,
 * wired to the E6OnClickListener from the constructor, and hidden on every bind.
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
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.E6OnClickListener;

import java.util.List;

public class HomeDetailGoodsLstAdapter extends BaseAdapter {

    public E6OnClickListener e6OnClickListener;
    /**
     * Held by reference, so the caller's additions or replacements show after
     * notifyDataSetChanged.
     */
    private List<WaybillBean> list;
    private Activity activity;
    private String mdName;
    private String orderStatus;

    public HomeDetailGoodsLstAdapter(Activity activity, List<WaybillBean> list, String mdName, String orderStatus, E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.mdName = mdName;
        this.orderStatus = orderStatus;
        this.e6OnClickListener = e6OnClickListener;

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
        // The position serves as the row id, so ids follow slots rather than goods lines.
        return id;
    }


    public class ViewHolder {
        LinearLayout item_lay;
        TextView tv_spm;
        TextView tv_spId;
        TextView tv_index;
        TextView tv_bm;
        TextView tv_gg;
        TextView tv_sl;
        TextView tv_dj;
        LinearLayout lay_status_img;
        ImageView image_status ;
        TextView tv_hsdqr;
        TextView tv_qrsh;
        TextView tv_hssb;
        TextView tv_hsck;

        LinearLayout lay_hs;

    }


    /**
     * One listener serves all rows; the receiver reads the clicked view's tag to find the goods
     * line.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          e6OnClickListener.onClick(v);
        }
    };

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        WaybillBean itemBean = list.get(position);
        if (view == null) {
            // The inflater comes from the activity on each inflate rather than being cached in a
            // field.
            view = activity.getLayoutInflater().inflate(R.layout.home_detal_goods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) view.findViewById(R.id.item_lay);
            viewHolder.lay_hs = (LinearLayout) view.findViewById(R.id.lay_hs);
            viewHolder.tv_spm = (TextView) view.findViewById(R.id.tv_spm);
            viewHolder.tv_spId = (TextView) view.findViewById(R.id.tv_spId);
            viewHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
            viewHolder.tv_bm = (TextView) view.findViewById(R.id.tv_bm);
            viewHolder.tv_gg = (TextView) view.findViewById(R.id.tv_gg);
            viewHolder.tv_sl = (TextView) view.findViewById(R.id.tv_sl);
            viewHolder.tv_dj = (TextView) view.findViewById(R.id.tv_dj);
            viewHolder.lay_status_img = (LinearLayout) view.findViewById(R.id.lay_status_img);
            viewHolder.image_status = (ImageView) view.findViewById(R.id.image_status);
            viewHolder.tv_hsdqr = (TextView) view.findViewById(R.id.tv_hsdqr);
            viewHolder.tv_qrsh = (TextView) view.findViewById(R.id.tv_qrsh);
            viewHolder.tv_hssb = (TextView) view.findViewById(R.id.tv_hssb);
            viewHolder.tv_hsck = (TextView) view.findViewById(R.id.tv_hsck);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // The index is built as a String, for example position 0 shows "1"; passing the int itself
        // would make TextView treat it as a resource id.
        viewHolder.tv_index.setText("" + (position + 1));
        viewHolder.tv_spm.setText(itemBean.getGoodsName());
        viewHolder.tv_spId.setText(itemBean.getGoodsId());
        viewHolder.tv_bm.setText(itemBean.getGoodsNo());
        viewHolder.tv_gg.setText(itemBean.getSpecification());
        viewHolder.tv_sl.setText(itemBean.getCount());
        viewHolder.tv_dj.setText(itemBean.getUnitPrice());
        list.get(position).getGoodsStatus();

        // Tags are reset on each bind so the shared listener sees this row's goods line even in a
        // recycled view.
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
        // The three action texts are set to GONE on every bind, so a recycled row never carries
        // over a visible action.
        viewHolder.tv_qrsh.setVisibility(View.GONE);
        viewHolder.tv_hssb.setVisibility(View.GONE);
        viewHolder.tv_hsck.setVisibility(View.GONE);
        // Listeners are attached on every bind; reattaching the same shared instance leaves each
        // view with exactly one listener.
        viewHolder.tv_qrsh.setOnClickListener(onClickListener);
        viewHolder.tv_hssb.setOnClickListener(onClickListener);
        viewHolder.tv_hsck.setOnClickListener(onClickListener);


        return view;
    }

    /**
     * Appends without notifying the ListView; the caller must call notifyDataSetChanged.
     */
    public void addNewItem(WaybillBean bean) {
        list.add(bean);
    }

    /**
     * Replaces the backing list; the view updates only after notifyDataSetChanged.
     */
    public void setList(List<WaybillBean> l) {
        list = l;
    }
}
