/*
 * Lists waybill rows for a container-loading confirmation screen, each with an editable
 * actual-received count, the expected received count and a checkbox. Selection is kept per
 * position in a SparseBooleanArray that the constructor fills with false for every row. The
 * checkbox listener updates that array and hands the whole array to the CheckedAllListener. Count
 * edits are written back into the beans of the list passed in, so the caller reads the entered
 * values from that same list.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.views.interf.CheckedAllListener;

import java.util.List;

/**
 * 装柜确认明细
 */
public class ManageContainerConfirmLstAdapter extends BaseAdapter {
    private Activity activity;
    private List<WaybillBean> list;
    private SparseBooleanArray selectedArray;
    private CheckedAllListener checkedAllListener;

    /**
     * Writes isSelected for indexes 0 to size-1 only; rows appended later through addNewItem get
     * no entry until this runs again, and SparseBooleanArray.get then reports false for them.
     */
    public void initData(boolean isSelected) {
        for (int i = 0; i < list.size(); i++) {
            getSelectedArray().put(i, isSelected);
        }
    }

    /**
     * @return the selectedArray
     */
    public SparseBooleanArray getSelectedArray() {
        return selectedArray;
    }

    /**
     * @param selectedArray the selectedArray to set
     */
    public void setSelectedArray(SparseBooleanArray selectedArray) {
        this.selectedArray = selectedArray;
    }

    public ManageContainerConfirmLstAdapter(Activity activity, List<WaybillBean> list,CheckedAllListener checkedAllListener) {
        this.activity = activity;
        this.list = list;
        this.checkedAllListener = checkedAllListener;
        android.util.Log.d("msg","s数据大小===="+list.size());
        // Must be created before initData runs, because initData writes through getSelectedArray.
        selectedArray = new SparseBooleanArray();
        initData(false);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WaybillBean bean = list.get(position);
        final WaybillBean itemBean = bean;
        // A fresh row is inflated on every call and convertView is ignored, so each EditText and
        // CheckBox gets exactly one listener, bound to this position; a recycled view would keep
        // its earlier TextWatcher as well and write into another row's bean.
        convertView = activity.getLayoutInflater().inflate(R.layout.manage_container_confirm_item, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.item_lay = (LinearLayout) convertView
                .findViewById(R.id.item_lay);
        viewHolder.ll_next = (LinearLayout) convertView
                .findViewById(R.id.ll_next);
        viewHolder.tv_key = (TextView) convertView
                .findViewById(R.id.tv_key);
        viewHolder.tv_value = (EditText) convertView
                .findViewById(R.id.tv_value);
        viewHolder.tv_key1 = (TextView) convertView
                .findViewById(R.id.tv_key1);
        viewHolder.tv_value1 = (TextView) convertView
                .findViewById(R.id.tv_value1);
        viewHolder.cb_2 = (CheckBox) convertView
                .findViewById(R.id.cb_2);

        convertView.setTag(viewHolder);

        final int pos = position;
        viewHolder.tv_key.setText(itemBean.getCategaryName() + "：");
        // Set before the TextWatcher is attached below, so filling the field does not fire
        // afterTextChanged or overwrite the bean.
        viewHolder.tv_value.setText(itemBean.getActualReceiveNum());
        viewHolder.tv_value1.setText(itemBean.getReceiveNum());
        android.util.Log.d("msg","确认状态："+itemBean.getConfirmLogisticStatusId());
        android.util.Log.d("msg","实收数量："+itemBean.getActualReceiveNum());
        // Only rows whose confirm status is "0" show the checkbox and accept typing; any other
        // status, null included, keeps the checkbox INVISIBLE (still taking layout space) and
        // makes the count field unfocusable so it cannot be edited.
        if("0".equals(itemBean.getConfirmLogisticStatusId())) {
            viewHolder.cb_2.setVisibility(View.VISIBLE);
            viewHolder.tv_value.setCursorVisible(true);// 设置输入框中的光标可见
            viewHolder.tv_value.setFocusable(true);// 可获得焦点
            viewHolder.tv_value.setFocusableInTouchMode(true);// 触摸时可获得焦点
        } else {
            viewHolder.cb_2.setVisibility(View.INVISIBLE);
            viewHolder.tv_value.setCursorVisible(false);// 设置输入框中的光标不可见
            viewHolder.tv_value.setFocusable(false);// 无焦点
            viewHolder.tv_value.setFocusableInTouchMode(false);// 触摸时也得不到焦点
        }

        viewHolder.tv_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies every edit straight into the bean at this position; an empty field stores
                // an empty string.
                list.get(position).setActualReceiveNum(s.toString());

            }
        });
        viewHolder.cb_2
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // isPressed filters out programmatic changes such as setChecked below
                        // restoring saved state, so only a user tap updates selectedArray,
                        // notifies the listener and sets the bean's checked flag.
                        if (buttonView.isPressed()) {
                            selectedArray.put(pos, isChecked);
                            checkedAllListener.CheckAll(selectedArray);
                            itemBean.setChecked(isChecked);
                        }
                    }
                });

        // Restores this row's saved selection, false when the position has no entry; because of
        // the isPressed guard this does not echo back into the listener.
        viewHolder.cb_2.setChecked(selectedArray.get(pos));//判断当前选中状态，可选中就选中，可不选中就不选中
        return convertView;
    }

    public void addNewItem(WaybillBean furniture) {
        list.add(furniture);
    }

    /**
     * Only swaps the reference; selectedArray keeps its old entries, so initData must run again if
     * the new list differs in size or order, and the list redraws only after notifyDataSetChanged.
     */
    public void setList(List<WaybillBean> list) {
        this.list = list;
    }

    public class ViewHolder {
        LinearLayout ll_next, item_lay;
        TextView tv_key, tv_key1, tv_value1;
        EditText tv_value;
        CheckBox cb_2;// 复选框
    }

}
