/*
 * Runs MainActivity under Robolectric as a demo that prints output and makes no assertions. The
 * binder of a freshly created DownService is registered with the shadow application before the
 * activity is built, so any later bind to DownService receives it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.EditText;

import com.ixnetra.linkgame.pelvodex.R;
import com.welrerio.ge.down.MainActivity;
import com.welrerio.ge.service.DownService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

/**
 * 启动下载演示：起 HTTP 替身并设代理，启动 MainActivity 并打印窗口；
 * 再输入名字（-Dname=，默认 demo）按下载，等下载完成后再打印一次。
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadDemoStart {

	@Test
	public void start() throws Exception {
		HttpStandIn server = HttpStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
				Robolectric.buildService(DownService.class).create().get().onBind(null));
		MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the work queued on the main looper so the first print shows the screen as it is
		// after that work.
		shadowOf(Looper.getMainLooper()).idle();
		Screen.print("MainActivity", demo.getWindow().getDecorView());
		((EditText) demo.findViewById(R.id.prefix_input)).setText(System.getProperty("name", "demo"));
		demo.findViewById(R.id.download_button).performClick();
		// Polls up to 150 times at 100 ms, about 15 s, idling the main looper each time; the
		// second print happens even if the text never appears.
		for (int i = 0; i < 150 && !String.valueOf(((android.widget.TextView) demo.findViewById(R.id.detail_view)).getText()).contains("下载完成"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Screen.print("MainActivity（按下载之后）", demo.getWindow().getDecorView());
		server.stop();
	}
}
