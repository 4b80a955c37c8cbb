/*
 * Holds static, final text tables: category names, labels and hints, single-entry prompt arrays, a
 * table of tip rows and a separator pair. Every outer array has exactly one element, so lookups
 * start with index 0. Entries built from StringTable.getText are fetched once, when the class is
 * first initialized, and are not refreshed if StringTable later returns different text.
 */
package com.e.cards;

import com.game.text.StringTable;

public class LocalizedText
{
	/**
	 * Four entries per row, the same count as categoryLabels and categoryHints, so one column
	 * index fits all three tables.
	 */
	public static final String[][] categoryNames = {
		{"主角", "小伙伴", "技能","道具"}};
	public static final String[][] categoryLabels = { {
	    StringTable.getText(75),
	    StringTable.getText(76),
	    StringTable.getText(73),
	    StringTable.getText(74)
	} };
	public static final String[][] categoryHints = { {
	    StringTable.getText(69),
	    StringTable.getText(70),
	    StringTable.getText(71),
	    StringTable.getText(72)

	} };

	/**
	 * Each of these arrays has one element, so 0 is its only valid index.
	 */
	public static final String[] loginPrompt = new String[] { "Please Login FaceBook"
	};
	public static final String[] skipLabel = new String[] { "跳过"
	};
	public static final String[] bestLabel = new String[] { "最佳："
	};
	public static final String[] timeLabel = new String[] { "时间："
	};


	/**
	 * tipTable[0] has 24 rows. Row 0 holds a single string and rows 1 to 23 hold three, so reading
	 * column 1 or 2 of row 0 is out of bounds. Several literal rows carry %kN% markers, with N
	 * from 0 to 12.
	 */
	public static final String[][][] tipTable = {
	{
		{ "" },
		{ "通关时，保持篱笆满血", "", "" }, { "使用%k1%完成本关的最后一击", "", "" },
		{ "屏幕中不能同时存在超过%k2%个%k3%", "", "" },
		{ "完成%k4%连击", "", "" }, { "连续击杀%k5%个%k6%", "", "" },
		{ "用贯穿攻击一次杀死N个%k7%", "", "" }, { "游戏开始%k8%秒内不使用主蔬菜", "", "" },
		{ "%k9%秒内杀死%k10%个怪物", "", "" }, { "用燃烧的蔬菜杀死%k11%个%k12%", "", "" },
		{ StringTable.getText(46),
		    StringTable.getText(47),
		    StringTable.getText(48)
		    }, { "晕眩场上%k0%个的怪物", "", "" }, { StringTable.getText(13),
		    StringTable.getText(14),
		    StringTable.getText(15)
		    }, { StringTable.getText(16),
		    StringTable.getText(17),
		    StringTable.getText(18)
		    }, { StringTable.getText(19),
		    StringTable.getText(20),
		    StringTable.getText(21)
		    }, { StringTable.getText(22),
		    StringTable.getText(23),
		    StringTable.getText(24)
		    }, { StringTable.getText(25),
		    StringTable.getText(26),
		    StringTable.getText(27)
		    }, { StringTable.getText(28),
		    StringTable.getText(29),
		    StringTable.getText(30)
		    }, { StringTable.getText(31),
		    StringTable.getText(32),
		    StringTable.getText(33)
		    }, { StringTable.getText(34),
		    StringTable.getText(35),
		    StringTable.getText(36)
		    }, { StringTable.getText(37),
		    StringTable.getText(38),
		    StringTable.getText(39)
		    }, { StringTable.getText(40),
		    StringTable.getText(41),
		    StringTable.getText(42)
		    }, { StringTable.getText(43),
		    StringTable.getText(44),
		    StringTable.getText(45)
		    }, { StringTable.getText(49),
		    StringTable.getText(50),
		    "" }, } };

	/**
	 * Row 0 pairs a literal colon with a StringTable entry.
	 */
	public static final String[][] separatorTable = { { ":", StringTable.getText(12) }, };
	public static final String[][] emptyTable = { { "" } };

}
