package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.ZenriZa.GameManager;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class AssetsShotsTmp {
	static void shot(String n) throws Exception {
		Bitmap b = Bitmap.createBitmap(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight, Bitmap.Config.ARGB_8888);
		MainActivity.gameManager.draw(new Canvas(b));
		FileOutputStream o = new FileOutputStream("/tmp/assets-art/shots/" + n + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, o); o.close();
	}
	static void run(String n, Runnable r) {
		try { r.run(); Play.frames(20); shot(n); } catch (Throwable t) { System.out.println("SHOT " + n + " failed: " + t); t.printStackTrace(System.out); }
	}
	@Test
	public void shots() throws Exception {
		Play.start();
		GameData.flags[0] = true;
		java.util.Arrays.fill(GameData.getCounts(), 2);
		int[] slots = { 1, 4, 0, -1, 7, -1, 0, -1 };
		for (int i = 0; i < slots.length; i++) GameData.setSlot(i, slots[i]);
		Play.toMap();
		run("deck", new Runnable() { public void run() { MainMenuScreen.gameScreen.tapStage(0); } });
		run("pause", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); GameManager.pushScreen(new MainMenuScreen2()); } });
		run("shop0", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); ShopScreen s = new ShopScreen(); s.setTab(0); GameManager.pushScreen(s); } });
		run("shop1", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); ShopScreen s = new ShopScreen(); s.setTab(1); GameManager.pushScreen(s); } });
		run("shop3", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); ShopScreen3 s = new ShopScreen3(); s.setTabState(s.TAB_CARD); GameManager.pushScreen(s); } });
		run("shop2", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); GameManager.pushScreen(new ShopScreen2()); } });
		run("album", new Runnable() { public void run() { GameManager.setScreen(new CardSelectScreen()); } });
		run("result", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); GameManager.pushScreen(new ResultScreen(false)); Play.frames(60); } });
		run("cardbox", new Runnable() { public void run() { GameManager.setScreen(MainMenuScreen.gameScreen); Play.frames(5); GameManager.pushScreen(MainMenuScreen.thirdScreen); } });
	}
}
