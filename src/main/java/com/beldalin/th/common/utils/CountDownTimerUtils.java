/*
 * Runs a countdown on a verification-code resend button. On each tick it disables the button,
 * shows the remaining seconds on a grey background and colours the leading characters red. On
 * finish it restores the label, clickability and the red background. Callers start it with
 * CountDownTimer's start().
 */
package com.beldalin.th.common.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.beldalin.th.R;

public class CountDownTimerUtils extends CountDownTimer {
    private Button mTextView;

    public CountDownTimerUtils(Button textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        mTextView.setText(millisUntilFinished / 1000 + "秒后可重新发送");  //设置倒计时时间

        //设置按钮为灰色，这时是不能点击的
        mTextView.setBackgroundResource(R.drawable.fill_content_c0c0c0);
        // The red span always covers the first two characters. At 59 seconds it colours "59"; at 5
        // seconds it colours "5秒".
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);//重新获得点击
        mTextView.setBackgroundResource(R.drawable.fill_content_red);
    }
}
