/*
 * Shows one recommended app, the static selectedTask, and drives its action button from the item's
 * status. Status 273 opens the installed app, 275 installs the cached apk, 276 is a running
 * download, and any other value starts a download. onResume derives the status from the installed
 * packages and the apk cache. Download broadcasts arrive through a DownloadReceiver with
 * DetailListener. DetailHandler maps message 273 to showDetail and 274 to a retry. Screenshots
 * come from ImageFileCache, and ImageLoadThread fetches those not yet cached.
 */
package com.mirorix.recommend;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mirorix.supertomato.R;

import java.util.ArrayList;

public class RecommendDetailAct extends Activity implements View.OnClickListener
{	
	private ImageButton backButton;
	/**
	 * Set before this activity starts; if it or RecommendAct.taskManager is null the page closes
	 * in onCreate.
	 */
	public static RecommendItem selectedTask;
	private ProgressBar progressBar;
	private TextView descriptionView;
	private TextView sizeView;
	/**
	 * Screen size in pixels, stored in onCreate and used to size the screenshots.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	Button actionButton;
	private LinearLayout contentLayout;
	private LinearLayout pictureLayout;
	private PackageManager packageManager;	
	private TextView titleView;
	private DownloadReceiver downloadReceiver;	
	DetailHandler handler = new DetailHandler(this);
	private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RecommendDetailAct.screenWidth = metrics.widthPixels;
		RecommendDetailAct.screenHeight = metrics.heightPixels;

		if(selectedTask == null || RecommendAct.taskManager == null){
			finish();
			return;
		}
		
		packageManager = getPackageManager();
		
		setContentView(R.layout.act_recom_detail);

		titleView = (TextView)findViewById(R.id.recomdetails_topappname);
		titleView.setText(selectedTask.getAppName());
		descriptionView = (TextView)findViewById(R.id.recomdetails_detailsintroduction);
		sizeView = (TextView)findViewById(R.id.recomdetails_appapksize);
		actionButton  = (Button)findViewById(R.id.recomdetails_btn);
		actionButton.setOnClickListener(this);
		backButton = (ImageButton)findViewById(R.id.recomdetails_backbtn);
		backButton.setOnClickListener(this);

		// Registered only after the null check, so onDestroy tests for null before unregistering.
		downloadReceiver = new DownloadReceiver(RecommendAct.taskManager);
		downloadReceiver.setListener(new DetailListener(this));
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		contentLayout = (LinearLayout)findViewById(R.id.page_layout);
		registerReceiver(downloadReceiver, new IntentFilter("com.mirorix.zuanqian.receiver.DownloadReceiver"));
		// DetailHandler runs on the main thread, so anything it receives is handled only after
		// onCreate returns, by which time pictureLayout below is set.
		startLoadingImages();

		HorizontalScrollView sv = (HorizontalScrollView)findViewById(R.id.recomdetails_scrollview);
		pictureLayout = (LinearLayout)sv.findViewById(R.id.recomdetails_picture);
	}

	@Override
	protected void onResume()
	{
		// Status is recomputed before the button text, so returning from an install or download
		// shows the current action.
		checkTaskState();
		updateButtonText();

		super.onResume();
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId()){
			case R.id.recomdetails_backbtn:
				closePage();
				break;
			case R.id.recomdetails_btn:
				onActionClicked();
				break;
		}
	}

	private void closePage(){
		finish();
	}

	private void onActionClicked()
	{
		switch (selectedTask.getStatus())
		{
			case 273:
				try
				{
					Intent mainIntent = packageManager
						.getLaunchIntentForPackage(selectedTask.getPackageName());
					// Any failure while opening, such as having no launch intent, shows a toast
					// instead.
					startActivity(mainIntent);
				}
				catch (Exception e)
				{
					Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 275:
				boolean installSuccess = RecommendUtils.installApk(this, selectedTask);
				if (!installSuccess)
				{
					// On failure the item falls back to 274 and the cached apk, named after the
					// last path segment, is deleted, so the next click downloads again.
					selectedTask.setStatus(274);
					Toast.makeText(this, "安装失败", Toast.LENGTH_SHORT).show();
					String apkPath = selectedTask.getApkPath();
					String fileName = apkPath.substring(
							apkPath.lastIndexOf('/') + 1, apkPath.length());
					ImageFileCache.deleteFiles(
							getFileStreamPath(fileName), true);
				}
				break;
			// A click during a download does nothing.
			case 276:
				break;
			default:
				RecommendUtils.startDownload(this, selectedTask);
				break;
		}
		// The text follows the status, which the branches above may have changed.
		updateButtonText();
	}
	
	private void startLoadingImages(){
		new CheckAvailableThread(this).start();
	}

	private void reloadDetail(){
		if(RecommendUtils.isNetworkAvailable(this))
		{
			startLoadingImages();
		}
	}
	
	private void showDetail()
	{
		ArrayList<String> screens = selectedTask.getScreenshots();

		if (screens != null && screens.size() > 0)
		{
			// Old views are removed so a reload does not add the screenshots twice.
			if (pictureLayout.getChildCount() > 0)
			{
				pictureLayout.removeAllViews();
			}

			for (int i = 0, size = screens.size(); i < size; i++)
			{
				String url = screens.get(i);
				Bitmap bitmap = ImageFileCache.getInstance(this).loadBitmap(url);
				ImageView view = new ImageView(this);
				if (bitmap != null)
				{
					view.setImageBitmap(bitmap);
				}
				else
				{
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.progress_rotate);
					view.startAnimation(anim);
					view.setImageResource(R.drawable.progressbarbig);
					
					// An uncached screenshot shows a spinning placeholder while ImageLoadThread
					// fetches the one at index i into this view.
					new ImageLoadThread(this, screens, i, view).start();
				}

				//截图高度为宽度的1.5倍
				int w = RecommendDetailAct.screenWidth/2 -  14;
				//左边留7，右边留7
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, (int)(w*1.5f));
				// With a 1080-pixel screen, w is 526 and the height 789, so about two screenshots
				// fit across.
				view.setLayoutParams(params);
				// Margins set after setLayoutParams still apply, because the same params object is
				// attached to the view.
				params.setMargins(7, 0, 7, 0);

				pictureLayout.addView(view);
			}


		}
		
		// A strip narrower than the screen is scrolled by minus half its width, which shifts its
		// content to the right.
		if(pictureLayout.getWidth()<RecommendDetailAct.screenWidth){
			pictureLayout.scrollTo(-pictureLayout.getWidth() / 2, 0);
		}
		
		descriptionView.setText(selectedTask.getDownloadUrl());
		// This replaces the download URL set on the line above, so only the description shows.
		descriptionView.setText(selectedTask.getDescription());
		// The size label shows the version name.
		sizeView.setText(selectedTask.getVersionName());
						
		progressBar.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
	}

	final void updateButtonText()
	{
		String text;

		switch (selectedTask.getStatus())
		{
			case 273:
				text = "打开";
				break;
			case 275:
				text = "安装";
				break;
			case 276:
				int progress = selectedTask.getProgress();
				// The speed shown is taken from the item's rating value.
				int speed = selectedTask.getRating();
				// The styled text is posted to run later, after the plain setText below.
				showDownloadProgress(progress, speed);
				text = "下载中:" + selectedTask.getProgress() + "%";
				break;
			default:
				text = "下载";
				break;
		}
		this.actionButton.setText(text);
	}

	final void showDownloadProgress(int progress, int speed)
	{
		SpannableStringBuilder sb = SpannableStringBuilder.valueOf("已下载:"+ progress + "% (" + RecommendUtils.formatSpeed(speed) + ")");
		int sp = 14;
        // 14 sp converted to pixels for this display, e.g. density 3.0 at the default font scale
        // gives 42 px.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) size);
		sb.setSpan(ass, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// Posted rather than set directly, so the text is applied on the button's UI thread.
		actionButton.post(new SetTextRunnable(this,sb));
	}

	/**
	 * An installed app always gives 273. Otherwise a running download (276) is left alone, and any
	 * other status becomes 275 if the apk is cached or 274 if not.
	 */
	private void checkTaskState()
	{
		if(RecommendUtils.isAppInstalled(this, selectedTask.getPackageName()))
		{
			selectedTask.setStatus(273);
		}
		else if (selectedTask.getStatus() != 276)
		{
			if(ImageFileCache.getInstance(this).isApkCached(this,selectedTask.getApkPath()))
			{
				selectedTask.setStatus(275);
			}
			else
			{
				selectedTask.setStatus(274);
			}
		}
	}
	
	static class DetailHandler extends Handler
	{
		/**
		 * Holds the activity directly, unlike RecommendAct's weak reference.
		 */
		RecommendDetailAct activity;
		
		public DetailHandler(RecommendDetailAct activity){
			this.activity = activity;
		}
		
		@Override
        public void handleMessage(Message msg)
        {
			RecommendDetailAct context = this.activity;
            
			switch (msg.what)
			{
				case 273:
					context.showDetail();
					break;
				case 274:
					// 274 retries the load, but only while the network is available.
					context.reloadDetail();
					break;
			}
        }
		
	}
	
	@Override
	protected void onDestroy()
	{
		if (downloadReceiver != null)
		{
			unregisterReceiver(downloadReceiver);
		}
		super.onDestroy();
	}
}
