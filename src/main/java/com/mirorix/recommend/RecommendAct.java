/*
 * Shows the recommendation list held in the static taskManager, and finishes at once if that is
 * null. It registers the download and install receivers. It then shows a list already loaded in
 * page mode, or starts LoadRecommendThread to load one. RecommendHandler maps message 273 to
 * refreshing the list and 274 to an error toast and closing. Both receivers are unregistered in
 * onDestroy.
 */
package com.mirorix.recommend;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mirorix.supertomato.R;

import java.lang.ref.WeakReference;

public class RecommendAct extends Activity
{	
	private ProgressBar progressBar;
	private ImageButton backButton;
	PackageManager packageManager;
	private DownloadReceiver downloadReceiver;
	private InstallOkReceiver installOkReceiver = new InstallOkReceiver();
	private ListView listView;
	RecommendHandler handler = new RecommendHandler(this);
	/**
	 * Static so InstallOkReceiver and RecommendDetailAct can read the same manager.
	 */
	public static RecommendManager taskManager;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_recom);
		ImageFileCache.getInstance(this);
		// Both receivers are registered before the null check, and onDestroy unregisters both,
		// including after the early finish.
		downloadReceiver = new DownloadReceiver(taskManager);
		downloadReceiver.setListener(new RecommendListener(this));
		registerReceiver(downloadReceiver, new IntentFilter(
				"com.mirorix.zuanqian.receiver.DownloadReceiver"));
		// a manifest receiver gets no PACKAGE_ADDED since Android 8: the installs are heard here
		IntentFilter installFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		installFilter.addDataScheme("package");
		registerReceiver(installOkReceiver, installFilter);

		packageManager = getPackageManager();

		if(taskManager == null){
			finish();
			return;
		}
		
		listView = (ListView)findViewById(R.id.lv_recom_list);
		listView.setAdapter(new RecommendAdapter(this));

		progressBar = (ProgressBar) findViewById(R.id.progress_loading);
		progressBar.setVisibility(View.VISIBLE);

		if (taskManager.isPageMode() && taskManager.getRecommendList().size() > 0)
		{
			// A page-mode list that already has items is shown at once instead of being reloaded.
			handler.sendEmptyMessage(273);			
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}else{
			// Otherwise page mode is cleared and the list is loaded in the background with
			// ActionResultListener attached.
			taskManager.setPageMode(false);
			taskManager.setListener(new ActionResultListener(this));		
			new LoadRecommendThread(this).start();
		}
		

		backButton = (ImageButton)findViewById(R.id.recom_backbtn);
		backButton.setOnClickListener(new CloseClickListener(this));
	}



	@Override
	protected void onDestroy()
	{
		unregisterReceiver(downloadReceiver);
		unregisterReceiver(installOkReceiver);
		super.onDestroy();
	}

	private void refreshList()
	{
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		progressBar.setVisibility(View.GONE);
	}

	private void showLoadError()
	{
		Toast.makeText(RecommendAct.this, "数据获取异常!", Toast.LENGTH_SHORT).show();
		finish();
	}

	static class RecommendHandler extends Handler
	{
		WeakReference<RecommendAct> activityRef;
		
		@Override
		public void handleMessage(Message msg)
		{
			// The weak reference lets the activity be collected while messages are pending; get()
			// then returns null.
			RecommendAct  activity = activityRef.get();			
			
			switch (msg.what)
			{
				case 273:
					activity.refreshList();
					break;
				case 274:
					activity.showLoadError();
					break;
			}
		}	

		public RecommendHandler(RecommendAct activity){
			activityRef = new WeakReference<RecommendAct>(activity);
		}
	}
	
	/**
	 * Redraws rows on every resume to show item state changed while the page was paused.
	 */
	@Override
	protected void onResume()
	{
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		super.onResume();
	}
}
