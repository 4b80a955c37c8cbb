/*
 * When a package is installed, finds the matching entry in RecommendAct's list and launches the
 * new app if it has a launch intent. It then reports the install on a new thread through
 * InstallReportTask. Nothing happens while RecommendAct.taskManager is null.
 */
package com.mirorix.recommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class InstallOkReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
		{
			String packageName = intent.getData().getSchemeSpecificPart();

			// Iterates a copy, so later changes to the manager's list do not touch this loop.
			List<RecommendItem> apps = new ArrayList<RecommendItem>();			

			if (RecommendAct.taskManager != null)
			{
				apps.addAll(RecommendAct.taskManager.getRecommendList());
				for (RecommendItem app : apps)
				{
					if(packageName.equals(app.getPackageName()))
					{
						Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
						if(mainIntent != null) context.startActivity(mainIntent);
						
						Thread thread = new Thread(new InstallReportTask(this,app));
						thread.start();
						
						// Only the first matching entry is launched and reported.
						break;
					}
				}
			}
		}
	}
}
