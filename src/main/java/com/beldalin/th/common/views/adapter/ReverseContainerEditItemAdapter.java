/*
 * Renders one editable row per WaybillBean: a category label followed by a colon, an EditText
 * filled from the bean's actual receive number, and a block that is visible only when hasYs is
 * set. Typing writes straight into the bean at that row's position, so the list passed in is
 * itself the edited data. Each row holder owns one TextWatcher, which is replaced every time the
 * row is bound.
 */
package com.beldalin.th.common.views.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.WaybillBean;

import java.util.List;

/**
 * 逆向待回库容器(可编辑)：每格一个容器类别，回库数量可输入，输入内容直接写回对应WaybillBean的实收数量，
 * 保存时由界面把整个列表提交。
 */
public class ReverseContainerEditItemAdapter extends BaseAdapter {
    private Context mContext;
    private List<WaybillBean> beans;
    private boolean hasYs = false;//是否有运损

    public ReverseContainerEditItemAdapter(Context mContext, List<WaybillBean> beans, boolean hasYs) {
        super();
        this.mContext = mContext;
        this.beans = beans;
        this.hasYs = hasYs;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reverse_container_edit, null);
            holder = new ViewHolder();
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
            holder.et_value = (EditText) convertView.findViewById(R.id.et_value);
            holder.ll_ys = (LinearLayout) convertView.findViewById(R.id.ll_ys);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, since a recycled row keeps whatever state it had
        // before.
        holder.ll_ys.setVisibility(hasYs ? View.VISIBLE : View.GONE);
        holder.tv_key.setText(beans.get(position).getCategaryName() + "：");
        // 复用的格子先移除旧监听，避免改动上一个位置的数据
        if (holder.valueWatcher != null) {
            holder.et_value.removeTextChangedListener(holder.valueWatcher);
        }
        // This setText runs after the old watcher is removed and before the new one is added.
        // Filling the field therefore writes nothing back, either to this bean or to the bean at
        // the row's previous position.
        holder.et_value.setText(beans.get(position).getActualReceiveNum());
        // The watcher captures this call's final position. Because a holder is rebound to other
        // positions as the list scrolls, replacing the watcher on each bind keeps edits tied to
        // the row currently on screen.
        holder.valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the raw text, including an empty string when the field is cleared; no
                // number check happens here.
                beans.get(position).setActualReceiveNum(s.toString());
            }
        };
        holder.et_value.addTextChangedListener(holder.valueWatcher);
        return convertView;
    }

    class ViewHolder {
        public TextView tv_key;
        public EditText et_value;
        public LinearLayout ll_ys;
        /**
         * Kept so the next bind can remove exactly this listener. EditText holds a list of
         * watchers, and adding without removing would stack them.
         */
        public TextWatcher valueWatcher;
    }
}
