package com.e.cards;

import static com.e.cards.Touches.*;
import static org.junit.Assert.*;

import android.os.Message;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;
import com.mirorix.pay.PayLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w540dp-h960dp-mdpi")
public class ShopTest {

	@Before
	public void setUp() {
		start();
		PayLauncher.payPoint = 0;
	}

	@Test
	public void cardBoxBoughtWithGoldOpensAndItsCardsAreKept() throws Exception {
		setGold(1200);
		ShopScreen shop = new ShopScreen();
		shop.setTab(0);
		GameManager.pushScreen(shop);
		frames(2);
		tap(380, 300); // box 0: 6 cards for 548 gold
		CardBoxScreen box = MainMenuScreen.thirdScreen;
		assertSame(box, GameManager.top());
		assertEquals(1200 - 548, GameData.getGold());
		assertEquals(0, box.level);
		assertEquals(6, box.cardIds.length);
		int[] kept = GameData.getCounts().clone();
		GameData.load();
		assertArrayEquals(kept, GameData.getCounts());
		assertEquals(1200 - 548, GameData.getGold());
		for (int id : box.cardIds)
			assertTrue(GameData.getCount(id) > 0);
	}
}
