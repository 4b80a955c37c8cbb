package com.ZenriZa;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text box of a given width: the text wraps to it. In the text "%cN%" switches to colour N
 * and "%kN%" puts in the value of slot N (setValue).
 */
public class TextLabel
{
  public static final int alignLeft=0,alignCenter=1;
  public static final int FONT_SMALL=18,FONT_LARGE=30;
  public static Typeface defaultFont=Typeface.DEFAULT;
  public String text="";
  public int width,height;
  private int align=alignLeft;
  private int[] colors={Color.WHITE,Color.WHITE};
  private String[] values=new String[64];
  private Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);

  public TextLabel(){
    paint.setTextSize(20*ScreenMetrics.scale);
  }

  public void setText(String text){this.text=text;}
  public void setTextSize(int size){paint.setTextSize(size);}
  public void setFont(Typeface font){paint.setTypeface(font);}
  public void setAlign(int align){this.align=align;}
  public void setColor(int color){colors[0]=color;}
  public void setColors(int[] colors){this.colors=colors.clone();}
  public void setColorAt(int i,int color){colors[i]=color;}
  public void setValue(int slot,String value){values[slot]=value;}
  public void setSize(int width,int height){this.width=width;this.height=height;}
  public void release(){text=null;}

  /** Height of the wrapped text. */
  public float measure(){return layout(null,0,0);}

  /** (x,y) is the top left of the box. */
  public void draw(Canvas canvas,int x,int y){layout(canvas,x,y);}
  public void draw(Canvas canvas,int x,int y,int offset){layout(canvas,x,y+offset);}

  // Lays the text out line by line; draws it when canvas is given. Returns the height.
  private float layout(Canvas canvas,int x,int y){
    if(text==null)return 0;
    // expand the slots, keep one colour index per char
    StringBuilder chars=new StringBuilder();
    StringBuilder cols=new StringBuilder();
    int colour=0;
    for(int i=0;i<text.length();i++){
      char ch=text.charAt(i);
      int end=ch=='%'&&i+2<text.length()?text.indexOf('%',i+2):-1;
      if(end>0&&(text.charAt(i+1)=='c'||text.charAt(i+1)=='k')&&text.substring(i+2,end).matches("\\d+")){
        int n=Integer.parseInt(text.substring(i+2,end));
        if(text.charAt(i+1)=='c')colour=n;
        else if(values[n]!=null)
          for(int j=0;j<values[n].length();j++){chars.append(values[n].charAt(j));cols.append((char)colour);}
        i=end;
      }else{
        chars.append(ch);cols.append((char)colour);
      }
    }
    float lineHeight=paint.getFontSpacing();
    float top=y;
    int start=0;
    while(start<chars.length()){
      // take chars up to the width or a line break
      int end=start;
      float w=0;
      while(end<chars.length()&&chars.charAt(end)!='\n'){
        float cw=paint.measureText(chars,end,end+1);
        if(width>0&&w+cw>width&&end>start)break;
        w+=cw;end++;
      }
      if(canvas!=null){
        float cx=x+(align==alignCenter?(width-w)/2:0);
        for(int i=start;i<end;i++){
          paint.setColor(colors[Math.min(cols.charAt(i),colors.length-1)]);
          canvas.drawText(chars,i,i+1,cx,top-paint.ascent(),paint);
          cx+=paint.measureText(chars,i,i+1);
        }
      }
      top+=lineHeight;
      start=end<chars.length()&&chars.charAt(end)=='\n'?end+1:end;
    }
    return top-y;
  }
}
