/*
 * Holds one stateless static helper that rewrites the digits in a string for display.
 */
package com.galvinix.farizehentekhab;

/**
 * Helpers shared by the screens.
 */
public class Global
{
	/**
	 * Turns stored text into the form shown: ASCII digits 0-9 become Persian digits, all else
	 * stays as it is.
	 */
	public static String ChangeToUnicode(String str)
	{
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			// Only ASCII 0 to 9 are shifted, so '7' becomes U+06F7; digits already in another
			// script pass through unchanged.
			if (ch >= '0' && ch <= '9')
				ch = (char) ('\u06F0' + (ch - '0'));
			sb.append(ch);
		}
		return sb.toString();
	}
}
