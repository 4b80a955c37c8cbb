package com.ZenriZa;

import static org.junit.Assert.assertTrue;
import android.graphics.Bitmap;
import com.zenvotia.game.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TmpMutTest {
	@Test
	public void t() {
		Robolectric.buildActivity(Main.class).setup();
		StartGame.frames(32);
		System.out.println("TOP " + StartGame.top() + " " + ScreenMetrics.screenWidth + "x" + ScreenMetrics.screenHeight + " sx=" + ScreenMetrics.scaleX);
		Bitmap b = ResourceLoader.loadBitmap("Interface/BG_01");
		System.out.println("MUT " + b.isMutable() + " " + b.getWidth() + "x" + b.getHeight());
		Bitmap[] f = ResourceLoader.loadBitmaps("Interface/loading_02", 3, 1, (byte) 0);
		System.out.println("FRAMES " + f.length + " " + f[0].getWidth() + " " + f[0].isMutable());
	}
}
