/*
 * Decompresses a whole in-memory gzip byte array in one pass. inflate parses the gzip header,
 * sizes the output from the 4-byte trailer, then decodes each DEFLATE block into that array.
 * readBits and decodeSymbol take bits least-significant first through the shared static cursor
 * (inputPosition, bitBuffer, bitCount), so one inflate must finish before another starts. Dynamic
 * blocks get their code lengths from readCodeLengths and their tree tables from buildHuffmanTable,
 * while fixed blocks build the same tables from constant lengths. Every failure leaves inflate as
 * an exception thrown through rethrow.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import java.util.Arrays;
import java.util.zip.GZIPInputStream;

class GZIP {

    /**
     * Index of the next input byte not yet loaded into bitBuffer.
     */
    private static int inputPosition;
	
	private static int bitBuffer;
	
	/**
	 * Number of low bits of bitBuffer already consumed; 0 means the next read loads a fresh byte.
	 * After whole-byte reads it is 0 again, so inputPosition can be moved directly.
	 */
	private static int bitCount;
	
	private static final int FLAG_FTEXT = 1;
	
	private static final int FLAG_FHCRC = 2;
	
	private static final int FLAG_FEXTRA = 4;
	
	private static final int FLAG_FNAME = 8;
	
	private static final int FLAG_FCOMMENT = 16;
	
	private static final int BLOCK_STORED = 0;
	
	private static final int BLOCK_FIXED = 1;
	
	private static final int BLOCK_DYNAMIC = 2;
	
	private static final int BLOCK_RESERVED = 3;
	
	/**
	 * Code-length symbols 0 to 15 are plain lengths; this value and the two above it are the
	 * repeat codes handled in readCodeLengths.
	 */
	private static final int CODE_LENGTH_REPEAT_BITS = 16;
	
	private static final int LITERAL_CODE_MAX = 287;
	
	private static final int DISTANCE_CODE_MAX = 31;
	
	private static final int CODE_LENGTH_CODE_COUNT = 18;
	
	private static final int END_OF_BLOCK = 256;
	
	/**
	 * DEFLATE length extra bits, indexed by length symbol minus 257; together with LENGTH_BASE,
	 * symbol 285 maps to exactly 258 with no extra bits.
	 */
	private static final int[] LENGTH_EXTRA_BITS = new int[] 
		{ 
			0,  0,  0,  0,  0,  0,  0,  0,  1,
			1,  1,  1,  2,  2,  2,  2,  3,  3,
			3,  3,  4,  4,  4,  4,  5,  5,  5,
			5,  0, 99, 99
		};
	
	private static final int[] LENGTH_BASE = new int[] 
		{ 
			3,  4,  5,  6,  7,  8,  9, 10, 11, 13, 
		   15, 17, 19, 23, 27, 31, 35, 43, 51, 59, 
		   67, 83, 99,115,131,163,195,227,258, 0,  0 
		};
	
	/**
	 * Distance extra bits and bases are indexed by distance symbol; symbol 4 gives base 5 plus one
	 * extra bit, so a distance of 5 or 6.
	 */
	private static final int[] DISTANCE_EXTRA_BITS = new int[] 
		{ 
			0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 
		    4, 4, 5, 5, 6, 6, 7, 7, 8, 8,
		    9, 9,10,10,11,11,12,12,13,13
		};
	
	private static final int[] DISTANCE_BASE = new int[] 
		{ 
			1,   2,    3,   4,    5,   7,    9,   13,    17,   25, 
		   33,  49,   65,  97,  129, 193,  257,  385,   513,  769, 
		 1025, 1537, 2049, 3073, 4097, 6145, 8193, 12289, 16385,  24577
		};

	/**
	 * Order in which a dynamic block header lists the 3-bit lengths of the code-length alphabet;
	 * entries beyond codeLengthCodeCount stay zero.
	 */
	private static final int[] CODE_LENGTH_ORDER = new int[] 
		{ 
			16, 17, 18, 0,  8,  7,  9,  6,  10, 5, 
		    11,  4, 12, 3, 13,  2, 14,  1, 15
		};
	
	/** 从输入数据中按低位优先读取指定位数 */
	private static int readBits(byte[] data, int numBits) {

		int value;
		// Starts from the unconsumed high bits of the current byte and adds whole bytes above them
		// until numBits are available. Example: bitCount 5 and numBits 6 take 3 bits from the old
		// byte and one new byte shifted left by 3; bitCount becomes (5+6)&7 = 3 and the result is
		// masked to 6 bits.
		if (bitCount == 0) {

			value = data[(inputPosition++)] & 0xFF;
			bitBuffer = value;
		} else {

			value = bitBuffer >> bitCount;
		}

		int shift = 8 - bitCount;
		while (shift < numBits) {

			bitBuffer = data[(inputPosition++)] & 0xFF;
			value |= bitBuffer << shift;
			shift += 8;
		}

		// The addition binds before the mask, so this is (bitCount + numBits) & 7.
		bitCount = (bitCount + numBits & 0x7);
		return value & (1 << numBits) - 1;
	}

	/** 沿哈夫曼树逐位向下，直到叶子节点（最高位为1） */
	private static int decodeSymbol(byte[] data, int[] table) {

		// Index 0 is the root. An internal entry holds the 0-branch child index in its high 16
		// bits and the 1-branch index in its low 16; a leaf has the sign bit set, which ends the
		// loop.
		int node = table[0];
		while (node >= 0) {

			// Shares the cursor with readBits and loads a byte only after all 8 bits of the
			// previous one are used.
			if (bitCount == 0) {

				bitBuffer = (data[(inputPosition++)] & 0xFF);
			}

			if ((bitBuffer & 1 << bitCount) == 0) {

				node = table[(node >> 16)];
			} else {

				node = table[(node & 0xFFFF)];
			}

			bitCount = (bitCount + 1 & 0x7);
		}

		return node & 0xFFFF;
	}

    public static byte[] inflate(byte[] data) {

        // A null input yields null rather than an exception.
        if (data == null) {
            return null;
        }
        // Resetting the shared cursor discards any state left by an earlier call.
        bitCount = 0;
        bitBuffer = 0;
        inputPosition = 0;
        try {

            // Read as a little-endian 16-bit value, the first two bytes must equal GZIP_MAGIC, and
            // the method byte must be 8 (DEFLATE).
            if (readBits(data, 16) != GZIPInputStream.GZIP_MAGIC || readBits(data, 8) != 8) {

                throw new Exception("Invalid GZIP format");
            }

            int flags = readBits(data, 8);

            // 跳过 MTIME、XFL、OS
            inputPosition += 6;

            if ((flags & FLAG_FEXTRA) != 0) {

            	// The extra field is preceded by its own 16-bit little-endian length and is
            	// skipped in one step.
            	inputPosition += readBits(data, 16);
            }

            if ((flags & FLAG_FNAME) != 0) {

                // File name and comment are zero-terminated; the loop leaves inputPosition just
                // past the terminator.
                while (data[(inputPosition++)] != 0) {
                    
                }
            }

            if ((flags & FLAG_FCOMMENT) != 0) {

                while (data[(inputPosition++)] != 0) {
                    
                }
            }

            if ((flags & FLAG_FHCRC) != 0) {

            	inputPosition += 2;
            }

            // Remembers where the compressed data begins, because the trailer is read first to
            // size the output.
            int originIndex = inputPosition;

            // 末尾4字节为解压后的数据长度
            inputPosition = (data.length - 4);

            // Two 16-bit reads assemble the trailer's uncompressed size little-endian; a size of
            // 2^31 or more reads as negative and is rejected below.
            int dataLength = readBits(data, 16) | (readBits(data, 16) << 16);

            // DEFLATE 最大压缩比约为 1032:1，超出该比例的长度不可能由合法数据产生
            if (dataLength < 0 || dataLength > (long) data.length * 1032L) {

                throw new Exception("Invalid GZIP format");
            }

            // The whole output is allocated up front at the trailer's size, and dataLength is then
            // reused as the write position.
            byte[] outputBuffer = new byte[dataLength];

            inputPosition = originIndex;

            dataLength = 0;
            while (true) {

                // Each block starts with a 1-bit final flag and a 2-bit type.
                int finalTag = readBits(data, 1);
                int blockType = readBits(data, 2);
                
                if (blockType != BLOCK_STORED) {

                    int[] literalDecodeTable;
                    
                    int[] distanceDecodeTable;
                    if (blockType == BLOCK_DYNAMIC) {

                        // The counts arrive as 5-, 5- and 4-bit fields with offsets 257, 1 and 4.
                        // Field values 29, 0 and 14 mean 286 literal/length codes, 1 distance code
                        // and 18 code-length lengths.
                        int literalCodeCount = readBits(data, 5) + 257;
                        int distanceCodeCount = readBits(data, 5) + 1;
                        int codeLengthCodeCount = readBits(data, 4) + 4;
                        byte[] byteArrayOfCodeLength = new byte[CODE_LENGTH_CODE_COUNT + 1];
                        for (int j = 0; j < codeLengthCodeCount; j++) {

                        	byteArrayOfCodeLength[CODE_LENGTH_ORDER[j]] = (byte)readBits(data, 3);
                        }

                        int[] codeLengthDecodeTable = buildHuffmanTable(byteArrayOfCodeLength, CODE_LENGTH_CODE_COUNT);
                        // Literal and distance lengths are read as one sequence, so a repeat run
                        // may cross from one set into the other; the result is then split at
                        // literalCodeCount.
                        byte[] byteArrayOfAllCodeLengths = readCodeLengths(data, codeLengthDecodeTable, literalCodeCount + distanceCodeCount);
                        byte[] byteArrayOfLiteralCodeLengths = Arrays.copyOfRange(byteArrayOfAllCodeLengths, 0, literalCodeCount);
                        // After the decrement literalCodeCount is the highest literal symbol, so
                        // distance lengths start at literalCodeCount + 1, the original count. With
                        // 286 codes the literal slice is 0..285 and distances begin at 286.
                        literalCodeCount--;

                        literalDecodeTable = buildHuffmanTable(byteArrayOfLiteralCodeLengths, literalCodeCount);

                        byte[] byteArrayOfDistanceCodeLengths = Arrays.copyOfRange(byteArrayOfAllCodeLengths, literalCodeCount + 1, byteArrayOfAllCodeLengths.length);
                        distanceCodeCount--;
                        distanceDecodeTable = buildHuffmanTable(byteArrayOfDistanceCodeLengths, distanceCodeCount);

                    } else {

                        // Fixed code lengths are 8, 9, 7 and 8 for symbols 0-143, 144-255, 256-279
                        // and 280-287, and all 32 distance codes are 5 bits.
                        byte[] codeLengths = new byte[LITERAL_CODE_MAX + 1];

                        for (int i = 0; i < 144; i++) {

                            codeLengths[i] = 8;
                        }

                        for (int i = 144; i < 256; i++) {

                            codeLengths[i] = 9;
                        }

                        for (int i = 256; i < 280; i++) {

                            codeLengths[i] = 7;
                        }

                        for (int i = 280; i < 288; i++) {

                            codeLengths[i] = 8;
                        }

                        literalDecodeTable = buildHuffmanTable(codeLengths, LITERAL_CODE_MAX);

                        codeLengths = new byte[DISTANCE_CODE_MAX + 1];

                        for (int i = 0; i < codeLengths.length ; i++) {

                        	codeLengths[i] = 5;
                        }

                        distanceDecodeTable = buildHuffmanTable(codeLengths, DISTANCE_CODE_MAX);
                    }

                    while (true)
                    {
                        // Symbols below 256 are literal bytes, 256 ends the block, and higher
                        // symbols start a length/distance pair.
                        int symbol = decodeSymbol(data, literalDecodeTable);
                        if(symbol == GZIP.END_OF_BLOCK) {

	                        break;

                        }else if(symbol > GZIP.END_OF_BLOCK) {

                        	// Example: symbol 266 becomes index 9, which is base 13 with one extra
                        	// bit, giving a length of 13 or 14.
                        	symbol -= 257;

                            int length = LENGTH_BASE[symbol];

                            int lengthExtraBits = LENGTH_EXTRA_BITS[symbol];
                            if (lengthExtraBits > 0) {

                                length += readBits(data, lengthExtraBits);
                            }

                            int distanceSymbol = decodeSymbol(data, distanceDecodeTable);
                            int distance = DISTANCE_BASE[distanceSymbol];
                            int distanceExtraBits = DISTANCE_EXTRA_BITS[distanceSymbol];
                            if (distanceExtraBits > 0) {

                                distance += readBits(data, distanceExtraBits);
                            }

                            int address = dataLength - distance;

                            // Rejects a distance that reaches before the start of the output and a
                            // length that would run past the buffer sized from the trailer.
                            if (address < 0 || length > outputBuffer.length - dataLength) {

                                throw new Exception("Invalid GZIP format");
                            }

                            // 重叠复制：每次复制后已输出的重复片段长度翻倍
                            for (; distance < length; length -= distance, distance <<= 1) {

                                // System.arraycopy acts as if through a temporary copy, so one
                                // overlapping copy would not repeat a pattern; copying distance
                                // bytes at a time from the fixed address does. Example: distance 1
                                // and length 5 copy 1 byte, then 2 bytes at distance 2, then the
                                // remaining 2 in the final copy.
                                System.arraycopy(outputBuffer, address, outputBuffer, dataLength, distance);
                                dataLength += distance;
                            }

                            System.arraycopy(outputBuffer, address, outputBuffer, dataLength, length);
                            dataLength = length + dataLength;
                            continue;
                        }
                        else
                        {
                            // A literal past the trailer's size throws an index exception, which
                            // rethrow passes on unchanged.
                            outputBuffer[dataLength] = (byte)symbol;
                            dataLength++;
                            continue;
                        }
                    }
                } else {

                    // Stored data starts on a byte boundary, so the leftover bits of the current
                    // byte are dropped and the next readBits loads a fresh byte.
                    bitCount = 0;
                    int storedLength = readBits(data, 16);
                    // Steps over the 16-bit field that follows the length.
                    readBits(data, 16);
                    // The stored length must fit both the remaining input and the remaining
                    // output.
                    if (storedLength > data.length - inputPosition || storedLength > outputBuffer.length - dataLength) {

                        throw new Exception("Invalid GZIP format");
                    }
                    System.arraycopy(data, inputPosition, outputBuffer, dataLength, storedLength);
                    inputPosition = (inputPosition + storedLength);
                    dataLength += storedLength;
                }

                // Blocks are decoded in sequence until one has the final flag set.
                if(finalTag == 0)
                {
                    continue;
                }
                
                return outputBuffer;
            }
        }
        catch (Throwable throwable) {

        	// rethrow passes the original throwable on, including the checked exceptions thrown
        	// above, without inflate declaring them.
        	throw rethrow(throwable);
        }
    }
	
	private static byte[] readCodeLengths(byte[] data, int[] table, int count) {

		// Expands run-length-coded lengths: 16 repeats the previous length 3 to 6 times, 17 writes
		// 3 to 10 zeros, and 18 writes 11 to 138 zeros. Example: symbol 8 followed by 16 with
		// extra bits 2 gives six lengths of 8.
		byte[] codeLengths = new byte[count];
		int index = 0;
		int previous = 0;

		while (index < count) {

			int symbol = decodeSymbol(data, table);
			if (symbol < CODE_LENGTH_REPEAT_BITS) {

				codeLengths[(index++)] = (byte) symbol;
			} else {

				int repeat;
				if (symbol == CODE_LENGTH_REPEAT_BITS) {

					repeat = 3 + readBits(data, 2);
					symbol = previous;
				} else {

					if (symbol == CODE_LENGTH_REPEAT_BITS + 1) {

						repeat = 3 + readBits(data, 3);
					} else {

						repeat = 11 + readBits(data, 7);
					}
					symbol = 0;
				}
				while (repeat-- > 0) {

					codeLengths[(index++)] = ((byte) symbol);
				}
			}
			// previous takes the repeated value, so a 16 after a 17 or 18 repeats zero.
			previous = symbol;
		}

		return codeLengths;
	}

	/** 根据码长构建哈夫matches树，节点高16位为0分支，低16位为1分支，叶子节点最高位为1 */
	private static int[] buildHuffmanTable(byte[] codeLengths, int maxSymbol) {

		// Counts how many symbols use each length from 0 to 16; count[0] is then cleared so unused
		// symbols receive no codes.
		int[] lengthCounts = new int[17];

		for (int j = 0; j < codeLengths.length; j++) {

			lengthCounts[codeLengths[j]] += 1;
		}

		lengthCounts[0] = 0;

		int code = 0;
		int[] nextCodes = new int[17];
		// Canonical codes: the addition binds before the shift, so each length's first code is
		// (previous first code + count at the shorter length) shifted left. Example: lengths 2, 1,
		// 3, 3 give first codes 0, 2, 6, so the symbols get 10, 0, 110, 111.
		for (int bits = 1; bits <= 16; bits++) {

			code = code + lengthCounts[(bits - 1)] << 1;
			nextCodes[bits] = code;
		}

		// Node 0 is the root and new nodes are allocated from 1 upward; because the root is never
		// a child, a child index of 0 means the branch is absent.
		int freeNode = 1;
		int[] tree = new int[(maxSymbol << 1) + 16];

		for (int i = 0; i <= maxSymbol; i++) {

			int bit = codeLengths[i];
			if (bit != 0) {

				// Symbols are visited in order, so codes of equal length rise with the symbol.
				// Each code is walked from its most significant bit, which matches the bit-by-bit
				// descent in decodeSymbol.
				int symbolCode = nextCodes[bit]++;
				bit--;

				int node = 0;
				while (bit >= 0) {

					// When the branch already exists, freeNode briefly holds the child so node can
					// move to it, and nextFree restores the allocation counter; otherwise freeNode
					// is linked in and the counter advances.
					int nextFree;
					if ((1 << bit & symbolCode) == 0) {

						int child = tree[node] >> 16;
						if (child == 0) {

							tree[node] |= freeNode << 16;
							nextFree = freeNode + 1;
						} else {

							nextFree = freeNode;
							freeNode = child;
						}
					} else {

						int child = tree[node] & 0xFFFF;
						if (child == 0) {

							tree[node] |= freeNode;
							nextFree = freeNode + 1;
						} else {

							nextFree = freeNode;
							freeNode = child;
						}
					}

					bit--;
					node = freeNode;
					freeNode = nextFree;
				}

				// The last node reached becomes a leaf, with the sign bit set and the symbol in
				// the low 16 bits.
				tree[node] = (0x80000000 | i);
			}
		}

		return tree;
	}

	/**
	 * The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
	 * RuntimeException return type lets callers write throw rethrow(...), so the compiler sees no
	 * fall-through.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
