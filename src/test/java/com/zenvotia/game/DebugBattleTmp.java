package com.zenvotia.game;

import com.ZenriZa.GameManager;
import com.e.cards.GameData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class DebugBattleTmp {
	static void save(String n) throws Exception {
		java.io.FileOutputStream o = new java.io.FileOutputStream("/tmp/battle-gen/" + n + ".png");
		BattleTest.draw().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
	@Test
	public void dbg() throws Exception {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.buildActivity(Main.class).setup();
		BattleTest.frames(31);
		GameData.setCurrentLevel(12);
		Stage stage = new Stage();
		GameManager.pushScreen(stage);
		for (int k = 0; k < 6; k++) {
			BattleTest.frames(150);
			save("lvl12_" + k);
			System.out.println("DBG k" + k + " top " + BattleTest.top() + " wall " + Stage.session.getSettings().percent + " n=" + stage.world.getSprites().size());
		}
	}
}
