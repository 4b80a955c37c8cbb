/*
 * Copies the saved loadout and progress from GameData into a Stage and into Modifiers. Slot 0
 * picks the background kind, slots 1 to 3 the items, slot 4 the modifier and slots 5 and 6 the
 * spawns. setModifiers must run before setGoal, which scales by Modifiers.sizeScale, and setLevel
 * must run before setSpawns, which reads levelIndex.
 */
package com.zenvotia.game;

import com.e.cards.GameData;

public class GameState{

	private int[] codes;
	public byte[] kinds;
	public int[] values;

	public void setLevel(Stage s){
		s.levelIndex=GameData.getCurrentLevel();
	}

	public void setBackground(Stage s){
		// Slot values outside this table leave s.kind unchanged.
		switch (GameData.getSlots()[0]){
		case 1: s.kind=0; break;
		case 2: s.kind=28; break;
		case 3: s.kind=50; break;
		case 13: s.kind=51; break;
		case 14: s.kind=52; break;
		case 15: s.kind=53; break;
		case 19: s.kind=54; break;
		case 20: s.kind=55; break;
		case 21: s.kind=56; break;
		default: break;
		}
	}

	public void setItems(Stage s){
		int k=0;
		//k is the slot index of the next added item.

		for (int i=1; i<4; i++){
			// A slot value missing from the table still adds an item, with code -100.
			int code=-100;

			if (GameData.getSlots()[i]>0){
				switch (GameData.getSlots()[i]){
				case 4: code=60; break;
				case 5: code=61; break;
				case 6: code=62; break;
				case 7: code=57; break;
				case 8: code=58; break;
				case 9: code=59; break;
				case 10: code=63; break;
				case 11: code=64; break;
				case 12: code=65; break;
				case 16: code=66; break;
				case 17: code=67; break;
				case 18: code=68; break;
				case 22: code=69; break;
				case 23: code=70; break;
				case 24: code=71; break;
				case 25: code=72; break;
				case 26: code=73; break;
				case 27: code=74; break;
				case 28: code=76; break;
				case 29: code=77; break;
				case 30: code=78; break;
				default: break;
				}
				
				// Items are packed: with slot 1 empty and slot 2 filled, slot 2's item gets
				// position 0.
				s.itemSlots.add(code, s.getSpawnCost(code), s.getSpawnWeight(code), k);
				k++;
			}
		}
	}

	public void setSpawns(Stage s){
		kinds=new byte[2];
		values=new int[2];
		codes=new int[2];

		//maps each spawn code to a kind and a value.
		for (int i=0; i<2; i++){
			if (GameData.getSlots()[5+i]>0){
				codes[i]=GameData.getSlots()[5+i];

				// A positive code outside 31 to 45 keeps the zeros of the fresh arrays, so it
				// gives kind 0 and value 0.
				switch (GameData.getSlots()[5+i]){
				case 31: kinds[i]=2; values[i]=1; break;
				case 32: kinds[i]=2; values[i]=2; break;
				case 33: kinds[i]=2; values[i]=3; break;

				case 34: kinds[i]=1; values[i]=1; break;
				case 35: kinds[i]=1; values[i]=2; break;
				case 36: kinds[i]=1; values[i]=3; break;

				case 37: kinds[i]=3; values[i]=1; break;
				case 38: kinds[i]=3; values[i]=2; break;
				case 39: kinds[i]=3; values[i]=3; break;

				case 40: kinds[i]=6; values[i]=1; break;
				case 41: kinds[i]=6; values[i]=2; break;
				case 42: kinds[i]=6; values[i]=3; break;

				case 43: kinds[i]=5; values[i]=1; break;
				case 44: kinds[i]=5; values[i]=2; break;
				case 45: kinds[i]=5; values[i]=3; break;
				default: break;
				}
			}

			else{
				codes[i]=GameData.getSlots()[5+i];
				
				//no spawn in this slot: kind 0, value 1.
				kinds[i]=0;
				values[i]=1;
			}
		}

		// Each spawn's count comes from GameData.getCounts at that code's slot, or is 0 when the
		// code is not positive. From level 4 the third entry is kind 4, value 1 and count 5; below
		// level 4 it is kind 0, value 1 and count 0.
		s.itemSlots.configure(new byte[]{kinds[0], kinds[1], (s.levelIndex<4?(byte)0:(byte)4)}, new int[]{values[0], values[1], 1}, 
				new int[]{(codes[0]<=0?0:GameData.getCounts()[GameData.getSlotOf(codes[0])]), (codes[1]<=0?0:GameData.getCounts()[GameData.getSlotOf(codes[1])]), (s.levelIndex>=4?5:0)});
		//the third entries depend only on the level.
	}

	public void setGoal(Stage s){
		s.baseWidth=GameData.getGoal();
		// With a goal of 200 and a sizeScale of 1.5, the width becomes 300.
		s.baseWidth*=Modifiers.sizeScale;
	}

	public int getCount(){
		return GameData.getLevelTwo();
	}

	public void setPalette(Stage s){
		s.coins=GameData.getGold();
	}

	public void setSpeed(Stage s){
		s.bonus=GameData.getGems();
	}

	public void setVolume(Stage s){
		// A volume of 4 gives a time limit of 100.
		s.timeLimit=(int)(GameData.getVolume()*25);
	}

	public void setModifiers(){
		Modifiers.apply(GameData.getSlots()[4]);
	}

	public void setRules(Stage s){
		// burning power (upgrade 4) is the level of the burn's shots (Stage.autoFire)
		s.fireLevel=GameData.getLevelFour();
	}
}
