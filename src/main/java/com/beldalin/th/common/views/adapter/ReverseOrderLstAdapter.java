/*
 * Lists orders as rows with a checkbox and keeps the selection per row position in a
 * SparseBooleanArray. The constructor builds that array and clears every position. getView shows
 * the order code and id, shows an exception panel when getIsException is "1", hides the checkbox
 * once the status number is above zero and restores the checkbox from the array. A user tap on a
 * checkbox updates the array and hands the whole array to CheckedAllListener.CheckAll. The array
 * is static, so every instance shares one store, and each new adapter replaces it.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.util.Log;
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

import java.util.List;

/**
 * 订单
 */
public class ReverseOrderLstAdapter extends BaseAdapter {
	private Activity activity;
	private List<WaybillBean> list;
	/**
	 * Because this is static, each constructor call replaces it, and getSelectedArray returns the
	 * array of the most recently built adapter.
	 */
	private static SparseBooleanArray selectedArray;
	private CheckedAllListener checkedAllListener;
	/**
	 * Writes ischeck for every position from 0 to list.size() - 1, so passing true marks every row
	 * and passing false clears them all. selectedArray must already be set when this runs.
	 */
	public void initData( boolean ischeck) {
        for (int i = 0; i < list.size(); i++) {
            getSelectedArray().put(i, ischeck);
        }
    }

	public static SparseBooleanArray getSelectedArray() {
		return selectedArray;
	}

	public static void setSelectedArray(SparseBooleanArray selectedArray) {
		ReverseOrderLstAdapter.selectedArray = selectedArray;
	}
	public ReverseOrderLstAdapter(Activity activity, List<WaybillBean> list,CheckedAllListener checkedAllListener) {
		super();
		this.activity = activity;
		this.list = list;
		this.checkedAllListener = checkedAllListener;
		Log.d("msg","订单大小===="+list.size());
		// The array must exist before initData, which writes into it.
		selectedArray = new SparseBooleanArray();
		
		initData(false);
	}

	@Override
	public int getCount() {
		Log.d("msg","订单大小1===="+list.size());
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
	public View getView(final int position, View view, ViewGroup arg2) {
		// 在给View绑定显示的数据时，我们通常会定义一个ViewHolder来优化抽调Item的UI布局，这样可以提高运行效率
		final WaybillBean itemBean = list.get(position);
		ViewHolder holder = null;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(
					R.layout.reverse_order_item, null);

			holder = new ViewHolder();

			holder.item_lay = (LinearLayout) view.findViewById(R.id.item_lay);
			holder.ll_orderStatus=(LinearLayout) view.findViewById(R.id.ll_orderStatus);
			holder.ll_next=(LinearLayout) view.findViewById(R.id.ll_next);
			
			holder.tv_ddh = (TextView) view.findViewById(R.id.tv_ddh);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			holder.tv_tpId = (TextView) view.findViewById(R.id.tv_tpId);
			
			holder.image_goods=(ImageView) view.findViewById(R.id.image_goods);
			holder.cb_2=(CheckBox) view.findViewById(R.id.cb_2);
			Log.d("msg","订单编码1===="+itemBean.getOrderCode());
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			Log.d("msg","订单编码2===="+itemBean.getOrderCode());
		}
		
		
		final int pos=position;
		// 设置数据给其属性赋值
		holder.tv_ddh.setText(itemBean.getOrderCode());
		holder.tv_tpId.setText(itemBean.getOrderId());
		Log.d("msg", "订单编码===="+itemBean.getOrderCode());
		
		//isException 1：异常
		if("1".equals(itemBean.getIsException())){
			holder.ll_orderStatus.setVisibility(View.VISIBLE);
		}else{
			holder.ll_orderStatus.setVisibility(View.GONE);
		}
		// orderStatus大于0时隐藏勾选框
		if(Integer.valueOf(itemBean.getOrderStatus())>0){
			// For example, status "0" leaves the box visible and "2" hides it. INVISIBLE keeps the
			// box's space, so the row layout does not shift. A status that is not a decimal
			// integer, or null, makes Integer.valueOf throw NumberFormatException.
			holder.cb_2.setVisibility(View.INVISIBLE);
		}else{
			holder.cb_2.setVisibility(View.VISIBLE);
		}
		
		// This listener is set before the setChecked call below. The isPressed guard keeps that
		// call, and any other setChecked made in code, from writing back into the array.
		holder.cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if (buttonView.isPressed())//只响应用户点击，setChecked方法不触发
				{
					// pos is the position at bind time. The listener is replaced on each bind, so
					// a recycled row updates the slot of the item it currently shows.
					selectedArray.put(pos, isChecked);
					checkedAllListener.CheckAll(selectedArray);
				}
			}
		});
		
		// SparseBooleanArray.get returns false for a position never stored. Rows added after
		// construction through addNewItem or setList therefore show unchecked until initData runs
		// again.
		holder.cb_2.setChecked(selectedArray.get(pos));
		
		return view;
	}

	/**
	 * Child views of one row, cached once when the row is inflated.
	 */
	public class ViewHolder {
		TextView tv_ddh, tv_tpId,tv_status;
		ImageView image_goods;
		CheckBox cb_2;
		LinearLayout ll_next,ll_orderStatus;
		LinearLayout item_lay;

	}

	/**
	 * 外部调用添加一项
	 *
	 * @param bean
	 */
	public void addNewItem(WaybillBean bean) {
		list.add(bean);
	}

	/**
	 * 设置数据，可以是多条
	 *
	 * @param l
	 */
	public void setList(List<WaybillBean> l) {
		list = l;
	}
}
