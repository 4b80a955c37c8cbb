/*
 * Builds each row of RecommendAct's list from RecommendAct.taskManager's recommend list, which
 * also supplies the count and the items. Each row takes its icon from the item, else from
 * ImageFileCache, else from a started IconLoadThread. The row then shows name, version and
 * description. It derives the item's status from the device and the cache, and picks the action
 * button's label and handler from that status. Loaders reply with message 273, which redraws the
 * list and runs this method again.
 */
package com.mirorix.recommend;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirorix.supertomato.R;

class RecommendAdapter extends BaseAdapter {
	
	final RecommendAct activity;

	RecommendAdapter(RecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View button = convertView;
		RecommendItem task;
		// A recycled row is reused when the list passes one; only new rows are inflated.
		if (button == null) {
			button = LayoutInflater.from(activity).inflate(R.layout.item_recom, null);
			button.setClickable(true);
		}
		task = (RecommendItem) RecommendAct.taskManager.getRecommendList().get(position);
		// The listener is replaced on every call because a recycled row may have shown another
		// item.
		button.setOnClickListener(new IgnoreClickListener(this, task));
		ImageView iconImgView = (ImageView) button.findViewById(R.id.recomitem_icon);
		// The spinner runs until a bitmap is set; when the item already has an icon, it is started
		// and cancelled in the same call.
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.progress_rotate);
		iconImgView.startAnimation(anim);

		Bitmap bitmap = task.getIcon();

		if (bitmap != null) {
			iconImgView.setImageBitmap(bitmap);
			if (iconImgView.getAnimation() != null)
				iconImgView.getAnimation().cancel();
		} else if (task.getIconUrl() != null) {
			// A cache hit is stored on the item and a refresh is requested, so the next getView
			// takes the first branch.
			Bitmap cachedBitmap = ImageFileCache.getInstance(activity).loadBitmap(task.getIconUrl());
			if (cachedBitmap == null)
				new IconLoadThread(this, task).start();
			else {
				task.setIcon(cachedBitmap);
				activity.handler.sendEmptyMessage(273); // 刷新列表
			}
		}

		TextView appNameText = (TextView) button.findViewById(R.id.recomitem_appname);
		String text = task.getAppName() + " (" + task.getVersionName() + ")";
		SpannableStringBuilder stylesBuilder = new SpannableStringBuilder(text);
		ForegroundColorSpan grayFCS = new ForegroundColorSpan(0x44000000);
		// Grays only the " (version)" part: for "Tomato" and "1.2" the span covers characters 6 to
		// 12 of "Tomato (1.2)".
		stylesBuilder.setSpan(grayFCS, task.getAppName().length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		appNameText.setText(stylesBuilder);

		TextView detailText = (TextView) button.findViewById(R.id.recomitem_introduction);
		detailText.setText(task.getDescription());
		Button actionButton = (Button) button.findViewById(R.id.recomitem_btn);
		String buttonText = null;
		View.OnClickListener clickListener = null;
		// An installed package always wins. Otherwise an item at 276 keeps its state, and any
		// other item becomes 275 or 274 by whether its APK is cached.
		if (RecommendUtils.isAppInstalled(activity, task.getPackageName())) {
			task.setStatus(273); // 已安装
		} else if (task.getStatus() != 276) {
			if (ImageFileCache.getInstance(activity).isApkCached(activity, task.getApkPath())) {
				task.setStatus(275); // 已下载
			} else
				task.setStatus(274); // 未下载
		}
		switch (task.getStatus()) {
		case 275:
			clickListener = new InstallClickListener(this, task);
			buttonText = "安装";
			break;
		case 276:
			buttonText = "下载中:" + task.getProgress() + "%";
			clickListener = new ProgressClickListener(this);
			break;
		case 273:
			buttonText = "打开";
			clickListener = new OpenAppListener(this, task);
			break;
		default:
			buttonText = "下载";
			clickListener = new DownloadClickListener(this, task);
			break;
		}
		actionButton.setText(buttonText);
		actionButton.setOnClickListener(clickListener);
		return button;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return RecommendAct.taskManager.getRecommendList().get(position);
	}

	@Override
	public int getCount() {
		return RecommendAct.taskManager.getRecommendList().size();
	}
}
