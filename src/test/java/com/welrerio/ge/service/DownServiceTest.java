/*
 * Tests DownService directly, without binding. A Recorder callback turns each callback into a
 * "kind reason:name" string, and the tests wait until the expected strings appear. Tasks fetch
 * from an HttpStandIn server whose request log shows which byte ranges were asked for, and files
 * are saved under dl in the app cache.
 */
package com.welrerio.ge.service;

import static org.junit.Assert.*;

import com.welrerio.ge.callback.DownloadCallback;
import com.welrerio.ge.model.DownloadInfo;
import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.net.RangeDownloader;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.HttpStandIn;

@RunWith(RobolectricTestRunner.class)
public class DownServiceTest {

	static final String HOST = "http://apk.appstore.example";
	/**
	 * A copy-on-write list lets download threads add entries while waitFor reads them.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();
	HttpStandIn standIn;
	DownService service;
	String dir;

	@Before
	public void setUp() throws Exception {
		standIn = HttpStandIn.start();
		service = Robolectric.buildService(DownService.class).create().get();
		service.setCallback(new Recorder());
		dir = RuntimeEnvironment.getApplication().getCacheDir() + "/dl";
	}

	@After
	public void tearDown() {
		service.onDestroy();
		standIn.stop();
	}

	DownloadTask task(String name, String path) {
		DownloadTask t = new DownloadTask();
		t.setId(name);
		t.setType("1");
		t.setLabel(name);
		t.setSuffix(".apk");
		t.setSaveDir(dir);
		t.setUrl(HOST + path);
		// For task("a", ...) this is expected to give a_a.apk, the name assertBytes reads.
		t.setFileName(t.getId() + "_" + t.getName() + t.getExtension());
		return t;
	}

	void waitFor(String... expected) throws InterruptedException {
		List<String> e = Arrays.asList(expected);
		// Waits up to 300 × 100 ms, about 30 s, for all expected entries, in any order.
		for (int i = 0; i < 300 && !events.containsAll(e); i++) {
			Thread.sleep(100);
		}
		assertTrue(e + " in " + events, events.containsAll(e));
	}

	void assertBytes(String name, String path, int size) throws Exception {
		assertArrayEquals(HttpStandIn.fileBytes(path, size),
				Files.readAllBytes(new File(dir, name + "_" + name + ".apk").toPath()));
	}

	@Test
	public void downloadsInRangedSegments() throws Exception {
		standIn.setFileSize("/b.apk", 500000);
		assertEquals(4, service.enqueue(task("a", "/a.apk")));
		waitFor("started:a");
		assertEquals(4, service.enqueue(task("b", "/b.apk")));
		waitFor("added1:a", "added2:a", "progress:a", "complete:a", "complete:b");
		assertBytes("a", "/a.apk", 1200000);
		assertBytes("b", "/b.apk", 500000);
		// a, at 1200000 bytes, is fetched in the three ranges 0-400000, 400001-800000 and
		// 800001-1200000, while b, set to 500000 bytes, comes in the single range 0-500000.
		assertTrue(standIn.requests().containsAll(Arrays.asList("GET /a.apk bytes=0-400000",
				"GET /a.apk bytes=400001-800000", "GET /a.apk bytes=800001-1200000", "GET /b.apk bytes=0-500000")));
	}

	@Test
	public void resumesFromSavedPositions() throws Exception {
		// A task with no record yields five zero start positions.
		assertArrayEquals(new long[5], service.manager.getStartPositions("r", "1"));
		DownloadTask t = task("r", "/r.apk");
		new File(dir).mkdirs();
		File f = new File(dir, "r_r.apk");
		// 0 号线程下载了一部分，2 号线程（文件末尾）已下载完
		new RangeDownloader(service, t, true, 0, new URL(HOST + "/r.apk"), f, 0, 99999, 0).run();
		new RangeDownloader(service, t, true, 2, new URL(HOST + "/r.apk"), f, 800001, 1200000, 800001).run();
		// Thread 0 fetched 0-99999, so its saved start becomes 100000.
		assertEquals(100000, service.manager.getStartPositions("r", "1")[0]);
		service.enqueue(t);
		waitFor("complete:r");
		List<String> r = standIn.requests();
		// On resume, thread 0 continues at 100000 and thread 1 starts at 400001, while thread 2's
		// finished range is not requested again.
		assertTrue(r.containsAll(Arrays.asList("GET /r.apk bytes=100000-400000", "GET /r.apk bytes=400001-800000")));
		assertEquals(1, Collections.frequency(r, "GET /r.apk bytes=800001-1200000"));
		assertBytes("r", "/r.apk", 1200000);
		// The position record is removed once the download completes.
		assertFalse(service.manager.hasRecord("r", "1"));
	}

	@Test
	public void rejectsDuplicate() throws Exception {
		service.enqueue(task("d", "/d.apk"));
		int r = service.enqueue(task("d", "/d.apk"));
		// Timing decides whether the duplicate sees reason 1 or 2; once started:d has arrived, a
		// duplicate gets 1.
		assertTrue(r == 1 || r == 2);
		waitFor("rejected" + r + ":d", "started:d");
		assertEquals(1, service.enqueue(task("d", "/d.apk")));
		waitFor("rejected1:d", "complete:d");
	}

	@Test
	public void failuresFreeTheirSlots() throws Exception {
		service.enqueue(task("n", "/missing"));
		service.enqueue(task("x", "/f.txt"));
		service.enqueue(task("m", "/gone"));
		service.enqueue(task("ok", "/ok.apk"));
		// The failures do not hold their slots, so ok still completes. /missing and /gone report
		// 1, and /f.txt reports 0.
		waitFor("failed1:n", "failed0:x", "failed1:m", "complete:ok");
		// /missing is requested five times before it is reported.
		assertEquals(5, Collections.frequency(standIn.requests(), "GET /missing"));
		assertBytes("ok", "/ok.apk", 1200000);
	}

	@Test
	public void cancelAllThenResume() throws Exception {
		for (String n : new String[] { "c1", "c2", "c3", "c4" }) {
			service.enqueue(task(n, "/" + n + ".apk"));
		}
		waitFor("started:c1", "started:c2", "started:c3");
		// cancelAll reports a pause with reason 7 for all four tasks, including c4, whose start is
		// never awaited.
		service.cancelAll();
		waitFor("paused7:c1", "paused7:c2", "paused7:c3", "paused7:c4");
		// Polls for up to 3 s until the service reports no pending work.
		for (int i = 0; i < 30 && service.hasPendingWork(); i++) {
			Thread.sleep(100);
		}
		assertFalse(service.hasPendingWork());
		assertFalse(events.contains("complete:c1"));
		// Enqueuing c1 again after the cancel downloads the full file.
		service.enqueue(task("c1", "/c1.apk"));
		waitFor("complete:c1");
		assertBytes("c1", "/c1.apk", 1200000);
	}

	@Test
	public void rules() throws Exception {
		assertTrue(service.isSupportedFile("/a/b.apk"));
		// The extension check ignores case, and a path with no extension is unsupported.
		assertTrue(service.isSupportedFile("/b.MPK"));
		assertFalse(service.isSupportedFile("/c.txt"));
		assertFalse(service.isSupportedFile("/404"));
		service.slots[1].setBusy(true);
		service.slots[2].setTask(task("s", "/s.apk"));
		service.slots[2].setBusy(true);
		// 1200 ms spans more than two 500 ms QueueMonitor sweeps: the busy slot without a task is
		// freed, while the one with a task stays busy.
		Thread.sleep(1200);
		assertFalse(service.slots[1].isBusy());
		assertTrue(service.slots[2].isBusy());
	}

	/**
	 * onDownloadStarted and onSlotFree record nothing, and the slot callbacks take the name from
	 * slot.getTask().
	 */
	class Recorder implements DownloadCallback {
		public void onDownloadStarted(DownloadTask task) {
		}

		public void onDownloadFailed(DownloadTask task, int errorType) {
			events.add("failed" + errorType + ":" + task.getName());
		}

		public void onDownloadComplete(DownloadTask task) {
			events.add("complete:" + task.getName());
		}

		public void onDownloadProgress(DownloadTask task, int finished, int downloaded, int total) {
			events.add("progress:" + task.getName());
		}

		public void onSlotFree(DownloadInfo slot) {
		}

		public void onSlotPaused(DownloadInfo slot, int reason) {
			events.add("paused" + reason + ":" + slot.getTask().getName());
		}

		public void onQueueAdded(Queue queue, int slot, DownloadTask task, int reason) {
			events.add("added" + reason + ":" + task.getName());
		}

		public void onQueueRejected(Queue queue, DownloadTask task, int reason) {
			events.add("rejected" + reason + ":" + task.getName());
		}

		public void onSlotStarted(Queue queue, DownloadInfo slot) {
			events.add("started:" + slot.getTask().getName());
		}
	}
}
