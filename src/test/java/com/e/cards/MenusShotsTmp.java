package com.e.cards;

import android.graphics.Bitmap;
import com.ZenriZa.GameManager;
import com.ZenriZa.StartGame;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class MenusShotsTmp {
	static void shot(String n) throws Exception {
		FileOutputStream o = new FileOutputStream("/tmp/menus-shots/" + n + ".png");
		StartGame.draw().compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
	@Test
	public void shots() throws Exception {
		new java.io.File("/tmp/menus-shots").mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		TitleMenuTest.start();
		shot("title");
		TitleMenuTest.tap(100, 790); StartGame.frames(2); shot("about"); TitleMenuTest.tap(470, 175); StartGame.frames(2);
		TitleMenuTest.tap(260, 790); StartGame.frames(2); shot("options"); TitleMenuTest.tap(240, 470); StartGame.frames(2);
		GameData.getProgress()[0] = GameData.getGoals()[0];
		TitleMenuTest.tap(100, 900); StartGame.frames(3); shot("achievements"); TitleMenuTest.tap(470, 60); StartGame.frames(2);
		TitleMenuTest.tap(400, 900); StartGame.frames(3); shot("ranking"); TitleMenuTest.tap(470, 60); StartGame.frames(2);
		GameData.flags[0] = true;
		for (int i = 0; i < 30; i++) GameData.getLevelStars()[i] = i % 4;
		GameData.getLevelStars()[30] = 0;
		GameData.lastRewardTime = 0;
		TitleMenuTest.tapStart(); StartGame.frames(3); shot("map_daily");
		GameManager.getpop_up().clear();
		StartGame.frames(2); shot("map");
		GameData.setCurrentLevel(30); GameData.lastRewardTime = System.currentTimeMillis();
		GameManager.setScreen(MainMenuScreen.gameScreen); TitleMenuTest.settle();
		GameScreen m = MainMenuScreen.gameScreen;
		TitleMenuTest.tap(m.stageX(30) + 45, m.stageY(30) + 45); StartGame.frames(2); shot("gate");
		TitleMenuTest.tap(160, 470); StartGame.frames(2); shot("gate_short"); TitleMenuTest.tap(260, 460); StartGame.frames(3);
		TitleMenuTest.tap(m.stageX(0) + 45, m.stageY(0) + 45); StartGame.frames(1); TitleMenuTest.tap(m.stageX(0) + 45, m.stageY(0) + 45); StartGame.frames(3); shot("deck");
		GameManager.closeScreen(null); StartGame.frames(2);
		int[] r = m.bottomBar.getSlotRect(1); TitleMenuTest.tap(r[0] + 10, r[1] + 10); TitleMenuTest.settle(); shot("album");
	}
}
