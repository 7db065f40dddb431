package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64Codec
{
	private static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	
	public static String encode(byte[] input)
	{
		int offset = 0;
    	int length = input.length;
	    final StringBuffer buf = new StringBuffer(input.length * 3 / 2);

	    // build the length of the mod 3 boundary minus 3
	    final int end = offset + length - 3;
	    // i will be the index
	    int i = offset;
	    // n increments for line breaking
	    int n = 0;
	    int value;
	    while (i <= end)
	    {
	    	// extract three bytes and put them into three indices from a four index integer
	        value = ((input[i] & 0xFF) << 16);
	        value |= ((input[i + 1] & 0xFF) << 8);
	        value |= input[i + 2] & 0xFF;
	
	        buf.append(ALPHABET[(value >> 18) & 0x3f]);
	        buf.append(ALPHABET[(value >> 12) & 0x3f]);
	        buf.append(ALPHABET[(value >> 6) & 0x3f]);
	        buf.append(ALPHABET[(value) & 0x3f]);
	        i += 3;
	
	        // increment and break the long string into lines
	        if (n++ >= 14)
	        {
	            n = 0;
	            buf.append("\r\n");
	        }
	    }
	    if (i == (offset + length - 2))
	    {
	        // There are only two bytes left, so pad one byte
	    	value = ((input[i] & 0xFF) << 16);
	    	value |= ((input[i + 1] & 0xFF) << 8);
	
	        buf.append(ALPHABET[(value >> 18) & 0x3f]);
	        buf.append(ALPHABET[(value >> 12) & 0x3f]);
	        buf.append(ALPHABET[(value >> 6) & 0x3f]);
	        buf.append("=");
	    }
	    else if (i == (offset + length - 1))
	    {
	        // There is only one byte left, so pad two bytes
	    	value = ((input[i] & 0xFF) << 16);
	
	        buf.append(ALPHABET[(value >> 18) & 0x3f]);
	        buf.append(ALPHABET[(value >> 12) & 0x3f]);
	        buf.append("==");
	    }
	    return buf.toString();
	}
	
	private static int decodeChar(char code)
	{
		if (code >= 'A' && code <= 'Z')
		{
			return code - 'A';
		}
		if (code >= 'a' && code <= 'z')
		{
			return code - 'a' + 26;
		}
		if (code >= '0' && code <= '9')
		{
			return code - '0' + 26 + 26;
		}
		switch (code)
		{
			case '+':
				return 62;
			case '/':
				return 63;
			case '=':
				return 0;
			default:
				throw new RuntimeException(new StringBuffer().append("unexpected code: ").append(code).toString());
		}
	}
	
	/**
	 * Decodes the given Base64 encoded String to a raw byte array.
	 *
	 * @param s the Base64 encoded string to decode
	 * @return the given String as a raw byte array
	 */
	public static byte[] decode(String s)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
		try
		{
			decodeTo(s, stream);
		}
		catch (IOException e)
		{
			throw new RuntimeException();
		}
		
		return stream.toByteArray();
	}
	
	/**
	 * Decode the Base64-encoded String s onto the OutputStream out.
	 * 
	 * @param s - String to decode
	 * @param out - OutputStream to write the decoded String onto.
	 * @throws IOException
	 */
	private static void decodeTo(String s, OutputStream out) throws IOException
	{
		int i = 0;
		int len = s.length();
		for (;;)
		{
			while (i < len && s.charAt(i) <= ' ')
				i++;
			if (i == len)
				break;
			int tri = (decodeChar(s.charAt(i)) << 18) + (decodeChar(s.charAt(i + 1)) << 12) + (decodeChar(s.charAt(i + 2))
					<< 6) + (decodeChar(s.charAt(i + 3)));
			out.write((tri >> 16) & 255);
			if (s.charAt(i + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(i + 3) == '=')
				break;
			out.write(tri & 255);
			i += 4;
		}
	}
}
