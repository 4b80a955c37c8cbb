/*
 * Shows an options panel over a dimmed screen, with two on/off toggles for music and sound plus
 * close and confirm buttons. isFinished loads the bitmaps and font and copies the current mute
 * settings from GameData into the static optionEnabled flags. draw renders the panel from those
 * flags at design coordinates multiplied by the ScreenMetrics scale factors. onTouch records which
 * control a finger went down on and acts only when the finger is lifted inside that same control.
 * advance recycles the bitmaps. A toggle writes through to GameData, starts or stops music and
 * saves at once, so close and confirm both just close the screen.
 */
package com.e.cards;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ZenriZa.GameManager;
import com.ZenriZa.GameObject;
import com.ZenriZa.ResourceLoader;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.supertomato.R;
import com.zenvotia.game.Collision;
import com.zenvotia.game.Main;
import com.zenvotia.game.Sprite;
import com.audio.MusicPlayer;
import com.game.text.StringTable;

public class OptionsScreen extends GameObject
{
   /**
    * Shared on/off state of the two toggles: index 0 is music and index 1 is sound, with true
    * meaning on. isFinished overwrites it from GameData, and onTouch flips it alongside the
    * matching GameData setting, so the two stay in step.
    */
   public static boolean[] optionEnabled = new boolean[] {true, true};
   
   private Sprite panelBackground;
   private Sprite innerBackground;
   private Sprite innerBackgroundOverlay;
   private Sprite closeButton;
   private Sprite dimOverlay;
   private Sprite titleImage;
   private Sprite separatorLine;
   private Sprite facebookIcon;
   private Sprite toggleKnob;
   private Sprite toggleOffTrack;
   private Sprite toggleOnTrack;
   private Sprite extraButton;
   private Sprite confirmButton;
   
   private Paint paint;
   /**
    * Press flags are set on ACTION_DOWN inside a control and acted on at ACTION_UP only if the
    * finger is still inside that control, so sliding off a control cancels it. The third branch of
    * the ACTION_UP handling clears all of them.
    */
   private boolean closePressed = false;
   private boolean confirmPressed = false;
   private boolean extraPressed = false;
   private boolean[] optionHeld = new boolean[2];
   
   /**
    * Index [0] holds the x and index [1] the y of each toggle track, in design units: row 0 is
    * drawn at (355, 277) and row 1 at (355, 364), each multiplied by the scale factors.
    */
   int[][] optionPositions = new int[][] {{355, 355},{277, 364}};
   // knob and label positions: first array for the "on" state, second for the "off" state
   int[] actionPosition = new int[] {415,273};
   /**
    * In draw, the knob's x comes from actionPosition when a toggle is on and from
    * actionPositionAlt when it is off. Its y comes from actionPosition for row 0 and from
    * actionPositionAlt for row 1. The two label arrays are split the same way.
    */
   int[] actionPositionAlt = new int[] {354,360};
   int[] labelPosition = new int[] {375,288};
   int[] labelPositionAlt = new int[] {402,376};
   
   /**
    * Despite returning false, this method sets the screen up. It first syncs optionEnabled from
    * GameData so the toggles start out matching the stored settings. It then loads each sprite
    * only while its field is still null, so a repeat call reuses the loaded bitmaps. It must run
    * before draw or onTouch, which dereference every sprite without checks.
    */
   @Override
   public boolean isFinished()
   {
      OptionsScreen.optionEnabled[0] = !GameData.isMusicMuted();
      OptionsScreen.optionEnabled[1] = !GameData.isSoundOff();
      // This sprite is recreated on every call, unlike the null-guarded sprites below. draw only
      // uses it to fill a full-screen rectangle.
      this.dimOverlay = new Sprite();
      if (this.panelBackground == null)
        this.panelBackground = new Sprite(ResourceLoader.loadBitmap("share/ui_back_01"));
      if (this.innerBackground == null)
         this.innerBackground = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02"));
      if (this.innerBackgroundOverlay == null)
         this.innerBackgroundOverlay = new Sprite(ResourceLoader.loadBitmap("share/ui_back_02_2"));
      if (this.closeButton == null)
         this.closeButton = new Sprite(ResourceLoader.loadBitmap("share/ui_close"));
      if (this.confirmButton == null)
      {
         confirmButton = new Sprite(ResourceLoader.loadBitmap("share/ui_button_01_2"));
         // Centres the label by drawing it into the button's own bitmap. With a 200-pixel button
         // and an 80-pixel label, the label starts at 100 - 40 = 60. Canvas needs a mutable
         // bitmap, so this relies on the loaded button bitmap being mutable. Because the label is
         // baked into the bitmap, the null check above keeps it from being drawn a second time.
         Bitmap b = ResourceLoader.loadBitmap(Assets.confirmLabel);
         Canvas c = new Canvas(confirmButton.bitmap);
         confirmButton.drawImage(c, b, confirmButton.bitmap.getWidth() / 2 - b.getWidth() / 2, confirmButton.bitmap.getHeight() / 2 - b.getHeight() / 2, null);
      }
      if (this.titleImage == null)
         titleImage = new Sprite(ResourceLoader.loadBitmap(Assets.OPTIONS_TITLE));
      if (this.separatorLine == null)
         separatorLine = new Sprite(ResourceLoader.loadBitmap("share/ui_line"));
      if (this.facebookIcon == null)
         facebookIcon = new Sprite(ResourceLoader.loadBitmap("Interface/icon_facebook_03"));
      if (this.toggleKnob == null)
         toggleKnob = new Sprite(ResourceLoader.loadBitmap("share/ui_button_07"));
      if (this.toggleOffTrack == null)
         toggleOffTrack = new Sprite(ResourceLoader.loadBitmap("share/ui_button_06"));
      if (this.toggleOnTrack == null) 
         toggleOnTrack = new Sprite(ResourceLoader.loadBitmap("share/ui_button_04"));
      if (this.extraButton == null)
         extraButton = new Sprite(ResourceLoader.loadBitmap("share/ui_button_03"));
      // The typeface is read from the app assets and the paint is rebuilt on every call. Text size
      // follows scaleX so labels scale with the screen.
      Typeface tf = Typeface.createFromAsset(Main.getInstance().getAssets(),"font/ARLRDBD.TTF");
      paint = new Paint();
      paint.setTypeface(tf);
      paint.setTextSize(25f * ScreenMetrics.scaleX);
      paint.setColor(0xFFBD6D18);
      
      return false;
   }

   @Override
   public void update()
   {
   }

   @Override
   public boolean onKey(int keyCode, KeyEvent event)
   {
      return false;
   }

   @Override
   public void draw(Canvas canvas)
   {
      // Drawn first, so the full-screen black rectangle lies beneath the panel and everything else
      // this method draws.
      this.dimOverlay.drawColorRect(canvas, new Paint(), Color.BLACK, 100, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
      // Every position is in design units multiplied by ScreenMetrics.scaleX or scaleY. The
      // overlay sprite below uses exactly the same rectangle as innerBackground, so it layers on
      // top of it.
      this.panelBackground.drawNineSlice(canvas, null, (int)(28f * ScreenMetrics.scaleX), (int)(169f * ScreenMetrics.scaleY), (int)(476f * ScreenMetrics.scaleX), (int)(380f * ScreenMetrics.scaleY), -1);
      this.innerBackground.drawNineSlice(canvas, null, (int)(45f * ScreenMetrics.scaleX), (int)(232f * ScreenMetrics.scaleY), (int)(442f * ScreenMetrics.scaleX), (int)(302f * ScreenMetrics.scaleY), -1);
      this.innerBackgroundOverlay.drawNineSlice(canvas, null, (int)(45f * ScreenMetrics.scaleX), (int)(232f * ScreenMetrics.scaleY), (int)(442f * ScreenMetrics.scaleX), (int)(302f * ScreenMetrics.scaleY), -1);
      // A pressed button is drawn at 1.2 scale and moved left and up by a fifth of its half-size,
      // so it grows about its centre. For example, a 60-pixel button is drawn 72 wide and moved
      // back 30 * 0.2 = 6 pixels, half of the 12 extra. The half-size uses integer division, so an
      // odd size loses half a pixel.
      this.closeButton.drawTile(canvas, 455f * ScreenMetrics.scaleX - (float)(this.closeButton.bitmap.getWidth() / 2) * (this.closePressed?0.2f:0), 159f * ScreenMetrics.scaleY - (float)(this.closeButton.bitmap.getHeight() / 2) * (this.closePressed?0.2f:0), this.closePressed ? 1.2f : 1f, this.closePressed ? 1.2f : 1f, 255, 0, 0, 0);
      this.confirmButton.drawTile(canvas, 190f * ScreenMetrics.scaleX - (float)(this.confirmButton.bitmap.getWidth() / 2) * (this.confirmPressed?0.2f:0), 450f * ScreenMetrics.scaleY - (float)(this.confirmButton.bitmap.getHeight() / 2) * (this.confirmPressed?0.2f:0), this.confirmPressed ? 1.2f : 1f, this.confirmPressed ? 1.2f : 1f, 255, 0, 0, 0);
      this.titleImage.drawImage(canvas, titleImage.bitmap, (int)(200f * ScreenMetrics.scaleX), (int)(193f * ScreenMetrics.scaleY), null);
      
      //LEFT ALIGN TITLES
      this.paint.setTextSize(25f * ScreenMetrics.scaleX);
      // Size and colour are set again here because the toggle labels below switch the paint to 20
      // and white, and the paint keeps those settings into the next frame.
      this.paint.setColor(0xFFBD6D18);
      canvas.drawText(StringTable.getText(1),(int)(74 * ScreenMetrics.scaleX),(int)(292 * ScreenMetrics.scaleY),this.paint);
      this.separatorLine.drawImage(canvas, this.separatorLine.bitmap, (int)(67f * ScreenMetrics.scaleX), (int)(337f * ScreenMetrics.scaleY), null);
      canvas.drawText(StringTable.getText(2),(int)(74 * ScreenMetrics.scaleX),(int)(380 * ScreenMetrics.scaleY),this.paint);
      this.separatorLine.drawImage(canvas, this.separatorLine.bitmap, (int)(67f * ScreenMetrics.scaleX), (int)(419f * ScreenMetrics.scaleY), null);
      this.paint.setTextSize(20f * ScreenMetrics.scaleX);
      this.paint.setColor(0xFFFFFFFF);
      String str1 = StringTable.getText(113);
      String str2 = StringTable.getText(114);
      // Loops over the two options. optionPositions[0], optionEnabled and optionHeld each have
      // length 2, and only indices 0 and 1 have branches, so adding an option means extending all
      // of them together.
      for(int i = 0; i < optionPositions[0].length; i++)
      {
         // The knob and label move with the state. When on, the knob is at x 415 and str1 at x
         // 375. When off, the knob is at x 354 and str2 at x 402. Row 0 puts the knob at y 273 and
         // the text baseline at 288 + 13 = 301; row 1 uses 360 and 376 + 13 = 389.
         if (OptionsScreen.optionEnabled[i] == true)
         {
            this.toggleOnTrack.drawFrame(canvas, null, (int)(optionPositions[0][i] * ScreenMetrics.scaleX), (int)(optionPositions[1][i] * ScreenMetrics.scaleY), (int)(102f * ScreenMetrics.scaleX), -1);

            if (i == 0)
            {
               this.toggleKnob.drawImage(canvas, toggleKnob.bitmap, (int)(actionPosition[0] * ScreenMetrics.scaleX), (int)(actionPosition[1] * ScreenMetrics.scaleY), null);
               canvas.drawText(str1, (int)(labelPosition[0] * ScreenMetrics.scaleX), (int)((labelPosition[1]+13) * ScreenMetrics.scaleY), this.paint);
            }
            else if (i == 1)
            {
               this.toggleKnob.drawImage(canvas, toggleKnob.bitmap, (int)(actionPosition[0] * ScreenMetrics.scaleX), (int)(actionPositionAlt[1] * ScreenMetrics.scaleY), null);
               canvas.drawText(str1, (int)(labelPosition[0] * ScreenMetrics.scaleX), (int)((labelPositionAlt[1]+13) * ScreenMetrics.scaleY), this.paint);
            }
         }
         else
         {
            this.toggleOffTrack.drawFrame(canvas, null, (int)(optionPositions[0][i] * ScreenMetrics.scaleX), (int)(optionPositions[1][i] * ScreenMetrics.scaleY), (int)(102f * ScreenMetrics.scaleX), -1);

            if (i == 0)
            {
               this.toggleKnob.drawImage(canvas, toggleKnob.bitmap, (int)(actionPositionAlt[0] * ScreenMetrics.scaleX), (int)(actionPosition[1] * ScreenMetrics.scaleY), null);
               canvas.drawText(str2, (int)(labelPositionAlt[0] * ScreenMetrics.scaleX), (int)((labelPosition[1]+13) * ScreenMetrics.scaleY), this.paint);
            }
            else if (i == 1)
            {
               this.toggleKnob.drawImage(canvas, toggleKnob.bitmap, (int)(actionPositionAlt[0] * ScreenMetrics.scaleX), (int)(actionPositionAlt[1] * ScreenMetrics.scaleY), null);
               canvas.drawText(str2, (int)(labelPositionAlt[0] * ScreenMetrics.scaleX), (int)((labelPositionAlt[1]+13) * ScreenMetrics.scaleY), this.paint);
            }
         }
      }
   }

   @Override
   public void advance()
   {
      // The null check on panelBackground makes the release run once per setup; a second call
      // finds it null and does nothing. The other sprites are dereferenced without checks, which
      // relies on isFinished having loaded them all together. After this, draw and onTouch must
      // not run until isFinished loads the sprites again.
      if (this.panelBackground != null)
      {
         ResourceLoader.recycleBitmap(this.dimOverlay.bitmap);
         this.dimOverlay.bitmap = null;
         this.dimOverlay = null;
         ResourceLoader.recycleBitmap(this.panelBackground.bitmap);
         if (this.panelBackground.bitmap != null)
            this.panelBackground.bitmap = null;
         this.panelBackground = null;
         ResourceLoader.recycleBitmap(this.innerBackground.bitmap);
         if (this.innerBackground.bitmap != null)
            this.innerBackground.bitmap = null;
         this.innerBackground = null;
         ResourceLoader.recycleBitmap(this.innerBackgroundOverlay.bitmap);
         if (this.innerBackgroundOverlay.bitmap != null)
            this.innerBackgroundOverlay.bitmap = null;
         this.innerBackgroundOverlay = null;
         ResourceLoader.recycleBitmap(this.closeButton.bitmap);
         if (this.closeButton.bitmap != null)
            this.closeButton.bitmap = null;
         this.closeButton = null;
         ResourceLoader.recycleBitmap(this.confirmButton.bitmap);
         if (this.confirmButton.bitmap != null)
            this.confirmButton.bitmap = null;
         this.confirmButton = null;
         ResourceLoader.recycleBitmap(this.titleImage.bitmap);
         if (this.titleImage.bitmap != null)
            this.titleImage.bitmap = null;
         this.titleImage = null;
         ResourceLoader.recycleBitmap(this.separatorLine.bitmap);
         if (this.separatorLine.bitmap != null)
            this.separatorLine.bitmap = null;
         this.separatorLine = null;
         ResourceLoader.recycleBitmap(this.facebookIcon.bitmap);
         if (this.facebookIcon.bitmap != null)
            this.facebookIcon.bitmap = null;
         this.facebookIcon = null;
         ResourceLoader.recycleBitmap(this.toggleKnob.bitmap);
         if (this.toggleKnob.bitmap != null)
            this.toggleKnob.bitmap = null;
         this.toggleKnob = null;
         ResourceLoader.recycleBitmap(this.toggleOffTrack.bitmap);
         if (this.toggleOffTrack.bitmap != null)
            this.toggleOffTrack.bitmap = null;
         this.toggleOffTrack = null;
         ResourceLoader.recycleBitmap(this.toggleOnTrack.bitmap);
         if (this.toggleOnTrack.bitmap != null)
            this.toggleOnTrack.bitmap = null;
         this.toggleOnTrack = null;
         ResourceLoader.recycleBitmap(this.extraButton.bitmap);
         if (this.extraButton.bitmap != null)
            this.extraButton.bitmap = null;
         this.extraButton = null;
      }
   }

   @Override
   public void onTouch(MotionEvent event)
   {
      float x = event.getX();
      float y = event.getY();

      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
         // The bounds are built as left, top, right and bottom. Left and top are pulled back by
         // the same offset draw applies when pressed. Right and bottom lie past fixed design
         // coordinates by 1.2 times the bitmap size, so the box is larger than the drawn button.
         // The same box is tested again on ACTION_UP.
         if (Collision.contains(x, y, 455f * ScreenMetrics.scaleX - (float)(this.closeButton.bitmap.getWidth() / 2) * 0.2f, 159f * ScreenMetrics.scaleY - (float)(this.closeButton.bitmap.getHeight() / 2) * 0.2f, 510f * ScreenMetrics.scaleX + (float)this.closeButton.bitmap.getWidth() * 1.2f, 216f * ScreenMetrics.scaleY + (float)this.closeButton.bitmap.getHeight() * 1.2f))
            this.closePressed = true;
         // Close and confirm are tested independently, so a touch inside both boxes sets both
         // flags. On release, close is checked first.
         if (Collision.contains(x, y, 190f * ScreenMetrics.scaleX - (float)(this.confirmButton.bitmap.getWidth() / 2) * 0.2f, 450f * ScreenMetrics.scaleY - (float)(this.confirmButton.bitmap.getHeight() / 2) * 0.2f, 265f * ScreenMetrics.scaleX + (float)(this.confirmButton.bitmap.getWidth() / 2) * 1.2f, 479 * ScreenMetrics.scaleY + (float)(this.confirmButton.bitmap.getHeight() / 2) * 1.2f))
         {
            this.confirmPressed = true;
         }
         
         //For ON OFF toggles
         for(int i = 0; i < optionPositions[0].length; i++)
         {
            // Each toggle box runs from 30 design units left of the track's x to 132 units right
            // of it. Vertically it runs from the track's y down by the track bitmap's height,
            // which is added in pixels without scaling. Row 0 spans x 325 to 487 before scaling. A
            // hit marks the option held and returns at once, so the extra-button test below is
            // skipped for that touch.
            if (Collision.contains(x, y, (int)((optionPositions[0][i]-30) * ScreenMetrics.scaleX), (int)(optionPositions[1][i] * ScreenMetrics.scaleY), (int)(132f * ScreenMetrics.scaleX) + (int)(optionPositions[0][i] * ScreenMetrics.scaleX), this.toggleOnTrack.bitmap.getHeight() + (int)(optionPositions[1][i] * ScreenMetrics.scaleY)))
            {
               optionHeld[i] = true;
               return;
            }
         }

         if (Collision.contains(x, y, 348f * ScreenMetrics.scaleX - (float)(this.extraButton.bitmap.getWidth() / 2) * 0.2f, 433f * ScreenMetrics.scaleY - (float)(this.extraButton.bitmap.getHeight() / 2) * 0.2f, 460f * ScreenMetrics.scaleX + (float)this.extraButton.bitmap.getWidth() * 1.2f, 483 * ScreenMetrics.scaleY + (float)this.extraButton.bitmap.getHeight() * 1.2f))
         {
            this.extraPressed = true;
         }
         // Returning here keeps a down event out of the release handling. Other actions such as
         // ACTION_MOVE match neither branch and change nothing, so press flags survive finger
         // movement.
         return;
      }
      
      if (event.getAction() == MotionEvent.ACTION_UP)
      {
         // Close and confirm both end in GameManager.closeScreen(null), and each of these branches
         // clears only its own flag.
         if ((this.closePressed) && (Collision.contains(x, y, 455f * ScreenMetrics.scaleX - (float)(this.closeButton.bitmap.getWidth() / 2) * 0.2f, 159f * ScreenMetrics.scaleY - (float)(this.closeButton.bitmap.getHeight() / 2) * 0.2f, 510f * ScreenMetrics.scaleX + (float)this.closeButton.bitmap.getWidth() * 1.2f, 216f * ScreenMetrics.scaleY + (float)this.closeButton.bitmap.getHeight() * 1.2f)))
        {
           this.closePressed = false;
           GameManager.closeScreen(null);
        }
        else
        {
           if ((this.confirmPressed) && (Collision.contains(x, y, 190f * ScreenMetrics.scaleX - (float)(this.confirmButton.bitmap.getWidth() / 2) * 0.2f, 450f * ScreenMetrics.scaleY - (float)(this.confirmButton.bitmap.getHeight() / 2) * 0.2f, 265f * ScreenMetrics.scaleX + (float)(this.confirmButton.bitmap.getWidth() / 2) * 1.2f, 479 * ScreenMetrics.scaleY + (float)(this.confirmButton.bitmap.getHeight() / 2) * 1.2f)))
           {
              this.confirmPressed = false;
              // Confirm closes exactly as close does, because toggle changes already took effect
              // and were saved when each toggle was released.
              GameManager.closeScreen(null);
           }
           else
           {  
              for(int i = 0; i < optionPositions[0].length; i++)
              {
                 // A toggle acts only if it was marked held on ACTION_DOWN and the release lands
                 // inside its box. Each down event marks at most one option.
                 if ((this.optionHeld[i]) && (Collision.contains(x, y, (int)((optionPositions[0][i]-30) * ScreenMetrics.scaleX), (int)(optionPositions[1][i] * ScreenMetrics.scaleY), (int)(132f * ScreenMetrics.scaleX) + (int)(optionPositions[0][i] * ScreenMetrics.scaleX), this.toggleOnTrack.bitmap.getHeight() + (int)(optionPositions[1][i] * ScreenMetrics.scaleY))))
                 {
                    // The static flag and the GameData setting are each inverted on their own, so
                    // they agree only because isFinished synced them. Music on means not muted:
                    // turning music on flips muted from true to false and then plays R.raw.loginl,
                    // while turning it off stops MusicPlayer.
                    optionEnabled[i] = !OptionsScreen.optionEnabled[i];
                    if (i == 0)
                    {
                      GameData.setMusicMuted(!GameData.isMusicMuted());
                      if (!GameData.isMusicMuted())
                         SoundManager.playMusic(R.raw.loginl, true, true);
                      else
                        MusicPlayer.stop();
                    }
                    else if (i == 1)
                       GameData.setSoundOff(!GameData.isSoundOff());
                    // Saving happens right after each flip, through a new GameData instance,
                    // rather than when the screen closes.
                    new GameData().save();
                 }
              }
              if ((this.extraPressed) && (Collision.contains(x, y, 348f * ScreenMetrics.scaleX - (float)(this.extraButton.bitmap.getWidth() / 2) * 0.2f, 433f * ScreenMetrics.scaleY - (float)(this.extraButton.bitmap.getHeight() / 2) * 0.2f, 460f * ScreenMetrics.scaleX + (float)this.extraButton.bitmap.getWidth() * 1.2f, 483 * ScreenMetrics.scaleY + (float)this.extraButton.bitmap.getHeight() * 1.2f)))
                 this.extraPressed = false;
              // All flags are cleared whatever was pressed, so a press released outside its
              // control does not carry over into the next gesture.
              this.extraPressed = false;
              this.closePressed = false;
              this.confirmPressed = false;
              for(int i = 0; i < this.optionHeld.length; i++)
                 optionHeld[i] = false;
           }
        }
     }
  }
}
