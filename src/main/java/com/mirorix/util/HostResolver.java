/*
 * Resolves a host name to its IP address text, and falls back to a fixed address when the lookup
 * fails or gives nothing.
 */
package com.mirorix.util;

import java.net.InetAddress;

public class HostResolver
{
	private static InetAddress resolvedAddress = null;

	public static String resolveHost(String host)
	{
		String returns = "";
		try
		{
			resolvedAddress = InetAddress.getByName(host);
			returns = resolvedAddress.getHostAddress();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (returns == null || returns.equals(""))
		{
			returns = "203.0.113.5";
		}

		return returns;
	}
}
