/*
 * Fills a list view with one row per GoodsBean, showing its names, codes and damage and reduce
 * counts, and reuses rows through a ViewHolder kept in the view's tag. Each bind writes the item's
 * text, then chooses which status and action views show from the goods status code. Last, it hides
 * the two action buttons when the order status is below 3. Both action buttons carry the GoodsBean
 * as their tag and share one listener that passes the click to the caller's E6OnClickListener.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.util.Log;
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

public class GoodsDamageLstAdapter extends BaseAdapter {
    private List<GoodsBean> list;
    private Activity activity;
    private String mdName;
    private String orderStatus;
    public E6OnClickListener e6OnClickListener;
    /**
     * orderStatus must be a decimal integer string, because getView parses it on every bind; null
     * or other text throws NumberFormatException there.
     */
    public GoodsDamageLstAdapter(Activity activity, List<GoodsBean> list, String mdName, String orderStatus, E6OnClickListener e6OnClickListener) {
        this.activity = activity;
        this.list = list;
        this.mdName = mdName;
        this.orderStatus = orderStatus;
        this.e6OnClickListener = e6OnClickListener;
    }

    /**
     * One listener for both action buttons of every row; the caller tells items apart by the
     * GoodsBean in the clicked view's tag and the buttons by the view itself.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int id) {
        return id;
    }

    public class ViewHolder {
        LinearLayout item_lay, lay_hs, lay_status_img;
        TextView tv_spm, tv_index, tv_bm, tv_gg, tv_hs, tv_hc, tv_qrsh, tv_spId;
        ImageView image_status;
        TextView tv_hsdqr, tv_hssb, tv_hsck;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final GoodsBean itemBean = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.goods_damage_item, null);
            holder = new ViewHolder();
            holder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
            holder.lay_hs = (LinearLayout) convertView.findViewById(R.id.lay_hs);
            holder.tv_spm = (TextView) convertView.findViewById(R.id.tv_spm);
            holder.tv_spId = (TextView) convertView.findViewById(R.id.tv_spId);
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tv_bm = (TextView) convertView.findViewById(R.id.tv_bm);
            holder.tv_gg = (TextView) convertView.findViewById(R.id.tv_gg);
            holder.tv_hs = (TextView) convertView.findViewById(R.id.tv_hs);
            holder.tv_hc = (TextView) convertView.findViewById(R.id.tv_hc);
            holder.lay_status_img = (LinearLayout) convertView.findViewById(R.id.lay_status_img);
            holder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
            holder.tv_hsdqr = (TextView) convertView.findViewById(R.id.tv_hsdqr);
            holder.tv_hssb = (TextView) convertView.findViewById(R.id.tv_hssb);
            holder.tv_hsck = (TextView) convertView.findViewById(R.id.tv_hsck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Integer addition runs before the string join, so position 0 shows "1", not "01".
        holder.tv_index.setText(position + 1 + "");
        holder.tv_spm.setText(itemBean.getGoodsName());
        holder.tv_spId.setText(itemBean.getGoodsId());
        holder.tv_bm.setText(itemBean.getGoodsNo());
        holder.tv_gg.setText(itemBean.getSpecification());
        holder.tv_hc.setText(itemBean.getReduceNum());
        holder.tv_hs.setText(itemBean.getDamageNum());

        final String goodsStaus = list.get(position).getGoodsStatus();
        // Tags are reset each bind so a recycled row's buttons report the current item.
        holder.tv_hssb.setTag(itemBean);
        holder.tv_hsck.setTag(itemBean);
        holder.lay_hs = (LinearLayout) convertView.findViewById(R.id.lay_hs);

        holder.lay_status_img = (LinearLayout) convertView.findViewById(R.id.lay_status_img);
        holder.image_status = (ImageView) convertView.findViewById(R.id.image_status);
        holder.tv_hsdqr = (TextView) convertView.findViewById(R.id.tv_hsdqr);
        holder.tv_hssb = (TextView) convertView.findViewById(R.id.tv_hssb);
        holder.tv_hsck = (TextView) convertView.findViewById(R.id.tv_hsck);
        holder.tv_hsdqr.setText(itemBean.getGoodsStatusStr());
        Log.d("msg", "货损状态：" + goodsStaus+ "===" + itemBean.getGoodsStatusStr());
        // Each status code sets its own mix of visibility. For example, code "2" shows lay_hs,
        // image_status, lay_status_img and tv_hsck and hides tv_hsdqr and tv_hssb. Views a branch
        // does not touch keep the visibility they last had, which on a recycled row comes from an
        // earlier item. Codes "1" and "4" leave tv_hssb and tv_hsck unset, and any unmatched code,
        // including null, leaves tv_hsdqr and image_status unset.
        if ("1".equals(goodsStaus)) {
            holder.lay_status_img.setVisibility(View.VISIBLE);
            holder.lay_hs.setVisibility(View.GONE);
            holder.tv_hsdqr.setVisibility(View.VISIBLE);
            holder.image_status.setVisibility(View.GONE);
        } else if ("2".equals(goodsStaus)) {
            holder.lay_hs.setVisibility(View.VISIBLE);
            holder.image_status.setVisibility(View.VISIBLE);
            holder.lay_status_img.setVisibility(View.VISIBLE);
            holder.tv_hsdqr.setVisibility(View.GONE);
            holder.tv_hssb.setVisibility(View.GONE);
            holder.tv_hsck.setVisibility(View.VISIBLE);
        }
        else if ("3".equals(goodsStaus)) {
            holder.lay_status_img.setVisibility(View.VISIBLE);
            holder.lay_hs.setVisibility(View.VISIBLE);
            holder.image_status.setVisibility(View.GONE);
            holder.tv_hsdqr.setVisibility(View.VISIBLE);
            holder.tv_hssb.setVisibility(View.VISIBLE);
            holder.tv_hsck.setVisibility(View.GONE);
        } else if ("4".equals(goodsStaus)) {
            holder.lay_status_img.setVisibility(View.VISIBLE);
            holder.image_status.setVisibility(View.VISIBLE);
            holder.tv_hsdqr.setVisibility(View.GONE);
            holder.lay_hs.setVisibility(View.GONE);
        } else {
            holder.lay_status_img.setVisibility(View.GONE);
            holder.lay_hs.setVisibility(View.VISIBLE);
            holder.tv_hssb.setVisibility(View.VISIBLE);
            holder.tv_hsck.setVisibility(View.GONE);
        }

        // Runs after the status branch so it overrides it. With orderStatus "2" and goods code
        // "2", tv_hsck is first made visible above, then hidden here. At 3 or above nothing
        // changes.
        if (Integer.parseInt(orderStatus) < 3) {
            // tv_qrsh 未从布局中取得，可能为空
            if (holder.tv_qrsh != null) {
                holder.tv_qrsh.setVisibility(View.GONE);
            }
            holder.tv_hssb.setVisibility(View.GONE);
            holder.tv_hsck.setVisibility(View.GONE);
        }
        // The same shared instance is attached each time, so the clicked item comes only from the
        // tags set above.
        holder.tv_hssb.setOnClickListener(onClickListener);
        holder.tv_hsck.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Neither method notifies the list view, so the caller must call notifyDataSetChanged.
     * addNewItem adds to the list passed in, which the caller also holds.
     */
    public void addNewItem(GoodsBean b) {
        list.add(b);
    }

    /**
     * Replaces the reference; later binds and additions use the new list.
     */
    public void setList(List<GoodsBean> l) {
        this.list = l;
    }

}
