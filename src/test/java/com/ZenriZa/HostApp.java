package com.ZenriZa;

import android.app.Application;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The tests' Application (robolectric.properties): Robolectric's MediaPlayer must be told how long
 * a track is before it plays it; every music track is taken as an hour, longer than any run.
 */
public class HostApp extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}
}
