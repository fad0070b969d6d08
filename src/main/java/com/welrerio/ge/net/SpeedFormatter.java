/*
 * Formats bytes per second in 1024-based steps: 512 gives "512B/s", 1536 gives "1.5K/s" and
 * 2621440 gives "2.50M/s".
 */
package com.welrerio.ge.net;

import java.text.DecimalFormat;

/**
 * 下载速度格式化
 */
public class SpeedFormatter {

	public static String formatSpeed(long speed) {
		if (speed < 1024) {
			return speed + "B/s";
		}
		if (speed < 1024 * 1024) {
			return new DecimalFormat("0.0").format(speed / 1024.0) + "K/s";
		}
		return new DecimalFormat("0.00").format(speed / 1024.0 / 1024.0) + "M/s";
	}
}
