package com.welrerio.ge.util;

import android.os.Environment;

/**
 * 配置
 */
public class Config {

	/**
	 * 下载文件保存目录（外存）
	 */
	public static final String SAVE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/download";
}
