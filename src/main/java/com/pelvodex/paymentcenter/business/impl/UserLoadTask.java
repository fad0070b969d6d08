/*
 * Runs off the main thread: it waits for the update check to finish, then stops if an update is
 * available. Otherwise it looks for a saved account in stores 0, 1, 3 and 2, in that order. In
 * each store only the first entry counts, and it must have a non-empty name and password. On a
 * hit, that entry becomes the current login user and the list becomes PaymentCenterLogin.userList.
 * The accounts are copied into the other stores through insertMissingUsers, and startLogin opens
 * the login screen. If there is no hit, or any exception occurs, the login screen opens without a
 * preselected user.
 */
package com.pelvodex.paymentcenter.business.impl;

import android.content.Intent;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.dao.impl.UserDaoFactory;
import com.pelvodex.paymentcenter.ui.PaymentCenterInstance;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.AppLogger;

import java.util.List;

/** 
 * 加载用户
 *
 */
class UserLoadTask implements Runnable {

	/**
	 * Package-private methods insertMissingUsers and startLogin are reached through this
	 * reference.
	 */
	final UserDataBiz biz;

	UserLoadTask(UserDataBiz bz) {
		this.biz = bz;
	}

	// 检测前先等待版本更新检查结束，需要更新版本时停止检测
	@Override
	public void run() {
		try {
			// Checks the flag every 4 seconds with no time limit, so the task waits for as long as
			// the update check keeps it set.
			while (PaymentCenterInstance.isCheckUpdate) {

				AppLogger.getInstance().log(
						"是否在更新 : " + PaymentCenterInstance.isCheckUpdate);
				Thread.sleep(4 * 1000); // 等待4秒
			}
			// 如果可以更新, 则直接返回
			if (PaymentCenterInstance.isCanUpdate) {
				// Returns without opening any screen, so no login is offered while an update is
				// available.
				AppLogger.getInstance().log("需要更新版本，停止检测帐号");
				return;
			}
			
			// 自己程序下的内存中查询
			List<PaymentAccountInfo> listRegisterUser = UserDaoFactory
					.getDao(0, UserDataBiz.context)
					.queryAllUser();

			AppLogger.getInstance().log("在我自己的内存中找.");
			// Only element 0 is checked. A usable account later in the list is never tried when
			// the first entry has a blank name or password.
			if (listRegisterUser != null && listRegisterUser.size() > 0
					&& listRegisterUser.get(0) != null
					&& listRegisterUser.get(0).getUserName() != null
					&& !listRegisterUser.get(0).getUserName().equals("")
					&& listRegisterUser.get(0).getPassword() != null
					&& !listRegisterUser.get(0).getPassword().equals("")) {

				// A hit in store 0 uses code 5, so accounts missing from store 1 are copied there.
				AppLogger.getInstance().log("找到了! 数据给出去并把数据保存在sd卡");
				AppLogger.getInstance().log("username:" + listRegisterUser.get(0).getUserName());
				AppLogger.getInstance().log("userid:" + listRegisterUser.get(0).getUserId());
				// 1.首先初始 化当前帐号
				PaymentConstants.NOW_LOGIN_USER = listRegisterUser.get(0);
				// This changes the list entry itself, so the object in PaymentCenterLogin.userList
				// also carries the new login type.
				PaymentConstants.NOW_LOGIN_USER
						.setLoginType("loginin");
				// 2.然后把表的帐号保存在自己的程序下面
				PaymentCenterLogin.userList = listRegisterUser;
				// 3.把他存在其他的表中
				biz.insertMissingUsers(listRegisterUser, 5);
				// 4.开启登录
				biz.startLogin(PaymentConstants.NOW_LOGIN_USER);

			} else {
				AppLogger.getInstance().log(
						"内存中没有,在SD卡里面去找.");
				// 二：在sd卡里面找

				List<PaymentAccountInfo> listRegisterUser2 = UserDaoFactory
						.getDao(1,
								UserDataBiz.context).queryAllUser();

				// A hit in store 1 uses code 4, so accounts are copied into store 0, checking
				// store 0 for existing uids.
				if (listRegisterUser2 != null && listRegisterUser2.size() > 0
						&& listRegisterUser2.get(0) != null
						&& listRegisterUser2.get(0).getUserName() != null
						&& !listRegisterUser2.get(0).getUserName().equals("")
						&& listRegisterUser2.get(0).getPassword() != null
						&& !listRegisterUser2.get(0).getPassword().equals("")) {

					AppLogger.getInstance().log(
							"找到了! 数据给出去并把数据保存在内存");
					// 1.首先初始 化当前帐号
					PaymentConstants.NOW_LOGIN_USER = listRegisterUser2.get(0);
					PaymentConstants.NOW_LOGIN_USER
							.setLoginType("loginin");

					// 2.然后把表的帐号保存在自己的程序下面
					PaymentCenterLogin.userList = listRegisterUser2;
					// 3.把他存在其他的表中
					biz.insertMissingUsers(listRegisterUser2, 4);
					// 4.开启登录
					biz.startLogin(PaymentConstants.NOW_LOGIN_USER);
				} else {
					AppLogger.getInstance().log("sd卡也没有，找电子市场把.");
					// 三：sd卡里面也没有，就找电子市场的
					List<PaymentAccountInfo> listRegisterUser3 = UserDaoFactory
							.getDao(3, UserDataBiz.context)
							.queryAllUser();

					// A hit in store 3 uses code 6: accounts are copied into both store 0 and
					// store 1, but only uids already in store 0 are skipped.
					if (listRegisterUser3 != null
							&& listRegisterUser3.size() > 0
							&& listRegisterUser3.get(0) != null
							&& listRegisterUser3.get(0).getUserName() != null
							&& !listRegisterUser3.get(0).getUserName().equals("")
							&& listRegisterUser3.get(0).getPassword() != null
							&& !listRegisterUser3.get(0).getPassword().equals("")) {

						AppLogger.getInstance().log(
								"找到了! 数据给出去并把数据保存在sd卡和内存中");
						// 1.首先初始 化当前帐号
						PaymentConstants.NOW_LOGIN_USER = listRegisterUser3.get(0);
						PaymentConstants.NOW_LOGIN_USER
								.setLoginType("loginin");
						// 2.然后把表的帐号保存在自己的程序下面
						PaymentCenterLogin.userList = listRegisterUser3;

						// 3.把他存在其他的表中
						biz.insertMissingUsers(listRegisterUser3, 6);
						// 4.开启登录
						biz.startLogin(PaymentConstants.NOW_LOGIN_USER);
					} else {
						AppLogger.getInstance().log("电子市场也没有,去找其它应用要.");
						// 四，电子市场也没有，找其他应用的

						List<PaymentAccountInfo> listRegisterUser4 = UserDaoFactory.getDao(
								2, UserDataBiz.context)
								.queryAllUser();

						// Store 2 is the last source; a hit is copied into both stores with code
						// 6, the same as for store 3.
						if (listRegisterUser4 != null
								&& listRegisterUser4.size() > 0
								&& listRegisterUser4.get(0) != null
								&& listRegisterUser4.get(0).getUserName() != null
								&& !listRegisterUser4.get(0).getUserName().equals("")
								&& listRegisterUser4.get(0).getPassword() != null
								&& !listRegisterUser4.get(0).getPassword().equals("")) {
							AppLogger.getInstance().log(
									"找到了! 数据给出去并把数据保存在sd卡和内存中");
							// 1.首先初始 化当前帐号
							PaymentConstants.NOW_LOGIN_USER = listRegisterUser4.get(0);
							PaymentConstants.NOW_LOGIN_USER
									.setLoginType("loginin");
							// 2.然后把表的帐号保存在自己的程序下面
							PaymentCenterLogin.userList = listRegisterUser4;

							// 3.把他存在其他的表中
							biz.insertMissingUsers(listRegisterUser4, 6);
							// 4.开启登录
							biz.startLogin(PaymentConstants.NOW_LOGIN_USER);
						} else {
							// NOW_LOGIN_USER is not set here, so the login screen opens with no
							// current user.
							AppLogger.getInstance().log("没有找到任何帐号数据");
							// 五.真的没有 准备显示登陆界面吧
							UserDataBiz.context
									.startActivity(new Intent(UserDataBiz.context,
											PaymentCenterLogin.class));
						}
					}
				}
			}
		} catch (Exception e) {
			// Catches any exception, including InterruptedException from the sleep; it logs it and
			// opens the login screen. State set before the failure, such as NOW_LOGIN_USER, stays
			// as it is.
			AppLogger.getInstance().log("UserDataBiz", e);
			// 出错时显示登陆界面
			UserDataBiz.context.startActivity(new Intent(UserDataBiz.context,
					PaymentCenterLogin.class));
		}
	}

}
