/*
 * Binds one store's orders to rows with a check box and a link to the goods list, and also serves
 * as the IUrgentDeliverySaveView for saving a check mark. A press on cb_2 stores the order id, the
 * bean and "1" or "0" in adapter fields, then hands the adapter to a new
 * UrgentDeliverySavePresenter and calls saveData. getOrderId and getType expose those fields, and
 * setDataSuccessStr writes the mark into the bean. The fields hold one pending save at a time, so
 * a second press before the result overwrites them.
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
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.UrgentDeliveryBean;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.store.presenter.UrgentDeliverySavePresenter;
import com.beldalin.th.store.view.delivery.IUrgentDeliverySaveView;
import com.beldalin.th.store.view.goods.StoreGoodsLstActivity;

import java.util.List;

public class UrgentDeliveryOrderLstAdapter extends BaseAdapter implements IUrgentDeliverySaveView {
	
	private Activity activity;
	private List<UrgentDeliveryBean> list;
	private String type;
	private UrgentDeliverySavePresenter lstPresenter;
	private String orderId;
	private UrgentDeliveryBean savingBean;
	private Dialog loadingDialog;
	private String mdName;

	/**
	 * Read once in the constructor from the saved user; "2" is the only value that makes the check
	 * box visible.
	 */
	private String userType;
	
	public UrgentDeliveryOrderLstAdapter(Activity activity, List<UrgentDeliveryBean> list, String mdName){
        this.activity = activity;
        this.list = list;
        this.mdName = mdName;

		UserSharedPreferences userSharedPreferences = new UserSharedPreferences(activity);
		userType = userSharedPreferences.getUb().getUserType();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        final UrgentDeliveryBean itemBean = list.get(position);
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.urgent_delivery_order_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout)convertView.findViewById(R.id.item_lay);
			viewHolder.ll_next = (LinearLayout)convertView.findViewById(R.id.ll_next);
			viewHolder.tv_tpbm = (TextView)convertView.findViewById(R.id.tv_tpbm);
			viewHolder.tv_tpId = (TextView)convertView.findViewById(R.id.tv_tpId);
			viewHolder.tv_spsl = (TextView)convertView.findViewById(R.id.tv_spsl);
			viewHolder.tv_spjs = (TextView)convertView.findViewById(R.id.tv_spjs);
			viewHolder.cb_2 = (CheckBox)convertView.findViewById(R.id.cb_2);
			viewHolder.tv_jbrq = (TextView)convertView.findViewById(R.id.tv_jbrq);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}


		viewHolder.tv_tpbm.setText(itemBean.getPalletCode());
		viewHolder.tv_tpId.setText(itemBean.getOrderId());
		// Runs while the listener from this recycled row's previous bind is still attached; the
		// isPressed check in that listener keeps this change made in code from starting a save.
		viewHolder.cb_2.setChecked(itemBean.isChecked());
		viewHolder.tv_spsl.setText(itemBean.getNumber());
		viewHolder.tv_spjs.setText(itemBean.getPackageCount());
		viewHolder.tv_jbrq.setText(itemBean.getCreatePalletDate());
		// INVISIBLE rather than GONE keeps the box's space, so the row layout is the same for
		// every user type.
		viewHolder.cb_2.setVisibility(View.INVISIBLE);
		if ("2".equals(userType)) {
			viewHolder.cb_2.setVisibility(View.VISIBLE);
		}

		final ViewHolder holder = viewHolder;
		viewHolder.cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 主动点击系统才会处理
				if(holder.cb_2.isPressed()){
					// These fields are shared by every row and read back through getOrderId,
					// getType and setDataSuccessStr.
					orderId = itemBean.getOrderId();
					savingBean = itemBean;
					if(isChecked){
						type = "1";
					}else{
						type = "0";
					}
					// A new presenter is made for each press and given this adapter as its view.
					lstPresenter = new UrgentDeliverySavePresenter(UrgentDeliveryOrderLstAdapter.this);
					lstPresenter.saveData();
				}
			}
		});
		viewHolder.ll_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mdName comes from the constructor and is the same for every row of this adapter.
				Intent intent = new Intent(activity,StoreGoodsLstActivity.class);
				intent.putExtra("orderTime", itemBean.getOrderTime());
				intent.putExtra("orderStatus", itemBean.getOrderStatus());
				intent.putExtra("mdName", mdName);
				intent.putExtra("orderId", itemBean.getOrderId());
				intent.putExtra("tpbm", itemBean.getPalletCode());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	public class ViewHolder {
		TextView tv_tpId,tv_tpbm,tv_spsl,tv_spjs,tv_jbrq;
		LinearLayout item_lay;
		LinearLayout ll_next;
		CheckBox cb_2;
	}
	public void addNewItem(UrgentDeliveryBean bean) {
		list.add(bean);
	}
	public void setList(List<UrgentDeliveryBean> l) {
		this.list = l;
	}

	/**
	 * Returns the order id of the most recently pressed row, or null before any press.
	 */
	@Override
	public String getOrderId() {
		return orderId;
	}

	/**
	 * "1" for a checked press, "0" for an unchecked one, null before any press.
	 */
	@Override
	public String getType() {
		return type;
	}

	/**
	 * If this is not called, the bean keeps its old mark and the next bind sets the box back from
	 * it.
	 */
	@Override
	public void setDataSuccessStr(String msg) {
		// The row keeps the new mark only once the server took it.
		savingBean.setChecked("1".equals(type));
		// Passes 1, the same flag showLongToast uses.
		ToastUtils.show(activity, msg, 1);
	}

	@Override
	public Context getViewContext() {
		return activity;
	}

	/**
	 * Called through the view interface; builds the dialog lazily so repeated calls do not stack
	 * dialogs.
	 */
	@Override
	public void showProgressDialog(String msg) {
		// Built with the first message. While it is shown, later calls reuse it and ignore msg.
		if(loadingDialog==null){
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(activity, msg,true);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		if(loadingDialog!=null&&loadingDialog.isShowing()){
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
