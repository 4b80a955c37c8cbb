/*
 * Runnable whose run calls ShopScreen3.showPurchaseResult with 1.
 */
package com.e.cards;

class StageOneRunnable implements Runnable
{
	final ShopScreen owner;

	StageOneRunnable(ShopScreen shopScreen)
	{
		owner = shopScreen;
	}

	@Override
	public void run()
	{
		ShopScreen3.showPurchaseResult(1);
	}
}
