package com.beldalin.th.common.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldalin.th.R;
import com.beldalin.th.common.utils.ActivityManager;
import com.beldalin.th.common.utils.E6Log;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 扫码界面,由各列表/详情界面以startActivityForResult打开(传入 from="scan").
 * <p>
 * 摄像头取景与条码解码(设备部分)没有重建:界面提供一个输入框,输入条码后点确认,
 * 按扫码结果的方式返回——RESULT_OK,Intent 中 "code" 为条码字符串(空输入返回"",
 * 调用方据此提示"未获取到扫描数据").
 * 返回键/返回按钮以 RESULT_CANCELED 结束,同样带上空的 "code",
 * 不检查 resultCode 的调用方因此只会提示而不会读到空 Intent.
 */
public class CaptureActivity extends FinalActivity implements View.OnClickListener {
    private static final String TAG = "CaptureActivity";
    /**
     * 返回给调用方的条码键名
     */
    public static final String EXTRA_CODE = "code";

    @ViewInject(id = R.id.btn_back)
    private Button backBtn;
    @ViewInject(id = R.id.tv_title)
    private TextView tv_title;
    @ViewInject(id = R.id.et_code)
    private EditText et_code;
    @ViewInject(id = R.id.btn_confirm)
    private Button btn_confirm;

    /**
     * 扫码请求的来源:带 from 参数由本应用界面打开
     */
    private IntentSource source = IntentSource.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ActivityManager.getScreenManager().pushActivity(this);
        String from = getIntent().getStringExtra("from");
        if (from != null) {
            source = IntentSource.NATIVE_APP_INTENT;
        }
        E6Log.printd(TAG, "from:" + from + " source:" + source);
        backBtn.setVisibility(View.VISIBLE);
        tv_title.setText("扫描");
        backBtn.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // 软键盘回车与确认按钮相同
        et_code.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    returnCode();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                returnCode();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 以扫码成功的方式返回输入的条码
     */
    private void returnCode() {
        String code = et_code.getText().toString().trim();
        E6Log.printd(TAG, "扫描结果:" + code);
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, code);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(EXTRA_CODE, "");
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getScreenManager().popActivity(this);
    }
}
