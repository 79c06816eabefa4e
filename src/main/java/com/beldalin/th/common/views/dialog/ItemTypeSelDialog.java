/*
 * Shows a list of CommonBean entries in a dialog and passes the tapped entry to the
 * ItemClickCallBack given to the constructor. show() inflates pop_win_base_lst, shows the dialog,
 * sizes the list container and binds a MyBaseAdapter over the list. A tap dismisses the dialog
 * first, then reports the bean at the tapped position.
 */
package com.beldalin.th.common.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beldalin.th.R;
import com.beldalin.th.common.model.bean.CommonBean;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.views.adapter.MyBaseAdapter;

import java.util.List;

/**
 * 类型列表选择对话框
 * 
 *
 */
public class ItemTypeSelDialog {
	private Activity activity;
	private List<CommonBean> stypeLst;
	private ItemClickCallBack itemClickCallBack;

	private Dialog myDialog;
	private Boolean isCancle = true;
	private MyBaseAdapter adapter;

	// 构造函数
	public ItemTypeSelDialog(Activity activity, List<CommonBean> stypeLst,
			ItemClickCallBack itemClickCallBack) {
		this.activity = activity;
		this.stypeLst = stypeLst;
		this.itemClickCallBack = itemClickCallBack;
	}

	public void setCancleAble(Boolean isCancle) {
		this.isCancle = isCancle;
	}

	public void show() {
		if (activity != null) {
			View view = activity.getLayoutInflater().inflate(
					R.layout.pop_win_base_lst, null);
			myDialog = DialogBuilder.createDialogByView(activity, view,
					isCancle);
			myDialog.show();

			LinearLayout laydialog = (LinearLayout) view
					.findViewById(R.id.lay_main_dialog);
			// The width is 70% of CommonUtil.getWidthPixels(activity), truncated to an int; for
			// example, 1080 gives 756.
			laydialog
					.setLayoutParams(new FrameLayout.LayoutParams(
							(int) (CommonUtil.getWidthPixels(activity) * 0.7),
							FrameLayout.LayoutParams.WRAP_CONTENT));

			ListView stypeLstView = (ListView) view
					.findViewById(R.id.lst_base_data);

			adapter = new MyBaseAdapter(activity, stypeLst);
			stypeLstView.setAdapter(adapter);
			stypeLstView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							hidden();
							// The bean is taken from the adapter's list at the tapped position,
							// not from stypeLst directly.
							CommonBean bb = (CommonBean) adapter.getBbLst().get(position);
							// itemClickCallBack is called without a null check, so the constructor
							// must receive a non-null callback.
							itemClickCallBack.doItemSel(bb);
						}

					});

		}

	}

	public void hidden() {
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}

	public interface ItemClickCallBack {
		public void doItemSel(CommonBean bb);
	}

}
