package edu.velvonex.jmserver;

import org.junit.Assert;
import org.junit.Test;

/**
 * Tests silo methods.
 */
public class SiloTest {

	private static final Silo[] SILOS = { new Silo("http://localhost:5000/silo-1"), new Silo("http://localhost:5000/silo-2"),
			new Silo("http://localhost:5000/silo-3") };

	/**
	 * just make sure we can do a head request to all the known silos
	 */
	@Test
	public void head() throws Exception {
		for(Silo silo:SILOS) {
			Assert.assertFalse(silo.head().isEmpty());
		}
	}

	/**
	 * online for a silo the server holds, not for one it doesn't
	 */
	@Test
	public void isOnline() throws Exception {
		Assert.assertTrue(SILOS[0].isOnline());
		Assert.assertFalse(new Silo("http://localhost:5000/no-such-silo").isOnline());
	}

	/**
	 * a protected silo answers with the user info of its url, and not without it
	 */
	@Test
	public void basicAuth() throws Exception {
		Assert.assertFalse(new Silo("http://tester:secret@localhost:5000/silo-locked").head().isEmpty());
		Assert.assertFalse(new Silo("http://localhost:5000/silo-locked").isOnline());
	}

}
