/*
 * Posts android.os.Message objects to the default EventBus, each carrying an int "type" in its
 * data Bundle, so that any subscriber to Message can react. The subscriber reads the type and, for
 * updateEventCount, three extra strings from the Bundle.
 */
package com.beldalin.th.common.eventbus;

import android.os.Bundle;
import android.os.Message;

import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

	static final String TAG = "EventUtils";

	/**
	 * 发送消息通知刷新数据
	 * 
	 * @param type 消息类型
	 */
	public static void sendMsgToRenewData(int type) {
		E6Log.printd(TAG, "sendMsgToRenewData");
		Bundle bd = new Bundle();
		bd.putInt("type", type);
		Message msg = new Message();
		msg.setData(bd);

		EventBus.getDefault().post(msg);
	}

	/**
	 * Sends the ordinal of EventType.APP_DEFAUT as the type. Ordinals follow enum declaration
	 * order, so reordering EventType changes the value that receivers see.
	 */
	public static void sendReported() {
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("type", EventType.APP_DEFAUT.ordinal());
		msg.setData(bd);
		EventBus.getDefault().post(msg);
	}

	/**
	 * Uses the same type as sendReported and adds the three strings under the keys "wcl", "clz"
	 * and "ycl".
	 */
	public static void updateEventCount(String wcl, String clz, String ycl) {
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("type", EventType.APP_DEFAUT.ordinal());
		bd.putString("wcl", wcl);
		bd.putString("clz", clz);
		bd.putString("ycl", ycl);
		msg.setData(bd);
		EventBus.getDefault().post(msg);
	}

}
