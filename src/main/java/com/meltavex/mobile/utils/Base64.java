/*
 * Converts between bytes and standard Base64 text that uses the +/ alphabet and '=' padding.
 * encode packs each three input bytes into a 24-bit int and emits four 6-bit alphabet characters,
 * with a padded final group for one or two leftover bytes; encodeToString wraps the result as a
 * UTF-8 String. The decoders first drop every byte that is neither an alphabet character nor '=',
 * then size the output from the padding at the end. They decode all but the last four-character
 * group in a loop, then decode that last group according to how many '=' it holds. DECODE_TABLE,
 * filled once in the static block, maps ASCII codes back to 6-bit values.
 */
package com.meltavex.mobile.utils;

import java.io.UnsupportedEncodingException;

public class Base64 {
    private final static String ENCODING = "UTF-8";
    /**
     * Index i holds the character for 6-bit value i.
     */
    private static final byte[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    
    /**
     * Indexed by ASCII code: 0 to 63 for alphabet characters and -1 for everything else, including
     * '='.
     */
    private static final byte[] DECODE_TABLE;

    static {
        DECODE_TABLE = new byte[128];
        for (int i = 0;i < DECODE_TABLE.length;i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'A';i <= 'Z';i++) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'a';i <= 'z';i++) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0';i <= '9';i++) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }
    
    /**
     * Returns null for null input; otherwise returns the encoded bytes as a String.
     */
    public static String encodeToString(byte[] in) {
        if (in != null) {
            byte[] bytes = encode(in);
            try {
                return new String(bytes, ENCODING);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Accepts '=' and any ASCII byte with a table entry. Negative bytes, which come from non-ASCII
     * input, fail the range check before they can index the table.
     */
    private static boolean isValidChar(byte b) {
        return (b == '=' || (0 <= b && b < 128 && DECODE_TABLE[b] != -1));
    }
    
    /**
     * Returns null for null input and an empty array when nothing valid remains. Expects the kept
     * characters to form whole groups of four.
     */
    public static byte[] decode(String in) {
    	if (in != null) {
    	    try {
    	        byte[] bytes = in.getBytes(ENCODING);
	    		byte[] filtered = new byte[bytes.length];
	    		int index = 0;
	    		for (int i = 0; i < bytes.length; i++) {
	    			if (isValidChar(bytes[i])) {
	    			    filtered[index++] = bytes[i];
	    			}
	    		}
	    		
	    		byte[] compacted = new byte[index];
	    		System.arraycopy(filtered, 0, compacted, 0, index);
	    		if (compacted.length == 0) {
	    		    return compacted;
	    		}
	    		byte[] result;
                // Output length is three bytes per group, minus the bytes the padding stands for.
                // For example, 'TWE=' has 4 characters and one '=', so (4/4 - 1) * 3 + 2 = 2
                // bytes.
                if (compacted[compacted.length - 2] == '=') {
                    result = new byte[((compacted.length / 4 - 1) * 3) + 1];
                } else if (compacted[compacted.length - 1] == '=') {
                    result = new byte[((compacted.length / 4 - 1) * 3) + 2];
                } else {
                    result = new byte[(compacted.length / 4) * 3];
                }
                index = 0;
                byte a, b, c, d;
                // Stops before the last group, so trailing padding never reaches the table inside
                // the loop. Each group of four 6-bit values becomes three bytes, and the byte
                // casts drop the bits shifted above bit 7.
                for (int i = 0;i < compacted.length - 4;i += 4) {
                    a = DECODE_TABLE[compacted[i]];
                    b = DECODE_TABLE[compacted[i + 1]];
                    c = DECODE_TABLE[compacted[i + 2]];
                    d = DECODE_TABLE[compacted[i + 3]];
                    result[index] = (byte) ((a << 2) | (b >> 4));
                    result[index + 1] = (byte) ((b << 4) | (c >> 2));
                    result[index + 2] = (byte) ((c << 6) | d);
                    index += 3;
                }
                if (compacted[compacted.length - 2] == '=') {
                    a = DECODE_TABLE[compacted[compacted.length - 4]];
                    b = DECODE_TABLE[compacted[compacted.length - 3]];
                    result[result.length - 1] = (byte) ((a << 2) | (b >> 4));
                } else if (compacted[compacted.length - 1] == '=') {
                    a = DECODE_TABLE[compacted[compacted.length - 4]];
                    b = DECODE_TABLE[compacted[compacted.length - 3]];
                    c = DECODE_TABLE[compacted[compacted.length - 2]];
                    result[result.length - 2] = (byte) ((a << 2) | (b >> 4));
                    result[result.length - 1] = (byte) ((b << 4) | (c >> 2));
                } else {
                    a = DECODE_TABLE[compacted[compacted.length - 4]];
                    b = DECODE_TABLE[compacted[compacted.length - 3]];
                    c = DECODE_TABLE[compacted[compacted.length - 2]];
                    d = DECODE_TABLE[compacted[compacted.length - 1]];
                    result[result.length - 3] = (byte) ((a << 2) | (b >> 4));
                    result[result.length - 2] = (byte) ((b << 4) | (c >> 2));
                    result[result.length - 1] = (byte) ((c << 6) | d);
                }
                return result;
    	    } catch (UnsupportedEncodingException e) {
    	        e.printStackTrace();
    	    }
    	}
    	return null;
    }
    
    /**
     * Same decoding as decode, but it filters the String's chars directly, testing each char's low
     * byte, and indexes the table by char. It has no null check, so null input throws
     * NullPointerException.
     */
    public static byte[] decodeFiltered(String in) {
    	StringBuffer acceptableCharBuffer = new StringBuffer();
    	int length = in.length();
		for (int i = 0;i < length;i++) {
			if (isValidChar((byte) in.charAt(i))) {
				acceptableCharBuffer.append(in.charAt(i));
			}
		}
		in = acceptableCharBuffer.toString();
		if (in.length() == 0) {
			return new byte[0];
		}
        
		byte[] outInt;
        if (in.charAt(in.length() - 2) == '=') {
        	outInt = new byte[((in.length() / 4 - 1) * 3) + 1];
        } else if (in.charAt(in.length() - 1) == '=') {
        	outInt = new byte[((in.length() / 4 - 1) * 3) + 2];
        } else {
        	outInt = new byte[(in.length() / 4) * 3];
        }
        int j = 0, k = 0;
        byte a, b, c, d;
        while (j < in.length() - 4) {
        	a = DECODE_TABLE[in.charAt(j)];
        	b = DECODE_TABLE[in.charAt(j + 1)];
        	c = DECODE_TABLE[in.charAt(j + 2)];
        	d = DECODE_TABLE[in.charAt(j + 3)];
        	
        	outInt[k] = (byte) ((a << 2) | (b >> 4));
        	outInt[k + 1] = (byte) ((b << 4) | (c >> 2));
        	outInt[k + 2] = (byte) ((c << 6) | d);
        	j += 4;
        	k += 3;
        }
        
        if (in.charAt(in.length() - 2) == '=') {
        	a = DECODE_TABLE[in.charAt(in.length() - 4)];
        	b = DECODE_TABLE[in.charAt(in.length() - 3)];
        	outInt[outInt.length - 1] = (byte) ((a << 2) | (b >> 4));
        } else if (in.charAt(in.length() - 1) == '=') {
        	a = DECODE_TABLE[in.charAt(in.length() - 4)];
        	b = DECODE_TABLE[in.charAt(in.length() - 3)];
        	c = DECODE_TABLE[in.charAt(in.length() - 2)];
        	outInt[outInt.length - 2] = (byte) ((a << 2) | (b >> 4));
        	outInt[outInt.length - 1] = (byte) ((b << 4) | (c >> 2));
        } else {
        	a = DECODE_TABLE[in.charAt(in.length() - 4)];
        	b = DECODE_TABLE[in.charAt(in.length() - 3)];
        	c = DECODE_TABLE[in.charAt(in.length() - 2)];
        	d = DECODE_TABLE[in.charAt(in.length() - 1)];
        	outInt[outInt.length - 3] = (byte) ((a << 2) | (b >> 4));
        	outInt[outInt.length - 2] = (byte) ((b << 4) | (c >> 2));
        	outInt[outInt.length - 1] = (byte) ((c << 6) | d);
        }
        
        return outInt;
    }
    
    /**
     * Output is 4 * ceil(n / 3) bytes, so 3 input bytes give 4 characters and 4 or 5 bytes give 8.
     * Null input is not handled here; encodeToString checks for it before calling.
     */
    public static byte[] encode(byte[] in) {
        int tail = in.length % 3;
        byte[] out;
		int delta, out_index = 0, in_index = 0, twelve;
		if (tail == 0) {
			out = new byte[in.length * 4 / 3];
		} else {
			out = new byte[((in.length / 3) + 1) * 4];
		}
        
		for (in_index = 0, delta = in.length - tail;in_index < delta;in_index += 3) {
		    // The & 0xff masks keep negative bytes from sign-extending into the other bytes' bits
		    // of twelve.
		    twelve = ((in[in_index] & 0xff) << 16) +
                    ((in[in_index + 1] & 0xff) << 8) +
                    (in[in_index + 2] & 0xff);
            out[out_index] = ALPHABET[twelve >>> 18 & 0x3f];
            out[out_index + 1] = ALPHABET[twelve >>> 12 & 0x3f];
            out[out_index + 2] = ALPHABET[twelve >>> 6 & 0x3f];
            out[out_index + 3] = ALPHABET[twelve & 0x3f];
		    out_index += 4;
		}
		
		switch (tail) {
    		case 2:
    		    // Example for the bytes of "Ma" (77, 97): twelve = (77 << 16) + (97 << 8) =
    		    // 5071104. Its 6-bit fields 19, 22 and 4 give 'T', 'W' and 'E', then '=' stands
    		    // for the missing third byte.
    		    twelve = ((in[in.length - 2] & 0xff) << 16) +
                        ((in[in.length - 1] & 0xff) << 8);
	            out[out.length - 4] = ALPHABET[twelve >>> 18 & 0x3f];
	            out[out.length - 3] = ALPHABET[twelve >>> 12 & 0x3f];
	            out[out.length - 2] = ALPHABET[twelve >>> 6 & 0x3f];
	            out[out.length - 1] = '=';
	            break;
    		case 1:
    		    // A single leftover byte yields two characters and two '='.
    		    twelve = (in[in.length - 1] & 0xff) << 16;
                out[out.length - 4] = ALPHABET[twelve >>> 18 & 0x3f];
                out[out.length - 3] = ALPHABET[twelve >>> 12 & 0x3f];
                out[out.length - 2] = '=';
                out[out.length - 1] = '=';
                break;
	        default:
	            break;
        }
		
        return out;
    }
    
    /**
     * Keeps only the characters isValidChar accepts, testing each char's low byte.
     */
    private static String filterString(String in) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0;i < in.length();i++) {
            if (isValidChar((byte) in.charAt(i))) {
                buf.append(in.charAt(i));
            }
        }
        return buf.toString();
    }
    
    /**
     * Byte-array form of decode's filtering and decoding, without the charset step or the null
     * check. An input that filters down to nothing returns an empty array.
     */
    private static byte[] decodeBytes(byte[] in) {
        int outLen = 0;
        byte[] out = new byte[in.length];
        for (int i = 0;i < in.length;i ++) {
            if (isValidChar(in[i])) {
                out[outLen ++] = in[i];
            }
        }
        
        byte[] compacted = new byte[outLen];
        System.arraycopy(out, 0, compacted, 0, outLen);
        if (compacted.length == 0) {
            return compacted;
        }
        
        byte[] result;
        if (compacted[compacted.length - 2] == '=') {
            result = new byte[((compacted.length
                    / 4 - 1) * 3) + 1];
        } else if (compacted[compacted.length - 1] == '=') {
            result = new byte[((compacted.length
                    / 4 - 1) * 3) + 2];
        } else {
            result = new byte[(compacted.length / 4) * 3];
        }
        
        int outIndex = 0;
        byte a, b, c, d;
        
        for (int inIndex = 0;inIndex < compacted.length - 4;inIndex += 4) {
            a = DECODE_TABLE[compacted[inIndex]];
            b = DECODE_TABLE[compacted[inIndex + 1]];
            c = DECODE_TABLE[compacted[inIndex + 2]];
            d = DECODE_TABLE[compacted[inIndex + 3]];
            result[outIndex] = (byte) ((a << 2) | (b >> 4));
            result[outIndex + 1] = (byte) ((b << 4) | (c >> 2));
            result[outIndex + 2] = (byte) ((c << 6) | d);
            outIndex += 3;
        }
        if (compacted[compacted.length - 2] == '=') {
            a = DECODE_TABLE[compacted[compacted.length - 4]];
            b = DECODE_TABLE[compacted[compacted.length - 3]];
            result[result.length - 1] = (byte) ((a << 2) | (b >> 4));
        } else if (compacted[compacted.length - 1] == '=') {
            a = DECODE_TABLE[compacted[compacted.length - 4]];
            b = DECODE_TABLE[compacted[compacted.length - 3]];
            c = DECODE_TABLE[compacted[compacted.length - 2]];
            result[result.length - 2] = (byte) ((a << 2) | (b >> 4));
            result[result.length - 1] = (byte) ((b << 4) | (c >> 2));
        } else {
            a = DECODE_TABLE[compacted[compacted.length - 4]];
            b = DECODE_TABLE[compacted[compacted.length - 3]];
            c = DECODE_TABLE[compacted[compacted.length - 2]];
            d = DECODE_TABLE[compacted[compacted.length - 1]];
            result[result.length - 3] = (byte) ((a << 2) | (b >> 4));
            result[result.length - 2] = (byte) ((b << 4) | (c >> 2));
            result[result.length - 1] = (byte) ((c << 6) | d);
        }
        return result;
    }
    
    /**
     * Returns a right-sized copy of the bytes isValidChar accepts, in their original order.
     */
    private static byte[] filterBytes(byte[] data) {
        byte[] out = new byte[data.length];  // Upper limit on size of output
        int ii = 0;
        for (int iii = 0;iii < data.length;iii ++) {
            if (isValidChar(data[iii])) {
                out[ii ++ ] = data[iii];
            }
        }
        
        byte[] ret = new byte[ii];
        System.arraycopy(out, 0, ret, 0, ii);
        return ret;
    }
}
