/*
 * Sets up a game screen. onCreate hands the context to several static helpers, starts billing, an
 * update check and a LoaderThread, and stores the display size in ScreenMetrics. It then inflates
 * the layout and, on first creation only, initializes the GameManager view before calling the
 * subclass's initGame. Subclasses supply game setup, key handling, configuration changes and music
 * policy through the abstract methods. Lifecycle callbacks toggle the static GameManager.paused
 * flag once needsInit is cleared, and exitApp saves data and tears down shared state before ending
 * the process.
 */
package com.ZenriZa;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.mirorix.billing.BillingManager;
import com.mirorix.billing.DeviceUtils;
import com.mirorix.recommend.AppEnv;
import com.mirorix.recommend.ScoreManager;
import com.mirorix.recommend.UpdateChecker;
import com.mirorix.supertomato.R;
import com.mirorix.util.PrefsUtil;
import com.e.cards.GameData;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public abstract class MainActivity extends Activity {
	/**
	 * Shared billing manager, replaced and initialized again on every onCreate.
	 */
	public static BillingManager controller;

	/**
	 * Set by init or onCreate; getInstance returns null until one of them has run.
	 */
	private static MainActivity instance;



	public static MainActivity getInstance() {
		return instance;
	}

	/**
	 * Scale factors are screen size over base size, so a 1080-pixel width over a base width of 540
	 * gives scaleX 2.0, and the overall scale follows scaleX only. A zero scale argument skips
	 * setScale.
	 */
	public static void init(MainActivity activity, Entity entity, int scale, int width, int height) {
		MainActivity.instance = activity;
		GameManager.entity = entity;
		GameData.load();
		if (scale != 0) {
			ScreenMetrics.setScale(scale);
		}
		ScreenMetrics.screenWidth = width;
		ScreenMetrics.screenHeight = height;
		ScreenMetrics.scaleX = 1.0F;
		ScreenMetrics.scaleY = 1.0F;
		ScreenMetrics.scaleX = (float) ScreenMetrics.screenWidth / ScreenMetrics.baseWidth;
		ScreenMetrics.scaleY = (float) ScreenMetrics.screenHeight / ScreenMetrics.baseHeight;
		ScreenMetrics.scale = ScreenMetrics.scaleX;
	}

	private DisplayMetrics metrics = new DisplayMetrics();

	public static GameManager gameManager;
	public boolean needsInit = true;
	private static float scale = 1.0F;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LoaderThread's DataLoader.load() reads the assets through getInstance()
		instance = this;
		AppEnv.context = this;
		AppEnv.activity = this;
		UpdateChecker updateChecker = new UpdateChecker(this);
		updateChecker.checkUpdate();
		ScoreManager.init(this);
		DeviceUtils.context = this;
		DeviceUtils.activity = this;

		PrefsUtil.appContext = this;
		controller = new BillingManager();
		controller.init();
		new LoaderThread(this).start();
		Log.e("TAG","进入主界面");
		controller.updateTrialMaxCount(1);

		// 128 is WindowManager FLAG_KEEP_SCREEN_ON, so the screen stays lit while this window is
		// shown.
		getWindow().setFlags(128, 128);
		// ScreenMetrics already holds the real pixel size when setContentView constructs the
		// layout's views.
		getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
		ScreenMetrics.screenWidth = this.metrics.widthPixels;
		ScreenMetrics.screenHeight = this.metrics.heightPixels;
		setContentView(R.layout.main);

		// needsInit makes the GameManager lookup and initGame run once per instance. It is cleared
		// before initGame runs.
		if (needsInit) {
			MainActivity.gameManager = (GameManager) findViewById(R.id.gamemanager);
			MainActivity.gameManager.initialize();
			needsInit = false;
			initGame();
		}

		AppEnv.context = this;
		// Runs last, after game setup; a mismatch ends the process.
		verifySignature();
	}

	public abstract void initGame();

	public abstract void prepareGame();

	public abstract void onConfigChanged(Configuration newConfig);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigChanged(newConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public abstract void applyState(int paramInt);

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The shared pause flag is only touched after onCreate has finished initialization.
		if (!needsInit)
			GameManager.paused = false;
		if (!isForegroundBlocked() && !ScreenMetrics.ready && !GameData.isRegistered()) {
			SoundManager.pauseMusic();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!needsInit)
			GameManager.paused = true;
		// Music stops unless the subclass allows background play, the game is still uninitialized,
		// or GameManager.keepAlive is set.
		if (!isBackgroundPlaying() && !needsInit && !GameManager.keepAlive)
			SoundManager.stopMusic();
	}

	@Override
	protected void onDestroy() {

		GameLog.log("onDestroy");
		super.onDestroy();
	}



	public static void onEnterBackground() {
	}

	public static void onLeaveBackground() {
	}

	public abstract boolean onKeyPressed(int keyCode, KeyEvent event);

	public abstract boolean onKeyReleased(int keyCode, KeyEvent event);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume keys go to the platform so the system volume still works.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.onKeyDown(keyCode, event);
		}
		// With no GameManager or with input disabled, keys are consumed by returning true, so
		// neither the subclass handler nor the default back behaviour sees them.
		if (gameManager == null || !GameManager.getCanKeyDown()) {
			return true;
		}
		return onKeyPressed(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return super.onKeyUp(keyCode, event);
		}
		if (gameManager == null || !GameManager.getCanKeyDown()) {
			return true;
		}
		return onKeyReleased(keyCode, event);
	}

	public abstract boolean isForegroundBlocked();

	public abstract boolean isBackgroundPlaying();

	public abstract void releaseResources();

	/**
	 * The running flag is cleared first and data is saved before subclass and shared resources are
	 * released. System.exit(0) then ends the process, so nothing after a call to this method runs.
	 */
	public void exitApp() {
		GameManager.running = false;
		GameData localGameData = new GameData();
		localGameData.save();
		releaseResources();
		SoundManager.releaseAll();
		ResourceLoader.clearCache();
		GameManager.shutdown();
		finish();
		System.exit(0);
	}

	// Exits the app if the signing certificate's serial number does not match.
	public void verifySignature() {
		// Any failure here, such as a missing package entry, is only printed, and the app keeps
		// running.
		try {
			PackageInfo packageInfo = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signer's certificate is examined.
			Signature signature = packageInfo.signatures[0];
			CertificateFactory cf;
			try {
				cf = CertificateFactory.getInstance("X.509");
				X509Certificate x509Certificate = (X509Certificate)
						cf.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
				String serialNumber = x509Certificate.getSerialNumber().toString();

				// The serial number is compared as a decimal string against a fixed value.
				if (!serialNumber.equalsIgnoreCase("1385637885")) {
					System.exit(0);
				}

			} catch (CertificateException e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Handler bound to the main looper, created with the activity itself.
	 */
	private Handler handler = new MainHandler(this, Looper.getMainLooper());
}
