/*
 * Lists urgent-delivery entries with pallet code, order id, number, package count and a checkbox,
 * and opens StoreGoodsLstActivity for a row when its ll_next area is tapped. A user toggle stores
 * the row's order id, bean and a "1" or "0" type in fields, then hands this adapter as the view to
 * a new ManageUrgentDeliverySavePresenter and calls saveData. The adapter implements
 * IUrgentDeliverySaveView: getOrderId and getType expose the stored toggle, and setDataSuccessStr,
 * the progress methods and the toast methods give the presenter a way to report back. Only
 * setDataSuccessStr writes the new state into the bean, so a row that is bound again shows
 * whatever the bean holds.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.manage.presenter.ManageUrgentDeliverySavePresenter;
import com.beldalin.th.store.view.delivery.IUrgentDeliverySaveView;
import com.beldalin.th.store.view.goods.StoreGoodsLstActivity;

import java.util.List;

/**
 * 加急配送订单列表适配器
 */
public class ManageUrgentDeliveryOrderLstAdapter extends BaseAdapter implements IUrgentDeliverySaveView {
	private Activity activity;
	private List<UrgentDeliveryBean> list;
	private ManageUrgentDeliverySavePresenter lstPresenter;
	private Dialog loadingDialog;
	/**
	 * orderId, savingBean and type hold only the most recent user toggle; getOrderId, getType and
	 * setDataSuccessStr read them, so a second toggle made before the first save answers replaces
	 * them.
	 */
	private String orderId ;
	private UrgentDeliveryBean savingBean;
	private  String type ;
	private String mdName;

	public ManageUrgentDeliveryOrderLstAdapter(Activity activity, List<UrgentDeliveryBean> list , String mdName) {
		this.activity = activity;
		this.list = list;
		this.mdName = mdName;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		final UrgentDeliveryBean itemBean = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.urgent_delivery_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
			viewHolder.ll_next = (LinearLayout) convertView.findViewById(R.id.ll_next);
			viewHolder.tv_tpbm = (TextView) convertView.findViewById(R.id.tv_tpbm);
			viewHolder.tv_tpId = (TextView) convertView.findViewById(R.id.tv_tpId);
			viewHolder.tv_spsl = (TextView) convertView.findViewById(R.id.tv_spsl);
			viewHolder.tv_spjs = (TextView) convertView.findViewById(R.id.tv_spjs);
			viewHolder.cb_2 = (CheckBox) convertView.findViewById(R.id.cb_2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_tpbm.setText(itemBean.getPalletCode());
		viewHolder.tv_tpId.setText(itemBean.getOrderId());
		// This runs before the listener is replaced, so on a recycled view it can fire the
		// previous row's listener; the isPressed guard inside that listener keeps such a
		// programmatic change from starting a save.
		viewHolder.cb_2.setChecked(itemBean.isChecked());
		viewHolder.tv_spsl.setText(itemBean.getNumber());
		viewHolder.tv_spjs.setText(itemBean.getPackageCount());
		final ViewHolder holder = viewHolder;
	 	viewHolder.cb_2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 只处理用户点击引起的勾选变化
				if (holder.cb_2.isPressed()) {
					orderId = itemBean.getOrderId();
					savingBean = itemBean;
					if (isChecked) {
						// A tick maps to "1" and an untick to "0"; setDataSuccessStr turns "1"
						// back into the bean's checked flag.
						type = "1";
					}else {
						type = "0";
					}
					// A fresh presenter is built for every toggle, with this adapter as its view.
					lstPresenter = new ManageUrgentDeliverySavePresenter(ManageUrgentDeliveryOrderLstAdapter.this);
					lstPresenter.saveData();
				}
			}
		});

		// The listener is replaced on every bind, so it always captures the bean of the row
		// currently shown.
		viewHolder.ll_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, StoreGoodsLstActivity.class);
				intent.putExtra("orderTime",itemBean.getOrderTime());
				intent.putExtra("orderStatus",itemBean.getOrderStatus());
				intent.putExtra("mdName",mdName);
				intent.putExtra("orderId",itemBean.getOrderId());
				intent.putExtra("tpbm",itemBean.getPalletCode());
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		LinearLayout item_lay,ll_next;
		TextView tv_tpbm,tv_tpId,tv_spsl,tv_spjs ;
		CheckBox cb_2;
	}

	/**
	 * 新增item
	 * @param bean
	 */
	public void addNewItem(UrgentDeliveryBean bean) {
		// The list is held by reference and the ListView is not notified, so the caller must call
		// notifyDataSetChanged for the new row to appear.
		list.add(bean);
	}

	/**
	 * 修改当前列表的数据源
	 * @param l
	 */
	public void setList(List<UrgentDeliveryBean> l) {
		// Replaces the backing list without notifying the ListView; call notifyDataSetChanged
		// afterwards.
		list = l;
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setDataSuccessStr(String msg) {
		// The row keeps the new mark only once the server took it.
		savingBean.setChecked("1".equals(type));
		ToastUtils.show(activity, msg, 1);
	}

	@Override
	public Context getViewContext() {
		return activity;
	}

	@Override
	public void showProgressDialog(String msg) {
		// The message is used only when the dialog is built; while one exists, later messages are
		// ignored and the same dialog is shown again.
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(activity, msg, true);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		// Calling this while no dialog exists or is showing does nothing.
		if (loadingDialog != null && loadingDialog.isShowing()){
			// dismiss releases the window (and stops the spinner), so the next show builds a new dialog.
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void showLongToast(String msg) {
		ToastUtils.show(activity, msg, 1);
	}

	@Override
	public void showShortToast(String msg) {
		ToastUtils.show(activity, msg, 0);
	}
}
