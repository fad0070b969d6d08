/*
 * Defines storage-level account reads and writes. UserDbDao backs it with SQLite, and
 * UserProviderDao backs it with a content provider whose write methods return false.
 */
package com.pelvodex.paymentcenter.dao.dao;

import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;

import java.util.List;

/**
 * 帐号存储接口（uid、pwd 加密保存）
 */
public interface IUserDao {

	PaymentAccountInfo queryUser(String selection, String[] selectionArgs);

	List<PaymentAccountInfo> queryAllUser();

	boolean addUser(List<PaymentAccountInfo> users);

	boolean updateUser(PaymentAccountInfo user);

	boolean deleteUser(PaymentAccountInfo user);

	boolean deleteAllUser();
}
