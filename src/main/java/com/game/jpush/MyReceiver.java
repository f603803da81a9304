/*
 * JPush broadcast receiver that logs every intent with its extras and branches on the action.
 * Custom messages that carry a JSON extra become a local notification whose tap opens the url in
 * that JSON. A tapped JPush notification relaunches this app's launch activity with the push
 * extras. Registration IDs, received notifications, rich-push callbacks and connection changes are
 * only logged.
 */
package com.game.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	private NotificationManager notificationManager;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (notificationManager == null) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		// printBundle iterates the extras' keys, so a broadcast without extras throws here before
		// any branch runs.
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
			receivingNotification(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			// The context here comes from a receiver and has no task, so FLAG_ACTIVITY_NEW_TASK is
			// required. CLEAR_TOP closes activities above an existing instance of the launch
			// activity, and the copied extras let it read the push payload.
			Intent launchIntent = context.getPackageManager().
				getLaunchIntentForPackage(context.getPackageName());
			launchIntent.putExtras(bundle);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(launchIntent);
			
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.e(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// Notification ID and connection state are stored as int and boolean, so they need
			// typed getters; every other key is read as a string, and a non-string value logs a
			// type warning and prints null.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	private void openNotification(Context context, String extras){
		try {
			JSONObject extrasJson = new JSONObject(extras);
			// optString returns an empty string for a missing key, so absent fields produce an
			// empty title, text or url rather than an exception.
			String notificationTitle = extrasJson.optString("title");
			String msgContent = extrasJson.optString("message");
			String extrasParam = extrasJson.optString("url");
			
			// The small icon is looked up by resource name at runtime; getIdentifier returns 0
			// when the name is missing, which triggers the ic_launcher fallback.
			int icon = context.getResources().getIdentifier(
					context.getPackageName()+":drawable/icon", null, null);
			if( icon <= 0 ){
				icon = context.getResources().getIdentifier(
						context.getPackageName()+":drawable/ic_launcher", null, null);
			}
			
			NotificationManager manager=(NotificationManager)context.
					getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			
			Uri uri = Uri.parse(extrasParam);
			Intent in = new Intent(Intent.ACTION_VIEW, uri);
			// FLAG_CANCEL_CURRENT with request code 0 drops the previous pending intent, so the
			// notification opens the url from the newest message.
			PendingIntent pi = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT);
			Notification notification = new Notification.Builder(context)
				.setContentTitle(notificationTitle)
				.setContentText(msgContent)
				.setContentIntent(pi)
				.setSmallIcon(icon)
				.setWhen(System.currentTimeMillis())
				.getNotification();
			notification.defaults = Notification.DEFAULT_SOUND;
			
			// The fixed id 1 makes each new message replace the previous notification instead of
			// adding another.
			manager.notify(1, notification);
		} catch (Exception e) {
			Log.w(TAG, "Unexpected: extras is not a valid json, or the notification could not be shown", e);
		}

	}

	private void receivingNotification(Context context, Bundle bundle) {
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "extras : " + extras);
		// Messages without the JSON extra are only logged and produce no notification.
		if( extras != null ){
			openNotification(context, extras);
		}
	}
}
