/*
 * Shows goods rows with a 1-based index, name, id, goods number, specification, reduce count and
 * damage count. Each row's damage section switches on the bean's goods status string. Status "1"
 * shows the confirm button and status text; "2" shows the view button and the c_28 image; "3"
 * hides the damage block and shows the str_hsbth text; any other value hides both the damage block
 * and the status area. Both buttons carry the row's bean as a tag and share one listener that
 * passes the clicked view to the E6OnClickListener, which can tell the buttons apart by view id.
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

/**
 * <p>
 * 货损列表
 * </p>
 */
public class DriverGoodsDamageLstAdapter extends BaseAdapter {
    private Activity activity;
    private List<GoodsBean> list;
    private String orderStatus;

    private String mdName;//卸货门店
    /**
     * Called for both confirm and view taps without a null check.
     */
    public E6OnClickListener e6OnClickListener;

    public DriverGoodsDamageLstAdapter(Activity activity, List<GoodsBean> list,
                                       String mdName, String orderStatus, E6OnClickListener e6OnClickListener) {
        super();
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
        return id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final GoodsBean itemBean = list.get(position);
        ViewHolder viewHolder = null;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.driver_goods_damage_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_lay = (LinearLayout) view.findViewById(R.id.item_lay);
            viewHolder.lay_hs = (LinearLayout) view.findViewById(R.id.lay_hs);
            viewHolder.tv_spm = (TextView) view.findViewById(R.id.tv_spm);
            viewHolder.tv_spId = (TextView) view.findViewById(R.id.tv_spId);
            viewHolder.tv_index = (TextView) view.findViewById(R.id.tv_index);
            viewHolder.tv_bm = (TextView) view.findViewById(R.id.tv_bm);
            viewHolder.tv_gg = (TextView) view.findViewById(R.id.tv_gg);
            viewHolder.tv_hs = (TextView) view.findViewById(R.id.tv_hs);
            viewHolder.tv_hc = (TextView) view.findViewById(R.id.tv_hc);
            viewHolder.lay_status_img = (LinearLayout) view.findViewById(R.id.lay_status_img);
            viewHolder.image_status = (ImageView) view.findViewById(R.id.image_status);
            viewHolder.tv_hsdqr = (TextView) view.findViewById(R.id.tv_hsdqr);
            viewHolder.tv_hsqr = (TextView) view.findViewById(R.id.tv_hsqr);
            viewHolder.tv_hsck = (TextView) view.findViewById(R.id.tv_hsck);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The shown index is position plus one, so the first row reads 1; the empty-string prefix
        // makes it text, since setText(int) would look up a string resource.
        viewHolder.tv_index.setText("" + (position + 1));
        viewHolder.tv_spm.setText(itemBean.getGoodsName());
        viewHolder.tv_spId.setText(itemBean.getGoodsId());
        viewHolder.tv_bm.setText(itemBean.getGoodsNo());
        viewHolder.tv_gg.setText(itemBean.getSpecification());
        viewHolder.tv_hc.setText(itemBean.getReduceNum());
        viewHolder.tv_hs.setText(itemBean.getDamageNum());

        //绑定数据
        String goodsStaus = list.get(position).getGoodsStatus();
        viewHolder.tv_hsqr.setTag(itemBean);
        viewHolder.tv_hsck.setTag(itemBean);
        // Default status text from the bean; status "3" overwrites it with a fixed string.
        viewHolder.tv_hsdqr.setText(itemBean.getGoodsStatusStr());
        if ("1".equals(goodsStaus)) {
            //货损待确认
            viewHolder.lay_hs.setVisibility(View.VISIBLE);
            viewHolder.tv_hsqr.setVisibility(View.VISIBLE);
            viewHolder.tv_hsck.setVisibility(View.GONE);
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);
            viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
            viewHolder.image_status.setVisibility(View.GONE);
        } else if ("2".equals(goodsStaus)) {
            //货损已确认
            viewHolder.lay_hs.setVisibility(View.VISIBLE);
            viewHolder.tv_hsqr.setVisibility(View.GONE);
            viewHolder.tv_hsck.setVisibility(View.VISIBLE);
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);
            viewHolder.tv_hsdqr.setVisibility(View.GONE);
            viewHolder.image_status.setVisibility(View.VISIBLE);
            // The c_28 image is set only in this branch; other branches hide image_status or its
            // parent.
            viewHolder.image_status.setImageResource(R.mipmap.c_28);
        } else if ("3".equals(goodsStaus)) {
            //货损不合理
            viewHolder.lay_hs.setVisibility(View.GONE);
            viewHolder.lay_status_img.setVisibility(View.VISIBLE);
            // Replaces the bean's status text with a fixed resource string for this state.
            viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsbth));
            viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
            viewHolder.image_status.setVisibility(View.GONE);
        } else {
            // Only the two containers are hidden here; their children keep whatever a previous
            // bind set and reappear with it once a later status shows the containers.
            viewHolder.lay_hs.setVisibility(View.GONE);
            viewHolder.lay_status_img.setVisibility(View.GONE);
        }
        // The same listener instance is set on both buttons every bind, so repeated calls change
        // nothing.
        viewHolder.tv_hsqr.setOnClickListener(onClickListener);
        viewHolder.tv_hsck.setOnClickListener(onClickListener);
        return view;
    }

    /**
     * 操作
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

    /**
     * Appends to the list passed in; refreshing the view is left to notifyDataSetChanged.
     */
    public void addNewItem(GoodsBean bean) {
        list.add(bean);
    }

    /**
     * Replaces the backing list reference; call notifyDataSetChanged afterwards.
     */
    public void setList(List<GoodsBean> l) {
        this.list = l;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    public class ViewHolder {
        LinearLayout item_lay;
        LinearLayout lay_hs;
        TextView tv_spm;
        TextView tv_spId;
        TextView tv_index;//序列号
        TextView tv_bm;
        TextView tv_gg;
        TextView tv_hs;
        TextView tv_hc;
        LinearLayout lay_status_img;
        ImageView image_status;

        TextView tv_hsdqr;//货损待确认
        TextView tv_hsqr;//确认
        TextView tv_hsck;//查看
    }
}
