/*
 * Checks whether an apk file carries this app's package name and signing certificates, and
 * launches the system installer for a file through a NEW_TASK view intent.
 */
package com.pelvodex.paymentcenter.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

/**
 * 安装apk
 */
public class ApkInstaller {

	private static ApkInstaller instance = null;

	public static ApkInstaller getInstance() {
		if (instance == null) {
			instance = new ApkInstaller();
		}
		return instance;
	}

	/**
	 * 安装包是否与本应用同包名、同签名（外存里的文件可能已被换掉）
	 */
	public boolean isSignedLikeThisApp(Context context, File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo apk = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		try {
			Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			// Requires a non-empty own signature list and arrays that are equal element by
			// element, so order matters. A null apk info from an unparsable file gives false.
			return apk != null && context.getPackageName().equals(apk.packageName) && own != null && own.length > 0
					&& Arrays.equals(own, apk.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown own package counts as a mismatch.
			return false;
		}
	}

	public void install(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
