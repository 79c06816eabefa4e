/*
 * Shows toasts through one shared Toast created on first use. Each call updates and re-shows that
 * instance instead of building a new one.
 */
package com.beldalin.th.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * message： tip
 */
public class ToastUtils {

  public static Toast toast;

  /**
   * A zero-length array used only as the monitor for creating toast.
   */
  public static byte[] lock = new byte[0];

  public static void show(Context context, String toastinfo, int lengthType) {
    if (toast == null) {
      // Creation is double-checked, and the application context keeps the shared toast from
      // holding on to an activity.
      synchronized (lock) {
        if (toast == null)
          toast = Toast.makeText(context.getApplicationContext(), toastinfo, lengthType);
      }
    }
    // Text and duration are reset on every call, since another call may have created the toast
    // with different values.
    toast.setText(toastinfo);
    toast.setDuration(lengthType);
    toast.show();
  }

  @SuppressLint("WrongConstant")
  public static void show(Context context, int resid) {
    if (toast == null) {
      synchronized (lock) {
        if (toast == null)
          toast = Toast.makeText(context.getApplicationContext(), resid, Toast.LENGTH_SHORT);
      }
    }
    toast.setText(resid);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  public static void show(Context context, int resid, int lengthType) {
    if (toast == null) {
      synchronized (lock) {
        if (toast == null)
          toast = Toast.makeText(context.getApplicationContext(), resid, lengthType);
      }
    }
    toast.setText(resid);
    toast.setDuration(lengthType);
    toast.show();
  }
}
