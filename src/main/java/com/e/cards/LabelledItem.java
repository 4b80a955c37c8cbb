package com.e.cards;

/**
 * A PopupDialog built from the given label and tied to a ShopScreen.
 */
class LabelledItem extends PopupDialog
{
	final ShopScreen owner;

	LabelledItem(ShopScreen shopScreen, String label)
	{
		super(label);
		owner = shopScreen;
	}
}
