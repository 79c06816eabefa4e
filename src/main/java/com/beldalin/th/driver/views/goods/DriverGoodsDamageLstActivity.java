/*
 * Shows the goods damage records of one store for a driver, with a search box and a row of damage
 * photos. onCreate fills the header from intent extras, adds a user watermark and loads the first
 * page through a new GoodsDamageLstPresenter. As the IDamageLstView, the activity exposes the
 * store id, waybill id and search string through getters, and takes results back through
 * setLstResult, setNodataResult, setInamge and finishXlstRefresh. The scanStr field carries the
 * search key between the Enter key, scan results and every later load. Screens opened with
 * REQUEST_CODE_REFRESH make the list reload when they return.
 */
package com.beldalin.th.driver.views.goods;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.constans.HttpUrlHelper;
import com.beldalin.th.common.model.bean.GoodsBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.CommonUtil;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverGoodsDamageLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.views.image.E6ImagePageActivity;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.store.presenter.GoodsDamageLstPresenter;
import com.beldalin.th.store.view.goods.ChangeDamageActivity;
import com.beldalin.th.store.view.goods.IDamageLstView;
import com.beldalin.th.store.view.goods.LookDamageGoodsActivity;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The screen serves three roles at once: its own button click handler, the presenter's view and
 * the pull-to-refresh listener of the XListView.
 */
public class DriverGoodsDamageLstActivity extends FinalActivity implements
		View.OnClickListener, IDamageLstView, XListView.XListViewListener {
	/**
	 * FinalActivity binds these annotated fields by id; the click attribute routes the back button
	 * to toBack.
	 */
	@ViewInject(click = "toBack", id = R.id.btn_back)
	private Button backBtn;
	@ViewInject(id = R.id.btn_add)
	private Button btn_add;
	@ViewInject(id = R.id.btn_search)
	private Button btn_search;
	@ViewInject(id = R.id.et_search)
	private EditText et_search;

	@ViewInject(id = R.id.lay_jcxx_image)
	private LinearLayout lay_jcxx_image;
	@ViewInject(id = R.id.imageView1)
	private ImageView imageView1;
	@ViewInject(id = R.id.imageView2)
	private ImageView imageView2;
	@ViewInject(id = R.id.imageView3)
	private ImageView imageView3;
	@ViewInject(id = R.id.imageView4)
	private ImageView imageView4;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	private List<String> imageStrList;
	private LinearLayout lay_title;
	private String TAG = "GoodsDamageLstActivity";
	@ViewInject(id = R.id.tv_tpbm)
	private TextView tv_tpbm;
	@ViewInject(id = R.id.tv_xdsj)
	private TextView tv_xdsj;
	@ViewInject(id = R.id.tv_shmd)
	private TextView tv_shmd;
	private GoodsDamageLstPresenter lstPresenter;
	private DriverGoodsDamageLstAdapter lstAdapter;
	private XListView lstview;
	boolean isSelectedData;
	private LinearLayout loadingLay;
	/**
	 * Overwritten in onCreate from the application singleton, not from the intent.
	 */
	private String waybillId = "";
	private UserSharedPreferences userMsg;
	private final int SELECT_CK = 1;

	/**
	 * Replaced by each setLstResult call, so it holds only the most recently delivered batch, not
	 * the whole list.
	 */
	private List<GoodsBean> list = new ArrayList<GoodsBean>();
	private String tpbm = "";
	private String shmd = "";
	private String storeId = "";
	private String xdsj = "";
	private String orderId = "";
	private String orderStatus = "";
	private String goodsId = "";
	/**
	 * Overwritten with the clicked row's status in e6OnClickListener.
	 */
	private String goodsStatus = "1";
	private String type = "2";
	private String orders = "";
	/**
	 * Search key returned by getScanStr; it starts empty, and nothing shown here clears it, so
	 * refreshes and reloads keep filtering by the last search.
	 */
	private String scanStr = "";
	/**
	 * Request code for child screens whose return always reloads the list.
	 */
	private static final int REQUEST_CODE_REFRESH = 1;
	/**
	 * Request code whose result carries a scanned code in the "code" extra.
	 */
	private static final int TO_GET_SCANSTR = 9;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.setContentView(R.layout.goods_damage_lst);
		// Registers the activity with the shared screen stack.
		ActivityManager.getScreenManager().pushActivity(this);
		waybillId = MyApplication.getInstance().getWaybillId();
		shmd = this.getIntent().getStringExtra("mdName");
		storeId = this.getIntent().getStringExtra("storeId");
		Log.d("msg", "货损列表门店id===="+storeId);
		xdsj = this.getIntent().getStringExtra("orderTime");
		orderId = this.getIntent().getStringExtra("orderId");
		orderStatus = this.getIntent().getStringExtra("orderStatus");
		tpbm = this.getIntent().getStringExtra("tpbm");
		tv_tpbm.setText(tpbm);
		tv_shmd.setText(shmd);
		tv_xdsj.setText(xdsj);
		tv_title.setText(getString(R.string.str_goods_damage_title));
		btn_add.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		userMsg = new UserSharedPreferences(this);
		// Overlays the logged-in user's code as a watermark on this screen.
		Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
		lstview = (XListView) findViewById(R.id.lst_result);
		loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
		lstview.setXListViewListener(this);
		lstview.setRefreshable(true);
		// The search runs only on the Enter key's ACTION_UP, so one press triggers one load rather
		// than two.
		et_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// Empty text only shows a toast. Whitespace-only text is stored in scanStr
						// but fails the trimmed check, so no load starts.
						if ("".equals(et_search.getText().toString())) {
							ToastUtils.show(DriverGoodsDamageLstActivity.this,
									"请输入商品编码进行查询", 1);
						} else {
							// 隐藏软键盘显示二维码搜索结果
							scanStr = et_search.getText().toString();
							CommonUtil
									.closeInoutDecorView(DriverGoodsDamageLstActivity.this);
							if (!StringUtils.isNull(et_search.getText()
									.toString().trim())) {
								showProgressDialog(getString(R.string.str_search_loading));
								initLstData(false);
							}
						}
					}
				}
				// Returning false lets the field still handle the key itself.
				return false;
			}
		});
		// The loading layout stays visible until hidePageLoading is called; the first page is
		// requested straight after.
		showPageLoding();
		initLstData(false);
	}

	public void toBack(View view) {
		this.onBackPressed();
	}

	@Override
	public void showLongToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public void showShortToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public void showPageLoding() {
		loadingLay.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePageLoading() {
		// Guarded because the presenter may answer at any point, and loadingLay is only assigned
		// partway through onCreate.
		if (null != loadingLay) {
			loadingLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void dividePage() {
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always reloads from the first page (ismore false), with the current
		// scanStr.
		initLstData(false);

	}

	@Override
	public void setNodataResult(List<String> nodatalst) {
		NoDataAdapter nodataAdapter = new NoDataAdapter(this, nodatalst);
		lstview.setAdapter(nodataAdapter);
		nodataAdapter.notifyDataSetChanged();
	}

	@Override
	public String getStoreId() {
		return storeId;
	}

	@Override
	public String getWaybillId() {
		return waybillId;
	}

	@Override
	public void finishXlstRefresh() {
		// Ends the pull-to-refresh animation; this is separate from hiding the page loading
		// layout.
		lstview.onRefreshComplete();

	}

	@Override
	public void initLstData(boolean ismore) {
		// A new presenter is built on every load, so no presenter state carries over between
		// requests.
		lstPresenter = new GoodsDamageLstPresenter(this);
		lstPresenter.doInitData(ismore);
	}

	@Override
	public void setLstResult(boolean ismore, List<GoodsBean> resultlst) {
		hideProgressDialog();
		list = resultlst;
		// A first-page result replaces the adapter outright, dropping any rows shown before.
		if (!ismore) {
			lstAdapter = new DriverGoodsDamageLstAdapter(this, resultlst, "0",
					"3", e6OnClickListener);
			lstview.setAdapter(lstAdapter);
			lstAdapter.notifyDataSetChanged();
		} else {
			// When more rows arrive, they are appended to the existing adapter one by one.
			int l = resultlst.size();
			for (int i = 0; i < l; i++) {
				if (lstAdapter != null) {
					lstAdapter.addNewItem(resultlst.get(i));
				}
			}
			lstAdapter.notifyDataSetChanged();
			// The toast fires when the adapter's count equals the size of this batch, i.e. it held
			// nothing before: 0 rows plus 5 appended gives 5 == 5.
			if (lstAdapter.getCount() == l) {
				this.showShortToast(getString(R.string.str_all_data_loaded));
			}
		}
		// Row taps do nothing; row actions come only through e6OnClickListener, passed to the
		// adapter above.
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	// 界面刷新后返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The list reloads whatever the child returned; the result code and data are only logged.
		case REQUEST_CODE_REFRESH:
			// 刷新数据
			Log.d(TAG, "刷新了数据");
			showPageLoding();
			initLstData(false);
			if (resultCode == RESULT_CANCELED) {
				Log.d(TAG, "点击了返回");
				// 点击了返回，不用处理
			} else {
				if (data != null) {
					Log.d(TAG,
							"得到第二个activity返回的结果:"
									+ data.getAction());
				}
			}
			
			break;
		case TO_GET_SCANSTR:
			// The scan screen was left without a result, so the search string is left unchanged.
			if (data == null) {
				return;
			}
			String s = data.getStringExtra("code");
			Log.d(TAG, "扫描返回数据串：" + s);
			// A non-empty scanned code becomes the search key and triggers a first-page search,
			// like pressing Enter in the search box.
			if (!"".equals(s)) {
				scanStr = s;
				showProgressDialog(getString(R.string.str_search_loading));
				initLstData(false);
			} else {
				showLongToast("未获取到扫描数据");
			}
			break ;
		default:
			break;
		}
	}

	private Dialog loadingDialog;

	@Override
	public void showProgressDialog(String titel) {
		// The dialog is built once, with the first title passed in; later calls reuse it, so a
		// different title passed later is not shown.
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
					titel, true);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			// hide keeps the dialog for reuse; onDestroy dismisses it so its window is released
			// with the activity.
			loadingDialog.hide();
		}
	}

	private void displayPhoto(List<String> picUrls) {
		// These locals shadow the injected fields of the same names but find the same views.
		ImageView imageView1 = (ImageView) this.findViewById(R.id.imageView1);
		ImageView imageView2 = (ImageView) this.findViewById(R.id.imageView2);
		ImageView imageView3 = (ImageView) this.findViewById(R.id.imageView3);
		ImageView imageView4 = (ImageView) this.findViewById(R.id.imageView4);
		// Only one to four URLs are shown; beyond four, only the first four. With zero no view is
		// bound, though setInamge has already made the row visible.
		switch (Math.min(picUrls.size(), 4)) {
		case 1:
			// Every thumbnail gets a click handler with the same URL list and its own index, so
			// the viewer can page through all shown photos.
			display(imageView1, picUrls.get(0));
			ArrayList<String> li = new ArrayList<>();
			li.add(picUrls.get(0));
			displayBigPhoto(imageView1, 0, li);
			break;
		case 2:
			display(imageView1, picUrls.get(0));
			display(imageView2, picUrls.get(1));
			ArrayList<String> li1 = new ArrayList<>();
			li1.add(picUrls.get(0));
			li1.add(picUrls.get(1));
			displayBigPhoto(imageView1, 0, li1);
			displayBigPhoto(imageView2, 1, li1);
			break;
		case 3:
			display(imageView1, picUrls.get(0));
			display(imageView2, picUrls.get(1));
			display(imageView3, picUrls.get(2));
			ArrayList<String> li2 = new ArrayList<>();
			li2.add(picUrls.get(0));
			li2.add(picUrls.get(1));
			li2.add(picUrls.get(2));
			displayBigPhoto(imageView1, 0, li2);
			displayBigPhoto(imageView2, 1, li2);
			displayBigPhoto(imageView3, 2, li2);
			break;
		case 4:
			display(imageView1, picUrls.get(0));
			display(imageView2, picUrls.get(1));
			display(imageView3, picUrls.get(2));
			display(imageView4, picUrls.get(3));
			ArrayList<String> li3 = new ArrayList<>();
			li3.add(picUrls.get(0));
			li3.add(picUrls.get(1));
			li3.add(picUrls.get(2));
			li3.add(picUrls.get(3));
			displayBigPhoto(imageView1, 0, li3);
			displayBigPhoto(imageView2, 1, li3);
			displayBigPhoto(imageView3, 2, li3);
			displayBigPhoto(imageView4, 3, li3);
			break;

		}
	}

	public void display(ImageView imageView, String iconUrl) {
		// Crops the image to fill the view and keeps GIFs animated; img_default is shown both
		// while loading and on failure.
		org.xutils.image.ImageOptions imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setFailureDrawableId(R.mipmap.img_default)
				.setLoadingDrawableId(R.mipmap.img_default).build();
		x.image().bind(imageView, iconUrl, imageOptions);
	}

	/**
	 * Opens the full-screen viewer at the given index. For example, tapping imageView2 in a
	 * three-photo row sends all three URLs and position 1.
	 */
	public void displayBigPhoto(ImageView imageView, final int position,
			final ArrayList<String> paths) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						E6ImagePageActivity.class);
				intent.putStringArrayListExtra("picUrls", paths);
				intent.putExtra("position", position);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Only swaps the title and search button for the input field; the search itself starts
		// from the Enter key.
		case R.id.btn_search:
			// 搜索
			tv_title.setVisibility(View.GONE);
			btn_search.setVisibility(View.GONE);
			et_search.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_add:
			// 新增
			intent = new Intent(this, ChangeDamageActivity.class);
			intent.putExtra("goodName", "");
			intent.putExtra("goodId", "");
			intent.putExtra("goodCode", "");
			intent.putExtra("damageNum", "");
			intent.putExtra("reduceNum", "");
			intent.putExtra("damageReasonId", "");
			intent.putExtra("goodsStatusStr", "");
			intent.putExtra("goodsStatus", "");
			intent.putExtra("remark", "");
			intent.putExtra("storeId", storeId);
			startActivityForResult(intent, REQUEST_CODE_REFRESH);
			break;
		}
	}

	private E6OnClickListener e6OnClickListener = new E6OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			// Each clickable row view must carry its GoodsBean as its tag, or this cast fails. The
			// goods id and status are stored before the view id is checked.
			GoodsBean goodsBean = (GoodsBean) v.getTag();
			goodsId = goodsBean.getGoodsId();
			goodsStatus = goodsBean.getGoodsStatus();
			String id = goodsBean.getId();
			Log.d(TAG,"司机货损界面货损id:"+id);
			switch (v.getId()) {
			// Confirm action: opens the viewer in mode "1" and adds the store name, which the
			// view-only branch does not send.
			case R.id.tv_hsqr:
				// 货损确认
				intent = new Intent(DriverGoodsDamageLstActivity.this,
						LookDamageGoodsActivity.class);
				intent.putExtra("goodName", goodsBean.getGoodsName());
				intent.putExtra("goodId", goodsBean.getGoodsId());
				intent.putExtra("goodCode", goodsBean.getGoodsNo());
				intent.putExtra("damageNum", goodsBean.getDamageNum());
				intent.putExtra("reduceNum", goodsBean.getReduceNum());
				intent.putExtra("damageReasonId", goodsBean.getDamageReason());
				intent.putExtra("goodsStatusStr", goodsBean.getGoodsStatusStr());
				intent.putExtra("goodsStatus", goodsBean.getGoodsStatus());
				intent.putExtra("remark", goodsBean.getRemark());
				intent.putExtra("storeId", storeId);
				intent.putExtra("id", id);
				intent.putExtra("mdName", shmd);
				intent.putExtra("type", "1");
				startActivityForResult(intent, REQUEST_CODE_REFRESH);
				break;
			// View-only action: the same extras as confirming, but mode "0" and no store name.
			case R.id.tv_hsck:
				// 货损查看

				intent = new Intent(DriverGoodsDamageLstActivity.this,
						LookDamageGoodsActivity.class);
				intent.putExtra("goodName", goodsBean.getGoodsName());
				intent.putExtra("goodId", goodsBean.getGoodsId());
				intent.putExtra("goodCode", goodsBean.getGoodsNo());
				intent.putExtra("damageNum", goodsBean.getDamageNum());
				intent.putExtra("reduceNum", goodsBean.getReduceNum());
				intent.putExtra("damageReasonId", goodsBean.getDamageReason());
				intent.putExtra("goodsStatusStr", goodsBean.getGoodsStatusStr());
				intent.putExtra("goodsStatus", goodsBean.getGoodsStatus());
				intent.putExtra("remark", goodsBean.getRemark());
				intent.putExtra("id", id);
				intent.putExtra("type", "0");
				intent.putExtra("storeId", storeId);
				startActivityForResult(intent, REQUEST_CODE_REFRESH);
				break;
			}
		}
	};

	@Override
	public String getScanStr() {
		return scanStr;
	}

	@Override
	public void setInamge(String pic) {
		Log.d(TAG, "图片地址：" + pic);
		// Null or empty hides the photo row. Otherwise each comma-separated name gets the photo
		// root URL as a prefix.
		if (!"".equals(pic) && pic != null) {
			lay_jcxx_image.setVisibility(View.VISIBLE);
			List<String> picUrls = new ArrayList<>();
			// 多张图片
			if (pic.contains(",")) {
				// For example, "a.jpg,b.jpg" gives two URLs: the root plus a.jpg and the root plus
				// b.jpg. String.split drops trailing empty parts, so "a.jpg," gives only one.
				String[] s = pic.split(",");
				for (int i = 0; i < s.length; i++) {
					picUrls.add(HttpUrlHelper.getPhotoRootUrl() + s[i]);
				}
			} else {
				picUrls.add(HttpUrlHelper.getPhotoRootUrl() + pic);
			}
			displayPhoto(picUrls);
		} else {
			lay_jcxx_image.setVisibility(View.GONE);
		}
	}

}
