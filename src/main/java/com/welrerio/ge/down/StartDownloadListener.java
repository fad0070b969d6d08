/*
 * Builds a download task from the two text inputs and hands it to the bound service's queue, doing
 * nothing while the service is unbound.
 */
package com.welrerio.ge.down;

import android.view.View;

import com.welrerio.ge.model.DownloadTask;
import com.welrerio.ge.util.Config;

/**
 * 启动下载的点击相应器
 */
final class StartDownloadListener implements View.OnClickListener {
	
	final MainActivity activity ;
	
	StartDownloadListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.registerCallback();
		
		if ( activity.service!=null) {
			String suffix = activity.suffixInput.getText().toString();
			activity.currentTask =new DownloadTask();
			activity.currentTask.setId("1000");
			activity.currentTask.setPackageName("com.pelvodex.market.ui");
			activity.currentTask.setSuffix(".apk");
			activity.currentTask.setSaveDir(Config.SAVE_DIR);
			// The label is the prefix text followed by the suffix text; the other fields are fixed
			// values.
			activity.currentTask.setLabel(activity.prefixInput.getText().toString()+suffix);
			activity.currentTask.setUrl("http://apk.appstore.example/2014/01/03/48/487128/AppStoreMarket_V2.0delta_fd976.apk");
			activity.currentTask.setType("1");
			// The file name joins the id, an underscore, the task name and its extension. It reads
			// getId, so setId must come first.
			activity.currentTask.setFileName(activity.currentTask.getId() + "_" + activity.currentTask.getName() + activity.currentTask.getExtension());
			activity.registerCallback();
			activity.service.enqueue(activity.currentTask);
		}
	}
}
