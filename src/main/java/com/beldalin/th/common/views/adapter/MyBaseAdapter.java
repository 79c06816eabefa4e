/*
 * Shows the name of each CommonBean as a single-text row, reusing recycled rows and looking up the
 * text view again on every bind.
 */
package com.beldalin.th.common.views.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.CommonBean;

import java.util.List;

public class MyBaseAdapter extends BaseAdapter{

	private Activity mActivity;
	private LayoutInflater inflater;
	// 填充数据的list
	private List<CommonBean> bbLst;

	public MyBaseAdapter(Activity mActivity, List<CommonBean> bbLst) {
		super();
		this.mActivity = mActivity;
		this.bbLst = bbLst;
	}

	@Override
	public int getCount() {
		return bbLst.size();
	}

	@Override
	public Object getItem(int position) {
		return bbLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 在滚动的时候会不断的调用
	@Override
	public View getView(int position, View view, ViewGroup vg) {
		if (view == null) {

			// The inflater is fetched only when a new row must be built. Recycled views skip this.
			inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.pop_win_base_lst_item, null);

		} // 接下来进行复用布局的操作
		// No holder is kept, so this lookup runs on every call, including for recycled rows.
		TextView nameTv = (TextView) view.findViewById(R.id.tv_name);
		nameTv.setText(bbLst.get(position).getName());
		return view;
	}

	public List<CommonBean> getBbLst() {
		return bbLst;
	}

	/**
	 * Replacing the list does not refresh the view by itself.
	 */
	public void setBbLst(List<CommonBean> bbLst) {
		this.bbLst = bbLst;
	}

}
