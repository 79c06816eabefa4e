/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages become local
 * notifications through MyNotificationManager, with a sound chosen by the extra's type. Received
 * notifications may be spoken aloud when the user's voice setting is on. Opened notifications
 * launch the page chosen by screenIntent and post an event to refresh the message list. Other
 * actions are only logged, and an exception anywhere in the dispatch ends in the outer catch.
 */
package com.beldalin.th.common.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.beldalin.th.R;
import com.beldalin.th.common.Baiduspeech.BDTTSUtils;
import com.beldalin.th.common.application.UserSharedPreferences;
import com.beldalin.th.common.eventbus.MessageEvent;
import com.beldalin.th.common.utils.E6Log;
import com.beldalin.th.common.utils.EventType;
import com.beldalin.th.common.utils.StringUtils;
import com.beldalin.th.driver.views.goods.NoticeDamageGoodsActivity;
import com.beldalin.th.driver.views.message.MsgLstActivity;
import com.beldalin.th.driver.views.waybill.NoticeDriverReverseConfirmActivity;
import com.beldalin.th.home.view.HomeAlarmOrderDetailActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPushReceiver";
	/**
	 * Sound resource id for the next custom-message notice; it is overwritten from each message's
	 * type before it is used.
	 */
	private int intSound = 1;
	private Context context;

	@Override
	public void onReceive(Context ctext, Intent intent) {

		this.context = ctext;
		try {

			// Every branch reads this bundle, so an intent without extras fails here and goes to
			// the outer catch.
			Bundle bundle = intent.getExtras();
			String contentStr = bundle.getString(JPushInterface.EXTRA_ALERT);
			E6Log.printd(TAG, "[MyReceiver] 接收到推送下来的通知栏内容: " + contentStr);
			E6Log.printd(TAG,
					"[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
							+ printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
				E6Log.printd(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				E6Log.printd(TAG,
						"[MyReceiver] 接收到推送下来的自定义消息: "
								+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);

			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
				E6Log.printd(TAG, "[MyReceiver] 接收到推送下来的通知");
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				E6Log.printd(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

				// 用户开启了语音提醒时播报通知内容
				UserSharedPreferences uspf = new UserSharedPreferences(context);
				// The voice setting is stored per user and looked up by the logged-in user's id.
				boolean takeVoiceNotice = uspf.isTakeVoiceNotice(uspf.getUb().getUserId());
				if (takeVoiceNotice){
					//语音播放新通知
					BDTTSUtils.getInstance().speak(contentStr);
				}
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

				E6Log.printd(TAG, "通知： " + extra + "=-" + extra);
				try {
					// extra holds the server's JSON payload; if it does not parse, the sound
					// choice is skipped and the previous value stays.
					JSONObject jsonObject = new JSONObject(extra);
					E6Log.printd(TAG, "通知返回串： " + jsonObject.toString());
					//推送消息更新提示音
					String type = jsonObject.optString("type");
					if ("1".equals(type)) {
						intSound = R.raw.s_1;
					} else {
						intSound = R.raw.s_2;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
				E6Log.printd(TAG, "[MyReceiver] 用户点击打开了通知");
				String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

				E6Log.printd(TAG, "通知： " + message + "=-" + extra);
				try {
					JSONObject jsonObject = new JSONObject(extra);
					E6Log.printd(TAG, "通知返回串： " + jsonObject.toString());
					// The JSON must parse before any page opens; on a parse error neither the
					// activity nor the refresh event is sent.
					context.startActivity(screenIntent(context, bundle, jsonObject));
					//此条本身为消息推送接收类，通知消息主页面刷新消息列表
					//发 更新消息列表 消息
					EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_MSG_LIST_DATA.ordinal()));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
				E6Log.printd(TAG,
						"[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
								+ bundle.getString(JPushInterface.EXTRA_EXTRA));

			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
				// Reads as false when the extra is absent.
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				E6Log.printd(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to "
						+ connected);
			} else {
				E6Log.printd(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {

		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification id and connection state are read with typed getters, the JSON extra is
		// expanded into one line per inner key, and every other key uses the generic get.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extra adds nothing to the output and is only logged.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					E6Log.printd(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey)
								+ "]");
					}
				} catch (JSONException e) {
					E6Log.printd(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	// 通知点开的页面: extra 中不为 "0" 的 id 依次选报警、货损、回单(需 waybillId 与 storeId)，否则消息列表
	private static Intent screenIntent(Context context, Bundle bundle, JSONObject jsonObject) {
		// A missing key reads as "0", so a message opens the page of the id it carries.
		String waybillId = jsonObject.optString("waybillId", "0");
		String orderGoodId = jsonObject.optString("orderGoodId", "0");
		String storeId = jsonObject.optString("storeId", "0");
		String orderId = jsonObject.optString("orderId", "0");
		Intent i;
		// For example, extra {"orderId":"0","orderGoodId":"12","waybillId":"3"} skips the alarm
		// page and opens the damaged-goods page with orderGoodId 12; a waybillId of 3 with no
		// storeId would open the message list.
		if (!"0".equals(orderId)){
			// 打开自定义的Activity -报警
			i = new Intent(context, HomeAlarmOrderDetailActivity.class);
			i.putExtra("orderId",orderId);
		} else if (!"0".equals(orderGoodId)){
			// 打开自定义的Activity--货损
			i = new Intent(context, NoticeDamageGoodsActivity.class);
			i.putExtra("orderGoodId",orderGoodId);
		} else if (!"0".equals(waybillId) && !"0".equals(storeId)){
			// 打开自定义的Activity--回单--
			i = new Intent(context, NoticeDriverReverseConfirmActivity.class);
			i.putExtra("waybillId",waybillId);
			i.putExtra("storeId",storeId);
		} else {
			// 打开自定义的Activity
			i = new Intent(context, MsgLstActivity.class);
			// The message list gets the whole push bundle rather than a single id.
			i.putExtras(bundle);
		}
		// NEW_TASK is needed because the intent is started from a receiver's context rather than
		// an activity; with CLEAR_TOP, if the page is already in the task, the activities above it
		// are closed.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return i;
	}

	// 处理自定义消息：弹出通知，运单类消息通知刷新运单列表
	private void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

		E6Log.printd(TAG, "自定义消息： " + message  + "=-" + extra);
		// When StringUtils.isNull reports the extra as null, no notice is shown and no event is
		// posted.
		if (!StringUtils.isNull(extra)) {
			try {
				JSONObject jsonObject = new JSONObject(extra);
				String type = jsonObject.optString("type");
				// Type "1" sounds s_1, any other s_2; a tap opens the page the message names.
				intSound = "1".equals(type) ? R.raw.s_1 : R.raw.s_2;
				// Tapping this notice opens the same page that a tapped push notification would,
				// chosen by screenIntent from the same extra.
				MyNotificationManager.showNotice(context, "新消息", message,
						R.mipmap.logo, screenIntent(context, bundle, jsonObject), intSound);
				if ("1".equals(type))
					EventBus.getDefault().post(new MessageEvent(EventType.APP_UPDATE_WAYBILL_LIST_DATA.ordinal()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
