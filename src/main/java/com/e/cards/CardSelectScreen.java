/*
 * Shows a scrollable three-column grid of the cards in one of two deck tabs, and opens a
 * DetailScreen when an unlocked card is tapped. isFinished builds everything: it reorders
 * DeckData.decks, loads the sprites, derives the grid geometry and fills cardList through
 * loadDeck. draw, update and onTouch then read those fields, and advance recycles the bitmaps and
 * nulls them, so it has to come last. cardList is a window of deck entries whose first row sits
 * above the clip area. Dragging changes scrollOffset, and once it passes one row pitch,
 * rotateForward or rotateBackward shifts the window by a row and the offset returns to zero.
 */
package com.e.cards;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CardSelectScreen extends GameObject {

	/**
	 * Card id (the y of a cardList entry) of the last cell opened; the normal tap path compares it
	 * with 1 to choose DetailScreen's flag.
	 */
	private int selectedCard;
	/**
	 * Position of the last press; ACTION_MOVE cancels a card tap once the finger leaves a 5 scaled
	 * pixel box around it.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * Last y seen while dragging; each move adds the change since this value to scrollOffset and
	 * then resets it, so the offset follows the finger step by step.
	 */
	private float touchStartY;
	/**
	 * Vertical shift of every cell in pixels; reaching one row pitch (card height plus
	 * cellPaddingY) either way rotates cardList by a row and resets it to zero.
	 */
	private float scrollOffset;
	private boolean dragging;
	private boolean cardPressed;
	private boolean closePressed; 
	private boolean tabPressed;
	/**
	 * Grid rectangle in screen pixels, three column pitches wide and four row pitches tall, offset
	 * by half a gap so cells sit centred in their slots.
	 */
	private float gridX;
	private float gridY;
	private float gridWidth;
	private float gridHeight;
	private float cellPaddingX;
	private float cellPaddingY;
	/**
	 * Scroll step per update frame while animating; its sign sets the direction, onTouch negates
	 * it to run the offset downward, and every stop in update restores it to positive.
	 */
	float velocity=5*ScreenMetrics.scale;
	boolean animating;
	/**
	 * Active deck tab: 0 shows deckPreset1 and 1 shows deckPreset2; draw and onTouch match it
	 * against indices of UiLayout.panel.tabPositions.
	 */
	private int tabSelected;
	
	
	private Sprite backgroundTop;
	private Sprite backgroundBottom;
	private Sprite backPanel;
	private Sprite backPanelLight1;
	private Sprite backPanelLight2;
	private Sprite[] smallCard;
	private Sprite newCard;
	private Sprite buttonClose;
	private Sprite[] buttonTab;
	private Sprite[] tabIcon;
	private Sprite[] tabIconAlternate;
	private Sprite[] arrowIcon;
	private Sprite[] bigCard;
	private Sprite newIcon;
	private Sprite unlockIcon;
	private Sprite grayCardIcon;
	private Paint textPaint;
	private Typeface tf;
	/**
	 * Visible window: each Point's x is a card's 1-based position in the active deck, or -1 for an
	 * empty slot, and y is the card id, used as a 1-based index into bigCard and
	 * GameData.getCounts(). Entries 0-2 form a row above the clip area and entries 3-14 the four
	 * visible rows.
	 */
	private List<Point> cardList;
	/**
	 * Every entry of DeckData.decks[0] as (position, card id), built after isFinished has
	 * reordered that deck.
	 */
	private List<Point> deckPreset1;
	private List<Point> deckPreset2;
	/**
	 * Sets the screen up and returns true only when one of the two guidance hint conditions below
	 * holds, false otherwise. All sprites, the text paint, the grid geometry and both deck presets
	 * are created here, so this must run before draw, update or onTouch.
	 */
	@Override
	public boolean isFinished() {
		boolean finished=true;
		int[] selected = new int[3];
		
		// move every row of three locked cards to the end of its deck
		for(int j=0;j<DeckData.decks.length;j++){
			// end marks where unchecked rows stop; it shrinks by three for each moved row, so rows
			// already pushed to the back are not scanned again. Because i stays below length-3,
			// the deck's final row is never tested.
			int end=DeckData.decks[j].length-3;
			for(int i=0;i<end;i=i+3){
				// A count of -1 marks a locked card; all three cards of the row must be locked for
				// it to move.
				if(GameData.getCount(DeckData.decks[j][i])==-1 && GameData.getCount(DeckData.decks[j][i+1])==-1 && GameData.getCount(DeckData.decks[j][i+2])==-1){
					selected[0]=DeckData.decks[j][i];
					selected[1]=DeckData.decks[j][i+1];
					selected[2]=DeckData.decks[j][i+2];
						// Every later row shifts up by one row, overwriting row i, which is why
						// the row was copied into selected first.
						for(int k=i;k<DeckData.decks[j].length-3;k=k+3){
							DeckData.decks[j][k]=DeckData.decks[j][k+3];
							DeckData.decks[j][k+1]=DeckData.decks[j][k+4];
							DeckData.decks[j][k+2]=DeckData.decks[j][k+5];
					}
							DeckData.decks[j][DeckData.decks[j].length-3]=selected[0];
							DeckData.decks[j][DeckData.decks[j].length-2]=selected[1];
							DeckData.decks[j][DeckData.decks[j].length-1]=selected[2];
							end=end-3;
							// Stepping back makes the next pass recheck index i, which now holds
							// the row that followed. Example: a 9-card deck with rows 0 and 1
							// locked: row 0 moves to the end and end becomes 3, the old row 1 now
							// at index 0 is checked again and moves too, end becomes 0 and the
							// loop stops with the old rows ordered 2, 0, 1.
							i=i-3;
					
				}
			}
			
		
		}
		 backgroundTop = new Sprite(ResourceLoader.loadBitmap("Interface/BG_01"));
		 backgroundBottom = new Sprite(ResourceLoader.loadBitmap("Interface/BG_02"));
		 // Big card pictures are numbered 01 to 63, zero-padded below ten; index i holds number
		 // i+1, matching card id i+1.
		 bigCard = new Sprite[63];
		 	for(int i=0;i<63;i++){
		 		if(i<9){
			 		bigCard[i]=new Sprite(ResourceLoader.loadBitmap("bigcard/pic_0"+(i+1)));	
			 	}else{
		 			bigCard[i]=new Sprite(ResourceLoader.loadBitmap("bigcard/pic_"+(i+1)));
			 	}
		 	}
		 
		 backPanel = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
		 backPanelLight1 = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
		 backPanelLight2 = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
		 buttonClose = new Sprite(ResourceLoader.loadBitmap("share/ui_close"));
		 buttonTab = new Sprite[3];
		 buttonTab[0]= new Sprite(ResourceLoader.loadBitmap("share/ui_back_04"));
		 buttonTab[1]= new Sprite(ResourceLoader.loadBitmap("share/ui_back_05"));
		 buttonTab[2]= new Sprite(ResourceLoader.loadBitmap("share/ui_back_05_1"));
		 tabIcon = new Sprite[2];
		 tabIcon[0] = new Sprite(ResourceLoader.loadBitmap(Assets.TAB_ICON_0));
		 tabIcon[1] = new Sprite(ResourceLoader.loadBitmap(Assets.TAB_ICON_1));		 
		 tabIconAlternate = new Sprite[2];
		 tabIconAlternate[0] = new Sprite(ResourceLoader.loadBitmap(Assets.TAB_ICON_ALT_0));
		 tabIconAlternate[1] = new Sprite(ResourceLoader.loadBitmap(Assets.TAB_ICON_ALT_1));
		 arrowIcon = new Sprite[2];
		 arrowIcon[0] = new Sprite(ResourceLoader.loadBitmap("share/ui_arrows_03"));
		 arrowIcon[1] = new Sprite(ResourceLoader.loadBitmap("share/ui_arrows_04"));
		 // Ten small card frames numbered 01 to 10; draw uses index 0 for locked cards and indices
		 // 4 to 6 as frames for unlocked ones.
		 smallCard = new Sprite[10];
		 for(int i=0;i<smallCard.length;i++){
			 if(i>=9){
				 smallCard[i]=new Sprite(ResourceLoader.loadBitmap("smallcard1/card_s_"+(i+1)));
			 }else{
				 smallCard[i]=new Sprite(ResourceLoader.loadBitmap("smallcard1/card_s_0"+(i+1))); 
			 }
		 }
		 
		 unlockIcon = new Sprite(ResourceLoader.loadBitmap("Interface/card_unlock"));
		 newCard = new Sprite(ResourceLoader.loadBitmap("share/ui_back_07"));
		 grayCardIcon = new Sprite(ResourceLoader.loadBitmap("smallcard1/card_gray"));
		 newIcon =  new Sprite(ResourceLoader.loadBitmap("Interface/ui_new_2"));
		 
		 textPaint = new Paint();
		 tf=Typeface.createFromAsset(Main.getInstance().getAssets(),"font/ARLRDBD.TTF");
		 textPaint=new Paint();
			// Count text size follows ScreenMetrics.scale like the rest of the layout.
			textPaint.setTextSize(14*ScreenMetrics.scale);
	     	textPaint.setColor(Color.WHITE);
	     	textPaint.setTypeface(tf);
	    	textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		 
		 
		 cardList = new ArrayList<Point>();
		 
		 // initCards puts 18 placeholder entries in cardList, which loadDeck clears before
		 // anything is drawn.
		 initCards();
		
		 // The column pitch is 122 scaled pixels, so the horizontal gap is whatever the card width
		 // leaves of it.
		 cellPaddingX= 122*ScreenMetrics.scaleX-smallCard[0].bitmap.getWidth();
		 // Four card rows plus one arrow height must fit in 531 scaled pixels; the remainder is
		 // split into four equal gaps.
		 cellPaddingY= (531*ScreenMetrics.scaleY-smallCard[0].bitmap.getHeight()*4-arrowIcon[0].bitmap.getHeight())/4;
		 gridWidth= cellPaddingX*3+smallCard[0].bitmap.getWidth()*3;
		 gridHeight= cellPaddingY*4+smallCard[0].bitmap.getHeight()*4;
		 // Subtracting half a gap puts the first card's left edge at 104 scaled pixels, since each
		 // cell adds half a gap back; the y origin works the same way at 208.
		 gridX = 104 * ScreenMetrics.scaleX - cellPaddingX/2;
		 gridY = 208 * ScreenMetrics.scaleY - cellPaddingY/2;
		 deckPreset1 = new ArrayList<Point>();
		 for(int i=0;i<DeckData.decks[0].length;i++){
			 // Positions are 1-based, so an x equal to the preset's size identifies the deck's
			 // last card.
			 deckPreset1.add(new Point(i+1,DeckData.decks[0][i]));
		 }
		 
		 deckPreset2 = new ArrayList<Point>();
		 for(int i=0;i<DeckData.decks[1].length;i++){
			 deckPreset2.add(new Point(i+1,DeckData.decks[1][i]));
		 }
		 // Fills cardList for the current tab, which is 0 on first entry because the field starts
		 // at zero.
		 loadDeck(tabSelected);
		 animating=false;
		 
		// The first hint is shown when slot KIND_31 is not free but KIND_30 is, the second when
		// KIND_46 is not free but KIND_45 is; a missing GuidanceHint is created first in both
		// cases.
		if(!GuidanceHint.slotFree[GuidanceHint.KIND_31]&&GuidanceHint.slotFree[GuidanceHint.KIND_30])
		{
			if(GameManager.getGT()==null)
				GameManager.setGT(new GuidanceHint());
			GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_31, (int)(145 * ScreenMetrics.scaleX), (int)(255 * ScreenMetrics.scaleY), StringTable.getText(129),1,ScreenMetrics.screenHeight);
		}
		else if(!GuidanceHint.slotFree[GuidanceHint.KIND_46]&&GuidanceHint.slotFree[GuidanceHint.KIND_45])
		{
			if(GameManager.getGT()==null)
				GameManager.setGT(new GuidanceHint());
			GameManager.getGT().showWithoutTarget(GuidanceHint.KIND_46, (int)(145 * ScreenMetrics.scaleX), (int)(400 * ScreenMetrics.scaleY), StringTable.getText(144),1,ScreenMetrics.screenHeight);
		}
		else
		{
			finished=false;
		}
		
		return finished;
	}
	/**
	 * Adds entries (1,1) up to (18,18); loadDeck replaces them right after.
	 */
	private void initCards(){
		for(int i=1;i<19;i++){
			 cardList.add(new Point(i,i));
		}
	}
	/**
	 * Draws backgrounds, panel, close button and tabs, then the card grid clipped to the four
	 * visible rows.
	 */
	@Override
	public void draw(Canvas canvas) {
		backgroundTop.drawImage(canvas,   backgroundTop.bitmap, ScreenMetrics.screenWidth/2 - backgroundTop.bitmap.getWidth()/2 , ScreenMetrics.screenHeight/2 - backgroundTop.bitmap.getHeight()/2 , null);
        backgroundTop.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        
        backgroundBottom.drawImage(canvas,   backgroundBottom.bitmap, ScreenMetrics.screenWidth/2 - backgroundBottom.bitmap.getWidth()/2 , ScreenMetrics.screenHeight/2 - backgroundBottom.bitmap.getHeight()/2 , null);
        backgroundBottom.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        backPanel.drawNineSlice(canvas, null, (int)(28*ScreenMetrics.scaleX), (int)(85*ScreenMetrics.scaleY), (int)(476*ScreenMetrics.scaleX), (int)(671*ScreenMetrics.scaleY), Color.WHITE);
        backPanelLight1.drawNineSlice(canvas, null, (int)(45*ScreenMetrics.scaleX), (int)(170*ScreenMetrics.scaleY), (int)(443*ScreenMetrics.scaleX), (int)(569*ScreenMetrics.scaleY), Color.WHITE);
        backPanelLight2.drawNineSlice(canvas, null, (int)(45*ScreenMetrics.scaleX), (int)(170*ScreenMetrics.scaleY), (int)(443*ScreenMetrics.scaleX), (int)(569*ScreenMetrics.scaleY), Color.WHITE);
        // When pressed, the 1.2 factors enlarge the button and x and y are pulled back by 0.2 of
        // half its size, a tenth, so it grows evenly about its centre.
        buttonClose.drawTile(canvas, 453*ScreenMetrics.scaleX - (closePressed?0.2f:0)*(buttonClose.bitmap.getWidth()/2), 76*ScreenMetrics.scaleY - (closePressed?0.2f:0)*(buttonClose.bitmap.getHeight()/2), closePressed?1.2f:1, closePressed?1.2f:1, 255, 0, 0, 0);
       
        // Each tab is drawn in its selected or unselected style; the two tab icons are redrawn at
        // the same fixed positions on every pass of this loop.
        for(int i=0;i<UiLayout.panel.tabPositions.length;i++){
        	if(i==tabSelected){
        		buttonTab[1].drawNineSlice(canvas, null, (int)(UiLayout.panel.tabPositions[i][0]*ScreenMetrics.scaleX), (int)(UiLayout.panel.tabPositions[i][1]*ScreenMetrics.scaleY), (int)(168*ScreenMetrics.scaleX), (int)(54*ScreenMetrics.scaleY), Color.WHITE);
        		buttonTab[2].drawImage(canvas, buttonTab[2].bitmap, (UiLayout.panel.tabPositions[i][0]+74)*ScreenMetrics.scaleX, (UiLayout.panel.tabPositions[i][1]+55)*ScreenMetrics.scaleY, null);
        	}else{
        		buttonTab[0].drawNineSlice(canvas, null, (int)(UiLayout.panel.tabPositions[i][0]*ScreenMetrics.scaleX), (int)(UiLayout.panel.tabPositions[i][1]*ScreenMetrics.scaleY), (int)(168*ScreenMetrics.scaleX), (int)(54*ScreenMetrics.scaleY), Color.WHITE);
        	}
        	// Which icon pair is drawn depends only on tabSelected, not on the loop index.
        	if(tabSelected==0){
        		tabIcon[0].drawImage(canvas, tabIcon[0].bitmap,  UiLayout.panel.iconPositions[0][0]*ScreenMetrics.scaleX, UiLayout.panel.iconPositions[0][1]*ScreenMetrics.scaleY, null);
        		tabIconAlternate[1].drawImage(canvas, tabIconAlternate[1].bitmap, UiLayout.panel.iconPositions[1][0]*ScreenMetrics.scaleX, UiLayout.panel.iconPositions[1][1]*ScreenMetrics.scaleY, null);
        	}else{
        		tabIcon[1].drawImage(canvas, tabIcon[1].bitmap,  UiLayout.panel.iconPositions[0][0]*ScreenMetrics.scaleX, UiLayout.panel.iconPositions[0][1]*ScreenMetrics.scaleY, null);
        		tabIconAlternate[0].drawImage(canvas, tabIconAlternate[0].bitmap,  UiLayout.panel.iconPositions[1][0]*ScreenMetrics.scaleX, UiLayout.panel.iconPositions[1][1]*ScreenMetrics.scaleY, null);
        	}
        }
        // The up arrow is hidden only when deck position 1 is in the top visible row and the grid
        // is not pushed up; this reads entry 3, so cardList needs at least four entries.
        if(!(cardList.get(3).x==1&&scrollOffset>=0)){
        	arrowIcon[0].drawImage(canvas, arrowIcon[0].bitmap, 253*ScreenMetrics.scaleX, 183*ScreenMetrics.scaleY, null);
        }
        switch(tabSelected){
        	case 1:
        		// A down arrow is only possible with more than 15 entries, that is, cells below
        		// the four visible rows; it is hidden when entry size-4 holds the deck's last
        		// position and the grid is not pulled up.
        		if(cardList.size()>15){
                	if(!(cardList.get(cardList.size()-3-1).x==deckPreset2.size()&&scrollOffset<=0))
                		arrowIcon[1].drawImage(canvas, arrowIcon[1].bitmap, 253*ScreenMetrics.scaleX, 714*ScreenMetrics.scaleY, null);
            	}
        		break;
			case 0:
				if(cardList.size()>15){
                	if(!(cardList.get(cardList.size()-3-1).x==deckPreset1.size()&&scrollOffset<=0))
                		arrowIcon[1].drawImage(canvas, arrowIcon[1].bitmap, 253*ScreenMetrics.scaleX, 714*ScreenMetrics.scaleY, null);
            	}
        		
        		break;
        }
       
        canvas.save();
        // The clip drops half a gap at top and bottom, so the row of entries 0-2, one pitch above,
        // stays hidden until it is scrolled in.
        canvas.clipRect(gridX,gridY+cellPaddingY/2,gridX+gridWidth,gridY+gridHeight-cellPaddingY/2);
        for(int i=0;i<cardList.size();i++){
        	float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
        	// Row is i/3 minus one, so entries 0-2 land one pitch above the top visible row.
        	// Example: i=7 is column 1 and sits one pitch below the top visible row.
        	float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
        	// Empty slots, with x of -1, draw nothing.
        	if(cardList.get(i).x!=-1){
        		int c=cardList.get(i).y-1;
             // A count of -1 marks a locked card, drawn in the else branch with the unlock icon.
             if(GameData.getCounts()[c]!=-1){
	        	// The frame cycles through smallCard 4, 5 and 6 by card id and is drawn through
	        	// smallCard[0]'s drawImage with the chosen bitmap.
	        	smallCard[0].drawImage(canvas, smallCard[(cardList.get(i).y-1)%3+4].bitmap, cellX, (float)(cellY + scrollOffset), null);
              	// The picture is centred 40 scaled pixels right and 60 down from the cell's
              	// corner.
              	bigCard[cardList.get(i).y-1].drawImage(canvas, bigCard[cardList.get(i).y-1].bitmap, cellX + 40 * ScreenMetrics.scaleX - bigCard[cardList.get(i).y-1].bitmap.getWidth()/2, (float)(cellY + scrollOffset + 60 * ScreenMetrics.scaleY - bigCard[cardList.get(i).y-1].bitmap.getHeight()/2), null);
             	// Card id 1 (c of 0) gets no count badge.
             	if(cardList.get(i).y-1!=0){
             		newCard.drawImage(canvas, newCard.bitmap, cellX + 43 * ScreenMetrics.scaleX, (float)(cellY + scrollOffset + 86	* ScreenMetrics.scaleY), null);
             		// The text moves four scaled pixels left for each extra digit: a count of 5
             		// starts at 60, 42 at 56 and 150 at 52.
             		if(GameData.getCounts()[cardList.get(i).y-1]>99){
                		canvas.drawText(Integer.toString(GameData.getCounts()[cardList.get(i).y-1]), cellX + 52 * ScreenMetrics.scaleX, (float)(cellY + scrollOffset + 103	* ScreenMetrics.scaleY), textPaint);
                  	}else if(GameData.getCounts()[cardList.get(i).y-1]>9){
                  		canvas.drawText(Integer.toString(GameData.getCounts()[cardList.get(i).y-1]), cellX + 56 * ScreenMetrics.scaleX, (float)(cellY + scrollOffset + 103	* ScreenMetrics.scaleY), textPaint);
                	}else if(GameData.getCounts()[cardList.get(i).y-1]>=0){
              			canvas.drawText(Integer.toString(GameData.getCounts()[cardList.get(i).y-1]), cellX + 60 * ScreenMetrics.scaleX, (float)(cellY + scrollOffset + 103	* ScreenMetrics.scaleY), textPaint);
             		}
             	}
             	
        		 // The marker is drawn when c, the 0-based id, appears in
        		 // GameData.getSelectedCards(); each matching entry draws it again.
        		 Vector<Integer> selectedCard = GameData.getSelectedCards();
        		 for(int j=0;j<selectedCard.size();j++){
        			 if(c==selectedCard.get(j)){
        				 newIcon.drawImage(canvas, newIcon.bitmap, cellX, (float)(cellY + scrollOffset+newIcon.bitmap.getHeight()/2), null);
        			 }
        		 }
             // A count of zero greys the unlocked card out.
             if(GameData.getCounts()[cardList.get(i).y-1]==0){
            	grayCardIcon.drawImage(canvas, grayCardIcon.bitmap, cellX, (float)(cellY + scrollOffset), null);
             }
        	  }else{
        		  smallCard[0].drawImage(canvas, smallCard[0].bitmap, cellX, (float)(cellY + scrollOffset), null);
	        	unlockIcon.drawImage(canvas, unlockIcon.bitmap, cellX + 32 * ScreenMetrics.scaleX, (float)(cellY + scrollOffset + 46	* ScreenMetrics.scaleY), null);
        	  }
        	}
        }
        canvas.restore();
	}
	/**
	 * Steps the snap animation that onTouch starts and does nothing unless animating; every
	 * stopping branch leaves scrollOffset at zero and velocity positive.
	 */
	@Override
	public void update() {
		if(animating){
			scrollOffset+=velocity;
			// Moving a full pitch upward rotates to later cards unless entry size-4 already holds
			// the deck's last position; either way the offset resets.
			if(scrollOffset<=-(smallCard[0].bitmap.getHeight()+cellPaddingY)){
				switch(tabSelected){
				case 1:
					if(cardList.get(cardList.size()-4).x!=deckPreset2.size()){
						rotateBackward(tabSelected);
					}
					break;
				case 0:
					if(cardList.get(cardList.size()-4).x!=deckPreset1.size()){
						rotateBackward(tabSelected);
					}
					break;
				}
				scrollOffset=0;
				velocity=Math.abs(velocity);
				animating=false;
			}else if(scrollOffset>-Math.abs(velocity) && scrollOffset<Math.abs(velocity)){
				scrollOffset=0;
				velocity=Math.abs(velocity);
				animating=false;
			}else if(scrollOffset>=smallCard[0].bitmap.getHeight()+cellPaddingY){
				if(!(cardList.get(3).x==1)){
					rotateForward(tabSelected);
				}
				scrollOffset=0;
				velocity=Math.abs(velocity);
				animating=false;
			}
		}

	}

	/**
	 * Keys are never consumed by this screen.
	 */
	@Override
	public boolean onKey(int keyCode, KeyEvent keyEvent) {
		return false;
	}

	/**
	 * Recycles every bitmap loaded in isFinished and clears the shared guidance hint; afterwards
	 * the sprite fields or their bitmaps are null, so draw and onTouch cannot run again until
	 * isFinished reloads them.
	 */
	@Override
	public void advance() {
		for(int i=0;i<bigCard.length;i++){
			if(bigCard[i]!=null){
				ResourceLoader.recycleBitmap(bigCard[i].bitmap);
			}
			bigCard[i]=null;
		}
		bigCard=null;
		ResourceLoader.recycleBitmap(backgroundTop.bitmap);
		backgroundTop = null;
		ResourceLoader.recycleBitmap(backgroundBottom.bitmap);
		backgroundBottom = null;
		
		ResourceLoader.recycleBitmap(backPanel.bitmap);
		backPanel = null;
		ResourceLoader.recycleBitmap(backPanelLight1.bitmap);
		backPanelLight1 = null;
		ResourceLoader.recycleBitmap(backPanelLight2.bitmap);
		backPanelLight2 = null;
		ResourceLoader.recycleBitmap(buttonClose.bitmap);
		buttonClose = null;
		// Array sprites keep their objects but lose their bitmaps before the array reference is
		// dropped.
		for(int i=0;i<buttonTab.length;i++){
			ResourceLoader.recycleBitmap(buttonTab[i].bitmap);
			buttonTab[i].bitmap = null;
		}
		buttonTab = null;
		for(int i=0;i<tabIcon.length;i++){
			ResourceLoader.recycleBitmap(tabIcon[i].bitmap);
			tabIcon[i].bitmap = null;
		}
		tabIcon = null;
		for(int i=0;i<tabIconAlternate.length;i++){
			ResourceLoader.recycleBitmap(tabIconAlternate[i].bitmap);
			tabIconAlternate[i].bitmap = null;
		}
		tabIconAlternate = null;
		for(int i=0;i<arrowIcon.length;i++){
			ResourceLoader.recycleBitmap(arrowIcon[i].bitmap);
			arrowIcon[i].bitmap = null;
		}
		arrowIcon = null;
		for(int i=0;i<smallCard.length;i++){
			ResourceLoader.recycleBitmap(smallCard[i].bitmap);
			smallCard[i].bitmap = null;
		}
		smallCard = null;
		ResourceLoader.recycleBitmap(unlockIcon.bitmap);
		unlockIcon = null;
		ResourceLoader.recycleBitmap(newCard.bitmap);
		newCard=null;
		ResourceLoader.recycleBitmap(grayCardIcon.bitmap);
		grayCardIcon = null;
		ResourceLoader.recycleBitmap(newIcon.bitmap);
		newIcon = null;
		GameManager.setGT(null);
		
		
		
	}

	/**
	 * While a guidance hint is showing, only that hint's target cell reacts; otherwise the handler
	 * serves the close button, tab switching, card taps and drag scrolling.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		
		float x = event.getX();
        float y = event.getY();
        
        if(GameManager.getGT()!=null && GameManager.getGT().isShowing())
        {
        	touchDownX=x;
	        touchDownY=y;
	        // With slot KIND_31, a press on any tested cell arms cardPressed, but a release only
	        // opens entry 3, the top-left visible cell.
	        if(GameManager.getGT().getSlot()==GuidanceHint.KIND_31)
	        {
				
				if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
		        	// Indices 3 up to size-4 are tested, skipping the hidden top row and the last
		        	// three entries.
		        	for(int i=3;i<cardList.size()-3;i++){
	                	float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
	                	float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
	                	if(Collision.contains(x, y, cellX, cellY, cellX+smallCard[0].bitmap.getWidth(),  cellY+smallCard[0].bitmap.getHeight())) {
	                		cardPressed=true;
					   }
	                }
		        }else if(event.getActionMasked()==MotionEvent.ACTION_UP){
		        	for(int i=3;i<cardList.size()-3;i++){
	        			float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
	                	float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
							if(cardPressed && i==3){
								if(Collision.contains(x, y, cellX, cellY, cellX+smallCard[0].bitmap.getWidth(),  cellY+smallCard[0].bitmap.getHeight())) {
                                    selectedCard=cardList.get(i).y;
            						GameManager.getGT().dismiss();
            						// GameData is saved before the detail screen is pushed.
            						GameData gd = new GameData();
            						gd.save();
            						GameManager.pushScreen(new DetailScreen(selectedCard,false));
						   }
					}
	                }
	        		
	        	
		        }
	        }
	        else if(GameManager.getGT().getSlot()==GuidanceHint.KIND_46)
	        {
	        	if(event.getActionMasked()==MotionEvent.ACTION_DOWN){
		        	for(int i=3;i<cardList.size()-3;i++){
	                	float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
	                	float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
	                	if(Collision.contains(x, y, cellX, cellY, cellX+smallCard[0].bitmap.getWidth(),  cellY+smallCard[0].bitmap.getHeight())) {
	                		cardPressed=true;
					   }
	                }
		        }else if(event.getActionMasked()==MotionEvent.ACTION_UP){
		        	for(int i=3;i<cardList.size()-3;i++){
	        			float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
	                	float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
							// With slot KIND_46 the only target is entry 6, the first cell of the
							// second visible row.
							if(cardPressed && i==6){
								if(Collision.contains(x, y, cellX, cellY, cellX+smallCard[0].bitmap.getWidth(),  cellY+smallCard[0].bitmap.getHeight())) {
                                    selectedCard=cardList.get(i).y;
            						GameManager.getGT().dismiss();
            						GameData gd = new GameData();
            						gd.save();
            					// The detail screen's flag is true only when entry 8 of
            					// getLevelStars() is zero or more.
            					if(GameData.getLevelStars()[8]>=0){
            						GameManager.pushScreen(new DetailScreen(cardList.get(i).y,true));
            					}else{
            						GameManager.pushScreen(new DetailScreen(cardList.get(i).y,false));
            					}
						   }
					}
	                }
	        	}
	        }
        }
        else
        {
        
        // A press records its start point and arms whichever controls it lands on; nothing acts
        // until the release.
        if (event.getAction()==MotionEvent.ACTION_DOWN) { 
        	touchDownX=x;
	        touchDownY=y;

	    	// The close hit box starts a tenth of the button size before the point 453,76 scaled
	    	// and reaches 1.2 button sizes past it, so it covers more than the drawn button.
	    	if(Collision.contains(x, y, 453*ScreenMetrics.scaleX - (buttonClose.bitmap.getWidth()/2)*0.2f, 76*ScreenMetrics.scaleY - (buttonClose.bitmap.getHeight()/2)*0.2f, 453*ScreenMetrics.scaleX + (buttonClose.bitmap.getWidth())*1.2f, 76*ScreenMetrics.scaleY + (buttonClose.bitmap.getHeight())*1.2f)){
    			closePressed=true;
    		}
	    	for(int i=0;i<UiLayout.panel.tabPositions.length;i++){
				if(Collision.contains(x, y, UiLayout.panel.tabPositions[i][0]*ScreenMetrics.scaleX, UiLayout.panel.tabPositions[i][1]*ScreenMetrics.scaleY, (UiLayout.panel.tabPositions[i][0]+168)*ScreenMetrics.scaleX, (UiLayout.panel.tabPositions[i][1]+54)*ScreenMetrics.scaleY)){
	    			tabPressed=true;
				}
			}
	    	for(int i=3;i<cardList.size()-3;i++){
	    			float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
                	float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
	    			if(Collision.contains(x, y, cellX, cellY, cellX+smallCard[0].bitmap.getWidth(),  cellY+smallCard[0].bitmap.getHeight())) {
                		cardPressed=true;
				    }
				
	    	}
	    	// Any press inside the grid can start a drag; a card press and a drag can both be
	    	// armed, and the move tolerance decides whether the tap survives.
	    	if(Collision.contains(x, y, gridX, gridY, gridX+gridWidth, gridY+gridHeight)){
	    		touchStartY=y;
	    		dragging = true;
	    	}
		 } 
	    else if(event.getAction()==MotionEvent.ACTION_UP){ 
	    	
	    	if(closePressed && Collision.contains(x, y, 453*ScreenMetrics.scaleX - (buttonClose.bitmap.getWidth()/2)*0.2f, 76*ScreenMetrics.scaleY - (buttonClose.bitmap.getHeight()/2)*0.2f, 453*ScreenMetrics.scaleX + (buttonClose.bitmap.getWidth())*1.2f, 76*ScreenMetrics.scaleY + (buttonClose.bitmap.getHeight())*1.2f)){
	    		// Releasing on the close button returns to MainMenuScreen.gameScreen.
	    		GameManager.setScreen(MainMenuScreen.gameScreen);
	    	}
	    	for(int i=0;i<UiLayout.panel.tabPositions.length;i++){
					if(tabPressed && Collision.contains(x, y, UiLayout.panel.tabPositions[i][0]*ScreenMetrics.scaleX, UiLayout.panel.tabPositions[i][1]*ScreenMetrics.scaleY, (UiLayout.panel.tabPositions[i][0]+168)*ScreenMetrics.scaleX, (UiLayout.panel.tabPositions[i][1]+54)*ScreenMetrics.scaleY)){
						// Switching tabs resets scrolling and reloads cardList from the other
						// preset; tapping the active tab changes nothing.
						if(tabSelected!=i){
							scrollOffset=0;
							tabSelected=i;
							loadDeck(tabSelected);
							
						}
					}
			}	
	    	for(int i=3;i<cardList.size()-3;i++){
	        			float cellX = gridX + cellPaddingX/2 + i % 3 * (cellPaddingX +smallCard[0].bitmap.getWidth());
                		float cellY = gridY + cellPaddingY/2 + ((i/3)-1) * (smallCard[0].bitmap.getHeight() + cellPaddingY);
		    			// Only unlocked cards, with a count above -1, open, and only if
		    			// cardPressed survived the move tolerance.
		    			if(cardPressed && Collision.contains(x, y, cellX, cellY, cellX+smallCard[0].bitmap.getWidth(),  cellY+smallCard[0].bitmap.getHeight()) && GameData.getCount(cardList.get(i).y)>-1){
		    				selectedCard=cardList.get(i).y;
		    				if(GameData.getLevelStars()[8]>=0){
		    					// With entry 8 of getLevelStars() at zero or more, the flag is
		    					// true for every card except id 1.
		    					GameManager.pushScreen(new DetailScreen(cardList.get(i).y,selectedCard!=1));
		    					
							}else{
								GameManager.pushScreen(new DetailScreen(cardList.get(i).y, false));
							}
		    			}
			        	
		    	}
	    	
	    	if(dragging){
	    		// snap back or finish the row scroll depending on how far it was dragged
	    		if(scrollOffset<-(smallCard[0].bitmap.getHeight()+cellPaddingY)/2
	    				|| scrollOffset>0 && scrollOffset<(smallCard[0].bitmap.getHeight()+cellPaddingY)/2){
		    		// Negating the speed runs the offset downward: beyond minus half a pitch it
		    		// continues to a full pitch and rotates backward, and between 0 and half it
		    		// returns to 0. Example with a pitch of 120: release at -70 rotates, release
		    		// at 30 snaps back.
		    		velocity=-velocity;
		    		animating=true;
		    	}else if(scrollOffset<0 && scrollOffset>=-(smallCard[0].bitmap.getHeight()+cellPaddingY)/2
						|| scrollOffset>=(smallCard[0].bitmap.getHeight()+cellPaddingY)/2){
							// Positive speed runs the offset upward: from minus half to 0 it
							// returns to 0, and from half onward it reaches a pitch and rotates
							// forward. An offset of exactly 0 matches neither branch, so nothing
							// animates.
							animating=true;
				}
	    	}
		// Press state is cleared on every release so the next gesture starts fresh.
		cardPressed=false;
		dragging=false;
		closePressed=false;
	    }else if(event.getAction() == MotionEvent.ACTION_MOVE){
	    	if(dragging){
	    		// A touch during a snap stops it and restores the positive speed, so a later
	    		// release negates it from a known sign.
	    		if(animating){
	    			animating=false;
	    			velocity=Math.abs(velocity);
				}
		    	scrollOffset += (int)event.getY() - touchStartY;
		    	touchStartY = (int)event.getY();
		    // Pulling the grid down is limited to one gap when the hidden top row is empty.
		    if(scrollOffset > cellPaddingY && cardList.get(0).x==-1){
			    scrollOffset=cellPaddingY;
				    }else if(scrollOffset < -cellPaddingY && cardList.size()<16 || scrollOffset < -cellPaddingY && cardList.get(15).x==-1){
				    	scrollOffset=-cellPaddingY;
					}
		    // A full pitch during the drag rotates at once and restarts the offset from zero, so
		    // one long drag can scroll several rows.
		    if(scrollOffset >= cellPaddingY+smallCard[0].bitmap.getHeight()){
		    	scrollOffset=0;
		    	rotateForward(tabSelected);
							
		    }else if(scrollOffset <= -(cellPaddingY+smallCard[0].bitmap.getHeight())){
	    		scrollOffset=0;
	    		rotateBackward(tabSelected);			
		    }	
		    // A move of more than 5 scaled pixels in any direction cancels the pending card
		    // tap.
		    if(Math.abs(event.getX()-touchDownX)>5*ScreenMetrics.scale || Math.abs(event.getY()-touchDownY)>5*ScreenMetrics.scale){
	    		cardPressed=false;
	    	}
		   }
		}
      }
	} 
	/**
	 * Rebuilds cardList as three empty entries, the hidden top row, followed by at most 15 deck
	 * entries. Example: a 10-card deck gives 13 entries, filling visible rows one to three and the
	 * first cell of row four. A page other than 0 or 1 leaves only the three empty entries.
	 */
	private void loadDeck(int page){
		cardList.clear();
		cardList.add(new Point(-1,-1));
		cardList.add(new Point(-1,-1));
		cardList.add(new Point(-1,-1));
		 switch(page){
		 case 0:
			 	 for(int i=0;i<deckPreset1.size() && i<15;i++){
			 		 cardList.add(deckPreset1.get(i));
				 }
			 	 break;
		 case 1:
			 	for(int i=0;i<deckPreset2.size() && i<15;i++){
			 		 cardList.add(deckPreset2.get(i));
				}
			 	break;
			 }
	}
	/**
	 * Moves the window one row toward the start of the deck: stepping down from the list size in
	 * threes, each row takes the row above it, and the top row is refilled with positions three
	 * earlier, or emptied when it held positions 1 to 3. Example: a top row at positions 4, 5, 6
	 * becomes positions 1, 2, 3.
	 */
	private void rotateForward(int page){
		 for(int i = cardList.size(); i > 0; i=i-3){
		 	  		if(i > 3){//if not first 3 cards
		 	  			cardList.set(i-1,cardList.get(i-1-3));
			 	  		cardList.set(i-2,cardList.get(i-2-3));
			 	  		cardList.set(i-3,cardList.get(i-3-3));
			 	 }   
		 	  		else{//first 3 cards group
		 	  			// Position 3 in the third slot means the row held positions 1 to 3, so
		 	  			// nothing earlier exists.
		 	  			if(cardList.get(i-1).x==3){
		 	  				cardList.set(i-1, new Point(-1,-1));
		 	  				cardList.set(i-2, new Point(-1,-1));
		 	  				cardList.set(i-3, new Point(-1,-1));
		 	  			}else{
		 	  		     switch(page){
		 	  			 case 0: 
				 	  			// x is 1-based, so x-4 is the 0-based index of position x-3.
				 	  			cardList.set(i-1, deckPreset1.get(cardList.get(i-1).x-4));
				 	  			cardList.set(i-2, deckPreset1.get(cardList.get(i-2).x-4));
				 	  			cardList.set(i-3, deckPreset1.get(cardList.get(i-3).x-4));
				 	  			break;
		 	  			 case 1:
				 	  			cardList.set(i-1, deckPreset2.get(cardList.get(i-1).x-4));
				 	  			cardList.set(i-2, deckPreset2.get(cardList.get(i-2).x-4));
				 	  			cardList.set(i-3, deckPreset2.get(cardList.get(i-3).x-4));
				 	  			break;
		 	  		     	}
		 	  			}
		 	  		}
		 	  	}
	}
	
	
	/**
	 * Moves the window one row toward the end of the deck: each row takes the row below it, and
	 * the last row, which still holds its old entries, then advances three positions, or is
	 * emptied once its third entry has reached the deck size.
	 */
	private void rotateBackward(int page){
		for(int i=0;i<cardList.size();i=i+3){
       	 if(i+3 < cardList.size()){//not end 3 cards group
       		 cardList.set(i+0,cardList.get(i+3));
       		 cardList.set(i+1,cardList.get(i+4));
       		 cardList.set(i+2,cardList.get(i+5));
       	 }else if(i+3-cardList.size()==0){//end 3 cards group
       		 switch(page){
	 	  			 case 0: 	 	  		    	 
			       		if((cardList.get(i+2).x<deckPreset1.size())){
				       		// x+2 is the 0-based index of position x+3. Example: a bottom row at
				       		// positions 13, 14, 15 becomes 16, 17, 18.
				       		cardList.set(i+0, deckPreset1.get(cardList.get(i).x+2));
				       		cardList.set(i+1, deckPreset1.get(cardList.get(i+1).x+2));
				       		cardList.set(i+2, deckPreset1.get(cardList.get(i+2).x+2));
			       		}else{
			       			cardList.set(i, new Point(-1,-1));
				       		cardList.set(i+1, new Point(-1,-1));
				       		cardList.set(i+2, new Point(-1,-1));
			       		}
			       		break;
	 	  			 case 1:
		 	  		    	if((cardList.get(i+2).x<deckPreset2.size())){
				       		cardList.set(i+0, deckPreset2.get(cardList.get(i).x+2));
				       		cardList.set(i+1, deckPreset2.get(cardList.get(i+1).x+2));
				       		cardList.set(i+2, deckPreset2.get(cardList.get(i+2).x+2));
		 	  		    	}else{
		 	  		    		cardList.set(i, new Point(-1,-1));
		 	  			 	cardList.set(i+1, new Point(-1,-1));
		 	  			 	cardList.set(i+2, new Point(-1,-1));
		 	  		    	}
	 	  			 	break;
       		 }

       	 }
        }
	}

}
