/*
 * Shows waybills as list rows and turns taps on a row into navigation or a phone call. getView
 * binds one WaybillBean into a recycled or freshly inflated row, picks the sign-in label from
 * getWarehouseReceipt and wires two click handlers. Tapping the detail area stores the waybill's
 * order ids in the MyApplication singleton and opens ManageWaybillDetailActivity with the
 * waybill's fields as extras. Tapping the driver phone text passes the shown number to DialPhone.
 * addNewItem and setList change the backing list, which the caller shares.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.manage.views.ManageWaybillDetailActivity;

import java.util.List;

public class ManageWaybillLstAdapter extends BaseAdapter {
    private Activity activity;
    private List<WaybillBean> list;
    private String type;
    private LayoutInflater mInflater;

    public ManageWaybillLstAdapter(Activity activity, List<WaybillBean> list,String type) {
        super();
        this.activity = activity;
        this.list = list;
        this.type = type;
        // The inflater is created once from the activity and reused for every row.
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
        // The id is simply the position passed in.
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // 在给View绑定显示的数据时，我们通常会定义一个ViewHolder来优化抽调Item的UI布局，这样可以提高运行效率
        final WaybillBean itemBean = list.get(position);
        ViewHolder holder = null;
        if (view == null) {

            // This runs only when no recycled view is passed in. A recycled view already carries
            // its holder as its tag.
            view = mInflater.inflate(R.layout.manange_waybill_item, null);
            holder = new ViewHolder();
            holder.item_lay = (LinearLayout) view.findViewById(R.id.item_lay);
            holder.tv_waybillNo = (TextView) view.findViewById(R.id.tv_waybillNo);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_mdm=(TextView) view.findViewById(R.id.tv_mdm);
            holder.tv_mds=(TextView) view.findViewById(R.id.tv_mds);
            holder.tv_cph=(TextView) view.findViewById(R.id.tv_cph);
            holder.tv_zhck=(TextView) view.findViewById(R.id.tv_zhck);
            holder.tv_cjsj=(TextView) view.findViewById(R.id.tv_cjsj);
            holder.tv_pssj=(TextView) view.findViewById(R.id.tv_pssj);
            holder.tv_sjdh=(TextView) view.findViewById(R.id.tv_sjdh);
            holder.tv_zcbs=(TextView) view.findViewById(R.id.tv_zcbs);
            holder.tv_signStatus=(TextView) view.findViewById(R.id.tv_signStatus);
            holder.ll_detail=(LinearLayout) view.findViewById(R.id.ll_detail);
            
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Log.d("msg","签收状态==="+itemBean.getWarehouseReceipt());
        // 设置数据给其属性赋值
        holder.tv_waybillNo.setText(itemBean.getWaybillNo());
        holder.tv_mdm.setText(itemBean.getStoreName());
        holder.tv_mds.setText(itemBean.getStoreNum());
        holder.tv_cph.setText(itemBean.getVehicleNo());
        holder.tv_zhck.setText(itemBean.getWareHouseName());
        holder.tv_cjsj.setText(itemBean.getCreateTime());
        holder.tv_pssj.setText(itemBean.getDriverName());
        holder.tv_sjdh.setText(itemBean.getDriverPhone());
        holder.tv_zcbs.setText(itemBean.getLoadPlatesNum());
        
        // Only the exact string "0" picks R.string.str_dqs. Any other value, including null, shows
        // R.string.str_yqs, and calling equals on the constant keeps a null receipt from throwing.
        if("0".equals(itemBean.getWarehouseReceipt())){
            holder.tv_signStatus.setText(activity.getString(R.string.str_dqs));
        }else{
            holder.tv_signStatus.setText(activity.getString(R.string.str_yqs));
        }
        holder.tv_status.setText(itemBean.getWaybillStatusName());
        
        holder.ll_detail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The order ids go both into the application-wide singleton and into the intent as
                // allOrderIds. Each tap overwrites the singleton value with the ids of the row
                // just tapped.
                MyApplication.getInstance().setAllOrderIds(itemBean.getAllOrderIds());
                
                Intent intent = new Intent(activity, ManageWaybillDetailActivity.class);
                
                // Every extra comes from itemBean, the bean captured when this row was last bound,
                // so a recycled row sends the waybill it currently shows.
                intent.putExtra("waybillId", itemBean.getWaybillId());
                intent.putExtra("waybillNo", itemBean.getWaybillNo());
                intent.putExtra("waybillStatus", itemBean.getWaybillStatusCode());
                intent.putExtra("cph", itemBean.getRegName());
                intent.putExtra("vehicleId", itemBean.getVehicleId());
                intent.putExtra("pssj", itemBean.getDriverName());
                intent.putExtra("sjdh", itemBean.getDriverPhone());
                intent.putExtra("arrivalTime", itemBean.getArrivalTime());
                intent.putExtra("finalTime", itemBean.getFinalTime());
                intent.putExtra("leaveTime", itemBean.getLeaveTime());
                intent.putExtra("allOrderIds", itemBean.getAllOrderIds());
                
                intent.putExtra("mds", itemBean.getStoreNum());
                intent.putExtra("zcbs", itemBean.getLoadPlatesNum());
                intent.putExtra("jflx",itemBean.getTransportTypeName());//计费类型
                intent.putExtra("jdsj",itemBean.getCreateTime());
                intent.putExtra("cys",itemBean.getCarrierNameNew());
                intent.putExtra("cysId",itemBean.getCarrierId());
                intent.putExtra("storeCodes",itemBean.getStoreName());
                intent.putExtra("warehouseId",itemBean.getWareHouseId());
                intent.putExtra("warehouseCode",itemBean.getWareHouseCode());
                activity.startActivity(intent);
            }
        });
        
        // holder is assigned in both branches above, so it cannot be captured by the anonymous
        // listener. This final copy gives the listener access to the row's phone text view.
        final ViewHolder dialHolder = holder;
        holder.tv_sjdh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read from the text view at tap time, so it is the getDriverPhone
                // value of the item last bound to this row. The same text is used in the prompt
                // and as the number to dial.
                DialPhone.dial(activity, "拨打电话", "确定拨打司机电话 "+dialHolder.tv_sjdh.getText().toString()+"？", dialHolder.tv_sjdh.getText().toString());
            }
        });

        return view;
    }

    /**
     * Cached child views of one row, found once when the row is inflated.
     */
    public class ViewHolder  {
        LinearLayout item_lay;
        TextView tv_waybillNo,tv_status,tv_sjdh,tv_cph,tv_zhck,tv_mds,tv_mdm,
        tv_cjsj,tv_pssj,tv_zcbs,tv_signStatus;
        LinearLayout ll_detail;
    }

    /**
     * 外部调用添加一项
     *
     * @param bean
     */
    public void addNewItem(WaybillBean bean) {
        // Adds to the same list object the caller passed in. The view updates only after
        // notifyDataSetChanged.
        list.add(bean);
    }

    /**
     * 设置数据，可以是多条
     *
     * @param l
     */
    public void setList(List<WaybillBean> l) {
        // Only the list reference is replaced. Refreshing the view is left to the caller.
        list = l;
    }


}
