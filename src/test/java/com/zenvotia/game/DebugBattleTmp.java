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
	@Test
	public void dbg() {
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
		Robolectric.buildActivity(Main.class).setup();
		BattleTest.frames(31);
		GameData.setCurrentLevel(0);
		Stage stage = new Stage();
		GameManager.pushScreen(stage);
		try { java.lang.reflect.Field t = Combat.class.getDeclaredField("timer"); t.setAccessible(true); t.setInt(stage.combat, -1); } catch (Exception e) { throw new RuntimeException(e); }
		for (int f = 0; f < 700; f++) {
			BattleTest.frames(1);
			StringBuilder b = new StringBuilder("f" + f + " top=" + BattleTest.top() + " guideShow=" + stage.guide.isShowing() + " scriptFin=" + stage.script.isFinished() + " pend=" + stage.script.getPending() + " lvl=" + stage.levelIndex + " session=" + Stage.session.getSettings().percent + "/" + Stage.session.getSettings().totalCount + " tut=" + stage.tutorial.isActive() + " turns=" + stage.turns.isLocked() + stage.turns.isPaused());
			for (Sprite s : stage.world.getSprites())
				b.append(" [" + s.type + " a" + s.alive + " row" + s.animRow + " hp" + s.hp + " y" + s.y + " hold" + s.holdTimer + " sp" + s.speed + " cd" + s.cooldown + " tp" + s.targetPosition + "]");
			if (f % 20 == 0 || f > 560) System.out.println(b);
		}
	}
}
