/*
 * Defines the business-level user operations. LoginTask calls insertUser with target 6 after a
 * login, and PaymentCenterInstance.go2Login calls getUser.
 */
package com.pelvodex.paymentcenter.business.dao;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;

import java.util.List;

/**
 * 用户处理接口（4 内存、5 sd卡、6 两者）
 */
public interface IUserDataDao {

	void getUser();

	boolean deleteUser(PaymentAccountInfo user, int delfrom);

	boolean insertUser(List users, int insertfrom);

	boolean updateUser(PaymentAccountInfo user, int updatefrom);
}
