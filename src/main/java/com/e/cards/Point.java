/*
 * Mutable pair of public integer coordinates, set by the constructor and writable directly.
 */
package com.e.cards;

public class Point
{
    public int x, y;

    public Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
