/*
 * Shows the payment screen for the product extras sent by PaymentUsercenterContro.pay. The pay
 * button starts PayTask. Both back and PayTask's result end in finishWithResult, which returns the
 * order id and product fields to the caller.
 */
package com.pelvodex.paymentcenter.ui.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnetra.linkgame.pelvodex.R;

/**
 * 支付界面：结果 1 已支付，0 未支付
 */
public class PaymentCenterPay extends Activity implements View.OnClickListener {

	String productName;
	String productPrice;
	String productDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paycenter_pay);
		productName = getIntent().getStringExtra("productName");
		productPrice = getIntent().getStringExtra("productPrice");
		productDesc = getIntent().getStringExtra("productDesc");
		((TextView) findViewById(R.id.tv_product_name)).setText(productName);
		((TextView) findViewById(R.id.tv_product_price)).setText(productPrice);
		((TextView) findViewById(R.id.tv_product_desc)).setText(productDesc);
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		new Thread(new PayTask(this)).start();
	}

	@Override
	public void onBackPressed() {
		// Returns 0 with an empty order id. 0 equals Activity.RESULT_CANCELED, so the caller sees
		// the same code as a plain cancel.
		finishWithResult(0, "");
	}

	void finishWithResult(int resultCode, String orderId) {
		Intent data = new Intent();
		data.putExtra("orderId", orderId);
		data.putExtra("productName", productName);
		data.putExtra("productPrice", productPrice);
		data.putExtra("productDesc", productDesc);
		// resultCode 1 means paid and 0 means not paid. 1 also equals Activity.RESULT_FIRST_USER.
		setResult(resultCode, data);
		finish();
	}
}
