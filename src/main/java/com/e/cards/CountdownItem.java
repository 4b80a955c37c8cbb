/*
 * Holds one timed entry and renders the time left until endTime as minutes:seconds in timeText,
 * keeping remainingMillis in step with it.
 */
package com.e.cards;

import android.graphics.Bitmap;

public class CountdownItem {
	public Bitmap icon;
	// 类型
	public int type;
	public String title;
	// 倒计时
	public String timeText;
	public String name;
	// 时间长度
	public long duration;
	// 结束时间
	public long endTime, remainingMillis;
	private long lastTick;

	public CountdownItem(long time, String name, int type, String title,
			Bitmap icon) {
		this.type = type;
		this.title = title;
		this.icon = icon;
		this.duration = time;
		this.name = name;
	}

	/**
	 * Example: 125000 ms left gives all = 125, seconds "05" and text "02:05"; m % 60 drops whole
	 * hours, so 3725 s also shows "02:05". A past or unset endTime yields "00:00" and zero.
	 */
	public void updateCountdown() {

		lastTick = System.currentTimeMillis();
		if (endTime > lastTick && endTime - lastTick > 0) {
			remainingMillis = endTime - lastTick;
			String nDate = "";
			long all = remainingMillis / 1000;
			// 秒
			String s = all % 60 == 0 ? "00" : (all % 60 < 10 ? "0" + all % 60 : nDate
					+ all % 60);
			// 分钟
			long m = all / 60;
			nDate = (m % 60 == 0 ? "00:" + s : (m % 60 < 10 ? "0" + m % 60 + ":"
					+ s : m % 60 + ":" + s));
			timeText = nDate;
		} else {
			timeText = "00:00";
			remainingMillis = 0;
		}
	}

}
