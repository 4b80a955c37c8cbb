/*
 * Runnable whose run calls ShopScreen3.showPurchaseResult with 0.
 */
package com.e.cards;

class StageZeroRunnable implements Runnable
{
	final ShopScreen owner;

	StageZeroRunnable(ShopScreen shopScreen)
	{
		owner = shopScreen;
	}

	@Override
	public void run()
	{
		ShopScreen3.showPurchaseResult(0);
	}
}
