/*
 * Static helpers shared across the app: number and date text formatting, masking of phone and
 * plate numbers, screen size and density conversions, view and keyboard tweaks, device and account
 * info strings, map and JSON lookups, and foreground checks. The date helpers rely on DateUtil's
 * shared formatters and on TimeBean, and the account strings read stored values through
 * UserSharedPreferences. The only state is the two cached photo dimensions, which are filled on
 * first use and kept for the life of the process. Most string helpers return "" rather than
 * throwing when input is missing or a parse fails.
 */
package com.beldalin.th.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.beldalin.th.common.application.UserSharedPreferences;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {

    /**
     * Cached result of initPhotoWidth, where 0 means not yet computed. It is filled once per
     * process and not refreshed after a rotation.
     */
    private static int photoWidth = 0;
    /**
     * Cached result of initPhotoHeight, with the same rule that 0 means unset.
     */
    private static int photoHeiht = 0;

    /**
     * @param num 格式化为0.00位小数
     * @return
     */
    public static String formatNum(String num) {
        String strnum = "";
        // Non-numeric text yields "". For example, "3" passes isInteger and becomes "3.00", and
        // "2.5" becomes "2.50".
        if (CommonUtil.isNumber(num)) {
            double d = Double.parseDouble(num);
            DecimalFormat df = new DecimalFormat("0.00");
            strnum = df.format(d);
        }
        return strnum;
    }

    /**
     * @param str
     * @return 判断是否为数字
     */
    public static boolean isNumber(String str) {
        // Accepts plain integers within int range or decimals that contain a dot. "1e3" fails both
        // checks because it has no dot, and "3000000000" is rejected: parseInt overflows, and the
        // double branch requires a dot.
        if (isInteger(str) || isDouble(str)) {
            return true;
        }
        return false;
    }

    public static boolean isInteger(String str) {
        try {
            int result = Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isDouble(String str) {
        try {
            double result = Double.parseDouble(str);
            // The dot requirement means text that Double.parseDouble accepts without a dot, such
            // as "7", returns false here. Whole numbers are left to isInteger.
            if (str.contains(".")) {
                return true;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }

    /**
     * 格式化动态显示时间
     * 格式化今天 \n 明天 \n 后天 \n 其他：10-10 14:24
     */
    public static String formatGradTime(String endDate) {
        String ret = "";
        // Stays -1 if any parse below throws. The result then falls through to the month-and-day
        // branch, or to "" when date was never set.
        long DayNumber = -1;
        long Day = 1000 * 60 * 60 * 24;
        Date date = null;
        try {
            date = TimeBean.converCalendar(endDate).getTime();
            // Both sides are parsed with yyyy-MM-dd, which reads only the leading date part of
            // each string, so the difference is counted in calendar days regardless of the time of
            // day. getCurrentTime must therefore begin with a yyyy-MM-dd date.
            Date d1 = DateUtil.fmtYMD.parse(TimeBean.getCurrentTime());
            Date d2 = DateUtil.fmtYMD.parse(endDate);
            DayNumber = (d2.getTime() - d1.getTime()) / Day;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offsets 0, 1 and 2 get a 今天/明天/后天 label followed by HH:mm. An end time two days ahead at
        // 09:05 gives "后天 09:05". Any other offset, including past days, shows month, day and
        // time.
        if (DayNumber == 0) {
            ret = "今天 " + DateUtil.formatDate(endDate, DateUtil.fmtHm);
        } else if (DayNumber == 1) {
            ret = "明天 " + DateUtil.formatDate(endDate, DateUtil.fmtHm);
        } else if (DayNumber == 2) {
            ret = "后天 " + DateUtil.formatDate(endDate, DateUtil.fmtHm);
        } else if (date != null) {
            ret = DateUtil.fmtMDHm2.format(date);
        }
        return ret;
    }

    public static String hidePhoneNumber(String mobile) {
        String hidemobile = "";
        // Only values of exactly 11 characters are masked: the middle four are replaced, so
        // "12345678901" becomes "123****8901". Any other length returns "".
        if ((!StringUtils.isNull(mobile)) && 11 == mobile.length()) {
            hidemobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return hidemobile;
    }

    /**
     * 加载视图状态
     */
    public static void loadViewSate(final View view) {
        view.setClickable(false);
        // Blocks repeated taps for one second. new Handler() binds to the calling thread's Looper,
        // so this must run on a thread that has one, normally the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setClickable(true);
            }
        }, 1000);
    }

    /**
     * 判空并去掉字符串两边空格
     */
    public static String repalceBlank(String str) {
        String strnum = "";
        // null becomes "". trim removes only leading and trailing characters up to U+0020, so
        // inner spaces remain.
        if (str != null) {
            strnum = str.trim();
        }
        return strnum;
    }

    public static void loadViewWidth(View view1, final View view2) {
        final View finalView1 = view1;
        // view1 has width 0 until it has been laid out, so the padding is applied from the first
        // global layout callback instead of right away.
        ViewTreeObserver vto = view1.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the callback run once; otherwise every later
                // layout pass would reset the padding. view2's top, right and bottom padding are
                // forced to 0.
                finalView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                view2.setPadding(finalView1.getWidth(), 0, 0, 0);
            }
        });
    }

    /**
     * 设置输入框焦点在文字最后
     *
     * @param editText
     */
    public static void setEdiTextSection(EditText editText) {
        // Puts the cursor after the last character, for example after text has been set
        // programmatically, so typing continues at the end.
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * 获取定位失败错误码，及手机品牌及型号
     *
     * @param context
     * @param errorCode
     * @return
     */
    public static String getLocErrorMsg(Context context, int errorCode) {
        String deviceInfor = "";
        // The string is built fully before it is assigned, so any exception from preferences or
        // device info leaves "" as the result, and nothing is logged.
        try {
            UserSharedPreferences uspf = new UserSharedPreferences(context);
            deviceInfor = "phoneNum:" + uspf.getPhoneNum() + ",locType:" + errorCode + ",phoneName:" + CommonUtil.getDeviceName(context) + ",android:" + CommonUtil.getSdkVersion();  //手机品牌及型号
        } catch (Exception e) {

        }
        return deviceInfor;
    }

    /**
     * 获取账号信息进行3des加密
     *
     * @param context
     * @return
     */
    public static String getUserAccInfor(Context context) {
        String deviceInfor = "";
        // The plain text uses the same comma-separated key:value layout as getLocErrorMsg, but it
        // carries the stored password instead of the error code. Only the output of DES3.encrypt
        // is returned, or "" if anything throws.
        try {
            UserSharedPreferences uspf = new UserSharedPreferences(context);
            deviceInfor = new com.android.util.DES3().encrypt("phoneNum:" + uspf.getPhoneNum() + "," + "passWord:" + uspf.getPassword() + "," + "phoneName:" + CommonUtil.getDeviceName(context) + ",android:" + CommonUtil.getSdkVersion());  //手机品牌及型号
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfor;
    }

    /**
     * 获取sdk 版本号
     *
     * @return
     */
    public static String getSdkVersion() {
        String sdkVersion = "";
        // RELEASE is the user-visible version string, not the numeric API level. "" is returned
        // when StringUtils.isNull flags it.
        if (!StringUtils.isNull(android.os.Build.VERSION.RELEASE)) {
            sdkVersion = android.os.Build.VERSION.RELEASE;
        }
        return sdkVersion;
    }

    /**
     * 获得手机品牌及型号
     *
     * @param context
     * @return
     */
    public static String getDeviceName(Context context) {
        String deviceName = "";
        // Returns Build.MODEL, or "" when StringUtils.isNull flags it.
        if (!StringUtils.isNull(android.os.Build.MODEL)) {
            deviceName = android.os.Build.MODEL;
        }
        return deviceName;
    }

    /**
     * 初始化
     */
    public static int initPhotoWidth(Activity activity) {
        // Half the screen width, computed once. Later calls return the cached value even if the
        // activity or orientation has changed. For example, a 1080 px wide screen gives 540.
        if (photoWidth == 0) {
            photoWidth = (getWidthPixels(activity)) / 2;
        }
        return photoWidth;
    }

    /**
     * 初始化
     */
    public static int initPhotoHeight(Activity activity) {
        // Also derived from the width, not the height, so the photo cell is square: a 1080 px wide
        // screen gives 540 by 540.
        if (photoHeiht == 0) {
            photoHeiht = getWidthPixels(activity) / 2;
        }
        return photoHeiht;
    }

    public static FrameLayout.LayoutParams getDialogParams(Activity activity) {
        // Width is four fifths of the screen and height is one third plus 20 px, using integer
        // division. A 1080 by 1920 screen gives 864 by 660.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getWidthPixels(activity) * 4 / 5, getHeightPixels(activity) / 3 + 20);
        return params;
    }

    public static String getVersionName(Context context) {
        try {
            // Looks up the app's own package with no extra flags. On NameNotFoundException it logs
            // and returns "" here and 0 in getVersionCode.
            PackageInfo infor = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return infor.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("msg", e.getMessage());
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo infor = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return infor.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("msg", e.getMessage());
            return 0;
        }
    }

    /**
     * 获取屏幕辨率
     *
     * @param activity
     * @return
     */
    public static int getWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Fills the metrics from the activity's default display, so the value is in pixels for the
        // orientation at the time of the call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕辨率
     *
     * @param activity
     * @return
     */
    public static int getHeightPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // density is pixels per dp. Adding 0.5 before the int cast rounds to the nearest value for
        // positive inputs: 10 dp at density 2.75 is 27.5 + 0.5, cast to 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 28 px at density 2.75 is about 10.18 + 0.5,
        // cast to 10 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @param plateNumber 车牌号
     * @return
     */
    public static String hidePlateNumber(String plateNumber) {
        if (TextUtils.isEmpty(plateNumber)) {
            return "";
        }
        // Values shorter than 7 characters come back unmasked. Otherwise characters 3 to 5 become
        // "***", so "ABC1234" gives "ABC***4" and an 8-character value keeps its last two
        // characters.
        if (plateNumber.length() < 7) {
            return plateNumber;
        }
        return plateNumber.substring(0, 3) + "***" + plateNumber.substring(6);
    }

    public static String getMapVal(Map<String, String> map, String key) {
        String val = "";
        // A null map or an absent key yields "", but a key that is present and mapped to null
        // returns null.
        if (map != null && map.containsKey(key)) {
            val = map.get(key);
        }
        return val;
    }

    public static String getJsonVal(JSONObject json, String key) {
        String val = "";
        if (json != null) {
            try {
                // has() is checked first because getString throws for a missing key. getString
                // also renders numbers and booleans as text, and a JSONException is logged and
                // leaves "".
                if (json.has(key)) {
                    val = json.getString(key);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static String getJsonVal2(com.alibaba.fastjson.JSONObject json, String key) {
        String val = "";
        if (json != null) {
            try {
                // fastjson's getString renders non-string values as text. The containsKey check
                // means absent keys return "" rather than a null lookup result.
                if (json.containsKey(key)) {
                    val = json.getString(key);
                }
            } catch (com.alibaba.fastjson.JSONException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    /**
     * Removes later duplicates in place, keeping the first occurrence, and returns the same list
     * object. The list must therefore be modifiable, and its elements non-null, because equals is
     * called on them.
     */
    public static List<?> removeDuplicate(List<?> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            // j walks backward from the end so that a removal never shifts an element that still
            // has to be checked. For [a,b,a,c,b], index 2 goes when i=0 and index 3 when i=1,
            // leaving [a,b,c].
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }


    public static void clearCache(Context context) {
        //获取应用目录的全部文件
        List<File> listFile = Arrays.asList(context.getFilesDir().listFiles());
        //遍历集合
        for (File f :listFile) {
            // Only direct children of the internal files directory are examined. Any name
            // containing "_cache.json" is deleted, and the result of delete is not checked.
            if (f.getName().contains("_cache.json")) {
                f.delete();//找到删除
            }
        }
    }

    /**
     * app是否在前台运行
     * @param context
     * @return
     */
    public static boolean isForground(Context context) {
        //用来获取当前正在运行的任务
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested, so the list holds at most one entry.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        //判断前台运行的程序是否是我们自己应用的包名
        if (!runningTaskInfos.isEmpty()) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            // Both conditions must hold: the top task's top activity belongs to this package, and
            // the process with the package's name reports foreground importance.
            if (componentName.getPackageName().equals(context.getPackageName()) && isProcessForeground(activityManager, context)) {
                return true;//是,我们应用程序正在运行
            }
        }
        return false;

    }

    /**
     * Finds the process whose name equals the package name, which is the app's default process,
     * and reports whether its importance is IMPORTANCE_FOREGROUND. A null process list or no
     * matching process gives false.
     */
    private static boolean isProcessForeground(ActivityManager activityManager, Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 如果Dialog显示，就执行dimiss
     */
    public static void dismissDialog(Dialog dialog) {
        // Does nothing when the dialog is null or not showing, so callers need no checks of their
        // own.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * 格式化成01-12
     */
    public static String formartTen(int num) {
        String strNum = num + "";
        // Only 0 to 9 get padded to two digits: 7 gives "07", while 12 stays "12" and -3 stays
        // "-3".
        if (num < 10 && num >= 0) {
            strNum = "0" + num;
        }
        return strNum;
    }


    public static String getPhoneCall(int apptp) {
        String phoneno = "";
        // apptp 0 selects the first number; any other value, not only 1, selects the second.
        if (apptp == 0) { //配载
            phoneno = "400-000-0001";
        } else {
            phoneno = "400-000-0002";//调车电话
        }
        return phoneno;
    }

    public static String formatFloat(float a) {
        String strnum = "";
        // Always two decimals: 3f gives "3.00" and 0.5f gives "0.50". The float is widened to
        // double before formatting.
        DecimalFormat df = new DecimalFormat("0.00");
        strnum = df.format(a);
        return strnum;
    }

    public interface CallHistoryCallBack {
        void onCallHistoryOk();
    }



    /**
     * True only when today is strictly after the given day. Both sides are reduced to yyyy-MM-dd,
     * so the same day gives false. Text that fails to parse gives false, and text after the date
     * part is ignored by parse.
     */
    public static boolean compareDate(String DateStr) {
        boolean isOk;
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
        //获取当前time
        String currentDate = dateFormate.format(new Date());
        try {
            //转换Date类型
            Date d1 = dateFormate.parse(DateStr);
            Date d2 = dateFormate.parse(currentDate);
            //当前日期是否晚于传入日期
            if (d2.getTime() - d1.getTime() > 0) {
                isOk = true;
            } else {
                isOk = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * Same rule as compareDate at month granularity. Only months before the current one give true;
     * the current month, later months and unparseable text give false.
     */
    public static boolean compareMonth(String monthStr) {
        boolean isOk;
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM");
        //获取当前time
        String currentDate = dateFormate.format(new Date());
        try {
            //转换Date类型
            Date d1 = dateFormate.parse(monthStr);
            Date d2 = dateFormate.parse(currentDate);
            //当前月份是否晚于传入月份
            if (d2.getTime() - d1.getTime() > 0) {
                isOk = true;
            } else {
                isOk = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    /**
     * 获取文件名前缀
     * @param pathandname /storage/emulated/0/pdf/reader_pdf/reader_latest.pdf
     * @return
     */
    public static String getFileName(String pathandname){

        // Returns the text between the last "/" and the last ".", so "/a/b/report.pdf" gives
        // "report". A path with no slash, or with its last dot before the last slash as in
        // "/dir.v2/file", gives null. The path must not be null.
        int start=pathandname.lastIndexOf("/");
        int end=pathandname.lastIndexOf(".");
        if(start!=-1 && end>start){
            return pathandname.substring(start+1,end);
        }else{
            return null;
        }

    }
    /**
     * 获取文件名+后缀
     * @param pathandname /storage/emulated/0/pdf/reader_pdf/reader_latest.pdf
     * @return
     */
    public static String getFileNameWithSuffix(String pathandname){

        // Everything after the last "/", so "/a/b/report.pdf" gives "report.pdf" and a path ending
        // in "/" gives "". A path with no slash gives null rather than the path itself.
        int start=pathandname.lastIndexOf("/");
        if(start!=-1 ){
            return pathandname.substring(start+1);
        }else{
            return null;
        }

    }

    public static boolean isMobileNO(String mobileNums) {
        // 校验手机号码格式：1开头的11位号码，按号段匹配
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        // Prefix ranges allowed: all of 13x and 18x, 14 followed by 5, 7 or 9, 15 except 154, and
        // 17 followed by 0, 1, 3, 5, 6, 7 or 8. Other prefixes such as 16x or 19x fail. Null or
        // empty input returns false before matching.
        if (TextUtils.isEmpty(mobileNums)) return false;
        else return mobileNums.matches(telRegex);
    }

    //隐藏键盘
    public static void closeInoutDecorView(Activity context) {
        // peekDecorView does not create the decor view, so this must be called after the window
        // has been set up. Its token tells the input method which window's keyboard to hide, and
        // flag 0 hides it however it was shown.
        View decorView = context.getWindow().peekDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

}
