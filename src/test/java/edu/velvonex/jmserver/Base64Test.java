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

		encodings.put("Zg==", new byte[] { 'f' });
		encodings.put("Zm8=", new byte[] { 'f', 'o' });
		encodings.put("Zm9v", new byte[] { 'f', 'o', 'o' });
		encodings.put("Zm9vYg==", new byte[] { 'f', 'o', 'o', 'b' });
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

		File file = new File("res/1k.junk");
		FileInputStream stream = new FileInputStream(file);
		byte[] bytes = new byte[(int) file.length()];
		for (int i = 0; i < bytes.length;) {
			i += stream.read(bytes, i, Math.min(1024, bytes.length - i));
		}
		stream.close();

		String declareEncoded = "Sig9USZz14h1+EJMYHPSIaYKni8u8ffHV/LBdWX7ARTYPEYN1kxUF8x91sMXalr6zE7O4pzs2aER\nMhDLVuoDkODxTW3YgNgOPg8BDSOzFdl99dE7/3y7dFoHPSILPFzc1duTxjNJgE08+qnpf4d0wnA/\n3DLsTCGFvIn382QVsLDJ2Lj6KCpXa6T4rF4GGE/ULbavQ8QbsMB5kK2lar/2f7ta+GcHNHYi0Tv6\np4qSaTcFEauQRRnC06VqcfZJ5sB64vOjCNo1lDcOfzj+HY/m6Gd5OT3EiZ/567DFrKRUYlQRmJOt\n1vakcwX6NeQ8Po79yvdGAkcaxNrTulw84V11sSC9kmNftBK0biKheYZyG0DUsg4pim5XAJGQzTIP\ngSeNzeb5/JR2H2Zgz1vlDSWgbTKYDYlZ5PyZDCLpeJ2wqwmjE2m+6Ic+tCKDYXWCnvBb0n9wmSgm\nYjDu2hbCi5KslW6ATFCo0/HFj+otdzhf8UmnOYv/8GEpGDAfGgXuGBLHSCL2eDtcUY6M0dCmrwwK\nFPRKgL7+gVcjtqUqhGYSEYZg25K+tPvR31mk6rGFenGaeJUbSJQ/w4lXV2f5rl+VUUfFe58pJcxg\n5+F8Wmrle5IKaImxugyA9vXxNNLSQQriT+AjpL3fPQCq/3ZFjTMgUt3fsVXJIDtiTz5Q9bCN+rku\nuNKvvUlTtGRCKujAyDGmNW4ehc+OESEaqvJRtfTD62Ws9Z20AP6u9M+zdftaGK6uRmemwxj74HiZ\nrSxlJVUeRuJRB45uCtQhmiiRlJ1Njp6Az+v+8fNkMFIRTiCR2PixgZx9Nd2VwLEWVo6AcbPBHeeF\nkzgkUP8bBBA7ImS6H8N92z1ifj2ioc5gNyqpEv1v2Xt1Avp6uwFzg6j2VE4NyzzESw5EaAoBlvMZ\ndRK8LWrHALqBKlakvlbV5u5Kg+tYpWRdN+DmVQTlxk9SaxYcHt7TIBET8CYvpqmijV1VwDGJdkz6\nHvq9JJwWkL4oc+MRC9p1F300WWD/2xdFu8oSwYYDgz+4DHg9IYmPssJyRCnc4iS6raeernOyHN5Z\nRS9AqUf39N5i73NVxRXFy0COZQb5jo5At9lW9x1qIT8BI8WDQB2EfQoW5qxgOrDyXO1lnHoTj5Y3\ngfeBAwijjehfPHe1PVmxcKJlrXpvW1NOp09nszgIV3uL5so660qCauAlVPbWoqJpwFazIsPjLZ6X\nKILOiZ4RqCjwaClXR2c6IQkyMsi7ezSf/9b2EVRRYrSsHuT1+mpTfn87uVLeXpPncJQne29Kqtkv\nSGQHn3S83ogdxoqS0YMn5r6AxmkeyX4Q64RS9LCXzZqvFDueWJaXvBu//0+djSkoG1h5K9B0ow==";

		Assert.assertEquals(declareEncoded.replace("\n", ""), Base64.encode(bytes).replace("\r\n", ""));
		Assert.assertArrayEquals(bytes, Base64.decode(declareEncoded));
	}

}
