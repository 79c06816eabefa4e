/*
 * Static helpers for blank checks, formatting, pattern validation, date differences, cache keys
 * and stream reading. Each method stands alone and keeps no state.
 */
package com.beldalin.th.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

	 /**
	    *
	    * 判断字符串是否为空。 null或空串等同空格
	    *
	    * @param str
	    * @return
	    */
	    public static boolean isBlank(String str) {
	        if (str == null || "".equals(str)) {
	            return true;
	        }

	        for (int i = 0; i < str.length(); i++) {
	            char ch = str.charAt(i);
	            // Only space, tab, CR and LF count as blank. Any other whitespace makes the string
	            // non-blank.
	            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
	                return false;
	            }
	        }
	        return true;
	    }
	    
	    public static String formatFloat(float f) {
			// Always prints two decimals, so 3.14159f gives "3.14". DecimalFormat rounds
			// half-even.
			return new DecimalFormat("0.00").format((double) f);
		}
	    
	    
	    /**
	     * Splits str into len-sized groups joined by split, with a shorter last group. For
	     * example, "abcdefg", 3, "-" gives "abc-def-g". An empty str gives "", and len must be
	     * positive.
	     */
	    public static String formartStrNum(String str,int len,String split){
	    	String newstr="";
	    	int num=0;
	    	if(str.length()%len == 0){
	    		num=str.length()/len;
	    	}else{
	    		num=str.length()/len+1;
	    	}
	    	
	    	for(int i=0; i<num; i++){
	    		int total = (i+1)*len;
	    		if(i+1 == num){
	    			total=str.length();
	    		}
	    		
	    		if(i == 0){
	    			newstr+=str.substring(i, total);
	    		}else
	    		{
	    			newstr+=split+str.substring(i*len, total);
	    		}
	    	}
	    	
	    	return newstr;
	    }
	    
	    /**
		 * 格式化字符串(不能为null，-1不做处理，按字数进行裁剪)
		 **/
		public static String formatContent(String str, int num) {
			String fStr = "";
			// null, "" and "null" all give "". A num of -1 keeps the whole string; otherwise
			// "abcdef" with 3 gives "abc...".
			if (!StringUtils.isNull(str)) {
				if (num == -1) {
					fStr = str;
				} else {
					if (str.length() > num) {
						fStr = str.substring(0, num) + "...";
					} else {
						fStr = str;
					}
				}
			}
			return fStr;
		}
	    
	    /**
		 * 判断字符串是否为空
		 * 
		 * @param arg
		 * @return
		 */
		public static Boolean isNull(String arg) {
			// The literal text "null" is treated as empty too.
			if ("".equals(arg) || "null".equals(arg) || arg == null) {
				return true;
			}
			return false;
		}
		
		
		/**
		 * 判断字符串是否为数字
		 * 
		 * @param arg
		 * @return
		 */
		public static boolean isNumeric(String arg) {
			// The * quantifier lets the empty string count as numeric.
			return Pattern.matches("[0-9]*", arg);
		}
		
		/**
		 * 验证手机号码
		 * 
		 * @param mobiles
		 * @return
		 */
		public static boolean isMobileNO(String mobiles) {
			// Matches exactly 11 digits: a 1, then a digit from 1 to 9, then nine more digits.
			return Pattern.matches("1[1-9][0-9]{9}", mobiles);
		}

		/**
		 * 验证身份证
		 * 
		 * @param card
		 * @return
		 */
		public static boolean isCard(String card) {
			// Only 15 digits, or 17 digits followed by a digit or X/x, match.
			return Pattern.matches("(^\\d{17}[\\dXx]$)|(^\\d{15}$)", card);
		}
		
	    /**
	     * 获取时间差小时数
	     * @param sdate
	     * @param edate
	     * @return
	     */
	    @SuppressWarnings("static-access")
	    public static int getBetweenTimeNumber(String sdate,String edate){
	    	long btime=0;
	    	long Hour=3600000;
	    	SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    	Date d1;
	    	Date d2;
			try {
				d1 = df.parse(sdate);
				d2 =df.parse(edate);
				// Integer division truncates toward zero, so a gap of 2h59m gives 2. A parse
				// failure leaves the result at 0.
				btime=(d2.getTime()-d1.getTime())/Hour;
			} catch (Exception e) {
				Log.i("msg", e.getMessage());
			}
	    	return (int)btime;
	    }
	    
		/**
		 * 获取二个时间相差天数
		 * 
		 * @param sdate
		 *            小日期
		 * @param edate
		 *            日期
		 * @return
		 */
		@SuppressWarnings("static-access")
		public static String getTime(String sdate, String edate) {
			long DayNumber = 0;
			long Day = 86400000;

			// parse reads only a leading yyyy-MM-dd, so any trailing time text is ignored.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			Date d1;
			Date d2;
			try {
				d1 = df.parse(sdate);
				d2 = df.parse(edate);
				// Whole days between two dates. An unparsable date gives "".
				DayNumber = (d2.getTime() - d1.getTime()) / Day;
			} catch (Exception e) {
				return "";
			}
			// Differences from -3 to 3 get fixed words. Any other difference becomes a day count
			// with a before or after suffix.
			int dn = (int) DayNumber;
			String ret;
			switch (dn) {
			case -3:
				ret = "大前天";
				break;
			case -2:
				ret = "前天";
				break;
			case -1:
				ret = "昨天";
				break;
			case 0:
				ret = "今天";
				break;
			case 1:
				ret = "明天";
				break;
			case 2:
				ret = "后天";
				break;
			case 3:
				ret = "大后天";
				break;
			default:
				if (dn < -3) {
					// For example, -5 becomes "-5天前", and stripping the sign gives "5天前".
					ret = (String) (dn + "天前").replace("-", "");
					if(ret.contains("-")){
						ret=ret.replace("-", "");
					}
				} else {
					ret = dn + "天后";
				}
			}
			return ret;
    	
        }
		
		/**
		 * 获取缓存key值
		 * 
		 * @param key
		 * @return
		 */
		public static String getKey(String key) {
			// Equal keys give equal results. A negative hash keeps its sign, as in "img_-123".
			return "img_" + key.hashCode();
		}

	    /**
	     * inputstream转string
	     * @param in
	     * @return
	     */
	    public static String inputStreamToString(InputStream in){
	    	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	    	StringBuffer sb = new StringBuffer();
	    	String line = null;
	    	try {
				// readLine drops line breaks, so "a\nb" reads as "ab". On an I/O error the text
				// read so far is returned.
				while( (line = reader.readLine()) != null){
					sb.append(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return sb.toString();
	    }
}
