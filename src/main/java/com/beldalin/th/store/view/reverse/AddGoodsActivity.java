/*
 * Form that collects a goods name, code and quantity and returns them to the screen that started
 * it. Submit checks that name and quantity are filled in, puts all three values into a result
 * Intent as strings with RESULT_OK and finishes. Back, by key or button, finishes without a
 * result.
 */
package com.beldalin.th.store.view.reverse;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.application.MyApplication;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.common.utils.ToastUtils;
import com.beldalin.th.common.utils.Watermark;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 添加商品界面
 */
public class AddGoodsActivity extends FinalActivity implements View.OnClickListener {
    private static final String TAG = "AddGoodsActivity";
	private MyApplication application;
    @ViewInject(id = R.id.btn_back)
	private Button btn_back;
    @ViewInject(id = R.id.btn_submit)
    private Button btn_submit;

    @ViewInject(id = R.id.et_goodsCode)
    private EditText et_goodsCode;
    @ViewInject(id = R.id.et_goodsName)
    private EditText et_goodsName;
    @ViewInject(id = R.id.et_goodsNum)
    private EditText et_goodsNum;

	@SuppressWarnings("unused")
	private Dialog loadingDialog;
	@ViewInject(id = R.id.ib_add_photo)
	private ImageButton mIbAddPhoto;

	@ViewInject(id = R.id.ll_photos)
	private LinearLayout mLlayPhotoGroup;

	private Dialog prodia;
    @ViewInject(id = R.id.tv_title)
	private TextView titleTv;

	private UserSharedPreferences userMsg;

	private Boolean isInit = true;

	private String smId = "";

	/**
	 * Finishing without setResult leaves the caller with RESULT_CANCELED, so no item is added.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_goods);
		ActivityManager.getScreenManager().pushActivity(this);
		initViews();


	}

	/**
	 * 初始化试图控件
	 */
	@SuppressLint("ResourceType")
	public void initViews() {
	    btn_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
	    titleTv.setText("新增调拨商品");
		// userMsg is read here only to get the user code shown as the watermark.
		userMsg = new UserSharedPreferences(this);
		Watermark.getInstance(this).show(this, userMsg.getUb().getUserCode());
	}
	
	/**
	 * Name and quantity must be non-empty and code may be left empty. The quantity stays text and
	 * is never parsed. The extra keys match those read by
	 * AllocationGoodsActivity.onActivityResult.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit://提交
            if(StringUtils.isNull(et_goodsName.getText().toString())){
                ToastUtils.show(this,"请输入商品名称",0);
                return;
            }
            if(StringUtils.isNull(et_goodsNum.getText().toString())){
                ToastUtils.show(this,"请输入商品数量",0);
                return;
            }
            Intent it = new Intent();
            it.putExtra("goodsName",et_goodsName.getText().toString());
            it.putExtra("goodsCode",et_goodsCode.getText().toString());
            it.putExtra("goodsNum",et_goodsNum.getText().toString());
            setResult(RESULT_OK,it);
            finish();
			break;
		// Leaves with no result set, the same as the back key.
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出程序，理论上会经过此方法
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
