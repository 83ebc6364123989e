package edu.velvonex.jmserver;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class Base64Test {

	static Map<String, byte[]> encodings;
	static {
		encodings = new Hashtable<String, byte[]>();

		encodings.put("", new byte[] {});
		encodings.put("", new byte[] {});
		encodings.put("", new byte[] {});
		encodings.put("", new byte[] {});
	}

	static Map<byte[], String> decodings;
	static {
		decodings = new Hashtable<byte[], String>();
		for (String key : encodings.keySet()) {
			decodings.put(encodings.get(key), key);
		}
	}

	@Test
	public void encode() {

		for (String encoded : encodings.keySet()) {
			Assert.assertEquals(encoded, Base64.encode(encodings.get(encoded)).trim());
		}
	}

	@Test
	public void decode() {
		for (byte[] data : decodings.keySet()) {
			Assert.assertArrayEquals(data, Base64.decode(decodings.get(data)));
		}
	}

	@Test
	public void bigData() throws Exception {

		File file = new File("");
		FileInputStream stream = new FileInputStream(file);
		byte[] bytes = new byte[(int) file.length()];
		for (int i = 0; i < bytes.length; i += 1024) {
			stream.read(bytes, i, Math.min(1024, bytes.length - i));
		}

		String declareEncoded = "";

		Assert.assertEquals(declareEncoded.replace("\n", ""), Base64.encode(bytes).replace("\r\n", ""));
		Assert.assertArrayEquals(bytes, Base64.decode(declareEncoded));
	}

}
