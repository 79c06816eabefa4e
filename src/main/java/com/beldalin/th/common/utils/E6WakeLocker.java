/*
 * Keeps one process-wide partial wake lock. acquire creates it lazily from the given context and
 * takes it only while the screen is off, release drops it if it is held, and isHeld reports its
 * state, which is false before any acquire.
 */
package com.beldalin.th.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class E6WakeLocker {
  private static final String TAG = "E6WakeLocker";

  private static E6WakeLocker mE6WakeLocker;

  private PowerManager.WakeLock mWakeLock;

  public static E6WakeLocker getInstance() {
    if (mE6WakeLocker == null) {
      mE6WakeLocker = new E6WakeLocker();
    }
    return mE6WakeLocker;
  }

  @SuppressLint("InvalidWakeLockTag")
  public void acquire(Context context) {
    E6Log.printi(TAG, "acquire");
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (mWakeLock == null) {
      //获取电源锁
      mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
    }
    // Nothing is taken while the screen is on. The lock has no timeout, so once taken it stays
    // held until release is called.
    if (!mWakeLock.isHeld() && !powerManager.isScreenOn()) {
      //仅在屏幕关闭时持锁
      mWakeLock.acquire();
      E6Log.printi(TAG, "acquire success");
    }
  }

  public void release() {
    E6Log.printi(TAG, "release");
    if (mWakeLock != null && mWakeLock.isHeld()) {
      mWakeLock.release();
      E6Log.printi(TAG, "release success");
    }
  }

  public Boolean isHeld() {
    if (mWakeLock != null) {
      return mWakeLock.isHeld();
    } else {
      return false;
    }
  }
}
