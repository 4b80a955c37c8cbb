package com.mirorix.recommend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part for the start (StartGame) beyond the game's own view: launches the activities the game starts,
 * shows the dialog or activity on top, and plays the steps that act on them:
 *   dialog positive|negative   presses a button of the dialog on top
 *   click ID [ROW]             clicks the view ID of the activity on top (ROW: that row of a list)
 *   back                       closes the activity on top
 *   installed PACKAGE          the system has installed PACKAGE (after an install request) and says so
 *   shot NAME                  (with a dialog or activity on top) saves it as NAME.png
 */
public class HostWindows {
	static final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();

	/** Plays a step that acts on a dialog or activity; false when the step is not one of these. */
	public static boolean step(String[] w, File shots) throws Exception {
		AlertDialog dialog = dialog();
		Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
		Application app = RuntimeEnvironment.getApplication();
		if (w[0].equals("dialog")) {
			dialog.getButton(w[1].equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		} else if (w[0].equals("click")) {
			View v = top.findViewById(top.getResources().getIdentifier(w[1], "id", top.getPackageName()));
			(w.length > 2 ? ((ListView) v).getChildAt(Integer.parseInt(w[2])) : v).performClick();
		} else if (w[0].equals("back")) {
			top.finish();
		} else if (w[0].equals("installed")) {
			PackageInfo info = new PackageInfo();
			info.packageName = w[1];
			shadowOf(app.getPackageManager()).installPackage(info);
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + w[1])));
		} else if (w[0].equals("shot") && (dialog != null || top != null)) {
			View root = (dialog != null ? dialog.getWindow() : top.getWindow()).getDecorView();
			Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			FileOutputStream out = new FileOutputStream(new File(shots, w[1] + ".png"));
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} else {
			return false;
		}
		com.ZenriZa.StartGame.frames(1);
		return true;
	}

	static AlertDialog dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Launches what the game started, drops what finished; tells the dialog / activity on top ("" when none). */
	public static String shown() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (i.getComponent() != null) {
				if (!stack.isEmpty())
					stack.get(stack.size() - 1).pause().stop();
				stack.add(Robolectric.buildActivity(activityClass(i), i).setup());
			} else {
				System.out.println("started: " + i);
			}
		}
		while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).restart().resume();
		}
		String s = stack.isEmpty() ? "" : " | " + stack.get(stack.size() - 1).get().getClass().getSimpleName();
		AlertDialog d = dialog();
		return d == null ? s : s + " | dialog: " + shadowOf(d).getTitle();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent i) {
		try {
			return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
