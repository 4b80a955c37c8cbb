/*
 * Android activity that starts the game. initGame reads the window size, hands a new LoadingScreen
 * to MainActivity.init, marks ScreenMetrics ready and visible, and records the screen bounds. It
 * then loads game data and strings and opens the main menu. Most other activity hooks are empty or
 * return false. Static helpers provide a sound list for SoundManager, a message dialog with an OK
 * button and a shared message handler.
 */
package com.zenvotia.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;

import com.ZenriZa.GameManager;
import com.ZenriZa.MainActivity;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.supertomato.R;
import com.e.cards.GameConfig;
import com.e.cards.GameData;
import com.e.cards.MainMenuScreen;
import com.game.text.StringTable;

public class Main extends MainActivity {

	

	public Main() {
	}

	/**
	 * initGame replaces this with a fresh instance before passing it to MainActivity.init.
	 */
	private LoadingScreen gameLogic=new LoadingScreen();

	
	@Override
	public void applyState(int appState) {
	}

	public static void preloadSounds(){
	    // Entries keep their array order, and the trailing comments give each entry's position, so
	    // inserting an entry shifts the numbers of all that follow.
	    SoundManager.loadSounds(new int[] { 
	    		R.raw.tomatos, //0 
	    		R.raw.onions, //1 
	    		R.raw.carrots, //2 
	    		R.raw.mushrooms, //3 
	    		R.raw.peppers, //4 
	    		R.raw.potatos, //5 
	    		R.raw.peas, //6 
	    		R.raw.bambooshoots, //7 
	    		R.raw.broccolis, //8 
	    		R.raw.pumpkins, //9 
	    		R.raw.ices_01, //10 
	    		R.raw.bombs, //11 
	    		R.raw.slingshots, //12 
	    		R.raw.airships, //13 
	    		R.raw.npchurts, //14 
	    		R.raw.npchurt1s, //15
	    		R.raw.npcdies, //16 
	    		R.raw.attacks, //17 
	    		R.raw.npcattacks, //18 
	    		R.raw.npcflys, //19 
	    		R.raw.hitwalls_01, //20 
	    		R.raw.hitwalls_02, //21 
	    		R.raw.intogrounds, //22 
	    		R.raw.moves, //23 
	    		R.raw.eats, //24 
	    		R.raw.bosss, //25 
	    		R.raw.mammoths, //26 
	    		R.raw.bosshurts, //27 
	    		R.raw.hprs, //28 
	    		R.raw.bubbles, //29 
	    		R.raw.summons, //30 
	    		R.raw.bear1s, //31 
	    		R.raw.bear2s, //32 
	    		R.raw.vertigos, //33 
	    		R.raw.presss, //34 
	    		R.raw.parabolas, //35 
	    		R.raw.littlebombs, //36 
	    		R.raw.boss2s, //37 
	    		R.raw.goldfingers, //38 
	    		R.raw.combos, //39 
	    		R.raw.coinsdowns, //40 
	    		R.raw.coinspicks, //41 
	    		R.raw.gemdowns, //42 
	    		R.raw.gempicks, //43 
	    		R.raw.catapults, //44 
	    		R.raw.doors, //45 
	    		R.raw.water1s, //46 
	    		R.raw.fogs, //47
	    		R.raw.water2s, //48 
	    		R.raw.buy, //49 
	    		R.raw.clicks, //50 
	    		R.raw.buyfails, //51 
	    		R.raw.rewards, //52
	    		R.raw.pushouts, //53
	    		R.raw.boxs, //54
	    });
		
	}
	

	@Override
	public boolean isBackgroundPlaying() {
		// Clears the shared backgroundPlaying flag as a side effect each time it is queried.
		ScreenMetrics.backgroundPlaying=false;
		return false;
	}

	

    public static AlertDialog.Builder dialogBuilder;
    
    private static String dialogMessage=null;
    
    /**
     * Each call builds a new builder on the current MainActivity instance and stores it in
     * dialogBuilder. The dialog shows dialogMessage with an OK button whose click listener is an
     * AssetPaths, and the shown dialog is returned.
     */
    public static Dialog showDialog(){
		dialogBuilder=new AlertDialog.Builder(MainActivity.getInstance());
		dialogBuilder.setMessage(dialogMessage);
		dialogBuilder.setPositiveButton("OK",new AssetPaths());        
    	return dialogBuilder.show();
    }

	
	public static Handler messageHandler=new MessageHandler();
	
	@Override
	public void onConfigChanged(Configuration newConfig) {
	}

	// Hooks SoundManager calls around the music; the game needs nothing there.
	public static void onMusicStart() {
	}

	public static void onMusicStop() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onKeyPressed(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyReleased(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public boolean isForegroundBlocked() {
		return false;
	}

    @Override
	public void prepareGame(){
    }

	@Override
	public void initGame() {
		// Both sizes come from the default display in pixels and are read before MainActivity.init
		// runs.
		int windowHeight= getWindowManager().getDefaultDisplay().getHeight();
		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
		
		gameLogic=new LoadingScreen();
		MainActivity.init(this, gameLogic, 0, windowWidth, windowHeight);
		
    	
		ScreenMetrics.ready=true;
		ScreenMetrics.loaded=true;
		ScreenMetrics.hidden=false;
		
		// Built from ScreenMetrics after MainActivity.init has run, spanning from the origin to
		// the full screen width and height.
		GameConfig.screenBounds = new RectF(0,0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);

			
		//static data......
		new GameData().load();
		// Game data and the string table are both loaded before the main menu screen is created on
		// the next step.
		StringTable.init();

		//MainMenu
		GameManager.setScreen(new MainMenuScreen());
  }

	
}
