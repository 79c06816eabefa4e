/*
 * Edits a list of goods for a transfer. The starting list comes in as the "goodslist" extra and is
 * drawn as one inflated row per item inside lstResult. Rows are added through AddGoodsActivity and
 * removed by their delete icons. The list field is the data; the rows are its on-screen copy, and
 * every add or delete changes both. Submit returns the current list as "goodsList" with RESULT_OK.
 */
package com.beldalin.th.store.view.reverse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.model.bean.SetGoodsBean;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;
import com.beldalin.th.common.views.adapter.AllocationGoodsAdapter;
import com.beldalin.th.common.views.exit.AppExit;
import com.beldalin.th.common.views.interf.E6OnClickListener;
import com.beldalin.th.common.widget.XListView;
import com.beldalin.th.store.presenter.AllocationGoodsPresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;

/**
 * 调拨
 *
 */
public class AllocationGoodsActivity extends FinalActivity implements View.OnClickListener,XListView.XListViewListener {
    private String TAG = "AllocationActivity";
	@ViewInject(click="toBack",id = R.id.btn_back)
	private Button backBtn;
    @ViewInject(id = R.id.btn_add)
    private Button btn_add;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;
    @ViewInject(id = R.id.btn_time)
    private Button btn_time;
    private Dialog loadingDialog;
	private LinearLayout loadingLay;
    private AllocationGoodsAdapter lstAdapter;
	private AllocationGoodsPresenter lstPresenter;
    @ViewInject(id = R.id.lst_result)
    private LinearLayout lstResult;
    private Boolean hasFoot = false;
    private final int SELECT_CK = 1;
    @ViewInject(id = R.id.tv_store)
    private TextView tv_store;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    /**
     * Replaced in onCreate by the list from the intent; rows in lstResult are kept in step with
     * its contents.
     */
    private List<SetGoodsBean> list = new ArrayList<>();

    private UserSharedPreferences userMsg;
    /**
     * Request code matched in onActivityResult to tell AddGoodsActivity results apart.
     */
    private static final int ADD_GOODS = 256;

    /**
	 * 双击退出
	 */
	private long firstime = 0;

	/**
	 * Same double-press exit rule as the personal screen: a second back press within 3000 ms of
	 * the first closes the app.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			long secondtime = System.currentTimeMillis();
			if (secondtime - firstime > 3000) {
				ToastUtils.show(this, getString(R.string.str_back_again), 0);

				firstime = secondtime;
				return true;
			} else {
				AppExit.close(this, false);
			}

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allocation_goods_lst);
		ActivityManager.getScreenManager().pushActivity(this);
        userMsg = new UserSharedPreferences(this);
        Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
		loadingLay = (LinearLayout) findViewById(R.id.lay_loading);
        tv_store.setText(getIntent().getStringExtra("storeName"));
        // The "goodslist" extra must be present, because initViews calls list.size() right away.
        list = getIntent().getParcelableArrayListExtra("goodslist");
        tv_title.setText("调拨商品");
        btn_add.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        initViews();
	}
    E6OnClickListener e6OnClickListener = new E6OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Builds one row per bean in list order. Each row's delete icon removes that row and the first
     * bean with the same name, code and count.
     */
    private void initViews() {
        for (int i=0;i<list.size();i++){
            final SetGoodsBean goods = list.get(i);

        View view = (View) getLayoutInflater().inflate(R.layout.allocation_goods_item, null);
            TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            TextView tvGoodsCode = (TextView) view.findViewById(R.id.tv_goodsCode);
            TextView tvGoodsNum = (TextView) view.findViewById(R.id.tv_goodsNum);
            ImageView imgDel = (ImageView) view.findViewById(R.id.img_del);

            tvGoodsName.setText(goods.getGoodsName());
            tvGoodsCode.setText(goods.getGoodsNo());
            tvGoodsNum.setText(goods.getCount());
            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    lstResult.removeView(view);

                    // Matching is by the text shown in the row. Two rows with identical name, code
                    // and count remove the first equal bean, which leaves the same contents either
                    // way.
                    delListData(tvGoodsName.getText().toString(),tvGoodsCode.getText().toString(),tvGoodsNum.getText().toString());
                }
            });
            lstResult.addView(view);
        }
    }

	private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

	/**
	 * Bound as the back button's click handler. It calls onBackPressed directly, so the
	 * double-press rule in onKeyDown does not apply.
	 */
	public void toBack(View view){
		onBackPressed();
	}

	@Override
	public void dividePage(){

	}

	@Override
	public void onRefresh(){
	}

	/**
	 * 退出程序，理论上会经过此方法
	 */
	@Override
	public void onDestroy() {
        EventBus.getDefault().unregister(this);
		super.onDestroy();
	}



    /**
     * Add opens the entry form with ADD_GOODS. Submit sends back the edited list; the cast holds
     * because list is always an ArrayList from the intent extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                Intent it = new Intent(this, AddGoodsActivity.class);
                startActivityForResult(it, ADD_GOODS);
                break;
            case R.id.btn_submit:
                Intent it1 = new Intent();
                it1.putParcelableArrayListExtra("goodsList", (ArrayList<SetGoodsBean>) list);
                setResult(RESULT_OK,it1);
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * Only a RESULT_OK reply to ADD_GOODS adds anything. The row and the new bean get the same
     * three strings, so delListData can later find the bean from the row's text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == RESULT_OK && requestCode == ADD_GOODS){
            View view = (View) getLayoutInflater().inflate(R.layout.allocation_goods_item, null);
            view.findViewById(R.id.tv_storeName);
            final TextView tvGoodsName = (TextView) view.findViewById(R.id.tv_goodsName);
            final TextView tvGoodsCode = (TextView) view.findViewById(R.id.tv_goodsCode);
            final TextView tvGoodsNum = (TextView) view.findViewById(R.id.tv_goodsNum);
            final ImageView imgDel = (ImageView) view.findViewById(R.id.img_del);
            tvGoodsName.setText(data.getStringExtra("goodsName"));
            tvGoodsCode.setText(data.getStringExtra("goodsCode"));
            tvGoodsNum.setText(data.getStringExtra("goodsNum"));
            imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    lstResult.removeView(view);

                    delListData(tvGoodsName.getText().toString(),tvGoodsCode.getText().toString(),tvGoodsNum.getText().toString());
                }
            });
            //添加到数据源
            SetGoodsBean goods = new SetGoodsBean();
            goods.setCount(data.getStringExtra("goodsNum"));
            goods.setGoodsNo(data.getStringExtra("goodsCode"));
            goods.setGoodsName(data.getStringExtra("goodsName"));
            list.add(goods);
            lstResult.addView(view);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Scans for the first bean whose count, name and goodsNo all equal the given strings and
     * removes only that one. Example: for [A/"1"/"2", B/"2"/"5"], the call ("B","2","5") removes
     * index 1. With no match, delIndex stays -1 and the list is unchanged.
     */
    private void delListData(String name,String code,String num){
        int delIndex = -1;
        for(int i=0;i<list.size();i++){
            SetGoodsBean goods = list.get(i);
            if(goods.getCount().equals(num)
                    &&goods.getGoodsName().equals(name)&&goods.getGoodsNo().equals(code)){
                delIndex = i;
                break;
            }
        }
        if(delIndex>-1){
            list.remove(delIndex);
        }
    }

}
