/*
 * Asks the user to confirm in a two-button dialog and, on confirm, starts a call to the given
 * number; cancel only hides the dialog.
 */
package com.beldalin.th.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.beldalin.th.common.views.dialog.CommonAlertDialog;

import java.util.regex.Pattern;

public class DialPhone {
    /**
     * 拨打电话
     */
    public static void dial(final Activity activity, final String title, final String content, String phone) {
        // A null or empty phone shows a toast, and no dialog is opened.
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(activity,"联系电话为空",Toast.LENGTH_LONG);
            return;
        }
        // Every non-digit is stripped, so "+12 (34)-56" dials 123456 and any leading plus is lost.
        final String num = Pattern.compile("[^0-9]").matcher(phone).replaceAll("");
        final CommonAlertDialog builder = new CommonAlertDialog(activity, title, content, "拨打", "取消");
        builder.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                builder.hidden();
                Intent intent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, and requires
                // the CALL_PHONE permission.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + num));
                activity.startActivity(intent);
            }
        });
        builder.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                builder.hidden();
            }
        });
        builder.show();
    }

}
