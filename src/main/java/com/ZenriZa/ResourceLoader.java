package com.ZenriZa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvotia.game.Sprite;

import java.io.InputStream;

/**
 * Loads images from assets/<path>.png (the path as given when it names its extension), scaled
 * from design to screen by ScreenMetrics.scaleX/scaleY, whole or sliced into frames.
 */
public class ResourceLoader
{
  /** The image as stored, mutable; null when it is missing. */
  public static Bitmap loadRawBitmap(String path){
    BitmapFactory.Options opts=new BitmapFactory.Options();
    opts.inMutable=true;
    try{
      InputStream in=MainActivity.getInstance().getAssets().open(path.indexOf('.')<0?path+".png":path);
      Bitmap b=BitmapFactory.decodeStream(in,null,opts);
      in.close();
      return b;
    }catch(Exception e){
      GameLog.log("no image "+path);
      return null;
    }
  }

  public static Bitmap loadBitmap(String path){
    Bitmap b=loadRawBitmap(path);
    if(b==null)return null;
    Bitmap s=scaleBitmap(b,b.getWidth()*ScreenMetrics.scaleX,b.getHeight()*ScreenMetrics.scaleY);
    if(s!=b)b.recycle();
    return s;
  }

  /** Keeps the bitmap itself when the size does not change. */
  public static Bitmap scaleBitmap(Bitmap b,float width,float height){
    int w=Math.max(1,Math.round(width)),h=Math.max(1,Math.round(height));
    if(w==b.getWidth()&&h==b.getHeight())return b;
    return Bitmap.createScaledBitmap(b,w,h,true);
  }

  /**
   * Cuts the scaled sheet into cols x rows frames; mode 0 numbers them down each column first,
   * mode 1 along each row first.
   */
  public static Bitmap[] loadBitmaps(String path,int cols,int rows,byte mode){
    Bitmap sheet=loadBitmap(path);
    int w=sheet.getWidth()/cols,h=sheet.getHeight()/rows;
    Bitmap[] frames=new Bitmap[cols*rows];
    for(int i=0;i<frames.length;i++){
      int c=mode==0?i/rows:i%cols,r=mode==0?i%rows:i/cols;
      frames[i]=Bitmap.createBitmap(sheet,c*w,r*h,w,h);
    }
    return frames;
  }

  public static Sprite[] loadSprites(String path,int cols,int rows,byte mode){
    Bitmap[] frames=loadBitmaps(path,cols,rows,mode);
    Sprite[] sprites=new Sprite[frames.length];
    for(int i=0;i<frames.length;i++)sprites[i]=new Sprite(frames[i]);
    return sprites;
  }

  public static void recycleBitmap(Bitmap b){
    if(b!=null&&!b.isRecycled())b.recycle();
  }

  public static void releaseBitmaps(Bitmap[] bitmaps){
    if(bitmaps!=null)for(Bitmap b:bitmaps)recycleBitmap(b);
  }

  public static void releaseSprites(Sprite[] sprites){
    if(sprites!=null)for(Sprite s:sprites)if(s!=null)recycleBitmap(s.bitmap);
  }

  /** Nothing is cached here: the freed bitmaps are handed to the collector. */
  public static void clearCache(){
    System.gc();
  }
}
