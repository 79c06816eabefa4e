/*
 * Binds each WaybillBean to an order row that has two shapes: a single-order header when the big
 * order code is the "-noBig" marker, or a grouped header with a nested list of child orders. Rows
 * are recycled through a ViewHolder kept in the row's tag, so visibility and the nested adapter
 * are reset on every bind. Most taps open activities directly, with some shared values first
 * placed on the application instance. Only the ll_oyqd tap is forwarded, through one shared
 * listener, to the E6OnClickListener given to the constructor, with the bean in the view's tag.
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
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.driver.views.exception.ExceptionActivity;
import com.beldalin.th.home.view.HomeChildOrderLstActivity;
import com.beldalin.th.home.view.HomeNavigateActivity;
import com.beldalin.th.home.view.HomeOrderDetailActivity;

import java.util.List;

public class HomeOrderLstAdapter extends BaseAdapter {
	private List<WaybillBean> list;
	private LayoutInflater mInflater;
	private Activity activity;
	private String type;
	public E6OnClickListener e6OnClickListener;
	/**
	 * Shared by all rows; it looks up e6OnClickListener at tap time, so that field must be
	 * non-null by then.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		public void onClick(View v) {
			e6OnClickListener.onClick(v);
		}
	};

	public HomeOrderLstAdapter(Activity activity, List<WaybillBean> list,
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
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int id) {
		// Uses the position as the id, so ids are not stable across list changes.
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The list must be non-null and the position within range; get throws otherwise.
		final WaybillBean itemBean = list.get(position);
		ViewHolder viewHolder;
		if (view == null) {
			view = mInflater.inflate(R.layout.home_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
			viewHolder.ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
			viewHolder.ll_detail = (LinearLayout) view
					.findViewById(R.id.ll_detail);
			viewHolder.ll_detail1 = (LinearLayout) view
					.findViewById(R.id.ll_detail1);
			viewHolder.ll_loc = (LinearLayout) view.findViewById(R.id.ll_loc);
			viewHolder.ll_else = (LinearLayout) view.findViewById(R.id.ll_else);
			viewHolder.ll_oyqd = (LinearLayout) view.findViewById(R.id.ll_oyqd);
			viewHolder.ll_ksps = (LinearLayout) view.findViewById(R.id.ll_ksps);
			viewHolder.ll_fd = (LinearLayout) view.findViewById(R.id.ll_fd);
			viewHolder.ll_js = (LinearLayout) view.findViewById(R.id.ll_js);
			viewHolder.ll_ycsb = (LinearLayout) view
					.findViewById(R.id.ll_ycsb);

			viewHolder.tv_orderNo = (TextView) view
					.findViewById(R.id.tv_orderNo);
			viewHolder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			viewHolder.tv_orderNo1 = (TextView) view
					.findViewById(R.id.tv_orderNo1);
			viewHolder.tv_status1 = (TextView) view
					.findViewById(R.id.tv_status1);
			viewHolder.tv_khxm = (TextView) view.findViewById(R.id.tv_khxm);
			viewHolder.tv_lxdh = (TextView) view.findViewById(R.id.tv_lxdh);
			viewHolder.tv_shdz = (TextView) view.findViewById(R.id.tv_shdz);
			viewHolder.tv_mddh = (TextView) view.findViewById(R.id.tv_mddh);
			viewHolder.tv_qdsd = (TextView) view.findViewById(R.id.tv_qdsd);
			viewHolder.tv_remark = (TextView) view.findViewById(R.id.tv_remark);
			viewHolder.tv_qhh = (TextView) view.findViewById(R.id.tv_qhh);
			viewHolder.tv_zdbz = (TextView) view.findViewById(R.id.tv_zdbz);

			viewHolder.lst_data = (MyListView) view
					.findViewById(R.id.lst_data);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.tv_orderNo.setText(itemBean.getOrderCode());
		viewHolder.tv_orderNo1.setText(itemBean.getBigOrderCode());
		viewHolder.tv_khxm.setText(itemBean.getKhxm());
		viewHolder.tv_lxdh.setText(itemBean.getKhdh());
		viewHolder.tv_shdz.setText(itemBean.getShdz());
		viewHolder.tv_mddh.setText(itemBean.getMddh());
		viewHolder.tv_qdsd.setText(itemBean.getExpectTime());
		viewHolder.tv_remark.setText(itemBean.getRemark());
		viewHolder.tv_qhh.setText(itemBean.getCarrierNo());
		viewHolder.tv_zdbz.setText(itemBean.getTransferOrderRemark());

		viewHolder.tv_status.setText(itemBean.getOrderStatusStr());

		// The "-noBig" marker selects the single-order header; any other value, including null,
		// selects the grouped header with its child list.
		if ("-noBig".equals(itemBean.getBigOrderCode())) {
			viewHolder.ll_1.setVisibility(View.VISIBLE);
			viewHolder.ll_2.setVisibility(View.GONE);
			viewHolder.ll_detail1.setVisibility(View.GONE);
		} else {
			viewHolder.ll_1.setVisibility(View.GONE);
			viewHolder.ll_2.setVisibility(View.VISIBLE);
			viewHolder.ll_detail1.setVisibility(View.VISIBLE);

			// Grouped items must carry a non-null child list, or size() throws here.
			int l = itemBean.getChildOrderLst().size();
			if (l > 0) {
				// A new child adapter is built on every bind, so the nested list always shows this
				// order's children even in a recycled row.
				HomeChildOrderLstItemAdapter adapter = new HomeChildOrderLstItemAdapter(
						activity, itemBean.getChildOrderLst(), "1", null);
				viewHolder.lst_data.setAdapter(adapter);
			} else {
				// Clearing the adapter stops a recycled row from showing the previous order's
				// children when this order has none.
				viewHolder.lst_data.setAdapter(null);
			}
		}

		// The tag must be set before the tap so that the forwarded callback can tell which order
		// was tapped.
		viewHolder.ll_oyqd.setTag(itemBean);
		viewHolder.ll_oyqd.setOnClickListener(onClickListener);
		viewHolder.ll_ycsb.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				// The order ids and waybill id are placed on the application instance before the
				// exception screen starts, so that screen can read them there.
				MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
				MyApplication.getInstance().setWaybillId(itemBean.getWaybillId());
				Intent intent_exc = new Intent(activity, ExceptionActivity.class);
				intent_exc.putExtra("orderId", itemBean.getOrderId());
				activity.startActivity(intent_exc);
			}

		});
		// The dial listener reads the number from this row's text view at tap time, which holds
		// the current order's phone after this bind.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_lxdh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialPhone.dial(activity, "拨打电话", "确定拨打司机电话 "
						+ holder.tv_lxdh.getText().toString() + "？", holder.tv_lxdh
						.getText().toString());
			}
		});

		viewHolder.ll_detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, HomeOrderDetailActivity.class);
				intent.putExtra("orderId", itemBean.getOrderId());
				intent.putExtra("orderCode", itemBean.getOrderCode());
				intent.putExtra("customerName", itemBean.getKhxm());
				intent.putExtra("customerPhone", itemBean.getKhdh());
				intent.putExtra("customerAddress", itemBean.getShdz());
				intent.putExtra("orderTime", itemBean.getOrderTime());
				intent.putExtra("createTime", itemBean.getCreateTime());
				intent.putExtra("orderStatus", itemBean.getOrderStatus());
				intent.putExtra("remark", itemBean.getRemark());
				// Marks the detail screen as opened from this list; the other adapter sends "1".
				intent.putExtra("toType", "0");
				intent.putExtra("zdbz", itemBean.getTransferOrderRemark());
				activity.startActivity(intent);
			}
		});

		viewHolder.ll_detail1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning early on an empty child list keeps the get(0) below from throwing.
				if (itemBean.getChildOrderLst().isEmpty()) {
					return;
				}
				// The whole child list goes through the application instance, and the intent
				// carries only the first child's id and the big order code.
				MyApplication.getInstance().setChildOrderLst(
						itemBean.getChildOrderLst());
				Intent intent = new Intent(activity, HomeChildOrderLstActivity.class);
				intent.putExtra("orderId", itemBean.getChildOrderLst().get(0)
						.getOrderId());
				intent.putExtra("orderCode", itemBean.getBigOrderCode());
				activity.startActivity(intent);
			}
		});

		viewHolder.ll_loc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the order ids on the application instance before opening the navigation
				// screen, as the exception tap does.
				MyApplication.getInstance().setAllOrderIds(
						itemBean.getAllOrderIds());
				Intent intent_loc = new Intent(activity, HomeNavigateActivity.class);
				intent_loc.putExtra("orderId", itemBean.getOrderId());
				intent_loc.putExtra("orderNo", itemBean.getOrderCode());
				intent_loc.putExtra("customerName", itemBean.getKhxm());
				activity.startActivity(intent_loc);
			}
		});
		return view;
	}

	public void addNewItem(WaybillBean itemBean) {
		// Adds to the list shared with the caller without refreshing; call notifyDataSetChanged
		// afterwards.
		list.add(itemBean);
	}

	public void setList(List<WaybillBean> list) {
		// Swaps the list reference only; a refresh is still needed to show it.
		this.list = list;
	}

	/**
	 * Holds the child views looked up once for each inflated row, so both header shapes and the
	 * nested child list can be rebound without new lookups.
	 */
	public class ViewHolder {
		LinearLayout ll_1;
		LinearLayout ll_2;
		LinearLayout ll_detail;
		LinearLayout ll_detail1;
		LinearLayout ll_js;
		LinearLayout ll_loc;
		LinearLayout ll_oyqd;
		LinearLayout ll_ksps;
		LinearLayout ll_fd;
		LinearLayout ll_else;
		LinearLayout ll_ycsb;
		TextView tv_status;// 运单状态
		TextView tv_khxm;// 客户姓名
		TextView tv_lxdh;// 联系电话
		TextView tv_shdz;// 收货地址
		TextView tv_qdsd;// 期待送达
		TextView tv_remark;// 备注
		TextView tv_mddh;// 门店电话
		TextView tv_orderNo;// 子运单编号
		TextView tv_orderNo1;// 大运单编号
		TextView tv_qhh;
		TextView tv_zdbz;// 转单备注

		TextView tv_status1;// 大运单状态
		MyListView lst_data;
	}
}
