/*
 * Exercises the payment center end to end through linkgame under Robolectric, with an HttpStandIn
 * server answering the SDK's requests. It covers login and automatic re-login, the order in which
 * a saved account is looked up, the two account stores, start-up flags, the update download,
 * purchases, and the user-state and notice dialogs. Helpers poll the main looper until a condition
 * holds, read the recorded requests and log lines, and dump a store as sorted name:password text.
 */
package com.pelvodex.paymentcenter.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetra.linkgame.pelvodex.R;
import com.ixnetra.linkgame.pelvodex.linkgame;
import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.business.dao.IUserDataDao;
import com.pelvodex.paymentcenter.business.factory.UserDataFactory;
import com.pelvodex.paymentcenter.dao.impl.UserDaoFactory;
import com.pelvodex.paymentcenter.dao.util.CryptoUtil;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterPay;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PreferenceHelper;
import com.welrerio.ge.service.DownService;

import java.io.File;
import java.util.List;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class PaymentCenterTest {

	HttpStandIn standIn;
	Application app;
	linkgame game;

	@Before
	public void setUp() throws Exception {
		standIn = HttpStandIn.start();
		app = RuntimeEnvironment.getApplication();
		ShadowLog.clear();
		// A new activity does not reset these statics, so they are nulled here and each test
		// starts without a logged-in user, SDK instance or download service.
		setStatic(linkgame.class, "Paymentinstance");
		setStatic(linkgame.class, "usercentApi");
		setStatic(PaymentCenterInstance.class, "instance");
		PaymentUsercenterContro.instance = null;
		PaymentCenterInstance.isCheckUpdate = PaymentCenterInstance.isCanUpdate = false;
		PaymentCenterInstance.downService = null;
		PaymentConstants.NOW_LOGIN_USER = null;
		PaymentCenterLogin.userList = null;
		// Registered before linkgame is built, so any bind to DownService from then on receives
		// this service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
				Robolectric.buildService(DownService.class).create().get().onBind(null));
		game = Robolectric.buildActivity(linkgame.class).setup().get();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Reaches private static fields by reflection and sets them to null; a wrong name throws
	 * NoSuchFieldException and fails setUp.
	 */
	static void setStatic(Class<?> c, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	static void waitUntil(BooleanSupplier c) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about 10 s, idling the main looper each round, then
		// asserts the condition so a timeout fails as a plain assertion.
		for (int i = 0; i < 200 && !c.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(c.getAsBoolean());
	}

	Intent started() throws InterruptedException {
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda keep the first intent it pulls.
		// getNextStartedActivity removes what it returns, so without the array a later poll would
		// see null.
		waitUntil(() -> i[0] != null || (i[0] = shadowOf(app).getNextStartedActivity()) != null);
		return i[0];
	}

	static boolean logged(String tag, String prefix) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches on a prefix because these messages end with values the test does not fully
			// know, such as the uid and what follows it.
			if (item.msg.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	boolean sent(String part) {
		return standIn.requests().toString().contains(part);
	}

	static PaymentAccountInfo acct(String name, String uid, String pwd) {
		PaymentAccountInfo u = new PaymentAccountInfo();
		u.setUserName(name);
		u.setUserId(uid);
		u.setPassword(pwd);
		return u;
	}

	// 某存储中的帐号 "名:密码"，排序
	String dump(int store) {
		TreeSet<String> s = new TreeSet<String>();
		for (PaymentAccountInfo u : UserDaoFactory.getDao(store, app).queryAllUser()) {
			s.add(u.getUserName() + ":" + u.getPassword());
		}
		return String.join(",", s);
	}

	void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void type(PaymentCenterLogin login, String uname, String pwd) {
		((EditText) login.findViewById(R.id.et_account)).setText(uname);
		((EditText) login.findViewById(R.id.et_password)).setText(pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	// ---- 帐号与登录 ----

	@Test
	public void signInFromTheGame() throws Exception {
		String uid = standIn.addAccount("alice", "pw1");
		game.initSdk();
		waitUntil(() -> !PaymentCenterInstance.isCheckUpdate);
		game.login();
		Intent intent = started();
		assertEquals(PaymentCenterLogin.class.getName(), intent.getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog()); // 没有更新、没有公告
		PaymentCenterLogin login = Robolectric.buildActivity(PaymentCenterLogin.class, intent).setup().get();
		// Empty fields are refused with a toast, and no login request reaches the server.
		type(login, "", "");
		assertEquals("请输入帐号和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(sent("a=login"));
		type(login, "alice", "bad");
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing() || game.isLogin());
		type(login, "alice", "pw1");
		waitUntil(login::isFinishing);
		assertTrue(game.isLogin());
		// On success, the game-side login log carries the uid issued by addAccount, and the
		// account is saved in both store 0 and store 1.
		assertTrue(logged("ShareSDKUtils", "JavaloginSuccess(" + uid + ","));
		assertEquals(uid, PaymentConstants.NOW_LOGIN_USER.getUserId());
		assertEquals("alice:pw1", dump(0));
		assertEquals("alice:pw1", dump(1));
	}

	@Test
	public void signsInAgainByItselfAfterTheUpdateCheck() throws Exception {
		String uid = standIn.addAccount("bob", "pw2");
		// The account is put in store 1 only; the lookup later copies it into store 0.
		UserDaoFactory.getDao(1, app).addUser(List.of(acct("bob", uid, "pw2")));
		game.initSdk();
		waitUntil(() -> !PaymentCenterInstance.isCheckUpdate);
		// While isCheckUpdate is held true, login() starts no activity for 500 ms; clearing it
		// lets the lookup go on, and the login screen then finishes without any typing.
		PaymentCenterInstance.isCheckUpdate = true; // 更新检查进行中：查找等待
		game.login();
		Thread.sleep(500);
		assertNull(shadowOf(app).getNextStartedActivity());
		PaymentCenterInstance.isCheckUpdate = false;
		Intent intent = started();
		assertEquals("bob:pw2", dump(0));
		assertEquals("loginin", new PreferenceHelper(app, "bob").getString("loginType"));
		PaymentCenterLogin login = Robolectric.buildActivity(PaymentCenterLogin.class, intent).setup().get();
		waitUntil(login::isFinishing);
		assertTrue(game.isLogin());
	}

	/**
	 * Serves one account row under whatever authority it is created with. uid and pwd are
	 * encrypted with CryptoUtil and uname is plain, the same form in which the stores keep uid
	 * according to accountStoreRules. row must be set through provide before any query.
	 */
	public static class AccountProvider extends ContentProvider {
		String[] row;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "uid", "uname", "pwd" });
			c.addRow(new Object[] { CryptoUtil.getInstance().encrypt(row[0]), row[1], CryptoUtil.getInstance().encrypt(row[2]) });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * Creates and registers a provider under the authority, then gives it a row of uid, uname and
	 * pwd.
	 */
	void provide(String authority, String... row) {
		Robolectric.buildContentProvider(AccountProvider.class).create(authority).get().row = row;
	}

	String lookup() throws InterruptedException {
		// Cleared so that the returned name comes from this lookup, which ends by starting an
		// activity.
		PaymentConstants.NOW_LOGIN_USER = null;
		UserDataFactory.createDataControllerFactory(game).getUser();
		started();
		return PaymentConstants.NOW_LOGIN_USER.getUserName();
	}

	@Test
	public void lookupOrderIsZeroOneThreeTwo() throws Exception {
		IUserDataDao biz = UserDataFactory.createDataControllerFactory(app);
		provide("com.pelvodex.paymentcenter.account", "2", "other", "p");
		assertEquals("other", lookup());
		assertEquals("other:p", dump(0)); // 补到没有它的存储
		assertEquals("other:p", dump(1));
		// deleteUser(null, 6) empties stores 0 and 1, as accountStoreRules shows, so the next
		// lookup has to reach a provider.
		biz.deleteUser(null, 6);
		provide("com.pelvodex.market.account", "3", "market", "p");
		assertEquals("market", lookup());
		biz.deleteUser(null, 6);
		UserDaoFactory.getDao(1, app).addUser(List.of(acct("sd", "4", "p")));
		assertEquals("sd", lookup());
		biz.deleteUser(null, 5);
		UserDaoFactory.getDao(1, app).addUser(List.of(acct("sd2", "5", "p")));
		// deleteUser(null, 5) left store 0 alone, and store 0 still holds sd. So sd is found there
		// before store 1's sd2 and is then also written to store 1.
		assertEquals("sd", lookup()); // 先找 0
		assertEquals("sd2:p,sd:p", dump(1)); // 再补到 sd 卡
	}

	@Test
	public void accountStoreRules() {
		IUserDataDao biz = UserDataFactory.createDataControllerFactory(app);
		biz.insertUser(List.of(acct("a", "1", "p")), 4);
		biz.insertUser(List.of(acct("b", "2", "p")), 5);
		// Inserting a again with 6 replaces its password, giving a:q rather than both a:p and a:q.
		biz.insertUser(List.of(acct("c", "3", "p"), acct("a", "1", "q")), 6);
		assertEquals("a:q,c:p", dump(0));
		assertEquals("a:q,b:p,c:p", dump(1));
		String enc = CryptoUtil.getInstance().encrypt("3");
		// uid is stored encrypted: a query with the encrypted "3" finds c, while the plain "3"
		// finds nothing.
		assertEquals("c", UserDaoFactory.getDao(0, app).queryUser("uid=?", new String[] { enc }).getUserName());
		assertNull(UserDaoFactory.getDao(0, app).queryUser("uid=?", new String[] { "3" }));
		biz.updateUser(acct("c", "3", "r"), 5);
		assertEquals("a:q,c:p", dump(0));
		assertEquals("a:q,b:p,c:r", dump(1));
		biz.updateUser(acct("a", "1", "s"), 6);
		biz.deleteUser(acct("c", "3", null), 4);
		assertEquals("a:s", dump(0));
		assertEquals("a:s,b:p,c:r", dump(1));
		biz.deleteUser(acct("b", "2", null), 5);
		assertEquals("a:s,c:r", dump(1));
		PaymentConstants.NOW_LOGIN_USER = acct("a", "1", "s");
		// A null user with mode 6 returns true, empties both stores and clears NOW_LOGIN_USER.
		assertTrue(biz.deleteUser(null, 6));
		assertEquals("", dump(0) + dump(1));
		assertNull(PaymentConstants.NOW_LOGIN_USER);
	}

	// ---- 启动与更新 ----

	@Test
	public void startsTheSdk() throws Exception {
		game.initSdk();
		// initSdk works in the background. The wait covers the download service being set, the
		// update check ending, the cancel-reason flag turning true and the statistics request
		// being sent.
		waitUntil(() -> PaymentCenterInstance.downService != null && !PaymentCenterInstance.isCheckUpdate
				&& PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE && sent("a=statistical"));
		assertEquals(app.getString(R.string.app_name), PaymentConstants.MMY_APP_NAME);
		assertFalse(PaymentCenterInstance.isCanUpdate);
	}

	@Test
	public void flagsFollowTheServer() throws Exception {
		// Only {"status":1} turns both flags on. Status 2, an empty body and unparsable text all
		// leave them off, and the body serves as the assert message, so a failure names it.
		String[] answers = { "{\"status\":1}", "{\"status\":2}", "", "oops" };
		for (int i = 0; i < answers.length; i++) {
			standIn.setAnswer("payleaveflag", answers[i]);
			standIn.setAnswer("modifypass", answers[i]);
			new CancelReasonCheckTask(null).run();
			new ModifyPasswordCheckTask(null).run();
			assertEquals(answers[i], i == 0, PaymentConstants.MMY_ACCOUNT_CANCEL_PAY_REASON_IS_CAN_USE);
			assertEquals(answers[i], i == 0, PaymentConstants.MMY_FIND_PASSWORD_IS_CAN_USE);
		}
	}

	Dialog update(String url) throws Exception {
		// This answer makes login() show the update dialog once the download service is set. A
		// full back-key press, down then up, then leaves the dialog showing.
		standIn.setAnswer("checkupdate", "{\"status\":1,\"update_url\":\"" + url + "\"}");
		game.login();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && PaymentCenterInstance.downService != null);
		assertTrue(PaymentCenterInstance.isCanUpdate);
		Dialog d = ShadowDialog.getLatestDialog();
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isShowing());
		click(d, R.id.btn_download);
		assertEquals(View.GONE, d.findViewById(R.id.tv_remond).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.pb).getVisibility());
		// Returns only after the login path has logged that it stopped checking the account
		// because an update is needed.
		waitUntil(() -> logged("PaymentCenter", "需要更新版本，停止检测帐号"));
		return d;
	}

	@Test
	public void updateInstallsOnlyThisAppsPackage() throws Exception {
		// The first attempt fetches a 50000-byte file for which the package manager has no archive
		// info; it ends with the failure text and starts no install.
		standIn.setFileSize("/u.apk", 50000);
		Dialog d = update("http://apk.appstore.example/u.apk");
		TextView text = (TextView) d.findViewById(R.id.tv_remond);
		waitUntil(() -> "下载失败,请稍后重试".equals(text.getText().toString())); // 不是安装包
		assertNull(shadowOf(app).getNextStartedActivity());
		Signature[] own = { new Signature("0102") };
		// The installed app and the archive at 1000_<app name>.apk in external storage get the
		// same package name and signatures. The second click then succeeds and starts exactly one
		// install intent.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = own;
		PackageInfo apk = new PackageInfo();
		apk.packageName = app.getPackageName();
		apk.signatures = own;
		shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(Environment.getExternalStorageDirectory(),
				"1000_" + PaymentConstants.MMY_APP_NAME + ".apk").getAbsolutePath(), apk);
		click(d, R.id.btn_download);
		waitUntil(() -> "下载成功".equals(text.getText().toString()));
		Intent install = started();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith(".apk"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void failedUpdateDownloadSaysSo() throws Exception {
		Dialog d = update("http://apk.appstore.example/u.txt");
		TextView text = (TextView) d.findViewById(R.id.tv_remond);
		waitUntil(() -> "下载失败,请稍后重试".equals(text.getText().toString()));
	}

	// ---- 支付、用户状态、用户中心、公告 ----

	Intent buy(Intent request, int code) throws Exception {
		PaymentCenterPay pay = Robolectric.buildActivity(PaymentCenterPay.class, request).setup().get();
		// A negative code presses back and any other code clicks pay, so whether the payment
		// succeeds depends on standIn.setPaid, not on the code.
		if (code < 0) {
			pay.onBackPressed();
		} else {
			pay.findViewById(R.id.btn_pay).performClick();
			waitUntil(pay::isFinishing);
		}
		shadowOf(game).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return shadowOf(pay).getResultIntent();
	}

	@Test
	public void buysItemsFromTheGame() throws Exception {
		game.BuyItem(1006);
		Intent request = started();
		assertEquals("无尽模式/6/哇塞好便宜", request.getStringExtra("productName") + "/"
				+ request.getStringExtra("productPrice") + "/" + request.getStringExtra("productDesc"));
		buy(request, 0);
		// Before setPaid(true) the pay click fails, and the toast shows the product name followed
		// by the failure text.
		assertEquals("无尽模式 支付失败", ShadowToast.getTextOfLatestToast());
		game.BuyItem(1);
		buy(started(), -1);
		assertEquals("魔法棒 支付失败", ShadowToast.getTextOfLatestToast());
		standIn.setPaid(true);
		game.BuyItem2(1003, 7, "u");
		request = started();
		assertEquals("王冠/1", request.getStringExtra("productName") + "/" + request.getStringExtra("productPrice"));
		// After a paid purchase the game logs the result and records the orderId from the result
		// intent; a userstate request follows.
		String orderId = buy(request, 1).getStringExtra("orderId");
		assertTrue(logged("ShareSDKUtils", "BuyItemRet(1,1003,1)"));
		assertTrue(logged("ShareSDKUtils", "JavaRecordBuyItem(45," + orderId + ",1003,1)"));
		waitUntil(() -> sent("a=userstate"));
	}

	Dialog userState(String complete, String bind) throws Exception {
		ShadowDialog.reset();
		standIn.setAnswer("userstate", "{\"status\":1,\"complete\":" + complete + ",\"bind\":" + bind
				+ ",\"complete_url\":\"http://pay.service.example/user/complete\"}");
		int n = standIn.requests().size();
		PaymentUsercenterContro.instance.checkUserState(game);
		// Waits for a new request, then 200 ms more and an idle, so the dialog built from the
		// answer is on screen. ShadowDialog.reset above makes the result null when no dialog
		// appears.
		waitUntil(() -> standIn.requests().size() > n);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void userStateDialogs() throws Exception {
		game.initSdk();
		Dialog d = userState("0", "0");
		// complete 0 gives a dialog that back does not close and whose complete button opens
		// complete_url.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(d.isShowing());
		click(d, R.id.btn_complete);
		assertFalse(d.isShowing());
		assertEquals("http://pay.service.example/user/complete", started().getDataString());
		d = userState("1", "0");
		click(d, R.id.btn_remind_bind);
		assertFalse(d.isShowing());
		// complete 1 with bind 0 gives a bind reminder; with bind 1 nothing is shown.
		assertNull(userState("1", "1"));
	}

	@Test
	public void userCenterSwitchesAccount() throws Exception {
		PaymentAccountInfo u = acct("carol", "9", "p");
		UserDataFactory.createDataControllerFactory(app).insertUser(List.of(u), 6);
		PaymentConstants.NOW_LOGIN_USER = u;
		Bundle b = new Bundle();
		b.putString("login_state", "success");
		// A success bundle logs the game in, and a logout message that is not JSON leaves it
		// logged in.
		game.onLoginFinish(b);
		game.onLoginOut("not json");
		assertTrue(game.isLogin());
		game.openUserCenter(); // SDK 尚未初始化
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("carol", ((TextView) d.findViewById(R.id.tv_account)).getText().toString());
		// Switching logs out on the game side; NOW_LOGIN_USER and both stores are then cleared in
		// the background.
		click(d, R.id.btn_switch);
		assertFalse(game.isLogin());
		assertTrue(logged("ShareSDKUtils", "JavalogoutSuccess()"));
		waitUntil(() -> PaymentConstants.NOW_LOGIN_USER == null && dump(0).isEmpty() && dump(1).isEmpty());
	}

	@Test
	public void noticeShowsWhenTheServerHasOne() throws Exception {
		standIn.setAnswer("gamenotice", "{\"status\":1,\"notice_content\":\"维护\",\"notice_url\":\"http://n.example/x\"}");
		game.initSdk();
		// initSdk fetches the notice. Status 1 with content shows it, and the URL button closes
		// the dialog and opens notice_url.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("维护", ((TextView) d.findViewById(R.id.tv_notice)).getText().toString());
		click(d, R.id.btn_notice_url);
		assertFalse(d.isShowing());
		assertEquals("http://n.example/x", started().getDataString());
		PaymentUsercenterContro.instance.createNoticeDialog(game, "c", "u");
		d = ShadowDialog.getLatestDialog();
		click(d, R.id.btn_notice_close);
		assertFalse(d.isShowing());
	}
}
