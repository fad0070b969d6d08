/*
 * 替身：广告 SDK 的插屏广告管理器（广告服务不在此重建）。
 * 只记录调用；从不显示插屏，所以 disMiss 总是返回 false。
 */
package net.youmi.android.spot;

import android.content.Context;
import android.util.Log;

/**
 * Each method only logs its call, no ad is loaded or shown, and disMiss always returns false.
 */
public class SpotManager {

	private static SpotManager instance = null;

	public static SpotManager getInstance(Context context) {
		if (instance == null) {
			instance = new SpotManager();
		}
		return instance;
	}

	public void loadSpotAds() {
		Log.i("SpotManager", "loadSpotAds()");
	}

	public void setSpotTimeout(int timeout) {
		Log.i("SpotManager", "setSpotTimeout(" + timeout + ")");
	}

	public void setShowInterval(int interval) {
		Log.i("SpotManager", "setShowInterval(" + interval + ")");
	}

	public void unregisterSceenReceiver() {
		Log.i("SpotManager", "unregisterSceenReceiver()");
	}

	/** 关闭正在显示的插屏，返回是否有插屏在显示 */
	public boolean disMiss(boolean isShowAnim) {
		Log.i("SpotManager", "disMiss(" + isShowAnim + ")");
		return false;
	}
}
