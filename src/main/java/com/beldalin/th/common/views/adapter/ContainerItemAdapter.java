/*
 * Read-only list of WaybillBean rows, each showing a category name and one value. Two flags fixed
 * at construction steer every row: hasYs toggles the ll_ys block, and isDriverReverse picks the
 * actual received amount instead of the receive rate. In rate mode the value turns red when the
 * bean's container-number flag is "0" and grey-black otherwise.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;

import java.util.List;

//只能查询
public class ContainerItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<WaybillBean> beans;
    public int now = 0;
    private boolean hasYs = false;//是否有运损
    /**
     * When true, rows show the actual received amount and their text colour is left as inflated.
     */
    private boolean isDriverReverse=false;//如果是司机端显示具体数量

    public ContainerItemAdapter(Context mContext, List<WaybillBean> beans, boolean hasYs,boolean isDriverReverse) {
        super();
        this.mContext = mContext;
        this.beans = beans;
        this.hasYs = hasYs;
        this.isDriverReverse = isDriverReverse;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates and caches the row views only when no recycled view is passed in.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.container_item, null);
            holder = new ViewHolder();
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            holder.ll_ys = (LinearLayout) convertView.findViewById(R.id.ll_ys);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set in both branches because recycled rows keep their last visibility.
        if (hasYs) {
            holder.ll_ys.setVisibility(View.VISIBLE);
        } else {
            holder.ll_ys.setVisibility(View.GONE);
        }
        holder.tv_key.setText(beans.get(position).getCategaryName() + "：");
        if(isDriverReverse){
            holder.tv_value.setText(beans.get(position).getActualReceiveNum());
        }else{
            holder.tv_value.setText(beans.get(position).getReceiveRate());
            // The colour is set in both branches for the same recycling reason; "0".equals also
            // handles null, so a flag of "0" shows red while "1", null or any other value shows
            // grey-black.
            if("0".equals(beans.get(position).getContainerNumIsTrue())){
                holder.tv_value.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.red));
            }else{
                holder.tv_value.setTextColor(mContext.getApplicationContext().getResources().getColor(R.color.tx_black_666666));
            }
        }

        return convertView;
    }

    class ViewHolder {
        public TextView tv_key;
        public TextView tv_value;
        public LinearLayout ll_ys;
    }

}
