/*
 * Checks that linkgame's platform calls reach Android services and the expected log lines: ad
 * setup at start, vibration, the Wi-Fi MAC address, the pay callbacks, and the back, stop and
 * destroy steps. Each test builds a fresh activity through setup(), so the start-up log entries
 * already exist before the test body runs.
 */
package com.ixnetra.linkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;

import com.ixnetra.linkgame.pelvodex.linkgame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PlatformLayerTest {

	private ActivityController<linkgame> controller;
	private linkgame game;

	@Before
	public void setUp() {
		// Cleared first, so logged() sees only entries from this activity's setup and from the
		// test itself.
		ShadowLog.clear();
		controller = Robolectric.buildActivity(linkgame.class).setup();
		game = controller.get();
	}

	/**
	 * Matches the whole message exactly, unlike the prefix match in PaymentCenterTest.
	 */
	static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startInitialisesTheAds() {
		assertTrue(logged("AdManager", "init(YOUR_YOUMI_APP_ID)"));
		assertTrue(logged("SpotManager", "loadSpotAds()"));
		assertTrue(logged("SpotManager", "setSpotTimeout(5000)"));
		assertTrue(logged("SpotManager", "setShowInterval(10)"));
	}

	@Test
	public void vibratesHalfASecond() {
		platformSDK.AudioVibrate();
		assertEquals(500, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void readsTheWifiMacAddress() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("02:1a:2b:3c:4d:5e", platformSDK.getClientMacString());
	}

	@Test
	public void payCallsReachTheNativeGame() {
		// The logged call carries the ninth, fifth and seventh arguments: 600, 7 and 42.
		platformSDK.OnPayByMoney("role", "name", "3", "server", 7, 1, 42, 0, 600);
		assertTrue(logged("game", "RequestAlipayData(600,7,42)"));
		platformSDK.doAlipay("");
		assertTrue(logged("game", "OnPayFinish(0,0,\"\",\"\")"));
		platformSDK.login(0);
		// Asserts only that the "sss" tag got some entry, not what the entry says.
		assertFalse(ShadowLog.getLogsForTag("sss").isEmpty());
	}

	@Test
	public void backStopAndDestroyGoThroughTheSpotManager() {
		// Back alone dismisses with true and finishes the activity. Stopping then logs
		// disMiss(false) and destroying unregisters the receiver, and each is checked right after
		// its own lifecycle step.
		game.onBackPressed();
		assertTrue(logged("SpotManager", "disMiss(true)"));
		assertTrue(game.isFinishing());
		controller.pause().stop();
		assertTrue(logged("SpotManager", "disMiss(false)"));
		controller.destroy();
		assertTrue(logged("SpotManager", "unregisterSceenReceiver()"));
	}
}
