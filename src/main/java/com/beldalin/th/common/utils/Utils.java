package com.beldalin.th.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every navigation helper starts the target, optionally applies a fade, then optionally finishes
 * the caller.
 */
public class Utils {
  /**
   * 页面跳转工具类
   * @param activity
   * @param clazz
   * @param startAnim  是否需要动画
   * @param isExit  当前界面是否销毁
   */
  public static void startActivity(Activity activity, Class<?> clazz, boolean startAnim,
      boolean isExit) {
    Intent intent = new Intent(activity, clazz);
    activity.startActivity(intent);
    // overridePendingTransition must follow startActivity directly so the fade applies to this
    // launch.
    if (startAnim)
      activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // finish runs only after the next screen is launched and the transition is set.
    if (isExit)
      activity.finish();
  }

  /**
   * activity跳转传递参数
   * @param from
   * @param to
   * @param pairName  建值对
   * @param value
   * @param startAnim  是否需要动画
   * @param isExit
   */
  public static void startActivity(Activity from, Class<?> to, String pairName,
      Parcelable value, boolean startAnim,
      boolean isExit) {
    Intent intent = new Intent(from, to);
    // The value is stored under pairName; the target must read it back with the same key.
    intent.putExtra(pairName, value);
    from.startActivity(intent);
    if (startAnim)
      from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    if (isExit)
      from.finish();
  }

  /**
   * activity跳转，并带参数/数据返回
   * @param from
   * @param to
   * @param pairName   建值对
   * @param value
   * @param startAnim  是否需要动画
   * @param isExit
   */
  public static void startActivityForResult(Activity from, int requestCode, Class<?> to,
      String pairName,
      Parcelable value, boolean startAnim,
      boolean isExit) {
    Intent intent = new Intent(from, to);
    intent.putExtra(pairName, value);
    // The result comes back to onActivityResult under requestCode; if isExit finishes the caller,
    // it can no longer act on that result.
    from.startActivityForResult(intent, requestCode);
    if (startAnim)
      from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    if (isExit)
      from.finish();
  }

  /**
   * activity跳转，并带两对参数传递
   * @param from
   * @param to
   * @param pairName
   * @param value
   * @param pairName1  键值对1
   * @param value1  键值对1对应的值
   * @param startAnim  是否需要动画
   * @param isExit
   */
  public static void startActivityForResult(Activity from, int requestCode, Class<?> to,
      String pairName,
      Parcelable value, String pairName1, Parcelable value1,
      boolean startAnim,
      boolean isExit) {
    Intent intent = new Intent(from, to);
    intent.putExtra(pairName, value);
    // If pairName1 equals pairName, value1 overwrites value.
    intent.putExtra(pairName1, value1);
    from.startActivityForResult(intent, requestCode);
    if (startAnim)
      from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    if (isExit)
      from.finish();
  }

  /**
   * activity 跳转，并传递数组list
   * @param from
   * @param to
   * @param pairName
   * @param failureInfos
   * @param startAnim
   * @param isExit
   * @param <T>
   */
  public static <T> void startActivityArray(Activity from, Class<?> to, String pairName,
      List<T> failureInfos,
      boolean startAnim,
      boolean isExit) {
    Intent intent = new Intent(from, to);
    // failureInfos must really be an ArrayList; any other List type fails this cast with
    // ClassCastException, and its items must be Parcelable.
    intent.putParcelableArrayListExtra(pairName, (ArrayList<? extends Parcelable>) failureInfos);
    from.startActivity(intent);
    if (startAnim)
      from.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    if (isExit)
      from.finish();
  }

  /**
   * 读取当前应用的包信息，成功返回空串，失败返回"0.0"
   * @param contxt
   * @return
   */
  public static String getVersion(Context contxt) {
    try {
      // 获得包管理器
      PackageManager manager = contxt.getPackageManager();
      // 获得包信息
      manager.getPackageInfo(contxt.getPackageName(), 0);
      return "";
    } catch (Exception e) {
      e.printStackTrace();
      return "0.0";
    }
  }

  /**
   * 手机号验证
   * @param mobile
   * @return
   */
  public static boolean isPhone(String mobile) {
    // Accepts 11 digits beginning 13x, 15x except 154, or 18 followed by 0 or 5-9. This is
    // narrower than StringUtils.isMobileNO.
    Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
    Matcher m = p.matcher(mobile);
    return m.matches();
  }

  /**
   * 获取屏幕的宽度
   * @param act
   * @return
   */
  public static int getWidthPixels(Activity act) {
    DisplayMetrics dm = new DisplayMetrics();
    act.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Pixels, not dp, for the current orientation of the default display.
    return dm.widthPixels;
  }
}
