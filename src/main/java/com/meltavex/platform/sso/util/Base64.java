/*
 * Encodes a byte array as a Base64 string by walking the input six bits at a time. A do-while loop
 * builds each 6-bit index either from one byte or from the tail of one byte joined to the head of
 * the next, with currentLoc and remainingBits tracking the position inside the current byte. A
 * final step encodes any 2 or 4 leftover bits, and then '=' padding is appended.
 */
package com.meltavex.platform.sso.util;

/**
 * This class is a very rough and inefficient implementation of base64 encoding
 * written using String and Byte Array classes. Its only purpose is to create a simple
 * and easy to read base64 encoder that avoids the use of additional libraries. Anybody
 * that chooses to use this code should consider doing a profile on the string concatenation
 * that is performed here as well as the symbol lookup for the character at index in the
 * symbol array.
 * 
 * Once again, this method is not optimal.  
 */
class Base64 {
	
	/**
	 * 
	 * @param inputBytes Input raw bytes that is to be turned into a base64 string.
	 * @return Returns the base 64 version of the input string.
	 */
	public static String encode(byte[] inputBytes) {
		String outputString = "";
		int symbolLocation, remainingBits, currentLoc, totalBits, bitsLeft;
		// Total input length in bits; bitsLeft is measured against this after each symbol.
		int inputBits = inputBytes.length * 8;
		byte symbolKey = 0;
		String symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

		currentLoc = 6;
		symbolLocation = 0;
		remainingBits = 0;
		totalBits = 0;

		// The body runs once before any length check and reads inputBytes[0], so the input must
		// hold at least one byte. For bytes b0 b1 b2 the branches give b0>>2, then (b0<<4 |
		// b1>>4), then (b1<<2 | b2>>6), then b2&0x3F, after which currentLoc is back at 6 for the
		// next byte.
		do {
			//do the logic here that will record the symbol for 1 to 6 bits.
			if(remainingBits > 0 && currentLoc > 0) {
				//a short trial of the remaining bits and the opposite end of the current 8-bit
				//character. This takes a block of the current byte and continues into the next
				//iteration of the 8-bit byte.

				symbolKey = (byte)((byte)(((inputBytes[symbolLocation] & 0xFF) << currentLoc) |
						((inputBytes[symbolLocation+1] & 0xFF) >> (8 - currentLoc))) & 0x3F);
				//Finally mask the index selection bits to leave only six bits.

				remainingBits = 8 - currentLoc;
				// After a split symbol, currentLoc steps from 4 to 2 to 0. At 0 the next pass
				// takes the low six bits of the same byte.
				currentLoc = 6 - remainingBits;

			} else if(remainingBits == 0) {
				//Set the symbol key to be the remaining part of the current byte.
				symbolKey = (byte) ((inputBytes[symbolLocation] & 0xFF) >> (8 - currentLoc));
				// The two low bits of this byte are still unencoded and will lead the next symbol.
				remainingBits = 2;
				currentLoc = 4;

			} else if(currentLoc == 0) {
				//Set the symbol key to be the remaining byte.

				symbolKey = (byte) (inputBytes[symbolLocation] & 0x3F);
				currentLoc = 6;
				remainingBits = 0;
			}

			outputString += symbols.charAt(symbolKey);

			totalBits += 6; //total number of bits if ever incremented
			// Integer division maps the bit offset to its byte, so after 12 bits symbolLocation is
			// 1. For a 2-byte input the loop stops with bitsLeft at 4. The tail step then shifts
			// the last byte left by 2, so its low four bits fill the top of the final index.
			symbolLocation = totalBits / 8;

			//record the number of bits remaining
			bitsLeft = inputBits - totalBits;

			//stop once fewer than 6 bits are left for a whole symbol
		} while (bitsLeft >= 6);

		//At the end of the input bytes. Check whether
		//there is enough to make a whole base64 conversion.
		//If not then padding must be added to the final output.
		if(bitsLeft > 0){			
			//Shift the leftover low bits of the last input byte up into the
			//top of a 6-bit index for the symbol lookup below.
			int lastValue = (inputBytes[(inputBytes.length - 1)] << (6 - bitsLeft));
			//Perform masking by 0x3f in order to get 6 bits of data from the current block. 
			byte lastByte = (byte)(lastValue & 0x3F);
			
			//Finally lookup the symbol and append the result.
			outputString += symbols.charAt(lastByte);
		}

		//Determine number of padding characters that need to be appended to the output.
		int numOfPadding = inputBits % 3;
		// Because inputBits is length*8, inputBits % 3 equals the pad count: 1 byte gives 8%3 = 2
		// '=', 2 bytes give 16%3 = 1, and a whole group of 3 gives 0.
		for(int j=0; j<numOfPadding; j++){
			outputString += "=";
		}
		
		//return the total string
		return outputString;
		
	}
}
