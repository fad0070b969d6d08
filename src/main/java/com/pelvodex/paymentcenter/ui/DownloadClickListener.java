/*
 * On click, when the download service is bound, hides the reminder text, shows the progress bar,
 * builds a DownloadTask for update_url and enqueues it. With no service bound, the click does
 * nothing.
 */
package com.pelvodex.paymentcenter.ui;

import android.os.Environment;
import android.view.View;

import com.pelvodex.paymentcenter.util.PaymentConstants;
import com.welrerio.ge.model.DownloadTask;

class DownloadClickListener implements View.OnClickListener {

	private final PaymentCenterInstance owner;

	DownloadClickListener(PaymentCenterInstance owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (PaymentCenterInstance.downService != null) {
			owner.tv_remond.setVisibility(View.GONE);
			owner.pb.setVisibility(View.VISIBLE);
			owner.setDownListener();
			// Files are saved at the root of external storage.
			String MMYpath = Environment.getExternalStorageDirectory().getAbsolutePath();
			owner.downBean = new DownloadTask();
			owner.downBean.setId("1000");// 应用编号
			owner.downBean.setPackageName(PaymentCenterInstance.context.getPackageName());
			owner.downBean.setSuffix(".apk");// 后缀名
			owner.downBean.setSaveDir(MMYpath);// 下载文件放到外存的哪个目录
			owner.downBean.setLabel(PaymentConstants.MMY_APP_NAME);// 文件名
			owner.downBean.setUrl(owner.update_url);
			owner.downBean.setType("1");
			// The file name joins id 1000, an underscore, getName() and getExtension(), so the
			// fields set above must be in place before this line runs.
			owner.downBean.setFileName(owner.downBean.getId() + "_" + owner.downBean.getName() + owner.downBean.getExtension());
			owner.setDownListener();
			PaymentCenterInstance.downService.enqueue(owner.downBean);
		}
	}
}
