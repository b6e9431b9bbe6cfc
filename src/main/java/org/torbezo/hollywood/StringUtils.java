/*
 * Two string helpers: join puts the delimiter between items and returns an empty string for empty
 * input; shortHash returns a 20-character hex string, or an empty one if SHA-1 is unavailable.
 */
package org.torbezo.hollywood;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {
	public static String join(Iterable<String> input, String delimiter) {
		String result = "";
		boolean firstItem = true;
		for (String str : input)
		{
			if (firstItem) {
				firstItem = false;
			}
			else {
				result = new StringBuilder( result ).append( delimiter ).toString();
			}
			result = new StringBuilder( result ).append( str ).toString();
		}
		return result;
	}


	public static String shortHash( byte[] input ) {
		MessageDigest sha1;
		try {
			sha1 = MessageDigest.getInstance( "SHA-1" );
		} catch ( NoSuchAlgorithmException e ) {
			return "";
		}
		sha1.update( input );
		byte[] sha = sha1.digest();
		StringBuilder out = new StringBuilder();
		for (byte b : sha) {
			// Only the high nibble of each digest byte is kept, so 0xA7 gives "a"; the mask clears
			// the sign extension from the shift.
			int value = (b >> 4) & 0xf;
			out.append( Integer.toHexString( value ) );
		}
		return out.toString();
	}
}
