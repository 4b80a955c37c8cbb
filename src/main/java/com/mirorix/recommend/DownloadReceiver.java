/*
 * Turns download broadcasts into listener calls for items of the recommendation list. Each intent
 * carries a state, progress, speed and app id. The app id is matched against RecommendManager's
 * list, and the listed item goes to onProgress, onComplete or onError. The error case also deletes
 * the downloaded file and resets the item's status.
 */
package com.mirorix.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver
{
	private RecommendManager taskManager;
	private DownloadListener listener;

	public DownloadReceiver(RecommendManager taskManager)
	{
		this.taskManager = taskManager;
	}

	public void setListener(DownloadListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("com.mirorix.zuanqian.receiver.DownloadReceiver".equals(intent.getAction()))
		{
			// A missing state counts as 273, a progress update.
			int state = intent.getIntExtra("downloadState",
					273);

			if (this.listener != null)
			{
				int progress = intent.getIntExtra("downloadProgress", 0);
				int speed = intent.getIntExtra("downloadSpeed", 0);
				String appId = intent.getStringExtra("appId");

				RecommendItem appItem = new RecommendItem();
				// The lookup uses a probe item holding only the key; ids not found in the list end
				// here.
				appItem.setKey(appId);

				int index = taskManager.getRecommendList().indexOf(appItem);
				if (index < 0)
				{
					return;
				}
				appItem = (RecommendItem) taskManager.getRecommendList().get(index);

				switch (state)
				{
				case 273:
					this.listener.onProgress(appItem, progress, speed);
					break;
				case 274:
					this.listener.onComplete(appItem);
					break;
				case 275:
					try
					{
						if (appItem != null)
						{
							String apkPath = appItem.getApkPath();
							// The file name is the part after the last '/', e.g. "/data/x/a.apk"
							// gives "a.apk"; a path with no slash is kept whole.
							String fileName = apkPath.substring(
									apkPath.lastIndexOf('/') + 1,
									apkPath.length());
							context.deleteFile(fileName);
							appItem.setStatus(274);
							ItemHolder.items.remove(fileName);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						// Runs even if the cleanup throws, so the listener always hears of the
						// error.
						this.listener.onError(appItem);
					}
					break;
				}
			}
		}
	}
}
