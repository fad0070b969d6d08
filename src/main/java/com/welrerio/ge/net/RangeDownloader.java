/*
 * Thread body that downloads one inclusive byte range into the shared target file at the matching
 * offset. It saves the next position to DownloadManager after every read so that a restart can
 * resume. DownloadRunnable polls currentPosition, finished and stopped, and sets cancelled to end
 * the read loop.
 */
package com.welrerio.ge.net;

import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.service.DownService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程：下载 [startPosition, endPosition] 的数据写到文件的对应位置
 */
public class RangeDownloader implements Runnable {

	private final DownService service;
	private final DownloadTask task;
	private final boolean rangeSupported;
	private final int threadId;
	private final URL url;
	private final File file;
	private final long endPosition;
	private volatile long currentPosition;
	private volatile boolean cancelled;
	private volatile boolean stopped;
	private volatile boolean finished;

	public RangeDownloader(DownService service, DownloadTask task, boolean rangeSupported, int threadId,
			URL url, File file, long startPosition, long endPosition, long currentPosition) {
		this.service = service;
		this.task = task;
		this.rangeSupported = rangeSupported;
		this.threadId = threadId;
		this.url = url;
		this.file = file;
		this.endPosition = endPosition;
		this.currentPosition = currentPosition;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile out = null;
		try {
			conn = HttpUtil.openConnection(url.toString());
			if (rangeSupported) {
				// The range end is inclusive, so "bytes=5-8" asks for four bytes; a resumed thread
				// sends its saved position as the start.
				conn.setRequestProperty("Range", "bytes=" + currentPosition + "-" + endPosition);
			} else {
				// 不支持分段，数据从头开始
				currentPosition = 0;
			}
			InputStream in = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			out.seek(currentPosition);
			byte[] buffer = new byte[8192];
			int n;
			// cancelled is checked only between reads, so a cancel takes effect once the current
			// read returns or times out.
			while (!cancelled && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				currentPosition += n;
				// 保存下载位置，下次从这里继续
				service.manager.saveStartPosition(task.getId(), task.getType(), threadId, currentPosition);
			}
			// 分段的最后一个字节或文件末尾已写完
			if (!cancelled && (currentPosition > endPosition || currentPosition >= task.getTotalSize())) {
				// Example: the range 5-8 ends with currentPosition 9, which is greater than 8.
				finished = true;
			}
		} catch (Exception e) {
			// Errors are only logged; the poller then sees stopped without finished and restarts
			// the segment from its saved position.
			service.logError(e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				service.logError(e);
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Set on every exit, including errors and cancels; this is how DownloadRunnable tells
			// a dead thread from a running one.
			stopped = true;
		}
	}

	public long getCurrentPosition() {
		return currentPosition;
	}

	public long getEndPosition() {
		return endPosition;
	}

	public int getThreadId() {
		return threadId;
	}

	public URL getUrl() {
		return url;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
