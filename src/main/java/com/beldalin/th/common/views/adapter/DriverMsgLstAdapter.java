/*
 * Feeds a list of MsgBean rows to an AdapterView. Each row is inflated from item_driver_msg and
 * shows the bean's type, time and content. The adapter keeps the caller's list by reference, so
 * the count, items and rows always reflect what that list holds at the moment, and a row's
 * position also serves as its id.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.MsgBean;

import java.util.List;

/**
 * 司机消息列表适配器：每行一条消息(类型、时间、内容)
 */
public class DriverMsgLstAdapter extends BaseAdapter {
    private List<MsgBean> list;
    private Activity activity;
    private LayoutInflater mInflater;
    private String type;

    public DriverMsgLstAdapter(Activity activity, List<MsgBean> list, String type) {
        this.activity = activity;
        this.list = list;
        this.type = type;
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
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView tv_msg_type, tv_msg_time, tv_msg_content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row looks up its views by id; a recycled convertView brings its
        // ViewHolder as a tag. All three texts are set on every call, so a reused row keeps no
        // text from its earlier position.
        MsgBean itemBean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_driver_msg, null);
            holder = new ViewHolder();
            holder.tv_msg_type = (TextView) convertView.findViewById(R.id.tv_msg_type);
            holder.tv_msg_time = (TextView) convertView.findViewById(R.id.tv_msg_time);
            holder.tv_msg_content = (TextView) convertView.findViewById(R.id.tv_msg_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_msg_type.setText(itemBean.getMessageType());
        holder.tv_msg_time.setText(itemBean.getMessageTime());
        holder.tv_msg_content.setText(itemBean.getMessageContent());
        return convertView;
    }

    /**
     * Adds to the same list object the caller passed in and does not notify the view, so the new
     * row appears only after notifyDataSetChanged.
     */
    public void addNewItem(MsgBean b) {
        list.add(b);
    }

    /**
     * Replaces the list reference without refreshing; later addNewItem calls go into this list,
     * and a null list makes getCount throw.
     */
    public void setList(List<MsgBean> l) {
        this.list = l;
    }
}
