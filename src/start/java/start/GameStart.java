/*
 * Launches linkgame under Robolectric, calls login() and follows the activity that login starts,
 * printing each screen. Robolectric only records started activities, so the loop polls
 * getNextStartedActivity and the test builds that activity itself from the recorded intent. When
 * -Daccount is set, the account is registered on the HTTP server and typed into the login form.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixnetra.linkgame.pelvodex.R;
import com.ixnetra.linkgame.pelvodex.linkgame;
import com.welrerio.ge.service.DownService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

/**
 * 启动游戏：起 HTTP 替身并设代理，启动 linkgame，像游戏那样调用 login()，打印各窗口与对话框。
 * 帐号可由 -Daccount=名字:密码 交给服务器替身。
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		HttpStandIn server = HttpStandIn.start();
		String account = System.getProperty("account");
		if (account != null && account.contains(":")) {
			// Splits at the first colon, so -Daccount=ann:p:q registers the name ann with the
			// password p:q.
			server.addAccount(account.substring(0, account.indexOf(':')), account.substring(account.indexOf(':') + 1));
		}
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
				Robolectric.buildService(DownService.class).create().get().onBind(null));
		linkgame game = Robolectric.buildActivity(linkgame.class).setup().get();
		Screen.print("linkgame", game.getWindow().getDecorView());
		game.login();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		if (next != null) {
			// Builds whichever Activity subclass the intent names and passes the intent along, so
			// its extras reach the new screen.
			Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			Screen.print(next.getComponent().getShortClassName(), screen.getWindow().getDecorView());
			if (account != null && screen.findViewById(R.id.btn_login) != null) {
				// 输入交给服务器的帐号并按登录
				((EditText) screen.findViewById(R.id.et_account)).setText(account.substring(0, account.indexOf(':')));
				((EditText) screen.findViewById(R.id.et_password)).setText(account.substring(account.indexOf(':') + 1));
				screen.findViewById(R.id.btn_login).performClick();
			}
			// Gives the screen up to 50 × 100 ms to finish, for example after the login click,
			// before game.isLogin() is read.
			for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		System.out.println("已登录: " + game.isLogin());
		server.stop();
	}
}
