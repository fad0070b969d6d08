/*
 * Binder returned to bound clients so they can reach the DownService instance it was built with.
 */
package com.welrerio.ge.service;

import android.os.Binder;

public class DownloadBinder extends Binder
{
  final DownService service;

  public DownloadBinder(DownService downloadService)
  {
    this.service = downloadService;
  }

  public DownService getService()
  {
    return this.service;
  }
}
