/*
 * Subtracts a repeating offset from each byte: 1 through 10 in turn, then 1 again.
 */
package com.mirorix.util;

public class OffsetDecoder
{
	public static byte[] decode(byte[] key)
	{
		int c = 1;
		byte[] u = new byte[key.length];
		for (int i = 0; i < key.length; i++)
		{
			u[i] = (byte)(key[i] - c);
			if(c>9){
				c = 0;
			}
			c++;
		}
		return u;
	}
}
