package com.e.cards;

import android.widget.Toast;

import com.game.text.StringTable;
import com.mirorix.recommend.AppEnv;

/**
 * Short notice of a shortfall: 0 = not enough gold (text 62), 1 = not enough gems (text 63), the
 * same codes as ShopScreen3.showPurchaseResult. Shown on the UI thread.
 */
public class Toast2 {
	public static void show(final int kind) {
		AppEnv.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppEnv.context, StringTable.getText(62 + kind), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
