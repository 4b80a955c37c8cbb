package com.e.cards;

/**
 * Screen layouts in design units (540 x 960), [k][0] = x and [k][1] = y; callers scale them with
 * ScreenMetrics.scaleX / scaleY.
 */
public class UiLayout {

	/** Title screen: the three title buttons (sub menu, options, more) and the bottom row. */
	public static class Menu {
		public int[][] mainPositions = { { 50, 760 }, { 205, 760 }, { 360, 760 } };
		public int[][] bottomPositions = { { 50, 860 }, { 205, 860 }, { 360, 860 } };
	}

	/** Pause dialog: the panel spans 28..504 x 155..547. */
	public static class Current {
		public int[][] buttonPos = { { 55, 460 }, { 203, 460 }, { 351, 460 } };
		public int[] button1IconPos = { 82, 472 };
		public int[] button2IconPos = { 230, 472 };
		public int[] button3IconPos = { 378, 472 };
		public int[] musicPos = { 130, 385 };
		public int[] soundPos = { 320, 385 };
		public int[][] rewardIconPos = { { 70, 200 }, { 70, 262 }, { 70, 324 } };
	}

	/** Deck screen: slots 0 (hero), 1-3 (partners), 4 (skill), 5-6 (items), 7 (bonus). */
	public static class Positions {
		public int[][] cardPositions = { { 60, 170 }, { 190, 170 }, { 280, 170 }, { 370, 170 },
				{ 60, 325 }, { 190, 325 }, { 280, 325 }, { 400, 325 } };
		public int[][] textPositions = { { 62, 160 }, { 192, 160 }, { 62, 316 }, { 192, 316 } };
		public int[][] iconPositions = { { 160, 86 }, { 380, 86 } };
		public int[][] tabPositions = { { 50 }, { 195 }, { 340 } };
		public int[][] fixedPositions = { { 191 }, { 336 } };
		public int[] buttonPositions = { 330 };
	}

	/** Card album: two tabs above the panel and their labels. */
	public static class Panel {
		public int[][] tabPositions = { { 60, 112 }, { 240, 112 } };
		public int[][] iconPositions = { { 84, 122 }, { 264, 122 } };
	}

	/** Card shop: two wide boxes (54..479 x 181..339 and 369..527) and two small ones below. */
	public static class Shop {
		public int[] itemTypes = { 0, 1, 2, 3 };
		public int[][] positions = { { 320, 275 }, { 320, 463 }, { 92, 682 }, { 303, 682 } };
		public int[][] imagePositions = { { 75, 200 }, { 75, 388 }, { 109, 566 }, { 320, 566 } };
		public int[][] pricePositions = { { 330, 285 }, { 330, 473 }, { 102, 692 }, { 313, 692 } };
		public int[][] clipPositions = { { 220, 220 }, { 220, 408 }, { 83, 652 }, { 294, 652 } };
	}

	/** Farm: where harvested hearts fly to. */
	public static class DropLayout {
		public int targetX = 40;
		public int targetY = 40;
	}

	public static final Menu menu = new Menu();
	public static final Current current = new Current();
	public static final Positions positions = new Positions();
	public static final Panel panel = new Panel();
	public static final Shop shop = new Shop();
	public static final DropLayout dropLayout = new DropLayout();

	// card shop (ShopScreen): tab 0 has the same layout as Shop above
	public static int[][] tab = { { 60, 112 }, { 240, 112 } };
	public static int[][] priceBadge = { { 84, 122 }, { 264, 122 } };
	public static int[][] playableCard = shop.positions;
	public static int[][] playableCardIcon = shop.imagePositions;
	public static int[][] cardCoinPrice = shop.pricePositions;
	public static int[][] textPos = shop.clipPositions;
	// upgrade tab: four rows of slot frame (110 x 110), star bar under it, label and button
	public static int[][] cP = { { 60, 180 }, { 60, 320 }, { 60, 460 }, { 60, 600 } };
	public static int[][] cPStars = { { 60, 290 }, { 60, 430 }, { 60, 570 }, { 60, 710 } };
	public static int[][] gameCardText = { { 190, 190 }, { 190, 330 }, { 190, 470 }, { 190, 610 } };
	public static int[][] gameCard = { { 330, 245 }, { 330, 385 }, { 330, 525 }, { 330, 665 } };
	public static int[][] gameCardCoinPrice = { { 340, 255 }, { 340, 395 }, { 340, 535 }, { 340, 675 } };
}
