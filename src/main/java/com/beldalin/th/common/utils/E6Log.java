/*
 * Debug logging wrappers over android.util.Log. Each print method forwards to the matching log
 * level only while mIsRelease is false, and the debug variants split long messages into chunks.
 */
package com.beldalin.th.common.utils;

import android.util.Log;

public class E6Log {
  /**
   * Global switch: setting it true silences every method here except logD.
   */
  public static boolean mIsRelease = false;

  public static void printe(String tag, String msg) {
    if (!mIsRelease) {
      Log.e(tag, msg);
    }
  }

  public static void printd(String tag, String msg) {
    if (!mIsRelease) {
      // Chunk size shrinks as the tag grows. A 3-char tag gives 1998, so a 4000-char message logs
      // as 1998, 1998 and 4 chars.
      int MAX_STR_LENGTH = 2001 - tag.length();
      //超长时分段打印
      while (msg.length() > MAX_STR_LENGTH) {
        Log.d(tag, msg.substring(0, MAX_STR_LENGTH));
        msg = msg.substring(MAX_STR_LENGTH);
      }
      //剩余部分
      Log.d(tag, msg);
    }
  }

  public static void printi(String tag, String msg) {
    if (!mIsRelease) {
      Log.i(tag, msg);
    }
  }

  public static void printv(String tag, String msg) {
    if (!mIsRelease) {
      Log.v(tag, msg);
    }
  }

  public static void printw(String tag, String msg) {
    if (!mIsRelease) {
      Log.w(tag, msg);
    }
  }

  public static void d(String msg){
    if (!mIsRelease) {
      Log.d("HttpClient",msg);
    }
  }


  //进行判断， 如果长度大于2000 ， 那么分段打印
  public static void logD(String tag, String msg) {
    // Uses fixed 2000-char chunks and does not check mIsRelease. For example, 4500 chars log as
    // 2000, 2000 and 500.
    int p = 2000;
    long length = msg.length();
    if (length < p || length == p) { //若数据不超过p，直接打印
      Log.d(tag, msg);
    } else {
      while (msg.length() > p) {
        String logContent = msg.substring(0, p);
        msg = msg.substring(p);
        Log.d(tag, logContent);
      }
      Log.d(tag, msg);//剩余部分
    }
  }
}
