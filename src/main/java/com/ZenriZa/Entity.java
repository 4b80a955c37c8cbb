/*
 * Game object that also reports a kind byte and a priority.
 */
package com.ZenriZa;

/**
		项目对象父类
*/
public abstract class Entity extends GameObject
{
  public byte kind;
  public abstract byte getKind();
  public abstract byte getPriority();
}
