/*
 * Binds each WaybillBean in the list to one inflated order row, showing its order fields and
 * choosing which action controls appear from the order status string. Rows are recycled through a
 * ViewHolder kept in the row's tag, so every bind must reset the visibility, tags and listeners a
 * prior order may have left. Pickup, delivery, exception and more-actions taps all go through one
 * shared listener that forwards the tapped view to the E6OnClickListener given to the constructor,
 * with the row's bean in that view's tag. Detail, location, delay and sign-record taps open their
 * own activities directly with the bean's fields as extras.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.home.view.DelayOrderActivity;
import com.beldalin.th.home.view.HomeLocationActivity;
import com.beldalin.th.home.view.HomeOrderDetailActivity;
import com.beldalin.th.home.view.HomeSignActivity;

import java.util.List;

public class HomeMyOrderLstAdapter extends BaseAdapter {
	private List<WaybillBean> list;
	private LayoutInflater mInflater;
	private Activity activity;
	private String type;
	/**
	 * Receives every forwarded action tap; it is read inside onClickListener at click time, so it
	 * must be non-null before the first tap.
	 */
	public E6OnClickListener e6OnClickListener;
	/**
	 * One instance is shared by all rows, and the bean travels in the tapped view's tag rather
	 * than in the listener.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			e6OnClickListener.onClick(v);
		}
	};

	/**
	 * The list is kept by reference, so later changes to it by the caller show up here after the
	 * list view is refreshed.
	 */
	public HomeMyOrderLstAdapter(Activity activity, List<WaybillBean> list,
			String type, E6OnClickListener e6OnClickListener) {
		super();
		this.activity = activity;
		this.list = list;
		this.type = type;
		this.e6OnClickListener = e6OnClickListener;
		mInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The position doubles as the id, so ids are not stable when items are added or reordered.
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final WaybillBean itemBean = list.get(position);
		ViewHolder viewHolder;
		// A null view means no recycled row is available, so the layout is inflated and every
		// child lookup is cached once in a new ViewHolder.
		if (view == null) {
			view = mInflater.inflate(R.layout.home_my_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_detail = (LinearLayout) view
					.findViewById(R.id.ll_detail);
			viewHolder.ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
			viewHolder.ll_ycsb = (LinearLayout) view
					.findViewById(R.id.ll_ycsb);
			viewHolder.ll_loc = (LinearLayout) view.findViewById(R.id.ll_loc);
			viewHolder.tv_orderNo = (TextView) view
					.findViewById(R.id.tv_orderNo);
			viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			viewHolder.tv_khxm = (TextView) view.findViewById(R.id.tv_khxm);
			viewHolder.tv_lxdh = (TextView) view.findViewById(R.id.tv_lxdh);
			viewHolder.tv_mddh = (TextView) view.findViewById(R.id.tv_mddh);
			viewHolder.tv_shdz = (TextView) view.findViewById(R.id.tv_shdz);
			viewHolder.tv_qdsd = (TextView) view.findViewById(R.id.tv_qdsd);
			viewHolder.tv_ycsb = (TextView) view.findViewById(R.id.tv_ycsb);
			viewHolder.tv_orderOpt = (TextView) view
					.findViewById(R.id.tv_orderOpt);
			viewHolder.tv_yqps = (TextView) view.findViewById(R.id.tv_yqps);
			viewHolder.tv_yyq = (TextView) view.findViewById(R.id.tv_yyq);
			viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
			viewHolder.tv_qhh = (TextView) view.findViewById(R.id.tv_qhh);
			viewHolder.tv_zdbz = (TextView) view.findViewById(R.id.tv_zdbz);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_orderNo.setText(itemBean.getOrderCode());
		viewHolder.tv_khxm.setText(itemBean.getKhxm());
		viewHolder.tv_lxdh.setText(itemBean.getKhdh());
		viewHolder.tv_mddh.setText(itemBean.getMddh());
		viewHolder.tv_shdz.setText(itemBean.getShdz());
		viewHolder.tv_qdsd.setText(itemBean.getExpectTime());
		viewHolder.tv_remark.setText(itemBean.getRemark());
		viewHolder.tv_qhh.setText(itemBean.getCarrierNo());
		viewHolder.tv_zdbz.setText(itemBean.getTransferOrderRemark());
		// Only the exact string "1" shows the postponed badge; null or any other value hides it.
		String isYq=itemBean.getIsPostpone();
		if("1".equals(isYq)){
			viewHolder.tv_yyq.setVisibility(View.VISIBLE);
		}else{
			viewHolder.tv_yyq.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so the closure always holds the order currently
		// shown in this row.
		viewHolder.tv_yyq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, DelayOrderActivity.class);
				intent.putExtra("orderId", itemBean.getOrderId());
				activity.startActivity(intent);
			}
		});

		viewHolder.tv_status.setText(itemBean.getSmallOrderStatusStr());
		final String orderStatus = itemBean.getOrderStatus();

		// A recycled row may still carry the sign-record listener from a status "5" order; making
		// the status text unclickable first keeps that old listener from firing for other
		// statuses.
		viewHolder.tv_status.setClickable(false);
		// Statuses "1", "2" and "3" share the same visible controls and differ only in the action
		// label.
		if ("1".equals(orderStatus)) {
			viewHolder.tv_orderOpt.setVisibility(View.VISIBLE);
			viewHolder.ll_more.setVisibility(View.VISIBLE);
			viewHolder.tv_orderOpt.setText("取货");
			viewHolder.tv_yqps.setVisibility(View.VISIBLE);
			viewHolder.tv_ycsb.setVisibility(View.VISIBLE);
		} else if ("2".equals(orderStatus)) {
			viewHolder.tv_orderOpt.setVisibility(View.VISIBLE);
			viewHolder.ll_more.setVisibility(View.VISIBLE);
			viewHolder.tv_orderOpt.setText("开始配送");
			viewHolder.tv_yqps.setVisibility(View.VISIBLE);
			viewHolder.tv_ycsb.setVisibility(View.VISIBLE);
		} else if ("3".equals(orderStatus)) {
			viewHolder.tv_orderOpt.setVisibility(View.VISIBLE);
			viewHolder.ll_more.setVisibility(View.VISIBLE);
			viewHolder.tv_orderOpt.setText("签收");
			viewHolder.tv_yqps.setVisibility(View.VISIBLE);
			viewHolder.tv_ycsb.setVisibility(View.VISIBLE);
		} else if ("5".equals(orderStatus)) {
			// Status "5" hides every action and instead lets the status text open the sign record
			// in read-only mode.
			viewHolder.ll_more.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the action slot's space, so the row keeps its
			// width.
			viewHolder.tv_orderOpt.setVisibility(View.INVISIBLE);
			viewHolder.tv_orderOpt.setText("");
			viewHolder.tv_yqps.setVisibility(View.GONE);
			viewHolder.tv_ycsb.setVisibility(View.GONE);
			// Must follow the branch reset above, so only status "5" rows end up with a clickable
			// status text.
			viewHolder.tv_status.setClickable(true);
			viewHolder.tv_status.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, HomeSignActivity.class);
					intent.putExtra("orderId", itemBean.getOrderId());
					intent.putExtra("khxm", itemBean.getKhxm());
					intent.putExtra("khdh", itemBean.getKhdh());
					intent.putExtra("mddh", itemBean.getMddh());
					intent.putExtra("shdz", itemBean.getShdz());
					intent.putExtra("isOnlyLook", true);
					intent.putExtra("signTime", itemBean.getSignTime());
					intent.putExtra("picUrl", itemBean.getSignPicUrl());
					intent.putExtra("remark", itemBean.getSignRemark());
					activity.startActivity(intent);
				}
			});
		} else {

			// Any other status, including null, keeps only the exception control visible.
			viewHolder.tv_orderOpt.setVisibility(View.INVISIBLE);
			viewHolder.ll_more.setVisibility(View.GONE);
			viewHolder.tv_yqps.setVisibility(View.GONE);
			viewHolder.tv_ycsb.setVisibility(View.VISIBLE);
		}
		// Tags are set on every bind so a recycled row's controls always point at the order now
		// shown, which the forwarded callback reads.
		viewHolder.tv_ycsb.setTag(itemBean);
		viewHolder.tv_orderOpt.setTag(itemBean);
		viewHolder.tv_yqps.setTag(itemBean);
		viewHolder.ll_more.setTag(itemBean);
		viewHolder.tv_orderOpt.setOnClickListener(onClickListener);
		viewHolder.tv_ycsb.setOnClickListener(onClickListener);
		viewHolder.tv_yqps.setOnClickListener(onClickListener);
		viewHolder.ll_more.setOnClickListener(onClickListener);
		// The dial listeners read the phone number from this row's text views at tap time, which
		// hold the current order's values after the binds above.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_lxdh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a confirm dialog with the customer number in its message and dials that
				// same number.
				DialPhone.dial(activity, "拨打电话", "确定拨打客户电话 "
						+ holder.tv_lxdh.getText().toString() + "？", holder.tv_lxdh
						.getText().toString());
			}
		});
		viewHolder.tv_mddh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialPhone.dial(activity, "拨打电话", "确定拨打门店电话 "
						+ holder.tv_mddh.getText().toString() + "？", holder.tv_mddh
						.getText().toString());
			}
		});
		viewHolder.ll_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order's id list is stored on the application instance before the detail
				// screen starts, so that screen can read it from there.
				MyApplication.getInstance().setAllOrderIds(
						itemBean.getAllOrderIds());
				Intent intent = new Intent(activity, HomeOrderDetailActivity.class);
				intent.putExtra("orderId", itemBean.getOrderId());
				intent.putExtra("orderCode", itemBean.getOrderCode());
				intent.putExtra("customerName", itemBean.getKhxm());
				intent.putExtra("customerPhone", itemBean.getKhdh());
				intent.putExtra("mddh", itemBean.getMddh());
				intent.putExtra("customerAddress", itemBean.getShdz());
				intent.putExtra("orderTime", itemBean.getOrderTime());
				intent.putExtra("createTime", itemBean.getCreateTime());
				intent.putExtra("orderStatus", itemBean.getOrderStatus());
				intent.putExtra("remark", itemBean.getRemark());
				// Marks the detail screen as opened from this list; the other adapter sends "0".
				intent.putExtra("toType", "1");
				intent.putExtra("zdbz", itemBean.getTransferOrderRemark());
				activity.startActivity(intent);
			}
		});

		viewHolder.ll_loc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.getInstance().setAllOrderIds(
						itemBean.getAllOrderIds());
				Intent intent_loc = new Intent(activity, HomeLocationActivity.class);
				intent_loc.putExtra("orderId", itemBean.getOrderId());
				intent_loc.putExtra("orderNo", itemBean.getOrderCode());
				intent_loc.putExtra("customerName", itemBean.getKhxm());
				activity.startActivity(intent_loc);
			}
		});
		return view;
	}

	public void addNewItem(WaybillBean itemBean) {
		// Changes the shared list but does not refresh; the caller must call notifyDataSetChanged
		// to show the new row.
		list.add(itemBean);
	}

	public void setList(List<WaybillBean> list) {
		// Replaces the reference only, so notifyDataSetChanged is still needed afterwards.
		this.list = list;
	}

	/**
	 * Caches the row's child views once per inflated row so that binds skip repeated findViewById
	 * calls.
	 */
	public class ViewHolder {
		LinearLayout ll_detail;
		LinearLayout ll_more;
		LinearLayout ll_ycsb;
		LinearLayout ll_loc;
		TextView tv_orderNo;// 运单编号
		TextView tv_status;// 运单状态
		TextView tv_khxm;// 客户姓名
		TextView tv_lxdh;// 联系电话
		TextView tv_mddh;// 门店电话
		TextView tv_shdz;// 收货地址
		TextView tv_qdsd;// 期待送达
		TextView tv_ycsb;// 运单异常
		TextView tv_orderOpt;// 运单操作
		TextView tv_yqps;
		TextView tv_yyq;
		TextView tv_remark;// 其他备注
		TextView tv_qhh;
		TextView tv_zdbz;
	}
}
