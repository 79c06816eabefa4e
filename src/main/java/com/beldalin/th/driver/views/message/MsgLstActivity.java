/*
 * Shows a driver's messages in a pull-to-refresh XListView, with loading delegated to a
 * DriverMsgLstPresenter that is given this activity as its view. onCreate reads the intent extras,
 * shows the watermark and the loading panel, then requests the first page. A pull-down refresh and
 * an APP_UPDATE_MSG_LIST_DATA event both reload from the start. Results come back through
 * setLstResult, which replaces the adapter for a first page and appends for a later one, or
 * through setNodataResult, which swaps in a NoDataAdapter. The activity registers on the default
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.beldalin.th.driver.views.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.model.bean.MsgBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.DriverMsgLstAdapter;
import com.beldalin.th.common.views.adapter.NoDataAdapter;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.driver.presenter.DriverMsgLstPresenter;
import com.mic.etoast2.EToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgLstActivity extends FinalActivity implements View.OnClickListener,IDriverMsgLstView,XListView.XListViewListener{
	private XListView lstview;

	private DriverMsgLstAdapter lstAdapter;
	private DriverMsgLstPresenter lstPresenter;
	@ViewInject(id=R.id.btn_time)
	private Button btn_time;
	@ViewInject(id=R.id.tv_title)
	private TextView tv_title;
	@ViewInject(click="toBack", id=R.id.btn_back)
	private Button backBtn;
	private UserSharedPreferences userMsg;
	private LinearLayout lay_title;
	private LinearLayout loadingLay;
	private String TAG="MsgLstActivity";
	private String waybillId = "";
	private final int SELECT_CK = 1;
	private List<MsgBean> list = new ArrayList<>();

	private String shmd = "";
	private String xdsj = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_message_lst);
		ActivityManager.getScreenManager().pushActivity(this);
		EventBus.getDefault().register(this);
		// These assignments overwrite the empty-string defaults, and getStringExtra yields null
		// when an extra is absent.
		waybillId = getIntent().getStringExtra("waybillId");
		shmd = getIntent().getStringExtra("mdName");
		xdsj = getIntent().getStringExtra("orderTime");

		tv_title.setText(getString(R.string.str_msg_title));
		userMsg=new UserSharedPreferences(this);
		// userMsg must be assigned first, because the watermark reads the stored user's code from
		// it.
		Watermark.getInstance(this).show(this,userMsg.getUb().getUserCode());
		// The list and the loading panel are looked up before showPageLoding runs, since that
		// method uses loadingLay without a null check.
		lstview = (XListView)findViewById(R.id.lst_result);
		loadingLay = (LinearLayout)findViewById(R.id.lay_loading);
		lstview.setXListViewListener(this);
		lstview.setRefreshable(true);
		showPageLoding();
		initLstData(false);
		
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent msg) {
		E6Log.printi(TAG, "HomeOrderLstActivity onEventMainThread");
		int type = msg.getMessage();
		E6Log.printd(TAG, "type:"+type);
		// The event carries an ordinal index into EventType, so any int outside the enum's range
		// throws before the switch.
		switch (EventType.values()[type]) {

			// Only this event is handled; any other type is logged and ignored.
			case APP_UPDATE_MSG_LIST_DATA:
				initLstData(false);
				break;
		}
	}
	public void toBack(View view) {
		onBackPressed();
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
		// The panel may not be looked up yet when this is called, so it is checked for null here.
		if(null!=loadingLay){
			loadingLay.setVisibility(View.GONE);
		}		
	}

	@Override
	public void dividePage() {
		
	}
	@Override
	public void onRefresh() {
		initLstData(false);
	}

	@Override
	public void setNodataResult(List<String> list) {
		// This replaces the message adapter in the list, but the lstAdapter field still holds the
		// previous adapter.
		NoDataAdapter adapter = new NoDataAdapter(this, list);
		lstview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void finishXlstRefresh() {
		lstview.onRefreshComplete();
	}


	@Override
	public void initLstData(boolean isMore) {
		// A fresh presenter is created on every load. With isMore false, the first page is
		// requested.
		lstPresenter = new DriverMsgLstPresenter(this);
		lstPresenter.doInitData(isMore);
	}

	@Override
	public void setLstResult(boolean isMore, List<MsgBean> ndrb) {
		// Only the latest page's list is kept here, not the accumulated items.
		list = ndrb;
		if (!isMore) {
			// For a first page or a refresh, a new adapter is built, which discards any rows shown
			// before.
			lstAdapter = new DriverMsgLstAdapter(this,ndrb,"0");
			lstview.setAdapter(lstAdapter);
			lstAdapter.notifyDataSetChanged();
		} else {
			// For a later page, each bean is appended to the existing adapter in order. For
			// example, 3 new beans after 10 shown rows give 13 rows.
			int l = ndrb.size();
			for(int i=0;i<l;i++){
				if(null!=lstAdapter){
					lstAdapter.addNewItem(ndrb.get(i));
				}
			}
			lstAdapter.notifyDataSetChanged();
			int total = lstAdapter.getCount();
			// An empty page means nothing further remains to be appended.
			if (l == 0) {
				showShortToast(getString(R.string.str_all_data_loaded));
			}
		}
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}
	@Override
	public void onDestroy(){
		// Unregistering here pairs with the register in onCreate, so events no longer reach a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The waybill id is replaced only for a SELECT_CK request that returns RESULT_OK, using
		// the "wareHouseId" extra.
		if(resultCode == RESULT_OK && SELECT_CK == requestCode){
			waybillId = data.getStringExtra("wareHouseId");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getUserId_2() {
		// This relies on userMsg, which is set in onCreate.
		return userMsg.getUb().getUserId();
	}
}
