/*
 * Singleton account layer over the user stores that UserDaoFactory provides. Operation codes 4, 5
 * and 6 select store 0, store 1, or both. getUser starts UserLoadTask on a new thread, and that
 * task calls back into insertMissingUsers and startLogin. The Context is held in a static field
 * that each getInstance call replaces, and UserLoadTask reads that field directly.
 */
package com.pelvodex.paymentcenter.business.impl;

import android.content.Context;
import android.content.Intent;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.business.dao.IUserDataDao;
import com.pelvodex.paymentcenter.dao.dao.IUserDao;
import com.pelvodex.paymentcenter.dao.impl.UserDaoFactory;
import com.pelvodex.paymentcenter.dao.util.CryptoUtil;
import com.pelvodex.paymentcenter.ui.usercenter.PaymentCenterLogin;
import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.pelvodex.paymentcenter.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/** 
 * 用户处理类
 * 
 */
public class UserDataBiz implements IUserDataDao {

	private static UserDataBiz instance = null;// 实例
	
	/**
	 * Package-visible so that UserLoadTask can use it to get DAOs and start activities.
	 */
	static Context context = null; // 当前环境

	private UserDataBiz() {
	}

	/**
	 * Every call replaces the shared context, even when the instance already exists, so the most
	 * recent caller's context is used by later operations and by any running UserLoadTask.
	 */
	public static UserDataBiz getInstance(Context con) {
		
		context = con;
		if (null == instance) {
			instance = new UserDataBiz();
		}
		return instance;
	}

	/**
	 *  加载 并插入没有的数据
	 */
	@Override
	public void getUser() {
		// Starts a new thread on each call, so calling getUser twice starts two separate load
		// tasks.
		new Thread(new UserLoadTask(this)).start();
	}
	
	/**
	 * Saves loginType as "loginin" in preferences named after the user's name, then opens
	 * PaymentCenterLogin.
	 */
	void startLogin(PaymentAccountInfo user) {
		PreferenceHelper sp = new PreferenceHelper(context, user.getUserName());
		sp.save("loginType", "loginin");
		context.startActivity(new Intent(context, PaymentCenterLogin.class));
	}

	/**
	 * Looks up each user by encrypted uid, in store 1 when type is 5 and in store 0 otherwise.
	 * Users with no match or a blank stored name are collected and passed to insertUser with the
	 * same type. Example: for type 5 with two users, one of them already in store 1 with a name,
	 * only the other is inserted. For type 6 the check uses store 0 only, but the insert goes to
	 * both stores.
	 */
	final boolean insertMissingUsers(List<PaymentAccountInfo> missingUsers, int type) {

		 List<PaymentAccountInfo> users = new ArrayList<PaymentAccountInfo>();
		for (int i = 0; i < missingUsers.size(); i++) {
			PaymentAccountInfo tempUser = UserDaoFactory
					.getDao(type == 5 ? 1 : 0, context).queryUser(
							"uid=?",
							new String[] { CryptoUtil
									.getInstance().encrypt(missingUsers.get(i).getUserId()) });

			if (tempUser == null || tempUser.getUserName() == null
					|| tempUser.getUserName().trim().length() <= 0) {
				users.add(missingUsers.get(i));
			}
		}

		return this.insertUser(users, type);
	}

	/** 
	 * 删除帐号
	 * @param user 帐号对象
	 * @param delfrom 更删除的目录（内存、sd卡删除）
	 */
	@Override
	public boolean deleteUser(PaymentAccountInfo user, int delfrom) {

		IUserDao dao = UserDaoFactory.getDao(0, context);
		IUserDao dao2 = UserDaoFactory.getDao(1, context);

		boolean result = false;

		// A null user means the whole selected store or stores are cleared instead of one account.
		if (user == null) {

			switch (delfrom) {
			case 4:
				result = dao.deleteAllUser();
				break;
			case 5:
				result = dao2.deleteAllUser();
				break;
			case 6:
				boolean temp = dao.deleteAllUser();
				boolean temp2 = dao2.deleteAllUser();

				// Both stores are always attempted. The result is true only if both succeed, and
				// only then is the current login user cleared.
				if (temp && temp2) {
					PaymentConstants.NOW_LOGIN_USER = null;// 清空当前登录用户
					result = true;
				}
				break;
			}

		} else {

			switch (delfrom) {
			case 4:
				result = dao.deleteUser(user);
				break;
			case 5:
				result = dao2.deleteUser(user);
				break;
			case 6:
				boolean temp = dao.deleteUser(user);
				boolean temp2 = dao2.deleteUser(user);

				if (temp && temp2) {
					result = true;
				}
				break;
			}
		}
		return result;
	}

	/** 
	 * 增加帐号
	 * @param users 帐号列表
	 * @param insertfrom 添加的目录（内存、sd卡添加）
	 */
	@Override
	public boolean insertUser(List users, int insertfrom) {

		IUserDao dao = UserDaoFactory.getDao(0, context);
		IUserDao dao2 = UserDaoFactory.getDao(1, context);

		boolean result = false;

		// Same codes as deleteUser; any code other than 4, 5 or 6 does nothing and returns false.
		switch (insertfrom) {
		case 4:
			result = dao.addUser(users);
			break;
		case 5:
			result = dao2.addUser(users);
			break;
		case 6:
			boolean temp = dao.addUser(users);
			boolean temp2 = dao2.addUser(users);

			if (temp && temp2) {
				result = true;
			}
			break;
		}

		return result;
	}

	/**
	 *  更新用户
	 */
	@Override
	public boolean updateUser(PaymentAccountInfo user, int updatefrom) {
		IUserDao dao = UserDaoFactory.getDao(0, context);
		IUserDao dao2 = UserDaoFactory.getDao(1, context);
		boolean result = false;
		// Any code other than 4, 5 or 6 returns false. Code 6 writes to both stores even if the
		// first write fails.
		switch (updatefrom) {
		case 4:
			result = dao.updateUser(user);
			break;
		case 5:
			result = dao2.updateUser(user);
			break;
		case 6:
			boolean temp = dao.updateUser(user);
			boolean temp2 = dao2.updateUser(user);

			if (temp && temp2) {
				result = true;
			}
			break;
		}

		return result;
	}

}
