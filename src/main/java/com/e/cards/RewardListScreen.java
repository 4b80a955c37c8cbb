/*
 * Shows one of two popups: in mode 0 a ranking of opened stages by best score, and in mode 1 a
 * two-column grid of ten reward cards whose finished entries can be claimed for gold or gems.
 * isFinished loads every bitmap, reads GameData and fills the visible windows, so it must run
 * before draw, update and onTouch; advance releases everything afterwards. Each mode draws a short
 * window of slot groups (triples of rows, or pairs of cards) with a blank group on top. Dragging
 * moves scrollOffset, and passing one row pitch shifts the window one row and resets the offset to
 * 0. In mode 0 a release makes update step the offset to the nearest row.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.TextLabel;
import com.pellatra.view.ItemHeaderCard;
import com.pellatra.view.ProgressCard;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup with two layouts: mode 0 is a list of rows with an action bar, and mode 1 is a grid of
 * reward cards, two per row. Releasing a touch on the close button dismisses it through
 * GameManager.closeScreen(null).
 */
public class RewardListScreen extends com.ZenriZa.GameObject
{
	private Sprite background;
	private Sprite frame;
	private Sprite panel;
	private Sprite panelOverlay;
	private Sprite closeButton;
	private Sprite footerBack;
	private Sprite[] arrowButtons;
	private TextLabel topBadge;
	private TextLabel bottomBadge;
	private TextLabel headerBadge;
	private Sprite goldLabel;
	private Sprite bottomLabel;
	private Sprite[] panelBacks;
	private Sprite[] goldIcons;
	private Sprite[] gemIcons;
	private Sprite[] loadingFrames;
	private Sprite[] iconImages;
	private Typeface fontTypeface;
	private Paint textPaint;
	/**
	 * Every ranking entry in order, three per stage. visibleRows is the window that is drawn; its
	 * length is always a multiple of three, and its first triple starts blank so that a row can be
	 * dragged in from above.
	 */
	private List<ItemHeaderCard> allRows;
	private List<ItemHeaderCard> visibleRows;
	/**
	 * The grid window: a blank pair first, then cards copied in pairs from allItems, which holds
	 * all ten cards in order.
	 */
	private List<ProgressCard> visibleItems;
	private List<ProgressCard> allItems;
	
	String[] labels;
	int[] unlockStates;
	
	/**
	 * Reward per card, by 0-based card number; gemFlags picks the currency. Card 3 (entry 2) pays
	 * 50 gems and card 4 (entry 3) pays 500 gold.
	 */
	public static final int[] prices = { 100, 100, 50, 500, 50, 500, 100, 100, 500, 100 };
	public static final boolean[] gemFlags;
	/**
	 * These starting values are replaced in isFinished by GameData's arrays. A card takes touches
	 * only while its progress equals its goal.
	 */
	int[] progress = {2, 100, 95, 100, 76, 2, 10, 60, 100, 100};
	int[] goals = {100, 100, 100, 100, 100, 100, 100, 100, 100, 100};
	/**
	 * Vertical gap in pixels between ranking rows, set only in mode 0, where columnGap gets the
	 * same value.
	 */
	int rowHeight;
	private float itemHeight;
	private float itemWidth;
	private float clipHeight;
	private float clipLeft;
	private float clipTop;
	private float clipWidth;
	/**
	 * Pixel shift added to every drawn row or card. It stays within one row pitch either way,
	 * because crossing the pitch shifts the window and sets it back to 0.
	 */
	private float scrollOffset;
	/**
	 * Last Y seen while dragging. It is rewritten on each move, so each move adds only its own
	 * delta.
	 */
	private float touchStartY;
	/**
	 * True while update is stepping scrollOffset by scrollStep toward a snap point; a new drag
	 * move clears it.
	 */
	boolean scrolling;
	/**
	 * Set only by a touch down inside the clip rectangle, and cleared on every release.
	 */
	private boolean dragging;
	int columnGap;
	public Sprite[] actionButtons;
	public Sprite[] tabButtons;
	private Sprite highlightIcon;
	/**
	 * 0 shows the ranking and 1 the grid; any other value draws only the frame, panels and close
	 * button.
	 */
	private byte mode;
	private int page;
	/**
	 * Only picks which action-bar frame is drawn: set by a touch down on the bar, cleared on any
	 * release.
	 */
	boolean buttonPressed;
	boolean closePressed;
	
	private int tabPositions[][];
	private int titlePositions[][];
	
	/**
	 * Cards 3, 5, 8 and 10 (entries 2, 4, 7 and 9) pay in gems; the others pay in gold.
	 */
	static
	{
		gemFlags = new boolean[10];
		gemFlags[2] = true;
		gemFlags[4] = true;
		gemFlags[7] = true;
		gemFlags[9] = true;
	}
	
	public Sprite[] thumbnails;
	public Sprite[] numberSprites;
	
	/**
	 * The layout reads only thumbnails[5], whose width and height serve as the gaps between grid
	 * cards.
	 */
	public String[] thumbnailPaths =
		{
			"success/S_back_1",
			"success/key_get",
			"success/S_course_1",
			"success/S_course_2",
			"success/S_gold",
			"share/ui_back_03",
			"shop/shop_reward",
			"shop/shop_reward_2",
			"success/shop_gem_14"
		};
	
	/**
	 * One icon per card. A card whose returnCode is n is drawn with iconImages[n-1].
	 */
	public String[] iconPaths =
		{
			"success/S_icon_01",
			"success/S_icon_05",
			"success/S_icon_09",
			"success/S_icon_04",
			"success/S_icon_06",
			"success/S_icon_07",
			"success/S_icon_03",
			"success/S_icon_02",
			"success/S_icon_08",
			"success/S_icon_10"
		};
		
		
		/**
		 * Pixels per update frame while snapping. Its sign is the direction, and it is made
		 * positive again whenever a snap ends or a drag move begins. The value comes from
		 * ScreenMetrics.scale at construction.
		 */
		float scrollStep = 5*ScreenMetrics.scale;
		int rowSize = 64;
		
		
		/**
		 * Stores only the mode and the title and tab coordinates; no bitmap is loaded until
		 * isFinished. Opening the grid clears the reward notice in GameData.
		 */
		public RewardListScreen(byte screenMode)
		{
			mode = -1;
			page = 0;
			tabPositions = new int[][]{ new int[] {76, 67}, new int[] {275, 67}};
			titlePositions = new int[][]{ new int[] {99, 83}, new int[] {304, 83} };
			mode = screenMode;
		
			if(screenMode == 1)
			{
				GameData.setRewardNotice(false);
			}
			
		}
		
		/**
		 * Loads every sprite, the font and the paint, sets the clip rectangle for the mode, builds
		 * the ten cards from GameData and, in mode 0, the ranking rows, then returns false.
		 */
		@Override
		public boolean isFinished() {
			arrowButtons = new Sprite[2];
			arrowButtons[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_arrows_03"));
			arrowButtons[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_arrows_04"));
			background = new Sprite();
			frame = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
			panel = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
			panelOverlay = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
			closeButton = new Sprite(ResourceLoader.loadBitmap("share/ui_close"));
			footerBack = new Sprite(ResourceLoader.loadBitmap("share/ui_back_08"));
			panelBacks = new Sprite[3];
			panelBacks[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_back_04"));
			panelBacks[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_back_05"));
			panelBacks[2] = new Sprite(ResourceLoader.loadBitmap("share/ui_back_05_1"));
			goldIcons = new Sprite[2];
			gemIcons = new Sprite[2];
			goldIcons[0] = new Sprite(ResourceLoader.loadBitmap(Assets.goldTabPath));
			goldIcons[1] = new Sprite(ResourceLoader.loadBitmap(Assets.goldTabActivePath));
			gemIcons[0] = new Sprite(ResourceLoader.loadBitmap(Assets.gemTabPath));
			gemIcons[1] = new Sprite(ResourceLoader.loadBitmap(Assets.gemTabActivePath));
			goldLabel = new Sprite(ResourceLoader.loadBitmap(Assets.goldLabelPath));
			bottomLabel = new Sprite(ResourceLoader.loadBitmap(Assets.bottomLabelPath));
			loadingFrames = ResourceLoader.loadSprites("share/loading_03", 9, 1, (byte) 0);
			actionButtons = new Sprite[3];
			actionButtons[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_05"));
			actionButtons[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_05_1"));
			actionButtons[2] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_05_2"));
			tabButtons = new Sprite[2];
			tabButtons[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01"));
			tabButtons[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
			page = 0;
			// The grid cards draw their text with this paint, at 26 scaled units.
			fontTypeface = Typeface.createFromAsset(Main.getInstance().getAssets(), "font/ARLRDBD.TTF");
			textPaint = new Paint();
			textPaint.setTextSize(26.0F*ScreenMetrics.scale);
			textPaint.setTypeface(fontTypeface);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			int thumbnailsSize = thumbnailPaths.length;
			thumbnails = new Sprite[thumbnailsSize];
			int i = 0;
			
			// Loads the thumbnails in path order until the array is full.
			do
			{
				if(i >= thumbnailsSize)
				{
					break;
				}
				
				thumbnails[i] = new Sprite(ResourceLoader.loadBitmap(thumbnailPaths[i]));
				i++;
			} while(true);
			
			
			numberSprites = ResourceLoader.loadSprites("success/S_num_1", 11, 1, (byte) 0);
			int iconsSize = iconPaths.length;
			iconImages = new Sprite[iconsSize];
			int j = 0;
			
			do
			{
				if(j >= iconsSize)
				{
					break;
				}
				
				iconImages[j] = new Sprite(ResourceLoader.loadBitmap(iconPaths[j]));
				j++;
			} while(true);
			
			// Created here because refreshVisibleItems clears it and adds to it.
			visibleItems = new ArrayList();
			
			
			if(mode != 0)
			{
				// A slot is 202 by 268 scaled units less the gap sprite thumbnails[5]. clipWidth
				// adds two slots and two gaps back, so at scaleX 1 it is 404 pixels whatever the
				// gap size.
				itemWidth = ((float) (202 * ScreenMetrics.scaleX)) - (float) thumbnails[5].bitmap.getWidth();
				// With a gap sprite of height g, the row pitch itemHeight plus g is 268 scaled
				// units, whatever g is.
				itemHeight = ((float) (268 * ScreenMetrics.scaleY)) - (float) thumbnails[5].bitmap.getHeight();
				clipWidth = (itemWidth * 2) + (thumbnails[5].bitmap.getWidth() * 2);
				clipLeft = (int) ((float) (79 * ScreenMetrics.scaleX));
				clipTop = (int) ((float) (139 * ScreenMetrics.scaleY));
				clipHeight = (int) (650 * ScreenMetrics.scaleY);
			} else
			{
				// Rows of rowSize units and a gap of 8 (ItemHeaderCard's divider lies 68 units under
				// its photo and is 4 high), in line with the action bar, from the panel to the footer.
				itemHeight = rowSize * ScreenMetrics.scaleY;
				// At scaleY 1 this gives 8-pixel gaps and a row pitch of 64 plus 8, that is 72
				// pixels.
				rowHeight = columnGap = (int) (8 * ScreenMetrics.scaleY);
				clipLeft = (int) (59 * ScreenMetrics.scaleX);
				clipWidth = (int) (412 * ScreenMetrics.scaleX);
				clipTop = (int) (135 * ScreenMetrics.scaleY);
				clipHeight = (int) (490 * ScreenMetrics.scaleY);
			}
			
			// Entries 0 and 1 share text 3; entries 2 to 9 take texts 4 to 11.
			labels = new String[10];
			labels[0] = StringTable.getText(3); labels[1] = StringTable.getText(3); labels[2] = StringTable.getText(4); labels[3] = StringTable.getText(5); labels[4] = StringTable.getText(6); labels[5] = StringTable.getText(7); labels[6] = StringTable.getText(8); labels[7] = StringTable.getText(9); labels[8] = StringTable.getText(10); labels[9] = StringTable.getText(11);
			// Fresh GameData arrays replace the defaults; onTouch indexes them by returnCode minus
			// 1.
			progress = GameData.getProgress();
			goals = GameData.getGoals();
			unlockStates = GameData.getUnlockStates();
			allItems = new ArrayList();
			// ranks[l] equals l for every l (entry 0 keeps 0), so card l gets l+1 for both of its
			// 1-based numbers: card 0 gets 1 and 1, card 9 gets 10 and 10.
			int ranks[] = new int[10];
			ranks[1] = 1; ranks[2] = 2; ranks[3] = 3; ranks[4] = 4; ranks[5] = 5; ranks[6] = 6; ranks[7] = 7; ranks[8] = 8; ranks[9] = 9;
			for(int l = 0;l<10;l++) {
				allItems.add(new ProgressCard(gemFlags[l], this, l+1, ranks[l]+1, labels[l]));
				// Each card gets its unlock state, progress and goal, then its price through
				// setLevel.
				allItems.get(l).setProgress(unlockStates[l], progress[l], goals[l]);
				allItems.get(l).setLevel(prices[l]);
			}
			
			// Must follow the loop above, since it copies the first six cards of allItems.
			refreshVisibleItems();
			
			if(mode == 0) {
				// The ranking: the opened stages by best score (ties in stage order), named as on the
				// map, with no picture. A row takes three slots, of which the first is drawn.
				int[] scores = GameData.getLevelScores();
				List<Integer> stages = new ArrayList<Integer>();
				// Each opened stage is inserted after the last kept stage that scores at least as
				// much. Stages 0, 1 and 2 scoring 300, 500 and 300 end up in the order 1, 0, 2;
				// stages with negative stars are skipped.
				for(int s = 0; s < scores.length; s++) {
					if(GameData.getLevelStars()[s] < 0)
						continue;
					int at = stages.size();
					while(at > 0 && scores[stages.get(at - 1)] < scores[s]) at--;
					stages.add(at, s);
				}
				allRows = new ArrayList<ItemHeaderCard>();
				// Row r belongs to stage r/3 in the ranking, and its first argument is r+1, the
				// 1-based position that the scroll code later reads back as badge. It shows the
				// 1-based stage number, and the best label followed by the formatted score.
				for(int r = 0; r < stages.size() * 3; r++)
					allRows.add(new ItemHeaderCard(r + 1, r / 3 + 1, "" + (stages.get(r / 3) + 1), LocalizedText.bestLabel[0] + Collision.formatScore(scores[stages.get(r / 3)]), null));
				// Like the cards: a blank row above the clip, then the first six rows.
				visibleRows = new ArrayList<ItemHeaderCard>();
				for(int r = 0; r < 3; r++)
					visibleRows.add(new ItemHeaderCard(-1, -1, "", "", null));
				// With fewer than six stages the window is shorter: two stages give 3 plus 6, that
				// is 9 entries.
				visibleRows.addAll(allRows.subList(0, Math.min(allRows.size(), 18)));
			}
			
			return false;
		}
		
		// Two blank placeholders lead the visible list, followed by up to six cards.
		private void refreshVisibleItems() {
			// After this the list is always 2 plus min(cards, 6) long, which is 8 for the ten
			// cards.
			visibleItems.clear();
			visibleItems.add(new ProgressCard(false, null, -1, -1, ""));
			visibleItems.add(new ProgressCard(false, null, -1, -1, ""));
			for(int i = 0;i<allItems.size()&&i<6;i++) {
				visibleItems.add(allItems.get(i));
			}
	}
		
		@Override
		public void draw(Canvas canvas)
		{
			// Dims the whole screen behind the popup.
			background.drawColorRect(canvas, new Paint(), 0xff000000, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
			frame.drawNineSlice(canvas, null, (int) (29 * ScreenMetrics.scaleX),
					(int) (50 * ScreenMetrics.scaleY), (int) (472 * ScreenMetrics.scaleX),
					(int) (757 * ScreenMetrics.scaleY), -1);
			// The panel is 578 units high in mode 0, so the footer at 625 and the action bar at
			// 723 fit under the list. In the grid it runs 650 units, down to 785.
			if(mode == 0)
				panel.drawNineSlice(canvas, null, (int) (46 * ScreenMetrics.scaleX),
						(int) (135 * ScreenMetrics.scaleY), (int) (438 * ScreenMetrics.scaleX),
						(int) (578 * ScreenMetrics.scaleY), -1);
			else
				panel.drawNineSlice(canvas, null, (int) (46 * ScreenMetrics.scaleX),
						(int) (135 * ScreenMetrics.scaleY), (int) (438 * ScreenMetrics.scaleX),
						(int) (650 * ScreenMetrics.scaleY), -1);
			if(mode == 0)
				footerBack.drawNineSlice(canvas, null, (int) (45 * ScreenMetrics.scaleX),
						(int) (625 * ScreenMetrics.scaleY), (int) (438 * ScreenMetrics.scaleX),
						(int) (86 * ScreenMetrics.scaleY), -1);
			if(mode == 0)
				panelOverlay.drawNineSlice(canvas, null,
						(int) (45 * ScreenMetrics.scaleX), (int) (135 * ScreenMetrics.scaleY),
						(int) (438 * ScreenMetrics.scaleX),
						(int) (578 * ScreenMetrics.scaleY), -1);
			else
				panelOverlay.drawNineSlice(canvas, null,
						(int) (45 * ScreenMetrics.scaleX), (int) (135 * ScreenMetrics.scaleY),
						(int) (438 * ScreenMetrics.scaleX),
						(int) (650 * ScreenMetrics.scaleY), -1);
			// While pressed, the button is drawn at scale 1.2. Its drawing point is pulled back by
			// (w/2)*0.2, a tenth of its width, and by the same share of its height.
			closeButton.drawTile(
					canvas,
					(float) (450 * ScreenMetrics.scaleX)
							- ((float) (closeButton.bitmap.getWidth() / 2) * (closePressed ? 0.2F
									: 0.0F)),
					(float) (41 * ScreenMetrics.scaleY)
							- ((float) (closeButton.bitmap.getHeight() / 2) * (closePressed ? 0.2F
									: 0.0F)),
					closePressed ? 1.2F : 1.0F, closePressed ? 1.2F : 1.0F,
					255, 0.0F, 0, 0);
			// The title icon is centred across the screen at 83 scaled units down: gold in mode 0,
			// gem in mode 1.
			if(mode == 0) {
				goldIcons[1]
						.drawImage(
								canvas,
								goldIcons[1].bitmap,
								(ScreenMetrics.screenWidth / 2)
										- (goldIcons[1].bitmap.getWidth() / 2),
								titlePositions[0][1] * ScreenMetrics.scaleY, null);
			} else if(mode == 1) {
				gemIcons[1]
						.drawImage(
								canvas,
								gemIcons[1].bitmap,
								(ScreenMetrics.screenWidth / 2)
										- (gemIcons[1].bitmap.getWidth() / 2),
								titlePositions[1][1] * ScreenMetrics.scaleY, null);
			}
			switch(mode)
			{
			case 0:
				drawActionBar(canvas, 0);
				break;
				
			case 1:
				// The up arrow is hidden only when the first visible card is card 1 and the offset
				// is not negative.
				if(visibleItems.get(2).index!=1 || !(scrollOffset >= 0)) {
					arrowButtons[0].drawImage(canvas, arrowButtons[0].bitmap, 253*ScreenMetrics.scaleX, 153*ScreenMetrics.scaleY, null);
				}
				
				// The down arrow needs more than six entries. It is hidden only when entry 5 holds
				// the last card and the offset is not positive.
				if(visibleItems.size()>6)
				if(visibleItems.get(visibleItems.size()-2-1).index!=allItems.size() || !(scrollOffset <= 0)) {
					arrowButtons[1].drawImage(canvas, arrowButtons[1].bitmap, 253*ScreenMetrics.scaleX, 754*ScreenMetrics.scaleY, null);
				}
				
				canvas.save();
				// The clip is inset by half a card at the top and bottom, which cuts off the blank
				// pair above it and any card half scrolled out.
				canvas.clipRect(clipLeft, clipTop+itemHeight/2.0F, clipLeft+clipWidth, clipTop+clipHeight-itemHeight/2.0F);
				
				for(int i = 0; i < visibleItems.size(); i++)
				{
					// Column pitch is itemWidth plus the gap width, 202 scaled units; row pitch is
					// 268 scaled units. Entries 0 and 1 (i/2 = 0) sit one pitch above the first
					// visible row, and entry 3 sits 202 units right of entry 2.
					int itemX = (int)(clipLeft + itemWidth / 2.0F + (i % 2) * (itemWidth + thumbnails[5].bitmap.getWidth()) - 15*ScreenMetrics.scaleX);
					int itemY = (int)(clipTop + itemHeight / 2.0F + (i / 2 - 1) * (thumbnails[5].bitmap.getHeight() + itemHeight) + 10*ScreenMetrics.scaleY);
					// Placeholders (index -1) are skipped. Real cards get the icon for their
					// returnCode and are shifted by scrollOffset.
					if(visibleItems.get(i).index!=-1) {
						
						visibleItems.get(i).draw(canvas, iconImages[visibleItems.get(i).returnCode-1], textPaint, itemX, (int)(scrollOffset + itemY));
					}
					
				}	
				
				canvas.restore();
				// Case 1 falls through here, which only returns.
				default:
					return;
			}
		}
		
		/**
		 * offsetY moves only bottomLabel. The list, the arrows and the badge strip are drawn here
		 * only once visibleRows exists.
		 */
		private void drawActionBar(Canvas canvas, int offsetY)
		{
			// At scale 1, x is 29 plus 30, that is 59, the same as clipLeft, and the width 412
			// equals clipWidth, so the bar lines up with the list.
			actionButtons[0].drawFrame(canvas, null, (int)(29*ScreenMetrics.scaleX) + (int)(60*ScreenMetrics.scaleX)/2, (int)(723*ScreenMetrics.scaleY), (int)(412*ScreenMetrics.scaleX), -1);
			
			// The pressed and normal frames are moved down by half the height difference between
			// frame 0 and frame 1, which centres them inside the base frame.
			if(buttonPressed)
			{
				actionButtons[2].drawFrame(canvas, null, (int)(29*ScreenMetrics.scaleX) + (int)(60*ScreenMetrics.scaleX)/2,
						(int)(723*ScreenMetrics.scaleY)+(actionButtons[0].bitmap.getHeight()/2-actionButtons[1].bitmap.getHeight()/2), (int)(412*ScreenMetrics.scaleX), -1);
			} else
			{
				actionButtons[1].drawFrame(canvas, null, (int)(29*ScreenMetrics.scaleX) + (int)(60*ScreenMetrics.scaleX)/2,
						(int)(723*ScreenMetrics.scaleY)+(actionButtons[0].bitmap.getHeight()/2-actionButtons[1].bitmap.getHeight()/2), (int)(412*ScreenMetrics.scaleX), -1);
			}
			
			bottomLabel.drawTileAt(canvas, (int)(204*ScreenMetrics.scaleX), (int)(744*ScreenMetrics.scaleY)+offsetY, 1.0F, Float.valueOf(1.0F), 255, 0.0F, 0, 0);
			
			
			
			if(visibleRows!=null) {
				
				// The up arrow shows when there are no stages, when the first real triple (entries
				// 3 to 5) is not stage 1's, or when the offset is negative.
				if(visibleRows.size()<=3 || visibleRows.get(3).badge!=1 || !(scrollOffset >= 0)) {
					arrowButtons[0].drawImage(canvas, arrowButtons[0].bitmap, 253*ScreenMetrics.scaleX, 145*ScreenMetrics.scaleY, null);
				}
				
				// The down arrow needs a full window of 21 entries. Entry 17 ends the fifth real
				// triple; it holds the last row once the bottom triple has gone blank, and then
				// the arrow shows only while the offset is positive.
				if(visibleRows.size()>18 && (visibleRows.get(visibleRows.size()-3-1).badge!=allRows.size() || !(scrollOffset <= 0))) {
					arrowButtons[1].drawImage(canvas, arrowButtons[1].bitmap, 253*ScreenMetrics.scaleX, 630*ScreenMetrics.scaleY, null);
				}
				
				canvas.save();
				canvas.clipRect(clipLeft, clipTop+itemHeight/2.0F, clipLeft+clipWidth, clipTop+clipHeight-itemHeight/2.0F);
				
				for(int i = 0; i < visibleRows.size(); i++)
				{
					// Mode 0 never sets itemWidth, so it stays 0 and every drawn row starts at
					// clipLeft. At scale 1 the row pitch is 72: the blank top triple sits at 95
					// and the first real triple at 167 plus 10, that is 177, just under the clip
					// edge at 167.
					float baseX = clipLeft + itemWidth / 2.0F;
					float colX = (i % 3) * (itemWidth + columnGap) + baseX;
					float baseY = clipTop + itemHeight / 2.0F;
					float rowY = (i / 3 - 1) * (rowHeight + itemHeight) + baseY;
					
					// Only the first entry of each triple is drawn, and blank ones are skipped.
					if(i % 3 == 0) {
						if(visibleRows.get(i).badge!=-1)
							visibleRows.get(i).draw(canvas, (int)colX, (int)(rowY + scrollOffset + (int)(10*ScreenMetrics.scaleY)));
					}
				}	
				
				canvas.restore();
				// Both terms after itemWidth/2 are 0 and itemWidth is 0 here, so x equals
				// clipLeft.
				int x = (int)(clipLeft + itemWidth / 2.0F + (0) * (itemWidth + columnGap) - 0);
				int y = (int)(640*ScreenMetrics.scaleY);
				drawItemBadges(canvas, x, y);
			}
		}
		
		
		private void drawItemBadges(Canvas canvas, int x, int y)
		{
			// headerBadge is centred against rankIconOne's width less 30 scaled units, 16 units
			// below y.
			if(headerBadge!=null) {
			headerBadge.draw(canvas, x+(ItemHeaderCard.rankIconOne.bitmap.getWidth()-(int)(30*ScreenMetrics.scale))/2, y+(int)(16*ScreenMetrics.scaleY));
			}
			// The picture and the two badges are drawn 50 units right of and 10 units above the
			// header point.
			x+=(int)(50*ScreenMetrics.scaleX);
			y-=(int)(10*ScreenMetrics.scaleX);
			
			// With a highlight, it is drawn 3 units down and right, under the photo; without one,
			// only the placeholder picture is drawn.
			if(highlightIcon != null)
			{
				highlightIcon.drawImage(canvas, highlightIcon.bitmap, x + 3*ScreenMetrics.scaleX, y + 3*ScreenMetrics.scaleY, null);
				ItemHeaderCard.photo.drawImage(canvas, ItemHeaderCard.photo.bitmap, x, y, null);
			} else
			{
				ItemHeaderCard.placeholder.drawImage(canvas, ItemHeaderCard.placeholder.bitmap, x, y, null);
			}
			
			// Both badges sit 70 units right of the picture, the top one 9 units down and the
			// bottom one 36 units down.
			if(topBadge!=null) {
			topBadge.draw(canvas, (int) (x + 70*ScreenMetrics.scaleX), (int) (y + 9*ScreenMetrics.scaleY));
			}
			
			if(bottomBadge!=null) {
			bottomBadge.draw(canvas, (int) (x + 70*ScreenMetrics.scaleX), (int) (y + 36*ScreenMetrics.scaleY));
			}
			
		}
		
		/**
		 * Runs the snap animation. In mode 1 it also calls scroll on every real card on each
		 * frame, whether or not a snap is running.
		 */
		@Override
		public void update()
		{
			
			
			switch(mode)
			{
			case 0:
				
				
				if(scrolling)
				{
					// Example at scale 1: released at -40, the step becomes -5 and the offset
					// falls by 5 each frame until it passes -72 (itemHeight 64 plus rowHeight 8),
					// and then the window moves up one row.
					scrollOffset += scrollStep;
					
					if(scrollOffset <= -(rowHeight + itemHeight))
					{
						// The window moves only if it does not already end at the last row; the
						// offset is reset either way.
						if(visibleRows.get(visibleRows.size()-3-1).badge!=allRows.size())
							scrollRowsUp();
						scrollOffset = 0.0F;
						scrollStep = Math.abs(scrollStep);
						scrolling = false;
						
					} else
					if(scrollOffset > -Math.abs(scrollStep) && scrollOffset < Math.abs(scrollStep))
					{
						scrollOffset =0.0F;
						scrollStep = Math.abs(scrollStep);
						scrolling = false;
						
					} else
					if(scrollOffset >= columnGap + itemHeight)
					{
						// Entry 3 starts the first real triple. A badge of 1 means stage 1 is
						// already at the top, so nothing moves.
						if(visibleRows.get(3).badge!=1)
							scrollRowsDown();
						scrollOffset = 0.0F;
						scrollStep = Math.abs(scrollStep);
						scrolling = false;
						
					}
				}
				
				
				break;
			case 1:
				
				// Placeholders (index -1) are not scrolled.
				for(int i=0;i<visibleItems.size();i++) {
					if(visibleItems.get(i).index!=-1)
						visibleItems.get(i).scroll();
				}
				
				if(scrolling)
				{
					scrollOffset += scrollStep;
					
					if(scrollOffset <= -(thumbnails[5].bitmap.getHeight() + itemHeight))
					{
						// With 8 entries, entry 5 is checked. If it already holds the last card
						// (index equal to allItems.size()), the window stays where it is.
						if(visibleItems.get(visibleItems.size()-3).index!=allItems.size())
							scrollItemsUp();
						scrollOffset = 0.0F;
						scrollStep = Math.abs(scrollStep);
						scrolling = false;
						
					} else
					if(scrollOffset > -Math.abs(scrollStep) && scrollOffset < Math.abs(scrollStep))
					{
						scrollOffset =0.0F;
						scrollStep = Math.abs(scrollStep);
						scrolling = false;
						
					} else
					if(scrollOffset >= thumbnails[5].bitmap.getWidth() + itemHeight)
					{
						// Entry 2 is the first visible card. Index 1 means the grid is at the top,
						// so nothing moves.
						if(visibleItems.get(2).index!=1)
							scrollItemsDown();
						scrollOffset = 0.0F;
						scrollStep = Math.abs(scrollStep);
						scrolling = false;
						
					}
				}
				
				break;
			default:
				
				break;
			}
		}
		
		/**
		 * Moves each triple up one place, and then refills the last one. The last triple is read
		 * before it is overwritten, because the earlier passes only write lower triples. Badges
		 * 16, 17 and 18 become allRows entries 18 to 20, that is badges 19 to 21; once the last
		 * badge equals allRows.size(), blanks go in instead.
		 */
		private void scrollRowsUp()
		{
			for(int i = 0; i < visibleRows.size(); i += 3)
			{
				if(i + 3 < visibleRows.size())
				{
					visibleRows.set(i + 0, visibleRows.get(i + 3));
					visibleRows.set(i + 1, visibleRows.get(i + 4));
					visibleRows.set(i + 2, visibleRows.get(i + 5));
				} else
				if(i + 3 - visibleRows.size() == 0)
				{
					if(visibleRows.get(i + 2).badge < allRows.size())
					{
						visibleRows.set(i + 0, allRows.get(visibleRows.get(i).badge + 2));
						visibleRows.set(i + 1, allRows.get(visibleRows.get(i + 1).badge + 2));
						visibleRows.set(i + 2, allRows.get(visibleRows.get(i + 2).badge + 2));
					} else
					{
						visibleRows.set(i, new ItemHeaderCard(-1, -1, "", "", null));
						visibleRows.set(i + 1, new ItemHeaderCard(-1, -1, "", "", null));
						visibleRows.set(i + 2, new ItemHeaderCard(-1, -1, "", "", null));
					}
				}
			}
			
		}
		
		/**
		 * Walks back from the end, so that each triple is copied down before its source is
		 * overwritten. The first triple is then filled with the stage above: badges 4 to 6 become
		 * allRows entries 0 to 2, that is badges 1 to 3. If it already holds badges 1 to 3, blanks
		 * go in instead.
		 */
		private void scrollRowsDown()
		{
			for(int i = visibleRows.size(); i > 0; i -= 3)
			{
				if(i > 3)
				{
					visibleRows.set(i - 1, visibleRows.get(i - 4));
					visibleRows.set(i - 2, visibleRows.get(i - 5));
					visibleRows.set(i - 3, visibleRows.get(i - 6));
					continue;
				}
				
				if(visibleRows.get(i - 1).badge == 3)
				{
					visibleRows.set(i - 1, new ItemHeaderCard(-1, -1, "", "", null));
					visibleRows.set(i - 2, new ItemHeaderCard(-1, -1, "", "", null));
					visibleRows.set(i - 3, new ItemHeaderCard(-1, -1, "", "", null));
					continue;
				}
				
				visibleRows.set(i - 1, allRows.get(visibleRows.get(i - 1).badge - 4));
				visibleRows.set(i - 2, allRows.get(visibleRows.get(i - 2).badge - 4));
				visibleRows.set(i - 3, allRows.get(visibleRows.get(i - 3).badge - 4));
			}
			
		}
		
		/**
		 * Like scrollRowsUp, but in pairs. Because index is 1-based, allItems.get(index + 1) is
		 * the card two places on: indices 7 and 8 become cards 9 and 10. Once the last index
		 * equals allItems.size(), a blank pair goes in.
		 */
		private void scrollItemsUp()
		{
			for(int i = 0; i < visibleItems.size(); i += 2)
			{
				if(i + 2 < visibleItems.size())
				{
					visibleItems.set(i + 0, visibleItems.get(i + 2));
					visibleItems.set(i + 1, visibleItems.get(i + 3));
				} else
				if(i + 2 - visibleItems.size() == 0)
				{
					if(visibleItems.get(i + 1).index < allItems.size())
					{
						visibleItems.set(i + 0, allItems.get(visibleItems.get(i).index + 1));
						visibleItems.set(i + 1, allItems.get(visibleItems.get(i + 1).index + 1));
					} else
					{
						visibleItems.set(i, new ProgressCard(false, null, -1, -1, ""));
						visibleItems.set(i + 1, new ProgressCard(false, null, -1, -1, ""));
					}
				}
			}
			
		}
		
		/**
		 * Like scrollRowsDown, but in pairs. index - 3 is the card two places back: indices 3 and
		 * 4 become cards 1 and 2. Index 2 in the first pair means cards 1 and 2 were on top, so a
		 * blank pair goes in.
		 */
		private void scrollItemsDown()
		{
			for(int i = visibleItems.size(); i > 0; i -= 2)
			{
				if(i > 2)
				{
					visibleItems.set(i - 1, visibleItems.get(i - 3));
					visibleItems.set(i - 2, visibleItems.get(i - 4));
					continue;
				}
				
				if(visibleItems.get(i - 1).index == 2)
				{
					visibleItems.set(i - 1, new ProgressCard(false, null, -1, -1, ""));
					visibleItems.set(i - 2, new ProgressCard(false, null, -1, -1, ""));
					continue;
				}
				
				visibleItems.set(i - 1, allItems.get(visibleItems.get(i - 1).index-3));
				visibleItems.set(i - 2, allItems.get(visibleItems.get(i - 2).index-3));
			}
			
		}
		
		@Override
		public boolean onKey(int i, KeyEvent keyevent)
		{
			return false;
		}
		
		/**
		 * Releases the bitmaps, labels and lists. The whole body depends on background, which is
		 * set to null first, so a second call does nothing.
		 */
		@Override
		public void advance()
		{
			
			if(background != null)
			{
				// Each sprite's bitmap goes to ResourceLoader.recycleBitmap, and then the
				// references are dropped.
				ResourceLoader.recycleBitmap(background.bitmap);
				background.bitmap = null;
				background = null;
				tabPositions = null;
				titlePositions = null;
				if(frame != null)
				{
					ResourceLoader.recycleBitmap(frame.bitmap);
					if(frame.bitmap != null)
						frame.bitmap = null;
				}
				frame = null;
				
				
				if(goldLabel != null)
				{
					ResourceLoader.recycleBitmap(goldLabel.bitmap);
					if(goldLabel.bitmap != null)
						goldLabel.bitmap = null;
				}
				goldLabel = null;
				
				if(arrowButtons != null)
				{
					for(int i = 0; i < arrowButtons.length; i++)
					{
						ResourceLoader.recycleBitmap(arrowButtons[i].bitmap);
						arrowButtons[i].bitmap = null;
					}
			
				}
				arrowButtons = null;
				
				// The text labels are released only when they exist.
				if(topBadge!=null)
					topBadge.release();
				
				if(bottomBadge!=null)
					bottomBadge.release();
				
				if(headerBadge!=null)
					headerBadge.release();
				
				
				if(bottomLabel != null)
				{
					ResourceLoader.recycleBitmap(bottomLabel.bitmap);
					if(bottomLabel.bitmap != null)
						bottomLabel.bitmap = null;
				}
				bottomLabel = null;
				
				if(panel != null)
				{
					ResourceLoader.recycleBitmap(panel.bitmap);
					if(panel.bitmap != null)
						panel.bitmap = null;
				}
				panel = null;
				
				if(panelOverlay != null)
				{
					ResourceLoader.recycleBitmap(panelOverlay.bitmap);
					if(panelOverlay.bitmap != null)
						panelOverlay.bitmap = null;
				}
				panelOverlay = null;
				
				if(closeButton != null)
				{
					ResourceLoader.recycleBitmap(closeButton.bitmap);
					if(closeButton.bitmap != null)
						closeButton.bitmap = null;
					closeButton = null;
				}
				
				if(footerBack != null)
				{
					ResourceLoader.recycleBitmap(footerBack.bitmap);
					if(footerBack.bitmap != null)
						footerBack.bitmap = null;
				}
				footerBack = null;
				
				if(highlightIcon != null)
				{
					ResourceLoader.recycleBitmap(highlightIcon.bitmap);
					if(highlightIcon.bitmap != null)
						highlightIcon.bitmap = null;
					highlightIcon = null;
				}
				
				if(panelBacks != null)
				{
					for(int i = 0; i < panelBacks.length; i++)
					{
						ResourceLoader.recycleBitmap(panelBacks[i].bitmap);
						if(panelBacks[i].bitmap != null)
							panelBacks[i].bitmap = null;
						panelBacks[i] = null;
					}
				
				}
				panelBacks = null;
				
				if(actionButtons != null)
				{
					for(int i = 0; i < actionButtons.length; i++)
					{
						ResourceLoader.recycleBitmap(actionButtons[i].bitmap);
						if(actionButtons[i].bitmap != null)
							actionButtons[i].bitmap = null;
						actionButtons[i] = null;
					}
				
				}
				actionButtons = null;
				
				if(tabButtons != null)
				{
					for(int i = 0; i < tabButtons.length; i++)
					{
						ResourceLoader.recycleBitmap(tabButtons[i].bitmap);
						if(tabButtons[i].bitmap != null)
							tabButtons[i].bitmap = null;
						tabButtons[i] = null;
					}
				
				}
				tabButtons = null;
				
				if(goldIcons != null)
				{
					for(int i = 0; i < goldIcons.length; i++)
					{
						ResourceLoader.recycleBitmap(goldIcons[i].bitmap);
						if(goldIcons[i].bitmap != null)
							goldIcons[i].bitmap = null;
						goldIcons[i] = null;
					}
				
				}
				goldIcons = null;
				
				if(gemIcons != null)
				{
					for(int i = 0; i < gemIcons.length; i++)
					{
						ResourceLoader.recycleBitmap(gemIcons[i].bitmap);
						if(gemIcons[i].bitmap != null)
							gemIcons[i].bitmap = null;
						gemIcons[i] = null;
					}
				
				}
				gemIcons = null;
				
				if(loadingFrames != null)
				{
					ResourceLoader.releaseSprites(loadingFrames);
				}
				loadingFrames = null;
				
				textPaint = null;
				fontTypeface = null;
				
				// Index 0 is removed on each pass, so every row is recycled before the list is
				// empty.
				if(allRows != null)
				{
					for(int i = 0; i < allRows.size(); )
					{
						allRows.get(i).recycle();
						allRows.remove(i);
					}
				
				}
				allRows = null;
				thumbnailPaths = null;
				iconPaths = null;
				// clear() leaves both card lists empty before they are dropped.
				if(visibleItems != null)
				{
					for(int i = 0; i < visibleItems.size(); i++)
					{
						visibleItems.remove(i);
					}
			
					visibleItems.clear();
					
				}
				visibleItems = null;
				
				if(allItems != null)
				{
					for(int i = 0; i < allItems.size(); i++)
					{
						allItems.remove(i);
					}
			
					allItems.clear();
					
				}
				allItems = null;
				
				if(goldLabel != null)
				{
					ResourceLoader.recycleBitmap(goldLabel.bitmap);
					if(goldLabel.bitmap != null)
						goldLabel.bitmap = null;
					goldLabel = null;
				}
				
				if(bottomLabel != null)
				{
					ResourceLoader.recycleBitmap(bottomLabel.bitmap);
					if(bottomLabel.bitmap != null)
						bottomLabel.bitmap = null;
					bottomLabel = null;
				}
				
				if(footerBack != null)
				{
					ResourceLoader.recycleBitmap(footerBack.bitmap);
					if(footerBack.bitmap != null)
						footerBack.bitmap = null;
					footerBack = null;
				}
				
				if(arrowButtons != null)
				{
					for(int i = 0; i < arrowButtons.length; i++)
					{
						ResourceLoader.recycleBitmap(arrowButtons[i].bitmap);
						if(arrowButtons[i].bitmap != null)
							arrowButtons[i].bitmap = null;
						arrowButtons[i] = null;
					}
			
				}
				arrowButtons = null;
				
				if(thumbnails != null)
				{
					for(int i = 0; i < thumbnails.length; i++)
					{
						ResourceLoader.recycleBitmap(thumbnails[i].bitmap);
						if(thumbnails[i].bitmap != null)
							thumbnails[i].bitmap = null;
						thumbnails[i] = null;
					}
			
				}
				thumbnails = null;
				
				if(numberSprites != null)
				{
					ResourceLoader.releaseSprites(numberSprites);
				}
				numberSprites = null;
				
				ResourceLoader.releaseSprites(iconImages);
				iconImages = null;
			}
		}
		
		@Override
		public void onTouch(MotionEvent motionevent)
		{
			float x = motionevent.getX();
			float y = motionevent.getY();
			
			
			
			if(motionevent.getAction() == MotionEvent.ACTION_DOWN)
			{
				
				// The close hit box starts a tenth of the button's size up and left of its anchor,
				// and reaches 1.2 button sizes beyond the anchor.
				if(Collision.contains(x, y,
						450 * ScreenMetrics.scaleX - (closeButton.bitmap.getWidth() / 2)
								* 0.2F,
						41 * ScreenMetrics.scaleY - (closeButton.bitmap.getHeight() / 2)
								* 0.2F,
						450 * ScreenMetrics.scaleX + closeButton.bitmap.getWidth() * 1.2F,
						41 * ScreenMetrics.scaleY + closeButton.bitmap.getHeight() * 1.2F))
				{
					closePressed = true;
					
				}
				
				switch(mode)
				{
				case 0:
					
					
					// The action-bar hit box runs from 59 to 471 scaled units across, growing
					// vertically from the frame's height in the same way as the close box.
					if(Collision.contains(x, y, 59
							* ScreenMetrics.scaleX
							- (actionButtons[0].bitmap.getWidth() / 2) * 0.2F, 727
							* ScreenMetrics.scaleY
							- (actionButtons[0].bitmap.getHeight() / 2) * 0.2F,
							59 * ScreenMetrics.scaleX + 412 * ScreenMetrics.scaleX, 727
									* ScreenMetrics.scaleY
									+ actionButtons[0].bitmap.getHeight()
									* 1.2F))
					{
						
						buttonPressed = true;
						
					}
					// A drag can start only inside the list's clip rectangle.
					if(Collision.contains(x, y, clipLeft, clipTop, clipLeft+clipWidth, clipTop+clipHeight)) {
						touchStartY = y;
						dragging = true;
					}
					break;
					
				case 1:
					
					if(Collision.contains(x, y, clipLeft, clipTop, clipLeft+clipWidth, clipTop+clipHeight)) {
						touchStartY = y;
						dragging = true;
					}
					// Only real cards whose progress equals their goal receive the touch;
					// returnCode minus 1 indexes progress and goals.
					for(int i=0;i<visibleItems.size();i++) {
						if(visibleItems.get(i).index!=-1)
							if(progress[visibleItems.get(i).returnCode-1] == goals[visibleItems.get(i).returnCode-1])
								visibleItems.get(i).onTouch(motionevent);
					}
					
					break;
				}
				
			} else
			if(motionevent.getAction() == MotionEvent.ACTION_UP)
			{
				if(closePressed)
				{
					// The screen closes only if the finger is released while still inside the
					// close box.
					if(Collision.contains(x, y, 450*ScreenMetrics.scaleX-(closeButton.bitmap.getWidth()/2)*0.2F,
							41*ScreenMetrics.scaleY-(closeButton.bitmap.getHeight()/2)*0.2F,
							450*ScreenMetrics.scaleX+closeButton.bitmap.getWidth()*1.2F,
							41*ScreenMetrics.scaleY+closeButton.bitmap.getHeight()*1.2F)) {
						closePressed = false;
						GameManager.closeScreen(null);
					}
					
				}
				
				switch(mode)
				{
				case 0:
					
					// Chooses the snap by the offset at release. At scale 1 with itemHeight 64:
					// -40 flips the step and moves on to the next row; 20 flips it and comes back
					// to 0; -20 and 40 keep the positive step, the first coming back to 0 and the
					// second moving up to the previous row. An offset of exactly 0 starts no snap.
					if(dragging) {
						if(scrollOffset < -itemHeight/2) {
							scrollStep = -scrollStep;
							scrolling = true;
							
							
						} else
						if(scrollOffset > 0 && scrollOffset < itemHeight/2) {
							scrollStep = -scrollStep;
							scrolling = true;
						} else
						if(scrollOffset < 0 && scrollOffset >= -itemHeight/2) {
							scrolling = true;
						} else
						if(scrollOffset >= itemHeight/2) {
							scrolling = true;
						}
						
					}
					
					break;
				case 1:
					
					for(int i=0;i<visibleItems.size();i++) {
						if(visibleItems.get(i).index!=-1) 
							if(progress[visibleItems.get(i).returnCode-1] == goals[visibleItems.get(i).returnCode-1]) {
								// A result of 1 or more is the number of the card claimed. For
								// card 3, reward state entry 2 is set to 0 and 50 gems are added;
								// card 1 would add 100 gold. GameData is then saved and reread,
								// and every card is refreshed from it.
								int index = visibleItems.get(i).onTouch(motionevent);
								if(index>=1) {
									GameData.setRewardState(index-1, 0);
									if(gemFlags[index-1])
										GameData.addGems(prices[index-1]);
									else
										GameData.addGold(prices[index-1]);
									new GameData().save();
									progress = GameData.getProgress();
									goals = GameData.getGoals();
									unlockStates = GameData.getUnlockStates();
									for(int j=0;j<allItems.size();j++) {
										allItems.get(j).setProgress(unlockStates[j], progress[j], goals[j]);
									}
								}
							}
					}
					
					break;
				default:
					break;
				}
				// These run after any release, so a press never outlives its gesture.
				closePressed = false;
				buttonPressed = false;
				dragging = false;
				
			} else
			if(motionevent.getAction() == MotionEvent.ACTION_MOVE) {
				if(mode!=1) {
					if(dragging)
					{
						
						// A new move stops any running snap and turns the step positive again.
						if(scrolling) {
							scrolling = false;
							scrollStep = Math.abs(scrollStep);
							
						}
						// The change since the last move is added; touchStartY keeps the Y cut to
						// a whole number.
						int deltaY = (int)motionevent.getY();
						
						scrollOffset+=(deltaY-touchStartY);
						touchStartY = (int)motionevent.getY();
						
						
						// At the top (first triple blank) the offset is held to one row height,
						// below the 72 pitch, so no shift can happen. At the bottom (no entry 18,
						// or entry 18 blank) it is held to minus one row height.
						if(scrollOffset > itemHeight && visibleRows.get(0).badge==-1) {
							scrollOffset = itemHeight;
						} else
						if(scrollOffset < -itemHeight && (visibleRows.size()<=18 || visibleRows.get(18).badge == -1) ) {
							scrollOffset = -itemHeight;
						}
						
						// Crossing one pitch moves the window one row and restarts the offset at
						// 0, so a long drag keeps moving row by row.
						if(scrollOffset >= itemHeight + rowHeight) {
							scrollOffset = 0;
							scrollRowsDown();
							
						} else
						if(scrollOffset <= -(itemHeight + rowHeight)) {
							scrollOffset = 0;
							
							scrollRowsUp();
						}
						
						
					}
				} else
				if(mode==1) {
					if(dragging)
					{
						
						if(scrolling) {
							scrolling = false;
							scrollStep = Math.abs(scrollStep);
							
						}
						int deltaY = (int)motionevent.getY();
						
						scrollOffset+=(deltaY-touchStartY);
						touchStartY = (int)motionevent.getY();
						
						
						// The grid rules: entry 0 blank marks the top, and fewer than six entries
						// or a blank entry 6 marks the bottom.
						if(scrollOffset > itemHeight && visibleItems.get(0).index==-1) {
							scrollOffset = itemHeight;
						} else
						if(scrollOffset < -itemHeight && (visibleItems.size()<6 || visibleItems.get(6).index == -1) ) {
							scrollOffset = -itemHeight;
						}
						
						// The pitch is itemHeight plus the gap height, 268 scaled units.
						if(scrollOffset >= itemHeight + thumbnails[5].bitmap.getHeight()) {
							scrollOffset = 0;
							scrollItemsDown();
							
						} else
						if(scrollOffset <= -(itemHeight + thumbnails[5].bitmap.getHeight())) {
							scrollOffset = 0;
							
							scrollItemsUp();
						}
						
						
					}
				}
			}	
		}
		
	}
