/*
 * Shows the login screen and prefills it with the first cached account from userList. When that
 * account's stored loginType is loginin, it logs in automatically on create. Both the button and
 * auto-login check the fields and start LoginTask on a new thread.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnetra.linkgame.pelvodex.R;
import com.pelvodex.paymentcenter.bean.PaymentAccountInfo;
import com.pelvodex.paymentcenter.util.PreferenceHelper;

import java.util.List;

/**
 * 登录界面
 */
public class PaymentCenterLogin extends Activity implements View.OnClickListener {

	// 找到的帐号
	public static List<PaymentAccountInfo> userList = null;

	private EditText et_account;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paycenter_login);
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);

		// userList is static and filled outside this class. SwitchAccountClickListener sets it to
		// null, which turns off prefill and auto-login.
		if (userList != null && userList.size() > 0) {
			PaymentAccountInfo user = userList.get(0);
			et_account.setText(user.getUserName());
			et_password.setText(user.getPassword());
			// 自动登录
			if ("loginin".equals(new PreferenceHelper(this, user.getUserName()).getString("loginType"))) {
				login();
			}
		}
	}

	@Override
	public void onClick(View v) {
		login();
	}

	private void login() {
		String uname = et_account.getText().toString().trim();
		// The password is not trimmed, unlike the account name.
		String pwd = et_password.getText().toString();
		if (uname.length() == 0 || pwd.length() == 0) {
			Toast.makeText(this, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new LoginTask(this, uname, pwd)).start();
	}
}
