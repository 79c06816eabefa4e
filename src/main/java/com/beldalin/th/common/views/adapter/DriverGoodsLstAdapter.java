/*
 * Shows one row per GoodsBean in a list view and lets the host react when a row's confirm or check
 * text is tapped. Each new row is inflated once, and its views are cached in a ViewHolder stored
 * on the row's tag; recycled rows are rebound by getView. The goods status code decides which
 * action text, status label and status image are visible. Both action texts carry the row's
 * GoodsBean as their tag and forward clicks to the same E6OnClickListener, so the listener finds
 * the clicked item through the view tag.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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

public class DriverGoodsLstAdapter extends BaseAdapter {

	/**
	 * The list passed in is kept as the same object, not copied, so adds made here or by the
	 * caller change what getCount and getView return.
	 */
	private List<GoodsBean> list = null;
    private Activity activity;
	private String mdName;

	public E6OnClickListener e6OnClickListener;

	public DriverGoodsLstAdapter(Activity activity,
                                 List<GoodsBean> list,
                                 String mdName,
                                 E6OnClickListener e6OnClickListener) {

		this.activity = activity;
		this.list = list;
		this.mdName = mdName;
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
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each row's cached child views, plus the text and image the layout first showed, kept so that
	 * later binds can put them back.
	 */
	public class ViewHolder {
		LinearLayout item_lay,lay_hsqr,lay_status_img;
		TextView tv_spm,tv_bm,tv_gg,tv_sl,tv_hs,tv_hc,tv_hsqr,tv_index,tv_hsck,tv_spId,tv_hsdqr;
		ImageView image_status;
		CharSequence hsdqrText;
		Drawable statusImage;
	}
    /**
     * One listener shared by every row. It does not know the position; the receiver finds the item
     * through the clicked view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            e6OnClickListener.onClick(v);
        }
    };

	@Override
	public View getView(final int pos, View contentView, ViewGroup arg2) {
		ViewHolder viewHolder; 
		final GoodsBean itemBean = list.get(pos);
		// Only a row with no view to reuse is inflated and has its children looked up. A recycled
		// row gets its holder back from the tag.
		if (contentView == null) {
			contentView = activity.getLayoutInflater().inflate(
					R.layout.driver_goods_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout) contentView.findViewById(R.id.item_lay);
			viewHolder.lay_hsqr = (LinearLayout) contentView.findViewById(R.id.lay_hsqr);
			viewHolder.tv_spm = (TextView) contentView.findViewById(R.id.tv_spm);
			viewHolder.tv_spId = (TextView) contentView.findViewById(R.id.tv_spId);
			viewHolder.tv_index = (TextView) contentView.findViewById(R.id.tv_index);
			viewHolder.tv_bm = (TextView) contentView.findViewById(R.id.tv_bm);
			viewHolder.tv_gg = (TextView) contentView.findViewById(R.id.tv_gg);
			viewHolder.tv_sl = (TextView) contentView.findViewById(R.id.tv_sl);
			viewHolder.tv_hs = (TextView) contentView.findViewById(R.id.tv_hs);
			viewHolder.tv_hsqr = (TextView) contentView.findViewById(R.id.tv_hsqr);
            viewHolder.tv_hsck = (TextView) contentView.findViewById(R.id.tv_hsck);
			viewHolder.tv_hsdqr = (TextView) contentView.findViewById(R.id.tv_hsdqr);
			viewHolder.lay_status_img = (LinearLayout) contentView.findViewById(R.id.lay_status_img);
			viewHolder.image_status = (ImageView) contentView.findViewById(R.id.image_status);
			viewHolder.tv_hc = (TextView) contentView.findViewById(R.id.tv_hc);
			// These are read before any status branch changes them, so they keep the layout's own
			// label and drawable for statuses 1 and 4 to restore.
			viewHolder.hsdqrText = viewHolder.tv_hsdqr.getText();
			viewHolder.statusImage = viewHolder.image_status.getDrawable();

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Positions start at 0, so the first row shows "1".
		viewHolder.tv_index.setText(pos+1+"");
		viewHolder.tv_spm.setText(itemBean.getGoodsName());
		viewHolder.tv_spId.setText(itemBean.getGoodsId());
		viewHolder.tv_bm.setText(itemBean.getGoodsNo());
		viewHolder.tv_gg.setText(itemBean.getSpecification());
		viewHolder.tv_sl.setText(itemBean.getCount());
		viewHolder.tv_hs.setText(itemBean.getDamageNum());
		viewHolder.tv_hc.setText(itemBean.getReduceNum());
		String goodsStaus = list.get(pos).getGoodsStatus();
		// The tags are reset on every bind, so a recycled row's buttons point at the bean now
		// shown rather than the one shown before.
		viewHolder.tv_hsqr.setTag(itemBean);
		viewHolder.tv_hsck.setTag(itemBean);
		// Status 1 shows the confirm text and the original label. Status 2 shows the check text
		// and image c_28. Statuses 3 and 4 hide the whole action bar and show either the label set
		// to str_hsbth or the original image. Any other value, including null, hides both the
		// action bar and the status area.
		if("1".equals(goodsStaus)){
			viewHolder.lay_hsqr.setVisibility(View.VISIBLE);
			viewHolder.tv_hsqr.setVisibility(View.VISIBLE);
            viewHolder.tv_hsck.setVisibility(View.GONE);
			viewHolder.lay_status_img.setVisibility(View.VISIBLE);
			// A recycled row may still hold the str_hsbth text from status 3, so the cached
			// original is set back.
			viewHolder.tv_hsdqr.setText(viewHolder.hsdqrText);
			viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
			viewHolder.image_status.setVisibility(View.GONE);
		}else if("2".equals(goodsStaus)){
			viewHolder.lay_hsqr.setVisibility(View.VISIBLE);
			viewHolder.tv_hsqr.setVisibility(View.GONE);
            viewHolder.tv_hsck.setVisibility(View.VISIBLE);
			viewHolder.lay_status_img.setVisibility(View.VISIBLE);
			viewHolder.tv_hsdqr.setVisibility(View.GONE);
			viewHolder.image_status.setVisibility(View.VISIBLE);
			viewHolder.image_status.setImageResource(R.mipmap.c_28);
		}else if("3".equals(goodsStaus)){
			viewHolder.lay_hsqr.setVisibility(View.GONE);
			viewHolder.lay_status_img.setVisibility(View.VISIBLE);
			viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsbth));
			viewHolder.tv_hsdqr.setVisibility(View.VISIBLE);
			viewHolder.image_status.setVisibility(View.GONE);;
		}else if("4".equals(goodsStaus)){
			viewHolder.lay_hsqr.setVisibility(View.GONE);
			viewHolder.lay_status_img.setVisibility(View.VISIBLE);
			viewHolder.tv_hsdqr.setText(activity.getString(R.string.str_hsbth));
			viewHolder.tv_hsdqr.setVisibility(View.GONE);
			viewHolder.image_status.setVisibility(View.VISIBLE);
			// Undoes a c_28 image left from an earlier status 2 bind.
			viewHolder.image_status.setImageDrawable(viewHolder.statusImage);
		}else{
			viewHolder.lay_hsqr.setVisibility(View.GONE);
			viewHolder.lay_status_img.setVisibility(View.GONE);
		}
        viewHolder.tv_hsqr.setOnClickListener(onClickListener);
        viewHolder.tv_hsck.setOnClickListener(onClickListener);
		return contentView;
	}
	
	/**
	 * Appends to the shared list. The rows shown change only once the adapter is told to refresh,
	 * which neither this method nor setList does.
	 */
	public void addNewItem(GoodsBean entity){
        list.add(entity);
	}
	/**
	 * Swaps the backing list. Later calls to getCount and getView read the new list.
	 */
	public void setList(List<GoodsBean> list){
		this.list = list;
	}

}
