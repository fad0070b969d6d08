/*
 * Click handler that cancels every download through the activity's service, and does nothing while
 * the service is null.
 */
package com.welrerio.ge.down;

import android.view.View;

/**
 * 暂停下载的点击相应器
 */
final class PauseClickListener implements View.OnClickListener {

	final MainActivity activity;

	PauseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.service != null) {
			activity.service.cancelAll();
		}
	}
}
