/*
 * Drives MainActivity against a created DownService whose binder is registered before the activity
 * is built, so activity.service is that same instance. Progress is read from the detail view's
 * text, which the helpers poll while idling the main looper. tearDown destroys the service and
 * stops the server.
 */
package com.welrerio.ge.down;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.Button;

import com.ixnetra.linkgame.pelvodex.R;
import com.welrerio.ge.service.DownService;
import com.welrerio.ge.util.Config;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	HttpStandIn standIn;
	DownService service;
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		standIn = HttpStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(DownService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownService.class),
				service.onBind(null));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		service.onDestroy();
		standIn.stop();
	}

	void waitFor(String text) throws InterruptedException {
		// Waits up to 300 rounds of 100 ms, about 30 s, and the assert message then shows the
		// whole detail text.
		for (int i = 0; i < 300 && !activity.detailView.getText().toString().contains(text); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(text + " in " + activity.detailView.getText(), activity.detailView.getText().toString().contains(text));
	}

	void download(String prefix, String suffix) throws InterruptedException {
		activity.prefixInput.setText(prefix);
		activity.suffixInput.setText(suffix);
		activity.findViewById(R.id.download_button).performClick();
		// The task name is prefix plus suffix, so an empty suffix gives just the prefix, as in
		// pauseCancels.
		waitFor(prefix + suffix + " 开始！");
	}

	@Test
	public void downloadsFromItsButtons() throws Exception {
		assertSame(service, activity.service);
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
		assertNotNull(activity.titleView);
		assertTrue(activity.findViewById(R.id.pause_button) instanceof Button);
		download("demo", "1");
		activity.findViewById(R.id.download_button).performClick();
		// A second click while demo1 runs is refused with an already-downloading message instead
		// of adding a second task.
		waitFor("demo1  正在下载，无须添加");
		waitFor("demo1 下载完成");
		assertTrue(activity.detailView.getText().toString().contains("demo1 成功加入下载队列"));
		assertEquals(1200000, activity.progressBar.getMax());
		assertEquals(1200000, activity.progressBar.getProgress());
		// 1200000 bytes / 1048576 = 1.144, shown as 1.14M for both the done and the total size.
		assertEquals("1.14M / 1.14M", activity.titleView.getText().toString());
		String path = "/2014/01/03/48/487128/AppStoreMarket_V2.0delta_fd976.apk";
		// The saved 1000_demo1.apk must match, byte for byte, what HttpStandIn.fileBytes gives for
		// this server path and size.
		assertArrayEquals(HttpStandIn.fileBytes(path, 1200000),
				Files.readAllBytes(new File(Config.SAVE_DIR, "1000_demo1.apk").toPath()));
	}

	@Test
	public void pauseCancels() throws Exception {
		download("p", "");
		activity.findViewById(R.id.pause_button).performClick();
		waitFor("暂停下载元素：p");
		// Pausing stops the task before it finishes, so no completion line is written.
		assertFalse(activity.detailView.getText().toString().contains("p 下载完成"));
	}
}
