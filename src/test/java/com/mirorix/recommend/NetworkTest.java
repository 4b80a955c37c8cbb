/*
 * Runs the update check and the more-games list against a ServiceStandIn server on a loopback port
 * the system picks. The soap.host system property is set to that server before each test and
 * cleared after. Each test builds its activities by hand: next() turns the next started intent
 * into a set-up activity. await() idles the main looper between 10 ms sleeps until a condition
 * holds, so answers from background work reach the UI. Checks read dialogs through
 * ShadowAlertDialog, views by id, started install intents and the reports the server received.
 */
package com.mirorix.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.StartGame;
import com.e.cards.Assets;
import com.e.cards.UiLayout;
import com.mirorix.supertomato.R;
import com.zenvotia.game.Main;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ServiceStandIn;

/** Update check and more games, against the services' stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class NetworkTest {
	/**
	 * Started afresh for each test; a test changes its version field to choose the answer.
	 */
	ServiceStandIn server;
	Application app;

	@Before
	public void standIn() throws Exception {
		// Port 0 lets the system choose a free port, which port() reads back; the server answers
		// version 1.1 and serves files from stubs/server/files.
		server = new ServiceStandIn(0, "1.1", new File("stubs/server/files"));
		System.setProperty("soap.host", "127.0.0.1:" + server.port());
		app = RuntimeEnvironment.getApplication();
		// Cleared so the more-games test waits for the value its own launch fills in, not one left
		// by an earlier test.
		ScoreManager.scoreInfo = null;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stop() {
		// Cleared before the stop, so a later test does not reach the closed port through the old
		// address.
		System.clearProperty("soap.host");
		server.stop();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds of idling plus a 10 ms sleep, about ten seconds; the final
		// assertTrue turns a timeout into a test failure.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	<T extends Activity> T next(Class<T> type) {
		// Takes the next started intent, checks it names type, and builds that activity with the
		// intent through setup. When no activity was started the intent is null and the test fails
		// here.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void aNewerVersionAtTheStartOffersTheUpdateWhichDownloadsAndInstalls() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		// Launching Main starts the update check by itself; the offer dialog appears once the
		// server's answer is in.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The offer's message ends with the release notes the server sends.
		assertTrue(shadowOf(offer).getMessage().toString().endsWith("Sharper sling, new garden."));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the positive button the latest dialog is the progress one, holding the
		// update_progress view.
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(progress.findViewById(R.id.update_progress));
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file has the same length as update.apk on the server side.
		assertEquals(Files.readAllBytes(new File("stubs/server/files/update.apk").toPath()).length, new File(install.getData().getPath()).length());
		// The progress dialog closes once the download has finished.
		await(() -> !progress.isShowing());
	}

	@Test
	public void noNewerVersionShowsNothingAndLaterDismisses() throws Exception {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		// A bare Activity serves as the context, so no Main launch runs a check of its own.
		AppEnv.context = main;
		// With version 1.0 the check ends with versionInfo set and no dialog shown.
		server.version = "1.0";
		final UpdateChecker same = new UpdateChecker(main);
		same.checkUpdate();
		await(() -> same.versionInfo != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		server.version = "1.1";
		new UpdateChecker(main).checkUpdate();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button closes the offer; the latest dialog is still the offer, so no other
		// dialog opened, and the activity stays alive.
		assertFalse(offer.isShowing());
		assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(main.isFinishing());
	}

	@Test
	public void anAnswerWithoutTheOptionalMustUpdateFieldOffersTheUpdate() {
		Activity main = Robolectric.buildActivity(Activity.class).setup().get();
		UpdateChecker checker = new UpdateChecker(main);
		// The answer has verno and updates but no mustUpdate and still counts as newer; the dialog
		// then shows from that parsed data.
		assertTrue(checker.isNewVersion("{\"version\":{\"verno\":\"1.1\",\"updates\":\"Sharper sling.\"}}"));
		checker.showUpdateDialog();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void theListOpenedAgainWithoutItsManagerClosesItself() {
		RecommendAct.taskManager = null; // as after the process was ended under it
		// With no task manager the activity is already finishing after create(), before start or
		// resume.
		assertTrue(Robolectric.buildActivity(RecommendAct.class).create().get().isFinishing());
	}

	@Test
	public void moreGamesListsTheGamesOpensADetailDownloadsInstallsAndReportsTheInstall() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		StartGame.frames(31);
		// Waits for the score data the launch requests, then taps the more-games button at its
		// bitmap's centre.
		await(() -> ScoreManager.scoreInfo != null);
		int[] pos = UiLayout.menu.mainPositions[2];
		float x = pos[0] * ScreenMetrics.scaleX + Assets.mainButtons[2].bitmap.getWidth() / 2;
		float y = pos[1] * ScreenMetrics.scaleY + Assets.mainButtons[2].bitmap.getHeight() / 2;
		StartGame.touch(MotionEvent.ACTION_DOWN, x, y);
		StartGame.touch(MotionEvent.ACTION_UP, x, y);

		RecommendAct list = next(RecommendAct.class);
		final ListView rows = (ListView) list.findViewById(R.id.lv_recom_list);
		// Waits for two rows and for the second entry's icon to load.
		await(() -> rows.getChildCount() == 2 && RecommendAct.taskManager.getRecommendList().get(1).getIcon() != null);
		shadowOf(Looper.getMainLooper()).idle();
		View row = rows.getChildAt(0);
		// The name line shows the app name followed by its size in parentheses.
		assertEquals("Garden Guard (565B)", ((TextView) row.findViewById(R.id.recomitem_appname)).getText().toString());
		assertEquals("Hold the garden against the crows.", ((TextView) row.findViewById(R.id.recomitem_introduction)).getText().toString());
		assertTrue(((ImageView) row.findViewById(R.id.recomitem_icon)).getDrawable() instanceof BitmapDrawable);

		row.performClick();
		final RecommendDetailAct detail = next(RecommendDetailAct.class);
		final LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.recomdetails_picture);
		// Waits until the one detail picture is loaded into its ImageView.
		await(() -> pictures.getChildCount() == 1 && ((ImageView) pictures.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
		assertEquals("565B", ((TextView) detail.findViewById(R.id.recomdetails_appapksize)).getText().toString());
		assertEquals("Hold the garden against the crows.", ((TextView) detail.findViewById(R.id.recomdetails_detailsintroduction)).getText().toString());

		detail.actionButton.performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded 565-byte file, the size the detail page
		// shows.
		assertEquals(565, new File(install.getData().getPath()).length());
		// Message 273 goes to the list's handler, followed by an idle, before each read of the
		// row's button text.
		list.handler.sendEmptyMessage(273);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("安装", ((TextView) rows.getChildAt(0).findViewById(R.id.recomitem_btn)).getText().toString());

		// the system installs it and tells the game: the install is reported, the row opens the game
		PackageInfo installed = new PackageInfo();
		installed.packageName = "org.example.gardenguard";
		shadowOf(app.getPackageManager()).installPackage(installed);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.gardenguard")));
		// The package broadcast makes the game report the install; the test waits until the server
		// has received that report.
		await(() -> server.reports.contains("NULL 101 STUDIO"));
		detail.finish();
		shadowOf(Looper.getMainLooper()).idle();
		list.handler.sendEmptyMessage(273);
		shadowOf(Looper.getMainLooper()).idle();
		// After the install the row's button shows a different text from the one checked before
		// it.
		assertEquals("打开", ((TextView) rows.getChildAt(0).findViewById(R.id.recomitem_btn)).getText().toString());
	}
}
