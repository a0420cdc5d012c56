/*
 * Turns connectivity broadcasts into a single connected flag, stores it in Global and hands it to
 * the listener given at construction.
 */
package com.elsania.friday.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.interfacer.NetStatusChangeInterfacer;

/**
 * 网络变化广播：网络连上或断开时更新 Global.isNetworkConnect 并通知监听者.
 */
public class NetStatusReceiver extends BroadcastReceiver {

	private NetStatusChangeInterfacer interfacer;

	public NetStatusReceiver(NetStatusChangeInterfacer _interfacer) {
		this.interfacer = _interfacer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 只处理网络变化，其他注册的广播（如关闭系统对话框）忽略
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both count as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		boolean isConnect = info != null && info.isConnected();
		// The global is set before the listener runs, so a listener that reads
		// Global.isNetworkConnect sees the new value.
		Global.isNetworkConnect = isConnect;
		if (interfacer != null) {
			interfacer.NetStatusListener(isConnect);
		}
	}
}
