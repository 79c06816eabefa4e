/*
 * Looks up app resource ids by name at runtime, either through Resources.getIdentifier or by
 * reflection over the nested classes of the app's generated R class.
 */
package com.beldalin.th.common.utils;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceIdUtil {

  public static int getResourceIdByCode(Context context, String code, String resourceName) {
    // resourceName is the entry name and code is the resource type, such as "drawable". The call
    // returns 0 when nothing matches.
    return context.getResources().getIdentifier(resourceName, code, context.getPackageName());
  }

  /**
   * The roles swap here: resourceName picks the R inner class and code picks the field. Any miss
   * or reflection error yields null.
   */
  private static Object getResourceId(Context context, String code, String resourceName) {
    Class<?> rId = null;
    try {
      String packageName = context.getPackageName() + ".R";
      rId = Class.forName(packageName);
      Class<?>[] classes = rId.getClasses();
      for (Class<?> aClass : classes) {
        if (aClass.getSimpleName().equals(resourceName)) {
          Field[] declaredFields = aClass.getFields();
          for (Field declaredField : declaredFields) {
            if (declaredField.getName().equals(code)) {
              return declaredField.get(null);
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  public static int getStyleable(Context context, String code) {
    // code must name an existing int field of R.styleable, because a null result cannot be unboxed
    // to int.
    return (Integer) getResourceId(context, code, "styleable");

  }

  public static int[] getStyleableArray(Context context, String code) {

    return (int[]) getResourceId(context, code, "styleable");

  }
}
