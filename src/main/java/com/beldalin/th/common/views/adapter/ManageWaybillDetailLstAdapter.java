/*
 * Fills each waybill row with its start point name and id, latest time, seal number and a comment
 * label, then nests the row's orders in lst_data through ManageDetailOrderLstAdapter. isWarehouse
 * picks one of two layouts: "0" fills noScrollgridview with ContainerItemAdapter and wires tv_hs
 * and tv_jj to start GoodsDamageLstActivity and ReceiveGoodsJjActivity; any other value fills
 * noScrollgridview1 with StoreContainerItemAdapter, shows the seal state and wires tv_jj1 to
 * ManageContainersLstConfirmActivity. Clicks on tv_pj and tv_fq are not handled here but passed to
 * the E6OnClickListener given to the constructor, which is also handed to each nested order
 * adapter. Because rows are recycled, each bind has to set every visibility and listener again.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.gridview.MyGridView;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.manage.views.ManageContainersLstConfirmActivity;
import com.beldalin.th.store.view.goods.GoodsDamageLstActivity;
import com.beldalin.th.store.view.waybill.ReceiveGoodsJjActivity;

import java.util.List;

/**
 * 运单详情列表 适配器
 */
public class ManageWaybillDetailLstAdapter extends BaseAdapter {

	private Activity activity;

	private List<WaybillBean> list;	

	private String type;
	/**
	 * This listener is public and is passed on to every nested ManageDetailOrderLstAdapter, so
	 * clicks from this adapter's rows and from nested order rows reach the same receiver.
	 */
	public E6OnClickListener e6OnClickListener;

	public ManageWaybillDetailLstAdapter(Activity activity, List<WaybillBean> list, String type, E6OnClickListener e6OnClickListener) {
		this.activity = activity;
		this.list = list;
		this.type = type;
		this.e6OnClickListener = e6OnClickListener;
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
		// Every visibility and listener set below must be reset on each bind, because a recycled
		// convertView still carries the previous row's state.
		final WaybillBean itemBean = list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.manage_waybill_detail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_lay = (LinearLayout) convertView.findViewById(R.id.item_lay);
			viewHolder.tv_mdId = (TextView) convertView.findViewById(R.id.tv_mdId);
			viewHolder.tv_mdm = (TextView) convertView.findViewById(R.id.tv_mdm);
			viewHolder.tv_zwshsj = (TextView) convertView.findViewById(R.id.tv_zwshsj);
			viewHolder.tv_pj = (TextView) convertView.findViewById(R.id.tv_pj);
			viewHolder.cb_1 = (CheckBox) convertView.findViewById(R.id.cb_1);
			viewHolder.lst_data = (MyListView) convertView.findViewById(R.id.lst_data);
			viewHolder.iv_up = (ImageView) convertView.findViewById(R.id.iv_up);
			viewHolder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
			viewHolder.noScrollgridview = (MyGridView) convertView.findViewById(R.id.noScrollgridview);
			viewHolder.tv_hs = (TextView) convertView.findViewById(R.id.tv_hs);
			viewHolder.tv_jj = (TextView) convertView.findViewById(R.id.tv_jj);
			viewHolder.tv_ysh = (TextView) convertView.findViewById(R.id.tv_ysh);
			viewHolder.tv_yjj = (TextView) convertView.findViewById(R.id.tv_yjj);
			viewHolder.tv_jj1 = (TextView) convertView.findViewById(R.id.tv_jj1);
			viewHolder.ll_hs = (LinearLayout) convertView.findViewById(R.id.ll_hs);
			viewHolder.noScrollgridview1 = (MyGridView) convertView.findViewById(R.id.noScrollgridview1);
			viewHolder.ll_jj = (LinearLayout) convertView.findViewById(R.id.ll_jj);
			viewHolder.tv_jj1 = (TextView) convertView.findViewById(R.id.tv_jj1);
			viewHolder.tv_yfq = (TextView) convertView.findViewById(R.id.tv_yfq);
			viewHolder.tv_fq = (TextView) convertView.findViewById(R.id.tv_fq);
			viewHolder.tv_fqh = (TextView) convertView.findViewById(R.id.tv_fqh);
			viewHolder.ll_fq = (LinearLayout) convertView.findViewById(R.id.ll_fq);
			viewHolder.ll_fqh = (LinearLayout) convertView.findViewById(R.id.ll_fqh);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 设置相应的值
		viewHolder.tv_mdm.setText(itemBean.getStartPointName());
		viewHolder.tv_mdId.setText(itemBean.getStartPointId());
		viewHolder.tv_zwshsj.setText(itemBean.getLatestTime());
		viewHolder.tv_fqh.setText(itemBean.getSealNumber());
		// isComment "1" picks the 已评价 label; any other value, null included, picks 评价.
		if ("1".equals(itemBean.getIsComment())) {
			viewHolder.tv_pj.setText("已评价");
		}else {
			viewHolder.tv_pj.setText("评价");
		}
		// tv_pj and tv_fq carry the row's bean as their tag and share one forwarding listener, so
		// the receiver gets the bean from v.getTag() and must tell the two buttons apart by the
		// view itself.
		viewHolder.tv_pj.setTag(itemBean);
		viewHolder.tv_pj.setOnClickListener(onClickListener);
		viewHolder.tv_fq.setTag(itemBean);
		viewHolder.tv_fq.setOnClickListener(onClickListener);
        //设置订单的数据
        viewHolder.iv_up.setVisibility(View.GONE);
        viewHolder.iv_down.setVisibility(View.GONE);
        viewHolder.lst_data.setVisibility(View.VISIBLE);
		final List<WaybillBean> orderList = itemBean.getOrderLst();
		// A null or empty order list hides lst_data.
		if (orderList != null) {
			if (orderList.size() > 0){
				viewHolder.lst_data.setVisibility(View.VISIBLE);
				Log.d("ContentValues", "订单数据数量=" + orderList.size());
				// A new nested adapter is built on every bind; it receives the start point name,
				// the warehouse and seal status, and the shared click listener.
				ManageDetailOrderLstAdapter adapter = new ManageDetailOrderLstAdapter(activity, orderList, itemBean.getStartPointName() ,
						itemBean.getIsWarehouse(),itemBean.getSealStatus(),e6OnClickListener);
				viewHolder.lst_data.setAdapter(adapter);
				final ViewHolder holder = viewHolder;
				// Both arrow handlers capture this row's holder and only swap which of the two
				// arrows and the order list is visible.
				viewHolder.iv_down.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						holder.iv_down.setVisibility(View.GONE);
						holder.lst_data.setVisibility(View.VISIBLE);
						holder.iv_up.setVisibility(View.VISIBLE);
					}
				});
				viewHolder.iv_up.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						holder.iv_up.setVisibility(View.GONE);
						holder.iv_down.setVisibility(View.VISIBLE);
						holder.lst_data.setVisibility(View.GONE);
					}
				});
			}else {
				viewHolder.lst_data.setVisibility(View.GONE);
			}
		}else {
			viewHolder.lst_data.setVisibility(View.GONE);
		}
		// 设置容器的数据
		viewHolder.tv_jj.setOnClickListener(null);
		viewHolder.tv_hs.setOnClickListener(null);
		final List<WaybillBean> containerList = itemBean.getContainerLst();
		final List<WaybillBean> storeContainerList = itemBean.getStoreContainerLst();
			// isWarehouse "0" shows ll_hs and the first grid and hides the seal rows; any other
			// value, null included, takes the else branch with ll_jj and the second grid.
			if ("0".equals(itemBean.getIsWarehouse())) {      //出发地未入库
				viewHolder.ll_fqh.setVisibility(View.GONE);
				viewHolder.ll_fq.setVisibility(View.GONE);

				viewHolder.ll_hs.setVisibility(View.VISIBLE);
				viewHolder.noScrollgridview.setVisibility(View.VISIBLE);
				viewHolder.ll_jj.setVisibility(View.GONE);
				viewHolder.noScrollgridview1.setVisibility(View.GONE);
					// checkedStatus "1" shows tv_jj, "2" shows tv_ysh, and anything else hides
					// both.
					if ("1".equals(itemBean.getCheckedStatus())) {
						viewHolder.tv_jj.setVisibility(View.VISIBLE);
						viewHolder.tv_ysh.setVisibility(View.GONE);
					}else if ("2".equals(itemBean.getCheckedStatus())){
						viewHolder.tv_ysh.setVisibility(View.VISIBLE);
						viewHolder.tv_jj.setVisibility(View.GONE);
					}else {
						viewHolder.tv_ysh.setVisibility(View.GONE);
						viewHolder.tv_jj.setVisibility(View.GONE);
					}
				// A null or empty container list hides both header rows and both grids, overriding
				// the visibility set just above.
				if (containerList != null) {
					if (containerList.size() > 0){
						Log.d("ContentValues", "容器数据数量=" + containerList.size());
						ContainerItemAdapter adapter = new ContainerItemAdapter(activity, containerList,false, false);
						viewHolder.noScrollgridview.setAdapter(adapter);
                        viewHolder.tv_hs.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								// The order code travels under the tpbm key here.
								Intent intent = new Intent(activity, GoodsDamageLstActivity.class);
								intent.putExtra("orderTime",itemBean.getOrderTime());
								intent.putExtra("orderStatus",itemBean.getOrderStatus());
								intent.putExtra("storeId",itemBean.getStartPointId());
								intent.putExtra("orderId",itemBean.getOrderId());
								intent.putExtra("tpbm",itemBean.getOrderCode());
								activity.startActivity(intent);
							}
						});
						viewHolder.tv_jj.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								// The fixed type "2" and the start point id and name are the only
								// extras this screen gets.
								Intent intent = new Intent(activity, ReceiveGoodsJjActivity.class);
								intent.putExtra("storeId",itemBean.getStartPointId());
								intent.putExtra("storeName",itemBean.getStartPointName());
								intent.putExtra("type","2");
								activity.startActivity(intent);
							}
						});
					}else {
						viewHolder.ll_hs.setVisibility(View.GONE);
						viewHolder.noScrollgridview.setVisibility(View.GONE);
						viewHolder.ll_jj.setVisibility(View.GONE);
						viewHolder.noScrollgridview1.setVisibility(View.GONE);
					}
				}else {
					viewHolder.ll_hs.setVisibility(View.GONE);
					viewHolder.noScrollgridview.setVisibility(View.GONE);
					viewHolder.ll_jj.setVisibility(View.GONE);
					viewHolder.noScrollgridview1.setVisibility(View.GONE);
				}
			}else {    //出发地入库
				viewHolder.ll_jj.setVisibility(View.VISIBLE);
				viewHolder.ll_hs.setVisibility(View.GONE);
				viewHolder.noScrollgridview1.setVisibility(View.VISIBLE);
				viewHolder.noScrollgridview.setVisibility(View.GONE);
				// sealStatus "0" shows the seal rows with the tv_fq button and hides both tv_yjj
				// and tv_jj1; "1" shows tv_yfq instead and lets isAllJJ choose; any other value
				// hides the seal rows and still lets isAllJJ choose.
				if ("0".equals(itemBean.getSealStatus())) {   //0:没有封签
					viewHolder.ll_fqh.setVisibility(View.VISIBLE);
					viewHolder.ll_fq.setVisibility(View.VISIBLE);
					viewHolder.tv_fq.setVisibility(View.VISIBLE);
					viewHolder.tv_yfq.setVisibility(View.GONE);
					viewHolder.tv_yjj.setVisibility(View.GONE);
					viewHolder.tv_jj1.setVisibility(View.GONE);
				}else if ("1".equals(itemBean.getSealStatus())){  //1:已有封签
					viewHolder.ll_fqh.setVisibility(View.VISIBLE);
					viewHolder.ll_fq.setVisibility(View.VISIBLE);
					viewHolder.tv_yfq.setVisibility(View.VISIBLE);
					viewHolder.tv_fq.setVisibility(View.GONE);
					// isAllJJ "1" shows tv_yjj; anything else, null included, shows tv_jj1.
					if ("1".equals(itemBean.getIsAllJJ())) {
						viewHolder.tv_yjj.setVisibility(View.VISIBLE);
						viewHolder.tv_jj1.setVisibility(View.GONE);
					}else {
						viewHolder.tv_jj1.setVisibility(View.VISIBLE);
						viewHolder.tv_yjj.setVisibility(View.GONE);
					}
				}else {
					viewHolder.ll_fqh.setVisibility(View.GONE);
					viewHolder.ll_fq.setVisibility(View.GONE);
					if ("1".equals(itemBean.getIsAllJJ())) {
						viewHolder.tv_yjj.setVisibility(View.VISIBLE);
						viewHolder.tv_jj1.setVisibility(View.GONE);
					}else {
						viewHolder.tv_jj1.setVisibility(View.VISIBLE);
						viewHolder.tv_yjj.setVisibility(View.GONE);
					}
				}

				// Same null and empty handling as the first grid; tv_jj1 gets its handler only
				// when this list has items.
				if (storeContainerList != null) {
					if (storeContainerList.size() > 0){
						StoreContainerItemAdapter adapter = new StoreContainerItemAdapter(activity, storeContainerList, false,false);
						viewHolder.noScrollgridview1.setAdapter(adapter);
						viewHolder.tv_jj1.setOnClickListener(new View.OnClickListener() {
							public void onClick(View view) {
								Intent intent = new Intent(activity, ManageContainersLstConfirmActivity.class);
								intent.putExtra("storeId",itemBean.getStartPointId());
								intent.putExtra("storeName",itemBean.getStartPointName());
								intent.putExtra("confirmLogisticStatusId",itemBean.getConfirmLogisticStatusId());
								activity.startActivity(intent);
							}
						});
					}else {
						viewHolder.ll_hs.setVisibility(View.GONE);
						viewHolder.noScrollgridview.setVisibility(View.GONE);
						viewHolder.ll_jj.setVisibility(View.GONE);
						viewHolder.noScrollgridview1.setVisibility(View.GONE);
					}
				}else {
					viewHolder.ll_hs.setVisibility(View.GONE);
					viewHolder.noScrollgridview.setVisibility(View.GONE);
					viewHolder.ll_jj.setVisibility(View.GONE);
					viewHolder.noScrollgridview1.setVisibility(View.GONE);
				}
			}
		//是否损坏:0否不显示，其余显示
		if ("0".equals(itemBean.getIsDamage())) {
			viewHolder.tv_hs.setVisibility(View.GONE);
		}else {
			viewHolder.tv_hs.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		LinearLayout item_lay,ll_hs,ll_jj,ll_fq,ll_fqh;
		MyListView lst_data;
		MyGridView noScrollgridview;
		MyGridView noScrollgridview1;
		TextView tv_mdId,tv_mdm,tv_zwshsj,tv_pj,tv_jj,tv_ysh,tv_yjj,tv_jj1,tv_hs,tv_fq,tv_fqh,tv_yfq;
		ImageView iv_up,iv_down;
		CheckBox cb_1;
	}

	// 点击事件转交给外部监听
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			e6OnClickListener.onClick(v);
		}
	};

	/**
	 * 新增item
	 * @param bean
	 */
	public void addNewItem(WaybillBean bean) {
		// The list is held by reference and the ListView is not notified; the caller must call
		// notifyDataSetChanged for the new row to appear.
		list.add(bean);
	}

	/**
	 * 修改当前列表的数据源
	 * @param l
	 */
	public void setList(List<WaybillBean> l) {
		// Replaces the backing list without notifying the ListView; call notifyDataSetChanged
		// afterwards.
		list = l;
	}
}
