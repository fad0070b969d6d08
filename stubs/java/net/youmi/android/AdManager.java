/*
 * 替身：广告 SDK 的 AdManager（广告服务不在此重建）。
 * 只记录调用，不请求任何广告。
 */
package net.youmi.android;

import android.content.Context;
import android.util.Log;

/**
 * init logs only appId and ignores appSecret and isTestModel.
 */
public class AdManager {

	private static AdManager instance = null;

	public static AdManager getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
		Log.i("AdManager", "init(" + appId + ")");
	}
}
