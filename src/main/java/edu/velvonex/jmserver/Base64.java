package edu.velvonex.jmserver;

import java.util.Vector;

/**
 * This class implements base64.
 */
public class Base64 {

	static char[] map;

	static {
		String domainString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
		map = new char[domainString.length()];
		for (int i = 0; i < map.length; i++) {
			map[i] = domainString.charAt(i);
		}
	}

	public static String encode(byte[] bytes) {

		// The first thing to do is break the input into blocks of 3 units,
		// so the length of blocks needs to be a multiple of three. Also,
		// we need to keep a count of the number of bytes of padding so
		// that we can mark them with '=' at the end.
		int remainder = bytes.length % 3;
		int padding;
		if (remainder > 0) {
			padding = 3 - remainder;
		}
		else {
			padding = 0;
		}
		byte[] paddedBytes = new byte[bytes.length + padding];
		for (int i = 0; i < paddedBytes.length; i++) {
			if (i < bytes.length) {
				paddedBytes[i] = bytes[i];
			}
			else {
				paddedBytes[i] = 0;
			}
		}

		// Encode the bytes in triples, breaking lines every 76 characters.
		StringBuffer encodeBuffer = new StringBuffer();
		for (int i = 0; i < paddedBytes.length; i += 3) {
			if (i > 0)
				if (((i / 3) * 4) % 76 == 0) {
					encodeBuffer.append("\r\n");
				}
				int word24 = make24bitWord(paddedBytes[i + 0], paddedBytes[i + 1], paddedBytes[i + 2]);
				int words[] = make6bitWords(word24);
				for (int j = 0; j < words.length; j++) {
					int sixBits = words[j];
					encodeBuffer.append(map[sixBits]);
				}
		}

		// Replace the characters produced by the padding with '='
		for (int i = 0; i < padding; i++) {
			int last = encodeBuffer.length() - 1 - i;
			encodeBuffer.setCharAt(last, '=');
		}
		encodeBuffer.append("\r\n");

		return encodeBuffer.toString();
	}

	private static int[] make6bitWords(int word) {
		int mask = 63;
		int words[] = new int[4];
		words[0] = mask & word >>> 18;
		words[1] = mask & word >>> 12;
		words[2] = mask & word >>> 6;
		words[3] = mask & word;
		return words;
	}

	private static int make24bitWord(byte first, byte second, byte third) {
		int sum = 0;
		sum += (0xff & first) << 16;
		sum += (0xff & second) << 8;
		sum += 0xff & third;
		return sum;
	}

	public static byte[] decode(String data) {
		StringBuffer buffer = new StringBuffer();
		int padding = 0;
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (inMap(c)) {
				buffer.append(c);
			}
			if (c == '=') {
				buffer.append('A');
				padding++;
			}
		}
		
		Vector<Byte> decodedBuffer = new Vector<Byte>();
		for (int i = 0; i < buffer.length(); i += 4) {
			int[] words6 = new int[4];
			for (int j = 0; j < 4; j++) {
				char c = buffer.charAt(i + j);
				words6[j] = reverseMap(c);
			}

			int word24 = (words6[0] << 18) + (words6[1] << 12) + (words6[2] << 6) + words6[3];
			int[] bytes = new int[] { (word24 >>> 16) & 255, (word24 >>> 8) & 255, word24 & 255 };
			for (int j = 0; j < 3; j++) {
				decodedBuffer.add((byte) bytes[j]);
			}
		}

		byte[] result = new byte[decodedBuffer.size() - padding];
		for (int i = 0; i < result.length; i++) {
			result[i] = decodedBuffer.get(i);
		}

		return result;
	}

	private static boolean inMap(char c) {
		for (int j = 0; j < map.length; j++) {
			if (c == map[j]) {
				return true;
			}
		}
		return false;
	}

	private static int reverseMap(char c) {
		for (int k = 0; k < map.length; k++) {
			if (c == map[k]) {
				return k;
			}
		}
		throw new RuntimeException("seriosly messed up base64 stuff");
	}

}
