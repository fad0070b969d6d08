/*
 * Holds the mutable state of one download (identity, URLs, target location, checksum, sizes, speed
 * and status codes) behind plain getters and setters, with no validation or synchronization.
 * Equality and hashing rest on fileName alone, so two tasks with different ids or URLs but the
 * same file name count as one in sets and map keys.
 */
package com.welrerio.ge.model;

import java.io.File;

/**
 * 下载元素
 */
public class DownloadTask {

	private String id;
	private String packageName;
	private String suffix;
	private String saveDir;
	private String label;
	private String url;
	/**
	 * Resolved download address; while it is null, getDownloadUrl falls back to the request url.
	 */
	private String downloadUrl;
	private String realUrl;
	private String type;
	private String fileName;
	private String md5;
	private File file;
	private long totalSize;
	private long downloadedSize;
	private int speed;
	// 1：下载完成
	private int status;
	private int errorReason;
	private int startMode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * 后缀名
	 */
	public String getExtension() {
		return suffix;
	}

	public String getSaveDir() {
		return saveDir;
	}

	public void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 显示的名字
	 */
	public String getName() {
		return label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 请求地址
	 */
	public String getRequestUrl() {
		return url;
	}

	/**
	 * 下载地址，服务取得最终地址前就是请求地址
	 */
	public String getDownloadUrl() {
		// Only null triggers the fallback: with downloadUrl "" and url "a" the result is "", not
		// "a".
		return downloadUrl != null ? downloadUrl : url;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getRealUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMd5() {
		return md5;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(int errorReason) {
		this.errorReason = errorReason;
	}

	public int getStartMode() {
		return startMode;
	}

	// 文件名相同即同一下载元素
	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false; subclass instances are also
		// compared by file name.
		if (!(o instanceof DownloadTask)) {
			return false;
		}
		String other = ((DownloadTask) o).fileName;
		// Null-safe comparison: two tasks that both have a null fileName are equal, which matches
		// hashCode giving 0 for both.
		return fileName == null ? other == null : fileName.equals(other);
	}

	@Override
	public int hashCode() {
		// Must stay in step with equals; changing fileName while the task is held in a HashSet or
		// as a HashMap key leaves it in the wrong bucket, so lookups miss it.
		return fileName == null ? 0 : fileName.hashCode();
	}
}
