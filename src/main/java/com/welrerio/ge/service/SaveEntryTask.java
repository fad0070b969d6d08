/*
 * Runnable that defers the owner's saveFile for one task and path, so the save can run on
 * whichever thread or executor receives it.
 */
package com.welrerio.ge.service;

import com.welrerio.ge.model.DownloadTask;

class SaveEntryTask
  implements Runnable
{
  SaveEntryTask(DownloadScheduler downloadScheduler, DownloadTask entry, String path)
  {
    owner = downloadScheduler;
    this.entry = entry;
    this.path = path;
  }

  public void run()
  {
	  this.owner.saveFile(this.entry, this.path);
  }

  final DownloadScheduler owner;
  private final DownloadTask entry;
  private final String path;
}
