/*
 * 替身：通向本地游戏（Cocos2d-x 的 libgame.so）的桥。
 * 游戏本身不在此重建：每个调用只记录下来，可在日志中看到。
 */
package cn.sharesdk;

import android.util.Log;

/**
 * Each method only writes its arguments to the log and returns; nothing else happens.
 */
public class ShareSDKUtils {

	private static final String TAG = "ShareSDKUtils";

	public static void BuyItemRet(int result, int idItem, int count) {
		Log.i(TAG, "BuyItemRet(" + result + "," + idItem + "," + count + ")");
	}

	public static void JavaRecordBuyItem(int type, String orderId, int idItem, String count) {
		Log.i(TAG, "JavaRecordBuyItem(" + type + "," + orderId + "," + idItem + "," + count + ")");
	}

	public static void JavaloginSuccess(String uid, String token) {
		Log.i(TAG, "JavaloginSuccess(" + uid + "," + token + ")");
	}

	public static void JavalogoutSuccess() {
		Log.i(TAG, "JavalogoutSuccess()");
	}
}
