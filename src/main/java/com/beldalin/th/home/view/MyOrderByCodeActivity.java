/*
 * Shows the details of a single order, looked up by the order number passed in the launching
 * Intent, and offers the actions allowed at that order's status. onCreate builds the presenters
 * and calls initOrderData, which asks MyOrderByCodePresenter to load the order. The presenter
 * answers through setLstResult or setNodataResult. setLstResult fills the views and stores
 * itemBean, orderId and orderStatus. onClick and the PopupWindows menu later read those fields to
 * pick a confirmation dialog, a presenter save or the next screen. A successful save posts a
 * home-refresh event and closes the screen.
 */
package com.beldalin.th.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.WaybillBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.DialPhone;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.HomeDetailGoodsLstAdapter;
import com.beldalin.th.common.views.dialog.CommonAlertDialog;
import com.beldalin.th.common.views.dialog.CommonAlertDialog.OnCancleClickListener;
import com.beldalin.th.common.views.dialog.CommonAlertDialog.OnSubmitClickListener;
import com.beldalin.th.common.views.dialog.ProgressLoadingDialog;
import com.beldalin.th.common.widget.MyListView;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.home.presenter.HomePsOrderPresenter;
import com.beldalin.th.home.presenter.HomeTakeGoodsPresenter;
import com.beldalin.th.home.presenter.HomeWyqdOrderPresenter;
import com.beldalin.th.home.presenter.MyOrderByCodePresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderByCodeActivity extends FinalActivity implements
		IMyOrderByCodeView, OnClickListener, IOrderStatusSaveView {
	/**
	 * Log tag passed to E6Log in onMessageEvent.
	 */
	private String TAG = "OrderByCodeActivity";
	@ViewInject(click = "toBack", id = R.id.btn_back)
	private Button backBtn;
	@ViewInject(id=R.id.fl_main_top)
	private FrameLayout flTop;
	@ViewInject(id = R.id.tv_title)
	private TextView tv_title;
	@ViewInject(id = R.id.et_search)
	private EditText et_search;
	@ViewInject(id = R.id.img_search)
	private ImageView img_search;
	@ViewInject(id = R.id.img_scan)
	private ImageView img_scan;
	@ViewInject(id = R.id.ll_1)
	private LinearLayout ll_1;
	@ViewInject(id = R.id.ll_2)
	private LinearLayout ll_2;
	@ViewInject(id = R.id.tv_orderNo)
	private TextView tv_orderNo;
	@ViewInject(id = R.id.tv_orderNo1)
	private TextView tv_orderNo1;
	@ViewInject(id = R.id.tv_khxm)
	private TextView tv_khxm;
	@ViewInject(id = R.id.tv_lxdh)
	private TextView tv_lxdh;
	@ViewInject(id = R.id.tv_mddh)
	private TextView tv_mddh;
	@ViewInject(id = R.id.tv_shdz)
	private TextView tv_shdz;
	@ViewInject(id = R.id.tv_qdsd)
	private TextView tv_qdsd;
	@ViewInject(id = R.id.tv_remark)
	private TextView tv_remark;
	@ViewInject(id = R.id.tv_qhh)
	private TextView tv_qhh;
	@ViewInject(id = R.id.tv_zdbz)
	private TextView tv_zdbz;
	@ViewInject(id = R.id.tv_yyq)
	private TextView tv_yyq;
	@ViewInject(id = R.id.tv_status)
	private TextView tv_status;
	@ViewInject(id = R.id.tv_ycsb)
	private TextView tv_ycsb;
	@ViewInject(id = R.id.tv_yqps)
	private TextView tv_yqps;
	@ViewInject(id = R.id.tv_orderOpt)
	private TextView tv_orderOpt;
	@ViewInject(id = R.id.tv_opt)
	private TextView tv_opt;
	@ViewInject(id = R.id.ll_fd)
	private LinearLayout ll_fd;
	@ViewInject(id = R.id.ll_js)
	private LinearLayout ll_js;
	@ViewInject(id = R.id.ll_ksps)
	private LinearLayout ll_ksps;
	@ViewInject(id = R.id.ll_oyqd)
	private LinearLayout ll_oyqd;
	@ViewInject(id = R.id.ll_else)
	private LinearLayout ll_else;
	@ViewInject(id = R.id.ll_more)
	private LinearLayout ll_more;
	@ViewInject(id = R.id.ll_detail)
	private LinearLayout ll_detail;
	@ViewInject(id = R.id.ll_detail1)
	private LinearLayout ll_detail1;
	@ViewInject(id = R.id.ll_loc)
	private LinearLayout ll_loc;
	@ViewInject(id = R.id.ll_ycsb)
	private LinearLayout ll_ycsb;
	@ViewInject(id = R.id.lst_data)
	private MyListView lst_data;
	private LinearLayout lay_title;
	private List<String> imageStrList;
	private MyOrderByCodePresenter orderByCodePresenter;

	private HomeTakeGoodsPresenter homeTakeGoodsPresenter; // 马上取货
	private HomePsOrderPresenter psPresenter; // 开始配送

	private UserSharedPreferences userMsg;
	private XListView lstview;
	private LinearLayout loadingLay;
	private HomeWyqdOrderPresenter wyqdPresenter;
	private HomeDetailGoodsLstAdapter lstAdapter;
	private Dialog loadingDialog;

	/**
	 * Request code used when opening the signing screen; onActivityResult reloads the order only
	 * for this code.
	 */
	private static final int REQUEST_CODE_REFRESH = 1;
	private static final int TO_GET_SCANSTR = 9;
	/**
	 * orderNo comes from the Intent. orderId and orderStatus are overwritten on every setLstResult
	 * and then drive the branches in onClick.
	 */
	private String orderId = "", orderNo = "", orderCode = "", orderStatus = "";
	private String xdsj = "", khxm = "", khdh = "", mddh = "", shdz = "",
			remark = "";
	private String type = "1";
	private String toType = "1";
	private List<WaybillBean> list = new ArrayList<WaybillBean>();
	private String orders = "";
	boolean isSelectedData = false;
	private String scanStr = "";
    private String deliveryType = "1";//1:全单延迟配送 2:指定订单延迟配送

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_my_order_item);
		ActivityManager.getScreenManager().pushActivity(this);
		// Registered here and unregistered in onDestroy, so the subscriber lives exactly as long
		// as the activity.
		EventBus.getDefault().register(this);
		orderNo = getIntent().getStringExtra("orderNo");

		flTop.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		tv_title.setText("我的订单详情");
		userMsg = new UserSharedPreferences(this);
		Watermark.getInstance(MyOrderByCodeActivity.this).show(this,
				userMsg.getUb().getUserCode());

		lstview = (XListView) findViewById(R.id.lst_result);
		loadingLay = (LinearLayout) findViewById(R.id.lay_loading);

		// The presenters are created before initOrderData runs, because initOrderData calls
		// straight into orderByCodePresenter.
		orderByCodePresenter = new MyOrderByCodePresenter(this);
		wyqdPresenter = new HomeWyqdOrderPresenter(this);

		homeTakeGoodsPresenter = new HomeTakeGoodsPresenter(this);

		psPresenter = new HomePsOrderPresenter(this);
		initViews(); // 初始化控件

		// 初始化订单
		showPageLoding();
		initOrderData();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
	}

	public void toBack(View v) {
		onBackPressed();
	}

	@Override
	public Context getViewContext() {
		return this;
	}

	@Override
	public void initOrderData() {
		orderByCodePresenter.doInitData();
	}

	/**
	 * Order currently on screen. It is set by setLstResult and read by every click listener, so
	 * clicks before the first result would find it null.
	 */
	private WaybillBean itemBean;

	@Override
	public void setLstResult(List<WaybillBean> lst) {
		// Expects a non-empty list and shows only its first element; any further entries are
		// ignored.
		itemBean = lst.get(0);
		orderId = itemBean.getOrderId();
		tv_orderNo.setText(itemBean.getOrderCode());
		tv_khxm.setText(itemBean.getKhxm());
		tv_lxdh.setText(itemBean.getKhdh());
		tv_mddh.setText(itemBean.getMddh());
		tv_shdz.setText(itemBean.getShdz());
		tv_qdsd.setText(itemBean.getExpectTime());
		tv_remark.setText(itemBean.getRemark());
		tv_qhh.setText(itemBean.getCarrierNo());
		tv_zdbz.setText(itemBean.getTransferOrderRemark());
		String isYq = itemBean.getIsPostpone();
		// The postponed-order link appears only when the flag is exactly "1"; null or any other
		// value hides it.
		if ("1".equals(isYq)) {
			tv_yyq.setVisibility(View.VISIBLE);
		} else {
			tv_yyq.setVisibility(View.GONE);
		}

		tv_yyq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyOrderByCodeActivity.this,
						DelayOrderActivity.class);
				intent.putExtra("orderId", itemBean.getOrderId());
				startActivity(intent);
			}
		});
		// The status text shows the fine-grained status, while the branches below switch on the
		// coarse orderStatus.
		tv_status.setText(itemBean.getSmallOrderStatusStr()); // 订单小状态

		orderStatus = itemBean.getOrderStatus();// 订单大状态
		// Clickability is reset on every load, so only the status-5 branch below can make the
		// status text tappable.
		tv_status.setClickable(false);
		// Statuses 1, 2 and 3 show the action button, the "more" menu, the postpone link and the
		// exception link, each with its own button label. For example, status "2" sets the label
		// for starting delivery, and onClick then routes to psPresenter.
		if ("1".equals(orderStatus)) {// 提货
			tv_orderOpt.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.VISIBLE);
			tv_orderOpt.setText("取货");
			tv_yqps.setVisibility(View.VISIBLE);
			tv_ycsb.setVisibility(View.VISIBLE);
		} else if ("2".equals(orderStatus)) {// 配送
			tv_orderOpt.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.VISIBLE);
			tv_orderOpt.setText("开始配送");
			tv_yqps.setVisibility(View.VISIBLE);
			tv_ycsb.setVisibility(View.VISIBLE);
		} else if ("3".equals(orderStatus)) {// 签收
			tv_orderOpt.setVisibility(View.VISIBLE);
			ll_more.setVisibility(View.VISIBLE);
			tv_orderOpt.setText("签收");
			tv_yqps.setVisibility(View.VISIBLE);
			tv_ycsb.setVisibility(View.VISIBLE);
		} else if ("5".equals(orderStatus)) { // 已签收
			ll_more.setVisibility(View.GONE);
			tv_orderOpt.setVisibility(View.INVISIBLE);
			tv_orderOpt.setText("");
			tv_yqps.setVisibility(View.GONE);
			tv_ycsb.setVisibility(View.GONE);

			tv_status.setClickable(true);
			tv_status.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MyOrderByCodeActivity.this,
							HomeSignActivity.class);
					intent.putExtra("orderId", itemBean.getOrderId());
					intent.putExtra("khxm", itemBean.getKhxm());
					intent.putExtra("khdh", itemBean.getKhdh());
					intent.putExtra("mddh", itemBean.getMddh());
					intent.putExtra("shdz", itemBean.getShdz());

					// This flag, together with the stored sign time, picture URL and sign remark,
					// opens the signing screen for viewing rather than for a new signature.
					intent.putExtra("isOnlyLook", true);

					intent.putExtra("signTime", itemBean.getSignTime());
					intent.putExtra("picUrl", itemBean.getSignPicUrl());
					intent.putExtra("remark", itemBean.getSignRemark());

					startActivity(intent);
				}
			});

		} else {
			// Any other status, including null, keeps only the exception report reachable.
			tv_orderOpt.setVisibility(View.INVISIBLE);
			ll_more.setVisibility(View.GONE);
			tv_yqps.setVisibility(View.GONE);
			tv_ycsb.setVisibility(View.VISIBLE);
		}

		tv_ycsb.setTag(itemBean);
		tv_orderOpt.setTag(itemBean);
		tv_yqps.setTag(itemBean);
		ll_more.setTag(itemBean);

		// These four views share the activity's onClick, which tells them apart by view id.
		tv_orderOpt.setOnClickListener(this);
		tv_ycsb.setOnClickListener(this);
		tv_yqps.setOnClickListener(this);
		ll_more.setOnClickListener(this);

		tv_lxdh.setOnClickListener(new OnClickListener() { // 打电话

					@Override
					public void onClick(View v) {

						// The number is read from the displayed text at click time and goes both
						// into the confirmation message and into the dial call.
						DialPhone
								.dial(MyOrderByCodeActivity.this,
										"拨打电话",
										"确定拨打客户电话 " + tv_lxdh.getText().toString()
												+ "？", tv_lxdh.getText()
												.toString());

					}
				});
		tv_mddh.setOnClickListener(new OnClickListener() { // 打电话

					@Override
					public void onClick(View v) {
						DialPhone
								.dial(MyOrderByCodeActivity.this,
										"拨打电话",
										"确定拨打门店电话 " + tv_mddh.getText().toString()
												+ "？", tv_mddh.getText()
												.toString());
					}
				});

		ll_detail.setOnClickListener(new OnClickListener() { // 货品明细

					@Override
					public void onClick(View v) {

						// The full set of order ids is handed over through the application object
						// rather than the Intent, before the detail screen starts.
						MyApplication.getInstance().setAllOrderIds(
								itemBean.getAllOrderIds());

						Intent intent = new Intent(MyOrderByCodeActivity.this,
								HomeOrderDetailActivity.class);
						intent.putExtra("orderId", itemBean.getOrderId());
						intent.putExtra("orderCode", itemBean.getOrderCode());
						intent.putExtra("customerName", itemBean.getKhxm());
						intent.putExtra("customerPhone", itemBean.getKhdh());
						intent.putExtra("mddh", itemBean.getMddh());
						intent.putExtra("customerAddress", itemBean.getShdz());
						intent.putExtra("orderTime", itemBean.getOrderTime());
						intent.putExtra("createTime", itemBean.getCreateTime());
						intent.putExtra("orderStatus",
								itemBean.getOrderStatus());
						intent.putExtra("remark", itemBean.getRemark());
						intent.putExtra("toType", "1");
						intent.putExtra("zdbz",
								itemBean.getTransferOrderRemark());

						startActivity(intent);
					}
				});
		ll_loc.setOnClickListener(new OnClickListener() { // 轨迹

					@Override
					public void onClick(View v) {
						// 轨迹 需要多个订单号

						MyApplication.getInstance().setAllOrderIds(
								itemBean.getAllOrderIds());

						// The track screen receives the id list the same way as the detail screen,
						// set on the application object just above.
						Intent intent_loc = new Intent(
								MyOrderByCodeActivity.this,
								HomeLocationActivity.class);

						intent_loc.putExtra("orderId", itemBean.getOrderId());
						intent_loc.putExtra("orderNo", itemBean.getOrderCode());
						intent_loc.putExtra("customerName", itemBean.getKhxm());
						startActivity(intent_loc);
					}
				});

	}

	@Override
	public void setNodataResult(List<String> list) {
		// With no matching order, the screen shows a toast and closes itself instead of staying
		// empty.
		showLongToast("没有相关订单信息");
		onBackPressed();
	}

	@Override
	public String getOrderNo() {
		// Returns the order number read from the Intent in onCreate; it is null if the extra was
		// absent.
		return orderNo;
	}

	@Override
	public void showShortToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public void showLongToast(String msg) {
		EToastUtils.show(msg);
	}

	@Override
	public void showPageLoding() {

	}

	@Override
	public void hidePageLoading() {

	}

	/**
	 * Full-screen bottom menu for choosing the kind of delayed delivery. It shows itself from
	 * inside the constructor, so callers only need to construct it.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent,String orderStatus) {

			View view = View.inflate(mContext,
					R.layout.my_order_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(LayoutParams.FILL_PARENT);
			setHeight(LayoutParams.FILL_PARENT);
			// The window is focusable and outside-touchable and has a non-null background, so a
			// touch outside or the back key dismisses it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);

			showAtLocation(parent, Gravity.CENTER, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_qxps);
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_zd);

			// Each button records its choice in the activity's deliveryType, passes it as the
			// "type" extra, and dismisses the menu after starting the delay screen.
			bt1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转新页面
					deliveryType = "1";
					Intent intent = new Intent(
							MyOrderByCodeActivity.this,
							DelayDeliveryActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("type", deliveryType);
					startActivity(intent);

					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转新页面
					deliveryType = "2";
					Intent intent = new Intent(
							MyOrderByCodeActivity.this,
							DelayDeliveryActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("type", deliveryType);
					startActivity(intent);

					dismiss();
				}
			});
			// orderStatus must parse as an integer. At status "3" or above only the whole-order
			// option is left; for example, "2" shows both buttons and "3" hides the second. The
			// menu is reachable only from statuses 1 to 3, where ll_more is visible.
			if(Integer.valueOf(orderStatus) >= 3){
				bt2.setVisibility(View.GONE);
            }
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code and data are ignored. Returning from the signing screen in any way
		// reloads the order.
		if (requestCode == REQUEST_CODE_REFRESH) {
			initOrderData();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// The progress dialog is reused and only hidden by hideProgressDialog, so it is dismissed
		// here for good.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tv_orderOpt) {
			// Statuses 1 and 2 ask for confirmation first. Only the submit button triggers the
			// save, through the pickup presenter for status 1 or the delivery presenter for status
			// 2. Status 3 goes to the signing screen instead.
			if ("1".equals(orderStatus)) {
				final CommonAlertDialog builder = new CommonAlertDialog(this,
						getString(R.string.str_qh),
						getString(R.string.str_is_ycsb), "确定", "取消");

				builder.setOnSubmitClickListener(new OnSubmitClickListener() {

					@Override
					public void onSubmitClick() {
						builder.hidden();
						homeTakeGoodsPresenter.saveData();
					}
				});
				builder.setOnCancleClickListener(new OnCancleClickListener() {

					@Override
					public void onCancleClick() {
						builder.hidden();
					}
				});
				builder.show();

			} else if ("2".equals(orderStatus)) {
				final CommonAlertDialog builder = new CommonAlertDialog(this,
						getString(R.string.str_ksps),
						getString(R.string.str_is_ycsb), "确定", "取消");

				builder.setOnSubmitClickListener(new OnSubmitClickListener() {

					@Override
					public void onSubmitClick() {
						builder.hidden();
						psPresenter.saveData();
					}
				});
				builder.setOnCancleClickListener(new OnCancleClickListener() {

					@Override
					public void onCancleClick() {
						builder.hidden();
					}
				});
				builder.show();

			} else if ("3".equals(orderStatus)) {
				Intent intent = new Intent(MyOrderByCodeActivity.this,
						HomeSignActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("khxm", itemBean.getKhxm());
				intent.putExtra("khdh", itemBean.getKhdh());
				intent.putExtra("mddh", itemBean.getMddh());
				intent.putExtra("shdz", itemBean.getShdz());
				// Opened for a result so that onActivityResult can reload the order once signing
				// returns.
				startActivityForResult(intent, REQUEST_CODE_REFRESH);
			}

		} else if (v.getId() == R.id.tv_ycsb) {
			// 异常上报
			Intent intent_exc = new Intent(MyOrderByCodeActivity.this,
					HomeExceptionActivity.class);
			intent_exc.putExtra("orderId", orderId);
			intent_exc.putExtra("khxm", itemBean.getKhxm());
			intent_exc.putExtra("khdh", itemBean.getKhdh());
			intent_exc.putExtra("mddh", itemBean.getMddh());
			intent_exc.putExtra("shdz", itemBean.getShdz());
			startActivity(intent_exc);

		} else if (v.getId() == R.id.tv_yqps) {
			// 延期配送
			Intent intent = new Intent(MyOrderByCodeActivity.this,
					DelayDeliveryActivity.class);
			intent.putExtra("orderId", orderId);
			// Launched with an empty type, unlike the popup, which sends "1" or "2".
			intent.putExtra("type","");
			startActivity(intent);
		} else if (v.getId() == R.id.ll_more) {
			// The window is not kept in a field; the constructor has already shown it.
			new PopupWindows(this, v,orderStatus);
		}
	}

	@Override
	public String getOrderId() {
		return orderId;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void saveDataSuccessStr(String msg) {
		// After the save callback, a home refresh is broadcast as the enum ordinal and the screen
		// closes, so the order is not reloaded here.
		EToastUtils.show(msg);
		// 通知主界面刷新数据
		EventBus.getDefault().post(
				new MessageEvent(EventType.APP_UPDATE_HOME_DATA.ordinal()));
		finish();
	}

	@Override
	public void showProgressDialog(String msg) {

		// The dialog is created once, on the first call. Later calls reuse it, so their msg
		// argument does not change the text shown.
		if (loadingDialog == null) {
			loadingDialog = ProgressLoadingDialog.createLoadingDialog(this,
					msg, true);
		}
		loadingDialog.show();
	}

	@Override
	public void hideProgressDialog() {

		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				// hide keeps the dialog so it can be shown again; only onDestroy dismisses it.
				loadingDialog.hide();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent msg) {
		E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
		int type = msg.getMessage();
		E6Log.printd(TAG, "type:" + type);
		// The integer payload is turned back into an EventType by ordinal, so it must lie within
		// the enum's range.
		EventType enumType = EventType.values()[type];
		// No case is handled yet, so every event is only logged.
		switch (enumType) {
		default:
			break;
		}
	}

}
