package com.welrerio.ge.service;

class SaveEntryTask
  implements Runnable
{
  SaveEntryTask(DownloadScheduler downloadScheduler, com.welrerio.ge.model.DownloadTask paramDownloadJob, String paramString)
  {
    owner = downloadScheduler;
    entry = paramDownloadJob;
    path = paramString;
  }

  public void run()
  {
	  DownloadScheduler.access$200(this.owner, this.entry, this.path);
  }

  final DownloadScheduler owner;
  private final com.welrerio.ge.model.DownloadTask entry;
  private final String path;
}
