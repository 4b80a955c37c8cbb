package com.e.cards;

/** Layouts of the card box and the result screen in design units (540 x 960). */
public class LayoutConfig {

	/** Card box: the box at the top, the crossbow launcher below it. */
	public static class CardBox {
		public int[] boxAnimPosition = { 270, 300 };
		public int[] scrollAnimPosition = { 270, 720 };
		public int[] shadowPosition = { 167, 350 };
		public int[] smallShadowPosition = { 222, 800 };
		// closed / open box per tier
		public int[][] boxPositions = { { 170, 200 }, { 170, 200 }, { 170, 200 }, { 170, 200 },
				{ 170, 200 }, { 170, 200 }, { 170, 200 }, { 170, 200 } };
		// upper crossbow, lower crossbow
		public int[][] crossbowPositions = { { 195, 620 }, { 255, 700 } };
		public int[] skipButtonPosition = { 400, 880 };
	}

	/** Card box result panel: up to nine cards in rows of three. */
	public static class CardResult {
		public int[] titlePosition = { 170, 100 };
		public int[] buyButtonPosition = { 170, 640 };
		public int[] okButtonPosition = { 194, 640 };
		public int[][] cardSlotPositions = { { 80, 170 }, { 230, 170 }, { 380, 170 }, { 80, 320 }, { 230, 320 },
				{ 380, 320 }, { 80, 470 }, { 230, 470 }, { 380, 470 } };
	}

	/** Result screen: panel 28..504 x 148..667, score frame 83..453 x 490..589. */
	public static class Layout {
		// the first button is drawn 100 units and the second 30 units left of these
		public int[] firstButtonPos = { 240, 598 };
		public int[] secondButtonPos = { 330, 598 };
		public int[] toggleAPos = { 270, 604 };
		public int[] toggleBPos = { 360, 604 };
		public int[] aPos = { 240, 598 };
		public int[] ribbonPos = { 100, 495 };
		public int[] shinePos = { 100, 495 };
		public int[] highlightPosA = { 95, 380 };
		public int[] highlightPosB = { 370, 380 };
		public int[][] starPos = { { 150, 225 }, { 240, 215 }, { 330, 225 } };
		public int[][] markPos = { { 150, 500 }, { 250, 500 }, { 350, 500 } };
		public int[][] labelPos = { { 130, 545 }, { 230, 545 }, { 330, 545 } };
		public int[][] textPos = { { 138, 566 }, { 238, 566 }, { 338, 566 } };
		public int[][] valuePos = { { 170, 566 }, { 270, 566 }, { 370, 566 } };
		// mission texts on the bottom panel (791..960)
		public int[][] digitPos = { { 110, 830 }, { 110, 875 }, { 110, 920 } };
	}

	/** Result screen bottom panel: the mission state icons. */
	public static class RewardLayout {
		public int[][] starPos = { { 60, 812 }, { 60, 857 }, { 60, 902 } };
	}

	public static final CardBox cardBox = new CardBox();
	public static final CardResult cardResult = new CardResult();
	public static final Layout layout = new Layout();
	public static final RewardLayout rewardLayout = new RewardLayout();
}
