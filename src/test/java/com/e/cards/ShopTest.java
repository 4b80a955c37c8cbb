package com.e.cards;

import static com.e.cards.Touches.*;
import static org.junit.Assert.*;

import android.os.Message;

import com.ZenriZa.GameManager;
import com.mirorix.pay.PayHandler;
import com.mirorix.pay.PayLauncher;
import com.game.text.StringTable;

import org.junit.After;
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
		PayHandler.payCallback = null;
	}

	static int owned() {
		int n = 0;
		for (int c : GameData.getCounts())
			n += Math.max(c, 0);
		return n;
	}

	@After
	public void tearDown() {
		finish();
	}

	@Test
	public void cardBoxBoughtWithGoldOpensAndItsCardsAreKept() throws Exception {
		setGold(1200);
		int owned = owned();
		ShopScreen shop = new ShopScreen();
		shop.setTab(0);
		GameManager.pushScreen(shop);
		frames(2);
		tap(380, 300); // box 0: 6 cards for 548 gold
		CardBoxScreen box = MainMenuScreen.thirdScreen;
		assertSame(box, GameManager.top());
		assertEquals(0, box.level);
		assertEquals(6, box.cardIds.length);
		GameData.load(); // bought, counted and kept
		assertEquals(1200 - 548, GameData.getGold());
		assertEquals(owned + 6, owned());

		// pull the crossbow down and let go: the box opens, the first card comes out with "skip"
		touch(0, 260, 650);
		for (int y = 660; y <= 760; y += 20)
			touch(2, 260, y);
		touch(1, 260, 760);
		frames(30);
		Thread.sleep(1100); // the box opens a second after the shot reaches it
		frames(20);
		tap(420, 895); // skip to the result panel
		tap(240, 510); // buy again: the same box
		frames(6);
		assertEquals(1200 - 2 * 548, GameData.getGold());
		assertEquals(6, box.cardIds.length);
		assertEquals(owned + 12, owned());
	}

	@Test
	public void upgradeRaisesTheLevelAndAtMaxShowsTheDialog() {
		setGold(1500);
		GameData.setLevelOne(0);
		ShopScreen shop = new ShopScreen();
		shop.setTab(1);
		GameManager.pushScreen(shop);
		frames(2);
		int[] prices = { 100, 300, 1000 };
		int gold = 1500;
		for (int level = 0; level < 3; level++) {
			tap(380, 260); // slingshot row
			frames(30); // the icon fades to the next level
			gold -= prices[level];
			assertEquals(level + 1, GameData.getLevelOne());
			assertEquals(gold, GameData.getGold());
		}
		// at max, even without the gold for it, the "quality at max" dialog comes, no payment
		tap(380, 260);
		frames(1);
		assertTrue(dialog() instanceof LabelledItem);
		assertEquals(3, GameData.getLevelOne());
		assertEquals(gold, GameData.getGold());
		assertEquals(0, PayLauncher.payPoint);
	}

	@Test
	public void heartsBoughtForGemsAreKept() {
		GameData.setGems(70);
		setHearts(10);
		GameManager.pushScreen(new ShopScreen2());
		frames(2);
		tap(160, 470); // 5 hearts for 10 gems
		assertTrue(dialog() instanceof PurchaseDialogA);
		GameManager.getpop_up().clear();
		tap(370, 470); // 30 hearts for 55 gems
		assertTrue(dialog() instanceof PurchaseDialogA);
		GameManager.getpop_up().clear();
		GameData.load();
		assertEquals(5, GameData.getGems());
		assertEquals(45, GameData.getHearts());

		tap(160, 470); // short of gems: a notice, nothing changes
		assertEquals(StringTable.getText(63), ShadowToast.getTextOfLatestToast());
		GameData.setGems(100);
		setHearts(999);
		tap(160, 470); // at the cap: no trade
		assertTrue(dialog() instanceof MaxLimitDialogA);
		assertEquals(100, GameData.getGems());
		assertEquals(999, GameData.getHearts());
	}

	@Test
	public void paidPacksAnsweredUnpaidGrantNothing() {
		setGold(0);
		GameData.setGems(0);
		GameData.setVip(false);
		ShopScreen3 shop = new ShopScreen3();
		shop.setTabState(shop.TAB_GOLD);
		GameManager.pushScreen(shop);
		frames(2);
		tap(160, 420); // gold row 0: $2 for 100 gold
		assertEquals(6, PayLauncher.payPoint);
		tap(160, 420);
		assertEquals(6, PayLauncher.payPoint);
		tap(215, 110); // the screen stays usable: gem tab
		frames(1);
		tap(160, 400); // gem cell 0: $2 for 10 gems
		assertEquals(10, PayLauncher.payPoint);
		shop.setTabState(shop.TAB_VIP);
		frames(1);
		tap(440, 220); // VIP row 0 "buy"
		assertEquals(3, PayLauncher.payPoint);
		frames(2);
		assertEquals(0, GameData.getGold());
		assertEquals(0, GameData.getGems());
		assertFalse(GameData.isVip());
		assertSame(shop, GameManager.top());
	}

	@Test
	public void aPaidAnswerGrantsThePack() {
		setGold(0);
		ShopScreen3 shop = new ShopScreen3();
		shop.setTabState(shop.TAB_GOLD);
		GameManager.pushScreen(shop);
		frames(2);
		tap(380, 420); // gold row 1: $4 for 300 gold
		assertEquals(7, PayLauncher.payPoint);
		assertEquals(0, GameData.getGold()); // the stand-in answered unpaid
		// the test's own paid answer, as the payment service would send it
		new PayHandler().handleMessage(Message.obtain(null, 1000, "msg_code=100&pay_status=102&pay_price=400"));
		assertEquals(300, GameData.getGold());
		GameData.load();
		assertEquals(300, GameData.getGold());
	}

	@Test
	public void shortOfGoldTheOfferComesThenTheSecondOffer() throws Exception {
		setGold(0);
		ShopScreen shop = new ShopScreen();
		shop.setTab(0);
		GameManager.pushScreen(shop);
		frames(2);
		tap(380, 300); // box 0 for 548 gold
		assertEquals(1, PayLauncher.payPoint); // the pack offer, answered unpaid
		assertSame(shop, GameManager.top());
		Thread.sleep(300); // declined: the second offer follows 100 ms later
		frames(2);
		assertEquals(9, PayLauncher.payPoint);
		Thread.sleep(300); // declined again: no third
		frames(2);
		assertEquals(9, PayLauncher.payPoint);
		assertEquals(0, GameData.getGold());
	}
}
